/*
 * Empty public class with no fields, constructors or methods declared.
 */
package com.gallanex.app.store.data.core.user;

public class KeyStore {

}
