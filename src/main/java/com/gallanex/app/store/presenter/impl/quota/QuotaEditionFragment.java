/*
 * Edits one existing quota by reusing the addition screen's form and view delegate, with the
 * instrument locked. The quota comes in through the fragment arguments and is shown at once; a
 * detail request then refreshes it and replaces the shared mPreviousQuota field. Saving sends the
 * form's available amount and adder under that quota's id. The menu's only item asks for
 * confirmation and then deletes the quota. After a successful save or delete, a QuotaEvent is
 * posted on the event bus before the screen closes, so other screens can update their lists.
 */
package com.gallanex.app.store.presenter.impl.quota;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.quota.QuotaDeletionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaEditionUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StyleHelper;

import rx.functions.Action1;

public class QuotaEditionFragment extends QuotaAdditionFragment {
    /**
     * Key that writeArgs writes to and onReadArgs reads from. Both sides must use this same key.
     */
    private static String KEY_QUOTA = "key_quota";
    /**
     * Quota being edited. It is first read from the arguments and later replaced by a successful
     * detail load. Its id identifies the record for saving, deleting and the update event.
     */
    private QuotaModel mPreviousQuota;

    /**
     * Writes the inherited addition arguments first, then the quota. onReadArgs reads them back in
     * the same order by calling super before reading the quota.
     */
    public static void writeArgs(Bundle arguments, CompanyModel targetCompany, CommonEnums.ExchangeRelationOrDirection exchangeRelationOrDirection, QuotaModel quotaModel) {
        writeArgs(arguments, targetCompany, exchangeRelationOrDirection);
        arguments.putSerializable(KEY_QUOTA, quotaModel);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // The arguments must have come from writeArgs, because later steps call getId and
        // getInstrument on this field without checking it.
        this.mPreviousQuota = (QuotaModel) bundle.getSerializable(KEY_QUOTA);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        QuotaAdditionDelegate delegate = getViewDelegate();
        // The form is filled from the argument copy right away, so the user sees values before the
        // detail request returns.
        delegate.setCanSwitchInstrument(false);
        delegate.setExchangeCompanyInstrumentAndQuota(mPreviousQuota);
        // The detail load is only posted here, so it runs after this method returns, and so after
        // setType on the next line.
        loadQuotaDetail();
        getViewDelegate().setType(QuotaAdditionDelegate.TYPE_EDITION);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing drops any items the inherited menu added, leaving the delete item as the only
        // entry. Its listener returns true to mark the click as handled.
        menu.clear();
        MenuItem item = menu.add("删除");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                tryToDeleteQuota();
                return true;
            }
        });

        // The title uses the purchase word only for MY_CUSTOMER_SELL_ACTION. Every other
        // direction, for example MY_SUPPLIER_BUY_ACTION, keeps the sales word.
        final CommonEnums.ExchangeRelationOrDirection quotaDirection =
                mExchangeRelationOrDirection;
        String desTitle = "销售";
        if(quotaDirection == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION) {
            desTitle = "采购";
        }
        setCenterTitle(String.format("修改%s额度", desTitle));
    }

    @Override
    protected Class<? extends QuotaAdditionDelegate> getViewDelegateClass() {
        // Returns the same delegate class as the addition screen, so getViewDelegate gives a
        // QuotaAdditionDelegate here as well.
        return super.getViewDelegateClass();
    }

    @Override
    protected boolean needFetchAllQuota() {
        // Editing works on one known quota, so this reports false to the inherited flow.
        return false;
    }

    @Override
    protected String getActionButtonText() {
        return "保存修改";
    }

    @Override
    protected void onSubmitClick() {
        // Only the form's available amount and adder, plus the existing id, go into the edit
        // request. Other form fields are not sent.
        QuotaAdditionDelegate.QuotaForm quotaForm = getViewDelegate().getQuotaForm();
        QuotaEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues mRequestValues =
                new QuotaEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        mRequestValues.setAmount(quotaForm.available);
        mRequestValues.setAmountAdder(quotaForm.adder);
        mRequestValues.setId(this.mPreviousQuota.getId());
        QuotaEditionUseCaseHandlerWrapper quotaEditionUseCaseHandlerWrapper =
                new QuotaEditionUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        // The progress indicator is shown before execute. Each callback hides it only while the
        // view delegate still exists.
        StyleHelper.showProgress(getActivity());
        quotaEditionUseCaseHandlerWrapper.execute(mRequestValues,
                UseCaseHandlerWrapper.LoadActonMark.LOAD,
                null, new UseCaseHandlerWrapper.DataLoadCallback<QuotaEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                        QuotaEditionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
            @Override
            public void onLoadSucceed(QuotaEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues idValues, UseCaseHandlerWrapper.LoadActonMark headerOrBottom, Object o, QuotaEditionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                QuotaModel quotaModel = responseValue.getQuotaModel();
                // The response model may lack an id. In that case the previous id is copied in, so
                // event listeners can match the updated model to the old entry.
                if(quotaModel.getId() == null) {
                    quotaModel.setId(QuotaEditionFragment.this.mPreviousQuota.getId());
                }
                // The event is posted before the view check, so it is sent even if the fragment's
                // view was torn down while the request ran.
                notifyQuotaUpdated(responseValue.getQuotaModel());
                if(getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("修改点价额度成功"));
                    finishFragment();
                }
            }

            @Override
            public void onLoadFailed(QuotaEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues idValues, UseCaseHandlerWrapper.LoadActonMark headerOrBottom, Object o, ApiException e) {
                // On failure the screen stays open with the form intact, and the toast carries the
                // exception's display message.
                if(getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("修改点价额度失败：%s", e.getDisplayMessage()));
                }
            }
        });
    }

    private void notifyQuotaUpdated(QuotaModel updatedQuotaModel) {
        // event type 2: quota updated
        EventHolder.QuotaEvent quotaEvent = new EventHolder.QuotaEvent(2);
        // Sets the pre-edit id alongside the updated model, so receivers know which entry to
        // replace.
        quotaEvent.oldQuotaOrApplyId = this.mPreviousQuota.getId();
        quotaEvent.newOrQUpdatedQuotaModel = updatedQuotaModel;
        EventBusFactory.getEventBus().post(quotaEvent);
    }

    private void notifyQuotaDeleted(String oldQuotaId) {
        // event type 1: quota deleted
        EventHolder.QuotaEvent quotaEvent = new EventHolder.QuotaEvent(1);
        // A delete event carries only the id and leaves the model field unset.
        quotaEvent.oldQuotaOrApplyId = oldQuotaId;
        EventBusFactory.getEventBus().post(quotaEvent);
    }

    private void tryToDeleteQuota() {
        // The dialog reports the user's choice as a Boolean. Only true starts deletion; any other
        // answer does nothing.
        StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "是否确认删除该额度?")
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(aBoolean) {
                            deleteQuota();
                        }
                    }
                });
    }

    private void deleteQuota() {
        QuotaDeletionUseCaseHandlerWrapper deletionUseCaseHandlerWrapper = new QuotaDeletionUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        QuotaDeletionUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues
                = new QuotaDeletionUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        // The deletion request carries nothing but the id.
        requestValues.setId(this.mPreviousQuota.getId());

        StyleHelper.showProgress(getActivity());
        deletionUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                null, new UseCaseHandlerWrapper.DataLoadCallback<QuotaDeletionUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                        QuotaDeletionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
            @Override
            public void onLoadSucceed(QuotaDeletionUseCaseHandlerWrapper.UseCaseImpl.RequestValues idValues, UseCaseHandlerWrapper.LoadActonMark headerOrBottom, Object o, QuotaDeletionUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                // Uses the id echoed back in the request values. This is the mPreviousQuota id
                // that was current when deleteQuota ran.
                notifyQuotaDeleted(idValues.getId());
                if(getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("删除点价额度成功"));
                    finishFragment();
                }
            }

            @Override
            public void onLoadFailed(QuotaDeletionUseCaseHandlerWrapper.UseCaseImpl.RequestValues idValues, UseCaseHandlerWrapper.LoadActonMark headerOrBottom, Object o, ApiException e) {
                if(getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("删除点价额度失败：%s", e.getDisplayMessage()));
                }
            }
        });

    }


    private void loadQuotaDetail() {
        // A Handler created without arguments uses the current thread's looper, which is the main
        // thread during onActivityCreated. Posting pushes the load to a later message, and the
        // delegate check inside skips it if the view is gone by then.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(getViewDelegate() != null) {
                    StyleHelper.showProgress(getContext(), false);
                    doLoadQuotaDetail();
                }
            }
        });
    }

    /**
     * On success the refreshed model replaces mPreviousQuota and fills the form again, so later
     * saves and deletes use the refreshed id. On failure, including the tourist path with a null
     * exception, it only hides progress and keeps the argument copy.
     */
    void onQuotaDetailLoaded(boolean success, QuotaModel quotaModel, ApiException e) {
        if(getViewDelegate() != null) {
            StyleHelper.hideProgress(getContext());
            if(success) {
                this.mPreviousQuota = quotaModel;
                QuotaAdditionDelegate quotaAdditionDelegate = getViewDelegate();
                quotaAdditionDelegate.setExchangeCompanyInstrumentAndQuota(this.mPreviousQuota);
            }
        }
    }

    void doLoadQuotaDetail() {
        // The profile's company is only read in the else branch, after the tourist and audit
        // checks.
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();

        // Tourists and unaudited users skip the request and go straight to the failure path.
        if(userProfile.isTourist() || !userProfile.isUserAudited()) {
            onQuotaDetailLoaded(false, null, null);
        } else {
            QuotaDetailUseCaseHandlerWrapper detailUseCaseHandlerWrapper = new QuotaDetailUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));

            QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new
                QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues();

            // The lookup key is the current quota's instrument, the user's own company id, the
            // target company id from the arguments, and the direction.
            requestValues.setInstrument(mPreviousQuota.getInstrument());
            requestValues.setMyCompany(userProfile.getCompany().getId());
            requestValues.setTargetCompany(mTargetCompany.getId());
            CommonEnums.ExchangeRelationOrDirection exchangeRelationOrDirection = mExchangeRelationOrDirection;
            requestValues.setExchangeRelationOrDirection(exchangeRelationOrDirection);
            // MY_SUPPLIER_BUY_ACTION maps to a SELL quota. Every other value, including
            // MY_CUSTOMER_SELL_ACTION, maps to BUY.
            if(exchangeRelationOrDirection == CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION) {
                requestValues.setQuotaDirection(CommonEnums.ExchangeDirection.SELL);
            } else {
                requestValues.setQuotaDirection(CommonEnums.ExchangeDirection.BUY);
            }

            // Both outcomes are routed to onQuotaDetailLoaded, which does all the view work under
            // its own delegate check.
            detailUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                    new UseCaseHandlerWrapper.DataLoadCallback<QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                            QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues idValues, UseCaseHandlerWrapper.LoadActonMark headerOrBottom, Object extra, QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                    onQuotaDetailLoaded(true, responseValue.getQuotaModel(), null);
                }

                @Override
                public void onLoadFailed(QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues idValues, UseCaseHandlerWrapper.LoadActonMark headerOrBottom, Object extra, ApiException e) {
                    onQuotaDetailLoaded(false, null, e);
                }
            });
        }

    }

}
