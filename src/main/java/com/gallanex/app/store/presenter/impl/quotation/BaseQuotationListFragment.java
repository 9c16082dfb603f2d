/*
 * Paged quotation list screen that opens detail screens, follows later edits to quotations and
 * keeps instrument prices current. The quotation type comes from the arguments and decides which
 * detail screen an item opens. The first item click subscribes to quotation edit events on the
 * event bus. Each event then either shows a tap-to-refresh notice or removes the matching rows.
 * When the screen is not resumed or has no view delegate, the work is recorded in a flag and done
 * in onRealResume. After each successful load, refresh or load-more, the data goes to a price
 * refresh helper, which also refreshes again whenever scrolling stops.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.data.helper.PriceRefreshHelper;
import com.gallanex.app.store.presenter.ui.base.ObserveSupportFragment;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public abstract class BaseQuotationListFragment<Req extends UseCase.PagedRequestValues,
        W extends UseCase.ResponseValue,
        D extends BaseQuotationListDelegate>
        extends CommonPagedListFragmentPresenter<D, BaseQuotationListDelegate.ViewCallback,
        Req, QuotationModel, W, List<QuotationModel>> {

    /**
     * Writes the same argument that onReadArgs later reads back into mQuotationType.
     */
    public static void writeArgs(Bundle args, CommonEnums.QuotationType quotationType) {
        QuotationPage.writeQuotationType(args, quotationType);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        mQuotationType = QuotationPage.readQuotationType(bundle);
        // The price helper is built here, so the resume, scroll and load callbacks that use it
        // rely on onReadArgs having run first.
        mPriceRefreshHelper = new PriceRefreshHelperImpl(this);
    }

    /**
     * May be null; item clicks then fall back to each item's own quotation type.
     */
    protected CommonEnums.QuotationType mQuotationType;
    /**
     * Set when rows were removed while there was no view delegate; the next onRealResume reloads
     * the list instead.
     */
    private boolean mToRefresh;
    private PriceRefreshHelper<List<QuotationModel>> mPriceRefreshHelper;
    /**
     * Set when a notice was requested while the screen was not resumed; onRealResume shows it
     * then.
     */
    private boolean mQuotationUpdated;

    @Override
    protected void onRealResume() {
        // before super call.
        if (mData != null) {
            // A null or empty list is not handed to the helper.
            List<QuotationModel> data = transformUIData(mData);
            if (data != null && !data.isEmpty()) {
                mPriceRefreshHelper.setData(data);
            }
        }
        super.onRealResume();
        // A pending reload takes priority over a pending notice and clears both flags. A notice
        // flag is cleared once it has been acted on.
        if (mToRefresh) {
            getRequestIdAndRefreshData();
            mToRefresh = false;
            mQuotationUpdated = false;
        } else if (mQuotationUpdated) {
            getViewDelegate().showQuotationUpdateMessage();
            mQuotationUpdated = false;
        }
    }

    @Override
    public void onDestroy() {
        // Stops edit events reaching a destroyed fragment; the field is cleared as well.
        if (mUpdateQuotationSubscription != null) {
            mUpdateQuotationSubscription.unsubscribe();
            mUpdateQuotationSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean enablePaged() {
        return super.enablePaged();
    }

    @Override
    protected UseCaseHandlerWrapper<Req, W> createListDataUseCaseHandler() {
        // The list always loads through the paged handler.
        return createPagedListDataUseCaseHandler();
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<Req, W> createDataCallback() {
        // The returned callback adds price loading to each successful load.
        return new BaseDataLoadCallbackImpl();
    }

    @Override
    public BaseQuotationListDelegate.ViewCallback getViewCallback() {
        // Created once and reused, so the delegate and the presenter share one callback object.
        if (mViewCallback == null) {
            mViewCallback = new BaseViewCallbackImpl();
        }
        return mViewCallback;
    }


    @Override
    protected void onListItemClick(int position, QuotationModel item) {
        // Multi-product items go to the bill detail only for BILL and otherwise to the quotation
        // detail; single items go to the quotation detail only for QUOTATION and otherwise to the
        // bill detail by id. For example, a null screen type and a single item of type BILL open
        // the bill detail.
        CommonEnums.QuotationType quotationType = mQuotationType == null ? item.getQuotationType() : mQuotationType;
        if (item instanceof BaseMultipleProductsQuotationModel) {
            if (quotationType == CommonEnums.QuotationType.BILL) {
                Navigator.getInstance().navigateQuotationBillDetailScreen(getContext(), (BaseMultipleProductsQuotationModel) item);
            } else {
                Navigator.getInstance().navigateQuotationDetailScreen(getContext(), (BaseMultipleProductsQuotationModel) item);
            }
        } else {
            if (quotationType == CommonEnums.QuotationType.QUOTATION) {
                Navigator.getInstance().navigateQuotationDetailScreen(getContext(), item.getQuotationId());
            } else {
                Navigator.getInstance().navigateQuotationBillDetailScreen(getContext(), item.getQuotationId());
            }
        }
        // The subscription is made on the first click only, because register does nothing while
        // one exists.
        registerQuotationUpdateEvent();
    }

    protected void showQuotationUpdateMessage() {
        // Example: an event arriving while a detail screen covers this one sets the flag, and the
        // notice appears on return.
        if (isRealResumed()) {
            getViewDelegate().showQuotationUpdateMessage();
        } else {
            mQuotationUpdated = true;
        }
    }

    /**
     * Subclass hook for reposts; by default it only shows the notice.
     */
    protected void handleQuotationRepostedForSingleProductQuotation() {
        showQuotationUpdateMessage();
    }

    protected void handleQuotationUpdated(int action, String quotationId) {
        // Putting a quotation on shelf asks for a refresh notice; taking it off shelf or deleting
        // it removes its rows at once; any other action is ignored.
        switch (action) {
            case EventHolder.QuotationEditionEvent.ACTION_ON_SHELF:
                showQuotationUpdateMessage();
                break;
            case EventHolder.QuotationEditionEvent.ACTION_OFF_SHELF:
                removeQuotations(quotationId);
                break;
            case EventHolder.QuotationEditionEvent.ACTION_DELETE:
                removeQuotations(quotationId);
                break;
            default:
                break;
        }
    }

    /**
     * quotationId must be non-null because equals is called on it. The event handler only gets
     * here when mData is non-null.
     */
    private void removeQuotations(String quotationId) {
        boolean change = false;
        List<QuotationModel> data = transformUIData(mData);
        List<QuotationModel> removes = new ArrayList<>();
        // Collects every row with the id, so duplicates are all removed; removeAll then drops each
        // element equal to any collected one.
        for (int j = 0, m = data.size(); j < m; j++) {
            QuotationModel quotationModel = data.get(j);
            if (quotationId.equals(quotationModel.getQuotationId())) {
                removes.add(quotationModel);
            }
        }
        if (removes != null && removes.size() > 0) {
            data.removeAll(removes);
            change = true;
        }
        if (change) {
            if (getViewDelegate() != null) {
                getViewDelegate().setInitialData(data);
                // If only the first page is loaded, the list is reloaded at once. If more pages
                // are loaded, for example first page 1 and current page 3, a notice is shown
                // instead.
                if (getFirstPageNumber() == mCurrentLoadedPage) {
                    getRequestIdAndRefreshData();
                } else {
                    showQuotationUpdateMessage();
                }
            } else {
                // Without a view delegate, the reload waits for the next onRealResume.
                mToRefresh = true;
            }
        }
    }

    /**
     * Subclass hook given the whole event; by default its fields are ignored.
     */
    protected void handleQuotationReposted(EventHolder.QuotationEditionEvent quotationUpdateEvent) {
        handleQuotationRepostedForSingleProductQuotation();
    }

    private void registerQuotationUpdateEvent() {
        if (mUpdateQuotationSubscription == null) {
            mUpdateQuotationSubscription = EventBusFactory.getEventBus()
                    .toObservable(EventHolder.QuotationEditionEvent.class)
                    .subscribe(new Subscriber<EventHolder.QuotationEditionEvent>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("BaseQuotationList", "quotation edit event failed", e);
                            // After an error the field is cleared, so the next item click
                            // subscribes again.
                            mUpdateQuotationSubscription = null;
                        }

                        @Override
                        public void onNext(EventHolder.QuotationEditionEvent quotationUpdateEvent) {
                            // Events are dropped until some data has loaded, since removing rows
                            // needs mData.
                            if (mData != null) {
                                switch (quotationUpdateEvent.action) {
                                    case EventHolder.QuotationEditionEvent.ACTION_REPOST:
                                        handleQuotationReposted(quotationUpdateEvent);
                                        break;
                                    case EventHolder.QuotationEditionEvent.ACTION_ON_SHELF:
                                    case EventHolder.QuotationEditionEvent.ACTION_OFF_SHELF:
                                    case EventHolder.QuotationEditionEvent.ACTION_DELETE:
                                        // oldId is the id matched against the loaded rows.
                                        handleQuotationUpdated(quotationUpdateEvent.action, quotationUpdateEvent.oldId);
                                        break;
                                }
                            }
                        }
                    });
        }
    }

    private Subscription mUpdateQuotationSubscription;

    /**
     * Lets the price helper reach this screen's recycler view; it returns null while there is no
     * view delegate.
     */
    class PriceRefreshHelperImpl extends PriceRefreshHelper<List<QuotationModel>> {

        public PriceRefreshHelperImpl(ObserveSupportFragment target) {
            super(target);
        }

        @Override
        protected boolean hasRecyclerView() {
            return true;
        }

        @Override
        protected RecyclerView getRecyclerView() {
            return getViewDelegate() == null ? null : getViewDelegate().getRecyclerView();
        }

        @Override
        protected void getRecyclerViewVisibleInstruments(List<QuotationModel> data, List<String> instrumentList) {
            super.getRecyclerViewVisibleInstruments(data, instrumentList);
        }

        @Override
        protected void getVisibleInstruments(List<QuotationModel> data, List<String> instrumentList) {
            super.getVisibleInstruments(data, instrumentList);
        }
    }

    @Override
    protected void onRecyclerViewScrollStateIdle() {
        super.onRecyclerViewScrollStateIdle();
        if (getViewDelegate() != null) {
            Log.d("PriceRefreshHelper", "onRecyclerViewScrollStateIdle and sendRefreshMessage");
            // When scrolling stops, the view is refreshed first and then the helper is started
            // again.
            mPriceRefreshHelper.refreshView();
            mPriceRefreshHelper.start();
        }
    }

    private void startLoadInstrumentPriceAsync() {
        // Needs both a view delegate and loaded data; an empty list is ignored.
        if (getViewDelegate() != null && mData != null) {
            List<QuotationModel> data = transformUIData(mData);
            if (data != null && !data.isEmpty()) {
                // When not resumed, the data is only stored and onRealResume hands it over again.
                if (isRealResumed()) {
                    mPriceRefreshHelper.startAsync(data);
                } else {
                    mPriceRefreshHelper.setData(data);
                }
            }
        }
    }

    @Override
    public View getScrollingView() {
        // Falls back to the parent's view until a delegate exists.
        return getViewDelegate() != null ? getViewDelegate().getRecyclerView() : super.getScrollingView();
    }

    /**
     * Each success path runs the base handling first, so the new data is in mData before prices
     * are loaded; failure paths add nothing.
     */
    class BaseDataLoadCallbackImpl extends CommonPagedLisDataCallbackImpl {

        @Override
        protected void onLoadSucceed(Req reqParams, Object loadExtra, W successValue) {
            super.onLoadSucceed(reqParams, loadExtra, successValue);
            startLoadInstrumentPriceAsync();

        }

        @Override
        protected void onRefreshSucceed(Req reqParams, Object loadExtra, W successValue) {
            super.onRefreshSucceed(reqParams, loadExtra, successValue);
            startLoadInstrumentPriceAsync();
        }

        @Override
        protected void onRefreshFailed(Req reqParams, Object loadExtra, ApiException e) {
            super.onRefreshFailed(reqParams, loadExtra, e);
        }

        @Override
        protected void onLoadMoreSucceed(Req reqParams, Object loadExtra, W successValue) {
            super.onLoadMoreSucceed(reqParams, loadExtra, successValue);
            startLoadInstrumentPriceAsync();
        }

        @Override
        protected void onLoadFailed(Req reqParams, Object loadExtra, ApiException e) {
            super.onLoadFailed(reqParams, loadExtra, e);
        }

        @Override
        protected void onLoadMoreFailed(Req reqParams, Object loadExtra, ApiException e) {
            super.onLoadMoreFailed(reqParams, loadExtra, e);
        }
    }

    class BaseViewCallbackImpl extends CommonListDelegateCallbackImpl implements BaseQuotationListDelegate.ViewCallback {

        @Override
        public void onRefresh() {
            super.onRefresh();
            // Cleared after the base refresh, so paging can start again from a fresh list.
            mAlreadyGetAll = false;
        }
    }

    /**
     * Set lazily by getViewCallback.
     */
    private BaseQuotationListDelegate.ViewCallback mViewCallback;
}
