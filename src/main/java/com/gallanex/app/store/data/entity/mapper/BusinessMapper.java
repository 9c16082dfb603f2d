package com.gallanex.app.store.data.entity.mapper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.gallanex.app.store.data.entity.banking.AutoBankingDepositRecord;
import com.gallanex.app.store.data.entity.banking.AutoBankingPayRecord;
import com.gallanex.app.store.data.entity.banking.AutoBankingRefundRecord;
import com.gallanex.app.store.data.entity.banking.AutoBankingWithdrawRecord;
import com.gallanex.app.store.data.entity.banking.BankingRecordInterface;
import com.gallanex.app.store.data.entity.bz.AutoAreaEntry;
import com.gallanex.app.store.data.entity.bz.AutoTargetTrackedCompany;
import com.gallanex.app.store.data.entity.bz.AutoTrackedCompanyDetail;
import com.gallanex.app.store.data.entity.bz.AutoTrackedProduct;
import com.gallanex.app.store.data.entity.bz.AutoTrackedProductAndRegion;
import com.gallanex.app.store.data.entity.company.AutoCompany;
import com.gallanex.app.store.data.entity.company.AutoEmployee;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompany;
import com.gallanex.app.store.data.entity.contract.AutoContract;
import com.gallanex.app.store.data.entity.contract.AutoContractDetail;
import com.gallanex.app.store.data.entity.contract.AutoContractPreview;
import com.gallanex.app.store.data.entity.contract.AutoContractTemplate;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;
import com.gallanex.app.store.data.entity.futures.AutoFutureCategory;
import com.gallanex.app.store.data.entity.futures.AutoPricingDeposit;
import com.gallanex.app.store.data.entity.futures.AutoPricingLimitation;
import com.gallanex.app.store.data.entity.futures.AutoSimpleInstrument;
import com.gallanex.app.store.data.entity.invoice.AutoInvoice;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceDetail;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceOrder;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceRecipientDetail;
import com.gallanex.app.store.data.entity.invoice.InvoiceRecipientForm;
import com.gallanex.app.store.data.entity.letter.AutoCheckup;
import com.gallanex.app.store.data.entity.letter.AutoCheckupDetail;
import com.gallanex.app.store.data.entity.letter.AutoCheckupPickupLetter;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetter;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetterAbstract;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetterDetail;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetterRealStock;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.data.entity.order.AutoOrder;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockDetailEntry;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockDetailEntryWrapper;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockEntry;
import com.gallanex.app.store.data.entity.order.ContractRelatedOrder;
import com.gallanex.app.store.data.entity.order.DelayedPricingOrderDetailInterface;
import com.gallanex.app.store.data.entity.order.DelayedPricingOrderInterface;
import com.gallanex.app.store.data.entity.order.MultipleProductOrder;
import com.gallanex.app.store.data.entity.order.MultipleProductOrderDetail;
import com.gallanex.app.store.data.entity.order.OrderInterface;
import com.gallanex.app.store.data.entity.points.AutoPointsBonus;
import com.gallanex.app.store.data.entity.points.AutoPointsExchangeRecord;
import com.gallanex.app.store.data.entity.points.AutoPointsRecord;
import com.gallanex.app.store.data.entity.pricing.AutoPricing;
import com.gallanex.app.store.data.entity.pricing.PricingInterface;
import com.gallanex.app.store.data.entity.product.AutoProductCategoryTree;
import com.gallanex.app.store.data.entity.product.AutoProductKeyValues;
import com.gallanex.app.store.data.entity.product.AutoUserQuotationPrefs;
import com.gallanex.app.store.data.entity.quota.AutoQuota;
import com.gallanex.app.store.data.entity.quota.AutoQuotaApplyDetail;
import com.gallanex.app.store.data.entity.quotation.AutoMultipleProductsQuotation;
import com.gallanex.app.store.data.entity.quotation.AutoMultipleProductsQuotationDetail;
import com.gallanex.app.store.data.entity.quotation.AutoPivotMarket;
import com.gallanex.app.store.data.entity.quotation.AutoQuotation;
import com.gallanex.app.store.data.entity.quotation.AutoQuotationMetaEntry;
import com.gallanex.app.store.data.entity.quotation.DelayedPricingQuotationInterface;
import com.gallanex.app.store.data.entity.region.AutoRegion;
import com.gallanex.app.store.data.entity.region.AutoRegion1;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.JsonHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.banking.BankingDepositRecordModel;
import com.gallanex.app.store.domain.model.banking.BankingPayRecordModel;
import com.gallanex.app.store.domain.model.banking.BankingRecordModel;
import com.gallanex.app.store.domain.model.banking.BankingRefundRecordModel;
import com.gallanex.app.store.domain.model.banking.BankingWithdrawRecordModel;
import com.gallanex.app.store.domain.model.banking.BaseBankingRecordModel;
import com.gallanex.app.store.domain.model.bz.TrackedCompanyDetailModel;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.PinyinHelper;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.company.EmployeeApplyModel;
import com.gallanex.app.store.domain.model.company.EmployeeDetailTrackedProductsModel;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyUserCollectionsModel;
import com.gallanex.app.store.domain.model.company.SimpleEmployeeModel;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.domain.model.contract.ContractTemplateModel;
import com.gallanex.app.store.domain.model.contract.SimpleContractModel;
import com.gallanex.app.store.domain.model.futures.QuotaPivotFutureCategoryModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceDetailModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.letter.CheckupDetailModel;
import com.gallanex.app.store.domain.model.letter.CheckupModel;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterModel;
import com.gallanex.app.store.domain.model.letter.PreviewModel;
import com.gallanex.app.store.domain.model.message.MessageModel;
import com.gallanex.app.store.domain.model.order.ContractOrderModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderDetailModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.order.OrderOrPricingPriceUpdateModel;
import com.gallanex.app.store.domain.model.order.OrderProductAttributes;
import com.gallanex.app.store.domain.model.points.PointRecordModel;
import com.gallanex.app.store.domain.model.points.PointsBonusModel;
import com.gallanex.app.store.domain.model.points.PointsExchangeOrderModel;
import com.gallanex.app.store.domain.model.points.RecipientUser;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderDetailModel;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderModel;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationModel;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.ProductAndAttributes;
import com.gallanex.app.store.domain.model.product.ProductAndWarehouseAttributes;
import com.gallanex.app.store.domain.model.product.QuotationPrefModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.product.SimpleRealStockModel;
import com.gallanex.app.store.domain.model.quota.QuotaApplyDetailModel;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.MultipleProductsQuotationDetailModel;
import com.gallanex.app.store.domain.model.quotation.QuotationAttributedProductMarketModel;
import com.gallanex.app.store.domain.model.quotation.QuotationMarketModel;
import com.gallanex.app.store.domain.model.quotation.QuotationMeta;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.quotation.SingleProductQuotationModel;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.user.SimpleUser;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.model.warehouse.NoIdSimpleWareHouse;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.domain.usecase.banking.BankingHistoryListUseCaseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONObject;

/**
 * Mapper: Entity Mapper
 * <p>
 * 把网络实体映射成平台内部的业务Model。
 * JSON实体中的数据都有可能是null值，布尔值使用 <b>BooleanEntity</b> 包装，在这里统一处理空值。
 * </p>
 * <p>
 * Transforms entity objects into business model objects.
 * </p>
 */
public class BusinessMapper {

    /**
     * @param entry Entity Object
     * @return Model Object
     */
    @NonNull
    public static PickupLetterModel mapPickupModel(final AutoPickupLetter entry) {
        // A comma-separated displayRealStockNo becomes one SimpleRealStockModel per token, with
        // the token used for both constructor arguments; for example "S1,S2" yields (S1,S1) and
        // (S2,S2). When the entity has no such string, realStocks stays null instead of becoming
        // an empty list, so consumers of this model see null.
        String displayRealStockNo = entry.displayRealStockNo();
        List<SimpleRealStockModel> realStocks = null;
        if (displayRealStockNo != null) {
            final List<String> realStockIds = StringUtils.arrayToList(displayRealStockNo.split(","));

            realStocks = StringUtils.converterList(realStockIds, new StringUtils.EntryConverter<String, SimpleRealStockModel>() {
                @Override
                public SimpleRealStockModel convert(String entry) {
                    String id = entry;
                    return new SimpleRealStockModel(entry, id);
                }
            });
        }
        // The fifth constructor argument is always null here, and the contract is an ID-only
        // SimpleContractModel built from relatedContractId, so this list-level model carries no
        // contract details. The transfer company reuses transferCompanyName for both its name and
        // short name, while buyer and seller use their own short names.
        return new PickupLetterModel(
                entry.id(),
                entry.pickupLetterNo(),
                EntityEnums.PickupLetterStatus.convertTo(entry.status()),
                entry.createdDate(),
                null,
                entry.amount(),
                EntityEnums.LetterDeliveryType.convertTo(entry.deliveryType()),
                // 只有ID的合同对象
                new SimpleContractModel(entry.relatedContractId()),
                realStocks,
                new SimpleCompanyModel(entry.buyerCompanyId(), entry.buyerCompanyName(), entry.buyerCompanyShortName()),
                new SimpleCompanyModel(entry.sellerCompanyId(), entry.sellerCompanyName(), entry.sellerCompanyShortName()),
                entry.selfDriverName(),
                entry.selfDriverPhone(),
                entry.selfDriverCarNo(),
                entry.selfDriverIdCard(),
                // 中转的公司
                new SimpleCompanyModel(entry.transferCompanyId(), entry.transferCompanyName(), entry.transferCompanyName()),
                new CommodityCategoryModel.CommodityDetailedProductModel(entry.productCategoryName(), entry.productCategoryId()),
                // 备注
                entry.note()
        );
    }


    /**
     * 合同详情中关联的提货单摘要
     *
     * @param entry pickup letter abstract entity
     * @return pickup letter abstract model
     */
    public static ContractDetailHolderModel.PickupLetterAbstractModel mapPickupAbstractModel(final AutoPickupLetterAbstract entry) {
        // The product is rebuilt from the flat brand, specs and material columns of the abstract,
        // with the category ID doubling as the attribute's category; the custom attribute slot is
        // always null.
        ProductAndAttributes productAndAttributes = new ProductAndAttributes(
                entry.productCategoryId(),
                entry.productCategoryName(),
                new SimpleCategoryAttribute(
                        entry.productCategoryId(),
                        entry.productAttributeBrand(),
                        entry.productAttributeSpecs(),
                        entry.productAttributeMaterial(),
                        null));

        // No full product name is computed, so every abstract produced by this method has a null
        // product full name and only productAndAttributes describes the product.
        String productFullName = null;
        CommonEnums.DeliveryType deliveryType = EntityEnums.LetterDeliveryType.convertTo(entry.deliveryType());

        return new ContractDetailHolderModel.PickupLetterAbstractModel(
                entry.id(), entry.pickupLetterNo(), entry.createdDate(), entry.amount(),
                deliveryType, productFullName, entry.displayRealStockSerialNos(),
                entry.displayWarehouseNames(), productAndAttributes);
    }

    // 提货单详情中只包含合同信息的一个子集
    public static ContractModel mapPickupLetterContractModel(final AutoPickupLetterDetail.AutoContractAbstract data) {
        // Returns null when the pickup letter detail has no related contract; otherwise it builds
        // the PickupLetterDetailModel.ContractAbstract subtype, which the declared ContractModel
        // return type hides from callers.
        PickupLetterDetailModel.ContractAbstract model;
        if (data == null) {
            model = null;
        } else {
            model = new PickupLetterDetailModel.ContractAbstract();
            model.setContractId(data.id());
            String displayNo = data.systemSerialNo();
            model.setDisplayNo(displayNo);
            CommonEnums.ContractStatus status = EntityEnums.ContractStatus.convertTo(data.contractStatus());
            // The same sign-pending normalisation also appears in mapContractAbstract and
            // mapContractModel, so a change to contract status handling has to be repeated in all
            // three places.
            if (status == CommonEnums.ContractStatus.STATUS_SIGN_PENDING) {
                // 待签署统一视为双方待签署
                status = CommonEnums.ContractStatus.STATUS_SIGN_PENDING_BOTH;
            }
            model.setContractStatus(status);
            model.setTotalAmount(data.totalAmount());
            model.setTotalPrice(data.totalPrice());
            // A missing creation date is stored as -1 milliseconds rather than 0, so code reading
            // this field can tell an absent date apart from the epoch.
            model.setCreatedAt(data.createdAt() == null ? -1 : data.createdAt().getTime());
            model.setExchangeDirection(EntityEnums.ExchangeDirection.convertTo(data.exchangeDirection()));
            // The product name slot holds displayProductAttributes and the product ID is null; the
            // same string is stored again through setDisplayProductAttributes below.
            model.setProductModel(new CommodityCategoryModel.CommodityDetailedProductModel(data.displayProductAttributes(), null));

            // Buyer and seller are keyed by company code rather than by an internal ID, as in
            // mapContractAbstract.
            SimpleCompanyModel buyerCompany = new SimpleCompanyModel(data.buyerCompanyCode(), data.buyerCompanyName(), data.buyerCompanyShortName());
            SimpleCompanyModel sellerCompany = new SimpleCompanyModel(data.sellerCompanyCode(), data.sellerCompanyName(), data.sellerCompanyShortName());
            model.setBuyerCompany(buyerCompany);
            model.setSellerCompany(sellerCompany);
            model.setDisplayOrderIds(data.displayOrderIds());
            model.setDisplayRealStockNos(data.displayRealStockNos());
            model.setDisplayProductAttributes(data.displayProductAttributes());
        }
        return model;
    }

    /**
     * @see BusinessMapper#mapPickupModel(AutoPickupLetter)
     */
    @NonNull
    public static PickupLetterDetailModel mapPickupLetterDetail(final AutoPickupLetterDetail entity) {
        // Related real stocks are mapped with a null order ID, so each RealStockModel is marked
        // bound but has no order number; a null list stays null.
        List<RealStockModel> realStockModels = null;

        if (entity.relatedRealStocks() != null) {
            realStockModels = mapDetailedRealStocks(entity.relatedRealStocks(), null);
        }

        // Both helper calls for contract and checkup return null when the relation is missing, so
        // the detail model can hold null for either holder.
        ContractModel contractHolder = mapPickupLetterContractModel(entity.relatedContract());
        PreviewModel previewModel = null;
        // Only the inner value of the previewPages wrapper is copied; with no preview pages the
        // model gets a null PreviewModel rather than an empty one.
        if (entity.previewPages() != null) {
            previewModel = new PreviewModel();
            previewModel.setPreviewPages(entity.previewPages().value);
        }
        AutoPickupLetterDetail.AutoCheckupAbstract checkupAbstract = entity.relatedCheckup();
        CheckupModel checkupModel = null;
        checkupModel = mapCheckupModel(checkupAbstract);
        String userCreator = entity.userNameCreatedBy();
        String userUpdator = entity.userNameUpdatedBy();
        CommodityCategoryModel.CommodityDetailedProductModel productModel = new CommodityCategoryModel.CommodityDetailedProductModel(entity.productCategoryName(), entity.productCategoryId());

        // The raw List cast bypasses generic type checking for the real stock list handed to the
        // constructor; the elements themselves are unchanged.
        PickupLetterDetailModel model = new PickupLetterDetailModel(
                entity.id(),
                entity.pickupLetterNo(),
                EntityEnums.PickupLetterStatus.convertTo(entity.status()),
                entity.createdDate(),
                null,
                entity.amount(),
                EntityEnums.LetterDeliveryType.convertTo(entity.deliveryType()),
                contractHolder,
                checkupModel,
                (List) realStockModels,
                new SimpleCompanyModel(entity.buyerCompanyId(), entity.buyerCompanyName(), entity.buyerCompanyShortName()),
                new SimpleCompanyModel(entity.sellerCompanyId(), entity.sellerCompanyName(), entity.sellerCompanyShortName()),
                previewModel,
                entity.selfDriverName(),
                entity.selfDriverPhone(),
                entity.selfDriverCarNo(),
                entity.selfDriverIdCard(),
                // 中转的公司
                new SimpleCompanyModel(entity.transferCompanyId(), entity.transferCompanyName(), entity.transferCompanyName()),
                productModel,
                entity.note(),
                userCreator,
                userUpdator
        );
        // realStocksFromUser is a nullable Boolean and is passed on as is, so null survives into
        // the model.
        Boolean realStocksFromUser = entity.realStocksFromUser();
        model.setRealStocksFromUser(realStocksFromUser);
        String generatedPickupId = entity.generatedPickupId();
        // The checkup counts as generated only when generatedPickupId is non-empty: null and ""
        // both give false, while any other string gives true and is also kept on the model.
        model.setCheckupGenerated(!TextUtils.isEmpty(generatedPickupId));
        model.setGeneratedPickupId(generatedPickupId);
        return model;
    }

    /**
     * 提货单详情中关联的对账单摘要
     *
     * @param entry 抽象化的 Checkup 对象
     * @return Checkup 的摘要Model，entry 为null时返回null
     * @see BusinessMapper#mapCheckupModel(AutoCheckup)
     */
    @NonNull
    public static CheckupModel mapCheckupModel(final AutoPickupLetterDetail.AutoCheckupAbstract entry) {
        PickupLetterDetailModel.CheckupAbstract ca = null;
        if (entry != null) {
            SimpleCompanyModel buyerCompany = SimpleCompanyModel.createFromName(entry.buyerCompanyName());
            SimpleCompanyModel sellerCompany = SimpleCompanyModel.createFromName(entry.sellerCompanyName());
            // The abstract has no pickup-letter list, so both the parsed list and the raw display
            // string are passed as null; restMoney comes from the entity here, whereas the
            // list-item overload always passes null for it.
            List<String> pickupLetters = null;
            String restMoney = entry.restMoney();

            // A missing status stays null instead of going through
            // EntityEnums.CheckupStatus.convertTo, so the converter never receives null from this
            // method.
            CommonEnums.CheckupStatus status = entry.status() == null ? null :
                    EntityEnums.CheckupStatus.convertTo(entry.status());

            // The creation date fills both date slots of the constructor, so no separate update
            // time is carried for the abstract.
            ca = new PickupLetterDetailModel.CheckupAbstract(entry.id(), entry.checkupNo(),
                    buyerCompany,
                    sellerCompany,
                    pickupLetters,
                    null,
                    entry.checkupTotalAmount(), entry.moneyReceivable(), entry.moneyReceived(),
                    restMoney, entry.createdDate(),
                    entry.createdDate(),
                    status);
        }
        return ca;
    }
    /**
     * Maps a checkup list entry.
     *
     * @see BusinessMapper#mapCheckupModel(AutoPickupLetterDetail.AutoCheckupAbstract)
     */
    public static CheckupModel mapCheckupModel(final AutoCheckup entry) {
        // Companies are built from names only through createFromName, so list items carry no
        // company IDs, unlike mapCheckupDetail which also passes IDs and short names.
        SimpleCompanyModel buyerCompany = SimpleCompanyModel.createFromName(entry.buyerCompanyName());
        SimpleCompanyModel sellerCompany = SimpleCompanyModel.createFromName(entry.sellerCompanyName());
        List<String> pickupLetters = null;
        // The comma-separated display string is kept in two forms: split into a list here and
        // passed raw as a later constructor argument; for example "P1,P2" gives [P1, P2] plus the
        // original "P1,P2".
        if (entry.displayPickupLetterNo() != null) {
            pickupLetters = StringUtils.arrayToList(entry.displayPickupLetterNo().split(","));
        }
        // List items never carry a remaining amount; restMoney is always null for this overload.
        String restMoney = null;

        CommonEnums.CheckupStatus status = entry.status() == null ? null :
                EntityEnums.CheckupStatus.convertTo(entry.status());

        return new CheckupModel(entry.id(), entry.checkupNo(),
                buyerCompany,
                sellerCompany,
                pickupLetters,
                entry.displayPickupLetterNo(),
                entry.checkupTotalAmount(), entry.moneyReceivable(), entry.moneyReceived(),
                restMoney, entry.createdDate(),
                entry.createdDate(),
                status);
    }

