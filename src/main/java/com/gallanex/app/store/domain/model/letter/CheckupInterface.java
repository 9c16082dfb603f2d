/*
 * Declares no members of its own, so its implementers take on only the KeyModel contract.
 */
package com.gallanex.app.store.domain.model.letter;

import com.gallanex.app.store.domain.model.common.KeyModel;

public interface CheckupInterface extends KeyModel{
}
