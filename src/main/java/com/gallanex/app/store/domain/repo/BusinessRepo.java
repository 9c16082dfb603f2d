/*
 * Declares the business data gateway that the domain layer depends on. Every method returns an
 * rx.Observable, so results reach callers through subscription rather than as plain return values,
 * and that includes the Boolean success flags. Many parameters are request-value types nested in
 * the domain use-case classes, which ties an operation to that use case's input shape; simpler
 * lookups take bare String ids or take no arguments. The operations cover filter preferences,
 * regions, quotations and quotas, orders and pricing, contracts, pickup and checkup letters,
 * banking, invoices, points, companies, employees, tracked products and messages. No method
 * declares checked exceptions, so failures travel through the Observable or as unchecked
 * exceptions.
 */
package com.gallanex.app.store.domain.repo;

import android.support.annotation.NonNull;

import com.gallanex.app.store.domain.model.app.BannerEntryModel;
import com.gallanex.app.store.domain.model.app.ShareModel;
import com.gallanex.app.store.domain.model.app.WelcomeAdModel;
import com.gallanex.app.store.domain.model.banking.AccountOpeningModel;
import com.gallanex.app.store.domain.model.banking.BankModel;
import com.gallanex.app.store.domain.model.banking.BankingDetailModel;
import com.gallanex.app.store.domain.model.banking.BankingRecordModel;
import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.model.banking.BranchBankModel;
import com.gallanex.app.store.domain.model.bz.PaymentMetaModel;
import com.gallanex.app.store.domain.model.bz.TrackedCompanyDetailModel;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.company.EmployeeApplyModel;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyUserCollectionsModel;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractEditionModel;
import com.gallanex.app.store.domain.model.contract.ContractMetaModel;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.domain.model.contract.ContractStampModelHolder;
import com.gallanex.app.store.domain.model.contract.ContractTemplateModel;
import com.gallanex.app.store.domain.model.contract.ContractVerifyResultModelHolder;
import com.gallanex.app.store.domain.model.contract.WarehouseWithFreightModel;
import com.gallanex.app.store.domain.model.futures.QuotaPivotFutureCategoryModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.invoice.InvoiceDetailModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.letter.CheckupDetailModel;
import com.gallanex.app.store.domain.model.letter.CheckupModel;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.letter.LetterContractPickerModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterMetaModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterModel;
import com.gallanex.app.store.domain.model.letter.PreviewModel;
import com.gallanex.app.store.domain.model.message.MessageModel;
import com.gallanex.app.store.domain.model.order.ContractOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.order.OrderRecordModel;
import com.gallanex.app.store.domain.model.pay.WebPaymentMetaModel;
import com.gallanex.app.store.domain.model.points.PointRecordModel;
import com.gallanex.app.store.domain.model.points.PointsBonusModel;
import com.gallanex.app.store.domain.model.points.PointsDetailModel;
import com.gallanex.app.store.domain.model.points.PointsExchangeOrderModel;
import com.gallanex.app.store.domain.model.points.PointsExchangeRecipientModel;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationInterface;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationModel;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.model.pricing.ProductPricingDepositDetailModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.OrderFilterPrefModel;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPrefModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPreferences;
import com.gallanex.app.store.domain.model.product.QuotationPrefModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.quota.ExchangeCompanyQuotaDetail;
import com.gallanex.app.store.domain.model.quota.QuotaApplyDetailModel;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.quotation.QuotationAttributedProductMarketModel;
import com.gallanex.app.store.domain.model.quotation.QuotationMeta;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.quotation.QuotationRelatedOrderMetaModel;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.usecase.app.WechatShareUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.banking.BankBindingActionUseCase;
import com.gallanex.app.store.domain.usecase.banking.BankingDetailUseCaseHandler;
import com.gallanex.app.store.domain.usecase.banking.BankingHistoryListUseCaseHandler;
import com.gallanex.app.store.domain.usecase.banking.BindedBanksUseCaseHandler;
import com.gallanex.app.store.domain.usecase.bz.TargetTrackedUsersUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.bz.TrackedProductActionUseCase;
import com.gallanex.app.store.domain.usecase.company.CompanyQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.CustomerAdditionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployApplyAuditUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeApplyListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeAuthorityUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.company.EmployeeListUseCaseHandlerWrapper;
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
import com.gallanex.app.store.domain.usecase.contract.WarehouseFreightUseCases;
import com.gallanex.app.store.domain.usecase.futures.FuturePricingLimitationUseCase;
import com.gallanex.app.store.domain.usecase.futures.PricingDepositActionUseCase;
import com.gallanex.app.store.domain.usecase.futures.PricingDepositDetailUseCase;
import com.gallanex.app.store.domain.usecase.futures.PricingLimitationActionUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceDetailUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceListUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceOrderListUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoicePosterUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceRecipientPosterUseCase;
import com.gallanex.app.store.domain.usecase.letter.CheckupActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.CheckupLetterListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.CheckupPreviewUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.LetterContractUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterGenerationUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterPreviewUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.UserCheckupListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.UserPickupLetterListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.message.MessageListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.message.MessageReadStatusUpdateUseCaseHandlerWrapper;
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
import com.gallanex.app.store.domain.usecase.pricing.PricingDepositPaymentUseCaseHandlers;
import com.gallanex.app.store.domain.usecase.pricing.PricingOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.OrderRealStocksBinderUseCaseHandler;
import com.gallanex.app.store.domain.usecase.product.ProductAttributesUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.RealStocksQueryUseCaseHandler;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases;
import com.gallanex.app.store.domain.usecase.quota.CompanyAllQuotaQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.CompanySingleDirectionQuotasUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaConfirmAndEditionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaConfirmUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaEditionUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.InstrumentQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.MallQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.MyQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.OrderProductUpdaterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationStatusUpdateUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationsQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.SelfQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.warehouse.WarehousesUseCaseHandlerWrapper;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Adds these operations to those inherited from Repo, and an implementation must provide both
 * sets. None of the methods here has a default body, so each signature added to this interface
 * forces a change in every implementing class.
 */
