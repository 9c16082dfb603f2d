/*
 * Fragment presenter for a screen that adds, edits or deletes a product's pricing deposit limit,
 * driving a PricingDepositSettingsDelegate view through ViewCallbackImpl. The deposit to edit
 * arrives in the argument Bundle. The full deposit list is fetched by a use case until one load
 * succeeds, cached in mTotalPricingDepositList and handed to the view. Whether a deposit exists
 * for the product chosen in the view decides the action bar title, whether a delete item is shown,
 * and which action code the submit request carries. A successful submit or deletion posts a
 * PricingLimitationEvent on the shared event bus, then finishes the fragment if its view delegate
 * is still present.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.futures.FuturePricingLimitationUseCase;
import com.gallanex.app.store.domain.usecase.futures.PricingDepositActionUseCase;
import com.gallanex.app.store.domain.usecase.futures.PricingLimitationActionUseCase;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.BaseFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.Iterator;
import java.util.List;

public class PricingDepositSettingsFragment extends BaseFragmentPresenter<PricingDepositSettingsDelegate,PricingDepositSettingsDelegate.ViewCallback> {

    /**
     * Bundle key shared by writeArgs and onReadArgs; both must use the same key for the edit model
     * to round-trip.
     */
    private static final String kEY_ARG_MODEL = "model";

    /**
     * Created lazily on the first list load and reused; cancelPrevious is called on it before each
     * new load.
     */
    private FuturePricingLimitationUseCase mUseCase;
    /**
     * Shared by delete and submit and created lazily by whichever runs first; each calls
     * cancelPrevious before executing, so a new request follows any pending one on the same
     * instance.
     */
    private PricingDepositActionUseCase mPricingDepositActionUseCase;

    /** will be used to judge if the pricing deposit exits for the current product */
    private List<PricingDepositModel> mTotalPricingDepositList;

    /** this field is used to store the edit pricing deposit model to judge which product's deposit will be edit. */
    private PricingDepositModel mDepositToEdit;

    /**
     * Stores the deposit to edit, or null for add mode, as a Serializable so onReadArgs can read
     * it back; args must be non-null.
     */
    public static void writeArgs(Bundle args, @Nullable PricingDepositModel depositToEdit) {
        args.putSerializable(kEY_ARG_MODEL,depositToEdit);
    }

    /**
     * A null Bundle leaves mDepositToEdit null, which the lookups and onActivityCreated treat as
     * add mode.
     */
    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        if(args != null) {
            mDepositToEdit = (PricingDepositModel) args.getSerializable(kEY_ARG_MODEL);
        }
    }

    /**
     * Pre-fills the view with the edit model, then either re-sends the cached list or starts the
     * network load.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(mDepositToEdit != null) {
            getViewDelegate().setDefaultPricingDeposit(mDepositToEdit);
        }
        // load data
        loadOrSetAllPricingDepositList();
    }

    /**
     * Runs again on each invalidateOptionsMenu, which follows a successful list load and every
     * product change, so the title and the delete item track the current product.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if(getViewDelegate()!=null){
            boolean forUpdate = isPricingDepositExitsForCurrentProduct();
            // ui changes on the actionbar
            if(forUpdate){
                setCenterTitle("修改保证金限制");
            }else {
                setCenterTitle("新增保证金限制");
            }
            // Clearing first keeps repeated rebuilds from stacking duplicate delete items.
            menu.clear();
            // Delete is offered only when a deposit exists for the current product; the listener
            // returns true to mark the click as consumed.
            if(forUpdate) {
                menu.add("删除")
                        .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                removeLimitation();
                                return true;
                            }
                        });
            }
        }
    }

    /**
     * Checks the edit model first, then the cached list; returns false when no product is chosen,
     * or when the product differs from the edit model and the list has not loaded.
     */
    private boolean isPricingDepositExitsForCurrentProduct() {
        CommodityCategoryModel.CommodityDetailedProductModel currentProduct =  getViewDelegate().getCurrentProduct();
        if(currentProduct == null){
            return false;
        }else{
            if(mDepositToEdit != null && mDepositToEdit.getProductId().equals(currentProduct.getId())){
                // edit mode: the deposit passed in the arguments belongs to the current product
                return true;
            }else if(mTotalPricingDepositList != null){
                // add mode or product is changed in edit mode
                for (PricingDepositModel model : mTotalPricingDepositList){
                    // Exact, case-sensitive id match; the first matching entry wins.
                    if(model.getProductId().equals(currentProduct.getId())){
                        return true;
                    }
                }
                return false;
            }else{
                return false;
            }
        }
    }

    /**
     * Same lookup order as isPricingDepositExitsForCurrentProduct but returns the model, or null.
     * The two must stay in step, since submit uses the boolean to decide an id is needed and this
     * lookup to fetch it.
     */
    private PricingDepositModel findPricingDeposit(CommodityCategoryModel.CommodityDetailedProductModel currentProduct) {
        if(currentProduct == null){
            return null;
        }else{
            if(mDepositToEdit != null && mDepositToEdit.getProductId().equals(currentProduct.getId())){
                // edit mode
                return mDepositToEdit;
            }else if(mTotalPricingDepositList != null){
                // add mode
                for (PricingDepositModel model : mTotalPricingDepositList){
                    if(model.getProductId().equals(currentProduct.getId())){
                        return model;
                    }
                }
                return null;
            }else{
                return null;
            }
        }
    }

    /**
     * Only be called when the id exits
     * @return the pricing deposit for current product
     */
    private PricingDepositModel findPricingDepositForCurrentProduct(){
        CommodityCategoryModel.CommodityDetailedProductModel currentProduct =  getViewDelegate().getCurrentProduct();
        return  findPricingDeposit(currentProduct);
    }

    @Override
    protected Class<? extends PricingDepositSettingsDelegate> getViewDelegateClass() {
        return PricingDepositSettingsDelegate.class;
    }

    /**
     * The view delegate routes product changes and submit clicks to this callback.
     */
    @Override
    protected PricingDepositSettingsDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    /**
     * onRefresh and onRetry are empty, so refresh and retry from the view do nothing on this
     * screen.
     */
    class ViewCallbackImpl implements PricingDepositSettingsDelegate.ViewCallback{

        @Override
        public void onRefresh() {

        }

        @Override
        public void onRetry() {

        }

        /**
         * Restarts the list load while no load has succeeded (for example after a failure), then
         * forces the action bar to rebuild for the new product.
         */
        @Override
        public void onProductChanged(CommodityCategoryModel.CommodityDetailedProductModel newItem) {
            if(mTotalPricingDepositList == null) {
                loadOrSetAllPricingDepositList();
            }
            // ui changes on the actionbar
            if(getActivity()!=null){
                // getActivity is null once the fragment is detached, so the menu refresh is
                // skipped then.
                getActivity().invalidateOptionsMenu();
            }
        }

        @Override
        public void onSubmitClick() {
            confirmAndPost();
        }
    }

    /**
     * Skipped when the view delegate is gone or the list has not loaded yet.
     */
    private void populatePricingDepositList(){
        if(getViewDelegate() != null && mTotalPricingDepositList != null){
            getViewDelegate().setTotalDepositList(mTotalPricingDepositList);
        }
    }

    /**
     * send request(load only) to load data
     */
    private void loadOrSetAllPricingDepositList() {
        // A cached list is re-sent to the view without a request; a request goes out only while
        // the list is null.
        if(mTotalPricingDepositList != null){
            populatePricingDepositList();
        } else {
            if (mUseCase == null) {
                mUseCase = new FuturePricingLimitationUseCase(ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
            }
            mUseCase.cancelPrevious();
            // The constructor arguments and type value are fixed; the response list becomes the
            // whole cached list and no further pages are requested.
            FuturePricingLimitationUseCase.RequestValues requestValues = new FuturePricingLimitationUseCase.RequestValues(1, 5000);
            requestValues.setType(2);
            mUseCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                    new UseCaseHandlerWrapper.DataLoadCallback<FuturePricingLimitationUseCase.RequestValues, FuturePricingLimitationUseCase.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(FuturePricingLimitationUseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, FuturePricingLimitationUseCase.ResponseValue data) {
                            // Unchecked cast through a raw List: the elements are assumed to be
                            // PricingDepositModel, and a different element type surfaces only when
                            // the loops over this list read it.
                            mTotalPricingDepositList = (List<PricingDepositModel>) (List) data.getList();
                            populatePricingDepositList();
                            // ui changes on the actionbar
                            if(getActivity()!=null){
                                // The title and the delete item depend on this list, so the menu
                                // is rebuilt once it arrives.
                                getActivity().invalidateOptionsMenu();
                            }
                        }

                        @Override
                        public void onLoadFailed(FuturePricingLimitationUseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                            // On failure the list stays null, so the next product change starts
                            // another load; the toast is skipped once the view is gone.
                            if (getViewDelegate() != null) {
                                StyleHelper.showToast(PricingDepositSettingsFragment.this.getContext(), "获取数据失败：" + e.getDisplayMessage());
                            }
                        }
                    });
        }
    }

    /**
     * send request(delete only) to delete current product limitation
     */
    private void removeLimitation() {
        // Does nothing when no product is chosen or no deposit is found for it; otherwise deletes
        // by the found record's id, not by the product id.
        CommodityCategoryModel.CommodityDetailedProductModel productModel = getViewDelegate().getCurrentProduct();
        if(productModel != null){
            PricingDepositModel model = findPricingDeposit(productModel);
            if(model != null) {
                if (mPricingDepositActionUseCase == null) {
                    mPricingDepositActionUseCase = new PricingDepositActionUseCase(ApplicationModule.provideThreadExecutor(),
                            ApplicationModule.providePostExecutionThread(),
                            (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
                }
                PricingLimitationActionUseCase.DeletionRequestValues requestValues = new PricingLimitationActionUseCase.DeletionRequestValues(model.getId());
                mPricingDepositActionUseCase.cancelPrevious();

                // The progress dialog is hidden in both callbacks, but only while the view
                // delegate still exists.
                StyleHelper.showProgress(getContext(), false);
                mPricingDepositActionUseCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                        new UseCaseHandlerWrapper.DataLoadCallback<PricingLimitationActionUseCase.DeletionRequestValues, Helper.DefaultResponseValue>() {
                            @Override
                            public void onLoadSucceed(PricingLimitationActionUseCase.DeletionRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, Helper.DefaultResponseValue data) {
                                // The removal event is posted before the view check, so listeners
                                // learn of the deletion even if this screen's view is already
                                // gone.
                                notifyLimitationRemoved(id.getId());
                                if (PricingDepositSettingsFragment.this.getViewDelegate() != null) {
                                    StyleHelper.hideProgress(getContext());
                                    StyleHelper.showToast(getActivity(), String.format("执行成功"));
                                    finishFragment();
                                }
                            }

                            @Override
                            public void onLoadFailed(PricingLimitationActionUseCase.DeletionRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                                if (PricingDepositSettingsFragment.this.getViewDelegate() != null) {
                                    StyleHelper.hideProgress(getContext());
                                    StyleHelper.showToast(getActivity(), String.format("执行失败：%s", e.getDisplayMessage()));
                                }
                            }
                        });
            }
        }
    }

    /**
     * get user input and post request to update or add pricing deposit
     */
    private void confirmAndPost(){
        // A null form sends nothing; the form's productId is sent unchanged, including null when
        // no product is chosen.
        PricingDepositSettingsDelegate.RequestForm requestForm =  getViewDelegate().getRequestForm();
        if(requestForm != null){
            if(mPricingDepositActionUseCase == null){
                mPricingDepositActionUseCase = new PricingDepositActionUseCase(ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
            }
            String productId = requestForm.productId;
            // Existence decides both the action code (2 when a deposit exists, 1 otherwise) and
            // whether the existing record's id is attached.
            boolean isLimitationExits = isPricingDepositExitsForCurrentProduct();
            PricingDepositActionUseCase.PostRequestValues requestValues = new PricingDepositActionUseCase.PostRequestValues(productId,requestForm.proportion,requestForm.exempt,requestForm.limitationDurationType,(isLimitationExits ? 2 : 1));
            if(isLimitationExits){
                // Uses the same lookup order as the existence check, so it finds the record that
                // check matched.
                PricingDepositModel modelToEdit = findPricingDepositForCurrentProduct();
                requestValues.setId(modelToEdit.getId());
            }

            mPricingDepositActionUseCase.cancelPrevious();
            StyleHelper.showProgress(getContext(), false);
            mPricingDepositActionUseCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    new UseCaseHandlerWrapper.DataLoadCallback<PricingLimitationActionUseCase.PostRequestValues, UseCase.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(PricingLimitationActionUseCase.PostRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, UseCase.ResponseValue data) {
                            // The response is cast to PostResponseValues; its data is the
                            // limitation that is forwarded in the update event.
                            PricingLimitationActionUseCase.PostResponseValues responseValues = (PricingLimitationActionUseCase.PostResponseValues) data;
                            PricingLimitationModel model = responseValues.getData();
                            // Uses the action code from the request, e.g. a submit for a product
                            // with no deposit sends action 1 and posts event code 3.
                            notifyLimitationUpdated(id.getAction(), model);
                            if (PricingDepositSettingsFragment.this.getViewDelegate() != null) {
                                StyleHelper.hideProgress(getContext());
                                StyleHelper.showToast(getActivity(), String.format("执行成功"));
                                finishFragment();
                            }
                        }

                        @Override
                        public void onLoadFailed(PricingLimitationActionUseCase.PostRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                            if (PricingDepositSettingsFragment.this.getViewDelegate() != null) {
                                StyleHelper.hideProgress(getContext());
                                StyleHelper.showToast(getActivity(), String.format("执行失败：%s", e.getDisplayMessage()));
                            }
                        }
                    });
        }
    }

    /**
     * Event code 1 with only oldId set, taken from the id in the deletion request.
     */
    private void notifyLimitationRemoved(String id){
        EventHolder.PricingLimitationEvent event = new EventHolder.PricingLimitationEvent();
        event.event = 1;
        event.oldId = id;
        EventBusFactory.getEventBus().post(event);
    }

    /**
     * Maps action 1 to event code 3 and any other action to 2; only newOrQUpdatedModel is filled.
     */
    private void notifyLimitationUpdated(int action,PricingLimitationModel model){
        EventHolder.PricingLimitationEvent event = new EventHolder.PricingLimitationEvent();
        event.event = action == 1 ? 3 : 2;
        event.newOrQUpdatedModel = model;
        EventBusFactory.getEventBus().post(event);
    }
}
