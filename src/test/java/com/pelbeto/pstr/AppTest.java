/*
 * Base class for the Robolectric tests. Before each test it starts the local HTTP server once per
 * JVM, empties its recorded registrations, routes AsyncTask work to a paused executor and resets
 * three static fields of CC. launch and openMain then drive the app from the launcher intent to
 * the main screen. They run queued background work and main-looper messages explicitly, so each
 * test decides when fetches finish.
 */
package com.pelbeto.pstr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import backend.Backend;

/**
 * Starts the app as a user does: the backend stand-in up, the launcher activity from the manifest,
 * and the start button to the main screen. CC keeps static state, so each test starts it fresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Queued AsyncTask bodies wait here until runAll, so a test can look at a screen before its
	 * fetch has run.
	 */
	final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startBackend() throws IOException {
		Backend.start();
		// The server lives for the whole JVM, so records left by earlier tests are dropped here.
		Backend.registrations.clear();
		// This has to happen before any activity starts, so that their tasks queue on this
		// executor instead of running at once.
		ShadowPausedAsyncTask.overrideExecutor(background);
		CC.fetchNotStarted = true;
		CC.startedOffline = 0;
		CC.startAd = 0;
	}

	/** The launcher activity, started and its app-list fetch run to the end. */
	StartSplash launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The manifest has to name StartSplash as the launcher, so every run starts where a user's
		// tap would.
		assertEquals(StartSplash.class.getName(), launcher.getComponent().getClassName());
		StartSplash splash = Robolectric.buildActivity(StartSplash.class, launcher).setup().get();
		// runAll first runs the fetch body in the background; its onPostExecute then lands on the
		// main looper, which idle runs.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return splash;
	}

	/** The main screen, opened by the start button. */
	ActivityController<MainActivity> openMain() {
		StartSplash splash = launch();
		// The click only records the next intent, because Robolectric starts no activity by
		// itself; the main screen is built from that intent here.
		splash.findViewById(R.id.btnstart).performClick();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}
}
