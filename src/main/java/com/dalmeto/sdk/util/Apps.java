package com.dalmeto.sdk.util;

import android.content.Context;

public class Apps {
    /**
     * The application context, set by the SDK's start.
     */
    public static Context context;
}
