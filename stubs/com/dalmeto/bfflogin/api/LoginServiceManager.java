/* Stand-in for the sign-in and anti-addiction service (its server cannot be had): works in memory, sends nothing. */
package com.dalmeto.bfflogin.api;

public class LoginServiceManager {

    private static final UserService USER_SERVICE = new UserService();
    private static final AntiAddictionService ANTI_ADDICTION_SERVICE =
            new AntiAddictionService(USER_SERVICE);

    private LoginServiceManager() {
    }

    public static UserService getUserService() {
        return USER_SERVICE;
    }

    public static AntiAddictionService getAntiAddictionService() {
        return ANTI_ADDICTION_SERVICE;
    }
}
