/*
 * Holds one cached thread pool for the SDK's background work, shared through the single instance;
 * it makes threads on demand, reuses idle ones, and names them sdk-background-1, sdk-background-2
 * and so on.
 */
package com.beltador.compat.concurrent;

import com.beltador.gamelib.utils.ThreadPoolUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SDKExecutorSupplier {
    private static final SDKExecutorSupplier INSTANCE = new SDKExecutorSupplier();
    private final Executor background = Executors.newCachedThreadPool(new ThreadPoolUtil.SimpleThreadFactory("sdk-background"));

    public static SDKExecutorSupplier getInstance() {
        return INSTANCE;
    }

    public Executor forBackgroundTasks() {
        return background;
    }
}
