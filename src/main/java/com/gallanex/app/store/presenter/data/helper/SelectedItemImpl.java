/*
 * Builds, for an item picked in the address picker, a SelectedRegionModel chain with the picked
 * region at its head. Each setParent call adds one ancestor above the last one, and every copy
 * returned by getParent extends the same shared chain.
 */
package com.gallanex.app.store.presenter.data.helper;

import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.region.SelectedRegionModel;
import com.gallanex.app.store.widget.picker.address.AddressPicker;

class SelectedItemImpl implements AddressPicker.SelectedItem<RegionTreeModel> {
    private SelectedRegionModel sharedRegion;
    private SelectedRegionModel parentTmp;
    final RegionsHelper helper;

    private SelectedItemImpl(RegionsHelper helper, SelectedRegionModel shared, SelectedRegionModel parent) {
        this.helper = helper;
        sharedRegion = shared;
        parentTmp = parent;
    }


    public SelectedItemImpl(RegionsHelper helper, RegionTreeModel self) {
        this.helper = helper;
        sharedRegion = new SelectedRegionModel(self, null);
        parentTmp = null;
    }

    public SelectedRegionModel getSharedRegion() {
        return sharedRegion;
    }

    @Override
    public RegionTreeModel getItem() {
        return sharedRegion.getSelf();
    }

    /**
     * Example: after district D is picked, setParent(city C) and then setParent(province P) give
     * D→C→P, and parentTmp ends on P's model.
     */
    @Override
    public void setParent(RegionTreeModel parent) {
        if (parentTmp == null) {
            parentTmp = sharedRegion;
        }
        parentTmp.setParent(new SelectedRegionModel(parent, null));
        parentTmp = parentTmp.getParent();
    }

    @Override
    public AddressPicker.SelectedItem getParent() {
        return new SelectedItemImpl(helper, sharedRegion, parentTmp);
    }
}
