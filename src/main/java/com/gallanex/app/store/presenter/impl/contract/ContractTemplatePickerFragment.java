/*
 * Lets the user pick a contract template, filtered by exchange direction, partner company, product
 * category and pricing type. A caller puts these filters into the fragment's arguments with
 * writeArgs. onReadArgs copies them into fields, and getRequestId turns them into the query for
 * ContractTemplateUseCaseWrapper. The same wrapper type serves both the paged and the plain list
 * path.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.contract.ContractTemplateModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.contract.ContractTemplateUseCaseWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;

public class ContractTemplatePickerFragment extends CommonListPickFragment<ContractTemplateUseCaseWrapper.RequestValues,
        ContractTemplateModel, ContractTemplateUseCaseWrapper.ResponseValue> {
    /**
     * These keys are shared by writeArgs and onReadArgs, so each pair must stay identical.
     */
    private static final String KEY_EXCHANGE_DIR = "key_ex_dir";
    private static final String KEY_PRODUCT = "key_product";
    private static final String KEY_TARGET_COMPANY = "key_target_company";
    private static final String KEY_PRICING_TYPE = "key_pricing_type";

    private CommonEnums.ExchangeDirection mExchangeDirection;
    private String mTargetCompany;
    private String mProductCategory;
    private int mPricingType;


    /**
     * The partner company is stored under the target-company key and read back as mTargetCompany.
     */
    public static void writeArgs(Bundle args, CommonEnums.ExchangeDirection exchangeDirection, String partnerCompany,
                               String productCategory, int pricingType) {
        args.putSerializable(KEY_EXCHANGE_DIR, exchangeDirection);
        args.putString(KEY_PRODUCT, productCategory);
        args.putString(KEY_TARGET_COMPANY, partnerCompany);
        args.putInt(KEY_PRICING_TYPE, pricingType);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // For a missing key, getSerializable and getString yield null, and getInt yields 0. A 0
        // pricing type is left out of the query below.
        mExchangeDirection = (CommonEnums.ExchangeDirection) bundle.getSerializable(KEY_EXCHANGE_DIR);
        mTargetCompany = bundle.getString(KEY_TARGET_COMPANY);
        mProductCategory = bundle.getString(KEY_PRODUCT);
        mPricingType = bundle.getInt(KEY_PRICING_TYPE);
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super, so the view delegate already exists. The text is shown when the query
        // returns no templates.
        getViewDelegate().setEmptyText("暂无合同模板，请登录商城网页版上传合同模板");

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("选择合同模板");
    }

    @Override
    protected PagedUseCaseHandlerWrapper<ContractTemplateUseCaseWrapper.RequestValues, ContractTemplateUseCaseWrapper.ResponseValue> createPagedListDataUseCaseHandler() {
        // A new wrapper is built on every call, wired to the thread executor, the post-execution
        // thread and the logic repository.
        return new ContractTemplateUseCaseWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected UseCaseHandlerWrapper<ContractTemplateUseCaseWrapper.RequestValues, ContractTemplateUseCaseWrapper.ResponseValue> createListDataUseCaseHandler() {
        // The plain list path reuses the paged wrapper, so both paths send the same request to the
        // same use case.
        return createPagedListDataUseCaseHandler();
    }

    @Override
    protected ContractTemplateUseCaseWrapper.RequestValues getRequestId() {
        ContractTemplateUseCaseWrapper.RequestValues requestValues = new ContractTemplateUseCaseWrapper.RequestValues();
        requestValues.setExchangeDirection(mExchangeDirection);
        requestValues.setTargetCompany(mTargetCompany);
        requestValues.setProductCategory(mProductCategory);
        // Only a positive pricing type becomes a filter. For example, 0 from a missing argument
        // leaves pricing type unset, and templates are not narrowed by it.
        if (mPricingType > 0) {
            requestValues.setPricingType(mPricingType);
        }
        return requestValues;
    }

    @Override
    protected ContractTemplateUseCaseWrapper.ResponseValue makeResponseData(EventHolder.ListChoiceEvent event) {
        // Builds the response from the choice event's totalItems, so the current choice can be
        // shown without querying.
        return new ContractTemplateUseCaseWrapper.ResponseValue(event.totalItems);
    }

    @Override
    protected Class<? extends CommonListPickerDelegate> getViewDelegateClass() {
        // Keeps the base picker's delegate class; this picker has no view of its own.
        return super.getViewDelegateClass();
    }
}
