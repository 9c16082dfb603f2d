/*
 * Maps Gson type requests for the app's data entities to the adapters those entity classes supply.
 * Gson passes a type token to create, which reduces it to its raw class and tests that class
 * against a fixed chain of entity types. The first type in the chain that the class is, or
 * extends, supplies the adapter from its own static typeAdapter method. Most entities only need
 * the Gson instance, while the generic result and list wrapper types also receive the requested
 * token. An unknown type gets null, so Gson can turn to whatever other factories it was configured
 * with.
 */
package com.gallanex.app.store.data.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.gallanex.app.store.data.entity.app.AdEntry;
import com.gallanex.app.store.data.entity.app.ShareEntry;
import com.gallanex.app.store.data.entity.app.WelcomeAdEntry;
import com.gallanex.app.store.data.entity.banking.AutoBank;
import com.gallanex.app.store.data.entity.banking.AutoBankingDepositRecord;
import com.gallanex.app.store.data.entity.banking.AutoBankingDetail;
import com.gallanex.app.store.data.entity.banking.AutoBankingPayRecord;
import com.gallanex.app.store.data.entity.banking.AutoBankingRefundRecord;
import com.gallanex.app.store.data.entity.banking.AutoBankingWithdrawRecord;
import com.gallanex.app.store.data.entity.banking.AutoBindedBank;
import com.gallanex.app.store.data.entity.banking.AutoBranchBank;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResultCode;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResultDataCode;
import com.gallanex.app.store.data.entity.base.CommonListWrapper;
import com.gallanex.app.store.data.entity.bz.AutoAreaEntry;
import com.gallanex.app.store.data.entity.bz.AutoPaymentMeta;
import com.gallanex.app.store.data.entity.bz.AutoTargetTrackedCompany;
import com.gallanex.app.store.data.entity.bz.AutoTrackedCompanyDetail;
import com.gallanex.app.store.data.entity.bz.AutoTrackedProduct;
import com.gallanex.app.store.data.entity.bz.AutoTrackedProductAndRegion;
import com.gallanex.app.store.data.entity.company.AutoCompany;
import com.gallanex.app.store.data.entity.company.AutoEmployee;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompany;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompanyListWrapper;
import com.gallanex.app.store.data.entity.contract.AutoContract;
import com.gallanex.app.store.data.entity.contract.AutoContractDetail;
import com.gallanex.app.store.data.entity.contract.AutoContractEditionEntity;
import com.gallanex.app.store.data.entity.contract.AutoContractPreview;
import com.gallanex.app.store.data.entity.contract.AutoContractStampDetail;
import com.gallanex.app.store.data.entity.contract.AutoContractStampEntry;
import com.gallanex.app.store.data.entity.contract.AutoContractTemplate;
import com.gallanex.app.store.data.entity.contract.AutoLegalStamp;
import com.gallanex.app.store.data.entity.contract.AutoValueContractFileVerifyEntry;
import com.gallanex.app.store.data.entity.contract.AutoWarehouseFreightEntry;
import com.gallanex.app.store.data.entity.contract.AutoWarehouseFreightPriv;
import com.gallanex.app.store.data.entity.futures.AutoExchangeFutures;
import com.gallanex.app.store.data.entity.futures.AutoFutureCategory;
import com.gallanex.app.store.data.entity.futures.AutoInstrumentConfig;
import com.gallanex.app.store.data.entity.futures.AutoInstrumentEntity;
import com.gallanex.app.store.data.entity.futures.AutoPricingDeposit;
import com.gallanex.app.store.data.entity.futures.AutoPricingLimitation;
import com.gallanex.app.store.data.entity.futures.AutoSimpleInstrument;
import com.gallanex.app.store.data.entity.futures.AutoUserInstrumentStatus;
import com.gallanex.app.store.data.entity.futures.AutoValueExchangeStore;
import com.gallanex.app.store.data.entity.futures.AutoValueFutureInstrument;
import com.gallanex.app.store.data.entity.futures.AutoValueFutureProduct;
import com.gallanex.app.store.data.entity.futures.AutoValueUserAlertInstrument;
import com.gallanex.app.store.data.entity.futures.AutoValueUserInstrument;
import com.gallanex.app.store.data.entity.futures.AutoValueUserInstrumentWrapper;
import com.gallanex.app.store.data.entity.invoice.AutoInvoice;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceDetail;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceOrder;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceRecipientDetail;
import com.gallanex.app.store.data.entity.letter.AutoCheckup;
import com.gallanex.app.store.data.entity.letter.AutoCheckupDetail;
import com.gallanex.app.store.data.entity.letter.AutoCheckupLetterMeta;
import com.gallanex.app.store.data.entity.letter.AutoCheckupPickupLetter;
import com.gallanex.app.store.data.entity.letter.AutoLetterPickerContract;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetter;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetterAbstract;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetterDetail;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetterRealStock;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.data.entity.message.AutoMessagesWrapper;
import com.gallanex.app.store.data.entity.order.AutoOrder;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockDetailEntry;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockDetailEntryWrapper;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockEntry;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStocks;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStocksSimple;
import com.gallanex.app.store.data.entity.order.AutoOrderRecord;
import com.gallanex.app.store.data.entity.order.AutoOrdersWrapper;
import com.gallanex.app.store.data.entity.order.AutoSimpleOrder;
import com.gallanex.app.store.data.entity.order.ContractRelatedOrder;
import com.gallanex.app.store.data.entity.order.MulProductOrdersWrapper;
import com.gallanex.app.store.data.entity.order.MultipleProductOrder;
import com.gallanex.app.store.data.entity.order.MultipleProductOrderDetail;
import com.gallanex.app.store.data.entity.points.AutoPointsBonus;
import com.gallanex.app.store.data.entity.points.AutoPointsBonusWrapper;
import com.gallanex.app.store.data.entity.points.AutoPointsDetail;
import com.gallanex.app.store.data.entity.points.AutoPointsExchangeRecord;
import com.gallanex.app.store.data.entity.points.AutoPointsRecord;
import com.gallanex.app.store.data.entity.pricing.AutoPricing;
import com.gallanex.app.store.data.entity.product.AutoProductAttributes;
import com.gallanex.app.store.data.entity.product.AutoProductAttributesHolder;
import com.gallanex.app.store.data.entity.product.AutoProductCategoryTree;
import com.gallanex.app.store.data.entity.product.AutoProductKeyValues;
import com.gallanex.app.store.data.entity.product.AutoProductRealStocks;
import com.gallanex.app.store.data.entity.product.AutoUserQuotationPrefs;
import com.gallanex.app.store.data.entity.quota.AutoQuota;
import com.gallanex.app.store.data.entity.quota.AutoQuotaApplyDetail;
import com.gallanex.app.store.data.entity.quotation.AutoMultipleProductsQuotation;
import com.gallanex.app.store.data.entity.quotation.AutoMultipleProductsQuotationDetail;
import com.gallanex.app.store.data.entity.quotation.AutoMultipleProductsQuotationsWrapper;
import com.gallanex.app.store.data.entity.quotation.AutoPivotMarket;
import com.gallanex.app.store.data.entity.quotation.AutoQuotation;
import com.gallanex.app.store.data.entity.quotation.AutoQuotationMetaEntry;
import com.gallanex.app.store.data.entity.quotation.AutoQuotationPendingOrderMeta;
import com.gallanex.app.store.data.entity.quotation.AutoQuotationsWrapper;
import com.gallanex.app.store.data.entity.quotation.AutoWarehouseEntry;
import com.gallanex.app.store.data.entity.quotation.ProductAttributeHolder;
import com.gallanex.app.store.data.entity.region.AutoRegion;
import com.gallanex.app.store.data.entity.region.AutoRegion1;
import com.gallanex.app.store.data.entity.user.AutoThirdAccount;
import com.gallanex.app.store.data.entity.user.AutoValueCaEntity;
import com.gallanex.app.store.data.entity.user.AutoValueCompanyAccount;
import com.gallanex.app.store.data.entity.user.AutoValueCompanyBankAccount;
import com.gallanex.app.store.data.entity.user.AutoValueCompanyLicense;
import com.gallanex.app.store.data.entity.user.AutoValueContractVerifyMeta;
import com.gallanex.app.store.data.entity.user.AutoValueContractVerifyResult;
import com.gallanex.app.store.data.entity.user.AutoValueProfileCompany;
import com.gallanex.app.store.data.entity.user.AutoValueUserProfile;
import com.gallanex.app.store.data.entity.user.AutoValueUserProfileExtended;
import com.gallanex.app.store.data.entity.user.AutoValueUserVerification;
import com.gallanex.app.store.data.entity.user.AutoValueUserVerifyMeta;
import com.gallanex.app.store.data.entity.user.AutoValueUserVerifyResult;

