/*
 * Pairs a chosen RegionTreeModel node with the selection made above it, so that following
 * getParent walks back up the chosen path.
 */
package com.gallanex.app.store.domain.model.region;

public class SelectedRegionModel {
    private RegionTreeModel self;
    /**
     * Holds the selection one level up. The constructor and setParent store it as given.
     */
    private SelectedRegionModel parent;

    public SelectedRegionModel(RegionTreeModel self, SelectedRegionModel parent) {
        this.self = self;
        this.parent = parent;
    }

    public RegionTreeModel getSelf() {
        return self;
    }

    public void setSelf(RegionTreeModel self) {
        this.self = self;
    }

    public SelectedRegionModel getParent() {
        return parent;
    }

    public void setParent(SelectedRegionModel parent) {
        this.parent = parent;
    }
}
