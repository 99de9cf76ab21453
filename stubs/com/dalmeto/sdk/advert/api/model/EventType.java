/* Stand-in for the ad SDK: each call is logged; nothing is sent anywhere. */
package com.dalmeto.sdk.advert.api.model;

public enum EventType {
    ACTIVE,
    LOGIN
}
