/*
 * A lazily created singleton that owns both executors. Every caller of getInstance shares one
 * thread pool and the one main-thread Handler, so work from anywhere in the SDK lands on the same
 * threads.
 */
package com.lorvovex.android.sdk.mix.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * workExecutor runs blocking work (HTTP, JSON, database) on a cached pool of daemon threads;
 * mainExecutor posts to the main thread.
 */
public final class ThreadPools {
    private static ThreadPools instance;

    private final ExecutorService workExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "apollo-work-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM from exiting, so unfinished work is dropped at
            // exit instead of holding the process open.
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            MainHandler.get().post(command);
        }
    };

    /**
     * Synchronized so that two first callers on different threads cannot each create a separate
     * pool.
     */
    public static synchronized ThreadPools getInstance() {
        if (instance == null) {
            instance = new ThreadPools();
        }
        return instance;
    }

    public Executor workExecutor() {
        return workExecutor;
    }

    public Executor mainExecutor() {
        return mainExecutor;
    }
}
