/*
 * A serializable type that exposes one value as a CharSequence.
 */
package com.gallanex.app.store.domain.model.common;

import java.io.Serializable;

public interface ValueModel extends Serializable {
    CharSequence getValue();
}
