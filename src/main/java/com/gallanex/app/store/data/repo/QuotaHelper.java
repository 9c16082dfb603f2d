/*
 * Static helpers that turn use-case request values into BusinessServiceApi forms and map each
 * RxJava 1 response into domain models. Most methods pick buyer and seller from the exchange
 * relation: under MY_CUSTOMER_SELL_ACTION the target company is the buyer and my company the
 * seller, and otherwise the roles swap. Read methods map the response entity through
 * BusinessMapper. Confirm and remove calls emit true on any success. Create and edit build their
 * returned QuotaModel from the request values, not from the response body. No state is kept
 * between calls: each method fills a fresh form per call, and the zipped detail query reuses the
 * all-quota query and CompanyHelper.
 */
package com.gallanex.app.store.data.repo;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.api.BusinessServiceApi.CompanyQuotaQueryForm;
import com.gallanex.app.store.data.api.BusinessServiceApi.QuotaApplyForm;
import com.gallanex.app.store.data.api.BusinessServiceApi.QuotaConfirmAndEditionForm;
import com.gallanex.app.store.data.api.BusinessServiceApi.QuotaConfirmForm;
import com.gallanex.app.store.data.api.BusinessServiceApi.QuotaCreationForm;
import com.gallanex.app.store.data.api.BusinessServiceApi.QuotaDeletionForm;
import com.gallanex.app.store.data.api.BusinessServiceApi.QuotaEditionForm;
import com.gallanex.app.store.data.api.BusinessServiceApi.QuotaQueryForm;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotaConfirmStatus;
import com.gallanex.app.store.data.entity.quota.AutoQuota;
import com.gallanex.app.store.data.entity.quota.AutoQuotaApplyDetail;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.CommonEnums.ExchangeDirection;
import com.gallanex.app.store.domain.model.common.CommonEnums.ExchangeRelationOrDirection;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.quota.ExchangeCompanyQuotaDetail;
import com.gallanex.app.store.domain.model.quota.QuotaApplyDetailModel;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.usecase.quota.CompanyAllQuotaQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.CompanySingleDirectionQuotasUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaConfirmAndEditionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaConfirmUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaEditionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaPosterUseCaseHandlerWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

import static com.gallanex.app.store.data.entity.enums.EntityEnums.QuotaDirection.BUY_INSTRUMENT_SELL;
import static com.gallanex.app.store.data.entity.enums.EntityEnums.QuotaDirection.SELL_INSTRUMENT_BUY;
import static com.gallanex.app.store.data.entity.mapper.BusinessMapper.mapPricingQuotaList;
import static com.gallanex.app.store.data.entity.mapper.BusinessMapper.mapPricingQuotaModel;
import static com.gallanex.app.store.data.entity.mapper.BusinessMapper.mapQuotaApplyDetail;
import static com.gallanex.app.store.domain.model.common.CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION;

/**
 * Has no fields and every method is static, so calls share nothing and need no particular order.
 */
public class QuotaHelper {
    public static Observable<List<QuotaModel>> queryCompanySingleDirectionQuotas(
            BusinessServiceApi mBusinessServiceApi, CompanySingleDirectionQuotasUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        // Passes includeAllDir false so the requested direction is put on the form. The
        // single-direction request values are accepted where the all-quota request type is
        // expected, so that type must be assignable to it.
        return queryCompanyQuotas(mBusinessServiceApi, requestValues, false, requestValues.getDirection());
    }

    public static Observable<List<QuotaModel>> queryCompanyAllQuotas(
            BusinessServiceApi mBusinessServiceApi, CompanyAllQuotaQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        // With includeAllDir true and a null direction, queryCompanyQuotas leaves
        // form.quotaDirection unset.
        return queryCompanyQuotas(mBusinessServiceApi, requestValues, true, null);
    }

