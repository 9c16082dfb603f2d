/*
 * Lists candidate customer companies, page by page, for the signed-in user's company and lets the
 * user add the selected ones as customers. The list is loaded by
 * TargetCustomerCompanyListUseCaseHandlerWrapper using the user's company id, and the checkbox
 * selection lives in TargetCustomerListDelegate. The add action sends the whole selection in one
 * CustomerAdditionUseCaseHandlerWrapper request while a progress indicator is shown. On success it
 * posts a CustomerAdditionEvent, shows a toast and then a confirmation dialog whose result
 * finishes the fragment. On failure it shows the API's display message.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.company.CustomerAdditionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.TargetCustomerCompanyListUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

import rx.functions.Action1;

public class PotentialCustomerCompanyListFragment extends AbsCompanyListFragment<ExchangeCompanyListDelegate.ViewCallback, TargetCustomerCompanyListUseCaseHandlerWrapper.RequestValues, TargetCustomerCompanyListUseCaseHandlerWrapper.ResponseValue> {
    /**
     * Created eagerly. It implements the delegate's ViewCallback, which
     * TargetCustomerListDelegate.presentView casts to.
     */
    private ExchangeCompanyListDelegate.ViewCallback mViewCallback = new ViewCallbackImpl();

    @Override
    protected boolean requireUserAuthenticated() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With ADJUST_PAN, the window shifts to keep the focused view visible when the soft
        // keyboard opens, rather than resizing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The title and the single action share the same label.
        setCenterTitle("添加客户");
        MenuItem mi = menu.add("添加客户");
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                addCustomers();
                return true;
            }
        });
    }

    @Override
    protected boolean enablePaged() {
        // Paging is on, and only the paged factory below supplies a handler; the non-paged factory
        // returns null.
        return true;
    }

    @Override
    protected PagedUseCaseHandlerWrapper<TargetCustomerCompanyListUseCaseHandlerWrapper.RequestValues, TargetCustomerCompanyListUseCaseHandlerWrapper.ResponseValue> createPagedListDataUseCaseHandler() {
        return new TargetCustomerCompanyListUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected UseCaseHandlerWrapper<TargetCustomerCompanyListUseCaseHandlerWrapper.RequestValues, TargetCustomerCompanyListUseCaseHandlerWrapper.ResponseValue> createListDataUseCaseHandler() {
        return null;
    }

    @Override
    protected TargetCustomerCompanyListUseCaseHandlerWrapper.RequestValues getRequestId() {
        TargetCustomerCompanyListUseCaseHandlerWrapper.RequestValues requestValues = new TargetCustomerCompanyListUseCaseHandlerWrapper.RequestValues();
        // Each page request is keyed by the signed-in user's company id.
        requestValues.setMyCompany(UserManager.getInstance().getProfileSafely().getCompany().getId());
        return requestValues;
    }

    @Override
    protected TargetCustomerCompanyListUseCaseHandlerWrapper.ResponseValue addMoreData(
            TargetCustomerCompanyListUseCaseHandlerWrapper.ResponseValue initialData,
            TargetCustomerCompanyListUseCaseHandlerWrapper.ResponseValue data) {
        // Merging of a new page into the loaded data is left unchanged to the base.
        return super.addMoreData(initialData, data);
    }

    @Override
    protected boolean checkIfGotAllData(TargetCustomerCompanyListUseCaseHandlerWrapper.ResponseValue data) {
        // Returns true for every response, so each loaded page is reported as the end of the data.
        return true;
    }

    @Override
    public ExchangeCompanyListDelegate.ViewCallback getViewCallback() {
        return mViewCallback;
    }

    /**
     * Empty subclass that joins the base callbacks with the delegate's ViewCallback interface.
     */
    class ViewCallbackImpl extends AbsViewCallbackImpl implements TargetCustomerListDelegate.ViewCallback{

    }

    @Override
    protected Class<? extends ExchangeCompanyListDelegate> getViewDelegateClass() {
        return TargetCustomerListDelegate.class;
    }

    @Override
    protected void onListItemClick(int position, CompanyModel item) {
        super.onListItemClick(position, item);
    }

    private void addCustomers() {
        TargetCustomerListDelegate delegate = (TargetCustomerListDelegate) getViewDelegate();
        // The delegate returns a copy. An empty selection makes the action a silent no-op.
        final List<SimpleCompanyModel> companyModels = delegate.getSelectedCompanyList();
        if(companyModels.isEmpty()) {
            return;
        }

        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        // Guests, unaudited users and users without a company close the screen and send nothing.
        if(userProfile.isTourist() || !userProfile.isUserAudited() || userProfile.getCompany() == null) {
            getActivity().finish();
            return;
        }

        CustomerAdditionUseCaseHandlerWrapper wrapper = new CustomerAdditionUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        CustomerAdditionUseCaseHandlerWrapper.RequestValues requestValues = new CustomerAdditionUseCaseHandlerWrapper.RequestValues();
        requestValues.setMyCompany(userProfile.getCompany().getId());
        // Every selected company goes into one request.
        requestValues.setTargetCompanyList(companyModels);
        // The progress indicator is hidden in either callback, but only while the view delegate
        // still exists.
        StyleHelper.showProgress(getContext(), false);
        wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<CustomerAdditionUseCaseHandlerWrapper.RequestValues, CustomerAdditionUseCaseHandlerWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(CustomerAdditionUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, CustomerAdditionUseCaseHandlerWrapper.ResponseValue data) {
                        // Posted even if the view has gone. The raw List cast lets the
                        // SimpleCompanyModel list be passed where List<CompanyModel> is declared,
                        // with no check of its elements.
                        notifyDataUpdated((List) companyModels);
                        // A null view delegate means the view was destroyed, so no UI work is
                        // done.
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getActivity());
                            StyleHelper.showToast(getActivity(), String.format("请求成功"));
                            onAddSuccess(companyModels);
                        }
                    }

                    @Override
                    public void onLoadFailed(CustomerAdditionUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            StyleHelper.hideProgress(getActivity());
                            // The failure toast embeds the exception's display message.
                            StyleHelper.showToast(getActivity(), String.format("请求失败：%s", e.getDisplayMessage()));
                        }
                    }
                });
    }

    /**
     * Whatever Boolean the dialog emits, the screen is finished; the list is passed along, but
     * doDeliverChoiceResult does not use it.
     */
    void onAddSuccess(final List<SimpleCompanyModel> freshNewList) {
        String title = "添加成功";
        String message = "恭喜，已成功添加客户，新客户的点价额度的零，记得为客户添加点价额度，不然客户无法和您进行点价交易。";
        StyleHelper.showConfirmDialog(getActivity(), title, message)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        doDeliverChoiceResult(freshNewList);
                    }
                });
    }

    /**
     * Lets any event bus subscriber learn which companies were just added.
     */
    private void notifyDataUpdated(final List<CompanyModel> freshNewList) {
        EventHolder.CustomerAdditionEvent event = new EventHolder.CustomerAdditionEvent();
        event.modelList = freshNewList;
        EventBusFactory.getEventBus().post(event);
    }

    /**
     * Ignores its argument and only finishes the fragment.
     */
    private void doDeliverChoiceResult(List<SimpleCompanyModel> freshNewList) {
        finishFragment();
    }
}
