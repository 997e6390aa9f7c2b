package com.teldeto.dualrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.*;

import com.teldeto.dualrecord.common.activity.RepairCameraActivity;
import com.teldeto.dualrecord.model.TaskDataListVO;
import com.teldeto.dualrecord.ui.*;

import java.io.ByteArrayOutputStream;
import java.util.*;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Log-in, a filled new task on its photo page, a shot through the camera screen. */
public abstract class TaskTestBase extends AppTestBase {
	final List<ActivityController<InsuredPhotographyActivity_>> screens = new ArrayList<>();
	ActivityController<InsuredPhotographyActivity_> ctl;
	ActivityController<RepairCameraActivity> camera;

	void login() {
		NewLoginActivity_ a = Robolectric.buildActivity(NewLoginActivity_.class).setup().get();
		text(a, R.id.idcard, IDCARD);
		text(a, R.id.password, PASSWORD);
		a.findViewById(R.id.submit).performClick();
		waitFor(a::isFinishing);
		nextStarted(a); // the main screen, logged in both lists of started activities
		shadowOf(a).getNextStartedActivityForResult();
	}

	/** New task (taskType 5) of seed T2's applicant, company C002, filled, 下一步 pressed. */
	InsuredPhotographyActivity_ newTask(String number) {
		InsuredPhotographyActivity_ a = open(new Intent(app(), InsuredPhotographyActivity_.class).putExtra("taskType", "5"));
		((Spinner) a.findViewById(R.id.insname)).setSelection(2);
		Spinner product = (Spinner) a.findViewById(R.id.insurancename);
		waitFor(() -> product.getCount() == 3);
		product.setSelection(1);
		String[] v = { number, "王芳", "440306197809214520", "粤B5K729", "LSVAM4187C2184599", "2025-01-01 00:00:00",
				"2025-12-31 23:59:59", "200000", "950" };
		int[] ids = { R.id.tasknumbers, R.id.applicatname, R.id.applicatidcard, R.id.plateNo, R.id.frameNo,
				R.id.periodstart, R.id.periodend, R.id.policyamount, R.id.premium };
		for (int i = 0; i < ids.length; i++) {
			text(a, ids[i], v[i]);
		}
		a.findViewById(R.id.sameApplicantCK).performClick();
		a.findViewById(R.id.nextStepBtn).performClick();
		assertEquals("上传照片", text(a, R.id.head_title, null));
		return a;
	}

	/** Builds a task screen from the intent that starts it; waits for its company list. */
	InsuredPhotographyActivity_ open(Intent intent) {
		screens.add(ctl = Robolectric.buildActivity(InsuredPhotographyActivity_.class, intent).setup());
		Spinner ins = (Spinner) ctl.get().findViewById(R.id.insname);
		waitFor(() -> ins.getCount() == 4);
		return ctl.get();
	}

	@After
	public void closeScreens() {
		screens.forEach(ActivityController::destroy); // ends their upload threads
	}

	/** Sets the text if given; returns it. */
	static String text(Activity a, int id, String s) {
		TextView v = (TextView) a.findViewById(id);
		if (s != null) {
			v.setText(s);
		}
		return v.getText().toString();
	}

	/** The photo views of kind index k on the photo page. */
	static LinearLayout tile(Activity a, int k) {
		return ((LinearLayout) a.findViewById(R.id.imageBodyLL)).getChildAt(k).findViewById(R.id.imgLL);
	}

	/** Tile k → camera screen → the device's JPEG (1280x960 blue) → preview's 保存 or 关闭. */
	RepairCameraActivity shoot(InsuredPhotographyActivity a, int k, boolean save) {
		tile(a, k).findViewById(R.id.img).performClick();
		Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
		RepairCameraActivity c = (camera = Robolectric.buildActivity(RepairCameraActivity.class, cam).setup()).get();
		Bitmap b = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		c.onPictureData(jpeg.toByteArray(), 0);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(save ? R.id.saveBtn : R.id.closeBtn)
				.performClick();
		if (save) {
			shadowOf(a).receiveResult(cam, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		}
		return c;
	}

	/** Presses 确定 in the latest NewMessageDialog. */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
	}

	/** The screen's task: photo ids and paths are not shown as text. */
	static TaskDataListVO task(InsuredPhotographyActivity a) {
		return ReflectionHelpers.getField(a, "taskDataListVO");
	}
}
