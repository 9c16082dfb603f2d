/*
 * Loads product category lists through the DataHelper cache, keyed by the type passed to the
 * constructor, and shows them in an options picker bound to a TextView. The type picks the
 * use-case wrapper that fetches the data, and subclasses supply the request values it sends.
 * loadProductsAndShowView either shows the picker it already built, reports an empty list to the
 * listener, builds a new picker, or first loads with a progress indicator and then takes the same
 * branches in the load callback. When the user picks an option, the listener's
 * onProductCategoryChanged is called. getProductParent and loadProducts work only on the cached
 * list for the same type.
 */
package com.gallanex.app.store.presenter.ui.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper.DataLoadCallback;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel.CommodityDetailedProductModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel.CommodityProductModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.repo.Repo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper.DefaultRequestValues;
import com.gallanex.app.store.domain.usecase.product.AllProductCategoriesUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.UserCategoriesUseCaseHandler;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.DataHelper;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.picker.OptionsPickerView;

import java.util.List;

public abstract class ProductPickerHelper extends DataHelper<List<CommodityCategoryModel>> {
    /**
     * These constants choose the wrapper in createUseCaseHandlerWrapper and also serve as the key
     * passed to getData, loadOrPostData and isCancelled.
     */
    public static final int TYPE_ALL_PRODUCT = 1;
    public static final int TYPE_USER_TARGET_PRODUCT = 2;
    public static final int TYPE_USER_TRACKED_PRODUCT = 4;

    private int mType = TYPE_ALL_PRODUCT;

    private Context mContext;
    private TextView mBindView;

    /**
     * Built on the first successful show. Once it is set, loadProductsAndShowView only calls
     * show() on it, so a selectedOne passed in later calls is ignored.
     */
    private OptionsPickerView mProductCategoryPickerView;

    /**
     * Optional listener. Every call to it is guarded by a null check.
     */
    private onProductCategoryChangeListener mOnProductCategoryChangeListener;

    public ProductPickerHelper(Context context, TextView bindView, int type) {
        mBindView = bindView;
        mType = type;
        mContext = context;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (mProductCategoryPickerView != null ){
        }
    }

    public void setOnProductCategoryChangeListener(onProductCategoryChangeListener l) {
        mOnProductCategoryChangeListener = l;
    }

    /**
     * Called on every load through loadAndCacheAllProducts, so each request gets fresh values from
     * the subclass.
     */
    @NonNull
    protected abstract DefaultRequestValues createRequestValues();

    /**
     * Reads the selection back from the bound TextView through PickerViewHelper; this class keeps
     * no selection field of its own.
     */
    public CommodityDetailedProductModel getSelectedProductCategory() {
        return PickerViewHelper.getSelectedProductCategory(mBindView);
    }

    private void onProductCategoryChanged(CommodityDetailedProductModel old, CommodityDetailedProductModel newProduct) {
        if (mOnProductCategoryChangeListener != null) {
            mOnProductCategoryChangeListener.onProductCategoryChanged(old, newProduct);
        }
    }

    /**
     * Returns null when nothing is cached yet for mType, or when no match is found. selectedOne
     * must be non-null, because getParentId is called on it before anything else.
     */
    public CommodityProductModel getProductParent(CommodityDetailedProductModel selectedOne) {
        List<CommodityCategoryModel> allProductCategories = getData(mType);
        if (allProductCategories == null) {
            return null;
        }
        CommodityProductModel parent = null;
        // With a parent id, returns the first product, across all categories, whose id equals that
        // parent id. For example, parentId "p1" returns the first product whose id is "p1".
        if (selectedOne.getParentId() != null) {
            String parentId = selectedOne.getParentId();
            for (CommodityCategoryModel category: allProductCategories) {
                for (CommodityProductModel product: category.getProductList()) {
                    if (parentId.equals(product.getId())) {
                        parent = product;
                        return parent;
                    }
                }
            }
        } else {
            // Without a parent id, returns the product whose detailed list holds an entry with
            // selectedOne's id. Each detailed product's id must be non-null here.
            for (CommodityCategoryModel category: allProductCategories) {
                for (CommodityProductModel product: category.getProductList()) {
                    for (CommodityDetailedProductModel detailedProduct: product.getDetailedProductList()) {
                        if (detailedProduct.getId().equals(selectedOne.getId())) {
                            parent = product;
                            return parent;
                        }
                    }
                }
            }
        }
        return parent;
    }


    public void loadProducts() {
        loadProducts(null);
    }

    /**
     * Starts a load only when nothing is cached for mType. When data is already cached, the
     * callback is never invoked, so callers must not wait on it.
     */
    public void loadProducts(DataLoadCallback<DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> callback) {
        List<CommodityCategoryModel> allProductCategories = getData(mType);
        if (allProductCategories == null) {
            loadAndCacheAllProducts(callback);
        }
    }

    /**
     * Also hides the progress indicator that loadProductsAndShowView shows before loading.
     */
    @Override
    public void cancelRequest(int requestKey) {
        super.cancelRequest(requestKey);
        if (getContext() != null) {
            StyleHelper.hideProgress(getContext());
        }
    }

