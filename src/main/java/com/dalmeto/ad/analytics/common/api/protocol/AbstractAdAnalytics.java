/*
 * An analytics plug-in: started once with the app's context and the startup params, then handed
 * every tracked event.
 */
package com.dalmeto.ad.analytics.common.api.protocol;

import android.content.Context;

import com.dalmeto.ad.analytics.common.api.InitCallback;
import com.dalmeto.ad.analytics.common.api.StartupParams;

public abstract class AbstractAdAnalytics {
    private Context context;
    private StartupParams startupParams;

    /**
     * Keeps the context and params, then runs onAppStartup and init.
     */
    public final void startup(Context context, StartupParams startupParams, InitCallback callback) {
        this.context = context;
        this.startupParams = startupParams;
        onAppStartup();
        init(callback);
    }

    protected abstract void onAppStartup();

    public abstract void init(InitCallback callback);

    public abstract void track(int logEventType, String eventName, String eventValue);

    public Context getContext() {
        return context;
    }

    public StartupParams getStartupParams() {
        return startupParams;
    }
}
