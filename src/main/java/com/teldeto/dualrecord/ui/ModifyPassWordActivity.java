/*
 * Lets a logged-in user change their password. modifyBtn checks the three fields and, once the
 * user confirms a dialog, posts the stored idcard with the old and new passwords to the update
 * endpoint. The reply comes back through httpResult because this activity is passed as the
 * HttpCallBack. On success, the new password replaces the encrypted copy in SharedPreferences that
 * the login screen reads.
 */
package com.teldeto.dualrecord.ui;

import android.widget.Button;
import android.widget.EditText;

import com.teldeto.dualrecord.common.Constant;
import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.activity.NewBaseActivity;
import com.teldeto.dualrecord.common.activity.NewMessageDialog;
import com.teldeto.dualrecord.common.impl.NativeImpl;
import com.teldeto.dualrecord.common.interfaces.HttpCallBack;
import com.teldeto.dualrecord.common.util.AESSecureUtil;
import com.teldeto.dualrecord.common.util.SharedPreferencesUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@NoTitle
@EActivity(R.layout.moditf_password)
public class ModifyPassWordActivity extends NewBaseActivity implements HttpCallBack {

	@ViewById EditText oldPassword;
	@ViewById EditText newPassword;
	@ViewById EditText insurePassword;
	@ViewById Button modifyBtn;
	
	NativeImpl nativeImpl;
	SharedPreferencesUtil sp;
	@Override
	@AfterViews
	protected void init() {
		// sp and nativeImpl are created here and used later by the confirm callback and
		// httpResult, so both rely on init having run first.
		sp = new SharedPreferencesUtil(ModifyPassWordActivity.this);
		nativeImpl = new NativeImpl();
		
	}

	@Click void head_left() {
		finish();
	}
	
	@Click void modifyBtn() {
		// The checks stop at the first failure, so each tap shows at most one toast, and the
		// request is built only when all four pass.
		if ("".equals(getTextStr(oldPassword))) {
			showShortToast("请输入旧密码");
		}	else if ("".equals(getTextStr(newPassword))) {
			showShortToast("请输入新密码");
		} else if ("".equals(getTextStr(insurePassword))) {
			showShortToast("请输入确认密码");
		} else if (!getTextStr(newPassword).equals(getTextStr(insurePassword))) {
			showShortToast("新密码和确认密码不一致");
		} else {
			new NewMessageDialog(ModifyPassWordActivity.this, R.style.dialog,
					new NewMessageDialog.SubmitOnClick() {
						@Override
						public void onSubmitOnClick() {
								// JSONObject.quote wraps and escapes each value, so a quote typed
								// in a password cannot end the string early. The account comes
								// from the stored idcard, not from any field on this screen.
								String sendData = "{'idcard':" + JSONObject.quote(sp.getAttribute("idcard")) 
										+ ",'password':" + JSONObject.quote(getTextStr(oldPassword)) + ",'newpassword':" + JSONObject.quote(getTextStr(newPassword)) + "}";
								nativeImpl.senData(handler, ModifyPassWordActivity.this, sendData, "/appemployee/updatepassword", "正在修改...", true, 60000, false, ModifyPassWordActivity.this);
						}
					}, "提示", "确定修改密码？", "确定", "取消").show();
		}
		
	}

	@Override
	protected void loginResut(String result) {
		
	}

	@Override
	public void httpResult(String resultData, String shortUrl) {
		// Any reply other than "0" counts as success. The new password is read again from its
		// field and encrypted with Constant.KEY, the same key the login screen decrypts with for
		// prefill and offline login.
		if (!"0".equals(resultData)) {
			String pwd = AESSecureUtil.encrypt(getTextStr(newPassword), Constant.KEY);
			sp.addAttribute("password", pwd);
			showShortToast("密码修改成功");
			finish();
		}
	}
}
