/*
 * Tests of the photo steps on the insured-photography screen: taking and watermarking a photo,
 * uploading it after the stored session has been rejected, deleting it, and merging earlier photos
 * of the same applicant. Helpers from TaskTestBase log in, open a new task by its number, pass
 * through the camera screen for a photo kind, and read the task's accessory list and its photo
 * tiles. Each test checks both the task model and the views built from it.
 */
package com.teldeto.dualrecord;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.teldeto.dualrecord.common.activity.NewImageCanvas;
import com.teldeto.dualrecord.common.activity.RepairCameraActivity;
import com.teldeto.dualrecord.common.util.NewHttpUtil;
import com.teldeto.dualrecord.model.AccessoriesInfoVO;
import com.teldeto.dualrecord.ui.*;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** J6 take a photo, J7 upload, J8 delete a photo, J11 history photos. */
public class PhotoTest extends TaskTestBase {

	@Test
	public void photoIsSavedWatermarkedShownAndCloseDeletesBothFiles() {
		login();
		InsuredPhotographyActivity_ a = newTask("TB2025000101");
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		// With an accelerometer present, the test can see the camera screen register a listener
		// and then drop it.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		RepairCameraActivity c = shoot(a, 2, true);
		// 100 is the result the camera screen returns when it hands a photo back.
		assertEquals(100, shadowOf(c).getResultCode());
		assertEquals(1, shadowOf(sensors).getListeners().size());
		camera.pause(); // the accelerometer is let go while the camera screen is away
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		AccessoriesInfoVO p = task(a).getAccessoriesInfo().get(0);
		File dir = new File(p.getFilePath()).getParentFile();
		// The photo's folder holds a single file, the kept compressed copy.
		assertEquals(1, dir.list().length); // the full-size shot is deleted
		Bitmap b = BitmapFactory.decodeFile(p.getFilePath());
		assertEquals(640, b.getWidth()); // compressed
		// The shot is blue, so a red level above 0x40 can come only from drawn watermark text. The
		// upper-middle pixel, with red below 0x20, shows that the rest of the image is untouched.
		assertTrue(Color.red(b.getPixel(20, 470)) > 0x40); // watermark, bottom left of the blue shot
		assertTrue(Color.red(b.getPixel(320, 100)) < 0x20);
		assertEquals(View.GONE, tile(a, 2).findViewById(R.id.img).getVisibility()); // shown; kind 3 is full
		// 关闭: both files deleted, nothing returned
		assertFalse(shoot(a, 3, false).isFinishing());
		assertEquals(1, dir.list().length);
		assertEquals(1, task(a).getAccessoriesInfo().size());
		// no QR code (resource 0): the watermark is drawn without it
		new NewImageCanvas(app()).watermarkBitmap(p.getFilePath(), "", 15, "2025-01-01", "", 90, "", "", 0);
		// The width is still 640, so the watermark call without a QR code rewrote the file without
		// resizing it or failing.
		assertEquals(640, BitmapFactory.decodeFile(p.getFilePath()).getWidth());
	}

	@Test
	public void uploadStoresServerIdAfterExpiredSessionLogsInAgain() {
		login();
		InsuredPhotographyActivity_ a = newTask("TB2025000102");
		// The stored session is replaced by one the fake server rejects, which makes the upload
		// come back with -100.
		sp().addAttribute(NewHttpUtil.SESSION, "JSESSIONID=EXPIRED");
		shoot(a, 0, true);
		// -100 from the upload: login (LoginType 2) for result
		waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		Intent relog = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(NewLoginActivity_.class.getName(), relog.getComponent().getClassName());
		// The task screen is paused and stopped, as it would be while the login screen is in front
		// of it.
		ctl.pause().stop();
		NewLoginActivity_ l = Robolectric.buildActivity(NewLoginActivity_.class, relog).setup().get();
		text(l, R.id.idcard, IDCARD);
		text(l, R.id.password, PASSWORD);
		l.findViewById(R.id.submit).performClick();
		waitFor(l::isFinishing);
		// The result is delivered before restart and resume, the order Android follows when
		// returning to a stopped screen.
		shadowOf(a).receiveResult(relog, shadowOf(l).getResultCode(), null); // 1000
		ctl.restart().resume();
		AccessoriesInfoVO p = task(a).getAccessoriesInfo().get(0);
		// The accessory id starts empty and is filled from the upload reply, so waiting for a
		// non-empty id waits for the upload to finish.
		waitFor(() -> !"".equals(p.getAccessoryid()));
		String sent = server.data().getAsJsonArray("accessories").toString();
		assertTrue(sent, sent.contains("{\"accessoryid\":\"" + p.getAccessoryid()
				+ "\",\"accessorytype\":\"1\",\"accessorymintype\":\"\",\"tasknumbers\":\"TB2025000102\""));
		// each return to the screen (camera, login) keeps one upload thread
		ctl.pause().resume();
		ctl.pause().resume();
		// Counts live UpImage threads whose outer instance is this screen. Exactly one after two
		// more pause and resume cycles shows that resuming does not start a second uploader.
		assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive()
				&& t.getClass().getSimpleName().equals("UpImage") && ReflectionHelpers.getField(t, "this$0") == a).count());
	}

	@Test
	public void tappingPhotoAndConfirmingRemovesIt() {
		login();
		InsuredPhotographyActivity_ a = newTask("TB2025000103");
		shoot(a, 0, true);
		tile(a, 0).findViewById(R.id.imgView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_).performClick(); // 取消 keeps it
		assertEquals(1, task(a).getAccessoriesInfo().size());
		tile(a, 0).findViewById(R.id.imgView).performClick();
		// Confirming the delete dialog removes the photo from both the task and its tile.
		confirm();
		assertTrue(task(a).getAccessoriesInfo().isEmpty());
		assertEquals(1, tile(a, 0).getChildCount()); // the shutter tile alone
	}

	@Test
	public void historyPhotosOfSameApplicantAreMergedByKind() {
		login();
		InsuredPhotographyActivity_ a = newTask("TB2025000104");
		shoot(a, 2, true); // kind 3 taken: seed T2's kind-3 photo is not added
		a.findViewById(R.id.sharePic).performClick();
		waitToast("获取历史照片成功!");
		String got = "";
		for (AccessoriesInfoVO p : task(a).getAccessoriesInfo()) {
			// Each photo is written as "shot" or its server id, followed by its type and min type,
			// so one string checks both the order and the merge.
			got += (p.getFilePath() != null ? "shot" : p.getAccessoryid()) + p.getAccessorytype() + p.getAccessorymintype() + " ";
		}
		assertEquals("shot3 A00011 A000221 A000322 ", got);
		// Tile 0 holds the shutter tile plus one history photo.
		assertEquals(2, tile(a, 0).getChildCount());
		assertEquals(3, tile(a, 1).getChildCount()); // 正面 and 反面
	}
}
