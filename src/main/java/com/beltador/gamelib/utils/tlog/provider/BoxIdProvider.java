/*
 * Supplies the BOX_ID value from DeviceManager's device info as a string field, with a
 * provider-level hasEnv() check and a prefix test for box ids.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.text.TextUtils;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

@Deprecated
public class BoxIdProvider extends FieldProvider.Provider<String> {
    public static String getId() {
        // Adds no waiting or initialization step; it returns exactly what getIdImmediately()
        // reads.
        return getIdImmediately();
    }

    @Since("1.9.9")
    public static String getIdImmediately() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.BOX_ID);
    }

    public static boolean hasEnv() {
        // Asks the BOX_ID provider object itself, not the id value.
        return DeviceManager.getDeviceInfo().getProviderByType(IdType.BOX_ID).hasEnv();
    }

    /**
     * #init<br>
     * <p>
     * 未影响{@link #getId()}
     */
    @Since("1.9.9")
    public static void init() {

    }

    /**
     * @noinspection BooleanMethodIsAlwaysInverted
     */
    public static boolean isBoxId(String s) {
        // True only for a non-empty string whose first character is 'b' or 'B': "b01" gives true,
        // "x01" gives false, and null or "" give false without calling charAt.
        return !TextUtils.isEmpty(s) && (s.charAt(0) == 'b' || s.charAt(0) == 'B');
    }

    @Override
    public String get() {
        return getId();
    }
}
