/*
 * Passes through RequestId's request id for the first active event.
 */
package com.beltador.gamelib.utils.tlog;

import com.beltador.gamelib.utils.tlog.provider.RequestId;

public class TLogLazy {
    public static String getFirstActiveRequestId() {
        return RequestId.getFirstActiveEventRequestId();
    }
}
