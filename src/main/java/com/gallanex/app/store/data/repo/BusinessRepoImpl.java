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

/**
 * Implements BusinessRepo by forwarding each call to a static helper for its area (CompanyHelper,
 * QuotaHelper, OrderHelper, ContractHelper, BonusHelper, RealStocksHelper), always passing the one
 * BusinessServiceApi built in the constructor. Only queryBankList sends its own request and maps
 * the result here. Every other method adds no logic, so its behaviour on null, empty or failing
 * input is whatever its helper does.
 */
public class BusinessRepoImpl implements BusinessRepo {
    /**
     * Only the helpers that take a Context use this: getTargetOrders, exchangePointsBonus,
     * getMyPointsDetailWithRecipient and getLastExchangeRecipient.
     */
    Context mContext;
    private RxBus mRxBus;
    BusinessServiceApi mBusinessServiceApi;

    /**
     * The service is created once per repository, so every call made through one instance shares
     * the same BusinessServiceApi, and building a new repository builds a new service.
     */
    public BusinessRepoImpl(Context context, RxBus rxBus) {
        this.mContext = context;
        this.mRxBus = rxBus;
        this.mBusinessServiceApi = ApiServiceHelper.createBusinessService(context);
    }

    /**
     * Sends the search text in a BankQueryForm and maps each AutoBranchBank in the response data
     * to a BranchBankModel. The form is filled as soon as this method runs, and the mapping runs
     * once for each response the service observable emits.
     */
    @Override
    public Observable<List<BranchBankModel>> queryBankList(String query) {
        BusinessServiceApi.BankQueryForm form = new BusinessServiceApi.BankQueryForm();
        // The query goes out as given, with no trimming, null check or minimum length applied
        // here.
        form.query = query;
        return mBusinessServiceApi.queryBankList(form).map(new Func1<AutoValueHttpResult<List<AutoBranchBank>>
                , List<BranchBankModel>>() {
            @Override
            public List<BranchBankModel> call(AutoValueHttpResult<List<AutoBranchBank>> httpResult) {
                // No check is made here on the response; what data() holds on an error reply, and
                // how mapList treats a null list, is decided outside this class.
                List<AutoBranchBank> list = httpResult.data();
                return CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoBranchBank
                        , BranchBankModel>() {
                    @Override
                    public BranchBankModel map(AutoBranchBank entry) {
                        // Fields go in by position and several are Strings, so swapping two
                        // arguments still compiles; keep this order in step with the
                        // BranchBankModel constructor.
                        return new BranchBankModel(entry.bankCode(), entry.bankName()
                                , entry.bankBranchName(), entry.locationProvince()
                                , entry.locationCity(), entry.bankCode());
                    }
                });
            }
        });
    }

    /**
     * Returns the company itself as a CompanyModel, while getExchangeCompanyDetailQuota goes
     * through QuotaHelper and yields an ExchangeCompanyQuotaDetail.
     */
    @Override
    public Observable<CompanyModel> getExchangeCompanyDetail(String id) {
        return CompanyHelper.getExchangeCompanyDetail(this.mBusinessServiceApi, id);
    }

    @Override
    public Observable<List<SimpleCompanyModel>> queryCompany(CompanyQueryUseCaseHandlerWrapper.
                                                                     UseCaseImpl.RequestValues
                                                                     requestValues) {
        return CompanyHelper.queryCompany(this.mBusinessServiceApi, requestValues);
    }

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
        // Takes the same RequestValues type as queryCompanyAllQuotas, so one request object can
        // drive both calls.
        return QuotaHelper.getExchangeCompanyDetailQuota(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<QuotaModel> getQuotaDetail(String id) {
        return QuotaHelper.getQuotaDetail(this.mBusinessServiceApi, id);
    }

    @Override
    public Observable<QuotaApplyDetailModel> getQuotaApplyDetail(String applyId) {
        return QuotaHelper.getQuotaApplyDetail(this.mBusinessServiceApi, applyId);
    }

    /**
     * Target-created and my-created detail share one RequestValues type, so which side's quota is
     * fetched depends only on the method chosen.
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
     * Confirming with an edit and confirming alone use separate request types and separate helper
     * calls; both emit a Boolean.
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
     * postQuota and applyQuota take the same RequestValues type but call different QuotaHelper
     * methods, so the choice of method alone decides which request is made.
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

    /**
     * Shares its request type with postQuota; see the note there.
     */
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
        // The only order query that also receives the context. getPotentialContractRelatedOrders
        // takes the same request type but goes through ContractHelper and emits ContractOrderModel
        // entries instead.
        return OrderHelper.getTargetOrders(this.mBusinessServiceApi, mContext, requestValues);
    }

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
     * Looks up by id alone; the overload below takes OrderDetail RequestValues, and both emit an
     * OrderModel.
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
     * Uses the ProductOrderCreation request type, not the OrderCreation type that generateOrder
     * takes, so a request built for one cannot be passed to the other.
     */
    @Override
    public Observable<Boolean> checkOrderGeneration(ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.
                                                            RequestValues requestValues) {
        return OrderHelper.checkOrderGeneration(this.mBusinessServiceApi, requestValues);
    }

    /**
     * The repository method is named generateOrder but calls OrderHelper.createOrder, and it emits
     * a String rather than an OrderModel.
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
     * The delayed order action, the delayed pricing action and the plain pricing action each have
     * their own request type; only the delayed pricing action emits Object instead of Boolean.
     */
    @Override
    public Observable<Boolean> postDelayedPricingOrderAction(PricingOrderActionUseCaseHandlerWrapper
                                                                     .UseCaseImpl.OrderActionDelayedRequestValues
                                                                     requestValues) {
        return OrderHelper.postDelayedPricingOrderAction(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Emits Object, so callers get no typed result from this layer; the same holds for
     * updateOrderProducts and exchangePointsBonus.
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
     * Changes an order's price through its own request type rather than through one of the pricing
     * action calls above.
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
     * Keyed by a plain order id string; the helper is given nothing else.
     */
    @Override
    public Observable<List<PricingModel>> getOrderPricingEntryList(String orderId) {
        return OrderHelper.getOrderPricingEntryList(this.mBusinessServiceApi, orderId);
    }

    @Override
    public Observable<ContractMetaModel> checkContractFreightPrivilege(ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper
                                                                               .RequestValues requestValues) {
        return ContractHelper.checkContractFreightPrivilege(this.mBusinessServiceApi, requestValues);
    }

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

    @Override
    public Observable<ContractPreviewModel> uploadContractFile(ContractFileUseCaseHandlerWrapper.RequestValues requestValues) {
        return ContractHelper.uploadContractFile(this.mBusinessServiceApi, requestValues);
    }

    @Override
    public Observable<ContractVerifyResultModelHolder> verifyContractFile(ContractFileVerifyUseCaseHandlerWrapper.RequestValues requestValues) {
        return ContractHelper.verifyContractFile(this.mBusinessServiceApi, requestValues);
    }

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
     * Takes no arguments, so which stamp detail comes back is decided by the helper and the
     * service alone.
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

    @Override
    public Observable<List<PointsExchangeOrderModel>> getPointsExchangeOrderList(PointsOrdersUseCase.RequestValues requestValues) {
        return BonusHelper.getPointsExchangeOrderList(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Passes the context along with the request, unlike the other points list calls.
     */
    @Override
    public Observable<Object> exchangePointsBonus(PointsBonusExchangeActionUseCase.RequestValues requestValues) {
        return BonusHelper.exchangePointsBonus(this.mBusinessServiceApi, mContext, requestValues);
    }

    @Override
    public Observable<List<PointsBonusModel>> getPointsBonusList(PointsBonusListUseCase.RequestValues requestValues) {
        return BonusHelper.getPointsBonusList(this.mBusinessServiceApi, requestValues);
    }

    /**
     * Pairs the points detail with the exchange recipient in one Tuple2 and passes the context;
     * getMyPointsDetail fetches the detail alone and needs no context.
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

    /**
     * Also receives the context, like the combined detail call above.
     */
    @Override
    public Observable<PointsExchangeRecipientModel> getLastExchangeRecipient() {
        return BonusHelper.getLastExchangeRecipient(this.mBusinessServiceApi, mContext);
    }

    /**
     * Takes no arguments, unlike the other real stock queries, which are all keyed by an id.
     */
    @Override
    public Observable<List<RealStockModel>> queryRealStocks() {
        return RealStocksHelper.queryRealStocks(this.mBusinessServiceApi);
    }

    /**
     * Emits one OrderRealStockModel, while queryOrderAvailableRealStocks below emits a list for
     * the same OrderProductId.
     */
    @Override
    public Observable<OrderRealStockModel> queryOrderAvailableRealStockModel(RealStocksQueryUseCaseHandler.RequestValues.OrderProductId productId) {
        return RealStocksHelper.queryOrderAvailableRealStockModel(this.mBusinessServiceApi, productId);
    }

    @Override
    public Observable<List<RealStockModel>> queryOrderAvailableRealStocks(RealStocksQueryUseCaseHandler.RequestValues.OrderProductId productId) {
        return RealStocksHelper.queryOrderAvailableRealStocks(this.mBusinessServiceApi, productId);
    }

    /**
     * The all and available queries take the same ProductId type; only the helper method called
     * differs.
     */
    @Override
    public Observable<List<RealStockModel>> queryProductAllRealStocks(RealStocksQueryUseCaseHandler.RequestValues.ProductId contractId) {
        return RealStocksHelper.queryProductAllRealStocks(this.mBusinessServiceApi, contractId);
    }

    @Override
    public Observable<List<RealStockModel>> queryProductAvailableRealStocks(RealStocksQueryUseCaseHandler.RequestValues.ProductId id) {
        return RealStocksHelper.queryProductAvailableRealStocks(this.mBusinessServiceApi, id);
    }

    /**
     * Keyed by a plain contract id string rather than one of the typed ids the other stock queries
     * use.
     */
    @Override
    public Observable<List<RealStockModel>> getContractBoundRealStocks(String contractId) {
        return RealStocksHelper.getContractBoundRealStocks(this.mBusinessServiceApi, contractId);
    }
}
