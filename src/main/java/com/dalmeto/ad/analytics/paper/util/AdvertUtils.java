/*
 * Small static checks used when building ad-analytics reports: a required-key guard for JSON
 * input, the server switch that turns a report into JSON, and the login-success test.
 */
package com.dalmeto.ad.analytics.paper.util;

import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.PCSDK;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.utils.tlog.TLogReport;

public class AdvertUtils {
    /**
     * The EventStatus of a successful login.
     */
    public static final String LOGIN_SUCCESS = "1";

    public static void requireKeyNonNull(JSONObject json, String key) {
        // get returns null both for an absent key and for a key mapped to JSON null, so both
        // throw.
        if (json.get(key) == null) {
            throw new IllegalArgumentException(key + " is required");
        }
    }

    /**
     * The server config's customToJson flag.
     */
    public static boolean enableCustomToJson() {
        ServerConfig config = PCSDK.getInstance().getServerConfig();
        // False while the server config is still null, and for any flag value other than 1.
        return config != null && config.getCustomToJson() == 1;
    }

    public static void convertTlogToJson(TLogReport.Builder builder) {
        builder.setJson(true);
    }

    public static boolean canReportLogin(String eventStatus) {
        // The constant goes first, so a null status gives false rather than a
        // NullPointerException.
        return LOGIN_SUCCESS.equals(eventStatus);
    }
}
