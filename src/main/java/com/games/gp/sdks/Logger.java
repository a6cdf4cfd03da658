/*
 * Sends debug and error messages to the Android log under the tag "Payment".
 */
package com.games.gp.sdks;

import android.util.Log;

public class Logger {
    public static final String TAG = "Payment";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
