package com.teldeto.dualrecord.common.util;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 以 POST 发送 json 文本并返回服务端应答；保存并回传会话 cookie
 */
public class NewHttpUtil {
	/** 会话 cookie 的存储键 */
	public static final String SESSION = "sessionCookie";

	private Handler handler;

	public NewHttpUtil(Handler handler) {
		this.handler = handler;
	}

	/**
	 * @param isSaveSession 是否保存应答中的会话 cookie
	 * @return 应答文本；应答码为 -100（会话失效）时另给 handler 发消息
	 */
	public String sendHttpRequest(String json, int timeout, String url, Context context,
			boolean isSaveSession) throws Exception {
		SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			String cookie = sp.getAttribute(SESSION);
			if (!"".equals(cookie)) {
				conn.setRequestProperty("Cookie", cookie);
			}
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			String result = readAll(conn.getInputStream());
			String setCookie = conn.getHeaderField("Set-Cookie");
			if (isSaveSession && setCookie != null) {
				sp.addAttribute(SESSION, setCookie.split(";")[0]);
			}
			if ("-100".equals(new JSONObject(result).getJSONObject("result").optString("code"))
					&& handler != null) {
				handler.sendEmptyMessage(0);
			}
			return result;
		} finally {
			conn.disconnect();
		}
	}

	static String readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toString("UTF-8");
	}
}
