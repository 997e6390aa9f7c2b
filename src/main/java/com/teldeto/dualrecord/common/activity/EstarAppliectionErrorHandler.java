package com.teldeto.dualrecord.common.activity;

import android.content.Context;

import com.teldeto.dualrecord.common.util.LogTools;

/**
 * 全局异常捕获：写入日志后交给原来的处理器
 */
public class EstarAppliectionErrorHandler implements Thread.UncaughtExceptionHandler {
	private static EstarAppliectionErrorHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized EstarAppliectionErrorHandler getInstance() {
		if (instance == null) {
			instance = new EstarAppliectionErrorHandler();
		}
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogTools.writeException(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