public interface BusinessRepo extends Repo {
    /**
     * Accepts a list of two-String pairs and reports the outcome as one Boolean emission. The
     * meaning of each slot in a Tuple2 is fixed only by how the caller builds the pair, so the
     * caller and the implementation must agree on it.
     */
    Observable<Boolean> saveWarehouseFreight(List<Tuple2<String,String>> warehouseFreightTuple);

    /**
     * Takes the request type nested in the order-filter save wrapper rather than an
     * OrderFilterPrefModel. The result is only a Boolean, so the saved preferences must be read
     * back with getOrderFilterPrefs when the caller needs them.
     */
    Observable<Boolean> saveOrderFilterPrefs(UserQuotationPrefsUseCases.OrderFilterSaveUseCaseHandlerWrapper.RequestValues rv);

    /**
     * Unlike its order-filter counterpart above, this save takes the QuotationFilterPreferences
     * model directly instead of a use-case request value.
     */
    Observable<Boolean> saveQuotationFilterPrefs(QuotationFilterPreferences rv);

    /**
     * Emits a QuotationPrefModel rather than a Boolean, so the caller receives the resulting
     * preference object from the same call.
     */
    Observable<QuotationPrefModel> saveUserQuotationPrefs(UserQuotationPrefsUseCases.UserQuotationPrefsApplyUseCaseHandlerWrapper.RequestValues rv);

    /**
     * Reads the quotation filter preferences for one QuotationType, the same enum that keys
     * getLastQuotation and queryQuotationWarehouseList.
     */
    Observable<QuotationFilterPrefModel> getQuotationFilterPrefs(CommonEnums.QuotationType quotationType);

    /**
     * Keyed by three distinct enum types, so arguments passed in the wrong order fail to compile.
     * The parameter named quotaType holds the CommonEnums.QuotationType, and the one named
     * quotationType holds the OrderQuotationType.
     */
    Observable<OrderFilterPrefModel> getOrderFilterPrefs(CommonEnums.QuotationType quotaType,
                                                         CommonEnums.OrderQuotationType quotationType,
                                                         CommonEnums.OrderEvaluationType evaluationType);

    /**
     * 获取用户首选的默认设定
     */
    Observable<UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.UserQuotationPreference> getUserQuotationPrefsAndDetail();

    /**
     * Takes no arguments and emits the regions as a list of RegionTreeModel. The three
     * getNationalAddressTree variants below share this exact signature.
     */
    Observable<List<RegionTreeModel>> getNationalRegions();

    /**
     * getNationalAddressTree1, 2 and 3 differ only by name, so the compiler cannot catch a call to
     * the wrong variant.
     */
    Observable<List<RegionTreeModel>> getNationalAddressTree1();

    Observable<List<RegionTreeModel>> getNationalAddressTree2();

    Observable<List<RegionTreeModel>> getNationalAddressTree3();

    /**
     * One of several queries that return List<QuotationModel>. Which listing is fetched is fixed
     * by the request-value type, here the one nested in the instrument quotations wrapper.
     */
    Observable<List<QuotationModel>> getInstrumentQuotations(InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues values);

