package com.dalmeto.ad.analytics.common.api;

/**
 * What the analytics plug-ins are started with.
 */
public class StartupParams {
    private final String appsflyerAppKey;

    public StartupParams(String appsflyerAppKey) {
        this.appsflyerAppKey = appsflyerAppKey;
    }

    public String getAppsflyerAppKey() {
        return appsflyerAppKey;
    }
}
