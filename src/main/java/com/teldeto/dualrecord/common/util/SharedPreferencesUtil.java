/*
 * Reads and writes string and boolean values in the "new_config" preferences file, opened with
 * MODE_MULTI_PROCESS. The constructor creates one editor that every write reuses, and each write
 * commits synchronously before returning. Reads return a default when the key is missing or the
 * read throws.
 */
package com.teldeto.dualrecord.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public String PREFS_NAME = "systemParam";

	public SharedPreferencesUtil(Context context) {
		sp = context.getSharedPreferences("new_config", Context.MODE_MULTI_PROCESS);
		editor = sp.edit();
	}

	public void addAttribute(String attributeName, String attributeValue) {
		try{
			editor.putString(attributeName, attributeValue);
			editor.commit();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public void addImageRun(String attributeValue) {
		try{
			 editor.putString("isImageRun", attributeValue);
			 editor.commit();
		}catch(Exception ex){
		}
	}
	
	/**
	 * Unlike the string overloads, a failed boolean write is rethrown as a new Exception, so
	 * callers must handle it.
	 */
	public void addAttribute(String attributeName, boolean attributeValue) throws Exception {
		try{
			editor.putBoolean(attributeName, attributeValue);
			editor.commit();
		}catch(Exception ex){
			throw new Exception();
		}
	}

	public String getAttribute(String attributeName) {
		String value = "";
		try {
			// Gives "" when the key is absent or the read fails, for example when the key holds a
			// non-string value.
			value = sp.getString(attributeName, "");
		} catch (Exception ex) {
		}
		return value;
	}

	public String getAttribute(String attributeName, String defaultattributeValue) {
		String value = defaultattributeValue;
		try {
			value = sp.getString(attributeName, defaultattributeValue);
		} catch (Exception ex) {
		}
		return value;
	}
	
	/**
	 * Gives false for a missing key or a failed read, so callers cannot tell that apart from a
	 * stored false.
	 */
	public boolean getAttributeBoolean(String attributeName) {
		 boolean value = false;
		try {
			value = sp.getBoolean(attributeName, false);
		} catch (Exception ex) {
		}
		return value;
	}
	
}
