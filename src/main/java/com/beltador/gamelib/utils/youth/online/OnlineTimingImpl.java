/*
 * Singleton that turns lifecycle events into a periodic online-time report for the anti-addiction
 * service. Start events (enter game, start timing, login, foreground) create at most one
 * single-thread report timer, and only when canReport allows. That timer runs a non-stopping
 * Reportable at a fixed rate: the first run opens the shared timing interval and each later run
 * reports the seconds since the previous run. Stop events (exit game, stop timing, logout,
 * background) queue a stopping Reportable that reports and closes the open interval, then shut the
 * timers down. Every report result is serialised to JSON and passed to Unity.
 */
package com.beltador.gamelib.utils.youth.online;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCSDK;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.exception.SdkException;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.result.YouthResult;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.ThreadPoolUtil;
import com.beltador.gamelib.utils.youth.BeanConverter;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

import io.reactivex.Flowable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class OnlineTimingImpl implements IOnlineTiming {
    /**
     * 60 000 ms, while DEFAULT_WILL_LIMITED_DELAY below is 1000 ms.
     */
    public static final long DEFAULT_LIMITED_REPORT_PERIOD = TimeUnit.SECONDS.toMillis(60);
    /**
     * 常规上报频率: 上报接口: 默认5分钟
     */
    public static final long DEFAULT_REPORT_PERIOD = TimeUnit.SECONDS.toMillis(300);
    public static final long DEFAULT_WILL_LIMITED_DELAY = TimeUnit.SECONDS.toMillis(1);
    /**
     * instance is what callers receive and may be a logging proxy, while thiz is always the real
     * object so inner tasks can reach its fields.
     */
    private static IOnlineTiming instance;
    private static OnlineTimingImpl thiz;
    /**
     * 未成年防沉迷上报周期（毫秒）
     *
     * @see #DEFAULT_REPORT_PERIOD
     */
    private static volatile long reportPeriod = DEFAULT_REPORT_PERIOD;
    private final List<RetryTask> tasks = Collections.synchronizedList(new ArrayList<RetryTask>());
    /**
     * Core size 0 with an unbounded queue means at most one worker thread, so stop reports run one
     * at a time in submission order; the idle thread ends after 10 minutes.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(
            0, 1, 10, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
    /**
     * 上报限制定时器
     */
    private ScheduledExecutorService limitedTimer;
    /**
     * 用户进入游戏
     */
    private volatile boolean isEnterGame;
    /**
     * 用户已经开始计时
     */
    private volatile boolean isStartTiming;
    private ScheduledExecutorService reportTimer;

    private OnlineTimingImpl() {
    }

    private static YouthResult call(long v) {
        return call(PCUser.getInstance().createDurationReport(v));
    }

    /**
     * blockingFirst waits for the first emission; any error, including an empty stream, becomes an
     * error YouthResult instead of being thrown.
     */
    private static YouthResult call(Flowable<? extends YouthResult> flowable) {
        try {
            return flowable.blockingFirst();
        } catch (Throwable e) {
            return Results.error(new YouthResult(), e);
        }
    }

    private static void init() {
        thiz = new OnlineTimingImpl();
        instance = thiz;
        // In debug mode every interface call is logged by method name before being forwarded to
        // the real object.
        if (PCSDK.getInstance().isDebugMode()) {
            instance = (IOnlineTiming) Proxy.newProxyInstance(
                    IOnlineTiming.class.getClassLoader(),
                    new Class[]{IOnlineTiming.class},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            log(method.getName());
                            return method.invoke(thiz, args);
                        }
                    });
        }
        // The listener goes through instance, so background and foreground switches are logged too
        // when the proxy is active.
        PcActivityManager.register(background -> {
            if (background) {
                instance.onBackground();
            } else {
                instance.onForeground();
            }
        });

        final ServerConfig config = PCSDK.getInstance().getServerConfig();
        long rp = 0L;
        if (config != null) {
            // The server value is in seconds and negatives clamp to 0, so 120 gives 120 000 ms. A
            // 0 value or a missing config keeps the current period, 300 000 ms by default.
            final long seconds = Math.max(0L, config.getAntiAddictionReportPeriod());
            rp = TimeUnit.SECONDS.toMillis(seconds);
        }

        if (rp <= 0) {
            rp = reportPeriod;
        }
        setReportPeriod(rp);
    }

    /**
     * Synchronized, so init, the proxy and the listener registration happen once even when first
     * called from several threads.
     */
    public static synchronized IOnlineTiming instance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    private static void log(String format, Object... args) {
        PGLog.d(".........." + String.format(format, args) + "\t\t(" + Thread.currentThread() + ")");
    }

    public static void setReportPeriod(long reportPeriod) {
        if (reportPeriod <= 0) {
            // Zero and negative periods are rejected with an exception instead of being stored.
            throw new SdkException("在线时长上报周期 %d <= 0:", reportPeriod);
        }
        OnlineTimingImpl.reportPeriod = reportPeriod;
    }

    /**
     * Reporting requires the app in foreground, a login, the youth switch on, and both the
     * entered-game and start-timing flags set; any failed check is logged and returns false.
     */
    private boolean canReport() {
        final LoginResult result = LoginServiceManager.getUserService().getLoginInfo();
        final boolean login = result != null;
        final boolean foreground = PcActivityManager.isInForeground();
        if (foreground && login) {
            long youthReportInterval = result.getYouthReportInterval();
            if (youthReportInterval > 0) {
                // As a side effect, a positive interval from login info replaces the period, so 60
                // becomes 60 000 ms. A timer that is already running keeps the rate it was
                // scheduled with.
                reportPeriod = TimeUnit.SECONDS.toMillis(youthReportInterval);
            }

            boolean youthSwitch = result.isYouthSwitch();
            if (!youthSwitch) {
                log("isYouthSwitch:%s", youthSwitch);
                return false;
            }

            if (!isEnterGame) {
                log("isEnterGame=false");
                return false;
            }
            if (!isStartTiming) {
                log("isStartTiming=false");
                return false;
            }
            return true;
        }
        log("foreground:%s, login:%s", foreground, login);
        return false;
    }

    private synchronized ScheduledExecutorService getLimitedTimer() {
        // Both timers are stopped first, so only the new limited timer can be scheduling work.
        stopReportTimer();
        stopLimitedTimer();
        return (limitedTimer = new ScheduledThreadPoolExecutor(
                1, new ThreadPoolUtil.SimpleThreadFactory("limited")));
    }

    private synchronized void startReportTimer(Runnable fetchingTask) {
        stopLimitedTimer();

        // A timer is created only when none is live, so start events that follow each other (login
        // then foreground) neither reset the interval nor schedule the task twice.
        if (reportTimer == null || reportTimer.isShutdown()) {
            reportTimer = new ScheduledThreadPoolExecutor(
                    1, new ThreadPoolUtil.SimpleThreadFactory("normal"));

            // Initial delay 0 makes the first run happen at once, which opens the timing interval.
            reportTimer.scheduleAtFixedRate(fetchingTask, 0, reportPeriod, TimeUnit.MILLISECONDS);
            log("report period: %ds", TimeUnit.MILLISECONDS.toSeconds(reportPeriod));
        }
    }

    private synchronized void stopLimitedTimer() {
        if (limitedTimer != null && !limitedTimer.isShutdown()) {
            limitedTimer.shutdown();
        }
        // Cleared even when the timer was already shut down, so the next check always sees null.
        limitedTimer = null;
    }

    private synchronized void stopReportTimer() {
        if (reportTimer != null && !reportTimer.isShutdown()) {
            reportTimer.shutdown();
            reportTimer = null;
        }
    }

    @Override
    public void onBackground() {
        onStopReportDuration();
    }

    @Override
    public void onEnterGame() {
        isEnterGame = true;
        isStartTiming = true;
        // Pending retry records are dropped when a new game session begins.
        tasks.clear();
        onStartReportDuration();
    }

    @Override
    public void onExitGame() {
        onStopReportDuration();
        isEnterGame = false;
        isStartTiming = false;
    }

    @Override
    public void onForeground() {
        onStartReportDuration();
    }

    @Override
    public void onLogin() {
        onStartReportDuration();
    }

    @Override
    public void onLogout() {
        onStopReportDuration();
    }

    public void onStartReportDuration() {
        if (canReport()) {
            startReportTimer(new Reportable(false) {
                @Override
                protected void doFetch() {
                    doReport(0);
                }
            });
        }
    }

    @Override
    public void onStartTiming() {
        isStartTiming = true;
        onStartReportDuration();
    }

    public void onStopReportDuration() {
        // The stop report is queued before the timers shut down; shutdown cancels future periodic
        // runs, and the queued task reports time since the last periodic run.
        executor.execute(new Reportable(true));
        stopReportTimer();
        stopLimitedTimer();
    }

    @Override
    public void onStopTiming() {
        onStopReportDuration();
        // The flag is cleared after the stop is queued; a later onStartReportDuration then fails
        // canReport until onStartTiming or onEnterGame sets it again.
        isStartTiming = false;
    }

    class Reportable extends OnlineReportTask {
        public Reportable(boolean stopTiming) {
            super(stopTiming);
        }

        protected void checkLimitedOrWill(YouthResult result) {
            // Once reporting is no longer allowed, for example after logout or leaving the
            // foreground, any limited timer is shut down.
            if (!canReport()) {
                stopLimitedTimer();
                return;
            }

            Results.isError(result);
        }

        @Override
        protected void log(String format, Object... args) {
            OnlineTimingImpl.log(format, args);
        }

        @Override
        protected boolean onReportSuccess(long v) {
            // Without a login nothing is sent and false is returned, so doRetry gets the seconds.
            LoginResult loginResult = LoginServiceManager.getUserService().getLoginInfo();
            if (loginResult == null) {
                PGLog.d("account already logout, auth is null");
                return false;
            }

            YouthResult result = null;
            try {
                BaseResult<YouthMsgResult> baseResult =
                        LoginServiceManager.getAntiAddictionService().reportOnline(loginResult.getNid(),
                                loginResult.getToken(), v, GameUtil.isLogout(), PCSDK.getInstance().getAssembledRegion());
                if (baseResult != null) {
                    // Success needs code 0 and a non-null youth message, which is converted to the
                    // older result type; any other response keeps the service code and info.
                    if (baseResult.getCode() == 0
                            && baseResult.getData() != null && baseResult.getData().getYouthMsg() != null) {
                        result = BeanConverter.convertYouthToOld(baseResult.getData().getYouthMsg());
                    } else {
                        result = new YouthResult();
                        result.setRet(baseResult.getCode());
                        result.setMsg(baseResult.getInfo());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = new YouthResult();
                result.setRet(-1);
                result.setMsg(e.getMessage());
            }
            // A null response becomes ret -1, so Unity always receives a result and isSuccess sees
            // a failure.
            if (result == null) {
                result = new YouthResult();
                result.setRet(-1);
                result.setMsg("youth result is null");
            }
            checkLimitedOrWill(result);
            PCSDK.getInstance().sendCB2Unity("papersdk://api/account/antiaddiction", JSON.toJSONString(result));
            return Results.isSuccess(result);
        }
    }

    /**
     * Sends one online duration through a flowable built at construction and removes itself from
     * thiz.tasks on success. On failure it resubmits itself: retry goes 0→1 and resubmits, 1→2 and
     * resubmits, 2→3 and stops, so there are three attempts in all.
     */
    private static class RetryTask implements Callable<YouthResult> {
        public final long online;
        public final int RETRY_MAX = 3;
        public int retry;
        private final Flowable<YouthResult> flowable;
        private volatile ExecutorService retryExecutor;

        public RetryTask(long online) {
            this.online = online;
            flowable = PCUser.getInstance().createDurationReport(online);
        }

        public Future<YouthResult> submitToRetry(
                @NotNull ExecutorService retryExecutor) {

            // Must be set before submitting so call can resubmit. When call runs without this, a
            // failure is neither counted nor retried.
            this.retryExecutor = retryExecutor;
            return retryExecutor.submit(this);
        }

        @NotNull
        @Override
        public String toString() {
            return String.format(Locale.CHINA, "online=%d, retry=%d", online, retry);
        }

        @Override
        public YouthResult call() {
            log("submit task: online=%d, retry=%d", online, retry);
            final YouthResult result = OnlineTimingImpl.call(flowable);

            if (Results.isSuccess(result)) {
                thiz.tasks.remove(this);
            } else if (retryExecutor != null) {
                retry++;
                if (retry < RETRY_MAX) {
                    retryExecutor.submit(this);
                }
            }
            return result;
        }
    }

    class WillLimitedReportable extends Reportable {
        public WillLimitedReportable(boolean stopTiming) {
            super(stopTiming);
        }

        @Override
        protected boolean onReportSuccess(long v) {
            // Reports through the user plugin's duration request instead of the anti-addiction
            // service; a -13 result code is marked with loginban 1 before being sent to Unity.
            YouthResult result = call(v);
            if (Results.hasSameCode(result, -13)) {
                result.setLoginban(1);
            }
            checkLimitedOrWill(result);
            PCSDK.getInstance().sendCB2Unity("papersdk://api/account/antiaddiction", JSON.toJSONString(result));
            return Results.isSuccess(result);
        }
    }
}
