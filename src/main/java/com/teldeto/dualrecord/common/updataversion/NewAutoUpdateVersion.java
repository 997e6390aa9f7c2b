package com.teldeto.dualrecord.common.updataversion;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.Constant;
import com.teldeto.dualrecord.common.impl.NativeImpl;
import com.teldeto.dualrecord.common.interfaces.HttpCallBack;
import com.teldeto.dualrecord.ui.SplashActivity;

import org.json.JSONObject;

/**
 * 版本检测：有新版本时提示下载，否则进入登录
 */
public class NewAutoUpdateVersion implements HttpCallBack {
	private SplashActivity activity;
	private boolean showToast;

	public NewAutoUpdateVersion(SplashActivity activity) {
		this.activity = activity;
	}

	/**
	 * @param showToast 已是最新版本时是否提示
	 */
	public void checkVersion(boolean showToast) {
		this.showToast = showToast;
		new NativeImpl().senData(null, activity, "{}", Constant.UPDATAVERSION, "正在检查版本...",
				false, 10000, false, this);
	}

	@Override
	public void httpResult(String result, String merthodName) {
		try {
			JSONObject data = new JSONObject(result).getJSONObject("data");
			String versionNo = data.getString("versionno");
			final String url = data.getString("url");
			if (isNewer(versionNo, currentVersion())) {
				VersionDialog dialog = new VersionDialog(activity, R.style.dialog,
						new VersionDialog.SubmitOnClick() {
							@Override
							public void onSubmitOnClick() {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							}
						}, "版本更新", "发现新版本 V" + versionNo + "，是否立即更新？", "立即更新", "以后再说");
				dialog.setDismiss(new VersionDialog.Dismiss() {
					@Override
					public void dismiss() {
						activity.startApp();
					}
				});
				dialog.setCancelable(false);
				dialog.show();
				return;
			}
			if (showToast) {
				Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.startApp();
	}

	private String currentVersion() throws PackageManager.NameNotFoundException {
		return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
	}

	/** 按点分的数字逐段比较，服务端版本较大时为 true */
	public static boolean isNewer(String server, String local) {
		String[] serverParts = server.split("\\.");
		String[] localParts = local.split("\\.");
		for (int i = 0; i < Math.max(serverParts.length, localParts.length); i++) {
			int serverPart = i < serverParts.length ? Integer.parseInt(serverParts[i].trim()) : 0;
			int localPart = i < localParts.length ? Integer.parseInt(localParts[i].trim()) : 0;
			if (serverPart != localPart) {
				return serverPart > localPart;
			}
		}
		return false;
	}
}
