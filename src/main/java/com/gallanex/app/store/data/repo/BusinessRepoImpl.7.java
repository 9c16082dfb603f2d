package com.gallanex.app.store.data.repo;

import android.content.Context;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.company.AutoEmployee;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;
import com.gallanex.app.store.data.entity.futures.AutoFutureCategory;
import com.gallanex.app.store.data.entity.futures.AutoSimpleInstrument;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.mapper.FutureMapper;
import com.gallanex.app.store.data.entity.product.AutoProductAttributesHolder;
import com.gallanex.app.store.data.entity.quotation.AutoQuotationMetaEntry;
import com.gallanex.app.store.data.utils.SerializationHelper;
import com.gallanex.app.store.domain.model.app.ShareModel;
import com.gallanex.app.store.domain.model.app.WelcomeAdModel;
import com.gallanex.app.store.domain.model.banking.BankingDetailModel;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.company.EmployeeApplyModel;
import com.gallanex.app.store.domain.model.company.EmployeeDetailTrackedProductsModel;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.futures.QuotaPivotFutureCategoryModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.quotation.QuotationMeta;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.quotation.QuotationRelatedOrderMetaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.app.WechatShareUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployApplyAuditUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeApplyListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeAuthorityUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.pricing.PricingDepositPaymentUseCaseHandlers;
import com.gallanex.app.store.domain.usecase.product.ProductAttributesUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.InstrumentQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.MallQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.MyQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationStatusUpdateUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationsQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.SelfQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.image.ImageLoaderFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Maps BusinessServiceApi responses to domain models. Quotation calls are forwarded to
 * QuotationDataHelper, and every remote call goes through mBusinessServiceApi.
 */
public class BusinessRepoImpl implements BusinessRepo {

    /**
     * Passed only to QuotationDataHelper for posting, reposting and reading the last quotation.
     * AdDatabase keeps its own context.
     */
    Context mContext;
    BusinessServiceApi mBusinessServiceApi;

    /**
     * Caches the welcome ad content on disk; a cached entry older than seven days counts as expired.
     */
    static class AdDatabase {
        private Context mContext;
        public AdDatabase(Context context) {
            mContext = context;
        }

        /**
         * The key is a fixed string, so save, read and clear all address the same single cache
         * entry. Only one ad can be held at a time.
         */
        private static String getCacheKey() {
            return String.format("q_ad");
        }
        /**
         * Writes under the same fixed key that getAdContent and clearAdContent use.
         */
        public void saveAdContent(WelcomeAdModel adModel) {
            SerializationHelper.serializeObject(mContext, getCacheKey(), adModel);
        }

        /**
         * Observable.create defers the work, so the cache file is read on each subscription, not
         * when this method is called. Subscribing twice reads it twice.
         */
        public Observable<WelcomeAdModel> getAdContent() {
            final String fileName = getCacheKey();
            return Observable.create(new Observable.OnSubscribe<WelcomeAdModel>() {
                @Override
                public void call(Subscriber<? super WelcomeAdModel> subscriber) {
                    // Stays null when nothing was read or the entry is older than seven days. The
                    // stream then emits a single null, not an empty stream, so subscribers must
                    // handle a null ad.
                    WelcomeAdModel adModel = null;
                    Tuple2<Long, WelcomeAdModel> adTuple = SerializationHelper.
                            deserializeObjectWithLastModified(mContext, fileName);
                    // A null tuple means nothing was read for the key. Otherwise getData1 holds
                    // the last-modified time in milliseconds and getData2 the stored ad.
                    if (adTuple != null) {
                        // check time is expired.
                        long timeDiff = (new Date().getTime() - adTuple.getData1());
                        // Seven days in milliseconds: 1000 * 60 * 60 * 24 * 7 = 604,800,000. The
                        // leading 1000L makes the product a long. An entry exactly seven days old
                        // still counts as fresh.
                        if (timeDiff <= 1000L * 60 * 60 * 24 * 7L) {
                            adModel = adTuple.getData2(); // not expired
                        }
                    }
                    // The item is dropped if the subscriber has already unsubscribed, but
                    // onCompleted is still sent either way.
                    if(!subscriber.isUnsubscribed()) {
                        subscriber.onNext(adModel);
                    }
                    subscriber.onCompleted();
                }
            });
        }

