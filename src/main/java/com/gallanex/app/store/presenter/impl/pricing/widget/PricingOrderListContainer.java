/*
 * Shows one tab of pricing orders, fixed by a page type and a page status, in a paged RecyclerView
 * list. Pages are loaded through the shared PricingsLoader, and each response is filtered down to
 * the statuses that belong to the tab. Each row's expanded state is kept either by position or by
 * id, depending on a static flag taken from PricingEntryHolder. Pricing update events go through
 * onPricingOrderUpdated into EventHandler rules that compare an item's previous and final status,
 * then remove the row, add it at the top or refresh it in place. Page type and status should be
 * set before the first load or event, since the status filter set and the handler list are each
 * built once and then reused. Clicks go to an optional ActionHandler or fall back to
 * UiActionHelper.
 */
package com.gallanex.app.store.presenter.impl.pricing.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.usecase.pricing.PricingOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.impl.helper.UiActionHelper;
import com.gallanex.app.store.presenter.impl.pricing.BaseLoader;
import com.gallanex.app.store.presenter.impl.pricing.OrderPricingUpdateEventObserver;
import com.gallanex.app.store.presenter.impl.pricing.PricingsLoader;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PricingOrderListContainer extends BasePricingOrderListContainer<PricingModel> implements OrderPricingUpdateEventObserver {
    /**
     * Same singleton that isInRequest and the observer methods fetch again with getInstance.
     */
    private PricingsLoader mPricingOrderLoader = PricingsLoader.getInstance();
    private int mPageType;
    private int mPageStatus;
    /**
     * Only one of these two arrays is non-null, chosen by mUsePositionState; the container passes
     * both to every PricingEntryHolder, so the holders share this state.
     */
    protected SparseBooleanArray mExpandPositionState;
    protected SparseBooleanArray mExpandIdState;
    /**
     * Static and read once when the class is initialised, so every container in the process uses
     * the same keying mode.
     */
    private static boolean mUsePositionState = PricingEntryHolder.mUsePositionState;
    /**
     * Built on the first event that passes the page-type check, and set back to null on detach so
     * it is built again later.
     */
    private List<EventHandler> mEventHandlers;
    private ActionHandler mActionHandler;

    /**
     * Derived from the page status on the first filterData call and cached; a later setPageStatus
     * does not rebuild it.
     */
    private Set<Integer> mFilterStatusSet;
    /**
     * One list instance that filterData clears and refills, so a list returned earlier changes on
     * the next call.
     */
    private List<PricingModel> mListTemp;

    public PricingOrderListContainer(Context context) {
        super(context);
        // Each of the three constructors makes the same choice between the two state arrays.
        mExpandPositionState = mUsePositionState ? new SparseBooleanArray() : null;
        mExpandIdState = !mUsePositionState ? new SparseBooleanArray() : null;
    }

    public PricingOrderListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mExpandPositionState = mUsePositionState ? new SparseBooleanArray() : null;
        mExpandIdState = !mUsePositionState ? new SparseBooleanArray() : null;
    }

    public PricingOrderListContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mExpandPositionState = mUsePositionState ? new SparseBooleanArray() : null;
        mExpandIdState = !mUsePositionState ? new SparseBooleanArray() : null;
    }

    public int getPageStatus() {
        return mPageStatus;
    }

    public void setPageStatus(int pageStatus) {
        this.mPageStatus = pageStatus;
    }

    public int getPageType() {
        return mPageType;
    }

    public void setPageType(int pageType) {
        this.mPageType = pageType;
    }

    @Override
    protected boolean isInRequest() {
        // The base class's request id is read once into a local; the result is false until a
        // request has been issued.
        final BaseLoader.BusinessRequestId requestId = mRequestId;
        PricingsLoader loader = PricingsLoader.getInstance();
        return requestId != null && loader.isInRequest(requestId);
    }

    @Override
    protected boolean checkIfGotAllData(UseCase.ResponseValue data) {
        return super.checkIfGotAllData(data);
    }

    @Override
    protected boolean enablePaged() {
        return true;
    }

    @Override
    protected BaseLoader.BusinessRequestId loadData(UseCaseHandlerWrapper.LoadActonMark loadActonMark, UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> callback) {
        BaseLoader.BusinessRequestId requestId = null;
        PricingsLoader loader = mPricingOrderLoader;
        int type = getPageType();
        // The page status goes to the loader as the extra value; onDataUpdated checks an update's
        // origin against this same status.
        Integer extra = getPageStatus();
        // A null callback falls back to the base class's mDataLoadCallback.
        final UseCaseHandlerWrapper.DataLoadCallback rawCallback = callback == null ? mDataLoadCallback : callback;
        if (loadActonMark == UseCaseHandlerWrapper.LoadActonMark.LOAD || loadActonMark == UseCaseHandlerWrapper.LoadActonMark.REFRESH || loadActonMark == UseCaseHandlerWrapper.LoadActonMark.REFRESH_AUTO) {
            PricingOrdersUseCaseHandlerWrapper.RequestValues requestValues = getRequestValues();
            requestId = loader.loadPricingOrders(type, requestValues, loadActonMark, extra, rawCallback);
        } else if (loadActonMark == UseCaseHandlerWrapper.LoadActonMark.LOAD_MORE) {
            // Load-more differs from the other marks only in the page number it asks for.
            PricingOrdersUseCaseHandlerWrapper.RequestValues requestValues = getLoadMoreRequestValues();
            requestId = loader.loadPricingOrders(type, requestValues, loadActonMark, extra, rawCallback);
        }
        return requestId;
    }

    private PricingOrdersUseCaseHandlerWrapper.RequestValues getRequestValues() {
        PricingOrdersUseCaseHandlerWrapper.RequestValues requestValues = new PricingOrdersUseCaseHandlerWrapper.RequestValues();
        int type = getPageType();
        int status = getPageStatus();
        requestValues.setType(type);
        requestValues.setStatus(status);
        int page, size;
        // enablePaged is always true here, so the page size always comes from getPageSize.
        if (enablePaged()) {
            page = getFirstPageNumber();
            size = getPageSize();
        } else {
            page = getFirstPageNumber();
            size = 5000;
        }
        requestValues.setPage(page);
        requestValues.setPageSize(size);
        return requestValues;
    }

    private PricingOrdersUseCaseHandlerWrapper.RequestValues getLoadMoreRequestValues() {
        final PricingOrdersUseCaseHandlerWrapper.RequestValues requestValues = getRequestValues();
        final int currentPage = mCurrentLoadedPage;
        int pageSize = getPageSize();
        // The next page follows the last loaded one: with mCurrentLoadedPage 2 it asks for page 3,
        // and a negative value means nothing has loaded yet, so it starts again at the first page.
        int page = currentPage + 1;
        if (currentPage < 0) {
            page = getFirstPageNumber();
        }
        requestValues.setPage(page);
        requestValues.setPageSize(pageSize);
        return requestValues;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void showCurrentView(boolean observeUpdate) {
        // If a cached first-page response exists when observing starts with no data shown, the
        // first page is marked as loaded so that the next load-more asks for the page after it.
        if (observeUpdate && getData() == null) {
            UseCase.ResponseValue responseValue = getCachedData();
            if (responseValue != null) {
                mCurrentLoadedPage = getFirstPageNumber();
            }
        }
        super.showCurrentView(observeUpdate);
    }

    @Override
    protected UseCase.ResponseValue getCachedData() {
        // Looks up the cache with the same request values that a LOAD would send for this type and
        // status.
        UseCase.RequestValues requestValues = getRequestValues();
        UseCase.ResponseValue data = (UseCase.ResponseValue) mPricingOrderLoader.getData((PricingOrdersUseCaseHandlerWrapper.RequestValues) requestValues);
        Log.d(TAG, "getCachedData " + data);
        return data;
    }

    @Override
    protected List<PricingModel> filterData(UseCase.ResponseValue data) {
        PricingOrdersUseCaseHandlerWrapper.ResponseValue response = (PricingOrdersUseCaseHandlerWrapper.ResponseValue) data;
        // Maps the tab status to the item statuses it shows; a status that matches no case gives
        // an empty set, and then every item is filtered out.
        if (mFilterStatusSet == null) {
            int status = getPageStatus();
            Set<Integer> set = new HashSet<>();
            switch (status) {
                case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_TYPE_WAITING_CONFIRM:
                    set.add(CommonEnums.PricingStatus.STATUS_WAITING_CONFIRM);
                    set.add(CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_WAITING_CONFIRM);
                    break;
                case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_CONFIRMED_AND_IN_ORDER: {
                    set.add(CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_ZERO);
                    set.add(CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_PARTIAL);
                    set.add(CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_UNKNOWN);
                    set.add(CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_ZERO);
                    set.add(CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_PARTIAL);
                    set.add(CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_UNKNOWN);
                    break;
                }
                case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_FINISHED: {
                    set.add(CommonEnums.PricingStatus.STATUS_FINISHED_FULL);
                    set.add(CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_FULL);
                    set.add(CommonEnums.PricingStatus.STATUS_FINISHED_PARTIAL);
                    set.add(CommonEnums.PricingStatus.STATUS_FINISHED_UNKNOWN);
                    break;
                }
                case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_CANCELED: {
                    set.add(CommonEnums.PricingStatus.STATUS_CANCELED);
                    break;
                }
            }
            mFilterStatusSet = set;
        }
        // Reused rather than reallocated on every response.
        if (mListTemp == null) {
            mListTemp = new ArrayList<>();
        } else {
            mListTemp.clear();
        }
        List<PricingModel> list = response.getList();
        for (PricingModel model : list) {
            if (mFilterStatusSet.contains(model.getStatus())) {
                mListTemp.add(model);
            }
        }
        return mListTemp;
    }

    @Override
    protected boolean onDataUpdated(UseCase.ResponseValue data, Object from) {
        Integer target = getPageStatus();
        // Returns false only when the update came from this same page status, and true for any
        // other origin, null included.
        return !target.equals(from);
    }


    @Override
    protected AbsItemViewHolder<PricingModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<PricingModel> listener) {
        // Both state arrays are handed to each holder, and one of them is always null.
        return new PricingEntryHolder(parent, listener, mPageType, mPageStatus, mExpandPositionState, mExpandIdState);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the handlers here means the next event after the view is reattached builds them
        // again.
        if (mEventHandlers != null) {
            mEventHandlers.clear();
            mEventHandlers = null;
        }
        final int type = getPageType();
        mPricingOrderLoader.cancel(type);
    }

    @Override
    protected void registerDataUpdateObserver() {
        super.registerDataUpdateObserver();
        PricingsLoader load = PricingsLoader.getInstance();
        UseCaseHandlerWrapper.DataLoadCallback callback = mDataUpdateCallback;
        int type = getPageType();
        load.registerDataUpdateListener(type, callback);
    }

    @Override
    protected void unregisterDataUpdateObserver() {
        final PricingsLoader load = PricingsLoader.getInstance();
        final UseCaseHandlerWrapper.DataLoadCallback callback = mDataUpdateCallback;
        final int type = getPageType();
        // The listener is removed before the base teardown, and any request still pending is
        // cancelled last.
        load.unregisterDataUpdateListener(type, callback);
        super.unregisterDataUpdateObserver();
        cancelPreviousRequest();
    }

    @Override
    public int removeItem(final PricingModel item) {
        int position = super.removeItem(item);
        // In position mode the removed row's entry is deleted and later keys shift down: rows 1
        // and 4 expanded, remove row 2, and rows 1 and 3 stay expanded.
        if (position >= 0 && mUsePositionState) {
            mExpandPositionState.delete(position);
            mExpandPositionState = increaseStatePosition(mExpandPositionState, position, -1);
        }
        return position;
    }

    @Override
    public boolean addItem(final int position, final PricingModel item) {
        boolean ok = super.addItem(position, item);
        // The shift happens whatever super returned; inserting at 0 moves every stored key up by
        // one.
        if (mUsePositionState) {
            mExpandPositionState = increaseStatePosition(mExpandPositionState, position, 1);
        }
        return ok;
    }

    @Override
    public boolean addItem(PricingModel item) {
        boolean ok = super.addItem(item);
        if (ok && mUsePositionState) {
            // Integer.MAX_VALUE is above every key, so appending at the end shifts nothing and
            // only copies the array.
            mExpandPositionState = increaseStatePosition(mExpandPositionState, Integer.MAX_VALUE, 1);
        }
        return ok;
    }

    /**
     * Returns a new array in which keys at or above position are moved by gap and lower keys stay
     * as they are; with gap -1 the caller has already deleted the key at position, so no two keys
     * collide.
     */
    private SparseBooleanArray increaseStatePosition(SparseBooleanArray positionState, int position, int gap) {
        final int size = positionState.size();
        SparseBooleanArray newPositionState = new SparseBooleanArray(positionState.size());
        for (int i = 0; i < size; i++) {
            int key = positionState.keyAt(i);
            if (key >= position) {
                key = key + gap;
                newPositionState.put(key, positionState.valueAt(i));
            } else {
                newPositionState.put(key, positionState.valueAt(i));
            }
        }
        return newPositionState;
    }

    @Override
    public void refreshItem(int position) {
        super.refreshItem(position);
    }

    @Override
    public void refreshItem(PricingModel item) {
        super.refreshItem(item);
    }

    @Override
    public void refreshItem(PricingModel item, Object updater) {
        // A PricingUpdater changes the matching row's model in place and redraws only that row;
        // any other updater goes to the base implementation.
        if (updater instanceof EventHolder.PricingUpdater) {
            final RecyclerView mRecyclerView = this.mRecyclerView;
            RecyclerView.Adapter recyclerAdapter = mRecyclerView.getAdapter();
            if (recyclerAdapter instanceof RecyclerViewArrayAdapter) {
                RecyclerViewArrayAdapter adapter = (RecyclerViewArrayAdapter) recyclerAdapter;
                int count = adapter.getItemCount();
                // A linear scan that stops at the first row equal to the event item.
                for (int i = 0; i < count; i++) {
                    PricingModel uiItem = (PricingModel) adapter.getItem(i);
                    if (uiItem.equals(item)) {
                        ((EventHolder.PricingUpdater) updater).onUpdatePricing(uiItem);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        } else {
            super.refreshItem(item, updater);
        }
    }

    /**
     * Applies the batch updater to every row with the same order id as the given item, with no
     * early stop, and notifies each changed row.
     */
    public void batchRefreshSameOrderItems(PricingModel item, EventHolder.BatchOrderPricingUpdater updater) {
        final String orderId = item.getOrderId();
        RecyclerView.Adapter recyclerAdapter = mRecyclerView.getAdapter();
        if (recyclerAdapter instanceof RecyclerViewArrayAdapter) {
            RecyclerViewArrayAdapter adapter = (RecyclerViewArrayAdapter) recyclerAdapter;
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                PricingModel uiItem = (PricingModel) adapter.getItem(i);
                if (uiItem.getOrderId().equals(orderId)) {
                    updater.onUpdateOrderPricing(uiItem);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    protected void updateEntry(PricingModel oldItem, PricingModel newItem) {
        // Status, timestamps, remaining time and the price-updated flag are always copied; traded
        // amount, pricing price and the update model are copied only when present, so an incoming
        // empty value never clears a value already shown.
        oldItem.setStatus(newItem.getStatus());
        oldItem.setUpdatedAt(newItem.getUpdatedAt());
        oldItem.setPriceUpdateTimeRemain(newItem.getPriceUpdateTimeRemain());
        if (!TextUtils.isEmpty(newItem.getAmountTraded())) {
            oldItem.setAmountTraded(newItem.getAmountTraded());
        }
        if (!TextUtils.isEmpty(newItem.getPricingPrice())) {
            oldItem.setPricingPrice(newItem.getPricingPrice());
        }
        oldItem.setPriceUpdated(newItem.isPriceUpdated());
        if (newItem.getOrderOrPricingPriceUpdateModel() != null) {
            oldItem.setOrderOrPricingPriceUpdateModel(newItem.getOrderOrPricingPriceUpdateModel());
        }
    }



    @Override
    public void onPricingOrderUpdated(EventHolder.PricingItemUpdateEvent event) {
        // Reacts to events aimed at any page type or at this page's type.
        if (event.pageTypeFrom == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_ANY ||
                event.pageTypeFrom == getPageType()) {
            buildEventObserver();
            handleEvent(event);
        }
    }

    private void handleEvent(EventHolder.PricingItemUpdateEvent event) {
        // An empty list, as for a page status with no rules, means the event is ignored.
        if (mEventHandlers.size() == 0) {
            return;
        }
        PricingModel item = event.changedItem;
        // Every matching handler runs; within one tab the rules built below cover disjoint status
        // changes, so at most one fires.
        for (EventHandler handler : mEventHandlers) {
            if (handler.isMatch(event.pricingStatusFinal, event.pricingStatusPrevious)) {
                int eventAction = handler.getEventAction();
                switch (eventAction) {
                    case EventHandler.EVENT_REMOVE:
                        removeItem(item);
                        break;
                    case EventHandler.EVENT_ADD:
                        // New items are put at the top of the list.
                        addItem(0, item);
                        break;
                    case EventHandler.EVENT_UPDATE:
                        // A batch event that has an updater refreshes every row of the same order,
                        // and otherwise only the row for this item is refreshed.
                        if (event.batchUpdateOrderPricing && event.batchOrderPricingUpdater != null) {
                            batchRefreshSameOrderItems(item, event.batchOrderPricingUpdater);
                        } else {
                            refreshItem(item, event.pricingUpdater);
                        }
                        break;
                }
            }
        }
    }


    /**
     * Runs only once, while the list is null; an unknown page status leaves the list empty.
     */
    private void buildEventObserver() {
        if (mEventHandlers == null) {
            mEventHandlers = new ArrayList<>();
        } else {
            return;
        }
        EventHandler.Status update;
        switch (mPageStatus) {
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_TYPE_WAITING_CONFIRM:
                // An item whose previous status was in this tab's group and whose final status is
                // outside it is removed.
                mEventHandlers.add(EventHandler.createFromLast(
                        EventHandler.EVENT_REMOVE,
                        CommonEnums.PricingStatus.STATUS_WAITING_CONFIRM, CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_WAITING_CONFIRM));
                update = EventHandler.createStatus(
                        CommonEnums.PricingStatus.STATUS_WAITING_CONFIRM, CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_WAITING_CONFIRM);
                // A change that stays inside the group refreshes the row in place.
                mEventHandlers.add(new EventHandler(update, update, EventHandler.EVENT_UPDATE));
                break;
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_CONFIRMED_AND_IN_ORDER:
                // For the confirmed tab, leaving the six-status group removes the item, entering
                // it adds the item at the top, and moving within it refreshes the item.
                mEventHandlers.add(EventHandler.createFromLast(
                        EventHandler.EVENT_REMOVE,
                        CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_ZERO,
                        CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_PARTIAL,
                        CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_UNKNOWN, CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_ZERO,
                        CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_PARTIAL, CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_UNKNOWN));
                mEventHandlers.add(EventHandler.createFromFinal(
                        EventHandler.EVENT_ADD,
                        CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_ZERO,
                        CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_PARTIAL,
                        CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_UNKNOWN, CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_ZERO,
                        CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_PARTIAL, CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_UNKNOWN));
                update = EventHandler.createStatus(CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_ZERO,
                        CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_PARTIAL,
                        CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_UNKNOWN, CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_ZERO,
                        CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_PARTIAL, CommonEnums.PricingStatus.STATUS_CANCEL_APPLYING_CONFIRMED_UNKNOWN);
                mEventHandlers.add(new EventHandler(update, update, EventHandler.EVENT_UPDATE));
                break;
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_FINISHED:
                // Finished and canceled tabs only get an add rule for items entering their
                // statuses, so events never remove or refresh rows there.
                mEventHandlers.add(EventHandler.createFromFinal(
                        EventHandler.EVENT_ADD,
                        CommonEnums.PricingStatus.STATUS_IN_PRICING_MARKET_FULL,
                        CommonEnums.PricingStatus.STATUS_FINISHED_FULL, CommonEnums.PricingStatus.STATUS_FINISHED_PARTIAL,
                        CommonEnums.PricingStatus.STATUS_FINISHED_UNKNOWN));
                break;
            case PricingOrdersUseCaseHandlerWrapper.RequestValues.STATUS_CANCELED:
                mEventHandlers.add(EventHandler.createFromFinal(
                        EventHandler.EVENT_ADD,
                        CommonEnums.PricingStatus.STATUS_CANCELED));
                break;
        }
    }

    public void setActionHandler(ActionHandler handler) {
        this.mActionHandler = handler;
    }

    @Override
    protected void onItemChildClick(int position, View view, PricingModel item) {
        super.onItemChildClick(position, view, item);
        // A negative action means the clicked child carries no pricing action.
        Integer action = UiActionHelper.PricingActionListener.getAction(view);
        if (action >= 0) {
            // With an ActionHandler set, the click is passed on together with this page's type and
            // status; without one, UiActionHelper handles it directly.
            if (mActionHandler != null) {
                mActionHandler.onActionClick(getPageType(), getPageStatus(), action, item);
            } else {
                UiActionHelper.PricingActionListener.handleClick(item, action);
            }
        }
    }

    @Override
    protected void onItemClick(int position, PricingModel item) {
        super.onItemClick(position, item);
        // A whole-row click is passed on as ACTION_VIEW only when a handler is set; there is no
        // fallback.
        if (mActionHandler != null) {
            mActionHandler.onActionClick(getPageType(), getPageStatus(), UiActionHelper.PricingActionListener.ACTION_VIEW, item);
        }
    }

    /**
     * A rule that pairs a matcher for the previous status with a matcher for the final status and
     * gives the action to run when both match.
     */
    static class EventHandler {
        static final int EVENT_REMOVE = 1;
        static final int EVENT_ADD = 2;
        static final int EVENT_UPDATE = 4;
        boolean fromMySelf;
        private Status lastStatus;
        private Status finalStatus;
        int eventAction;

        public static Status createStatus(int status) {
            return new Status(status);
        }

        public static Status createStatus(int... statusGroup) {
            return new Status(statusGroup);
        }

        public static Status createWildcardStatus(int[] excludeStatusGroupForWildcard) {
            return new Status(true, excludeStatusGroupForWildcard);
        }

        public static Status createWildcardStatus() {
            return new Status(true);
        }

        /**
         * Previous status in the group, final status anything except the excluded values.
         */
        public static EventHandler createFromLast(int eventAction, int[] finalStatusExcluded, int... lastStatus) {
            return new EventHandler(createStatus(lastStatus), createWildcardStatus(finalStatusExcluded), eventAction);
        }

        /**
         * Previous status in the group and final status outside that same group, which together
         * mean the item left the group.
         */
        public static EventHandler createFromLast(int eventAction, int... lastStatus) {
            return new EventHandler(createStatus(lastStatus), createWildcardStatus(lastStatus), eventAction);
        }

        /**
         * Final status in the group and previous status outside it, which means the item entered
         * the group.
         */
        public static EventHandler createFromFinal(int eventAction, int... finalStatus) {
            return new EventHandler(createWildcardStatus(finalStatus), createStatus(finalStatus), eventAction);
        }

        public static EventHandler createFromFinal(int eventAction, int[] lastStatusExcluded, int... finalStatus) {
            return new EventHandler(createWildcardStatus(lastStatusExcluded), createStatus(finalStatus), eventAction);
        }

        public EventHandler(int lastStatus, int finalStatus, int eventAction) {
            this(createStatus(lastStatus), createStatus(finalStatus), eventAction);
        }

        public EventHandler(Status lastStatus, Status finalStatus, int eventAction) {
            // A null matcher is replaced by a wildcard, so that side matches any status.
            lastStatus = lastStatus != null ? lastStatus : createWildcardStatus();
            finalStatus = finalStatus != null ? finalStatus : createWildcardStatus();
            this.lastStatus = lastStatus;
            this.finalStatus = finalStatus;
            this.eventAction = eventAction;
        }

        public int getEventAction() {
            return eventAction;
        }

        public boolean isMatch(final int finalStatus, final int previousStatus) {
            // Arguments come final first, then previous, the same order handleEvent uses when it
            // calls this.
            return this.finalStatus.matchStatus(finalStatus) && lastStatus.matchStatus(previousStatus);
        }

        /**
         * Matches one exact status, any status in a group, or any status at all when it is a
         * wildcard, minus an optional exclusion list.
         */
        static class Status {
            /**
             * Integer.MIN_VALUE marks that no single value was set, so group and wildcard matchers
             * fail the single-value test for real statuses.
             */
            int status = Integer.MIN_VALUE;
            int[] statusGroup;
            boolean isWildcard;
            int[] excludeStatusGroupForWildcard;

            public Status(int status) {
                this.status = status;
            }

            public Status(boolean isWildcard) {
                this.isWildcard = isWildcard;
            }

            public Status(boolean isWildcard, int[] excludeStatusGroupForWildcard) {
                this.isWildcard = isWildcard;
                this.excludeStatusGroupForWildcard = excludeStatusGroupForWildcard;
            }

            public Status(int[] statusGroup) {
                this.statusGroup = statusGroup;
            }

            /**
             * A wildcard returns true unless the status is excluded; an excluded status falls
             * through to the value and group checks, which fail for a wildcard matcher. For
             * example, a wildcard excluding {3, 5} gives true for 4 and false for 3.
             */
            public boolean matchStatus(int status) {
                if (isWildcard) {
                    boolean isInExcludeGroup = false;
                    if (excludeStatusGroupForWildcard != null && excludeStatusGroupForWildcard.length > 0) {
                        for (int excluded : excludeStatusGroupForWildcard) {
                            if (excluded == status) {
                                isInExcludeGroup = true;
                                break;
                            }
                        }
                    }
                    if (!isInExcludeGroup) {
                        return true;
                    }
                }
                boolean match = this.status == status;
                if (!match && statusGroup != null) {
                    for (int statusItem : statusGroup) {
                        if (statusItem == status) {
                            match = true;
                            break;
                        }
                    }
                }
                return match;
            }
        }
    }

    /**
     * Receives clicks together with the page type and status of the list they came from.
     */
    public interface ActionHandler {
        void onActionClick(int pageType, int pageStatus, int action, PricingModel item);
    }
}
