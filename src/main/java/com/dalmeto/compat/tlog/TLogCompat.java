/*
 * A TLogApi over the SDK's own providers and utilities.
 */
package com.dalmeto.compat.tlog;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.log.CommonLog;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.util.Apps;

import java.util.concurrent.Executor;

/**
 * Each getApi call builds a new anonymous TLogApi. Every method computes its value afresh on each
 * call, and nothing is cached.
 */
public class TLogCompat {
    /**
     * @param executor where slow lookups may run; every value here is read at once
     */
    public static TLogApi getApi(Executor executor) {
        return new TLogApi() {
            @Override
            public String androidId() {
                return DeviceIdProvider.getId();
            }

            @Override
            public String currentTime() {
                return TLogUtil.currentTime();
            }

            @Override
            public String brand() {
                // Build.BRAND and Build.VERSION.RELEASE are fixed for the device build, so
                // repeated calls return the same text.
                return Build.BRAND;
            }

            @Override
            public String systemVersion() {
                return Build.VERSION.RELEASE;
            }

            @Override
            public String simOperator() {
                return CommonLog.simOperator();
            }

            @Override
            public String networkType() {
                try {
                    ConnectivityManager cm = (ConnectivityManager) Apps.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    // Returns "" when no network is active, and also on any exception such as
                    // Apps.context being unset. Otherwise it returns the type name, for example
                    // WIFI or MOBILE.
                    return info == null ? "" : info.getTypeName();
                } catch (Exception e) {
                    return "";
                }
            }

            @Override
            public int width() {
                // Resources.getSystem() gives display metrics without an app context. Width and
                // density come from here, while height comes from SystemUtils.Display instead.
                return Resources.getSystem().getDisplayMetrics().widthPixels;
            }

            @Override
            public int height() {
                return SystemUtils.Display.height();
            }

            @Override
            public int densityDpi() {
                return Resources.getSystem().getDisplayMetrics().densityDpi;
            }
        };
    }
}