        /**
         * Clears the single ad entry; the next getAdContent emits null.
         */
        public void clearAdContent() {
            SerializationHelper.clearSerializedObject(mContext, getCacheKey());
        }

        /**
         * The image loader's observable is returned unchanged. Loading starts and fails according
         * to that loader, not this class.
         */
        public Observable<File> downloadAdImageObservable(final String url) {
            Observable<File> observable = ImageLoaderFactory.getImageLoader().loadImage(mContext, url);
            return observable;
        }

    }

    @Override
    public Observable<SimpleCategoryAttributeValues> getAvailableProductAttributes(
            final ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        Observable<AutoValueHttpResult<AutoProductAttributesHolder>> resultObservable = null;
        final String productCategory = requestValues.getCategory();
        // The request subtype selects the endpoint. The quotation variant also sends the quotation
        // type, converted from the domain enum to the entity enum. The order variant sends only
        // the category.
        if (requestValues instanceof ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.QuotationProductRequestValues) {
            CommonEnums.QuotationType quotationType = ((ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.QuotationProductRequestValues) requestValues).getQuotationType();
            resultObservable = mBusinessServiceApi.getQuotationProductAttributes(new BusinessServiceApi.QuotationProductAttributesForm(productCategory, EntityEnums.QuotationType.convertFrom(quotationType)));
        }else if (requestValues instanceof ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.OrderProductRequestValues) {
            resultObservable = mBusinessServiceApi.getOrderProductAttributes(new BusinessServiceApi.ProductAttributesForm(productCategory));
        }
        // Null brand, material or spec lists become empty lists, so consumers of
        // SimpleCategoryAttributeValues never see a null list. The holder itself is dereferenced
        // without a check.
        return resultObservable.map(new Func1<AutoValueHttpResult<AutoProductAttributesHolder>, SimpleCategoryAttributeValues>() {
            @Override
            public SimpleCategoryAttributeValues call(AutoValueHttpResult<AutoProductAttributesHolder> httpResult) {
                AutoProductAttributesHolder holder = httpResult.data();
                SimpleCategoryAttributeValues attributes = new SimpleCategoryAttributeValues(productCategory);
                attributes.setAttributeValuesBrand(holder.attrBrandList() == null ? new ArrayList<>() : holder.attrBrandList());
                attributes.setAttributeValuesMaterial(holder.attrMaterialList() == null ? new ArrayList<>() : holder.attrMaterialList());
                attributes.setAttributeValuesSpecs(holder.attrSpecList() == null ? new ArrayList<>() : holder.attrSpecList());
                return attributes;
            }
        });
    }

    @Override
    public Observable<QuotationMeta> getCompanyQuotationMetadata() {
        return mBusinessServiceApi.getQuotationMetaList(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoQuotationMetaEntry>>, QuotationMeta>() {
                    @Override
                    public QuotationMeta call(AutoValueHttpResult<List<AutoQuotationMetaEntry>> httpResult) {
                        // Conversion of the meta entry list, including an empty or null list, is
                        // left entirely to BusinessMapper.
                        return BusinessMapper.mapCompanyQuotationMetaListModel(httpResult.data());
                    }
                });
    }

    @Override
    public Observable<QuotationModel> postQuotation(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return QuotationDataHelper.postQuotation(mBusinessServiceApi, mContext, requestValues);
    }

    @Override
    public Observable<QuotationModel> repostQuotation(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return QuotationDataHelper.repostQuotation(mBusinessServiceApi, mContext, requestValues);
    }

