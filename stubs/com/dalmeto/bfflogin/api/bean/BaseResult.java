/* Stand-in for the sign-in and anti-addiction service (its server cannot be had): works in memory, sends nothing. */
package com.dalmeto.bfflogin.api.bean;

public class BaseResult<T> {

    private final int code;
    private final String info;
    private final T data;

    public BaseResult(int code, String info, T data) {
        this.code = code;
        this.info = info;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
