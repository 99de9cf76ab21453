/*
 * Thread factory whose counter belongs to the factory, so SDKExecutorSupplier's pool names its
 * threads sdk-background-1, sdk-background-2 and onward.
 */
package com.beltador.gamelib.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtil {
    /**
     * Names its threads name-1, name-2, ...
     */
    public static class SimpleThreadFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        public SimpleThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, name + "-" + count.incrementAndGet());
        }
    }
}
