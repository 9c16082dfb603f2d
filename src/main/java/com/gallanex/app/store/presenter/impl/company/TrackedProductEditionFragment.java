/*
 * Builds a screen where a product is set up for tracking on behalf of one employee, either as a
 * new entry or by editing or deleting an existing one. The arguments carry a required employee and
 * an optional existing TrackedProduct, and the product's presence switches the screen into edit
 * mode. The product category comes from ProductPickerHelper, regions come from RegionsHelper, and
 * target users come from an event-bus round trip with TargetTrackedUsersFragment. Each choice
 * lands in the mCurrent* fields, which populateForm and populateRegion render and checkAndPost
 * validates and sends. Both submit and delete go through one lazily created
 * TrackedProductActionUseCase, broadcast an update event on success and close the screen, while
 * onDestroyView releases every helper, subscription and use case.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.company.CheckableCompanyUserCollectionsModel;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyUserCollectionsModel;
import com.gallanex.app.store.domain.model.company.SimpleEmployeeModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.bz.TrackedProductActionUseCase;
import com.gallanex.app.store.domain.usecase.product.UserCategoriesUseCaseHandler;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.RegionsHelper;
import com.gallanex.app.store.presenter.impl.bz.TargetTrackedUsersFragment;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.helper.ProductPickerHelper;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the single click listener for the category, users and regions text views and the submit
 * button, dispatching on view id in onClick.
 */
