/*
 * Contract template exposed as a key/value pair, with the id as key and the name as value. The
 * name has no getter of its own and is read only through getValue.
 */
package com.gallanex.app.store.domain.model.contract;

import com.gallanex.app.store.domain.model.common.KeyValuePair;

public class ContractTemplateModel implements KeyValuePair {
    private String id;
    private String name;

    public ContractTemplateModel() {
    }

    public ContractTemplateModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the same field as getId.
     */
    @Override
    public String getKey() {
        return id;
    }

    @Override
    public String getValue() {
        return name;
    }
}
