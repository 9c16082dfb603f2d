/*
 * Loads the companies for the exchange relation passed in the arguments through a paged use case.
 * It shows them in a delegate: `CustomerListDelegate` for the customer-sell relation, otherwise
 * the base delegate. Tapping an item opens its detail screen. After an add-customer click, the
 * fragment listens for customer-addition events. It merges new companies into the loaded list and
 * redisplays them, or marks the list for reload on the next resume if no view exists yet.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.WindowManager;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.company.ExchangeCompanyListUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;

import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class ExchangeCompanyListFragment extends AbsCompanyListFragment<ExchangeCompanyListDelegate.ViewCallback,
        ExchangeCompanyListUseCaseHandlerWrapper.RequestValues, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue> {
    private static final String KEY_COMPANY_TYPE = "key_company_type";

    /**
     * Callers put the relation into the fragment arguments here, and `onReadArgs` reads it back
     * under the same key.
     */
    public static void writeArgs(Bundle bundle, CommonEnums.ExchangeRelationOrDirection relationOrDirection){
        bundle.putSerializable(KEY_COMPANY_TYPE,relationOrDirection);
    }


    protected CommonEnums.ExchangeRelationOrDirection mExchangeRelation;
    private ExchangeCompanyListDelegate.ViewCallback mViewCallback = new ViewCallbackImpl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses pan mode so the keyboard shifts the window rather than resizing it while the search
        // box is in use.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        mExchangeRelation = (CommonEnums.ExchangeRelationOrDirection) bundle.getSerializable(KEY_COMPANY_TYPE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        // The customer-sell relation gets the customer-list title, and every other relation gets
        // the supplier title.
        if (mExchangeRelation == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION){
            setCenterTitle("客户列表");
        }else {
            setCenterTitle("供应商列表");
        }
    }

    /**
     * Set by an addition event that arrives while no view delegate exists. It is consumed by the
     * next real resume.
     */
    private boolean mToRefresh;
    private Subscription mEventSubscription;
    @Override
    protected void onRealResume() {
        super.onRealResume();
        if (mToRefresh){
            // Reloads once and then clears the flag, so later resumes do not refetch.
            getRequestIdAndRefreshData();
            mToRefresh = false;
        }
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        super.onNullAndUnBindUseCaseHandlerWrapper();
        // The addition-event subscription is released together with the use case handler.
        if (mEventSubscription != null){
            mEventSubscription.unsubscribe();
            mEventSubscription = null;
        }
    }

    @Override
    protected boolean enablePaged() {
        return true;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<ExchangeCompanyListUseCaseHandlerWrapper.RequestValues, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue>
    createPagedListDataUseCaseHandler() {
        // Paged requests run on the application thread executor and deliver on the post-execution
        // thread, using the logic repository.
        return new ExchangeCompanyListUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo)ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
    }

    @Override
    protected UseCaseHandlerWrapper<ExchangeCompanyListUseCaseHandlerWrapper.RequestValues, ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue>
    createListDataUseCaseHandler() {
        // Only the paged handler is supplied, matching `enablePaged` returning true.
        return null;
    }

    @Override
    protected ExchangeCompanyListUseCaseHandlerWrapper.RequestValues getRequestId() {
        ExchangeCompanyListUseCaseHandlerWrapper.RequestValues  values = new ExchangeCompanyListUseCaseHandlerWrapper.RequestValues();
        values.setExchangeRelationOrDirection(mExchangeRelation);
        // The request carries the relation, the current user's company id and the limit flag.
        values.setMyCompany(UserManager.getInstance().getProfileSafely().getCompany().getId());
        values.setLimitOnlySome(showOnlyLimitedCompany());
        return values;
    }
    /**
     * Subclasses can override this to request an unrestricted company list.
     */
    protected boolean showOnlyLimitedCompany(){
        return true;
    }
    @Override
    protected ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue
    addMoreData(ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue initialData,ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue data) {
        return super.addMoreData(initialData,data);
    }

    @Override
    protected boolean checkIfGotAllData(ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue data){
        // Every response is reported as the complete data set.
        return true;
    }

    @Override
    public ExchangeCompanyListDelegate.ViewCallback getViewCallback() {
        return mViewCallback;
    }

    @Override
    protected Class<? extends ExchangeCompanyListDelegate> getViewDelegateClass() {
        // The customer-sell relation uses `CustomerListDelegate`, which exposes the add-customer
        // action. Other relations use the base delegate.
        return (mExchangeRelation == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION) ? CustomerListDelegate.class : super.getViewDelegateClass();
    }

    @Override
    protected void onListItemClick(final int position, final CompanyModel model) {
        super.onListItemClick(position,model);
        // The detail screen receives the same relation and the clicked company's id.
        Navigator.getInstance().navigateExchangeCompanyDetailScreen(getContext(), mExchangeRelation, model.getId());
    }

    private void registerCustomerAdditionEventListener() {
        // Registers at most once, so repeated add-customer clicks reuse one subscription until
        // `onNullAndUnBindUseCaseHandlerWrapper` clears it.
        if (mEventSubscription == null){
            mEventSubscription =
                    EventBusFactory.getEventBus().toObservable(EventHolder.CustomerAdditionEvent.class)
                            .subscribe(new Subscriber<EventHolder.CustomerAdditionEvent>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(EventHolder.CustomerAdditionEvent customerEvent) {
                                    if (getViewDelegate() != null) {
                                        // Events are merged only into data that has already
                                        // loaded; with no loaded data the event is dropped.
                                        if (mData != null){
                                            List<CompanyModel> total = mData.getCompanyList();
                                            boolean changed = false;
                                            for (CompanyModel e : customerEvent.modelList) {
                                                // Relies on `CompanyModel` equality, so companies
                                                // already in the list are not added twice.
                                                if (!total.contains(e)){
                                                    total.add(e);
                                                    changed = true;
                                                }
                                            }
                                            if (changed){
                                                // Sorting uses the `CompanyModel` natural order
                                                // before redisplay. The delegate builds one index
                                                // letter per run of equal initials, so that order
                                                // should keep equal initials adjacent.
                                                Collections.sort(total);
                                                getViewDelegate().setInitialData(total);
                                            }
                                        }
                                    } else {
                                        // no view yet: reload on next resume
                                        mToRefresh = true;
                                    }
                                }
                            })
            ;
        }
    }

    class ViewCallbackImpl extends AbsViewCallbackImpl implements CustomerListDelegate.ViewCallback{
        @Override
        public void onAddCustomerClick() {
            // The listener is registered before navigating, so additions made on the target screen
            // are caught when they are posted.
            registerCustomerAdditionEventListener();
            Navigator.getInstance().navigateTargetCustomerListScreen(getContext());
        }
    }
}
