/*
 * Plain bean with ret, msg and loginban. PCUser fills it from the anti-addiction answer and
 * Results reads ret; new instances start at ret 0, msg null and loginban 0.
 */
package com.beltador.gamelib.model.bean.result;

/**
 * Anti-addiction answer sent to Unity; ret 0 is success.
 */
public class YouthResult {
    private int ret;
    private String msg;
    private int loginban;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getLoginban() {
        return loginban;
    }

    public void setLoginban(int loginban) {
        this.loginban = loginban;
    }
}
