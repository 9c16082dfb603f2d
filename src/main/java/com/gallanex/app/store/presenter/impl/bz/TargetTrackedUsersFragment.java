/*
 * Lets the user pick tracked users from a list that arrives on the app event bus, then sends back
 * the full list and the checked entries. onCreate subscribes to the sticky TrackedUsersEvent.
 * onReceivePickEvent wraps the event's total list in a ResponseValue stored as mData, and keeps
 * the preselected entries in mSelectedList. onActivityCreated pushes that selection into the view
 * delegate, and onDestroyView reads it back, so the checks survive a view rebuild. Once mData is
 * set, the options menu offers a confirm action, which posts a TrackedUsersResultEvent and closes
 * the fragment; onDestroy drops the sticky event and the subscription.
 */
package com.gallanex.app.store.presenter.impl.bz;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.model.company.CheckableCompanyUserCollectionsModel;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyUserCollectionsModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.bz.TargetTrackedUsersUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class TargetTrackedUsersFragment
        extends CommonPagedListFragmentPresenter<
        TargetTrackedUsersDelegate,
        TargetTrackedUsersDelegate.ViewCallback,
        TargetTrackedUsersUseCaseHandlerWrapper.RequestValues,
        SimpleCompanyUserCollectionsModel,
        TargetTrackedUsersUseCaseHandlerWrapper.ResponseValue, List<SimpleCompanyUserCollectionsModel>> {
    /**
     * The simple class name prefixes both argument keys, so they stay distinct from keys that
     * other screens put in the same bundle.
     */
    private static final String ARG_PREFIX = TargetTrackedUsersFragment.class.getSimpleName();
    private static final String ARG_PRODUCT = ARG_PREFIX + ".product";
    private static final String ARG_EMP = ARG_PREFIX + ".emp";
    private TargetTrackedUsersDelegate.ViewCallback mViewCallback;
    private Subscription mSubscription;
    private boolean mToRefresh;
    private TrackedUsersEvent mTrackedUsersEvent;
    private TrackedProduct mTrackedProduct;
    private EmployeeModel mEmployee;

    /**
     * Holds the checked entries while no view exists. It is filled by an incoming event or by
     * onDestroyView, and applied in onActivityCreated.
     */
    private List<CheckableCompanyUserCollectionsModel> mSelectedList;

    /**
     * Stores both models as Serializable under the prefixed keys; onReadArgs reads them back with
     * the same keys.
     */
    public static void writeArgs(Bundle bundle, EmployeeModel employeeModel, TrackedProduct trackedProduct) {
        bundle.putSerializable(ARG_PRODUCT, trackedProduct);
        bundle.putSerializable(ARG_EMP, employeeModel);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // A null bundle leaves mTrackedProduct and mEmployee null.
        if (bundle != null) {
            mTrackedProduct = (TrackedProduct) bundle.getSerializable(ARG_PRODUCT);
            mEmployee = (EmployeeModel) bundle.getSerializable(ARG_EMP);
        }
    }

    @Override
    protected boolean requireUserAuthenticated() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription stays open from onCreate until onDestroy. Every TrackedUsersEvent it
        // delivers replaces the list data and the selection through onReceivePickEvent.
        mSubscription = EventBusFactory.getEventBus()
                .toObservableSticky(TrackedUsersEvent.class)
                .subscribe(new Action1<TrackedUsersEvent>() {
                    @Override
                    public void call(TrackedUsersEvent trackedUsersEvent) {
                        onReceivePickEvent(trackedUsersEvent);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the sticky TrackedUsersEvent first. The handle is then unsubscribed and nulled,
        // so a repeated onDestroy skips it.
        EventBusFactory.getEventBus().removeStickyEvent(TrackedUsersEvent.class);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("业务跟进");

        // Clearing first keeps the confirm item from being added twice on rebuilds. The item
        // appears only once mData exists, so there is never a confirm with nothing to return.
        menu.clear();
        if (mData != null) {
            menu.add("确定")
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            checkAndDeliveryResult();
                            return true;
                        }
                    });
        }
    }

    @Override
    protected void onDataRequestSucceed(TargetTrackedUsersUseCaseHandlerWrapper.RequestValues requestValues, Object o, TargetTrackedUsersUseCaseHandlerWrapper.ResponseValue data, List<SimpleCompanyUserCollectionsModel> transformedData) {
        super.onDataRequestSucceed(requestValues, o, data, transformedData);
        // Rebuilds the options menu after a successful load so onCreateOptionsMenu checks mData
        // again and can add the confirm item. This is skipped while no view delegate exists.
        if (getViewDelegate() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * A null totalItems keeps the existing mData. selectedItems is copied even when null, so an
     * event without a selection clears mSelectedList. The view is not touched here; the selection
     * reaches it in onActivityCreated.
     */
    private void onReceivePickEvent(TrackedUsersEvent event) {
        this.mTrackedUsersEvent = event;

        List<SimpleCompanyUserCollectionsModel> list = event.totalItems;
        List<CheckableCompanyUserCollectionsModel> collectionsModelList = event.selectedItems;
        if (list != null) {
            this.mData = new TargetTrackedUsersUseCaseHandlerWrapper.ResponseValue(list);
        }
        this.mSelectedList = collectionsModelList;

    }

    /**
     * If the delegate returns a null checked list, nothing is posted and the screen stays open.
     * The menu item that calls this exists only when mData is non-null, so transformUIData
     * receives data here.
     */
    private void checkAndDeliveryResult() {
        List<CheckableCompanyUserCollectionsModel> list = getViewDelegate().getCheckedData();
        if (list != null) {
            TrackedUsersResultEvent resultEvent = new TrackedUsersResultEvent();
            List<SimpleCompanyUserCollectionsModel> totalItems = transformUIData(this.mData);
            resultEvent.totalItems = totalItems;

            resultEvent.selectedItems = list;
            // Posts the result before finishFragment, so subscribers get it while this screen
            // closes.
            EventBusFactory.getEventBus().post(resultEvent);
            finishFragment();
        }
    }

    @Override
    protected void onCreateAndBindUseCaseHandlerWrapper() {
        super.onCreateAndBindUseCaseHandlerWrapper();
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        super.onNullAndUnBindUseCaseHandlerWrapper();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Re-applies the selection kept from the event or from the previous view.
        if (mSelectedList != null) {
            getViewDelegate().setCheckedData(mSelectedList);
        }
    }

    @Override
    public void onDestroyView() {
        // Read before super.onDestroyView, while the delegate still holds the list view.
        this.mSelectedList = getViewDelegate().getCheckedData();
        super.onDestroyView();
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Resets the flag after one reload, so each set of the flag causes a single refresh.
        if (this.mToRefresh) {
            getRequestIdAndRefreshData();

            this.mToRefresh = false;
        }
    }

    @Override
    protected void onListItemClick(int position, SimpleCompanyUserCollectionsModel data) {
        super.onListItemClick(position, data);
    }

    class ViewCallbackImpl
            extends CommonListDelegateCallbackImpl
            implements TargetTrackedUsersDelegate.ViewCallback {
    }

    class DataCallbackImpl
            extends CommonPagedLisDataCallbackImpl {

        @Override
        protected void onLoadSucceed(TargetTrackedUsersUseCaseHandlerWrapper.RequestValues requestValues, Object o, TargetTrackedUsersUseCaseHandlerWrapper.ResponseValue data) {
            super.onLoadSucceed(requestValues, o, data);
        }
    }

    /**
     * The request carries no fields, so the product and employee read from the arguments are not
     * sent with it.
     */
    @Override
    protected TargetTrackedUsersUseCaseHandlerWrapper.RequestValues getRequestId() {
        TargetTrackedUsersUseCaseHandlerWrapper.RequestValues requestValues
                = new TargetTrackedUsersUseCaseHandlerWrapper.RequestValues();
        return requestValues;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<TargetTrackedUsersUseCaseHandlerWrapper.RequestValues, TargetTrackedUsersUseCaseHandlerWrapper.ResponseValue> createPagedListDataUseCaseHandler() {
        // Built with the worker executor, the post-execution thread and the LOGIC repository. The
        // cast throws ClassCastException if that repository is not a BusinessRepo.
        return new TargetTrackedUsersUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected UseCaseHandlerWrapper<TargetTrackedUsersUseCaseHandlerWrapper.RequestValues, TargetTrackedUsersUseCaseHandlerWrapper.ResponseValue> createListDataUseCaseHandler() {
        // Returns null: no plain list handler exists, and this screen loads through the paged
        // handler.
        return null;
    }

    /**
     * Keeps the first response and discards later ones. Together with checkIfGotAllData returning
     * true, the list is one page.
     */
    @Override
    protected TargetTrackedUsersUseCaseHandlerWrapper.ResponseValue addMoreData(TargetTrackedUsersUseCaseHandlerWrapper.ResponseValue initialData, TargetTrackedUsersUseCaseHandlerWrapper.ResponseValue data) {
        return initialData;
    }

    @Override
    protected boolean isFakedPaged() {
        return true;
    }

    @Override
    protected boolean checkIfGotAllData(TargetTrackedUsersUseCaseHandlerWrapper.ResponseValue data) {
        return true;
    }

    @Override
    protected List<SimpleCompanyUserCollectionsModel> transformUIData(TargetTrackedUsersUseCaseHandlerWrapper.ResponseValue data) {
        // Unwraps the list; a null ResponseValue here would throw NullPointerException.
        return data.getList();
    }

    @Override
    public TargetTrackedUsersDelegate.ViewCallback getViewCallback() {
        // Created on first use and reused after that, so every caller gets the same callback.
        if (this.mViewCallback == null) {
            this.mViewCallback = new ViewCallbackImpl();
        }
        return this.mViewCallback;
    }

    @Override
    protected Class<? extends TargetTrackedUsersDelegate> getViewDelegateClass() {
        return TargetTrackedUsersDelegate.class;
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<TargetTrackedUsersUseCaseHandlerWrapper.RequestValues, TargetTrackedUsersUseCaseHandlerWrapper.ResponseValue> createDataCallback() {
        return new DataCallbackImpl();
    }

    @Override
    protected void clearData() {
        super.clearData();
    }

    /**
     * Carries the full user list and the checked subset in public fields, which are passed by
     * reference with no copy.
     */
    public static class TrackedUsersEvent implements EventHolder.BusEvent {
        public List<SimpleCompanyUserCollectionsModel> totalItems;
        public List<CheckableCompanyUserCollectionsModel> selectedItems;
    }

    /**
     * Same fields as TrackedUsersEvent under its own type; checkAndDeliveryResult posts it as the
     * result.
     */
    public static class TrackedUsersResultEvent extends TrackedUsersEvent {

    }
}
