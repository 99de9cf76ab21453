/*
 * Holds the started analytics plug-ins and hands each tracked event to every one of them.
 */
package com.dalmeto.ad.analytics.common.api;

import android.content.Context;

import com.dalmeto.ad.analytics.common.api.protocol.AbstractAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PaperAdAnalytics {
    private static final PaperAdAnalytics INSTANCE = new PaperAdAnalytics();
    private final List<AbstractAdAnalytics> plugins = new CopyOnWriteArrayList<>();

    public static PaperAdAnalytics getInstance() {
        return INSTANCE;
    }

    public void start(Context context, StartupParams params, AbstractAdAnalytics... analytics) {
        for (AbstractAdAnalytics plugin : analytics) {
            String name = plugin.getClass().getSimpleName();
            plugin.startup(context, params, error -> AnalyticsLog.d(name + " init complete, error=" + error));
            plugins.add(plugin);
        }
    }

    /**
     * @param logEventType which plug-ins take the event: each picks the types it handles
     */
    public void track(int logEventType, String eventName, String eventValue) {
        for (AbstractAdAnalytics plugin : plugins) {
            plugin.track(logEventType, eventName, eventValue);
        }
    }
}
