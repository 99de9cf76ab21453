/* Stand-in for the event tracker SDK (its server cannot be had): logs each event, sends nothing. */
package com.dalmeto.android.echotracker.util;

import android.content.res.Resources;

public class SystemUtils {

    public static class Display {

        /** Height of the display in pixels. */
        public static int height() {
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        }
    }
}
