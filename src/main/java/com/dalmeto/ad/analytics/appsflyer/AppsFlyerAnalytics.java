/*
 * Adapts AppsFlyer to the shared ad-analytics protocol. On app startup it turns on verbose SDK
 * logging. When the startup params carry an app key, it registers a deep-link subscriber and a
 * conversion listener, then initializes and starts the SDK. Deep-link results are only logged,
 * except that a found link's string form is kept in a static field that getDeeplinkData returns.
 * track forwards events of type 0 or 1 to logEvent after parsing the JSON value into a map, while
 * init does no work and reports completion at once.
 */
package com.dalmeto.ad.analytics.appsflyer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.dalmeto.ad.analytics.common.api.InitCallback;
import com.dalmeto.ad.analytics.common.api.protocol.AbstractAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerAnalytics extends AbstractAdAnalytics {

    private static final String TAG = "AppsFlyerAnalytics";

    /**
     * Keeps its initial value until a FOUND deep link arrives; it is written from the SDK callback
     * and read statically, so reads before that callback see the initial value.
     */
    public static String sDeeplinkData = "";

    @Override
    public void onAppStartup() {
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
        AppsFlyerLib.getInstance().setDebugLog(true);
        initAppsFlyer();
    }

    @Override
    public void init(InitCallback callback) {
        if (callback != null) {
            // Completion is reported at once with a null argument; the actual SDK setup runs from
            // onAppStartup, not here.
            callback.onComplete(null);
        }
    }

    @Override
    public void track(int logEventType, String eventName, String eventValue) {
        // Only event types 0 and 1 reach AppsFlyer; every other type is dropped without logging.
        if (logEventType == 0 || logEventType == 1) {
            AnalyticsLog.d(TAG + " track eventName = " + eventName + "  eventValue = " + eventValue);
            AppsFlyerLib.getInstance().logEvent(getContext(), eventName, getValueMap(eventValue));
        }
    }

    private void initAppsFlyer() {
        String appKey = getStartupParams().getAppsflyerAppKey();
        // A null or empty key skips subscription, init and start entirely and only logs an error.
        if (!TextUtils.isEmpty(appKey)) {
            AppsFlyerLib.getInstance().subscribeForDeepLink(appsFlyerDeepLinkResult -> {
                DeepLinkResult.Status dlStatus = appsFlyerDeepLinkResult.getStatus();
                // Only FOUND falls through to read the link; NOT_FOUND and every error status
                // return early after logging.
                if (dlStatus == DeepLinkResult.Status.FOUND) {
                    AnalyticsLog.d("Deep link found");
                } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                    AnalyticsLog.d("Deep link not found");
                    return;
                } else {
                    // Deep link error
                    DeepLinkResult.Error dlError = appsFlyerDeepLinkResult.getError();
                    AnalyticsLog.d("There was an error getting Deep Link data: " + dlError.toString());
                    return;
                }
                DeepLink deepLinkObj = appsFlyerDeepLinkResult.getDeepLink();

                // If the deep link object is null, toString throws, the catch returns early, and
                // isDeferred below is never reached; so the deferred check runs only after the
                // string was stored.
                try {
                    sDeeplinkData = deepLinkObj.toString();
                    AnalyticsLog.d("The DeepLink data is: " + deepLinkObj.toString());
                } catch (Exception e) {
                    AnalyticsLog.d("DeepLink data came back null");
                    return;
                }
                if (deepLinkObj.isDeferred()) {
                    AnalyticsLog.d("This is a deferred deep link");
                } else {
                    AnalyticsLog.d("This is a direct deep link");
                }
            });

            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    // The conversion and attribution callbacks only log; nothing they receive is
                    // stored or passed on.
                    for (String attrName : conversionData.keySet())
                        AnalyticsLog.i("attribute: " + attrName + " = " + conversionData.get(attrName));
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    AnalyticsLog.e("error getting conversion data: " + errorMessage);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> attributionData) {
                    AnalyticsLog.i("appsflyer init onAppOpenAttribution");
                }

                @Override
                public void onAttributionFailure(String errorMessage) {
                    AnalyticsLog.e("appsflyer init onAttributionFailure");
                }
            };
            // 获取 context， Application 上下文
            AppsFlyerLib.getInstance().init(appKey, conversionListener, getContext().getApplicationContext());
            // init gets the application context, while start is given the context exactly as
            // getContext returns it.
            AppsFlyerLib.getInstance().start(getContext());

            AnalyticsLog.d(TAG + " init complete");
        } else {
            AnalyticsLog.d(TAG + " init error, appsflyer appKey is empty");
        }
    }

    /**
     * A null or empty value yields an empty mutable map. Otherwise fastjson parses it into a map,
     * e.g. "{\"price\":9.99}" gives {price=9.99}. Malformed JSON throws from parseObject and
     * propagates out of track.
     */
    private static Map<String, Object> getValueMap(String eventValue) {
        Map<String, Object> valueMap = new HashMap<>();
        if (!TextUtils.isEmpty(eventValue)) {
            valueMap = JSON.parseObject(eventValue, new TypeReference<Map<String, Object>>() {
            });
        }
        AnalyticsLog.d("value map = " + valueMap);

        return valueMap;
    }

    /**
     *  DeeplinkData
     */
    public static String getDeeplinkData() {
        return sDeeplinkData;
    }

}
