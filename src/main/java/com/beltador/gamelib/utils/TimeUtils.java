/*
 * Formats a millisecond time for TLog through TLogUtil.formatTime.
 */
package com.beltador.gamelib.utils;

import com.beltador.gamelib.utils.tlog.TLogUtil;

public class TimeUtils {
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTLogSendTime(long millis) {
        return TLogUtil.formatTime(millis);
    }
}
