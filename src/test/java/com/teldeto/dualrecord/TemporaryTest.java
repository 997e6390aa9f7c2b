/*
 * Drives the photo task screen against the test server to check temporary saving, the temporary
 * task list and submission. A temporary save should write a tb_task row and an AES-encrypted task
 * file, and saving stops at ten rows for the logged-in employee. Deleting from the list removes
 * the row, the file and the photo. A complete task reopened from the list is submitted, stored on
 * the server with status 00, and its local cache is cleared. The helpers count rows in the app's
 * database, press a button and read its toast, and replace a task's photo list so the
 * missing-photo messages can be checked in order.
 */
package com.teldeto.dualrecord;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.*;

import com.google.gson.JsonObject;
import com.teldeto.dualrecord.common.Constant;
import com.teldeto.dualrecord.common.util.*;
import com.teldeto.dualrecord.model.AccessoriesInfoVO;
import com.teldeto.dualrecord.ui.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

/** J9 temporary save, J12 temporary tasks, J10 submit. */
public class TemporaryTest extends TaskTestBase {

	static File taskFile(String number) {
		// The task file kept for a temporary task is the temporary-task folder, then employee E001
		// (whose rows these tests count), then the task number, with the extension .yktext.
		return new File(FileUtils.getTemproryTask() + "E001" + number + ".yktext");
	}

	SQLiteDatabase db() {
		// Mode 0 is private. Each caller closes the handle with try-with-resources.
		return app().openOrCreateDatabase("new_pa_eclaims.db", 0, null); // NewDBHelpe's
	}

	long rows(String column, String value) {
		try (SQLiteDatabase db = db()) {
			// Counts tb_task rows whose column equals the bound value, e.g. rows("employeeno",
			// "E001").
			return DatabaseUtils.queryNumEntries(db, "tb_task", column + "=?", new String[] { value });
		}
	}

	/** Presses 暂存 (or 提交) and returns the toast it gives. */
	static String press(InsuredPhotographyActivity_ a, int button) {
		// Cleared first so that a press that shows no toast returns null instead of an older
		// toast's text; the passing submit check relies on this.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void temporarySaveWritesRowAndEncryptedFileAtMostTenPerEmployee() throws Exception {
		login();
		InsuredPhotographyActivity_ a = newTask("TB2025000201");
		assertEquals("暂存成功!", press(a, R.id.temporaryBtn));
		assertEquals(1, rows("tasknumbers", "TB2025000201"));
		// The file is read as plain text: it holds ciphertext, so the applicant's name may appear
		// only after decrypting with Constant.KEY.
		String raw = new String(Files.readAllBytes(taskFile("TB2025000201").toPath()), "UTF-8");
		assertFalse(raw.contains("王芳"));
		assertTrue(AESSecureUtil.decrypt(raw, Constant.KEY).contains("\"applicatname\":\"王芳\""));
		shoot(a, 0, true);
		shoot(a, 2, true);
		press(a, R.id.temporaryBtn); // the saved row is updated with the path of every photo
		try (SQLiteDatabase db = db()) {
			String paths = DatabaseUtils.stringForQuery(db, "select filePath from tb_task where tasknumbers=?",
					new String[] { "TB2025000201" });
			for (AccessoriesInfoVO p : task(a).getAccessoriesInfo()) {
				// Each stored path is followed by a comma, so filePath holds a comma-joined list.
				assertTrue(paths, paths.contains(p.getFilePath() + ","));
			}
		}
		// 8 more rows of E001, 2 of another employee: a 10th task is kept, an 11th refused
		try (SQLiteDatabase db = db()) {
			// E001 now has 1 + 8 = 9 rows. Saving 202 makes 10 and passes, updating a adds no row,
			// and 203 would be the 11th, so it is refused. The 2 E002 rows are not counted; if
			// they were, 202 would already be refused.
			for (int i = 0; i < 10; i++) {
				ContentValues v = new ContentValues();
				v.put("employeeno", i < 8 ? "E001" : "E002");
				db.insert("tb_task", null, v);
			}
		}
		assertEquals("暂存成功!", press(newTask("TB2025000202"), R.id.temporaryBtn));
		assertEquals("暂存成功!", press(a, R.id.temporaryBtn)); // a saved task is updated, not counted again
		assertEquals("暂存任务数已超过10条!", press(newTask("TB2025000203"), R.id.temporaryBtn));
		assertEquals(10, rows("employeeno", "E001"));
		// A refused save writes no task file either.
		assertFalse(taskFile("TB2025000203").exists());
	}

