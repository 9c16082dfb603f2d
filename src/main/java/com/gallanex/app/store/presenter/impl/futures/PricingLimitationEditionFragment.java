/*
 * Lets the user add, edit or delete the pricing limitation of one product from a fragment
 * presenter. When the activity is created, the fragment loads every limitation through one use
 * case and passes any edited model from its arguments to the view delegate. The delegate reports
 * product changes and submit clicks through a callback. Whether the selected product already has a
 * limitation decides the title, whether a delete item is offered, and whether a submit is sent as
 * an edition or an addition. Both writes share a second use case that is built lazily. A
 * successful write posts a limitation event on the event bus and closes the fragment.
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
import com.gallanex.app.store.domain.model.pricing.PricingLimitationModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.futures.FuturePricingLimitationUseCase;
import com.gallanex.app.store.domain.usecase.futures.PricingLimitationActionUseCase;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.BaseFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

import rx.functions.Action1;

/**
 * The view delegate does the layout and form reading, and the nested callback links its events
 * back to this class. This presenter holds the loaded data and starts every use case call.
 */
public class PricingLimitationEditionFragment extends BaseFragmentPresenter<PricingLimitationEditionDelegate, PricingLimitationEditionDelegate.ViewCallback> {

    /**
     * Built on first load and reused, so each reload can cancel the request still running before
     * it starts a new one.
     */
    private FuturePricingLimitationUseCase mAllLimitationUseCase;
    /**
     * Shared by deletion and submission and created by whichever of them runs first, so starting
     * one cancels any request of the other still in flight.
     */
    private PricingLimitationActionUseCase mPricingLimitationActionUseCase;
    /**
     * Stays null until the first load succeeds, and every lookup treats null as having no
     * limitations. A failed load leaves it null, so the next product change tries the load again.
     */
    private List<PricingLimitationModel> mAllLimitations;

