/*
 * Reuses the quotation preference screen as a product picker driven by events. A
 * PickerServerHelper registered in onCreate receives the full category list and the preselected
 * products, and builds mData from them. transformUIData marks those products as the preferred ones
 * in the loaded data. Confirm sends the chosen product details and the category list back through
 * the helper and closes the fragment without the parent's server save. The listener is
 * unregistered in onDestroy.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationPrefModel;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper;

import java.util.ArrayList;
import java.util.List;

public class QuotationProductPickerFragment extends QuotationPrefSettingsFragment {
    /**
     * Category list taken from the incoming picker arguments.
     */
    private List<CommodityCategoryModel> mTotalProductCategories;
    /**
     * Products preselected by the caller; null means none.
     */
    private List<CommodityCategoryModel.CommodityDetailedProductModel> mSelectedProducts;
    private PickerServerHelper mPickerServerHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPickerServerHelper = new PickerServerHelper();
        // Registered as soon as the fragment is created; onDestroy holds the matching unregister.
        mPickerServerHelper.registerArgsListener();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("选择交易品种");
    }

    @Override
    protected void onSubmitClick() {
        super.onSubmitClick();
    }

//    ########################
//    # Override Methods     #
//    ########################

    @Override
    protected Class<? extends QuotationPrefSettingsDelegate> getViewDelegateClass() {
        return QuotationProductPickerDelegate.class;
    }

    @Override
    protected BaseQuotationSettingsDelegate.ViewDelegateCallback createViewCallback() {
        return super.createViewCallback();
    }

    @Override
    public BaseQuotationSettingsDelegate.ViewDelegateCallback getViewCallback() {
        return super.getViewCallback();
    }

    @Override
    protected UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue transformUIData(UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue data) {
        // Keeps the loaded categories but replaces the preferences with one that holds only the
        // ids of the caller's selected products. It uses mSelectedProducts as it stands when the
        // transform runs, and with no selection the list is empty, so nothing starts checked.
        data = super.transformUIData(data);
        QuotationPrefModel prefModel = new QuotationPrefModel();
        List<String> productIds;
        if (null != mSelectedProducts) {
            productIds = StringUtils.converterList(mSelectedProducts, new StringUtils.EntryConverter<CommodityCategoryModel.CommodityDetailedProductModel, String>() {
                @Override
                public String convert(CommodityCategoryModel.CommodityDetailedProductModel o) {
                    return o.getId();
                }
            });
        } else {
            productIds = new ArrayList<>();
        }

        prefModel.setPrefProducts(productIds);
        data.setPreferences(prefModel);

        return data;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and the reset below make a second call a no-op.
        if (null != mPickerServerHelper) {
            mPickerServerHelper.unregisterArgsListener();
            mPickerServerHelper = null;
        }
    }

    @Override
    protected void checkAndSaveQuotationsPrefs() {
        final QuotationPrefSettingsDelegate.QuotationPrefs newCheckedValue = getViewDelegate().getUserQuotationsPrefs();
        List<CommodityCategoryModel.CommodityDetailedProductModel> prefProductDetails = newCheckedValue.prefProductsDetail;
        // Sends back the delegate's selected product details and the category list from mData,
        // with null for the first two arguments. mData is set here because the confirm item exists
        // only once it is.
        mPickerServerHelper.postResult(null, null, prefProductDetails, mData.getProductCategories());

        // Finishes without the server save that the parent performs.
        finishFragment();
    }

//    ########################
//    # Product Picker Helper#
//    ########################

    class PickerServerHelper extends EventHolder.PickerServerHelper<Void, CommodityCategoryModel.CommodityDetailedProductModel> {

        @Override
        protected void onReadArgs(EventHolder.ListChoiceEvent<Void, CommodityCategoryModel.CommodityDetailedProductModel> stringStringListChoiceEvent) {
            // ext carries the category list and selectedItems carries the preselection.
            mTotalProductCategories = (List<CommodityCategoryModel>) stringStringListChoiceEvent.ext;
            mSelectedProducts = stringStringListChoiceEvent.selectedItems;
            // Without a category list, mData is left as it was.
            if (null != mTotalProductCategories) {
                QuotationPrefModel prefModel = new QuotationPrefModel();
                List<String> productIds;
                if (null != mSelectedProducts) {
                    productIds = StringUtils.converterList(mSelectedProducts, new StringUtils.EntryConverter<CommodityCategoryModel.CommodityDetailedProductModel, String>() {
                        @Override
                        public String convert(CommodityCategoryModel.CommodityDetailedProductModel o) {
                            return o.getId();
                        }
                    });
                } else {
                    productIds = new ArrayList<>();
                }

                prefModel.setPrefProducts(productIds);

                UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue responseValue =
                        new UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue(mTotalProductCategories, prefModel);
                // Setting mData directly gives the menu check and the confirm path their data from
                // the picker arguments.
                mData = responseValue;
            }
        }
    }

}
