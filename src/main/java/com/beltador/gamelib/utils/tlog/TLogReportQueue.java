/*
 * Cached TLog reports wait here until startReportQueue, which sends them in order; later ones go at once.
 */
package com.beltador.gamelib.utils.tlog;

import java.util.ArrayList;
import java.util.List;

public class TLogReportQueue {
    private static final TLogReportQueue INSTANCE = new TLogReportQueue();
    private final List<TLogReport> waiting = new ArrayList<>();
    private boolean started;

    public static TLogReportQueue getInstance() {
        return INSTANCE;
    }

    public void add(TLogReport report) {
        synchronized (this) {
            if (!started) {
                waiting.add(report);
                return;
            }
        }
        report.send();
    }

    public synchronized void startReportQueue() {
        started = true;
        for (TLogReport report : waiting) {
            report.send();
        }
        waiting.clear();
    }
}
