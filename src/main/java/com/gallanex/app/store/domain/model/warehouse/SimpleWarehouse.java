/*
 * Mutable id-and-name warehouse value that is serializable and exposed as a ValueModel through its
 * name. Equality and hashing cover both fields and accept nulls.
 */
package com.gallanex.app.store.domain.model.warehouse;

import com.gallanex.app.store.domain.model.common.ValueModel;

import java.io.Serializable;

public class SimpleWarehouse implements Serializable, ValueModel{
    private String id;
    private String name;

    public SimpleWarehouse(String id, String name) {
        this.id = id;
        this.name = name;
    }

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


    @Override
    public String toString() {
        return "SimpleWarehouse{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * The value is the name only, so two warehouses with different ids can yield the same value.
     */
    @Override
    public CharSequence getValue() {
        return getName();
    }

    /**
     * Uses instanceof rather than a class check, so a subclass such as WarehouseModel equals a
     * plain SimpleWarehouse with the same id and name, and any subclass fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleWarehouse)) return false;

        SimpleWarehouse warehouse = (SimpleWarehouse) o;

        if (getId() != null ? !getId().equals(warehouse.getId()) : warehouse.getId() != null) return false;
        return getName() != null ? getName().equals(warehouse.getName()) : warehouse.getName() == null;

    }

    /**
     * Both fields have setters, so changing id or name after putting this object in a hash set or
     * map changes its hash and makes it hard to find again.
     */
    @Override
    public int hashCode() {
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        return result;
    }
}
