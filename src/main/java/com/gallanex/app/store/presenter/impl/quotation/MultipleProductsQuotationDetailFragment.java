/*
 * Shows a quotation covering several products through the dual-panel view delegate, where the user
 * picks a product and a pivot instrument. The arguments give either a main pivot product or an
 * explicit instrument and product. onReadArgs turns them into the starting pivot symbol and
 * product, which onViewCreated pushes into the delegate. The picked symbol then drives price
 * refreshes, and the picked product feeds order creation and pricing navigation. A real-stocks
 * query runs on request and is remembered per product until the product changes; its handler is
 * created lazily and released with the base class's handlers.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;
import android.view.View;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.quotation.SingleProductQuotationModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.order.OrderCreationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.ProductOrderCreationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.RealStocksQueryUseCaseHandler;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.bz.BaseUserTrackedBusinessDelegate;

/**
 * Detail of a quotation or bill with several products: the product and pivot instrument are
 * picked in the page, and the real stocks of the picked product are loaded on demand.
 */
public class MultipleProductsQuotationDetailFragment extends QuotationDetailFragment {
    /**
     * Argument keys: the two writeArgs overloads fill different keys, and onReadArgs reads all
     * three.
     */
    private static final String KEY_MAIN_PIVOT_PRODUCT = "key_pivot_product";
    private static final String KEY_PIVOT_INSTRUMENT = "key_pivot_instrument";
    private static final String KEY_PRODUCT = "key_product";

    private SimpleInstrumentModel mInitialInstrument;
    private QuotationProductAndAttributes mInitialProduct;
    private QuotationDetailDualPanelDelegate.ViewCallback mDualViewCallback;
    private RealStocksQueryUseCaseHandler mRealStocksUseCaseHandler;
    /**
     * The product whose real stocks last loaded successfully. onShowRealStocks skips a reload
     * while that same instance is current, and a product change clears it.
     */
    private QuotationProductAndAttributes mRealStocksProduct;

    public static void writeArgs(Bundle args, String quotationId, CommonEnums.QuotationType quotationType,
                                 BaseMultipleProductsQuotationModel mainPivotProduct) {
        writeArgs(args, quotationId, quotationType);
        args.putSerializable(KEY_MAIN_PIVOT_PRODUCT, mainPivotProduct);
    }

