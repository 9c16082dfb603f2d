/*
 * Shows the detail screen of a delayed-pricing order and adds pricing-specific actions on top of
 * the contract order screen it extends. The order detail is requested by order id, and each
 * successful load is broadcast on the event bus. Clicks from the V2 view delegate arrive through
 * ViewCallbackImpl and are routed to request helpers: loading the quotation and opening the
 * pricing screen, acting on a single pricing entry, acting on the whole order, editing the note,
 * and requesting or answering an order close. After a request, the helpers either reload the
 * detail through getRequestIdAndRefreshData or hand a returned model to the delegate's
 * setInitialData. The sub-page title and flag drive the options menu, while the note wrapper and a
 * real stock event subscription stay alive until the unbind hook releases them.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.order.OrderOrPricingPriceUpdateModel;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderDetailModel;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.order.NormalOrderActionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.OrderDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.OrderNoteEditUseCaseWrapper;
import com.gallanex.app.store.domain.usecase.order.PricingOrderActionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.pricing.OrderPricingListFragment;
import com.gallanex.app.store.presenter.impl.pricing.PricingObservable;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ToastUtil;

import rx.Subscription;
import rx.functions.Action1;

public class DelayedPricingOrderDetailFragmentV2 extends ContractOrderFragment{
    /**
     * Argument key used by writeArgsForPricingId to store the pricing id and by onReadArgs to read
     * it back, so both sides must share it.
     */
    public static final String KEY_PRICING_ID = "pricing_id";
    /**
     * Pricing id read from the fragment arguments; it stays null when no Bundle was given or the
     * key is absent.
     */
    private String mPricingId;
    //和报价相关
    private QuotationDetailUseCaseHandlerWrapper mQuotationDetailUseCaseHandlerWrapper;
    /**
     * Created lazily by postOrderNote and then reused, so a new note submission can cancel the
     * previous one; onNullAndUnBindUseCaseHandlerWrapper unbinds it and sets it to null.
     */
    private OrderNoteEditUseCaseWrapper mOrderNoteEditUseCaseWrapper;
    /**
     * Event-bus subscription for real stock updates; a non-null value means it is already
     * subscribed, which stops registerOrderRealStockUploadEvent from subscribing twice.
     */
    private Subscription mOrderRealStockSubscription;
    /**
     * Title shown in the toolbar center while the apply-close form is open; it is set and cleared
     * together with mIsInSubPage.
     */
    private CharSequence mSubPageTitle;
    /**
     * True while the apply-close form is visible; onCreateOptionsMenu switches to the sub-page
     * title only when this is true and the title is non-empty.
     */
    private boolean mIsInSubPage;

    /**
     * Puts both ids into one Bundle. The order id goes through OrderDetailFragment.writeArgs so
     * the base class reads it as usual, then the pricing id goes under KEY_PRICING_ID.
     */
    public static void writeArgsForPricingId(Bundle args, String pricingId, String orderId) {
        OrderDetailFragment.writeArgs(args, orderId);
        args.putString(KEY_PRICING_ID, pricingId);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        // The superclass reads its own arguments first; the pricing id is read only when a Bundle
        // was supplied.
        super.onReadArgs(args);
        if (args != null) {
            mPricingId = args.getString(KEY_PRICING_ID);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // In the sub page, super still builds the normal menu, then the title is replaced and
        // every item is removed; clear must come after super or the inflated items would remain.
        // Example: opening the close form sets the title and the flag, so after
        // invalidateOptionsMenu this branch runs and the toolbar shows only that title.
        if (mIsInSubPage && !TextUtils.isEmpty(mSubPageTitle)) {
            super.onCreateOptionsMenu(menu, inflater);
            setCenterTitle(mSubPageTitle);
            menu.clear();
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        // After the base class releases its wrappers, this releases the two resources this class
        // holds itself; setting them to null lets postOrderNote and
        // registerOrderRealStockUploadEvent create fresh ones on next use.
        super.onNullAndUnBindUseCaseHandlerWrapper();
        if (mOrderNoteEditUseCaseWrapper != null) {
            mOrderNoteEditUseCaseWrapper.unbind();
            mOrderNoteEditUseCaseWrapper = null;
        }
        if (mOrderRealStockSubscription != null) {
            mOrderRealStockSubscription.unsubscribe();
            mOrderRealStockSubscription = null;
        }
    }

    @Override
    protected void onDataRequestSucceed(OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, Object tag,
                                        OrderDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data, OrderModel updateModel) {
        // After the base handling, the loaded order is posted as an OrderUpdateEvent for any
        // event-bus subscriber; the post is skipped when the fragment has no activity.
        super.onDataRequestSucceed(requestValues, tag, data, updateModel);
        if (getActivity() != null) {
            EventBusFactory.getEventBus().post(new EventHolder.OrderUpdateEvent(data.getOrderModel()));
        }
    }

    @Override
    protected OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues getDataRequestId() {
        // The detail request is keyed by the order id alone; the pricing id from the arguments is
        // not part of it.
        OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues(mOrderId);
        return requestValues;
    }

    @Override
    protected Class<? extends OrderDetailDelegate> getViewDelegateClass() {
        // The cast to DelayedPricingOrderDetailDelegateV2 in onApplyCloseOrderClick relies on this
        // being the delegate type.
        return DelayedPricingOrderDetailDelegateV2.class;
    }

    @Override
    protected OrderDetailDelegate.ViewCallback createViewCallback() {
        // The inner ViewCallbackImpl routes the delegate's clicks to the request helpers of this
        // fragment.
        return new ViewCallbackImpl();
    }

    //----------------------------------------------------------------------------------
    //--------------------------进行询盘相关开始------------------------------
    //----------------------------------------------------------------------------------

    /**
     * 请求订单对应的报价详情，成功后进入定价界面
     */
    private void loadQuotationDetailAndPricing() {
        // The wrapper is created once and reused; on later calls the pending request is cancelled
        // first, so only the latest quotation load reaches the callbacks.
        if (mQuotationDetailUseCaseHandlerWrapper == null) {
            mQuotationDetailUseCaseHandlerWrapper = new QuotationDetailUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    ApplicationModule.<BusinessRepo>getRepo(ApplicationModule.RepoType.LOGIC));
        } else {
            mQuotationDetailUseCaseHandlerWrapper.cancelPrevious();
        }
        StyleHelper.showProgress(getContext());
        // The quotation id is taken from the currently loaded order model, so mData must already
        // hold an order when this runs.
        String mQuotationOrBillId = mData.getOrderModel().getQuotationId();
        QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues
                requestValues = new QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues(mQuotationOrBillId);
        mQuotationDetailUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues, QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
            @Override
            public void onLoadSucceed(QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object tag, QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                // The callbacks touch the UI only while the view delegate exists; otherwise the
                // result is dropped and the progress indicator is not hidden here.
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    // The order model is cast to DelayedPricingOrderDetailModel; onPricingClick
                    // checks that type before this method is reached.
                    Navigator.getInstance().navigatePricingScreen(getContext(), data.getQuotation(), (DelayedPricingOrderDetailModel) mData.getOrderModel());
                }
            }

            @Override
            public void onLoadFailed(QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object tag, ApiException e) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    // The shown text is a fixed failure prefix followed by the exception's display
                    // message.
                    StyleHelper.showToast(getContext(), "请求失败:" + e.getDisplayMessage());
                }
            }
        });
    }

    /**
     * Sends one action on a single pricing entry, then updates the screen either from an order
     * returned in the response or by patching the entry from event and reloading. A new wrapper is
     * built on each call, so overlapping calls do not cancel each other.
     */
    private void processPricingAction(final String pricingId, final int action, final String amountOrPrice,
                                      final OrderPricingListFragment.ItemEvent event) {
        StyleHelper.showProgress(getContext(), false);
        PricingOrderActionUseCaseHandlerWrapper wrapper = new PricingOrderActionUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                ApplicationModule.<BusinessRepo>getRepo(ApplicationModule.RepoType.LOGIC));
        PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.PricingActionDelayedRequestValues requestValues = new PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.PricingActionDelayedRequestValues();
        requestValues.setAction(action);
        requestValues.setOrderId(mData.getOrderModel().getId());
        // The same string is set as both the amount and the new price; the request carries both
        // whatever the action is.
        requestValues.setAmount(amountOrPrice);
        requestValues.setNewPrice(amountOrPrice);
        requestValues.setPricingId(pricingId);
        // Asks the request to fetch the order detail when the action finishes; a response holding
        // an order model is then applied directly below.
        requestValues.setFinishToGetOrderDetail(true);
        wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues,
                        PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {

                    @Override
                    public void onLoadSucceed(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues r,
                                              UseCaseHandlerWrapper.LoadActonMark actonMark, Object tag,
                                              PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                        // This path checks getView, where the other callbacks in this class check
                        // getViewDelegate.
                        if (getView() != null) {
                            StyleHelper.hideProgress(getContext());
                            StyleHelper.showToast(getContext(), "请求成功");
                            if (data.getOrderModel() != null) {
                                // A returned order replaces the delegate's data in one step, so
                                // the local patching of the entry and the reload in the else
                                // branch are both skipped.
                                getViewDelegate().setInitialData(data.getOrderModel());
                            } else {
                                //更新Pricing数据
                                if (event != null) {
                                    // 修改状态
                                    event.changedItem.setStatus(event.statusFinal);
                                    // 修改已交易实际数量
                                    if (event.getAddedAmount() != null) {
                                        // The traded amount is written only when an added amount
                                        // is present; a null added amount leaves the entry's
                                        // traded amount as it was.
                                        event.changedItem.setAmountTraded(event.getTradedAmount());
                                    }
                                    // 修改价格
                                    if (event.newBasePrice != null) {
                                        event.changedItem.setPricingPrice(event.newBasePrice);
                                        // A new base price also marks the entry as price-updated.
                                        event.changedItem.setPriceUpdated(true);
                                    }
                                    // 修改价格更新信息
                                    if (event.newOrderOrPricingPriceUpdateModel != null) {
                                        event.changedItem.setOrderOrPricingPriceUpdateModel(event.newOrderOrPricingPriceUpdateModel);
                                    }
                                    // 修改价格更新剩余时间
                                    if (event.priceUpdateTimeRemain != -1) {
                                        // Minus one means the remaining time is left as is; any
                                        // other value, zero included, is written to the entry.
                                        event.changedItem.setPriceUpdateTimeRemain(event.priceUpdateTimeRemain);
                                    }

                                    // This updater returns false for every model it is given; the
                                    // changed entry has already been patched in place above.
                                    EventHolder.PricingUpdater pricingUpdater = new EventHolder.PricingUpdater() {
                                        @Override
                                        public boolean onUpdatePricing(PricingModel toBeUpdatedModel) {
                                            return false;
                                        }
                                    };
                                    // The patched entry, its page status and its previous and
                                    // final status are published to PricingObservable observers.
                                    notifyPricingEntryUpdated(event.pageStatusFrom, event.statusPrevious,
                                            event.statusFinal, event.changedItem, pricingUpdater);
                                }
                                // The detail is reloaded even when event is null, so every
                                // successful action without a returned order refreshes the screen.
                                getRequestIdAndRefreshData();
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(final PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues r,
                                             UseCaseHandlerWrapper.LoadActonMark actonMark, Object tag, ApiException e) {
                        if (getView() != null) {
                            StyleHelper.hideProgress(getContext());
                            // retryOrFail receives this request's action detail and a retry that
                            // calls this method again with the same four arguments, building a
                            // fresh wrapper and request.
                            StyleHelper.retryOrFail(getActivity(), e, requestValues.getActionDetail(), new Runnable() {
                                @Override
                                public void run() {
                                    processPricingAction(pricingId, action, amountOrPrice, event);
                                }
                            });
                            // The detail is reloaded right away on failure too, whatever the user
                            // picks in the retry prompt.
                            getRequestIdAndRefreshData();
                        }
                    }
                });
    }
    //----------------------------------------------------------------------------------
    //--------------------------进行询盘相关结束------------------------------
    //----------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------
    //--------------------------操作交易单开始------------------------------
    //----------------------------------------------------------------------------------
    /**
     * 无需填写文本，直接执行延期定价订单的操作
     */
    private void processDelayedPricingOrderAction(final int action) {
        // Only the action code and the order id go into this request, and a new wrapper is built
        // for each call.
        StyleHelper.showProgress(getContext(), false);
        PricingOrderActionUseCaseHandlerWrapper wrapper = new PricingOrderActionUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                ApplicationModule.<BusinessRepo>getRepo(ApplicationModule.RepoType.LOGIC));
        PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderActionDelayedRequestValues requestValues = new PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderActionDelayedRequestValues();
        requestValues.setAction(action);
        requestValues.setOrderId(mData.getOrderModel().getId());
        wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues,
                        PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {

                    @Override
                    public void onLoadSucceed(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues r,
                                              UseCaseHandlerWrapper.LoadActonMark actonMark, Object tag,
                                              PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                        // On success only a toast is shown and the detail is reloaded; the
                        // response data is not read here.
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            ToastUtil.showNormalToast(getContext(), "请求成功");
                            getRequestIdAndRefreshData();
                        }
                    }

                    @Override
                    public void onLoadFailed(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues r,
                                             UseCaseHandlerWrapper.LoadActonMark actionMark, Object tag, ApiException e) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            // The retry re-runs this method with the same action code, and the
                            // reload below runs regardless of the user's choice.
                            StyleHelper.retryOrFail(getActivity(), e, requestValues.getActionDetail(), new Runnable() {
                                @Override
                                public void run() {
                                    processDelayedPricingOrderAction(action);
                                }
                            });
                            getRequestIdAndRefreshData();
                        }
                    }
                });
    }
    //----------------------------------------------------------------------------------
    //--------------------------操作交易单结束------------------------------
    //----------------------------------------------------------------------------------

    private void notifyPricingEntryUpdated(int pageTypeFrom, int pricingStatusPrevious, int pricingStatusFinal, PricingModel pricingModel, EventHolder.PricingUpdater pricingUpdater) {
        // Copies the status change, the changed entry and the updater into a
        // PricingItemUpdateEvent and hands it to the PricingObservable singleton.
        EventHolder.PricingItemUpdateEvent pricingItemUpdateEvent = new EventHolder.PricingItemUpdateEvent();
        pricingItemUpdateEvent.pageTypeFrom = 0;
        pricingItemUpdateEvent.pageStatusFrom = pageTypeFrom;
        pricingItemUpdateEvent.changedItem = pricingModel;
        pricingItemUpdateEvent.pricingStatusPrevious = pricingStatusPrevious;
        pricingItemUpdateEvent.pricingStatusFinal = pricingStatusFinal;
        pricingItemUpdateEvent.pricingUpdater = pricingUpdater;
        PricingObservable.getInstance().notifyChanged(pricingItemUpdateEvent);
    }

    private void registerOrderRealStockUploadEvent() {
        // The subscription is made once; repeated visits to the real stock screen reuse it until
        // onNullAndUnBindUseCaseHandlerWrapper releases it.
        if (mOrderRealStockSubscription == null) {
            mOrderRealStockSubscription = EventBusFactory.getEventBus()
                    .toObservable(EventHolder.OrderRealStockUpdateEvent.class)
                    .subscribe(new Action1<EventHolder.OrderRealStockUpdateEvent>() {
                        @Override
                        public void call(EventHolder.OrderRealStockUpdateEvent contractUploadEvent) {
                            // Each real stock update event reloads the order detail, but only
                            // while the view delegate exists.
                            if (getViewDelegate() != null) {
                                getRequestIdAndRefreshData();
                            }
                        }
                    });
        }
    }
    //----------------------------------------------------------------------------------
    //--------------------------订单备注相关开始----------------------------------------
    //----------------------------------------------------------------------------------

    /**
     * 提交修改后的订单备注
     */
    private void postOrderNote(String note) {
        // Uses the same lazy-create and cancel-previous pattern as the quotation wrapper, so two
        // quick saves leave only the later request active.
        if (mOrderNoteEditUseCaseWrapper == null) {
            mOrderNoteEditUseCaseWrapper = new OrderNoteEditUseCaseWrapper(ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    ApplicationModule.<BusinessRepo>getRepo(ApplicationModule.RepoType.LOGIC));
        } else {
            mOrderNoteEditUseCaseWrapper.cancelPrevious();
        }
        StyleHelper.showProgress(getContext());
        // The note is sent with mOrderId, and the success callback passes the response data
        // straight to the delegate's setInitialData.
        OrderNoteEditUseCaseWrapper.RequestValues requestValues = new OrderNoteEditUseCaseWrapper.RequestValues(mOrderId, note);
        mOrderNoteEditUseCaseWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<OrderNoteEditUseCaseWrapper.RequestValues, OrderNoteEditUseCaseWrapper.ResponseValue>() {
            @Override
            public void onLoadSucceed(OrderNoteEditUseCaseWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object tag, OrderNoteEditUseCaseWrapper.ResponseValue data) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    getViewDelegate().setInitialData(data.getData());
                }
            }

            @Override
            public void onLoadFailed(OrderNoteEditUseCaseWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object tag, ApiException e) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.showToast(getContext(), "请求失败: " + e.getDisplayMessage());
                }
            }
        });
    }

    /**
     * Handles the V2 delegate's events. Anything not overridden falls back to
     * ContractOrderViewCallback, and several overrides here only call super.
     */
    protected class ViewCallbackImpl extends ContractOrderViewCallback implements DelayedPricingOrderDetailDelegateV2.DelayedPricingViewCallback {
        protected ViewCallbackImpl() {
        }

        @Override
        public void onRespondToCancelClick(boolean agree) {
            // Pass-through to the base behaviour.
            super.onRespondToCancelClick(agree);
        }

        @Override
        public void onResponseToUpdatePrice(boolean agree) {
            // The base response always runs first, and orders of pricing evaluation type also get
            // a pricing-order action. Agreeing sends the applying price from the order's price
            // update model, so that model must be present; refusing sends no price.
            super.onResponseToUpdatePrice(agree);
            if (mData.getOrderModel().getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_PRICING) {
                if (agree) {
                    OrderOrPricingPriceUpdateModel updateModel = mData.getOrderModel().getOrderOrPricingPriceUpdateModel();
                    doPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_UPDATE_PRICE_AGREE, updateModel.getApplyingPrice());
                } else {
                    doPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_UPDATE_PRICE_REFUSE, null);
                }
            }
        }

        @Override
        public void onViewRealStocksClick(boolean justView) {
            // The subscription is registered before navigating, so real stock changes posted while
            // the other screen is open trigger a reload here.
            registerOrderRealStockUploadEvent();
            // The last argument is the negation of justView, so a view-only click passes false.
            Navigator.getInstance().navigateOrderRealStocksDetailScreen(getContext(), mData.getOrderModel(), !justView);
        }

        @Override
        public void onApplyCloseFormVisibilityChanged(boolean visible) {
            // Sets or clears the sub-page state as a pair. invalidateOptionsMenu then makes
            // onCreateOptionsMenu run again with the new flag and title, which requires an
            // attached activity.
            if (visible) {
                mSubPageTitle = "请求关闭订单";
                mIsInSubPage = true;
            } else {
                mSubPageTitle = null;
                mIsInSubPage = false;
            }
            getActivity().invalidateOptionsMenu();
        }

        /**
         * 申请关闭订单
         */
        @Override
        public void onApplyCloseOrderClick(final String text) {
            // ACTION_APPLY_CLOSE with the entered text is sent only when the dialog is confirmed;
            // on success the input form is hidden if the delegate still exists.
            StyleHelper.showConfirmDialog(getActivity(), "温馨提示", String.format("确定申请关闭该订单?")).
                    subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                doNormalOrderAction(NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_APPLY_CLOSE, text, new UseCaseHandlerWrapper.DataLoadCallback() {
                                    @Override
                                    public void onLoadSucceed(Object requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object tag, Object data) {
                                        if (getViewDelegate() != null) {
                                            // This cast is valid because getViewDelegateClass
                                            // returns this delegate type.
                                            DelayedPricingOrderDetailDelegateV2 delegate = (DelayedPricingOrderDetailDelegateV2) getViewDelegate();
                                            delegate.hideApplyCloseOrderInputIfRequired();
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Object requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, Object tag, ApiException e) {

                                    }
                                });
                            }
                        }
                    });
        }

        /**
         * 同意或拒绝关闭订单
         */
        @Override
        public void onRespondToCloseClick(final boolean agree) {
            // The agree flag picks both the verb in the confirm text and the action: true gives
            // ACTION_APPLY_CLOSE_AGREE and false gives ACTION_APPLY_CLOSE_REFUSE. A cancelled
            // dialog sends nothing.
            StyleHelper.showConfirmDialog(getActivity(), "温馨提示", String.format(String.format("确定%s关闭该订单?", agree ? "同意" : "拒绝"))).
                    subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                doNormalOrderAction(agree ? NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_APPLY_CLOSE_AGREE : NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues.ACTION_APPLY_CLOSE_REFUSE);
                            }
                        }
                    });
        }

        /**
         * 延期定价订单：加载报价后进入定价界面
         */
        @Override
        public void onPricingClick() {
            // Guards the cast inside loadQuotationDetailAndPricing; for any other order model type
            // the click does nothing.
            if (mData.getOrderModel() instanceof DelayedPricingOrderDetailModel) {
                loadQuotationDetailAndPricing();
            }
        }

        @Override
        public void onConfirmOrderClick() {
            // These non-delayed order actions keep the base behaviour, while their delayed
            // counterparts below go through processDelayedPricingOrderAction.
            super.onConfirmOrderClick();
        }

        @Override
        public void onIgnoreOrderClick() {
            super.onIgnoreOrderClick();
        }

        @Override
        public void onApplyCancelOrderClick(boolean reconfirm) {
            super.onApplyCancelOrderClick(reconfirm);
        }

        /**
         * 延期定价 处理交易结果时 pricing的操作
         */
        @Override
        public void onDelayedPricingActionClick(String pricingId, int action, String amountOrPrice,
                                                OrderPricingListFragment.ItemEvent event) {
            // Forwarded unchanged. When event is null, a success without a returned order only
            // reloads the detail.
            processPricingAction(pricingId, action, amountOrPrice, event);
        }

        @Override
        public void onConfirmOrderDelayedClick() {
            // Each delayed click maps to one OrderActionDelayedRequestValues code: confirm to
            // ACTION_CONFIRM, ignore to ACTION_REFUSE, apply-cancel to
            // ACTION_APPLY_CANCEL_CREATOR.
            processDelayedPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderActionDelayedRequestValues.ACTION_CONFIRM);
        }

        @Override
        public void onIgnoreOrderDelayedClick() {
            processDelayedPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderActionDelayedRequestValues.ACTION_REFUSE);
        }

        @Override
        public void onApplyCancelOrderDelayedClick() {
            processDelayedPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderActionDelayedRequestValues.ACTION_APPLY_CANCEL_CREATOR);
        }

        @Override
        public void onOrderEditClick(String note) {
            // Note edits go through postOrderNote, which cancels any earlier note request still
            // pending.
            postOrderNote(note);
        }
    }
}
