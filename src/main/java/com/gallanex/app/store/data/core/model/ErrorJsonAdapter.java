/*
 * Runtime annotation naming an ErrorTypeAdapter class in value and a tag passed to its deserialize
 * call.
 */
package com.gallanex.app.store.data.core.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ErrorJsonAdapter {

    String tag();

    Class<?> value();

}
