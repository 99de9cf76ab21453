/*
 * Helpers over a YouthResult's ret. A null result counts as an error and never has the same code,
 * and error overwrites the given result in place and returns it.
 */
package com.beltador.gamelib.utils;

import com.beltador.gamelib.model.bean.result.YouthResult;

public class Results {
    /**
     * Marks the result failed (ret -1) with the throwable's message.
     */
    public static <T extends YouthResult> T error(T result, Throwable e) {
        result.setRet(-1);
        result.setMsg(e.getMessage());
        return result;
    }

    public static boolean isSuccess(YouthResult result) {
        return result != null && result.getRet() == 0;
    }

    public static boolean isError(YouthResult result) {
        return !isSuccess(result);
    }

    public static boolean hasSameCode(YouthResult result, int code) {
        return result != null && result.getRet() == code;
    }
}
