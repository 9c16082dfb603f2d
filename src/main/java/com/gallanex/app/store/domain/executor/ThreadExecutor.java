package com.gallanex.app.store.domain.executor;

import java.util.concurrent.Executor;

/**
 * Runs use case work off the calling thread.
 */
public interface ThreadExecutor extends Executor {
}
