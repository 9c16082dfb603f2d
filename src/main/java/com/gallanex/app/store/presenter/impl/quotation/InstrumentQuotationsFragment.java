/*
 * Shows a paged list of quotations for one instrument, whose identifier travels in the fragment
 * arguments. onReadArgs stores that identifier and subscribes to InstrumentQuotationReceiveEvent
 * on the app event bus. Each non-null list from an event replaces mData and may also reset the
 * page size and the current page. Requests are built by getRequestId and run through
 * InstrumentQuotationsUseCaseHandlerWrapper. Later pages are merged by addMoreData,
 * checkIfGotAllData decides whether paging stops, and transformUIData hands the merged list to the
 * view. onDestroy drops both the subscription and the stored event.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.quotation.InstrumentQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class InstrumentQuotationsFragment extends BaseQuotationListFragment<InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues, InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue, InstrumentQuotationsDelegate> {
    /**
     * Bundle key written by writeArgs and read back in onReadArgs, so the two must use this same
     * constant.
     */
    private static final String KEY_INSTRUMENT = "key_ins";
    /**
     * Null until onReadArgs runs, and also null if the arguments carried no value under
     * KEY_INSTRUMENT.
     */
    private String mInstrument;

    private MallQuotationListDelegate.ViewCallback mViewCallback = new InstrumentQuotationsFragment.ViewCallbackImpl();
    /**
     * Created only in onReadArgs, which is why onDestroy checks it for null before unsubscribing.
     */
    private Subscription mQuotationReceiveSubscription;

    /**
     * Lets a caller put the instrument into a Bundle it already owns; newInstance uses it on a
     * fresh Bundle.
     */
    public static void writeArgs(Bundle args, String instrument) {
        args.putString(KEY_INSTRUMENT, instrument);
    }

    public static InstrumentQuotationsFragment newInstance(String instrument) {
        InstrumentQuotationsFragment fragment = new InstrumentQuotationsFragment();
        Bundle args = new Bundle();
        writeArgs(args, instrument);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        mInstrument = args.getString(KEY_INSTRUMENT);

        // Subscribes through the sticky observable, and onDestroy removes the sticky event of this
        // class, so the bus keeps the last event of this type until that point.
        mQuotationReceiveSubscription = EventBusFactory.getEventBus().toObservableSticky(EventHolder.InstrumentQuotationReceiveEvent.class)
                .subscribe(new Action1<EventHolder.InstrumentQuotationReceiveEvent>() {
                    @Override
                    public void call(EventHolder.InstrumentQuotationReceiveEvent event) {
                        // A null event or a null list leaves mData and the paging fields
                        // untouched.
                        if (event != null) {
                            List<QuotationModel> list = event.list;
                            if (list != null) {
                                mData = makeResponseValue(list);
                                // Refresh the pagination stuff from the event
                                if (event.pageSize > 0 && event.currentPage >= 0) {
                                    // Paging is replaced only when both values are usable; an
                                    // event with pageSize 0 or currentPage -1 keeps the previous
                                    // mPageSize and mCurrentLoadedPage, while the list itself
                                    // still replaces mData.
                                    mPageSize = event.pageSize;
                                    mCurrentLoadedPage = event.currentPage;
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after super removes any items the base menu added, so this screen shows only
        // the centre title.
        menu.clear();
        setCenterTitle("商品点价");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setup() {
        super.setup();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mQuotationReceiveSubscription != null) {
            mQuotationReceiveSubscription.unsubscribe();
        }
        // Removing the stored event keeps a later instance from receiving this list through the
        // sticky observable.
        EventBusFactory.getEventBus().removeStickyEvent(EventHolder.InstrumentQuotationReceiveEvent.class);
    }

    @Override
    protected boolean checkIfGotAllData(InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // getQuotations() must be non-null here, since size() is called on it directly.
        List<QuotationModel> list = data.getQuotations();
        // A short page means the server ran out. With a page size of 20, a page of 15 returns true
        // and stops paging, while a full page of 20 returns false and allows another load.
        return list.size() < getPageSize();
    }

    @Override
    protected InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue addMoreData(InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue initialData, InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // Appends into initialData's own list and returns that same object, so no new response is
        // built. For example, 20 existing items plus 15 new ones leave 35 in initialData. If
        // either list is null, nothing is appended and initialData comes back unchanged.
        List<QuotationModel> list = initialData.getQuotations();
        if (list != null && data.getQuotations() != null) {
            list.addAll(data.getQuotations());
        }
        return initialData;
    }

    @Override
    protected InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues getRequestId() {
        // A new RequestValues is built on every call, so it always carries the current
        // mInstrument.
        InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        requestValues.setInstrument(mInstrument);
        return requestValues;
    }

    @Override
    protected Class<? extends InstrumentQuotationsDelegate> getViewDelegateClass() {
        return InstrumentQuotationsDelegate.class;
    }

    @Override
    public MallQuotationListDelegate.ViewCallback getViewCallback() {
        return mViewCallback;
    }

    /**
     * Of the filter and sort callbacks, onFilterSortByClick returns false and the other handlers
     * have empty bodies, so this screen does not react to them.
     */
    class ViewCallbackImpl extends BaseViewCallbackImpl implements MallQuotationListDelegate.ViewCallback {

        @Override
        public boolean onFilterSortByClick(int orderBy) {
            return false;
        }

        @Override
        public void onFilterSortByChecked(int orderBy) {

        }

        @Override
        public void onQuotationsFilterSettingsClick() {

        }

        @Override
        public void onShareClick() {

        }

        @Override
        public void onLoadQuotationCategoriesClick() {

        }

        @Override
        public void onHotProductChecked(CommodityCategoryModel.CommodityDetailedProductModel item) {

        }

        @Override
        public void onQuotationProductChecked(CommodityCategoryModel.CommodityDetailedProductModel item) {

        }

        @Override
        public void onQuotationTypeUnchecked() {

        }

        @Override
        public void onQuotationSourceChecked(CommonEnums.QuotationSourceType item) {

        }

        @Override
        public void onQuotationSourceUnchecked() {

        }

        @Override
        public void onQuotationStatusChecked(CommonEnums.QuotationStatus item) {

        }

        @Override
        public void onQuotationStatusUnchecked() {

        }
    }

    @Override
    protected void onListItemClick(int position, QuotationModel item) {
        super.onListItemClick(position, item);
    }

    @Override
    protected PagedUseCaseHandlerWrapper<InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues, InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createPagedListDataUseCaseHandler() {
        // getRepo(LOGIC) must return a BusinessRepo, otherwise the cast throws ClassCastException.
        return new InstrumentQuotationsUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues, InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createDataCallback() {
        return new InstrumentQuotationsFragment.DataLoadCallbackImpl();
    }

    /**
     * Each success and failure handler only forwards to BaseDataLoadCallbackImpl.
     */
    class DataLoadCallbackImpl extends BaseQuotationListFragment<InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues, InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue, InstrumentQuotationsDelegate>.BaseDataLoadCallbackImpl {

        @Override
        protected void onLoadSucceed(InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            super.onLoadSucceed(reqParams, extra, data);
        }

        @Override
        protected void onRefreshSucceed(InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            super.onRefreshSucceed(reqParams, extra, data);
        }

        @Override
        protected void onLoadMoreSucceed(InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            super.onLoadMoreSucceed(reqParams, extra, data);
        }

        @Override
        protected void onLoadFailed(InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, ApiException e) {
            super.onLoadFailed(reqParams, extra, e);
        }

        @Override
        protected void onRefreshFailed(InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, ApiException e) {
            super.onRefreshFailed(reqParams, extra, e);
        }

        @Override
        protected void onLoadMoreFailed(InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, Object extra, ApiException e) {
            super.onLoadMoreFailed(reqParams, extra, e);
        }
    }

    @Override
    protected void clearData() {
        super.clearData();
    }

    /**
     * Wraps a list received from the event bus in the same response type that the use case
     * returns, so it can be stored in mData.
     */
    private InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue makeResponseValue(List<QuotationModel> list) {
        InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue = new InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue();
        responseValue.setQuotations(list);
        return responseValue;
    }

    @Override
    protected List<QuotationModel> transformUIData(InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // Returns the response's own list object, so items that addMoreData appends to it reach
        // the UI.
        return data.getQuotations();
    }
}
