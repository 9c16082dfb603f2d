/*
 * A screen for adding a quota between the user's company and a target company. The target company
 * and the exchange relation travel in the argument bundle through writeArgs and onReadArgs, and
 * together they set the title, the quota direction and every request sent. Once the activity
 * exists, the company's existing single-direction quotas are loaded and cached in mQuotaList, then
 * handed to the view delegate. Future categories are fetched the first time the instrument picker
 * opens and are cached in mFutures. Submitting asks for confirmation, posts the form through the
 * quota poster use case, broadcasts a quota event and closes the screen. Subclasses can change
 * this flow through the protected hooks.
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
import com.gallanex.app.store.domain.model.futures.QuotaPivotFutureCategoryModel;
import com.gallanex.app.store.domain.model.quota.QuotaActionModel;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.futures.FutureCategoriesUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.CompanySingleDirectionQuotasUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.NavigatorInterface;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

import rx.functions.Action1;

public class QuotaAdditionFragment extends
        CommonDataFragmentPresenter<QuotaAdditionDelegate, QuotaAdditionDelegate.ViewDelegateCallback,
                Helper.DefaultRequestValues, Helper.DefaultResponseValue, QuotaActionModel> {

    /**
     * Created on first use in getViewCallback and reused after that, so the delegate always gets
     * the same callback instance.
     */
    private QuotaAdditionDelegate.ViewDelegateCallback mViewCallback; // Callback
    /**
     * Written by writeArgs and read by onReadArgs, so the two methods must use the same key.
     */
    private static String KEY_COMPANY = "key_company";
    private static String KEY_RELATION = "key_relation";
    /**
     * Stays null until the first successful category fetch. After that the picker opens from this
     * cache with no new request.
     */
    private List<QuotaPivotFutureCategoryModel> mFutures;


    protected CompanyModel mTargetCompany;
    protected CommonEnums.ExchangeRelationOrDirection mExchangeRelationOrDirection;
    /**
     * Null means the quotas have not loaded yet. setPricingQuota treats null as the signal to
     * load, so a failed load is retried on the next call.
     */
    private List<QuotaModel> mQuotaList;

    /**
     * Fills the bundle that onReadArgs later reads. If no relation is stored, onReadArgs gets
     * null, and the title and direction fall back to their non-MY_CUSTOMER_SELL_ACTION branches.
     */
    public static void writeArgs(Bundle bundle, CompanyModel model,
                                 CommonEnums.ExchangeRelationOrDirection relation) {
        bundle.putSerializable(KEY_COMPANY, model);
        bundle.putSerializable(KEY_RELATION, relation);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        mTargetCompany = (CompanyModel) bundle.getSerializable(KEY_COMPANY);
        mExchangeRelationOrDirection = (CommonEnums.ExchangeRelationOrDirection) bundle.getSerializable(KEY_RELATION);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only MY_CUSTOMER_SELL_ACTION picks the first word. Any other value, including null,
        // picks the second.
        String action = mExchangeRelationOrDirection == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION ? "采购" : "销售";
        setCenterTitle(String.format("新增%s额度", action));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Instrument switching is allowed only when this screen fetches all quotas. This class
        // returns true, and subclasses may turn it off.
        getViewDelegate().setCanSwitchInstrument(needFetchAllQuota());
        // The load is asynchronous, so the quota list reaches the delegate after setType below has
        // already run.
        if(needFetchAllQuota()) {
            loadAllQuotaAndSetData();
        }
        getViewDelegate().setType(QuotaAdditionDelegate.TYPE_ADDITION);
    }

    @Override
    protected void setup() {
        // Because this screen builds its model from the arguments, mData is filled with an empty
        // default response before super.setup(). getDataRequestId and createUseCaseHandlerWrapper
        // both return null here.
        if(!needFetchData()) {
            mData = Helper.DefaultResponseValue.create();
        }
        super.setup();
    }

    /**
     * Subclass hook deciding whether existing quotas are loaded and whether the instrument can be
     * changed.
     */
    protected boolean needFetchAllQuota() {
        return true;
    }

    /**
     * Subclass hook. When it returns true, setup() leaves mData unset.
     */
    protected boolean needFetchData() {
        return false;
    }

    @Override
    public QuotaAdditionDelegate.ViewDelegateCallback getViewCallback() {
        if (mViewCallback == null) {
            mViewCallback = new DelegateCallback();
        }
        return mViewCallback;
    }

    @Override
    protected Class<? extends QuotaAdditionDelegate> getViewDelegateClass() {
        return QuotaAdditionDelegate.class;
    }

    @Override
    protected Helper.DefaultRequestValues getDataRequestId() {
        return null;
    }

    @Override
    protected UseCaseHandlerWrapper<Helper.DefaultRequestValues, Helper.DefaultResponseValue> createUseCaseHandlerWrapper() {
        return null;
    }

    @Override
    protected QuotaActionModel transformUIData(Helper.DefaultResponseValue data) {
        // The response is ignored. The model carries only the relation and the target company
        // taken from the arguments.
        QuotaActionModel model = new QuotaActionModel();
        model.setExchangeRelationOrDirection(mExchangeRelationOrDirection);
        model.setTargetCompany(mTargetCompany);
        return model;
    }

    /**
     * @return true if need reload
     */
    private boolean setPricingQuota() {
        // Does two jobs. It returns true when the list is missing, and it pushes an already loaded
        // list to the delegate. The success callback below calls it again to display the fresh
        // list.
        boolean needLoad = false;
        if(mQuotaList == null) {
            needLoad = true;
        } else {
            getViewDelegate().setExchangeCompanyQuota(mQuotaList);
        }
        return needLoad;
    }


    private void loadAllQuotaAndSetData() {
        boolean needLoadQuota = setPricingQuota();
        if(needLoadQuota) {
            CompanySingleDirectionQuotasUseCaseHandlerWrapper handlerWrapper = new CompanySingleDirectionQuotasUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
            );
            CompanySingleDirectionQuotasUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues
                    = new CompanySingleDirectionQuotasUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
            requestValues.setExchangeRelationOrDirection(mExchangeRelationOrDirection);
            // The user's own company id comes from the current profile. The target id comes from
            // the arguments, so onReadArgs must have run first.
            requestValues.setMyCompany(UserManager.getInstance().getProfileSafely().getCompany().getId());
            requestValues.setTargetCompany(mTargetCompany.getId());
            // The direction is derived from the relation. For example, MY_CUSTOMER_SELL_ACTION
            // gives BUY, and every other relation gives SELL.
            CommonEnums.ExchangeDirection direction = getExchangeDirectionForQuota();
            requestValues.setDirection(direction);
            handlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<CompanySingleDirectionQuotasUseCaseHandlerWrapper.UseCaseImpl.RequestValues, CompanySingleDirectionQuotasUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                @Override
                public void onLoadSucceed(CompanySingleDirectionQuotasUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestIdentifier, UseCaseHandlerWrapper.LoadActonMark actionMark, Object reason, CompanySingleDirectionQuotasUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                    // The list is cached even if the view is gone, so a later screen setup can
                    // reuse it. Only the view update needs a live delegate.
                    mQuotaList = data.getQuotaList();
                    if(getViewDelegate() != null) {
                        setPricingQuota();
                    }
                }

                @Override
                public void onLoadFailed(CompanySingleDirectionQuotasUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestIdentifier, UseCaseHandlerWrapper.LoadActonMark actionMark, Object reason, ApiException e) {
                    if(getViewDelegate() != null) {
                        // mQuotaList stays null after a failure, so the next
                        // onLoadAndShowInstrument call tries the load again.
                        StyleHelper.showToast(getActivity(), "请求失败：" + e.getDisplayMessage());
                    }

                }
            });
        }
    }
    /**
     * A protected hook, so subclasses can choose a different direction for the quota query.
     */
    @NonNull
    protected CommonEnums.ExchangeDirection getExchangeDirectionForQuota() {
        return mExchangeRelationOrDirection == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION ? CommonEnums.ExchangeDirection.BUY: CommonEnums.ExchangeDirection.SELL;
    }

    private void createQuota() {
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        // Form values map one to one onto the request: available becomes the amount, adder becomes
        // the amount adder, and the chosen instrument is copied over.
        QuotaAdditionDelegate.QuotaForm form = getViewDelegate().getQuotaForm();
        QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        requestValues.setAmount(form.available);
        requestValues.setAmountAdder(form.adder);
        requestValues.setInstrument(form.instrument);
        requestValues.setMyCompany(profile.getCompany().getId());
        requestValues.setTargetCompany(mTargetCompany.getId());
        requestValues.setExchangeRelationOrDirection(mExchangeRelationOrDirection);
        QuotaPosterUseCaseHandlerWrapper handlerWrapper = new QuotaPosterUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
        // The progress indicator is shown before the request. Each callback hides it only while
        // the delegate still exists.
        StyleHelper.showProgress(getActivity(), false);
        handlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues, QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
            @Override
            public void onLoadSucceed(QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestIdentifier, UseCaseHandlerWrapper.LoadActonMark actionMark, Object reason, QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                QuotaModel model = data.getQuotaModel();
                // The event is posted before the delegate check, so listeners learn about the new
                // quota even if this screen has been torn down.
                notifyQuotaAdded(data.getQuotaModel());
                if(getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("新增点价额度成功"));
                    // Hosts that implement BackHandlerInterface are told this fragment finished.
                    // Any other host activity is simply finished.
                    if(getActivity() instanceof NavigatorInterface.BackHandlerInterface) {
                        NavigatorInterface.BackHandlerInterface backHandlerInterface = (NavigatorInterface.BackHandlerInterface) getActivity();
                        backHandlerInterface.handleFragmentFinished(QuotaAdditionFragment.this);
                    } else {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onLoadFailed(QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestIdentifier, UseCaseHandlerWrapper.LoadActonMark actionMark, Object reason, ApiException e) {
                if(getViewDelegate() != null) {
                    StyleHelper.hideProgress(getActivity());
                    StyleHelper.showToast(getActivity(), String.format("新增点价额度失败：%s", e.getDisplayMessage()));
                }
            }
        });
    }

    private void notifyQuotaAdded(QuotaModel model) {
        // Wraps the new quota in a QuotaEvent built with code 3 and broadcasts it on the shared
        // event bus.
        EventHolder.QuotaEvent event = new EventHolder.QuotaEvent(3);
        event.newOrQUpdatedQuotaModel = model;
        EventBusFactory.getEventBus().post(event);
    }

    /**
     * Routes user actions from the view delegate back into this fragment.
     */
    class DelegateCallback extends CommonDelegateCallbackImpl implements  QuotaAdditionDelegate.ViewDelegateCallback{
        @Override
        public void onChangeInstrument(String instrument) {
        }

        @Override
        public void onSubmitButtonClick() {
            showConfirmAndSubmit();
        }

        @Override
        public void onLoadAndShowInstrument() {
            // Covers the case where the initial quota load failed or has not run yet. It restarts
            // the load alongside the category fetch.
            if(needFetchAllQuota() && mQuotaList == null) {
                loadAllQuotaAndSetData();
            }
            // If categories are already cached, the picker opens at once with no request and no
            // progress dialog.
            if(mFutures != null){
                getViewDelegate().setAllFutureCategoriesAndShowPicker(mFutures);
            } else {
                FutureCategoriesUseCaseHandlerWrapper handlerWrapper = new FutureCategoriesUseCaseHandlerWrapper(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
                );
                FutureCategoriesUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues
                        = new FutureCategoriesUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
                StyleHelper.showProgress(getContext(), false);
                handlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<FutureCategoriesUseCaseHandlerWrapper.UseCaseImpl.RequestValues, FutureCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(FutureCategoriesUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestIdentifier, UseCaseHandlerWrapper.LoadActonMark actionMark, Object reason, FutureCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                        // Cached before the view check, so a later picker open skips the fetch.
                        mFutures = data.getFutures();
                        if(getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            getViewDelegate().setAllFutureCategoriesAndShowPicker(mFutures);
                        }
                    }

                    @Override
                    public void onLoadFailed(FutureCategoriesUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestIdentifier, UseCaseHandlerWrapper.LoadActonMark actionMark, Object reason, ApiException e) {
                        // mFutures stays null after a failure, so opening the picker again repeats
                        // the request.
                        if(getViewDelegate() != null) {
                            StyleHelper.hideProgress(getContext());
                            StyleHelper.showToast(getContext(), "请求失败：" + e.getDisplayMessage());
                        }
                    }
                });
            }
        }

        @Override
        public String getActionButtonText() {
            // Forwards to the fragment's own hook so subclasses can set the button text. This
            // class supplies null.
            return QuotaAdditionFragment.this.getActionButtonText();
        }
    }

    /**
     * Subclass hook for what a confirmed submit does. Here it creates a new quota.
     */
    protected void onSubmitClick() {
        createQuota();
    }

    protected String getActionButtonText() {
        return null;
    }

    private void showConfirmAndSubmit() {
        // The dialog emits a Boolean. Only true leads to onSubmitClick, and false does nothing.
        StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "确认提交吗?").subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean confirm) {
                if(confirm) {
                    onSubmitClick();
                }
            }
        });
    }
}
