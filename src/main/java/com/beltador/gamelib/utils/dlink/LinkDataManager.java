/*
 * Holds the deep link the app was launched with and turns it into active-event keys.
 */
package com.beltador.gamelib.utils.dlink;

import android.app.Activity;
import android.net.Uri;

import com.dalmeto.sdk.push.api.util.NotificationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkDataManager {
    public static final String KEY_TYPE = "deeplinktype";
    public static final String KEY_URL = "deeplinkurl";
    /**
     * The deep-link and push keys that the active event always carries.
     */
    public static final List<String> LOG_KEY_LIST = new ArrayList<>(Arrays.asList(KEY_TYPE, KEY_URL));

    static {
        LOG_KEY_LIST.addAll(Arrays.asList(NotificationUtils.PUSH_KEYS));
    }

    /**
     * The launch intent's data, set at start.
     */
    public static volatile Uri deeplinkUri;

    /**
     * The link's query parameters, plus its host as the type and the whole link as the url.
     */
    public static Map<String, Object> resolveDeepLinkUriParams(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        Uri uri = deeplinkUri;
        if (uri == null) return params;
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        params.put(KEY_TYPE, uri.getHost() == null ? "" : uri.getHost());
        params.put(KEY_URL, uri.toString());
        return params;
    }
}
