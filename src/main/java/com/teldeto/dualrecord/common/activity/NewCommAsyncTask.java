/*
 * Runs one HTTP request off the main thread and hands a result code plus the raw response to a
 * callback. onPreExecute can show a progress dialog. doInBackground sends sendJson through
 * NewHttpUtil and reads result.code from the JSON reply. onPostExecute then closes the dialog and
 * calls CommAsyncTaskIF.result on the main thread. resultjson is written in the background and
 * read afterwards, so the callback receives the same text that was parsed.
 */
package com.teldeto.dualrecord.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.teldeto.dualrecord.common.util.DialogUtil;
import com.teldeto.dualrecord.common.util.LogTools;
import com.teldeto.dualrecord.common.util.LogUtils;
import com.teldeto.dualrecord.common.util.NewHttpUtil;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

/**
 * 新的网络请求服务器数据源处理 启动异步线程处理网络请求及回调处理
 * **/
public class NewCommAsyncTask extends AsyncTask<Object, String, String> {
    // 上下文
    private Context context;
    // 对话框
    private Dialog dialog;
    // 对话框显示的信息
    private String dialogTitle = "";
    private CommAsyncTaskIF commAsyncTaskIF;
    private boolean isShowDialog = true;
    private String sendJson = "";
    /**
     * This stays empty if the request throws before returning, so the callback can receive an
     * empty string together with an error message.
     */
    private String resultjson = "";
    private int timeOut;
    private String url;
    private Handler handler;
    private boolean isSaveSession;

    // 构造
    public NewCommAsyncTask( Handler handler,Context context, String dialogTitle, CommAsyncTaskIF commAsyncTaskIF, boolean isShowDialog, String sendJson,
                             int timeOut, String url,boolean isSaveSession) {
        super();
        this.context = context;
        this.dialogTitle = dialogTitle;
        this.commAsyncTaskIF = commAsyncTaskIF;
        this.isShowDialog = isShowDialog;
        this.sendJson = sendJson;
        this.timeOut = timeOut;
        this.url = url;
        this.handler = handler;
        this.isSaveSession = isSaveSession;
    }

    @Override
    protected void onPreExecute() {
        try {
            if (isShowDialog) {
                // Errors from showing the dialog are caught and printed, so a failure here does
                // not stop the request from running.
                dialog = DialogUtil.show(context, "", dialogTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        // 返回结果 1：成功 其他失败
        String resultCode = "";
        try {
            LogTools.writeText("请求地址url:" + url);
            LogTools.writeText("请求数据sendJson:" + sendJson);
            NewHttpUtil commHttpUtil = new NewHttpUtil(handler);
            // timeOut and isSaveSession are passed to NewHttpUtil unchanged, with no default or
            // range check in this class.
            resultjson = commHttpUtil.sendHttpRequest(sendJson, timeOut, url, context, isSaveSession);
            LogTools.writeText("返回结果resultjson:" + resultjson);

            // Expects a top-level object holding a "result" object that contains "code". A
            // non-JSON reply or a missing key throws, and the caller then gets the generic
            // network-error text.
            JSONObject responseObject=new JSONObject(resultjson);
            JSONObject resultObject=responseObject.getJSONObject("result");
            String code = resultObject.getString("code");

            // For a URL containing autoselfreport, the task waits two seconds after parsing. The
            // progress dialog stays up for that time because onPostExecute has not run yet.
            if (url.contains("autoselfreport")) {
                Thread.sleep(2 * 1000);
            }

            // "1" and "-100" are passed on unchanged; any other code is replaced by the server's
            // message text. For example, code "0" with message "x" gives the callback "x".
            if (code.equals("1")) {
                // 请求结果成功
                resultCode = "1";
            } else if(code.equals("-100")){
                resultCode = "-100";
            }else {
                // 请求结果失败
                resultCode = resultObject.getString("message");
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            // A timeout gets its own message. This handler must come before the general Exception
            // handler below, or it would never be reached.
            resultCode = "请求超时,请稍候重试!";
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
            resultCode = "网络异常,请稍候重试!";
        }

        return resultCode;
    }

    @Override
    protected void onPostExecute(String resultCode) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (commAsyncTaskIF != null) {
                // Exceptions thrown by the callback are caught and printed, so they do not crash
                // the main thread. The dialog has already been dismissed by this point.
                commAsyncTaskIF.result(resultCode, resultjson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public interface CommAsyncTaskIF {

        String result(String resultCode, String resultjson);

    }

}
