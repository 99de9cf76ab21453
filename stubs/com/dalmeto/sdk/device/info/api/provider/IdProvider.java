/* Stand-in for the device-ID SDK (not available here): gives the value of one kind of id. */
package com.dalmeto.sdk.device.info.api.provider;

public interface IdProvider<T> {

    /** Whether this id has a source here. */
    boolean hasEnv();

    /** Computes/caches the value now. */
    void initialize();

    /** The value, or null. */
    T get();
}
