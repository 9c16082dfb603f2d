/*
 * A serializable type that exposes one string key meant for display.
 */
package com.gallanex.app.store.domain.model.common;

import java.io.Serializable;

public interface DisplayKeyModel extends Serializable {
    String getDisplayKey();
}