    @Override
    public Observable<QuotationModel> repostQuotationPremium(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues requestValues) {
        return QuotationDataHelper.repostQuotationPremium(mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<QuotationModel> repostQuotationStock(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductStockUpdateRequestValues requestValues) {
        return QuotationDataHelper.repostQuotationStock(mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<QuotationModel> getLastQuotation(CommonEnums.QuotationType quotationType) {
        return QuotationDataHelper.getLastQuotation(mBusinessServiceApi, mContext,quotationType);
    }

    @Override
    public Observable<QuotationRelatedOrderMetaModel> queryRelatedPendingOrderMeta(
            String quotationId) {
        return QuotationDataHelper.queryQuotationRelatedPendingOrderMeta(mBusinessServiceApi, quotationId);
    }

    @Override
    public Observable<QuotationModel> updateQuotationStatus(QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return QuotationDataHelper.updateQuotationStatus(mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<QuotationModel> getQuotationDetail(String id) {
        return QuotationDataHelper.getQuotationDetail(mBusinessServiceApi, id);
    }

    @Override
    public Observable<QuotationModel> getQuotationDetail(QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return QuotationDataHelper.getQuotationDetail(mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<QuotationModel> getMultipleProductsQuotationDetail(String id) {
        return QuotationDataHelper.getMultipleProductsQuotationDetail(mBusinessServiceApi, id);
    }

    @Override
    public Observable<QuotationModel> getMultipleProductsQuotationDetail(QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return QuotationDataHelper.getMultipleProductsQuotationDetail(mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<List<QuotationModel>> getInstrumentQuotations(InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return QuotationDataHelper.getInstrumentQuotations(mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<List<QuotationModel>> queryQuotations(QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return QuotationDataHelper.queryQuotations(mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<List<QuotationModel>> getMallQuotations(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return QuotationDataHelper.getMallQuotations(mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<List<QuotationModel>> getSelfQuotations(SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return QuotationDataHelper.getSelfQuotations(mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<List<QuotationModel>> getMyQuotations(MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return QuotationDataHelper.getMyQuotations(mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<ShareModel> requestShareQuotation(WechatShareUseCaseHandlerWrapper.RequestValues base) {
        return QuotationDataHelper.requestShareQuotation(mBusinessServiceApi, base);
    }

    @Override
    public Observable<PricingDepositPaymentUseCaseHandlers.PricingDepositQueryModel> queryTargetOrderDepositDetail(PricingDepositPaymentUseCaseHandlers.BaseRequestValues requestValues) {
        final PricingDepositPaymentUseCaseHandlers.PricingDepositQueryModel queryModel = new PricingDepositPaymentUseCaseHandlers.PricingDepositQueryModel();
        queryModel.deposit = requestValues.clientDeposit;
        BankingDetailModel bankingModel = new BankingDetailModel();
        BankingDetailModel.BankingForm form = new BankingDetailModel.BankingForm();
        form.setAccount("ABCIIII");
        form.setBalance("11212.231");
        form.setPhone("13800000000");
        form.setEmail("demo@mail.example");
        bankingModel.setForm(form);
        bankingModel.setStatus(CommonEnums.BankingStatus.PASSED);
        queryModel.bankingDetailModel = bankingModel;
        // TODO: complete it
        return Observable.just(queryModel);
    }

    @Override
    public Observable<PricingDepositPaymentUseCaseHandlers.PricingDepositCheckModel> checkOrderDepositPayment(PricingDepositPaymentUseCaseHandlers.PaymentCheckRequestValues requestValues) {
        final PricingDepositPaymentUseCaseHandlers.PricingDepositCheckModel model = new PricingDepositPaymentUseCaseHandlers.PricingDepositCheckModel();
        model.prepayOrderId = requestValues.prepayOrderId;
        model.finalOrderId = requestValues.prepayOrderId;
        model.paySucceed = true;
        // TODO: complete it
        return Observable.just(model);
    }

    @Override
    public Observable<PricingDepositPaymentUseCaseHandlers.PricingDepositPaymentModel> requestOrderDepositPaymentParameters(final PricingDepositPaymentUseCaseHandlers.PaymentParameterRequestValues requestValues) {
        final PricingDepositPaymentUseCaseHandlers.PricingDepositPaymentModel model = new PricingDepositPaymentUseCaseHandlers.PricingDepositPaymentModel();
        // TODO: complete it
        return Observable.just(model);
    }

    @Override
    public Observable<Boolean> updateEmployeeAuthority(EmployeeAuthorityUseCaseHandlerWrapper.RequestValues requestValues) {
        final BusinessServiceApi.EmployeeAuthorityUpdateForm form = new BusinessServiceApi.EmployeeAuthorityUpdateForm();
        form.target = requestValues.getTargetUser();
        // The boolean flag is translated to the entity's ALLOWED/DENIED values expected by the
        // form.
        form.pricingEnable = requestValues.isPricingEnable() ? EntityEnums.EmployPricingStatus.ALLOWED : EntityEnums.EmployPricingStatus.DENIED;
        form.userBusinessDirection = UserAvailableExchangeRole.convertFrom(requestValues.getExchangeDirection());
        form.userPosition = EntityEnums.UserPosition.convertFrom(requestValues.getUserPosition());
        // The pricing period is optional. When the caller gives none, the form field keeps its
        // default and is sent that way.
        if (requestValues.getUserPricingPeriod() != null) {
            form.userPricingPeriod = EntityEnums.UserPricingPeriodHelper.convertToEntity(requestValues.getUserPricingPeriod().id);
        }
        // The response body is not inspected. Any result the API observable emits is mapped to
        // true, so failure reaches the caller only as an error on that observable.
        return mBusinessServiceApi.updateEmployeeAuthority(form)
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return true;
                    }
                });
    }

    @Override
    public Observable<Boolean> removeEmployee(String id) {
        final BusinessServiceApi.EmployeeDeletionUpdateForm form = new BusinessServiceApi.EmployeeDeletionUpdateForm();
        form.target = id;
        // As with the other update calls, any emitted result becomes true and the body is ignored.
        return mBusinessServiceApi.removeEmployee(form)
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return true;
                    }
                });
    }

    @Override
    public Observable<List<EmployeeApplyModel>> getEmployeeApplyList(
            EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final BusinessServiceApi.EmployeeApplyQueryForm form = new BusinessServiceApi.EmployeeApplyQueryForm();
        form.myCompany = requestValues.getMyCompany();
        // Paging values are passed through from the caller unchanged, unlike getEmployees, which
        // fixes them.
        form.page = requestValues.getPage();
        form.pageSize = requestValues.getPageSize();

        return mBusinessServiceApi.getEmployeeApplyList(form)
                .map(new Func1<AutoValueHttpResult<List<AutoEmployee>>, List<EmployeeApplyModel>>() {
                    @Override
                    public List<EmployeeApplyModel> call(AutoValueHttpResult<List<AutoEmployee>> httpResult) {
                        // The data list is used without a null check. An empty list yields an
                        // empty result, and the mapped models keep the server's order.
                        List<AutoEmployee> list = httpResult.data();
                        int size = list.size();
                        List<EmployeeApplyModel> retVal = new ArrayList<EmployeeApplyModel>(size);
                        for (int i=0; i<size; i++) {
                            AutoEmployee e = list.get(i);
                            EmployeeApplyModel employeeApplyModel = BusinessMapper.mapEmployeeApplyModel(e);
                            retVal.add(employeeApplyModel);
                        }
                        return retVal;
                    }
                });
    }

    /**
     * 回复雇员申请
     */
    @Override
    public Observable<Boolean> respondToEmployeeApply(EmployApplyAuditUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final BusinessServiceApi.EmployeeApplyAuditForm form = new BusinessServiceApi.EmployeeApplyAuditForm();
        form.myCompany = requestValues.getMyCompany();
        form.applicant = requestValues.getTargetUser();
        // The agree/reject decision is sent as the string-boolean entity, not as a Java boolean.
        form.auditResult = requestValues.isAgreed() ? StringBooleanEntity.TRUE : StringBooleanEntity.FALSE;

        // Any emitted result becomes true; the server's reply body is not read.
        return mBusinessServiceApi.respondToEmployeeApply(form)
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return true;
                    }
                });
    }

    @Override
    public Observable<List<EmployeeModel>> getEmployees(EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final BusinessServiceApi.EmployeeQueryForm form = new BusinessServiceApi.EmployeeQueryForm();
        form.myCompany = requestValues.getMyCompany();
        // Only the first page is requested, with a page size of 1000. A company with more
        // employees than the server returns for that page gets a truncated list, because no
        // further pages are fetched.
        form.page = 1;
        form.pageSize = 1000;
        return mBusinessServiceApi.getEmployees(form)
                .map(new Func1<AutoValueHttpResult<List<AutoEmployee>>, List<EmployeeModel>>() {
                    @Override
                    public List<EmployeeModel> call(AutoValueHttpResult<List<AutoEmployee>> httpResult) {
                        // The data list is used without a null check. The output keeps the
                        // server's order and has the same size as the input.
                        List<AutoEmployee> list = httpResult.data();
                        int size = list.size();
                        List<EmployeeModel> retVal = new ArrayList<EmployeeModel>(size);
                        for (int i=0; i<size; i++) {
                            AutoEmployee e = list.get(i);
                            EmployeeModel employeeModel = BusinessMapper.mapEmployeeModel(e);
                            retVal.add(employeeModel);
                        }
                        return retVal;
                    }
                });
    }

    @Override
    public Observable<EmployeeModel> getEmployeeDetail(String id) {
        final BusinessServiceApi.EmployeeDetailForm form = new BusinessServiceApi.EmployeeDetailForm();
        form.target = id;
        return mBusinessServiceApi.getEmployeeDetail(form)
                .map(new Func1<AutoValueHttpResult<AutoEmployee>, EmployeeModel>() {
                    @Override
                    public EmployeeModel call(AutoValueHttpResult<AutoEmployee> httpResult) {
                        // Used both on its own and as the first half of the zip in
                        // getEmployeeDetailNew.
                        return BusinessMapper.mapEmployeeModel(httpResult.data());
                    }
                });
    }

    @Override
    public Observable<EmployeeModel> getEmployeeDetailNew(
            final EmployeeDetailUseCaseHandlerWrapper.RequestValues req) {
        // Without tracked products this is exactly getEmployeeDetail, a single request with no
        // second call.
        if (!req.isLoadTrackedProducts()) {
            return getEmployeeDetail(req.getTargetRawId());
        }
        // Both requests run and zip emits only when each has emitted once. An error from either
        // one fails the combined stream. The detail lookup uses the raw id, while the
        // tracked-product lookup uses the user code.
        return Observable.zip(
                getEmployeeDetail(req.getTargetRawId()),
                getEmployeeTrackedProductAndRegions(req.getUserCode()),
                new Func2<EmployeeModel, List<TrackedProduct>, EmployeeDetailTrackedProductsModel>() {
                    @Override
                    public EmployeeDetailTrackedProductsModel call(EmployeeModel employeeModel,
                            List<TrackedProduct> trackedProducts) {
                        EmployeeDetailTrackedProductsModel model = new EmployeeDetailTrackedProductsModel();
                        // The result is the tracked-products subclass. The plain employee fields
                        // are copied onto it first, and the product list is then set on the copy.
                        employeeModel.copyTo(model);
                        model.setTrackedProducts(trackedProducts);
                        return model;
                    }
                });
    }

    /**
     * Queries instruments for one product code. Conversion of the returned list is left to
     * FutureMapper.
     */
    @Override
    public Observable<List<SimpleInstrumentConfig>> queryProductInstruments(String productCode) {
        BusinessServiceApi.InstrumentQueryForProductForm form = new BusinessServiceApi.InstrumentQueryForProductForm();
        form.productCode = productCode;
        return mBusinessServiceApi.queryInstruments(form)
                .map(new Func1<AutoValueHttpResult<List<AutoSimpleInstrument>>, List<SimpleInstrumentConfig>>() {
                    @Override
                    public List<SimpleInstrumentConfig> call(AutoValueHttpResult<List<AutoSimpleInstrument>> httpResult) {
                        List<AutoSimpleInstrument> list = httpResult.data();
                        return FutureMapper.mapSimpleInstrumentConfigList(list);
                    }
                });
    }

    @Override
    public Observable<List<QuotaPivotFutureCategoryModel>> getQuotaFutureCategories() {
        // This request is built with a plain BaseForm instance, while getCompanyQuotationMetadata
        // uses BaseForm.create().
        return mBusinessServiceApi.getQuotaInstruments(new BusinessServiceApi.BaseForm())
                .map(new Func1<AutoValueHttpResult<List<AutoFutureCategory>>, List<QuotaPivotFutureCategoryModel>>() {
                    @Override
                    public List<QuotaPivotFutureCategoryModel> call(
                            AutoValueHttpResult<List<AutoFutureCategory>> httpResult) {
                        return BusinessMapper.mapFutureCategories(httpResult.data());
                    }
                });
    }

    @Override
    public void close() {
    }

}
