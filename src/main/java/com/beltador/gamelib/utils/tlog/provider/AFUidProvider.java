/*
 * Exposes the APPSFLYER_ID value from DeviceManager's device info as a string field; get() and
 * getUid() share one lookup.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

@Deprecated
public class AFUidProvider extends FieldProvider.Provider<String> {

    public static String getUid() {
        // Nothing is cached here, so each call reflects whatever the device info currently holds
        // for this id type.
        return DeviceManager.getDeviceInfo().getIdByType(IdType.APPSFLYER_ID);
    }

    @Since("1.9.9")
    public static boolean hasEnv() {
        // Goes through getProviderByType rather than getIdByType, so the answer comes from the
        // provider object for APPSFLYER_ID, not from its current value.
        return DeviceManager.getDeviceInfo().getProviderByType(IdType.APPSFLYER_ID).hasEnv();
    }

    /**
     * #init<br>
     * <p>
     * 无影响{@link #getUid()}
     */
    @Since("1.9.9")
    public static void init() {

    }

    @Override
    public String get() {
        return getUid();
    }
}
