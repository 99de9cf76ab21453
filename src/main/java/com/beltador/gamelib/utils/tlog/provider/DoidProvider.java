/*
 * Supplies the DOID value from DeviceManager's device info as a string field; get() forwards to
 * getId(), which looks it up on every call.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

@Deprecated
public class DoidProvider extends FieldProvider.Provider<String> {

    public static String getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.DOID);
    }

    @Override
    public String get() {
        return getId();
    }

}
