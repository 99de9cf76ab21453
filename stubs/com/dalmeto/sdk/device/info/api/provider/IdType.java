/* Stand-in for the device-ID SDK (not available here): the kinds of ids it can give. */
package com.dalmeto.sdk.device.info.api.provider;

/**
 * A kind of id; {@code T} is the type of its value.
 */
public final class IdType<T> {

    public static final IdType<String> DEVICE_ID = new IdType<>("DEVICE_ID");
    public static final IdType<String> FIRST_INS_ANDROID_ID = new IdType<>("FIRST_INS_ANDROID_ID");
    public static final IdType<String> REQUEST_ID = new IdType<>("REQUEST_ID");
    public static final IdType<String> SESSION_ID = new IdType<>("SESSION_ID");
    public static final IdType<Integer> SEQ_ID = new IdType<>("SEQ_ID");
    public static final IdType<String> FIRST_ACTIVE_REQUEST_ID = new IdType<>("FIRST_ACTIVE_REQUEST_ID");
    public static final IdType<String> APPSFLYER_ID = new IdType<>("APPSFLYER_ID");
    public static final IdType<String> FIRST_INS_APPSFLYER_ID = new IdType<>("FIRST_INS_APPSFLYER_ID");
    public static final IdType<String> GAID = new IdType<>("GAID");
    public static final IdType<String> FIRST_INS_GAID = new IdType<>("FIRST_INS_GAID");
    public static final IdType<String> OAID = new IdType<>("OAID");
    public static final IdType<String> FIRST_INS_OAID = new IdType<>("FIRST_INS_OAID");
    public static final IdType<String> FIREBASE_ID = new IdType<>("FIREBASE_ID");
    public static final IdType<String> FIRST_INS_FIREBASE_ID = new IdType<>("FIRST_INS_FIREBASE_ID");
    public static final IdType<String> PUSH_ID = new IdType<>("PUSH_ID");
    public static final IdType<String> BOX_ID = new IdType<>("BOX_ID");
    public static final IdType<String> FIRST_INS_BOX_ID = new IdType<>("FIRST_INS_BOX_ID");
    public static final IdType<String> CHANNEL_ID = new IdType<>("CHANNEL_ID");
    public static final IdType<Integer> SUB_PLAT_ID = new IdType<>("SUB_PLAT_ID");
    public static final IdType<String> AD_SUB_CHANNEL_ID = new IdType<>("AD_SUB_CHANNEL_ID");
    public static final IdType<String> ACTIVITY_ID = new IdType<>("ACTIVITY_ID");
    public static final IdType<String> AD_ID = new IdType<>("AD_ID");
    public static final IdType<String> BFF_APP_ID = new IdType<>("BFF_APP_ID");
    public static final IdType<String> CAMP_ID = new IdType<>("CAMP_ID");
    public static final IdType<String> DOID = new IdType<>("DOID");
    public static final IdType<String> PUID = new IdType<>("PUID");
    public static final IdType<String> PACK_TIME = new IdType<>("PACK_TIME");

    public final String name;

    private IdType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
