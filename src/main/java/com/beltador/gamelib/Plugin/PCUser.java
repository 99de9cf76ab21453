/*
 * Gives the game the signed-in player's nid and builds the online-time report for the
 * anti-addiction service. Both read the current login from LoginServiceManager's user service. The
 * report is wrapped in an RxJava Flowable, and its answer is turned into the YouthResult shape
 * that the rest of the SDK checks through Results.
 */
package com.beltador.gamelib.Plugin;

import com.beltador.gamelib.PCSDK;
import com.beltador.gamelib.model.bean.result.YouthResult;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.youth.BeanConverter;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

import io.reactivex.Flowable;

public class PCUser {
    private static final PCUser INSTANCE = new PCUser();

    public static PCUser getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in nid, or "".
     */
    public String getNid() {
        LoginResult login = LoginServiceManager.getUserService().getLoginInfo();
        // A missing login and a login without a nid both give "", so callers never get null.
        return login == null || login.getNid() == null ? "" : login.getNid();
    }

    /**
     * Reports the online seconds to the anti-addiction service when subscribed; a youth message
     * becomes a successful result, any other answer keeps the service's code and info.
     */
    public Flowable<YouthResult> createDurationReport(long seconds) {
        // fromCallable is lazy: nothing is sent until a subscriber arrives, and each new
        // subscription sends the report again.
        return Flowable.fromCallable(() -> {
            LoginResult login = LoginServiceManager.getUserService().getLoginInfo();
            // The exception reaches the subscriber's onError instead of producing a result.
            if (login == null) throw new IllegalStateException("not signed in");
            BaseResult<YouthMsgResult> answer = LoginServiceManager.getAntiAddictionService().reportOnline(
                    login.getNid(), login.getToken(), seconds, GameUtil.isLogout(), PCSDK.getInstance().getAssembledRegion());
            // Only code 0 with a youth message is converted. Code 0 with no data gives ret 0 and
            // the service's info as msg, and code 5 gives ret 5 with that info.
            if (answer.getCode() == 0 && answer.getData() != null && answer.getData().getYouthMsg() != null) {
                return BeanConverter.convertYouthToOld(answer.getData().getYouthMsg());
            }
            YouthResult result = new YouthResult();
            result.setRet(answer.getCode());
            result.setMsg(answer.getInfo());
            return result;
        });
    }
}
