/*
 * Shows a paged, filterable list of quotations inside a parent fragment, rebuilding its request
 * from the current filter fields each time it loads. Every filter change (source, status, product,
 * hot product, sort order, saved filter preferences) follows the same path: update the field,
 * clear the data and the list, show the loading view, then reload. loadDataInternal records the
 * request it sends, and DataLoadCallbackImpl drops any reply whose request no longer equals that
 * record, so late replies from older filters cannot overwrite the list. Refresh outcomes are
 * reported to a NavigatorInterface.ParentFragment parent, which drives pull-to-refresh through
 * onParentRefresh. The fragment also loads product categories and hot products, shows a notice
 * when a matching silent message arrives, and can share the list through a server-built share
 * model plus a captured screenshot.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.cache.QuotationFilterSettingsHelper;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.websocket.business.model.out.MessageDataHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.app.ShareModel;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPreferences;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.app.WechatShareUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.AllProductCategoriesUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.MallQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.HotProductHelper;
import com.gallanex.app.store.presenter.data.helper.OnlineMessageHelper;
import com.gallanex.app.store.presenter.impl.front.FrontPageFragmentNested;
import com.gallanex.app.store.presenter.ui.base.NavigatorInterface;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.wxapi.ShareHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Paged quotation list for one quotation type (mQuotationType, from the base class) that also acts
 * as a refreshable child of its parent, a silent-message observer and a hot-product listener; the
 * data and request types come from MallQuotationsUseCaseHandlerWrapper.
 */