public class TrackedProductEditionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument keys are prefixed with the simple class name, so they stay distinct from other keys
     * put into the same Bundle.
     */
    private static final String ARG_PREFIX = TrackedProductEditionFragment.class.getSimpleName();
    private static final String ARG_PRODUCT = ARG_PREFIX + ".query";
    private static final String ARG_EMP = ARG_PREFIX + ".emp";
    /**
     * Pass a null product to open the screen in create mode; a null employee makes onReadArgs
     * finish the fragment right away.
     */
    public static void writeArgs(Bundle args, EmployeeModel target, TrackedProduct product){
        args.putSerializable(ARG_PRODUCT, product);
        args.putSerializable(ARG_EMP, target);
    }

    /**
     * Its id is the accountId for post and delete requests and the uid for the category list; when
     * the fragment is not finished it is always non-null after onReadArgs.
     */
    private EmployeeModel mEmployee;
    /**
     * True selects region mode, which shows the region row and requires regions on submit; false
     * selects user mode, which shows the users row and requires users.
     */
    private boolean mTrackedRegion = true;

    /**
     * Null in create mode; isForEditTrackedProduct, the menu, the category click and
     * removeTrackedProduct all branch on it.
     */
    private TrackedProduct mTrackedProductForEdit;
    private RegionsHelper mRegionsHelper;
    /**
     * data1 holds the integer keys handed back to the region picker as its previous selection, and
     * data2 holds the region models shown and submitted.
     */
    private Tuple2<List<Integer>, List<RegionTreeModel>> mPickedRegionModel;
    private TrackedProductActionUseCase mTrackedProductActionUseCase;
    private ProductPickerHelper mProductPickerHelper;
    private Subscription mPickSubscription;
    /**
     * Users in checkable form, sent to the user picker so it opens with the current selection
     * ticked.
     */
    private List<CheckableCompanyUserCollectionsModel> mSelectedTrackedUsers;
    /**
     * Full user list from the last picker result, sent back on the next open alongside the
     * selection.
     */
    private List<SimpleCompanyUserCollectionsModel> mAllTargetTrackedUsers;

    /**
     * Current form values; checkAndPost validates and submits these, and populateForm displays
     * them.
     */
    private CommodityCategoryModel.CommodityDetailedProductModel mCurrentProductCategory;
    private List<SimpleCompanyUserCollectionsModel> mCurrentUsers;
    private List<RegionTreeModel> mCurrentRegions;
    @Override
    protected void onReadArgs(Bundle data) {
        super.onReadArgs(data);
        // With no arguments both fields stay null, so the employee check below finishes the
        // fragment.
        if (data != null) {
            mTrackedProductForEdit = (TrackedProduct) data.getSerializable(ARG_PRODUCT);
            mEmployee = (EmployeeModel) data.getSerializable(ARG_EMP);
        }
        if(mEmployee == null){
            finishFragment();
        }else if(isForEditTrackedProduct()){
            // Edit mode seeds the form from the stored product, so populateForm shows the existing
            // values when the view is created.
            mCurrentProductCategory = mTrackedProductForEdit.getProduct();
            mCurrentUsers = mTrackedProductForEdit.getTargetUsers();
            mCurrentRegions = mTrackedProductForEdit.getTargetRegions();

            // In user mode the stored users are converted to checkable form, so the user picker
            // opens with them already selected.
            if(!mTrackedRegion){
                makeSelectedTrackedUsers();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only edit mode gets the always-visible delete action.
        if(isForEditTrackedProduct()){
            setCenterTitle("编辑业务跟进");
            menu.add("删除").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The confirm dialog emits a Boolean, and only true starts the deletion.
                    StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "确定删除业务跟进吗？", true)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean ok) {
                                    if(ok){
                                        removeTrackedProduct();
                                    }
                                }
                            });
                    // Returning true marks the menu click as handled.
                    return true;
                }
            });
        }else{
            setCenterTitle("新增业务跟进");
        }
    }

    private boolean isForEditTrackedProduct(){
        return mTrackedProductForEdit != null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_tracked_product_edition,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupView sets row visibility and click listeners first, then populateForm fills the
        // texts from values seeded in onReadArgs.
        setupView();
        populateForm();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onViewCreated; it needs both getView() and getActivity() for
        // the picker.
        loadOrSetAllProducts();
    }

    private void loadOrSetAllProducts() {
        TextView tvProductCategory = (TextView) getView().findViewById(R.id.tv_tracked_product_category);
        // The anonymous subclass supplies the request values used for loading categories.
        mProductPickerHelper = new ProductPickerHelper(getActivity(),tvProductCategory, 2){
            @Override
            @NonNull
            protected Helper.DefaultRequestValues createRequestValues() {
                // Uses the target employee's id, or the logged-in profile's id when no employee is
                // set.
                String uid = mEmployee != null ? mEmployee.getId() : UserManager.getInstance().getProfileSafely().getId();
                UserCategoriesUseCaseHandler.UseCaseImpl.RequestValues rv = new UserCategoriesUseCaseHandler.UseCaseImpl.RequestValues(uid);
                rv.setType(2);
                return rv;
            }
        };
        mProductPickerHelper.setOnProductCategoryChangeListener(new ProductPickerHelper.onProductCategoryChangeListener() {
            @Override
            public void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel old, CommodityCategoryModel.CommodityDetailedProductModel newItem) {
                // Only the stored selection changes here; checkAndPost reads
                // mCurrentProductCategory when the form is submitted.
                mCurrentProductCategory = newItem;
            }

            @Override
            public void onShowPickerView(List<CommodityCategoryModel> productCategories) {

            }

            @Override
            public void onShowEmptyError(List<CommodityCategoryModel> productCategories) {
                StyleHelper.showNormalToast(getContext(), "暂无数据");
            }
        });
        // Preloads the categories; a later click on the category field calls
        // loadProductsAndShowView with the current choice.
        mProductPickerHelper.loadProducts();
    }

    @Override
    public void onDestroyView() {
        // Each resource is released and nulled, so the lazy creators (loadOrSetAllProducts,
        // showRegionPicker, registerUserPickEvent, checkAndPost, removeTrackedProduct) build fresh
        // ones for a recreated view.
        if(mProductPickerHelper != null){
            mProductPickerHelper.cancel();
            mProductPickerHelper = null;
        }
        if(mPickSubscription != null){
            // Clearing the subscription lets registerUserPickEvent subscribe again next time, and
            // stops results from reaching this destroyed view.
            mPickSubscription.unsubscribe();
            mPickSubscription = null;
        }
        if(mTrackedProductActionUseCase != null){
            mTrackedProductActionUseCase.unbind(true);
            mTrackedProductActionUseCase = null;
        }
        if(mRegionsHelper != null){
            // The listener is detached before cancel, so a late pick cannot call populateRegion,
            // which reads getView(), after the view is gone.
            mRegionsHelper.setOnRegionPickListener((RegionsHelper.OnRegionPickListenerV2)null);
            mRegionsHelper.cancel();
            mRegionsHelper = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_tracked_product_category:
                // The category is fixed in edit mode, so the click is ignored there.
                if(!isForEditTrackedProduct()){
                    mProductPickerHelper.loadProductsAndShowView(mCurrentProductCategory);
                }
                break;
            case R.id.tv_tracked_regions:
                showRegionPicker();
                break;
            case R.id.tv_tracked_users:
                // The subscription is made before navigating, so the picker's result event has a
                // receiver when it arrives.
                registerUserPickEvent();
                Navigator.getInstance().navigateTargetTrackedUsersScreen(getActivity());
                break;
            case R.id.btn_submit:
                checkAndPost();
                break;
        }
    }

    /**
     * Shows the current regions as a comma-separated string of their names; when mCurrentRegions
     * is null the text is cleared.
     */
    private void populateRegion(){
        TextView tvRegions = (TextView) getView().findViewById(R.id.tv_tracked_regions);
        List<RegionTreeModel> currentRegions = mCurrentRegions;
        if(currentRegions != null){
            String catString = StringUtils.appendString(",", currentRegions, new StringUtils.EntryExtractor<RegionTreeModel>() {
                @Override
                public Object extract(RegionTreeModel entry) {
                    return entry.getName();
                }
            });
            tvRegions.setText(catString);
        }else{
            tvRegions.setText(null);
        }
    }

    private void showRegionPicker() {
        // The helper and its listener are created once per view and reused on later opens.
        if(mRegionsHelper == null){
            mRegionsHelper = new RegionsHelper();
            mRegionsHelper.setOnRegionPickListener(new RegionsHelper.OnRegionPickListenerV2(){
                @Override
                public void onRegionPicked(Tuple2<List<Integer>, List<RegionTreeModel>> picked) {
                    // Keeps the whole tuple for preselection on the next open and the models as
                    // the current regions, then refreshes the row.
                    mPickedRegionModel = picked;
                    mCurrentRegions = mPickedRegionModel.getData2();
                    populateRegion();
                }
            });
        }
        // Null on the first open, so the picker starts without preselected keys; later opens pass
        // the keys from the last pick.
        List<Integer> oldPicked = mPickedRegionModel != null ? mPickedRegionModel.getData1() : null;
        mRegionsHelper.loadAndShowAddressTree1RegionPicker(ActivityUtils.scanForActivity(getContext()),true,oldPicked,mCurrentRegions,false);
    }

    private void removeTrackedProduct(){
        // Deletion needs the stored product, so nothing happens in create mode.
        if(isForEditTrackedProduct()){
            if(mTrackedProductActionUseCase == null){
                // The use case is created lazily and shared with checkAndPost, using the
                // application's executors and the logic repository.
                mTrackedProductActionUseCase = new TrackedProductActionUseCase(
                        ApplicationModule.provideThreadExecutor(),ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
            }
            CommodityCategoryModel.CommodityDetailedProductModel productModel = mTrackedProductForEdit.getProduct();
            // Resets the current users to the stored ones; the deletion request itself carries
            // only the account id and the product id.
            mCurrentUsers = mTrackedProductForEdit.getTargetUsers();

            String accountId = mEmployee.getId();
            String pid = productModel.getId();
            TrackedProductActionUseCase.DeletionRequestValues requestValues = new TrackedProductActionUseCase.DeletionRequestValues(accountId, pid);

            TrackedProductActionUseCase useCase = mTrackedProductActionUseCase;
            // Post and delete share this instance, so any earlier request is cancelled before this
            // one runs.
            useCase.cancelPrevious();
            StyleHelper.showProgress(getContext(), false);
            useCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<TrackedProductActionUseCase.BaseRequestValues, Helper.DefaultResponseValue>() {
                @Override
                public void onLoadSucceed(TrackedProductActionUseCase.BaseRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, Helper.DefaultResponseValue data) {
                    // The update event is posted even if the fragment is gone; only the progress,
                    // toast and finish steps need it to still be attached.
                    notifyTrackedUpdated();
                    if (isFragmentAlive()) {
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getActivity(), String.format("执行成功"));
                        finishFragment();
                    }
                }
                @Override
                public void onLoadFailed(TrackedProductActionUseCase.BaseRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException cause) {
                    if (isFragmentAlive()) {
                        StyleHelper.hideProgress(getContext());
                        // On failure the screen stays open and the toast shows the cause's display
                        // message, so the user can retry.
                        StyleHelper.showToast(getActivity(), String.format("执行失败：%s", cause.getDisplayMessage()));
                    }
                }
            });
        }
    }

    private void checkAndPost() {
        CommodityCategoryModel.CommodityDetailedProductModel productModel = mCurrentProductCategory;
        // Checks run in order: the product first, then users or regions depending on the mode. The
        // first missing value shows a toast and returns without sending anything.
        if(productModel == null){
            StyleHelper.showNormalToast(getContext(), "请选择商品品种");
        }else{
            if(!mTrackedRegion){
                if(mCurrentUsers == null || mCurrentUsers.size() == 0){
                    StyleHelper.showNormalToast(getContext(), "请选择跟进对象");
                    return;
                }
            }else{
                if(mCurrentRegions == null || mCurrentRegions.size() == 0){
                    StyleHelper.showNormalToast(getContext(), "请选择跟进地区");
                    return;
                }
            }

            // Same lazy creation as in removeTrackedProduct; whichever runs first builds the
            // shared instance.
            if(mTrackedProductActionUseCase == null){
                mTrackedProductActionUseCase = new TrackedProductActionUseCase(
                        ApplicationModule.provideThreadExecutor(),ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
            }
            String accountId = mEmployee.getId();
            String pid = productModel.getId();
            // Each user group becomes an Entry holding the company id and its employee id list;
            // with no users selected (as in region mode) the list is null.
            List<TrackedProductActionUseCase.PostRequestValues.Entry> companyUseres = mCurrentUsers == null? null : StringUtils.converterList(mCurrentUsers, new StringUtils.EntryConverter<SimpleCompanyUserCollectionsModel, TrackedProductActionUseCase.PostRequestValues.Entry>() {
                @Override
                public TrackedProductActionUseCase.PostRequestValues.Entry convert(SimpleCompanyUserCollectionsModel e) {
                    TrackedProductActionUseCase.PostRequestValues.Entry entry = new TrackedProductActionUseCase.PostRequestValues.Entry();
                    entry.id = e.getCompanyModel().getId();
                    entry.children = e.getEmployeeIdList();
                    return entry;
                }
            });

            // Regions are sent by their keys rather than names; the list is null when no regions
            // are set.
            List<String> regions = mCurrentRegions == null?null:StringUtils.converterList(mCurrentRegions, new StringUtils.EntryConverter<RegionTreeModel, String>() {
                @Override
                public String convert(RegionTreeModel e) {
                    return e.getKey();
                }
            });

            // 2 updates the existing tracked product, 1 adds a new one
            int action = isForEditTrackedProduct() ? 2 : 1;
            TrackedProductActionUseCase.PostRequestValues requestValues = new TrackedProductActionUseCase.PostRequestValues(action,accountId,pid,companyUseres);
            // Regions are set separately from the constructor, so a post carries both users and
            // regions whichever mode is active.
            requestValues.setRegions(regions);

            TrackedProductActionUseCase useCase = mTrackedProductActionUseCase;
            // Cancels any request still pending on the shared use case, such as a double-tapped
            // submit, before starting this one.
            useCase.cancelPrevious();
            StyleHelper.showProgress(getContext(), false);
            useCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<TrackedProductActionUseCase.BaseRequestValues, Helper.DefaultResponseValue>() {
                @Override
                public void onLoadSucceed(TrackedProductActionUseCase.BaseRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, Helper.DefaultResponseValue data) {
                    // Posted before the alive check, so listeners hear about the change even if
                    // this screen was detached meanwhile.
                    notifyTrackedUpdated();
                    if (isFragmentAlive()) {
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getActivity(), String.format("执行成功"));
                        finishFragment();
                    }
                }
                @Override
                public void onLoadFailed(TrackedProductActionUseCase.BaseRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException cause) {
                    if (isFragmentAlive()) {
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getActivity(), String.format("执行失败：%s", cause.getDisplayMessage()));
                    }
                }
            });
        }

    }

    private void notifyTrackedUpdated() {
        EventHolder.TrackedProductUpdateEvent event = new EventHolder.TrackedProductUpdateEvent();
        // Broadcasts on the shared event bus after both a successful post and a successful delete.
        EventBusFactory.getEventBus().post(event);
    }

    private void makeSelectedTrackedRegions() {
    }

    private void makeSelectedTrackedUsers() {
        // Copies each group's company and employee list into a checkable model; a null
        // mCurrentUsers leaves mSelectedTrackedUsers unchanged.
        List<SimpleCompanyUserCollectionsModel>  currentUsers = mCurrentUsers;
        if(currentUsers != null){
            List<CheckableCompanyUserCollectionsModel> selected = new ArrayList<>();
            for (SimpleCompanyUserCollectionsModel e : currentUsers) {
                CheckableCompanyUserCollectionsModel user = new CheckableCompanyUserCollectionsModel();
                user.setCompanyModel(e.getCompanyModel());
                user.setEmployeeModelList(e.getEmployList());
                selected.add(user);
            }
            mSelectedTrackedUsers = selected;
        }
    }

    private void registerUserPickEvent() {
        // Subscribes only once per view, while every call re-sends the current selection below.
        if(mPickSubscription == null){
            mPickSubscription = EventBusFactory.getEventBus().toObservable(TargetTrackedUsersFragment.TrackedUsersResultEvent.class)
                    .subscribe(new Action1<TargetTrackedUsersFragment.TrackedUsersResultEvent>() {
                        @Override
                        public void call(TargetTrackedUsersFragment.TrackedUsersResultEvent trackedUsersEvent) {
                            // Caches both lists from the picker, so the next open can reuse the
                            // full list and the ticked items.
                            mAllTargetTrackedUsers = trackedUsersEvent.totalItems;
                            mSelectedTrackedUsers = trackedUsersEvent.selectedItems;
                            if(mSelectedTrackedUsers != null){
                                // Converts back to simple models, keeping only the checked
                                // children of each company group, which later become the submitted
                                // Entries.
                                List<SimpleCompanyUserCollectionsModel> transformedList = new ArrayList<>(mSelectedTrackedUsers.size());
                                for (CheckableCompanyUserCollectionsModel e : mSelectedTrackedUsers) {
                                    SimpleCompanyUserCollectionsModel transformed = new SimpleCompanyUserCollectionsModel();
                                    transformed.setCompanyModel(e.getGroupItemKey());
                                    transformed.setEmployList(e.getCheckedChildren());
                                    transformedList.add(transformed);
                                }
                                mCurrentUsers = transformedList;
                            }else{
                                // A null selection clears the current users, so checkAndPost will
                                // ask for users again in user mode.
                                mCurrentUsers = null;
                            }
                            // Results can arrive after detach, so the form is redrawn only while
                            // attached.
                            if(isFragmentAlive())populateForm();
                        }
                    });
        }

        TargetTrackedUsersFragment.TrackedUsersEvent event = new TargetTrackedUsersFragment.TrackedUsersEvent();
        event.selectedItems = mSelectedTrackedUsers;
        event.totalItems = mAllTargetTrackedUsers;
        // Posted as sticky so that TargetTrackedUsersFragment, opened right after, still receives
        // it once it subscribes.
        EventBusFactory.getEventBus().postSticky(event);
    }

    private void setupView() {
        View rootView = getView();
        View userPicker = rootView.findViewById(R.id.layout_tracked_users);
        View regionPicker = rootView.findViewById(R.id.layout_tracked_regions);
        // Exactly one of the two picker rows is visible, matching what checkAndPost requires.
        if(mTrackedRegion){
            regionPicker.setVisibility(View.VISIBLE);
            userPicker.setVisibility(View.GONE);
        }else{
            regionPicker.setVisibility(View.GONE);
            userPicker.setVisibility(View.VISIBLE);
        }

        TextView tvProductCategory = (TextView) rootView.findViewById(R.id.tv_tracked_product_category);
        TextView tvUsers = (TextView) rootView.findViewById(R.id.tv_tracked_users);
        TextView tvRegions = (TextView) rootView.findViewById(R.id.tv_tracked_regions);
        View viewSubmit = rootView.findViewById(R.id.btn_submit);

        tvProductCategory.setOnClickListener(this);
        tvUsers.setOnClickListener(this);
        viewSubmit.setOnClickListener(this);
        tvRegions.setOnClickListener(this);
    }

    private void populateForm() {
        View rootView = getView();
        TextView tvProductCategory = (TextView) rootView.findViewById(R.id.tv_tracked_product_category);
        TextView tvUsers = (TextView) rootView.findViewById(R.id.tv_tracked_users);
        // A null category leaves the current text as it is rather than clearing it.
        if(mCurrentProductCategory != null){
            tvProductCategory.setText(mCurrentProductCategory.getValue());
        }
        // One builder is shared by all entries and emptied before each one, so each group's text
        // starts fresh.
        final StringBuilder sb = new StringBuilder();
        if(mCurrentUsers != null){
            String productString = StringUtils.appendString(",", mCurrentUsers, new StringUtils.EntryExtractor<SimpleCompanyUserCollectionsModel>() {
                @Override
                public Object extract(SimpleCompanyUserCollectionsModel entry) {
                    List<SimpleEmployeeModel> employeeModels = entry.getChildren();
                    sb.delete(0,sb.length());
                    int size = employeeModels.size();

                    // Each group is written as company value, a dash, then employee values joined
                    // by commas; a company X with employees a and b gives "X-a,b".
                    sb.append(entry.getCompanyModel().getValue()).append("-");
                    for (int i = 0; i < size; i++) {
                        SimpleEmployeeModel e = employeeModels.get(i);
                        if(i > 0){
                            sb.append(",");
                        }
                        sb.append(e.getValue());
                    }
                    return sb.toString();
                }
            });
            tvUsers.setText(productString);
        }else{
            tvUsers.setText(null);

        }
        // Regions are refreshed on every form redraw, including after a user-picker result.
        populateRegion();
    }

    /******************************************* Util Method ********************************/
    private boolean isFragmentAlive() {
        // Gates UI work in async callbacks that may run after the fragment has left its activity.
        return isAdded() && !isDetached();
    }
}
