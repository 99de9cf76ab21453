/*
 * Reports the active analytics event once the caller has both supplied parameters and signalled
 * readiness, then keeps re-reporting on a background looper thread as late device IDs become
 * available. Registered IdFactory instances form the pending blackList. Each handled message drops
 * factories whose ID is now present, and a change in list size triggers a new report with the
 * remaining pending fields blanked and their tags listed. parametersPrepared and eventPrepared may
 * arrive in either order; whichever comes second starts the thread. Reporting stops when every ID
 * is obtained or the quit message fires.
 */
package com.beltador.gamelib.utils.tlog;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.PCSDK;
import com.beltador.gamelib.advert.AdvertManager;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.echotracker.ETInitializer;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.dlink.LinkDataManager;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.log.CommonLog;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.CampIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;
import com.beltador.gamelib.utils.tlog.provider.TlogPersistent;
import com.beltador.gamelib.utils.tlog.provider.UuidProvider;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.advert.api.AdvertAction;
import com.dalmeto.sdk.advert.api.model.EventType;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.push.api.util.NotificationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
@Since("1.9.9")
public class ActiveEvent extends HandlerThread implements Handler.Callback {
    /**
     * Message codes: CHECK re-polls the IDs, QUIT stops the looper, REPORT forces a report, ADVERT
     * marks advert properties stable.
     */
    private static final int WHAT_CHECK = 1;
    private static final int WHAT_QUIT = 20;
    private static final int WHAT_REPORT = 5;
    private static final int WHAT_ADVERT = 6;
    private static final ActiveEvent sInstance = new ActiveEvent();
    /**
     * Delays in milliseconds: a check about every second, quit after 20.5 s, and a forced
     * re-report every 5 s while IDs are pending.
     */
    private static final int DELAY_CHECK = 1002;
    private static final int DELAY_QUIT = 20 * 1000 + 500;
    private static final int DELAY_REPORT = 5000;
    /**
     * Created in onLooperPrepared, so sendMessageDelay and removeMessages work only from that
     * point on.
     */
    private Handler handler;
    private int step;

    /**
     * Factories whose IDs are still missing; addIdFactory adds only integrated ones and
     * handleMessage removes each as its ID arrives.
     */
    private final ArrayList<IdFactory<?>> blackList = new ArrayList<>();
    /**
     * enableReportActive and paramsPrepared form a two-flag meeting point between eventPrepared
     * and parametersPrepared; both are reset once active() has been called.
     */
    private final AtomicBoolean enableReportActive = new AtomicBoolean();
    private final AtomicBoolean paramsPrepared = new AtomicBoolean();
    /**
     * Lets only the first report forward the event to the advert SDK.
     */
    private final AtomicBoolean mIsAdvertActiveUpdated = new AtomicBoolean(false);

    /**
     * Checked and set before start() so repeated calls to active() don't start the thread again,
     * which Thread would reject with IllegalThreadStateException.
     */
    private volatile boolean activated;
    private volatile Map<String, Object> activeParams;
    /**
     * True until the first report, which uses the stored first-activation request ID and also
     * sends the device add-on event; later reports use fresh UUIDs.
     */
    private volatile boolean firstActiveEvent = true;

    private ActiveEvent() {
        super("active_event_looper");
    }

    private synchronized void active() {
        if (activated) return;
        activated = true;
        this.start();
        PGLog.d("ActiveEvent: start active");
    }

