/*
 * View delegate for a pricing limitation form: a product picker plus negative and positive
 * price-difference fields for customer and supplier. It builds a ProductPickerHelper when
 * presented. Each product change updates the picker text, refills the four fields from the
 * matching entry in mAllLimitations or clears them, and then reports to the presenter's
 * ViewCallback. The presenter feeds data in through setEditionModel and setAllLimitations and
 * reads input back with getRequestForm and getCurrentProduct. The picker is cancelled and dropped
 * when the view is destroyed.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.presenter.ui.helper.ProductPickerHelper;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

public class PricingLimitationEditionDelegate extends CommonViewDelegate<ViewPresenter<PricingLimitationEditionDelegate.ViewCallback>, Void> {

    /**
     * Created in presentView and nulled in destroyView; the product-field click handler uses it,
     * so it assumes the view is presented.
     */
    private ProductPickerHelper mProductPickerHelper;
    /**
     * Taken from the presenter on the first presentView and kept across later calls.
     */
    private ViewCallback mViewCallback;

    /**
     * Null until a product is picked or set; while null the form's productId is null and the
     * fields are cleared.
     */
    private CommodityCategoryModel.CommodityDetailedProductModel mCurrentProductCategory;

    /**
     * Searched by product id whenever the product or the list changes; null until the presenter
     * supplies it.
     */
    private List<PricingLimitationModel> mAllLimitations;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_pricing_limitation_addition;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        if(mViewCallback == null) {
            mViewCallback = getViewPresenter().getViewCallback();
        }
        // Builds the picker and starts the product load before the click handlers are bound, so a
        // product-field click finds mProductPickerHelper set.
        loadOrSetAllProducts();

        bindClickEvent(new int[]{R.id.tv_pricing_limitation_product,
                R.id.btn_submit});
    }

    @Override
    public void destroyView(Bundle outState) {
        // The null check covers a destroy that comes before any presentView.
        if(mProductPickerHelper != null){
            mProductPickerHelper.cancel();
            mProductPickerHelper = null;
        }
        super.destroyView(outState);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if(v.getId() == R.id.tv_pricing_limitation_product){
            // Hides the keyboard, then opens the picker with the current product, which may be
            // null.
            AppHelper.hideInputMethod(getViewPresenter().getContext());
            mProductPickerHelper.loadProductsAndShowView(mCurrentProductCategory);
        }else if(v.getId() == R.id.btn_submit) {
            mViewCallback.onSubmitClick();
        }
    }

    /**
     * Product changes reach the presenter after the fields are refilled; submit clicks carry no
     * data, and the presenter pulls input with getRequestForm.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {

        void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel newItem);

        void onSubmitClick();

    }

    /**
     * Raw text from the four fields plus the chosen product's id; nothing is parsed or validated
     * here.
     */
    public static class RequestForm {
        public String negativeDiffCustomer;
        public String positiveDiffCustomer;
        public String negativeDiffSupplier;
        public String positiveDiffSupplier;
        public String productId;
    }

    public RequestForm getRequestForm(){
        RequestForm form = new RequestForm();
        form.negativeDiffCustomer = getTextValue(R.id.tv_pricing_limitation_negative_price_diff_customer);
        form.positiveDiffCustomer = getTextValue(R.id.tv_pricing_limitation_positive_price_diff_customer);
        form.negativeDiffSupplier = getTextValue(R.id.tv_pricing_limitation_negative_price_diff_supplier);
        form.positiveDiffSupplier = getTextValue(R.id.tv_pricing_limitation_positive_price_diff_supplier);
        form.productId = mCurrentProductCategory != null ? mCurrentProductCategory.getId() :null;
        return form;
    }

    public CommodityCategoryModel.CommodityDetailedProductModel getCurrentProduct(){
        return mCurrentProductCategory;
    }

    /**
     * Builds a product from the limitation's category name and id, shows it in the picker field
     * and fills the fields straight from this model, without the list lookup and without calling
     * onProductCategoryChanged.
     */
    public void setEditionModel(PricingLimitationModel data) {
        CommodityCategoryModel.CommodityDetailedProductModel productModel = new CommodityCategoryModel.CommodityDetailedProductModel(data.getProductCategoryName(),data.getProductCategoryId());
        setCurrentProduct(productModel);
        populateCurrentLimitation(data);
    }

    /**
     * Storing the list refills the fields for the current product, so a list that arrives after
     * the product was set still fills the form, and a product with no matching entry gets cleared
     * fields, including one set through setEditionModel.
     */
    public void setAllLimitations(List<PricingLimitationModel>  limitationModels) {
        this.mAllLimitations = limitationModels;
        populateCurrentLimitationIfNecessary();
    }

    private void loadOrSetAllProducts() {
        TextView tvProductCategory = (TextView) getView(R.id.tv_pricing_limitation_product);
        // The last constructor argument is fixed at 1; the override supplies a fresh
        // DefaultRequestValues for the product load.
        mProductPickerHelper = new ProductPickerHelper(getViewPresenter().getContext(), tvProductCategory, 1) {

            @Override
            @NonNull
            protected Helper.DefaultRequestValues createRequestValues() {
                Helper.DefaultRequestValues requestValues = new Helper.DefaultRequestValues();
                return requestValues;
            }
        };
        mProductPickerHelper.setOnProductCategoryChangeListener(new ProductPickerHelper.onProductCategoryChangeListener() {
            @Override
            public void onProductCategoryChanged(@Nullable CommodityCategoryModel.CommodityDetailedProductModel old,@Nullable CommodityCategoryModel.CommodityDetailedProductModel newItem) {
                // Order matters: the product is stored before the refill so the lookup uses the
                // new id, and the presenter is told last, after the fields show the new values.
                setCurrentProduct(newItem);
                populateCurrentLimitationIfNecessary();
                if(mViewCallback != null){
                    mViewCallback.onProductCategoryChanged(newItem);
                }
            }

            @Override
            public void onShowPickerView(List<CommodityCategoryModel> productCategories) {

            }

            @Override
            public void onShowEmptyError(List<CommodityCategoryModel> productCategories) {
                StyleHelper.showToast(getViewPresenter().getContext(), "暂无数据");
            }
        });
        mProductPickerHelper.loadProducts();
    }

    /**
     * Clears all four fields when no product is chosen, when the list is absent or when no entry
     * matches; otherwise it fills them from the first entry whose product category id matches,
     * ignoring case.
     */
    private void populateCurrentLimitationIfNecessary() {
        if(mCurrentProductCategory == null){
            clearLimitation();
        }else{
            String currentProductId = mCurrentProductCategory.getId();
            if(mAllLimitations!= null ){
                PricingLimitationModel target = null;
                for (PricingLimitationModel limitation : mAllLimitations){
                    // currentProductId must be non-null, since equalsIgnoreCase is called on it.
                    if(currentProductId.equalsIgnoreCase(limitation.getProductCategoryId())){
                        target = limitation;
                        break;
                    }
                }
                if(target != null){
                    populateCurrentLimitation(target);
                }else{
                    clearLimitation();
                }
            }else{
               clearLimitation();
            }
        }
    }

    /**
     * Keeps the stored product and the picker field's text in step; a null product is also passed
     * to the helper.
     */
    private void setCurrentProduct(CommodityCategoryModel.CommodityDetailedProductModel product) {
        mCurrentProductCategory = product;
        TextView tvProductCategory = (TextView) getView(R.id.tv_pricing_limitation_product);
        PickerViewHelper.setSelectedProductCategory(tvProductCategory, product);
    }

    private void clearLimitation() {
        setText(R.id.tv_pricing_limitation_negative_price_diff_customer, null);
        setText(R.id.tv_pricing_limitation_positive_price_diff_customer, null);

        setText(R.id.tv_pricing_limitation_negative_price_diff_supplier, null);
        setText(R.id.tv_pricing_limitation_positive_price_diff_supplier, null);
    }

    /**
     * A missing customer or supplier price diff clears that pair of fields, while the other pair
     * is still filled.
     */
    private void populateCurrentLimitation(PricingLimitationModel item) {
        PricingLimitationModel.PriceDiff diffCustomer = item.getPriceDiffCustomer();
       if(diffCustomer == null){
           setText(R.id.tv_pricing_limitation_negative_price_diff_customer,null);
           setText(R.id.tv_pricing_limitation_positive_price_diff_customer,null);
       }else{
           setText(R.id.tv_pricing_limitation_negative_price_diff_customer,diffCustomer.maxNegativePriceDiff);
           setText(R.id.tv_pricing_limitation_positive_price_diff_customer,diffCustomer.maxPositivePriceDiff);
       }

        PricingLimitationModel.PriceDiff diffSupplier = item.getPriceDiffSupplier();
        if(diffSupplier == null){
            setText(R.id.tv_pricing_limitation_negative_price_diff_supplier,null);
            setText(R.id.tv_pricing_limitation_positive_price_diff_supplier,null);
        }else{
            setText(R.id.tv_pricing_limitation_negative_price_diff_supplier,diffSupplier.maxNegativePriceDiff);
            setText(R.id.tv_pricing_limitation_positive_price_diff_supplier,diffSupplier.maxPositivePriceDiff);
        }

        // keep the cursor at the end of the focused input after its text was replaced
        Activity activity = AppHelper.scanForActivity(getViewPresenter().getContext());
        // If the context does not resolve to an Activity, the cursor is left where it is.
        if(activity != null) {
            View focus = activity.getCurrentFocus();
            if(focus instanceof EditText){
                ((EditText)focus).setSelection(((EditText)focus).getText().length());
            }
        }

    }
}