	@Test
	public void temporaryListShowsTaskAndDeleteRemovesRowAndFiles() {
		login();
		InsuredPhotographyActivity_ a = newTask("TB2025000204");
		Spinner ins = (Spinner) a.findViewById(R.id.insname);
		SpinnerAdapter first = ins.getAdapter();
		ctl.pause().stop(); // the camera screen covers the task screen, as on a phone
		shoot(a, 0, true);
		ctl.restart().resume(); // reloads the company list
		// The restart replaces the spinner's adapter, so waiting until it differs from the one
		// held before makes sure the reload has finished before the save.
		waitFor(() -> ins.getAdapter() != first);
		// Taken before the delete so that its removal can be checked afterwards.
		File photo = new File(task(a).getAccessoriesInfo().get(0).getFilePath());
		press(a, R.id.temporaryBtn);
		ctl.pause().stop(); // saves the task again as it leaves
		TemporaryTaskActivity_ t = Robolectric.buildActivity(TemporaryTaskActivity_.class).setup().get();
		LinearLayout list = (LinearLayout) t.findViewById(R.id.listBody);
		assertEquals("投保单号:  TB2025000204", text(t, R.id.tasknumbers, null));
		assertEquals("(待上传)", text(t, R.id.stutue, null));
		assertEquals("保险公司:  平安财产保险股份有限公司深圳分公司", text(t, R.id.insname, null)); // chosen company kept
		// Only this task is listed, so the first delete button belongs to it.
		list.findViewById(R.id.deleteBtn).performClick();
		confirm();
		assertEquals(0, list.getChildCount());
		assertEquals(0, rows("tasknumbers", "TB2025000204"));
		assertFalse(taskFile("TB2025000204").exists());
		assertFalse(photo.exists());
	}

	@Test
	public void completeTaskReopenedFromTemporaryListIsSubmittedAndCacheDeleted() {
		login();
		InsuredPhotographyActivity_ a = newTask("TB2025000205");
		a.findViewById(R.id.sharePic).performClick(); // kinds 1, 2 (both sides), 3
		waitToast("获取历史照片成功!");
		shoot(a, 3, true); // kind 4
		// Index 4 is the fifth photo: the three shared kinds give four entries (kind 2 has both
		// sides), followed by the kind-4 shot.
		File photo = new File(task(a).getAccessoriesInfo().get(4).getFilePath());
		press(a, R.id.temporaryBtn);
		TemporaryTaskActivity_ t = Robolectric.buildActivity(TemporaryTaskActivity_.class).setup().get();
		LinearLayout list = (LinearLayout) t.findViewById(R.id.listBody);
		list.getChildAt(0).performClick();
		Intent reopen = shadowOf(t).getNextStartedActivityForResult().intent;
		// A task reopened from the temporary list starts with taskType 4, where newTask used 5.
		assertEquals("4", reopen.getStringExtra("taskType"));
		InsuredPhotographyActivity_ b = open(reopen);
		assertEquals("粤B5K729", text(b, R.id.plateNo, null)); // fields and photos back
		b.findViewById(R.id.nextStepBtn).performClick();
		assertEquals(2, tile(b, 3).getChildCount());
		AccessoriesInfoVO p = task(b).getAccessoriesInfo().get(4);
		// The submit check refuses a photo whose accessoryid is still empty, so the upload must
		// finish first.
		waitFor(() -> !"".equals(p.getAccessoryid())); // uploaded by b's thread
		b.findViewById(R.id.uploadBtn).performClick();
		confirm(); // 确定上传任务？
		waitFor(() -> "任务上传成功,等待审核".equals(dialogText()));
		confirm();
		assertTrue(b.isFinishing());
		shadowOf(t).receiveResult(reopen, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent()); // 10
		assertEquals(0, list.getChildCount());
		JsonObject saved = server.data().getAsJsonArray("tasks").get(5).getAsJsonObject(); // after the 5 seeds
		assertEquals(5, saved.getAsJsonArray("accessoriesInfo").size());
		assertEquals("TB2025000205", saved.getAsJsonObject("taskInfo").get("tasknumbers").getAsString());
		// The server stores a saved task with status 00.
		assertEquals("00", saved.getAsJsonObject("taskInfo").get("status").getAsString());
		assertEquals(0, rows("tasknumbers", "TB2025000205"));
		assertFalse(taskFile("TB2025000205").exists());
		assertFalse(photo.getParentFile().exists()); // the photo and its folder
	}

