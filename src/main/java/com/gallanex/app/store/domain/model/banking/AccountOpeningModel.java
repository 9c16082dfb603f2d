/*
 * Holds a single url that can be set but not read back through this class.
 */
package com.gallanex.app.store.domain.model.banking;

import java.io.Serializable;

public class AccountOpeningModel implements Serializable {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }
}
