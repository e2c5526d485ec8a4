/*
 * Passes a loaded ad on to the handler given at construction as an empty message with what 121;
 * the context is stored but never read in this class.
 */
package com.pelbeto.pstr;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

/**
 * Banner listener. Once the banner loads it sends message 121, which reveals the banner's frame.
 */
public class BannerAdListner extends AdListener {
	public Context mContext;
	Handler handler;

	public BannerAdListner(Context context, Handler handler) {
		mContext = context;
		this.handler = handler;
	}

	@Override
	public void onAdLoaded() {
		handler.sendEmptyMessage(121);
	}
}
