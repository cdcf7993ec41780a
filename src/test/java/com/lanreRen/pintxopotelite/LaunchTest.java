/*
 * Checks that the splash screen, opened from the launcher intent, waits one second of main-looper
 * time and then finishes after starting the tab root.
 */
package com.lanreRen.pintxopotelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class LaunchTest extends AppHarness {

	@Test
	public void splashOpensTabRootAfterOneSecond() {
		Intent launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lanreRen.pintxopotelite");
		ActivityController<ImagenCarga> splash = Robolectric.buildActivity(ImagenCarga.class, launcher).setup();

		// At 900 ms the delay has not run out, so the splash must still be open; the next 100 ms
		// reaches exactly one second, when it must be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertFalse(splash.get().isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.get().isFinishing());
		// Robolectric records the started intent instead of launching it, so the test reads its
		// target class from the intent.
		Intent abierta = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(TabBarActivity.class.getName(), abierta.getComponent().getClassName());
	}
}