	/**
	 * Returns null when the latest dialog has no message body view.
	 */
	static String dialogText() {
		View body = ShadowDialog.getLatestDialog().findViewById(R.id.message_body);
		return body == null ? null : ((TextView) body).getText().toString();
	}

	/** Submits with the given photos: kind + ID side, "p" = not uploaded yet. */
	static String submit(InsuredPhotographyActivity_ a, String kinds) {
		// Clears the screen's own photo list in place, so the next submit checks exactly these
		// photos. Each token gives type = its first character and mintype = the rest without p.
		// For example, "21" gives type 2, mintype 1, id A21 and no path, while "4p" gives type 4,
		// an empty mintype and id, and path /x.yk.
		List<AccessoriesInfoVO> l = task(a).getAccessoriesInfo();
		l.clear();
		for (String k : kinds.split(" ")) {
			AccessoriesInfoVO v = new AccessoriesInfoVO();
			v.setAccessorytype(k.substring(0, 1));
			v.setAccessorymintype(k.substring(1).replace("p", ""));
			v.setAccessoryid(k.endsWith("p") ? "" : "A" + k);
			v.setFilePath(k.endsWith("p") ? "/x.yk" : null);
			l.add(v);
		}
		return press(a, R.id.uploadBtn);
	}

	@Test
	public void submitToastsTheMissingPhotoKind() {
		login();
		InsuredPhotographyActivity_ a = newTask("TB2025000206");
		// Each call adds the kind named by the previous message, so the messages show the order of
		// the checks: kind 1, ID sides 21 and 22, kind 3, kind 4, then any photo still without an
		// id.
		assertEquals("您还未上传执业证照片!", submit(a, "2"));
		assertEquals("您还未上传身份证照片!", submit(a, "1"));
		assertEquals("您还未上传身份证反面照片!", submit(a, "1 21"));
		assertEquals("您还未上传身份证正面照片!", submit(a, "1 22"));
		assertEquals("您还未上传投保人签署照片!", submit(a, "1 21 22"));
		assertEquals("您还未上传与投保人的正面合影照照片!", submit(a, "1 21 22 3"));
		assertEquals("您还有照片未上传完成！", submit(a, "1 21 22 3 4p"));
		// With every photo present there is no toast; the confirm dialog opens instead.
		assertNull(submit(a, "1 21 22 3 4"));
		assertEquals("确定上传任务？", dialogText());
		// enterprise applicant: business licence, agent wording
		((Spinner) a.findViewById(R.id.applicattype)).setSelection(1);
		// With the enterprise type, the same photos are now missing kind 5, and once kind 5 is
		// present, kinds 3 and 4 use the agent wording.
		assertEquals("您还未上传营业执照照片!", submit(a, "1 21 22 3 4"));
		assertEquals("您还未上传代办人签署照片!", submit(a, "5 21 22"));
		assertEquals("您还未上传与代办人的正面合影照照片!", submit(a, "5 21 22 3"));
	}
}
