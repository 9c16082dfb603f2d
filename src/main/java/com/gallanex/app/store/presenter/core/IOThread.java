/*
 * PostExecutionThread that delivers results on RxJava's shared io() scheduler rather than the main
 * thread.
 */
package com.gallanex.app.store.presenter.core;

import com.gallanex.app.store.domain.executor.PostExecutionThread;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class IOThread implements PostExecutionThread{

	public IOThread() {
	}

	@Override
	public Scheduler getScheduler() {
		return Schedulers.io();
	}
}
