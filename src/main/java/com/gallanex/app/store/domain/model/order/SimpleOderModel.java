package com.gallanex.app.store.domain.model.order;

import com.gallanex.app.store.domain.model.common.KeyValuePair;

import java.io.Serializable;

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
        return this == o
                || o instanceof SimpleOderModel
                && this.getId().equals(((SimpleOderModel) o).getId());
    }

    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }

    @Override
    public String getKey() {
        return this.id;
    }
}
