/* Stand-in for the push SDK (not available here): reads push keys from an intent's extras. */
package com.dalmeto.sdk.push.api.util;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class NotificationUtils {

    public static final String[] PUSH_KEYS = {"pushmsgid", "pushtaskid"};

    /** Each of PUSH_KEYS found in the intent's extras, as its String form. */
    public static Map<String, Object> parseParamsFromIntent(Intent intent) {
        Map<String, Object> params = new HashMap<>();
        if (intent == null) {
            return params;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return params;
        }
        for (String key : PUSH_KEYS) {
            Object value = extras.get(key);
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
        }
        return params;
    }
}
