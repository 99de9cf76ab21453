/*
 * The SDK's entry: the game calls PCSDK.getInstance().init(activity, initParamsJson), which keeps
 * the activity, loads the shipped server configuration and starts and joins the SDK's parts.
 * Init params: appId, appKey, channel, subPlatId, region, debug, appsflyerAppKey.
 */
package com.beltador.gamelib;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.model.bean.ConfigResult;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.dlink.LinkDataManager;
import com.beltador.gamelib.utils.risk.smodel.RiskControl;
import com.beltador.gamelib.utils.tlog.ActiveEvent;
import com.beltador.gamelib.utils.tlog.SimpleIdFactory;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.SubPlatIdProvider;
import com.beltador.gamelib.utils.youth.online.OnlineTimingImpl;
import com.beltador.gamelib.xsdk.PSDKActivityCallback;
import com.dalmeto.ad.analytics.appsflyer.AppsFlyerAnalytics;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.ad.analytics.common.api.StartupParams;
import com.dalmeto.ad.analytics.paper.PaperAnalytics;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.persis.XPref;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Until init runs, activity, application and serverConfig are null and initParams is empty, so the
 * getters return null, 0 or false.
 */
public class PCSDK {
    private static final PCSDK INSTANCE = new PCSDK();
    /**
     * Class.getResourceAsStream resolves this beside PCSDK, in the com/beltador/gamelib resource
     * folder.
     */
    private static final String CONFIG_RESOURCE = "client_config.json";

    /**
     * The fields are volatile so values set by init are visible to background threads that call
     * the getters.
     */
    private volatile Activity activity;
    private volatile Application application;
    private volatile JSONObject initParams = new JSONObject();
    private volatile ServerConfig serverConfig;

    public static PCSDK getInstance() {
        return INSTANCE;
    }

    public static long getSdkTimeMillis() {
        return System.currentTimeMillis();
    }

    public void init(Activity activity, String initParamsJson) {
        this.activity = activity;
        this.application = activity.getApplication();
        // This is set first because other parts, such as AppUtil and ETInitializer, read
        // Apps.context.
        Apps.context = application;
        JSONObject params = JSON.parseObject(initParamsJson);
        // fastjson returns null for null or empty text, which becomes an empty object; malformed
        // JSON throws instead.
        initParams = params != null ? params : new JSONObject();

        Map<IdType<?>, Object> packageIds = new HashMap<>();
        packageIds.put(IdType.CHANNEL_ID, initParams.getString("channel"));
        // A missing subPlatId is stored as null.
        packageIds.put(IdType.SUB_PLAT_ID, initParams.getInteger("subPlatId"));
        DeviceManager.init(application, packageIds);
        // The deep link is kept even if the activity is later replaced; it stays null without a
        // launch intent.
        LinkDataManager.deeplinkUri = activity.getIntent() != null ? activity.getIntent().getData() : null;

        String config = readConfig();
        // Without a config member in the JSON, serverConfig stays null. The raw text is cached
        // under CLIENT_CONFIG either way.
        serverConfig = JSON.parseObject(config, ConfigResult.class).getConfig();
        XPref.setString(PCPrefer.CLIENT_CONFIG, config);

        PaperAdAnalytics.getInstance().start(application, new StartupParams(initParams.getString("appsflyerAppKey")),
                new PaperAnalytics(), new AppsFlyerAnalytics());
        RiskControl.initRiskControls(application);
        PSDKActivityCallback.addCallback(PcActivityManager.getInstance());
        OnlineTimingImpl.instance();

        ActiveEvent activeEvent = ActiveEvent.getInstance();
        // Each factory names its active-event field, a tag, an environment check and an id getter;
        // the box factory reads its id at once.
        activeEvent.addIdFactory(new SimpleIdFactory<>("eventvalue4", "af", AFUidProvider::hasEnv, AFUidProvider::getUid));
        activeEvent.addIdFactory(new SimpleIdFactory<>("eventvalue5", "firebase", FirebaseIdProvider::hasEnv, FirebaseIdProvider::getUid));
        activeEvent.addIdFactory(new SimpleIdFactory<>("boxid", "box", BoxIdProvider::hasEnv, BoxIdProvider::getIdImmediately));
        // All three factories are added before eventPrepared is called.
        activeEvent.eventPrepared();
    }

    private String readConfig() {
        try (InputStream in = PCSDK.class.getResourceAsStream(CONFIG_RESOURCE)) {
            // try-with-resources closes the stream whether reading succeeds or throws.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("server configuration not readable", e);
        }
    }

    public boolean isDebugMode() {
        // Missing or false gives false.
        return initParams.getBooleanValue("debug");
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    public String getAssembledRegion() {
        return initParams.getString("region");
    }

    public int getAppId() {
        // Missing gives 0.
        return initParams.getIntValue("appId");
    }

    public String getAppKey() {
        return initParams.getString("appKey");
    }

    /**
     * Channel and subPlatId are read from providers, not from initParams.
     */
    public String getChannel() {
        return ChannelIdProvider.getId();
    }

    public Integer getSubPlatId() {
        return SubPlatIdProvider.getId();
    }

    /**
     * Hands a callback to the game's Unity side as {"uri":..., "data":...}.
     */
    public void sendCB2Unity(String uri, String json) {
        JSONObject message = new JSONObject();
        message.put("uri", uri);
        message.put("data", json);
        // The data stays a string, so {"a":1} arrives escaped inside the message:
        // {"uri":...,"data":"{\"a\":1}"}. Unity receives it on the object PCSDK, method
        // OnCallback.
        UnityPlayer.UnitySendMessage("PCSDK", "OnCallback", message.toJSONString());
    }
}
