/* Stand-in for the device-ID SDK (not available here): looks up ids by type. */
package com.dalmeto.sdk.device.info.api.core;

import com.dalmeto.sdk.device.info.api.provider.IdProvider;
import com.dalmeto.sdk.device.info.api.provider.IdType;

public interface IDeviceInfo {

    <T> T getIdByType(IdType<T> type);

    /** Never null: an unknown type gets a provider with hasEnv false and a null value. */
    <T> IdProvider<T> getProviderByType(IdType<T> type);
}