    /**
     * 对账单详情，在对账单基础上附带关联的提货单和预览信息
     *
     * @param detail Entity Object
     * @return Model Object
     */
    @NonNull
    public static CheckupDetailModel mapCheckupDetail(AutoCheckupDetail detail) {
        // Unlike the list-level checkup mapping, the detail builds buyer and seller with ID, name
        // and short name.
        SimpleCompanyModel buyerCompany = new SimpleCompanyModel(detail.buyerCompanyId(), detail.buyerCompanyName(), detail.buyerCompanyShortName());
        SimpleCompanyModel sellerCompany = new SimpleCompanyModel(detail.sellerCompanyId(), detail.sellerCompanyName(), detail.sellerCompanyShortName());

        List<String> pickupLetters = null;
        if (detail.displayPickupLetterNo() != null) {
            pickupLetters = StringUtils.arrayToList(detail.displayPickupLetterNo().split(","));
        }
        List<CheckupPickupLetterModel> letterModels;
        // Each related pickup letter goes through mapCheckupPickupLetterModel; a null relation
        // yields a null list, not an empty one.
        List<AutoCheckupPickupLetter> letters = detail.relatedPickupLetterList();
        if (letters != null) {
            letterModels = StringUtils.converterList(letters, new StringUtils.EntryConverter<AutoCheckupPickupLetter, CheckupPickupLetterModel>() {
                @Override
                public CheckupPickupLetterModel convert(AutoCheckupPickupLetter entry) {
                    return mapCheckupPickupLetterModel(entry);
                }
            });
        } else {
            letterModels = null;
        }
        PreviewModel previewModel = null;
        if (detail.previewPages() != null) {
            previewModel = new PreviewModel();
            previewModel.setPreviewPages(detail.previewPages().value);
        }
        String userCreator = detail.userNameCreatedBy();
        String userUpdator = detail.userNameUpdatedBy();
        // Compared with the list overload, this constructor also takes the delivery type, update
        // date, related letters, preview and the creator and updater names; the status is
        // converted directly, without the null short-circuit used there.
        return new CheckupDetailModel(detail.id(), detail.checkupNo(),
                buyerCompany,
                sellerCompany,
                pickupLetters,
                detail.displayPickupLetterNo(),
                detail.checkupTotalAmount(), detail.moneyReceivable(), detail.moneyReceived(),
                detail.restMoney(), detail.createdDate(),
                EntityEnums.CheckupStatus.convertTo(detail.status()),
                EntityEnums.LetterDeliveryType.convertTo(detail.deliveryType()),
                detail.updatedDate(),
                letterModels,
                previewModel,
                userCreator,
                userUpdator
        );
    }

    /**
     * 对账单中关联的提货单
     *
     * @param entry abstracted {@link AutoCheckupPickupLetter}
     * @return {@link CheckupPickupLetterModel} object
     */
    @NonNull
    private static CheckupPickupLetterModel mapCheckupPickupLetterModel(final AutoCheckupPickupLetter entry) {
        // Only the delivery type code needs conversion; all other columns, including the display
        // strings for product, stock serials and warehouses, are copied verbatim.
        CommonEnums.DeliveryType deliveryType = EntityEnums.LetterDeliveryType.convertTo(entry.deliveryType());

        return new CheckupPickupLetterModel(entry.id(), entry.pickupLetterNo(),
                entry.createdDate(), entry.amount(),
                deliveryType, entry.displayProductFullName(),
                entry.displayRealStockSerialNos(), entry.displayWarehouseNames());

    }

    /**
     * 把市场及其下属品种展开成一个列表，必要时在首位插入一个空选项
     *
     * @param list 网络实体提供的数组化的 市场对象
     * @return 市场品种对象的Model数组。
     * @see BusinessMapper#mapQuotationMarkets(List)
     */
    @NonNull
    public static List<QuotationAttributedProductMarketModel> mapQuotationAttributedProductMarkets(List<AutoPivotMarket> list) {
        // Each market is expanded into one entry per attributed product, all entries of a market
        // sharing one QuotationMarketModel; a market whose product list is null or empty
        // contributes nothing. For example, market M with products P1 and P2 gives two entries
        // pointing at M, each using the product's pivotId for both ID arguments.
        List<List<QuotationAttributedProductMarketModel>> nestedList = CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoPivotMarket, List<QuotationAttributedProductMarketModel>>() {
            @Override
            public List<QuotationAttributedProductMarketModel> map(AutoPivotMarket entry) {
                List<AutoPivotMarket.MarketAttributedProduct> products = entry.attributedProducts();
                List<QuotationAttributedProductMarketModel> vList;
                if (products == null || products.size() == 0) {
                    vList = Collections.emptyList();
                } else {
                    vList = new ArrayList<>();
                    QuotationMarketModel marketModel = new QuotationMarketModel(entry.id(), entry.name());
                    // 每个品种对应一个条目
                    for (AutoPivotMarket.MarketAttributedProduct e : products) {
                        vList.add(new QuotationAttributedProductMarketModel(marketModel, e.pivotId(), e.name(), e.pivotId()));
                    }
                }
                return vList;
            }
        });
        // The per-market lists are flattened in market order into a single new ArrayList, which is
        // what allows an insertion at index 0 further down.
        List<QuotationAttributedProductMarketModel> retVal = new ArrayList<>();
        if (nestedList != null) {
            for (List<QuotationAttributedProductMarketModel> e : nestedList) {
                retVal.addAll(e);
            }
        }
        // first is null exactly when no market had any products; it decides whether an empty
        // placeholder goes in front.
        QuotationAttributedProductMarketModel first = null;
        if (retVal != null && retVal.size() > 0) {
            first = retVal.get(0);
        }

        List<QuotationAttributedProductMarketModel> wrapper;
        if (retVal == null) {
            wrapper = new ArrayList<>();
            wrapper.add(QuotationAttributedProductMarketModel.createEmpty());
        } else {
            wrapper = retVal;
            // An empty option is prepended when the flattened list is empty or when its first
            // entry reports hasPivotMarket(). With two real entries whose first has a pivot
            // market, the result holds three items with the empty option at index 0; if no market
            // has products, the result is just the single empty option.
            boolean isPivotMarket = first != null && first.hasPivotMarket();
            // 首项不是空选项时，在首位插入一个空选项
            if (first == null || isPivotMarket) {
                wrapper.add(0, QuotationAttributedProductMarketModel.createEmpty());
            }
        }
        return wrapper;
    }

    /**
     * 市场列表，首项的ID不是 "0" 时在首位插入一个空选项
     *
     * @param list 网络实体提供的数组化的 市场对象
     * @return 市场对象的Model数组。
     */
    @NonNull
    public static List<QuotationMarketModel> mapQuotationMarkets(List<AutoPivotMarket> list) {
        // Each market becomes an ID and name pair; attributed products play no part in this flat
        // list.
        List<QuotationMarketModel> retVal = CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoPivotMarket, QuotationMarketModel>() {
            @Override
            public QuotationMarketModel map(AutoPivotMarket entry) {
                entry.attributedProducts();
                return new QuotationMarketModel(entry.id(), entry.name());
            }
        });
        QuotationMarketModel first = null;
        if (retVal != null && retVal.size() > 0) {
            first = retVal.get(0);
        }

        List<QuotationMarketModel> wrapper;
        if (retVal == null) {
            wrapper = new ArrayList<>();
            wrapper.add(QuotationMarketModel.createEmpty());
        } else {
            wrapper = retVal;
            // A list already starting with the AutoPivotMarket.ID_VOID market is returned
            // unchanged; an empty list, or one starting with any other ID, gets
            // QuotationMarketModel.createEmpty() at index 0. This insertion mutates the list
            // returned by CommonMapper.mapList, so that list has to support add(0, ...).
            if (first == null || !AutoPivotMarket.ID_VOID.equals(first.getId())) {
                wrapper.add(0, QuotationMarketModel.createEmpty());
            }
        }
        return wrapper;
    }

//	//////////////////////////////////////////////////////////////////////////////////////////////////
//	// POINTS
//	//////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Reward Bonus Mapping helper.
     *
     * @param entry {@link AutoPointsBonus}
     * @return {@link PointsBonusModel}
     */
    public static PointsBonusModel mapBonusModel(AutoPointsBonus entry) {
        // Null numbers fall back to 0 for price and available count, while a missing exchangeable
        // flag defaults to true, so a bonus counts as exchangeable unless the entity explicitly
        // says otherwise.
        PointsBonusModel model = new PointsBonusModel();
        model.setId(entry.id());
        model.setRawId(entry.rawId());
        model.setTitle(entry.bonusName());
        model.setPrice(entry.points() == null ? 0 : entry.points().intValue());
        model.setAvailableCount(entry.availableCount() != null ? entry.availableCount().intValue() : 0);
        model.setIconUrl(entry.bonusIcon());
        model.setExchangeable(entry.exchangeable() == null ? true : entry.exchangeable().getBooleanValue());
        return model;
    }

    /**
     * points Record mapper
     *
     * @param entry {@link AutoPointsRecord} raw json model
     * @return {@link PointRecordModel} object
     */
    @NonNull
    public static PointRecordModel mapPointsRecordModel(AutoPointsRecord entry) {
        PointRecordModel model = new PointRecordModel();
        model.setId(entry.id());
        model.setDisplayId(entry.displayId());
        model.setRelatedOrderNo(entry.relatedOrderId());
        model.setRelatedOrderNo(entry.displayRelatedOrderId());
        // Null points and bonus quantity become 0, and a null createdAt leaves the date null;
        // createdAt is a numeric timestamp turned into a date by DateHelper.parseDate.
        model.setPoints(entry.points() == null ? 0L : entry.points().longValue());
        model.setBonusQuantity(entry.bonusQuantity() == null ? 0 : entry.bonusQuantity().intValue());
        model.setDate(entry.createdAt() == null ? null : DateHelper.parseDate(entry.createdAt().longValue()));

        // The exchanged bonus is a partial PointsBonusModel holding only ID and title; price, icon
        // and counts stay at their defaults.
        PointsBonusModel bonusModel = new PointsBonusModel();
        bonusModel.setId(entry.bonusId());
        bonusModel.setTitle(entry.bonusName());

        model.setExchangeBonus(bonusModel);

        // The record type is derived from the combined pointsTypeAndStatus value, while the
        // operation comes from its own field.
        int type = EntityEnums.PointsTypeAndStatus.convertToType(entry.pointsTypeAndStatus());
        model.setType(type);
        model.setPointsOperation(EntityEnums.PointsOperation.convertTo(entry.pointsOperation()));

        return model;
    }

    /**
     * exchange record mapper
     *
     * @param entry {@link AutoPointsExchangeRecord} raw json data bean
     * @return {@link PointsExchangeOrderModel} object
     */
    @NonNull
    public static PointsExchangeOrderModel mapPointsExchangeRecordModel(AutoPointsExchangeRecord entry) {
        PointsExchangeOrderModel model = new PointsExchangeOrderModel();
        model.setId(entry.id());
        model.setDisplayId(entry.displayId());
        // Status is kept as an int code from EntityEnums.PointsExchangeStatus rather than an enum
        // model type.
        int status = EntityEnums.PointsExchangeStatus.convertTo(entry.status());
        model.setStatus(status);
        // Missing consumed points and exchange count become 0, and a missing creation timestamp
        // leaves createdAt null.
        model.setConsumedPoints(entry.consumedPoints() == null ? 0L : entry.consumedPoints().longValue());
        model.setBonusQuantity(entry.exchangeCount() == null ? 0 : entry.exchangeCount().intValue());
        model.setCreatedAt(entry.createdAt() == null ? null : DateHelper.parseDate(entry.createdAt().longValue()));

        // Here the bonus also carries its icon URL, unlike the bonus built for a points record.
        PointsBonusModel bonusModel = new PointsBonusModel();
        bonusModel.setId(entry.bonusId());
        bonusModel.setTitle(entry.bonusName());
        bonusModel.setIconUrl(entry.bonusIconUrl());
        model.setExchangeBonus(bonusModel);

        RecipientUser recipient = new RecipientUser();
        recipient.setRecipientPhone(entry.recipientPhone());
        recipient.setRecipientName(entry.recipientName());
        model.setRecipient(recipient);

        // Province, city, district and the remaining address text are combined into one
        // RegionDetailModel in that order.
        RegionDetailModel address = new RegionDetailModel(entry.recipientAddressProvince(), entry.recipientAddressCity(),
                entry.recipientAddressDistrict(), entry.recipientAddressTail());
        model.setRecipientAddress(address);

        // 物流信息复用发票的 Logistics
        InvoiceDetailModel.Logistics logistics = new InvoiceDetailModel.Logistics();
        // The logistics object is always created and attached, even when number and company are
        // null; invoice details attach one only in the DELIVERING status.
        logistics.logisticsNumber = entry.deliveryLogisticsNumber();
        logistics.logisticsCompanyName = entry.deliveryLogisticsCompany();
        model.setDeliveryLogistics(logistics);

        model.setRecordRemark(entry.recordRemark());

        return model;
    }

//	//////////////////////////////////////////////////////////////////////////////////////////////////
//	// BANKING
//	//////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * banking record model mapper
     *
     * @param entry banking record entry
     * @param type  record type: 1 withdraw, 2 deposit, 3 refund, 4 pay
     * @return BankingRecordModel object, null for an unknown type
     */
    public static BankingRecordModel mapBankingRecordModel(BankingRecordInterface entry, int type) {
        // The type code picks the concrete subclass for withdraw, deposit, refund or pay. Any
        // other code leaves the model null, skips all copying and returns null without reading the
        // entry.
        BaseBankingRecordModel bankingRecordModel = null;
        switch (type) {
            case BankingHistoryListUseCaseHandler.RequestValues.TYPE_WITHDRAW:
                bankingRecordModel = new BankingWithdrawRecordModel();
                break;
            case BankingHistoryListUseCaseHandler.RequestValues.TYPE_DEPOSIT:
                bankingRecordModel = new BankingDepositRecordModel();
                break;
            case BankingHistoryListUseCaseHandler.RequestValues.TYPE_REFUND:
                bankingRecordModel = new BankingRefundRecordModel();
                break;
            case BankingHistoryListUseCaseHandler.RequestValues.TYPE_PAY:
                bankingRecordModel = new BankingPayRecordModel();
                break;
        }
        if (bankingRecordModel != null) {
            // Common fields are copied first through the three-argument overload, then the
            // type-specific branch casts both model and entry. The entry must therefore be the
            // record class matching the type, for example an AutoBankingRefundRecord with
            // TYPE_REFUND, or the cast throws ClassCastException.
            mapBankingRecordModel(entry, bankingRecordModel, type);
            switch (type) {
                case BankingHistoryListUseCaseHandler.RequestValues.TYPE_WITHDRAW: {
                    BankingWithdrawRecordModel realWithdrawModel = (BankingWithdrawRecordModel) bankingRecordModel;

                    // Withdraw and deposit records add only the third-party number.
                    AutoBankingWithdrawRecord realWithdrawEntity = (AutoBankingWithdrawRecord) entry;
                    realWithdrawModel.setThirdNo(realWithdrawEntity.thirdNo());

                }
                break;
                case BankingHistoryListUseCaseHandler.RequestValues.TYPE_DEPOSIT: {
                    BankingDepositRecordModel realDepositModel = (BankingDepositRecordModel) bankingRecordModel;

                    AutoBankingDepositRecord realDepositEntity = (AutoBankingDepositRecord) entry;
                    realDepositModel.setThirdNo(realDepositEntity.thirdNo());

                }
                break;
                case BankingHistoryListUseCaseHandler.RequestValues.TYPE_REFUND: {
                    BankingRefundRecordModel refundRecordModel = (BankingRefundRecordModel) bankingRecordModel;

                    AutoBankingRefundRecord refundRecordEntity = (AutoBankingRefundRecord) entry;
                    // Refunds carry the most extra data: target company, related order, both
                    // third-party pay and refund numbers, and the refund path.
                    refundRecordModel.setTargetCompanyName(refundRecordEntity.targetCompanyName());
                    refundRecordModel.setTargetCompanyId(refundRecordEntity.targetCompanyId());
                    refundRecordModel.setRelatedOrderNo(refundRecordEntity.relatedOrderId());
                    refundRecordModel.setThirdPayNo(refundRecordEntity.thirdPayNo());
                    refundRecordModel.setThirdRefundNo(refundRecordEntity.thirdRefundNo());
                    refundRecordModel.setRefundPath(refundRecordEntity.refundPath());

                }
                break;
                case BankingHistoryListUseCaseHandler.RequestValues.TYPE_PAY: {
                    BankingPayRecordModel realPayModel = (BankingPayRecordModel) bankingRecordModel;

                    // Pay records share the target company and order fields with refunds but have
                    // no refund number or path.
                    AutoBankingPayRecord realPayEntity = (AutoBankingPayRecord) entry;
                    realPayModel.setTargetCompanyName(realPayEntity.targetCompanyName());
                    realPayModel.setTargetCompanyId(realPayEntity.targetCompanyId());
                    realPayModel.setRelatedOrderNo(realPayEntity.relatedOrderId());
                    realPayModel.setThirdPayNo(realPayEntity.thirdPayNo());

                }
                break;
            }
        }
        return bankingRecordModel;
    }

    /**
     * Fills the fields every banking record type shares; the caller owns the model and must
     * already have created the subclass that matches the type.
     */
    public static void mapBankingRecordModel(BankingRecordInterface entry, BaseBankingRecordModel bankingRecordModel, int type) {
        bankingRecordModel.setAffairTitle(entry.affairTitle());
        bankingRecordModel.setAmount(entry.amount());
        bankingRecordModel.setCommission(entry.commission());
        bankingRecordModel.setFlowNo(entry.flowId());
        bankingRecordModel.setCreatorCompanyId(entry.creatorCompanyId());
        bankingRecordModel.setCreatorCompanyName(entry.creatorCompanyName());
        bankingRecordModel.setCreatorId(entry.creatorId());
        bankingRecordModel.setCreatorName(entry.creatorName());
        // The record type is passed alongside the raw status and the status text to the status
        // translation, so the resulting status is chosen per record kind.
        CommonEnums.BankingRecordStatus status = EntityEnums.BankingRecordStatus.transformBankingRecordStatus(type, entry.status(), entry.statusText());
        bankingRecordModel.setStatus(status);
        bankingRecordModel.setCreatedAtString(entry.createdAtString());
        bankingRecordModel.setNote(entry.note());

    }

