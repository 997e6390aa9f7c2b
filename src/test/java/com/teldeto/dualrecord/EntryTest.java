/*
 * Robolectric tests of the new-task entry screen, run against the stub backend. openEntry logs in
 * through mainScreen, taps the photo entry and agrees to the dialog. It checks the task type is 5,
 * opens the entry activity with that intent, and waits until the company spinner has loaded. The
 * tests then fill fields with select, set and click, and drive the date popup through wheels,
 * touch and clickOk. Each test checks toasts, visibility and the photo kinds offered on the next
 * page.
 */
package com.teldeto.dualrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldeto.dualrecord.common.view.WheelView;
import com.teldeto.dualrecord.ui.InsuredPhotographyActivity_;
import com.teldeto.dualrecord.ui.MainFragment_;
import com.teldeto.dualrecord.ui.NewLoginActivity_;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** J5 new task entry (issue 6): main screen → 投保影像 → 同意 → the entry screen. */
public class EntryTest extends AppTestBase {
	private Activity a;

	/** Logs E001 in on the login screen and returns the main screen (QueryTest uses it too). */
	static Activity mainScreen(AppTestBase t) {
		// The write-storage permission is granted before the login screen starts.
		shadowOf(t.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity login = Robolectric.buildActivity(NewLoginActivity_.class).setup().get();
		set(login, R.id.idcard, IDCARD);
		set(login, R.id.password, PASSWORD);
		login.findViewById(R.id.submit).performClick();
		// The login screen finishing is the sign that the login completed and the main screen was
		// started.
		t.waitFor(login::isFinishing);
		Activity main = Robolectric.buildActivity(MainFragment_.class, t.nextStarted(login)).setup().get();
		t.waitFor(() -> main.findViewById(R.id.insuredPhotoLL) != null);
		return main;
	}

	private void openEntry() {
		Activity main = mainScreen(this);
		main.findViewById(R.id.insuredPhotoLL).performClick();
		// The agree button of the most recent dialog, the one opened by the tap above.
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick(); // 同意
		Intent next = nextStarted(main);
		assertEquals("5", next.getStringExtra("taskType"));
		a = Robolectric.buildActivity(InsuredPhotographyActivity_.class, next).setup().get();
		// The company list arrives asynchronously; a count of 4 means the placeholder plus three
		// companies have been loaded.
		waitFor(() -> spinner(R.id.insname).getCount() == 4); // 请选择 + the 3 companies
	}

	@Test
	public void entryFromMainScreenReachesPhotoPage() {
		openEntry();
		select(R.id.insname, 3); // C003: interface import allowed; its products follow
		assertTrue(((CompoundButton) a.findViewById(R.id.interfaceImport)).isChecked());
		assertEquals("机动车第三者责任保险", spinner(R.id.insurancename).getItemAtPosition(2).toString());
		click(R.id.manualEntry);
		assertTrue(a.findViewById(R.id.applicatname).isEnabled());
		select(R.id.applicattype, 1); // company fields
		assertEquals(View.GONE, a.findViewById(R.id.applicatIdcardLL).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tradingcertificateLL).getVisibility());
		select(R.id.applicattype, 0);
		set(a, R.id.tasknumbers, "TB2024100001");
		set(a, R.id.applicatname, "赵敏");
		set(a, R.id.applicatidcard, IDCARD);
		click(R.id.sameApplicantCK);
		assertEquals("赵敏" + IDCARD, text(R.id.insuredname) + text(R.id.insuredidcard));
		set(a, R.id.plateNo, "粤B12346");
		set(a, R.id.frameNo, "LSVAM4187C2184599");
		click(R.id.periodstart); // today
		clickOk();
		click(R.id.periodend); // tap the year below the current one
		touch(wheels().get(0), 3.5f, 3.5f);
		clickOk();
		// %tF gives today as yyyy-MM-dd; a start date gets 00:00:00 and an end date gets 23:59:59.
		assertEquals(String.format("%tF 00:00:00", Calendar.getInstance()), text(R.id.periodstart));
		assertTrue(text(R.id.periodend).matches((year() + 1) + "-\\d\\d-\\d\\d 23:59:59"));
		select(R.id.insurancename, 1);
		set(a, R.id.policyamount, "200000");
		set(a, R.id.premium, "950");
		click(R.id.nextStepBtn);
		assertEquals("上传照片", text(R.id.head_title));
		assertPhotoKinds(R.string.imgText1, R.string.imgText2, R.string.imgText3, R.string.imgText4);
		// Returning to the form and switching to a company applicant must change the four photo
		// kinds offered.
		click(R.id.previousStepBtn); // a company applicant has its own photo kinds
		select(R.id.applicattype, 1);
		set(a, R.id.tradingcertificate, "91440300MA5D8XKR2D");
		click(R.id.nextStepBtn);
		assertPhotoKinds(R.string.imgText6, R.string.imgText7, R.string.imgText8, R.string.imgText9);
	}

