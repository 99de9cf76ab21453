/*
 * Thin wrappers that send messages to Android Log under the fixed tag "AdAnalytics".
 * printStackTrace logs the throwable at error level with an empty message.
 */
package com.dalmeto.ad.analytics.common.core.util;

import android.util.Log;

public class AnalyticsLog {
    private static final String TAG = "AdAnalytics";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void printStackTrace(Throwable e) {
        Log.e(TAG, "", e);
    }
}
