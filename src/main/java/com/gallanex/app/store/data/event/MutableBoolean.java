/*
 * Package-private holder for one boolean whose public field can be reassigned in place.
 */
package com.gallanex.app.store.data.event;

final class MutableBoolean {
    public boolean value;

    public MutableBoolean(boolean value) {
        this.value = value;
    }
}
