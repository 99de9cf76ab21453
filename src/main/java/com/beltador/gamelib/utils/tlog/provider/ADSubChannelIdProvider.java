/*
 * Supplies the AD_SUB_CHANNEL_ID value as a string field for logging, fetched from DeviceManager's
 * device info.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @pgm.desc 子渠道id
 */
@Deprecated
public class ADSubChannelIdProvider extends FieldProvider.Provider<String> {
    public static String getId() {
        // Looks the id up again on every call; this class caches nothing, so get() and getId()
        // always agree.
        return DeviceManager.getDeviceInfo().getIdByType(IdType.AD_SUB_CHANNEL_ID);
    }

    @Override
    public String get() {
        return getId();
    }
}
