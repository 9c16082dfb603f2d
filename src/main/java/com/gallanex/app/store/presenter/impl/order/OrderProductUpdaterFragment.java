/*
 * Lets the user edit the product on an existing order and submit the change. The order comes from
 * the fragment arguments and is handed to the view delegate, while product-attribute and
 * quotation-metadata loads fill the delegate's suggestions. The menu item and the delegate's
 * onUpdateProduct both go through updateProductIfNecessary, which passes the checked form to
 * showAlertForPricingOrder. For a pricing order that is not delayed, a verify-only request goes
 * first, and its outcome leads to the real submission through forcePostDelayed, either directly or
 * after a confirmation dialog. Other orders are submitted at once. A successful real submission
 * closes the fragment and posts an OrderProductUpdateEvent, and onDestroyView releases the
 * loaders.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderDetailModel;
import com.gallanex.app.store.domain.model.order.OrderProductAttributes;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.quotation.QuotationMeta;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.product.ProductAttributesUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.OrderProductUpdaterUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.QuotationMetaHelper;
import com.gallanex.app.store.presenter.ui.base.presenter.BaseFragmentPresenter;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class OrderProductUpdaterFragment extends BaseFragmentPresenter<OrderProductUpdaterDelegate,
        OrderProductUpdaterDelegate.ViewCallback> implements
        QuotationMetaHelper.QuotationMetaListener {

    //region for arguments

    private static final String KEY_ORDER = "key_order";

    /**
     * Order being edited, restored in onReadArgs. onActivityCreated, the pricing check and
     * doUpdateOrderProduct read it, and the first and last of these dereference it without a null
     * check, so writeArgs needs a non-null order for this screen to work.
     */
    private MultipleProductsOrderDetailModel mOrderModel;

    /**
     * Stores the order as a Serializable under KEY_ORDER, the same key onReadArgs reads back.
     */
    public static void writeArgs(Bundle args, @Nullable MultipleProductsOrderDetailModel order) {
        args.putSerializable(KEY_ORDER, order);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        // The cast matches the type writeArgs stored. A missing key gives null here.
        mOrderModel = (MultipleProductsOrderDetailModel) args.getSerializable(KEY_ORDER);
    }

    //endregion

    private OrderProductUpdaterDelegate.ViewCallback mViewCallback;
    /**
     * Created lazily on the first attribute load and reused after that. onDestroyView unbinds it
     * and sets it to null, so the next load builds a fresh one.
     */
    private ProductAttributesUseCaseHandlerWrapper mProductAttributesUseCaseHandler;
    /**
     * Cached attribute values from a successful load. While this is set, loadProductAttributes
     * pushes it to the view again instead of issuing a new request.
     */
    private SimpleCategoryAttributeValues mProductAttributeValues;

    /**
     * Exists from loadQuotationMetadata until cancelLoadingQuotationMetadata. This fragment is its
     * listener for load results.
     */
    private QuotationMetaHelper mQuotationMetaHelper;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setting the default metadata first gives the fields suggestions right away.
        // onQuotationMetadataLoadSucceed later replaces them with the loaded data.
        OrderProductAttributes product = mOrderModel.getProduct();
        getViewDelegate().setOrderProductModel(mOrderModel);
        getViewDelegate().setQuotationMetadataViewsSuggestions(QuotationMetaHelper
                .getDefaultQuotationMetadata());

        loadProductAttributes(product.getProductCategoryId());
        loadQuotationMetadata();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("修改商品");
        // Clearing after super removes any items added earlier, so the confirm item is the only
        // entry in the menu.
        menu.clear();
        // add the order confirm menu item.
        menu.add("确定")
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Same entry point as the delegate's onUpdateProduct, so both ways of
                        // submitting run the same checks.
                        OrderProductUpdaterFragment.this.updateProductIfNecessary();
                        return true;
                    }
                });
    }

    /**
     * Teardown happens before super. The attribute handler is unbound, the metadata helper is
     * detached and cancelled, and the sticky ListChoiceEvent is removed so a later subscriber does
     * not receive the stale event.
     */
    @Override
    public void onDestroyView() {
        if(mProductAttributesUseCaseHandler != null){
            mProductAttributesUseCaseHandler.unbind(true);
            mProductAttributesUseCaseHandler = null;
        }

        cancelLoadingQuotationMetadata();

        EventBusFactory.getEventBus().removeStickyEvent(EventHolder.ListChoiceEvent.class);
        super.onDestroyView();
    }

    @Override
    public OrderProductUpdaterDelegate.ViewCallback getViewCallback() {
        // Built once and cached, so the delegate always receives the same callback instance.
        if (mViewCallback == null) {
            mViewCallback = new ViewCallbackImpl();
        }
        return mViewCallback;
    }

    @Override
    protected Class<? extends OrderProductUpdaterDelegate> getViewDelegateClass() {
        return OrderProductUpdaterDelegate.class;
    }

    class ViewCallbackImpl implements OrderProductUpdaterDelegate.ViewCallback {

        /**
         * Retry and refresh have no effect on this screen.
         */
        @Override
        public void onRetry() {

        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onUpdateProduct() {
            OrderProductUpdaterFragment.this.updateProductIfNecessary();
        }
    }

    private void cancelLoadingQuotationMetadata() {
        if (mQuotationMetaHelper != null) {
            // Clearing the listener before cancelling means any result still on its way does not
            // call back into this fragment.
            mQuotationMetaHelper.setQuotationMetaListener(null);
            mQuotationMetaHelper.cancel();
            mQuotationMetaHelper = null;
        }
    }

    private void loadQuotationMetadata() {
        // Reuses an existing helper. A new one is built only after creation or cancellation, and
        // it registers this fragment as its listener.
        if (mQuotationMetaHelper == null) {
            mQuotationMetaHelper = new QuotationMetaHelper();
            mQuotationMetaHelper.setQuotationMetaListener(this);
        }

        // A request is made only when the helper holds no metadata yet, so calling this twice does
        // not load twice.
        if (mQuotationMetaHelper.getQuotationMetadata() == null) {
            mQuotationMetaHelper.loadQuotationMeta();
        }
    }

    @Override
    public void onQuotationMetadataLoadSucceed(QuotationMeta data) {
        getViewDelegate().setQuotationMetadataViewsSuggestions(data);
    }

    /**
     * A failed load is ignored, and the default suggestions set in onActivityCreated stay in
     * place.
     */
    @Override
    public void onQuotationMetadataLoadFailed(ApiException e) {

    }

    private void loadProductAttributes(String productCategoryId) {
        // Served from the cache when a previous load succeeded. Otherwise an asynchronous request
        // runs through the lazily built handler.
        if (mProductAttributeValues != null) {
            populateProductAttributes(mProductAttributeValues);
        } else {
            if (mProductAttributesUseCaseHandler == null) {
                mProductAttributesUseCaseHandler = new ProductAttributesUseCaseHandlerWrapper
                        (ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(), (BusinessRepo) ApplicationModule
                                .getRepo(ApplicationModule.RepoType.LOGIC));
            }
            // cancelPrevious is called on the handler before each new execute.
            mProductAttributesUseCaseHandler.cancelPrevious();
            mProductAttributesUseCaseHandler.execute(new ProductAttributesUseCaseHandlerWrapper.
                            UseCaseImpl.RequestValues(productCategoryId),
                    UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    null,
                    new UseCaseHandlerWrapper.DataLoadCallback<ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                            ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues id,
                                                  UseCaseHandlerWrapper.LoadActonMark action,
                                                  Object extra,
                                                  ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                            // set the attribute to the target.
                            mProductAttributeValues = data.getCategoryAttributes();
                            // The result is cached before it is shown, so later calls to
                            // loadProductAttributes skip the network.
                            populateProductAttributes(data.getCategoryAttributes());
                        }

                        // On failure nothing is cached or shown, so the next call to
                        // loadProductAttributes tries again.
                        @Override
                        public void onLoadFailed(ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues id,
                                                 UseCaseHandlerWrapper.LoadActonMark action,
                                                 Object extra, ApiException e) {

                        }
                    });
        }
    }

    private void populateProductAttributes(SimpleCategoryAttributeValues target) {
        // The view delegate may be gone by the time a result is delivered, so the suggestions are
        // set only while it exists.
        if (getViewDelegate() != null) {
            getViewDelegate().setProductAttributeSuggestions(target);
        }
    }

    //region -----------order product updated relative operations-----------

    // submits the update for real once the premium check has passed or been confirmed.
    protected void forcePostDelayed(final OrderProductUpdaterUseCaseHandlerWrapper.RequestValues
                                            requestValues) {
        // A Handler created here posts to the current thread's Looper, so the real submission runs
        // on a later pass of the message loop instead of inside the callback that called this. It
        // turns off verify-only so the server performs the update.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                requestValues.setOnlyVerifyPremium(false);
                OrderProductUpdaterFragment.this.doUpdateOrderProduct(requestValues);
            }
        });
    }

    /**
     * Joins the messages one per line, adds a blank line and a confirmation question, and shows
     * them in the common dialog. Only a result of 1 goes on to the real submission, and a null
     * result or any other value does nothing.
     */
    private void showOrderProductPremiumAlertPop(final OrderProductUpdaterUseCaseHandlerWrapper
                                                         .RequestValues requestValues, List<String> msgList) {

        StringBuilder sb = new StringBuilder();
        for (String line : msgList) {
            sb.append(line).append("\n");
        }
        sb.append("\n");
        sb.append("确认提交吗？").append("\n");
        StyleHelper.showCommonDialog(getActivity(),
                R.layout.dialog_common,
                "温馨提示",
                sb.toString(),
                "取消",
                "确认",
                0,
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Dialog dialog = (Dialog) dialogInterface;
                        TextView tv = (TextView) dialog.getWindow().getDecorView().findViewById
                                (R.id.tv_message);
                        // The multi-line message is left-aligned when the dialog shows, instead of
                        // using the layout's default alignment.
                        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }
                },
                null,
                true).subscribe(new Action1<StyleHelper.DialogResult>() {
            @Override
            public void call(StyleHelper.DialogResult dialogResult) {
                boolean doAction = dialogResult != null && dialogResult.result == 1;
                if (doAction) {
                    OrderProductUpdaterFragment.this.forcePostDelayed(requestValues);
                }
            }
        });
    }

    /**
     * Picks how the request is sent. A pricing order that is not delayed gets a verify-only
     * request, preceded by an explanatory dialog when the premium changed. For example, original
     * "10" and new "12" gives the dialog, and original null with new "" sends verify-only with no
     * dialog. Any other order is submitted for real straight away.
     */
    private void showAlertForPricingOrder(final OrderProductUpdaterUseCaseHandlerWrapper
                                                  .RequestValues requestValues) {
        if (mOrderModel == null) {
            StyleHelper.showToast(getActivity(), "订单数据获取失败");
        } else if (mOrderModel != null) {
            CommonEnums.OrderEvaluationType orderEvaluationType = mOrderModel.getEvaluationType();
            if (orderEvaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING && !QuotationHelper
                    .isDelayedPricing(mOrderModel)) {
                boolean shouldPop = false;
                String originPremium = mOrderModel.getPremium();
                if (originPremium != null) {
                    // getPremium() is dereferenced here, so the form is expected to give a
                    // non-null premium whenever the order has one.
                    if (!requestValues.getPremium().equals(originPremium)) {
                        // when the origin premium is not equal to current premium we show the
                        // alert.
                        shouldPop = true;
                    }
                } else if (!TextUtils.isEmpty(requestValues.getPremium())) {
                    // when the origin premium is null and current premium is not empty.
                    shouldPop = true;
                }
                if (shouldPop) {
                    OrderProductAttributes product = mOrderModel.getProduct();
                    // start and end bracket only the formula line. colorCenter highlights that
                    // span with the up color.
                    final int start, end;
                    CommonEnums.QuotationFinalPricingPriceType quotationFinalPricingPriceType =
                            product.getFinalPricingPriceType();
                    StringBuilder sb = new StringBuilder();
                    // The two branches differ in which price stays fixed when the premium changes,
                    // and each states the matching formula.
                    if (quotationFinalPricingPriceType == CommonEnums
                            .QuotationFinalPricingPriceType.SETTLED_PRICE) {
                        sb.append("此订单的点价方式为含税单价点价，对方点价时输入的价格为含税单价，为保证点价人利益，此订单的升贴水调整时，含税单价保持不变，而基价对应发生变化");
                        sb.append("\n");
                        sb.append("\n");
                        // start is taken after the two newlines, so the highlight covers the
                        // formula text and not the blank lines.
                        start = sb.length();
                        sb.append("基价=含税单价-升贴水");
                        end = sb.length();

                        sb.append("\n").append("\n");
                        sb.append("是否确认修改升贴水？\n");
                    } else {
                        sb.append("此订单的点价方式为基价点价，对方点价时输入的价格为基价，为保证点价人利益，此订单的升贴水调整时，基价保持不变，而含税单价对应发生变化。");
                        sb.append("\n");
                        sb.append("\n");
                        start = sb.length();
                        sb.append("含税单价=基价+升贴水");
                        end = sb.length();

                        sb.append("\n").append("\n");
                        sb.append("是否确认修改升贴水？\n");
                    }

                    CharSequence message = StringStyleHelper.colorCenter(sb.toString(), start,
                            end, ContextCompat.getColor(getActivity(), R.color.future_color_up));

                    StyleHelper.showCommonDialog(getActivity(),
                            R.layout.dialog_common,
                            "温馨提示",
                            message,
                            "取消",
                            "确定",
                            0,
                            new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    Dialog dialog = (Dialog) dialogInterface;
                                    TextView tv = (TextView) dialog.getWindow().getDecorView()
                                            .findViewById(R.id.tv_message);
                                    tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                }
                            },
                            null,
                            true).subscribe(new Action1<StyleHelper.DialogResult>() {
                        @Override
                        public void call(StyleHelper.DialogResult dialogResult) {
                            boolean doAction = dialogResult != null && dialogResult.result == 1;
                            if (doAction) {
                                // Confirming sends only a verify-only request. The real update
                                // happens later, after the verify pass succeeds or its warning
                                // dialog is confirmed.
                                requestValues.setOnlyVerifyPremium(true);
                                OrderProductUpdaterFragment.this.doUpdateOrderProduct
                                        (requestValues);
                            }
                        }
                    });
                } else {
                    // An unchanged premium on such an order still goes through a verify-only pass
                    // first, just without the dialog.
                    requestValues.setOnlyVerifyPremium(true);
                    doUpdateOrderProduct(requestValues);
                }
            } else {
                requestValues.setOnlyVerifyPremium(false);
                doUpdateOrderProduct(requestValues);
            }
        }
    }

    private void updateProductIfNecessary() {
        // A null result means the delegate did not accept the form, and nothing is sent.
        OrderProductUpdaterUseCaseHandlerWrapper.RequestValues requestValues =
                getViewDelegate().checkAndGetRequestForm();
        if (requestValues != null) {
            showAlertForPricingOrder(requestValues);
        }
    }

    private void doUpdateOrderProduct(final OrderProductUpdaterUseCaseHandlerWrapper
                                              .RequestValues requestValues) {
        // The order id is set on every call, so the same RequestValues object carries it through
        // both the verify pass and the real pass.
        requestValues.setOrderId(mOrderModel.getId());
        StyleHelper.showProgress(getContext(), false);
        // A new wrapper is built for each submission and not kept in a field, so onDestroyView
        // does not unbind it.
        OrderProductUpdaterUseCaseHandlerWrapper orderProductUpdaterUseCaseHandlerWrapper =
                new OrderProductUpdaterUseCaseHandlerWrapper(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType
                                .LOGIC));
        orderProductUpdaterUseCaseHandlerWrapper.execute(requestValues,
                UseCaseHandlerWrapper.LoadActonMark.LOAD,
                null,
                new UseCaseHandlerWrapper.DataLoadCallback<OrderProductUpdaterUseCaseHandlerWrapper
                        .RequestValues, OrderProductUpdaterUseCaseHandlerWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(OrderProductUpdaterUseCaseHandlerWrapper.RequestValues id,
                                              UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                                              OrderProductUpdaterUseCaseHandlerWrapper.ResponseValue data) {
                        // The progress shown above is hidden only while the view delegate exists.
                        // The same check guards the failure path.
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            // The verify-only flag on the returned request tells the two passes
                            // apart. After a real pass the fragment closes and the event is
                            // posted. After a verify pass the real submission is queued.
                            if (!id.isOnlyVerifyPremium()) {
                                StyleHelper.showToast(getContext(), "请求成功");
                                OrderProductUpdaterFragment.this.finishFragment();
                                // notify the order updated.
                                notifyOrderProductUpdated(requestValues);
                            } else {
                                forcePostDelayed(requestValues);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(OrderProductUpdaterUseCaseHandlerWrapper.RequestValues id,
                                             UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                                             ApiException e) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            boolean show = false;
                            // The premium warning appears only for a verify-only request that
                            // fails with business code 6038 or 6040. The error data is cast to a
                            // single String, so Arrays.asList gives a one-element list and the
                            // dialog shows one message line.
                            if (id.isOnlyVerifyPremium()) {
                                boolean isBusinessError = ApiException.checkBusinessError(e, true);
                                if (isBusinessError && ApiException.checkBusinessError(e, true,
                                        "6038", "6040")) {
                                    List<String> msgList = Arrays.asList((String) e
                                            .getErrorDataObject());
                                    showOrderProductPremiumAlertPop(requestValues, msgList);
                                    show = true;
                                }
                            }
                            // Every other failure, including a real submission that fails, shows a
                            // toast with the exception's display message.
                            if (!show) {
                                StyleHelper.showToast(getContext(), "请求失败：" + e
                                        .getDisplayMessage());
                            }
                        }
                    }
                });
    }

    private void notifyOrderProductUpdated(OrderProductUpdaterUseCaseHandlerWrapper.RequestValues
                                                   requestValues) {
        // The event carries the submitted request values, including the order id set in
        // doUpdateOrderProduct.
        EventHolder.OrderProductUpdateEvent event = new EventHolder.OrderProductUpdateEvent();
        event.productValues = requestValues;
        EventBusFactory.getEventBus().post(event);
    }
    //endregion

}
