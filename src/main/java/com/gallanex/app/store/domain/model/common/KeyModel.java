/*
 * A serializable type identified by the one string returned by getKey.
 */
package com.gallanex.app.store.domain.model.common;

import java.io.Serializable;

public interface KeyModel extends Serializable {
    String getKey();
}
