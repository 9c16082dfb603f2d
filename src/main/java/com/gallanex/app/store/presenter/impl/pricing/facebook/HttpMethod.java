package com.gallanex.app.store.presenter.impl.pricing.facebook;

/**
* The types of http method.
*/
public enum HttpMethod {
    /**
     * Only these three verbs exist; there is no PUT or PATCH.
     */
    GET, POST, DELETE
}
