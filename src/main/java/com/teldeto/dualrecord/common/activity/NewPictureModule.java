package com.teldeto.dualrecord.common.activity;

import android.content.Context;

/**
 * 图片模块：保存上下文和图片根路径
 */
public class NewPictureModule {

	private static NewPictureModule instance;
	private Context context;
	private String path;

	public static synchronized NewPictureModule getInstance() {
		if (instance == null) {
			instance = new NewPictureModule();
		}
		return instance;
	}

	public void initialize(Context context, String path) {
		this.context = context.getApplicationContext();
		this.path = path;
	}
}
