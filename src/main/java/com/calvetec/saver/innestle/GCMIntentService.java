/*
 * Receives Google Cloud Messaging callbacks for GCMBaseIntentService. Registration and
 * unregistration pass the registration id to ServerUtilities. Each incoming message has its
 * "price" extra broadcast through CommonUtilities.displayMessage and posted as a status-bar
 * notification by sendNotification. Errors are only logged, and recoverable ones leave the retry
 * decision to the base class.
 */
package com.calvetec.saver.innestle;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.mygcm.byjar.custome.CommonUtilities;
import com.mygcm.byjar.custome.GcmMainClass;
import com.mygcm.byjar.custome.ServerUtilities;
import com.pelbeto.pstr.R;
import com.pelbeto.pstr.StartSplash;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
	
	 public ProgressDialog mProgressDialog;
	 ArrayList<HashMap<String, Object>> MyArrList;

	    public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0; 

    @SuppressWarnings("hiding")
    public static final String TAG = "GCMIntentService";
    public static final String ME = null;
    public static final String GCMPlugin = null;

    /**
     * The string handed to the base constructor is the sender id that GCMBaseIntentService uses
     * when registering.
     */
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    public void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
        // The name and email are read from GcmMainClass's static fields at this moment, so
        // whatever values they hold when registration completes are what the server record
        // receives.
        ServerUtilities.register(context, GcmMainClass.name, GcmMainClass.email, registrationId);
    }

    @Override
    public void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        ServerUtilities.unregister(context, registrationId);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");
        // Only the "price" extra is used, and the same text goes both to the in-app display and to
        // the notification.
        String text=intent.getExtras().getString("price");
        CommonUtilities.displayMessage(context, text);
        sendNotification(text,context);
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    public boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        // The base class's return value decides whether GCM retries, so this override adds only
        // the log line.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Builds a notification titled with the app name that shows msg, carries the current time, and
     * is dismissed when tapped.
     */
    @SuppressWarnings("deprecation")
    public void sendNotification(String msg, Context context) {
        long when = System.currentTimeMillis();

        NotificationManager notificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        // A tap on the notification opens the start screen.
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                new Intent(context, StartSplash.class), 0);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg)
                .setWhen(when)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        // Every notification uses id 0, so a new message replaces the one already shown instead of
        // adding another.
        notificationManager.notify(0, notification);
    }
   
}
