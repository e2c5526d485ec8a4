/*
 * Stand-in for the ad service's banner view (the ad SDK is not served here). No network: a load
 * succeeds on the main thread, and the banner then shows as a plain strip with the word "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Never fails and ignores the request, unlike the real view, which can report
     * onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                setText("Ad");
                setTextColor(Color.BLACK);
                setBackgroundColor(Color.LTGRAY);
                listener.onAdLoaded();
            }
        });
    }
}
