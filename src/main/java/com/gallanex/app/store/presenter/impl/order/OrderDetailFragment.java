/*
 * Drives the detail screen for one order. The order id comes from the fragment arguments, and the
 * base presenter loads the order through the detail use case into a ProductOrderDetailDelegate.
 * ViewCallbackImpl turns user actions into calls to the pricing-action use case, the normal-action
 * use case or the price-update use case, chosen by the loaded order's evaluation type. Each call
 * shows progress, then a toast or a retry prompt, and on success reloads the order. Order system
 * messages for the shown id trigger a reload, and so do product-update bus events once the product
 * editor has been opened; if no view is attached when a message arrives, a flag defers the reload
 * to the next real resume.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.websocket.business.model.out.MessageDataHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderDetailModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.order.OrderProductAttributes;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.order.NormalOrderActionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.OrderDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.OrderPriceUpdaterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.PricingOrderActionUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.OnlineMessageHelper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class OrderDetailFragment
        extends CommonDataFragmentPresenter<OrderDetailDelegate,
        OrderDetailDelegate.ViewCallback,
        OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        OrderDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
        OrderModel> implements OnlineMessageHelper.MessageObserver {
    /**
     * Argument key shared by writeArgs, which stores the order id, and onReadArgs, which reads it
     * back.
     */
    public static final String KEY_ORDER_ID = "order_id";

    /**
     * Order id from the arguments. It is the detail request id, the value incoming messages are
     * matched against, and the id sent by updateOrderPrice. The other action methods take the id
     * from the loaded model instead. It stays null if the arguments lack the key, and then
     * onReceiveMessage ignores every message.
     */
    protected String mOrderId;
    /**
     * Bus subscription for product-update events. It is created at most once, because of the null
     * check in registerProductUpdateEventListener, and is released and nulled on unbind.
     */
    private Subscription mProductUpdateSubscription;
    /**
     * Set when a matching order message arrives while no view delegate exists; onRealResume
     * consumes it and reloads once.
     */
    private boolean mToRefresh;

    /**
     * Callers fill the bundle with this before it becomes the fragment's arguments, so onReadArgs
     * can find the id.
     */
    public static void writeArgs(Bundle bundle, String orderId) {
        bundle.putString(KEY_ORDER_ID, orderId);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        // With null arguments mOrderId keeps its current value, which is null on a fresh instance.
        if (args != null) {
            this.mOrderId = args.getString(KEY_ORDER_ID);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu drops any items already added, so this screen shows only its own title
        // and single action.
        menu.clear();

        setCenterTitle("订单详情");
        // The single always-visible item opens the order record screen for mOrderId. It works even
        // before the order has loaded, because it needs no model data.
        menu.add("订单记录").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Navigator.getInstance().navigateOrderRecordScreen(getContext(), mOrderId);
                        return true;
                    }
                });
    }

    @Override
    protected void onCreateAndBindUseCaseHandlerWrapper() {
        super.onCreateAndBindUseCaseHandlerWrapper();
        // The observer is added here and removed in onNullAndUnBindUseCaseHandlerWrapper. Both
        // calls get the helper through the application context, so they reach the same instance.
        OnlineMessageHelper.getInstance(getContext().getApplicationContext()).addMessageObserver(this);
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        super.onNullAndUnBindUseCaseHandlerWrapper();
        // The subscription is nulled after unsubscribing so a later
        // registerProductUpdateEventListener call can subscribe again.
        if (mProductUpdateSubscription != null) {
            mProductUpdateSubscription.unsubscribe();
            mProductUpdateSubscription = null;
        }
        OnlineMessageHelper.getInstance(getContext().getApplicationContext()).removeMessageObserver(this);
    }

    @Override
    public void onReceiveMessage(AutoMessage message) {
        // Only ORDER-type messages are considered, and only once an order id is known.
        if (mOrderId != null && message != null && message.messageType() == EntityEnums.SystemMessageType.ORDER) {
            Map<String, Object> extra = BusinessMapper.mapMessageExtra(message);
            // The order id is pulled from the message's extra map. Calling equals on mOrderId
            // means a missing id in the message simply fails the match.
            String orderId = AutoMessage.getOrderIdFromMessage(extra);
            if (mOrderId.equals(orderId)) {
                // Without a view the reload is deferred. For example, a message that arrives while
                // the screen is in the background sets mToRefresh, and the next onRealResume
                // reloads once.
                if (getViewDelegate() == null) {
                    mToRefresh = true;
                } else {
                    // The refresh indicator is shown before the reload is requested.
                    getViewDelegate().showRefreshViewIfNecessary(true);
                    getRequestIdAndRefreshData();
                }
            }
        }
    }

    @Override
    public void onReceiveStaticMessage(MessageDataHolder.StaticsResponseDataEntity message) {
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // The flag is cleared after the reload starts, so later resumes do not reload again unless
        // a new message arrives.
        if (mToRefresh) {
            getRequestIdAndRefreshData();
            mToRefresh = false;
        }
    }

    @Override
    protected OrderDetailDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    @Override
    protected Class<? extends OrderDetailDelegate> getViewDelegateClass() {
        // The delegate class is ProductOrderDetailDelegate. Its ViewCallbackExt is what
        // ViewCallbackImpl implements.
        return ProductOrderDetailDelegate.class;
    }

    @Override
    protected OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues getDataRequestId() {
        // The detail request is keyed only by mOrderId.
        OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues(mOrderId);
        return requestValues;
    }

    @Override
    protected UseCaseHandlerWrapper<OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues, OrderDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createUseCaseHandlerWrapper() {
        // The executor, the post-execution thread and the LOGIC repo cast to BusinessRepo are
        // built the same way for every use case in this class.
        return new OrderDetailUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected OrderModel transformUIData(OrderDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
        // The response's order model is what the view displays.
        return responseValue.getOrderModel();
    }

    // ===========================================================================================
    // Inner actions
    // ===========================================================================================
    protected void doPricingOrderAction(final int action, final String amountOrPrice) {
        // Shows progress, builds a pricing request from the action code and the loaded order's id,
        // and executes it. On success it hides progress, shows a toast and reloads. On failure it
        // hides progress, offers a retry that repeats this call with the same arguments, and
        // reloads at once. Both callbacks skip all UI work when the view delegate is gone.
        StyleHelper.showProgress(getContext(), false);
        PricingOrderActionUseCaseHandlerWrapper wrapper;
        wrapper = new PricingOrderActionUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));

        PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues requestValues;
        requestValues = new PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues();
        requestValues.setAction(action);
        // This requires the order to have been loaded, since the id is read from mData rather than
        // mOrderId.
        requestValues.setOrderId(mData.getOrderModel().getId());
        // The same string fills both amount and new price. Callers pass null, except
        // onPartialFinishOrder, which passes an amount.
        requestValues.setAmount(amountOrPrice);
        requestValues.setNewPrice(amountOrPrice);
        wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues, PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues id,
                                              UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                                              PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                        // A null delegate means the view is gone, so no progress, toast or reload
                        // is attempted.
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            StyleHelper.showToast(getContext(), "请求成功");
                            // refresh data view
                            getRequestIdAndRefreshData();
                        }
                    }

                    @Override
                    public void onLoadFailed(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues id,
                                             UseCaseHandlerWrapper.LoadActonMark mark, Object extra, ApiException e) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            // The retry prompt is labelled with the request's action detail. The
                            // reload below runs right away rather than after the retry, so the
                            // screen shows the server state even if the user does not retry.
                            StyleHelper.retryOrFail(getActivity(), e, requestValues.getActionDetail(),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            doPricingOrderAction(action, amountOrPrice);
                                        }
                                    });
                            getRequestIdAndRefreshData();
                        }
                    }
                });
    }

    /**
     * Sends a normal order action with no extra data and no caller callback.
     */
    protected void doNormalOrderAction(int action) {
        doNormalOrderAction(action, null, null);
    }

    /**
     * Works like doPricingOrderAction, but also sends an arbitrary extra and forwards the outcome
     * to an optional caller callback. On success the callback runs after the toast and before the
     * reload. On failure it runs after the retry prompt.
     */
    protected void doNormalOrderAction(final int actionCode, final Object extra,
                                       final UseCaseHandlerWrapper.DataLoadCallback callback) {
        StyleHelper.showProgress(getContext(), false);

        NormalOrderActionUseCaseHandlerWrapper wrapper;
        wrapper = new NormalOrderActionUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));

        NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues;
        requestValues = new NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        requestValues.setAction(actionCode);
        requestValues.setOrderId(mData.getOrderModel().getId());
        requestValues.setExtra(extra);
        // A separate copy is needed because the anonymous callback's own parameter named extra
        // hides the method parameter. The retry must resend the caller's extra, not the extra
        // passed to execute, which is null.
        final Object actionExtra = extra;
        wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues, NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues id,
                                              UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                                              NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            StyleHelper.showToast(getContext(), "请求成功");
                            if (callback != null) {
                                // The callback receives the callback-level extra, which is the
                                // null given to execute, not actionExtra.
                                callback.onLoadSucceed(id, action, extra, data);
                            }
                            // refresh data view
                            getRequestIdAndRefreshData();
                        }
                    }

                    @Override
                    public void onLoadFailed(NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues id,
                                             UseCaseHandlerWrapper.LoadActonMark mark, Object extra, ApiException e) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            StyleHelper.retryOrFail(getActivity(), e, requestValues.getActionDetail(),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            doNormalOrderAction(actionCode, actionExtra, callback);
                                        }
                                    });
                            // The caller is notified of the failure after the retry prompt
                            // appears, and the order is then reloaded.
                            if (callback != null) {
                                callback.onLoadFailed(id, mark, extra, e);
                            }
                            getRequestIdAndRefreshData();
                        }
                    }
                });
    }

    /**
     * Subscribes once to OrderProductUpdateEvent on the shared event bus. It is called just before
     * the product update screen opens, so an event from that screen reaches this fragment. Errors
     * and completion are ignored, and each event triggers a reload when a view exists.
     */
    private void registerProductUpdateEventListener() {
        if (mProductUpdateSubscription == null) {
            mProductUpdateSubscription = EventBusFactory.getEventBus()
                    .toObservable(EventHolder.OrderProductUpdateEvent.class)
                    .subscribe(new Subscriber<EventHolder.OrderProductUpdateEvent>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(EventHolder.OrderProductUpdateEvent productUpdateEvent) {
                            if (getViewDelegate() != null) {
                                // the product changed, so viewing the quotation is disabled until the reload
                                OrderModel orderModel = mData.getOrderModel();
                                // Only multi-product detail models carry this flag. The view is
                                // redrawn at once with quotation viewing disabled, and the reload
                                // below later replaces the model.
                                if (orderModel instanceof MultipleProductsOrderDetailModel) {
                                    ((MultipleProductsOrderDetailModel) orderModel).setCanViewQuotation(false);
                                    getViewDelegate().refreshDataView();
                                }
                                getViewDelegate().showRefreshViewIfNecessary(true);
                                getRequestIdAndRefreshData();
                            }
                        }
                    });
        }
    }

    /**
     * Sends a new price for mOrderId. On success it adjusts the local remaining-change counter,
     * redraws, shows the refresh indicator and reloads. On failure it offers a retry of the same
     * price but issues no reload.
     */
    private void updateOrderPrice(final String newPrice) {
        OrderPriceUpdaterUseCaseHandlerWrapper wrapper;
        wrapper = new OrderPriceUpdaterUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));

        OrderPriceUpdaterUseCaseHandlerWrapper.RequestValues requestValues;
        requestValues = new OrderPriceUpdaterUseCaseHandlerWrapper.RequestValues();
        requestValues.setNewPrice(newPrice);
        requestValues.setOrderId(mOrderId);

        StyleHelper.showProgress(getContext(), false);
        wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<OrderPriceUpdaterUseCaseHandlerWrapper.RequestValues, OrderPriceUpdaterUseCaseHandlerWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(OrderPriceUpdaterUseCaseHandlerWrapper.RequestValues id,
                                              UseCaseHandlerWrapper.LoadActonMark action,
                                              Object extra, OrderPriceUpdaterUseCaseHandlerWrapper.ResponseValue data) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            StyleHelper.showToast(getContext(), "请求成功");
                            // The local counter drops only when changes are limited (max > 0) and
                            // the order was created by this user or their company. For example,
                            // max 3 and remaining 2 displays 1 until the reload returns the
                            // server's value.
                            if (mData.getOrderModel() != null && mData.getOrderModel().getPriceUpdateTimesMax() > 0 &&
                                    QuotationHelper.isCreatedByMeOrMyCompany(mData.getOrderModel())) {
                                mData.getOrderModel().setPriceUpdateTimesRemain(mData.getOrderModel().getPriceUpdateTimesRemain() - 1);
                            }
                            getViewDelegate().refreshDataView();
                            getViewDelegate().showRefreshViewIfNecessary(true);
                            getRequestIdAndRefreshData();
                        }
                    }

                    @Override
                    public void onLoadFailed(OrderPriceUpdaterUseCaseHandlerWrapper.RequestValues id,
                                             UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            StyleHelper.retryOrFail(getActivity(), e, "改价", new Runnable() {
                                @Override
                                public void run() {
                                    updateOrderPrice(newPrice);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Maps each delegate event to an order action or a navigation. Every handler reads
     * mData.getOrderModel(), so it relies on the order having been loaded.
     */
    class ViewCallbackImpl extends CommonDelegateCallbackImpl
            implements ProductOrderDetailDelegate.ViewCallbackExt {

        @Override
        public void onViewQuotationDetailClick() {
            OrderModel orderModel = mData.getOrderModel();
            // With no quotation id the user gets a toast whose wording depends on the quotation
            // type, and no navigation happens.
            if (TextUtils.isEmpty(orderModel.getQuotationId())) {
                StyleHelper.showToast(getContext(), String.format("%s不存在",
                        orderModel.getQuotationType() == CommonEnums.QuotationType.QUOTATION ? "报价" : "求购"));
            } else if (orderModel instanceof MultipleProductsOrderModel) {
                // Multi-product orders also pass the pivot instrument and the product converted to
                // quotation form. QUOTATION goes to the quotation detail screen, and any other
                // type goes to the bill detail screen.
                if (orderModel.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
                    Navigator.getInstance().navigateQuotationDetailScreen(getActivity(), orderModel.getQuotationId(),
                            mapPivotInstrumentModel(orderModel), mapQuotationProduct(((MultipleProductsOrderModel) orderModel).getProduct()));
                } else {
                    Navigator.getInstance().navigateQuotationBillDetailScreen(getActivity(), orderModel.getQuotationId(),
                            mapPivotInstrumentModel(orderModel), mapQuotationProduct(((MultipleProductsOrderModel) orderModel).getProduct()));
                }
            } else if (orderModel.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
                // Other orders navigate with the quotation id only.
                Navigator.getInstance().navigateQuotationDetailScreen(getActivity(), orderModel.getQuotationId());
            } else {
                Navigator.getInstance().navigateQuotationBillDetailScreen(getActivity(), orderModel.getQuotationId());
            }
        }

        @Override
        public void onApplyCancelOrderClick(final boolean cancelDirectly) {
            // The dialog emits a Boolean, and only true proceeds.
            StyleHelper.showConfirmDialog(getActivity(), "温馨提示", String.format("是否确认取消该订单?"))
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                OrderModel orderModel = mData.getOrderModel();
                                // For pricing orders, cancelDirectly chooses between an immediate
                                // cancel and a cancel application. Other orders always send the
                                // normal apply-cancel action, and cancelDirectly is ignored for
                                // them.
                                if (orderModel.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_PRICING) {
                                    if (cancelDirectly) {
                                        doPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_DIRECTLY, null);
                                    } else {
                                        doPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_APPLY_CANCEL, null);
                                    }
                                } else {
                                    doNormalOrderAction(NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_APPLY_CANCEL);
                                }
                            }

                        }
                    });
        }

        @Override
        public void onRespondToCancelClick(boolean accept) {
            OrderModel orderModel = mData.getOrderModel();
            // Only pricing orders send a response action; for other evaluation types the click has
            // no effect.
            if (orderModel.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_PRICING) {
                if (accept) {
                    doPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_AGREE, null);
                } else {
                    doPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_REFUSE, null);
                }
            }
        }

        @Override
        public void onConfirmOrderClick() {
            OrderModel orderModel = mData.getOrderModel();
            // Confirm goes to the pricing or the normal use case depending on the evaluation type.
            if (orderModel.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_PRICING) {
                doPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM, null);
            } else {
                doNormalOrderAction(NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_CONFIRM);
            }
        }

        @Override
        public void onIgnoreOrderClick() {
            OrderModel orderModel = mData.getOrderModel();
            // Ignoring an order sends the refuse action of whichever use case matches the
            // evaluation type.
            if (orderModel.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_PRICING) {
                doPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_REFUSE, null);
            } else {
                doNormalOrderAction(NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_REFUSE);
            }
        }

        @Override
        public void onFinishOrderPricing(final boolean hasTraded) {
            // The dialog wording depends on hasTraded. After confirmation, only pricing orders
            // act: traded orders finish pricing, and untraded ones cancel pricing.
            StyleHelper.showConfirmDialog(getActivity(), "温馨提示",
                    String.format("是否确认%s?", hasTraded ? "结单" : "取消挂单"))
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                OrderModel orderModel = mData.getOrderModel();
                                if (orderModel.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_PRICING) {
                                    if (hasTraded) {
                                        doPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_FINISH_PRICING, null);
                                    } else {
                                        doPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_PRICING, null);
                                    }
                                }
                            }
                        }
                    });
        }

        @Override
        public void onPartialFinishOrder(String amount) {
            // No confirmation dialog is shown here. The amount travels as both amount and new
            // price in the request.
            doPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM_AND_FINISH_PRICING, amount);
        }

        @Override
        public void onUpdatePricingPrice(String newPrice) {
            updateOrderPrice(newPrice);
        }

        @Override
        public void onResponseToUpdatePrice(boolean accept) {
        }

        @Override
        public void onUpdateOrderProductClick() {
            // The listener is registered before navigating so the update event is not missed. The
            // cast requires the loaded model to be a MultipleProductsOrderDetailModel.
            registerProductUpdateEventListener();
            Navigator.getInstance().navigateOrderProductUpdateScreen(getActivity(),
                    (MultipleProductsOrderDetailModel) mData.getOrderModel());
        }
    }

    /**
     * Copies category, id, warehouse and attributes into a new quotation product, and converts the
     * order evaluation type to the matching quotation evaluation type.
     */
    private static QuotationProductAndAttributes mapQuotationProduct(OrderProductAttributes orderProduct) {
        QuotationProductAndAttributes product = new QuotationProductAndAttributes();
        product.setProductCategoryId(orderProduct.getProductCategoryId());
        product.setProductCategoryName(orderProduct.getProductCategoryName());
        product.setPriceEvaluationType(CommonEnums.OrderEvaluationType.convertToQuotationEvaluationType(orderProduct.getEvaluationType()));
        product.setId(orderProduct.getId());
        product.setWarehouse(orderProduct.getWarehouse());
        product.setProductAttribute(orderProduct.getProductAttribute());
        return product;
    }

    /**
     * Multi-product orders return their own pivot instrument instance. Other orders get a new
     * model built from the pivot instrument name and symbol.
     */
    private static SimpleInstrumentModel mapPivotInstrumentModel(OrderModel orderModel) {
        SimpleInstrumentModel instrumentModel;
        if (orderModel instanceof MultipleProductsOrderModel) {
            instrumentModel = ((MultipleProductsOrderModel) orderModel).getPivotInstrumentModel();
        } else {
            instrumentModel = new SimpleInstrumentModel();
            instrumentModel.setName(orderModel.getPivotInstrumentName());
            instrumentModel.setSymbol(orderModel.getPivotInstrument());
        }
        return instrumentModel;
    }
}
