/*
 * Supplies the ACTIVITY_ID value from DeviceManager's device info as a string field; get() simply
 * forwards to the static getId().
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @pgm.desc 活动id
 */
@Deprecated
@Since("2.0.3")
public class ActivityIdProvider extends FieldProvider.Provider<String> {

    public static String getId() {
        // Each call asks the device info afresh; no value is held in this class.
        return DeviceManager.getDeviceInfo().getIdByType(IdType.ACTIVITY_ID);
    }

    @Override
    public String get() {
        return getId();
    }

}