    public static Observable<ExchangeCompanyQuotaDetail> getExchangeCompanyDetailQuota(
            final BusinessServiceApi mBusinessServiceApi, final CompanyAllQuotaQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        // zip emits one detail only after both the quota list and the company detail have arrived.
        // An error from either source ends the combined stream with that error.
        return Observable.zip(
                queryCompanyAllQuotas(mBusinessServiceApi, requestValues),
                CompanyHelper.getExchangeCompanyDetail(mBusinessServiceApi, requestValues.getTargetCompany()),
                new Func2<List<QuotaModel>, CompanyModel, ExchangeCompanyQuotaDetail>() {
                    @Override
                    public ExchangeCompanyQuotaDetail call(List<QuotaModel> quotaModels, CompanyModel companyModel) {
                        ExchangeCompanyQuotaDetail detail = new ExchangeCompanyQuotaDetail();
                        // The company is set even when the quota list is null. In that case both
                        // created-by lists are left unset on the detail.
                        detail.setCompany(companyModel);
                        if (quotaModels != null) {
                            List<QuotaModel> buyerCreatedQuotaList = new ArrayList<>();
                            List<QuotaModel> sellerCreatedQuotaList = new ArrayList<>();
                            // In both branches a BUY quota goes to the seller-created list, and
                            // any other direction, null included, goes to the buyer-created list.
                            // The relation value therefore does not change how the list is split.
                            if(requestValues.getExchangeRelationOrDirection() == MY_CUSTOMER_SELL_ACTION){
                                for(QuotaModel e : quotaModels){
                                    if(e.getExchangeDirection() == ExchangeDirection.BUY){
                                        //卖方企业创建合同
                                        sellerCreatedQuotaList.add(e);
                                    }else{
                                        buyerCreatedQuotaList.add(e);
                                    }
                                }
                            }else{
                                for(QuotaModel e : quotaModels){
                                    if(e.getExchangeDirection() == ExchangeDirection.BUY){
                                        sellerCreatedQuotaList.add(e);
                                    }else{
                                        //买方企业创建合同
                                        buyerCreatedQuotaList.add(e);
                                    }
                                }
                            }

                            // Both lists are set together, possibly empty, whenever the response
                            // list was non-null.
                            detail.setBuyerCreatedQuotaList(buyerCreatedQuotaList);
                            detail.setSellerCreatedQuotaList(sellerCreatedQuotaList);
                        }
                        return detail;
                    }
                }
        );
    }

    /**
     * Sends only the id and maps the response data straight through mapPricingQuotaModel, with no
     * check for null data here.
     */
    public static Observable<QuotaModel> getQuotaDetail(BusinessServiceApi mBusinessServiceApi, String id) {
        final BusinessServiceApi.QuotaDetailForm form = new BusinessServiceApi.QuotaDetailForm();
        form.id = id;

        return mBusinessServiceApi.getQuotaDetail(form)
                .map(new Func1<AutoValueHttpResult<AutoQuota>, QuotaModel>() {
                    @Override
                    public QuotaModel call(AutoValueHttpResult<AutoQuota> httpResult) {
                        return mapPricingQuotaModel(httpResult.data());
                    }
                });

    }

    /**
     * Same pattern as getQuotaDetail but for an apply record: the id goes into the form and the
     * data is mapped with mapQuotaApplyDetail.
     */
    public static Observable<QuotaApplyDetailModel> getQuotaApplyDetail(BusinessServiceApi mBusinessServiceApi,
                                                                        String applyId) {
        final BusinessServiceApi.QuotaApplyDetailForm form = new BusinessServiceApi.QuotaApplyDetailForm();
        form.id = applyId;
        return mBusinessServiceApi.getQuotaApplyDetail(form).map(new Func1<AutoValueHttpResult<AutoQuotaApplyDetail>, QuotaApplyDetailModel>() {
            @Override
            public QuotaApplyDetailModel call(AutoValueHttpResult<AutoQuotaApplyDetail> httpResult) {
                AutoQuotaApplyDetail entity = httpResult.data();
                return mapQuotaApplyDetail(entity);
            }
        });
    }

