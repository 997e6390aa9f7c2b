/*
 * Settings screen: back closes it, the password row opens ModifyPassWordActivity_, and the version
 * and cache rows do nothing when tapped. Logging out asks for confirmation and, once confirmed,
 * finishes with RESULT_OK so that a caller which started this screen for a result can react to the
 * logout.
 */
package com.teldeto.dualrecord.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.activity.NewBaseActivity;
import com.teldeto.dualrecord.common.activity.NewMessageDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

/**
 * @Description 系统设置界面
 * 
 */
@EActivity(R.layout.system_setting)
@NoTitle
public class SystemSettingActivity extends NewBaseActivity {
	@ViewById
	RelativeLayout modifyPWRL;// 修改密码

	@ViewById
	RelativeLayout versionUpdateRL;// 检测更新

	@ViewById
	RelativeLayout clearCacheRL;// 清除缓存

	@ViewById
	Button exitLoginBtn;// 退出登录

	@ViewById
	TextView versionTX; // 版本号

	@ViewById
	TextView cacheTX; // 缓存大小

	@Click
	void head_left() {
		// Finishes without setting a result, so the caller receives the default RESULT_CANCELED
		// instead of the logout signal.
		finish(); // 关闭当前界面
	}

	@AfterViews
	@Override
	protected void init(){
		
	}
	
	@Click
	void modifyPWRL() {
		startActivity(new Intent(this, ModifyPassWordActivity_.class));
	}

	@Click
	void versionUpdateRL() {
	}

	@Click
	void clearCacheRL() {
	}

	@Click
	void exitLoginBtn() {
		// 弹出退出系统对话框
		new NewMessageDialog(this, R.style.dialog, new NewMessageDialog.SubmitOnClick() {
			@Override
			public void onSubmitOnClick() {
				// The result must be set before finish() for it to reach the caller, and
				// cancelling the dialog leaves the screen open.
				SystemSettingActivity.this.setResult(Activity.RESULT_OK);
				SystemSettingActivity.this.finish();
			}
		}, "提示", "确定退出系统？", "确定", "取消").show();
	}
	
	@Override
	protected void loginResut(String result) {
	}
}
