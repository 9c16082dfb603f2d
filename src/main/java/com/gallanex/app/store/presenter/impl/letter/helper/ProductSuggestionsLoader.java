/*
 * Lazily loads two kinds of suggestion data and reports both through one
 * ProductSuggestionsLoadListener: quotation metadata through a QuotationMetaHelper, and category
 * attribute values through a use-case wrapper. Each helper is created on the first load call and
 * released in destroy, so a load call after destroy builds a fresh one. Attribute results are
 * cached in a WeakHashMap, and a cache hit skips the request entirely. Failures from either source
 * are ignored, so on failure the listener is simply never called.
 */
package com.gallanex.app.store.presenter.impl.letter.helper;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.quotation.QuotationMeta;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.product.ProductAttributesUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.QuotationMetaHelper;

import java.util.WeakHashMap;

public class ProductSuggestionsLoader implements QuotationMetaHelper.QuotationMetaListener{
    private QuotationMetaHelper mQuotationMetaHelper;
    private ProductAttributesUseCaseHandlerWrapper mProductAttributesUseCaseHandlerWrapper;
    /**
     * A WeakHashMap keeps an entry only while its String key is strongly reachable elsewhere, so a
     * later lookup can miss and trigger a reload.
     */
    private WeakHashMap<String,SimpleCategoryAttributeValues> mProductAttributes = new WeakHashMap<>();
    private ProductSuggestionsLoadListener mProductSuggestionsLoadListener;

    public QuotationMeta getQuotationMetadataForSuggestions() {
        return mQuotationMetaHelper == null ? null : mQuotationMetaHelper.getQuotationMetadata();
    }

    /**
     * The helper is created and subscribed to only once, and a load starts only while it holds no
     * metadata, so calls made after a success do not fetch again.
     */
    public void loadQuotationMetadataForSuggestions() {
        if (mQuotationMetaHelper == null) {
            mQuotationMetaHelper = new QuotationMetaHelper();
            mQuotationMetaHelper.setQuotationMetaListener(this);
        }

        if (mQuotationMetaHelper.getQuotationMetadata() == null) {
            mQuotationMetaHelper.loadQuotationMeta();
        }
    }

    @Override
    public void onQuotationMetadataLoadSucceed(QuotationMeta data) {
        if (mQuotationMetaHelper != null){
            mQuotationMetaHelper.setQuotationMetaListener(null);
        }
        if (mProductSuggestionsLoadListener != null) {
            mProductSuggestionsLoadListener.onWarehouseSuggestionsLoaded(data);
        }
    }

    @Override
    public void onQuotationMetadataLoadFailed(ApiException e) {
        // ignore
    }

    public SimpleCategoryAttributeValues getProductAttributes(String productId) {
        return mProductAttributes.get(productId);
    }

    /**
     * The cache is checked with the id passed in, but results are stored under
     * requestValue.getCategory().
     */
    public void loadProductAttributes(String productId) {
        SimpleCategoryAttributeValues target = mProductAttributes.get(productId);
        if (target ==null ){
            if (mProductAttributesUseCaseHandlerWrapper == null) {
                mProductAttributesUseCaseHandlerWrapper =
                        new ProductAttributesUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                                ApplicationModule.providePostExecutionThread(),
                                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
            }

            // Cancelling before execute drops any in-flight request, so only the result for the
            // latest id arrives.
            mProductAttributesUseCaseHandlerWrapper.cancelPrevious();
            mProductAttributesUseCaseHandlerWrapper.<ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                    ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>
                    execute(new ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues(productId),
                        UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper
                            .DataLoadCallback<ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                            ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object options, ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                            // With no listener set, the result is neither cached nor reported. A
                            // null attribute set is reported but not cached, so the next call for
                            // it loads again.
                            if (mProductSuggestionsLoadListener != null) {
                                if (data.getCategoryAttributes() != null) {
                                    mProductAttributes.put(requestValue.getCategory(), data.getCategoryAttributes());
                                }
                                mProductSuggestionsLoadListener.onProductAttributesSuggestionsLoaded
                                        (requestValue.getCategory(), data.getCategoryAttributes());
                            }
                        }

                        @Override
                        public void onLoadFailed(ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValue, UseCaseHandlerWrapper.LoadActonMark action, Object options, ApiException e) {
                            // ignore
                        }
                    });
            }
    }

    /**
     * Both helpers are nulled after release, so later load calls rebuild them; the load listener
     * itself stays set.
     */
    public void destroy() {
        if (mProductAttributesUseCaseHandlerWrapper != null) {
            mProductAttributesUseCaseHandlerWrapper.unbind(true);
            mProductAttributesUseCaseHandlerWrapper = null;
        }

        if (mQuotationMetaHelper != null) {
            mQuotationMetaHelper.cancel();
            mQuotationMetaHelper.setQuotationMetaListener(null);
            mQuotationMetaHelper = null;
        }
    }

    public void setProductSuggestionsLoadListener(ProductSuggestionsLoadListener loadListener) {
        mProductSuggestionsLoadListener = loadListener;
    }


    public interface ProductSuggestionsLoadListener {
        void onWarehouseSuggestionsLoaded(QuotationMeta quotationMeta);
        /**
         * The category is taken from the request values, and attributes may be null.
         */
        void onProductAttributesSuggestionsLoaded(String category, SimpleCategoryAttributeValues attributes);
    }
}
