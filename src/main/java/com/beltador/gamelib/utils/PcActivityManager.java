/*
 * Counts the started activities from the forwarded lifecycle and tells its listeners each time the
 * app goes to the background (no activity started) or comes back to the foreground.
 */
package com.beltador.gamelib.utils;

import android.app.Activity;

import com.dalmeto.sdk.core.api.IActivityCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners are called outside the lock, so a listener may call isInForeground without blocking.
 */
public class PcActivityManager implements IActivityCallback {
    private static final PcActivityManager INSTANCE = new PcActivityManager();
    /**
     * Copy-on-write lets register run during a notification. The same listener registered twice is
     * called twice.
     */
    private static final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guarded by the class lock.
     */
    private static int started;

    public static PcActivityManager getInstance() {
        return INSTANCE;
    }

    public static synchronized boolean isInForeground() {
        return started > 0;
    }

    public static void register(AppStateListener listener) {
        listeners.add(listener);
    }

    private static void notifyState(boolean background) {
        for (AppStateListener listener : listeners) {
            listener.onStateChanged(background);
        }
    }

    @Override
    public void onStart(Activity activity) {
        boolean toForeground;
        synchronized (PcActivityManager.class) {
            // The post-increment notifies only on 0→1; with two activities, the first onStart
            // notifies and the second (1→2) does not.
            toForeground = started++ == 0;
        }
        if (toForeground) notifyState(false);
    }

    @Override
    public void onStop(Activity activity) {
        boolean toBackground;
        synchronized (PcActivityManager.class) {
            // The started > 0 check keeps an unmatched onStop from driving the count negative;
            // only 1→0 notifies.
            toBackground = started > 0 && --started == 0;
        }
        if (toBackground) notifyState(true);
    }

    public interface AppStateListener {
        void onStateChanged(boolean background);
    }
}
