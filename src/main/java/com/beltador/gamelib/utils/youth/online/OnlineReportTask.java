/*
 * Measures online time as back-to-back intervals and reports each one in whole seconds. The
 * interval start and the sub-second remainder are static and guarded by one lock, so every
 * instance shares one timer. A non-stopping run opens an interval, or reports it and starts the
 * next one. A stopping run reports the open interval and closes it. Whole seconds go to the
 * subclass's onReportSuccess, and doRetry is called with the same value when that returns false.
 */
package com.beltador.gamelib.utils.youth.online;

import android.os.SystemClock;

/**
 * 在线计时任务
 */
public abstract class OnlineReportTask implements Runnable {
    /**
     * Static lock shared by every instance, so concurrent start and stop tasks cannot both read
     * the same mStartAt or lose a millisecond carry.
     */
    private static final Object LOCK = new Object();
    private static final long TIMING_START = 0;
    /**
     * 未满一秒的累计毫秒数
     */
    private static long mTotalMillis;
    /**
     * <p>0：定时任务未启动</p>
     * <p>>0：定时任务启动开始的时间戳</p>
     */
    private static long mStartAt = TIMING_START;
    boolean stopTiming;

    public OnlineReportTask(boolean stopTiming) {
        this.stopTiming = stopTiming;
    }

    protected void doFetch() {
    }

    /**
     * 运行在线时长上报
     *
     * @param v 在线时长
     */
    protected void doReport(long v) {
        final long sec = v / 1000;
        // 360029ms = 360 s,29ms
        final long ms = v - sec * 1000;

        log("online %ds %03dms", sec, ms);
        long ret = sec;
        synchronized (LOCK) {
            // Carry example: with 700 ms already banked, v=1500 gives sec=1 and ms=500. The bank
            // reaches 1200, so s=1, 200 ms stay banked and ret=2.
            mTotalMillis += ms;
            final long s = mTotalMillis / 1000;
            if (s > 0) {
                mTotalMillis -= s * 1000;
                log("online 毫秒积累+%ds", s);
                ret += s;
            }
        }

        // The default onReportSuccess and doRetry hooks do nothing; a failed report passes the
        // same seconds value, including any carry already consumed, to doRetry.
        if (!onReportSuccess(ret)) {
            doRetry(ret);
        }
    }

    protected void doRetry(long v) {
    }

    /**
     * 定时上报
     *
     * @param v 在线时长（秒）
     */
    protected abstract boolean onReportSuccess(long v);

    protected void log(String format, Object... args) {
    }

    @Override
    public final void run() {
        boolean fetch;
        boolean report;
        long v = 0;
        synchronized (LOCK) {
            // No interval is open. A start task opens one and asks for a fetch, while a stop task
            // does nothing, so repeated stops are harmless.
            if (mStartAt == TIMING_START) {
                if (!stopTiming) {
                    mStartAt = SystemClock.elapsedRealtime();
                    fetch = true;
                    report = false;
                } else {
                    fetch = false;
                    report = false;
                }
            } else {
                // elapsedRealtime is monotonic, so changes to the wall clock cannot make v
                // negative or inflated.
                final long stopTimingAt = SystemClock.elapsedRealtime();
                v = stopTimingAt - mStartAt;

                if (stopTiming) {
                    mStartAt = TIMING_START;
                } else {
                    // The end of this interval becomes the start of the next, so periodic runs
                    // report consecutive spans with no gap or overlap. A stop resets to 0 so the
                    // next start opens a fresh interval.
                    mStartAt = stopTimingAt;
                }

                fetch = false;
                report = true;
            }
        }

        // The callbacks run outside the lock, so a blocking network report never holds LOCK
        // against other tasks.
        if (fetch) {
            doFetch();
        } else if (report) {
            doReport(v);
        }
    }
}
