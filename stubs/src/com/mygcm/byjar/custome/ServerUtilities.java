/*
 * Stand-in for the push helper jar's ServerUtilities (no registry serves the jar): it posts a
 * registration, or its removal, to the server URL given to GcmMainClass.getgcm.
 */
package com.mygcm.byjar.custome;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class ServerUtilities {

    public static void register(Context context, String name, String email, String regId) {
        post("name=" + encode(name) + "&email=" + encode(email) + "&regId=" + encode(regId));
    }

    public static void unregister(Context context, String regId) {
        post("regId=" + encode(regId) + "&unregister=1");
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(GcmMainClass.serverUrl).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            Log.i("ServerUtilities", "server answered " + connection.getResponseCode());
            connection.disconnect();
        } catch (IOException e) {
            Log.e("ServerUtilities", "post failed", e);
        }
    }
}
