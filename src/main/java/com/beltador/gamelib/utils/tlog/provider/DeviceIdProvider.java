/*
 * Supplies the DEVICE_ID value from DeviceManager's device info as a string field; TlogPersistent
 * also reads it to fill its first-install device id.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

@Deprecated
public class DeviceIdProvider extends FieldProvider.Provider<String> {

    public static String getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.DEVICE_ID);
    }

    @Since("1.9.9")
    public static synchronized void init() {
        // Unlike the empty init() methods of sibling providers, this one actually calls
        // initialize() on the DEVICE_ID provider; the class lock keeps concurrent calls from
        // overlapping.
        DeviceManager.getDeviceInfo().getProviderByType(IdType.DEVICE_ID).initialize();
    }

    @Override
    public String get() {
        return getId();
    }
}