    private String blackListView() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < blackList.size(); ++i) {
            IdFactory<?> f = blackList.get(i);
            if (i != 0) sb.append(',');
            sb.append(f.tag());
        }
        sb.append(']');
        return sb.toString();
    }

    private void enqueueActiveEvent(Map<String, Object> parameters) {
        // Copies the parameters so the per-report keys added below never touch the unmodifiable
        // activeParams.
        Map<String, Object> ext = parameters != null ? new HashMap<>(parameters) : new HashMap<String, Object>();
        StringBuilder sb = new StringBuilder();
        // Each still-pending factory has its field set to an empty string and its tag listed;
        // pending tags A and B give the value A,B under the eventValue2 key.
        for (int i = 0; i < blackList.size(); ++i) {
            if (i != 0) {
                sb.append(',');
            }
            IdFactory<?> fac = blackList.get(i);
            sb.append(fac.tag());
            ext.put(fac.fieldName(), "");
        }
        ext.put(StringUtils.lower("eventValue2"), sb.toString());
        PGLog.d("ActiveEvent:" + ext);
        // The first report reuses the TLogLazy request ID, which the add-on event also sends as
        // requestID2, linking the two.
        String requestId = firstActiveEvent ? TLogLazy.getFirstActiveRequestId() : UuidProvider.newId();
        DeviceIdProvider.init();
        ETInitializer.init();
        sendActiveEventJson(ext, requestId);
        enqueueDeviceAddOnEvent(firstActiveEvent);
        // Cleared only after the send, so the add-on event goes out once, with the first report.
        firstActiveEvent = false;
    }

    private void enqueueDeviceAddOnEvent(boolean firstActive) {
        if (!firstActive) return;
        String requestID2 = TLogLazy.getFirstActiveRequestId();
        final TLogReport tLogReport = TLogReport.newBuilder("SDKRouterEventDeviceAddOn")
                .cache(true)
                .setImportance(Importance.HIGH)
                .setCacheType(TLogGroup.HighImportance)
                .setParameter("requestID2", requestID2)
                .create();
        tLogReport.reportTLog();
    }

    private Map<String, Object> getActiveBizProperties() {
        Map<String, Object> properties = new HashMap<>();

        GameData gameData = GameUtil.getInstance().getGameData();
        // A missing game data object is replaced by an empty one so the zone ID lookup below still
        // runs.
        if (gameData == null) gameData = new GameData();

        long sdkTimeMillis = PCSDK.getSdkTimeMillis();
        properties.put("eventtimestamp", sdkTimeMillis);
        properties.put("eventtime", TLogUtil.formatTime(sdkTimeMillis));
        properties.put("part_date", TLogUtil.formatDate(sdkTimeMillis));

        properties.put("izoneareaid", gameData.getZoneIdInt());
        properties.put("telecomoper", CommonLog.simOperator());
        properties.put("mac", TLogUtil.Net.getMacAddress());
        // 统计CPU型号
        properties.put("cpuhardware", TLogUtil.Cpu.cpuHardware());
        // 内存信息传给tlog
        properties.put("memory", TLogUtil.Memory.appMemFormat());
        String id = BoxIdProvider.getId();
        properties.put("boxid", id == null ? "" : id);

        TlogPersistent.Data tlogData = TlogPersistent.getData();
        properties.put("isfirstins", tlogData.isFirstIns);
        properties.put("firstinsdeviceid", tlogData.firstInsDeviceID);
        properties.put("firstinsboxid", tlogData.firstInsBoxID);

        // 首次上报为1，之后置为0
        int isInstall = PCPrefer.getInt(PCPrefer.IS_INSTALL, 1);
        properties.put("isinstall", isInstall);
        // Written after the read, so only the first call on this install reports 1 and every later
        // call reads 0.
        PCPrefer.setInt(PCPrefer.IS_INSTALL, 0);

        // 1: eventvalue1 渠道ID 2: eventvalue2 默认空
        // 3：PUID 4. 关联AF 5. 关联firebaseId
        properties.put("eventvalue1", ChannelIdProvider.getId() == null ? "" : ChannelIdProvider.getId());
        properties.put("eventvalue2", "");
        properties.put("eventvalue3", PUIDProvider.getId() == null ? "" : PUIDProvider.getId());
        properties.put("eventvalue4", AFUidProvider.getUid() == null ? "" : AFUidProvider.getUid());
        properties.put("eventvalue5", FirebaseIdProvider.getUid() == null ? "" : FirebaseIdProvider.getUid());

        String campId = CampIdProvider.getId();
        properties.put("campid", campId == null ? "" : campId);
        String doid = DoidProvider.getId();
        properties.put("doid", doid == null ? "" : doid);
        String appId = BffAppIdProvider.getId();
        properties.put("appid", appId == null ? "" : appId);

        properties.put("screenhight", SystemUtils.Display.height());
        properties.put("packtime", DeviceManager.getDeviceInfo().getIdByType(IdType.PACK_TIME));
        return properties;
    }

    public static ActiveEvent getInstance() {
        return sInstance;
    }

    private void removeMessages(int what) {
        handler.removeMessages(what);
    }

    private void sendActiveEventJson(Map<String, Object> ext, String randomId) {
        // Deep-link launches merge the resolved link parameters; otherwise deeplinktype is blanked
        // and the push-notification parameters from the launch intent are merged.
        if (LinkDataManager.deeplinkUri != null) {
            ext.putAll(LinkDataManager.resolveDeepLinkUriParams(PCSDK.getInstance().getActivity()));
            ext.put("isdeeplink", 1);
            ext.put("isfrompasteboard", 0);
        } else {
            ext.put("deeplinktype", "");
            ext.put("isdeeplink", 0);
            ext.put("isfrompasteboard", 0);
            Map<String, Object> pushLogExt = NotificationUtils.parseParamsFromIntent(PCSDK.getInstance().getActivity().getIntent());
            ext.putAll(pushLogExt);
        }

        // Every key in LOG_KEY_LIST is present in the event, blank when neither source supplied
        // it.
        for (String key : LinkDataManager.LOG_KEY_LIST) {
            if (!ext.containsKey(key))
                ext.put(key, "");
        }

        ext.put(StringUtils.lower("RequestID"), randomId);

        Map<String, Object> eventProperties = getActiveBizProperties();
        // ext is applied last, so its values override same-named base properties.
        eventProperties.putAll(ext);
        String jsonStr = JSON.toJSONString(eventProperties);
        PaperAdAnalytics.getInstance().track(8, "active", jsonStr);

        //startReportQueue to report cached logs
        TLogReportQueue.getInstance().startReportQueue();

        // A failure while forwarding is only logged, and the flag stays set, so the advert SDK is
        // never retried.
        if (mIsAdvertActiveUpdated.compareAndSet(false, true)) {
            //for advert sdk
            try {
                JSONObject properties = EchoTracker.getInstance().getProperties(new JSONObject(jsonStr));
                AdvertAction.getInstance().updateEvent(EventType.ACTIVE, properties);
            } catch (Exception e) {
                PGLog.e(e.getMessage());
            }
        }
    }

    private void sendMessageDelay(int what, long delay) {
        handler.sendMessageDelayed(Message.obtain(handler, what), delay);
        PGLog.d(String.format("ActiveEvent: --> what=%d, delay=%d", what, delay));
    }

    public <T> void addIdFactory(IdFactory<T> factory) {
        // Factories for SDKs that aren't integrated are never added, so they can't keep the
        // reporter waiting.
        if (!factory.isIntegrated()) {
            PGLog.d(String.format("ActiveEvent: no sdk integrated: %s", factory.tag()));
            return;
        }
        blackList.add(factory);
    }

    public void clearIdFactories() {
        blackList.clear();
    }

    /**
     * 尝试发送激活事件；参数也已就绪时才开始上报
     */
    public void eventPrepared() {
        PGLog.d("ActiveEvent: prepare report");
        enableReportActive.set(true);
        // If the parameters already arrived, this call completes the pair; otherwise
        // parametersPrepared will start the thread when it sees enableReportActive set.
        if (paramsPrepared.get()) {
            active();
            // Both flags are reset so a later pair of calls can meet again, though active() starts
            // the thread only once.
            paramsPrepared.set(false);
            enableReportActive.set(false);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        PGLog.d(String.format("ActiveEvent: <--%d msg=%s", step++, msg));
        // Size before the removal pass; a smaller size afterwards means at least one new ID
        // arrived since the last message.
        int sizeBefore = blackList.size();
        for (Iterator<IdFactory<?>> iter = blackList.iterator(); iter.hasNext(); ) {
            IdFactory<?> factory = iter.next();
            if (factory.getIdImmediately() != null) {
                iter.remove();
                PGLog.d(String.format("ActiveEvent: %s obtained, %s",
                        factory.tag(),
                        factory.getIdImmediately()));
            }
        }
        // QUIT exits whatever IDs are still pending, after the removal pass, so the exit log shows
        // the final state.
        if (msg.what == WHAT_QUIT) {
            AdvertManager.setImportancePropertiesStable();
            this.quit();
            PGLog.d("ActiveEvent: [*] exit with blacklist:" + blackListView());
            return true;
        }
        if (blackList.size() != sizeBefore) { // 新的ID来了
            enqueueActiveEvent(activeParams);
            PGLog.d("ActiveEvent: [*] report active event because of new id obtained");
            // With no IDs left the thread quits at once; otherwise the CHECK and REPORT timers
            // restart from now, so the next forced report follows 5 s after this one.
            if (blackList.isEmpty()) {
                AdvertManager.setImportancePropertiesStable();
                this.quit();
                PGLog.d("ActiveEvent: all id obtained");
            } else {
                // 删除重复的消息
                this.removeMessages(WHAT_CHECK);
                this.removeMessages(WHAT_REPORT);
                // 安排下一次检查
                this.sendMessageDelay(WHAT_CHECK, DELAY_CHECK);
                // 安排强制上报
                this.sendMessageDelay(WHAT_REPORT, DELAY_REPORT);
                if (msg.what == WHAT_ADVERT) AdvertManager.setImportancePropertiesStable();
            }
            return true;
        }
        switch (msg.what) {
            // With no change, CHECK only reschedules itself, polling about every second until
            // QUIT.
            case WHAT_CHECK:
                // 安排下一次检查
                this.sendMessageDelay(WHAT_CHECK, DELAY_CHECK);
                break;
            case WHAT_REPORT:
                // REPORT sends a report with whatever is available, blanking pending fields, then
                // restarts both timers.
                this.removeMessages(WHAT_CHECK);
                enqueueActiveEvent(activeParams);
                PGLog.d("ActiveEvent: [*] force report, blacklist:" + blackListView());
                this.sendMessageDelay(WHAT_CHECK, DELAY_CHECK);
                this.sendMessageDelay(WHAT_REPORT, DELAY_REPORT);
                break;
            case WHAT_ADVERT:
                AdvertManager.setImportancePropertiesStable();
                break;
        }
        return true;
    }

    public boolean isActivated() {
        return activated;
    }

    @Override
    protected void onLooperPrepared() {
        // Without the OAID environment the device ID is set up at thread start; enqueueActiveEvent
        // also calls this init on every report.
        if (!OaidProvider.hasEnv()) {
            DeviceIdProvider.init();
        }
        handler = new Handler(this.getLooper(), this);
        step = 0;
        // Blocks the looper for up to five one-second polls before any message is handled. If
        // every ID is present, or the list is empty, one report is queued at once and the thread
        // quits 200 ms later.
        for (int i = 5; i > 0; --i) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                PGLog.d(e.getMessage());
            }
            PGLog.d(String.format("ActiveEvent: checking %ds", i));
            boolean ok = true;
            for (IdFactory<?> factory : blackList) {
                ok &= (factory.getIdImmediately() != null);
            }
            if (ok) {
                this.sendMessageDelay(WHAT_REPORT, 0);
                this.sendMessageDelay(WHAT_QUIT, 200);
                return;
            } else {
                final StringBuilder sb = new StringBuilder();
                for (IdFactory<?> factory : blackList) {
                    if (factory.getIdImmediately() != null) {
                        if (sb.length() != 0) sb.append(',');
                        sb.append(factory.tag());
                    }
                }
                PGLog.d(String.format("ActiveEvent: checking %ds, obtained ids: %s", i, sb));
            }
        }
        // After five seconds with IDs still missing, this reports now and keeps polling through
        // REPORT and change detection until QUIT at 20.5 s.
        this.sendMessageDelay(WHAT_REPORT, 0);
        this.sendMessageDelay(WHAT_QUIT, DELAY_QUIT);
        // Delay is the advert config's maximum latency in seconds minus the report delay; a
        // latency of 30 gives 30*1000-5000 = 25000 ms.
        this.sendMessageDelay(WHAT_ADVERT, AdvertAction.getInstance().getConfig().getMaximumLatency() * 1000L - DELAY_REPORT);
    }

    public void parametersPrepared(Map<String, Object> parameters) {
        PGLog.d("ActiveEvent: parameters prepared: " + parameters);
        // Stored as an unmodifiable copy, or an empty map for null, so later changes by the caller
        // don't affect reports.
        if (parameters == null) activeParams = Collections.emptyMap();
        else activeParams = Collections.unmodifiableMap(new HashMap<>(parameters));
        paramsPrepared.set(true);
        if (enableReportActive.get()) {
            active();
            paramsPrepared.set(false);
            enableReportActive.set(false);
        }
    }

    /**
     * Source of one device ID: isIntegrated gates registration, a non-null getIdImmediately marks
     * the ID obtained, fieldName is blanked in reports while pending, and tag labels it in the
     * pending list and logs.
     */
    public interface IdFactory<T> {
        boolean isIntegrated();

        String fieldName();

        String tag();

        T getIdImmediately();
    }

}
