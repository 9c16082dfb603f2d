/*
 * Abstract TestModel implementation nesting a two-value YES/NO enum.
 */
package com.gallanex.app.store.data.entity.user;

import com.gallanex.data.entity.generated.TestModel;

public abstract class Test implements TestModel {

    public enum TestEnum {

        YES,NO
    }
}
