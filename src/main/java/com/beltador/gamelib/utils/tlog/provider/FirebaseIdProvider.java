/*
 * Exposes the FIREBASE_ID value from DeviceManager's device info as a string field, plus a
 * provider-level hasEnv() check.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

@Deprecated
public class FirebaseIdProvider extends FieldProvider.Provider<String> {

    /**
     * Synchronized on the class, so concurrent reads through this method are serialized; get()
     * goes through it too.
     */
    public static synchronized String getUid() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.FIREBASE_ID);
    }

    @Since("1.9.9")
    public static boolean hasEnv() {
        // Asks the FIREBASE_ID provider object, not the id value, and is not synchronized.
        return DeviceManager.getDeviceInfo().getProviderByType(IdType.FIREBASE_ID).hasEnv();
    }

    /**
     * #init
     *
     * <p>
     * 没有影响{@link #getUid()}
     */
    @Since("1.9.9")
    public static void init() {

    }

    @Override
    public String get() {
        return getUid();
    }
}
