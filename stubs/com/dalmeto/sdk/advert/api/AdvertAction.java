/* Stand-in for the ad SDK: each call is logged; nothing is sent anywhere. */
package com.dalmeto.sdk.advert.api;

import android.util.Log;

import com.dalmeto.sdk.advert.api.model.EventType;

import org.json.JSONObject;

public class AdvertAction {

    private static final String TAG = "AdvertAction";
    private static final AdvertAction INSTANCE = new AdvertAction();

    private final AdvertConfig config = new AdvertConfig();

    private AdvertAction() {
    }

    public static AdvertAction getInstance() {
        return INSTANCE;
    }

    public void updateEvent(EventType type, JSONObject properties) {
        Log.i(TAG, "updateEvent " + type + " " + properties);
    }

    public void logEvent(EventType type, JSONObject properties) {
        Log.i(TAG, "logEvent " + type + " " + properties);
    }

    public void setImportancePropertiesStable() {
        Log.i(TAG, "importance properties stable");
    }

    public AdvertConfig getConfig() {
        return config;
    }
}