    /**
     * Checkup lists come back as CheckupModel entries; the fuller CheckupDetailModel for one entry
     * is read separately with getCheckupDetail.
     */
    Observable<List<CheckupModel>> getUserCheckupList(UserCheckupListUseCaseHandlerWrapper.RequestValues rv);

    /**
     * Emits CheckupPickupLetterModel entries, a type distinct from both the checkup and the
     * pickup-letter list models, using the checkup letter list wrapper's request values.
     */
    Observable<List<CheckupPickupLetterModel>> getCheckupPickupLetterList(CheckupLetterListUseCaseHandlerWrapper.RequestValues rv);

    /**
     * Emits LetterContractPickerModel entries, a model separate from the ContractModel that
     * getUserContractList returns.
     */
    Observable<List<LetterContractPickerModel>> getLetterContractList(LetterContractUseCaseHandlerWrapper.RequestValues rv);

    /**
     * Emits InvoiceOrderModel entries, separate from the InvoiceModel list of getInvoiceList; each
     * query takes its own use-case request type.
     */
    Observable<List<InvoiceOrderModel>> getInvoiceOrderList(InvoiceOrderListUseCase.RequestValues rv);

    /**
     * Looked up by a bare checkup id String. generateCheckup and performCheckupAction emit the
     * same CheckupDetailModel type.
     */
    Observable<CheckupDetailModel> getCheckupDetail(String checkupId);

