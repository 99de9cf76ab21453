/* Stand-in for the sign-in and anti-addiction service (its server cannot be had): works in memory, sends nothing. */
package com.dalmeto.bfflogin.api.bean;

public class LoginResult {

    private final String nid;
    private final String token;
    /** Seconds between two online reports. */
    private final long youthReportInterval;
    private final boolean youthSwitch;

    public LoginResult(String nid, String token, long youthReportInterval, boolean youthSwitch) {
        this.nid = nid;
        this.token = token;
        this.youthReportInterval = youthReportInterval;
        this.youthSwitch = youthSwitch;
    }

    public String getNid() {
        return nid;
    }

    public String getToken() {
        return token;
    }

    /** Seconds between two online reports. */
    public long getYouthReportInterval() {
        return youthReportInterval;
    }

    public boolean isYouthSwitch() {
        return youthSwitch;
    }
}
