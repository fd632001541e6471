/*
 * Writes error lines to Logcat under the fixed tag "sdkmaster".
 */
package com.zenrotor.sdkmaster.utils;

import android.util.Log;

public class Logger {
    public static final String TAG = "sdkmaster";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
