/*
 * Declares an empty public interface, JsApi, that contains an empty nested interface, JsProcessor.
 */
package com.gallanex.app.store.presenter.ui.common.api;

public interface JsApi {
    interface JsProcessor{

    }

}
