package com.teldeto.dualrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldeto.dualrecord.ui.NewLoginActivity_;
import com.teldeto.dualrecord.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartUpTest extends AppTestBase {

	@Test
	public void launcherReachesLoginOnSameVersion() {
		ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = c.get();
		waitFor(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(NewLoginActivity_.class.getName(), next.getComponent().getClassName());
	}
}
