/*
 * Supplies the AD_ID value from DeviceManager's device info as a string field; get() forwards to
 * getAid(), which looks it up on every call.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

@Deprecated
public class AidProvider extends FieldProvider.Provider<String> {

    public static String getAid() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.AD_ID);
    }

    @Override
    public String get() {
        return getAid();
    }
}
