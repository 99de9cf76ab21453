/* Stand-in for the ad SDK: each call is logged; nothing is sent anywhere. */
package com.dalmeto.sdk.advert.api;

public class AdvertConfig {

    /** Maximum latency in seconds. */
    public long getMaximumLatency() {
        return 30;
    }
}
