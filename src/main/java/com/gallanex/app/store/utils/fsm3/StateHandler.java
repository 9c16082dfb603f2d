/*
 * Runtime-visible method annotation binding a handler to a state number and hook type, event by
 * default; STATE_ANY is the lowest int value.
 */
package com.gallanex.app.store.utils.fsm3;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StateHandler {
    int STATE_ANY = Integer.MIN_VALUE;

    class Type {
        public static final int OnEntry = 0;
        public static final int OnEvent = 1;
        public static final int OnExit = 2;
    }

    int state();
    int type() default Type.OnEvent;
}