    private static final String kEY_ARG_MODEL = "model";
    /**
     * Null when the screen is opened to add a limitation. Lookups check it before the loaded list,
     * so an edit can be recognised before that list arrives.
     */
    private PricingLimitationModel mEditionModel;
    /**
     * Callers must put the model into the fragment's argument bundle with this method, because
     * onReadArgs reads it back under the same key.
     */
    public static void writeArgs(Bundle args, final PricingLimitationModel model) {
        args.putSerializable(kEY_ARG_MODEL, model);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        if (args != null) {
            // The cast needs a PricingLimitationModel stored under the key, and writeArgs is what
            // stores it; with no such entry the field stays null and the screen works in add mode.
            mEditionModel = (PricingLimitationModel) args.getSerializable(kEY_ARG_MODEL);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Rebuilt each time the menu is invalidated, which happens after a load and after each
        // product change, so the title follows the product that is selected now.
        final boolean forUpdate = isLimitationExits();
        setCenterTitle(forUpdate ? "编辑点价限制" : "新增点价限制");

        // The delete item is shown only when a limitation already exists for the current product.
        // Clearing the menu first removes items the superclass inflated, so only the delete action
        // remains.
        if (mayDeleteLimitation()) {
            menu.clear();
            MenuItem removeItem = menu.add("删除");
            removeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            removeItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Deletion runs only after the user confirms in the dialog; a cancel does
                    // nothing.
                    StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "确定要删除该点价限制？")
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean ok) {
                                    if (ok) {
                                        removeLimitation();
                                    }
                                }
                            });

                    // Returning true marks the click as handled, so no other menu handling runs
                    // for this item.
                    return true;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts before the edit model is handed over, so the request is already running
        // while the form fills from the argument alone.
        loadAllLimitations();
        if (mEditionModel != null) {
            getViewDelegate().setEditionModel(mEditionModel);
        }
    }

    /*===============================Pricing Limitation Actions============================================*/
    private void removeLimitation() {
        PricingLimitationModel model;
        CommodityCategoryModel.CommodityDetailedProductModel productModel = getViewDelegate().getCurrentProduct();
        // Quietly does nothing when no product is selected or no limitation matches it. The
        // assignment inside the condition runs only when a product exists.
        if (productModel == null || (model = findCurrentProductLimitation(productModel)) == null) {
            return;
        }
        if (mPricingLimitationActionUseCase == null) {
            mPricingLimitationActionUseCase = new PricingLimitationActionUseCase<>(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        }
        PricingLimitationActionUseCase.DeletionRequestValues requestValues = new PricingLimitationActionUseCase.DeletionRequestValues(model.getId());
        // Any earlier request on the shared use case is cancelled, so only the newest action
        // delivers a callback.
        PricingLimitationActionUseCase useCase = mPricingLimitationActionUseCase;
        useCase.cancelPrevious();
        // The progress indicator opened here is hidden in both callbacks, but only while the view
        // still exists.
        StyleHelper.showProgress(getContext(), false);
        //noinspection unchecked
        useCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                new UseCaseHandlerWrapper.DataLoadCallback<PricingLimitationActionUseCase.DeletionRequestValues, Helper.DefaultResponseValue>() {
                    @Override
                    public void onLoadSucceed(PricingLimitationActionUseCase.DeletionRequestValues requestValues,
                                              UseCaseHandlerWrapper.LoadActonMark action,
                                              Object extra,
                                              Helper.DefaultResponseValue responseValues) {
                        // The removal event is posted before the view check, so other screens
                        // learn of the deletion even when this fragment's view is already gone.
                        notifyLimitationRemoved(requestValues.getId());
                        // The callback can arrive after the view is destroyed, and in that case
                        // the UI steps are skipped.
                        if (getViewDelegate() == null) {
                            return;
                        }
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getActivity(), String.format("执行成功"));
                        finishFragment();
                    }

                    @Override
                    public void onLoadFailed(PricingLimitationActionUseCase.DeletionRequestValues requestValues,
                                             UseCaseHandlerWrapper.LoadActonMark action,
                                             Object extra,
                                             ApiException exception) {
                        if (getViewDelegate() == null) {
                            return;
                        }
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getActivity(), String.format("执行失败：%s", exception.getDisplayMessage()));
                    }
                });
    }

    private void showConfirmAndSubmit() {
        // Submitting without a selected product stops with a toast before any dialog appears.
        final CommodityCategoryModel.CommodityDetailedProductModel productModel = getViewDelegate().getCurrentProduct();
        if (productModel == null) {
            StyleHelper.showToast(getContext(), "请选择商品品种");
            return;
        }

        StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "确认提交吗?")
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        if (ok) {
                            checkAndPost();
                        }
                    }
                });
    }

    private void checkAndPost() {
        // The form is read only after confirmation, so it holds whatever the user entered up to
        // that moment.
        PricingLimitationEditionDelegate.RequestForm requestForm = getViewDelegate().getRequestForm();
        if (mPricingLimitationActionUseCase == null) {
            mPricingLimitationActionUseCase = new PricingLimitationActionUseCase<>(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        }
        String productId = requestForm.productId;
        boolean isLimitationExits = isLimitationExits();
        // Existence is checked again at submit time, so a product chosen after the screen opened
        // is sent as an edition only when the loaded list already has a limitation for it.
        boolean updateFlag = isLimitationExits;

        // action: 2 = update, 1 = create
        PricingLimitationActionUseCase.PostRequestValues requestValues = new PricingLimitationActionUseCase.PostRequestValues(
                updateFlag ? Helper.ActionRequestValues.ACTION_EDITION : Helper.ActionRequestValues.ACTION_ADDITION,
                productId,
                requestForm.negativeDiffCustomer,
                requestForm.positiveDiffCustomer,
                requestForm.negativeDiffSupplier,
                requestForm.positiveDiffSupplier);
        //noinspection unchecked
        PricingLimitationActionUseCase useCase = mPricingLimitationActionUseCase;
        // As in deletion, a request that is still pending on the shared use case is dropped before
        // this one starts.
        useCase.cancelPrevious();
        StyleHelper.showProgress(getContext(), false);
        //noinspection unchecked
        useCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                new UseCaseHandlerWrapper.DataLoadCallback<PricingLimitationActionUseCase.PostRequestValues, UseCase.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(PricingLimitationActionUseCase.PostRequestValues requestValues,
                                              UseCaseHandlerWrapper.LoadActonMark action,
                                              Object extra,
                                              UseCase.ResponseValue responseValues) {
                        // The callback is typed with the generic response, so it relies on the use
                        // case delivering a PostResponseValues for a post request; any other type
                        // would throw a ClassCastException.
                        PricingLimitationActionUseCase.PostResponseValues postResponseValues = (PricingLimitationActionUseCase.PostResponseValues) responseValues;
                        PricingLimitationModel model = postResponseValues.getData();
                        // Like the removal event, this one is posted even when the view is gone,
                        // and it carries the model returned by the server.
                        notifyLimitationUpdated(requestValues.getAction(), model);
                        if (getViewDelegate() == null) {
                            return;
                        }
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getActivity(), String.format("执行成功"));
                        finishFragment();
                    }

                    @Override
                    public void onLoadFailed(PricingLimitationActionUseCase.PostRequestValues requestValues,
                                             UseCaseHandlerWrapper.LoadActonMark action,
                                             Object extra,
                                             ApiException exception) {
                        if (getViewDelegate() == null) {
                            return;
                        }
                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getActivity(), String.format("执行失败：%s", exception.getDisplayMessage()));
                    }
                });
    }

    /**
     * Event code 1 marks a removal and carries only the removed id; no model is attached.
     */
    private void notifyLimitationRemoved(String id) {
        EventHolder.PricingLimitationEvent event = new EventHolder.PricingLimitationEvent();
        event.event = 1;
        event.oldId = id;
        EventBusFactory.getEventBus().post(event);
    }

    private void notifyLimitationUpdated(int action, PricingLimitationModel model) {
        EventHolder.PricingLimitationEvent event = new EventHolder.PricingLimitationEvent();
        // An action of 1 maps to event code 3 and any other action to 2. With the existing note
        // that 1 means create, an addition posts 3 and an edition posts 2.
        event.event = action == 1 ? 3 : 2;
        event.newOrQUpdatedModel = model;
        EventBusFactory.getEventBus().post(event);
    }

    private PricingLimitationModel findCurrentProductLimitation(CommodityCategoryModel.CommodityDetailedProductModel productModel) {
        PricingLimitationModel model = null;
        // The edit model is preferred over the list, so deletion of the model being edited works
        // even before the list loads. Both comparisons call equals on the limitation's category
        // id, so that id must not be null.
        if (mEditionModel != null && mEditionModel.getProductCategoryId().equals(productModel.getId())) {
            model = mEditionModel;
        } else {
            // Returns the first limitation whose category id equals the product id, or null when
            // the list is missing or none match.
            if (mAllLimitations != null) {
                for (PricingLimitationModel limitationModel : mAllLimitations) {
                    if (limitationModel.getProductCategoryId().equals(productModel.getId())) {
                        model = limitationModel;
                        break;
                    }
                }
            }
        }
        return model;
    }

    /**
     * Uses the same matching rules as findCurrentProductLimitation but returns only whether a
     * match exists. It returns false when the view or the selected product is missing, so a menu
     * built before the view exists shows no delete item and the add title.
     */
    private boolean isLimitationExits() {
        if (getViewDelegate() == null) {
            return false;
        }
        CommodityCategoryModel.CommodityDetailedProductModel productModel = getViewDelegate().getCurrentProduct();
        if (productModel == null) {
            return false;
        }
        if (mEditionModel != null && mEditionModel.getProductCategoryId().equals(productModel.getId())) {
            return true;
        }
        if (mAllLimitations != null) {
            for (PricingLimitationModel limitationModel : mAllLimitations) {
                if (limitationModel.getProductCategoryId().equals(productModel.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deletion is allowed exactly when a limitation exists for the current product.
     */
    private boolean mayDeleteLimitation() {
        return isLimitationExits();
    }

    /*============================override methods===============================*/
    @Override
    protected Class<? extends PricingLimitationEditionDelegate> getViewDelegateClass() {
        return PricingLimitationEditionDelegate.class;
    }

    @Override
    protected PricingLimitationEditionDelegate.ViewCallback createViewCallback() {
        return new DelegateCallbackImpl();
    }

    class DelegateCallbackImpl implements PricingLimitationEditionDelegate.ViewCallback {

        @Override
        public void onRetry() {

        }

        @Override
        public void onRefresh() {

        }
        @Override
        public void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel newItem) {
            // A product change triggers a load only if none has succeeded yet; once the list is
            // loaded it is not fetched again.
            if (mAllLimitations == null) {
                loadAllLimitations();
            }
            // Rebuilding the menu updates the title and the delete item for the new product; the
            // activity may already be detached, hence the check.
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }

        @Override
        public void onSubmitClick() {
            showConfirmAndSubmit();
        }
    }

    private void populateForm() {
        if (getViewDelegate() != null) {
            // Passes the loaded list to the view delegate, which may use it to fill the form for
            // the selected product.
            getViewDelegate().setAllLimitations(mAllLimitations);
        }
    }

    private void loadAllLimitations() {
        // Attention onLoad Limitations use FuturePricingLimitationUseCase
        if (mAllLimitationUseCase == null) {
            mAllLimitationUseCase = new FuturePricingLimitationUseCase(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));

        }

        // Cancelling first keeps a load started by a product change from racing one started in
        // onActivityCreated.
        mAllLimitationUseCase.cancelPrevious();
        // Both numbers are fixed request arguments, and every load sends the same request.
        FuturePricingLimitationUseCase.RequestValues requestValues = new FuturePricingLimitationUseCase.RequestValues(
                1, 5000);

        //noinspection unchecked
        mAllLimitationUseCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<FuturePricingLimitationUseCase.RequestValues, FuturePricingLimitationUseCase.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(FuturePricingLimitationUseCase.RequestValues requestValues,
                                              UseCaseHandlerWrapper.LoadActonMark action,
                                              Object extra,
                                              FuturePricingLimitationUseCase.ResponseValue responseValues) {
                        // The response list is cast through a raw List into limitation models
                        // without any check, so a wrong element type would surface only when an
                        // element is used.
                        mAllLimitations = (List<PricingLimitationModel>) (List) responseValues.getList();
                        populateForm();
                        // After loading, the menu is rebuilt because existence checks that
                        // returned false before may now find a match.
                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }
                    }

                    @Override
                    public void onLoadFailed(FuturePricingLimitationUseCase.RequestValues requestValues,
                                             UseCaseHandlerWrapper.LoadActonMark action,
                                             Object extra,
                                             ApiException exception) {
                        // A failure leaves mAllLimitations as it was and only shows a toast, and
                        // only while the view still exists.
                        if (getViewDelegate() == null) {
                            return;
                        }
                        StyleHelper.showToast(getContext(), "获取点价限制信息失败：" + exception.getDisplayMessage());
                    }
                });
    }

}
