/*
 * Base class for the Robolectric tests. Before each test it mounts emulated external storage and
 * starts an InsurerServer on the port taken from Constant.URLHEAD, loaded from the stub data file.
 * After each test it stops that server. Helpers give access to the application, a preferences
 * wrapper, the latest toast and the next started activity. waitFor keeps running the main looper
 * until a condition holds or ten seconds pass.
 */
package com.teldeto.dualrecord;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import backend.InsurerServer;

import com.teldeto.dualrecord.common.Constant;
import com.teldeto.dualrecord.common.util.SharedPreferencesUtil;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up: a fresh backend replacement on the port of Constant.URLHEAD (surefire sets it; -Dtest.port=N
 * moves it), external storage mounted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** E001 of stubs/backend/data.json */
	protected static final String IDCARD = "440304198506123017";
	protected static final String PASSWORD = "123456";

	protected InsurerServer server;

	@Before
	public void startServer() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Constant.URLHEAD must carry an explicit port, since URI.getPort returns -1 when it has
		// none.
		server = new InsurerServer(java.net.URI.create(Constant.URLHEAD).getPort(), "stubs/backend/data.json");
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected SharedPreferencesUtil sp() {
		// A new wrapper on each call, reading the application's stored preferences.
		return new SharedPreferencesUtil(app());
	}

	/** Runs the main looper until the condition holds (background HTTP calls post their results to it). */
	protected void waitFor(BooleanSupplier condition) {
		// Ten-second deadline for the whole wait.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// Once the deadline passes with the condition still false, the test fails with "timed
			// out".
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs tasks posted to the main looper, such as HTTP results delivered from background
			// threads.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep gives background threads time to post their results between
				// looper runs.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One last idle after the condition holds, so work posted together with the result also
		// runs before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected Intent nextStarted(Activity activity) {
		// Robolectric removes the intent it returns, so each call yields the next started
		// activity, or null when there is none.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