    public static void writeArgs(Bundle args, String quotationId, CommonEnums.QuotationType quotationType,
                                 SimpleInstrumentModel mainPivotInstrument, QuotationProductAndAttributes product) {
        writeArgs(args, quotationId, quotationType);
        args.putSerializable(KEY_PIVOT_INSTRUMENT, mainPivotInstrument);
        args.putSerializable(KEY_PRODUCT, product);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        // An explicit instrument wins over the main pivot product's instrument; when neither is
        // present the symbol is left as it was.
        if (args != null) {
            mInitialInstrument = (SimpleInstrumentModel) args.getSerializable(KEY_PIVOT_INSTRUMENT);
            mInitialProduct = (QuotationProductAndAttributes) args.getSerializable(KEY_PRODUCT);
            QuotationModel pivotProduct = (QuotationModel) args.getSerializable(KEY_MAIN_PIVOT_PRODUCT);
            if (mInitialInstrument != null) {
                mPivotInstrumentSymbol = mInitialInstrument.getSymbol();
            } else if (pivotProduct != null) {
                mPivotInstrumentSymbol = pivotProduct.getPivotInstrument();
            }
            // A list row stands for one product of the quotation: the page opens on that product.
            if (mInitialProduct == null && pivotProduct instanceof SingleProductQuotationModel) {
                mInitialProduct = ((SingleProductQuotationModel) pivotProduct).getProduct();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Either starting value is null when the arguments did not carry it.
        getDualViewDelegate().setCurrentPivotInstrument(mInitialInstrument);
        getDualViewDelegate().setCurrentQuotationProduct(mInitialProduct);
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        super.onNullAndUnBindUseCaseHandlerWrapper();
        // Releasing the handler and nulling the field means a later loadRealStocks builds a new
        // one.
        if (mRealStocksUseCaseHandler != null) {
            mRealStocksUseCaseHandler.unbind(true);
            mRealStocksUseCaseHandler = null;
        }
    }

    @Override
    protected Class<? extends QuotationDetailDelegate> getViewDelegateClass() {
        return QuotationDetailDualPanelDelegate.class;
    }

    @Override
    public QuotationDetailDelegate.ViewCallback getViewCallback() {
        // Created once and reused, so every call returns the same callback instance.
        if (mDualViewCallback == null) {
            mDualViewCallback = new DualViewCallbackImpl();
        }
        return mDualViewCallback;
    }

    @Override
    protected void setCurrentPivotInstrument(QuotationModel quotationModel) {
        // The instrument picked in the page wins over the quotation's main one.
        if (mPivotInstrumentSymbol == null) {
            super.setCurrentPivotInstrument(quotationModel);
        }
    }

    @Override
    protected OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues createOrderRequestValues() {
        // The order is created for the product currently picked in the delegate; with none picked,
        // the product id is null.
        ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues values = new ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        QuotationProductAndAttributes product = getDualViewDelegate().getCurrentProduct();
        values.setProductId(product != null ? product.getId() : null);
        return values;
    }

    @Override
    protected void navigatePricingScreen() {
        // Both pricing navigations pass the current picks, not the starting ones, so changes made
        // in the page carry over.
        Navigator.getInstance().navigateProductPricingScreen(getContext(), mData.getQuotation(),
                getDualViewDelegate().getCurrentProduct(), getDualViewDelegate().getCurrentPivotInstrument(), null);
    }

    @Override
    protected void navigateDelayedPricingScreen() {
        Navigator.getInstance().navigateOrderForDelayedPricingScreen(getContext(), mData.getQuotation(),
                getDualViewDelegate().getCurrentProduct(), getDualViewDelegate().getCurrentPivotInstrument());
    }

    /**
     * The cast holds because getViewDelegateClass names the dual-panel delegate class.
     */
    private QuotationDetailDualPanelDelegate getDualViewDelegate() {
        return (QuotationDetailDualPanelDelegate) getViewDelegate();
    }

    private void loadRealStocks(final QuotationProductAndAttributes product) {
        if (mRealStocksUseCaseHandler == null) {
            mRealStocksUseCaseHandler = new RealStocksQueryUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        }
        RealStocksQueryUseCaseHandler.RequestValues values = new RealStocksQueryUseCaseHandler.RequestValues(
                RealStocksQueryUseCaseHandler.RequestValues.TYPE_PRODUCT_AVAILABLE);
        RealStocksQueryUseCaseHandler.RequestValues.ProductId id = new RealStocksQueryUseCaseHandler.RequestValues.ProductId();
        // The query is keyed by the publisher company and by the product's id, warehouse name
        // (null when it has no warehouse), attribute and amount.
        id.productCompanyId = mData.getQuotation().getPublisherCompanyCode();
        id.quotationProductId = product.getId();
        id.warehouse = product.getWarehouse() != null ? product.getWarehouse().getName() : null;
        id.productAttributeValue = product.getProductAttribute();
        id.productAmount = product.getAmount();
        values.setId(id);
        // The query runs on the thread executor and delivers results on the post-execution thread
        // given when the handler was created.
        mRealStocksUseCaseHandler.execute(values, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<RealStocksQueryUseCaseHandler.RequestValues, RealStocksQueryUseCaseHandler.BaseResponseValue>() {
                    @Override
                    public void onLoadSucceed(RealStocksQueryUseCaseHandler.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, RealStocksQueryUseCaseHandler.BaseResponseValue data) {
                        // A result that arrives after the view delegate is gone is dropped.
                        if (getViewDelegate() == null) return;
                        // The product is recorded only on success, so a failed load is tried again
                        // on the next show.
                        mRealStocksProduct = product;
                        RealStocksQueryUseCaseHandler.CommonResponseValue response = (RealStocksQueryUseCaseHandler.CommonResponseValue) data;
                        getDualViewDelegate().populateRealStocks(response.getData());
                        // A null or empty list shows the empty state and anything else the normal
                        // state; e.g. zero entries give STATUS_EMPTY.
                        getDualViewDelegate().showRealStocksState(response.getData() == null || response.getData().isEmpty()
                                ? BaseUserTrackedBusinessDelegate.StateParent.STATUS_EMPTY
                                : BaseUserTrackedBusinessDelegate.StateParent.STATUS_NORMAL);
                    }

                    @Override
                    public void onLoadFailed(RealStocksQueryUseCaseHandler.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, ApiException e) {
                        if (getViewDelegate() == null) return;
                        // mRealStocksProduct is left unchanged, so the next show queries again.
                        getDualViewDelegate().showRealStocksState(BaseUserTrackedBusinessDelegate.StateParent.STATUS_LOAD_FAILED);
                    }
                });
    }

    class DualViewCallbackImpl extends ViewCallbackImpl implements QuotationDetailDualPanelDelegate.ViewCallback {

        @Override
        public void onPointsBonusClick() {
            Navigator.getInstance().navigatePointsExchangeExpScreen(getContext());
        }

        @Override
        public void onProductChanged(QuotationProductAndAttributes product) {
            // Clearing the loaded product makes the next onShowRealStocks query again.
            mRealStocksProduct = null;
        }

        @Override
        public void onPivotInstrumentChanged(SimpleInstrumentModel instrument) {
            // A null instrument clears the symbol. Prices are restarted and reread from cache only
            // once quotation data has loaded.
            mPivotInstrumentSymbol = instrument != null ? instrument.getSymbol() : null;
            if (mData != null && mData.getQuotation() != null) {
                mPriceRefreshHelper.startAsync(mData.getQuotation());
                updateInstrumentPriceFromCache(mData.getQuotation(), true);
            }
        }

        @Override
        public boolean onShowRealStocks(QuotationProductAndAttributes currentProduct, boolean force) {
            // Returns true when no query is started: no product, no data yet, or stocks already
            // loaded for this product without force. False means a load was started, and its
            // callbacks will set the shown state.
            if (currentProduct == null || mData == null) {
                return true;
            }
            // The comparison is by identity, so an equal but distinct product instance triggers a
            // reload.
            if (!force && currentProduct == mRealStocksProduct) {
                return true;
            }
            loadRealStocks(currentProduct);
            return false;
        }
    }
}
