/*
 * Compares the SDK's own version with another, part by part as numbers.
 */
package com.beltador.compat;

import com.beltador.gamelib.BuildConfig;

public class SdkVersion {
    /**
     * True when BuildConfig.SDK_VERSION >= v; "3.0.11" is above "3.0.9", a missing part counts as 0.
     */
    public static boolean ge(String v) {
        String[] a = BuildConfig.SDK_VERSION.split("\\.");
        String[] b = v.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return true;
    }
}
