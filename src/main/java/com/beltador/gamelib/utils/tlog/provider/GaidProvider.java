/*
 * Exposes the GAID value from DeviceManager's device info as a string field; get() and getGaid()
 * share one lookup.
 */
package com.beltador.gamelib.utils.tlog.provider;

import androidx.annotation.WorkerThread;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

@Deprecated
public class GaidProvider extends FieldProvider.Provider<String> {

    /**
     * Marked for worker threads, so lint flags calls from the main thread; get() calls it too and
     * inherits that expectation.
     */
    @WorkerThread
    public static String getGaid() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.GAID);
    }


    public static synchronized boolean hasEnv() {
        return DeviceManager.getDeviceInfo().getProviderByType(IdType.GAID).hasEnv();
    }

    /**
     * Does nothing, so calling it has no effect on later lookups.
     */
    public static void init() {

    }

    @Override
    public String get() {
        return getGaid();
    }
}