    /**
     * Looks up the quota the other company created for one instrument. Under
     * MY_CUSTOMER_SELL_ACTION my company is the seller and the direction is SELL_INSTRUMENT_BUY;
     * otherwise my company is the buyer and the direction is BUY_INSTRUMENT_SELL. This is the
     * reverse of the direction queryMyCreatedInstrumentQuotaDetail sends for the same relation.
     */
    public static Observable<QuotaModel> queryTargetCreatedInstrumentQuotaDetail(BusinessServiceApi mBusinessServiceApi,
                                                                                 QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final QuotaQueryForm form = new QuotaQueryForm();
        form.instrument = requestValues.getInstrument();
        if (requestValues.getExchangeRelationOrDirection() == MY_CUSTOMER_SELL_ACTION) {
            form.buyer = requestValues.getTargetCompany();
            form.seller = requestValues.getMyCompany();
            form.quotaDirection = SELL_INSTRUMENT_BUY;
        } else {
            form.buyer = requestValues.getMyCompany();
            form.seller = requestValues.getTargetCompany();
            form.quotaDirection = BUY_INSTRUMENT_SELL;
        }

        return mBusinessServiceApi.getInstrumentQuotaDetail(form).map(new Func1<AutoValueHttpResult<AutoQuota>, QuotaModel>() {
            @Override
            public QuotaModel call(AutoValueHttpResult<AutoQuota> httpResult) {
                //如果没有报价，则返回没有报价的报价对象
                QuotaModel model;
                // When the server has no quota, a placeholder carrying the requested instrument is
                // emitted instead of null. Its direction is SELL under MY_CUSTOMER_SELL_ACTION and
                // BUY otherwise, so callers can still tell which side it belongs to.
                if (httpResult.data() == null) {
                    model = QuotaModel.create();
                    model.setInstrument(requestValues.getInstrument());
                    ExchangeRelationOrDirection direction = requestValues.getExchangeRelationOrDirection();
                    if (direction == MY_CUSTOMER_SELL_ACTION) {
                        model.setExchangeDirection(ExchangeDirection.SELL);
                    } else {
                        model.setExchangeDirection(ExchangeDirection.BUY);
                    }
                } else {
                    model = mapPricingQuotaModel(httpResult.data());
                }
                return model;
            }
        });
    }

    /**
     * Same lookup for the quota my company created. Buyer and seller are set as in the target
     * query, but the quota direction is swapped. For example, with MY_CUSTOMER_SELL_ACTION it
     * sends seller = my company and BUY_INSTRUMENT_SELL.
     */
    public static Observable<QuotaModel> queryMyCreatedInstrumentQuotaDetail(BusinessServiceApi mBusinessServiceApi,
                                                                             QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final QuotaQueryForm form = new QuotaQueryForm();
        form.instrument = requestValues.getInstrument();
        if (requestValues.getExchangeRelationOrDirection() == MY_CUSTOMER_SELL_ACTION) {
            form.buyer = requestValues.getTargetCompany();
            form.seller = requestValues.getMyCompany();
            form.quotaDirection = BUY_INSTRUMENT_SELL;
        } else {
            form.buyer = requestValues.getMyCompany();
            form.seller = requestValues.getTargetCompany();
            form.quotaDirection = SELL_INSTRUMENT_BUY;
        }

        // Unlike the target query, an empty response yields a bare QuotaModel.create() with no
        // instrument or direction filled in.
        return mBusinessServiceApi.getInstrumentQuotaDetail(form).map(new Func1<AutoValueHttpResult<AutoQuota>, QuotaModel>() {
            @Override
            public QuotaModel call(AutoValueHttpResult<AutoQuota> httpResult) {
                //有可能返回空。代表还没有报价
                return (httpResult.data() == null) ? QuotaModel.create() : mapPricingQuotaModel(httpResult.data());
            }
        });
    }

