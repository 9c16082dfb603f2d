/*
 * Marker type joining pick-up letters to KeyModel, declaring no members of its own.
 */
package com.gallanex.app.store.domain.model.letter;

import com.gallanex.app.store.domain.model.common.KeyModel;

public interface PickupLetterInterface extends KeyModel {
}
