/*
 * Exposes the OAID value from DeviceManager's device info as a string field, plus a provider-level
 * hasEnv() check and an id validity test.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

@Deprecated
public class OaidProvider extends FieldProvider.Provider<String> {

    public static String getOaid() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.OAID);
    }

    @Since("1.9.9")
    public static boolean hasEnv() {
        return DeviceManager.getDeviceInfo().getProviderByType(IdType.OAID).hasEnv();
    }

    public static void init() {

    }

    public static boolean isEffectiveId(String oaid){
        // Delegates to the shared check in FieldProvider.Provider, the same one TlogPersistent
        // uses to decide whether a stored id must be fetched again.
        return FieldProvider.Provider.isEffectiveId(oaid);
    }

    @Override
    public String get() {
        return getOaid();
    }

}
