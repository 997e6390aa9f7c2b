package com.teldeto.dualrecord.common.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * 用 CitemSpinner 填充下拉框，按键选中
 */
public class BaseSpinner {
	private Context context;

	public BaseSpinner(Context context) {
		this.context = context;
	}

	public void initSprinnerByKey(Spinner spinner, int valueArrayId, int keyArrayId, String selectedKey) {
		initSprinnerByKey(spinner, context.getResources().getStringArray(valueArrayId),
				context.getResources().getStringArray(keyArrayId), selectedKey);
	}

	/**
	 * @param values 显示文字
	 * @param keys 键，与 values 一一对应
	 * @param selectedKey 选中的键，找不到时选第一项
	 */
	public void initSprinnerByKey(Spinner spinner, String[] values, String[] keys, String selectedKey) {
		ArrayAdapter<CitemSpinner> adapter = new ArrayAdapter<CitemSpinner>(context,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		int selected = 0;
		if (values != null && keys != null) {
			for (int i = 0; i < values.length && i < keys.length; i++) {
				adapter.add(new CitemSpinner(keys[i], values[i]));
				if (keys[i].equals(selectedKey)) {
					selected = i;
				}
			}
		}
		spinner.setAdapter(adapter);
		spinner.setSelection(selected);
	}

	/** 选中项的键，无选中时为 "" */
	public String getSpinnerKey(Spinner spinner) {
		CitemSpinner item = (CitemSpinner) spinner.getSelectedItem();
		return item == null ? "" : item.getKey();
	}

	/** 选中项的显示文字，无选中时为 "" */
	public String getSpinnerValue(Spinner spinner) {
		CitemSpinner item = (CitemSpinner) spinner.getSelectedItem();
		return item == null ? "" : item.getValue();
	}
}
