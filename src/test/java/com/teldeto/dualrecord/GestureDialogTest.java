/*
 * Robolectric tests of the gesture-password dialog and the message dialogs' buttons, with no
 * backend. draw turns a list of grid cells into touch events on the dialog's pattern view and
 * returns the dialog's message. This drives the set-up and change flows through too-short,
 * confirm, mismatch and success. dialogButtonRules builds each dialog with a range of option
 * values and checks which buttons are hidden. Callbacks record into calls, so the order in which
 * they fire can be asserted.
 */
package com.teldeto.dualrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.teldeto.dualrecord.common.Constant;
import com.teldeto.dualrecord.common.activity.LockSetupDialog;
import com.teldeto.dualrecord.common.activity.NewMessageDialog;
import com.teldeto.dualrecord.common.activity.NewMessageDialogs;
import com.teldeto.dualrecord.common.updataversion.VersionDialog;
import com.teldeto.dualrecord.common.util.DialogUtil;
import com.teldeto.dualrecord.common.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J18 gesture password by touch; J20 the dialogs' button rules. */
@RunWith(RobolectricTestRunner.class)
public class GestureDialogTest {
	/**
	 * JUnit builds a fresh instance for each test, so each test gets its own activity and an empty
	 * calls list.
	 */
	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<>();

	private <D extends Dialog> D shown(D d) {
		d.show();
		// Running the looper after show lets layout and posted work finish before the test reads
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	/** Drags one finger over the cells {row, col}... of the dialog's pattern view; returns its message. */
	private String draw(Dialog d, int... rc) {
		View v = d.findViewById(R.id.lock_pattern);
		// The pattern view ignores every touch while it has no size, so a zero size would make
		// every draw a no-op.
		assertTrue("pattern view has no size", v.getWidth() > 0 && v.getHeight() > 0);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < rc.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// Centre of a cell: the column gives x and the row gives y. On a 300×300 view, row 2
			// and column 1 give (150, 250).
			float x = (rc[i + 1] + 0.5f) * v.getWidth() / 3, y = (rc[i] + 0.5f) * v.getHeight() / 3;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
			// The first point is a down event and the rest are moves; an up at the last point ends
			// the gesture. draw(d) with no cells sends nothing and just reads the current message.
			if (i + 2 == rc.length) {
				v.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) d.findViewById(R.id.mssage)).getText().toString();
	}

	@Test
	public void gesturePasswordByTouch() {
		SharedPreferencesUtil sp = new SharedPreferencesUtil(act);
		LockSetupDialog d = shown(new LockSetupDialog(act, R.style.dialog, 1, false, null));
		assertEquals(act.getString(R.string.foundSoftwarePassword), draw(d));
		// three points: too short, nothing kept
		assertEquals(act.getString(R.string.lockpattern_recording_incorrect_too_short), draw(d, 0, 0, 0, 1, 0, 2));
		// four points, then a different four: asked again, then mismatch
		assertEquals(act.getString(R.string.affirmPassern), draw(d, 0, 0, 1, 0, 2, 0, 2, 1));
		assertEquals(act.getString(R.string.setPasswordLastDifferent), draw(d, 0, 0, 1, 1, 2, 2, 2, 1));
		// The mismatch stores nothing, so the preference still reads empty.
		assertEquals("", sp.getAttribute(Constant.PWDEORD));
		// the same four again: stored, toast of a new password, closed
		draw(d, 0, 0, 1, 0, 2, 0, 2, 1);
		// (0,0),(1,0),(2,0),(2,1) are cells 0, 3, 6 and 7, giving "0367".
		assertEquals("0367", sp.getAttribute(Constant.PWDEORD));
		assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
		assertFalse(d.isShowing());

		// change (type 2); jumping over a cell takes the cell in between: corners give 0125876
		LockSetupDialog c = shown(new LockSetupDialog(act, R.style.dialog, 2, false, null));
		// Corner to corner adds the cell in between: (0,0) to (0,2) takes 1, (0,2) to (2,2) takes
		// 5, (2,2) to (2,0) takes 7. Drawn twice to enter and then confirm.
		draw(c, 0, 0, 0, 2, 2, 2, 2, 0);
		draw(c, 0, 0, 0, 2, 2, 2, 2, 0);
		assertEquals("0125876", sp.getAttribute(Constant.PWDEORD));
		assertEquals("手势密码修改成功", ShadowToast.getTextOfLatestToast());
	}

