/* Stand-in for the event tracker SDK (its server cannot be had): logs each event, sends nothing. */
package com.dalmeto.android.echotracker.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dalmeto.android.echotracker.api.params.LegacyParams;
import com.dalmeto.android.echotracker.api.params.TrackParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class EchoTracker {

    private static final String TAG = "EchoTracker";
    private static final EchoTracker INSTANCE = new EchoTracker();

    private volatile Context context;

    private EchoTracker() {
    }

    public static EchoTracker getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context; a second call is ignored. */
    public synchronized void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    public void track(String name, TrackParams params) {
        Log.i(TAG, "track " + name
                + " encryption=" + params.isEncryption()
                + " type=" + params.getEventType()
                + " properties=" + params.getProperties());
    }

    public void trackLegacy(String name, LegacyParams params) {
        Log.i(TAG, "legacy " + name
                + " type=" + params.getEventType()
                + " headers=" + params.getHeaders()
                + " properties=" + params.getProperties());
    }

    /** Returns the common properties merged with the event's own; event keys win. */
    public JSONObject getProperties(JSONObject eventProperties) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("platform", "android");
        result.put("brand", Build.BRAND);
        result.put("model", Build.MODEL);
        result.put("osversion", Build.VERSION.RELEASE);
        Context ctx = context;
        if (ctx != null) {
            result.put("package", ctx.getPackageName());
        }
        if (eventProperties != null) {
            Iterator<String> keys = eventProperties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, eventProperties.get(key));
            }
        }
        return result;
    }
}
