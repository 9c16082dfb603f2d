/*
 * Runs work on the UI thread from a background thread and waits for the result. Each task is
 * wrapped as a FutureTask and added to a concurrent queue, and a drain is posted to the UI thread
 * through ThreadUtils; the caller then waits on the future for at most four seconds. A separate
 * static helper wraps a context so that class lookups and layout inflation resolve through this
 * class's loader first and then the app's.
 */
package com.gallanex.app.store.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ThreadHelper {

    /**
     * One queue is shared by every blocking call; ConcurrentLinkedQueue lets callers on several
     * threads add while the UI thread polls.
     */
    private ThreadHelper.WebViewChromiumRunQueue mRunQueue = new WebViewChromiumRunQueue();

    /**
     * Reports the queue as started, so addTask posts a drain at once and checkNeedsPost depends
     * only on the current thread.
     */
    private boolean isHasStarted() {
        return true;
    }

    void startYourEngine() {
        this.mRunQueue.drainQueue();
    }

    private <T> T runBlockingFuture(FutureTask<T> task) {
        if (!this.isHasStarted()) {
            throw new RuntimeException("Must be started before we block!");
        }
        // Waiting here on the UI thread for a task that only the UI thread can run would never
        // finish, so the call is refused.
        if (ThreadUtils.runningOnUiThread()) {
            throw new IllegalStateException("This method should only be called off the UI thread");
        }

        this.mRunQueue.addTask(task);

        try {
            // If the UI thread is itself blocked, the posted drain never runs; the four-second cap
            // turns that hang into an exception.
            return task.get(4L, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            throw new RuntimeException("Probable deadlock detected due to WebView API being called on incorrect thread while the UI thread is blocked.", e);
        } catch (Exception e) {
            // Covers ExecutionException from the task and InterruptedException from the wait.
            throw new RuntimeException(e);
        }
    }

    private void runVoidTaskOnUiThreadBlocking(Runnable r) {
        FutureTask<Void> task = new FutureTask<>(r, (Void)null);
        this.runBlockingFuture(task);
    }

    private <T> T runOnUiThreadBlocking(Callable<T> c) {
        FutureTask<T> task = new FutureTask<>(c);
        return this.runBlockingFuture(task);
    }

    private boolean checkNeedsPost() {
        return !this.isHasStarted() || !ThreadUtils.runningOnUiThread();
    }

    private static Context resourcesContextWrapper(Context ctx) {
        final ClassLoader appCl = ctx.getClassLoader();
        // Each getClassLoader call builds a new loader that tries the wrapper class's own loader
        // first and falls back to the loader of the context captured above.
        return new ContextWrapper(ctx) {
            public ClassLoader getClassLoader() {
                final ClassLoader webViewCl = this.getClass().getClassLoader();
                return new ClassLoader() {
                    // Reached only after the default parent loader fails to find the name.
                    protected Class<?> findClass(String name) throws ClassNotFoundException {
                        Class c;
                        try {
                            c = webViewCl.loadClass(name);
                        } catch (ClassNotFoundException e) {
                            c = appCl.loadClass(name);
                        }

                        return c;
                    }
                };
            }

            public Object getSystemService(String name) {
                Object service;
                if (name.equals(Context.LAYOUT_INFLATER_SERVICE)) {
                    LayoutInflater inflater = (LayoutInflater)this.getBaseContext().getSystemService(name);
                    // Cloning binds the inflater to this wrapper, so the views it inflates get the
                    // wrapper as their context.
                    service = inflater.cloneInContext(this);
                } else {
                    service = this.getBaseContext().getSystemService(name);
                }

                return service;
            }
        };
    }

    private class WebViewChromiumRunQueue {
        private Queue<Runnable> mQueue;

        public WebViewChromiumRunQueue() {
            this.mQueue = new ConcurrentLinkedQueue<>();
        }

        public void addTask(Runnable task) {
            this.mQueue.add(task);
            if (ThreadHelper.this.isHasStarted()) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        WebViewChromiumRunQueue.this.drainQueue();
                    }
                });
            }

        }

        public void drainQueue() {
            if (this.mQueue == null || mQueue.isEmpty()) {
                return;
            }

            // Polls until the queue is empty, so tasks added while draining run in the same pass,
            // and a later posted drain finds nothing and returns.
            for(Runnable task = this.mQueue.poll(); task != null; task = this.mQueue.poll()) {
                task.run();
            }
        }
    }
}
