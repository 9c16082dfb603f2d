package com.gallanex.app.store.domain.repo;

/**
 * Each Repo represent a business representation. The implementations of this interface make deals with
 * business data operations.
 */

public interface Repo {
    /**
     * release occupied resource
     */
    void close();
}
