package com.gallanex.app.store.presenter.impl.quotation;

import com.gallanex.app.store.data.api.BusinessServiceApi;

/**
 * Decides whether an item belongs to the filter section chosen by type. For the brand, specs and
 * material sections, an item matches when it is a CheckableAttribute whose type equals the
 * matching constant. For the warehouse section, any BusinessServiceApi.Warehouse matches.
 */
class QuotationFilterItemMatcher implements BaseQuotationSettingsDelegate.ItemMatcher {
    final QuotationFilterDelegate filter;
    /**
     * One of the QuotationFilterDelegate ITEM_SUB_TITLE_* values; it selects which branch of
     * isMatch runs.
     */
    final int type;

    QuotationFilterItemMatcher(QuotationFilterDelegate filter, int type) {
        this.filter = filter;
        this.type = type;
    }

    @Override
    public boolean isMatch(Object toCheck, Object pivot) {
        // The result stays false when toCheck has the wrong class or when type is not one of the
        // four handled sections.
        boolean isMatch = false;
        switch (type){
            case QuotationFilterDelegate.ITEM_SUB_TITLE_ATTR_BRAND:
                if(toCheck instanceof QuotationFilterDelegate.CheckableAttribute) {
                    isMatch = ((QuotationFilterDelegate.CheckableAttribute) toCheck).type == QuotationFilterDelegate.CheckableAttribute.ATTR_BRAND;
                }
                break;
            case QuotationFilterDelegate.ITEM_SUB_TITLE_ATTR_SPECS:
                if(toCheck instanceof QuotationFilterDelegate.CheckableAttribute) {
                    isMatch = ((QuotationFilterDelegate.CheckableAttribute) toCheck).type == QuotationFilterDelegate.CheckableAttribute.ATTR_SPECS;
                }
                break;
            case QuotationFilterDelegate.ITEM_SUB_TITLE_ATTR_MATERIAL:
                if(toCheck instanceof QuotationFilterDelegate.CheckableAttribute) {
                    isMatch = ((QuotationFilterDelegate.CheckableAttribute) toCheck).type == QuotationFilterDelegate.CheckableAttribute.ATTR_MATERIAL;
                }
                break;
            case QuotationFilterDelegate.ITEM_SUB_TITLE_WAREHOUSE:
                if(toCheck instanceof BusinessServiceApi.Warehouse) {
                    // Any warehouse object counts, with no comparison of its fields.
                    isMatch = true;
                }
                break;
            default:
        }
        return isMatch;
    }
}
