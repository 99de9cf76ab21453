/*
 * Supplies the SEQ_ID value from DeviceManager's device info as an Integer field; get() forwards
 * to getId().
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @pgm.desc seq_id
 */
@Deprecated
@Since("2.0.7")
public class SeqId extends FieldProvider.Provider<Integer> {

    public static int getId() {
        // The lookup result is unboxed to int here, and get() boxes it back to Integer.
        return DeviceManager.getDeviceInfo().getIdByType(IdType.SEQ_ID);
    }

    @Override
    public Integer get() {
        return getId();
    }
}
