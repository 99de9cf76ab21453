/*
 * Reads the package name from the Apps.context that PCSDK.init sets, and the version name from the
 * package manager, returning "" on null or any failure.
 */
package com.beltador.gamelib.utils;

import android.content.Context;

import com.dalmeto.sdk.util.Apps;

public class AppUtil {
    public static String getPackageName() {
        return Apps.context.getPackageName();
    }

    /**
     * "" when unknown.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
