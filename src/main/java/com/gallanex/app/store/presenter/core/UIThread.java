/*
 * PostExecutionThread that delivers results on RxAndroid's main-thread scheduler;
 * ApplicationModule.providePostExecutionThread creates and caches one instance.
 */
package com.gallanex.app.store.presenter.core;

import com.gallanex.app.store.domain.executor.PostExecutionThread;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public final class UIThread implements PostExecutionThread{


	public UIThread() {
	}

	@Override
	public Scheduler getScheduler() {
		return AndroidSchedulers.mainThread();
	}
}
