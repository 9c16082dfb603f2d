/*
 * Shows a user's business follow-up list in one of two modes, chosen by mDisplayTrackedRegions. In
 * regions mode it loads tracked products and shows them through UserTrackedRegionsDelegate.
 * Otherwise it loads tracked businesses for the product the user has checked and shows them
 * through UserTrackedBusinessDelegate. The same flag selects the use case wrapper, the delegate
 * class and how a response is unwrapped, so all three stay consistent. The view reports product
 * changes through ViewCallbackImpl, which stores mCheckedProduct and reloads or clears the list.
 */
package com.gallanex.app.store.presenter.impl.bz;

import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.bz.UserTrackedBusinessUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.bz.UserTrackedProductsUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;

import java.util.List;

public class UserTrackedBusinessFragment extends CommonDataFragmentPresenter<BaseUserTrackedBusinessDelegate, UserTrackedBusinessDelegate.ViewCallback,
        UseCase.RequestValues, UseCase.ResponseValue, List<Object>> {

    /**
     * The product currently selected in the view; null until one is picked or after the selection
     * is cleared. It supplies the request id and the id passed when opening a company's detail
     * screen.
     */
    private CommodityCategoryModel.CommodityDetailedProductModel mCheckedProduct;
    /**
     * Starts true, so the fragment runs in regions mode unless the flag is changed before setup.
     */
    private boolean mDisplayTrackedRegions =  true;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Sets the centered toolbar title after the base class has built the menu.
        setCenterTitle("业务跟进");
    }

    @Override
    protected void setup() {
        // In business mode, fake data is enabled only while no product is checked. This is decided
        // before super.setup() runs. In regions mode mHasFakeData is left as it is.
        if (!mDisplayTrackedRegions) {
            if (mCheckedProduct == null) {
                mHasFakeData = true;
            } else {
                mHasFakeData = false;
            }
        }
        super.setup();
    }

    @Override
    protected List<Object> getFakeData() {
        return super.getFakeData();
    }

    @Override
    protected UseCase.RequestValues getDataRequestId() {
        // With no product checked the request carries a null product id rather than failing.
        String targetProductId = mCheckedProduct != null ? mCheckedProduct.getId() : null;
        return new UserTrackedBusinessUseCaseHandlerWrapper.RequestValues(targetProductId);
    }

    @Override
    protected UseCaseHandlerWrapper<UseCase.RequestValues, UseCase.ResponseValue> createUseCaseHandlerWrapper() {
        // Both wrappers are built with the same thread executor, post-execution thread and LOGIC
        // repository cast to BusinessRepo. Each is cast through the raw UseCaseHandlerWrapper type
        // because Java will not cast directly between differently parameterized generic types.
        return mDisplayTrackedRegions
                ? (UseCaseHandlerWrapper<UseCase.RequestValues, UseCase.ResponseValue>) (UseCaseHandlerWrapper) new UserTrackedProductsUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC))
                : (UseCaseHandlerWrapper<UseCase.RequestValues, UseCase.ResponseValue>) (UseCaseHandlerWrapper) new UserTrackedBusinessUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected List<Object> transformUIData(UseCase.ResponseValue data) {
        // In business mode a response of an unexpected type yields null. In regions mode the
        // response is cast unchecked, so any other type throws ClassCastException.
        if (!mDisplayTrackedRegions) {
            if (data instanceof UserTrackedBusinessUseCaseHandlerWrapper.ResponseValue) {
                return (List) ((UserTrackedBusinessUseCaseHandlerWrapper.ResponseValue) data).getList();
            }
            return null;
        } else {
            return (List) ((UserTrackedProductsUseCaseHandlerWrapper.ResponseValue)data).getList();
        }
    }
    @Override
    protected Class<? extends BaseUserTrackedBusinessDelegate> getViewDelegateClass() {
        // Must agree with createUseCaseHandlerWrapper, since each delegate expects the list type
        // produced by the matching use case.
        return mDisplayTrackedRegions ? UserTrackedRegionsDelegate.class : UserTrackedBusinessDelegate.class;
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> createDataCallback() {
        return super.createDataCallback();
    }

    @Override
    protected UserTrackedBusinessDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    /**
     * Both branches drop the presenter's data and the delegate's list first, so rows for a
     * previous product never remain. Only a non-null product shows the loading view and starts a
     * new request.
     */
    private void loadTrackedCompanyData() {
        if (mCheckedProduct == null) {
            // remove data
            clearData();
            getViewDelegate().clearDataList();
        } else {
            // load new data
            clearData();
            getViewDelegate().clearDataList();
            getViewDelegate().showLoadingView();
            getRequestIdAndLoadData();
        }
    }

    /**
     * One instance implements both delegates' callback interfaces, so it serves whichever delegate
     * class is chosen.
     */
    class ViewCallbackImpl extends CommonDelegateCallbackImpl implements UserTrackedBusinessDelegate.ViewCallback, UserTrackedRegionsDelegate.ViewCallback {
        @Override
        public void onRetry() {
            super.onRetry();
        }

        @Override
        public void onTrackedCompanyClick(CompanyModel companyModel) {
            // Dereferences mCheckedProduct, so a company click expects a product to be checked.
            Navigator.getInstance().navigateTrackedCompanyDetailScreen(UserTrackedBusinessFragment.this.getContext(),
                    companyModel, mCheckedProduct.getId());
        }

        @Override
        public void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel newValue) {
            CommodityCategoryModel.CommodityDetailedProductModel oldValue = mCheckedProduct;
            // Example traces: the same reference does nothing. Non-null old and null new stores
            // null and clears the list. A different but equal object is skipped. Null old and
            // non-null new fails equals and triggers a load.
            if (oldValue != newValue) {
                if (newValue == null || !newValue.equals(oldValue)) {
                    mCheckedProduct = newValue;
                    loadTrackedCompanyData();
                }
            }
        }
    }
}
