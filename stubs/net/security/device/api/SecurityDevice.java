/* Stand-in for the device-risk SDK (not available here): makes a random session token on init. */
package net.security.device.api;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class SecurityDevice {

    private static final String TAG = "SecurityDevice";
    private static final int CODE_SUCCESS = 10000;
    private static final int CODE_FAILURE = 10001;
    private static final SecurityDevice INSTANCE = new SecurityDevice();

    private volatile String token;

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    /** On a new background thread, makes a session token and reports the result to the listener. */
    public void init(Context context, String appKey, SecurityInitListener listener) {
        new Thread(() -> {
            int code;
            if (context == null || appKey == null || appKey.isEmpty()) {
                code = CODE_FAILURE;
            } else {
                token = UUID.randomUUID().toString().replace("-", "");
                code = CODE_SUCCESS;
            }
            Log.i(TAG, "init finished: " + code);
            if (listener != null) {
                listener.onInitFinish(code);
            }
        }, "SecurityDevice-init").start();
    }

    /** Null before a successful init. */
    public SecuritySession getSession() {
        String current = token;
        return current == null ? null : new SecuritySession(CODE_SUCCESS, current);
    }
}
