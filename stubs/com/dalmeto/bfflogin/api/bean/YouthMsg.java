/* Stand-in for the sign-in and anti-addiction service (its server cannot be had): works in memory, sends nothing. */
package com.dalmeto.bfflogin.api.bean;

public class YouthMsg {

    private final String msg;
    private final int loginban;
    private final long onlineSeconds;

    public YouthMsg(String msg, int loginban, long onlineSeconds) {
        this.msg = msg;
        this.loginban = loginban;
        this.onlineSeconds = onlineSeconds;
    }

    public String getMsg() {
        return msg;
    }

    public int getLoginban() {
        return loginban;
    }

    public long getOnlineSeconds() {
        return onlineSeconds;
    }
}
