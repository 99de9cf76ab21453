/* Stand-in for the ad SDK: each call is logged; nothing is sent anywhere. */
package com.dalmeto.sdk.advert.biz.core;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class AdvertFacade {

    private static final String TAG = "AdvertFacade";

    public static void reportCreateRole(JSONObject role) {
        Log.i(TAG, "reportCreateRole " + role);
    }
}
