/*
 * Static helpers that place AdMob ads. One adds a smart banner to a caller's FrameLayout, and a
 * Handler reveals the frame on message 121. The others create interstitials that show themselves
 * as soon as they finish loading, either on every call or, with CC's initial bounds, only on the
 * fifth to seventh call since the last ad. The ad objects and the handler live in static fields,
 * so each call replaces the previous ones.
 */
package com.pelbeto.pstr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BannerAndFullAD {
	
	static InterstitialAd interstitialAd;
	static AdView adView;
	static Handler bannerHandler;

	public static void LoadBannerAd(final FrameLayout frame, final Context c) {
		
		// The handler is bound to the calling thread's Looper. The frame becomes visible only when
		// a message with what 121 arrives, and BannerAdListner is handed this handler.
		bannerHandler = new Handler(new Handler.Callback() {
			
			public boolean handleMessage(Message msg) {
				if(msg.what==121){
					frame.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});

		adView = new AdView(c);			
		adView.setAdUnitId(c.getResources().getString(R.string.admob_banner));
		adView.setAdSize(AdSize.SMART_BANNER);
		
		adView.setAdListener(new BannerAdListner(c,bannerHandler));
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		frame.addView(adView, params);		
		adView.loadAd(new AdRequest.Builder().build());
		System.out.println("admob called");
	}
	
	/**
	 * Returns false both when there is no active network and when the active one is not connected.
	 */
	public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

	public static void loadFullScreenAd(final Context c) {				
			interstitialAd = new InterstitialAd(c);
			interstitialAd.setAdUnitId(c.getResources().getString(R.string.admob_intersitials));
			interstitialAd.loadAd(new AdRequest.Builder().build());
			
			interstitialAd.setAdListener(new FullAdListener(c){
				// The ad is shown the moment it loads, so the caller has no say in when it
				// appears.
				public void onAdLoaded() {
					super.onAdLoaded();
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				};
				@Override
				public void onAdFailedToLoad(int errorReason) {
					super.onAdFailedToLoad(errorReason);
					
				}

			});

	}
	
	public static void loadFullScreenAdByCounter(final Context c) {	
		CC.startAd++;
		// A fresh random number in [minBig, maxBig] is drawn on every call. With CC's initial 5
		// and 7, the counter can match only at 5, 6 or 7: at 5 the draw must be 5, at 6 it must be
		// 6, and at 7 the maxBig test always fires. So an ad is requested on the fifth to seventh
		// call after each reset.
		if(CC.startAd==CC.maxBig || CC.startAd==CC.randInt(CC.minBig, CC.maxBig)){
			CC.startAd=0;
			interstitialAd = new InterstitialAd(c);
			interstitialAd.setAdUnitId(c.getResources().getString(R.string.admob_intersitials));
			interstitialAd.loadAd(new AdRequest.Builder().build());
			
			interstitialAd.setAdListener(new FullAdListener(c){
				public void onAdLoaded() {
					super.onAdLoaded();
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				};
				@Override
				public void onAdFailedToLoad(int errorReason) {
					super.onAdFailedToLoad(errorReason);
					
				}
	
			});
		}

	}
}
