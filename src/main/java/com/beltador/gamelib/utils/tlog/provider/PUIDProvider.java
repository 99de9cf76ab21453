/*
 * Supplies the PUID value from DeviceManager's device info as a string field; get() forwards to
 * getId().
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

@Deprecated
public class PUIDProvider extends FieldProvider.Provider<String> {

    public static String getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.PUID);
    }

    /**
     * Empty, so calling it changes nothing about later lookups.
     */
    public static void init() {

    }

    @Override
    public String get() {
        return getId();
    }
}