//	///////////////// invoice

    /**
     * invoice detail list mapper helper
     *
     * @param list json entry invoice detail list
     * @return invoice detail model list
     */
    @NonNull
    public static List<InvoiceDetailModel> mapInvoiceDetailList(List<AutoInvoiceDetail> list) {
        // Every detail goes through mapInvoiceDetail, including its recipient form and order list.
        return CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoInvoiceDetail, InvoiceDetailModel>() {
            @Override
            public InvoiceDetailModel map(AutoInvoiceDetail entry) {
                return mapInvoiceDetail(entry);
            }
        });
    }

    /**
     * @param entity the invoice entity.
     * @return the invoice model
     * @see BusinessMapper#mapInvoiceDetail(AutoInvoiceDetail)
     */
    @NonNull
    public static InvoiceModel mapInvoiceModel(final AutoInvoice entity) {
        // The list-level invoice keeps both the converted enums and the server's display strings
        // for status, type and order type, so either can be shown.
        InvoiceModel model = new InvoiceModel();
        model.setId(entity.id());
        InvoiceModel.InvoiceStatus status = EntityEnums.InvoiceStatus.convertTo(entity.invoiceStatus());
        model.setInvoiceStatus(status);
        model.setInvoiceType(EntityEnums.InvoiceType.convertTo(entity.invoiceType()));
        model.setInvoiceStatusString(entity.invoiceStatusString());
        model.setInvoiceTypeString(entity.invoiceTypeString());
        model.setOrderType(EntityEnums.InvoiceOrderType.convertTo(entity.orderType()));
        model.setOrderTypeString(entity.orderTypeString());
        model.setCreatedAtString(entity.createdAt());
        model.setInvoiceAmount(entity.invoiceCharge());
        return model;
    }

    /**
     * @param entity the invoice detail entity.
     * @return the invoice detail model
     * @see BusinessMapper#mapInvoiceDetailList(List)
     */
    @NonNull
    public static InvoiceDetailModel mapInvoiceDetail(final AutoInvoiceDetail entity) {
        // The detail entity itself is handed to mapInvoiceRecipientForm, which accepts any
        // InvoiceRecipientForm, so the recipient fields come from the same JSON object as the
        // invoice fields.
        InvoiceRecipientModel.InvoiceRecipientForm form = mapInvoiceRecipientForm(entity);
        InvoiceDetailModel model = new InvoiceDetailModel();
        model.setRecipientForm(form);
        model.setId(entity.id());
        InvoiceModel.InvoiceStatus status = EntityEnums.InvoiceStatus.convertTo(entity.invoiceStatus());
        model.setInvoiceStatus(status);
        model.setInvoiceType(EntityEnums.InvoiceType.convertTo(entity.invoiceType()));
        model.setInvoiceStatusString(entity.invoiceStatusString());
        model.setInvoiceTypeString(entity.invoiceTypeString());
        model.setOrderType(EntityEnums.InvoiceOrderType.convertTo(entity.orderType()));
        model.setOrderTypeString(entity.orderTypeString());
        model.setInvoiceAmount(entity.invoiceCharge());
        model.setCreatedAtString(entity.createdAt());
        model.setInvoiceNumber(entity.invoiceNo());
        // Logistics are attached only while the invoice status is DELIVERING; in any other status
        // the model's deliveryLogistics is left as constructed.
        if (status == InvoiceModel.InvoiceStatus.DELIVERING) {
            InvoiceDetailModel.Logistics logistics = new InvoiceDetailModel.Logistics();
            logistics.logisticsNumber = entity.deliveryLogisticsNumber();
            logistics.logisticsCompanyName = entity.deliveryLogisticsCompany();
            model.setDeliveryLogistics(logistics);
        }
        // Each order of the invoice is mapped by mapInvoiceOrderModel.
        List<InvoiceOrderModel> orderModels = CommonMapper.mapList(entity.orderList(), new CommonMapper.EntryMapper<AutoInvoiceOrder, InvoiceOrderModel>() {
            @Override
            public InvoiceOrderModel map(AutoInvoiceOrder entry) {
                return mapInvoiceOrderModel(entry);
            }
        });
        model.setOrderList(orderModels);
        return model;
    }

    /**
     * 发票关联的订单
     *
     * @param entry {@link AutoInvoiceDetail#orderList()} 中的一项
     */
    @NonNull
    public static InvoiceOrderModel mapInvoiceOrderModel(final AutoInvoiceOrder entry) {
        // Fields are renamed on the way: orderCashAmount becomes the amount, displayOrderId the
        // display code and title the name.
        InvoiceOrderModel model = new InvoiceOrderModel();
        model.setId(entry.id());
        model.setAmount(entry.orderCashAmount());
        model.setDisplayCode(entry.displayOrderId());
        model.setName(entry.title());
        model.setCreateAtString(entry.createdAtString());
        model.setOrderType(EntityEnums.InvoiceOrderType.convertTo(entry.orderType()));
        model.setOrderTypeString(entry.orderTypeString());
        return model;
    }

    /**
     * @param entity the invoice recipient entity.
     * @return the invoice recipient model
     */
    @NonNull
    public static InvoiceRecipientModel mapInvoiceRecipientModel(final AutoInvoiceRecipientDetail entity) {
        // The status is always set; the current recipient form is filled only when the status is
        // not EMPTY, so an EMPTY result has no form attached by this method.
        InvoiceRecipientModel model = new InvoiceRecipientModel();
        InvoiceRecipientModel.Status status = EntityEnums.InvoiceRecipientStatus.convertTo(entity.status());
        model.setStatus(status);
        if (status != InvoiceRecipientModel.Status.EMPTY) {
            InvoiceRecipientModel.InvoiceRecipientForm current = mapInvoiceRecipientForm(entity);
            model.setCurrentRecipient(current);
        }
        return model;
    }

    /**
     * @param entity an entity carrying the invoice recipient fields.
     * @return the invoice recipient form
     */
    @NonNull
    private static InvoiceRecipientModel.InvoiceRecipientForm mapInvoiceRecipientForm(final InvoiceRecipientForm entity) {
        // Shared by invoice detail and recipient mapping. Several names differ between layers:
        // companyBankName to bankName, taxNumber to taxNum, companyPhone to companyTelephone and
        // attachmentUrl to attachmentPath, while the four delivery address parts become one
        // RegionDetailModel.
        InvoiceRecipientModel.InvoiceRecipientForm current = new InvoiceRecipientModel.InvoiceRecipientForm();
        current.id = entity.id();
        current.companyName = entity.companyName();
        current.companyAddress = entity.companyAddress();
        current.bankName = entity.companyBankName();
        current.bankAccount = entity.companyBankAccount();
        current.taxNum = entity.taxNumber();
        current.companyTelephone = entity.companyPhone();
        RegionDetailModel regionModel = new RegionDetailModel(entity.deliveryAddressProvince(), entity.deliveryAddressCity(), entity.deliveryAddressDistrict(), entity.deliveryAddressTail());
        current.companyDeliveryModel = regionModel;
        current.recipientName = entity.recipientName();
        current.recipientEmail = entity.recipientEmail();
        current.recipientTelephone = entity.recipientTelephone();
        current.recipientMobile = entity.recipientMobile();
        current.attachmentPath = entity.attachmentUrl();
        return current;
    }

    /**
     * deposit 的跨层转换方法
     *
     * @param entity {@link AutoPricingDeposit}
     * @return {@link PricingDepositModel}
     */
    @NonNull
    public static PricingDepositModel mapDepositModel(AutoPricingDeposit entity) {
        // Proportion and exempt are copied as given; the limitation duration type is the only
        // converted field.
        PricingDepositModel model = new PricingDepositModel();
        model.setId(entity.id());
        model.setProportion(entity.proportion());
        model.setExempt(entity.exempt());
        model.setProductId(entity.productId());
        model.setProductName(entity.productName());
        model.setId(entity.id());
        model.setLimitationDurationType(EntityEnums.PricingLimitationDurationType.convertTo(entity.limitationDurationType()));
        return model;
    }

    /**
     * pricing limitation 的跨层转换方法
     *
     * @param entity {@link AutoPricingLimitation}
     * @return {@link PricingLimitationModel}
     */
    @NonNull
    public static PricingLimitationModel mapPricingLimitationModel(AutoPricingLimitation entity) {
        // createPriceDiff is called twice to get separate objects for the customer and supplier
        // limits, each holding a maximum negative and positive price difference; the entity's
        // product ID and name go into the model's category fields.
        PricingLimitationModel model = new PricingLimitationModel();
        model.setId(entity.id());
        PricingLimitationModel.PriceDiff priceDiffCustomer = model.createPriceDiff();
        priceDiffCustomer.maxNegativePriceDiff = entity.maxNegativePriceDiffCustomer();
        priceDiffCustomer.maxPositivePriceDiff = entity.maxPositivePriceDiffCustomer();
        PricingLimitationModel.PriceDiff priceDiffSupplier = model.createPriceDiff();
        priceDiffSupplier.maxNegativePriceDiff = entity.maxNegativePriceDiffSupplier();
        priceDiffSupplier.maxPositivePriceDiff = entity.maxPositivePriceDiffSupplier();
        model.setPriceDiffCustomer(priceDiffCustomer);
        model.setPriceDiffSupplier(priceDiffSupplier);
        model.setProductCategoryId(entity.productId());
        model.setProductCategoryName(entity.productName());
        return model;
    }

    /**
     * @param autoTrackedCompanyDetail tracked company detail entity
     * @return TrackedCompanyDetailModel
     */
    @NonNull
    public static TrackedCompanyDetailModel mapTrackedCompanyDetailModel(AutoTrackedCompanyDetail autoTrackedCompanyDetail) {
        // Each quota entry keeps its instrument with separate buy and sell quotas.
        TrackedCompanyDetailModel model = new TrackedCompanyDetailModel();
        model.setTrackedCompanyId(autoTrackedCompanyDetail.trackedCompanyId());
        model.setTrackedUserNames(autoTrackedCompanyDetail.trackedUserNames());
        // 配额列表
        List<AutoTrackedCompanyDetail.InstrumentQuota> instrumentQuotas = autoTrackedCompanyDetail.quotaList();
        List<TrackedCompanyDetailModel.InstrumentQuotaModel> quotaModelList = CommonMapper.mapList(instrumentQuotas,
                new CommonMapper.EntryMapper<AutoTrackedCompanyDetail.InstrumentQuota,
                        TrackedCompanyDetailModel.InstrumentQuotaModel>() {
                    @Override
                    public TrackedCompanyDetailModel.InstrumentQuotaModel map(AutoTrackedCompanyDetail.InstrumentQuota entry) {
                        TrackedCompanyDetailModel.InstrumentQuotaModel quotaModel = new TrackedCompanyDetailModel.InstrumentQuotaModel();
                        quotaModel.setInstrument(entry.instrument());
                        quotaModel.setQuotaBuy(entry.quotaBuy());
                        quotaModel.setQuotaSell(entry.quotaSell());
                        return quotaModel;
                    }
                });
        model.setQuotaModelList(quotaModelList);
        return model;
    }

    /**
     * @param companyList tracked companies
     * @return List<SimpleCompanyUserCollectionsModel>
     */
    public static List<SimpleCompanyUserCollectionsModel> mapTrackedCompanyList(List<AutoTargetTrackedCompany> companyList) {
        // Each company gets an ID, name and pinyin but a null short name, plus its tracked users
        // as SimpleEmployeeModel items with ID and name.
        List<SimpleCompanyUserCollectionsModel> companyModelList = CommonMapper.mapList(companyList,
                new CommonMapper.EntryMapper<AutoTargetTrackedCompany, SimpleCompanyUserCollectionsModel>() {
                    @Override
                    public SimpleCompanyUserCollectionsModel map(AutoTargetTrackedCompany entry) {
                        SimpleCompanyUserCollectionsModel collectionsModel = new SimpleCompanyUserCollectionsModel();
                        SimpleCompanyModel companyModel = new SimpleCompanyModel(
                                entry.id(), entry.name(), null);
                        companyModel.setPinyin(entry.pinyin());
                        collectionsModel.setCompanyModel(companyModel);
                        List<AutoTargetTrackedCompany.TrackedUser> userList = entry.userList();
                        // userList() is read without a null check, so every company entry needs a
                        // user list, possibly empty; an empty list gives an empty employee list.
                        int userSize = userList.size();
                        List<SimpleEmployeeModel> userModelList = new ArrayList<>();
                        for (int k = 0; k < userSize; k++) {
                            AutoTargetTrackedCompany.TrackedUser trackedUser = userList.get(k);
                            userModelList.add(new SimpleEmployeeModel(
                                    trackedUser.id(), trackedUser.name()));
                        }
                        collectionsModel.setEmployList(userModelList);
                        return collectionsModel;
                    }
                });
        return companyModelList;
    }

    /**
     * @param trackedProducts tracked products with their regions
     * @return TrackedProduct集合
     */
    public static List<TrackedProduct> mapTrackedProductAndRegions(List<AutoTrackedProductAndRegion> trackedProducts) {
        // Each tracked product pairs a product model, built from name and ID, with target regions
        // from mapRegionsV2.
        return CommonMapper.mapList(trackedProducts, new CommonMapper.EntryMapper<AutoTrackedProductAndRegion, TrackedProduct>() {
            @Override
            public TrackedProduct map(AutoTrackedProductAndRegion entry) {
                TrackedProduct trackedProduct = new TrackedProduct();
                // 构建商品对象
                CommodityCategoryModel.CommodityDetailedProductModel productModel = new CommodityCategoryModel.CommodityDetailedProductModel(entry.name(), entry.id());
                trackedProduct.setProduct(productModel);
                // 构建区域对象
                trackedProduct.setTargetRegions(mapRegionsV2(entry.areaEntryList()));
                return trackedProduct;
            }
        });
    }

    public static List<RegionTreeModel> mapRegionsV2(List<AutoAreaEntry> regions) {
        // A null input returns a fresh empty list instead of reaching CommonMapper.mapList; each
        // area entry uses its ID as key and its name for both the name and the short name.
        return regions == null ? new ArrayList<RegionTreeModel>() : CommonMapper.mapList(regions, new CommonMapper.EntryMapper<AutoAreaEntry, RegionTreeModel>() {
            @Override
            public RegionTreeModel map(AutoAreaEntry entry) {
                RegionTreeModel regionModel = new RegionTreeModel();
                regionModel.setKey(entry.id());
                regionModel.setName(entry.name());
                regionModel.setShortName(entry.name());
                return regionModel;
            }
        });
    }

    /**
     * mapper for Tracked Products. Return a List of model.
     *
     * @param trackedProducts 关注的产品列表
     * @return 业务中的 TrackedProduct 对象列表
     */
    public static List<TrackedProduct> mapTrackedProducts(List<AutoTrackedProduct> trackedProducts) {
        // Unlike mapTrackedProductAndRegions, which attaches regions, this mapper attaches the
        // tracked companies and their users as target users through mapTrackedCompanyList.
        return CommonMapper.mapList(trackedProducts, new CommonMapper.EntryMapper<AutoTrackedProduct, TrackedProduct>() {
            @Override
            public TrackedProduct map(AutoTrackedProduct entry) {
                TrackedProduct trackedProduct = new TrackedProduct();
                // 构建商品对象
                CommodityCategoryModel.CommodityDetailedProductModel productModel = new CommodityCategoryModel.CommodityDetailedProductModel(entry.name(), entry.id());
                trackedProduct.setProduct(productModel);
                List<SimpleCompanyUserCollectionsModel> companyModelList = mapTrackedCompanyList(entry.companyList());
                trackedProduct.setTargetUsers(companyModelList);
                return trackedProduct;
            }
        });

    }


    /**
     * 平铺的区域列表
     *
     * @param regions regions list
     * @return region model list
     */
    public static List<RegionTreeModel> mapPlainRegions(List<AutoRegion1> regions) {
        // The flat list reuses mapRegion(AutoRegion1), which sets no child regions.
        CommonMapper.EntryMapper<AutoRegion1, RegionTreeModel> entryMapper = new CommonMapper.EntryMapper<AutoRegion1, RegionTreeModel>() {
            @Override
            public RegionTreeModel map(AutoRegion1 entry) {
                return BusinessMapper.mapRegion(entry);
            }
        };
        return CommonMapper.mapList(regions, entryMapper);
    }

    /**
     * 树形的区域列表，子区域使用同一个 mapper 递归映射
     *
     * @param regions regions list
     * @return region model list
     */
    public static List<RegionTreeModel> mapRegions(List<AutoRegion> regions) {
        // The anonymous mapper passes itself to mapRegion, which uses it again for the children,
        // so the whole region tree is mapped recursively by one mapper instance and the recursion
        // depth follows the nesting of the entity tree.
        CommonMapper.EntryMapper<AutoRegion, RegionTreeModel> entryMapper = new CommonMapper.EntryMapper<AutoRegion, RegionTreeModel>() {
            @Override
            public RegionTreeModel map(AutoRegion entry) {
                return BusinessMapper.mapRegion(entry, this);
            }
        };
        return CommonMapper.mapList(regions, entryMapper);
    }


    private static RegionTreeModel mapRegion(AutoRegion1 entry) {
        // Flat regions take key, short name and name from the entity and are never given children.
        RegionTreeModel regionModel = new RegionTreeModel();
        regionModel.setKey(entry.key());
        regionModel.setShortName(entry.shortName());
        regionModel.setKey(entry.shortName());
        regionModel.setName(entry.name());
        return regionModel;
    }

    /**
     * @param entry region entry
     * @return City Region Model Object
     * @see BusinessMapper#mapRegions(List)
     */
    private static RegionTreeModel mapRegion(AutoRegion entry, CommonMapper.EntryMapper<AutoRegion, RegionTreeModel> entryMapper) {
        // Tree regions use the short name as key and the province name as name. A null or empty
        // child list sets children to null explicitly, so leaf nodes hold null rather than an
        // empty list; a province with three cities gets three mapped children, each ending with
        // null children if it has none.
        RegionTreeModel regionModel = new RegionTreeModel();
        regionModel.setKey(entry.shortName());
        regionModel.setName(entry.provinceName());

        List<AutoRegion> children = entry.children();
        if (children != null && children.size() != 0) {
            List<RegionTreeModel> mappedChildren = CommonMapper.mapList(children, entryMapper);
            regionModel.setChildren(mappedChildren);
        } else {
            regionModel.setChildren(null);
        }
        return regionModel;
    }

    /**
     * auto contract preview entry to contract preview model
     *
     * @param contractPreview contract preview entry
     * @return contract preview model object
     */
    @NonNull
    public static ContractPreviewModel mapContractPreviewModel(AutoContractPreview contractPreview) {
        // Preview files are copied as given, and the serial number type is the only converted
        // field.
        ContractPreviewModel model = new ContractPreviewModel();
        model.setPreviewId(contractPreview.previewId());
        model.setContractFileUrls(contractPreview.previewFiles());
        model.setFinalContractSerialNo(contractPreview.finalContractSerialNo());
        model.setContractNoType(EntityEnums.ContractSerialNoType.convertTo(contractPreview.contractNoType()));
        return model;
    }

    /**
     * Bound real stocks are mapped with the wrapper's order ID, so every stock model records that
     * order number next to the bound ID list.
     */
    private static OrderRealStockModel mapContractRealStockDetailWrapper(AutoOrderRealStockDetailEntryWrapper wrapper) {
        List<AutoOrderRealStockDetailEntry>  realStockEntriesBound = wrapper.realStocksBound();
        OrderRealStockModel orderRealStockModel = new OrderRealStockModel();
        List<String> idsBound = wrapper.realStockIdsBound();
        List<RealStockModel> modelsBound = mapDetailedRealStocks(realStockEntriesBound, wrapper.orderId());
        orderRealStockModel.setRealStocksBound(modelsBound);
        orderRealStockModel.setRealStockIdsBound(idsBound);
        orderRealStockModel.setOrderId(wrapper.orderId());
        return orderRealStockModel;
    }


    /**
     * A null list gives a new empty list; otherwise a new list of the same size is filled with
     * each URL passed through the single-URL overload, leaving the input list untouched.
     */
    public static List<String> fixUrl(List<String> list) {
        List<String> fixedList;
        if (list == null) {
            fixedList = new ArrayList<>();
        } else {
            fixedList = new ArrayList<>(list.size());
            for (String e : list) {
                fixedList.add(fixUrl(e));
            }
        }
        return fixedList;
    }

    /**
     * Appends a "time" query parameter with the current time to the url.
     *
     * @param urlString raw url string
     * @return url string, empty for null
     */
    public static String fixUrl(String urlString) {
        // A null URL becomes an empty string, and a string HttpUrl.parse cannot read, such as a
        // relative path, is returned unchanged. A parseable URL gets its time query parameter set
        // to the current millisecond clock; setQueryParameter replaces an existing time value, so
        // repeated calls do not pile up parameters, and calls in different milliseconds yield
        // different strings.
        if (urlString == null) {
            urlString = "";
        } else {
            HttpUrl url = HttpUrl.parse(urlString);
            if (url != null) {
                urlString = url.newBuilder().setQueryParameter("time", String.valueOf(System.currentTimeMillis())).build().toString();
            }
        }
        return urlString;

    }
