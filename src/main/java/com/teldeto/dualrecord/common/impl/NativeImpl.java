/*
 * Implements NativeInterface. Two methods read values saved through SharedPreferencesUtil and
 * return them as JSON-like object text. senData sends a request on a NewCommAsyncTask and turns
 * the reply into an HttpCallBack call. The login reader also decrypts the saved password with
 * AESSecureUtil.decrypt under Constant.KEY, so it depends on that password having been stored with
 * the matching encrypt call and the same key.
 */
package com.teldeto.dualrecord.common.impl;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.teldeto.dualrecord.common.Constant;
import com.teldeto.dualrecord.common.activity.NewCommAsyncTask;
import com.teldeto.dualrecord.common.interfaces.HttpCallBack;
import com.teldeto.dualrecord.common.interfaces.NativeInterface;
import com.teldeto.dualrecord.common.util.AESSecureUtil;
import com.teldeto.dualrecord.common.util.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * js2JavaInterface方法接口类
 */
public class NativeImpl implements NativeInterface {
    /**
     * 获取用户信息
     *
     * @param context
     * @return
     */
    @Override
    public String getUserConfigureInfo(Context context) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
        String deptname  = sp.getAttribute("deptname");
        String deptcode = sp.getAttribute("deptcode");
        String employeeno = sp.getAttribute("employeeno");
        String name = sp.getAttribute("name");
        String gender = sp.getAttribute("gender");
        String qualification = sp.getAttribute("qualification");
        // Keys are written in single quotes, while each value goes through JSONObject.quote, which
        // wraps it in double quotes and escapes characters such as quotes and backslashes, so a
        // quote inside a stored name does not end the value early.
        return "{'deptname':"+JSONObject.quote(deptname)+",'deptcode':"+JSONObject.quote(deptcode)+",'employeeno':"+JSONObject.quote(employeeno)+",'name':"+JSONObject.quote(name)+",'gender':"+JSONObject.quote(gender)+",'qualification':"+JSONObject.quote(qualification)+"}";
    }
    /**
     * 发送json数据
     * @param sendData 发送json数据
     * @param shortUrl 短地址，例如：传"/systemManage/login/login"
     * @param isShowDialog 是否显示loading
     * @param timeout  加载时间
     * @param isSaveSession  是否保存session
     * @param httpCallBack  回调函数
     */
    @Override
    public void senData(Handler handler, final Context context, String sendData, final String shortUrl, final String message, final boolean isShowDialog, int timeout, boolean isSaveSession, final HttpCallBack httpCallBack) {
        // The full address is Constant.URLHEAD followed by shortUrl, and shortUrl is also passed
        // back as the callback's second argument, so one callback can tell which request replied.
        new NewCommAsyncTask(handler, context, message, new NewCommAsyncTask.CommAsyncTaskIF() {

            @Override
            public String result(String resultCode, String resultJson) {

                // Only a code other than "-100" is handled here: "1" hands resultJson to the
                // callback, while null or any other code hands it the text "0" and, when
                // isShowDialog is true, shows the code in a toast; a "-100" reply calls nothing.
                if (resultCode == null
                        || !"-100".equals(resultCode)) {
                    if ("1".equals(resultCode)) {
                        if (null != httpCallBack) {
                            httpCallBack.httpResult(resultJson,shortUrl);
                        }
                    } else if ("-100".equals(resultCode)) {
                        if (isShowDialog) {
                            Toast.makeText(context, resultCode, Toast.LENGTH_SHORT).show();
                        }
                        if (null != httpCallBack) {
                            httpCallBack.httpResult("0",shortUrl);
                        }
                    } else {
                        if (null != httpCallBack) {
                            httpCallBack.httpResult("0",shortUrl);
                        }
                        if (isShowDialog) {
                            Toast.makeText(context, resultCode, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // The returned string is always null; the outcome reaches the caller only through
                // httpCallBack.
                return null;
            }
        },isShowDialog,sendData,timeout,Constant.URLHEAD+shortUrl,isSaveSession).execute();
    }

    /**
     * 获取登录信息 账号和密码
     *
     * @return
     */
    @Override
    public String getLoginConfigureInfo(Context context) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
        String idcard = sp.getAttribute("idcard");
        String password = sp.getAttribute("password");
        // AESSecureUtil.decrypt returns null for a null or wrongly sized key or unreadable
        // ciphertext, and String.valueOf below then turns that null into the four-letter text
        // "null" instead of leaving the value out.
        password = AESSecureUtil.decrypt(password,Constant.KEY);
        String isRememberID = sp.getAttribute("isRememberID");
        String isRememberPW = sp.getAttribute("isRememberPW");
        return "{'idcard':"+JSONObject.quote(idcard)+",'password':"+JSONObject.quote(String.valueOf(password))+",'isRememberID':"+JSONObject.quote(isRememberID)+",'isRememberPW':"+JSONObject.quote(isRememberPW)+"}";
    }
}
