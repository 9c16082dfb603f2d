/*
 * A named preloader state with the worker's listener, refresh and destroy operations plus hooks
 * for starting and finishing a load.
 */
package com.gallanex.app.store.utils.preloader;

import com.gallanex.app.store.utils.preloader.interfaces.DataListener;

interface State {
    String name();
    boolean startLoad();
    boolean dataLoadFinished();
    boolean listenData(DataListener listener);
    boolean removeListener(DataListener listener);
    boolean listenData();
    boolean refresh();
    boolean destroy();
}
