/*
 * Callback that takes a file name and whether its update succeeded.
 */
package com.gallanex.app.store.presenter.impl.pricing.datasource;

public interface UpdateFileCallback {
    void onFileUpdated(final String fileName , boolean isSucc) ;
}
