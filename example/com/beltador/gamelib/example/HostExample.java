/*
 * The host example: plays the game's part under Robolectric and prints the SDK's log. It builds an
 * activity that forwards its lifecycle to a PSDKActivityCallback and starts the SDK, then makes the
 * calls a game makes. It asserts nothing; run it with `mvn -B test -Dtest=HostExample`.
 */
package com.beltador.gamelib.example;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.beltador.gamelib.PCSDK;
import com.beltador.gamelib.TestSdk;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.logcat.SdkLogRecoder;
import com.beltador.gamelib.utils.risk.smodel.RiskControl;
import com.beltador.gamelib.utils.tlog.ActiveEvent;
import com.beltador.gamelib.utils.tlog.provider.TlogPersistent;
import com.beltador.gamelib.utils.youth.online.OnlineTimingImpl;
import com.beltador.gamelib.xsdk.PSDKActivityCallback;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.bfflogin.api.LoginServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric supplies the Android framework, so the activity, the SDK and android.util.Log run on
 * the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * PCSDK.init parses this. Here debug true makes isDebugMode return true, channel and subPlatId
     * become DeviceManager's package ids, appsflyerAppKey goes into StartupParams, and region is
     * sent with each anti-addiction report.
     */
    static final String INIT_PARAMS = "{\"appId\":1001,\"appKey\":\"demo-app-key\",\"channel\":\"googleplay\","
            + "\"subPlatId\":2,\"region\":\"SG\",\"debug\":true,\"appsflyerAppKey\":\"demoAppsFlyerKey\"}";

    /**
     * The game's activity: starts the SDK and forwards each lifecycle event.
     */
    public static class GameActivity extends Activity {
        /**
         * Because init runs first in onCreate, PcActivityManager has already been handed to
         * PSDKActivityCallback.addCallback before the first event is forwarded.
         */
        final PSDKActivityCallback callback = new PSDKActivityCallback();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // init reads getIntent().getData(), so the deep link passed to buildActivity is
            // captured here.
            PCSDK.getInstance().init(this, INIT_PARAMS);
            callback.onCreate(this, savedInstanceState);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // Start-side events are forwarded after super, and stop-side events before super.
            callback.onStart(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            callback.onResume(this);
        }

        @Override
        protected void onPause() {
            callback.onPause(this);
            super.onPause();
        }

        @Override
        protected void onStop() {
            callback.onStop(this);
            super.onStop();
        }
    }

    /**
     * The leading blank line and header set each phase apart in the printed log.
     */
    private static void step(String what) {
        System.out.println("\n==== " + what);
    }

    @Test
    public void run() throws Exception {
        // Every android.util.Log line, including PGLog's, is printed to stdout.
        ShadowLog.stream = System.out;
        // what a phone has: the app installed, and an Android ID
        PackageInfo app = new PackageInfo();
        app.packageName = RuntimeEnvironment.getApplication().getPackageName();
        // With this, AppUtil.getVersionName returns "1.4.2" rather than "".
        app.versionName = "1.4.2";
        app.lastUpdateTime = System.currentTimeMillis();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2a9c61d0e4b7a3");

        step("start: the game's activity is launched from a deep link");
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("demo://invite?code=A7&from=friend"));
        // setup() runs create, start and resume. The link then gives LinkDataManager the params
        // code=A7 and from=friend, plus deeplinktype "invite" and the whole link as deeplinkurl.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, launch).setup();

        step("the game supplies the active-event parameters");
        GameData gameData = new GameData();
        // getZoneIdInt then returns 12; a non-number would give 0.
        gameData.setZoneId("12");
        GameUtil.getInstance().setGameData(gameData);
        Map<String, Object> activeParams = new HashMap<>();
        activeParams.put("gameversion", "1.4.2");
        // init has already called eventPrepared on the same ActiveEvent.
        ActiveEvent.getInstance().parametersPrepared(activeParams);

        step("install record: " + com.alibaba.fastjson.JSON.toJSONString(TlogPersistent.getData()));

        step("sign in, enter the game, play 2 s, leave: online time goes to the anti-addiction service");
        // createDurationReport needs a login from getLoginInfo, otherwise it fails with "not
        // signed in".
        LoginServiceManager.getUserService().signIn("nid-1001", true, 0);
        OnlineTimingImpl.instance().onLogin();
        // The count taken before entering makes the wait below succeed only on a UnityPlayer line
        // logged after onEnterGame.
        int unityLines = ShadowLog.getLogsForTag("UnityPlayer").size();
        OnlineTimingImpl.instance().onEnterGame();
        // the report timer's first run opens the interval on its own thread: wait for its answer, then play
        TestSdk.await(() -> ShadowLog.getLogsForTag("UnityPlayer").size() > unityLines, 5000);
        // 2100 ms covers the step's 2 s of play with a small margin.
        SystemClock.sleep(2100);
        OnlineTimingImpl.instance().onExitGame();

        step("analytics events");
        PaperAdAnalytics.getInstance().track(0, "login", "{\"vopenId\":\"nid-1001\",\"eventStatus\":\"1\"}");
        PaperAdAnalytics.getInstance().track(100, "charge",
                "{\"nid\":\"nid-1001\",\"roleId\":\"r1\",\"productId\":\"gems_100\",\"price\":\"0.99\",\"chargeState\":1}");
        PaperAdAnalytics.getInstance().track(0, "createRole", "{\"roleId\":\"r1\",\"roleName\":\"Knight\"}");
        PaperAdAnalytics.getInstance().track(1, "af_purchase", "{\"af_revenue\":0.99}");

        step("risk token: " + RiskControl.getInstance(RiskControl.Provider.ofServerConfig()).getRiskToken());

        step("SDK log line");
        SdkLogRecoder.println(android.util.Log.INFO, "Game", "level 3 cleared", null);

        step("wait for the active event reports");
        // A real wall-clock wait that gives background reports time to finish before the log file
        // is read.
        Thread.sleep(7000);
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sdk_log.txt");
        // The file is the one SdkLogWriter appends to; "(none)" is printed when no line was ever
        // written.
        step("SDK log file: " + (log.exists() ? new String(Files.readAllBytes(log.toPath())) : "(none)"));

        // The forwarded onStop is the one PcActivityManager counts down on.
        controller.pause().stop();
        AppsFlyerLib.getInstance().stop(true, RuntimeEnvironment.getApplication());
        step("end");
    }
}
