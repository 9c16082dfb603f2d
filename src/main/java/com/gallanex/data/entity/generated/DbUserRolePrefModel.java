/*
 * Declares a model interface containing only an empty nested Factory class.
 */
package com.gallanex.data.entity.generated;

public interface DbUserRolePrefModel {
    public static final class Factory {

    }
}