	@Test
	public void checkDataToastsEachMissingFieldInOrder() {
		openEntry();
		// toast expected, then the field that mends it and its value (a spinner position or a text)
		Object[] steps = { "请选择业务归属保险公司", R.id.insname, 1, "请输入投保单号", R.id.tasknumbers, "TB2024100002",
				"请输入投保人姓名", R.id.applicattype, 1, "请输入投保人名称", R.id.applicatname, "赵敏",
				"请输入投保人营业证书号", R.id.applicattype, 0, "请输入投保人身份证号码", R.id.applicatidcard, "440304198506123018",
				"投保人身份证号码校验码错误!", R.id.applicatidcard, IDCARD, "请输入被保人姓名", R.id.insuredname, "赵敏",
				"请输入被保人身份证号码", R.id.insuredidcard, "110101199003071234",
				"被保人身份证号码校验码错误!", R.id.insuredidcard, "110101199003071233", "请输入车牌号码", R.id.plateNo, "粤B1234",
				"请输入正确的车牌号码", R.id.plateNo, "粤B12346", "请输入车架号码", R.id.frameNo, "LSVAM4187C2184599",
				"请输入保险起期", R.id.periodstart, "2025-01-01 00:00:00", "请输入保险止期", R.id.periodend, "2025-12-31 23:59:59",
				"请选择险种", R.id.insurancename, 1, "请输入保额", R.id.policyamount, "200000", "请输入保费", R.id.premium, "950" };
		// Steps come in threes. Each press of next step must toast the first unmet check, and the
		// following two entries meet it. An Integer value selects a spinner position; a String
		// sets a text. The name toast is answered by switching to a company applicant, whose own
		// name and certificate checks follow. Switching back to a person then asks for the ID
		// number.
		for (int i = 0; i < steps.length; i += 3) {
			click(R.id.nextStepBtn);
			assertEquals(steps[i], lastToast());
			if (steps[i + 2] instanceof Integer) {
				select((Integer) steps[i + 1], (Integer) steps[i + 2]);
			} else {
				set(a, (Integer) steps[i + 1], (String) steps[i + 2]);
			}
		}
		// With every check met, next step reaches the photo page.
		click(R.id.nextStepBtn);
		assertEquals("上传照片", text(R.id.head_title));
	}

	@Test
	public void dateWheelsFollowTheMonthAndRefuseStartAfterEnd() {
		openEntry();
		// end: day wheel dragged to its last day, month wheel dragged to January, then February tapped
		click(R.id.periodend);
		List<WheelView> w = wheels();
		// Starting at row 40.5 and letting go at row 0.5 drags the day wheel upward by 40 rows,
		// well past its last day.
		touch(w.get(2), 40.5f, 0.5f);
		// A downward drag of 12 rows reaches January; the tap at row 3.5 then moves one month on,
		// to February.
		touch(w.get(1), 0.5f, 12.5f);
		touch(w.get(1), 3.5f, 3.5f);
		clickOk();
		Calendar feb = Calendar.getInstance();
		feb.set(year(), Calendar.FEBRUARY, 1);
		// The expected last day is February's real length this year: 28, or 29 in a leap year.
		String end = year() + "-02-" + feb.getActualMaximum(Calendar.DAY_OF_MONTH) + " 23:59:59";
		assertEquals(end, text(R.id.periodend));
		// a start two years later is refused and the popup stays; two years earlier is taken
		click(R.id.periodstart);
		w = wheels();
		// A tap two rows below the current one picks the year two years after the end date's.
		touch(w.get(0), 4.5f, 4.5f);
		clickOk();
		assertEquals("保险起期不能晚于保险止期", lastToast());
		// The refused start leaves the field empty while the popup stays open, so the same wheels
		// are used again below.
		assertEquals("", text(R.id.periodstart));
		// Each tap two rows above moves back two years: the first returns to the current year, the
		// second reaches two years earlier.
		touch(w.get(0), 0.5f, 0.5f);
		touch(w.get(0), 0.5f, 0.5f);
		clickOk();
		assertTrue(text(R.id.periodstart).startsWith((year() - 2) + "-"));
		// an end before the start is refused
		click(R.id.periodend);
		w = wheels();
		// Dragging down three rows moves three years earlier, before the start year, so the end is
		// refused and keeps its earlier value.
		touch(w.get(0), 0.5f, 3.5f); // drag: three years earlier
		clickOk();
		assertEquals("保险止期不能早于保险起期", lastToast());
		assertEquals(end, text(R.id.periodend));
	}

