/*
 * The SDK's log: each line goes to android.util.Log under one tag.
 */
package com.beltador.eki_library.log;

import android.util.Log;

public class PGLog {
    private static final String TAG = "PGLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
