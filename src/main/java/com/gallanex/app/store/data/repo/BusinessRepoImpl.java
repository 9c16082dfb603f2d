/*
 * Implements the business repository by turning domain request values into BusinessServiceApi
 * forms, running the resulting rx Observables and mapping each AutoValueHttpResult payload to
 * domain models through CommonMapper, BusinessMapper or FutureMapper. Many operations go straight
 * to static helpers for companies, quotas, orders, contracts, points, real stocks, checkups,
 * pickup letters and quotations, which receive the same service instance and sometimes the
 * Context. Product categories, national regions, the welcome ad and payment meta are read from
 * local storage before the network. The order and quotation filter methods zip saved preferences,
 * categories and regions into one filter object, then chain attribute and warehouse lookups that
 * fill in the same object.
 */
package com.gallanex.app.store.data.repo;

import android.content.Context;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.config.ApiServiceHelper;
import com.gallanex.app.store.data.entity.banking.AutoBranchBank;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.mapper.CommonMapper;
import com.gallanex.app.store.data.event.RxBus;
import com.gallanex.app.store.domain.model.banking.BranchBankModel;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractEditionModel;
import com.gallanex.app.store.domain.model.contract.ContractMetaModel;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.domain.model.contract.ContractStampModelHolder;
import com.gallanex.app.store.domain.model.contract.ContractTemplateModel;
import com.gallanex.app.store.domain.model.contract.ContractVerifyResultModelHolder;
import com.gallanex.app.store.domain.model.order.ContractOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.order.OrderRecordModel;
import com.gallanex.app.store.domain.model.points.PointRecordModel;
import com.gallanex.app.store.domain.model.points.PointsBonusModel;
import com.gallanex.app.store.domain.model.points.PointsDetailModel;
import com.gallanex.app.store.domain.model.points.PointsExchangeOrderModel;
import com.gallanex.app.store.domain.model.points.PointsExchangeRecipientModel;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.quota.ExchangeCompanyQuotaDetail;
import com.gallanex.app.store.domain.model.quota.QuotaApplyDetailModel;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.company.CompanyQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.CustomerAdditionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.ExchangeCompanyListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.TargetCustomerCompanyListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.contract.ContractActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractDetailUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractFileUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.contract.ContractFileVerifyUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.contract.ContractGenerationUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractMetaUseCases;
import com.gallanex.app.store.domain.usecase.contract.ContractStampUpdateUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractTemplateUseCaseWrapper;
import com.gallanex.app.store.domain.usecase.contract.PreviewContractUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.UserContractListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.MyOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.NormalOrderActionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.OrderCreationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.OrderDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.OrderNoteEditUseCaseWrapper;
import com.gallanex.app.store.domain.usecase.order.OrderPriceUpdaterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.PricingOrderActionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.ProductOrderCreationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.points.PointsBonusExchangeActionUseCase;
import com.gallanex.app.store.domain.usecase.points.PointsBonusListUseCase;
import com.gallanex.app.store.domain.usecase.points.PointsOrdersUseCase;
import com.gallanex.app.store.domain.usecase.points.PointsRecordsUseCase;
import com.gallanex.app.store.domain.usecase.product.RealStocksQueryUseCaseHandler;
import com.gallanex.app.store.domain.usecase.quota.CompanyAllQuotaQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.CompanySingleDirectionQuotasUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaConfirmAndEditionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaConfirmUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaEditionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.OrderProductUpdaterUseCaseHandlerWrapper;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import android.support.annotation.NonNull;
import com.gallanex.app.store.data.base.DataException;
import com.gallanex.app.store.data.entity.app.AdEntry;
import com.gallanex.app.store.data.entity.app.WelcomeAdEntry;
import com.gallanex.app.store.data.entity.banking.AutoBank;
import com.gallanex.app.store.data.entity.banking.AutoBankingDetail;
import com.gallanex.app.store.data.entity.banking.AutoBindedBank;
import com.gallanex.app.store.data.entity.banking.BankingRecordInterface;
import com.gallanex.app.store.data.entity.base.CommonListWrapper;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.quotation.AutoPivotMarket;
import com.gallanex.app.store.domain.model.app.BannerEntryModel;
import com.gallanex.app.store.domain.model.app.WelcomeAdModel;
import com.gallanex.app.store.domain.model.banking.AccountOpeningModel;
import com.gallanex.app.store.domain.model.banking.BankModel;
import com.gallanex.app.store.domain.model.banking.BankingDetailModel;
import com.gallanex.app.store.domain.model.banking.BankingRecordModel;
import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.letter.CheckupDetailModel;
import com.gallanex.app.store.domain.model.letter.CheckupModel;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.letter.LetterContractPickerModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterMetaModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterModel;
import com.gallanex.app.store.domain.model.letter.PreviewModel;
import com.gallanex.app.store.domain.model.quotation.QuotationAttributedProductMarketModel;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.usecase.banking.BankBindingActionUseCase;
import com.gallanex.app.store.domain.usecase.banking.BankingDetailUseCaseHandler;
import com.gallanex.app.store.domain.usecase.banking.BankingHistoryListUseCaseHandler;
import com.gallanex.app.store.domain.usecase.banking.BindedBanksUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.CheckupActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.CheckupLetterListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.CheckupPreviewUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.LetterContractUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterGenerationUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterPreviewUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.UserCheckupListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.UserPickupLetterListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.OrderRealStocksBinderUseCaseHandler;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import rx.functions.Action1;
import com.gallanex.app.store.data.api.CommonApiArgs;
import com.gallanex.app.store.data.core.user.UserHelper;
import com.gallanex.app.store.data.entity.futures.AutoPricingLimitation;
import com.gallanex.app.store.data.entity.invoice.AutoInvoice;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceDetail;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceOrder;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceRecipientDetail;
import com.gallanex.app.store.data.entity.pricing.AutoPricing;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceDetailModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.usecase.futures.FuturePricingLimitationUseCase;
import com.gallanex.app.store.domain.usecase.futures.PricingLimitationActionUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceDetailUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceListUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceOrderListUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoicePosterUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceRecipientPosterUseCase;
import com.gallanex.app.store.domain.usecase.pricing.PricingOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.warehouse.WarehousesUseCaseHandlerWrapper;
import java.util.Random;
import okhttp3.MultipartBody;
import rx.functions.Func2;
import com.gallanex.app.store.data.cache.CacheHelper;
import com.gallanex.app.store.data.entity.bz.AutoAreaEntry;
import com.gallanex.app.store.data.entity.bz.AutoPaymentMeta;
import com.gallanex.app.store.data.entity.bz.AutoTargetTrackedCompany;
import com.gallanex.app.store.data.entity.bz.AutoTrackedCompanyDetail;
import com.gallanex.app.store.data.entity.bz.AutoTrackedProduct;
import com.gallanex.app.store.data.entity.bz.AutoTrackedProductAndRegion;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompany;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompanyListWrapper;
import com.gallanex.app.store.data.entity.futures.AutoPricingDeposit;
import com.gallanex.app.store.data.entity.region.AutoRegion;
import com.gallanex.app.store.data.entity.region.AutoRegion1;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.bz.PaymentMetaModel;
import com.gallanex.app.store.domain.model.bz.TrackedCompanyDetailModel;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.model.company.SimpleCompanyUserCollectionsModel;
import com.gallanex.app.store.domain.model.pay.WebPaymentMetaModel;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationInterface;
import com.gallanex.app.store.domain.model.pricing.ProductPricingDepositDetailModel;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.usecase.bz.TargetTrackedUsersUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.bz.TrackedProductActionUseCase;
import com.gallanex.app.store.domain.usecase.futures.PricingDepositActionUseCase;
import com.gallanex.app.store.domain.usecase.futures.PricingDepositDetailUseCase;
import com.gallanex.app.store.data.cache.OrderFilterSettingsHelper;
import com.gallanex.app.store.data.cache.QuotationFilterSettingsHelper;
import com.gallanex.app.store.data.entity.contract.AutoWarehouseFreightEntry;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.data.entity.message.AutoMessagesWrapper;
import com.gallanex.app.store.data.entity.product.AutoProductCategoryTree;
import com.gallanex.app.store.data.entity.product.AutoUserQuotationPrefs;
import com.gallanex.app.store.data.entity.quotation.AutoWarehouseEntry;
import com.gallanex.app.store.data.utils.SerializationHelper;
import com.gallanex.app.store.domain.model.contract.WarehouseWithFreightModel;
import com.gallanex.app.store.domain.model.message.MessageModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPrefModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPreferences;
import com.gallanex.app.store.domain.model.product.QuotationPrefModel;
import com.gallanex.app.store.domain.usecase.contract.WarehouseFreightUseCases;
import com.gallanex.app.store.domain.usecase.message.MessageListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.message.MessageReadStatusUpdateUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import rx.functions.Func0;
import com.gallanex.app.store.data.entity.product.AutoProductKeyValues;
import com.gallanex.app.store.domain.model.product.OrderFilterPrefModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.usecase.product.ProductAttributesUseCaseHandlerWrapper;
import rx.functions.Func3;
import rx.functions.Func4;
import com.gallanex.app.store.data.entity.company.AutoEmployee;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;
import com.gallanex.app.store.data.entity.futures.AutoFutureCategory;
import com.gallanex.app.store.data.entity.futures.AutoSimpleInstrument;
import com.gallanex.app.store.data.entity.mapper.FutureMapper;
import com.gallanex.app.store.data.entity.product.AutoProductAttributesHolder;
import com.gallanex.app.store.data.entity.quotation.AutoQuotationMetaEntry;
import com.gallanex.app.store.domain.model.app.ShareModel;
import com.gallanex.app.store.domain.model.company.EmployeeApplyModel;
import com.gallanex.app.store.domain.model.company.EmployeeDetailTrackedProductsModel;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.futures.QuotaPivotFutureCategoryModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.quotation.QuotationMeta;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.quotation.QuotationRelatedOrderMetaModel;
import com.gallanex.app.store.domain.usecase.app.WechatShareUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployApplyAuditUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeApplyListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeAuthorityUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.pricing.PricingDepositPaymentUseCaseHandlers;
import com.gallanex.app.store.domain.usecase.quotation.InstrumentQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.MallQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.MyQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationStatusUpdateUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationsQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.SelfQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.image.ImageLoaderFactory;
import java.util.Date;
import rx.Subscriber;

/**
 * Each instance builds one service API from its Context at construction and every method shares
 * it; the same Context also keys the disk caches, the user lookups and the filter-settings
 * helpers.
 */
public class BusinessRepoImpl implements BusinessRepo {
    /**
     * Passed to UserHelper, SerializationHelper, AdDatabase, the filter-settings singletons and
     * several delegated helpers; the constructor stores whatever Context it receives.
     */
    Context mContext;
    private RxBus mRxBus;
    /**
     * Single endpoint for every remote call in this class and in the helpers it delegates to; it
     * is created once in the constructor and never reassigned.
     */
    BusinessServiceApi mBusinessServiceApi;

    /**
     * Creates the service through ApiServiceHelper from the given Context, so the repository can
     * issue requests right after construction; the bus is stored as given.
     */
    public BusinessRepoImpl(Context context, RxBus rxBus) {
        this.mContext = context;
        this.mRxBus = rxBus;
        this.mBusinessServiceApi = ApiServiceHelper.createBusinessService(context);
    }

