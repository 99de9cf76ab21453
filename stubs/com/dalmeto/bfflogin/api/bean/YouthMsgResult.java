/* Stand-in for the sign-in and anti-addiction service (its server cannot be had): works in memory, sends nothing. */
package com.dalmeto.bfflogin.api.bean;

public class YouthMsgResult {

    private final YouthMsg youthMsg;

    public YouthMsgResult(YouthMsg youthMsg) {
        this.youthMsg = youthMsg;
    }

    public YouthMsg getYouthMsg() {
        return youthMsg;
    }
}
