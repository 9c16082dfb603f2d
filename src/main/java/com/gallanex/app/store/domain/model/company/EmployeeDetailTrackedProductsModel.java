/*
 * An EmployeeModel that also carries the products the employee tracks. It extends the copyTo and
 * clone chain so that this list is copied along with the other fields.
 */
package com.gallanex.app.store.domain.model.company;

import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.model.user.SimpleUser;

import java.util.List;

public class EmployeeDetailTrackedProductsModel extends EmployeeModel {
    private List<TrackedProduct> trackedProducts;

    public List<TrackedProduct> getTrackedProducts() {
        return trackedProducts;
    }

    public void setTrackedProducts(List<TrackedProduct> trackedProducts) {
        this.trackedProducts = trackedProducts;
    }

    @Override
    public void copyTo(SimpleUser user) {
        super.copyTo(user);
        // Only a target of this same class receives trackedProducts. The list reference is shared,
        // not duplicated.
        if (user instanceof EmployeeDetailTrackedProductsModel) {
            ((EmployeeDetailTrackedProductsModel) user).setTrackedProducts(getTrackedProducts());
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone already calls copyTo, which dispatches to this override, so these fields are
        // assigned a second time with the same values.
        EmployeeDetailTrackedProductsModel e = (EmployeeDetailTrackedProductsModel) super.clone();
        copyTo(e);
        return e;
    }
}
