/*
 * Generic serializable holder for a search: the key searched for and its result list. maxSize has
 * only a setter and stays 0 until one is given.
 */
package com.gallanex.app.store.domain.model.search;

import java.io.Serializable;
import java.util.List;

public class SearchModelHolder<T> implements Serializable {
    private String searchKey;
    private List<T> results;
    private int maxSize;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
