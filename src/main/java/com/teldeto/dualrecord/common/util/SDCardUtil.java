/*
 * Reports whether external storage is mounted by comparing Environment.getExternalStorageState
 * with MEDIA_MOUNTED; any other state counts as absent.
 */
package com.teldeto.dualrecord.common.util;

import android.content.Context;
import android.os.Environment;

public class SDCardUtil {

	public static boolean isSdcardExists() {
		boolean isExists = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			isExists = true;
		}
		return isExists;
	}

	public static void isSdcardExistsMessage(Context contxt, String mes) {
		isSdcardExists();
	}

}
