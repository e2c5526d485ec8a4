/*
 * AdMob listener base whose only behaviour is turning a load-failure code into readable text in
 * errorReason. The other callbacks do nothing, and BannerAndFullAD's anonymous subclasses add the
 * show-on-load step.
 */
package com.pelbeto.pstr;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class FullAdListener extends AdListener {
	String errorReason = "";
	public Context mContext;

	public FullAdListener(Context context) {
		mContext = context;
	}

	@Override
	public void onAdClosed() {

	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
	
		// Codes other than these four leave errorReason at its previous value.
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
	
	}

	@Override
	public void onAdLeftApplication() {

	}

	@Override
	public void onAdLoaded() {
		
		}

	@Override
	public void onAdOpened() {


	}

}
