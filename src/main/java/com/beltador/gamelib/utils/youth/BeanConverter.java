/*
 * Maps a login-service YouthMsg onto the older YouthResult bean. Only msg and loginban are copied,
 * and ret is always 0.
 */
package com.beltador.gamelib.utils.youth;

import com.beltador.gamelib.model.bean.result.YouthResult;
import com.dalmeto.bfflogin.api.bean.YouthMsg;

public class BeanConverter {
    public static YouthResult convertYouthToOld(YouthMsg youthMsg) {
        YouthResult result = new YouthResult();
        result.setRet(0);
        result.setMsg(youthMsg.getMsg());
        result.setLoginban(youthMsg.getLoginban());
        return result;
    }
}
