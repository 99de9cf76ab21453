/*
 * Checks how OnlineReportTask turns the time between runs into whole seconds, carrying leftover
 * milliseconds, and hands a failed report to doRetry; each run's subclass records what it was
 * given.
 */
package com.beltador.gamelib.utils.youth.online;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineReportTaskTest {
    final List<Long> reported = new ArrayList<>();
    final List<Long> retried = new ArrayList<>();

    /**
     * A new task per run, so the interval start and the millisecond carry live outside the
     * instance.
     */
    private void run(boolean stop, boolean success) {
        new OnlineReportTask(stop) {
            @Override
            protected boolean onReportSuccess(long v) {
                reported.add(v);
                return success;
            }

            @Override
            protected void doRetry(long v) {
                retried.add(v);
            }
        }.run();
    }

    @Test
    public void intervalsInWholeSecondsWithTheMillisecondCarry() {
        run(true, true);
        run(false, true);
        SystemClock.sleep(1700);
        run(false, true);
        SystemClock.sleep(1500);
        // onReportSuccess answers false here, so the same 2 s also go to doRetry.
        run(true, false);
        run(true, true);
        // 1.7 s gives 1 s and keeps 700 ms; 1.5 s more gives 1 s + 1 s of carry; a closed interval gives nothing
        assertEquals(Arrays.asList(1L, 2L), reported);
        assertEquals(Arrays.asList(2L), retried);
    }
}
