/*
 * Holds a user's standing quotation preferences as three lists: region strings, product strings
 * and quotation types. createEmpty fills all three with new empty lists. A plain new
 * QuotationPrefModel leaves them null until the setters run.
 */
package com.gallanex.app.store.domain.model.product;

import com.gallanex.app.store.domain.model.common.CommonEnums;

import java.util.ArrayList;
import java.util.List;

public class QuotationPrefModel implements UserQuotationPreferences {
    private List<String> prefRegions;
    private List<String> prefProducts;
    private List<CommonEnums.QuotationType> prefQuotationTypes;

    /**
     * Non-null empty lists let callers read and add to the getters' results without a null check.
     */
    public static QuotationPrefModel createEmpty(){
        QuotationPrefModel prefModel = new QuotationPrefModel();
        prefModel.prefProducts = new ArrayList<>();
        prefModel.prefRegions = new ArrayList<>();
        prefModel.prefQuotationTypes = new ArrayList<>();
        return prefModel;
    }

    @Override
    public List<String> getPrefRegions() {
        return prefRegions;
    }

    public void setPrefRegions(List<String> prefRegions){
        this.prefRegions = prefRegions;
    }

    @Override
    public List<String> getPrefProducts() {
        return prefProducts;
    }

    public void setPrefProducts(List<String> prefProducts) {
        this.prefProducts = prefProducts;
    }

    @Override
    public List<CommonEnums.QuotationType> getPrefQuotationTypes() {
        return prefQuotationTypes;
    }

    @Override
    public boolean isEmpty() {
        // Null and size zero count the same for each list. All three lists must be empty for a
        // true result.
        return (prefProducts == null || prefProducts.size() == 0) && (prefQuotationTypes == null|| prefQuotationTypes.size() == 0) && (prefRegions == null || prefRegions.size() == 0);
    }

    /**
     * The list given is stored by reference, and null is accepted; isEmpty treats null as empty.
     */
    public void setPrefQuotationTypes(List<CommonEnums.QuotationType> quotationTypes) {
        this.prefQuotationTypes = quotationTypes;
    }
}
