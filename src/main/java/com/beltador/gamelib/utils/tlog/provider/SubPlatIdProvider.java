/*
 * Supplies the SUB_PLAT_ID value from DeviceManager's device info as an Integer field; get()
 * forwards to getId().
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.content.Context;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @pgm.desc pid
 */
@Deprecated
public class SubPlatIdProvider extends FieldProvider.Provider<Integer> {

    /**
     * Synchronized on the class and returns the boxed value.
     */
    public static synchronized Integer getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.SUB_PLAT_ID);
    }

    /**
     * @deprecated 使用{@link #getId()}替换
     */
    public static int readSubPlatId(final Context context) {
        // The context argument is not used; this reads the same SUB_PLAT_ID and unboxes it to int,
        // unlike getId(), which keeps it boxed.
        return DeviceManager.getDeviceInfo().getIdByType(IdType.SUB_PLAT_ID);
    }

    @Override
    public Integer get() {
        return getId();
    }
}
