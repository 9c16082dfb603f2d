/*
 * Presenter for the paged employee-application list of the signed-in user's company. Pages are
 * fetched by EmployeeApplyListUseCaseHandlerWrapper with a request carrying the company id,
 * appended into the first response and handed to EmployeeApplyListDelegate as a list. Agree and
 * refuse taps from the delegate go through ViewCallbackImpl to confirmAndAction. That method asks
 * for confirmation, sends an audit request, and on success updates the applicant's status in place
 * and redraws its card. The screen requires an authenticated user, since both requests read the
 * company from the user profile.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.company.EmployeeApplyModel;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.company.SimpleEmployeeModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.company.EmployApplyAuditUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeApplyListUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonPagedListFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

import rx.functions.Action1;

public class EmployeeApplyListFragment extends CommonPagedListFragmentPresenter<
        EmployeeApplyListDelegate,
        EmployeeApplyListDelegate.ViewCallback,
        EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        EmployeeApplyModel,
        EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
        List<EmployeeApplyModel>
        >{

    /**
     * Created with the fragment and returned by getViewCallback, which the delegate reads in
     * presentView.
     */
    private EmployeeApplyListDelegate.ViewCallback mViewCallback = new ViewCallbackImpl();

    @Override
    protected boolean requireUserAuthenticated() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("员工申请");
    }

    @Override
    protected PagedUseCaseHandlerWrapper<EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.RequestValues, EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createPagedListDataUseCaseHandler() {
        // Each call builds a new handler on the shared executors, with the LOGIC repository cast
        // to BusinessRepo.
        return new EmployeeApplyListUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)

        );
    }

    @Override
    protected UseCaseHandlerWrapper<EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.RequestValues, EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createListDataUseCaseHandler() {
        return null;
    }

    @Override
    protected EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.RequestValues getRequestId() {
        // The request is rebuilt on each call, so it always carries the company of the profile
        // current at that moment.
        final String myCompany = UserManager.getInstance().getProfileSafely().getCompany().getId();
        EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        requestValues.setMyCompany(myCompany);
        return requestValues;
    }

    @Override
    protected EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue addMoreData(EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue initialData, EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // Merges a newly loaded page by appending its items to the first response's list, which is
        // mutated and returned. If either list is null nothing is appended, and a null initialData
        // stays null.
        if (initialData != null){
            if (initialData.getUserApplyModels() != null && data.getUserApplyModels() != null){
                initialData.getUserApplyModels().addAll(data.getUserApplyModels());
            }
        }
        return initialData;
    }

    @Override
    protected boolean checkIfGotAllData(EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // A page shorter than the page size is taken as the last one. With a page size of 20, a
        // page of 7 items ends loading, while a page of exactly 20 asks for another, which may
        // come back empty.
        return data.getUserApplyModels().size() < getPageSize();
    }

    @Override
    protected List<EmployeeApplyModel> transformUIData(EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // The delegate receives the response's own list, not a copy, so later appends in
        // addMoreData land in this same list.
        return data.getUserApplyModels();
    }

    @Override
    protected Class<? extends EmployeeApplyListDelegate> getViewDelegateClass() {
        return EmployeeApplyListDelegate.class;
    }

    @Override
    public EmployeeApplyListDelegate.ViewCallback getViewCallback() {
        return mViewCallback;
    }

    /**
     * Both actions share confirmAndAction and differ only in the isAgreed flag.
     */
    class ViewCallbackImpl extends CommonListDelegateCallbackImpl implements EmployeeApplyListDelegate.ViewCallback{

        @Override
        public void onAgreeEmployApplyClick(EmployeeApplyModel item) {
            confirmAndAction(item,true);
        }

        @Override
        public void onRefuseEmployApplyClick(EmployeeApplyModel item) {
            confirmAndAction(item,false);
        }
    }

    private void confirmAndAction(final EmployeeApplyModel applyModel, final boolean isAgreed){
        // The dialog text names the action chosen by isAgreed; nothing is sent unless the user
        // confirms.
        StyleHelper.showConfirmDialog(getActivity(),"温馨提示", String.format("确认%s该用户申请吗?",isAgreed ? "同意" : "拒绝"))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        if (ok){
                            final EmployApplyAuditUseCaseHandlerWrapper wrapper =
                                    new EmployApplyAuditUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                                            ApplicationModule.providePostExecutionThread(),
                                            (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
                            final UserProfile userProfile = UserManager.getInstance().getProfileSafely();
                            final EmployApplyAuditUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues =
                                    new EmployApplyAuditUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
                            // The request carries the decision, the applicant's user id and the
                            // current user's company id.
                            requestValues.setAgreed(isAgreed);
                            requestValues.setTargetUser(applyModel.getApplicantUser().getId());
                            requestValues.setMyCompany(userProfile.getCompany().getId());
                            StyleHelper.showProgress(getActivity(),false);
                            wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<EmployApplyAuditUseCaseHandlerWrapper.UseCaseImpl.RequestValues, EmployApplyAuditUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                                @Override
                                public void onLoadSucceed(EmployApplyAuditUseCaseHandlerWrapper.UseCaseImpl.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, EmployApplyAuditUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                                    // The callbacks arrive after the request completes, so each
                                    // first checks that the view delegate still exists before
                                    // touching progress, toasts or the list.
                                    if (getViewDelegate() != null){
                                        StyleHelper.hideProgress(getActivity());
                                        StyleHelper.showToast(getActivity(),String.format("请求成功"));
                                        notifyEmployeeApplyItemChanged(applyModel,isAgreed);
                                    }
                                }

                                @Override
                                public void onLoadFailed(EmployApplyAuditUseCaseHandlerWrapper.UseCaseImpl.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                                    if (getViewDelegate() != null){
                                        StyleHelper.hideProgress(getActivity());
                                        // On failure the card is left unchanged and the API
                                        // error's display message is shown.
                                        StyleHelper.showToast(getActivity(),String.format("请求失败：%s",e.getDisplayMessage()));
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Reflects the decision locally: AUDITED after agreeing, AUDIT_FAILED after refusing. This
     * makes onBindView hide the buttons and show the matching label once refreshItemView redraws
     * the card.
     */
    private void notifyEmployeeApplyItemChanged(EmployeeApplyModel item,boolean isAgreed){
        final SimpleEmployeeModel user = item.getApplicantUser();
        if (isAgreed){
            user.setEmployeeStatus(ProfileCompany.CompanyOrEmployeeAuditStatus.AUDITED);
        }else{
            user.setEmployeeStatus(ProfileCompany.CompanyOrEmployeeAuditStatus.AUDIT_FAILED);
        }
        getViewDelegate().refreshItemView(item);
        // The list is reloaded from the server only while just the first page is loaded. For
        // example, with first page 1 and mCurrentLoadedPage 3, only the local card changes and the
        // other loaded pages stay as they are.
        if (mCurrentLoadedPage == getFirstPageNumber()){
            getRequestIdAndRefreshData();
        }
    }
}
