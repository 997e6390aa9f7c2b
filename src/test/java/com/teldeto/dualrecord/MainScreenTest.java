/*
 * Robolectric tests of the screens reached after login: the main screen's labels, badges and
 * notice, its two tabs, the back-key logout, the password change form and the settings screen's
 * logout. Each test builds real activities, clicks their views and idles the main looper so that
 * posted work runs before it asserts. The login helper fills the login form, waits for that screen
 * to finish and returns the intent it started, and the main-screen tests build MainFragment_ from
 * that intent. Data comes from the base class's fake server and from rows written straight into
 * the report table, and changes to either reach the screen on its next resume.
 */
package com.teldeto.dualrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.teldeto.dualrecord.common.impl.NativeImpl;
import com.teldeto.dualrecord.db.NewDBHelpe;
import com.teldeto.dualrecord.ui.MainFragment_;
import com.teldeto.dualrecord.ui.ModifyPassWordActivity_;
import com.teldeto.dualrecord.ui.NewLoginActivity_;
import com.teldeto.dualrecord.ui.SystemSettingActivity_;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends AppTestBase {

	/** Logs in on the login screen; returns the intent of the screen it starts. */
	private Intent login(String password) {
		// setup() runs create, start and resume, so the form's views exist before they are filled.
		NewLoginActivity_ a = Robolectric.buildActivity(NewLoginActivity_.class).setup().get();
		((EditText) a.findViewById(R.id.idcard)).setText(IDCARD);
		((EditText) a.findViewById(R.id.password)).setText(password);
		a.findViewById(R.id.submit).performClick();
		// Submitting works asynchronously, so the helper waits for the login screen to finish
		// before nextStarted reads the activity it started.
		waitFor(a::isFinishing);
		return nextStarted(a);
	}

	private String savedPassword() throws Exception {
		// Reads the password kept by the native login configuration, which lets the password test
		// check that a refused change leaves it as it was.
		return new JSONObject(new NativeImpl().getLoginConfigureInfo(app())).getString("password");
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The BadgeView over a target (second child of the frame wrapping it). */
	private TextView badge(Activity a, int target) {
		// Depends on each tile sitting in a frame whose child at index 1 is the badge. If the
		// layout changes, the cast fails or reads the wrong view.
		return (TextView) ((ViewGroup) a.findViewById(target).getParent()).getChildAt(1);
	}

	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs what the click posted, such as fragment transactions or
		// dialogs, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a button of the latest NewMessageDialog (submit confirms, exit_ cancels). */
	private void dialogButton(int id) {
		// Acts on the most recent dialog Robolectric recorded, so it must run after the dialog is
		// shown and before any other dialog opens.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainScreenBadgesNoticeTabsAndBackLogout() {
		// Granted before the main screen is built, because building and setup happen in one step
		// below.
		shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		SQLiteDatabase db = new NewDBHelpe(app()).getDB();
		// There are two rows for E001 and one for E002. The temporary badge must read 2, which
		// shows that rows are counted only for the logged-in employee.
		for (String emp : new String[] {"E001", "E001", "E002"}) {
			ContentValues row = new ContentValues();
			row.put("employeeno", emp);
			db.insert(NewDBHelpe.TABLE_REPORT, null, row);
		}
		// Building from the intent that login started gives the main screen the same extras a real
		// login would.
		ActivityController<MainFragment_> c = Robolectric.buildActivity(MainFragment_.class, login(PASSWORD)).setup();
		MainFragment_ m = c.get();
		assertEquals("张伟", text(m, R.id.name));
		assertEquals("深圳车险营业部", text(m, R.id.deptname));
		assertEquals(View.GONE, m.findViewById(R.id.offlinePromptTX).getVisibility());
		assertEquals("2", badge(m, R.id.temporaryLL).getText().toString()); // E002's row not counted
		// The two redo badges are filled from a server reply that arrives later, so the test waits
		// for one to appear before it reads the counts.
		waitFor(() -> badge(m, R.id.infoCollectionLL).getVisibility() == View.VISIBLE);
		assertEquals("2", badge(m, R.id.infoCollectionLL).getText().toString()); // 补录: T4, T5
		assertEquals(View.VISIBLE, badge(m, R.id.imageRetrievalLL).getVisibility());
		assertEquals("2", badge(m, R.id.imageRetrievalLL).getText().toString()); // 补拍: T3, T5
		assertEquals(View.VISIBLE, m.findViewById(R.id.noticeLL).getVisibility());
		String notice = text(m, R.id.notice);
		// Passing the notice as the assertion message shows the actual text if the check fails.
		assertTrue(notice, notice.contains("TB2024000003") && notice.contains("待补拍"));

		// nothing left to redo, no temporary task of E001: all hide on the next resume
		for (JsonElement t : server.data().getAsJsonArray("tasks")) {
			// Every task is set to status 02, which QueryTest treats as completed, so no task is
			// left to reshoot or re-enter.
			t.getAsJsonObject().getAsJsonObject("taskInfo").addProperty("status", "02");
		}
		db.delete(NewDBHelpe.TABLE_REPORT, "employeeno = ?", new String[] {"E001"});
		// Pausing and resuming makes the screen reload its counts, and that reload is how the
		// changed server data and deleted rows reach the badges.
		c.pause().resume();
		waitFor(() -> badge(m, R.id.infoCollectionLL).getVisibility() == View.GONE);
		assertEquals(View.GONE, badge(m, R.id.imageRetrievalLL).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.noticeLL).getVisibility());
		assertEquals(View.GONE, badge(m, R.id.temporaryLL).getVisibility());

		// tab 我的 and back: each tab replaces the one before it
		Fragment first = ReflectionHelpers.getField(m, "mainFragment");
		click(m, R.id.myLL);
		assertEquals("我的", text(m, R.id.head_title));
		Fragment mine = ReflectionHelpers.getField(m, "myInfoFragment");
		click(m, R.id.mainLL);
		assertEquals("深圳市承保信息管理平台", text(m, R.id.head_title));
		assertEquals("张伟", text(m, R.id.name));
		// Returning to the main tab leaves the first main fragment detached, so the main tab is
		// shown as a new instance, not the old one reattached.
		assertFalse(first.isAdded() || mine.isAdded());

		// Back → confirm → logged out
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A full press, down then up, is sent. The screen must then show a confirm dialog rather
		// than finish, which the next assertion checks.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(m.isFinishing());
		dialogButton(R.id.submit);
		assertTrue(m.isFinishing());
		// A confirmed logout stores islogin as "no" and clears the stored password.
		assertEquals("no", sp().getAttribute("islogin"));
		assertEquals("", sp().getAttribute("password"));
	}

	@Test
	public void myInfoShowsUserAndLogsOut() throws Exception {
		shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainFragment_ m = Robolectric.buildActivity(MainFragment_.class, login(PASSWORD)).setup().get();
		click(m, R.id.myLL);
		assertEquals("张伟", text(m, R.id.userName));
		assertEquals("深圳车险营业部", text(m, R.id.userDeptName));
		// The version row is "V " followed by the package's versionName, which is read from the
		// package manager here rather than written into the test.
		assertEquals("V " + app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName,
				text(m, R.id.versionTX));
		click(m, R.id.modifyPWRL);
		// Only the started intent is checked; the password screen is not built here.
		assertEquals(ModifyPassWordActivity_.class.getName(), nextStarted(m).getComponent().getClassName());
		click(m, R.id.exitLoginBtn);
		dialogButton(R.id.submit);
		assertTrue(m.isFinishing());
		assertEquals("no", sp().getAttribute("islogin"));
		assertEquals("", sp().getAttribute("password"));
	}

	@Test
	public void passwordChangeToastsServerRefusalAndNewLogin() throws Exception {
		login(PASSWORD);
		ModifyPassWordActivity_ a = Robolectric.buildActivity(ModifyPassWordActivity_.class).setup().get();
		// Each row holds the old password, the new one, the confirmation and the expected toast.
		// The first four rows fail the local checks in order: empty old, empty new, empty
		// confirmation, then a mismatch. The fifth row passes those checks but the server refuses
		// its old password. The sixth row puts quotes in the new password to show they survive the
		// trip to the server and to storage.
		String[][] cases = {
				{"", "654321", "654321", "请输入旧密码"},
				{PASSWORD, "", "654321", "请输入新密码"},
				{PASSWORD, "654321", "", "请输入确认密码"},
				{PASSWORD, "654321", "654322", "新密码和确认密码不一致"},
				{"000000", "654321", "654321", "原密码错误"}, // confirmed, refused by the server
				{PASSWORD, "65'43\"21", "65'43\"21", "密码修改成功"}};
		for (int i = 0; i < cases.length; i++) {
			String[] c = cases[i];
			((EditText) a.findViewById(R.id.oldPassword)).setText(c[0]);
			((EditText) a.findViewById(R.id.newPassword)).setText(c[1]);
			((EditText) a.findViewById(R.id.insurePassword)).setText(c[2]);
			// Cleared so that lastToast reports only what this click produced.
			ShadowToast.reset();
			click(a, R.id.modifyBtn);
			if (i >= 4) { // the last two pass the checks and ask for confirmation first
				// No toast yet shows that a confirm dialog appeared before any request was sent.
				assertNull(lastToast());
				dialogButton(R.id.submit);
				// The server's answer arrives asynchronously, so the toast is awaited.
				waitFor(() -> lastToast() != null);
			}
			assertEquals(c[3], lastToast());
			if (i == 4) { // refused: nothing stored, screen stays
				assertEquals(PASSWORD, savedPassword());
				assertFalse(a.isFinishing());
			}
		}
		// Only the successful sixth case finishes the screen.
		assertTrue(a.isFinishing());
		assertEquals("65'43\"21", server.data().getAsJsonArray("employees").get(0).getAsJsonObject().get("password").getAsString());
		assertEquals("65'43\"21", savedPassword());
		// Logging in with the new password reaches the main screen, so the change holds for later
		// logins.
		assertEquals(MainFragment_.class.getName(), login("65'43\"21").getComponent().getClassName());
	}

	@Test
	public void settingsLogoutGivesResultOk() {
		// Built directly, with no login first.
		SystemSettingActivity_ s = Robolectric.buildActivity(SystemSettingActivity_.class).setup().get();
		click(s, R.id.modifyPWRL);
		assertEquals(ModifyPassWordActivity_.class.getName(), nextStarted(s).getComponent().getClassName());
		click(s, R.id.exitLoginBtn);
		dialogButton(R.id.exit_); // cancel: stays, no result
		assertFalse(s.isFinishing());
		click(s, R.id.exitLoginBtn);
		dialogButton(R.id.submit);
		assertTrue(s.isFinishing());
		// A confirmed logout hands RESULT_OK back to whichever screen started settings.
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
	}
}