	@Test
	public void offlineCompaniesComeFromTheEncryptedCopy() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// No active network and no stored company copy yet, so the entry screen has nothing to
		// show.
		shadowOf(cm).setActiveNetworkInfo(null); // offline before any copy was kept
		offlineEntry();
		assertEquals("未获取到保险公司列表，请联系管理员处理！", lastToast());
		shadowOf(cm).setActiveNetworkInfo(online);
		openEntry();
		String kept = sp().getAttribute("insInfo");
		// After an online load a copy is kept. It is not empty, and the company code does not
		// appear in it as plain text.
		assertFalse(kept.isEmpty() || kept.contains("C003"));
		shadowOf(cm).setActiveNetworkInfo(null);
		offlineEntry();
		// Offline again, the third company and its products come from the stored copy.
		select(R.id.insname, 3);
		assertEquals("机动车第三者责任保险", spinner(R.id.insurancename).getItemAtPosition(2).toString());
	}

	private void offlineEntry() {
		// Opens the entry screen directly with task type 5, skipping login and the main screen.
		a = Robolectric.buildActivity(InsuredPhotographyActivity_.class,
				new Intent(app(), InsuredPhotographyActivity_.class).putExtra("taskType", "5")).setup().get();
	}

	private void assertPhotoKinds(int... titles) {
		ViewGroup body = a.findViewById(R.id.imageBodyLL);
		assertEquals(titles.length, body.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(a.getString(titles[i]), text(body.getChildAt(i).findViewById(R.id.imageText)));
		}
	}

	private static int year() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	private Spinner spinner(int id) {
		return a.findViewById(id);
	}

	private void select(int id, int position) {
		spinner(id).setSelection(position);
		// A condition that is already true still runs the main looper once, which delivers the
		// spinner's selection callback.
		waitFor(() -> true); // lets the selection listener run
	}

	private void click(int id) {
		a.findViewById(id).performClick();
	}

	private String text(int id) {
		return text(a.findViewById(id));
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static void set(Activity act, int id, String s) {
		((TextView) act.findViewById(id)).setText(s);
	}

	/** Root of the latest window: the date popup. */
	private View popup() {
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
		// The last view added to the window manager is taken to be the date popup.
		return views.get(views.size() - 1);
	}

	/** Year, month and day wheels of the popup. */
	private List<WheelView> wheels() {
		return wheels(popup(), new ArrayList<>());
	}

	/**
	 * Depth-first walk in child order, collecting the wheels in layout order: year, month, day.
	 */
	private static List<WheelView> wheels(View v, List<WheelView> out) {
		if (v instanceof WheelView) {
			out.add((WheelView) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			wheels(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	private void clickOk() {
		ArrayList<View> found = new ArrayList<>();
		// Takes the first view in the popup whose text matches the confirm label.
		popup().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Touches a wheel at row `from` (row 2 is the current item), lets go at row `to`: a tap if equal, else a drag. */
	private static void touch(WheelView w, float from, float to) {
		// Rows are one item view high; y = row × height, so 3.5 is the middle of row 3.
		float h = w.getChildAt(0).getLayoutParams().height;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// Down at row from; move and up at row to, all at x = 10. Equal rows make a tap;
			// different rows make a drag.
			w.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, (i == 0 ? from : to) * h, 0));
		}
	}
}
