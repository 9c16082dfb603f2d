/*
 * Detects a frozen main thread. The daemon thread posts a runnable that increments a counter on
 * the main thread, sleeps for the timeout, then checks whether the counter changed. If it did not,
 * the listener receives an ANRError carrying the main thread's stack and the watchdog stops, so it
 * reports at most once. Without a listener it keeps checking until it is interrupted.
 */
package com.gallanex.app.store.utils;

import android.os.Handler;
import android.os.Looper;

/** A thread that posts a tick to the main thread and reports when it is not run within the timeout. */
public class ANRWatchDog extends Thread {

    public interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mTimeoutMs;
    private ANRListener mListener;
    /**
     * Written only by the main thread and read by the watchdog thread; volatile makes each change
     * visible across the two threads.
     */
    private volatile int mTick;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            mTick++;
        }
    };

    public ANRWatchDog(int timeoutMs) {
        super("ANRWatchDog");
        mTimeoutMs = timeoutMs;
        // As a daemon thread it does not keep the process alive.
        setDaemon(true);
    }

    public ANRWatchDog setANRListener(ANRListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            int last = mTick;
            mMainHandler.post(mTicker);
            try {
                Thread.sleep(mTimeoutMs);
            } catch (InterruptedException e) {
                return;
            }
            // An unchanged tick means the posted runnable has not run during a full timeout; with
            // a timeout of 5000 ms, the main thread was blocked for at least that long.
            if (mTick == last && mListener != null) {
                mListener.onAppNotResponding(new ANRError("Application Not Responding", Looper.getMainLooper().getThread().getStackTrace()));
                return;
            }
        }
    }
}
