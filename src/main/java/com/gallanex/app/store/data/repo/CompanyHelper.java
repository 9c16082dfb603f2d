/*
 * Static helpers that turn domain request values into BusinessServiceApi form objects, call the
 * matching endpoint and map the wrapped HTTP response into domain company models. Each method
 * builds a fresh form, attaches a map step to the service's Observable and keeps no state, so the
 * methods can be called in any order. Nothing is sent until the returned Observable is subscribed,
 * and exceptions from the call or from a map step reach the subscriber's onError. Full company
 * models come from BusinessMapper, and lists are converted entry by entry through
 * CommonMapper.mapList.
 */
package com.gallanex.app.store.data.repo;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.core.model.ListFieldToString;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.company.AutoCompany;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompany;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompanyListWrapper;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.mapper.CommonMapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.usecase.company.CompanyQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.CustomerAdditionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.ExchangeCompanyListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.TargetCustomerCompanyListUseCaseHandlerWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CompanyHelper {
    /**
     * Fetches one company by id and maps the response's data to a CompanyModel.
     */
    public static Observable<CompanyModel> getExchangeCompanyDetail(BusinessServiceApi mBusinessServiceApi, String id) {
        BusinessServiceApi.CompanyDetailForm form = new BusinessServiceApi.CompanyDetailForm();
        form.id = id;
        return mBusinessServiceApi.getCompanyDetail(form)
                .map(new Func1<AutoValueHttpResult<AutoCompany>, CompanyModel>() {
                    @Override
                    public CompanyModel call(AutoValueHttpResult<AutoCompany> httpResult) {
                        // data() goes straight to the mapper without a null check, so an empty
                        // payload is handled however BusinessMapper.mapCompanyModel treats null.
                        AutoCompany autoCompany = httpResult.data();
                        return BusinessMapper.mapCompanyModel(autoCompany);
                    }
                });
    }

    /**
     * Searches companies by name and audit status and produces lightweight models that carry only
     * id and name.
     */
    public static Observable<List<SimpleCompanyModel>> queryCompany(BusinessServiceApi mBusinessServiceApi, CompanyQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        BusinessServiceApi.CompanyQueryForm form = new BusinessServiceApi.CompanyQueryForm();
        form.companyName = requestValues.getCompanyName();
        // EntityEnums translates the domain status value into the API's enum form, so the raw
        // domain value is not what gets sent.
        form.status = EntityEnums.CompanyOrEmployeeAuditStatus.convertFrom(requestValues.getStatus());
        return mBusinessServiceApi.queryCompany(form)
                .map(new Func1<AutoValueHttpResult<List<AutoSimpleCompany>>, List<SimpleCompanyModel>>() {
                    @Override
                    public List<SimpleCompanyModel> call(AutoValueHttpResult<List<AutoSimpleCompany>> httpResult) {
                        List<AutoSimpleCompany> list = httpResult.data();
                        // If data() is null, this size() call throws, and RxJava's map passes the
                        // NullPointerException to onError; an empty list gives an empty result.
                        int size = list.size();
                        // Results keep the response order: a 3-element response gives a 3-element
                        // list with the same ids at indexes 0 to 2.
                        List<SimpleCompanyModel> retVal = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            AutoSimpleCompany e = list.get(i);
                            SimpleCompanyModel companyModel = new SimpleCompanyModel();
                            companyModel.setId(e.id());
                            companyModel.setName(e.name());
                            retVal.add(companyModel);
                        }
                        return retVal;
                    }
                });
    }

    /**
     * Registers target customer companies for myCompany, with the selected companies wrapped in
     * ListFieldToString so the form carries them as a single field.
     */
    public static Observable<Boolean> addTargetCustomers( BusinessServiceApi mBusinessServiceApi, CustomerAdditionUseCaseHandlerWrapper.RequestValues requestValues) {
        BusinessServiceApi.CustomerAdditionForm form = new BusinessServiceApi.CustomerAdditionForm();
        form.myCompany = requestValues.getMyCompany();
        form.targetCompanyList = new ListFieldToString(requestValues.getTargetCompanyList());
        return mBusinessServiceApi.addTargetCustomers(form)
                .map(new Func1<AutoValueHttpResult<AutoSimpleCompanyListWrapper>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<AutoSimpleCompanyListWrapper> httpResult) {
                        // Any delivered response counts as success whatever its body holds, so
                        // false is never emitted and failures appear only through onError.
                        return true;
                    }
                });
    }

    /**
     * Lists the target customer companies of myCompany and maps each one to a full CompanyModel.
     */
    public static Observable<List<CompanyModel>> getTargetCustomerList(BusinessServiceApi mBusinessServiceApi, TargetCustomerCompanyListUseCaseHandlerWrapper.RequestValues requestValues) {
        BusinessServiceApi.ExchangeCompanyListQueryForm form = new BusinessServiceApi.ExchangeCompanyListQueryForm();
        form.myCompany = requestValues.getMyCompany();
        return mBusinessServiceApi.getTargetCustomerList(form)
                .map(new Func1<AutoValueHttpResult<AutoSimpleCompanyListWrapper>, List<CompanyModel>>() {
                    @Override
                    public List<CompanyModel> call(AutoValueHttpResult<AutoSimpleCompanyListWrapper> httpResult) {
                        // The list sits inside a wrapper object, so both data() and companyList()
                        // must be non-null for the mapping to succeed.
                        List<AutoSimpleCompany> list = httpResult.data().companyList();
                        int size = list.size();
                        List<CompanyModel> retVal = CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoSimpleCompany, CompanyModel>() {
                            @Override
                            public CompanyModel map(AutoSimpleCompany entry) {
                                return BusinessMapper.mapCompanyModel(entry);
                            }
                        });
                        return retVal;
                    }
                });
    }

    /**
     * Loads the trading partners of myCompany and picks the customer or supplier endpoint from the
     * requested relation; both branches send the same form and map results the same way.
     */
    public static Observable<List<CompanyModel>> getExchangeCompanyList(BusinessServiceApi mBusinessServiceApi, ExchangeCompanyListUseCaseHandlerWrapper.RequestValues requestValues) {
        BusinessServiceApi.ExchangeCompanyListQueryForm form = new BusinessServiceApi.ExchangeCompanyListQueryForm();
        form.myCompany = requestValues.getMyCompany();
        // request the whole list in a single page
        form.page = 1;
        // The request asks only for page 1 with up to 5000 entries, and no further pages are
        // requested.
        form.pageSize = 5000;
        // Only MY_CUSTOMER_SELL_ACTION selects the customer endpoint, and every other value, null
        // included, falls through to the supplier endpoint.
        return requestValues.getExchangeRelationOrDirection() == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION ?
                mBusinessServiceApi.getCustomerCompanyList(form)
                        .map(new Func1<AutoValueHttpResult<AutoSimpleCompanyListWrapper>, List<CompanyModel>>() {
                            @Override
                            public List<CompanyModel> call(AutoValueHttpResult<AutoSimpleCompanyListWrapper> httpResult) {
                                List<AutoSimpleCompany> list = httpResult.data().companyList();
                                List<CompanyModel> retVal = CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoSimpleCompany, CompanyModel>() {
                                    @Override
                                    public CompanyModel map(AutoSimpleCompany entry) {
                                        return BusinessMapper.mapCompanyModel(entry);
                                    }
                                });
                                return retVal;
                            }
                        }) : mBusinessServiceApi.getSupplierCompanyList(form)
                .map(new Func1<AutoValueHttpResult<AutoSimpleCompanyListWrapper>, List<CompanyModel>>() {
                    @Override
                    public List<CompanyModel> call(AutoValueHttpResult<AutoSimpleCompanyListWrapper> httpResult) {
                        // Supplier results are mapped exactly like the customer branch, each entry
                        // going through BusinessMapper.mapCompanyModel.
                        List<AutoSimpleCompany> list = httpResult.data().companyList();
                        int size = list.size();
                        List<CompanyModel> retVal = CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoSimpleCompany, CompanyModel>() {
                            @Override
                            public CompanyModel map(AutoSimpleCompany entry) {
                                return BusinessMapper.mapCompanyModel(entry);
                            }
                        });
                        return retVal;
                    }
                });
    }
}
