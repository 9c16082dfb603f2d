package com.gallanex.app.store.presenter.impl.quotation;

import com.gallanex.app.store.data.api.BusinessServiceApi;

/**
 * Matches filter items against the type code given at construction. The pivot argument is never
 * consulted.
 */
class QuotationFilterItemMatcher implements BaseQuotationSettingsDelegate.ItemMatcher {
    final QuotationFilterDelegate filter;
    final int type;

    QuotationFilterItemMatcher(QuotationFilterDelegate filter, int type) {
        this.filter = filter;
        this.type = type;
    }

    @Override
    public boolean isMatch(Object toCheck, Object pivot) {
        boolean isMatch = false;
        // Codes 111, 112 and 113 match CheckableAttribute with type 1, 2 and 3. Code 121 matches
        // any Warehouse, and every other code matches nothing.
        switch (type){
            case 111:
                if(toCheck instanceof QuotationFilterDelegate.CheckableAttribute) {
                    isMatch = ((QuotationFilterDelegate.CheckableAttribute) toCheck).type == 1;
                }
                break;
            case 112:
                if(toCheck instanceof QuotationFilterDelegate.CheckableAttribute) {
                    isMatch = ((QuotationFilterDelegate.CheckableAttribute) toCheck).type == 2;
                }
                break;
            case 113:
                if(toCheck instanceof QuotationFilterDelegate.CheckableAttribute) {
                    isMatch = ((QuotationFilterDelegate.CheckableAttribute) toCheck).type == 3;
                }
                break;
            case 121:
                if(toCheck instanceof BusinessServiceApi.Warehouse) {
                    isMatch = true;
                }
                break;
            default:
        }
        return isMatch;
    }
}
