package com.dalmeto.ad.analytics.common.api;

public interface InitCallback {
    /**
     * @param error null when the plug-in is ready
     */
    void onComplete(Throwable error);
}
