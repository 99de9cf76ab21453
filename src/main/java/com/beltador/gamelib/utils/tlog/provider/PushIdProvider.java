/*
 * Supplies the PUSH_ID value from DeviceManager's device info as a string field; get() forwards to
 * getPushToken(), which reads it each call.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * push_token
 */
@Deprecated
public class PushIdProvider extends FieldProvider.Provider<String> {
    public static String getPushToken() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.PUSH_ID);
    }


    @Override
    public String get() {
        return getPushToken();
    }
}