public class MallQuotationListFragment extends BaseQuotationListFragment<MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue, MallQuotationListDelegate>
        implements OnlineMessageHelper.SilentMessageObserver
        , NavigatorInterface.InteractiveFragment
        , HotProductHelper.HotProductsLoadListener
        , NavigatorInterface.ChildFragment{

    /**
     * Source filter; ALL is both the starting value and the value onQuotationSourceUnchecked
     * resets to, and a reload happens only when the value actually changes.
     */
    private CommonEnums.QuotationSourceType mCheckedQuotationSource = CommonEnums.QuotationSourceType.ALL;
    /**
     * Status filter; STATUS_ALL is the starting value and the value that
     * onQuotationStatusUnchecked restores.
     */
    private CommonEnums.QuotationStatus mCheckedQuotationStatus = CommonEnums.QuotationStatus.STATUS_ALL;

    /**
     * Created lazily by loadAndSetAllProducts and reused across loads;
     * onNullAndUnBindUseCaseHandlerWrapper unbinds it and sets it to null, so the next load
     * creates a fresh one.
     */
    private AllProductCategoriesUseCaseHandlerWrapper mAllProductCategoriesUseCaseHandler;

    /**
     * Null until the first category load succeeds; once set, it is reused by loadOrSetAllProducts
     * and used to build the default hot products.
     */
    private List<CommodityCategoryModel> mAllProductCategories;
    /**
     * Product picked from the category picker; getRequestId sends its id unless a hot product is
     * also checked, which takes precedence.
     */
    private CommodityCategoryModel.CommodityDetailedProductModel mCheckedProduct;

    private MallQuotationListDelegate.ViewCallback mViewCallback = new ViewCallbackImpl();

    /**
     * Set when a matching silent message arrives while the list is not visibly resumed;
     * onRealResume shows the update notice once and resets it.
     */
    private boolean mNewQuotationReleased;

    /**
     * Sort order sent with every request; onFilterSortByChecked changes it and reloads with the
     * filter marker so the list scrolls back to the top.
     */
    private int mSortBy = MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_DEFAULT;

    /**
     * Hot product chosen in the view; when set it overrides mCheckedProduct's id in getRequestId
     * and is also sent as the filter product.
     */
    private CommodityCategoryModel.CommodityDetailedProductModel mCheckedHotProduct;
    /**
     * Saved filter preferences, null when none are active; set from filter-update events and
     * cleared on create, on destroy and when a hot product is checked.
     */
    private QuotationFilterPreferences mQuotationFilterModel;
    /**
     * Created once, on the first filter-settings click, and released in
     * onNullAndUnBindUseCaseHandlerWrapper; because registration checks for null, the next click
     * subscribes again.
     */
    private Subscription mQuotationsFilterChangeSubscription;
    /**
     * Weak reference to the last applied filter event, so its responseValue can be posted again
     * when the filter screen reopens; it may already be collected, which is why callers check
     * get() for null.
     */
    private WeakReference<EventHolder.QuotationFilterUpdateEvent> mLastFilterUpdateEvent;

    private WechatShareUseCaseHandlerWrapper mWechatShareUseCaseHandlerWrapper;
    /**
     * Extra marker passed with loads started by filter, sort or hot-product changes;
     * onDataRequestSucceed scrolls to the top only for replies carrying this marker.
     */
    private String mExtraFilter = "filter";

    /**
     * Screenshot used as the share image; it is recycled before each new capture and on every real
     * pause, so only one bitmap is held at a time.
     */
    private Bitmap mSharedBitmap;
    /**
     * Request sent by the latest loadDataInternal; every callback compares incoming replies
     * against it with equals, so its value decides which replies are applied.
     */
    private MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues mCurrentRequestValues;

    public MallQuotationListFragment() {
        super();
    }

    @Override
    protected String getPageName() {
        // Page name depends only on the type: BILL gives the first title, every other type
        // (including null) gives the second.
        return mQuotationType == CommonEnums.QuotationType.BILL ? "求购大厅" : "现货商城";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears both the in-memory filter and the stored filter preferences for this type, so
        // each new instance starts unfiltered.
        clearQuotationFilter();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The type is passed to the delegate before categories and hot products are populated, so
        // they are shown for the right type.
        getViewDelegate().setQuotationType(mQuotationType);
        loadOrSetAllProducts();
        // The observer is added here and removed in onDestroyView, so silent messages reach this
        // fragment only while its view exists.
        OnlineMessageHelper.getInstance(getContext().getApplicationContext()).sendSilentMessageManually();
        OnlineMessageHelper.getInstance(getContext().getApplicationContext()).addSilentMessageObserver(this);

        registerHotProductLoadListener();

        FloatingActionButton fabShare = (FloatingActionButton) this.getActivity().findViewById(com.gallanex.app.store.R.id.fab_share);

        // Restores the filter indicator from mQuotationFilterModel: it is checked only when a
        // non-empty filter is held, and unchecked for null or empty.
        if(mQuotationFilterModel != null && mQuotationFilterModel.isEmpty() == false){
            getViewDelegate().setFilterSettingsChecked(true);
        }else{
            getViewDelegate().setFilterSettingsChecked(false);
        }
    }

    @Override
    protected void setup() {
        super.setup();
    }

    /**
     * Populates the hot products from whatever source is available, then registers for later
     * updates; those updates arrive through onDataRequestSucceed(int, List).
     */
    private void registerHotProductLoadListener(){
        List<CommodityCategoryModel.CommodityDetailedProductModel> hotProducts = null;

        HotProductHelper productHelper = null;
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof FrontPageFragmentNested){
            productHelper = ((FrontPageFragmentNested) parentFragment).getProductHelper();
            if(productHelper != null){
                hotProducts = productHelper.getHotProducts();
            }
        }

        // Fallback chain: use the parent helper's list when present; otherwise use defaults built
        // from the categories if they are loaded, or else the static defaults.
        if(hotProducts == null){
            if(mAllProductCategories == null){
                hotProducts = HotProductHelper.getDefaultHotProducts();
            }else{
                hotProducts = HotProductHelper.getDefaultHotProducts(mAllProductCategories);
            }
        }
        // populateHotProducts resolves the list again on its own, so only the null check on the
        // list found here matters.
        if(hotProducts != null){
            populateHotProducts();
        }
        // Registration happens only when the parent is a FrontPageFragmentNested with a helper;
        // unregisterHotProductLoadListener resolves the helper the same way.
        if(productHelper != null) {
            productHelper.registerObserver(this);
        }
    }

    /**
     * Resolves the hot products with the same fallback chain as registerHotProductLoadListener and
     * pushes them to the view. It is also called after categories load, so the defaults can then
     * be built from real categories.
     */
    private void populateHotProducts(){
        List<CommodityCategoryModel.CommodityDetailedProductModel> hotProducts = null;
        Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof FrontPageFragmentNested){
            HotProductHelper productHelper = ((FrontPageFragmentNested) parentFragment).getProductHelper();
            if(productHelper != null){
                hotProducts = productHelper.getHotProducts();
            }
        }
        if(hotProducts == null){
            if(mAllProductCategories == null){
                hotProducts = HotProductHelper.getDefaultHotProducts();
            }else{
                hotProducts = HotProductHelper.getDefaultHotProducts(mAllProductCategories);
            }
        }
        // The view may be gone when this runs from the category-load callback, so nothing is
        // pushed without a delegate.
        if(getViewDelegate() != null && hotProducts != null){
            getViewDelegate().populateHotProducts(hotProducts);
        }
    }

    /**
     * Mirror of registerHotProductLoadListener and called from onDestroyView; if the parent's
     * helper became null in between, no unregistration happens.
     */
    private void unregisterHotProductLoadListener(){

        Fragment parentFragment = getParentFragment();

        if(parentFragment instanceof FrontPageFragmentNested){
            HotProductHelper productHelper = ((FrontPageFragmentNested) parentFragment).getProductHelper();
            if(productHelper != null){
                productHelper.unregisterObserver(this);
            }
        }
    }

    @Override
    public void onDataRequestSucceed(int dataCode, List<CommodityCategoryModel.CommodityDetailedProductModel> data) {
        if(getViewDelegate() != null){
            getViewDelegate().populateHotProducts(data);
        }
    }

    @Override
    public void onDataRequestFailed(int dataCode, ApiException exception) {

    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        getViewDelegate().setFabVisibility(true);
        if (mNewQuotationReleased) {
            getViewDelegate().showQuotationUpdateMessage();
            mNewQuotationReleased = false;
        }
    }

    @Override
    public void onReceiveSilentMessage(MessageDataHolder.CommonSilentMessageEntity model) {
        // Messages are ignored until the quotation type is known.
        if (model == null || mQuotationType == null) {
            return;
        }
        // silent message type that announces updates for this list's quotation type
        String type = null;
        // QUOTATION maps to "1" and BILL to "2"; any other type leaves type null, and the message
        // is then ignored.
        switch (mQuotationType) {
            case QUOTATION:
                type = "1";
                break;
            case BILL:
                type = "2";
                break;
            default:
                break;
        }
        if (type == null || !type.equals(model.type)) {
            return;
        }
        // Example: a message arrives while another tab is in front, so isRealResumed() is false,
        // mNewQuotationReleased becomes true, and onRealResume shows the notice later; with no
        // view at all, the same deferral applies.
        if (getViewDelegate() == null) {
            mNewQuotationReleased = true;
        } else if (isRealResumed()) {
            getViewDelegate().showQuotationUpdateMessage();
        } else {
            mNewQuotationReleased = true;
        }
    }

    @Override
    public void onDestroy() {
        // Stored filter preferences for this type are cleared again on destroy, matching the clear
        // in onCreate.
        clearQuotationFilter();
        super.onDestroy();
    }

    @Override
    protected boolean checkIfGotAllData(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        final List<QuotationModel> quotations = data.getQuotations();
        return quotations.size() < getPageSize();
    }

    @Override
    protected MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue addMoreData(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue initialData, MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        final List<QuotationModel> initialQuotations = initialData.getQuotations();
        if (initialQuotations != null && data.getQuotations() != null) {
            initialQuotations.addAll(data.getQuotations());
        }
        return initialData;
    }

    @Override
    protected MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues getRequestId() {
        MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues res = new MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        res.setQuotationType(mQuotationType);
        res.setProductId(mCheckedProduct != null ? mCheckedProduct.getId() : null);
        res.setQuotationSource(mCheckedQuotationSource);
        res.setQuotationStatus(mCheckedQuotationStatus);
        res.setSortBy(mSortBy);
        if (mCheckedHotProduct != null) {
            res.setProductId(mCheckedHotProduct.getId());
            res.setFilterProduct(mCheckedHotProduct);
        }
        if (mQuotationFilterModel != null) {
            res.setFilterPreferences(mQuotationFilterModel);
        }

        // Coordinates are added only when a location is already known, as strings of latitude and
        // longitude; choosing smart sort tries to obtain one through tryGetLocation.
        final Location location = AppManager.getInstance().getLocationOrNull();
        if (location != null) {
            MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LocationCoordinate lc = new MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LocationCoordinate(String.valueOf(location.getLatitude()),
                    String.valueOf(location.getLongitude()));
            res.setLocationCoordinate(lc);
        }
        return res;
    }

    @Override
    protected Class<? extends MallQuotationListDelegate> getViewDelegateClass() {
        return MallQuotationListDelegate.class;
    }

    @Override
    public MallQuotationListDelegate.ViewCallback getViewCallback() {
        return mViewCallback;
    }

    @Override
    protected void onListItemClick(int position, QuotationModel item) {
        super.onListItemClick(position, item);
    }

    @Override
    protected PagedUseCaseHandlerWrapper<MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
            MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>
    createPagedListDataUseCaseHandler() {
        // Paged list handler running on the shared thread executor, posting results to the
        // post-execution thread, and backed by the LOGIC repository.
        return new MallQuotationsUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
    }

    @Override
    @NonNull
    protected UseCaseHandlerWrapper.DataLoadCallback<MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
            MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>
    createDataCallback() {
        return new DataLoadCallbackImpl();
    }

    @Override
    protected void clearData() {
        // mData is set to null after super.clearData(), so childCanRefresh reports false until the
        // next load stores data.
        super.clearData();
        MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data = mData;
        mData = null;
    }

    @Override
    protected List<QuotationModel> transformUIData(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        return data.getQuotations();
    }

    private boolean checkRequestMatchCurrent(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues){
        // requestValues must be non-null; a null mCurrentRequestValues (nothing loaded yet) yields
        // false under the usual equals contract, and the reply is dropped.
        return requestValues.equals(mCurrentRequestValues);
    }

    @Override
    public void onScrollTopClick() {
        if(getViewDelegate() != null){
            getViewDelegate().scrollToTop();
        }
    }

    @Override
    public boolean childCanRefresh() {
        return mData != null;
    }

    @Override
    public View getScrollingView() {
        return super.getScrollingView();
    }

    @Override
    public void onParentRefresh() {
        // When a refresh or load-more is already running, the parent is told at once that this
        // child finished successfully, so it does not wait for a second result.
        if (mRefreshThreadRunning || mLoadMoreThreadRunning) {
            MallQuotationListDelegate viewDelegate = getViewDelegate();
            Log.d("ParentFragment", String.format("in child onChildRefreshFinished(mRefreshThreadRunning %s, mLoadMoreThreadRunning %s)", mRefreshThreadRunning, mLoadMoreThreadRunning));
            if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
                ((NavigatorInterface.ParentFragment) getParentFragment()).onChildRefreshFinished(this, true);
            }
        } else {
            MallQuotationListDelegate viewDelegate = getViewDelegate();
            // No fetch is needed, so the refresh is reported as finished without a request.
            if (!needToFetchData()) {
                if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
                    ((NavigatorInterface.ParentFragment) getParentFragment()).onChildRefreshFinished(this, true);
                }
            } else {
                Log.d("ParentFragment", String.format("in child onParentRefresh ==> refresh data"));
                // The flag is set before the request starts; the result reaches the parent through
                // DataLoadCallbackImpl.onRefreshSucceed or onRefreshFailed, or through
                // loadDataInternal if another load supersedes it.
                mRefreshThreadRunning = true;
                getRequestIdAndRefreshData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the silent-message observer before the view is torn down, then unregisters the
        // hot-product listener and tells the parent that this child's view is gone.
        OnlineMessageHelper.getInstance(getContext().getApplicationContext()).removeSilentMessageObserver(this);
        super.onDestroyView();
        unregisterHotProductLoadListener();
        if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
            ((NavigatorInterface.ParentFragment) getParentFragment()).onChildDestroyView(this);
        }

        if (FrontPageFragmentNested.sCancelRequestWhen == FrontPageFragmentNested.sCancelRequestOnDestroyView) {

        }
    }

    @Override
    protected void onRealPause() {
        // Hides the FAB shown in onRealResume and tells the parent this child is no longer
        // visible.
        getViewDelegate().setFabVisibility(false);
        if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
            ((NavigatorInterface.ParentFragment) getParentFragment()).onChildInvisible(this);
        }

        // When the parent's cancel policy is set to real pause, all handlers, including this
        // class's own, are unbound here before super.onRealPause runs.
        if (FrontPageFragmentNested.sCancelRequestWhen == FrontPageFragmentNested.sCancelRequestOnRealPause) {
            nullAndUnBindUseCaseHandlerWrapper();
            onNullAndUnBindUseCaseHandlerWrapper();
        }
        super.onRealPause();
        // The share screenshot is released on every real pause, whichever cancel policy is set.
        recycleSharedStuff();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean isDataProxyLongLiving() {
        return false;
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        if (mAllProductCategoriesUseCaseHandler != null) {
            mAllProductCategoriesUseCaseHandler.unbind(true);
            mAllProductCategoriesUseCaseHandler = null;
        }

        if(mQuotationsFilterChangeSubscription != null){
            mQuotationsFilterChangeSubscription.unsubscribe();
            mQuotationsFilterChangeSubscription = null;
        }

        if(mWechatShareUseCaseHandlerWrapper != null){
            mWechatShareUseCaseHandlerWrapper.unbind(true);
            mWechatShareUseCaseHandlerWrapper = null;
        }
        super.onNullAndUnBindUseCaseHandlerWrapper();
    }

    private void loadOrSetAllProducts() {
        // Cached categories are applied directly; otherwise they are loaded with no follow-up
        // callback, so a successful load sets them on the view.
        if (mAllProductCategories != null) {
            if (getViewDelegate() != null) {
                getViewDelegate().setQuotationCategories(mAllProductCategories);
            }
        } else {
            loadAndSetAllProducts(null);
        }
    }

    /**
     * Lazily creates the category handler and runs one load. On success it stores the categories,
     * repopulates the hot products (defaults can now use real categories), then either hands the
     * result to postDataLoadCallback or, when there is none, sets the categories on the view.
     * Failures are passed on only when a callback is given; otherwise they are dropped.
     */
    private void loadAndSetAllProducts(final UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues,
            AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> postDataLoadCallback) {
        if (mAllProductCategoriesUseCaseHandler == null) {
            mAllProductCategoriesUseCaseHandler = new AllProductCategoriesUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
            );
        }
        mAllProductCategoriesUseCaseHandler.cancelPrevious();
        mAllProductCategoriesUseCaseHandler.execute(Helper.DefaultRequestValues.create(), UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(Helper.DefaultRequestValues defaultRequestValues, UseCaseHandlerWrapper.LoadActonMark actonMark,
                                              @Nullable Object extra,
                                              AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                        mAllProductCategories = data.getProductCategories();

                        Log.d("populateHotProducts", "loadAndSetAllProducts and populateHotProducts");

                        populateHotProducts();

                        // Only one of the two runs: a caller-supplied callback replaces the
                        // default setQuotationCategories step.
                        if (postDataLoadCallback != null) {
                            postDataLoadCallback.onLoadSucceed(defaultRequestValues, actonMark, extra, data);
                        } else if (getViewDelegate() != null) {
                            getViewDelegate().setQuotationCategories(mAllProductCategories);
                        }
                    }

                    @Override
                    public void onLoadFailed(Helper.DefaultRequestValues defaultRequestValues,
                                             UseCaseHandlerWrapper.LoadActonMark actonMark,
                                             @Nullable Object extra,
                                             ApiException e) {
                        if (postDataLoadCallback != null) {
                            postDataLoadCallback.onLoadFailed(defaultRequestValues, actonMark, extra, e);
                        }
                    }
                });
    }


    @Override
    protected void getRequestIdAndLoadData(@Nullable Object extra) {
        super.getRequestIdAndLoadData(extra);
    }

    @Override
    protected void loadDataInternal(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, @Nullable Object extra, UseCaseHandlerWrapper.LoadActonMark loadAction) {
        // Another load cancels a refresh still running, whose reply then never comes, so its flag
        // is cleared and the parent is told here.
        if (mRefreshThreadRunning && loadAction != UseCaseHandlerWrapper.LoadActonMark.REFRESH) {
            mRefreshThreadRunning = false;
            if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
                ((NavigatorInterface.ParentFragment) getParentFragment()).onChildRefreshFinished(this, false);
            }
        }
        // The request is recorded after the base class starts the load; from then on, replies for
        // any earlier request fail checkRequestMatchCurrent and are discarded.
        super.loadDataInternal(requestValues, extra, loadAction);
        mCurrentRequestValues = requestValues;
    }

    @Override
    protected void onDataRequestSucceed(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, @Nullable Object extra,
                                        MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data, List<QuotationModel> uiDatas) {
        super.onDataRequestSucceed(requestValues, extra, data, uiDatas);

        boolean match = checkRequestMatchCurrent(requestValues);
        if(match && getViewDelegate() != null && mExtraFilter.equals(extra)) {
            getViewDelegate().scrollToTop(true);
        }
    }

    /**
     * Subscribes once to filter-update events. An event whose preferences differ from the current
     * ones (or arrive with none set) is stored, replaces the filter, clears the data, the list and
     * the hot product, reloads with the marker, and updates the indicator. Equal preferences are
     * ignored, and events that arrive while there is no view are dropped without being stored.
     */
    private void registerQuotationsFilterChangeEvent(){
        if(mQuotationsFilterChangeSubscription == null){
            mQuotationsFilterChangeSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.QuotationFilterUpdateEvent.class)
                    .subscribe(new Action1<EventHolder.QuotationFilterUpdateEvent>() {
                        @Override
                        public void call(EventHolder.QuotationFilterUpdateEvent event) {

                            MallQuotationListDelegate viewDelegate = getViewDelegate();
                            if(viewDelegate != null) {
                                if (mQuotationFilterModel == null
                                        || !mQuotationFilterModel.equals(event.quotationFilterPreferences)) {
                                    mLastFilterUpdateEvent = new WeakReference<EventHolder.QuotationFilterUpdateEvent>(event);
                                    mQuotationFilterModel = event.quotationFilterPreferences;
                                    clearData();
                                    viewDelegate.clearDataList();
                                    clearCheckedHotProduct();
                                    getViewDelegate().showLoadingView();
                                    getRequestIdAndLoadData(mExtraFilter);
                                    if(mQuotationFilterModel.isEmpty()){
                                        viewDelegate.setFilterSettingsChecked(false);
                                    }else{
                                        viewDelegate.setFilterSettingsChecked(true);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Calls the delegate without a null check, so it must only run while the view exists; the
     * filter subscriber checks the delegate before calling it.
     */
    void clearCheckedHotProduct() {
        mCheckedHotProduct = null;
        getViewDelegate().clearCheckedHotProduct(false);
    }

    /**
     * Resets the in-memory filter and the indicator (when a view exists), then clears the stored
     * preferences for this type; the Boolean result of the clear is ignored.
     */
    void clearQuotationFilter(){
        mQuotationFilterModel = null;
        if(getViewDelegate() != null){
            getViewDelegate().setFilterSettingsChecked(false);
        }
        // getContext() is used without a null check, so this needs the fragment to be attached, as
        // it is in onCreate and before super.onDestroy.
        QuotationFilterSettingsHelper.getInstance().clearQuotationFilterPrefsObservable(getContext().getApplicationContext(), mQuotationType)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                });
    }

    /**
     * Data callback that passes a reply to the base class only when its request still equals
     * mCurrentRequestValues; the refresh variants also tell a ParentFragment parent that the
     * refresh finished, before the base handling runs.
     */
    class DataLoadCallbackImpl extends BaseDataLoadCallbackImpl{

        @Override
        protected void onLoadSucceed(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, @Nullable Object extra, MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            if(!checkRequestMatchCurrent(reqParams)){
                Log.d("DataLoadCallbackImpl", String.format("onLoadSucceed checkRequestMatchCurrent false"));
                return;
            }
            super.onLoadSucceed(reqParams, extra, data);
        }

        @Override
        protected void onRefreshSucceed(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, @Nullable Object extra, MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue resData) {
            // A stale refresh reply returns without notifying the parent; when a non-refresh load
            // replaced it, loadDataInternal has already sent that notice with false.
            if(!checkRequestMatchCurrent(reqParams)){
                return;
            }
            if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
                ((NavigatorInterface.ParentFragment) getParentFragment()).onChildRefreshFinished(MallQuotationListFragment.this, true);
            }
            super.onRefreshSucceed(reqParams, extra, resData);
        }

        @Override
        protected void onRefreshFailed(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, @Nullable Object extra, ApiException e) {
            if(!checkRequestMatchCurrent(reqParams)){
                return;
            }
            if (getParentFragment() instanceof NavigatorInterface.ParentFragment) {
                ((NavigatorInterface.ParentFragment) getParentFragment()).onChildRefreshFinished(MallQuotationListFragment.this, false);
            }
            super.onRefreshFailed(reqParams, extra, e);
        }

        @Override
        protected void onLoadMoreSucceed(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, @Nullable Object extra, MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            if(!checkRequestMatchCurrent(reqParams)){
                return;
            }
            super.onLoadMoreSucceed(reqParams, extra, data);
        }

        @Override
        protected void onLoadFailed(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, @Nullable Object extra, ApiException e) {
            if(!checkRequestMatchCurrent(reqParams)){
                return;
            }
            super.onLoadFailed(reqParams, extra, e);
        }

        @Override
        protected void onLoadMoreFailed(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues reqParams, @Nullable Object extra, ApiException e) {
            if(!checkRequestMatchCurrent(reqParams)){
                return;
            }
            super.onLoadMoreFailed(reqParams, extra, e);
        }
    }

    /**
     * View callbacks from the delegate. Every filter handler runs the same sequence (update the
     * field, clearData, clear the list, show loading, reload), and most of them reload only when
     * the new value differs from the current one.
     */
    class ViewCallbackImpl extends BaseViewCallbackImpl implements MallQuotationListDelegate.ViewCallback {

        @Override
        public void onLoadQuotationCategoriesClick() {
            StyleHelper.showProgress(getContext(), false);
            loadAndSetAllProducts(new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                @Override
                public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action,
                                          @Nullable Object extra, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                    MallQuotationListDelegate viewDelegate = getViewDelegate();
                    if (viewDelegate != null) {
                        StyleHelper.hideProgress(getContext());
                        viewDelegate.setAndShowQuotationCategories(data.getProductCategories());
                    }
                }

                @Override
                public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action,
                                         @Nullable Object extra, ApiException e) {
                    MallQuotationListDelegate viewDelegate = getViewDelegate();
                    if (viewDelegate != null) {
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getContext(), "请求失败: " + e.getDisplayMessage());
                    }
                }
            });
        }

        @Override
        public void onQuotationSourceChecked(CommonEnums.QuotationSourceType item) {
            // Enum identity comparison; picking the source already active does nothing.
            if (mCheckedQuotationSource != item) {
                mCheckedQuotationSource = item;

                clearData();
                getViewDelegate().clearDataList();

                getViewDelegate().showLoadingView();
                getRequestIdAndLoadData();
            }
        }

        @Override
        public void onQuotationSourceUnchecked() {
            // Unchecking while already on ALL skips the reload.
            if (mCheckedQuotationSource != CommonEnums.QuotationSourceType.ALL) {
                mCheckedQuotationSource = CommonEnums.QuotationSourceType.ALL;

                clearData();
                getViewDelegate().clearDataList();

                getViewDelegate().showLoadingView();
                getRequestIdAndLoadData();
            }
        }

        @Override
        public void onQuotationStatusChecked(CommonEnums.QuotationStatus item) {
            if (mCheckedQuotationStatus != item) {
                mCheckedQuotationStatus = item;

                clearData();
                getViewDelegate().clearDataList();

                getViewDelegate().showLoadingView();
                getRequestIdAndLoadData();
            }
        }

        @Override
        public void onQuotationStatusUnchecked() {
            if (mCheckedQuotationStatus != CommonEnums.QuotationStatus.STATUS_ALL) {
                mCheckedQuotationStatus = CommonEnums.QuotationStatus.STATUS_ALL;

                clearData();
                getViewDelegate().clearDataList();

                getViewDelegate().showLoadingView();
                getRequestIdAndLoadData();
            }
        }

        @Override
        public boolean onFilterSortByClick(int sortBy) {
            boolean consume = false;
            if (sortBy == MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.SORT_BY_SMART) {
                consume = tryGetLocation();
            }
            return consume;
        }

        @Override
        public void onFilterSortByChecked(int sortBy) {
            // Reloads with the filter marker, so the new order shows from the top.
            if (mSortBy != sortBy) {
                mSortBy = sortBy;

                clearData();
                getViewDelegate().clearDataList();

                getViewDelegate().showLoadingView();
                getRequestIdAndLoadData(mExtraFilter);

            }
        }

        @Override
        public void onQuotationProductChecked(CommodityCategoryModel.CommodityDetailedProductModel item) {
            // Reloads only when the item differs both by reference and by equals. Example: null
            // while nothing is checked does nothing; null while X is checked clears the product
            // and reloads without a product id.
            if (item != mCheckedProduct && (item == null || !item.equals(mCheckedProduct))) {
                mCheckedProduct = item;

                clearData();
                getViewDelegate().clearDataList();

                getViewDelegate().showLoadingView();
                getRequestIdAndLoadData();
            }
        }

        @Override
        public void onQuotationTypeUnchecked() {
            // Unlike the other handlers, this clears and reloads even if no product was checked.
            mCheckedProduct = null;

            clearData();
            getViewDelegate().clearDataList();

            getViewDelegate().showLoadingView();
            getRequestIdAndLoadData();
        }

        @Override
        public void onHotProductChecked(CommodityCategoryModel.CommodityDetailedProductModel product) {
            // Checking a hot product clears the saved filter preferences, so the two never apply
            // together; the load carries the marker so the list returns to the top. The product is
            // stored without a null check.
            mCheckedHotProduct = product;

            clearQuotationFilter();

            clearData();
            MallQuotationListDelegate viewDelegate = getViewDelegate();
            viewDelegate.clearDataList();

            getViewDelegate().showLoadingView();
            getRequestIdAndLoadData(mExtraFilter);
        }

        @Override
        public void onShareClick() {
            showSharePopup();
        }

        @Override
        public void onQuotationsFilterSettingsClick() {
            // Subscribes before navigating, so the filter-update event sent back by the filter
            // screen is caught.
            registerQuotationsFilterChangeEvent();
            // If the last filter event is still reachable, its responseValue and this list's type
            // are posted as a sticky token event before the filter screen opens.
            if(mLastFilterUpdateEvent != null && mLastFilterUpdateEvent.get() != null){
                EventHolder.QuotationFilterTokenEvent event = new EventHolder.QuotationFilterTokenEvent();
                event.responseValue = mLastFilterUpdateEvent.get().responseValue;
                event.quotationType = mQuotationType;
                EventBusFactory.getEventBus().postSticky(event);
            }
            Navigator.getInstance().navigateQuotationFilterSettingsScreen(getContext(), mQuotationType);
        }

    }

    private boolean tryGetLocation() {
        // A toast is shown when no location can be obtained, but the method still returns true, so
        // the smart-sort click is consumed either way.
        boolean isSuccess = AppManager.getInstance().tryGetLocation(getContext());
        if (!isSuccess) {
            StyleHelper.showToast(getContext(), "无法获取位置信息");
        }

        return true;
    }

    /**
     * Builds the share content: the title comes from the quotation type, the description falls
     * back to the title when the model has none, and the URL comes from the model.
     */
    private void doShareAction(ShareModel shareModel) {
        String title;
        String desc;
        String shareUrl;
        if (mQuotationType == CommonEnums.QuotationType.BILL) {
            title = "求购大厅";
        } else {
            title = "现货商城";
        }
        desc = shareModel.getDesc() == null ? title : shareModel.getDesc();
        shareUrl = shareModel.getUrl();
        // The previous screenshot is recycled before a new one is captured, so at most one bitmap
        // is held.
        recycleSharedStuff();
        mSharedBitmap = AppHelper.convertViewToBitmap1(getView(), 0.5f, 0.8f);
        // When no screenshot could be made from the view (scaled with factors 0.5 and 0.8), the
        // launcher icon is shared as the image instead.
        if(mSharedBitmap == null) {
            ShareHelper.shareWechatApplet(getActivity(), shareUrl, title, desc, com.gallanex.app.store.R.drawable.ic_launcher);
        }else{
            ShareHelper.shareWechatApplet(getActivity(), shareUrl, title, desc, mSharedBitmap);
        }
    }

    private void recycleSharedStuff(){
        // Recycles only a live bitmap and then drops the field, so calling this twice is harmless.
        if(mSharedBitmap != null && !mSharedBitmap.isRecycled()){
            mSharedBitmap.recycle();
            mSharedBitmap = null;
        }
    }

    private void showSharePopup() {
        // The share request wraps a request built from the current list filters, plus a share type
        // chosen by quotation type: BILL or the default quotation list.
        MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = getTokenForShare();
        WechatShareUseCaseHandlerWrapper.RequestValues shareReq = new WechatShareUseCaseHandlerWrapper.RequestValues();
        shareReq.setRequestValues(requestValues);
        if(mQuotationType == CommonEnums.QuotationType.BILL){
            shareReq.setType(WechatShareUseCaseHandlerWrapper.RequestValues.SHARE_TYPE_MALL_LIST_BILL);
        }else{
            shareReq.setType(WechatShareUseCaseHandlerWrapper.RequestValues.SHARE_TYPE_MALL_LIST_QUOTATION);
        }
        // The share handler is created lazily; an existing one first has its previous request
        // cancelled before the new one runs.
        if(mWechatShareUseCaseHandlerWrapper == null){
            mWechatShareUseCaseHandlerWrapper = new WechatShareUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
            );
        }else{
            mWechatShareUseCaseHandlerWrapper.cancelPrevious();
        }
        // The progress dialog can be cancelled; cancelling unbinds and nulls the share handler,
        // and the next share click creates a new one.
        StyleHelper.showProgress(getActivity(), null, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(mWechatShareUseCaseHandlerWrapper != null){
                    mWechatShareUseCaseHandlerWrapper.unbind(true);
                    mWechatShareUseCaseHandlerWrapper = null;
                }
            }
        });
        mWechatShareUseCaseHandlerWrapper.execute(shareReq, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<WechatShareUseCaseHandlerWrapper.RequestValues, WechatShareUseCaseHandlerWrapper.ResponseValue>() {
            @Override
            public void onLoadSucceed(WechatShareUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, @Nullable Object extra, WechatShareUseCaseHandlerWrapper.ResponseValue data) {
                // Both outcomes act only while the view exists: success hides progress and starts
                // the share, and failure hides progress and shows the error message in a toast.
                MallQuotationListDelegate viewDelegate = getViewDelegate();
                if (viewDelegate != null) {
                    StyleHelper.hideProgress(getActivity());
                    ShareModel model = data.getModel();
                    doShareAction(model);
                }
            }

            @Override
            public void onLoadFailed(WechatShareUseCaseHandlerWrapper.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark, @Nullable Object extra, ApiException e) {
                MallQuotationListDelegate viewDelegate = getViewDelegate();
                if (viewDelegate != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getContext(), "获取数据失败：" + e.getDisplayMessage());
                }
            }
        });
    }

    private MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues getTokenForShare(){
        // The share request is built the same way as a list request, so the shared content matches
        // the filters currently shown.
        return getRequestId();
    }

}
