/*
 * Operations a preloader worker exposes: executor injection, data listener registration, preload,
 * refresh and teardown, each reporting a boolean result.
 */
package com.gallanex.app.store.utils.preloader;

import com.gallanex.app.store.utils.preloader.interfaces.DataListener;

import java.util.concurrent.ExecutorService;

interface IWorker {
    void setThreadPoolExecutor(ExecutorService executor);
    boolean listenData(DataListener listener);
    boolean removeListener(DataListener listener);
    boolean listenData();
    boolean preLoad();
    boolean refresh();
    boolean destroy();
}
