/*
 * Keys of the SDK's persisted values, stored through XPref.
 */
package com.beltador.gamelib;

import com.dalmeto.sdk.util.persis.XPref;

public class PCPrefer {
    /**
     * The client configuration JSON (a ConfigResult) cached at start.
     */
    public static final String CLIENT_CONFIG = "client_config";
    /**
     * 1 until the first active event has been reported on this install.
     */
    public static final String IS_INSTALL = "is_install";

    public static int getInt(String key, int def) {
        return XPref.getInt(key, def);
    }

    public static void setInt(String key, int value) {
        XPref.setInt(key, value);
    }
}
