/*
 * Shows a paged list of invoice orders of one kind, third-party or platform, chosen by an int
 * argument, and lets the user pick several orders to invoice together. The paged base class loads
 * pages through InvoiceOrderListUseCase with the request from getRequestId.
 * loadInvoiceRecipientDetail fetches the invoice recipient separately. The options menu offers the
 * picker toggle only when the loaded list is non-empty and a recipient model is present, and
 * toggling it first checks the recipient status, which may show a dialog instead. Finishing a pick
 * opens the poster screen and subscribes to order update events, and both event-bus subscriptions
 * are released in onNullAndUnBindUseCaseHandlerWrapper.
 */
package com.gallanex.app.store.presenter.impl.invoice;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceOrderListUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceRecipientDetailUseCase;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataListFragmentPresenter;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class InvoiceOrderListFragment extends
        CommonPagedListFragmentPresenter<InvoiceOrderListDelegate, InvoiceOrderListDelegate.ViewCallback,
                InvoiceOrderListUseCase.RequestValues, InvoiceOrderModel,
                InvoiceOrderListUseCase.ResponseValue, List<InvoiceOrderModel>> {

    private static final String TAG = "InvoiceOrderListFragment";

    /**
     * The two accepted order types; onReadArgs finishes the fragment for any other value.
     */
    public static final int TYPE_ORDER_THIRD = 2;
    public static final int TYPE_ORDER_PLATFORM = 4;
    private static final String KEY_ARG_ORDER_TYPE = "order_type";

    /**
     * With SOURCE retention this is only a lint-time check, so nothing stops a wrong int at
     * runtime, and onReadArgs validates the value again.
     */
    @IntDef(value = {TYPE_ORDER_THIRD, TYPE_ORDER_PLATFORM}, flag = false)
    @Retention(RetentionPolicy.SOURCE)
    public @interface InvoiceOrderType {
    }

    /**
     * onReadArgs reads the value back from the same key.
     */
    public static void writeArgs(Bundle args, @InvoiceOrderType int type) {
        args.putInt(KEY_ARG_ORDER_TYPE, type);
    }

    /**
     * Stays 0 when no bundle is given or the key is absent, because getInt defaults to 0, and 0
     * fails the check in onReadArgs.
     */
    @InvoiceOrderType
    private int mOrderType;

    /**
     * Created lazily on the first loadInvoiceRecipientDetail call and reused for later loads.
     */
    private InvoiceRecipientDetailUseCase mInvoiceRecipientDetailUseCase;

    /**
     * Each subscription is non-null only after its register method ran; those methods skip when it
     * is already set, so each event type is subscribed at most once until unbind clears it.
     */
    private Subscription mItemUpdateSubscription;
    private Subscription mRecipientUpdateSubscription;

    @Override
    protected void onReadArgs(Bundle argsBundle) {
        super.onReadArgs(argsBundle);
        if(argsBundle != null) {
            mOrderType = argsBundle.getInt(KEY_ARG_ORDER_TYPE);
        }
        // For example, a stored type of 3, or a missing argument leaving 0, fails this check and
        // the fragment finishes.
        if(!(mOrderType == TYPE_ORDER_THIRD || mOrderType == TYPE_ORDER_PLATFORM)) {
            finishFragment();
        }
    }

    /**
     * Null until a recipient load succeeds or an InvoiceUpdateEvent carries a model. While it is
     * null the picker item is not added, which is what lets showInvoiceRecipientStatusPopup read
     * its status directly.
     */
    private InvoiceRecipientModel mInvoiceRecipientModel;

    /**
     * Mirrors the checked state of the picker menu item, and is also cleared by an order update
     * event.
     */
    private boolean mIsInPickerMode;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if(mOrderType == TYPE_ORDER_THIRD || mOrderType == TYPE_ORDER_PLATFORM) {
            boolean isThirdOrder = (mOrderType == TYPE_ORDER_THIRD);
            setCenterTitle(isThirdOrder ? "融通服务" : "商城交易");
            // invalidateOptionsMenu is called after list loads and recipient loads, so this item
            // appears once both are ready and disappears if the list becomes empty.
            if(mData != null && mData.getList().size() != 0 && mInvoiceRecipientModel != null) {
                MenuItem menuItem;
                // The rebuilt menu must keep the current mode: not picking shows 批量开票 unchecked,
                // picking shows 取消 checked.
                if (!mIsInPickerMode) {
                    menuItem = menu.add("批量开票").setChecked(false);
                } else {
                    menuItem = menu.add("取消").setChecked(true);
                }
                // Being checkable is how onOptionsItemSelected tells this item apart from every
                // other menu item.
                menuItem.setCheckable(true).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
    }

    /**
     * Returns true only for PASSED, and then no dialog is shown. IN_AUDIT shows a dialog whose
     * answer is ignored. DENIED and EMPTY show a dialog whose confirmation opens the recipient
     * update screen. Every status except PASSED returns false, so the picker toggle is refused.
     */
    private boolean showInvoiceRecipientStatusPopup() {
        boolean result = false;
        InvoiceRecipientModel.Status status = mInvoiceRecipientModel.getStatus();
        String dialogContent = null;
        boolean dialogNeedAction = true;
        boolean dialogShow = true;
        switch (status) {
            case PASSED:{       // Ready to order, no dialog
                dialogShow = false;
                break;
            }
            case IN_AUDIT:{
                dialogContent = "您的开票资料正在审核中，暂时无法开票";
                dialogNeedAction = false;
                break;
            }
            case DENIED:{
                dialogContent = "您的开票资料审核失败，暂时无法开票。是否重新申请开票资料?";
                break;
            }
            case EMPTY:{        //No Recipient available
                dialogContent = "开票前请先添加开票资料。是否开票资料?";
                break;
            }
            default:{
                break;
            }
        }
        if(!dialogShow) {
            result = true;
        } else {
            if(dialogNeedAction) {
                StyleHelper.showCommonDialog(getActivity(), "温馨提示", dialogContent, "取消", "确定", Gravity.NO_GRAVITY)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(final Boolean ok) {
                                if (ok) {
                                    // Subscribing before navigating means an InvoiceUpdateEvent
                                    // posted from the update screen is received here.
                                    registerRecipientUpdateEvent();
                                    Navigator.getInstance().navigateInvoiceRecipientUpdateScreen(getContext(), mInvoiceRecipientModel);
                                }
                            }
                        });
            } else {
                StyleHelper.showCommonDialog(getActivity(), "温馨提示", dialogContent, "取消", "确定", Gravity.NO_GRAVITY)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(final Boolean aBoolean) {
                            }
                        });
            }
        }
        return result;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    /**
     * For the checkable picker item this returns true even when the toggle is refused by the
     * status check; other items go to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        boolean isCheckable = item.isCheckable();
        if (isCheckable) {        // Picker Option
            boolean ok = showInvoiceRecipientStatusPopup();
            if (ok) {
                // The title is chosen from the old checked state before it is flipped: an
                // unchecked item becomes 取消 and checked, a checked one becomes 批量开票 and unchecked.
                if(!item.isChecked()){
                    item.setTitle("取消");
                } else {
                    item.setTitle("批量开票");
                }
                item.setChecked(!item.isChecked());
                // The field is read back from the item after the flip, so both stay in step.
                mIsInPickerMode = item.isChecked();
                onPickerModeChanged();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void onPickerModeChanged() {
        getViewDelegate().setInPickerMode(mIsInPickerMode);
    }

    /**
     * The recipient is fetched again each time the activity is created, and the current picker
     * mode, false on first creation, is pushed to the delegate.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadInvoiceRecipientDetail();   //refresh invoice recipient model
        onPickerModeChanged();
    }

    /**
     * Nulling the fields after unsubscribing lets the register methods subscribe again later. This
     * runs before super unbinds the use case handlers.
     */
    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        if(mItemUpdateSubscription != null) {
            mItemUpdateSubscription.unsubscribe();
            mItemUpdateSubscription = null;
        }
        if(mRecipientUpdateSubscription != null) {
            mRecipientUpdateSubscription.unsubscribe();
            mRecipientUpdateSubscription = null;
        }
        super.onNullAndUnBindUseCaseHandlerWrapper();
    }

    /**
     * The response list is passed to the UI unchanged.
     */
    @Override
    protected List<InvoiceOrderModel> transformUIData(InvoiceOrderListUseCase.ResponseValue data) {
        return data.getList();
    }

    @Override
    protected Class<? extends InvoiceOrderListDelegate> getViewDelegateClass() {
        return InvoiceOrderListDelegate.class;
    }

    /**
     * onRefresh always reloads the recipient. Retry and load more reload it only while it is still
     * null, for example after a failed first fetch, since onLoadFailed leaves the model untouched.
     */
    class ViewCallbackImpl extends CommonListDelegateCallbackImpl
            implements InvoiceOrderListDelegate.ViewCallback {           // Delegate ViewCallback, Receive ViewCallback Events from Delegate, Not from Presenter

        @Override
        public void onRefresh() {
            super.onRefresh();
            loadInvoiceRecipientDetail();
        }

        @Override
        public void onRetry() {
            super.onRetry();
            if (mInvoiceRecipientModel == null) {
                loadInvoiceRecipientDetail();
            }
        }

        @Override
        public void onLoadMore() {
            super.onLoadMore();
            if (mInvoiceRecipientModel == null) {
                loadInvoiceRecipientDetail();
            }
        }

        @Override
        public void onOrderPickFinished() {
            checkAndPost();
        }

        @Override
        public void onListItemClick(int position, InvoiceOrderModel item) {
            super.onListItemClick(position, item);
            Navigator.getInstance().navigateOrderDetailScreen(getContext(), item.getId());
        }
    }

    /**
     * For example, with a page size of 20, a page of 7 items returns true; a full page of 20
     * defers to the base class.
     */
    @Override
    protected boolean checkIfGotAllData(InvoiceOrderListUseCase.ResponseValue data) {
        // all data loaded if the page is smaller than the page size
        return data.getList().size() < getPageSize() ? true : super.checkIfGotAllData(data);
    }

    /**
     * The new page is appended in place to the list of initialData, which is returned. If either
     * list is null, nothing is appended.
     */
    @Override
    protected InvoiceOrderListUseCase.ResponseValue addMoreData(InvoiceOrderListUseCase.ResponseValue initialData, InvoiceOrderListUseCase.ResponseValue data) {
        if(initialData.getList() != null && data.getList() != null) {
            initialData.getList().addAll(data.getList());
        }
        return initialData;
    }

    @Override
    protected void onDataRequestSucceed(InvoiceOrderListUseCase.RequestValues requestValues, Object extra, InvoiceOrderListUseCase.ResponseValue data, List<InvoiceOrderModel> uiData) {
        super.onDataRequestSucceed(requestValues, extra, data, uiData);
        if(getActivity() != null) {
            // Rebuilds the menu so the picker item follows the new list size.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    protected PagedUseCaseHandlerWrapper<InvoiceOrderListUseCase.RequestValues, InvoiceOrderListUseCase.ResponseValue> createPagedListDataUseCaseHandler() {
        // Pages are loaded through this paged handler on the provided executors with the LOGIC
        // repo.
        return new InvoiceOrderListUseCase(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(), (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected InvoiceOrderListDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    @Override
    protected UseCaseHandlerWrapper<InvoiceOrderListUseCase.RequestValues, InvoiceOrderListUseCase.ResponseValue> createListDataUseCaseHandler() {
        // Returns null; list data comes from the paged handler above.
        return null;
    }

    @Override
    protected InvoiceOrderListUseCase.RequestValues getRequestId() {
        // Built fresh on each call. setThird is true only for TYPE_ORDER_THIRD, so platform orders
        // request false.
        InvoiceOrderListUseCase.RequestValues requestValues = new InvoiceOrderListUseCase.RequestValues(1, -1);
        requestValues.setThird(mOrderType == TYPE_ORDER_THIRD);
        return requestValues;
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<InvoiceOrderListUseCase.RequestValues, InvoiceOrderListUseCase.ResponseValue> createDataCallback() {
        return super.createDataCallback();
    }

    private void loadInvoiceRecipientDetail() {
        if(mInvoiceRecipientDetailUseCase == null) {
            mInvoiceRecipientDetailUseCase = new InvoiceRecipientDetailUseCase(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(), (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        }
        mInvoiceRecipientDetailUseCase.cancelPrevious();
        // The request values are null; on success the model is replaced and the menu rebuilt, and
        // a failure keeps whatever model was already held.
        mInvoiceRecipientDetailUseCase.execute(null, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, InvoiceRecipientDetailUseCase.ResponseValue>() {
            @Override
            public void onLoadSucceed(UseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, InvoiceRecipientDetailUseCase.ResponseValue data) {
                mInvoiceRecipientModel = data.getData();
                if(getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }

            @Override
            public void onLoadFailed(UseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
            }
        });
    }

    /**
     * Does nothing outside picker mode. A null or empty selection only shows a toast.
     */
    private void checkAndPost() {
        if(mIsInPickerMode) {
            List<InvoiceOrderModel> modelList = getViewDelegate().getPickedOrderList();
            if(modelList == null || modelList.size() == 0) {
                StyleHelper.showToast(getContext(), "请选择订单");
            } else {
                // Subscribed before navigating, so the InvoiceOrderUpdateEvent posted after
                // invoicing is received here.
                registerOrderUpdateEvent();
                InvoicePosterFragment.InvoicePosterOrders orders = new InvoicePosterFragment.InvoicePosterOrders();
                orders.orderList = modelList;
                orders.isThirdOrder = (mOrderType == TYPE_ORDER_THIRD);
                Navigator.getInstance().navigateInvoicePosterScreen(getContext(), orders);
            }
        }
    }

    /**
     * An event with a null model asks for a reload from the API; otherwise its model replaces the
     * held one directly. Events are ignored once the view delegate is gone.
     */
    private void registerRecipientUpdateEvent() {
        if(mRecipientUpdateSubscription == null) {
            mRecipientUpdateSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.InvoiceUpdateEvent.class)
                    .subscribe(new Action1<EventHolder.InvoiceUpdateEvent>() {
                        @Override
                        public void call(EventHolder.InvoiceUpdateEvent invoiceUpdateEvent) {
                            if (getViewDelegate() != null) {
                                if(invoiceUpdateEvent.model == null) {  //LoadApi
                                    loadInvoiceRecipientDetail();
                                } else {
                                    mInvoiceRecipientModel = invoiceUpdateEvent.model;
                                    if (getActivity() != null) {
                                        getActivity().invalidateOptionsMenu();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * On an order update the fragment leaves picker mode, rebuilds the menu, clears the selection,
     * removes each row whose id matches an order in the event, and then reloads if only the first
     * page is loaded.
     */
    private void registerOrderUpdateEvent() {
        if(mItemUpdateSubscription == null) {
            mItemUpdateSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.InvoiceOrderUpdateEvent.class)
                    .subscribe(new Action1<EventHolder.InvoiceOrderUpdateEvent>() {
                        @Override
                        public void call(EventHolder.InvoiceOrderUpdateEvent event) {
                            if (getViewDelegate() != null) {
                                mIsInPickerMode = false;
                                onPickerModeChanged();
                                if (getActivity() != null) {
                                    getActivity().invalidateOptionsMenu();
                                }
                                getViewDelegate().unselectAll();
                                final InvoiceOrderListDelegate listDelegate = getViewDelegate();
                                RecyclerViewHelper.ItemMatcher<String, InvoiceOrderModel> itemMatcher = new RecyclerViewHelper.ItemMatcher<String, InvoiceOrderModel>() {
                                    @Override
                                    public boolean isMatch(int position, InvoiceOrderModel item, String token) {
                                        String id = item.getId();
                                        // The token is the order id passed to findItemAndAction,
                                        // so a row matches when its id equals that order's id; a
                                        // null row id never matches.
                                        return token.equals(id);
                                    }
                                };
                                AbsCommonListWrapperDelegate.ItemActionListener<InvoiceOrderModel> actionListener = new AbsCommonListWrapperDelegate.ItemActionListener<InvoiceOrderModel>() {
                                    @Override
                                    public void doAction(Object token, int position, InvoiceOrderModel item) {
                                        // The row is removed from the view by the position the
                                        // matcher found.
                                        listDelegate.removeItemView(position);
                                    }
                                };
                                if (event.orderList != null && event.orderList.size() > 0) {
                                    for (InvoiceOrderModel order : event.orderList) {
                                        listDelegate.findItemAndAction(order.getId(), itemMatcher, actionListener);
                                    }
                                }
                                // With later pages loaded the invoiced rows are only removed
                                // locally. On the first page the refresh indicator is shown and
                                // the list is requested again from the start.
                                if(mCurrentLoadedPage == getFirstPageNumber()) {
                                    getViewDelegate().showRefreshViewIfNecessary(true);
                                    getRequestIdAndRefreshData();
                                }
                            }
                        }
                    });
        }
    }
}
