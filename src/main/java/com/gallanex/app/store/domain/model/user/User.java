/*
 * Marker interface with no methods; UserInterface extends it.
 */
package com.gallanex.app.store.domain.model.user;

public interface User {

}
