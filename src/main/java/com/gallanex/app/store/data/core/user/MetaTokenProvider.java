/*
 * Abstract TokenProvider that adds no members, so subclasses implement all three of its methods.
 */
package com.gallanex.app.store.data.core.user;

public abstract class MetaTokenProvider implements TokenProvider {
}
