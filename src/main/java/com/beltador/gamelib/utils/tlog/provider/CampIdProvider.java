/*
 * Supplies the CAMP_ID value from DeviceManager's device info as a string field; get() forwards to
 * getId().
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

@Deprecated
public class CampIdProvider extends FieldProvider.Provider<String> {
    /**
     * Synchronized on the class, so concurrent lookups through this method run one at a time.
     */
    public static synchronized String getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.CAMP_ID);
    }

    @Override
    public String get() {
        return getId();
    }
}
