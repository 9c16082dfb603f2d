package com.gallanex.app.store.utils.reflect;

import java.lang.reflect.Field;

/** Reads fields, private ones too, of an object or its superclasses. */
public class Reflect {

    private final Object object;

    private Reflect(Object object) {
        this.object = object;
    }

    public static Reflect on(Object object) {
        return new Reflect(object);
    }

    /** The value of field {@code name}; a {@link RuntimeException} when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException(new NoSuchFieldException(name));
    }
}
