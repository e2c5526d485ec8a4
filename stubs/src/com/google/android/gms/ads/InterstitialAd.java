/*
 * Stand-in for the ad service's interstitial (the ad SDK is not served here). No network: a load
 * succeeds on the main thread, and show() opens a plain dialog with the word "Ad".
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class InterstitialAd {

    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows even if not loaded and keeps loaded true; the real ad shows only when loaded, once per
     * load.
     */
    public void show() {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        Dialog dialog = new Dialog(context);
        dialog.setContentView(ad);
        dialog.show();
        listener.onAdOpened();
    }
}
