/*
 * Loads the employees of the signed-in user's company through EmployeeListUseCaseHandlerWrapper,
 * restricted to admin users. Fetched pages are merged into one response, and that response is
 * turned into the list that EmployeeListDelegate shows. Clicking an item subscribes, at most once,
 * to employee update events and then opens the detail screen. When an event arrives, the matching
 * row is updated or removed and the data is reloaded; if there is no view delegate at that moment,
 * the reload is deferred to the next real resume. The subscription is released when the use case
 * handler is unbound, so a later click registers a new one.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.company.EmployeeListUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;

import java.util.List;
import java.util.ListIterator;

import rx.Subscriber;
import rx.Subscription;

public class EmployeeListFragment extends CommonPagedListFragmentPresenter<EmployeeListDelegate,
        EmployeeListDelegate.ViewCallback,
        EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        EmployeeModel,
        EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
        List<EmployeeModel>> {

    /**
     * Created once per fragment and returned by getViewCallback; the delegate reads it in
     * presentView.
     */
    private EmployeeListDelegate.ViewCallback mViewCallback = new ViewCallbackImpl();
    private Subscription mEventSubscription;
    /**
     * Set by an update event that arrives while no view delegate exists, and cleared by
     * onRealResume once the deferred reload has been started.
     */
    private boolean mToRefresh;

    @Override
    protected boolean requireUserAsAdmin() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("员工管理");
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // The flag is cleared after the reload call, so one pending event causes one refresh no
        // matter how many events arrived while the view was absent.
        if (mToRefresh) {
            getRequestIdAndRefreshData();
            mToRefresh = false;
        }
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        super.onNullAndUnBindUseCaseHandlerWrapper();
        // Nulling the field after unsubscribing lets registerEmployeeUpdateEvent subscribe again
        // on the next item click instead of seeing a stale subscription.
        if (mEventSubscription != null) {
            mEventSubscription.unsubscribe();
            mEventSubscription = null;
        }
    }

    @Override
    protected PagedUseCaseHandlerWrapper<EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
            EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createPagedListDataUseCaseHandler() {
        return new EmployeeListUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected UseCaseHandlerWrapper<EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
            EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createListDataUseCaseHandler() {
        return null;
    }

    @Override
    protected EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues getRequestId() {
        // The request is always scoped to the current profile's company id, so each refresh
        // re-reads the profile rather than reusing an earlier id.
        String myCompany = UserManager.getInstance().getProfileSafely().getCompany().getId();
        EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        requestValues.setMyCompany(myCompany);
        return requestValues;
    }

    @Override
    protected EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue addMoreData(
            EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue preData,
            EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue newData) {
        // Appends the new page's employees to the earlier response's list in place and returns
        // that earlier response; for example, 10 earlier items plus 5 new ones give one response
        // holding 15. If the earlier response or its list is null, preData is returned as it is
        // and the new page is not merged.
        if (preData != null && preData.getEmployeeModels() != null) {
            if (newData.getEmployeeModels() != null) {
                preData.getEmployeeModels().addAll(newData.getEmployeeModels());
            }
        }
        return preData;
    }

    @Override
    protected boolean checkIfGotAllData(EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
        // Reports every response as complete.
        return true;
    }

    @Override
    protected List<EmployeeModel> transformUIData(EmployeeListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue source) {
        boolean showMyself = true;
        List<EmployeeModel> employeeModels = source.getEmployeeModels();
        if (!showMyself) {
            UserProfile userProfile = UserManager.getInstance().getProfileSafely();
            for (ListIterator<EmployeeModel> iterator = employeeModels.listIterator(); iterator.hasNext(); ) {
                EmployeeModel employeeModel = iterator.next();
                if (employeeModel.getId().equals(userProfile.getId())) {
                    iterator.remove();
                }
            }
        }
        return employeeModels;
    }

    @Override
    protected Class<? extends EmployeeListDelegate> getViewDelegateClass() {
        return EmployeeListDelegate.class;
    }

    @Override
    public EmployeeListDelegate.ViewCallback getViewCallback() {
        return this.mViewCallback;
    }

    @Override
    protected void onListItemClick(int position, EmployeeModel item) {
        super.onListItemClick(position, item);
        // The event subscription is set up before navigating, so updates made on the detail screen
        // are already observed when that screen reports them.
        if (checkActionPrivilege(item)) {
            registerEmployeeUpdateEvent();
            Navigator.getInstance().navigateEmployeeDetailScreen(getContext(), item);
        }
    }

    private boolean checkActionPrivilege(EmployeeModel item) {
        return true;
    }

    private void registerEmployeeUpdateEvent() {
        // The null check keeps a single live subscription however many items are clicked; it is
        // reset only in onNullAndUnBindUseCaseHandler.
        if (mEventSubscription == null) {
            mEventSubscription = EventBusFactory.getEventBus()
                    .toObservable(EventHolder.EmployeeUpdateEvent.class)
                    .subscribe(new Subscriber<EventHolder.EmployeeUpdateEvent>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(EventHolder.EmployeeUpdateEvent employeeEvent) {
                            // With a live view delegate the change is applied to the shown list
                            // right away; without one, only the flag is set and onRealResume
                            // reloads the data later.
                            if (EmployeeListFragment.this.getViewDelegate() != null) {
                                // A deletion event removes the row, and any other event type is
                                // treated as an update of the row's fields.
                                EmployeeListFragment.this.notifyEmployeeItemChanged(employeeEvent.event == EventHolder.EmployeeUpdateEvent.EVENT_DELETION, employeeEvent.model);
                            } else {
                                EmployeeListFragment.this.mToRefresh = true;
                            }
                        }
                    });
        }
    }

    private void notifyEmployeeItemChanged(boolean remove, EmployeeModel model) {
        if (!remove) {
            // For an update, only the pricing flag and the business direction are copied into the
            // item already in the list; other fields keep their old values until the reload below
            // replaces the data.
            this.getViewDelegate().updateItemAndRefreshItemView(model, new AbsCommonListWrapperDelegate.ItemUpdater<EmployeeModel>() {
                @Override
                public void updateListItem(EmployeeModel oldItem, EmployeeModel newItem) {
                    oldItem.setPricingEnable(newItem.isPricingEnable());
                    oldItem.setBusinessDirection(newItem.getBusinessDirection());
                }
            });
        } else {
            this.getViewDelegate().removeItemView(model);
        }

        // Runs for both updates and deletions, so the list is fetched again after the local change
        // has been shown.
        getRequestIdAndRefreshData();
    }


    /**
     * Adds nothing to CommonListDelegateCallbackImpl; it exists so the fragment can hand the
     * delegate a value of the delegate's own callback type.
     */
    class ViewCallbackImpl extends CommonListDelegateCallbackImpl implements EmployeeListDelegate.ViewCallback {


    }
}
