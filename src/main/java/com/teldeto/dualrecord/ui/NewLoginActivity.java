/*
 * Login screen that checks the typed account and password and then either logs in against the
 * server or, with no network, compares them with the account and encrypted password saved by the
 * last online login. A server reply is parsed in httpResult, saveUserInfoToSD writes the user
 * fields to SharedPreferences, and the screen finishes with LOGIN_CODE as its result. The
 * LoginType extra read in init decides whether the main screen opens afterwards and whether the
 * back key may close this screen.
 */
package com.teldeto.dualrecord.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.teldeto.dualrecord.common.Constant;
import com.teldeto.dualrecord.R;
import com.teldeto.dualrecord.common.activity.NewBaseActivity;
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

@EActivity(R.layout.new_login)
@NoTitle
public class NewLoginActivity extends NewBaseActivity implements HttpCallBack {

	@ViewById
	EditText idcard;
	@ViewById
	EditText password;
	@ViewById
	TextView versionInfo;
	@ViewById
	Button submit;
	@ViewById
	CheckBox rememberID;
	@ViewById
	CheckBox rememberPW;
	SharedPreferencesUtil sp;
	NativeImpl nativeImpl;
	/**
	 * Stays "" unless the starting intent carries a LoginType extra. Only the value "2" changes
	 * behaviour.
	 */
	private String loginType = ""; 

	@Override
	@AfterViews
	protected void init() {
		sp = new SharedPreferencesUtil(this);
		nativeImpl = new NativeImpl();
		initLoginConfigureInfo();
		// Each step is null-checked because the screen may be started with no extras.
		if (getIntent()!=null&&getIntent().getExtras()!=null&&getIntent().getExtras().getString("LoginType")!=null) {
			loginType = getIntent().getExtras().getString("LoginType");
		}
		String versionName = "";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		versionInfo.setText("示例公司"+"  V "+versionName);
		
		
	}
	
	public void initLoginConfigureInfo() {
		String idcardStr = sp.getAttribute("idcard");
		String passwordStr = sp.getAttribute("password");
		String isRememberIDStr = sp.getAttribute("isRememberID");
		String isRememberPWStr = sp.getAttribute("isRememberPW");
		// The password is decrypted unconditionally but shown only when isRememberPW is "Y". The
		// account is likewise shown only for "Y", with the cursor placed after its last character.
		passwordStr = AESSecureUtil.decrypt(passwordStr, Constant.KEY); 
		if ("Y".equals(isRememberIDStr)) {
			rememberID.setChecked(true);
			idcard.setText(idcardStr);
			idcard.setSelection(idcardStr.length());
		}else {
			rememberID.setChecked(false);
		}
		if ("Y".equals(isRememberPWStr)) {
			rememberPW.setChecked(true);
			password.setText(passwordStr);
		}else {
			rememberPW.setChecked(false);
		}
	}
	
	
	@Click
	void submit() {
		if("".equals(getTextStr(idcard))){
			showShortToast("请输入登录账户!");
		}else if (!"1".equals(isCheckNo(getTextStr(idcard)))) {
			showShortToast(isCheckNo(getTextStr(idcard)));
		}else if ("".equals(getTextStr(password))) {
			showShortToast("请输入登录密码!");
		}else if (!isNetworkAvailable()) {
			offLineLogin();
		}else {
			login();
		}
		
	}
	
	public void offLineLogin() {
		String usernameStr = sp.getAttribute("idcard");
		String passwordStr = sp.getAttribute("password");
		passwordStr = AESSecureUtil.decrypt(passwordStr, Constant.KEY); 
		// Offline login needs both a saved account and a saved password from an earlier online
		// login, and the input must match both exactly.
		if ("".equals(usernameStr)||"".equals(passwordStr)) {
			showShortToast("未获取到用户名或密码，无法离线登录!");
		}else {
			if (usernameStr.equals(getTextStr(idcard))&&passwordStr.equals(getTextStr(password))) {
				startActivity(MainFragment_.class);
			}else {
				showShortToast("用户名或密码错误");
			}
		}
	}
	
	public void login() {
		String sendData = "{'idcard':"+JSONObject.quote(getTextStr(idcard))+"," +
				"'password':"+JSONObject.quote(getTextStr(password))+"}";
		nativeImpl.senData(handler, this, sendData, "/appemployee/login", "正在登录...", true, 60*1000, true, this);
	}

	@Override
	protected void loginResut(String result) {
		
	}
	 
	@Override
	public void httpResult(String resultData, String shortUrl) {
		// Only the login path is handled. If the reply lacks data or userData, the exception is
		// printed and the screen stays open without a message.
		if ("/appemployee/login".equals(shortUrl)) {
			try {
				JSONObject json = new JSONObject(resultData);
				JSONObject data = json.getJSONObject("data");
				String user = data.getString("userData");
				saveUserInfoToSD(user);
				sp.addAttribute("islogin", "ok");
				// With LoginType "2" the main screen is not opened, so finishing returns to the
				// starter, which receives LOGIN_CODE.
				if (!"2".equals(loginType)) {
					startActivity(MainFragment_.class);
				}
				setResult(LOGIN_CODE);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	public void saveUserInfoToSD(String userInfo) {
		try {
			JSONObject userInfoJSON = new JSONObject(userInfo);
			sp.addAttribute("employeeno", userInfoJSON.getString("employeeno"));
			sp.addAttribute("idcard", userInfoJSON.getString("idcard"));
			
			// The typed password is saved encrypted whether or not remember-password is ticked.
			// The flag only controls prefill, while offline login uses this value either way.
			String pwd = AESSecureUtil.encrypt(getTextStr(password), Constant.KEY);
			
			
			sp.addAttribute("password", pwd);
			sp.addAttribute("name", userInfoJSON.getString("name"));
			sp.addAttribute("deptname", userInfoJSON.getString("deptname"));
			sp.addAttribute("deptcode", userInfoJSON.getString("deptcode"));
			sp.addAttribute("depttype", userInfoJSON.getString("depttype"));
			sp.addAttribute("gender", userInfoJSON.getString("gender"));
			sp.addAttribute("qualification", userInfoJSON.getString("qualification"));
			sp.addAttribute(Constant.SYSTIME, userInfoJSON.getString("systime"));
			// The remember flags are written last, so if a user field is missing, the exception
			// stops the writes before this point and the earlier flags stay.
			if (rememberID.isChecked()) {
				sp.addAttribute("isRememberID", "Y");
			}else {
				sp.addAttribute("isRememberID", "N");
			}
			if (rememberPW.isChecked()) {
				sp.addAttribute("isRememberPW", "Y");
			}else {
				sp.addAttribute("isRememberPW", "N");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Returning false without calling super keeps the back key from closing the screen
				// when LoginType is "2".
				if ("2".equals(loginType)) {
					return false;
				}else {
					return super.onKeyDown(keyCode, event);
				}
			}
			return super.onKeyDown(keyCode, event);
		}
}
