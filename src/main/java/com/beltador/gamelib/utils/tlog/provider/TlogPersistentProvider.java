/*
 * Builds a snapshot of first-install ids from DeviceManager's device info without touching
 * storage. Each getData() call creates a new Data and fills six ids through chained setters that
 * return the same object. The CAID field is never set there, so it stays null unless a caller sets
 * it. Data.getInstance() returns a separate shared static instance that nothing in this file
 * fills.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.provider.IdType;

@Deprecated
@Since("2.0.3")
public class TlogPersistentProvider extends FieldProvider.Provider<TlogPersistentProvider.Data> {

    /**
     * Six lookups, one per first-install id type, each stored by a setter that returns this so the
     * calls chain; no result is cached between calls.
     */
    public static Data getData() {
        final IDeviceInfo info = DeviceManager.getDeviceInfo();
        return new Data()
                .setFirstInsBoxID2(info.getIdByType(IdType.FIRST_INS_BOX_ID))
                .setFirstInsAFID(info.getIdByType(IdType.FIRST_INS_APPSFLYER_ID))
                .setFirstInsAndroidID(info.getIdByType(IdType.FIRST_INS_ANDROID_ID))
                .setFirstInsGaid(info.getIdByType(IdType.FIRST_INS_GAID))
                .setFirstInsOaid(info.getIdByType(IdType.FIRST_INS_OAID))
                .setFirstInsFirebaseID(info.getIdByType(IdType.FIRST_INS_FIREBASE_ID));
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void registeridDispatcher() {

    }

    @Override
    public Data get() {
        return getData();
    }

    /**
     * JSON field names match the setters, so a serialized snapshot uses keys such as firstInsGaid.
     */
    public static class Data {
        /**
         * Shared instance returned by getInstance(); getData() never uses it, so its fields stay
         * null unless a caller sets them.
         */
        private static final Data DATA = new Data();
        @JSONField(name = "firstInsBoxID2")
        private String firstInsBoxID2;
        @JSONField(name = "firstInsAFID")
        private String firstInsAFID;
        @JSONField(name = "firstInsAndroidID")
        private String firstInsAndroidID;
        @JSONField(name = "firstInsGaid")
        private String firstInsGaid;
        @JSONField(name = "firstInsOaid")
        private String firstInsOaid;
        @JSONField(name = "firstInsFirebaseID")
        private String firstInsFirebaseID;
        /**
         * getData() performs no lookup for this field, so it is null in every snapshot getData()
         * builds.
         */
        @JSONField(name = "firstInsCAID")
        private String firstInsCAID;

        /**
         * Always returns the same static object, not the snapshot getData() builds.
         */
        public static Data getInstance() {
            return DATA;
        }

        public String getFirstInsAFID() {
            return this.firstInsAFID;
        }

        public String getFirstInsAndroidID() {
            return firstInsAndroidID;
        }

        public String getFirstInsBoxID2() {
            return this.firstInsBoxID2;
        }

        public String getFirstInsCAID() {
            return firstInsCAID;
        }

        public String getFirstInsFirebaseID() {
            return firstInsFirebaseID;
        }

        public String getFirstInsGaid() {
            return firstInsGaid;
        }

        public String getFirstInsOaid() {
            return firstInsOaid;
        }

        /**
         * Every setter assigns its field and returns this, which allows the chained calls in
         * getData().
         */
        public Data setFirstInsAFID(String firstInsAFID) {
            this.firstInsAFID = firstInsAFID;
            return this;
        }

        public Data setFirstInsAndroidID(String firstInsAndroidID) {
            this.firstInsAndroidID = firstInsAndroidID;
            return this;
        }

        public Data setFirstInsBoxID2(String firstInsBoxID2) {
            this.firstInsBoxID2 = firstInsBoxID2;
            return this;
        }

        public Data setFirstInsCAID(String firstInsCAID) {
            this.firstInsCAID = firstInsCAID;
            return this;
        }

        public Data setFirstInsFirebaseID(String firstInsFirebaseID) {
            this.firstInsFirebaseID = firstInsFirebaseID;
            return this;
        }

        public Data setFirstInsGaid(String firstInsGaid) {
            this.firstInsGaid = firstInsGaid;
            return this;
        }

        public Data setFirstInsOaid(String firstInsOaid) {
            this.firstInsOaid = firstInsOaid;
            return this;
        }
    }
}
