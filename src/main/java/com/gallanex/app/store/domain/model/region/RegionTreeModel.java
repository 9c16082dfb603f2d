/*
 * A recursive region tree. Each node has a key, a full name and a short name, and may have child
 * nodes. The name is the node's value. Ordering, equality and hashing use the key alone, so nodes
 * with the same key match even when their names or children differ.
 */
package com.gallanex.app.store.domain.model.region;

import android.support.annotation.NonNull;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import java.util.List;

/**
 * A region and its sub-regions; equal when the keys are equal.
 */
public class RegionTreeModel implements KeyValuePair, Comparable<RegionTreeModel> {
    private String key;
    private String name;
    private String shortName;
    /**
     * Null until set. The "any region" entry never sets it, so code walking the tree must allow
     * for a null list.
     */
    private List<RegionTreeModel> children;

    /**
     * The "any region" entry of filters, with the key "any_region".
     */
    public static RegionTreeModel createAnyRegion() {
        RegionTreeModel model = new RegionTreeModel();
        model.setKey("any_region");
        model.setName("不限");
        model.setShortName("不限");
        return model;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public List<RegionTreeModel> getChildren() {
        return children;
    }

    public void setChildren(List<RegionTreeModel> children) {
        this.children = children;
    }

    @Override
    public String getValue() {
        return name;
    }

    @Override
    public int compareTo(@NonNull RegionTreeModel o) {
        // Null keys sort first; keys otherwise use String order. For example, null < "110000" <
        // "310000".
        return key == null ? (o.key == null ? 0 : -1) : o.key == null ? 1 : key.compareTo(o.key);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RegionTreeModel)) return false;
        String otherKey = ((RegionTreeModel) o).key;
        // Two nodes with null keys count as equal, consistent with hashCode returning 0 for both.
        return key != null ? key.equals(otherKey) : otherKey == null;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
