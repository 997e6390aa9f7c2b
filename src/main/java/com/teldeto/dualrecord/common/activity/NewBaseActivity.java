package com.teldeto.dualrecord.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.teldeto.dualrecord.ui.NewLoginActivity_;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 界面基类：会话失效时重新登录，及公用的校验和提示
 */
public abstract class NewBaseActivity extends Activity {

	/** 重新登录的请求码和结果码 */
	public static final int LOGIN_CODE = 1000;

	/** 收到消息（会话失效）时打开登录界面，LoginType 为 2，登录后回到本界面 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(NewBaseActivity.this, NewLoginActivity_.class);
			intent.putExtra("LoginType", "2");
			startActivityForResult(intent, LOGIN_CODE);
		}
	};

	protected abstract void init();

	protected abstract void loginResut(String result);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN_CODE && resultCode == LOGIN_CODE) {
			loginResut(String.valueOf(resultCode));
		}
	}

	public void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void defaultFinish() {
		finish();
	}

	/** 控件文字，去掉首尾空白 */
	public String getTextStr(TextView view) {
		return view.getText().toString().trim();
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public String replaceStrNULL(String str) {
		return str == null || "null".equals(str) ? "" : str;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 收起软键盘 */
	public void closeInput() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 校验18位居民身份证号码（出生日期、校验码）
	 *
	 * @return "1" 为正确，否则为错误提示
	 */
	public String isCheckNo(String idcard) {
		if (idcard == null || idcard.length() != 18) {
			return "身份证号码应为18位!";
		}
		String no = idcard.toUpperCase();
		if (!no.matches("\\d{17}[0-9X]")) {
			return "身份证号码格式错误!";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		sdf.setLenient(false);
		try {
			if (sdf.parse(no.substring(6, 14)).getTime() > System.currentTimeMillis()
					|| Integer.parseInt(no.substring(6, 10)) < 1900) {
				return "身份证出生日期无效!";
			}
		} catch (ParseException e) {
			return "身份证出生日期无效!";
		}
		int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (no.charAt(i) - '0') * weight[i];
		}
		if ("10X98765432".charAt(sum % 11) != no.charAt(17)) {
			return "身份证号码校验码错误!";
		}
		return "1";
	}

	/** 校验大陆车牌号码（含新能源车牌） */
	public boolean checkCarNo(String carNo) {
		return carNo != null && carNo.matches(
				"^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z]([A-HJ-NP-Z0-9]{5}|[A-HJ-NP-Z0-9]{4}[挂学警港澳]|[DF][A-HJ-NP-Z0-9]{5}|[A-HJ-NP-Z0-9]{5}[DF])$");
	}
}
