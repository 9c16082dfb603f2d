/*
 * A real stock is a KeyModel that adds no members of its own.
 */
package com.gallanex.app.store.domain.model.product;

import com.gallanex.app.store.domain.model.common.KeyModel;

public interface RealStockInterface extends KeyModel {
}
