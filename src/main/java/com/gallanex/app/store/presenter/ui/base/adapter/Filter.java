/*
 * Filters on a background thread and hands the result back on the thread that asked for it. filter
 * numbers each request, runs performFiltering on one worker thread that all filters share, then
 * posts the results to the caller's looper. There, publishResults and the listener run only if no
 * newer request has been made on this filter since, so results that arrive late are dropped.
 */
package com.gallanex.app.store.presenter.ui.base.adapter;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Like android.widget.Filter, but the constraint is any object. Filtering runs on a worker thread;
 * the results of the latest request are published on the thread that asked for them.
 */
public abstract class Filter {
    /**
     * A single shared thread runs filtering jobs one after another, in the order they were
     * submitted, across every Filter instance.
     */
    private static final Executor WORKER = Executors.newSingleThreadExecutor();
    /**
     * Number of the latest request, read and written under the filter's lock; only results
     * carrying this number are published.
     */
    private int mRequest;

    public static class FilterResults {
        public Object values;
        public int count;
    }

    public interface FilterListener {
        void onFilterComplete(int count);
    }

    protected abstract FilterResults performFiltering(Object constraint);

    protected abstract void publishResults(Object constraint, FilterResults results);

    public final void filter(final Object constraint, final FilterListener listener) {
        // Results go back to the calling thread's looper, or to the main looper when the caller
        // has none, such as a plain worker thread.
        final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        final int request;
        synchronized (this) {
            request = ++mRequest;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final FilterResults results = performFiltering(constraint);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (Filter.this) {
                            // For example, two quick calls take numbers 1 and 2. When the results
                            // of 1 arrive, mRequest is already 2, so they are dropped and only
                            // those of 2 are shown.
                            if (request != mRequest) {
                                return;
                            }
                        }
                        publishResults(constraint, results);
                        if (listener != null) {
                            // Null results are reported to the listener as a count of -1.
                            listener.onFilterComplete(results == null ? -1 : results.count);
                        }
                    }
                });
            }
        });
    }
}
