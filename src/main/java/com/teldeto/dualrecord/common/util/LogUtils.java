package com.teldeto.dualrecord.common.util;

import android.util.Log;

/**
 * 控制台日志
 */
public class LogUtils {
	private static final String TAG = "dualrecord";

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
