/* Stand-in for the sign-in and anti-addiction service (its server cannot be had): works in memory, sends nothing. */
package com.dalmeto.bfflogin.api;

import android.util.Log;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.YouthMsg;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

import java.util.concurrent.ConcurrentHashMap;

public class AntiAddictionService {

    private static final String TAG = "AntiAddiction";

    private final UserService userService;
    private final ConcurrentHashMap<String, Long> onlineTotals = new ConcurrentHashMap<>();

    AntiAddictionService(UserService userService) {
        this.userService = userService;
    }

    /** Adds the reported seconds to the player's total and answers that total. */
    public BaseResult<YouthMsgResult> reportOnline(String nid, String token, long seconds,
                                                   boolean isLogout, String region) {
        if (!userService.isValid(nid, token)) {
            return new BaseResult<>(401, "invalid token", null);
        }
        long total = onlineTotals.merge(nid, seconds, Long::sum);
        Log.i(TAG, "reportOnline nid=" + nid + " seconds=" + seconds + " total=" + total
                + " logout=" + isLogout + " region=" + region);
        YouthMsg msg = new YouthMsg("online " + total + "s", 0, total);
        return new BaseResult<>(0, "ok", new YouthMsgResult(msg));
    }
}