    Observable<List<EmployeeApplyModel>> getEmployeeApplyList(EmployeeApplyListUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    /**
     * Fetches one employee through the detail wrapper's request values. getEmployeeDetail, further
     * down, reaches the same EmployeeModel type from a plain userId String.
     */
    Observable<EmployeeModel> getEmployeeDetailNew(EmployeeDetailUseCaseHandlerWrapper.RequestValues rv);

    Observable<List<EmployeeModel>> getEmployees(EmployeeListUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    /**
     * Target customers come back as full CompanyModel entries, while queryCompany below emits the
     * lighter SimpleCompanyModel.
     */
    Observable<List<CompanyModel>> getTargetCustomerList(TargetCustomerCompanyListUseCaseHandlerWrapper.RequestValues rv);

    Observable<List<SimpleCompanyModel>> queryCompany(CompanyQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    /**
     * Emits only a Boolean. The application list is not returned, so getEmployeeApplyList must be
     * called again to show the result of the response.
     */
    Observable<Boolean> respondToEmployeeApply(EmployApplyAuditUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    Observable<Boolean> addTargetCustomers(CustomerAdditionUseCaseHandlerWrapper.RequestValues requestValues);

    /**
     * Emits ContractModel entries; the detail of one contract goes through getContractDetail with
     * its own request type.
     */
    Observable<List<ContractModel>> getUserContractList(UserContractListUseCaseHandlerWrapper.RequestValues rv);

    /**
     * Takes no arguments. Contract-specific payment metadata comes instead from
     * getContractPayMeta, which emits the different WebPaymentMetaModel type.
     */
    Observable<PaymentMetaModel> getPaymentMeta();

    /**
     * Searches by a single bank name String and emits BranchBankModel entries, whereas getAllBanks
     * emits the BankModel type.
     */
    Observable<List<BranchBankModel>> queryBankList(String bankName);

    Observable<AccountOpeningModel> getAccountOpeningModel();

    Observable<List<BankModel>> getAllBanks();

    /**
     * No separate create and update methods exist, so one PostRequestValues type serves both; the
     * resulting BindedBankModel is emitted.
     */
    Observable<BindedBankModel> createOrUpdateBankBinding(BankBindingActionUseCase.PostRequestValues rv);

    /**
     * Removal uses the separate DeletionRequestValues type of the same use case and reports only a
     * Boolean.
     */
    Observable<Boolean> removeBindedBankCard(BankBindingActionUseCase.DeletionRequestValues rv);

    Observable<List<BindedBankModel>> getBindedBankList(BindedBanksUseCaseHandler.RequestValues rv);

    Observable<List<PickupLetterModel>> getUserPickupLetterList(UserPickupLetterListUseCaseHandlerWrapper.RequestValues rv);

    /**
     * Shares its request type with queryCompanyAllQuotas, so one request value can feed both
     * calls. This one emits a single ExchangeCompanyQuotaDetail; the other emits a list of
     * QuotaModel.
     */
    Observable<ExchangeCompanyQuotaDetail> getExchangeCompanyDetailQuota(CompanyAllQuotaQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    Observable<List<QuotaModel>> queryCompanyAllQuotas(CompanyAllQuotaQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    Observable<List<CommodityCategoryModel>> getAllProductCategories();

    /**
     * Emits the product type nested inside CommodityCategoryModel, not the categories that
     * getAllProductCategories emits.
     */
    Observable<List<CommodityCategoryModel.CommodityDetailedProductModel>> getHotProducts();

    /**
     * Takes no filter. The product-scoped and order-scoped real stock queries further down take
     * RealStocksQueryUseCaseHandler request values instead.
     */
    Observable<List<RealStockModel>> queryRealStocks();

    /**
     * Emits one QuotationModel for the given QuotationType rather than a list.
     */
    Observable<QuotationModel> getLastQuotation(CommonEnums.QuotationType quotationType);
    Observable<QuotationRelatedOrderMetaModel> queryRelatedPendingOrderMeta(String quotationId);

    /**
     * Emits the same PickupLetterDetailModel type that generatePickupLetter and
     * performPickupLetterAction emit.
     */
    Observable<PickupLetterDetailModel> getPickupLetterDetail(String pickupLetterId);

    /**
     * Emits the ContractDetailHolderModel type that generateContract and performContractAction
     * also produce, so one rendering path can serve all three.
     */
    Observable<ContractDetailHolderModel> getContractDetail(ContractDetailUseCaseHandler.RequestValues rv);
    Observable<BankingDetailModel> getBankingAccountDetail(BankingDetailUseCaseHandler.RequestValues rv);

    Observable<List<BankingRecordModel>> getBankingRecordList(BankingHistoryListUseCaseHandler.RequestValues rv);

    @Deprecated
    Observable<List<WarehouseModel>> getWareHouseList(WarehousesUseCaseHandlerWrapper.RequestValues rq);

    /**
     * Takes product ids as one String plus a QuotationType, unlike getPickupLetterMeta, which
     * takes its ids as a List<String>.
     */
    Observable<List<WarehouseModel>> queryQuotationWarehouseList(String productIds, CommonEnums.QuotationType quotationType);

    Observable<InvoiceDetailModel> getInvoiceDetail(InvoiceDetailUseCase.RequestValues rv);

    Observable<List<InvoiceModel>> getInvoiceList(InvoiceListUseCase.RequestValues rv);

    @NonNull Observable<InvoiceRecipientModel> getInvoiceRecipientDetail();

    Observable<PointsDetailModel> getMyPointsDetail();

    Observable<PointsExchangeRecipientModel> getLastExchangeRecipient();

    /**
     * By its type arguments, the pair holds the models of getMyPointsDetail and
     * getLastExchangeRecipient in that order, so a caller receives both in one emission.
     */
    Observable<Tuple2<PointsDetailModel, PointsExchangeRecipientModel>> getMyPointsDetailWithRecipient();

    Observable<List<PointRecordModel>> getPointsRecords(PointsRecordsUseCase.RequestValues rq);

    Observable<List<PointsBonusModel>> getPointsBonusList(PointsBonusListUseCase.RequestValues rq);

    /**
     * Exchange orders use the PointsOrdersUseCase request values. The exchange itself is done by
     * exchangePointsBonus further down.
     */
    Observable<List<PointsExchangeOrderModel>> getPointsExchangeOrderList(PointsOrdersUseCase.RequestValues rq);

    /**
     * Emits an OrderRealStockModel. The bound stocks can be read back later with
     * getOrderBoundRealStocks or getOrderBoundRealStockModel.
     */
    Observable<OrderRealStockModel> bindOrderRealStocks(OrderRealStocksBinderUseCaseHandler.RequestValues requestValues);
    /**
     * Overloaded. This form takes one order UUID String and emits a list of RealStockModel, while
     * the List<String> form further down emits a Map of OrderRealStockModel, so the argument type
     * alone selects the result shape.
     */
    Observable<List<RealStockModel>> getOrderBoundRealStocks(String productMallOrderUuid);

    /**
     * Results arrive as one Map keyed by String rather than as a list, so callers look entries up
     * by key, and Map.get yields null for a key that is absent.
     */
    Observable<Map<String, PickupLetterMetaModel>> getPickupLetterMeta(List<String> orderIds);

    /**
     * Keyed by a pickup letter id, not an order id, and emits a single OrderRealStockModel.
     */
    Observable<OrderRealStockModel> getOrderBoundRealStockModel(String pickupLetterId);

    /**
     * Emits the QuotationFilter type nested in the quotation filter wrapper, which is distinct
     * from the QuotationFilterPrefModel that getQuotationFilterPrefs emits.
     */
    Observable<UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.QuotationFilter> getQuotationFilterPrefAndDetails(
            UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.RequestValues requestValues);

    /**
     * The checkup preview and generateCheckup take the same CheckupPreviewUseCaseHandler request
     * type, so one built request can drive a preview and then the generation.
     */
    Observable<PreviewModel> previewCheckup(CheckupPreviewUseCaseHandler.RequestValues rq);

    /**
     * Pickup letter previews share the PreviewModel result type with checkup previews. Generation
     * takes a different request type, though, so a preview request cannot be passed on to it
     * unchanged.
     */
    Observable<PreviewModel> previewPickupLetter(PickupLetterPreviewUseCaseHandler.RequestValues rq);

    /**
     * Contract previews emit ContractPreviewModel, the same type that uploadContractFile emits.
     */
    Observable<ContractPreviewModel> previewContract(PreviewContractUseCaseHandler.RequestValues rq);

    /**
     * Emits the detail model directly, so the created checkup can be shown without a follow-up
     * getCheckupDetail call.
     */
    Observable<CheckupDetailModel> generateCheckup(CheckupPreviewUseCaseHandler.RequestValues rq);

    Observable<PickupLetterDetailModel> generatePickupLetter(PickupLetterGenerationUseCaseHandler.RequestValues rq);

    Observable<ContractDetailHolderModel> generateContract(ContractGenerationUseCaseHandler.RequestValues rq);

    /**
     * Actions on an existing checkup emit the updated detail model rather than a Boolean; the
     * pickup letter and contract actions below follow the same pattern.
     */
    Observable<CheckupDetailModel> performCheckupAction(CheckupActionUseCaseHandler.RequestValues rq);

    Observable<PickupLetterDetailModel> performPickupLetterAction(PickupLetterActionUseCaseHandler.RequestValues rq);

    Observable<ContractDetailHolderModel> performContractAction(ContractActionUseCaseHandler.RequestValues rq);

    /**
     * Emits a ContractEditionModel for one contract id. ContractMetaModel is emitted instead by
     * checkContractFreightPrivilege.
     */
    Observable<ContractEditionModel> getContractMeta(String contractId);

    Observable<List<ContractTemplateModel>> getContractTemplates(ContractTemplateUseCaseWrapper.RequestValues rq);

    /**
     * Like queryQuotationWarehouseList, takes product ids as a single String; it emits
     * SimpleInstrumentConfig entries.
     */
    Observable<List<SimpleInstrumentConfig>> queryProductInstruments(String productIds);

    /**
     * These three quotation list queries share their return type and differ only in the
     * request-value type of their wrapper, which is what selects the self, my or mall listing.
     */
    Observable<List<QuotationModel>> getSelfQuotations(SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues rq);
    Observable<List<QuotationModel>> getMyQuotations(MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues rq);
    Observable<List<QuotationModel>> getMallQuotations(MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues rq);

    /**
     * The three repost variants take different request types from the same poster wrapper, so the
     * argument type picks whether the whole quotation, its stock or its premium is resubmitted.
     * Each emits a QuotationModel.
     */
    Observable<QuotationModel> repostQuotation(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues);
    Observable<QuotationModel> repostQuotationStock(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductStockUpdateRequestValues requestValues);
    Observable<QuotationModel> repostQuotationPremium(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues requestValues);

    Observable<QuotationModel> updateQuotationStatus(QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues);

    /**
     * Batch overload of getOrderBoundRealStocks: a list of order id Strings goes in, and one Map
     * of OrderRealStockModel comes out.
     */
    Observable<Map<String, OrderRealStockModel>> getOrderBoundRealStocks(List<String> orderIds);

    Observable<Boolean> updatePricingOrderPrice(OrderPriceUpdaterUseCaseHandlerWrapper.RequestValues requestValues);

    /**
     * postQuota and applyQuota both take the poster wrapper's RequestValues and emit a QuotaModel,
     * so the same request value fits either call and only the method chosen differs.
     */
    Observable<QuotaModel> postQuota(QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    /**
     * Confirming and editing in one call yields only a Boolean, whereas editQuota alone emits the
     * edited QuotaModel.
     */
    Observable<Boolean> confirmQuotaAndEdit(QuotaConfirmAndEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    Observable<QuotaModel> editQuota(QuotaEditionUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);
    Observable<Boolean> confirmQuota(QuotaConfirmUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    /**
     * Removes a quota by its id String and reports a Boolean.
     */
    Observable<Boolean> removeQuota(String quotaId);

    Observable<QuotaApplyDetailModel> getQuotaApplyDetail(String quotaApplyId);

    Observable<List<QuotaModel>> queryCompanySingleDirectionQuotas(CompanySingleDirectionQuotasUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    /**
     * The target-created and my-created detail queries share one request type, so passing a
     * request to the wrong method still compiles.
     */
    Observable<QuotaModel> queryTargetCreatedInstrumentQuotaDetail(QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);
    Observable<QuotaModel> queryMyCreatedInstrumentQuotaDetail(QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues);
    Observable<QuotaModel> applyQuota(QuotaPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues);

    /**
     * Takes a String named quotationId and emits a QuotaModel, unlike the getQuotationDetail
     * String overload, which emits a QuotationModel.
     */
    Observable<QuotaModel> getQuotaDetail(String quotationId);

    Observable<Boolean> postNormalOrderAction(NormalOrderActionUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    /**
     * Emits an OrderModel rather than a Boolean, so the caller can refresh the order without
     * calling getOrderDetail.
     */
    Observable<OrderModel> postOrderNote(OrderNoteEditUseCaseWrapper.RequestValues rv);

    /**
     * Order creation emits a String, while the check below, which takes a different request type,
     * emits only a Boolean.
     */
    Observable<String> generateOrder(OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);
    Observable<Boolean> checkOrderGeneration(ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    /**
     * Shares its request type with repostQuotation, and both emit a QuotationModel.
     */
    Observable<QuotationModel> postQuotation(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    Observable<QuotationMeta> getCompanyQuotationMetadata();
    Observable<List<QuotationAttributedProductMarketModel>> queryPivotMarkets(String productId);

    Observable<List<SimpleCompanyUserCollectionsModel>> getTrackedUsers(TargetTrackedUsersUseCaseHandlerWrapper.RequestValues requestValues);

    /**
     * Three methods return tracked products with the same element type: this one takes no
     * argument, getEmployeeTrackedProducts takes a userId, and getEmployeeTrackedProductAndRegions
     * takes an employeeId.
     */
    Observable<List<TrackedProduct>> getTrackedProducts();
    Observable<List<TrackedProduct>> getEmployeeTrackedProducts(String userId);
    /**
     * getUserTrackedCategories and getUserTargetCategories have identical signatures, so the
     * compiler cannot tell a mixed-up call apart.
     */
    Observable<List<CommodityCategoryModel>> getUserTrackedCategories(String userId);

    Observable<List<CommodityCategoryModel>> getUserTargetCategories(String userId);

    /**
     * Both parameters are Strings, so swapping userId and companyId still compiles; userId comes
     * first.
     */
    Observable<TrackedCompanyDetailModel> getTrackedCompanyDetail(String userId, String companyId);

    Observable<List<MessageModel>> getMessageList(MessageListUseCaseHandlerWrapper.RequestValues rv);

    /**
     * Delayed order actions use OrderActionDelayedRequestValues, while postPricingOrderAction
     * takes OrderAndPricingActionBaseRequestValues from the same UseCaseImpl.
     */
    Observable<Boolean> postDelayedPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderActionDelayedRequestValues rv);

    /**
     * Overloaded with getQuotationDetail(String) below. Both emit a QuotationModel; this form
     * takes the detail wrapper's request values instead of a bare id.
     */
    Observable<QuotationModel> getQuotationDetail(QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    Observable<Boolean> updateSystemMessageReadStatus(MessageReadStatusUpdateUseCaseHandlerWrapper.RequestValues rv);

    Observable<List<QuotationModel>> queryQuotations(QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);
    Observable<QuotationModel> getQuotationDetail(String quotationId);

    /**
     * Like getFrontBannerModel, takes a forceLoading flag as its only input.
     */
    Observable<WelcomeAdModel> getWelcomeAd(boolean forceLoading);

    Observable<List<BannerEntryModel>> getFrontBannerModel(boolean forceLoading);

    /**
     * Overloaded: one form takes the detail wrapper's request values and the next takes a bare
     * order id String. Both emit an OrderModel.
     */
    Observable<OrderModel> getOrderDetail(OrderDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues);

    Observable<OrderModel> getOrderDetail(String orderId);

    /**
     * The nested ProductId and OrderProductId request types let the compiler reject an
     * order-scoped request passed to a product-scoped query, and the reverse.
     */
    Observable<List<RealStockModel>> queryProductAvailableRealStocks(RealStocksQueryUseCaseHandler.RequestValues.ProductId rv);
    Observable<List<RealStockModel>> queryProductAllRealStocks(RealStocksQueryUseCaseHandler.RequestValues.ProductId rv);
    Observable<List<RealStockModel>> queryOrderAvailableRealStocks(RealStocksQueryUseCaseHandler.RequestValues.OrderProductId rv);
    /**
     * Takes the same request type as queryOrderAvailableRealStocks but emits one
     * OrderRealStockModel instead of a list of RealStockModel.
     */
    Observable<OrderRealStockModel> queryOrderAvailableRealStockModel(RealStocksQueryUseCaseHandler.RequestValues.OrderProductId rv);
    /**
     * Takes raw warehouse id Strings. queryWarehouseFee, further down, emits the same
     * WarehouseWithFreightModel list from a use-case request type.
     */
    Observable<List<WarehouseWithFreightModel>> queryWarehouseFreight(List<String> warehouseIds);

    @Deprecated
    Observable<List<OrderModel>> getTargetOrders(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.TargetCompanyOrderRequestValues requestValues);
    Observable<List<ContractOrderModel>> getPotentialContractRelatedOrders(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.TargetCompanyOrderRequestValues requestValues);

    /**
     * The final modifier on an interface parameter binds no implementation, which may declare the
     * parameter without it.
     */
    Observable<List<CompanyModel>> getTrackedCompanyList(final String userId);

    /**
     * Create and edit take the same PostRequestValues type, so only the method chosen tells them
     * apart. Removal uses DeletionRequestValues, and all three report a Boolean.
     */
    Observable<Boolean> createTrackedProduct(TrackedProductActionUseCase.PostRequestValues rq);
    Observable<Boolean> editTrackedProduct(TrackedProductActionUseCase.PostRequestValues rq);
    Observable<Boolean> removeTrackedProduct(TrackedProductActionUseCase.DeletionRequestValues rq);

    Observable<UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.OrderFilter> getOrderFilterPrefAndDetails(UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.RequestValues rv);

    /**
     * These deposit-payment calls take their request and result types from
     * PricingDepositPaymentUseCaseHandlers: a check model here, payment parameters next, and a
     * query model for queryTargetOrderDepositDetail.
     */
    Observable<PricingDepositPaymentUseCaseHandlers.PricingDepositCheckModel> checkOrderDepositPayment(PricingDepositPaymentUseCaseHandlers.PaymentCheckRequestValues rv);

    Observable<PricingDepositPaymentUseCaseHandlers.PricingDepositPaymentModel> requestOrderDepositPaymentParameters(
            PricingDepositPaymentUseCaseHandlers.PaymentParameterRequestValues rv);

    Observable<ProductPricingDepositDetailModel> queryQuotationDepositDetail(PricingDepositDetailUseCase.RequestValues rv);

    /**
     * Overloaded like getQuotationDetail: it takes either a String id or the quotation detail
     * wrapper's request values, and both forms emit a QuotationModel.
     */
    Observable<QuotationModel> getMultipleProductsQuotationDetail(String quotationId);
    Observable<QuotationModel> getMultipleProductsQuotationDetail(QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    /**
     * Create and edit emit the resulting PricingDepositModel, while removal below reports only a
     * Boolean.
     */
    Observable<PricingDepositModel> createPricingDeposit(PricingDepositActionUseCase.PostRequestValues rq);

    Observable<PricingDepositModel> editPricingDeposit(PricingDepositActionUseCase.PostRequestValues rq);

    Observable<Boolean> removePricingDeposit(PricingDepositActionUseCase.DeletionRequestValues rq);

    /**
     * Deposits and limitations for a product are queried with the same
     * FuturePricingLimitationUseCase request type, so one request value can feed both calls.
     */
    Observable<List<PricingDepositModel>> getProductPricingDeposits(FuturePricingLimitationUseCase.RequestValues rq);

    /**
     * Pricing entries come either through the pricing orders wrapper's request values or, in
     * getOrderPricingEntryList, from a bare order id.
     */
    Observable<List<PricingModel>> getPricingEntryList(PricingOrdersUseCaseHandlerWrapper.RequestValues rv);

    Observable<List<PricingModel>> getOrderPricingEntryList(String orderId);

    Observable<List<PricingLimitationModel>> getProductPricingLimitations(FuturePricingLimitationUseCase.RequestValues rq);

    Observable<PricingDepositPaymentUseCaseHandlers.PricingDepositQueryModel> queryTargetOrderDepositDetail(PricingDepositPaymentUseCaseHandlers.BaseRequestValues rv);

    /**
     * Follows the same pattern as pricing deposits: create and edit emit a PricingLimitationModel
     * from PostRequestValues, and removal reports a Boolean.
     */
    Observable<PricingLimitationModel> createPricingLimitation(PricingLimitationActionUseCase.PostRequestValues rq);

    Observable<PricingLimitationModel> editPricingLimitation(PricingLimitationActionUseCase.PostRequestValues rq);

    Observable<Boolean> removePricingLimitation(PricingLimitationActionUseCase.DeletionRequestValues rq);

    /**
     * Takes no arguments and emits elements typed as PricingLimitationInterface, so callers handle
     * them through that interface rather than through a concrete model.
     */
    Observable<List<PricingLimitationInterface>> getAllProductPricingLimitationDeposits();

    Observable<List<QuotaPivotFutureCategoryModel>> getQuotaFutureCategories();

    Observable<WebPaymentMetaModel> getContractPayMeta(String contractId);

    /**
     * Both this read and postContractStamp emit ContractStampModelHolder, so the result of a post
     * can replace what this read returned.
     */
    Observable<ContractStampModelHolder> getContractStampDetail();

    /**
     * Uploading a contract file emits a ContractPreviewModel. Verification of the file is a
     * separate call, verifyContractFile.
     */
    Observable<ContractPreviewModel> uploadContractFile(ContractFileUseCaseHandlerWrapper.RequestValues requestValues);

    Observable<ContractStampModelHolder> postContractStamp(ContractStampUpdateUseCaseHandler.RequestValues requestValues);
    /**
     * Emits Object, so no typed value is promised, and callers can rely only on emission,
     * completion or error.
     */
    Observable<Object> updateOrderProducts(OrderProductUpdaterUseCaseHandlerWrapper.RequestValues requestValues);

    Observable<Boolean> postPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues rv);

    @NonNull
    Observable<Boolean> postInvoice(InvoicePosterUseCase.RequestValues rv);

    /**
     * Shares its request type with createOrUpdateAndGetInvoiceRecipient, which emits the
     * InvoiceRecipientModel instead of a Boolean.
     */
    Observable<Boolean> createOrUpdateInvoiceRecipient(InvoiceRecipientPosterUseCase.RequestValues rv);

    Observable<List<WarehouseWithFreightModel>> queryWarehouseFee(WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues requestValues);

    Observable<ContractMetaModel> checkContractFreightPrivilege(ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper.RequestValues requestValues);

    /**
     * Keyed by contract id. Bound stocks for an order come instead from getOrderBoundRealStocks.
     */
    Observable<List<RealStockModel>> getContractBoundRealStocks(String contractId);

    Observable<ShareModel> requestShareQuotation(WechatShareUseCaseHandlerWrapper.RequestValues requestValues);

    Observable<ContractVerifyResultModelHolder> verifyContractFile(ContractFileVerifyUseCaseHandlerWrapper.RequestValues requestValues);

    Observable<InvoiceRecipientModel> createOrUpdateAndGetInvoiceRecipient(InvoiceRecipientPosterUseCase.RequestValues requestValues);

    /**
     * Product attributes come either from a bare product id or, in getAvailableProductAttributes,
     * from the wrapper's request values. Both emit SimpleCategoryAttributeValues.
     */
    Observable<SimpleCategoryAttributeValues> getProductAttributes(String productId);

    Observable<SimpleCategoryAttributeValues> getAvailableProductAttributes(ProductAttributesUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues);

    /**
     * As with updateOrderProducts, the emitted type is Object.
     */
    Observable<Object> exchangePointsBonus(PointsBonusExchangeActionUseCase.RequestValues rq);

    Observable<Boolean> updateEmployeeAuthority(EmployeeAuthorityUseCaseHandlerWrapper.RequestValues rv);

    Observable<EmployeeModel> getEmployeeDetail(String userId);

    /**
     * Removes an employee by user id String and reports a Boolean.
     */
    Observable<Boolean> removeEmployee(String userId);

    Observable<List<TrackedProduct>> getEmployeeTrackedProductAndRegions(String employeeId);

    Observable<List<WarehouseModel>> queryOrderWarehouseList(String orderId);

    /**
     * The exchange company list emits CompanyModel entries from request values, and
     * getExchangeCompanyDetail emits one CompanyModel for a company id.
     */
    Observable<List<CompanyModel>> getExchangeCompanyList(ExchangeCompanyListUseCaseHandlerWrapper.RequestValues rq);

    Observable<CompanyModel> getExchangeCompanyDetail(String companyId);

    Observable<Object> postDelayedPricingAction(PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.PricingActionDelayedRequestValues rv);

    /**
     * The three personal order queries all emit OrderModel entries and take request types from the
     * same UseCaseImpl. They differ only in the request-value type, which selects delayed pricing,
     * normal or all pending pricing orders.
     */
    Observable<List<OrderModel>> getMyDelayedPricingOrders(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues rv);

    Observable<List<OrderModel>> getMyNormalOrders(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.RequestValues rv);

    Observable<List<OrderModel>> getMyAllPendingPricingOrders(MyOrdersUseCaseHandlerWrapper.UseCaseImpl.AllPendingDelayedPricingRequestValues rv);

    /**
     * Emits one OrderRecordModel for an order id, a type distinct from the OrderModel that
     * getOrderDetail emits.
     */
    Observable<OrderRecordModel> getOrderRecord(String orderId);
}
