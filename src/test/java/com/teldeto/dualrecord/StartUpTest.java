/*
 * Tests of app start-up. The splash screen removes cached tasks older than ten days, starts the
 * background service, installs the crash handler and goes to login when there is no newer version.
 * When the server offers a newer version, the splash shows an update dialog whose buttons open the
 * download link or go on to login. The service's alarm starts the service again, and
 * DateUtils.timeReduce and NewAutoUpdateVersion.isNewer are checked on sample values. cacheTask
 * builds each cached task as a report-table row plus an encrypted file, and the splash judges its
 * age against the stored server time.
 */
package com.teldeto.dualrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.Gson;
import com.teldeto.dualrecord.common.Constant;
import com.teldeto.dualrecord.common.activity.EstarAppliectionErrorHandler;
import com.teldeto.dualrecord.common.updataversion.NewAutoUpdateVersion;
import com.teldeto.dualrecord.common.updataversion.VersionDialog;
import com.teldeto.dualrecord.common.util.AESSecureUtil;
import com.teldeto.dualrecord.common.util.DateUtils;
import com.teldeto.dualrecord.common.util.FileUtils;
import com.teldeto.dualrecord.db.NewDBDateModel;
import com.teldeto.dualrecord.db.NewDBHelpe;
import com.teldeto.dualrecord.model.TaskDataListVO;
import com.teldeto.dualrecord.service.UpdateTaskService;
import com.teldeto.dualrecord.ui.NewLoginActivity_;
import com.teldeto.dualrecord.ui.SplashActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class StartUpTest extends AppTestBase {

	/**
	 * The pattern used for createTime and the stored server time, the same form timeReduce reads
	 * in the last test.
	 */
	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Test
	public void launcherCleansOldCacheAndReachesLoginOnSameVersion() {
		long now = System.currentTimeMillis();
		sp().addAttribute(Constant.EMPLOYEENO, "E001");
		// Storing now as the server time makes the ten-day limit count back from the moment the
		// test runs.
		sp().addAttribute(Constant.SYSTIME, TIME.format(new Date(now)));
		// 86400000 ms is one day. A task 11 days old is past the ten-day limit and one 9 days old
		// is within it.
		File old = cacheTask("OLD", now - 11 * 86400000L);
		File recent = cacheTask("NEW", now - 9 * 86400000L);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(splash::isFinishing);
		assertEquals(NewLoginActivity_.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertEquals(UpdateTaskService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
		// The splash installs the app's crash handler as the default for uncaught exceptions.
		assertSame(EstarAppliectionErrorHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// older than ten days: row and file gone; newer: both kept
		List<String> rows = new ArrayList<>();
		// Collects the task numbers left in the database after the splash has run.
		for (TaskDataListVO t : new NewDBDateModel(app()).getTaskList(null)) {
			rows.add(t.getTaskInfo().getTasknumbers());
		}
		assertEquals(List.of("NEW"), rows);
		assertFalse(old.exists());
		assertTrue(recent.exists());
	}

	@Test
	public void newerVersionShowsDialogWhoseButtonsUpdateOrGoOn() {
		// A version number above the installed one makes the splash show the update dialog.
		server.data().getAsJsonObject("version").addProperty("versionno", "1.0.1");
		String url = server.data().getAsJsonObject("version").get("url").getAsString();

		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With null as the previous dialog, any shown dialog qualifies.
		Dialog update = waitDialog(null);
		update.findViewById(R.id.submit).performClick();
		Intent view = nextStarted(first);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
		// The update button opens the download link but leaves the splash screen open.
		assertFalse(first.isFinishing());

		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Passing the first dialog makes the helper wait for this run's own dialog, since
		// getLatestDialog could still return the old one.
		waitDialog(update).findViewById(R.id.exit_).performClick();
		assertEquals(NewLoginActivity_.class.getName(), nextStarted(second).getComponent().getClassName());
		assertTrue(second.isFinishing());
	}

	@Test
	public void serviceAlarmStartsServiceAgainAndWorkerLogs() throws Exception {
		ServiceController<UpdateTaskService> service = Robolectric.buildService(UpdateTaskService.class).create()
				.startCommand(0, 1);
		// Each run of the worker writes one marker line, so a count of 1 means exactly one run so
		// far.
		waitFor(() -> workerLines() == 1);
		ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm repeats every 10000 ms.
		assertEquals(10000, alarm.getIntervalMs());
		alarms.fireAlarm(alarm); // -> NewConnectionChangeReceiver -> startService
		waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
		Intent again = shadowOf(app()).getNextStartedService();
		assertEquals(UpdateTaskService.class.getName(), again.getComponent().getClassName());
		// Redelivering the intent with start id 2 must trigger a second worker run.
		service.withIntent(again).startCommand(0, 2);
		waitFor(() -> workerLines() == 2);
	}

	@Test
	public void timeReduceAndVersionComparison() {
		// minutes from a to b; 14400 is ten days; unreadable -> 0
		assertEquals(14400.0, DateUtils.timeReduce("2024-02-25 08:00:00", "2024-03-06 08:00:00"), 0);
		// The later time comes first, so the difference of 90 seconds is negative: -1.5 minutes.
		assertEquals(-1.5, DateUtils.timeReduce("2024-03-06 08:01:30", "2024-03-06 08:00:00"), 0);
		// A date with no time part does not match the pattern.
		assertEquals(0.0, DateUtils.timeReduce("2024-03-06", "2024-03-06 08:00:00"), 0);
		assertEquals(0.0, DateUtils.timeReduce(null, "2024-03-06 08:00:00"), 0);
		// numeric, part by part; missing parts are 0
		assertTrue(NewAutoUpdateVersion.isNewer("1.10", "1.9"));
		assertTrue(NewAutoUpdateVersion.isNewer("1.0.1", "1.0"));
		assertTrue(NewAutoUpdateVersion.isNewer("2", "1.9.9"));
		// The missing third part of "1.0" counts as 0, so it equals "1.0.0" and is not newer.
		assertFalse(NewAutoUpdateVersion.isNewer("1.0", "1.0.0"));
		assertFalse(NewAutoUpdateVersion.isNewer("1.0", "1.0"));
		assertFalse(NewAutoUpdateVersion.isNewer("0.9", "1.0"));
	}

	/** A cached task of E001: its tb_task row (created at the given time) and its encrypted task file. */
	private File cacheTask(String no, long created) {
		ContentValues row = new ContentValues();
		row.put("employeeno", "E001");
		row.put("tasknumbers", no);
		row.put("createTime", TIME.format(new Date(created)));
		NewDBHelpe db = new NewDBHelpe(app());
		db.getDB().insert(NewDBHelpe.TABLE_REPORT, null, row);
		// Closes this helper once the row is written.
		db.close();
		TaskDataListVO task = new TaskDataListVO();
		task.getTaskInfo().setTasknumbers(no);
		File f = new File(FileUtils.getTemproryTask() + "E001" + no + ".yktext");
		// The file name joins the employee number and the task number, the same pair held in the
		// row.
		FileUtils.saveFile(AESSecureUtil.encrypt(new Gson().toJson(task), Constant.KEY), f.getPath());
		assertTrue(f.exists());
		return f;
	}

	private Dialog waitDialog(Dialog previous) {
		// Waits until a dialog other than the previous one has been recorded.
		waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof VersionDialog && d.isShowing());
		return d;
	}

	/** Lines the upload worker wrote to the day's log. */
	private long workerLines() {
		File[] logs = new File(Environment.getExternalStorageDirectory(), "logs").listFiles();
		long n = 0;
		try {
			// listFiles returns null while the logs folder does not exist, which counts as zero
			// lines.
			for (File f : logs == null ? new File[0] : logs) {
				n += Files.readAllLines(f.toPath(), java.nio.charset.Charset.defaultCharset()).stream()
						.filter("服务开启运行:"::equals).count();
			}
		} catch (java.io.IOException e) {
			// Rethrown unchecked so the method can be called inside waitFor's lambda.
			throw new RuntimeException(e);
		}
		return n;
	}
}