/**
 * The class holds no fields, so one instance can be shared by any number of Gson instances and
 * calls. Every adapter is built on demand by the entity class named in the matching branch. Adding
 * an entity therefore means adding an import and one branch to the chain in create. Without that
 * branch, the entity's typeAdapter method is never reached through this factory, and the entity's
 * JSON is left to whatever other adapters Gson has.
 */
public final class AutoValueGson_AutoValueAdapterFactory extends AutoValueAdapterFactory {

    /**
     * The annotation covers the casts below. Each casts a concrete adapter, or a raw or wildcard
     * TypeToken, to the caller's type parameter, which the compiler cannot check. Each cast
     * matches only because the branch that makes it has just tested rawType against that same
     * class. The method has no side effects and builds a fresh adapter on every hit. A type
     * outside the chain, such as String or List, falls through to null, which Gson reads as "not
     * handled here" before trying its other adapters.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Holding AdEntry.class in a local changes nothing about the result: the first test is the
        // same isAssignableFrom check that each later branch does inline. Because it is the first
        // test, AdEntry or any subtype of it always gets the AdEntry adapter, even if that subtype
        // is also assignable to an entity listed later.
        Class<AdEntry> ad = AdEntry.class;
        // The raw type drops any type arguments. For example, a request for
        // CommonListWrapper<AutoOrder> gives rawType CommonListWrapper, and a plain AutoOrder
        // request gives AutoOrder itself. Only the raw class takes part in the matching below; the
        // element type survives only through the full token, which the generic branches pass on.
        Class<? super T> rawType = type.getRawType();
        // The chain is checked top to bottom and stops at the first hit. isAssignableFrom is true
        // when rawType is that class or any subclass or implementer of it, so a subclass, such as
        // a generated implementation of an entity, gets the listed entity's adapter. Nested types
        // such as AutoTargetTrackedCompany.TrackedUser do not extend their outer class, so the
        // outer branch does not catch them and they need their own branches. AutoValueHttpResult
        // and CommonListWrapper receive the token as a raw TypeToken, and the two result-code
        // types receive it as a wildcard subtype token. That lets their adapters see the full
        // requested type, including its type arguments, rather than only the raw class.
        return ad.isAssignableFrom(rawType) ? (TypeAdapter<T>) AdEntry.typeAdapter(gson)
                : ShareEntry.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) ShareEntry.typeAdapter(gson) : WelcomeAdEntry.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) WelcomeAdEntry.typeAdapter(gson)
                : AutoBank.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoBank.typeAdapter(gson)
                : AutoBankingDepositRecord.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoBankingDepositRecord.typeAdapter(gson)
                : AutoBankingDetail.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoBankingDetail.typeAdapter(gson)
                : AutoBankingPayRecord.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoBankingPayRecord.typeAdapter(gson)
                : AutoBankingRefundRecord.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoBankingRefundRecord.typeAdapter(gson)
                : AutoBankingWithdrawRecord.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoBankingWithdrawRecord.typeAdapter(gson)
                : AutoBindedBank.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoBindedBank.typeAdapter(gson)
                : AutoBranchBank.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoBranchBank.typeAdapter(gson)
                : AutoValueHttpResult.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueHttpResult.typeAdapter(gson, (TypeToken) type)
                : AutoValueHttpResultCode.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueHttpResultCode.typeAdapter(gson, (TypeToken<? extends AutoValueHttpResultCode>) type)
                : AutoValueHttpResultDataCode.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueHttpResultDataCode.typeAdapter(gson, (TypeToken<? extends AutoValueHttpResultDataCode>) type)
                : CommonListWrapper.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) CommonListWrapper.typeAdapter(gson, (TypeToken) type)
                : AutoAreaEntry.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoAreaEntry.typeAdapter(gson)
                : AutoPaymentMeta.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPaymentMeta.typeAdapter(gson)
                : AutoTargetTrackedCompany.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoTargetTrackedCompany.typeAdapter(gson)
                : AutoTargetTrackedCompany.TrackedUser.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoTargetTrackedCompany.TrackedUser.typeAdapter(gson)
                : AutoTrackedCompanyDetail.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoTrackedCompanyDetail.typeAdapter(gson)
                : AutoTrackedCompanyDetail.InstrumentQuota.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoTrackedCompanyDetail.InstrumentQuota.typeAdapter(gson)
                : AutoTrackedProduct.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoTrackedProduct.typeAdapter(gson)
                : AutoTrackedProductAndRegion.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoTrackedProductAndRegion.typeAdapter(gson)
                : AutoCompany.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoCompany.typeAdapter(gson)
                : AutoEmployee.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoEmployee.typeAdapter(gson)
                : AutoSimpleCompany.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoSimpleCompany.typeAdapter(gson)
                : AutoSimpleCompanyListWrapper.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoSimpleCompanyListWrapper.typeAdapter(gson)
                : AutoContract.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoContract.typeAdapter(gson)
                : AutoContractDetail.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoContractDetail.typeAdapter(gson)
                : AutoContractDetail.ContractAbstract.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoContractDetail.ContractAbstract.typeAdapter(gson)
                : AutoContractEditionEntity.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoContractEditionEntity.typeAdapter(gson)
                : AutoContractPreview.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoContractPreview.typeAdapter(gson)
                : AutoContractStampDetail.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoContractStampDetail.typeAdapter(gson)
                : AutoContractStampEntry.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoContractStampEntry.typeAdapter(gson)
                : AutoContractTemplate.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoContractTemplate.typeAdapter(gson)
                : AutoLegalStamp.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoLegalStamp.typeAdapter(gson)
                : AutoValueContractFileVerifyEntry.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueContractFileVerifyEntry.typeAdapter(gson)
                : AutoWarehouseFreightEntry.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoWarehouseFreightEntry.typeAdapter(gson)
                : AutoWarehouseFreightEntry.ProductPropertyTransferFee.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoWarehouseFreightEntry.ProductPropertyTransferFee.typeAdapter(gson)
                : AutoWarehouseFreightPriv.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoWarehouseFreightPriv.typeAdapter(gson)
                : AutoExchangeFutures.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoExchangeFutures.typeAdapter(gson)
                : AutoFutureCategory.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoFutureCategory.typeAdapter(gson)
                : AutoFutureCategory.FutureProductEntity.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoFutureCategory.FutureProductEntity.typeAdapter(gson)
                : AutoInstrumentConfig.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoInstrumentConfig.typeAdapter(gson)
                : AutoInstrumentEntity.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoInstrumentEntity.typeAdapter(gson)
                : AutoPricingDeposit.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPricingDeposit.typeAdapter(gson)
                : AutoPricingLimitation.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPricingLimitation.typeAdapter(gson)
                : AutoSimpleInstrument.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoSimpleInstrument.typeAdapter(gson)
                : AutoUserInstrumentStatus.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoUserInstrumentStatus.typeAdapter(gson)
                : AutoValueExchangeStore.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueExchangeStore.typeAdapter(gson)
                : AutoValueFutureInstrument.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueFutureInstrument.typeAdapter(gson)
                : AutoValueFutureProduct.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueFutureProduct.typeAdapter(gson)
                : AutoValueUserAlertInstrument.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueUserAlertInstrument.typeAdapter(gson)
                : AutoValueUserInstrument.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueUserInstrument.typeAdapter(gson)
                : AutoValueUserInstrumentWrapper.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueUserInstrumentWrapper.typeAdapter(gson)
                : AutoInvoice.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoInvoice.typeAdapter(gson)
                : AutoInvoiceDetail.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoInvoiceDetail.typeAdapter(gson)
                : AutoInvoiceOrder.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoInvoiceOrder.typeAdapter(gson)
                : AutoInvoiceRecipientDetail.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoInvoiceRecipientDetail.typeAdapter(gson)
                : AutoCheckup.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoCheckup.typeAdapter(gson)
                : AutoCheckupDetail.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoCheckupDetail.typeAdapter(gson)
                : AutoCheckupLetterMeta.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoCheckupLetterMeta.typeAdapter(gson)
                : AutoCheckupPickupLetter.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoCheckupPickupLetter.typeAdapter(gson)
                : AutoLetterPickerContract.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoLetterPickerContract.typeAdapter(gson)
                : AutoPickupLetter.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPickupLetter.typeAdapter(gson)
                : AutoPickupLetterAbstract.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPickupLetterAbstract.typeAdapter(gson)
                : AutoPickupLetterDetail.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPickupLetterDetail.typeAdapter(gson)
                : AutoPickupLetterDetail.AutoContractAbstract.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPickupLetterDetail.AutoContractAbstract.typeAdapter(gson)
                : AutoPickupLetterDetail.AutoCheckupAbstract.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPickupLetterDetail.AutoCheckupAbstract.typeAdapter(gson)
                : AutoPickupLetterRealStock.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPickupLetterRealStock.typeAdapter(gson)
                : AutoMessage.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoMessage.typeAdapter(gson)
                : AutoMessagesWrapper.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoMessagesWrapper.typeAdapter(gson)
                : AutoOrder.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoOrder.typeAdapter(gson)
                : AutoOrderRealStockDetailEntry.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoOrderRealStockDetailEntry.typeAdapter(gson)
                : AutoOrderRealStockDetailEntryWrapper.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoOrderRealStockDetailEntryWrapper.typeAdapter(gson)
                : AutoOrderRealStockEntry.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoOrderRealStockEntry.typeAdapter(gson)
                : AutoOrderRealStocks.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoOrderRealStocks.typeAdapter(gson)
                : AutoOrderRealStocksSimple.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoOrderRealStocksSimple.typeAdapter(gson)
                : AutoOrderRecord.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoOrderRecord.typeAdapter(gson)
                : AutoOrdersWrapper.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoOrdersWrapper.typeAdapter(gson)
                : AutoSimpleOrder.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoSimpleOrder.typeAdapter(gson)
                : ContractRelatedOrder.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) ContractRelatedOrder.typeAdapter(gson)
                : MulProductOrdersWrapper.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) MulProductOrdersWrapper.typeAdapter(gson)
                : MultipleProductOrder.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) MultipleProductOrder.typeAdapter(gson)
                : MultipleProductOrderDetail.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) MultipleProductOrderDetail.typeAdapter(gson)
                : AutoPointsBonus.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPointsBonus.typeAdapter(gson)
                : AutoPointsBonusWrapper.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPointsBonusWrapper.typeAdapter(gson)
                : AutoPointsDetail.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPointsDetail.typeAdapter(gson)
                : AutoPointsExchangeRecord.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPointsExchangeRecord.typeAdapter(gson)
                : AutoPointsRecord.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPointsRecord.typeAdapter(gson)
                : AutoPricing.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPricing.typeAdapter(gson)
                : AutoProductAttributes.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoProductAttributes.typeAdapter(gson)
                : AutoProductAttributes.ProductAttributeKeyValueEntity.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoProductAttributes.ProductAttributeKeyValueEntity.typeAdapter(gson)
                : AutoProductAttributesHolder.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoProductAttributesHolder.typeAdapter(gson)
                : AutoProductCategoryTree.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoProductCategoryTree.typeAdapter(gson)
                : AutoProductCategoryTree.ProductEntity.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoProductCategoryTree.ProductEntity.typeAdapter(gson)
                : AutoProductCategoryTree.DetailedProductEntity.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoProductCategoryTree.DetailedProductEntity.typeAdapter(gson)
                : AutoProductKeyValues.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoProductKeyValues.typeAdapter(gson)
                : AutoProductKeyValues.ProductAttributeKeyValueEntity.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoProductKeyValues.ProductAttributeKeyValueEntity.typeAdapter(gson)
                : AutoProductRealStocks.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoProductRealStocks.typeAdapter(gson)
                : AutoUserQuotationPrefs.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoUserQuotationPrefs.typeAdapter(gson)
                : AutoQuota.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoQuota.typeAdapter(gson)
                : AutoQuotaApplyDetail.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoQuotaApplyDetail.typeAdapter(gson)
                : AutoMultipleProductsQuotation.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoMultipleProductsQuotation.typeAdapter(gson)
                : AutoMultipleProductsQuotationDetail.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoMultipleProductsQuotationDetail.typeAdapter(gson)
                : AutoMultipleProductsQuotationDetail.QuotationPivotMarketEntity.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoMultipleProductsQuotationDetail.QuotationPivotMarketEntity.typeAdapter(gson)
                : AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity.typeAdapter(gson)
                : AutoMultipleProductsQuotationDetail.ProductEntity.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoMultipleProductsQuotationDetail.ProductEntity.typeAdapter(gson)
                : AutoMultipleProductsQuotationsWrapper.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoMultipleProductsQuotationsWrapper.typeAdapter(gson)
                : AutoPivotMarket.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPivotMarket.typeAdapter(gson)
                : AutoPivotMarket.MarketAttributedProduct.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoPivotMarket.MarketAttributedProduct.typeAdapter(gson)
                : AutoQuotation.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoQuotation.typeAdapter(gson)
                : AutoQuotation.ProductAttributeKeyValueEntity.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoQuotation.ProductAttributeKeyValueEntity.typeAdapter(gson)
                : AutoQuotationMetaEntry.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoQuotationMetaEntry.typeAdapter(gson)
                : AutoQuotationPendingOrderMeta.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoQuotationPendingOrderMeta.typeAdapter(gson)
                : AutoQuotationsWrapper.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoQuotationsWrapper.typeAdapter(gson)
                : AutoWarehouseEntry.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoWarehouseEntry.typeAdapter(gson)
                : ProductAttributeHolder.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) ProductAttributeHolder.typeAdapter(gson)
                : AutoRegion.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoRegion.typeAdapter(gson)
                : AutoRegion1.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoRegion1.typeAdapter(gson)
                : AutoThirdAccount.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoThirdAccount.typeAdapter(gson)
                : AutoValueCaEntity.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueCaEntity.typeAdapter(gson)
                : AutoValueCaEntity.AutoCompanyLastVerifyInf.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueCaEntity.AutoCompanyLastVerifyInf.typeAdapter(gson)
                : AutoValueCaEntity.AutoCompanyAccountInf.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueCaEntity.AutoCompanyAccountInf.typeAdapter(gson)
                : AutoValueCaEntity.AutoCompanyBasicInf.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueCaEntity.AutoCompanyBasicInf.typeAdapter(gson)
                : AutoValueCaEntity.AutoUserInf.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueCaEntity.AutoUserInf.typeAdapter(gson)
                : AutoValueCompanyAccount.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueCompanyAccount.typeAdapter(gson)
                : AutoValueCompanyBankAccount.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueCompanyBankAccount.typeAdapter(gson)
                : AutoValueCompanyLicense.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueCompanyLicense.typeAdapter(gson)
                : AutoValueContractVerifyMeta.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueContractVerifyMeta.typeAdapter(gson)
                : AutoValueContractVerifyResult.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueContractVerifyResult.typeAdapter(gson)
                : AutoValueProfileCompany.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueProfileCompany.typeAdapter(gson)
                : AutoValueUserProfile.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueUserProfile.typeAdapter(gson)
                : AutoValueUserProfileExtended.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueUserProfileExtended.typeAdapter(gson)
                : AutoValueUserVerification.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueUserVerification.typeAdapter(gson)
                : AutoValueUserVerifyMeta.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueUserVerifyMeta.typeAdapter(gson)
                : AutoValueUserVerifyResult.class.isAssignableFrom(rawType) ? (TypeAdapter<T>) AutoValueUserVerifyResult.typeAdapter(gson)
                : null;
    }
}
