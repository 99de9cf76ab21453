/*
 * Test harness for starting the SDK. start fixes the Android ID and stores the init JSON in a
 * static field for onCreate to read. It then drives GameActivity through Robolectric's setup. logs
 * reads ShadowLog output, and await polls a condition until a timeout.
 */
package com.beltador.gamelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.beltador.gamelib.xsdk.PSDKActivityCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the SDK as a game does: its activity calls init and forwards its lifecycle.
 */
public class TestSdk {
    public static final String ANDROID_ID = "a1b2c3d4e5f60718";
    public static final String PARAMS = "{\"appId\":1001,\"appKey\":\"k1\",\"channel\":\"gp\",\"subPlatId\":7,\"region\":\"SG\"}";
    /**
     * Static because Robolectric constructs the activity itself, so start has to set this before
     * building the activity.
     */
    static String params;

    public static class GameActivity extends Activity {
        final PSDKActivityCallback callback = new PSDKActivityCallback();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PCSDK.getInstance().init(this, params);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // The callback runs after super.onStart but before super.onStop, so both times it sees
            // an activity that is already or still started.
            callback.onStart(this);
        }

        @Override
        protected void onStop() {
            callback.onStop(this);
            super.onStop();
        }
    }

    public static GameActivity start(String initParams, Intent launch) {
        // Set before the activity is built, so a read of ANDROID_ID during init returns this fixed
        // value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        params = initParams;
        // setup() runs create, start, postCreate, resume and visible, so both init and the
        // forwarded onStart have run when this returns.
        return Robolectric.buildActivity(GameActivity.class, launch).setup().get();
    }

    public static GameActivity start() {
        return start(PARAMS, null);
    }

    /**
     * The messages logged under tag.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static void await(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            // The clock is checked only after a failed call, so a condition that is true at once
            // passes even with timeout 0. Polling every 50 ms, a 3000 ms timeout gives about 60
            // tries.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }
}
