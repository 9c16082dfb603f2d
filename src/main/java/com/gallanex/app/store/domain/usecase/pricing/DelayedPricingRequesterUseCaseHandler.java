/*
 * Builds a pricing request result from an existing quota listing. The caller packs an instrument,
 * both company IDs and a relation into a quota-detail request. The repo looks up that quota, and
 * the result is wrapped into a ProductQuotationModel. Control runs from createRequestValueQuota to
 * setRequestValuesQuota and then to executeUseCase, which passes the nested request to the repo
 * and maps each emission twice: first into the quota-detail use case's response type, then into
 * this handler's own ResponseValue. Only the quota slot of the result model is filled here.
 */
package com.gallanex.app.store.domain.usecase.pricing;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.quota.QuotaDetailUseCaseHandlerWrapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * 询价(赋予对应商盘信息, 也要依托之前的帖子才能形成询价)
 */
public class DelayedPricingRequesterUseCaseHandler
        extends AbsUseCaseHandlerWrapper<BusinessRepo, DelayedPricingRequesterUseCaseHandler.RequestValues, DelayedPricingRequesterUseCaseHandler.ResponseValue> {


    public DelayedPricingRequesterUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * Passes getRequestValuesQuota to the repo unchanged, so the nested request must be set before
     * execution. Each QuotaModel the repo emits becomes one ResponseValue, and an error from the
     * repo passes through both maps untouched.
     */
    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // 查看挂牌信息

        Observable<QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> quotaDetailObs = repo.queryTargetCreatedInstrumentQuotaDetail(requestValues.getRequestValuesQuota())
                .map(new Func1<QuotaModel, QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                    @Override
                    public QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue call(QuotaModel quotaModel) {
                        // Wraps the model in the quota-detail use case's response type, so the
                        // next step can read it back through getQuotaModel.
                        return new QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue(quotaModel);
                    }
                });

        return quotaDetailObs.map(new Func1<QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue, ResponseValue>() {
            @Override
            public ResponseValue call(QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue responseValue) {
                // Only quota is assigned here; instrument, quotation and product stay null, so
                // consumers of this result must not rely on them.
                ProductQuotationModel pqm = new ProductQuotationModel();
                pqm.quota = responseValue.getQuotaModel();
                return new ResponseValue(pqm);
            }
        });
    }

    /**
     * Carries the ProductQuotationModel as its data through Helper.DataResponseValue.
     */
    public static class ResponseValue extends Helper.DataResponseValue<ProductQuotationModel> {
        public ResponseValue(ProductQuotationModel data) {
            super(data);
        }
    }
    /**
     * Mutable holder with public fields, passed out as the data of ResponseValue; any holder of it
     * can change these fields.
     */
    public static class ProductQuotationModel {
        public SimpleInstrumentModel instrument;
        public QuotaModel quota;
        public QuotationModel quotation;
        public QuotationProductAndAttributes product;
    }


    public static class RequestValues extends Helper.DefaultRequestValues {
        /**
         * Stays null until setRequestValuesQuota is called; createRequestValueQuota builds a value
         * of the matching type, which the caller must then set here.
         */
        private QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValuesQuota;

        public QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues getRequestValuesQuota() {
            return requestValuesQuota;
        }

        public void setRequestValuesQuota(QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValuesQuota) {
            this.requestValuesQuota = requestValuesQuota;
        }

        /**
         * 参数配置就按照挂牌传输数据的参数类型来传递
         * @param instrument 合约代码
         * @param myCompany 我们公司ID
         * @param targetCompany 报价公司ID
         * @param relationOrDirection 关系或方向(信息不够, 需要额外的信息才能分辨方向, 同一方向的关系下, 选择关系为主)
         */
        public static QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues createRequestValueQuota(
                String instrument, String myCompany, String targetCompany,
                CommonEnums.ExchangeRelationOrDirection relationOrDirection) {
            QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues
                    = new QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
            requestValues.setInstrument(instrument);
            requestValues.setMyCompany(myCompany);
            requestValues.setTargetCompany(targetCompany);
            requestValues.setExchangeRelationOrDirection(relationOrDirection);
            // The direction follows this one relation value alone. MY_SUPPLIER_BUY_ACTION gives
            // BUY, while any other relation, or null, gives SELL. The relation itself is also
            // stored, so both the relation and the derived direction reach the repo.
            if (relationOrDirection == CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION) {
                requestValues.setQuotaDirection(CommonEnums.ExchangeDirection.BUY);
            } else {
                requestValues.setQuotaDirection(CommonEnums.ExchangeDirection.SELL);
            }
            return requestValues;
        }
    }
}
