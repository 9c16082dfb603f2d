package com.gallanex.app.store.domain.executor;

import rx.Scheduler;

/**
 * Where use case results are delivered.
 */
public interface PostExecutionThread {
    Scheduler getScheduler();
}
