/*
 * Robolectric tests of the login screen against the stub backend. submit clears old toasts, fills
 * both fields and taps login. It then waits for the screen to finish, a toast to show or an
 * activity to start, and returns the started intent or null. The tests cover input checks and the
 * server's refusal, and what a successful login stores and exposes through NativeImpl. They also
 * cover offline login against the saved account and the ID-number and plate validators.
 */
package com.teldeto.dualrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.teldeto.dualrecord.common.impl.NativeImpl;
import com.teldeto.dualrecord.ui.MainFragment_;
import com.teldeto.dualrecord.ui.NewLoginActivity_;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	private NewLoginActivity_ screen() {
		return Robolectric.buildActivity(NewLoginActivity_.class).setup().get();
	}

	private String text(NewLoginActivity_ a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/** Fills the fields, taps 登录 and runs the looper until a toast shows or a screen is started. */
	private Intent submit(NewLoginActivity_ a, String id, String pw) {
		// Without the reset, an earlier toast would satisfy the wait at once and be read as this
		// submit's answer.
		ShadowToast.reset();
		((EditText) a.findViewById(R.id.idcard)).setText(id);
		((EditText) a.findViewById(R.id.password)).setText(pw);
		a.findViewById(R.id.submit).performClick();
		// Any one of the three outcomes ends the wait; the last case's toast comes back from the
		// server.
		waitFor(() -> a.isFinishing() || lastToast() != null || shadowOf(a).peekNextStartedActivity() != null);
		return nextStarted(a);
	}

	@Test
	public void submitToastsAndServerRefusal() {
		NewLoginActivity_ a = screen();
		String[][] cases = {
				{"", PASSWORD, "请输入登录账户!"},
				{"440304198506123018", PASSWORD, "身份证号码校验码错误!"},
				{IDCARD, "", "请输入登录密码!"},
				{IDCARD, "654321", "用户名或密码错误"}}; // the last one is the server's answer
		for (String[] c : cases) {
			// Null means no screen was started for these inputs.
			assertNull(submit(a, c[0], c[1]));
			assertEquals(c[2], lastToast());
		}
		assertFalse(a.isFinishing());
		// A refused login stores no user and no login flag.
		assertEquals("", sp().getAttribute("employeeno"));
		assertEquals("", sp().getAttribute("islogin"));
	}

	@Test
	public void loginSavesUserAndRemembersAccount() throws Exception {
		NewLoginActivity_ a = screen();
		((CheckBox) a.findViewById(R.id.rememberID)).setChecked(true);
		((CheckBox) a.findViewById(R.id.rememberPW)).setChecked(true);
		// Quotes in the password test that it survives the request, storage and the bridge's JSON
		// unchanged.
		String pw = "Zw'20\"24"; // quotes in the password
		// Changes the server's stub data in place, so the server accepts the new password during
		// this test.
		server.data().getAsJsonArray("employees").get(0).getAsJsonObject().addProperty("password", pw);
		Intent next = submit(a, IDCARD, pw);
		assertEquals(MainFragment_.class.getName(), next.getComponent().getClassName());
		assertEquals("ok", sp().getAttribute("islogin"));
		assertEquals("E001", sp().getAttribute("employeeno"));
		assertEquals("深圳车险营业部", sp().getAttribute("deptname"));
		assertTrue(sp().getAttribute("systime").matches("\\d{4}-\\d{2}-\\d{2}.*"));
		// The stored password must differ from the plain one; the bridge below must still return
		// the plain one.
		assertFalse("stored encrypted", pw.equals(sp().getAttribute("password")));
		// bridge calls: the saved account with its password in clear, and the saved user
		NativeImpl bridge = new NativeImpl();
		JSONObject account = new JSONObject(bridge.getLoginConfigureInfo(app()));
		assertEquals(IDCARD, account.getString("idcard"));
		assertEquals(pw, account.getString("password"));
		JSONObject user = new JSONObject(bridge.getUserConfigureInfo(app()));
		assertEquals("E001", user.getString("employeeno"));
		assertEquals("张伟", user.getString("name"));
		// the next start pre-fills both fields
		NewLoginActivity_ again = screen();
		assertEquals(IDCARD, text(again, R.id.idcard));
		assertEquals(pw, text(again, R.id.password));
	}

	@Test
	public void offlineLoginComparesSavedAccount() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager net = shadowOf(cm);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Offline before any login, there is no saved account to check against.
		net.setActiveNetworkInfo(null);
		assertNull(submit(screen(), IDCARD, PASSWORD));
		assertEquals("未获取到用户名或密码，无法离线登录!", lastToast());
		// an online login (remember boxes off) saves the account; then offline, server gone
		net.setActiveNetworkInfo(online);
		assertEquals(MainFragment_.class.getName(), submit(screen(), IDCARD, PASSWORD).getComponent().getClassName());
		// With the server stopped as well, anything past this point can only succeed through the
		// saved account.
		server.stop();
		net.setActiveNetworkInfo(null);
		NewLoginActivity_ a = screen();
		// The remember boxes were left off, so the password is not filled in even though the
		// account was saved.
		assertEquals("", text(a, R.id.password));
		assertNull(submit(a, IDCARD, "654321"));
		assertEquals("用户名或密码错误", lastToast());
		// Another valid ID number gets the same refusal as a wrong password.
		assertNull(submit(a, "110101199003071233", PASSWORD));
		assertEquals("用户名或密码错误", lastToast());
		// the saved account: the main screen, which shows the offline prompt
		MainFragment_ main = Robolectric.buildActivity(MainFragment_.class, submit(a, IDCARD, PASSWORD)).setup().get();
		// Reaching the main screen offline shows the offline prompt.
		assertEquals(View.VISIBLE, main.findViewById(R.id.offlinePromptTX).getVisibility());
	}

	@Test
	public void idNumberAndPlateRules() {
		NewLoginActivity_ a = screen();
		// isCheckNo returns "1" for a valid number and a message otherwise. The cases cover
		// length, a non-digit or bad last character, an impossible, future or pre-1900 birth date,
		// and a wrong check digit.
		assertEquals("1", a.isCheckNo(IDCARD));
		assertEquals("1", a.isCheckNo("110101199003071233"));
		assertEquals("1", a.isCheckNo("44030419850612305x")); // check digit X, either case
		assertEquals("身份证号码应为18位!", a.isCheckNo(null));
		assertEquals("身份证号码应为18位!", a.isCheckNo("44030419850612301"));
		assertEquals("身份证号码格式错误!", a.isCheckNo("4403041985A6123017"));
		assertEquals("身份证号码格式错误!", a.isCheckNo("44030419850612301Y"));
		assertEquals("身份证出生日期无效!", a.isCheckNo("440304198502301230")); // 30 Feb
		assertEquals("身份证出生日期无效!", a.isCheckNo("440304209901011230")); // future
		assertEquals("身份证出生日期无效!", a.isCheckNo("440304189901011230")); // before 1900
		assertEquals("身份证号码校验码错误!", a.isCheckNo("440304198506123010"));
		for (String ok : new String[] {"粤B12345", "粤B3C456", "京AD12345", "粤B12345F", "粤B1234学"}) {
			assertTrue(ok, a.checkCarNo(ok));
		}
		// Refused: null, a lower-case letter, the letter I, no leading province character, and too
		// few or too many characters.
		for (String bad : new String[] {null, "粤b12345", "粤BI2345", "AB12345", "粤B1234", "粤B1234567"}) {
			assertFalse(bad, a.checkCarNo(bad));
		}
	}
}
