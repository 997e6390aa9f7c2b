package com.teldeto.dualrecord.common.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.ui.NewLoginActivity_;

/**
 * 页签基类：会话失效时重新登录，及公用方法
 */
public abstract class NewBaseFragment extends Fragment {

	/** 收到消息（会话失效）时打开登录界面，LoginType 为 2 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() != null) {
				Intent intent = new Intent(getActivity(), NewLoginActivity_.class);
				intent.putExtra("LoginType", "2");
				startActivityForResult(intent, NewBaseActivity.LOGIN_CODE);
			}
		}
	};

	protected abstract void loginResut(String result);

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean hasExternalStoragePermission() {
		return getActivity().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}

	/** 只有一个按钮的提示框 */
	public void showMessageDialog(String msg) {
		new NewMessageDialog(getActivity(), R.style.dialog, null, "提示", msg, "确定", "", 0).show();
	}

	public String replaceStrNULL(String str) {
		return str == null || "null".equals(str) ? "" : str;
	}
}
