/*
 * Reviews and edits an existing quota application known only by its apply id. Unlike the apply
 * screen, its arguments carry just that id. The exchange relation and target company come from the
 * detail response in transformUIData. Both transformUIData and onDataRequestSucceed cast the
 * response to the QuotaApplyDetail response, matching the use case built in
 * createUseCaseHandlerWrapper. After the detail arrives, the delegate is filled and the menu
 * rebuilt so the title reflects the derived relation. Submitting sends the edited amounts with the
 * apply id, posts an EVENT_CONFIRM event and closes the screen.
 */
package com.gallanex.app.store.presenter.impl.quota;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.quota.QuotaActionModel;
import com.gallanex.app.store.domain.model.quota.QuotaApplyDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.quota.QuotaApplyDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaConfirmAndEditionUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.utils.StyleHelper;

public class QuotaConfirmAndEditionFragment extends QuotaAdditionFragment {

    private static String KEY_QUOTA_APPLY_ID = "key_apply_id";

    private String mQuotaApplyId;

    /**
     * Writes only the apply id; company and relation are not written here and are filled from the
     * detail response in transformUIData.
     */
    public static void writeArgs(Bundle bundle,String applyId) {
        bundle.putString(KEY_QUOTA_APPLY_ID, applyId);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        mQuotaApplyId = args.getString(KEY_QUOTA_APPLY_ID);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // While the relation is null the title is the generic edit text; once set,
        // MY_CUSTOMER_SELL_ACTION shows 采购 and any other relation shows 销售.
        if (null == mExchangeRelationOrDirection) {
            setCenterTitle(String.format("编辑额度"));
        } else {
            setCenterTitle(String.format("编辑%s额度", mExchangeRelationOrDirection ==
                    CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION ? "采购" : "销售"));
        }
    }

    @Override
    protected boolean needFetchAllQuota() {
        return false;
    }

    @Override
    protected boolean needFetchData() {
        return true;
    }

    @Override
    protected QuotaActionModel transformUIData(Helper.DefaultResponseValue responseValue) {
        // The parent's model is extended with the relation and company taken from the detail, and
        // both are also stored in the fragment fields that onCreateOptionsMenu reads.
        QuotaActionModel model = super.transformUIData(responseValue);
        final QuotaApplyDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue detailResponse =
                (QuotaApplyDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue) responseValue;
        QuotaApplyDetailModel detailModel = detailResponse.getQuotaApplyDetail();
        CommonEnums.ExchangeDirection exchangeDirection = detailModel.getExchangeDirection();
        // A BUY detail becomes MY_CUSTOMER_SELL_ACTION, so the title reads 编辑采购额度; SELL or any
        // other direction, null included, becomes MY_SUPPLIER_BUY_ACTION and the title reads
        // 编辑销售额度.
        mExchangeRelationOrDirection = exchangeDirection == CommonEnums.ExchangeDirection.BUY ?
                CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION :
                CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION;
        mTargetCompany = makeTargetCompany(detailModel);
        model.setExchangeRelationOrDirection(mExchangeRelationOrDirection);
        model.setTargetCompany(mTargetCompany);
        return model;
    }

    @Override
    protected void onDataRequestFailed(Helper.DefaultRequestValues requestValues, Object extra, ApiException exception) {
        super.onDataRequestFailed(requestValues, extra, exception);
    }

