/*
 * Declares what the native side offers: sending data with a result callback, and returning stored
 * user or login details as text.
 */
package com.teldeto.dualrecord.common.interfaces;

import android.content.Context;
import android.os.Handler;

/**
 * 发送的接口
 */
public interface NativeInterface {
    void senData(Handler handler, Context context, String sendData, String shortUrl, String message, boolean isShowDialog, int timeout, boolean isSaveSession, HttpCallBack httpCallBack);
    //获取用户信息
    public String getUserConfigureInfo(Context context);
    //获取登录密码和账号
    public String getLoginConfigureInfo(Context context);
}
