/*
 * Matches list items that belong to one sub-header group. For the three attribute markers,
 * attributes match by their type; for the warehouse marker, any BusinessServiceApi.Warehouse
 * instance matches. The target argument is not consulted.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import com.gallanex.app.store.data.api.BusinessServiceApi;

class HeaderTypeItemMatcher implements BaseQuotationSettingsDelegate.ItemMatcher {

    final BaseFilterDelegate owner;
    final int type;

    HeaderTypeItemMatcher(BaseFilterDelegate owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public boolean isMatch(Object toCheck, Object target) {
        boolean isMatch = false;
        // Any other header type, including the title markers, matches nothing.
        switch (type) {
            case BaseFilterDelegate.ITEM_SUB_TITLE_ATTR_BRAND:
                isMatch = toCheck instanceof BaseFilterDelegate.CheckableAttribute ? ((BaseFilterDelegate.CheckableAttribute)toCheck).type == BaseFilterDelegate.CheckableAttribute.ATTR_BRAND : false;
                break;
            case BaseFilterDelegate.ITEM_SUB_TITLE_ATTR_SPECS:
                isMatch = toCheck instanceof BaseFilterDelegate.CheckableAttribute ? ((BaseFilterDelegate.CheckableAttribute)toCheck).type == BaseFilterDelegate.CheckableAttribute.ATTR_SPECS : false;
                break;
            case BaseFilterDelegate.ITEM_SUB_TITLE_ATTR_MATERIAL:
                isMatch = toCheck instanceof BaseFilterDelegate.CheckableAttribute ? ((BaseFilterDelegate.CheckableAttribute)toCheck).type == BaseFilterDelegate.CheckableAttribute.ATTR_MATERIAL : false;
                break;
            case BaseFilterDelegate.ITEM_SUB_TITLE_WAREHOUSE:
                // Warehouse items are recognized by class alone, so every such instance matches.
                isMatch = toCheck instanceof BusinessServiceApi.Warehouse;
                break;
        }
        return isMatch;
    }
}
