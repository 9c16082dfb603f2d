/*
 * Presents a paged list of the signed-in user's orders. Each request is built from the fragment
 * arguments, the chosen status filter, the filter preferences and the sort settings, and is run
 * through MyOrdersUseCaseHandlerWrapper. Results are applied only when their request values equal
 * the most recently started ones, so late responses from an older filter or sort are dropped. A
 * three-state page status drives the footer that first loads more of the latest data and then
 * offers older data. Snapshots per status filter let the user switch back to an earlier filter
 * without a new request. Pushed order messages, order update events and filter update events patch
 * or reload rows; the two event bus subscriptions are made lazily and dropped when the use case
 * handler is unbound.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.cache.OrderFilterSettingsHelper;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.websocket.business.model.out.MessageDataHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.product.OrderFilterPreferences;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.order.MyOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.OrderDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.OnlineMessageHelper;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.quotation.QuotationPage;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataListFragmentPresenter;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the paged list presenter and also as an online message observer, so pushed order
 * messages can change rows while the screen is bound.
 */
public class UserOrderListFragment extends CommonPagedListFragmentPresenter<UserOrderListDelegate,
        UserOrderListDelegate.ViewCallback,
        MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues,
        OrderModel,
        MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
        List<OrderModel>> implements OnlineMessageHelper.MessageObserver{
    /**
     * Bundle key for the order quotation type, written by writeArgs and read in onReadArgs; the
     * plain quotation type uses QuotationPage's own key instead.
     */
    public static final String KEY_ORDER_QUOTATION_TYPE = "key_order_quotation_type";
    public static final String KEY_EVAL_TYPE = "key_eval_type";


    /**
     * Together with the two fields below, this identifies which order list this instance shows.
     * Filter update events are accepted only when all three match, and clearFilterSettings acts
     * only when all three are non-null.
     */
    protected CommonEnums.QuotationType mQuotationType;
    protected CommonEnums.OrderQuotationType mOrderQuotationType;
    protected CommonEnums.OrderEvaluationType mEvaluationType;
    /**
     * Created on first use by getViewCallback and then reused.
     */
    private UserOrderListDelegate.ViewCallback mViewCallback;
    /**
     * Request values of the most recently started load. checkRequestMatchCurrent compares every
     * result against it with equals, so a response to any earlier request is ignored.
     */
    private MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues mCurrentRequestValues;
    /**
     * Extra tag of the last failed request that matched the current one, reset to null on a
     * matching success. onRetry reloads with this tag so the retry follows the same success path
     * as the request that failed.
     */
    private Object mLastErrorExtra;

    /**
     * Set when a pushed change hits a first-page list while no view delegate exists; onRealResume
     * then refreshes once and clears the flag.
     */
    private boolean mToRefresh;
    /**
     * Filter preferences from the last accepted filter update event. The field is null until such
     * an event arrives, and getRequestId adds it to every request once it is set.
     */
    private OrderFilterPreferences mFilterPreferencesModel;
    /**
     * Created by registerFilterChangeEvent; it is unsubscribed and set back to null on unbind, so
     * a later click can subscribe again.
     */
    private Subscription mFilterChangeSubscription;
    /**
     * Last accepted filter event; its responseValue is sent back to the filter screen each time
     * that screen is opened again.
     */
    private EventHolder.OrderFilterUpdateEvent mLastFilterUpdateEvent;
    /**
     * Created on the first list item click and released on unbind, like the filter subscription.
     */
    private Subscription mOrderUpdateSubscription;

    /**
     * Status filter chosen in onFilterOrderClick, null when none is chosen. Together with the
     * finished status below, it forms the key of the snapshot cache.
     */
    private CommonEnums.OrderStatus mCurrentOrderStatus;
    private CommonEnums.PricingOrderFinishedStatus mCurrentOrderFinishStatus;

    /**
     * Sort field and direction sent with every request; onFilterSortByChecked reloads the list
     * only when one of them changes.
     */
    private int mSortBy = MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_DEFAULT;
    private int mSortType = MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_TYPE_DEFAULT;
    /**
     * When true, refresh, load and load more build their own requests with a data period; when
     * false, the base class versions run instead.
     */
    boolean mWithLoadMore = true;


    /**
     * Call this on the fragment's argument bundle so that onReadArgs can restore all three values.
     * The enums are Serializable, so putSerializable can hold them.
     */
    public static void writeArgs(Bundle args, CommonEnums.QuotationType mQuotationType,
                                 CommonEnums.OrderQuotationType orderQuotationType,
                                 CommonEnums.OrderEvaluationType evaluationType) {
        QuotationPage.writeQuotationType(args, mQuotationType);
        args.putSerializable(KEY_ORDER_QUOTATION_TYPE, orderQuotationType);
        args.putSerializable(KEY_EVAL_TYPE, evaluationType);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // A null bundle leaves all three fields null. clearFilterSettings then does nothing, and
        // getRequestId takes its non-mall branch.
        if(bundle != null){
            mOrderQuotationType = (CommonEnums.OrderQuotationType) bundle.getSerializable(KEY_ORDER_QUOTATION_TYPE);
            mEvaluationType = (CommonEnums.OrderEvaluationType) bundle.getSerializable(KEY_EVAL_TYPE);
            mQuotationType = QuotationPage.readQuotationType(bundle);
        }
    }

    /**
     * Subscribes only once, so repeated item clicks don't stack subscribers. The subscription
     * stays active until the use case handler is unbound.
     */
    protected void registerOrderUpdateEvent(){
        if(mOrderUpdateSubscription == null){
            mOrderUpdateSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.OrderUpdateEvent.class)
                    .subscribe(new Subscriber<EventHolder.OrderUpdateEvent>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(final EventHolder.OrderUpdateEvent event) {
                            // A null mData means nothing has loaded yet, so there is no row to
                            // patch. A null delegate means there is no view to redraw.
                            if(mData != null && getViewDelegate() != null){
                                // Finds the row whose id equals the event order's id and patches
                                // it in place, without a reload.
                                getViewDelegate().findItemAndAction(event.orderModel, new RecyclerViewHelper.ItemMatcher<OrderModel, OrderModel>() {
                                    @Override
                                    public boolean isMatch(int position, OrderModel item, OrderModel token) {
                                        // Compares ids with equals on the loaded row, so each row
                                        // needs a non-null id.
                                        return item.getId().equals(token.getId());
                                    }
                                }, new AbsCommonListWrapperDelegate.ItemActionListener<OrderModel>() {
                                    @Override
                                    public void doAction(Object token, int position, OrderModel item) {
                                        // Only the status, traded amount, cancel status and
                                        // finished status are copied from the event; other fields
                                        // keep their loaded values. refreshItemView then redraws
                                        // just that row.
                                        item.setStatus(event.orderModel.getStatus());
                                        item.setAmountTraded(event.orderModel.getAmountTraded());
                                        item.setOrderCancelStatus(event.orderModel.getOrderCancelStatus());
                                        item.setOrderFinishedStatus(event.orderModel.getOrderFinishedStatus());
                                        getViewDelegate().refreshItemView(position);
                                    }
                                });
                            }
                        }
                    });
        }
    }

    @Override
    protected boolean requireUserAuthenticated() {
        // A signed-in user is needed because getRequestId reads the profile to choose the creator.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the stored filter preferences for this list type so the screen starts unfiltered.
        // It does nothing unless all three argument fields are already set.
        clearFilterSettings();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After the view is rebuilt, the footer and the filter indicator are restored from the
        // page status and preferences, which live in fields and survive the rebuild.
        if (mWithLoadMore) {
            // LATEST and PREVIOUS hide the footer. LATEST_LAST shows it in the normal state so the
            // user can tap it to load older data.
            if (mCurrentPageStatus == PAGE_STATUS_LATEST) {
                setLoadMoreViewVisible(false);
            } else if (mCurrentPageStatus == PAGE_STATUS_LATEST_LAST) {
                setLoadMoreViewVisible(true);
                setLoadMoreViewStatus(UserOrderListDelegate.STATUS_NORMAL);
            }else if(mCurrentPageStatus == PAGE_STATUS_PREVIOUS){
                setLoadMoreViewVisible(false);
            }

            // With no filter event received yet, the indicator is left untouched; otherwise it
            // shows whether the current preferences are empty.
            if(mFilterPreferencesModel != null){
                if (mFilterPreferencesModel.isEmpty()) {
                    getViewDelegate().clearFilterSettings();
                } else {
                    getViewDelegate().setFilterSettings();
                }
            }
        }
    }

    @Override
    protected void onCreateAndBindUseCaseHandlerWrapper() {
        super.onCreateAndBindUseCaseHandlerWrapper();
        // Paired with removeMessageObserver in onNullAndUnBindUseCaseHandlerWrapper, so the
        // observer is registered only while the handler is bound.
        OnlineMessageHelper.getInstance(getContext().getApplicationContext()).addMessageObserver(this);
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        super.onNullAndUnBindUseCaseHandlerWrapper();
        // Both subscriptions are released and set to null, so the lazy register methods make fresh
        // ones after a later bind.
        if(mOrderUpdateSubscription != null){
            mOrderUpdateSubscription.unsubscribe();
            mOrderUpdateSubscription = null;
        }
        if(mFilterChangeSubscription != null){
            mFilterChangeSubscription.unsubscribe();
            mFilterChangeSubscription = null;
        }
        OnlineMessageHelper.getInstance(getContext().getApplicationContext()).removeMessageObserver(this);
    }

    @Override
    public void onDestroy() {

        // Clears the stored filter preferences for this list type before the base teardown runs.
        clearFilterSettings();

        super.onDestroy();
    }

    @Override
    public void onReceiveMessage(AutoMessage model) {
        // Only ORDER system messages whose extra map yields an order id trigger a check; all other
        // messages are ignored.
        if(model != null && model.messageType() == EntityEnums.SystemMessageType.ORDER){
            final Map<String, Object> extra = BusinessMapper.mapMessageExtra(model);
            final String orderId = AutoMessage.getOrderIdFromMessage(extra);
            if(orderId != null){
                checkIfOrderItemChanged(orderId);
            }
        }
    }

    /**
     * Acts only when the id is among the rows already loaded. If the loaded page is the first
     * page, the whole list is refreshed. Beyond the first page, only that order's detail is
     * fetched and its row is replaced, so the other loaded pages stay as they are. For example,
     * after a third page has loaded, a message about a visible order fetches just that order.
     */
    protected void checkIfOrderItemChanged(final String id){
        if(mData != null){
            final List<OrderModel> list = transformUIData(mData);
            final int size = list.size();
            boolean changed = false;
            for (int i = 0; i < size; i++) {
                OrderModel e = list.get(i);
                if(id.equals(e.getId())){
                    changed = true;
                    break;
                }
            }
            if(changed){
                if(mCurrentLoadedPage == getFirstPageNumber()){
                    // With no view, the refresh is deferred to onRealResume through mToRefresh.
                    if(getViewDelegate() == null) {
                        mToRefresh = true;
                        return;
                    }
                    getViewDelegate().showRefreshViewIfNecessary(true);
                    getRequestIdAndRefreshData();
                }else {
                    // Builds a one-off wrapper per message with the same executor, result thread
                    // and logic repository as the list handler. On failure nothing is done, so the
                    // row keeps its old data.
                    final OrderDetailUseCaseHandlerWrapper wrapper = new OrderDetailUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                            ApplicationModule.providePostExecutionThread(), (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
                    final OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues(id);
                    wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues, OrderDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, OrderDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                            handleItemChanged(data.getOrderModel());
                        }
                        @Override
                        public void onLoadFailed(OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Swaps in the fetched order at the same position as the row with the same id, then passes the
     * whole list to the delegate. An id that is no longer in the list leaves both the list and the
     * view unchanged.
     */
    protected void handleItemChanged(OrderModel newItem){
        boolean changed = false;
        final List<OrderModel> list = transformUIData(mData);
        OrderModel old = null;
        int oldPosition = -1;
        final int size = list.size();
        for(int i = 0; i < size; i++){
            final OrderModel e = list.get(i);
            if(newItem.getId().equals(e.getId())){
                old = e;
                oldPosition = i;
                break;
            }
        }
        if(old != null){// 存在该订单
            // Removing and then adding at oldPosition keeps the row in its place. For example, the
            // row at index 4 is replaced at index 4.
            list.remove(oldPosition);
            list.add(oldPosition, newItem);
            changed = true;
        }
        if(changed && getViewDelegate() != null){
            getViewDelegate().setInitialData(list);
        }

    }

    @Override
    public void onReceiveStaticMessage(MessageDataHolder.StaticsResponseDataEntity entity) {

    }

    /**
     * Page status values. LATEST: latest data is still being paged. LATEST_LAST: a page shorter
     * than the page size arrived, so the footer offers older data. PREVIOUS: load more now asks
     * for the previous data period.
     */
    private static final int PAGE_STATUS_LATEST = 1;
    private static final int PAGE_STATUS_LATEST_LAST = 2;
    private static final int PAGE_STATUS_PREVIOUS = 3;
    private int mCurrentPageStatus = PAGE_STATUS_LATEST;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Set before super.onViewCreated so that the delegate has the evaluation type before the
        // base setup uses it.
        getViewDelegate().setQuotationEvaluationType(mEvaluationType);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();

        // The flag is cleared after the refresh starts, so a single deferred change causes one
        // refresh only.
        if(mToRefresh){
            getRequestIdAndRefreshData();
            mToRefresh = false;
        }

    }

    @Override
    protected void onListItemClick(int position, OrderModel item) {
        super.onListItemClick(position, item);
        // Subscribes before leaving for the detail screen, so order update events posted from
        // there patch this row when the list is shown again.
        registerOrderUpdateEvent();
        Navigator.getInstance().navigateOrderDetailScreen(getContext(), item.getId());
    }

    /**
     * Builds new request values on each call. For admins the creator is the company id; otherwise
     * it is the user's own id. The type code depends on admin status and on whether the list is
     * MALL_QUOTATION_OR_BILL. For example, an admin on a mall list sends the company id with 2,
     * and a non-admin on any other list sends the user id with 11.
     */
    @Override
    protected MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues getRequestId() {
        final MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        requestValues.setEvaluationType(mEvaluationType);
        requestValues.setQuotationType(mQuotationType);
        requestValues.setOrderStatus(mCurrentOrderStatus);
        requestValues.setOrderFinishedStatus(mCurrentOrderFinishStatus);
        UserManager.getInstance().getProfileSafely().getId();
        final UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        final boolean isAdmin = UserDataHelper.isUserAdmin(userProfile);
        final String creator;
        final int creatorType;
        // Both branches choose the creator the same way; only the pair of type codes differs, 2/1
        // or 12/11.
        if(mOrderQuotationType == CommonEnums.OrderQuotationType.MALL_QUOTATION_OR_BILL){
            creator = isAdmin ? userProfile.getCompany().getId() : userProfile.getId();
            creatorType = isAdmin ? 2 : 1;
        }else {
            creator = isAdmin ? userProfile.getCompany().getId() : userProfile.getId();
            creatorType = isAdmin ? 12 : 11;
        }
        requestValues.setCreator(creator);
        requestValues.setCreatorType(creatorType);


        // Preferences are added only after a filter event has been accepted; until then requests
        // carry no filter preferences.
        if(mFilterPreferencesModel != null) {
            requestValues.setFilterPreferences(mFilterPreferencesModel);
        }

        requestValues.setSortBy(mSortBy);
        requestValues.setSortType(mSortType);
        return requestValues;
    }

    /**
     * The refresh and load paths cast this result to RequestValues, so it must stay that subclass.
     */
    @Override
    protected MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues getDataRequestId() {
        return super.getDataRequestId();
    }

    @Override
    protected MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues getLoadMoreRequestId() {
        return super.getLoadMoreRequestId();
    }

    @Override
    protected PagedUseCaseHandlerWrapper<MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createPagedListDataUseCaseHandler() {
        return new MyOrdersUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(), (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    /**
     * The same paged wrapper serves the non-paged list path too.
     */
    @Override
    protected UseCaseHandlerWrapper<MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createListDataUseCaseHandler() {
        return createPagedListDataUseCaseHandler();
    }

    /**
     * Appends items of the new page that aren't already present, so overlapping pages don't
     * duplicate rows. For example, an old list [A,B,C] plus a new page [C,D] becomes [A,B,C,D].
     * initialData is changed in place and returned. If either list is null, initialData comes back
     * unchanged and the new items are not added. data itself must not be null.
     */
    @Override
    protected MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue addMoreData(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue initialData, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        if(initialData != null && initialData.getOrderModels()!= null && data.getOrderModels() != null) {
            final List<OrderModel> oldList = initialData.getOrderModels();
            final List<OrderModel> newList = data.getOrderModels();
            Log.d("addMoreData", String.format("before add more data oldList: %s, newList: %s", oldList.size(), newList.size()));
            for (OrderModel e : newList) {
                if(!checkExistsInList(oldList, e)){
                    oldList.add(e);
                    Log.d("addMoreData", String.format("add more data NOT exist for %s", e.getId()));
                }else {
                    Log.d("addMoreData", String.format("add more data EXIST for %s", e.getId()));
                }
            }
            Log.d("addMoreData", String.format("before add more data oldList: %s, newList: %s", oldList.size(), newList.size()));
        }
        return initialData;
    }

    /**
     * Scans from the end of the list and compares with OrderModel.equals, not by id.
     */
    private boolean checkExistsInList(List<OrderModel> oldList, OrderModel candidate) {
        final int count = oldList.size();
        boolean found = false;
        for(int i = count - 1; i >= 0; i--){
            OrderModel e = oldList.get(i);
            if(e.equals(candidate)){
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * A page shorter than the page size marks the end of the data. With a page size of 20, a page
     * of 7 returns true. A page of exactly 20 returns false, so one more request is made. The list
     * must not be null.
     */
    @Override
    protected boolean checkIfGotAllData(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        final List<OrderModel> list = data.getOrderModels();
        return list.size() < getPageSize();
    }

    @Override
    protected List<OrderModel> transformUIData(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        return data.getOrderModels();
    }

    /**
     * The base handling runs first. The additions below run only for the current request: they
     * clear the retry tag and save a snapshot under the status key so that onFilterOrderClick can
     * restore it later.
     */
    @Override
    protected void onDataRequestSucceed(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues, Object extra, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data, List<OrderModel> transformedData) {
        super.onDataRequestSucceed(requestValues, extra, data, transformedData);
        final boolean match = checkRequestMatchCurrent(requestValues);
        if(match) {
            mLastErrorExtra = null;
            // 刷新成功，,缓存数据以供切换过滤订单是使用（不互相覆盖）
            if (requestValues instanceof MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues) {
                final MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues cast = (MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues) requestValues;
                final int key = makeKey(cast.getOrderStatus(), cast.getOrderFinishedStatus());
                cacheData(key);
            }


            if (getViewDelegate() != null) {
                // A refresh or filter reload resets the page status from the size of the returned
                // page. With a page size of 20, a page of 12 sets LATEST_LAST and shows the
                // footer; a page of 20 sets LATEST and hides it. The list then scrolls to the top.
                if (mExtraRefresh.equals(extra) || mExtraFilter.equals(extra)) {
                    setLoadMoreViewEnable(true);
                    // check if we got the latest last data
                    {
                        final List<OrderModel> list = data.getOrderModels();
                        final boolean reachLatestLast = list != null && list.size() < getPageSize();
                        if (reachLatestLast) {
                            mCurrentPageStatus = PAGE_STATUS_LATEST_LAST;
                            setLoadMoreViewVisible(true);
                            setLoadMoreViewStatus(UserOrderListDelegate.STATUS_NORMAL);
                        } else {
                            mCurrentPageStatus = PAGE_STATUS_LATEST;
                            setLoadMoreViewVisible(false);
                        }
                    }
                    getViewDelegate().scrollToTop(true);
                } else if (mExtraLoadPrevious.equals(extra)) {
                    setRefreshViewEnable(true);
                    setLoadMoreViewVisible(false);
                    setLoadMoreViewStatus(UserOrderListDelegate.STATUS_SUCCESS);
                } else {
                    if (mCurrentPageStatus == PAGE_STATUS_LATEST) {
                        // check if we got the latest last data
                        {
                            final List<OrderModel> list = data.getOrderModels();
                            final boolean reachLatestLast = list != null && list.size() < getPageSize();
                            if (reachLatestLast) {
                                mCurrentPageStatus = PAGE_STATUS_LATEST_LAST;
                                setLoadMoreViewVisible(true);
                                setLoadMoreViewStatus(UserOrderListDelegate.STATUS_NORMAL);
                            } else {
                                setLoadMoreViewVisible(false);
                            }
                        }
                    } else if (mCurrentPageStatus == PAGE_STATUS_LATEST_LAST) {
                        // next should load previous data
                        mCurrentPageStatus = PAGE_STATUS_PREVIOUS;
                        setLoadMoreViewVisible(false);
                    }
                }
            }
        }
    }

    /**
     * For a load of older data, the footer stays visible in a failed state so the user can tap it
     * again. For a refresh or filter reload, load more is enabled again after onRefresh disabled
     * it. The tag is kept so onRetry can repeat the request.
     */
    @Override
    protected void onDataRequestFailed(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues, Object extra, ApiException e) {
        super.onDataRequestFailed(requestValues, extra, e);
        final boolean match = checkRequestMatchCurrent(requestValues);
        if(match) {
            if (mExtraLoadPrevious.equals(extra)) {
                setRefreshViewEnable(true);
                setLoadMoreViewVisible(true);
                setLoadMoreViewStatus(UserOrderListDelegate.STATUS_FAILED);
            } else if (mExtraRefresh.equals(extra) || mExtraFilter.equals(extra)) {
                setLoadMoreViewEnable(true);
            }

            mLastErrorExtra = extra;
        }
    }

    @Override
    protected void getRequestIdAndRefreshData(Object extra){
        if(mWithLoadMore){
            final MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = (MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues) getDataRequestId();
            int dataPeriod = MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LATEST_DATA;
            // A refresh restarts the page status from the latest data, so every page status
            // requests period 1 here.
            if(mCurrentPageStatus == PAGE_STATUS_LATEST){
                dataPeriod = MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LATEST_DATA;
            }else if(mCurrentPageStatus == PAGE_STATUS_PREVIOUS){
                dataPeriod = MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LATEST_DATA;
            }else if(mCurrentPageStatus == PAGE_STATUS_LATEST_LAST){
                dataPeriod = MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LATEST_DATA;
            }
            requestValues.setDataPeriod(dataPeriod);
            // A null extra becomes mExtraRefresh, so the success handler takes the refresh branch
            // and resets the page status.
            loadDataInternal(requestValues,
                    extra == null ? mExtraRefresh : extra, UseCaseHandlerWrapper.LoadActonMark.REFRESH);
        }else {
            super.getRequestIdAndRefreshData(extra);
        }
    }

    /**
     * Starts an initial or filter load for the latest data period. The extra is passed on as
     * given; a null extra reaches the success handler's general branch.
     */
    @Override
    protected void getRequestIdAndLoadData(Object extra) {
        if(mWithLoadMore){
            final MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = (MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues) getDataRequestId();
            requestValues.setDataPeriod(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LATEST_DATA);
            loadDataInternal(requestValues, extra, UseCaseHandlerWrapper.LoadActonMark.LOAD);
        }else {
            super.getRequestIdAndLoadData(extra);
        }
    }

    /**
     * Chooses the period from the page status. PREVIOUS asks for previous data; LATEST and
     * LATEST_LAST ask for latest data.
     */
    @Override
    protected void getRequestIdAndLoadMore(Object extra) {
        if(mWithLoadMore){
            final MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = (MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues) getLoadMoreRequestId();
            int dataPeriod = MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LATEST_DATA;
            if(mCurrentPageStatus == PAGE_STATUS_LATEST){
                dataPeriod = MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LATEST_DATA;
            }else if(mCurrentPageStatus == PAGE_STATUS_PREVIOUS){
                dataPeriod = MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.PREVIOUS_DATA;
            }else if(mCurrentPageStatus == PAGE_STATUS_LATEST_LAST){
                dataPeriod = MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LATEST_DATA;
            }
            requestValues.setDataPeriod(dataPeriod);
            loadDataInternal(requestValues,
                    extra, UseCaseHandlerWrapper.LoadActonMark.LOAD_MORE);
        }else{
            super.getRequestIdAndLoadMore(extra);
        }
    }

    /**
     * Every load in this class goes through here, so mCurrentRequestValues is updated after the
     * base class starts each load. The next matching check then rejects results of any earlier
     * request.
     */
    @Override
    protected void loadDataInternal(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues baseRequestValues, Object extra, UseCaseHandlerWrapper.LoadActonMark actonMark) {
        super.loadDataInternal(baseRequestValues, extra, actonMark);
        this.mCurrentRequestValues = baseRequestValues;
    }

    /**
     * Builds the request straight from getRequestId and sets the page itself: the current loaded
     * page, or the first page when the page number is negative. It is sent as LOAD_MORE, and
     * mExtraLoadPrevious lets the handlers tell it apart from an ordinary load more.
     */
    private void onLoadPreviousDataClick(){
        final MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = (MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues) getRequestId();
        final int page = mCurrentLoadedPage < 0 ? getFirstPageNumber() : mCurrentLoadedPage;
        final int pageSize = getPageSize();
        requestValues.setPage(page);
        requestValues.setPageSize(pageSize);
        requestValues.setDataPeriod(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues.PREVIOUS_DATA);
        loadDataInternal(requestValues, mExtraLoadPrevious, UseCaseHandlerWrapper.LoadActonMark.LOAD_MORE);
    }

    /**
     * Tags are compared with equals in the result handlers, so each of them must differ from the
     * other two.
     */
    private final Object mExtraLoadPrevious = "true";
    private final Object mExtraRefresh = "refresh";
    private final Object mExtraFilter = "filter";


    /**
     * These four helpers forward to the view delegate, which must exist when they are called.
     */
    private void setLoadMoreViewStatus(final int status){
        getViewDelegate().setLoadMoreViewStatus(status);
    }

    private void setRefreshViewEnable(final boolean enable){
        getViewDelegate().setRefreshViewEnable(enable);
    }

    private void setLoadMoreViewEnable(final boolean enable){
        getViewDelegate().setLoadMoreViewEnable(enable);
    }

    private void setLoadMoreViewVisible(final boolean viewVisible){
        getViewDelegate().setLoadMoreViewVisibility(viewVisible);
    }


    /**
     * Built on first request and cached, so the delegate always gets the same callback.
     */
    @Override
    public UserOrderListDelegate.ViewCallback getViewCallback() {
        if(mViewCallback == null){
            mViewCallback = new ViewCallbackImpl();
        }
        return mViewCallback;
    }

    @Override
    protected Class<? extends UserOrderListDelegate> getViewDelegateClass() {
        return UserOrderListDelegate.class;
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createDataCallback() {
        // Supplies the callback that drops results of requests other than the current one.
        return new DataCallbackImpl();
    }

    @Override
    protected void clearData() {
        super.clearData();
    }

    /**
     * Wraps each base callback in a check against the current request. A stale response is dropped
     * before any base handling, so it can't replace the list after a filter or sort change.
     */
    class DataCallbackImpl extends CommonPagedListFragmentPresenter<UserOrderListDelegate,
            UserOrderListDelegate.ViewCallback,
            MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues,
            OrderModel,
            MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
            List<OrderModel>>.CommonPagedLisDataCallbackImpl {

        @Override
        protected void onLoadSucceed(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues, Object extra, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            final boolean match = checkRequestMatchCurrent(requestValues);
            if(match){
                super.onLoadSucceed(requestValues, extra, data);
            }
        }

        @Override
        protected void onLoadFailed(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues, Object extra, ApiException e) {
            final boolean match = checkRequestMatchCurrent(requestValues);
            if(match){
                super.onLoadFailed(requestValues, extra, e);
            }
        }

        @Override
        protected void onRefreshSucceed(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues, Object extra, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            final boolean match = checkRequestMatchCurrent(requestValues);
            if(match) {
                super.onRefreshSucceed(requestValues, extra, data);
            }
        }

        @Override
        protected void onRefreshFailed(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues, Object extra, ApiException e) {
            final boolean match = checkRequestMatchCurrent(requestValues);
            if(match) {
                super.onRefreshFailed(requestValues, extra, e);
            }
        }

        @Override
        protected void onLoadMoreSucceed(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues, Object extra, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            final boolean match = checkRequestMatchCurrent(requestValues);
            if(match) {
                super.onLoadMoreSucceed(requestValues, extra, data);
            }
        }

        @Override
        protected void onLoadMoreFailed(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues, Object extra, ApiException e) {
            final boolean match = checkRequestMatchCurrent(requestValues);
            if(match) {
                super.onLoadMoreFailed(requestValues, extra, e);
            }
        }
    }

    /**
     * Turns the two nullable enums into one int key: the status hash times 31, plus the finished
     * status hash, with 0 used for null. With both null, the key is 0.
     */
    private int makeKey(CommonEnums.OrderStatus orderStatus, CommonEnums.PricingOrderFinishedStatus orderFinishedStatus) {
        int key =  ((orderStatus == null ? 0 : orderStatus.hashCode()) * 31  + (orderFinishedStatus == null ? 0 : orderFinishedStatus.hashCode()));
        return key;
    }


    /**
     * Handles events from the delegate: retry, refresh, status filter, filter screen, sort and the
     * footer tap.
     */
    class ViewCallbackImpl extends CommonDataListFragmentPresenter<UserOrderListDelegate,
            UserOrderListDelegate.ViewCallback,
            MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues,
            OrderModel,
            MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
            List<OrderModel>>.CommonListDelegateCallbackImpl implements UserOrderListDelegate.ViewCallback{

        @Override
        public void onRetry() {
            // After a failure with a known tag, the retry reloads with that tag, but only when
            // needToFetchData allows it. Otherwise the base retry runs.
            if(mLastErrorExtra != null){
                if(needToFetchData()){
                    final UserOrderListDelegate v = getViewDelegate();
                    v.showLoadingView();
                    getRequestIdAndLoadData(mLastErrorExtra);
                }
            }else {
                super.onRetry();
            }
        }

        @Override
        public void onRefresh() {
            // Load more stays off during a pull refresh; the refresh or filter branch of the
            // success and failure handlers turns it back on.
            super.onRefresh();
            setLoadMoreViewEnable(false);
        }

        @Override
        public void onFilterOrderClick(CommonEnums.OrderStatus status, CommonEnums.PricingOrderFinishedStatus orderFinishedStatus) {
            // Acts when nothing has loaded yet or when the selection changes. The page status of
            // the filter being left is stored in its snapshot. The new filter then either restores
            // its own snapshot without a request or starts fresh.
            if (mData == null || mData.getOrderModels() == null || mCurrentOrderStatus != status || mCurrentOrderFinishStatus != orderFinishedStatus) {
                int key = makeKey(status, orderFinishedStatus);
                State state = getFromCache(key);
                // This snapshot exists only if the current filter has had a matching successful
                // load before.
                final State previous = getFromCache(makeKey(mCurrentOrderStatus, mCurrentOrderFinishStatus));
                if(previous != null){
                    previous.pageStatus = mCurrentPageStatus;
                }
                // With no snapshot, the filter starts over from LATEST: the rows and data are
                // cleared, a loading view is shown and a load begins.
                if(state == null){
                    mCurrentOrderStatus = status;
                    mCurrentOrderFinishStatus = orderFinishedStatus;
                    mCurrentPageStatus = PAGE_STATUS_LATEST;
                    getViewDelegate().clearDataList();
                    clearData();
                    getViewDelegate().showLoadingView();
                    getRequestIdAndLoadData();
                }else {
                    // With a snapshot, the data, page status, rows, scroll state and page number
                    // are restored from it without any request.
                    mCurrentOrderStatus = status;
                    mCurrentOrderFinishStatus = orderFinishedStatus;
                    final MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data = state.data;
                    mData = data;
                    mCurrentPageStatus = state.pageStatus;
                    getViewDelegate().setInitialData(data.getOrderModels());
                    getViewDelegate().restoreRecyclerViewHierarchyState(state.viewState, false);
                    mCurrentLoadedPage = state.page;
                }

            }
        }

        @Override
        public void onFilterSettingClick() {
            // Subscribes before the filter screen opens so its result is caught. When a previous
            // filter was applied, its response is posted back as a token event along with this
            // list's three type values.
            registerFilterChangeEvent();
            if(mLastFilterUpdateEvent != null){
                final EventHolder.OrderFilterTokenEvent event = new EventHolder.OrderFilterTokenEvent();
                event.responseValue = mLastFilterUpdateEvent.responseValue;
                event.quotationType = mQuotationType;
                event.orderQuotationType = mOrderQuotationType;
                event.evaluationType = mEvaluationType;
                EventBusFactory.getEventBus().postSticky(event);
            }

            Navigator.getInstance().navigateOrderFilterSettingsScreen(getContext(),
                    mQuotationType, mEvaluationType, mOrderQuotationType);
        }

        @Override
        public void onFilterSortByChecked(int sortBy, int order) {
            // A changed sort reloads with the filter tag, so a success scrolls to the top and
            // resets the page status from the page size.
            if(mSortBy != sortBy || order != mSortType){
                mSortBy = sortBy;
                mSortType = order;
                clearData();
                getViewDelegate().clearDataList();
                getViewDelegate().showLoadingView();
                getRequestIdAndLoadData(mExtraFilter);
            }
        }


        @Override
        public boolean onLoadMoreDateDataClick() {
            // While older data loads, refresh is disabled and the footer shows the running state;
            // the success and failure handlers undo this.
            setRefreshViewEnable(false);
            setLoadMoreViewVisible(true);
            setLoadMoreViewStatus(UserOrderListDelegate.STATUS_RUNNING);
            onLoadPreviousDataClick();
            return true;
        }
    }

    private boolean checkRequestMatchCurrent(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.BaseRequestValues requestValues) {
        // Relies on the equals of the request values. While nothing has loaded,
        // mCurrentRequestValues is null and equals returns false, so no result matches.
        return requestValues.equals(mCurrentRequestValues);
    }



    /**
     * Accepts an event only for the same three type values, only when the preferences differ from
     * the current ones, and only while a delegate exists. Then it clears the list, reloads with
     * the filter tag and updates the indicator.
     */
    private void registerFilterChangeEvent(){
        if(mFilterChangeSubscription == null){
            mFilterChangeSubscription = EventBusFactory.getEventBus()
                    .toObservable(EventHolder.OrderFilterUpdateEvent.class)
                    .subscribe(new Action1<EventHolder.OrderFilterUpdateEvent>() {
                        @Override
                        public void call(EventHolder.OrderFilterUpdateEvent event) {
                            final UserOrderListDelegate delegate = getViewDelegate();
                            if (event.quotationType == mQuotationType
                                    && event.evaluationType == mEvaluationType
                                    && event.orderQuotationType == mOrderQuotationType) {
                                if ((mFilterPreferencesModel == null || !mFilterPreferencesModel.equals(event.filterPreferences))
                                        && delegate != null) {
                                    // Must be set before getRequestIdAndLoadData, because
                                    // getRequestId reads mFilterPreferencesModel.
                                    mLastFilterUpdateEvent = event;
                                    mFilterPreferencesModel = event.filterPreferences;
                                    // 过滤条件改变
                                    UserOrderListFragment.this.clearData();
                                    delegate.clearDataList();
                                    getViewDelegate().showLoadingView();
                                    getRequestIdAndLoadData(mExtraFilter);

                                    // isEmpty is called on the event's preferences, so an accepted
                                    // event must carry non-null preferences.
                                    if(mFilterPreferencesModel.isEmpty()){
                                        delegate.clearFilterSettings();
                                    } else {
                                        delegate.setFilterSettings();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    void clearFilterSettings(){
        // All three argument values are needed to pick which stored preferences to clear; the
        // Boolean result is ignored.
        if(mQuotationType != null && mOrderQuotationType != null && mEvaluationType != null) {
            OrderFilterSettingsHelper.getInstance()
                    .clearOrderFilterPrefsObservable(getContext().getApplicationContext(),
                            mQuotationType, mOrderQuotationType, mEvaluationType)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                        }
                    });
        }
    }

    /**
     * Snapshots keyed by makeKey, one per status filter that has had a matching successful load.
     * The initial capacity is 5.
     */
    SparseArrayCompat<State> mStateArray = new SparseArrayCompat<>(5);

    private void cacheData(int key) {
        // Reuses the snapshot for this key when one exists and overwrites its page and data. An
        // existing view state array is refilled in place; otherwise the delegate creates a new
        // one.
        State state = mStateArray.get(key);
        if(state == null){
            state = new State();
            state.key = key;
            mStateArray.put(key, state);
        }
        state.page = mCurrentLoadedPage;
        MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue = mData;
        state.data = responseValue;
        if (state.viewState != null) {
            getViewDelegate().saveRecyclerViewHierarchyState(state.viewState);
        } else {
            state.viewState = getViewDelegate().saveRecyclerViewHierarchyState();
        }
    }

    private State getFromCache(int key) {
        // Returns null when no snapshot exists for the key.
        State state = mStateArray.get(key);
        return state == null ? null : state;
    }


    /**
     * One status filter's saved list: page number, page status, response and RecyclerView state.
     * pageStatus starts at LATEST and is updated only when onFilterOrderClick leaves that filter.
     */
    class State{
        int page;
        int pageStatus = PAGE_STATUS_LATEST;
        int key;
        MyOrdersUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data;
        SparseArray<Parcelable> viewState;
    }

}
