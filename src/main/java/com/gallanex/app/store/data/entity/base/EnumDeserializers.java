package com.gallanex.app.store.data.entity.base;

public class EnumDeserializers {
    /**
     * An enum whose constants carry the id the server and the database use for them.
     */
    public interface SerializableEnum {
        Object getId();
    }
}
