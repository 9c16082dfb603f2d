/*
 * Shows one partner company's quota details for the current user's company. The relation to that
 * company and the company's id come in through the arguments. writeArgs stores them and onReadArgs
 * reads them back. getDataRequestId turns them into a request that the use-case wrapper runs, and
 * transformUIData passes the quota detail on to the view delegate. When the user adds, applies for
 * or edits a quota, one event-bus subscription is opened, and each quota event then reloads the
 * data or defers the reload to onRealResume. It also patches the cached negative quota list and
 * redraws it. The subscription is released in onNullAndUnBindUseCaseHandlerWrapper.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.quota.ExchangeCompanyQuotaDetail;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.company.ExchangeCompanyDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * The type arguments name the delegate, its callback, the request and response of the use case,
 * and ExchangeCompanyQuotaDetail as the data the view renders.
 */
public class ExchangeCompanyDetailFragment extends
        CommonDataFragmentPresenter<ExchangeCompanyDetailDelegate,
                ExchangeCompanyDetailDelegate.ViewCallback,
                ExchangeCompanyDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                ExchangeCompanyDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
                ExchangeCompanyQuotaDetail> {
    /**
     * Both keys are shared by writeArgs and onReadArgs, so the two must use the same constants.
     */
    private static final String KEY_COMPANY_TYPE = "key_company_type";
    private static final String KEY_COMPANY_ID = "key_company_id";
    /**
     * Created once per fragment instance and returned by getViewCallback.
     */
    private ExchangeCompanyDetailDelegate.ViewCallback mViewCallback = new ViewCallbackImpl();
    /**
     * The relation picks the toolbar title, goes into every request and selects which negative
     * quota list QuotationHelper returns.
     */
    private CommonEnums.ExchangeRelationOrDirection mExchangeRelation;
    private String mId;
    /**
     * Set when a reload is wanted while no view delegate exists, and cleared in onRealResume after
     * the reload is issued.
     */
    private boolean mToRefresh;
    /**
     * A null value means no listener is registered, which lets registerQuotaEventListener
     * subscribe at most once.
     */
    private Subscription mEventSubscription;

    /**
     * Static, so a caller can fill the Bundle before the fragment is created; the relation is
     * stored as a Serializable.
     */
    public static void writeArgs(Bundle out,
                                 CommonEnums.ExchangeRelationOrDirection type,
                                 String companyId) {
        out.putString(KEY_COMPANY_ID, companyId);
        out.putSerializable(KEY_COMPANY_TYPE, type);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        // If the key is absent this is null, so the title falls to the second branch and the
        // request carries a null relation.
        mExchangeRelation = (CommonEnums.ExchangeRelationOrDirection) args.getSerializable(KEY_COMPANY_TYPE);
        mId = args.getString(KEY_COMPANY_ID);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only MY_CUSTOMER_SELL_ACTION gets the first title; any other relation, including null,
        // gets the second.
        if(mExchangeRelation == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION){
            setCenterTitle("客户管理");
        }else{
            setCenterTitle("供应商管理");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The delegate receives the relation before super.onViewCreated runs.
        getViewDelegate().setExchangeRelationOrDirection(mExchangeRelation);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // The deferred reload runs once, and the flag is then reset so later resumes do not reload
        // again.
        if(mToRefresh){
            getRequestIdAndRefreshData();
            mToRefresh = false;
        }
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        super.onNullAndUnBindUseCaseHandlerWrapper();
        // Unsubscribing and nulling the field lets a later user action register a fresh listener.
        if(mEventSubscription != null){
            mEventSubscription.unsubscribe();
            mEventSubscription = null;
        }
    }

    @Override
    protected ExchangeCompanyDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues getDataRequestId() {
        ExchangeCompanyDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues =
                new ExchangeCompanyDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        requestValues.setExchangeRelationOrDirection(mExchangeRelation);
        // The user's own company id comes from the profile, so the request pairs the relation with
        // both company ids.
        requestValues.setMyCompany(UserManager.getInstance().getProfileSafely().getCompany().getId());
        requestValues.setTargetCompany(mId);
        return requestValues;
    }

    @Override
    protected UseCaseHandlerWrapper<ExchangeCompanyDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues, ExchangeCompanyDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createUseCaseHandlerWrapper() {
        // A new wrapper gets the thread executor, the post-execution thread and the LOGIC repo
        // cast to BusinessRepo.
        return new ExchangeCompanyDetailUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
    }

    @Override
    protected ExchangeCompanyQuotaDetail transformUIData(ExchangeCompanyDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // Only the quota detail reaches the view; the rest of the response is not shown.
        return data.getExchangeCompanyQuotaDetail();
    }

    @Override
    public ExchangeCompanyDetailDelegate.ViewCallback getViewCallback() {
        return mViewCallback;
    }

    @Override
    protected Class<? extends ExchangeCompanyDetailDelegate> getViewDelegateClass() {
        return ExchangeCompanyDetailDelegate.class;
    }

    /**
     * Without a view there is nothing to show a reload in, so the reload waits for onRealResume.
     */
    private void refreshDataIfNecessary(){
        if(getViewDelegate() == null){
            mToRefresh = true;
        }else{
            getRequestIdAndRefreshData();
        }
    }

    private void registerQuotaEventListener(){
        // Repeated calls from the callbacks reuse the existing subscription instead of stacking
        // listeners.
        if(mEventSubscription == null){
            mEventSubscription = EventBusFactory.getEventBus()
                    .toObservable(EventHolder.QuotaEvent.class)
                    .subscribe(new Subscriber<EventHolder.QuotaEvent>() {
                        // Completion and errors from the bus are ignored here.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(EventHolder.QuotaEvent quotaEvent) {
                            // With no view, the event's payload is dropped and only a reload on
                            // resume is queued, which replaces the whole data set anyway.
                            if(getViewDelegate() == null){
                                mToRefresh = true;
                                return;
                            }else{
                                // With a view, a full reload starts at once, and the local patch
                                // below still updates the list immediately.
                                refreshDataIfNecessary();
                            }
                            switch (quotaEvent.event){
                                case 1:
                                    // remove the quota matching the old id from the local list
                                    if(getViewDelegate() != null){
                                        final QuotaModel target;
                                        if(mData != null && quotaEvent.oldQuotaOrApplyId != null){
                                            ExchangeCompanyQuotaDetail quotaDetail = mData.getExchangeCompanyQuotaDetail();
                                            // The returned list is changed in place, and
                                            // refreshDataView is then called without reassigning
                                            // any data.
                                            List<QuotaModel> negativeQuotaModels = QuotationHelper.getCompanyNegativeQuotaList(
                                                    quotaDetail, mExchangeRelation);
                                            QuotaModel tempTarget = null;
                                            // Only the first entry whose id equals the old id is
                                            // removed; if none matches, the list is just redrawn.
                                            for (QuotaModel quota: negativeQuotaModels) {
                                                if(quota.getId().equals(quotaEvent.oldQuotaOrApplyId)){
                                                    tempTarget = quota;
                                                    break;
                                                }
                                            }
                                            target = tempTarget;
                                            if(target != null){
                                                negativeQuotaModels.remove(target);
                                            }
                                            getViewDelegate().refreshDataView();
                                        }
                                    }
                                    break;
                                case 2:
                                    // update the available quota of the entry matching the old id
                                    if(getViewDelegate() == null || mData == null
                                            || quotaEvent.oldQuotaOrApplyId == null
                                            || quotaEvent.newOrQUpdatedQuotaModel == null
                                            ){
                                        // This leaves onNext entirely; the reload started above
                                        // still goes ahead.
                                        return;
                                    }
                                    ExchangeCompanyQuotaDetail quotaDetail = mData.getExchangeCompanyQuotaDetail();
                                    List<QuotaModel> negativeQuotaModels = QuotationHelper.getCompanyNegativeQuotaList(
                                            quotaDetail, mExchangeRelation);
                                    // For example, an entry with id equal to oldQuotaOrApplyId
                                    // takes the new model's available quota, and later entries are
                                    // not checked.
                                    for (QuotaModel quota: negativeQuotaModels) {
                                        if(quota.getId().equals(quotaEvent.oldQuotaOrApplyId)){
                                            quota.setAvailableQuota(quotaEvent.newOrQUpdatedQuotaModel.getAvailableQuota());
                                            break;
                                        }
                                    }
                                    getViewDelegate().refreshDataView();
                                    break;
                                case 3:
                                    // update by instrument, or insert at the top if not present
                                    if(getViewDelegate() == null || mData == null
                                            || quotaEvent.newOrQUpdatedQuotaModel == null
                                            ){
                                        return;
                                    }
                                    ExchangeCompanyQuotaDetail quotaDetail2 = mData.getExchangeCompanyQuotaDetail();
                                    List<QuotaModel> negativeQuotaModels2 = QuotationHelper.getCompanyNegativeQuotaList(
                                            quotaDetail2, mExchangeRelation);
                                    // Matching is by instrument, not id. If no entry shares the
                                    // new model's instrument, the model is inserted at index 0 so
                                    // it shows first.
                                    boolean find = false;
                                    for (QuotaModel quota: negativeQuotaModels2) {
                                        if(quota.getInstrument().equals(quotaEvent.newOrQUpdatedQuotaModel.getInstrument())){
                                            quota.setAvailableQuota(quotaEvent.newOrQUpdatedQuotaModel.getAvailableQuota());
                                            find = true;
                                            break;
                                        }
                                    }
                                    if(!find){
                                        negativeQuotaModels2.add(0, quotaEvent.newOrQUpdatedQuotaModel);
                                    }
                                    getViewDelegate().refreshDataView();
                                    break;
                            }
                        }
                    });
        }
    }

    // region Callback
    class ViewCallbackImpl extends CommonDelegateCallbackImpl implements ExchangeCompanyDetailDelegate.ViewCallback{

        @Override
        public void onAddQuota() {
            // Each action registers the listener before navigating, so changes made on the quota
            // screens come back here as events.
            registerQuotaEventListener();
            // This reads the company from the loaded data, so mData must already be set when the
            // user triggers the action.
            Navigator.getInstance().navigateQuotaAdditionScreen(
                    getContext(),
                    mData.getExchangeCompanyQuotaDetail().getCompany(),
                    mExchangeRelation
            );
        }

        @Override
        public void onApplyQuota() {
            registerQuotaEventListener();
            Navigator.getInstance().navigateQuotaApplyScreen(
                    getContext(),
                    mData.getExchangeCompanyQuotaDetail().getCompany(),
                    mExchangeRelation
            );
        }

        @Override
        public void onEditQuota(QuotaModel item) {
            registerQuotaEventListener();
            // Editing also passes the chosen item, whose id may come back as oldQuotaOrApplyId in
            // a later event.
            Navigator.getInstance().navigateQuotaEditionScreen(
                    getContext(),
                    mData.getExchangeCompanyQuotaDetail().getCompany(),
                    mExchangeRelation,
                    item
            );
        }

        /**
         * List clicks, scroll-idle and load-more do nothing on this screen.
         */
        @Override
        public void onListItemClick(int position, Object item) {

        }

        @Override
        public void onScrollStateIdle() {

        }

        @Override
        public void onLoadMore() {

        }
    }
    // endregion
}
