/*
 * Fixed thread pool that ThreadExecutor callers hand runnables to. Because the queue is unbounded,
 * extra tasks wait in it, and the pool runs at most three threads rather than growing to five.
 */
package com.gallanex.app.store.presenter.core;

import com.gallanex.app.store.domain.executor.ThreadExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool on which use cases run their work.
 */
public class JobExecutor implements ThreadExecutor {
    private final ThreadPoolExecutor mThreadPoolExecutor;

    public JobExecutor() {
        mThreadPoolExecutor = new ThreadPoolExecutor(3, 5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    @Override
    public void execute(Runnable runnable) {
        mThreadPoolExecutor.execute(runnable);
    }

    public void shutdown() {
        // Tasks already queued still run; tasks submitted after this are rejected by the pool.
        mThreadPoolExecutor.shutdown();
    }
}
