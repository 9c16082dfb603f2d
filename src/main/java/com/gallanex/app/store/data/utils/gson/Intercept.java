/*
 * Runtime-visible type annotation that names a JsonPostDeserializer implementation class for the
 * annotated type.
 */
package com.gallanex.app.store.data.utils.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Intercept {
    Class<? extends JsonPostDeserializer> postDeserialize();
}
