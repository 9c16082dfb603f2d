/*
 * Picks a product category for quotation filtering from a narrowed product list. On first use it
 * passes mData.totalProducts and mData.userQuotationPrefModel to findUserPrefProducts, builds a
 * picker from the result, and shows it. The picker is cached for later calls, and each pick is
 * cast and forwarded to onProductCategoryChanged.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.widget.TextView;

import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.widget.picker.OptionsPickerView;

import java.util.List;

@Deprecated
public class SelfQuotationFilterDelegate extends QuotationFilterDelegate {

    /**
     * Built once on the first call and never cleared here, so the options stay as they were then,
     * even if mData changes later.
     */
    private OptionsPickerView mProductCategoryPickerView;


    @Override
    protected void showProductCategoryPicker(TextView tv) {
        List<CommodityCategoryModel> totalProducts =
                mData.totalProducts;
        if(mProductCategoryPickerView != null) {
            mProductCategoryPickerView.show();
        } else {
            List<CommodityCategoryModel.CommodityDetailedProductModel> userProducts = findUserPrefProducts(
                    totalProducts, mData.userQuotationPrefModel
            );

            mProductCategoryPickerView = PickerViewHelper.createUserProductCategoryOptionsV2(getViewPresenter().getContext(),
                    userProducts ,
                    tv, null, false,
                    new PickerViewHelper.OnOptionPickListenerV2() {
                        @Override
                        public void onOptionPicked(OptionsPickerView pickerView, TextView tv, Object
                                selectedOption, Object item, List optionsValues) {
                            // Both casts rely on the picker having been built solely from
                            // userProducts, which hold CommodityDetailedProductModel items.
                            onProductCategoryChanged(
                                    (CommodityCategoryModel.CommodityDetailedProductModel) selectedOption,
                                    (CommodityCategoryModel.CommodityDetailedProductModel) item);
                        }
                    });
            mProductCategoryPickerView.show();
        }
    }

}
