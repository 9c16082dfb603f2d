/*
 * A bank as an id and a name, exposed through KeyValuePair with the id as key and the name as
 * value.
 */
package com.gallanex.app.store.domain.model.banking;

import com.gallanex.app.store.domain.model.common.KeyValuePair;

public class BankModel implements KeyValuePair {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds a model in one call; create("1", "X") gives getKey() "1" and getValue() "X".
     */
    public static BankModel create(String id, String name) {
        BankModel model = new BankModel();
        model.setId(id);
        model.setName(name);
        return model;
    }

    @Override
    public String getKey() {
        return id;
    }

    @Override
    public String getValue() {
        return name;
    }
}
