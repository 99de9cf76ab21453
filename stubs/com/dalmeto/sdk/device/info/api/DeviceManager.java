/* Stand-in for the device-ID SDK (not available here): computes ids from what the device gives. */
package com.dalmeto.sdk.device.info.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.provider.IdProvider;
import com.dalmeto.sdk.device.info.api.provider.IdType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

public final class DeviceManager {

    private static final String TAG = "DeviceManager";
    private static final String PREFS_NAME = "device_info";

    private static volatile Context appContext;
    private static volatile Map<IdType<?>, Object> packageIds = new HashMap<>();

    private static final String SESSION_ID = UUID.randomUUID().toString();
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static String androidId;
    private static String firstActiveRequestId;

    private static final DeviceInfo DEVICE_INFO = new DeviceInfo();

    private DeviceManager() {
    }

    /** Keeps the application context and the ids that the game's package carries. */
    public static void init(Context context, Map<IdType<?>, Object> ids) {
        appContext = context.getApplicationContext();
        packageIds = ids == null ? new HashMap<>() : new HashMap<>(ids);
        Log.i(TAG, "init with package ids " + packageIds.keySet());
    }

    /** One shared instance; works before init. */
    public static IDeviceInfo getDeviceInfo() {
        return DEVICE_INFO;
    }

    private static boolean hasContext() {
        return appContext != null;
    }

    private static SharedPreferences prefs() {
        Context context = appContext;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static synchronized String androidId() {
        Context context = appContext;
        if (androidId == null && context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    private static String appsFlyerId() {
        Context context = appContext;
        return context == null ? null : AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    private static String packTime() {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.lastUpdateTime);
        } catch (Exception e) {
            Log.w(TAG, "no package info", e);
            return null;
        }
    }

    /** The first non-null value seen of {@code base}, kept in the preferences under {@code type}'s name. */
    private static synchronized String firstInstall(IdType<String> type, IdType<String> base) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return null;
        }
        String stored = prefs.getString(type.name, null);
        if (stored == null) {
            String value = DEVICE_INFO.getIdByType(base);
            if (value != null) {
                prefs.edit().putString(type.name, value).apply();
                stored = value;
            }
        }
        return stored;
    }

    /** One UUID made on first read, kept in the preferences (in memory only until there is a context). */
    private static synchronized String firstActiveRequestId() {
        String key = IdType.FIRST_ACTIVE_REQUEST_ID.name;
        SharedPreferences prefs = prefs();
        String stored = prefs == null ? null : prefs.getString(key, null);
        if (stored != null) {
            firstActiveRequestId = stored;
        }
        if (firstActiveRequestId == null) {
            firstActiveRequestId = UUID.randomUUID().toString();
        }
        if (prefs != null && stored == null) {
            prefs.edit().putString(key, firstActiveRequestId).apply();
        }
        return firstActiveRequestId;
    }

    private static final class Provider<T> implements IdProvider<T> {

        private final BooleanSupplier env;
        private final Supplier<T> value;
        private final boolean newOnEachRead;

        Provider(BooleanSupplier env, Supplier<T> value, boolean newOnEachRead) {
            this.env = env;
            this.value = value;
            this.newOnEachRead = newOnEachRead;
        }

        @Override
        public boolean hasEnv() {
            return env.getAsBoolean();
        }

        @Override
        public void initialize() {
            // Ids made anew on each read have nothing to cache; reading would only use one up.
            if (!newOnEachRead) {
                value.get();
            }
        }

        @Override
        public T get() {
            return value.get();
        }
    }

    private static final class DeviceInfo implements IDeviceInfo {

        private final Map<IdType<?>, IdProvider<?>> providers = new HashMap<>();

        DeviceInfo() {
            put(IdType.DEVICE_ID, DeviceManager::hasContext, DeviceManager::androidId);
            put(IdType.REQUEST_ID, () -> true, () -> UUID.randomUUID().toString(), true);
            put(IdType.SESSION_ID, () -> true, () -> SESSION_ID);
            put(IdType.SEQ_ID, () -> true, SEQ::incrementAndGet, true);
            put(IdType.FIRST_ACTIVE_REQUEST_ID, () -> true, DeviceManager::firstActiveRequestId);
            put(IdType.APPSFLYER_ID, DeviceManager::hasContext, DeviceManager::appsFlyerId);
            put(IdType.PACK_TIME, DeviceManager::hasContext, DeviceManager::packTime);

            absent(IdType.GAID);
            absent(IdType.OAID);
            absent(IdType.FIREBASE_ID);
            absent(IdType.PUSH_ID);

            channel(IdType.CHANNEL_ID);
            channel(IdType.SUB_PLAT_ID);
            channel(IdType.BOX_ID);
            channel(IdType.AD_SUB_CHANNEL_ID);
            channel(IdType.ACTIVITY_ID);
            channel(IdType.AD_ID);
            channel(IdType.BFF_APP_ID);
            channel(IdType.CAMP_ID);
            channel(IdType.DOID);
            channel(IdType.PUID);

            firstInstall(IdType.FIRST_INS_ANDROID_ID, IdType.DEVICE_ID);
            firstInstall(IdType.FIRST_INS_APPSFLYER_ID, IdType.APPSFLYER_ID);
            firstInstall(IdType.FIRST_INS_BOX_ID, IdType.BOX_ID);
            firstInstall(IdType.FIRST_INS_GAID, IdType.GAID);
            firstInstall(IdType.FIRST_INS_OAID, IdType.OAID);
            firstInstall(IdType.FIRST_INS_FIREBASE_ID, IdType.FIREBASE_ID);
        }

        private <T> void put(IdType<T> type, BooleanSupplier env, Supplier<T> value) {
            put(type, env, value, false);
        }

        private <T> void put(IdType<T> type, BooleanSupplier env, Supplier<T> value, boolean newOnEachRead) {
            providers.put(type, new Provider<>(env, value, newOnEachRead));
        }

        private <T> void absent(IdType<T> type) {
            put(type, () -> false, () -> null);
        }

        @SuppressWarnings("unchecked")
        private <T> void channel(IdType<T> type) {
            put(type, () -> packageIds.get(type) != null, () -> (T) packageIds.get(type));
        }

        private void firstInstall(IdType<String> type, IdType<String> base) {
            put(type, () -> getProviderByType(base).hasEnv(), () -> DeviceManager.firstInstall(type, base));
        }

        @Override
        public <T> T getIdByType(IdType<T> type) {
            return getProviderByType(type).get();
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> IdProvider<T> getProviderByType(IdType<T> type) {
            IdProvider<?> provider = providers.get(type);
            if (provider == null) {
                return new Provider<>(() -> false, () -> null, false);
            }
            return (IdProvider<T>) provider;
        }
    }
}