//  ////////////////////// 合同 model

    public static ContractDetailHolderModel mapContractDetailModel(AutoContractDetail entity) {
        // Defaults to leaving preview file URLs as the server sent them.
        return mapContractDetailModel(entity, false);
    }

    /**
     * The contract abstract is required: its ID is read directly and mapContractAbstract
     * dereferences it. The entity is final so the order mapper below can read the buyer and seller
     * codes from it.
     */
    public static ContractDetailHolderModel mapContractDetailModel(final AutoContractDetail entity, boolean fixUrl) {
        ContractDetailHolderModel detailModel = new ContractDetailHolderModel();
        AutoContractDetail.ContractAbstract contractAbstractEntity = entity.contractAbstract();
        ContractDetailHolderModel.ContractAbstract contractAbstractModel = mapContractAbstract(contractAbstractEntity);
        detailModel.setContractAbstract(contractAbstractModel);
        detailModel.setContractId(contractAbstractEntity.id());
        List<AutoPickupLetterAbstract> pickupLetterAbstracts = entity.relatedPickupLetters();
        List<ContractDetailHolderModel.PickupLetterAbstractModel> pickupLetterAbstractList;
        // Pickup letter abstracts go through mapPickupAbstractModel; a null relation becomes an
        // empty list, not null.
        if (pickupLetterAbstracts != null) {
            pickupLetterAbstractList = CommonMapper.mapList(pickupLetterAbstracts, new CommonMapper.EntryMapper<AutoPickupLetterAbstract, ContractDetailHolderModel.PickupLetterAbstractModel>() {
                @Override
                public ContractDetailHolderModel.PickupLetterAbstractModel map(AutoPickupLetterAbstract entry) {
                    return mapPickupAbstractModel(entry);
                }
            });
        } else {
            pickupLetterAbstractList = new ArrayList<>();
        }
        detailModel.setRelatedPickupList(pickupLetterAbstractList);
        List<ContractRelatedOrder> orderListEntity = entity.relatedOrderList();
        // Each related order gets the base order fields plus the contract's buyer and seller
        // codes. Delayed pricing affairs and rule objects are created and filled only when the
        // order reports isDelayedPricing(); otherwise they stay unset.
        List<ContractDetailHolderModel.ContractOrderAbstractModel> orderModelList = CommonMapper.mapList(orderListEntity, new CommonMapper.EntryMapper<ContractRelatedOrder, ContractDetailHolderModel.ContractOrderAbstractModel>() {
            @Override
            public ContractDetailHolderModel.ContractOrderAbstractModel map(ContractRelatedOrder entry) {
                ContractDetailHolderModel.ContractOrderAbstractModel model = new ContractDetailHolderModel.ContractOrderAbstractModel();
                copyOrderModelFields(model, entry);
                model.setBuyerCompanyCode(entity.contractAbstract().buyerCompanyCode());
                model.setSellerCompanyCode(entity.contractAbstract().sellerCompanyCode());
                boolean isDelayedPricing = entry.isDelayedPricing();
                model.setDelayedPricing(isDelayedPricing);
                if (isDelayedPricing) {
                    DelayedPricingOrderModel.DelayedPricingAffairs delayedPricingAffairs = new DelayedPricingOrderModel.DelayedPricingAffairs();
                    DelayedPricingOrderModel.DelayedPricingRule delayedPricingRule = new DelayedPricingOrderModel.DelayedPricingRule();
                    model.setDelayedPricingAffairs(delayedPricingAffairs);
                    model.setDelayedPricingRule(delayedPricingRule);
                    copyDelayedPricingAffairs(entry, delayedPricingAffairs, delayedPricingRule);
                }
                return model;
            }
        });
        detailModel.setContractOrders(orderModelList);
        ContractDetailHolderModel.ContractPreviewAbstractModel previewModel = new ContractDetailHolderModel.ContractPreviewAbstractModel();
        List<String> previewFiles = entity.previewFiles();
        // When the flag is true every preview URL gets a current time parameter and a null preview
        // list becomes empty; when false, the server list, possibly null, is stored unchanged.
        if (fixUrl) {
            previewFiles = fixUrl(entity.previewFiles());
        }
        previewModel.setContractFileUrls(previewFiles);
        detailModel.setPreviewFiles(previewModel);
        // Bound real stocks are mapped with a null order ID; a missing list is replaced by an
        // empty one.
        if (entity.realStockListBound() != null) {
            List<RealStockModel> realStockModels = mapDetailedRealStocks(entity.realStockListBound(), null);
            detailModel.setRealStockList(realStockModels);
        } else {
            detailModel.setRealStockList(new ArrayList<>());
        }
        return detailModel;
    }

    @NonNull
    private static ContractDetailHolderModel.ContractAbstract mapContractAbstract(AutoContractDetail.ContractAbstract contractAbstract) {
        // Missing flags such as mayCreatePickupLetter, generatePickupLetterFinished,
        // displayDiscount and the sign and update permissions all default to false.
        ContractDetailHolderModel.ContractAbstract contractAbstractModel = new ContractDetailHolderModel.ContractAbstract();
        contractAbstractModel.setMayCreatePickupLetter(contractAbstract.mayCreatePickupLetter() != null ? contractAbstract.mayCreatePickupLetter().getBooleanValue() : false);
        contractAbstractModel.setGeneratePickupLetterFinished(contractAbstract.generatePickupLetterFinished() != null ? contractAbstract.generatePickupLetterFinished().getBooleanValue() : false);
        contractAbstractModel.setContractId(contractAbstract.id());
        String displayNo = contractAbstract.systemSerialNo();
        contractAbstractModel.setDisplayNo(displayNo);
        CommonEnums.ContractStatus status = EntityEnums.ContractStatus.convertTo(contractAbstract.contractStatus());
        if (status == CommonEnums.ContractStatus.STATUS_SIGN_PENDING) {
            // 待签署统一视为双方待签署
            status = CommonEnums.ContractStatus.STATUS_SIGN_PENDING_BOTH;
        }
        contractAbstractModel.setContractStatus(status);
        contractAbstractModel.setContractPaymentStatus(EntityEnums.ContractPaymentStatus.convertTo(contractAbstract.contractPaymentStatus()));
        contractAbstractModel.setTotalAmount(contractAbstract.totalAmount());
        contractAbstractModel.setAmountUnit(contractAbstract.amountUnit());
        contractAbstractModel.setTotalPrice(contractAbstract.totalPrice());
        contractAbstractModel.setCreatedAt(contractAbstract.createdAt());
        contractAbstractModel.setProductModel(new CommodityCategoryModel.CommodityDetailedProductModel(contractAbstract.productCategoryName(), contractAbstract.productCategoryId()));
        contractAbstractModel.setBuyerCompany(new SimpleCompanyModel(
                contractAbstract.buyerCompanyCode(), contractAbstract.buyerCompanyName(), contractAbstract.buyerCompanyShortName()));
        contractAbstractModel.setSellerCompany(new SimpleCompanyModel(
                contractAbstract.sellerCompanyCode(), contractAbstract.sellerCompanyName(), contractAbstract.sellerCompanyShortName()));
        contractAbstractModel.setUpdatedAt(contractAbstract.updatedAt());
        contractAbstractModel.setSerialNoType(EntityEnums.ContractSerialNoType.convertTo(contractAbstract.serialNoType()));
        contractAbstractModel.setCustomSerialNo(contractAbstract.customSerialNo());
        contractAbstractModel.setSystemSerialNo(contractAbstract.systemSerialNo());
        contractAbstractModel.setContractDiscount(contractAbstract.contractDiscount());
        contractAbstractModel.setDisplayDiscount(contractAbstract.displayDiscount() == null ? false : contractAbstract.displayDiscount().getBooleanValue());
        contractAbstractModel.setTotalPriceChinese(contractAbstract.totalPriceChinese());
        contractAbstractModel.setContractCreatorCompanyCode(contractAbstract.creatorCompanyCode());
        // The creator user is built from code and name only, with the name used for two of its
        // fields and the other two slots null.
        contractAbstractModel.setContractCreatorUser(new SimpleUser(contractAbstract.creatorUserCode(), null,
                contractAbstract.creatorUserName(), contractAbstract.creatorUserName(), null));
        // The custom creator title company is attached only when its ID is present, using the
        // title name as both name and short name; otherwise the field keeps its default.
        if (contractAbstract.customCreatorTitleId() != null) {
            contractAbstractModel.setCustomCreatorTitleCompany(new SimpleCompanyModel(contractAbstract.customCreatorTitleId(),
                    contractAbstract.customCreatorTitleName(), contractAbstract.customCreatorTitleName()));
        }
        // The single evaluation type code yields both the order evaluation type and the separate
        // delayed-pricing flag.
        contractAbstractModel.setEvaluationType(EntityEnums.EvaluationType.convertToOrderEvaluationType(contractAbstract.evaluationType()));
        contractAbstractModel.setDelayedPricingOrder(EntityEnums.EvaluationType.isDelayedPricing(contractAbstract.evaluationType()));
        contractAbstractModel.setExchangeDirection(EntityEnums.ExchangeDirection.convertTo(contractAbstract.exchangeDirection()));
        boolean hasSignContractPermission = contractAbstract.hasSignContractPermission() == null ? false : contractAbstract.hasSignContractPermission().getBooleanValue();
        boolean hasUpdateContractPermission = contractAbstract.hasUpdateContractPermission() == null ? false : contractAbstract.hasUpdateContractPermission().getBooleanValue();
        contractAbstractModel.setHasSignContractPermission(hasSignContractPermission);
        contractAbstractModel.setHasUpdateContractPermission(hasUpdateContractPermission);
        return contractAbstractModel;
    }

    /**
     * {@link AutoContractTemplate} to {@link ContractTemplateModel}
     *
     * @param data {@link AutoContractTemplate} instance
     * @return {@link ContractTemplateModel} instance
     */
    public static ContractTemplateModel mapContractTemplateModel(final AutoContractTemplate data) {
        ContractTemplateModel model = new ContractTemplateModel();
        model.setId(data.id());
        model.setName(data.name());
        return model;
    }

    /**
     * List contracts carry only short company names, so the short name fills both the name and the
     * short name of buyer and seller.
     */
    public static ContractModel mapContractModel(final AutoContract data) {
        ContractModel model = new ContractModel();
        model.setContractId(data.id());
        String displayNo = data.systemSerialNo();
        model.setDisplayNo(displayNo);
        CommonEnums.ContractStatus status = EntityEnums.ContractStatus.convertTo(data.contractStatus());
        if (status == CommonEnums.ContractStatus.STATUS_SIGN_PENDING) {
            // 待签署统一视为双方待签署
            status = CommonEnums.ContractStatus.STATUS_SIGN_PENDING_BOTH;
        }
        model.setContractStatus(status);
        model.setTotalAmount(data.contractTotalAmount());
        model.setTotalPrice(data.contractTotalPrice());
        model.setCreatedAt(data.createdAt());
        model.setExchangeDirection(EntityEnums.ExchangeDirection.convertTo(data.exchangeDirection()));
        model.setProductModel(new CommodityCategoryModel.CommodityDetailedProductModel(data.productCategoryName(), data.productCategoryId()));
        model.setBuyerCompany(new SimpleCompanyModel(
                data.companyCodeBuyer(), data.companyShortNameBuyer(), data.companyShortNameBuyer()));
        model.setSellerCompany(new SimpleCompanyModel(
                data.companyCodeSeller(), data.companyShortNameSeller(), data.companyShortNameSeller()));
        return model;
    }

    @NonNull
    public static CompanyModel mapCompanyModel(final AutoCompany autoCompany) {
        // Full company records copy contact data but no short name or pinyin.
        CompanyModel companyModel = new CompanyModel();
        companyModel.setId(autoCompany.id());
        companyModel.setName(autoCompany.name());
        companyModel.setAddress(autoCompany.address());
        companyModel.setContactName(autoCompany.contactName());
        companyModel.setContactPhone(autoCompany.contactPhone());
        return companyModel;
    }

    @NonNull
    public static CompanyModel mapCompanyModel(final AutoSimpleCompany e) {
        // Simple companies copy the short name and pass the pinyin through
        // PinyinHelper.adjustPinyin before storing it.
        CompanyModel companyModel = new CompanyModel();
        companyModel.setId(e.id());
        companyModel.setName(e.name());
        companyModel.setShortName(e.shortName());
        companyModel.setPinyin(PinyinHelper.adjustPinyin(e.pinyin()));
        return companyModel;
    }

    @NonNull
    public static MessageModel mapMessageModel(final AutoMessage entry) {
        MessageModel messageModel = new MessageModel();
        messageModel.setId(entry.id());
        messageModel.setDisplayId(entry.displayId());
        messageModel.setType(EntityEnums.SystemMessageType.convertTo(entry.messageType()));
        messageModel.setTitle(entry.title());
        messageModel.setContent(entry.content());
        // Missing creation or update dates are stored as 0 milliseconds, unlike the -1 used for
        // the pickup letter's contract abstract.
        messageModel.setCreatedAt(entry.createdAt() == null ? 0 : entry.createdAt().getTime());
        messageModel.setUpdatedAt(entry.updatedAt() != null ? entry.updatedAt().getTime() : 0);
        messageModel.setCreatorUserId(entry.creatorId());
        messageModel.setUpdateUserId(entry.updateUserId());
        // The extra payload is a JSON string parsed into Map<String, Object> through JsonHelper
        // with a TypeToken; when it is null the model's extra is not set. The read flag defaults
        // to false.
        if (entry.extra() != null) {
            Map<String, Object> extra = JsonHelper.getInstance().deserialize(entry.extra(), new TypeToken<Map<String, Object>>() {
            }.getType());
            messageModel.setExtra(extra);
        }
        messageModel.setRead(entry.readStatus() == null ? false : entry.readStatus().getBooleanValue());
        return messageModel;
    }

    /**
     * Same parsing as the extra payload in mapMessageModel, but returned on its own; a null
     * payload gives null.
     */
    public static Map<String, Object> mapMessageExtra(AutoMessage message) {
        Map<String, Object> extra = null;
        if (message.extra() != null) {
            extra = JsonHelper.getInstance().deserialize(message.extra(), new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        return extra;
    }

    /**
     * Parses the same payload with JsonHelper.StringObject as the value type instead of Object; a
     * null payload gives null.
     */
    public static Map<String, JsonHelper.StringObject> mapMessageExtra3(AutoMessage message) {
        Map<String, JsonHelper.StringObject> extra = null;
        if (message.extra() != null) {
            extra = JsonHelper.getInstance().deserialize(message.extra(), new TypeToken<Map<String, JsonHelper.StringObject>>() {
            }.getType());
        }
        return extra;
    }


    public static Map<String, Object> mapMessageExtra2(AutoMessage message) {
        Map<String, Object> extraMap = null;
        // This variant parses with org.json instead of JsonHelper and swallows any exception: if
        // the JSONObject constructor throws, the result is null; otherwise each top-level key is
        // copied with opt, so nested objects and arrays stay JSONObject and JSONArray values.
        try {
            JSONObject extraObject = new JSONObject(message.extra());
            extraMap = new HashMap<String, Object>();
            Iterator<String> keys = extraObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extraMap.put(key, extraObject.opt(key));
            }
        } catch (Exception ignore) {
        }
        return extraMap;
    }

//  ///////////////// company / employee

    @NonNull
    public static EmployeeModel mapEmployeeModel(AutoEmployee e) {
        // Plain and detail employee models share every copied field through copyEmployeeFields;
        // only the created model type differs.
        EmployeeModel employeeModel = new EmployeeModel();
        copyEmployeeFields(e, employeeModel);
        return employeeModel;
    }


    @NonNull
    public static EmployeeDetailTrackedProductsModel mapEmployeeDetailModel(AutoEmployee e) {
        EmployeeDetailTrackedProductsModel employeeModel = new EmployeeDetailTrackedProductsModel();
        copyEmployeeFields(e, employeeModel);
        return employeeModel;
    }

    @NonNull
    public static EmployeeApplyModel mapEmployeeApplyModel(AutoEmployee e) {
        // Join applications wrap the applicant as a SimpleEmployeeModel. The application ID is
        // rawId, falling back to userId when rawId is null, and both the applicant update time and
        // the application update time come from createdAt.
        EmployeeApplyModel employeeApplyModel = new EmployeeApplyModel();
        SimpleEmployeeModel applicant = new SimpleEmployeeModel();
        applicant.setId(e.userId());
        applicant.setRawId(e.rawId());
        applicant.setDisplayName(e.name());
        applicant.setMobilePhone(e.phone());
        applicant.setEmployeeUpdateAt(e.createdAt());
        applicant.setUserPosition(EntityEnums.UserPosition.convertTo(e.userPosition()));
        applicant.setEmployeeStatus(UserMapper.mapCompanyOrEmployeeAuditStatus(e.status()));
        employeeApplyModel.setApplicantUser(applicant);
        employeeApplyModel.setUpdatedAt(e.createdAt());
        employeeApplyModel.setId(e.rawId() == null ? e.userId() : e.rawId());
        return employeeApplyModel;
    }

//    ///////////////// futures

    /**
     * 期货合约的简单转换，名字与代码相同
     *
     * @param symbol 合约代码
     * @return Model object of {@link SimpleInstrumentModel}
     */
    public static SimpleInstrumentModel mapSimpleInstrumentModel(String symbol) {
        // The symbol is used for both name and symbol.
        return mapSimpleInstrumentModel(symbol, symbol);
    }

    /**
     * 期货合约的简单转换
     *
     * @param symbol 合约代码
     * @param name   合约显示的名字
     * @return Model object of {@link SimpleInstrumentModel}
     */
    public static SimpleInstrumentModel mapSimpleInstrumentModel(String symbol, String name) {
        SimpleInstrumentModel model = new SimpleInstrumentModel();
        model.setName(name);
        model.setSymbol(symbol);
        return model;
    }

    /**
     * 期货合约的简单转换，没有名字时使用合约代码
     *
     * @param e 简单化的合约实体
     * @return Model object of {@link SimpleInstrumentModel}
     */
    public static SimpleInstrumentModel mapSimpleInstrumentModel(AutoSimpleInstrument e) {
        SimpleInstrumentModel model = new SimpleInstrumentModel();
        // The display name falls back to the symbol when the instrument name is null; the product
        // symbol is copied as given.
        model.setName(e.instrumentName() == null ? e.symbol() : e.instrumentName());
        model.setProductSymbol(e.productSymbol());
        model.setSymbol(e.symbol());
        return model;
    }

    /**
     * @param entityList Entity List of {@link AutoFutureCategory} .
     * @return Model List of {@link QuotaPivotFutureCategoryModel}.
     */
    public static List<QuotaPivotFutureCategoryModel> mapFutureCategories(List<AutoFutureCategory> entityList) {
        // A null input returns an empty list. children() is read without a null check, so every
        // category needs a product list; each product's instruments go through
        // mapSimpleInstrumentModel(AutoSimpleInstrument).
        return entityList != null ? CommonMapper.mapList(entityList, new CommonMapper.EntryMapper<AutoFutureCategory, QuotaPivotFutureCategoryModel>() {
            @Override
            public QuotaPivotFutureCategoryModel map(AutoFutureCategory entry) {
                QuotaPivotFutureCategoryModel model = new QuotaPivotFutureCategoryModel();
                model.setCategoryId(entry.categoryId());
                model.setCategoryName(entry.categoryName());
                List<AutoFutureCategory.FutureProductEntity> futureProductEntityList = entry.children();
                List<QuotaPivotFutureCategoryModel.SimpleFutureProduct> futureProducts = new ArrayList<>(futureProductEntityList.size());
                model.setProducts(futureProducts);
                for (AutoFutureCategory.FutureProductEntity e : futureProductEntityList) {
                    QuotaPivotFutureCategoryModel.SimpleFutureProduct futureProduct = new QuotaPivotFutureCategoryModel.SimpleFutureProduct();
                    futureProduct.setProductId(e.categoryId());
                    futureProduct.setProductName(e.categoryName());
                    // 该产品下的合约
                    List<SimpleInstrumentModel> instrumentModels = CommonMapper.mapList(e.instruments(), new CommonMapper.EntryMapper<AutoSimpleInstrument, SimpleInstrumentModel>() {
                        @Override
                        public SimpleInstrumentModel map(AutoSimpleInstrument entry) {
                            return mapSimpleInstrumentModel(entry);
                        }
                    });
                    futureProduct.setInstrumentModels(instrumentModels);
                    futureProducts.add(futureProduct);
                }
                return model;
            }
        }) : new ArrayList<>(0);
    }

//    ////////////// Quotas  Pricing

    /**
     * 期货配额列表的转换
     *
     * @param data {@link AutoQuota} 列表
     * @return {@link QuotaModel} 列表
     */
    public static List<QuotaModel> mapPricingQuotaList(List<AutoQuota> data) {
        // Each quota goes through mapPricingQuotaModel.
        return CommonMapper.mapList(data, new CommonMapper.EntryMapper<AutoQuota, QuotaModel>() {
            @Override
            public QuotaModel map(AutoQuota entry) {
                return mapPricingQuotaModel(entry);
            }
        });
    }

    /**
     * 配额申请详情的转换
     *
     * @param entity {@link AutoQuotaApplyDetail}
     * @return {@link QuotaApplyDetailModel}
     */
    @NonNull
    public static QuotaApplyDetailModel mapQuotaApplyDetail(AutoQuotaApplyDetail entity) {
        QuotaApplyDetailModel detailModel = new QuotaApplyDetailModel();
        detailModel.setId(entity.id());
        detailModel.setInstrument(entity.instrument());
        detailModel.setInstrumentName(entity.instrument());
        detailModel.setUsedAmount(entity.totalUsedAmount());
        detailModel.setAvailableAmount(entity.availableAmount());
        detailModel.setApplyAmount(entity.applyAmount());
        detailModel.setApplyUser(entity.applyUser());
        detailModel.setApplyCompanyName(entity.applyCompanyName());
        detailModel.setApplyCompanyId(entity.applyCompanyId());
        detailModel.setAuditUser(entity.auditUser());
        detailModel.setAuditCompanyId(entity.auditCompanyId());
        detailModel.setAuditCompanyName(entity.auditCompanyName());

        // A null direction leaves the exchange direction unset; BUY_INSTRUMENT_SELL maps to BUY
        // and any other direction to SELL.
        EntityEnums.QuotaDirection direction = entity.quotaDirection();
        if (direction != null) {
            if (direction == EntityEnums.QuotaDirection.BUY_INSTRUMENT_SELL) {
                detailModel.setExchangeDirection(CommonEnums.ExchangeDirection.BUY);
            } else {
                detailModel.setExchangeDirection(CommonEnums.ExchangeDirection.SELL);
            }
        }
        return detailModel;
    }

    /**
     * 期货配额的转换
     *
     * @param data {@link AutoQuota}
     * @return Model object of {@link QuotaModel}
     */
    public static QuotaModel mapPricingQuotaModel(AutoQuota data) {
        QuotaModel model = new QuotaModel();
        model.setId(data.id());
        model.setInstrument(data.instrument());
        model.setAvailableQuota(data.availableAmount());
        model.setUsedQuota(data.totalUsedAmount());
        // Unlike the apply detail, a null direction is not skipped here: it falls into the else
        // branch and becomes SELL, as does every direction other than BUY_INSTRUMENT_SELL.
        EntityEnums.QuotaDirection direction = data.quotaDirection();
        if (direction == EntityEnums.QuotaDirection.BUY_INSTRUMENT_SELL) {
            model.setExchangeDirection(CommonEnums.ExchangeDirection.BUY);
        } else {
            model.setExchangeDirection(CommonEnums.ExchangeDirection.SELL);
        }
        return model;
    }

//    ////////////////////// Quotation quotation

    /**
     * Auto Quotation List to a {@link QuotationModel} List with basic properties
     *
     * @param entityList the entity list of {@link AutoQuotation}
     * @return Quotation model list
     */
    @Deprecated
    public static List<QuotationModel> mapQuotationModels(List<AutoQuotation> entityList) {
        return CommonMapper.mapList(entityList, new CommonMapper.EntryMapper<AutoQuotation, QuotationModel>() {
            @Override
            public QuotationModel map(AutoQuotation entry) {
                return mapQuotationModel(entry);
            }
        });
    }

    public static List<QuotationModel> mapMultipleProductsQuotationModels(List<AutoMultipleProductsQuotation> entityList) {
        // Each entry goes through mapQuotationModel(AutoMultipleProductsQuotation), so the list
        // holds SingleProductQuotationModel instances typed as QuotationModel.
        return CommonMapper.mapList(entityList, new CommonMapper.EntryMapper<AutoMultipleProductsQuotation, QuotationModel>() {
            @Override
            public QuotationModel map(final AutoMultipleProductsQuotation entry) {
                return BusinessMapper.mapQuotationModel(entry);
            }
        });
    }

//    ////////////////////// normal order

    /**
     * {@link AutoOrder} to {@link OrderModel}
     *
     * @param entityList {@link List<AutoOrder>}
     * @return {@link OrderModel}
     */
    @Deprecated
    public static List<OrderModel> mapOrderModels(List<AutoOrder> entityList) {
        return CommonMapper.mapList(entityList, new CommonMapper.EntryMapper<AutoOrder, OrderModel>() {
            @Override
            public OrderModel map(AutoOrder entry) {
                return mapOrderModel(entry);
            }
        });
    }

    public static List<MultipleProductsOrderModel> mapNormalOrderModels(List<MultipleProductOrder> entityList) {
        // Normal orders get only the shared base fields from copyOrderModelFields, with no delayed
        // pricing data.
        return CommonMapper.mapList(entityList, new CommonMapper.EntryMapper<MultipleProductOrder, MultipleProductsOrderModel>() {
            @Override
            public MultipleProductsOrderModel map(MultipleProductOrder entry) {
                return mapNormalOrderModel(entry);
            }
        });
    }

    /**
     * The delayed-pricing branch here compares the entity's evaluation type with
     * TYPE_DELAYED_PRICING, while the contract detail mapping asks isDelayedPricing(); it also
     * uses the detail variant of the affairs object.
     */
    public static ContractOrderModel mapContractOrderModel(final ContractRelatedOrder entity) {
        ContractOrderModel model = new ContractOrderModel();
        copyOrderModelFields(model, entity);
        model.setEvaluationType(EntityEnums.EvaluationType.convertToOrderEvaluationType(entity.evaluationType()));
        if (entity.evaluationType() == EntityEnums.EvaluationType.TYPE_DELAYED_PRICING) {
            model.setDelayedPricing(true);
            DelayedPricingOrderDetailModel.DelayedPricingAffairsDetail delayedPricingAffairs = new DelayedPricingOrderDetailModel.DelayedPricingAffairsDetail();
            DelayedPricingOrderModel.DelayedPricingRule delayedPricingRule = new DelayedPricingOrderModel.DelayedPricingRule();
            model.setDelayedPricingAffairs(delayedPricingAffairs);
            model.setDelayedPricingRule(delayedPricingRule);
            copyDelayedPricingAffairs(entity, delayedPricingAffairs, delayedPricingRule);
        }
        return model;
    }


    /**
     * @param entity {@link PricingInterface}
     * @return {@link PricingModel}
     */
    public static PricingModel mapPricingModel(PricingInterface entity) {
        PricingModel model = new PricingModel();
        model.setQuotationType(EntityEnums.QuotationType.convertTo(entity.quotationType()));
        model.setCreatedAt(entity.createdAt());
        model.setUpdatedAt(entity.updatedAt());
        model.setId(entity.pricingId());
        model.setOrderId(entity.orderId());
        model.setQuotationOrBillId(entity.quotationOrBillId());
        model.setPricingPrice(entity.pricingPrice());
        model.setPremium(entity.premium());
        // A final pricing price type that converts to null defaults to BASE_PRICE, the same rule
        // used for order products and quotations.
        CommonEnums.QuotationFinalPricingPriceType finalPricingPriceType = EntityEnums.QuotationFinalPricingPriceType.convertTo(entity.finalPricingPriceType());
        if (finalPricingPriceType == null) {
            finalPricingPriceType = CommonEnums.QuotationFinalPricingPriceType.BASE_PRICE;
        }
        model.setQuotationFinalPricingPriceType(finalPricingPriceType);
        model.setInstrument(mapSimpleInstrumentModel(entity.pivotInstrument(), entity.pivotInstrumentName()));
        model.setPublisherCompanyCode(entity.publisherCompanyCode());
        model.setPublisherCompanyName(entity.publisherCompanyName());
        model.setPublisherCompanyNameShort(entity.publisherCompanyShortName());
        model.setCreatorCompanyCode(entity.creatorCompanyCode());
        model.setCreatorCompanyName(entity.creatorCompanyName());
        model.setCreatorCompanyNameShort(entity.creatorCompanyShortName());
        model.setAmountTraded(entity.pricingAmountTraded());
        model.setAmount(entity.pricingAmount());
        model.setStatus(entity.pricingStatus());
        // Missing hedged and price-updated flags default to false.
        boolean hedged = entity.hedged() == null ? false : entity.hedged().getBooleanValue();
        model.setPricingHedged(hedged);
        boolean priceUpdated = entity.priceUpdated() == null ? false : entity.priceUpdated().getBooleanValue();
        model.setPriceUpdated(priceUpdated);
        // The price update state is parsed from the update status, which may be null, together
        // with the price being applied for.
        final OrderOrPricingPriceUpdateModel priceUpdateModel = EntityEnums.OrderOrPricingPriceUpdateStatus.parse(
                entity.orderOrPricingPriceUpdateStatusOrNull(), entity.applyingUpdatePrice());
        model.setOrderOrPricingPriceUpdateModel(priceUpdateModel);
        // Missing price update limits become -1, so callers can tell an unknown limit from zero
        // remaining updates.
        model.setPriceUpdateTimeMax(entity.priceUpdateTimesMax() == null ? -1 : entity.priceUpdateTimesMax().intValue());
        model.setPriceUpdateTimeRemain(entity.priceUpdateTimesRemain() != null ? entity.priceUpdateTimesRemain().intValue() : -1);
        return model;
    }

    public static List<MultipleProductsOrderModel> mapDelayedPricingOrderModels(List<MultipleProductOrder> list) {
        return CommonMapper.mapList(list, new CommonMapper.EntryMapper<MultipleProductOrder, MultipleProductsOrderModel>() {
            @Override
            public MultipleProductsOrderModel map(MultipleProductOrder entry) {
                return mapDelayedPricingOrderModel(entry);
            }
        });
    }

    /**
     * The result is always a DelayedPricingOrderModel. Delayed pricing data is added only when the
     * entity implements DelayedPricingOrderInterface and reports isDelayedPricing(); other
     * entities keep just the base order fields.
     */
    private static MultipleProductsOrderModel mapDelayedPricingOrderModel(OrderInterface entity) {
        DelayedPricingOrderModel model = new DelayedPricingOrderModel();
        copyOrderModelFields(model, entity);
        if (entity instanceof DelayedPricingOrderInterface) {
            DelayedPricingOrderInterface delayedPricingOrderInterface = (DelayedPricingOrderInterface) entity;
            boolean isDelayedPricing = delayedPricingOrderInterface.isDelayedPricing();
            model.setDelayedPricing(isDelayedPricing);
            if (isDelayedPricing) {
                DelayedPricingOrderModel.DelayedPricingAffairs delayedPricingAffairs = new DelayedPricingOrderModel.DelayedPricingAffairs();
                DelayedPricingOrderModel.DelayedPricingRule delayedPricingRule = new DelayedPricingOrderModel.DelayedPricingRule();
                model.setDelayedPricingAffairs(delayedPricingAffairs);
                model.setDelayedPricingRule(delayedPricingRule);
                copyDelayedPricingAffairs(delayedPricingOrderInterface, delayedPricingAffairs, delayedPricingRule);
            }
        }
        return model;
    }

    /**
     * 把延期点价订单的字段复制到传入的 affairs 和 rule 对象中
     */
    private static void copyDelayedPricingAffairs(DelayedPricingOrderInterface delayedPricingOrderInterface,
                                                  DelayedPricingOrderModel.DelayedPricingAffairs pricingAffairs,
                                                  DelayedPricingOrderModel.DelayedPricingRule rule) {
        // Fills the two caller-created objects in place. mayDelayedPricing stays a nullable
        // Boolean, so null means the entity sent no value, unlike most flags in this mapper which
        // fall back to false; the remaining values are copied without conversion.
        pricingAffairs.delayedPricingOrderStatusAbstract = EntityEnums.DelayedPricingOrderStatusAbstract.convertTo(delayedPricingOrderInterface.delayedPricingStatusAbstractOrNull());
        pricingAffairs.remainDelayedPricingAmount = delayedPricingOrderInterface.delayedPricingRemainPricingAmountOrNull();
        pricingAffairs.mayDelayedPricing = delayedPricingOrderInterface.mayDelayedPricing() == null ? null : Boolean.valueOf(delayedPricingOrderInterface.mayDelayedPricing().getBooleanValue());
        pricingAffairs.delayedPricingAveragePrice = delayedPricingOrderInterface.delayedPricingAveragePrice();
        pricingAffairs.delayedPricingRefund = delayedPricingOrderInterface.delayedPricingRefund();
        rule.finalDeadlineForDelayedPricing = delayedPricingOrderInterface.delayedPricingDeadlineOrNull();
        rule.finalPrepayAmount = delayedPricingOrderInterface.delayedPricingPrepayAmountOrNull();
        rule.finalPrepayAmountTotal = delayedPricingOrderInterface.delayedPricingPrepayAmountTotalOrNull();
    }

    // ////////////////// RealStock Real Stock
    public static List<RealStockModel> mapDetailedRealStocks(List<AutoOrderRealStockDetailEntry> list, final String orderId) {
        return CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoOrderRealStockDetailEntry, RealStockModel>() {
            @Override
            public RealStockModel map(AutoOrderRealStockDetailEntry entry) {
                RealStockModel m = new RealStockModel();
                // The real stock ID falls back to the entry's own ID when realStockId is null or
                // empty.
                String realStockId = entry.realStockId();
                if(TextUtils.isEmpty(realStockId)){
                    realStockId = entry.id();
                }
                m.setId(realStockId);
                m.setDisplayNo(entry.stockProductSerialNo());
                m.setRealAmount(entry.realAmount());
                m.setStockListNo(entry.stockListNo());
                m.setStockPositionNo(entry.stockPositionNo());
                m.setStockProductSerialNo(entry.stockProductSerialNo());
                // Every detailed stock is marked as bound, and the bound order number is whatever
                // the caller passes, which is null from the pickup letter and contract detail
                // mappers.
                m.setBoundOrder(true);
                m.setOrderNoBound(orderId);
                m.setNote(entry.note());
                m.setQuantity(entry.quantity());
                ProductAndWarehouseAttributes productAndWarehouseAttributes = new ProductAndWarehouseAttributes();
                // A warehouse is attached only when a warehouse name exists, and it gets a null
                // warehouse ID.
                if (entry.productWarehouseName() != null) {
                    productAndWarehouseAttributes.setWarehouse(new SimpleWarehouse(null, entry.productWarehouseName()));
                }
                // The attribute has a null category ID; brand, material, specs and custom values
                // are copied one by one.
                SimpleCategoryAttribute attribute = new SimpleCategoryAttribute(null);
                attribute.setAttributeValueBrand(entry.productAttributeBrand());
                attribute.setAttributeValueMaterial(entry.productAttributeMaterial());
                attribute.setAttributeValueSpecs(entry.productAttributeSpecs());
                attribute.setAttributeValueCustom(entry.productAttributeCustom());
                productAndWarehouseAttributes.setProductAttribute(attribute);
                productAndWarehouseAttributes.setProductCategoryName(entry.productCategoryName());
                m.setProductAndWarehouseAttributes(productAndWarehouseAttributes);
                return m;
            }
        });
    }


    // ////////////////// RealStock Real Stock
    public static List<RealStockModel> mapRealStocks(List<AutoPickupLetterRealStock> list) {
        return CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoPickupLetterRealStock, RealStockModel>() {
            @Override
            public RealStockModel map(AutoPickupLetterRealStock entry) {
                // The warehouse name fills both the ID and name slots of SimpleWarehouse.
                ProductAndWarehouseAttributes productAndWarehouseAttributes = new ProductAndWarehouseAttributes(
                        entry.productCategoryId(),
                        entry.productCategoryName(),
                        new SimpleCategoryAttribute(entry.productCategoryId(),entry.productAttributeBrand(),
                                entry.productAttributeSpecs(),entry.productAttributeMaterial(),
                                entry.productAttributeCustom()),
                        new SimpleWarehouse(entry.productWarehouseName(), entry.productWarehouseName()));
                // The stock product serial number fills four consecutive constructor slots; the
                // quantity string is parsed by StringUtils.parseInteger with 0 as the fallback
                // argument, and the stock is created as not bound with an empty order number.
                return new RealStockModel(
                        entry.id(),
                        entry.stockProductSerialNo(),
                        entry.stockProductSerialNo(),
                        entry.stockProductSerialNo(),
                        entry.stockProductSerialNo(),
                        entry.amount(),
                        null,
                        Integer.valueOf(StringUtils.parseInteger(entry.quantity(), 0)),
                        productAndWarehouseAttributes,
                        false, "");
            }
        });
    }

    /**
     * 订单的现货列表，每一项都记录所绑定的订单ID
     *
     * @param list    现货实体列表
     * @param orderId 订单ID
     * @return RealStockModel 列表
     */
    public static List<RealStockModel> mapRealStocks(List<AutoOrderRealStockEntry> list, final String orderId) {
        return CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoOrderRealStockEntry, RealStockModel>() {
            @Override
            public RealStockModel map(AutoOrderRealStockEntry entry) {
                RealStockModel m = new RealStockModel();
                m.setId(entry.id());
                m.setDisplayNo(entry.stockProductSerialNo());
                m.setRealAmount(entry.realAmount());
                m.setStockListNo(entry.stockListNo());
                m.setStockPositionNo(entry.stockPositionNo());
                m.setStockProductSerialNo(entry.stockProductSerialNo());

                // isOrderBound() is a nullable Boolean; null counts as not bound, otherwise the
                // value is unboxed.
                m.setBoundOrder(entry.isOrderBound() == null ? false : entry.isOrderBound());
                m.setOrderNoBound(orderId);
                m.setNote(entry.note());
                return m;
            }
        });
    }

    /**
     * @param entity order entity
     * @return DelayedPricingOrderDetailModel
     */
    public static DelayedPricingOrderDetailModel mapOrderDetailModel(final OrderInterface entity) {
        // Base order fields come first, then detail-only fields, then delayed pricing. The order
        // matters: copyOrderDetailFields sets the price update limits that the pricing loop below
        // reads back from the model.
        DelayedPricingOrderDetailModel model = new DelayedPricingOrderDetailModel();
        copyOrderModelFields(model, entity);
        if (entity instanceof MultipleProductOrderDetail) {
            copyOrderDetailFields((MultipleProductOrderDetail) entity, model);
            // This replaces any OrderRealStockModel set by copyOrderModelFields with a fuller one
            // that also holds the mapped bound stocks and the allowed excess, and here it is set
            // even when the bound ID list is empty.
            OrderRealStockModel orderRealStockModel = new OrderRealStockModel();
            List<AutoOrderRealStockDetailEntry> realStockEntriesBound = ((MultipleProductOrderDetail) entity).realStockListBound();
            List<String> idsBound = entity.realStockIdsBound();
            List<RealStockModel> modelsBound = mapDetailedRealStocks(realStockEntriesBound,entity.id());
            orderRealStockModel.setRealStocksBound(modelsBound);
            orderRealStockModel.setRealStockIdsBound(idsBound);
            orderRealStockModel.setRealAmountAvailable(entity.realAmountAvailable());
            orderRealStockModel.setRealAmountBound(entity.realAmountBound());
            orderRealStockModel.setRealAllowedExceed(((MultipleProductOrderDetail) entity).realAllowedExceed());
            orderRealStockModel.setOrderId(entity.id());
            model.setOrderRealStockModel(orderRealStockModel);
        }
        if (entity instanceof DelayedPricingOrderInterface) {
            DelayedPricingOrderInterface delayedPricingOrderInterface = (DelayedPricingOrderInterface) entity;
            boolean isDelayedPricing = delayedPricingOrderInterface.isDelayedPricing();
            model.setDelayedPricing(isDelayedPricing);
            if (isDelayedPricing) {
                DelayedPricingOrderDetailModel.DelayedPricingAffairsDetail delayedPricingAffairs = new DelayedPricingOrderDetailModel.DelayedPricingAffairsDetail();
                DelayedPricingOrderModel.DelayedPricingRule delayedPricingRule = new DelayedPricingOrderModel.DelayedPricingRule();
                model.setDelayedPricingAffairs(delayedPricingAffairs);
                model.setDelayedPricingRule(delayedPricingRule);
                copyDelayedPricingAffairs(delayedPricingOrderInterface, delayedPricingAffairs, delayedPricingRule);
                if (entity instanceof DelayedPricingOrderDetailInterface) {
                    DelayedPricingOrderDetailInterface detailInterface = (DelayedPricingOrderDetailInterface) entity;
                    // Pricing records are mapped one by one; a null list becomes an empty list, so
                    // the affairs object never holds a null pricing list.
                    List<AutoPricing> pricingList = detailInterface.pricingEntries();

                    List<PricingModel> pricingModels;
                    if (pricingList != null) {
                        pricingModels = CommonMapper.mapList(pricingList, new CommonMapper.EntryMapper<AutoPricing, PricingModel>() {
                            @Override
                            public PricingModel map(AutoPricing entry) {
                                return mapPricingModel(entry);
                            }
                        });
                    } else {
                        pricingModels = new ArrayList<>(0);
                    }
                    delayedPricingAffairs.pricingList = pricingModels;
                    if (pricingModels != null) {
                        // 点价记录使用订单的改价次数
                        int priceUpdateTimeMax = model.getPriceUpdateTimesMax();
                        int priceUpdateTimesRemain = model.getPriceUpdateTimesRemain();
                        // Each pricing record gets the order's update limits, overwriting the
                        // values mapPricingModel took from the pricing entity; an order with max 3
                        // and remaining 1 makes every record show 3 and 1. Without the detail
                        // branch these limits are whatever the model holds by default.
                        for (PricingModel e : pricingModels) {
                            e.setPriceUpdateTimeRemain(priceUpdateTimesRemain);
                            e.setPriceUpdateTimeMax(priceUpdateTimeMax);
                        }
                    }
                }
            }
        }
        return model;
    }


    public static OrderProductAttributes mapOrderProduct(OrderInterface orderEntity) {
        // Builds the order's product from the flat order columns rather than from a nested product
        // object.
        OrderProductAttributes product = new OrderProductAttributes();
        product.setProductCategoryId(orderEntity.productCategoryId());
        product.setProductCategoryName(orderEntity.productCategoryName());
        product.setId(orderEntity.productId());
        // The exact price is copied only for exact-price orders; other orders leave it unset even
        // though exactOrPricingPrice also holds their price.
        if (orderEntity.evaluationType() == EntityEnums.EvaluationType.TYPE_EXACT_PRICE) {
            product.setExactPrice(orderEntity.exactOrPricingPrice());
        }
        product.setPremium(orderEntity.premium());
        product.setEvaluationType(EntityEnums.EvaluationType.convertToOrderEvaluationType(orderEntity.evaluationType()));
        product.setAmountUnit(orderEntity.amountUnit());
        // A warehouse is attached only for a non-empty warehouse string, and it gets a null ID.
        String warehouseString = orderEntity.warehouse();
        if (!TextUtils.isEmpty(warehouseString)) {
            SimpleWarehouse warehouse = new SimpleWarehouse(null, warehouseString);
            product.setWarehouse(warehouse);
        }
        SimpleCategoryAttribute attribute = new SimpleCategoryAttribute(orderEntity.productCategoryId());
        attribute.setAttributeValueBrand(orderEntity.productAttributeBrand());
        attribute.setAttributeValueMaterial(orderEntity.productAttributeMaterial());
        attribute.setAttributeValueSpecs(orderEntity.productAttributeSpecs());
        attribute.setAttributeValueCustom(orderEntity.productAttributeCustom());
        product.setProductAttribute(attribute);
        // A final pricing price type that converts to null defaults to BASE_PRICE.
        CommonEnums.QuotationFinalPricingPriceType finalPricingPriceType = EntityEnums.QuotationFinalPricingPriceType.convertTo(orderEntity.finalPricingPriceType());
        if (finalPricingPriceType == null) {
            finalPricingPriceType = CommonEnums.QuotationFinalPricingPriceType.BASE_PRICE;
        }
        product.setFinalPricingPriceType(finalPricingPriceType);
        return product;
    }

    private static MultipleProductsOrderModel mapNormalOrderModel(OrderInterface entity) {
        MultipleProductsOrderModel model = new MultipleProductsOrderModel();
        copyOrderModelFields(model, entity);
        return model;
    }

    @Deprecated
    public static QuotationModel mapQuotationModel(AutoQuotation entity) {
        QuotationModel model = new QuotationModel();
        copyQuotationFields(model, entity);
        return model;
    }


    @Deprecated
    public static OrderModel mapOrderModel(AutoOrder entity) {
        OrderModel model = new OrderModel();
        copyOrderModelFields(model, entity);
        return model;
    }

    /**
     * 多产品报价详情
     *
     * @param entity 入参实体
     * @return QuotationDetailModel
     */
    public static MultipleProductsQuotationDetailModel mapQuotationDetailModel(AutoMultipleProductsQuotationDetail entity) {
        // Delayed pricing rules are copied only for entities implementing
        // DelayedPricingQuotationInterface whose evaluation type is TYPE_PRICING;
        // copyDelayedPricingQuotationFields then checks the enable flag itself.
        MultipleProductsQuotationDetailModel model = new MultipleProductsQuotationDetailModel();
        copyQuotationDetailFields(model, entity);
        if (entity instanceof DelayedPricingQuotationInterface) {
            if (entity.evaluationType() == EntityEnums.EvaluationType.TYPE_PRICING) {
                copyDelayedPricingQuotationFields(entity, model);
            }
        }
        CommonEnums.QuotationFinalPricingPriceType finalPricingPriceType = EntityEnums.QuotationFinalPricingPriceType.convertTo(entity.finalPricingPriceType());
        if (finalPricingPriceType == null) {
            finalPricingPriceType = CommonEnums.QuotationFinalPricingPriceType.BASE_PRICE;
        }
        model.setFinalPricingPriceType(finalPricingPriceType);
        return model;
    }

    public static QuotationModel mapQuotationModel(AutoMultipleProductsQuotation entity) {
        // Single-product quotations are built in a SingleProductQuotationModel and follow the same
        // delayed-pricing and final price type rules as the detail mapping.
        SingleProductQuotationModel model = new SingleProductQuotationModel();
        copyQuotationFields(model, entity);
        if (entity instanceof DelayedPricingQuotationInterface) {
            if (entity.evaluationType() == EntityEnums.EvaluationType.TYPE_PRICING) {
                copyDelayedPricingQuotationFields(entity, model);
            }
        }
        CommonEnums.QuotationFinalPricingPriceType finalPricingPriceType = EntityEnums.QuotationFinalPricingPriceType.convertTo(entity.finalPricingPriceType());
        if (finalPricingPriceType == null) {
            finalPricingPriceType = CommonEnums.QuotationFinalPricingPriceType.BASE_PRICE;
        }
        model.setFinalPricingPriceType(finalPricingPriceType);
        return model;

    }

    /**
     * About Quotation
     * product attributes analyzed from quotation
     *
     * @param category   category product id
     * @param entityList product attributes as entity list
     * @return SimpleCategoryAttribute instance
     */
    public static SimpleCategoryAttribute mapQuotationProductAttributes(String category, List<AutoQuotation.ProductAttributeKeyValueEntity> entityList) {
        SimpleCategoryAttribute attribute = new SimpleCategoryAttribute(category);
        if (entityList != null) {
            for (AutoQuotation.ProductAttributeKeyValueEntity entry : entityList) {
                String attributeId = entry.attrKey();
                String attributeValue = entry.attrValue();
                // Only the keys brand, spec and material are recognised; other keys are skipped
                // and a repeated key overwrites the earlier value. A null attrKey makes the String
                // switch throw NullPointerException.
                switch (attributeId) {
                    case "brand": {
                        attribute.setAttributeValueBrand(attributeValue);
                        break;
                    }
                    case "spec": {
                        attribute.setAttributeValueSpecs(attributeValue);
                        break;
                    }
                    case "material": {
                        attribute.setAttributeValueMaterial(attributeValue);
                        break;
                    }
                }
            }
        }
        return attribute;
    }

    /**
     * About ProductCategoryTree Product Category Tree
     * product attributes, each attribute has a value list related.
     *
     * @param category   category product id
     * @param entityList product attributes as entity list
     * @return SimpleCategoryAttributeValues instance
     */
    public static SimpleCategoryAttributeValues mapSimpleProductAttributes(String category, List<AutoProductKeyValues> entityList) {
        SimpleCategoryAttributeValues attributes = new SimpleCategoryAttributeValues(category);
        if (entityList != null) {
            for (AutoProductKeyValues entry : entityList) {
                String attributeId = entry.id();
                List<String> valueEntities = entry.values();
                // Same key rules as mapQuotationProductAttributes, with an extra other key filling
                // the custom values; each key maps to a list of allowed values rather than a
                // single value.
                switch (attributeId) {
                    case "brand": {
                        attributes.setAttributeValuesBrand(valueEntities);
                        break;
                    }
                    case "spec": {
                        attributes.setAttributeValuesSpecs(valueEntities);
                        break;
                    }
                    case "material": {
                        attributes.setAttributeValuesMaterial(valueEntities);
                        break;
                    }
                    case "other": {
                        attributes.setAttributeValuesCustom(valueEntities);
                        break;
                    }
                }
            }
        }
        return attributes;
    }


    /**
     * @param entityList product category tree entities
     * @return product category model list.
     */
    public static List<CommodityCategoryModel> mapProductCategories(List<AutoProductCategoryTree> entityList) {
        return entityList != null ? CommonMapper.mapList(entityList, new CommonMapper.EntryMapper<AutoProductCategoryTree, CommodityCategoryModel>() {
            @Override
            public CommodityCategoryModel map(AutoProductCategoryTree entry) {
                return mapProductCategory(entry);
            }
        }) : new ArrayList<>(0);
    }

    /**
     * @param prefs    products  USER pref
     * @return QuotationPrefModel
     */
    public static QuotationPrefModel mapUserQuotationPrefs(AutoUserQuotationPrefs prefs) {
        // prefQuotationTypes() is iterated without a null check; each type is converted one to
        // one, so the result keeps the same order and size. Products and regions are copied as
        // given.
        QuotationPrefModel prefModel = new QuotationPrefModel();
        prefModel.setPrefProducts(prefs.prefProducts());
        List<EntityEnums.QuotationType> quotationTypes = prefs.prefQuotationTypes();
        List<CommonEnums.QuotationType> quotationTypePrefs = new ArrayList<>();
        for (EntityEnums.QuotationType e : quotationTypes) {
            CommonEnums.QuotationType quotationType = EntityEnums.QuotationType.convertTo(e);
            quotationTypePrefs.add(quotationType);
        }
        prefModel.setPrefQuotationTypes(quotationTypePrefs);
        prefModel.setPrefRegions(prefs.prefRegions());
        return prefModel;
    }

    /**
     * 从单产品报价中提取产品及其属性
     *
     * @param quotation quotation entity
     * @return product with attributes
     */
    static QuotationProductAndAttributes mapQuotationProduct(final AutoMultipleProductsQuotation quotation) {
        QuotationProductAndAttributes product = new QuotationProductAndAttributes();
        product.setProductCategoryId(quotation.productCategoryId());
        product.setProductCategoryName(quotation.productCategoryName());
        product.setPriceEvaluationType(EntityEnums.EvaluationType.convertTo(quotation.evaluationType()));
        // The delayed-pricing enable flag is read only when the entity implements
        // DelayedPricingQuotationInterface, with null meaning false; otherwise it keeps the model
        // default.
        if (quotation instanceof DelayedPricingQuotationInterface) {
            product.setDelayedPricingEnable(quotation.delayedPricingEnable() != null ? quotation.delayedPricingEnable().getBooleanValue() : false);
        }
        product.setId(quotation.productId());
        product.setAmount(quotation.amount());
        product.setTotalAmount(quotation.totalAmount());
        product.setAmountUnit(quotation.amountUnit());
        product.setExactPrice(quotation.exactPrice());
        product.setPremium(quotation.premium());
        String warehouseString = quotation.warehouse();
        // A non-empty warehouse string becomes a NoIdSimpleWareHouse; an empty or null one leaves
        // the warehouse unset.
        if (!TextUtils.isEmpty(warehouseString)) {
            SimpleWarehouse warehouse =  new NoIdSimpleWareHouse(warehouseString);
            product.setWarehouse(warehouse);
        }
        SimpleCategoryAttribute attribute = new SimpleCategoryAttribute(quotation.productCategoryId());
        // 品牌材质规格自定义
        attribute.setAttributeValueBrand(quotation.productAttributeBrand());
        attribute.setAttributeValueMaterial(quotation.productAttributeMaterial());
        attribute.setAttributeValueSpecs(quotation.productAttributeSpecs());
        attribute.setAttributeValueCustom(quotation.productAttributeCustom());
        product.setProductAttribute(attribute);
        return product;
    }

    /**
     * 多产品报价详情中的单个产品及其属性
     *
     * @param categoryId      productCategoryID
     * @param quotationDetail quotationDetail Entity
     * @param productEntity   production Entity
     * @return product with attributes
     */
    static QuotationProductAndAttributes mapQuotationProduct(String categoryId, AutoMultipleProductsQuotationDetail quotationDetail,
                                                             final AutoMultipleProductsQuotationDetail.ProductEntity productEntity) {
        QuotationProductAndAttributes product = new QuotationProductAndAttributes();
        // <- productId -
        product.setId(productEntity.id());
        // Evaluation type, delayed pricing flag and category name come from the enclosing
        // quotation, while amounts, prices, warehouse, status and attributes come from the product
        // entry.
        product.setPriceEvaluationType(EntityEnums.EvaluationType.convertTo(quotationDetail.evaluationType()));

        if (quotationDetail instanceof DelayedPricingQuotationInterface) {
            product.setDelayedPricingEnable(quotationDetail.delayedPricingEnable() != null ? quotationDetail.delayedPricingEnable().getBooleanValue() : false);
        }
        // <- productCategoryId
        product.setProductCategoryId(categoryId);
        product.setProductCategoryName(quotationDetail.productCategoryName());
        product.setAmount(productEntity.amount());
        product.setTotalAmount(productEntity.totalAmount());
        product.setTradedAmount(productEntity.usedAmount());
        // A product without its own amount unit inherits the quotation's unit.
        product.setAmountUnit(productEntity.amountUnit() == null ? quotationDetail.amountUnit() : productEntity.amountUnit());
        product.setExactPrice(productEntity.exactPrice());
        product.setPremium(productEntity.premium());

        String warehouseString = productEntity.warehouse();
        if (!TextUtils.isEmpty(warehouseString)) {
            SimpleWarehouse warehouse = new NoIdSimpleWareHouse(warehouseString);
            product.setWarehouse(warehouse);
        }
        product.setStatus(EntityEnums.QuotationStatus.convertTo(productEntity.status()));
        SimpleCategoryAttribute attribute = new SimpleCategoryAttribute(categoryId);
        // 品牌材质规格自定义
        attribute.setAttributeValueBrand(productEntity.attributeBrand());
        attribute.setAttributeValueMaterial(productEntity.attributeMaterial());
        attribute.setAttributeValueSpecs(productEntity.attributeSpec());
        attribute.setAttributeValueCustom(productEntity.attributeCustom());
        product.setProductAttribute(attribute);

        // <- pointsAffairs (product level)
        AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity pointsAffairsEntity =
                productEntity.pointsAffairs();
        // Product-level points data sets the base and pivot price, and the bonus flag is true only
        // when the base parses to a number above 0; a base parsing to 0 gives false, one parsing
        // to 5 gives true.
        if (pointsAffairsEntity != null) {
            product.setBonusPointsBase(pointsAffairsEntity.bonusPointsBase());
            product.setPivotPriceForPoints(pointsAffairsEntity.pivotPriceForPoints());
            product.setHasPointsBonus(StringUtils.parseNumber(pointsAffairsEntity.bonusPointsBase()) > 0);
        }
        return product;
    }


    private static void copyQuotationFields(SingleProductQuotationModel model, AutoMultipleProductsQuotation entity) {
        // The points flag defaults to false when the entity omits it.
        boolean hasPoints = entity.hasPoints() == null ? false : entity.hasPoints().getBooleanValue();
        model.setHasPointsBonus(hasPoints);

        String market = entity.pivotMarket();
        // A pivot market is attached only when its ID is non-null; its display price and price
        // difference reuse the quotation's exact price and premium, and the product slots of the
        // market model are null.
        if (market != null) {
            String marketName = entity.pivotMarketName();
            model.setPivotMarket(new QuotationAttributedProductMarketModel(new QuotationMarketModel(market, marketName), null, null, null));
            model.setDisplayFinalPriceForPivotMarket(entity.exactPrice());
            model.setPivotMarketPriceDiff(entity.premium());
        }

        model.setQuotationType(EntityEnums.QuotationType.convertTo(entity.quotationType()));
        model.setCreatedAt(entity.createdAt());
        model.setDeadline(entity.deadline());
        model.setEvaluationType(EntityEnums.EvaluationType.convertTo(entity.evaluationType()));
        model.setQuotationId(entity.quotationId());
        model.setExactPrice(entity.exactPrice());
        model.setPivotInstrument(entity.pivotInstrument());
        model.setPivotInstrumentName(entity.pivotInstrumentName());
        model.setPremium(entity.premium());
        model.setPremiumVisible(entity.showPremium() == null ? true : entity.showPremium().getBooleanValue());
        model.setProductCategoryCode(entity.productCategoryId());
        model.setProductCategoryName(entity.productCategoryName());
        // The product keeps a reference back to this quotation model, giving a two-way link
        // between product and quotation.
        QuotationProductAndAttributes product = mapQuotationProduct(entity);
        product.setQuotation(model);
        model.setProduct(product);
        // OTHERS
        model.setQuotationPostedBy(EntityEnums.QuotationPostedBy.convertTo(entity.postedBy()));
        // The pivot instrument model is built only when the converted evaluation type is
        // TYPE_PRICING, so this check has to stay after setEvaluationType.
        if (model.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            SimpleInstrumentModel pivotInstrument = mapSimpleInstrumentModel(entity.pivotInstrument(), entity.pivotInstrumentName());
            model.setPivotInstrumentModel(pivotInstrument);
        }
        model.setPublisherCode(entity.publisherCode());
        model.setPublisherName(entity.publisherName());
        model.setPublisherCompanyCode(entity.publisherCompanyCode());
        model.setPublisherCompanyName(entity.publisherCompanyName());
        model.setPublisherCompanyShortName(entity.publisherCompanyNameShort());

        model.setAmount(entity.amount());
        model.setAmountUnit(entity.amountUnit());
        model.setStatus(EntityEnums.QuotationStatus.convertTo(entity.status()));

        model.setBillingDateTypeString(entity.billingDateType());
        model.setDeliveryTypeString(entity.deliveryType());
        model.setPaymentTypeString(entity.paymentType());


        model.setNote(entity.remark());
        model.setDeadline(entity.deadline());

        model.setLimitPurchaseMultiplier(entity.purchaseMultiplierVisibility() == null ? false : entity.purchaseMultiplierVisibility().getBooleanValue());
        model.setPurchaseMultiplier(entity.purchaseMultiplier());
        // A missing target-company flag or false yields PUBLIC; only an explicit true yields
        // PRIVATE.
        model.setPrivilegeType(entity.isForTargetCompany() == null ? CommonEnums.QuotationPrivilegeType.PUBLIC :
                entity.isForTargetCompany().getBooleanValue() ? CommonEnums.QuotationPrivilegeType.PRIVATE : CommonEnums.QuotationPrivilegeType.PUBLIC);
        // TARGET COMPANY IDs
        if (entity.targetCompanyIdList() != null) {
            model.setTargetCompanyIdList(entity.targetCompanyIdList());
        }
        // A missing premium-seller flag falls back to false.
        boolean postedByPremiumSellerDefault = false;
        model.setPostedByPremiumSeller(entity.isPremiumSeller() != null ?
                entity.isPremiumSeller().getBooleanValue() : postedByPremiumSellerDefault);

    }


    /**
     * @param model  QuotationModel
     * @param entity Quotation Entity Model
     */
    @Deprecated
    private static void copyQuotationFields(QuotationModel model, AutoQuotation entity) {
        // Older quotation entities go through this path; missing delivery, billing and payment
        // types are replaced by each enum's defaultValue() before conversion, whereas the newer
        // mappers keep the raw strings.
        model.setQuotationType(EntityEnums.QuotationType.convertTo(entity.quotationType()));
        model.setCreatedAt(entity.createdAt());
        model.setDeadline(entity.deadline());
        model.setQuotationId(entity.id());

        model.setExactPrice(entity.exactPrice());
        model.setPivotInstrument(entity.pivotInstrument());
        model.setPivotInstrumentName(entity.pivotInstrumentName());
        model.setPremium(entity.premium());
        model.setPremiumVisible(entity.showPremium() == null ? true : entity.showPremium().getBooleanValue());
        model.setProductCategoryCode(entity.productCategoryId());
        model.setProductCategoryName(entity.productCategoryName());
        // Attributes come from the key/value list through mapQuotationProductAttributes.
        model.setProductAttributes(mapQuotationProductAttributes(entity.productCategoryId(), entity.productAttributes()));
        model.setPublisherCode(entity.publisherCode());
        model.setPublisherName(entity.publisherName());
        model.setPublisherCompanyCode(entity.publisherCompanyCode());
        model.setPublisherCompanyName(entity.publisherCompanyName());
        model.setPublisherCompanyShortName(entity.publisherCompanyNameShort());

        model.setAmount(entity.amount());
        model.setAmountUnit(entity.amountUnit());
        model.setStatus(EntityEnums.QuotationStatus.convertTo(entity.status()));
        model.setEvaluationType(EntityEnums.EvaluationType.convertTo(entity.evaluationType()));
        model.setDeliveryType(EntityEnums.DeliveryType.convertTo(entity.deliveryType() != null ? entity.deliveryType() : EntityEnums.DeliveryType.defaultValue()));
        model.setBillingDateType(EntityEnums.BillingDateType.convertTo(entity.billingDateType() != null ? entity.billingDateType() : EntityEnums.BillingDateType.defaultValue()));
        model.setPaymentType(EntityEnums.PaymentType.convertTo(entity.paymentType() != null ? entity.paymentType() : EntityEnums.PaymentType.defaultValue()));
        model.setNote(entity.remark());
        model.setDeadline(entity.deadline());


        // The instrument config bundles the amount unit, amount base, price flow and pivot
        // instrument symbol.
        String amountUnit = entity.amountUnit();
        String instrumentAmountBase = entity.instrumentAmountBase();
        String instrumentPriceFlow = entity.instrumentPriceFlow();
        SimpleInstrumentConfig instrumentConfig = new SimpleInstrumentConfig();
        instrumentConfig.setAmountBase(instrumentAmountBase);
        instrumentConfig.setPriceFlow(instrumentPriceFlow);
        instrumentConfig.setAmountUnit(amountUnit);
        instrumentConfig.setSymbol(entity.pivotInstrument());
        model.setInstrumentConfig(instrumentConfig);
    }

    /**
     * 报价开启延期点价时，设置延期点价规则
     *
     * @param entity Quotation Entity Model
     * @param model  QuotationModel
     */
    private static void copyDelayedPricingQuotationFields(DelayedPricingQuotationInterface entity, BaseMultipleProductsQuotationModel model) {
        boolean delayedPricingEnable;
        // Nothing is set on the model unless the enable flag is explicitly true.
        delayedPricingEnable = entity.delayedPricingEnable() == null ? false : entity.delayedPricingEnable().getBooleanValue();
        if (delayedPricingEnable) {
            BaseMultipleProductsQuotationModel.DelayedPricingRule rule = new BaseMultipleProductsQuotationModel.DelayedPricingRule();
            rule.pricingDeadlineType = EntityEnums.PricingDeadlineType.convertTo(entity.pricingDeadlineType());
            // A deadline type of 4 takes an integer parsed from userFixedDeadlineDuration when
            // that string is non-empty; type 2 takes userFixedDeadlineDate; any other type leaves
            // pricingDeadlineObject unset.
            if (rule.pricingDeadlineType == 4) {
                if (!TextUtils.isEmpty(entity.userFixedDeadlineDuration())) {
                    rule.pricingDeadlineObject = StringUtils.parseInteger(entity.userFixedDeadlineDuration());
                }
            } else if (rule.pricingDeadlineType == 2) {
                rule.pricingDeadlineObject = entity.userFixedDeadlineDate();
            }
            rule.pricingPrepayType = EntityEnums.PricingPrepayType.convertTo(entity.pricingPrepayType());
            // A prepay type converted to 0 or below is replaced by 4, and type 4 takes
            // userFixedPrepayCostUnit as its object; a converted value of 0 therefore becomes 4
            // and then picks up the user's fixed prepay cost unit.
            if (rule.pricingPrepayType <= 0) {
                rule.pricingPrepayType = 4;
            }
            if (rule.pricingPrepayType == 4) {
                rule.pricingPrepayObject = entity.userFixedPrepayCostUnit();
            }
            // The final prepay cost unit is copied whatever the prepay type.
            rule.finalPrepayCostUnit = entity.finalPrepayCostUnit();
            model.setDelayedPricingEnable(true);
            model.setDelayedPricingRule(rule);
        }
    }

    private static void copyQuotationDetailFields(MultipleProductsQuotationDetailModel model, AutoMultipleProductsQuotationDetail entity) {
        StringBooleanEntity booleanEntity = entity.hasPoints();
        // The points flag is a StringBooleanEntity here; null means no points bonus.
        boolean hasPoints = booleanEntity == null ? false : booleanEntity.getBooleanValue();
        model.setHasPointsBonus(hasPoints);

        AutoMultipleProductsQuotationDetail.QuotationPivotMarketEntity market = entity.pivotMarket();
        if (market != null) {
            String pivotProductId = market.pivotMarketProductId();
            String marketId = market.pivotMarketId();
            // The pivot market is attached only when both the market ID and the market product ID
            // are non-empty and differ from AutoPivotMarket.ID_VOID; the product ID also fills the
            // last constructor slot.
            if (!TextUtils.isEmpty(marketId) &&
                    !AutoPivotMarket.ID_VOID.equals(marketId) && !TextUtils.isEmpty(pivotProductId) && !AutoPivotMarket.ID_VOID.equals(pivotProductId)) {
                String marketName = market.pivotMarketName();
                String pivotProductName = market.pivotMarketProductName();
                model.setPivotMarket(new QuotationAttributedProductMarketModel(new QuotationMarketModel(marketId, marketName), pivotProductId, pivotProductName, pivotProductId));
                // 参考市场的价格取第一个产品的价格
                AutoMultipleProductsQuotationDetail.ProductEntity firstProduct = entity.productEntities() != null && !entity.productEntities().isEmpty() ? entity.productEntities().get(0) : null;
                if (firstProduct != null) {
                    model.setDisplayFinalPriceForPivotMarket(firstProduct.exactPrice());
                    model.setPivotMarketPriceDiff(firstProduct.premium());
                }
            }
        }
        // <- pointsAffairs
        AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity pointsAffairsEntity = entity.pointsAffairs();
        // Quotation-level points data is copied only when present, and unlike product-level
        // mapping no bonus flag is derived from it.
        if (pointsAffairsEntity != null) {
            model.setBonusPointsBase(pointsAffairsEntity.bonusPointsBase());
            model.setPivotPriceForPoints(pointsAffairsEntity.pivotPriceForPoints());
        }
        model.setQuotationType(EntityEnums.QuotationType.convertTo(entity.quotationType()));
        model.setCreatedAt(entity.createdAt());
        model.setDeadline(entity.deadline());

        model.setQuotationId(entity.id());
        model.setPremium(entity.premium());
        model.setPremiumVisible(entity.premiumVisibility() == null ? true : entity.premiumVisibility().getBooleanValue());
        model.setProductCategoryCode(entity.productCategoryId());
        model.setProductCategoryName(entity.productCategoryName());
        model.setEvaluationType(EntityEnums.EvaluationType.convertTo(entity.evaluationType()));
        // 多产品报价，对商品属性进行处理
        // <- products list
        if (entity.productEntities() != null) {
            // Each product entry is mapped with the quotation's category ID and given a back
            // reference to this detail model; a null product list leaves products unset.
            List<QuotationProductAndAttributes> products = new ArrayList<>(entity.productEntities().size());
            for (AutoMultipleProductsQuotationDetail.ProductEntity e : entity.productEntities()) {
                QuotationProductAndAttributes product = mapQuotationProduct(entity.productCategoryId(), entity, e);
                product.setQuotation(model);
                products.add(product);
            }
            model.setProducts(products);
        }

        // pivotInstruments() is iterated only for priced quotations and must then be non-null. The
        // entry whose symbol equals the quotation's pivotInstrument sets the model's pivot
        // instrument and display name; if several match the last wins, and if none match they are
        // not set by this loop.
        List<AutoSimpleInstrument> instruments = entity.pivotInstruments();
        if (model.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            List<SimpleInstrumentModel> instrumentModels = new ArrayList<>(instruments.size());
            for (AutoSimpleInstrument instrument : instruments) {
                SimpleInstrumentModel pivotInstrument = mapSimpleInstrumentModel(instrument);
                instrumentModels.add(pivotInstrument);
                // the quotation's own instrument, which its pricing screen prices
                if (pivotInstrument.getSymbol() != null && pivotInstrument.getSymbol().equals(entity.pivotInstrument())) {
                    model.setPivotInstrument(entity.pivotInstrument());
                    model.setPivotInstrumentName(pivotInstrument.getName());
                }
            }
            model.setPivotInstruments(instrumentModels);
        }

        model.setPublisherCode(entity.publisherCode());
        model.setPublisherName(entity.publisherName());
        model.setPublisherCompanyCode(entity.publisherCompanyCode());
        model.setPublisherCompanyName(entity.publisherCompanyName());
        model.setPublisherCompanyShortName(entity.publisherCompanyNameShort());
        model.setAmountUnit(entity.amountUnit());
        model.setStatus(EntityEnums.QuotationStatus.convertTo(entity.status()));
        model.setBillingDateTypeString(entity.billingDateType());
        model.setDeliveryTypeString(entity.deliveryType());
        model.setPaymentTypeString(entity.paymentType());
        model.setNote(entity.remark());

        model.setDeadline(entity.deadline());

        model.setLimitPurchaseMultiplier(entity.purchaseMultiplierVisibility() == null ? false : entity.purchaseMultiplierVisibility().getBooleanValue());
        model.setPurchaseMultiplier(entity.purchaseMultiplier());
        model.setPrivilegeType(entity.isForTargetCompany() == null ? CommonEnums.QuotationPrivilegeType.PUBLIC :
                entity.isForTargetCompany().getBooleanValue() ? CommonEnums.QuotationPrivilegeType.PRIVATE : CommonEnums.QuotationPrivilegeType.PUBLIC);
        // TARGET COMPANIES
        if (entity.targetCompanyList() != null) {
            // Target companies go through mapCompanyModel(AutoSimpleCompany), and the resulting
            // CompanyModel objects are stored as SimpleCompanyModel items.
            model.setTargetCompanyList(CommonMapper.mapList(entity.targetCompanyList(), new CommonMapper.EntryMapper<AutoSimpleCompany, SimpleCompanyModel>() {
                @Override
                public SimpleCompanyModel map(AutoSimpleCompany entry) {
                    return mapCompanyModel(entry);
                }
            }));
        }

        // Same instrument config as in the older quotation copier.
        String amountUnit = entity.amountUnit();
        String instrumentAmountBase = entity.instrumentAmountBase();
        String instrumentPriceFlow = entity.instrumentPriceFlow();
        SimpleInstrumentConfig instrumentConfig = new SimpleInstrumentConfig();
        instrumentConfig.setAmountBase(instrumentAmountBase);
        instrumentConfig.setPriceFlow(instrumentPriceFlow);
        instrumentConfig.setAmountUnit(amountUnit);
        instrumentConfig.setSymbol(entity.pivotInstrument());
        model.setInstrumentConfig(instrumentConfig);
    }

    private static void copyOrderModelFields(MultipleProductsOrderModel model, OrderInterface entity) {
        // Shared by the newer order mappers; it fills the model in place and also builds the
        // product through mapOrderProduct.
        model.setQuotationType(EntityEnums.QuotationType.convertTo(entity.quotationType()));
        model.setCreatedAt(entity.createdAt());

        model.setId(entity.id());
        model.setDisplayId(entity.displayId());
        model.setQuotationId(entity.quotationId());
        model.setContractId(entity.contractId());
        model.setExactOrPricingPrice(entity.exactOrPricingPrice());
        model.setPriceWithTax(entity.priceWithTax());
        model.setTotalPrice(entity.totalPrice());
        model.setPivotInstrument(entity.pivotInstrument());
        model.setPivotInstrumentName(entity.pivotInstrumentName());
        // The pivot instrument is stored both as raw strings and as a SimpleInstrumentModel.
        model.setPivotInstrumentModel(mapSimpleInstrumentModel(entity.pivotInstrument(), entity.pivotInstrumentName()));
        model.setPremium(entity.premium());
        model.setPremiumVisible(entity.showPremium() == null ? true : entity.showPremium().getBooleanValue());
        model.setProductCategoryCode(entity.productCategoryId());
        model.setProductCategoryName(entity.productCategoryName());

        model.setPublisherCompanyCode(entity.publisherCompanyCode());
        model.setPublisherCompanyName(entity.publisherCompanyName());
        model.setPublisherName(entity.publisherUserName());
        model.setPublisherCode(entity.publisherUserCode());
        model.setCreatorCompanyCode(entity.creatorCompanyCode());
        model.setCreatorCompanyName(entity.creatorCompanyName());
        model.setCreatorCompanyShortName(entity.creatorCompanyShortName());
        model.setCreatorName(entity.creatorUserName());
        model.setCreatorCode(entity.creatorUserCode());
        model.setAmountTraded(entity.orderAmountTraded());
        model.setAmount(entity.orderAmount());
        model.setAmountUnit(entity.amountUnit());
        // Both server finished codes, FINISHED1 and FINISHED2, collapse into the single model
        // status FINISHED; all other codes go through the converter.
        if (entity.status() == EntityEnums.OrderStatus.FINISHED1 || entity.status() == EntityEnums.OrderStatus.FINISHED2) {
            model.setStatus(CommonEnums.OrderStatus.FINISHED);
        } else {
            model.setStatus(EntityEnums.OrderStatus.convertTo(entity.status()));
        }
        model.setOrderCancelStatus(EntityEnums.OrderCancelStatus.convertTo(entity.cancelStatusOrNull()));
        model.setOrderCloseStatus(EntityEnums.OrderCloseStatus.convertTo(entity.closeStatusOrNull()));
        model.setOrderCloseReason(entity.closeReason());
        model.setOrderFinishedStatus(EntityEnums.OrderFinishedStatus.convertTo(entity.finishedStatusOrNull()));
        model.setEvaluationType(EntityEnums.EvaluationType.convertToOrderEvaluationType(entity.evaluationType()));
        // When the code has no direct order evaluation type, delayed pricing is inferred: entities
        // implementing DelayedPricingOrderInterface use isDelayedPricing(), others compare the
        // code with TYPE_DELAYED_PRICING. An entity with the interface but the flag false keeps a
        // null evaluation type.
        if (model.getEvaluationType() == null) {
            if (entity instanceof DelayedPricingOrderInterface) {
                if (((DelayedPricingOrderInterface) entity).isDelayedPricing()) {
                    model.setEvaluationType(CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED);
                }
            } else if (entity.evaluationType() == EntityEnums.EvaluationType.TYPE_DELAYED_PRICING) {
                model.setEvaluationType(CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED);
            }
        }

        model.setDeliveryTypeString(entity.deliveryType());
        model.setBillingDateTypeString(entity.billingDateType());
        model.setPaymentTypeString(entity.paymentType());

        String note = entity.quotationRemark();
        model.setQuotationNote(note);
        model.setOrderNote(entity.orderRemark());
        model.setProduct(mapOrderProduct(entity));

        // Missing price-updated and hedged flags default to false.
        boolean priceUpdated = entity.priceUpdated() == null ? false : entity.priceUpdated().getBooleanValue();
        model.setPriceUpdated(priceUpdated);
        model.setOrderHedged(entity.hedged() == null ? false : entity.hedged().getBooleanValue());
        List<String> idsBound = entity.realStockIdsBound();
        // A real stock holder is attached only when at least one stock ID is bound; it carries IDs
        // and amounts but no mapped stocks, which mapOrderDetailModel adds for detail entities.
        if (idsBound != null && idsBound.size() > 0) {
            OrderRealStockModel orderRealStockModel = new OrderRealStockModel();
            orderRealStockModel.setRealStockIdsBound(idsBound);
            orderRealStockModel.setRealAmountAvailable(entity.realAmountAvailable());
            orderRealStockModel.setRealAmountBound(entity.realAmountBound());
            orderRealStockModel.setOrderId(entity.id());
            model.setOrderRealStockModel(orderRealStockModel);
        }
        final OrderOrPricingPriceUpdateModel priceUpdateModel = EntityEnums.OrderOrPricingPriceUpdateStatus.parse(
                entity.orderOrPricingPriceUpdateStatusOrNull(), entity.applyingUpdatePrice());
        model.setOrderOrPricingPriceUpdateModel(priceUpdateModel);

    }

    private static void copyOrderDetailFields(MultipleProductOrderDetail entity, MultipleProductsOrderDetailModel model) {
        // Every permission flag defaults to false when the entity omits it.
        BooleanEntity canUpdateProductEntity = entity.canUpdatedProduct();
        BooleanEntity canUpdatedPriceEntity = entity.canUpdatedPrice();
        BooleanEntity canViewQuotationEntity = entity.canViewQuotation();
        boolean canUpdateProduct = canUpdateProductEntity == null ? false : canUpdateProductEntity.getBooleanValue();
        boolean canUpdatePrice = canUpdatedPriceEntity == null ? false : canUpdatedPriceEntity.getBooleanValue();
        boolean canViewQuotation = canViewQuotationEntity == null ? false : canViewQuotationEntity.getBooleanValue();
        model.setCanUpdateProduct(canUpdateProduct);
        model.setCanUpdatePrice(canUpdatePrice);
        model.setCanViewQuotation(canViewQuotation);
        model.setSellerUserPhone(entity.sellerUserPhone());
        model.setBuyerUserPhone(entity.buyerUserPhone());
        // Service charge data is grouped into one object; a null showServiceCharge means no
        // service charge.
        MultipleProductsOrderDetailModel.ServiceCharge serviceCharge = new MultipleProductsOrderDetailModel.ServiceCharge();
        serviceCharge.serviceChargePer = entity.serviceChargeUnit();
        serviceCharge.serviceCharge = entity.serviceCharge();
        serviceCharge.finalServiceCharge = entity.finalServiceCharge();
        serviceCharge.subsidy = entity.orderSubsidy();
        BooleanEntity hasServiceCharge = entity.showServiceCharge();
        serviceCharge.hasServiceCharge = hasServiceCharge == null ? false : hasServiceCharge.getBooleanValue();
        model.setServiceCharge(serviceCharge);
        // Missing price update limits become -1; mapOrderDetailModel later copies these onto each
        // pricing record.
        model.setPriceUpdateTimesMax(entity.priceUpdateTimesMax() == null ? -1 : entity.priceUpdateTimesMax().intValue());
        model.setPriceUpdateTimesRemain(entity.priceUpdateTimesRemain() != null ? entity.priceUpdateTimesRemain().intValue() : -1);
        // Close-order permission and pending close requests also default to false.
        model.setCanCloseOrder(entity.mayCloseOrder() != null ? entity.mayCloseOrder().getBooleanValue() : false);
        model.setHasCloseOrderRequestToHandle(entity.hasCloseOrderRequestToHandle() != null ? entity.hasCloseOrderRequestToHandle().getBooleanValue() : false);
    }

    /**
     * @param model  OrderModel
     * @param entity AutoOrder Entity Model
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    private static void copyOrderModelFields(OrderModel model, AutoOrder entity) {
        // AutoOrder counterpart of the shared order copier: attributes come from a key/value list
        // when present, and missing delivery, billing and payment types fall back to each enum's
        // defaultValue().
        model.setQuotationType(EntityEnums.QuotationType.convertTo(entity.quotationType()));
        model.setCreatedAt(entity.createdAt());

        model.setId(entity.id());
        model.setDisplayId(entity.displayId());
        model.setQuotationId(entity.quotationId());
        model.setExactOrPricingPrice(entity.exactOrPricingPrice());
        model.setPriceWithTax(entity.priceWithTax());
        model.setTotalPrice(entity.totalPrice());
        model.setPivotInstrument(entity.pivotInstrument());
        model.setPivotInstrumentName(entity.pivotInstrumentName());
        model.setPremium(entity.premium());
        model.setPremiumVisible(entity.showPremium() == null ? true : entity.showPremium().getBooleanValue());
        model.setProductCategoryCode(entity.productCategoryId());
        model.setProductCategoryName(entity.productCategoryName());
        if (entity.productAttributes() != null) {
            model.setProductAttributes(mapQuotationProductAttributes(entity.productCategoryId(), entity.productAttributes()));
        }

        model.setPublisherCompanyCode(entity.publisherCompanyCode());
        model.setPublisherCompanyName(entity.publisherCompanyName());
        model.setPublisherName(entity.publisherUserName());
        model.setPublisherCode(entity.publisherUserCode());
        model.setCreatorCompanyCode(entity.creatorCompanyCode());
        model.setCreatorCompanyName(entity.creatorCompanyName());
        model.setCreatorCompanyShortName(entity.creatorCompanyShortName());
        model.setCreatorName(entity.creatorUserName());
        model.setCreatorCode(entity.creatorUserCode());
        model.setAmountTraded(entity.orderAmountTraded());
        model.setAmount(entity.orderAmount());
        model.setAmountUnit(entity.amountUnit());
        if (entity.status() == EntityEnums.OrderStatus.FINISHED1 || entity.status() == EntityEnums.OrderStatus.FINISHED2) {
            model.setStatus(CommonEnums.OrderStatus.FINISHED);
        } else {
            model.setStatus(EntityEnums.OrderStatus.convertTo(entity.status()));
        }
        model.setOrderCancelStatus(EntityEnums.OrderCancelStatus.convertTo(entity.cancelStatusOrNull()));
        model.setOrderFinishedStatus(EntityEnums.OrderFinishedStatus.convertTo(entity.finishedStatusOrNull()));
        model.setEvaluationType(EntityEnums.EvaluationType.convertToOrderEvaluationType(entity.evaluationType()));
        model.setDeliveryType(EntityEnums.DeliveryType.convertTo(entity.deliveryType() != null ? entity.deliveryType() : EntityEnums.DeliveryType.defaultValue()));
        model.setBillingDateType(EntityEnums.BillingDateType.convertTo(entity.billingDateType() != null ? entity.billingDateType() : EntityEnums.BillingDateType.defaultValue()));
        model.setPaymentType(EntityEnums.PaymentType.convertTo(entity.paymentType() != null ? entity.paymentType() : EntityEnums.PaymentType.defaultValue()));
        model.setQuotationNote(entity.remark());
    }

    private static void copyEmployeeFields(AutoEmployee e, EmployeeModel employeeModel) {
        employeeModel.setId(e.userId());
        employeeModel.setRawId(e.rawId());
        employeeModel.setDisplayName(e.name());
        employeeModel.setMobilePhone(e.phone());
        employeeModel.setEmployeeUpdateAt(e.createdAt());
        employeeModel.setUserPosition(EntityEnums.UserPosition.convertTo(e.userPosition()));
        employeeModel.setEmployeeStatus(UserMapper.mapCompanyOrEmployeeAuditStatus(e.status()));
        // Pricing is enabled only when the status is exactly ALLOWED; null or any other status
        // disables it.
        employeeModel.setPricingEnable(e.pricingEnable() != null && e.pricingEnable() == EntityEnums.EmployPricingStatus.ALLOWED);
        employeeModel.setBusinessDirection(UserAvailableExchangeRole.convertTo(e.userBusinessDirection()));
        UserProfile.UserValidPeriod userPricingPeriod = EntityEnums.UserPricingPeriodHelper.convertToModel(e.userPricingPeriod());
        // The default period depends on the user position assigned a few steps earlier, so the
        // position must be set before this check.
        if (userPricingPeriod == null || !UserProfile.UserValidPeriod.isValid(userPricingPeriod.id)) {
            // 无效时使用该职位的默认点价期限
            userPricingPeriod = new UserProfile.UserValidPeriod(UserProfile.UserValidPeriod.getDefaultUserPricingPeriod(employeeModel.getUserPosition()));
        }
        employeeModel.setUserPricingPeriod(userPricingPeriod);
        employeeModel.setExpiredAt(e.expireAt());
    }

    /**
     * 产品分类树，子产品记录所属分类的ID
     *
     * @return CommodityCategoryModel
     */
    @NonNull
    private static CommodityCategoryModel mapProductCategory(final AutoProductCategoryTree entity) {
        // Children of a category are products, and each product records the category ID as its
        // parent; a null child list becomes an empty product list.
        CommodityCategoryModel model = new CommodityCategoryModel(entity.categoryId(), entity.categoryName());
        if (entity.children() != null) {
            model.setProductList(CommonMapper.mapList(entity.children(), new CommonMapper.EntryMapper<AutoProductCategoryTree.ProductEntity, CommodityCategoryModel.CommodityProductModel>() {
                @Override
                public CommodityCategoryModel.CommodityProductModel map(AutoProductCategoryTree.ProductEntity entry) {
                    CommodityCategoryModel.CommodityProductModel productModel = mapProductModel(entry);
                    productModel.setParentId(entity.categoryId());
                    return productModel;
                }
            }));
        } else {
            model.setProductList(new ArrayList<>());
        }
        return model;
    }

    @NonNull
    private static CommodityCategoryModel.CommodityProductModel mapProductModel(final AutoProductCategoryTree.ProductEntity entity) {
        // The product model gets name and ID with a null third argument; its detailed products
        // each record this product's ID as parent, and null children give an empty list.
        CommodityCategoryModel.CommodityProductModel model = new CommodityCategoryModel.CommodityProductModel(entity.categoryName(), entity.categoryId(), null);
        if (entity.children() != null) {
            model.setDetailedProductList(CommonMapper.mapList(entity.children(), new CommonMapper.EntryMapper<AutoProductCategoryTree.DetailedProductEntity, CommodityCategoryModel.CommodityDetailedProductModel>() {
                @Override
                public CommodityCategoryModel.CommodityDetailedProductModel map(AutoProductCategoryTree.DetailedProductEntity entry) {
                    CommodityCategoryModel.CommodityDetailedProductModel e = mapDetailedProduct(entry);
                    e.setParentId(entity.categoryId());
                    return e;
                }
            }));
        } else {
            model.setDetailedProductList(new ArrayList<CommodityCategoryModel.CommodityDetailedProductModel>());
        }
        return model;
    }

    /**
     * Detailed products carry only name and ID; the parent ID is set by the caller.
     */
    public static CommodityCategoryModel.CommodityDetailedProductModel mapDetailedProduct(AutoProductCategoryTree.DetailedProductEntity entity) {
        return new CommodityCategoryModel.CommodityDetailedProductModel(entity.categoryName(), entity.categoryId());
    }

    public static QuotationMeta mapCompanyQuotationMetaListModel(List<AutoQuotationMetaEntry> data) {
        // Recognised meta keys are invoice_date, delivery_pattern, settle_accounts and ware_house,
        // filling the billing date, delivery, payment and warehouse option lists; other keys are
        // skipped, a repeated key overwrites, and a null data list returns a QuotationMeta with
        // nothing set.
        QuotationMeta meta = new QuotationMeta();
        if (data != null) {
            for (AutoQuotationMetaEntry entry : data) {
                String attributeId = entry.id();
                List<String> valueEntities = entry.values();
                switch (attributeId) {
                    case "invoice_date": {
                        meta.setBillingDateTypes(valueEntities);
                        break;
                    }
                    case "delivery_pattern": {
                        meta.setDeliveryTypes(valueEntities);
                        break;
                    }
                    case "settle_accounts": {
                        meta.setPaymentTypes(valueEntities);
                        break;
                    }
                    case "ware_house": {
                        meta.setWarehouses(valueEntities);
                        break;
                    }
                }

            }
        }
        return meta;
    }
}
