/*
 * Reads the SIM operator name through the TelephonyManager of the shared Apps.context. It returns
 * "" for a null name or on any exception, including when Apps.context is unset.
 */
package com.beltador.gamelib.utils.tlog.log;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalmeto.sdk.util.Apps;

public class CommonLog {
    /**
     * The SIM operator's name, "" when there is none.
     */
    public static String simOperator() {
        try {
            TelephonyManager tm = (TelephonyManager) Apps.context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
