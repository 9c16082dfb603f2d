/*
 * Abstract serializable base for order models whose identity is only the id string. equals,
 * hashCode and getKey all read that one field, so the id should be set before an instance is
 * compared or stored in a hashed collection.
 */
package com.gallanex.app.store.domain.model.order;

import com.gallanex.app.store.domain.model.common.KeyValuePair;

import java.io.Serializable;
import java.util.Objects;

public abstract class SimpleOderModel implements Serializable, KeyValuePair {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // A null id never matches another object, not even one whose id is also null. Any
        // SimpleOderModel subclass with the same id compares equal, whatever its concrete type.
        return this == o
                || o instanceof SimpleOderModel
                && this.getId() != null
                && this.getId().equals(((SimpleOderModel) o).getId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.getId());
    }

    @Override
    public String getKey() {
        return this.id;
    }
}