    /**
     * If selectedOne is null, the picker falls back to the selection currently shown in the bound
     * view (see setPickerAndShowView).
     */
    public void loadProductsAndShowView(final CommodityDetailedProductModel selectedOne) {
        List<CommodityCategoryModel> allProductCategories = getData(mType);
        if (allProductCategories != null) {
            if (mProductCategoryPickerView != null) {
                mProductCategoryPickerView.show();
            } else {
                // An empty list goes to onShowEmptyError and no picker is built, so the next call
                // takes this branch again.
                if (allProductCategories.size() == 0) {
                    if (mOnProductCategoryChangeListener != null) {
                        mOnProductCategoryChangeListener.onShowEmptyError(allProductCategories);
                    }
                } else {
                    setPickerAndShowView(selectedOne, allProductCategories);
                    if (mOnProductCategoryChangeListener != null) {
                        mOnProductCategoryChangeListener.onShowPickerView(allProductCategories);
                    }
                }
            }
        } else {
            // load data
            StyleHelper.showProgress(getContext(), true);
            loadAndCacheAllProducts(new UseCaseHandlerWrapper.DataLoadCallback<DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                @Override
                public void onLoadSucceed(DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue response) {
                    // Results that arrive after the load was cancelled, or after the activity is
                    // gone, are dropped. In those cases the progress indicator is not hidden here.
                    if (isAlive()) {
                        StyleHelper.hideProgress(getContext());
                        // Uses the response's list directly rather than reading it back from the
                        // cache.
                        if (response.getProductCategories().size() == 0) {
                            if (mOnProductCategoryChangeListener != null) {
                                mOnProductCategoryChangeListener.onShowEmptyError(response.getProductCategories());
                            }
                        } else {
                            setPickerAndShowView(selectedOne, response.getProductCategories());
                            if (mOnProductCategoryChangeListener != null) {
                                mOnProductCategoryChangeListener.onShowPickerView(response.getProductCategories());
                            }
                        }
                    }
                }

                @Override
                public void onLoadFailed(DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, ApiException e) {
                    if (isAlive()) {
                        StyleHelper.hideProgress(getContext());
                        // Shows a failure toast that ends with the exception's display message. No
                        // picker is created, so the next call tries to load again.
                        StyleHelper.showToast(getContext(), "请求失败: " + e.getDisplayMessage());
                    }
                }
            });
        }
    }

    /**
     * May return null when the helper was built with a null context. The caller's checks, such as
     * the one in cancelRequest, depend on this.
     */
    private Context getContext() {
        if (mContext != null) {
            return mContext;
        } else {
            return null;
        }
    }

    /**
     * Stores the new picker in mProductCategoryPickerView before showing it, so later calls reuse
     * it instead of rebuilding it.
     */
    private void setPickerAndShowView(CommodityDetailedProductModel selectedOne, List<CommodityCategoryModel> allProductCategories) {
        final TextView bindView = mBindView;
        CommodityDetailedProductModel oldOne = selectedOne;
        if (oldOne == null) {
            oldOne = getSelectedProductCategory();
        }
        mProductCategoryPickerView = PickerViewHelper.createAllAndUserProductCategoryOptionsV2(mContext, allProductCategories, null, bindView, oldOne, false, new PickerViewHelper.OnOptionPickListenerV2() {
            @Override
            public void onOptionPicked(OptionsPickerView pickerView, TextView bindView, Object options1, Object options2, List options) {
                // Casts both picked options to CommodityDetailedProductModel and forwards them in
                // order as the old and new arguments. Options of any other type would throw
                // ClassCastException.
                onProductCategoryChanged((CommodityDetailedProductModel) options1, (CommodityDetailedProductModel) options2);
            }
        });
        mProductCategoryPickerView.show();
    }

    private void loadAndCacheAllProducts(DataLoadCallback<DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> callback) {
        // The raw cast lets the typed callback, which may be null when called from loadProducts(),
        // fit the parameter type of loadOrPostData.
        loadOrPostData(mType, createRequestValues(), (DataLoadCallback) callback);
    }

    @Override
    protected CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> createUseCaseHandlerWrapper(int type) {
        CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> result = null;
        switch (type) {
            // The target and tracked types share UserCategoriesUseCaseHandler. The all-products
            // type and any unknown value get the all-categories wrapper. Both are built with the
            // same executors and the LOGIC repository.
            case TYPE_USER_TARGET_PRODUCT:
            case TYPE_USER_TRACKED_PRODUCT:
                result = (CommonUseCaseHandlerWrapper) new UserCategoriesUseCaseHandler(
                        ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
                break;
            case TYPE_ALL_PRODUCT:
            default:
                result = (CommonUseCaseHandlerWrapper) new AllProductCategoriesUseCaseHandlerWrapper(
                        ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
                break;
        }
        return result;
    }

    @Override
    protected List<CommodityCategoryModel> responseToData(int type, UseCase.ResponseValue r) {
        // Only an all-categories response yields a list. Any other response type maps to null.
        if (r instanceof AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue) {
            return ((AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue) r).getProductCategories();
        }
        return null;
    }

    private boolean isAlive() {
        // True only while the request for mType is not cancelled and checkActivityAlive accepts
        // the stored context.
        return !isCancelled(mType) && checkActivityAlive(mContext);
    }

    /**
     * Receives a picked change, the full category list when the picker is shown, and the empty
     * list when nothing can be shown.
     */
    public interface onProductCategoryChangeListener {
        public void onProductCategoryChanged(CommodityDetailedProductModel oldOne, CommodityDetailedProductModel newOne);
        public void onShowPickerView(List<CommodityCategoryModel> categoryModelList);
        public void onShowEmptyError(List<CommodityCategoryModel> categories);
    }
}
