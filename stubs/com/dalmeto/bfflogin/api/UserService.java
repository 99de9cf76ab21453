/* Stand-in for the sign-in and anti-addiction service (its server cannot be had): works in memory, sends nothing. */
package com.dalmeto.bfflogin.api;

import com.dalmeto.bfflogin.api.bean.LoginResult;

import java.util.UUID;

public class UserService {

    private LoginResult loginInfo;

    /** Signs the player in with a new random token and keeps it as the current login. */
    public synchronized LoginResult signIn(String nid, boolean youthSwitch, long youthReportInterval) {
        String token = UUID.randomUUID().toString();
        loginInfo = new LoginResult(nid, token, youthReportInterval, youthSwitch);
        return loginInfo;
    }

    public synchronized void signOut() {
        loginInfo = null;
    }

    /** The current login, or null until signed in. */
    public synchronized LoginResult getLoginInfo() {
        return loginInfo;
    }

    /** True when a login with this nid and token is current. */
    synchronized boolean isValid(String nid, String token) {
        return loginInfo != null
                && loginInfo.getNid() != null
                && loginInfo.getNid().equals(nid)
                && loginInfo.getToken().equals(token);
    }
}
