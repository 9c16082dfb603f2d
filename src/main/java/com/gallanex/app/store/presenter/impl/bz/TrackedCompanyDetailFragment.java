/*
 * Loads and shows the quota detail for one company under one product. writeArgs stores the company
 * as Serializable and the product as a string. onReadArgs reads them back and closes the screen if
 * either is missing. The request is built from the product and the company id, and the response is
 * unwrapped to a TrackedCompanyDetailModel for the delegate. The company itself goes to the
 * delegate in onActivityCreated so the header can show its name.
 */
package com.gallanex.app.store.presenter.impl.bz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.bz.TrackedCompanyDetailModel;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.bz.TrackedCompanyDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;

public class TrackedCompanyDetailFragment
        extends CommonDataFragmentPresenter<
        TrackedCompanyDetailDelegate,
        TrackedCompanyDetailDelegate.ViewCallback,
        TrackedCompanyDetailUseCaseHandlerWrapper.RequestValues,
        TrackedCompanyDetailUseCaseHandlerWrapper.ResponseValue,
        TrackedCompanyDetailModel> {
    /**
     * Plain keys shared only by writeArgs and onReadArgs; both must use the same strings.
     */
    private static final String ARG_COMPANY = "company";
    private static final String ARG_PRODUCT = "product";
    private CompanyModel mTrackedCompany;
    private String mTrackedProduct;

    public static void writeArgs(Bundle args, CompanyModel trackedCompany, String trackedProduct) {
        args.putSerializable(ARG_COMPANY, trackedCompany);
        args.putString(ARG_PRODUCT, trackedProduct);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        if (bundle != null) {
            mTrackedCompany = (CompanyModel) bundle.getSerializable(ARG_COMPANY);
            mTrackedProduct = bundle.getString(ARG_PRODUCT);
        }

        // A missing value in either argument closes the screen, because the request needs both the
        // product and the company id.
        if (mTrackedCompany == null || mTrackedProduct == null) {
            finishFragment();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the view delegate exists, so the header shows the company name even before the
        // detail request returns.
        getViewDelegate().setTrackedCompany(mTrackedCompany);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("业务跟进");
    }

    @Override
    protected TrackedCompanyDetailUseCaseHandlerWrapper.RequestValues getDataRequestId() {
        // Builds the request from the product string and the company's id, both taken from the
        // arguments.
        return new TrackedCompanyDetailUseCaseHandlerWrapper.RequestValues(mTrackedProduct, mTrackedCompany.getId());
    }

    @Override
    protected UseCaseHandlerWrapper<TrackedCompanyDetailUseCaseHandlerWrapper.RequestValues, TrackedCompanyDetailUseCaseHandlerWrapper.ResponseValue> createUseCaseHandlerWrapper() {
        // Uses the worker executor and the post-execution thread, with the LOGIC repository cast
        // to BusinessRepo; a different repository type throws ClassCastException.
        return new TrackedCompanyDetailUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected TrackedCompanyDetailModel transformUIData(TrackedCompanyDetailUseCaseHandlerWrapper.ResponseValue data) {
        // Hands the wrapped TrackedCompanyDetailModel to the delegate, whose setInitialData fills
        // both the quota list and the header's user names.
        return data.getData();
    }

    @Override
    protected Class<? extends TrackedCompanyDetailDelegate> getViewDelegateClass() {
        return TrackedCompanyDetailDelegate.class;
    }

    @Override
    protected TrackedCompanyDetailDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    class ViewCallbackImpl
            extends CommonDelegateCallbackImpl
            implements TrackedCompanyDetailDelegate.ViewCallback {

        @Override
        public void onRefresh() {
            super.onRefresh();
        }

        /**
         * Row clicks, load-more and scroll-idle do nothing here; only refresh reaches the base
         * behaviour.
         */
        @Override
        public void onListItemClick(int position, TrackedCompanyDetailModel.InstrumentQuotaModel data) {

        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onScrollStateIdle() {

        }
    }
}
