/*
 * Starts EchoTracker once with Apps.context; a synchronized flag makes repeat calls do nothing, so
 * Apps.context should already be set, as PCSDK.init does.
 */
package com.beltador.gamelib.echotracker;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.sdk.util.Apps;

public class ETInitializer {
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) return;
        EchoTracker.getInstance().init(Apps.context);
        initialized = true;
    }
}
