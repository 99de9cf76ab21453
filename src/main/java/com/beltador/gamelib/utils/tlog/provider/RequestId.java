/*
 * Reads request ids from DeviceManager's device info: get() returns the REQUEST_ID lookup, and a
 * separate getter returns the first-active one.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

@Deprecated
public class RequestId extends FieldProvider.Provider<String> {

    /**
     * Uses the FIRST_ACTIVE_REQUEST_ID type, which get() never reads.
     */
    public static String getFirstActiveEventRequestId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.FIRST_ACTIVE_REQUEST_ID);
    }

    /**
     * @pgm.desc 新request_id
     */
    public static String newId() {
        // Nothing here generates or stores an id; each call simply returns the REQUEST_ID lookup.
        return DeviceManager.getDeviceInfo().getIdByType(IdType.REQUEST_ID);
    }

    @Override
    public String get() {
        return newId();
    }
}