    @Override
    public Observable<List<BranchBankModel>> queryBankList(String query) {
        BusinessServiceApi.BankQueryForm form = new BusinessServiceApi.BankQueryForm();
        form.query = query;
        return mBusinessServiceApi.queryBankList(form).map(new Func1<AutoValueHttpResult<List<AutoBranchBank>>
                , List<BranchBankModel>>() {
            @Override
            public List<BranchBankModel> call(AutoValueHttpResult<List<AutoBranchBank>> httpResult) {
                List<AutoBranchBank> list = httpResult.data();
                return CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoBranchBank
                        , BranchBankModel>() {
                    @Override
                    public BranchBankModel map(AutoBranchBank entry) {
                        // Arguments follow BranchBankModel's constructor order; bankCode is
                        // supplied twice, as the first and the last argument, with name, branch,
                        // province and city in between.
                        return new BranchBankModel(entry.bankCode(), entry.bankName()
                                , entry.bankBranchName(), entry.locationProvince()
                                , entry.locationCity(), entry.bankCode());
                    }
                });
            }
        });
    }

    /**
     * Company lookups from here to getExchangeCompanyList are passed to CompanyHelper with the
     * shared service; this class adds no mapping or caching of its own for them.
     */
    @Override
    public Observable<CompanyModel> getExchangeCompanyDetail(String id) {
        return CompanyHelper.getExchangeCompanyDetail(this.mBusinessServiceApi, id);
    }

    /**
     * Search results come back as SimpleCompanyModel entries, the lighter shape, while the target
     * and exchange lists below emit full CompanyModel entries.
     */
    @Override
    public Observable<List<SimpleCompanyModel>> queryCompany(CompanyQueryUseCaseHandlerWrapper.
                                                                     UseCaseImpl.RequestValues
                                                                     requestValues) {
        return CompanyHelper.queryCompany(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Emits the Boolean CompanyHelper produces for the addition request; errors reach the
     * subscriber through onError.
     */
    @Override
    public Observable<Boolean> addTargetCustomers(CustomerAdditionUseCaseHandlerWrapper
                                                          .RequestValues requestValues) {
        return CompanyHelper.addTargetCustomers(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<List<CompanyModel>> getTargetCustomerList(TargetCustomerCompanyListUseCaseHandlerWrapper.
                                                                        RequestValues requestValues) {
        return CompanyHelper.getTargetCustomerList(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<List<CompanyModel>> getExchangeCompanyList(ExchangeCompanyListUseCaseHandlerWrapper.
                                                                         RequestValues requestValues) {
        return CompanyHelper.getExchangeCompanyList(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Quota queries and actions from here to applyQuota are forwarded to QuotaHelper unchanged,
     * each passing the shared service as the first argument.
     */
    @Override
    public Observable<List<QuotaModel>> queryCompanySingleDirectionQuotas(CompanySingleDirectionQuotasUseCaseHandlerWrapper
                                                                                  .UseCaseImpl.RequestValues requestValues) {
        return QuotaHelper.queryCompanySingleDirectionQuotas(this.mBusinessServiceApi, requestValues);
    }

    /**
     * 获取交易对手所有报价
     */
    @Override
    public Observable<List<QuotaModel>> queryCompanyAllQuotas(CompanyAllQuotaQueryUseCaseHandlerWrapper
                                                                      .UseCaseImpl.RequestValues requestValues) {
        return QuotaHelper.queryCompanyAllQuotas(this.mBusinessServiceApi, requestValues);
    }

    /**
     * 获取交易对手详情
     */
    @Override
    public Observable<ExchangeCompanyQuotaDetail> getExchangeCompanyDetailQuota(CompanyAllQuotaQueryUseCaseHandlerWrapper
                                                                                        .UseCaseImpl.RequestValues requestValues) {
        // Takes the same all-quotas request values as queryCompanyAllQuotas but asks QuotaHelper
        // for the counterparty quota detail instead of the quota list.
        return QuotaHelper.getExchangeCompanyDetailQuota(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<QuotaModel> getQuotaDetail(String id) {
        return QuotaHelper.getQuotaDetail(this.mBusinessServiceApi, id);
    }

    /**
     * Looks up a quota application by its own apply id, which is separate from the quota id used
     * by getQuotaDetail.
     */
    @Override
    public Observable<QuotaApplyDetailModel> getQuotaApplyDetail(String applyId) {
        return QuotaHelper.getQuotaApplyDetail(this.mBusinessServiceApi, applyId);
    }

    /**
     * Target-created and self-created instrument quota details share one request type and differ
     * only in which QuotaHelper method builds the result.
     */
    @Override
    public Observable<QuotaModel> queryTargetCreatedInstrumentQuotaDetail(QuotaDetailUseCaseHandlerWrapper
                                                                                  .UseCaseImpl.RequestValues requestValues) {
        return QuotaHelper.queryTargetCreatedInstrumentQuotaDetail(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<QuotaModel> queryMyCreatedInstrumentQuotaDetail(QuotaDetailUseCaseHandlerWrapper
                                                                              .UseCaseImpl.RequestValues requestValues) {
        return QuotaHelper.queryMyCreatedInstrumentQuotaDetail(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Confirming with edits and plain confirming use separate request types and helper calls; both
     * emit a Boolean.
     */
    @Override
    public Observable<Boolean> confirmQuotaAndEdit(QuotaConfirmAndEditionUseCaseHandlerWrapper
                                                           .UseCaseImpl.RequestValues requestValues) {
        return QuotaHelper.confirmQuotaAndEdit(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<Boolean> confirmQuota(QuotaConfirmUseCaseHandlerWrapper
                                                    .UseCaseImpl.RequestValues requestValues) {
        return QuotaHelper.confirmQuota(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<Boolean> removeQuota(String id) {
        return QuotaHelper.removeQuota(this.mBusinessServiceApi, id);
    }

    /**
     * postQuota, editQuota and applyQuota all emit the resulting QuotaModel; applyQuota reuses the
     * poster request type but calls QuotaHelper.applyQuota.
     */
    @Override
    public Observable<QuotaModel> postQuota(QuotaPosterUseCaseHandlerWrapper
                                                    .UseCaseImpl.RequestValues requestValues) {
        return QuotaHelper.postQuota(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<QuotaModel> editQuota(QuotaEditionUseCaseHandlerWrapper
                                                    .UseCaseImpl.RequestValues requestValues) {
        return QuotaHelper.editQuota(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<QuotaModel> applyQuota(QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return QuotaHelper.applyQuota(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Retrieve the target company's orders
     *
     * @param requestValues Target company related request values
     * @return List of orders
     */
    @Override
    @Deprecated
    public Observable<List<OrderModel>> getTargetOrders(MyOrdersUseCaseHandlerWrapper.
                                                                UseCaseImpl.TargetCompanyOrderRequestValues requestValues) {
        // Unlike the other order helpers, this lookup also receives the Context along with the
        // shared service.
        return OrderHelper.getTargetOrders(this.mBusinessServiceApi, mContext, requestValues);
    }

    /**
     * Order reads and actions from here to getOrderPricingEntryList delegate to OrderHelper with
     * the shared service.
     */
    @Override
    public Observable<List<OrderModel>> getMyAllPendingPricingOrders(MyOrdersUseCaseHandlerWrapper.
                                                                             UseCaseImpl.AllPendingDelayedPricingRequestValues requestValuesOri) {
        return OrderHelper.getMyAllPendingPricingOrders(this.mBusinessServiceApi, requestValuesOri);
    }

    @Override
    public Observable<List<OrderModel>> getMyDelayedPricingOrders(MyOrdersUseCaseHandlerWrapper.
                                                                          UseCaseImpl.DelayedPricingRequestValues requestValues) {
        return OrderHelper.getMyDelayedPricingOrders(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<List<OrderModel>> getMyNormalOrders(MyOrdersUseCaseHandlerWrapper
                                                                  .UseCaseImpl.RequestValues requestValues) {
        return OrderHelper.getMyNormalOrders(this.mBusinessServiceApi, requestValues);
    }

    /**
     * The order detail has two overloads: this one takes a bare order id, the one below full
     * request values; both end in OrderHelper.getOrderDetail.
     */
    @Override
    public Observable<OrderModel> getOrderDetail(String id) {
        return OrderHelper.getOrderDetail(this.mBusinessServiceApi, id);
    }

    /**
     * 获取订单详细信息
     */
    @Override
    public Observable<OrderModel> getOrderDetail(OrderDetailUseCaseHandlerWrapper.
                                                         UseCaseImpl.RequestValues requestValues) {
        return OrderHelper.getOrderDetail(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<OrderRecordModel> getOrderRecord(String id) {
        return OrderHelper.getOrderRecord(this.mBusinessServiceApi, id);
    }

    @Override
    public Observable<OrderModel> postOrderNote(OrderNoteEditUseCaseWrapper.RequestValues requestValues) {
        return OrderHelper.postOrderNote(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Checks whether an order may be generated using the product order creation request type,
     * which differs from the request type generateOrder takes.
     */
    @Override
    public Observable<Boolean> checkOrderGeneration(ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.
                                                            RequestValues requestValues) {
        return OrderHelper.checkOrderGeneration(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Backed by OrderHelper.createOrder and emits the String that helper yields, not an
     * OrderModel.
     */
    @Override
    public Observable<String> generateOrder(OrderCreationUseCaseHandlerWrapper.
                                                    UseCaseImpl.RequestValues requestValues) {
        return OrderHelper.createOrder(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<Boolean> postNormalOrderAction(NormalOrderActionUseCaseHandlerWrapper
                                                             .UseCaseImpl.RequestValues requestValues) {
        return OrderHelper.postNormalOrderAction(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Delayed pricing has three action entry points that differ by request subtype: the order
     * action here, the pricing action below and the combined base action after it.
     */
    @Override
    public Observable<Boolean> postDelayedPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper
                                                                     .UseCaseImpl.OrderActionDelayedRequestValues
                                                                     requestValues) {
        return OrderHelper.postDelayedPricingOrderAction(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Emits whatever Object OrderHelper produces rather than a Boolean, so callers should not
     * expect a success flag from this stream.
     */
    @Override
    public Observable<Object> postDelayedPricingAction(PricingOrderActionUseCaseHandlerWrapper
                                                               .UseCaseImpl.PricingActionDelayedRequestValues
                                                               requestValues) {
        return OrderHelper.postDelayedPricingAction(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<Boolean> postPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper
                                                              .UseCaseImpl.OrderAndPricingActionBaseRequestValues
                                                              requestValues) {
        return OrderHelper.postPricingOrderAction(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Price updates and product updates use separate request wrappers; the product update emits an
     * Object like the delayed pricing action.
     */
    @Override
    public Observable<Boolean> updatePricingOrderPrice(OrderPriceUpdaterUseCaseHandlerWrapper
                                                               .RequestValues requestValues) {
        return OrderHelper.updatePricingOrderPrice(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<Object> updateOrderProducts(OrderProductUpdaterUseCaseHandlerWrapper.
                                                          RequestValues requestValues) {
        return OrderHelper.updateOrderProducts(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Lists the pricing entries attached to one order, identified only by its id.
     */
    @Override
    public Observable<List<PricingModel>> getOrderPricingEntryList(String orderId) {
        return OrderHelper.getOrderPricingEntryList(this.mBusinessServiceApi, orderId);
    }

    /**
     * Contract operations from here to performContractAction delegate to ContractHelper with the
     * shared service.
     */
    @Override
    public Observable<ContractMetaModel> checkContractFreightPrivilege(ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper
                                                                               .RequestValues requestValues) {
        return ContractHelper.checkContractFreightPrivilege(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Generation, detail and actions all emit ContractDetailHolderModel, so their results can be
     * handled by the same code path.
     */
    @Override
    public Observable<ContractDetailHolderModel> generateContract(ContractGenerationUseCaseHandler.
                                                                          RequestValues requestValues) {
        return ContractHelper.generateContract(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<ContractPreviewModel> previewContract(PreviewContractUseCaseHandler.RequestValues requestValues) {
        return ContractHelper.previewContract(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<ContractDetailHolderModel> getContractDetail(ContractDetailUseCaseHandler.RequestValues requestValues) {
        return ContractHelper.getContractDetail(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<ContractStampModelHolder> postContractStamp(ContractStampUpdateUseCaseHandler.RequestValues requestValues) {
        return ContractHelper.postContractStamp(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Uploading a contract file emits a preview model, while verifying a file emits a verification
     * result holder.
     */
    @Override
    public Observable<ContractPreviewModel> uploadContractFile(ContractFileUseCaseHandlerWrapper.RequestValues requestValues) {
        return ContractHelper.uploadContractFile(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<ContractVerifyResultModelHolder> verifyContractFile(ContractFileVerifyUseCaseHandlerWrapper.RequestValues requestValues) {
        return ContractHelper.verifyContractFile(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Uses the same target-company order request type as getTargetOrders but returns
     * contract-order models from ContractHelper.
     */
    @Override
    public Observable<List<ContractOrderModel>> getPotentialContractRelatedOrders(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.
                                                                                          TargetCompanyOrderRequestValues requestValues) {
        return ContractHelper.getPotentialContractRelatedOrders(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<List<ContractTemplateModel>> getContractTemplates(ContractTemplateUseCaseWrapper.RequestValues requestValues) {
        return ContractHelper.getContractTemplates(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<List<ContractModel>> getUserContractList(UserContractListUseCaseHandlerWrapper.RequestValues requestValues) {
        return ContractHelper.getUserContractList(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Needs no request values; ContractHelper receives only the shared service.
     */
    @Override
    public Observable<ContractStampModelHolder> getContractStampDetail() {
        return ContractHelper.getContractStampDetail(this.mBusinessServiceApi);
    }

    @Override
    public Observable<ContractEditionModel> getContractMeta(String contractId) {
        return ContractHelper.getContractMeta(this.mBusinessServiceApi, contractId);
    }

    @Override
    public Observable<ContractDetailHolderModel> performContractAction(ContractActionUseCaseHandler.RequestValues requestValues) {
        return ContractHelper.performContractAction(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Points operations from here to getLastExchangeRecipient delegate to BonusHelper; the
     * exchange action, the detail-with-recipient query and the last-recipient lookup also receive
     * the Context.
     */
    @Override
    public Observable<List<PointsExchangeOrderModel>> getPointsExchangeOrderList(PointsOrdersUseCase.RequestValues requestValues) {
        return BonusHelper.getPointsExchangeOrderList(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<Object> exchangePointsBonus(PointsBonusExchangeActionUseCase.RequestValues requestValues) {
        return BonusHelper.exchangePointsBonus(this.mBusinessServiceApi, mContext, requestValues);
    }

    @Override
    public Observable<List<PointsBonusModel>> getPointsBonusList(PointsBonusListUseCase.RequestValues requestValues) {
        return BonusHelper.getPointsBonusList(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Emits the points detail and the exchange recipient together as one Tuple2, so a single
     * subscription yields both.
     */
    @Override
    public Observable<Tuple2<PointsDetailModel, PointsExchangeRecipientModel>> getMyPointsDetailWithRecipient() {
        return BonusHelper.getMyPointsDetailWithRecipient(this.mBusinessServiceApi, mContext);
    }

    @Override
    public Observable<PointsDetailModel> getMyPointsDetail() {
        return BonusHelper.getMyPointsDetail(this.mBusinessServiceApi);
    }

    @Override
    public Observable<List<PointRecordModel>> getPointsRecords(PointsRecordsUseCase.RequestValues requestValues) {
        return BonusHelper.getPointsRecords(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<PointsExchangeRecipientModel> getLastExchangeRecipient() {
        return BonusHelper.getLastExchangeRecipient(this.mBusinessServiceApi, mContext);
    }

    /**
     * Real-stock queries from here to bindOrderRealStocks delegate to RealStocksHelper with the
     * shared service.
     */
    @Override
    public Observable<List<RealStockModel>> queryRealStocks() {
        return RealStocksHelper.queryRealStocks(this.mBusinessServiceApi);
    }

    /**
     * The order product id overloads differ in shape: this one emits an OrderRealStockModel, the
     * next one a plain list of RealStockModel.
     */
    @Override
    public Observable<OrderRealStockModel> queryOrderAvailableRealStockModel(RealStocksQueryUseCaseHandler.RequestValues.OrderProductId productId) {
        return RealStocksHelper.queryOrderAvailableRealStockModel(this.mBusinessServiceApi, productId);
    }

    @Override
    public Observable<List<RealStockModel>> queryOrderAvailableRealStocks(RealStocksQueryUseCaseHandler.RequestValues.OrderProductId productId) {
        return RealStocksHelper.queryOrderAvailableRealStocks(this.mBusinessServiceApi, productId);
    }

    @Override
    public Observable<List<RealStockModel>> queryProductAllRealStocks(RealStocksQueryUseCaseHandler.RequestValues.ProductId contractId) {
        return RealStocksHelper.queryProductAllRealStocks(this.mBusinessServiceApi, contractId);
    }

    @Override
    public Observable<List<RealStockModel>> queryProductAvailableRealStocks(RealStocksQueryUseCaseHandler.RequestValues.ProductId id) {
        return RealStocksHelper.queryProductAvailableRealStocks(this.mBusinessServiceApi, id);
    }

    @Override
    public Observable<List<RealStockModel>> getContractBoundRealStocks(String contractId) {
        return RealStocksHelper.getContractBoundRealStocks(this.mBusinessServiceApi, contractId);
    }

    
    //region real stocks
    @Override
    public Observable<OrderRealStockModel> getOrderBoundRealStockModel(String orderId) {
        return RealStocksHelper.getOrderBoundRealStockModel(mBusinessServiceApi,orderId);
    }

    @Override
    public Observable<List<RealStockModel>> getOrderBoundRealStocks(String orderId) {
        return RealStocksHelper.getOrderBoundRealStocks(mBusinessServiceApi,orderId);
    }

    /**
     * Batch form of the order lookup; RealStocksHelper returns a Map keyed by String for the
     * requested order ids.
     */
    @Override
    public Observable<Map<String, OrderRealStockModel>> getOrderBoundRealStocks(List<String> orderIds) {
        return RealStocksHelper.getOrderBoundRealStocks(mBusinessServiceApi,orderIds);
    }

    /**
     * Binding emits the updated OrderRealStockModel from RealStocksHelper rather than a success
     * flag.
     */
    @Override
    public Observable<OrderRealStockModel> bindOrderRealStocks(OrderRealStocksBinderUseCaseHandler.RequestValues requestValue) {
        return RealStocksHelper.bindOrderRealStocks(mBusinessServiceApi,requestValue);
    }
    //endregion


    //region letter
    @Override
    public Observable<List<CheckupPickupLetterModel>> getCheckupPickupLetterList(CheckupLetterListUseCaseHandlerWrapper.RequestValues requestValue) {
        // Checkup operations go to CheckupDataHelper and pickup letter operations, further down,
        // to PickupLetterDataHelper; both receive the shared service.
        return CheckupDataHelper.getCheckupPickupLetterList(mBusinessServiceApi,requestValue);
    }

    @Override
    public Observable<CheckupDetailModel> getCheckupDetail(String checkupId) {
        return CheckupDataHelper.getCheckupDetail(mBusinessServiceApi,checkupId);
    }

    @Override
    public Observable<List<CheckupModel>> getUserCheckupList(UserCheckupListUseCaseHandlerWrapper.RequestValues requestValues) {
        return CheckupDataHelper.getUserCheckupList(mBusinessServiceApi,requestValues);
    }

    /**
     * Shares the checkup preview request type; preview emits a PreviewModel, while generation
     * emits a CheckupDetailModel.
     */
    @Override
    public Observable<CheckupDetailModel> generateCheckup(CheckupPreviewUseCaseHandler.RequestValues requestValues) {
        return CheckupDataHelper.generateCheckup(mBusinessServiceApi,requestValues);
    }

    @Override
    public Observable<PreviewModel> previewCheckup(CheckupPreviewUseCaseHandler.RequestValues requestValues) {
        return CheckupDataHelper.previewCheckup(mBusinessServiceApi,requestValues);
    }

    @Override
    public Observable<CheckupDetailModel> performCheckupAction(CheckupActionUseCaseHandler.RequestValues requestValue) {
        return CheckupDataHelper.performCheckupAction(mBusinessServiceApi,requestValue);
    }

    /**
     * Pickup letter preview, generation, contract listing, detail, list, meta and actions all
     * delegate to PickupLetterDataHelper.
     */
    @Override
    public Observable<PreviewModel> previewPickupLetter(PickupLetterPreviewUseCaseHandler.RequestValues requestValues) {
        return PickupLetterDataHelper.previewPickupLetter(mBusinessServiceApi,requestValues);
    }

    @Override
    public Observable<PickupLetterDetailModel> generatePickupLetter(PickupLetterGenerationUseCaseHandler.RequestValues requestValues) {
        return PickupLetterDataHelper.generatePickupLetter(mBusinessServiceApi,requestValues);
    }

    @Override
    public Observable<List<LetterContractPickerModel>> getLetterContractList(LetterContractUseCaseHandlerWrapper.RequestValues requestValues) {
        return PickupLetterDataHelper.getLetterContractList(mBusinessServiceApi,requestValues);
    }

    @Override
    public Observable<PickupLetterDetailModel> getPickupLetterDetail(String letterId) {
        return PickupLetterDataHelper.getPickupLetterDetail(mBusinessServiceApi,letterId);
    }

    @Override
    public Observable<List<PickupLetterModel>> getUserPickupLetterList(UserPickupLetterListUseCaseHandlerWrapper.RequestValues requestValues) {
        return PickupLetterDataHelper.getUserPickupLetterList(mBusinessServiceApi,requestValues);
    }

    /**
     * Batch meta lookup for several letters; the helper returns a Map keyed by String.
     */
    @Override
    public Observable<Map<String,PickupLetterMetaModel>> getPickupLetterMeta(List<String> letterIds) {
        return PickupLetterDataHelper.getPickupLetterMeta(mBusinessServiceApi,letterIds);
    }

    @Override
    public Observable<PickupLetterDetailModel> performPickupLetterAction(PickupLetterActionUseCaseHandler.RequestValues requestValues) {
        return PickupLetterDataHelper.performPickupLetterAction(mBusinessServiceApi,requestValues);
    }

    //endregion

    //region welcome Ad
    // Without forcing, the cached ad is returned (or null if missing/expired);
    // otherwise the remote ad is fetched, its image downloaded and the result cached.
    @Override
    public Observable<WelcomeAdModel> getWelcomeAd(final boolean isForceNew) {
        // Both branches below assign this, so the method never returns a null Observable.
        Observable<WelcomeAdModel> observable = null;
        // A fresh AdDatabase per call holds only the Context; the stored ad itself lives in
        // SerializationHelper storage under one fixed key, so every instance sees the same
        // content.
        final AdDatabase adDatabase = new AdDatabase(mContext);
        if (!isForceNew) {
            Observable<WelcomeAdModel> localAd = adDatabase.getAdContent();
            observable = localAd
                    .map(new Func1<WelcomeAdModel, WelcomeAdModel>() {

                        @Override
                        public WelcomeAdModel call(WelcomeAdModel adModel) {
                            boolean isAvailableAd = false;
                            if (adModel != null) {
                                // A cached entry must pass two checks: getAdContent already emits
                                // null for files older than seven days, and checkAdExpired then
                                // applies the model's own expiry rule.
                                isAvailableAd = !WelcomeAdModel.checkAdExpired(adModel);
                            }

                            // Any rejection, including a null read, clears the stored ad and emits
                            // null rather than an error, so subscribers of the non-forced path
                            // must accept a null item.
                            if (isAvailableAd) {
                                return adModel;
                            } else {
                                adDatabase.clearAdContent();
                                return null;
                            }
                        }
                    });

        } else {
            // The remote path queries with AdQueryForm.create(); mapWelcomeAdModel returns null
            // when the payload is empty, and the next step handles that case.
            Observable<WelcomeAdModel> remoteAd = mBusinessServiceApi.getWelcomeAd(BusinessServiceApi.AdQueryForm.create())
                    .map(new Func1<AutoValueHttpResult<WelcomeAdEntry>, WelcomeAdModel>() {
                        @Override
                        public WelcomeAdModel call(AutoValueHttpResult<WelcomeAdEntry> httpResult) {
                            WelcomeAdModel adModel = mapWelcomeAdModel(httpResult.data());
                            return adModel;
                        }
                    });
            // A non-null model waits for its image download and then carries the local file path;
            // a null model clears the cache and becomes a DataException with code 1002, so a
            // missing remote ad arrives as an error, not a null item.
            observable = remoteAd.flatMap(new Func1<WelcomeAdModel, Observable<WelcomeAdModel>>() {
                @Override
                public Observable<WelcomeAdModel> call(final WelcomeAdModel adModel) {
                    Observable<WelcomeAdModel> observable;
                    if (adModel != null) {
                        observable = adDatabase.downloadAdImageObservable(adModel.getUrl())
                                .map(new Func1<File, WelcomeAdModel>() {
                                    @Override
                                    public WelcomeAdModel call(File file) {
                                        // The absolute path lets a later non-forced read show the
                                        // ad from disk without downloading it again.
                                        adModel.setFilePath(file.getAbsolutePath());
                                        return adModel;
                                    }
                                });
                    } else {
                        adDatabase.clearAdContent();
                        observable = Observable.error(new DataException(1002, "\u4e0b\u8f7d\u56fe\u7247\u51fa\u9519", null));
                    }
                    return observable;
                }
            })
                    .doOnNext(new Action1<WelcomeAdModel>() {
                        @Override
                        public void call(WelcomeAdModel adModel) {
                            // Saving runs only after the flatMap has set the file path, so the
                            // stored model always refers to the downloaded image.
                            adDatabase.saveAdContent(adModel);
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable instanceof DataException) {
                            }
                        }
                    });

        }
        return observable;
    }

    private WelcomeAdModel mapWelcomeAdModelV2(List<AdEntry> httpResult) {
        WelcomeAdModel welcomeAdModel = null;
        if (httpResult != null && httpResult.size() != 0) {
            AdEntry adEntryEntity = httpResult.get(0);
            welcomeAdModel = new WelcomeAdModel();
            boolean enabled = true;
            String imageUrl = adEntryEntity.imageUrl();
            welcomeAdModel.setUrl(imageUrl);
            welcomeAdModel.setEnable(enabled);
        }
        return welcomeAdModel;
    }

    /**
     * Returns null for a null entry; otherwise builds a model holding the entry's image URL with
     * enabled fixed at true, whatever the entry's status.
     */
    @NonNull
    private WelcomeAdModel mapWelcomeAdModel(WelcomeAdEntry adEntryEntity) {
        WelcomeAdModel welcomeAdModel = null;
        if (adEntryEntity != null) {
            welcomeAdModel = new WelcomeAdModel();
            boolean enabled = true;
            adEntryEntity.status();
            String imageUrl = adEntryEntity.imageUrl();
            welcomeAdModel.setUrl(imageUrl);
            welcomeAdModel.setEnable(enabled);
        }
        return welcomeAdModel;
    }

    //endregion

    //    region market cache
    @Override
    public Observable<List<QuotationAttributedProductMarketModel>> queryPivotMarkets(String productCode) {
        // Sends the product code in a PivotMarketQueryForProductForm and lets BusinessMapper turn
        // the AutoPivotMarket list into quotation-attributed market models.
        BusinessServiceApi.PivotMarketQueryForProductForm form = new BusinessServiceApi.PivotMarketQueryForProductForm();
        form.productCode = productCode;
        return mBusinessServiceApi.queryPivotMarkets(form)
                .map(new Func1<AutoValueHttpResult<List<AutoPivotMarket>>, List<QuotationAttributedProductMarketModel>>() {
                    @Override
                    public List<QuotationAttributedProductMarketModel> call(AutoValueHttpResult<List<AutoPivotMarket>> httpResult) {
                        List<AutoPivotMarket> data = httpResult.data();
                        List<QuotationAttributedProductMarketModel> models = BusinessMapper.mapQuotationAttributedProductMarkets(data);
                        return models;
                    }
                });
    }
//	endregion

    @Override
    public Observable<List<BannerEntryModel>> getFrontBannerModel(boolean force) {
        // The force flag is not consulted, so every call queries the server; retry(3) resubscribes
        // up to three more times on error, so a failing request is attempted at most four times
        // before the error reaches the subscriber.
        return mBusinessServiceApi.queryAds(BusinessServiceApi.AdQueryForm.create())
                .retry(3L)
                .map(new Func1<AutoValueHttpResult<List<AdEntry>>, List<BannerEntryModel>>() {
                    @Override
                    public List<BannerEntryModel> call(AutoValueHttpResult<List<AdEntry>> httpResult) {
                        // Only id, image URL, link and title are copied from each AdEntry into a
                        // new BannerEntryModel.
                        List<BannerEntryModel> entryModels = CommonMapper.mapList(httpResult.data(), new CommonMapper.EntryMapper<AdEntry,BannerEntryModel>(){
                            @Override
                            public BannerEntryModel map(AdEntry entry) {
                                BannerEntryModel model = new BannerEntryModel();
                                model.setId(entry.id());
                                model.setImageUrl(entry.imageUrl());
                                model.setLink(entry.link());
                                model.setTitle(entry.title());
                                return model;
                            }
                        });
                        return entryModels;
                    }
                });
    }

    private List<BannerEntryModel> createFakeBannerList(int count) {
        String[] urls = {
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/697/w900h597/20180706/e23u-hexfcvk2648992.jpg",
                "http://n.sinaimg.cn/default/1_img/upload/3933d981/697/w597h900/20180706/MKo0-hexfcvk2601541.jpg",
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/783/w950h633/20180607/SpRy-hcscwwz9478430.jpg",
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/31/w979h652/20180607/iGb9-hcscwwz9418117.jpg",
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/107/w1024h683/20180607/4TNx-hcscwwz9418703.jpg",
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/106/w1024h682/20180607/BzPJ-hcscwwz9418785.jpg"
        };
        List<BannerEntryModel> fakeList = new ArrayList<>();

        for (String url : urls) {
            BannerEntryModel model = new BannerEntryModel();
            model.setId("");
            model.setImageUrl(url);
            fakeList.add(model);
            if (fakeList.size() >= count) {
                break;
            }
        }
        return fakeList;
    }

    //region banking
    @Override
    public Observable<List<BankingRecordModel>> getBankingRecordList(final BankingHistoryListUseCaseHandler.RequestValues requestValues) {
        // Captured as final so the mapper below can hand the record type to BusinessMapper
        // together with every record.
        final int type = requestValues.getType();
        BusinessServiceApi.PagedQueryForm req = BusinessServiceApi.PagedQueryForm.create(requestValues);
        Observable<AutoValueHttpResult<CommonListWrapper<BankingRecordInterface>>> observable = null;
        // Each type constant selects its own history endpoint; the raw Observable casts let the
        // four endpoint result types share one variable typed on BankingRecordInterface.
        switch (requestValues.getType()) {
            case BankingHistoryListUseCaseHandler.RequestValues.TYPE_WITHDRAW: {
                observable = (Observable) mBusinessServiceApi.getBankingWithdrawHistory(req);
                break;
            }
            case BankingHistoryListUseCaseHandler.RequestValues.TYPE_DEPOSIT: {
                observable = (Observable) mBusinessServiceApi.getBankingDepositHistory(req);
                break;
            }
            case BankingHistoryListUseCaseHandler.RequestValues.TYPE_REFUND: {
                observable = (Observable) mBusinessServiceApi.getBankingRefundHistory(req);
                break;
            }
            case BankingHistoryListUseCaseHandler.RequestValues.TYPE_PAY: {
                observable = (Observable) mBusinessServiceApi.getBankingPayHistory(req);
                break;
            }
        }

        // A type matching none of the four constants leaves observable null, which yields an empty
        // list without any request; for example, an unrecognised type value emits [] immediately.
        return observable != null ? observable.map(new Func1<AutoValueHttpResult<CommonListWrapper<BankingRecordInterface>>, List<BankingRecordModel>>() {
            @Override
            public List<BankingRecordModel> call(AutoValueHttpResult<CommonListWrapper<BankingRecordInterface>> httpResult) {
                // The page of records is read from the CommonListWrapper's list, so the paging
                // envelope itself is dropped.
                List<BankingRecordInterface> entityList = httpResult.data().list();
                List<BankingRecordModel> models = CommonMapper.mapList(entityList, new CommonMapper.EntryMapper<BankingRecordInterface,BankingRecordModel>(){
                    @Override
                    public BankingRecordModel map(BankingRecordInterface entry) {
                        BankingRecordModel model = BusinessMapper.mapBankingRecordModel(entry, type);
                        return model;
                    }
                });
                return models;
            }
        }) : Observable.just(new ArrayList<BankingRecordModel>());
    }


    @Override
    public Observable<Boolean> removeBindedBankCard(BankBindingActionUseCase.DeletionRequestValues requestValues) {
        // Removal sends only the card binding id from the request.
        BusinessServiceApi.BankCardRemovalForm form = new BusinessServiceApi.BankCardRemovalForm();
        form.id = requestValues.getId();

        // Success is reported as true whenever the call emits; a failed removal arrives through
        // onError, never as false.
        return mBusinessServiceApi.removeBindedBankCard(form)
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> response) {
                        return true;
                    }
                });
    }

    @Override
    public Observable<BindedBankModel> createOrUpdateBankBinding(BankBindingActionUseCase.PostRequestValues requestValues) {
        // Declared final because the mapper below reads the submitted account title back from it.
        final BusinessServiceApi.BankBindingForm form = new BusinessServiceApi.BankBindingForm();
        BankBindingActionUseCase.PostRequestValues.BankBindingForm requestForm = requestValues.getForm();
        form.bankAccountTitle = requestForm.bankAccountTitle;
        form.bankName = requestForm.bankName;
        form.bankCode = requestForm.bankCode;
        form.bankCardNo = requestForm.bankNo;
        form.bankBranch = requestForm.bankBranch;

        // Province and city are sent only when a city was picked; otherwise those form fields stay
        // unset.
        RegionDetailModel bankCity = requestForm.bankCity;
        if (bankCity != null) {
            form.bankAddressProvince = bankCity.getProvince();
            form.bankAddressCity = bankCity.getCity();
        }

        return mBusinessServiceApi.bindBankCard(form)
                .map(new Func1<AutoValueHttpResult<Object>, BindedBankModel>() {
                    // The response body is ignored; the emitted model is rebuilt from the
                    // submitted account title and marked IN_AUDIT, and fields such as the id are
                    // not filled.
                    @Override
                    public BindedBankModel call(AutoValueHttpResult<Object> response) {
                        BindedBankModel model = new BindedBankModel();
                        model.setBankAccountTitle(form.bankAccountTitle);
                        model.setBankStatus(CommonEnums.BankStatus.IN_AUDIT);
                        return model;
                    }
                });
    }

    @Override
    public Observable<List<BankModel>> getAllBanks() {
        // Lists all banks with BaseForm.create(); each BankModel uses the bank code as its id and
        // the bank name as its name.
        return mBusinessServiceApi.getAllBanks(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoBank>>, List<BankModel>>() {
                    @Override
                    public List<BankModel> call(AutoValueHttpResult<List<AutoBank>> httpResult) {
                        List<BankModel> bankModels = CommonMapper.mapList(httpResult.data(), new CommonMapper.EntryMapper<AutoBank,BankModel>(){
                            @Override
                            public BankModel map(AutoBank entry) {
                                BankModel bankModel = new BankModel();
                                bankModel.setId(entry.bankCode());
                                bankModel.setName(entry.bankName());
                                return bankModel;
                            }
                        });

                        return bankModels;
                    }
                });
    }

    @Override
    public Observable<List<BindedBankModel>> getBindedBankList(final BindedBanksUseCaseHandler.RequestValues requestValues) {
        // PagedQueryForm.create copies the paging values from the request values.
        BusinessServiceApi.PagedQueryForm pagedQueryForm = BusinessServiceApi.PagedQueryForm.create(requestValues);
        return mBusinessServiceApi.getBindedBanks(pagedQueryForm)
                .map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoBindedBank>>, List<BindedBankModel>>() {
                    @Override
                    public List<BindedBankModel> call(AutoValueHttpResult<CommonListWrapper<AutoBindedBank>> httpResult) {
                        List<BindedBankModel> bindedBankModels = CommonMapper.mapList(httpResult.data().list(), new CommonMapper.EntryMapper<AutoBindedBank,BindedBankModel>(){
                            @Override
                            public BindedBankModel map(AutoBindedBank entry) {
                                BindedBankModel model = new BindedBankModel();
                                model.setId(entry.id());
                                model.setBankName(entry.bankName());
                                model.setBankFullName(null);
                                model.setBankBranch(entry.branchName());
                                model.setBankAccountTitle(entry.bankAccountTitle());
                                String bankCode = entry.bankCode();
                                model.setBankCode(bankCode);
                                model.setBankCardNoTail(entry.bankCardTail());
                                // Status goes through EntityEnums.BankStatus.convertTo, so the raw
                                // server code is converted to the domain enum before reaching the
                                // model.
                                model.setBankStatus(EntityEnums.BankStatus.convertTo(entry.status()));
                                model.setBankLogo(entry.bankIconUrl());
                                // A card type of 1 marks a credit card; every other value,
                                // including 0, maps to a normal card.
                                model.setCardType(entry.cardType() == 1 ? CommonEnums.BankCardType.CREDIT_CARD : CommonEnums.BankCardType.NORMAL_CARD);
                                return model;
                            }
                        });
                        return bindedBankModels;
                    }
                });
    }

    @Override
    @Deprecated
    public Observable<AccountOpeningModel> getAccountOpeningModel() {
        AccountOpeningModel accountOpeningModel = new AccountOpeningModel();
        accountOpeningModel.setUrl("http://www.baidu.com");
        return Observable.just(accountOpeningModel);
    }

    @Override
    public Observable<BankingDetailModel> getBankingAccountDetail(BankingDetailUseCaseHandler.RequestValues requestValue) {
        // The request values are not sent; only BaseForm.create() goes to the banking detail
        // endpoint.
        return mBusinessServiceApi.getBankingDetail(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<AutoBankingDetail>, BankingDetailModel>() {
                    @Override
                    public BankingDetailModel call(AutoValueHttpResult<AutoBankingDetail> httpResult) {
                        AutoBankingDetail autoBankingDetail = httpResult.data();
                        BankingDetailModel model = new BankingDetailModel();
                        BankingDetailModel.BankingForm form = new BankingDetailModel.BankingForm();
                        {
                            // The form groups the withdraw limit, account id, balance and bound
                            // phone and email, all copied as returned by the server.
                            form.setMaxWithdraw(autoBankingDetail.accountWithdrawMax());
                            form.setAccount(autoBankingDetail.accountId());
                            form.setBalance(autoBankingDetail.accountBalance());
                            form.setPhone(autoBankingDetail.mobileBinded());
                            form.setEmail(autoBankingDetail.emailBinded());
                        }
                        model.setForm(form);
                        // Both the converted banking status and the server's display text are
                        // stored, so the model carries the enum and the wording side by side.
                        model.setStatus(EntityEnums.BankingStatus.convertTo(autoBankingDetail.bankingStatus()));
                        model.setStatusString(autoBankingDetail.displayedBankingStatus());
                        return model;
                    }
                });
    }

    //endregion banking

    @Override
    public Observable<List<PricingModel>> getPricingEntryList(final PricingOrdersUseCaseHandlerWrapper.RequestValues requestValues) {
        // The current user id is resolved first because the creator filter depends on it; the
        // pricing query is only built once the id arrives.
        return UserHelper.getInstance(mContext).getUserId().flatMap(new Func1<String, Observable<AutoValueHttpResult<CommonListWrapper<AutoPricing>>>>() {
            @Override
            public Observable<AutoValueHttpResult<CommonListWrapper<AutoPricing>>> call(String id) {
                final BusinessServiceApi.PricingQueryForm form = new BusinessServiceApi.PricingQueryForm();
                // Page parameters are copied from the request values onto the pricing form before
                // the type-specific filters are set.
                BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);

                final int type = requestValues.getType();
                // TYPE_PRICING_MY filters by order creator and TYPE_PRICING_OPPOSITE by quotation
                // creator; any other type sends neither, so no creator filter applies.
                if (type == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_MY) {
                    form.orderCreator = id;
                } else if (type == PricingOrdersUseCaseHandlerWrapper.RequestValues.TYPE_PRICING_OPPOSITE) {
                    form.quotationCreator = id;
                }
                // The requested status is wrapped into the API's abstract pricing status form
                // before sending.
                form.status = CommonApiArgs.PricingStatusAbstract.wrap(requestValues.getStatus());

                return mBusinessServiceApi.getPricingList(form);
            }
        }).map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoPricing>>, List<PricingModel>>() {
            @Override
            public List<PricingModel> call(AutoValueHttpResult<CommonListWrapper<AutoPricing>> httpResult) {
                // Each AutoPricing entry is mapped by BusinessMapper.mapPricingModel in list
                // order.
                return CommonMapper.mapList(httpResult.data().list(), new CommonMapper.EntryMapper<AutoPricing, PricingModel>() {
                    @Override
                    public PricingModel map(AutoPricing entry) {
                        return BusinessMapper.mapPricingModel(entry);
                    }
                });
            }
        });
    }

    // Builds a page of random pricing entries for the given status filter.
    private List<PricingModel> makeFakePricingList(int page, int pageSize, int status) {
        List<PricingModel> results = new ArrayList<>(pageSize);

        final int[] statusArray = {1, 21, 31, 51, 41, 42, 43};
        final int[] statusArrayForWaitingConfirm = {1, 41};
        final int[] statusArrayForConfirmed = {21, 22, 42, 43};
        final Random random = new Random();
        for (int i = 0; i < pageSize; ++i) {
            String id = String.format("%s%s%s", page, i, status);
            String.format("商品%s%s", page, i);

            PricingModel model = new PricingModel();
            model.setId(id);
            if (status != 1) {
                int statusFake = 0;
                switch (status) {
                    case 2:
                        statusFake = statusArrayForWaitingConfirm[random.nextInt(statusArrayForWaitingConfirm.length)];
                        break;
                    case 4:
                        statusFake = statusArrayForConfirmed[random.nextInt(statusArrayForConfirmed.length)];
                        break;
                    case 8:
                        statusFake = 31;
                        break;
                    case 16:
                        statusFake = 51;
                        break;
                }
                model.setStatus(statusFake);
            } else {
                if (i == 0) {
                    model.setStatus(1);
                } else  {
                    model.setStatus(statusArray[random.nextInt(statusArray.length)]);
                }
            }

            String productCode = String.format("CU19%02d", Math.max(1, random.nextInt(12)));
            model.setInstrument(new SimpleInstrumentModel(productCode, "CU", productCode));
            model.setPublisherCompanyName("Publisher" + i);
            model.setCreatorCompanyName("Creator" + i);
            int amount = Math.max(10, random.nextInt(100));
            model.setAmount(String.format("%s", amount));
            if (CommonEnums.PricingStatus.isInMarket(model.getStatus())) {
                model.setAmountTraded(String.format("%s", random.nextInt(amount)));
            } else if (model.getStatus() == 1 || model.getStatus() == 51) {
                model.setAmountTraded("0");
            } else if (CommonEnums.PricingStatus.isFinished(model.getStatus())) {
                int traded = random.nextInt(amount);
                model.setAmountTraded(String.format("%s", traded));
            }

            results.add(model);
        }
        return results;
    }

    /**
     * Builds ten warehouses locally for the requested page without contacting the server; ids join
     * page and index, so page 3 gives ids "30" through "39".
     */
    @Deprecated
    @Override
    public Observable<List<WarehouseModel>> getWareHouseList(WarehousesUseCaseHandlerWrapper.RequestValues requestValues) {
        final int page = requestValues.getPage();
        final int pageSize = 10;
        final List<WarehouseModel> results = new ArrayList<>(pageSize);

        for (int i = 0; i < pageSize; ++i) {
            String id = String.format("%s%s", page, i);
            String name = String.format("仓-库%s%s", page, i);

            WarehouseModel model = new WarehouseModel(id, name);
            model.setDetailedName(name + "详情");
            model.setShortName(name);

            // Every generated warehouse receives the same fixed address.
            RegionDetailModel address = new RegionDetailModel("广东省", "广州", "天河区", "珠江新城");
            model.setAddress(address);

            results.add(model);
        }

        return Observable.just(results);
    }

    @Override
    public Observable<InvoiceDetailModel> getInvoiceDetail(InvoiceDetailUseCase.RequestValues requestValues) {
        // The invoice id from the request is the only field sent; BusinessMapper builds the detail
        // model from the payload.
        BusinessServiceApi.InvoiceIdForm form = new BusinessServiceApi.InvoiceIdForm();
        form.id = requestValues.getId();
        return mBusinessServiceApi.getInvoiceDetail(form).map(new Func1<AutoValueHttpResult<AutoInvoiceDetail>, InvoiceDetailModel>() {
            @Override
            public InvoiceDetailModel call(AutoValueHttpResult<AutoInvoiceDetail> httpResult) {
                return BusinessMapper.mapInvoiceDetail(httpResult.data());
            }
        });
    }

    @Override
    public Observable<List<InvoiceModel>> getInvoiceList(InvoiceListUseCase.RequestValues requestValues) {
        // PagedQueryForm.create copies the paging values; each AutoInvoice in the page is mapped
        // with mapInvoiceModel.
        final BusinessServiceApi.PagedQueryForm form = BusinessServiceApi.PagedQueryForm.create(requestValues);
        return mBusinessServiceApi.getInvoiceList(form).map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoInvoice>>, List<InvoiceModel>>() {
            @Override
            public List<InvoiceModel> call(AutoValueHttpResult<CommonListWrapper<AutoInvoice>> httpResult) {
                return CommonMapper.mapList(httpResult.data().list(), new CommonMapper.EntryMapper<AutoInvoice, InvoiceModel>() {
                    @Override
                    public InvoiceModel map(AutoInvoice entry) {
                        return BusinessMapper.mapInvoiceModel(entry);
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public Observable<Boolean> postInvoice(InvoicePosterUseCase.RequestValues requestValues) {
        final BusinessServiceApi.InvoicePostForm form = new BusinessServiceApi.InvoicePostForm();
        final InvoicePosterUseCase.RequestValues.InvoicePostForm invoicePostForm = requestValues.getInvoicePostForm();

        // The form's id carries the recipient id, not an invoice id.
        form.id = invoicePostForm.recipientId;
        // invoiceOrderType is derived from whether the invoiced orders are third-party orders.
        form.invoiceOrderType = CommonApiArgs.InvoiceOrderType.wrap(invoicePostForm.isThirdOrder);
        // The invoice content is a fixed text, the same for every invoice posted from here.
        form.invoiceContent = "咨询服务费";
        form.orderList = invoicePostForm.orderList;
        // Online forms supply an email and are sent as ONLINE; offline forms supply a delivery
        // region split into province, city, district and tail and are sent as OFFLINE. A form of
        // neither subtype leaves invoiceType and the recipient fields unset.
        if (invoicePostForm instanceof InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm) {
            form.recipientEmail = ((InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm) invoicePostForm).recipientEmail;
            form.recipientName = ((InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm) invoicePostForm).recipientName;
            form.recipientMobile = ((InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm) invoicePostForm).recipientMobile;
            form.recipientTelephone = ((InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm) invoicePostForm).recipientTelephone;
            form.invoiceType = EntityEnums.InvoiceType.ONLINE;
        } else if (invoicePostForm instanceof InvoicePosterUseCase.RequestValues.OfflineInvoicePostForm) {
            form.recipientName = ((InvoicePosterUseCase.RequestValues.OfflineInvoicePostForm) invoicePostForm).recipientName;
            form.recipientMobile = ((InvoicePosterUseCase.RequestValues.OfflineInvoicePostForm) invoicePostForm).recipientMobile;
            form.recipientTelephone = ((InvoicePosterUseCase.RequestValues.OfflineInvoicePostForm) invoicePostForm).recipientTelephone;
            // The region's parts are read directly, so an offline form must carry a delivery
            // region.
            RegionDetailModel deliveryRegion = ((InvoicePosterUseCase.RequestValues.OfflineInvoicePostForm) invoicePostForm).deliveryRegion;
            form.deliveryAddressProvince = deliveryRegion.getProvince();
            form.deliveryAddressCity = deliveryRegion.getCity();
            form.deliveryAddressDistrict = deliveryRegion.getDistrict();
            form.deliveryAddressTail = deliveryRegion.getTail();
            form.invoiceType = EntityEnums.InvoiceType.OFFLINE;
        }

        // The returned recipient detail is discarded; success is only the absence of an error.
        return mBusinessServiceApi.postInvoice(form).map(new Func1<AutoValueHttpResult<AutoInvoiceRecipientDetail>, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult<AutoInvoiceRecipientDetail> autoInvoiceDetailAutoValueHttpResult) {
                return true;
            }
        });
    }

    @Override
    public Observable<List<InvoiceOrderModel>> getInvoiceOrderList(InvoiceOrderListUseCase.RequestValues requestValues) {
        BusinessServiceApi.InvoiceOrderListForm form = new BusinessServiceApi.InvoiceOrderListForm();
        // The third-party flag is sent in the form and also chooses the endpoint below.
        form.invoiceOrderType = CommonApiArgs.InvoiceOrderType.wrap(requestValues.isThird());
        BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);

        Observable<AutoValueHttpResult<CommonListWrapper<AutoInvoiceOrder>>> observable;
        // Third-party orders use a separate endpoint; both endpoints receive the same form.
        if (!requestValues.isThird()) {
            observable = mBusinessServiceApi.getInvoiceOrderList(form);
        } else {
            observable = mBusinessServiceApi.getThirdInvoiceOrderList(form);
        }
        return observable.map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoInvoiceOrder>>, List<InvoiceOrderModel>>() {
            @Override
            public List<InvoiceOrderModel> call(AutoValueHttpResult<CommonListWrapper<AutoInvoiceOrder>> httpResult) {
                return CommonMapper.mapList(httpResult.data().list(), new CommonMapper.EntryMapper<AutoInvoiceOrder, InvoiceOrderModel>() {
                    @Override
                    public InvoiceOrderModel map(AutoInvoiceOrder entry) {
                        return BusinessMapper.mapInvoiceOrderModel(entry);
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public Observable<InvoiceRecipientModel> getInvoiceRecipientDetail() {
        // Fetches the stored recipient with BaseForm.create() and maps it through
        // BusinessMapper.mapInvoiceRecipientModel.
        return mBusinessServiceApi.getInvoiceRecipientDetail(BusinessServiceApi.BaseForm.create()).map(new Func1<AutoValueHttpResult<AutoInvoiceRecipientDetail>, InvoiceRecipientModel>() {
            @Override
            public InvoiceRecipientModel call(AutoValueHttpResult<AutoInvoiceRecipientDetail> httpResult) {
                AutoInvoiceRecipientDetail entity = httpResult.data();
                return BusinessMapper.mapInvoiceRecipientModel(entity);
            }
        });
    }

    @Override
    public Observable<InvoiceRecipientModel> createOrUpdateAndGetInvoiceRecipient(InvoiceRecipientPosterUseCase.RequestValues requestValues) {
        // Zips the write with a detail read and emits only the detail; the Boolean is dropped, and
        // an error from either source fails the whole result.
        return Observable.zip(createOrUpdateInvoiceRecipient(requestValues), getInvoiceRecipientDetail(), new Func2<Boolean, InvoiceRecipientModel, InvoiceRecipientModel>() {
            @Override
            public InvoiceRecipientModel call(Boolean aBoolean, InvoiceRecipientModel model) {
                return model;
            }
        });
    }

    @Override
    public Observable<Boolean> createOrUpdateInvoiceRecipient(InvoiceRecipientPosterUseCase.RequestValues requestValues) {
        // ACTION_EDITION updates the existing recipient; every other action value creates one, and
        // both use the same multipart body.
        final int action = requestValues.getAction();
        final MultipartBody body = createInvoiceRecipientForm(requestValues.getForm());
        Observable<AutoValueHttpResult<Object>> observable;
        if (action == InvoiceRecipientPosterUseCase.RequestValues.ACTION_EDITION) {
            observable = mBusinessServiceApi.updateInvoiceRecipient(body);
        } else {
            observable = mBusinessServiceApi.createInvoiceRecipient(body);
        }

        return observable.map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                return true;
            }
        });
    }

    /**
     * Builds the recipient multipart form; the id and attachment are added only when present, and
     * each delivery part only when that piece is non-null. For example, a region with province and
     * city but no district adds mailProvince and mailCity and omits mailArea; the company, bank,
     * tax and addressee fields are always added.
     */
    private MultipartBody createInvoiceRecipientForm(InvoiceRecipientModel.InvoiceRecipientForm requestValues) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (requestValues.id != null) {
            builder.addFormDataPart("invoiceDataId", requestValues.id);
        }
        if (requestValues.attachmentPath != null) {
            // CommonDataHelper attaches the image file found at the path under the annexFile part
            // name.
            CommonDataHelper.addImageFilePart(requestValues.attachmentPath, "annexFile", builder);
        }
        builder.addFormDataPart("companyName", requestValues.companyName);
        builder.addFormDataPart("bankName", requestValues.bankName);
        builder.addFormDataPart("bankAccount", requestValues.bankAccount);
        builder.addFormDataPart("taxNumber", requestValues.taxNum);
        builder.addFormDataPart("companyAddress", requestValues.companyAddress);
        builder.addFormDataPart("companyPhone", requestValues.companyTelephone);
        RegionDetailModel deliveryRegion = requestValues.companyDeliveryModel;
        if (deliveryRegion != null) {
            if (deliveryRegion.getProvince() != null) {
                builder.addFormDataPart("mailProvince", deliveryRegion.getProvince());
            }
            if (deliveryRegion.getCity() != null) {
                builder.addFormDataPart("mailCity", deliveryRegion.getCity());
            }
            if (deliveryRegion.getDistrict() != null) {
                builder.addFormDataPart("mailArea", deliveryRegion.getDistrict());
            }

            if (deliveryRegion.getTail() != null) {
                builder.addFormDataPart("mailAddress", deliveryRegion.getTail());
            }
        }
        builder.addFormDataPart("addresseeName", requestValues.recipientName);
        builder.addFormDataPart("addresseeMobilePhone", requestValues.recipientMobile);
        builder.addFormDataPart("addresseePhone", requestValues.recipientTelephone);
        builder.addFormDataPart("email", requestValues.recipientEmail);

        // FORM makes the body multipart/form-data instead of the builder's default multipart/mixed
        // type.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Copies the product id and the four price-difference bounds (customer and supplier, negative
     * and positive); no id is set on this form.
     */
    @NonNull
    private BusinessServiceApi.PricingLimitationPostForm createPricingLimitationPostForm(PricingLimitationActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.PricingLimitationPostForm form = new BusinessServiceApi.PricingLimitationPostForm();
        form.productId = requestValues.getProductId();
        form.maxNegativePriceDiffCustomer = requestValues.getMaxNegativePriceDiffCustomer();
        form.maxPositivePriceDiffCustomer = requestValues.getMaxPositivePriceDiffCustomer();
        form.maxNegativePriceDiffSupplier = requestValues.getMaxNegativePriceDiffSupplier();
        form.maxPositivePriceDiffSupplier = requestValues.getMaxPositivePriceDiffSupplier();
        return form;
    }

    /**
     * Edit and create below build the same form and call the same createOrEditPricingLimitation
     * endpoint; both map the returned limitation with BusinessMapper.
     */
    @Override
    public Observable<PricingLimitationModel> editPricingLimitation(PricingLimitationActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.PricingLimitationPostForm form = createPricingLimitationPostForm(requestValues);
        return mBusinessServiceApi.createOrEditPricingLimitation(form).map(new Func1<AutoValueHttpResult<AutoPricingLimitation>, PricingLimitationModel>() {
            @Override
            public PricingLimitationModel call(AutoValueHttpResult<AutoPricingLimitation> httpResult) {
                AutoPricingLimitation entity = httpResult.data();
                return BusinessMapper.mapPricingLimitationModel(entity);
            }
        });
    }

    @Override
    public Observable<PricingLimitationModel> createPricingLimitation(PricingLimitationActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.PricingLimitationPostForm form = createPricingLimitationPostForm(requestValues);
        return mBusinessServiceApi.createOrEditPricingLimitation(form).map(new Func1<AutoValueHttpResult<AutoPricingLimitation>, PricingLimitationModel>() {
            @Override
            public PricingLimitationModel call(AutoValueHttpResult<AutoPricingLimitation> httpResult) {
                AutoPricingLimitation entity = httpResult.data();
                return BusinessMapper.mapPricingLimitationModel(entity);
            }
        });
    }

    @Override
    public Observable<Boolean> removePricingLimitation(PricingLimitationActionUseCase.DeletionRequestValues requestValues) {
        // Deletion sends only the limitation id and reports true when the call emits.
        BusinessServiceApi.PricingLimitationDetailForm form = new BusinessServiceApi.PricingLimitationDetailForm();
        form.id = requestValues.getId();
        return mBusinessServiceApi.removePricingLimitation(form).map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                return true;
            }
        });
    }

    /**
     * The request values are not read, which is why getAllProductPricingLimitationDeposits can
     * pass null for them.
     */
    @Override
    public Observable<List<PricingLimitationModel>> getProductPricingLimitations(FuturePricingLimitationUseCase.RequestValues requestValues) {
        return mBusinessServiceApi.getPricingLimitation(BusinessServiceApi.BaseForm.create()).map(new Func1<AutoValueHttpResult<List<AutoPricingLimitation>>, List<PricingLimitationModel>>() {
            @Override
            public List<PricingLimitationModel> call(AutoValueHttpResult<List<AutoPricingLimitation>> httpResult) {
                // The mapped list is final so the block below can append to it before it is
                // returned.
                final List<PricingLimitationModel> limitationModels = CommonMapper.mapList(httpResult.data(), new CommonMapper.EntryMapper<AutoPricingLimitation, PricingLimitationModel>() {
                    @Override
                    public PricingLimitationModel map(AutoPricingLimitation entry) {
                        return BusinessMapper.mapPricingLimitationModel(entry);
                    }
                });

                final boolean test = false;
                if (test) { // test only
                    if (limitationModels.size() < 20) {
                        final int count = limitationModels.size();
                        final int fakeToMake = 20 - count;
                        for (int i = 0; i < fakeToMake; ++i) {
                            PricingLimitationModel model = new PricingLimitationModel();
                            model.setId(String.format("fake%s", i));
                            model.setMaxPositivePriceDiff(String.valueOf(i));
                            model.setProductCategoryId(String.format("cate%s", i));
                            model.setProductCategoryName(String.format("product %s", i));
                            limitationModels.add(model);
                        }
                    }
                }
                return limitationModels;
            }
        });
    }

    /**
     * The duration type is converted from the domain value with
     * PricingLimitationDurationType.convertFrom; product, proportion and exemption are copied as
     * they are.
     */
    @NonNull
    private BusinessServiceApi.PricingDepositPostForm createPricingDepositPostForm(PricingDepositActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.PricingDepositPostForm form = new BusinessServiceApi.PricingDepositPostForm();
        form.productId = requestValues.getProductId();
        form.proportion = requestValues.getProportion();
        form.exempt = requestValues.getExempt();
        form.limitationDurationType = EntityEnums.PricingLimitationDurationType.convertFrom(requestValues.getLimitationDurationType());
        return form;
    }

    @Override
    public Observable<PricingDepositModel> editPricingDeposit(PricingDepositActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.PricingDepositPostForm form = createPricingDepositPostForm(requestValues);
        // Only editing sets the id, which is what separates this from createPricingDeposit; both
        // call createOrEditPricingDeposit.
        form.id = requestValues.getId();
        return mBusinessServiceApi.createOrEditPricingDeposit(form)
                .map(new Func1<AutoValueHttpResult<AutoPricingDeposit>, PricingDepositModel>() {
                    @Override
                    public PricingDepositModel call(AutoValueHttpResult<AutoPricingDeposit> httpResult) {
                        AutoPricingDeposit entity = httpResult.data();
                        return BusinessMapper.mapDepositModel(entity);
                    }
                });
    }

    @Override
    public Observable<PricingDepositModel> createPricingDeposit(PricingDepositActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.PricingDepositPostForm form = createPricingDepositPostForm(requestValues);
        return mBusinessServiceApi.createOrEditPricingDeposit(form)
                .map(new Func1<AutoValueHttpResult<AutoPricingDeposit>, PricingDepositModel>() {
                    @Override
                    public PricingDepositModel call(AutoValueHttpResult<AutoPricingDeposit> httpResult) {
                        AutoPricingDeposit entity = httpResult.data();
                        return BusinessMapper.mapDepositModel(entity);
                    }
                });
    }

    @Override
    public Observable<Boolean> removePricingDeposit(PricingDepositActionUseCase.DeletionRequestValues requestValues) {
        // Deletion sends only the deposit id and reports true when the call emits.
        BusinessServiceApi.PricingDepositDetailForm form = new BusinessServiceApi.PricingDepositDetailForm();
        form.id = requestValues.getId();
        return mBusinessServiceApi.removePricingDeposit(form)
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return true;
                    }
                });
    }

    /**
     * Builds the detail locally without a server call: exempt is a random integer from 0 to 9,
     * proportion one from 10 to 109, and the detail is always marked limited.
     */
    @Override
    public Observable<ProductPricingDepositDetailModel> queryQuotationDepositDetail(PricingDepositDetailUseCase.RequestValues requestValues) {
        PricingDepositModel model = new PricingDepositModel();
        Random random = new Random();
        model.setProductId(requestValues.getProductId());
        model.setProductName(String.format("product name %s", ""));
        model.setExempt(String.valueOf(random.nextInt(10)));
        model.setProportion(String.valueOf(random.nextInt(100)+10));
        ProductPricingDepositDetailModel detailModel = new ProductPricingDepositDetailModel();
        detailModel.setProductId(model.getProductId());
        detailModel.setProductName(model.getProductName());
        detailModel.setLimited(true);

        detailModel.setDepositModel(model);
        return Observable.just(detailModel);
    }

    @Override
    public Observable<List<PricingDepositModel>> getProductPricingDeposits(FuturePricingLimitationUseCase.RequestValues requestValues) {
        // The request values are not read; the deposits come from BaseForm.create() alone and are
        // mapped with BusinessMapper.mapDepositModel.
        return mBusinessServiceApi.getPricingDeposits(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoPricingDeposit>>, List<PricingDepositModel>>() {
                    @Override
                    public List<PricingDepositModel> call(AutoValueHttpResult<List<AutoPricingDeposit>> httpResult) {

                        List<PricingDepositModel> list = CommonMapper.mapList(
                                httpResult.data(),
                                new CommonMapper.EntryMapper<AutoPricingDeposit, PricingDepositModel>() {
                                    @Override
                                    public PricingDepositModel map(AutoPricingDeposit entry) {
                                        return BusinessMapper.mapDepositModel(entry);
                                    }
                                });

                        //noinspection UnnecessaryLocalVariable
                        return list;
                    }
                });
    }

    @Override
    public Observable<List<PricingLimitationInterface>> getAllProductPricingLimitationDeposits() {
        // Zips both lists and concatenates them, limitations first; for example, 2 limitations and
        // 3 deposits give 5 items with the deposits at indices 2 to 4. Null is passed for both
        // request values because neither callee reads them.
        return Observable.zip(getProductPricingLimitations(null), getProductPricingDeposits(null), new Func2<List<PricingLimitationModel>, List<PricingDepositModel>, List<PricingLimitationInterface>>() {
            @Override
            public List<PricingLimitationInterface> call(List<PricingLimitationModel> pricingLimitationModels, List<PricingDepositModel> pricingDepositModels) {
                List<PricingLimitationInterface> limitationInterfaces = new ArrayList<>();
                limitationInterfaces.addAll(pricingLimitationModels);
                limitationInterfaces.addAll(pricingDepositModels);
                return limitationInterfaces;
            }
        });
    }

    @Override
    public Observable<PaymentMetaModel> getPaymentMeta() {
        // The public entry always lets the locally stored meta answer before the server.
        return getPaymentMeta(false);
    }

    private Observable<PaymentMetaModel> getPaymentMeta(boolean forceRefresh){
        // The server request mapped through UserHelper.mapPaymentMetaModel; with forceRefresh true
        // it is returned as it is.
        Observable<PaymentMetaModel> remote = mBusinessServiceApi.getWorkbenchPaymentMeta(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<AutoPaymentMeta>, PaymentMetaModel>() {
                    @Override
                    public PaymentMetaModel call(AutoValueHttpResult<AutoPaymentMeta> httpResult) {
                        return UserHelper.mapPaymentMetaModel(httpResult.data());
                    }
                });
        if (!forceRefresh) {
            // Serve the locally stored meta first and refresh it from the server in the background
            UserHelper userHelper = UserHelper.getInstance(mContext);
            // When a stored meta exists, a forced server fetch is handed to
            // CacheHelper.refreshTask with a no-op callback, so this emission is not delayed by
            // it.
            Observable<PaymentMetaModel> local = userHelper.loadPaymentMeta().doOnNext(new Action1<PaymentMetaModel>() {
                @Override
                public void call(PaymentMetaModel metaModel) {
                    if (metaModel != null) {
                        CacheHelper.getInstance().refreshTask(getPaymentMeta(true), new Action1() {
                            @Override
                            public void call(Object o) {

                            }
                        });
                    }
                }
            });

            // concat subscribes to the server only after the local source completes, and takeFirst
            // stops at the first non-null item, so a stored meta means no direct server call here
            // while a null stored value falls through to the server.
            remote = Observable.concat(local, remote)
                    .takeFirst(new Func1<PaymentMetaModel, Boolean>() {
                        @Override
                        public Boolean call(PaymentMetaModel metaModel) {
                            return metaModel != null;
                        }
                    });
        }
        return remote;
    }

    @Override
    public Observable<WebPaymentMetaModel> getContractPayMeta(String contractId) {

        return null;
    }

    private Observable<List<RegionTreeModel>> getNationalRegion(final boolean fix){

        // Regions are stored under this key through getAndCache, so they are subject to the same
        // five-day disk cache as product categories.
        String cacheKey = "region";
        Observable<List<RegionTreeModel>> observableServer = mBusinessServiceApi.getNationalRegions(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoAreaEntry>>, List<RegionTreeModel>>() {
                    @Override
                    public List<RegionTreeModel> call(AutoValueHttpResult<List<AutoAreaEntry>> listAutoValueHttpResult) {
                        List<AutoAreaEntry> regions = listAutoValueHttpResult.data();
                        return BusinessMapper.mapRegionsV2(regions);
                    }
                });
        Observable<List<RegionTreeModel>> dataObservable = getAndCache(observableServer,cacheKey);
        return dataObservable.map(new Func1<List<RegionTreeModel>, List<RegionTreeModel>>() {
            @Override
            public List<RegionTreeModel> call(List<RegionTreeModel> regionModels) {
                // Only the first element is checked; a nationwide entry elsewhere in the list is
                // kept. For example, [Nationwide, A, B] with fix true becomes [A, B].
                if (regionModels.size() > 0) {
                    RegionTreeModel regionModel = regionModels.get(0);
                    // Drop the leading nationwide entry when requested
                    if (fix && ("全国".equals(regionModel.getName()) || "全国".equals(regionModel.getShortName()))) {
                        // subList returns a view backed by the original list, not a copy.
                        regionModels = regionModels.subList(1, regionModels.size());
                    }
                }
                return regionModels;
            }
        });
    }

    @Override
    public Observable<List<RegionTreeModel>> getNationalRegions() {
        // Public callers always get the region list with the leading nationwide entry dropped.
        return getNationalRegion(true);
    }

    @Override
    public Observable<List<RegionTreeModel>> getNationalAddressTree1() {
        // Level-one address tree uses AutoRegion1 and mapPlainRegions; the level-two and
        // level-three trees below share AutoRegion and mapRegions. None of the three trees is
        // cached.
        return mBusinessServiceApi.getAddressTree1(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoRegion1>>, List<RegionTreeModel>>() {
                    @Override
                    public List<RegionTreeModel> call(AutoValueHttpResult<List<AutoRegion1>> listAutoValueHttpResult) {
                        List<AutoRegion1> regions = listAutoValueHttpResult.data();
                        return BusinessMapper.mapPlainRegions(regions);
                    }
                });
    }

    @Override
    public Observable<List<RegionTreeModel>> getNationalAddressTree3() {
        return mBusinessServiceApi.getAddressTree3(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoRegion>>, List<RegionTreeModel>>() {
                    @Override
                    public List<RegionTreeModel> call(AutoValueHttpResult<List<AutoRegion>> listAutoValueHttpResult) {
                        List<AutoRegion> regions = listAutoValueHttpResult.data();
                        return BusinessMapper.mapRegions(regions);
                    }
                });
    }

    @Override
    public Observable<List<RegionTreeModel>> getNationalAddressTree2() {
        return mBusinessServiceApi.getAddressTree2(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoRegion>>, List<RegionTreeModel>>() {
                    @Override
                    public List<RegionTreeModel> call(AutoValueHttpResult<List<AutoRegion>> listAutoValueHttpResult) {
                        List<AutoRegion> regions = listAutoValueHttpResult.data();
                        return BusinessMapper.mapRegions(regions);
                    }
                });
    }

    @Override
    public Observable<List<TrackedProduct>> getEmployeeTrackedProducts(String id) {
        // The employee's id goes into a TrackedProductForm; the plain tracked-product list is
        // mapped with mapTrackedProducts.
        BusinessServiceApi.TrackedProductForm form = new BusinessServiceApi.TrackedProductForm();
        form.id = id;
        return mBusinessServiceApi.getTrackedProducts(form)
                            .map(new Func1<AutoValueHttpResult<List<AutoTrackedProduct>>, List<TrackedProduct>>() {
                                @Override
                                public List<TrackedProduct> call(AutoValueHttpResult<List<AutoTrackedProduct>> httpResult) {
                                    List<AutoTrackedProduct> trackedProducts = httpResult.data();
                                    return BusinessMapper.mapTrackedProducts(trackedProducts);
                                }
                            });
    }

    @Override
    public Observable<List<TrackedProduct>> getEmployeeTrackedProductAndRegions(String id) {
        // Same form as getEmployeeTrackedProducts but a different endpoint whose entries carry
        // regions, mapped by mapTrackedProductAndRegions.
        BusinessServiceApi.TrackedProductForm form = new BusinessServiceApi.TrackedProductForm();
        form.id = id;
        return mBusinessServiceApi.getTrackedProductAndRegions(form)
                .map(new Func1<AutoValueHttpResult<List<AutoTrackedProductAndRegion>>, List<TrackedProduct>>() {
                    @Override
                    public List<TrackedProduct> call(AutoValueHttpResult<List<AutoTrackedProductAndRegion>> httpResult) {
                        List<AutoTrackedProductAndRegion> trackedProducts = httpResult.data();

                        return BusinessMapper.mapTrackedProductAndRegions(trackedProducts);
                    }
                });
    }

    @Override
    public Observable<Boolean> editTrackedProduct(TrackedProductActionUseCase.PostRequestValues requestValues) {
        // Editing and creating below send the same product-and-region form to separate endpoints
        // and report true when the call emits.
        BusinessServiceApi.TrackedProductAndRegionPostForm form = createTrackedProductAndRegionPostForm(requestValues);
        return mBusinessServiceApi.editTrackedProductNew(form)
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return true;
                    }
                });
    }

    @Override
    public Observable<Boolean> createTrackedProduct(TrackedProductActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.TrackedProductAndRegionPostForm form = createTrackedProductAndRegionPostForm(requestValues);
        return mBusinessServiceApi.createTrackedProductNew(form)
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return true;
                    }
                });
    }

    @Override
    public Observable<Boolean> removeTrackedProduct(TrackedProductActionUseCase.DeletionRequestValues requestValues) {
        // Removal identifies the entry by the target user and the product id only.
        BusinessServiceApi.BaseTrackedProductForm form = new BusinessServiceApi.BaseTrackedProductForm();
        form.forUser = requestValues.getForUser();
        form.productId = requestValues.getProductId();
        return mBusinessServiceApi.removeTrackedProduct(form)
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return true;
                    }
                });
    }

    @Override
    public Observable<List<TrackedProduct>> getTrackedProducts() {
        // Resolves the current user id, then fetches that user's tracked products with regions
        // from the same endpoint getEmployeeTrackedProductAndRegions uses.
        return UserHelper.getInstance(mContext).getUserId()
                .flatMap(new Func1<String, Observable<List<TrackedProduct>>>() {
                    @Override
                    public Observable<List<TrackedProduct>> call(String id) {
                        BusinessServiceApi.TrackedProductForm form = new BusinessServiceApi.TrackedProductForm();
                        form.id = id;
                        return mBusinessServiceApi.getTrackedProductAndRegions(form)
                                .map(new Func1<AutoValueHttpResult<List<AutoTrackedProductAndRegion>>, List<TrackedProduct>>() {
                                    @Override
                                    public List<TrackedProduct> call(AutoValueHttpResult<List<AutoTrackedProductAndRegion>> httpResult) {
                                        List<AutoTrackedProductAndRegion> trackedProducts = httpResult.data();

                                        return BusinessMapper.mapTrackedProductAndRegions(trackedProducts);
                                    }
                                });
                    }
                });
    }

    @Override
    public Observable<List<CompanyModel>> getTrackedCompanyList(String productId) {
        // Companies tracked for the product come from the wrapper's companyList, each mapped by
        // BusinessMapper.mapCompanyModel.
        return mBusinessServiceApi.getTrackedCompanyList(new BusinessServiceApi.BaseTrackedCompanyForm(productId))
                            .map(new Func1<AutoValueHttpResult<AutoSimpleCompanyListWrapper>, List<CompanyModel>>() {
                                @Override
                                public List<CompanyModel> call(AutoValueHttpResult<AutoSimpleCompanyListWrapper> httpResult) {
                                    List<AutoSimpleCompany> list = httpResult.data().companyList();
                                    int size = list.size();

                                    //noinspection UnnecessaryLocalVariable
                                    List<CompanyModel> retVal = CommonMapper.mapList(
                                            list,
                                            new CommonMapper.EntryMapper<AutoSimpleCompany, CompanyModel>() {
                                                @Override
                                                public CompanyModel map(AutoSimpleCompany entry) {
                                                    return BusinessMapper.mapCompanyModel(entry);
                                                }
                                            }
                                    );
                                    return retVal;
                                }
                            });
    }

    @Override
    public Observable<TrackedCompanyDetailModel> getTrackedCompanyDetail(String companyId, String productId) {
        // The detail form takes productId before companyId, the reverse of this method's parameter
        // order.
        return mBusinessServiceApi.getTrackedCompanyDetail(new BusinessServiceApi.TrackedCompanyDetailForm(productId, companyId))
                .map(new Func1<AutoValueHttpResult<AutoTrackedCompanyDetail>, TrackedCompanyDetailModel>() {
                    @Override
                    public TrackedCompanyDetailModel call(AutoValueHttpResult<AutoTrackedCompanyDetail> httpResult) {
                        AutoTrackedCompanyDetail autoTrackedCompanyDetail = httpResult.data();
                        return BusinessMapper.mapTrackedCompanyDetailModel(autoTrackedCompanyDetail);
                    }
                });
    }

    /**
     * Copies the target user, product id and region list from the request; edit and create share
     * this form.
     */
    @NonNull
    private BusinessServiceApi.TrackedProductAndRegionPostForm createTrackedProductAndRegionPostForm(TrackedProductActionUseCase.PostRequestValues requestValues){
        BusinessServiceApi.TrackedProductAndRegionPostForm form = new BusinessServiceApi.TrackedProductAndRegionPostForm();
        form.forUser = requestValues.getForUser();
        form.productId = requestValues.getProductId();
        form.regions = requestValues.getRegions();
        return form;
    }
    @NonNull
    private BusinessServiceApi.TrackedProductPostForm createTrackedProductPostForm(TrackedProductActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.TrackedProductPostForm form = new BusinessServiceApi.TrackedProductPostForm();
        form.forUser = requestValues.getForUser();
        form.productId = requestValues.getProductId();

        StringUtils.EntryConverter<String, BusinessServiceApi.TrackedProductPostForm.TrackedUser> userEntryConverter = new StringUtils.EntryConverter<String, BusinessServiceApi.TrackedProductPostForm.TrackedUser>() {
            @Override
            public BusinessServiceApi.TrackedProductPostForm.TrackedUser convert(String entry) {
                BusinessServiceApi.TrackedProductPostForm.TrackedUser trackedUser = new BusinessServiceApi.TrackedProductPostForm.TrackedUser();
                trackedUser.id = entry;
                return trackedUser;
            }
        };

        StringUtils.EntryConverter<TrackedProductActionUseCase.PostRequestValues.Entry, BusinessServiceApi.TrackedProductPostForm.TrackedCompany> companyEntryConverter = new StringUtils.EntryConverter<TrackedProductActionUseCase.PostRequestValues.Entry, BusinessServiceApi.TrackedProductPostForm.TrackedCompany>() {
            @Override
            public BusinessServiceApi.TrackedProductPostForm.TrackedCompany convert(TrackedProductActionUseCase.PostRequestValues.Entry entry) {
                BusinessServiceApi.TrackedProductPostForm.TrackedCompany trackedCompany = new BusinessServiceApi.TrackedProductPostForm.TrackedCompany();
                trackedCompany.id = entry.id;
                trackedCompany.trackedUserList = StringUtils.converterList(entry.children, userEntryConverter);
                return trackedCompany;
            }
        };
        form.trackedCompanyList = StringUtils.converterList(requestValues.getCompanyList(), companyEntryConverter);
        return form;
    }

    @Override
    public Observable<List<SimpleCompanyUserCollectionsModel>> getTrackedUsers(TargetTrackedUsersUseCaseHandlerWrapper.RequestValues requestValues) {
        // Only page and page size are sent; the companies in the returned page are mapped by
        // mapTrackedCompanyList.
        return mBusinessServiceApi.getTargetTrackedUsers(BusinessServiceApi.PagedQueryForm.create(requestValues.getPage(), requestValues.getPageSize()))
                .map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoTargetTrackedCompany>>, List<SimpleCompanyUserCollectionsModel>>() {
                    @Override
                    public List<SimpleCompanyUserCollectionsModel> call(AutoValueHttpResult<CommonListWrapper<AutoTargetTrackedCompany>> httpResult) {
                        List<AutoTargetTrackedCompany> trackedCompanies = httpResult.data().list();
                        return BusinessMapper.mapTrackedCompanyList(trackedCompanies);
                    }
                });
    }

    @Override
    public Observable<Boolean> updateSystemMessageReadStatus(MessageReadStatusUpdateUseCaseHandlerWrapper.RequestValues postValues) {
        // An IdRequestValues marks one message read; a GroupRequestValues marks every message of
        // the group's system types read; any other subtype throws at call time, before an
        // Observable exists.
        if (postValues instanceof MessageReadStatusUpdateUseCaseHandlerWrapper.IdRequestValues) {
            BusinessServiceApi.MessageStatusUpdateForm form = new BusinessServiceApi.MessageStatusUpdateForm();
            form.readStatus = StringBooleanEntity.TRUE;
            form.id = ((MessageReadStatusUpdateUseCaseHandlerWrapper.IdRequestValues) postValues).getMessageId();
            return mBusinessServiceApi.updateMessageReadStatus(form)
                    .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                        @Override
                        public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                            return true;
                        }
                    });
        } else if (postValues instanceof MessageReadStatusUpdateUseCaseHandlerWrapper.GroupRequestValues) {
            BusinessServiceApi.TypeMessageStatusUpdateForm form = new BusinessServiceApi.TypeMessageStatusUpdateForm();
            CommonEnums.MessageTypeGroup group = ((MessageReadStatusUpdateUseCaseHandlerWrapper.GroupRequestValues) postValues).getMessageType();
            // A null group leaves messageType unset, while a group outside the three listed sends
            // an empty type list.
            if (group != null) {
                switch (group){
                    case TYPE_QUOTA:
                        // The quota group covers addition, apply and audit messages; the system
                        // group covers common and company-apply messages.
                        form.messageType = Arrays.asList(EntityEnums.SystemMessageType.QUOTA_ADDITION, EntityEnums.SystemMessageType.QUOTA_APPLY, EntityEnums.SystemMessageType.QUOTA_AUDIT);
                        break;
                    case TYPE_ORDER:
                        form.messageType = Arrays.asList(EntityEnums.SystemMessageType.ORDER);
                        break;
                    case TYPE_SYSTEM:
                        form.messageType = Arrays.asList(EntityEnums.SystemMessageType.SYSTEM_COMMON, EntityEnums.SystemMessageType.COMPANY_APPLY);
                        break;
                    default:
                        form.messageType = Arrays.asList();
                        break;
                }
            }
            return mBusinessServiceApi.updateAllMessageReadStatus(form)
                    .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                        @Override
                        public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                            return true;
                        }
                    });
        } else {
            throw new RuntimeException("Unknown OrderAndPricingActionBaseRequestValues");
        }
    }

    @Override
    public Observable<List<MessageModel>> getMessageList(MessageListUseCaseHandlerWrapper.RequestValues requestValues) {
        BusinessServiceApi.SystemMessageListForm form = new BusinessServiceApi.SystemMessageListForm();
        CommonEnums.MessageTypeGroup group = requestValues.getMessageType();
        // Here the null and default cases are the reverse of updateSystemMessageReadStatus: a null
        // group sends an empty type list, while an unlisted group leaves it unset.
        if (group != null) {
            switch (group){
                case TYPE_QUOTA:
                    form.messageType = Arrays.asList(EntityEnums.SystemMessageType.QUOTA_ADDITION, EntityEnums.SystemMessageType.QUOTA_APPLY, EntityEnums.SystemMessageType.QUOTA_AUDIT);
                    break;
                case TYPE_ORDER:
                    form.messageType = Arrays.asList(EntityEnums.SystemMessageType.ORDER);
                    break;
                case TYPE_SYSTEM:
                    form.messageType = Arrays.asList(EntityEnums.SystemMessageType.SYSTEM_COMMON, EntityEnums.SystemMessageType.COMPANY_APPLY);
                    break;
                default:
                    break;
            }
        } else {
            form.messageType = Arrays.asList();
        }
        // Page parameters are added after the type list, onto the same form.
        BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);
        return mBusinessServiceApi.getSystemMessageList(form)
                .map(new Func1<AutoValueHttpResult<AutoMessagesWrapper>, List<MessageModel>>() {
                    @Override
                    public List<MessageModel> call(AutoValueHttpResult<AutoMessagesWrapper> httpResult) {
                        final List<AutoMessage> data = httpResult.data().list();
                        return CommonMapper.mapList(data, new CommonMapper.EntryMapper<AutoMessage, MessageModel>() {
                            @Override
                            public MessageModel map(AutoMessage entry) {
                                // Messages whose type shouldSkipMessage flags become null entries
                                // instead of models.
                                return EntityEnums.SystemMessageType.shouldSkipMessage(entry.messageType()) ? null
                                        : BusinessMapper.mapMessageModel(entry);
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<List<CommodityCategoryModel>> getUserTrackedCategories(String user) {
        // The user argument is not sent; only BaseForm.create() goes to the tracked-category
        // endpoint.
        return mBusinessServiceApi.getUserTrackedProductCategories(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoProductCategoryTree>>, List<CommodityCategoryModel>>() {
                    @Override
                    public List<CommodityCategoryModel> call(AutoValueHttpResult<List<AutoProductCategoryTree>> httpResult) {
                        return BusinessMapper.mapProductCategories(httpResult.data());
                    }
                });
    }

    @Override
    public Observable<List<CommodityCategoryModel>> getUserTargetCategories(String user) {
        // Unlike the tracked categories above, this query sends the user in a UserCategoryForm.
        return mBusinessServiceApi.getUserProductCategories(new BusinessServiceApi.UserCategoryForm(user))
                .map(new Func1<AutoValueHttpResult<List<AutoProductCategoryTree>>, List<CommodityCategoryModel>>() {
                    @Override
                    public List<CommodityCategoryModel> call(AutoValueHttpResult<List<AutoProductCategoryTree>> httpResult) {
                        return BusinessMapper.mapProductCategories(httpResult.data());
                    }
                });
    }

    @Override
    public Observable<List<CommodityCategoryModel.CommodityDetailedProductModel>> getHotProducts() {
        // Hot products arrive as detailed product entities and are mapped one by one with
        // BusinessMapper.mapDetailedProduct.
        return mBusinessServiceApi.getHotProducts(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoProductCategoryTree.DetailedProductEntity>>, List<CommodityCategoryModel.CommodityDetailedProductModel>>() {
                    @Override
                    public List<CommodityCategoryModel.CommodityDetailedProductModel> call(AutoValueHttpResult<List<AutoProductCategoryTree.DetailedProductEntity>> httpResult) {
                        final List<AutoProductCategoryTree.DetailedProductEntity> data = httpResult.data();
                        List<CommodityCategoryModel.CommodityDetailedProductModel> list = CommonMapper.mapList(data, new CommonMapper.EntryMapper<AutoProductCategoryTree.DetailedProductEntity, CommodityCategoryModel.CommodityDetailedProductModel>() {
                            @Override
                            public CommodityCategoryModel.CommodityDetailedProductModel map(AutoProductCategoryTree.DetailedProductEntity entry) {
                                return BusinessMapper.mapDetailedProduct(entry);
                            }
                        });

                        return list;
                    }
                });
    }

    @Override
    public Observable<List<CommodityCategoryModel>> getAllProductCategories() {
        // All categories are stored under this key through getAndCache, so a fresh cache answers
        // without a request.
        final String cacheKey = "cate";
        Observable<List<CommodityCategoryModel>> observableServer = mBusinessServiceApi.getAllProductCategories(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoProductCategoryTree>>, List<CommodityCategoryModel>>() {
                    @Override
                    public List<CommodityCategoryModel> call(AutoValueHttpResult<List<AutoProductCategoryTree>> httpResult) {
                        return BusinessMapper.mapProductCategories(httpResult.data());
                    }
                });
        return getAndCache(observableServer, cacheKey);
    }

    /**
     * Cache-then-network read. The disk cache is tried first and the server is only asked when the
     * cache yields null. A fetched value is written back under the same key before it is emitted.
     * The value goes through SerializationHelper, so what the server emits must be Serializable.
     */
    private <D> Observable<D> getAndCache(Observable<D> observableServer, final String cacheKey) {
        // defer postpones the disk read until subscription, so each subscriber reads the cache
        // file as it is at that moment.
        Observable<D> observableCache = Observable.defer(new Func0<Observable<D>>() {
            @Override
            public Observable<D> call() {
                // cache expires after 5 days
                D cache = SerializationHelper.deserializeObject(mContext, cacheKey, 432000000L);
                return Observable.just(cache);
            }
        });
        // "concat()": 依次订阅两个Observable（cache & server），按添加顺序返回发射数据（即优先返回Cache）
        // 后面使用"takeFirst()"筛选第一个，即如果Cache已经命中，则"server"的请求会被忽略
        return Observable.concat(observableCache, observableServer.doOnNext(new Action1<D>() {
            @Override
            public void call(D model) {
                // The cast requires the server value to be Serializable; a value that is not fails
                // with a ClassCastException inside doOnNext.
                SerializationHelper.serializeObject(mContext, cacheKey, (Serializable) model);
            }
        })).takeFirst(new Func1<D, Boolean>() {
            @Override
            public Boolean call(D model) {
                // A null cache is filtered out so the server is asked; if the server also emits
                // only null, nothing passes and the stream completes without an item.
                return model != null;
            }
        });
    }

    @Override
    public Observable<QuotationPrefModel> saveUserQuotationPrefs(UserQuotationPrefsUseCases.UserQuotationPrefsApplyUseCaseHandlerWrapper.RequestValues requestValues) {
        BusinessServiceApi.UserQuotationPrefsForm form = new BusinessServiceApi.UserQuotationPrefsForm();
        List<CommonEnums.QuotationType> types = requestValues.getPrefQuotationTypes();
        List<EntityEnums.QuotationType> formTypes = new ArrayList<>(2);
        // A null type list sends an empty list; each domain type is converted one-to-one with
        // EntityEnums.QuotationType.convertFrom.
        if (types != null) {
            for (CommonEnums.QuotationType t : types) {
                EntityEnums.QuotationType type = EntityEnums.QuotationType.convertFrom(t);
                formTypes.add(type);
            }
        }
        form.quotationTypePref = formTypes;
        // Product and region preferences pass through unchanged; the prefs the server echoes back
        // are mapped into the emitted model.
        form.productsPref = requestValues.getPrefProducts();
        form.regionPref = requestValues.getPrefRegions();
        return mBusinessServiceApi.saveUserQuotationPrefs(form)
                .map(new Func1<AutoValueHttpResult<AutoUserQuotationPrefs>, QuotationPrefModel>() {
                    @Override
                    public QuotationPrefModel call(AutoValueHttpResult<AutoUserQuotationPrefs> httpResult) {
                        return BusinessMapper.mapUserQuotationPrefs(httpResult.data());
                    }
                });
    }

    @Override
    public Observable<Boolean> saveWarehouseFreight(List<Tuple2<String,String>> warehouseList) {
        // Each tuple becomes an entry from data1 and data2 in that order; warehouseList must be
        // non-null since its size is read first.
        List<BusinessServiceApi.WarehouseFreightPostForm.Entry> entryList = new ArrayList<>(warehouseList.size());
        for (Tuple2<String, String> e : warehouseList) {
            entryList.add(new BusinessServiceApi.WarehouseFreightPostForm.Entry(e.getData1(), e.getData2()));
        }
        BusinessServiceApi.WarehouseFreightPostForm freightPostForm = new BusinessServiceApi.WarehouseFreightPostForm(entryList);
        return mBusinessServiceApi.saveOrUpdateWareHouseFreight(freightPostForm).map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                return true;
            }
        });
    }

    @Override
    public Observable<List<WarehouseWithFreightModel>> queryWarehouseFee(WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues requestValues) {
        // Without a seller company this falls back to the plain freight query, which ignores the
        // seller.
        if (requestValues.getSellerCompany() == null) {
            return queryWarehouseFreight(requestValues.getWarehouseList());
        }
        // With a seller, a null or empty warehouse list returns an empty result before any
        // request.
        if (requestValues.getWarehouseList() == null || requestValues.getWarehouseList().size() == 0) {
            return Observable.just(new ArrayList<WarehouseWithFreightModel>());
        }
        BusinessServiceApi.WarehouseFeeQueryForm feeQueryForm = new BusinessServiceApi.WarehouseFeeQueryForm();
        feeQueryForm.warehouseList = requestValues.getWarehouseList();
        feeQueryForm.sellerCompany = requestValues.getSellerCompany();
        return mBusinessServiceApi.queryWareHouseFee(feeQueryForm)
                .map(new Func1<AutoValueHttpResult<List<AutoWarehouseFreightEntry>>, List<WarehouseWithFreightModel>>() {
                    @Override
                    public List<WarehouseWithFreightModel> call(AutoValueHttpResult<List<AutoWarehouseFreightEntry>> httpResult) {
                        final List<AutoWarehouseFreightEntry> data = httpResult.data();
                        return CommonMapper.mapList(data, new CommonMapper.EntryMapper<AutoWarehouseFreightEntry, WarehouseWithFreightModel>() {
                            @Override
                            public WarehouseWithFreightModel map(AutoWarehouseFreightEntry entry) {
                                String warehouseName = entry.warehouse();
                                WarehouseWithFreightModel model = WarehouseWithFreightModel.wrap(warehouseName, entry.freight());

                                List<AutoWarehouseFreightEntry.ProductPropertyTransferFee> transferFees = entry.productPropertyTransferFeeList();
                                if (transferFees != null && transferFees.size() > 0) {
                                    // Transfer fees are keyed by category id, so a repeated id
                                    // keeps the last fee; the map is set only when at least one
                                    // fee is present.
                                    Map<String, String> feeMap = new HashMap<>();
                                    for (AutoWarehouseFreightEntry.ProductPropertyTransferFee e : transferFees) {
                                        feeMap.put(e.categoryId(), e.fee());
                                    }
                                    model.setProductPropertyTransferFee(feeMap);
                                }
                                return model;
                            }
                        });
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<WarehouseWithFreightModel>>>() {
                    @Override
                    public Observable<? extends List<WarehouseWithFreightModel>> call(Throwable throwable) {
                        // Errors traced to a DataException become an empty list, so a
                        // business-level rejection looks like no warehouses; other errors, such as
                        // network failures, still propagate.
                        boolean isCausedByDataException = CommonDataHelper.isCausedByDataException(throwable);
                        return isCausedByDataException ? Observable.just(new ArrayList<WarehouseWithFreightModel>()) : Observable.<List<WarehouseWithFreightModel>>error(throwable);
                    }
                });
    }

    @Override
    public Observable<List<WarehouseWithFreightModel>> queryWarehouseFreight(List<String> warehouseList) {
        // Null and empty lists return an empty list without contacting the server.
        if (warehouseList == null || warehouseList.size() == 0) {
            return Observable.just(new ArrayList<WarehouseWithFreightModel>());
        }
        BusinessServiceApi.WarehouseFreightQueryForm freightQueryForm = new BusinessServiceApi.WarehouseFreightQueryForm(warehouseList);
        return mBusinessServiceApi.queryWareHouseFreight(freightQueryForm)
            .map(new Func1<AutoValueHttpResult<List<AutoWarehouseFreightEntry>>, List<WarehouseWithFreightModel>>() {
                @Override
                public List<WarehouseWithFreightModel> call(AutoValueHttpResult<List<AutoWarehouseFreightEntry>> httpResult) {
                    final List<AutoWarehouseFreightEntry> data = httpResult.data();
                    return CommonMapper.mapList(data, new CommonMapper.EntryMapper<AutoWarehouseFreightEntry, WarehouseWithFreightModel>() {
                                @Override
                                public WarehouseWithFreightModel map(AutoWarehouseFreightEntry entry) {
                                    String warehouseName = entry.warehouse();
                                    WarehouseWithFreightModel model = WarehouseWithFreightModel.wrap(warehouseName, entry.freight());

                                    List<AutoWarehouseFreightEntry.ProductPropertyTransferFee> transferFees = entry.productPropertyTransferFeeList();
                                    if (transferFees != null && transferFees.size() > 0) {
                                        Map<String, String> feeMap = new HashMap<>();
                                        for (AutoWarehouseFreightEntry.ProductPropertyTransferFee e : transferFees) {
                                            feeMap.put(e.categoryId(), e.fee());
                                        }
                                        model.setProductPropertyTransferFee(feeMap);
                                    }
                                    return model;
                                }
                            });
                }
            }).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<WarehouseWithFreightModel>>>() {
                @Override
                public Observable<? extends List<WarehouseWithFreightModel>> call(Throwable throwable) {
                    // Same recovery as queryWarehouseFee: DataException causes give an empty list
                    // and other errors pass through.
                    boolean isCausedByDataException = CommonDataHelper.isCausedByDataException(throwable);
                    return isCausedByDataException ? Observable.just(new ArrayList<WarehouseWithFreightModel>()) : Observable.<List<WarehouseWithFreightModel>>error(throwable);
                }
            });
    }

    @Override
    public Observable<List<WarehouseModel>> queryQuotationWarehouseList(String regionCode, CommonEnums.QuotationType quotationType) {
        BusinessServiceApi.QuotationWarehouseQueryForm form = new BusinessServiceApi.QuotationWarehouseQueryForm();
        form.quotationType = EntityEnums.QuotationType.convertFrom(quotationType);
        // A null region code is sent as the empty string, which the filter methods rely on for the
        // any-region case.
        form.regionCode = regionCode == null ? "" : regionCode;
        return mBusinessServiceApi.queryQuotationWarehouseList(form)
                .map(new Func1<AutoValueHttpResult<List<AutoWarehouseEntry>>, List<WarehouseModel>>() {
                    @Override
                    public List<WarehouseModel> call(AutoValueHttpResult<List<AutoWarehouseEntry>> httpResult) {
                        final List<AutoWarehouseEntry> data = httpResult.data();
                        List<WarehouseModel> list = CommonMapper.mapList(data, new CommonMapper.EntryMapper<AutoWarehouseEntry, WarehouseModel>() {
                            @Override
                            public WarehouseModel map(AutoWarehouseEntry entry) {
                                // The warehouse name serves as id, name, detailed name and short
                                // name; the entry's region code becomes the region key that
                                // filterWarehouses compares.
                                WarehouseModel model = new WarehouseModel(entry.warehouse(), entry.warehouse());
                                model.setDetailedName(entry.warehouse());
                                model.setShortName(entry.warehouse());
                                model.setRegionKey(entry.regionCode());
                                return model;
                            }
                        });
                        return list;
                    }
                });
    }

    @Override
    public Observable<List<WarehouseModel>> queryOrderWarehouseList(String regionCode) {
        // Same mapping as queryQuotationWarehouseList, without a quotation type; a null region
        // code is again sent as the empty string.
        BusinessServiceApi.OrderWarehouseQueryForm form = new BusinessServiceApi.OrderWarehouseQueryForm();
        form.regionCode = regionCode == null ? "" : regionCode;
        return mBusinessServiceApi.queryOrderWarehouseList(form)
                .map(new Func1<AutoValueHttpResult<List<AutoWarehouseEntry>>, List<WarehouseModel>>() {
                    @Override
                    public List<WarehouseModel> call(AutoValueHttpResult<List<AutoWarehouseEntry>> httpResult) {
                        final List<AutoWarehouseEntry> data = httpResult.data();
                        List<WarehouseModel> list = CommonMapper.mapList(data, new CommonMapper.EntryMapper<AutoWarehouseEntry, WarehouseModel>() {
                            @Override
                            public WarehouseModel map(AutoWarehouseEntry entry) {
                                WarehouseModel model = new WarehouseModel(entry.warehouse(), entry.warehouse());
                                model.setDetailedName(entry.warehouse());
                                model.setShortName(entry.warehouse());
                                model.setRegionKey(entry.regionCode());
                                return model;
                            }
                        });
                        return list;
                    }
                });
    }

    /**
     * Keeps warehouses whose region key equals region exactly and returns null, not an empty list,
     * when nothing matches; region must be non-null because equals is called on it. For example,
     * region "A" against keys ["B", "C"] gives null.
     */
    private List<WarehouseModel> filterWarehouses(List<WarehouseModel> all, String region) {
        List<WarehouseModel> filterList = null;
        for (WarehouseModel e : all) {
            if (region.equals(e.getRegionKey())) {
                if (filterList == null) {
                    filterList = new ArrayList<>();
                }
                filterList.add(e);
            }
        }
        return filterList;
    }

    @Override
    public Observable<Boolean> saveQuotationFilterPrefs(QuotationFilterPreferences filterPrefModel) {
       // Saving and reading quotation filter prefs both go through the
       // QuotationFilterSettingsHelper singleton with this Context.
       return QuotationFilterSettingsHelper.getInstance().saveQuotationFilterPrefsObservable(mContext, filterPrefModel);
    }

    @Override
    public Observable<QuotationFilterPrefModel> getQuotationFilterPrefs(CommonEnums.QuotationType quotationType) {
       return QuotationFilterSettingsHelper.getInstance().getQuotationFilterPrefsObservable(mContext, quotationType);

    }

    @Override
    public Observable<Boolean> saveOrderFilterPrefs(UserQuotationPrefsUseCases.OrderFilterSaveUseCaseHandlerWrapper.RequestValues requestValues) {
        // Takes the same three type arguments that getOrderFilterPrefs reads with, passed on to
        // the OrderFilterSettingsHelper singleton.
        return OrderFilterSettingsHelper.getInstance()
                .saveOrderFilterPrefsObservable(mContext, requestValues.getOrderFilterPrefModel(),
                        requestValues.getQuotationType(),requestValues.getOrderQuotationType(),requestValues.getEvaluationType());
    }

    @Override
    public Observable<OrderFilterPrefModel> getOrderFilterPrefs(CommonEnums.QuotationType quotationType, CommonEnums.OrderQuotationType orderQuotationTypeIn, CommonEnums.OrderEvaluationType orderEvaluationTypeIn) {
        return OrderFilterSettingsHelper.getInstance().getOrderFilterPrefsObservable(mContext, quotationType, orderQuotationTypeIn, orderEvaluationTypeIn);
    }

    @Override
    public Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter> getOrderFilterPrefAndDetails(final UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.RequestValues requestValues) {
        Observable<OrderFilterPrefModel> orderFilterPrefModelObservable = getOrderFilterPrefs(requestValues.getQuotationType(), requestValues.getOrderQuotationType(), requestValues.getEvaluationType());
        Observable<QuotationPrefModel> quotationPrefModelObservable = getQuotationPrefModel();
        // zip waits for one item from each of the four sources: saved filter prefs, the user's
        // quotation prefs, all categories and the regions; categories and regions may come from
        // the disk cache.
        Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter> orderFilterObservable = Observable.zip(
                orderFilterPrefModelObservable,
                quotationPrefModelObservable,
                getAllProductCategories(),
                getNationalRegions(),
                new Func4<OrderFilterPrefModel, QuotationPrefModel, List<CommodityCategoryModel>, List<RegionTreeModel>, UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter>() {
                    @Override
                    public UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter call(OrderFilterPrefModel filterPrefModel, QuotationPrefModel userQuotationPrefModel, List<CommodityCategoryModel> allCategoryModels, List<RegionTreeModel> allRegionModels) {
                        // Guarantees an any-category entry at index 0, inserting one when the list
                        // is empty or starts with something else; the list is modified in place.
                        if (allCategoryModels.size() == 0 || !"any_category".equals(allCategoryModels.get(0).getKey())) {
                            allCategoryModels.add(0, CommodityCategoryModel.createAnyProductCategory());
                        }
                        CommodityCategoryModel.CommodityDetailedProductModel initialProduct;
                        if (filterPrefModel.getFilterProduct() != null &&
                                filterPrefModel.getFilterProduct().getCheckedProduct() != null) {
                            initialProduct = filterPrefModel.getFilterProduct().getCheckedProduct();
                        } else {
                            // Since index 0 was just made the any-category entry, this fallback
                            // ends in the any-product detail.
                            CommodityCategoryModel firstCategory = allCategoryModels.get(0);
                            if (!"any_category".equals(firstCategory.getKey())) {
                                initialProduct = firstCategory.getProductList().get(0).getDetailedProductList().get(0);
                            } else {
                                initialProduct = CommodityCategoryModel.CommodityDetailedProductModel.createAnyProductDetail();
                            }
                        }
                        // The regions get the same treatment: an any-region entry is inserted at
                        // index 0 unless one is already there.
                        if (allRegionModels.size() == 0 || !"any_region".equals(allRegionModels.get(0).getKey())) {
                            allRegionModels.add(0, RegionTreeModel.createAnyRegion());
                        }
                        RegionTreeModel initialRegion;
                        if (filterPrefModel.getFilterRegionAndWarehouse() != null &&
                                filterPrefModel.getFilterRegionAndWarehouse().getCheckedRegion() != null) {
                            initialRegion = filterPrefModel.getFilterRegionAndWarehouse().getCheckedRegion();

                        } else {
                            // Without a saved region the any-region entry at index 0 becomes the
                            // starting region.
                            initialRegion = allRegionModels.get(0);
                        }

                        UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter orderFilter = new UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter();
                        orderFilter.totalRegionList = allRegionModels;
                        orderFilter.totalProducts = allCategoryModels;
                        // The status choices depend on the evaluation type, so exact-price and
                        // delayed-pricing filters offer different lists.
                        orderFilter.totalOrderStatusList = CommonEnums.createOrderStatusList(requestValues.getEvaluationType());
                        orderFilter.filterPrefModel = filterPrefModel;
                        orderFilter.userQuotationPrefModel = userQuotationPrefModel;
                        orderFilter.initialProduct = initialProduct;
                        orderFilter.initialRegion = initialRegion;

                        CommonEnums.OrderStatusWrapper initialOrderStatus;
                        if (filterPrefModel.getOrderAndTransactionStatus() != null &&
                                filterPrefModel.getOrderAndTransactionStatus().getOrderStatus() != null) {
                            CommonEnums.OrderStatus orderStatus = filterPrefModel.getOrderAndTransactionStatus().getOrderStatus();
                            // A saved status is looked up in the built list with
                            // OrderStatusWrapper.find; without one the first status in the list is
                            // used.
                            initialOrderStatus = CommonEnums.OrderStatusWrapper.find(orderFilter.totalOrderStatusList, orderStatus);
                        } else {
                            initialOrderStatus = orderFilter.totalOrderStatusList.get(0);
                        }
                        orderFilter.initialStatus = initialOrderStatus;

                        CommonEnums.OrderEvaluationType type = requestValues.getEvaluationType();
                        // Exact-price orders get no transaction status lists; delayed pricing
                        // passes true to the wrappers and every other type false, and the initial
                        // list is narrowed by the initial order status.
                        if (type != CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
                            boolean isFuturePriceType = type == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED;
                            orderFilter.totalOrderTransactionStatusList =
                                    CommonEnums.OrderTransactionStatusWrapper.createAll(isFuturePriceType);
                            orderFilter.initialOrderTransactionStatusList =
                                    CommonEnums.OrderTransactionStatusWrapper.filterOrderTransactionStatus(
                                            isFuturePriceType, orderFilter.totalOrderTransactionStatusList, initialOrderStatus.status);
                        }
                        return orderFilter;
                    }
                }
        );

        // The two concatMaps run in sequence: first the product attributes are filled in, then the
        // warehouses, each mutating and re-emitting the same filter object.
        return orderFilterObservable.concatMap(new Func1<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter, Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter>>() {
            @Override
            public Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter> call(final UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter filter) {
                Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter> observable;
                // The any-product sentinel needs no attribute request, so attributes are cleared
                // and the filter passes straight through.
                if ("any_product_detail".equals(filter.initialProduct.getId())) {
                    filter.initialProductAttributeValues = null;
                    observable = Observable.just(filter);
                } else {
                    // OrderProductRequestValues routes getAvailableProductAttributes to the order
                    // attribute endpoint.
                    ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.OrderProductRequestValues productRequestValues = new ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.OrderProductRequestValues(filter.initialProduct.getId());
                    observable = getAvailableProductAttributes(productRequestValues).map(new Func1<SimpleCategoryAttributeValues, UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter>() {
                        @Override
                        public UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter call(SimpleCategoryAttributeValues simpleCategoryAttributeValues) {
                            filter.initialProductAttributeValues = simpleCategoryAttributeValues;
                            return filter;
                        }
                    });
                }
                return observable;
            }
        }).concatMap(new Func1<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter, Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter>>() {
            @Override
            public Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter> call(final UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter filter) {
                Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter> observable;
                // Any region asks for all order warehouses and uses the response as both the
                // initial and the total list.
                if ("any_region".equals(filter.initialRegion.getKey())) {
                    observable = queryOrderWarehouseList(null).map(new Func1<List<WarehouseModel>, UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter>() {
                        @Override
                        public UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter call(List<WarehouseModel> warehouseModels) {
                            //查询所有仓库的情况
                            filter.initialWarehouseList = warehouseModels;
                            filter.totalWarehouseList = warehouseModels;
                            return filter;
                        }
                    });
                } else {
                    // A specific region asks with its key and still filters the response by exact
                    // key match.
                    observable = queryOrderWarehouseList(filter.initialRegion.getKey()).map(new Func1<List<WarehouseModel>, UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter>() {
                        @Override
                        public UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter call(List<WarehouseModel> warehouseModels) {
                            // filterWarehouses returns null when nothing matches, so
                            // initialWarehouseList can be null while totalWarehouseList keeps the
                            // full response.
                            List<WarehouseModel> filterWarehouseModels = filterWarehouses(warehouseModels, filter.initialRegion.getKey());
                            filter.initialWarehouseList = filterWarehouseModels;
                            filter.totalWarehouseList = warehouseModels;
                            return filter;
                        }
                    });
                }
                return observable;
            }
        });
    }

    @Override
    public Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter> getQuotationFilterPrefAndDetails(final UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.RequestValues requestValues) {
        // Follows the same four-way zip as getOrderFilterPrefAndDetails, but reads quotation
        // filter prefs stored for the quotation type.
        Observable<QuotationFilterPrefModel> quotationFilterPrefModelObservable =
                getQuotationFilterPrefs(requestValues.getQuotationType());
        Observable<QuotationPrefModel> quotationPrefModelObservable = getQuotationPrefModel();


        Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter> quotationFilterObservable = Observable.zip(
                quotationFilterPrefModelObservable,
                quotationPrefModelObservable,
                getAllProductCategories(),
                getNationalRegions(),
                new Func4<QuotationFilterPrefModel,
                        QuotationPrefModel,
                        List<CommodityCategoryModel>,
                        List<RegionTreeModel>,
                        UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter>() {
                    @Override
                    public UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter
                    call(QuotationFilterPrefModel quotationFilterPrefModel,
                         QuotationPrefModel userQuotationPrefModel,
                         List<CommodityCategoryModel> allCategoryModels,
                         List<RegionTreeModel> allRegionModels) {
                        // The sentinel insertion and initial product and region choices below
                        // match the order filter; after insertion the category fallback again
                        // resolves to the any-product detail.
                        if (allCategoryModels.size() == 0 || !"any_category".equals(allCategoryModels.get(0).getKey())) {
                            allCategoryModels.add(0, CommodityCategoryModel.createAnyProductCategory());
                        }
                        CommodityCategoryModel.CommodityDetailedProductModel initialProduct;
                        if (quotationFilterPrefModel.getFilterProduct() != null &&
                                quotationFilterPrefModel.getFilterProduct().getCheckedProduct() != null) {
                            initialProduct = quotationFilterPrefModel.getFilterProduct().getCheckedProduct();
                        } else {
                            CommodityCategoryModel firstCategory = allCategoryModels.get(0);
                            if (!"any_category".equals(firstCategory.getKey())) {
                                initialProduct = firstCategory.getProductList().get(0).getDetailedProductList().get(0);
                            } else {
                                initialProduct = CommodityCategoryModel.CommodityDetailedProductModel.createAnyProductDetail();
                            }
                        }
                        if (allRegionModels.size() == 0 || !"any_region".equals(allRegionModels.get(0).getKey())) {
                            allRegionModels.add(0, RegionTreeModel.createAnyRegion());
                        }
                        RegionTreeModel initialRegion;
                        if (quotationFilterPrefModel.getFilterRegionAndWarehouse() != null &&
                                quotationFilterPrefModel.getFilterRegionAndWarehouse().getCheckedRegion() != null) {
                            initialRegion = quotationFilterPrefModel.getFilterRegionAndWarehouse().getCheckedRegion();

                        } else {
                            initialRegion = allRegionModels.get(0);
                        }

                        UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter orderFilter = new UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter();
                        orderFilter.totalRegionList = allRegionModels;
                        orderFilter.totalProducts = allCategoryModels;
                        // Status and source choices are fixed lists of three each, with the ALL
                        // value first.
                        orderFilter.totalStatusList = Arrays.asList(CommonEnums.QuotationStatus.STATUS_ALL, CommonEnums.QuotationStatus.STATUS_ON_SALE, CommonEnums.QuotationStatus.STATUS_SOLD_OUT);
                        orderFilter.totalSourceList = Arrays.asList(CommonEnums.QuotationSourceType.ALL, CommonEnums.QuotationSourceType.FROM_EXCHANGE_PARTNER, CommonEnums.QuotationSourceType.FROM_NON_EXCHANGE_PARTNER);
                        orderFilter.quotationFilterModel = quotationFilterPrefModel;
                        orderFilter.userQuotationPrefModel = userQuotationPrefModel;
                        orderFilter.initialProduct = initialProduct;
                        orderFilter.initialRegion = initialRegion;
                        return orderFilter;
                    }


                });


        return quotationFilterObservable.concatMap(new Func1<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter, Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter>>() {
            @Override
            public Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter> call(final UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter filter) {
                Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter> observable;
                if ("any_product_detail".equals(filter.initialProduct.getId())) {
                    filter.initialProductAttributeValues = null;
                    observable = Observable.just(filter);
                } else {
                    ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.QuotationProductRequestValues productRequestValues = new ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.QuotationProductRequestValues(filter.initialProduct.getId());
                    // The quotation type is set so getAvailableProductAttributes calls the
                    // quotation attribute endpoint with it.
                    productRequestValues.setQuotationType(requestValues.getQuotationType());
                    observable = getAvailableProductAttributes(productRequestValues).map(new Func1<SimpleCategoryAttributeValues, UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter>() {
                        @Override
                        public UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter call(SimpleCategoryAttributeValues simpleCategoryAttributeValues) {
                            filter.initialProductAttributeValues = simpleCategoryAttributeValues;
                            return filter;
                        }
                    });
                }
                return observable;
            }
        }).concatMap(new Func1<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter, Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter>>() {
            @Override
            public Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter> call(final UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter filter) {
                Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter> observable;
                // Warehouse queries on this path carry the quotation type; any region uses the
                // full response as both initial and total list.
                if ("any_region".equals(filter.initialRegion.getKey())) {
                    //查询所有仓库的情况
                    observable = queryQuotationWarehouseList(null, requestValues.getQuotationType()).map(new Func1<List<WarehouseModel>, UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter>() {
                        @Override
                        public UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter call(List<WarehouseModel> warehouseModels) {
                            filter.initialWarehouseList = warehouseModels;
                            filter.totalWarehouseList = warehouseModels;
                            return filter;
                        }
                    });
                } else {
                    // For a specific region only initialWarehouseList is set, straight from the
                    // response without filterWarehouses; totalWarehouseList is not assigned on
                    // this path.
                    observable = queryQuotationWarehouseList(filter.initialRegion.getKey(), requestValues.getQuotationType()).map(new Func1<List<WarehouseModel>, UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter>() {
                        @Override
                        public UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter call(List<WarehouseModel> warehouseModels) {
                            filter.initialWarehouseList = warehouseModels;
                            return filter;
                        }
                    });
                }
                return observable;
            }
        });
    }


    /**
     * A null id or the INVALID_USER_ID marker yields empty prefs without a request; otherwise the
     * server prefs are fetched and mapped with mapUserQuotationPrefs.
     */
    @NonNull
    private Observable<QuotationPrefModel> getQuotationPrefModel() {
        return UserHelper.getInstance(mContext).getUserId().flatMap(new Func1<String, Observable<QuotationPrefModel>>() {
            @Override
            public Observable<QuotationPrefModel> call(String uid) {
                Observable<QuotationPrefModel> observable;
                if (uid == null || "INVALID_USER_ID".equals(uid)) {
                    observable = Observable.just(QuotationPrefModel.createEmpty());
                } else {
                    observable = mBusinessServiceApi.getUserQuotationPrefs(BusinessServiceApi.BaseForm.create()).map(new Func1<AutoValueHttpResult<AutoUserQuotationPrefs>, QuotationPrefModel>() {
                        @Override
                        public QuotationPrefModel call(AutoValueHttpResult<AutoUserQuotationPrefs> result) {
                            AutoUserQuotationPrefs prefs = result.data();
                            return BusinessMapper.mapUserQuotationPrefs(prefs);
                        }
                    });
                }
                return observable;
            }
        });
    }

    @Override
    public Observable<UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.UserQuotationPreference> getUserQuotationPrefsAndDetail() {

        // Zips prefs, categories and regions into one UserQuotationPreference; unlike the filter
        // methods, no sentinel entries are inserted here.
        Observable<QuotationPrefModel> quotationPrefModelObservable = getQuotationPrefModel();
        return Observable.zip(
                quotationPrefModelObservable,
                getAllProductCategories(),
                getNationalRegions(),
                new Func3<QuotationPrefModel, List<CommodityCategoryModel>, List<RegionTreeModel>, UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.UserQuotationPreference>() {
                    @Override
                    public UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.UserQuotationPreference
                    call(QuotationPrefModel quotationPrefModel, List<CommodityCategoryModel> commodityCategoryModels, List<RegionTreeModel> allRegionModels) {
                        return new UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.UserQuotationPreference(allRegionModels, commodityCategoryModels, quotationPrefModel);
                    }
                }
        );
    }

    @Override
    public Observable<SimpleCategoryAttributeValues> getProductAttributes(final String productCategory) {
        // Uses the V2 attributes endpoint and passes the category with the returned key/value list
        // to BusinessMapper.mapSimpleProductAttributes.
        return mBusinessServiceApi.getProductAttributesV2(new BusinessServiceApi.ProductAttributesForm(productCategory))
                .map(new Func1<AutoValueHttpResult<List<AutoProductKeyValues>>, SimpleCategoryAttributeValues>() {
                    @Override
                    public SimpleCategoryAttributeValues call(AutoValueHttpResult<List<AutoProductKeyValues>> httpResultList) {
                        List<AutoProductKeyValues> list = httpResultList.data();
                        SimpleCategoryAttributeValues simpleCategoryAttributeValues =
                                BusinessMapper.mapSimpleProductAttributes(productCategory, list);
                        return simpleCategoryAttributeValues;
                    }
                });
    }

    /**
     * Caches the welcome ad content on disk; a cached entry older than seven days counts as expired.
     */
    static class AdDatabase {
        private Context mContext;
        public AdDatabase(Context context) {
            mContext = context;
        }

        /**
         * One fixed key is shared by save, read and clear, so at most one ad is stored at a time.
         */
        private static String getCacheKey() {
            return String.format("q_ad");
        }
        public void saveAdContent(WelcomeAdModel adModel) {
            SerializationHelper.serializeObject(mContext, getCacheKey(), adModel);
        }

        public Observable<WelcomeAdModel> getAdContent() {
            final String fileName = getCacheKey();
            // Reads the file together with its last-modified time and emits exactly one item,
            // which may be null, then completes.
            return Observable.create(new Observable.OnSubscribe<WelcomeAdModel>() {
                @Override
                public void call(Subscriber<? super WelcomeAdModel> subscriber) {
                    WelcomeAdModel adModel = null;
                    Tuple2<Long, WelcomeAdModel> adTuple = SerializationHelper.
                            deserializeObjectWithLastModified(mContext, fileName);
                    if (adTuple != null) {
                        // check time is expired.
                        long timeDiff = (new Date().getTime() - adTuple.getData1());
                        // The limit is 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; a file exactly
                        // that old still counts as fresh.
                        if (timeDiff <= 1000L * 60 * 60 * 24 * 7L) {
                            adModel = adTuple.getData2(); // not expired
                        }
                    }
                    // onNext is skipped after unsubscription, but onCompleted is still called.
                    if(!subscriber.isUnsubscribed()) {
                        subscriber.onNext(adModel);
                    }
                    subscriber.onCompleted();
                }
            });
        }

        public void clearAdContent() {
            SerializationHelper.clearSerializedObject(mContext, getCacheKey());
        }

        public Observable<File> downloadAdImageObservable(final String url) {
            // The download is handed to the image loader from ImageLoaderFactory, which emits the
            // resulting File.
            return ImageLoaderFactory.getImageLoader().loadImage(mContext, url);
        }

    }

    @Override
    public Observable<SimpleCategoryAttributeValues> getAvailableProductAttributes(
            final ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        Observable<AutoValueHttpResult<AutoProductAttributesHolder>> resultObservable = null;
        final String productCategory = requestValues.getCategory();
        // Quotation requests hit the quotation attribute endpoint with the converted quotation
        // type; order requests hit the order endpoint. The request values must be one of these two
        // subtypes, since any other leaves resultObservable null before map is called.
        if (requestValues instanceof ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.QuotationProductRequestValues) {
            CommonEnums.QuotationType quotationType = ((ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.QuotationProductRequestValues) requestValues).getQuotationType();
            resultObservable = mBusinessServiceApi.getQuotationProductAttributes(new BusinessServiceApi.QuotationProductAttributesForm(productCategory, EntityEnums.QuotationType.convertFrom(quotationType)));
        }else if (requestValues instanceof ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.OrderProductRequestValues) {
            resultObservable = mBusinessServiceApi.getOrderProductAttributes(new BusinessServiceApi.ProductAttributesForm(productCategory));
        }
        return resultObservable.map(new Func1<AutoValueHttpResult<AutoProductAttributesHolder>, SimpleCategoryAttributeValues>() {
            @Override
            public SimpleCategoryAttributeValues call(AutoValueHttpResult<AutoProductAttributesHolder> httpResult) {
                AutoProductAttributesHolder holder = httpResult.data();
                // The result is tagged with the requested category rather than anything from the
                // payload.
                SimpleCategoryAttributeValues attributes = new SimpleCategoryAttributeValues(productCategory);
                // Missing brand, material or spec lists become empty lists, so none of the three
                // attribute lists is null.
                attributes.setAttributeValuesBrand(holder.attrBrandList() == null ? new ArrayList<>() : holder.attrBrandList());
                attributes.setAttributeValuesMaterial(holder.attrMaterialList() == null ? new ArrayList<>() : holder.attrMaterialList());
                attributes.setAttributeValuesSpecs(holder.attrSpecList() == null ? new ArrayList<>() : holder.attrSpecList());
                return attributes;
            }
        });
    }

    @Override
    public Observable<QuotationMeta> getCompanyQuotationMetadata() {
        // The quotation meta entries are folded into one QuotationMeta by
        // BusinessMapper.mapCompanyQuotationMetaListModel.
        return mBusinessServiceApi.getQuotationMetaList(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoQuotationMetaEntry>>, QuotationMeta>() {
                    @Override
                    public QuotationMeta call(AutoValueHttpResult<List<AutoQuotationMetaEntry>> httpResult) {
                        return BusinessMapper.mapCompanyQuotationMetaListModel(httpResult.data());
                    }
                });
    }

    @Override
    public Observable<QuotationModel> postQuotation(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        // Quotation posting and reads from here to requestShareQuotation delegate to
        // QuotationDataHelper; post, repost and getLastQuotation also pass the Context.
        return QuotationDataHelper.postQuotation(mBusinessServiceApi, mContext, requestValues);
    }

    @Override
    public Observable<QuotationModel> repostQuotation(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return QuotationDataHelper.repostQuotation(mBusinessServiceApi, mContext, requestValues);
    }

    @Override
    public Observable<QuotationModel> repostQuotationPremium(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues requestValues) {
        // Premium and stock updates use their own request subtypes and do not need the Context.
        return QuotationDataHelper.repostQuotationPremium(mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<QuotationModel> repostQuotationStock(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductStockUpdateRequestValues requestValues) {
        return QuotationDataHelper.repostQuotationStock(mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<QuotationModel> getLastQuotation(CommonEnums.QuotationType quotationType) {
        // The last quotation is looked up per quotation type.
        return QuotationDataHelper.getLastQuotation(mBusinessServiceApi, mContext,quotationType);
    }

    @Override
    public Observable<QuotationRelatedOrderMetaModel> queryRelatedPendingOrderMeta(
            String quotationId) {
        // Emits meta about pending orders related to the quotation id.
        return QuotationDataHelper.queryQuotationRelatedPendingOrderMeta(mBusinessServiceApi, quotationId);
    }

    @Override
    public Observable<QuotationModel> updateQuotationStatus(QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return QuotationDataHelper.updateQuotationStatus(mBusinessServiceApi, requestValues);
    }

    /**
     * Single-product and multiple-products details each have an id overload and a request-values
     * overload.
     */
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

    /**
     * Instrument, query, mall, self and my quotation lists each have their own request type and
     * helper method.
     */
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
        // Share requests go through QuotationDataHelper and emit a ShareModel.
        return QuotationDataHelper.requestShareQuotation(mBusinessServiceApi, base);
    }

    @Override
    public Observable<PricingDepositPaymentUseCaseHandlers.PricingDepositQueryModel> queryTargetOrderDepositDetail(PricingDepositPaymentUseCaseHandlers.BaseRequestValues requestValues) {
        // Builds the result locally without a request: the client deposit is copied from the
        // request, and the banking detail is filled with preset values and status PASSED.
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
        // Pricing permission becomes ALLOWED or DENIED; direction, position and, when present, the
        // pricing period id are converted to entity enums.
        final BusinessServiceApi.EmployeeAuthorityUpdateForm form = new BusinessServiceApi.EmployeeAuthorityUpdateForm();
        form.target = requestValues.getTargetUser();
        form.pricingEnable = requestValues.isPricingEnable() ? EntityEnums.EmployPricingStatus.ALLOWED : EntityEnums.EmployPricingStatus.DENIED;
        form.userBusinessDirection = UserAvailableExchangeRole.convertFrom(requestValues.getExchangeDirection());
        form.userPosition = EntityEnums.UserPosition.convertFrom(requestValues.getUserPosition());
        // A null pricing period leaves that form field unset.
        if (requestValues.getUserPricingPeriod() != null) {
            form.userPricingPeriod = EntityEnums.UserPricingPeriodHelper.convertToEntity(requestValues.getUserPricingPeriod().id);
        }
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
        // Deletion targets the employee by id and reports true when the call emits.
        final BusinessServiceApi.EmployeeDeletionUpdateForm form = new BusinessServiceApi.EmployeeDeletionUpdateForm();
        form.target = id;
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
        // Paging comes straight from the request; every AutoEmployee is mapped with
        // mapEmployeeApplyModel in order.
        final BusinessServiceApi.EmployeeApplyQueryForm form = new BusinessServiceApi.EmployeeApplyQueryForm();
        form.myCompany = requestValues.getMyCompany();
        form.page = requestValues.getPage();
        form.pageSize = requestValues.getPageSize();

        return mBusinessServiceApi.getEmployeeApplyList(form)
                .map(new Func1<AutoValueHttpResult<List<AutoEmployee>>, List<EmployeeApplyModel>>() {
                    @Override
                    public List<EmployeeApplyModel> call(AutoValueHttpResult<List<AutoEmployee>> httpResult) {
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
        // Agreement is sent as the TRUE string-boolean value and refusal as FALSE, together with
        // the company and the applicant.
        final BusinessServiceApi.EmployeeApplyAuditForm form = new BusinessServiceApi.EmployeeApplyAuditForm();
        form.myCompany = requestValues.getMyCompany();
        form.applicant = requestValues.getTargetUser();
        form.auditResult = requestValues.isAgreed() ? StringBooleanEntity.TRUE : StringBooleanEntity.FALSE;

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
        // Paging is fixed at page 1 with 1000 entries, so one request returns at most 1000
        // employees.
        form.page = 1;
        form.pageSize = 1000;
        return mBusinessServiceApi.getEmployees(form)
                .map(new Func1<AutoValueHttpResult<List<AutoEmployee>>, List<EmployeeModel>>() {
                    @Override
                    public List<EmployeeModel> call(AutoValueHttpResult<List<AutoEmployee>> httpResult) {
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
        // The target id is the only field sent; the payload is mapped with
        // BusinessMapper.mapEmployeeModel.
        final BusinessServiceApi.EmployeeDetailForm form = new BusinessServiceApi.EmployeeDetailForm();
        form.target = id;
        return mBusinessServiceApi.getEmployeeDetail(form)
                .map(new Func1<AutoValueHttpResult<AutoEmployee>, EmployeeModel>() {
                    @Override
                    public EmployeeModel call(AutoValueHttpResult<AutoEmployee> httpResult) {
                        return BusinessMapper.mapEmployeeModel(httpResult.data());
                    }
                });
    }

    @Override
    public Observable<EmployeeModel> getEmployeeDetailNew(
            final EmployeeDetailUseCaseHandlerWrapper.RequestValues req) {
        // Without tracked products this is plain getEmployeeDetail; otherwise the detail by raw id
        // and the tracked products with regions by user code are zipped, the employee copied into
        // an EmployeeDetailTrackedProductsModel and the products attached.
        if (!req.isLoadTrackedProducts()) {
            return getEmployeeDetail(req.getTargetRawId());
        }
        return Observable.zip(
                getEmployeeDetail(req.getTargetRawId()),
                getEmployeeTrackedProductAndRegions(req.getUserCode()),
                new Func2<EmployeeModel, List<TrackedProduct>, EmployeeDetailTrackedProductsModel>() {
                    @Override
                    public EmployeeDetailTrackedProductsModel call(EmployeeModel employeeModel,
                            List<TrackedProduct> trackedProducts) {
                        EmployeeDetailTrackedProductsModel model = new EmployeeDetailTrackedProductsModel();
                        employeeModel.copyTo(model);
                        model.setTrackedProducts(trackedProducts);
                        return model;
                    }
                });
    }

    @Override
    public Observable<List<SimpleInstrumentConfig>> queryProductInstruments(String productCode) {
        // Sends the product code and maps the returned instruments with
        // FutureMapper.mapSimpleInstrumentConfigList.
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
        // Maps the quota instrument categories with BusinessMapper.mapFutureCategories.
        return mBusinessServiceApi.getQuotaInstruments(new BusinessServiceApi.BaseForm())
                .map(new Func1<AutoValueHttpResult<List<AutoFutureCategory>>, List<QuotaPivotFutureCategoryModel>>() {
                    @Override
                    public List<QuotaPivotFutureCategoryModel> call(
                            AutoValueHttpResult<List<AutoFutureCategory>> httpResult) {
                        return BusinessMapper.mapFutureCategories(httpResult.data());
                    }
                });
    }

    /**
     * Empty; nothing is released when the repository is closed.
     */
    @Override
    public void close() {
    }
}