    /**
     * Answers an apply record with a changed amountAdder. Success always maps to true, so a
     * failure reaches the subscriber as onError, never as false.
     */
    public static Observable<Boolean> confirmQuotaAndEdit(BusinessServiceApi mBusinessServiceApi,
                                                          QuotaConfirmAndEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final QuotaConfirmAndEditionForm form = new QuotaConfirmAndEditionForm();
        form.applyId = requestValues.getApplyId();
        form.amountAdder = requestValues.getAmountAdder();
        return mBusinessServiceApi.respondQuotaApplyAndEdit(form).map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                return true;
            }
        });
    }

    public static Observable<Boolean> confirmQuota(BusinessServiceApi mBusinessServiceApi, QuotaConfirmUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final QuotaConfirmForm form = new QuotaConfirmForm();
        form.applyId = requestValues.getApplyId();
        // The boolean agree flag picks AGREE or REFUSE. No other confirm status can be sent from
        // here.
        form.status = requestValues.isAgree() ? QuotaConfirmStatus.AGREE : QuotaConfirmStatus.REFUSE;
        // Any successful response body is ignored and mapped to true.
        return mBusinessServiceApi.respondQuotaApply(form).map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                return true;
            }
        });
    }

    /**
     * Deletes by id only. Success emits true and a failed request arrives as onError.
     */
    public static Observable<Boolean> removeQuota(BusinessServiceApi mBusinessServiceApi, String id) {
        final QuotaDeletionForm form = new QuotaDeletionForm();
        form.id = id;
        return mBusinessServiceApi.removeQuota(form).map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                return true;
            }
        });
    }

    /**
     * Creates a quota with the same buyer/seller and direction mapping as
     * queryMyCreatedInstrumentQuotaDetail. The form carries amountAdder but not the amount itself.
     */
    public static Observable<QuotaModel> postQuota(BusinessServiceApi mBusinessServiceApi, QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final QuotaCreationForm form = new QuotaCreationForm();
        form.instrument = requestValues.getInstrument();
        form.amountAdder = requestValues.getAmountAdder();

        if (requestValues.getExchangeRelationOrDirection() == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION) {
            form.buyer = requestValues.getTargetCompany();
            form.seller = requestValues.getMyCompany();
            form.quotaDirection = BUY_INSTRUMENT_SELL;
        } else {
            form.buyer = requestValues.getMyCompany();
            form.seller = requestValues.getTargetCompany();
            form.quotaDirection = SELL_INSTRUMENT_BUY;
        }

        return mBusinessServiceApi.createQuota(form).map(new Func1<AutoValueHttpResult<Object>, QuotaModel>() {
            @Override
            public QuotaModel call(AutoValueHttpResult<Object> httpResult) {
                // The response body is not read. The emitted model is rebuilt from the request:
                // availableQuota comes from getAmount, which was never sent to the server. Its
                // direction is BUY under MY_CUSTOMER_SELL_ACTION and SELL otherwise.
                QuotaModel model = new QuotaModel();
                model.setInstrument(requestValues.getInstrument());
                model.setAvailableQuota(requestValues.getAmount());
                if (requestValues.getExchangeRelationOrDirection() == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION) {
                    model.setExchangeDirection(ExchangeDirection.BUY);
                } else {
                    model.setExchangeDirection(ExchangeDirection.SELL);
                }
                return model;
            }
        });
    }

    /**
     * Edits by id with a new amountAdder. The emitted model holds only the id and the request's
     * amount as availableQuota, not values read back from the server.
     */
    public static Observable<QuotaModel> editQuota(BusinessServiceApi mBusinessServiceApi, QuotaEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final QuotaEditionForm form = new QuotaEditionForm();
        form.id = requestValues.getId();
        form.amountAdder = requestValues.getAmountAdder();
        return mBusinessServiceApi.editQuota(form).map(new Func1<AutoValueHttpResult<Object>, QuotaModel>() {
            @Override
            public QuotaModel call(AutoValueHttpResult<Object> httpResult) {
                QuotaModel model = new QuotaModel();
                model.setId(requestValues.getId());
                model.setAvailableQuota(requestValues.getAmount());
                return model;
            }
        });
    }

    /**
     * Applies against another company's quotation, identified by targetQuotationId. It sends
     * amount, amountAdder and instrument, and uses the same buyer/seller and direction mapping as
     * queryTargetCreatedInstrumentQuotaDetail.
     */
    public static Observable<QuotaModel> applyQuota(BusinessServiceApi mBusinessServiceApi, QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final QuotaApplyForm form = new QuotaApplyForm();
        form.instrument = requestValues.getInstrument();
        form.amount = requestValues.getAmount();
        form.amountAdder = requestValues.getAmountAdder();
        form.targetQuotationId = requestValues.getTargetQuotationId();

        if (requestValues.getExchangeRelationOrDirection() == CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION) {
            form.buyer = requestValues.getTargetCompany();
            form.seller = requestValues.getMyCompany();
            form.quotaDirection = SELL_INSTRUMENT_BUY;
        } else {
            form.buyer = requestValues.getMyCompany();
            form.seller = requestValues.getTargetCompany();
            form.quotaDirection = BUY_INSTRUMENT_SELL;
        }

        return mBusinessServiceApi.applyQuota(form).map(new Func1<AutoValueHttpResult<Object>, QuotaModel>() {
            @Override
            public QuotaModel call(AutoValueHttpResult<Object> httpResult) {
                // Emits null on success instead of a model, so subscribers get a null item before
                // completion.
                return null;
            }
        });
    }

    /**
     * Shared by the company quota queries. Buyer and seller follow the relation, and the direction
     * mapping is the same in both branches: BUY becomes BUY_INSTRUMENT_SELL, and any other value,
     * including null, becomes SELL_INSTRUMENT_BUY. For example, a SELL single-direction query
     * outside MY_CUSTOMER_SELL_ACTION sends buyer = my company, seller = target and
     * SELL_INSTRUMENT_BUY.
     */
    private static Observable<List<QuotaModel>> queryCompanyQuotas(
            BusinessServiceApi mBusinessServiceApi, CompanyAllQuotaQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues,
            boolean includeAllDir, ExchangeDirection direction) {
        final CompanyQuotaQueryForm form = new CompanyQuotaQueryForm();
        if (requestValues.getExchangeRelationOrDirection() == MY_CUSTOMER_SELL_ACTION) {
            form.buyer = requestValues.getTargetCompany();
            form.seller = requestValues.getMyCompany();
            // Skipped when includeAllDir is true, so the null direction passed by the all-quota
            // query is never read.
            if (!includeAllDir) {
                if (direction == ExchangeDirection.BUY) {
                    form.quotaDirection = BUY_INSTRUMENT_SELL;
                } else {
                    form.quotaDirection = SELL_INSTRUMENT_BUY;
                }
            }
        } else {
            form.buyer = requestValues.getMyCompany();
            form.seller = requestValues.getTargetCompany();
            if (!includeAllDir) {
                if (direction == ExchangeDirection.BUY) {
                    form.quotaDirection = BUY_INSTRUMENT_SELL;
                } else {
                    form.quotaDirection = SELL_INSTRUMENT_BUY;
                }
            }
        }

        return mBusinessServiceApi.queryCompanyQuotas(form).map(new Func1<AutoValueHttpResult<List<AutoQuota>>, List<QuotaModel>>() {
            @Override
            public List<QuotaModel> call(AutoValueHttpResult<List<AutoQuota>> httpResult) {
                // The whole response list is handed to mapPricingQuotaList. What comes back for
                // null data depends on that mapper, which is why getExchangeCompanyDetailQuota
                // checks for a null list.
                return mapPricingQuotaList(httpResult.data());
            }
        });
    }
}
