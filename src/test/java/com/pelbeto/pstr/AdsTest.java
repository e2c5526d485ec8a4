/*
 * Robolectric checks of the ads on the main screen. They cover the banner frame turning visible
 * with the ad view inside it, and the interstitial shown by the opening counter or on a direct
 * request. They also check how load error codes map to text.
 */
package com.pelbeto.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AppTest {

	@Test
	public void mainScreenShowsTheBannerOnceItLoads() {
		MainActivity main = openMain().get();
		FrameLayout frame = (FrameLayout) main.findViewById(R.id.banner);
		assertEquals(View.VISIBLE, frame.getVisibility());
		assertEquals("Ad", ((TextView) frame.getChildAt(0)).getText().toString());
	}

	@Test
	public void theSeventhOpeningAtTheLatestShowsAnInterstitial() {
		MainActivity main = openMain().get();
		assertEquals(1, CC.startAd);
		// Replays openings 2 up to CC.maxBig, one counter call each, and stops once CC.startAd is
		// back to 0; openMain counted as opening 1 and left it at 1.
		for (int opening = 2; opening <= CC.maxBig && CC.startAd != 0; opening++) {
			// Below minBig the count never matches.
			assertNull(ShadowDialog.getLatestDialog());
			BannerAndFullAD.loadFullScreenAdByCounter(main);
			// Idling lets the ad load reach its listener. If the ad had shown before the last
			// pass, the null check at the top of the next pass would fail.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, CC.startAd);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loadFullScreenAdShowsAssoonAsItLoads() {
		MainActivity main = openMain().get();
		BannerAndFullAD.loadFullScreenAd(main);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loadErrorsMapToTextAndOtherCodesLeaveIt() {
		FullAdListener listener = new FullAdListener(null);
		String[] texts = {"Internal error", "Invalid request", "Network Error", "No fill"};
		for (int code = 0; code < texts.length; code++) {
			// Codes 0 to 3 map in order to the four texts; code 42 afterwards still reads No fill,
			// so an unknown code leaves errorReason as it was.
			listener.onAdFailedToLoad(code);
			assertEquals(texts[code], listener.errorReason);
		}
		listener.onAdFailedToLoad(42);
		assertEquals("No fill", listener.errorReason);
	}
}
