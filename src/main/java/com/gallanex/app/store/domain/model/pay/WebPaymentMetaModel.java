/*
 * Holds the single URL of a web payment, which can be set and read.
 */
package com.gallanex.app.store.domain.model.pay;

import java.io.Serializable;

public class WebPaymentMetaModel implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
