/*
 * Supplies the SESSION_ID value from DeviceManager's device info as a string field; get() forwards
 * to getId(), which reads it each call.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @pgm.desc session_id
 */
@Deprecated
public class SessionIdProvider extends FieldProvider.Provider<String> {
    public static String getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.SESSION_ID);
    }

    @Override
    public String get() {
        return getId();
    }
}