    @Override
    protected void onDataRequestSucceed(Helper.DefaultRequestValues requestValues, Object extra, Helper.DefaultResponseValue defaultResponseValue, QuotaActionModel quotaActionModel) {
        // Runs after the parent's handling; the cast relies on the response coming from the
        // QuotaApplyDetail use case built in createUseCaseHandlerWrapper.
        super.onDataRequestSucceed(requestValues, extra, defaultResponseValue, quotaActionModel);
        final QuotaApplyDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue detailResponse =
                (QuotaApplyDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue) defaultResponseValue;
        // invalidateOptionsMenu makes the activity rebuild its menu, which calls
        // onCreateOptionsMenu again with the relation set in transformUIData.
        if (null != getViewDelegate()) {
            ((QuotaConfirmAndEditionDelegate)getViewDelegate()).setQuotaApplyDetail(detailResponse.getQuotaApplyDetail());
            //Reset Menu
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Only the id and name are set, taken from the detail's applying company; every other
     * CompanyModel field keeps its default.
     */
    private CompanyModel makeTargetCompany(QuotaApplyDetailModel model) {
        String applyCompanyId = model.getApplyCompanyId();
        String applyCompanyName = model.getApplyCompanyName();
        CompanyModel target = new CompanyModel();
        target.setId(applyCompanyId);
        target.setName(applyCompanyName);
        return target;
    }

    @Override
    protected Helper.DefaultRequestValues getDataRequestId() {
        // The request is keyed only by mQuotaApplyId, read in onReadArgs.
        final QuotaApplyDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues =
                new QuotaApplyDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues(mQuotaApplyId);
        return requestValues;
    }

    @Override
    protected UseCaseHandlerWrapper<Helper.DefaultRequestValues, Helper.DefaultResponseValue>
    createUseCaseHandlerWrapper() {
        final QuotaApplyDetailUseCaseHandlerWrapper wrapper = new QuotaApplyDetailUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
        // The double cast through the raw type lets the concrete wrapper be returned as the
        // parent's generic type; it is unchecked, so the request passed to it has to be the
        // QuotaApplyDetail request from getDataRequestId.
        return (UseCaseHandlerWrapper<Helper.DefaultRequestValues, Helper.DefaultResponseValue>)
                (UseCaseHandlerWrapper) wrapper;
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DefaultResponseValue>
    createDataCallback() {
        return super.createDataCallback();
    }

    @Override
    protected Class<? extends QuotaAdditionDelegate> getViewDelegateClass() {
        // The cast to QuotaConfirmAndEditionDelegate in onDataRequestSucceed depends on this
        // class.
        return QuotaConfirmAndEditionDelegate.class;
    }

    @Override
    protected void onSubmitClick() {
        confirmAndEditQuota();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Common functional methods
    ///////////////////////////////////////////////////////////////////////////

    private void notifyQuotaEdited() {
        EventHolder.QuotaEvent event = new EventHolder.QuotaEvent(EventHolder.QuotaEvent.EVENT_CONFIRM);
        // The event carries the edited application's id in oldQuotaOrApplyId.
        event.oldQuotaOrApplyId = mQuotaApplyId;
        EventBusFactory.getEventBus().post(event);
    }

    private void confirmAndEditQuota() {
        final QuotaAdditionDelegate.QuotaForm form = getViewDelegate().getQuotaForm();
        final QuotaConfirmAndEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues =
                new QuotaConfirmAndEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        // Only the two amounts and the apply id are sent; instrument and companies are not part of
        // this request.
        requestValues.setAmount(form.available);
        requestValues.setAmountAdder(form.adder);
        requestValues.setApplyId(mQuotaApplyId);
        final QuotaConfirmAndEditionUseCaseHandlerWrapper wrapper = new QuotaConfirmAndEditionUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );

        StyleHelper.showProgress(getActivity(), false);
        wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<QuotaConfirmAndEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                        QuotaConfirmAndEditionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {

                    @Override
                    public void onLoadSucceed(QuotaConfirmAndEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark,
                                              Object extra, QuotaConfirmAndEditionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue response) {
                        // The event is posted before the delegate check, as on the apply screen,
                        // so it goes out even when getViewDelegate() returns null.
                        notifyQuotaEdited();
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getActivity());
                            StyleHelper.showToast(getActivity(), String.format("点价额度编辑成功"));
                            // finishFragment closes the screen after the success toast; on failure
                            // the form stays open and the toast shows the exception's display
                            // message.
                            finishFragment();
                        }
                    }

                    @Override
                    public void onLoadFailed(QuotaConfirmAndEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark actonMark,
                                             Object extra, ApiException e) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getActivity());
                            StyleHelper.showToast(getActivity(), String.format("点价额度编辑失败：%s", e.getDisplayMessage()));
                        }
                    }
                }
        );
    }

}
