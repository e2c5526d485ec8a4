/*
 * Stand-in for the push helper jar's GcmMainClass (no registry serves the jar). Google's GCM
 * service can't be had either, so registration is answered here: the app's GCMIntentService is
 * started with a new random registration id, as GCM's reply would start it.
 */
package com.mygcm.byjar.custome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class GcmMainClass {

    public static String name;
    public static String email;
    static String serverUrl;

    @SuppressWarnings("deprecation")
    public static void getgcm(Activity activity, String serverUrl, String appName) {
        GcmMainClass.serverUrl = serverUrl;
        name = appName;
        // The device id needs the phone-state permission; the device may have none.
        String deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        email = deviceId == null ? "" : deviceId;
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .setClassName(activity, activity.getPackageName() + ".GCMIntentService")
                .putExtra("registration_id", UUID.randomUUID().toString());
        activity.startService(registration);
    }
}
