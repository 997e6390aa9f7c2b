package com.teldeto.dualrecord;

import static com.teldeto.dualrecord.EntryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.teldeto.dualrecord.ui.InsuredPhotographyActivity_;
import com.teldeto.dualrecord.ui.SelectTaskActivity_;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J13 query and J14 补拍 / 补录 (issue 9), from the main screen. */
public class QueryTest extends AppTestBase {
	private Activity main;

	@Test
	public void queryListsBothKindsSearchesAndOpensCompletedReadOnly() {
		Activity s = openList(R.id.selectAffairLL, "3").get();
		ViewGroup list = s.findViewById(R.id.listBody);
		waitFor(() -> list.getChildCount() == 1); // completed: T2 only
		assertTrue(row(list).contains("TB2024000002(已完成)"));
		s.findViewById(R.id.noCompletedRB).performClick();
		waitFor(() -> list.getChildCount() == 4); // every status but 02
		assertTrue(row(list).endsWith("(未完成)"));
		assertFalse(list.getChildAt(0).hasOnClickListeners());
		((Spinner) s.findViewById(R.id.selectType)).setSelection(2); // 车牌号
		EntryTest.set(s, R.id.selectContent, "粤B3C");
		s.findViewById(R.id.submit).performClick();
		waitFor(() -> list.getChildCount() == 1);
		assertTrue(row(list).contains("TB2024000003"));
		EntryTest.set(s, R.id.selectContent, "粤Z");
		s.findViewById(R.id.submit).performClick();
		waitToast("没有相关数据");
		assertEquals(0, list.getChildCount());
		EntryTest.set(s, R.id.selectContent, "");
		s.findViewById(R.id.completedRB).performClick();
		waitFor(() -> list.getChildCount() == 1);
		Activity t = openRow(s, list, "3"); // read-only
		assertEquals(View.GONE, t.findViewById(R.id.bottomLL).getVisibility());
		assertEquals("粤B67890", text(t.findViewById(R.id.plateNo)));
		assertFalse(t.findViewById(R.id.plateNo).isEnabled() || t.findViewById(R.id.tasknumbers).isEnabled());
		// the task is gone from the server by the time its row is clicked: the reply's list is empty
		server.data().getAsJsonArray("tasks").remove(1);
		ShadowToast.reset();
		list.getChildAt(0).performClick();
		waitToast("没有相关数据");
		assertNull(shadowOf(s).peekNextStartedActivity());
	}

	@Test
	public void reshotTaskGoesBackToReviewAndReentryShowsItsReason() throws IOException {
		ActivityController<SelectTaskActivity_> sc = openList(R.id.imageRetrievalLL, "1");
		ViewGroup list = (ViewGroup) sc.get().findViewById(R.id.listBody);
		waitFor(() -> list.getChildCount() == 2); // T3 (03) and T5 (05)
		assertTrue(row(list).contains("TB2024000003(待补拍)"));
		Activity t = openRow(sc.get(), list, "1");
		assertEquals("补拍原因：身份证正面照片模糊,请补拍", text(t.findViewById(R.id.remarkText)));
		// the missing photos: the camera screen hands back a new file each time (result 100)
		ViewGroup tiles = t.findViewById(R.id.imageBodyLL);
		for (int i = 0; i < 4; i++) {
			File photo = new File(app().getCacheDir(), i + ".jpg");
			Files.write(photo.toPath(), new byte[] { 1 });
			tiles.getChildAt(i).findViewById(R.id.img).performClick();
			Intent camera = nextStarted(t);
			shadowOf(t).receiveResult(camera, 100, new Intent().putExtra("FilePath", photo.getPath())
					.putExtra("mintype", camera.getStringExtra("mintype")));
		}
		// 提交 is refused until the upload thread has sent every photo
		waitFor(() -> {
			t.findViewById(R.id.uploadBtn).performClick();
			return "确定上传任务？".equals(dialogText());
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		waitFor(() -> "任务上传成功,等待审核".equals(dialogText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		assertTrue(t.isFinishing());
		JsonObject task = server.data().getAsJsonArray("tasks").get(2).getAsJsonObject();
		assertEquals("00", task.getAsJsonObject("taskInfo").get("status").getAsString());
		assertEquals(5, task.getAsJsonArray("accessoriesInfo").size());
		sc.pause().resume(); // back on the list: only T5 is left
		waitFor(() -> list.getChildCount() == 1);
		// 信息补录 lists 04 (and 05); a row opens the task for re-entry with its reason
		ActivityController<SelectTaskActivity_> sc2 = openList(R.id.infoCollectionLL, "2");
		ViewGroup list2 = (ViewGroup) sc2.get().findViewById(R.id.listBody);
		waitFor(() -> list2.getChildCount() == 2);
		assertTrue(row(list2).contains("TB2024000004(待补录)"));
		Activity t2 = openRow(sc2.get(), list2, "2");
		assertEquals("补录原因：车架号与行驶证不一致,请补录", text(t2.findViewById(R.id.remarkText)));
		assertEquals(View.VISIBLE, t2.findViewById(R.id.uploadBtn).getVisibility());
		assertEquals(View.GONE, t2.findViewById(R.id.nextStepBtn).getVisibility());
		// the changed frame number is sent with the photos it was submitted with: back to review
		EntryTest.set(t2, R.id.frameNo, "LZWACAGA7E6054321");
		t2.findViewById(R.id.uploadBtn).performClick();
		assertEquals("确定上传任务？", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		waitFor(() -> "任务上传成功,等待审核".equals(dialogText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		JsonObject info = server.data().getAsJsonArray("tasks").get(3).getAsJsonObject().getAsJsonObject("taskInfo");
		assertEquals("00", info.get("status").getAsString());
		assertEquals("LZWACAGA7E6054321", info.get("frame").getAsString());
		sc2.pause().resume(); // only T5 is left to re-enter
		waitFor(() -> list2.getChildCount() == 1 && row(list2).contains("TB2024000005"));
	}

	/** The list behind a main-screen tile (logs in first when there is no main screen yet). */
	private ActivityController<SelectTaskActivity_> openList(int tile, String selectType) {
		main = main == null ? EntryTest.mainScreen(this) : main;
		main.findViewById(tile).performClick();
		Intent i = nextStarted(main);
		assertEquals(selectType, i.getStringExtra("selectType"));
		return Robolectric.buildActivity(SelectTaskActivity_.class, i).setup();
	}

	/** Clicks the first row: the task from /appvideo/query opens on the entry screen with the given taskType. */
	private Activity openRow(Activity s, ViewGroup list, String taskType) {
		list.getChildAt(0).performClick();
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		Intent i = nextStarted(s);
		assertEquals(taskType, i.getStringExtra("taskType"));
		Activity t = Robolectric.buildActivity(InsuredPhotographyActivity_.class, i).setup().get();
		waitFor(() -> ((Spinner) t.findViewById(R.id.insname)).getCount() == 4);
		return t;
	}

	private static String row(ViewGroup list) {
		View r = list.getChildAt(0);
		return text(r.findViewById(R.id.tasknumbers)) + text(r.findViewById(R.id.stutue));
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.message_body) != null
				? text(d.findViewById(R.id.message_body)) : null;
	}
}
