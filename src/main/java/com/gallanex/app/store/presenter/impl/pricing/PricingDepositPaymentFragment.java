/*
 * Hosts the deposit payment screen. The form arrives serialized in the fragment arguments, its
 * fields become the query request, and the response is unwrapped into the model the delegate
 * displays. Delegate events come back through ViewCallbackImpl. A pay click fetches payment
 * parameters and, for a balance payment, subscribes to the leaving event and opens the payment
 * screen with the prepay order id. Leaving actions post that event and close the fragment. The
 * parameter handler and the event subscription are fields reused across calls and released
 * together in onNullAndUnBindUseCaseHandlerWrapper.
 */
package com.gallanex.app.store.presenter.impl.pricing;

import android.os.Bundle;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.pricing.PricingDepositPaymentUseCaseHandlers;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.io.Serializable;

import rx.Subscriber;
import rx.Subscription;

public class PricingDepositPaymentFragment
        extends CommonDataFragmentPresenter<PricingDepositPaymentDelegate,
        PricingDepositPaymentDelegate.ViewCallback,
        PricingDepositPaymentUseCaseHandlers.BaseRequestValues,
        PricingDepositPaymentUseCaseHandlers.PricingDepositQueryUseCaseHandler.ResponseValue,
        PricingDepositPaymentUseCaseHandlers.PricingDepositQueryModel> {

    /**
     * Bundle key shared by writeArgs and onReadArgs.
     */
    private static final String KEY_FORM = "deposit_form";

    private PricingDepositPaymentUseCaseHandlers.PricingDepositParameterUseCaseHandler mDepositParameterUseCaseHandler;
    private PricingDepositPaymentForm mPricingDepositPaymentForm;

    /**
     * Callers fill the arguments with this before the fragment starts; putSerializable is why the
     * form implements Serializable.
     */
    public static void writeArgs(Bundle args, PricingDepositPaymentForm form) {
        args.putSerializable(KEY_FORM, form);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);

        // A missing form finishes the fragment at once; getDataRequestId and doAction read the
        // form without a null check, so they rely on it being present.
        mPricingDepositPaymentForm = (PricingDepositPaymentForm) args.getSerializable(KEY_FORM);
        if (mPricingDepositPaymentForm == null) {
            finishFragment();
        }
    }


    @Override
    protected PricingDepositPaymentUseCaseHandlers.BaseRequestValues getDataRequestId() {
        // Copies five of the form's fields into the query request; price is not sent here and only
        // travels in the leaving event.
        PricingDepositPaymentUseCaseHandlers.BaseRequestValues rv = new PricingDepositPaymentUseCaseHandlers.BaseRequestValues();
        rv.quotationId = mPricingDepositPaymentForm.quotationId;
        rv.productId = mPricingDepositPaymentForm.productId;
        rv.instrument = mPricingDepositPaymentForm.instrument;
        rv.amount = mPricingDepositPaymentForm.amount;
        rv.clientDeposit = mPricingDepositPaymentForm.clientDeposit;
        return rv;
    }

    @Override
    protected UseCaseHandlerWrapper<PricingDepositPaymentUseCaseHandlers.BaseRequestValues, PricingDepositPaymentUseCaseHandlers.PricingDepositQueryUseCaseHandler.ResponseValue> createUseCaseHandlerWrapper() {
        // Builds a new query handler on the shared thread executor and post-execution thread,
        // backed by the LOGIC repository.
        return new PricingDepositPaymentUseCaseHandlers.PricingDepositQueryUseCaseHandler(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
    }

    @Override
    protected PricingDepositPaymentUseCaseHandlers.PricingDepositQueryModel transformUIData(PricingDepositPaymentUseCaseHandlers.PricingDepositQueryUseCaseHandler.ResponseValue data) {
        // Unwraps the response into the query model type that the delegate takes in
        // setInitialData.
        return data.getData();
    }

    @Override
    protected Class<? extends PricingDepositPaymentDelegate> getViewDelegateClass() {
        return PricingDepositPaymentDelegate.class;
    }

    @Override
    protected PricingDepositPaymentDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        super.onNullAndUnBindUseCaseHandlerWrapper();
        // Releases both reusable resources and nulls them, so the next pay click or balance
        // payment builds fresh ones.
        if (mDepositParameterUseCaseHandler != null) {
            mDepositParameterUseCaseHandler.unbind();
            mDepositParameterUseCaseHandler = null;
        }

        if (mBalancePaySubscription != null) {
            mBalancePaySubscription.unsubscribe();
            mBalancePaySubscription = null;
        }
    }

    /**
     * Non-null while listening for the leaving event; the null check in
     * registerBalancePayResultEvent keeps it to one subscription at a time.
     */
    private Subscription mBalancePaySubscription;

    private void registerBalancePayResultEvent() {
        if (mBalancePaySubscription == null) {
            Subscriber<EventHolder.PricingDepositPayLeavingEvent> subscriber
                    = new Subscriber<EventHolder.PricingDepositPayLeavingEvent>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                // Runs for every PricingDepositPayLeavingEvent on the bus, including the one
                // doAction posts; the delegate check skips the event once the view is gone.
                @Override
                public void onNext(EventHolder.PricingDepositPayLeavingEvent event) {
                    // 支付以后的业务 - 检查服务端的订单确认
                    if (getViewDelegate() != null) {
                        checkServerPayment();
                    }
                }
            };
            mBalancePaySubscription = EventBusFactory.getEventBus().toObservable(EventHolder.PricingDepositPayLeavingEvent.class).subscribe(subscriber);
        }
    }

    private void onPayFinished() {
    }

    private void checkServerPayment() {

        PricingDepositPaymentUseCaseHandlers.PricingDepositPaymentCheckerUseCaseHandler paymentCheckerUseCaseHandler
                = new PricingDepositPaymentUseCaseHandlers.PricingDepositPaymentCheckerUseCaseHandler(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );

    }

    /**
     * Fetches parameters for a payment; paymentType is captured for the callback, which acts only
     * while the delegate still exists.
     */
    private void requestPaymentParameters(final int paymentType) {
        PricingDepositPaymentUseCaseHandlers.PaymentParameterRequestValues depositParameterRequestValues
                = new PricingDepositPaymentUseCaseHandlers.PaymentParameterRequestValues();
        // The handler is created once and reused; on later clicks cancelPrevious is called on it
        // before the new execute.
        if (mDepositParameterUseCaseHandler == null) {
            mDepositParameterUseCaseHandler = new PricingDepositPaymentUseCaseHandlers.PricingDepositParameterUseCaseHandler(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
            );
        } else {
            mDepositParameterUseCaseHandler.cancelPrevious();
        }
        mDepositParameterUseCaseHandler.execute(depositParameterRequestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                new UseCaseHandlerWrapper.DataLoadCallback<PricingDepositPaymentUseCaseHandlers.PaymentParameterRequestValues,
                        PricingDepositPaymentUseCaseHandlers.PricingDepositParameterUseCaseHandler.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(PricingDepositPaymentUseCaseHandlers.PaymentParameterRequestValues id,
                                              UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                                              PricingDepositPaymentUseCaseHandlers.PricingDepositParameterUseCaseHandler.ResponseValue data) {
                        if (getViewDelegate() != null) {
                            switch (paymentType) {
                                // For a balance payment the event subscription is set up first, so
                                // it is already in place when the payment screen opens.
                                case PricingDepositPaymentDelegate.PAYMENT_TYPE_BALANCE:
                                    registerBalancePayResultEvent();
                                    Navigator.getInstance().navigateDepositPaymentScreen(getContext(),
                                            data.getData().prepayOrderId
                                    );
                                    break;
                            }

                        }
                    }

                    @Override
                    public void onLoadFailed(PricingDepositPaymentUseCaseHandlers.PaymentParameterRequestValues id,
                                             UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        if (getViewDelegate() != null) {
                            // A failure only shows a toast with the error's display message, and
                            // the screen stays open for another try.
                            StyleHelper.showToast(getContext(), "请求失败：" + e.getDisplayMessage());
                        }
                    }
                });
    }

    /**
     * Handles the status-button actions that leave the screen. It copies the order's identity from
     * the form into a leaving event, sets its target, posts the event and finishes. Example:
     * TAG_CONTINUE_PRICING posts TARGET_PRICING with pricingSucceed true. TAG_BACK_PRICING posts
     * the same target with false. TAG_VIEW_ORDER posts TARGET_VIEW_ORDER and leaves pricingSucceed
     * at its default.
     */
    private void doAction(int action, Object unfinishedObject) {
        switch (action) {
            case PricingDepositPaymentDelegate.ActionListener.TAG_BACK_PRICING:
            case PricingDepositPaymentDelegate.ActionListener.TAG_VIEW_ORDER:
            case PricingDepositPaymentDelegate.ActionListener.TAG_CONTINUE_PRICING:


                EventHolder.PricingDepositPayLeavingEvent event = new EventHolder.PricingDepositPayLeavingEvent();
                event.amount = mPricingDepositPaymentForm.amount;
                event.price = mPricingDepositPaymentForm.price;
                event.instrument = mPricingDepositPaymentForm.instrument;
                event.productId = mPricingDepositPaymentForm.productId;
                event.quotationId = mPricingDepositPaymentForm.quotationId;
                switch (action) {
                    case PricingDepositPaymentDelegate.ActionListener.TAG_BACK_PRICING:
                        event.target = EventHolder.PricingDepositPayLeavingEvent.TARGET_PRICING;
                        event.pricingSucceed = false;
                        break;
                    case PricingDepositPaymentDelegate.ActionListener.TAG_CONTINUE_PRICING:
                        event.target = EventHolder.PricingDepositPayLeavingEvent.TARGET_PRICING;
                        event.pricingSucceed = true;
                        break;
                    case PricingDepositPaymentDelegate.ActionListener.TAG_VIEW_ORDER:
                        event.target = EventHolder.PricingDepositPayLeavingEvent.TARGET_VIEW_ORDER;
                        break;
                }
                // Posted before finishFragment; if this fragment's balance-pay subscription is
                // live, its onNext receives this event too.
                EventBusFactory.getEventBus().post(event);
                finishFragment();
                break;
        }
    }

    /**
     * Arguments carried into the screen through the Bundle; every value is a string as given by
     * the caller.
     */
    public static class PricingDepositPaymentForm implements Serializable {
        public String quotationId;
        public String productId;
        public String instrument;
        public String amount;
        public String clientDeposit;
        public String price;
    }

    /**
     * Routes each delegate callback either to one of the fragment's own methods or to the
     * Navigator.
     */
    class ViewCallbackImpl extends CommonDelegateCallbackImpl implements PricingDepositPaymentDelegate.ViewCallback {

        @Override
        public void onPayClick(int paymentType) {
            requestPaymentParameters(paymentType);
        }

        @Override
        public void onApplyBankingAccountClick() {
            Navigator.getInstance().navigateBankingAccountApplyScreen(getContext());
        }

        @Override
        public void onPayResultClick(int action, Object unfinishedObject) {
            doAction(action, unfinishedObject);
        }

    }
}
