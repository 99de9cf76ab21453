/*
 * Supplies the CHANNEL_ID value from DeviceManager's device info as a string field; get() forwards
 * to getId().
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @pgm.desc 渠道id
 */
@Deprecated
public class ChannelIdProvider extends FieldProvider.Provider<String> {
    /**
     * Synchronized on the class, so concurrent lookups through this method run one at a time; each
     * call reads the device info afresh.
     */
    public static synchronized String getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.CHANNEL_ID);
    }

    @Override
    public String get() {
        return getId();
    }
}