	private void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean gone(Dialog d, int id) {
		return d.findViewById(id).getVisibility() == View.GONE;
	}

	@Test
	public void dialogButtonRules() {
		int th = R.style.dialog;
		// NewMessageDialog: indexSize 0 hides exit and divider; submit calls back and closes
		NewMessageDialog m = shown(new NewMessageDialog(act, th, () -> calls.add("submit"), "t", "b", "ok", "no", 0));
		assertTrue(gone(m, R.id.exit_) && gone(m, R.id.view1));
		click(m, R.id.submit);
		assertEquals("[submit]", calls.toString());
		assertFalse(m.isShowing());
		// default: exit shown; exit runs Dismiss only
		m = shown(new NewMessageDialog(act, th, () -> calls.add("submit2"), "t", "b", "ok", () -> calls.add("dismiss")));
		assertFalse(gone(m, R.id.exit_) || gone(m, R.id.view1));
		click(m, R.id.exit_);
		// The exit button ran only the dismiss callback; "submit2" was never recorded.
		assertEquals("[submit, dismiss]", calls.toString());
		assertFalse(m.isShowing());

		// NewMessageDialogs: submit -> onSubmitOnClickis, re-submit -> onSubmitOnClicks
		calls.clear();
		NewMessageDialogs.SubmitOnClicks cb = new NewMessageDialogs.SubmitOnClicks() {
			public void onSubmitOnClicks() { calls.add("re"); }
			public void onSubmitOnClickis() { calls.add("is"); }
		};
		// With option 0 only the submit button shows, and tapping it records "is".
		NewMessageDialogs s = shown(new NewMessageDialogs(act, th, cb, "t", "b", "ok", "again", 0, true));
		assertTrue(gone(s, R.id.exit) && gone(s, R.id.rea_submit) && !gone(s, R.id.submit));
		click(s, R.id.submit);
		// Option 2 with true shows the re-submit button, which records "re" and closes the dialog.
		s = shown(new NewMessageDialogs(act, th, cb, "t", "b", "ok", "again", 2, true));
		assertTrue(gone(s, R.id.exit) && !gone(s, R.id.rea_submit));
		click(s, R.id.rea_submit);
		assertFalse(s.isShowing());
		s = shown(new NewMessageDialogs(act, th, cb, "t", "b", "ok", "back", 2, false));
		// The dismiss callback is set after show; the exit button, labelled with the given text,
		// must still call it.
		s.setDismiss(() -> calls.add("dismiss"));
		assertTrue(!gone(s, R.id.exit) && gone(s, R.id.rea_submit));
		assertEquals("back", ((TextView) s.findViewById(R.id.exit)).getText().toString());
		click(s, R.id.exit);
		assertEquals("[is, re, dismiss]", calls.toString());
		assertFalse(s.isShowing());

		// VersionDialog: indexSize 0 hides exit; submit / exit callbacks
		calls.clear();
		VersionDialog v = shown(new VersionDialog(act, th, () -> calls.add("update"), "t", "b", "ok", "no", 0));
		assertTrue(gone(v, R.id.exit_));
		click(v, R.id.submit);
		v = shown(new VersionDialog(act, th, () -> calls.add("update2"), "t", "b", "ok", () -> calls.add("later")));
		assertFalse(gone(v, R.id.exit_));
		click(v, R.id.exit_);
		assertEquals("[update, later]", calls.toString());
		assertFalse(v.isShowing());

		// DialogUtil: loading dialog shown with its message
		Dialog l = DialogUtil.show(act, "t", "加载中");
		assertTrue(l.isShowing());
		assertEquals("加载中", ((TextView) l.findViewById(R.id.tipTextView)).getText().toString());
	}
}
