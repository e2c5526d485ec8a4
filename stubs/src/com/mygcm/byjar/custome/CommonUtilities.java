/*
 * Stand-in for the push helper jar's CommonUtilities (no registry serves the jar): it broadcasts a
 * push message to the app.
 */
package com.mygcm.byjar.custome;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

    public static void displayMessage(Context context, String message) {
        context.sendBroadcast(new Intent(context.getPackageName() + ".DISPLAY_MESSAGE")
                .setPackage(context.getPackageName())
                .putExtra("message", message));
    }
}
