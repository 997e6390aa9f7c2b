/*
 * Installs a global error handler with the application context before the framework's own onCreate
 * runs.
 */
package com.teldeto.dualrecord.common.activity;

import android.app.Application;

/**
 * 启动时初始化全局异常捕获
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        EstarAppliectionErrorHandler.getInstance().init(getApplicationContext());
        super.onCreate();
    }


}
