/*
 * Warehouse value whose one-argument constructor reuses the name as id, or an empty id when name
 * is null.
 */
package com.gallanex.app.store.domain.model.warehouse;

public class NoIdSimpleWareHouse extends SimpleWarehouse{
    public NoIdSimpleWareHouse(String name) {
        super(name == null ? "": name, name);
    }

    public NoIdSimpleWareHouse(String id, String name) {
        super(id, name);
    }
}
