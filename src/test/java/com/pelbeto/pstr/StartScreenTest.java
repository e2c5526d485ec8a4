/*
 * Robolectric tests of the start screen and the exit screen against the local server. The fetched
 * list is split between the start grid and the exit grid, with this app's own entry left out, and
 * a launch without a network puts the fetch off. Grid taps, the privacy and start buttons, back,
 * and the exit screen's yes and no buttons are checked through the intents they start.
 */
package com.pelbeto.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

public class StartScreenTest extends AppTest {

	/**
	 * Base of the image URLs the app is expected to request, with spaces written as %20, the way
	 * the server builds its path field.
	 */
	static final String APPS = "http://backend.example/ANP%20More%20Apps/moreapps/Battery%20Saver%20Video/";

	@Test
	public void firstLaunchOnlineSplitsTheListAndDropsThisApp() throws Exception {
		StartSplash splash = launch();
		// The expected split puts three links on the start side and two on the exit side once this
		// app's own entry is dropped.
		assertEquals(Arrays.asList("https://apps.example/flashlight", "https://apps.example/photo-editor",
				"https://apps.example/video-cutter"), StartSplash.splashId);
		assertEquals(Arrays.asList(APPS + "Flashlight.png", APPS + "Photo%20Editor.png", APPS + "Video%20Cutter.png"),
				CC.splashIMG);
		assertEquals(Arrays.asList("https://apps.example/music-player", "https://apps.example/voice-recorder"), CC.moreId);
		// The progress view is gone once onPostExecute has run.
		assertEquals(View.GONE, splash.findViewById(R.id.app_progress).getVisibility());
		GridView grid = (GridView) splash.findViewById(R.id.app_grid);
		assertEquals(3, grid.getAdapter().getCount());
		// Picasso fetches the images from the backend and delivers them in batches.
		ImageView first = (ImageView) grid.getAdapter().getView(0, null, grid);
		// At most 100 rounds. Each round sleeps 20 ms in real time so the image loader's own
		// threads can fetch, then gives the main looper 250 ms to deliver any finished batch.
		for (int i = 0; i < 100 && first.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		assertNotNull(first.getDrawable());
	}

	@Test
	public void offlineLaunchFetchesNothingUntilALaterOnlineLaunch() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original NetworkInfo is kept so the second launch can restore it.
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// splashId is static and may still hold a list from an earlier test, so it is cleared to
		// give the null check below meaning.
		StartSplash.splashId = null;
		launch();
		// The offline launch raises CC.startedOffline to 1 and leaves CC.fetchNotStarted true, so
		// the next online launch still fetches and sets the counter back to 0.
		assertEquals(1, CC.startedOffline);
		assertTrue(CC.fetchNotStarted);
		assertNull(StartSplash.splashId);

		shadowOf(connectivity).setActiveNetworkInfo(network);
		launch();
		assertEquals(0, CC.startedOffline);
		assertEquals(3, StartSplash.splashId.size());
	}

	@Test
	public void startReopenedOfflineBeforeTheFirstFetchEndsWaitsForIt() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		StartSplash.splashId = null;
		// The first start queues its fetch on the paused executor and is then left with back; the
		// fetch has not run yet.
		Robolectric.buildActivity(StartSplash.class).setup().get().onBackPressed();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// The second start comes while offline and the first fetch is still queued; its grid
		// starts empty and is expected to fill from that fetch.
		StartSplash again = Robolectric.buildActivity(StartSplash.class).setup().get();
		GridView grid = (GridView) again.findViewById(R.id.app_grid);
		assertEquals(0, grid.getAdapter().getCount());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Running the queued fetch now fills the grid of the second screen, the one the test
		// holds.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void gridTapOpensTheAppsLink() {
		StartSplash splash = launch();
		GridView grid = (GridView) splash.findViewById(R.id.app_grid);
		// performItemClick with position 1 and a null view picks the second entry of the start
		// grid.
		grid.performItemClick(null, 1, 0);
		Intent opened = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://apps.example/photo-editor", opened.getDataString());
	}

	@Test
	public void privacyOpensThePolicyPage() {
		StartSplash splash = launch();
		splash.findViewById(R.id.privacy).performClick();
		Intent opened = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://policy.example/privacy-policy-of-video-editor/", opened.getDataString());
	}

	@Test
	public void startOpensTheMainScreenAndFinishes() {
		StartSplash splash = launch();
		splash.findViewById(R.id.btnstart).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// isFinishing is true once finish was called, so the start screen leaves the back stack.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOpensTheExitScreen() {
		StartSplash splash = launch();
		// Back is expected to open the exit screen instead of closing the app.
		splash.onBackPressed();
		assertEquals(MoreApps.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitScreenShowsTheOddAppsAndOpensATappedOne() {
		launch();
		// launch runs first so that the static lists the exit screen reads are filled before it is
		// built.
		MoreApps more = Robolectric.buildActivity(MoreApps.class).setup().get();
		GridView grid = (GridView) more.findViewById(R.id.ss_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// The exit screen hides its progress view as INVISIBLE, unlike the start screen, which
		// uses GONE.
		assertEquals(View.INVISIBLE, more.findViewById(R.id.ss_progress).getVisibility());
		grid.performItemClick(null, 1, 0);
		assertEquals("https://apps.example/voice-recorder", shadowOf(more).getNextStartedActivity().getDataString());
	}

	@Test
	public void exitScreenNoReturnsToTheStartAndYesCloses() {
		launch();
		MoreApps more = Robolectric.buildActivity(MoreApps.class).setup().get();
		more.findViewById(R.id.iv_no).performClick();
		assertEquals(StartSplash.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		assertTrue(more.isFinishing());

		// A fresh exit screen is built because the first one is already finishing.
		MoreApps again = Robolectric.buildActivity(MoreApps.class).setup().get();
		again.findViewById(R.id.iv_yes).performClick();
		assertTrue(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
