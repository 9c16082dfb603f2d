/*
 * Publishes a quotation through a BusinessRepo, either as a new post or as a repost of an existing
 * one, and returns the resulting QuotationModel. The wrapper's createUseCase builds a UseCaseImpl,
 * whose executeUseCase picks repostQuotation or postQuotation from getRepostId and wraps the
 * emitted model in a ResponseValue. RequestValues holds the quotation's fields, and its subclasses
 * add multi-product lists, per-product stock or premium changes, and delayed-pricing settings. Any
 * of them can be passed to executeUseCase, where only getRepostId decides the branch.
 * DelayedPricingRequestValues can wrap another RequestValues and forward the repost id and
 * quotation type to it.
 */
package com.gallanex.app.store.domain.usecase.quotation;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.quotation.QuotationAttributedProductMarketModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class QuotationPosterUseCaseHandlerWrapper extends CommonUseCaseHandlerWrapper<
        BusinessRepo,
        QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public QuotationPosterUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        // Each call builds a fresh UseCaseImpl from the executor, post-execution thread and repo
        // held by the base class.
        return new UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {

        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread, @NonNull BusinessRepo repo) {
            super(threadExecutor, postExecutionThread);
            // A null repo fails here with a NullPointerException carrying this message, before any
            // request can be executed.
            mTasksRepository = Preconditions.checkNotNull(repo, "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(RequestValues requestValues) {
            // The branch depends only on whether getRepostId returns null. For example, a repostId
            // of "q-17" goes to repostQuotation, and a request whose repostId was never set goes
            // to postQuotation. Subclasses that override getRepostId (the stock and premium update
            // values) steer the branch with their own private field. Both branches wrap each
            // emitted QuotationModel the same way.
            return requestValues.getRepostId() != null
                    ? mTasksRepository.repostQuotation(requestValues)
                    .map(new Func1<QuotationModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(QuotationModel quotationModel) {
                            return new ResponseValue(quotationModel);
                        }
                    })
                    : mTasksRepository.postQuotation(requestValues)
                    .map(new Func1<QuotationModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(QuotationModel quotationModel) {
                            return new ResponseValue(quotationModel);
                        }
                    });
        }

        /**
         * Set only through the constructor, so a response keeps the model it was built with.
         */
        public static final class ResponseValue extends Helper.DefaultResponseValue {

            private QuotationModel quotationModel;

            public ResponseValue(QuotationModel quotationModel) {
                this.quotationModel = quotationModel;
            }

            public QuotationModel getQuotationModel() {
                return quotationModel;
            }
        }

        /**
         * Fields are protected so subclasses read and write them directly. Every field starts at
         * the Java default (null or false) until its setter is called, and no setter checks or
         * converts its value.
         */
        public static class RequestValues extends Helper.DefaultRequestValues {
            protected String repostId; // 重新发布一组报价
            protected CommonEnums.QuotationType quotationType; // 询价or报价
            protected CommodityCategoryModel.CommodityDetailedProductModel productCategory;
            protected CommonEnums.QuotationEvaluationType evaluationType; // 粒度 单价or吨价
            /**
             * 货品信息
             */
            protected String priceWithTax; // 均含税价
            protected String premium; // 升贴水价格
            protected boolean premiumVisible; // 升贴水是否可见
            protected SimpleInstrumentModel pivotInstrumentModel; // 对方基准价格（期货合约）
            /**
             * Set independently of pivotMarketModel; neither setter updates the other.
             */
            protected String pivotMarket;
            protected QuotationAttributedProductMarketModel pivotMarketModel; // 对方基准价格（期货合约）
            protected String amount; // 数量
            protected CommonEnums.DeliveryType deliveryType; // 交货方式
            protected CommonEnums.QuotationBillingDateType billingDateType; // 计价期
            protected CommonEnums.QuotationPaymentType paymentType; // 结算方式
            protected String note;
            /**
             * The Date is stored by reference, so changing the caller's Date object afterwards
             * also changes this request's deadline.
             */
            protected Date deadline;
            protected String productBrand;
            protected String productMaterial;
            protected String productSpecs;
            /**
             * The flag and the multiplier string are set separately; nothing here parses the
             * string or ties it to the flag.
             */
            protected boolean limitPurchaseMultiplier;
            protected String purchaseMultiplier;

            public String getRepostId() {
                return repostId;
            }

            public void setRepostId(String repostId) {
                this.repostId = repostId;
            }

            public CommonEnums.QuotationType getQuotationType() {
                return quotationType;
            }

            public void setQuotationType(CommonEnums.QuotationType quotationType) {
                this.quotationType = quotationType;
            }

            public CommodityCategoryModel.CommodityDetailedProductModel getProductCategory() {
                return productCategory;
            }

            public void setProductCategory(CommodityCategoryModel.CommodityDetailedProductModel productCategory) {
                this.productCategory = productCategory;
            }

            /**
             * The product specs, material and brand accessors are deprecated together.
             * MultipleProductsRequestValues also carries these three values for each item in its
             * Product entries.
             */
            @Deprecated
            public String getProductSpecs() {
                return productSpecs;
            }

            @Deprecated
            public void setProductSpecs(String productSpecs) {
                this.productSpecs = productSpecs;
            }

            @Deprecated
            public String getProductMaterial() {
                return productMaterial;
            }

            @Deprecated
            public void setProductMaterial(String productMaterial) {
                this.productMaterial = productMaterial;
            }

            @Deprecated
            public String getProductBrand() {
                return productBrand;
            }

            @Deprecated
            public void setProductBrand(String productBrand) {
                this.productBrand = productBrand;
            }

            public CommonEnums.QuotationEvaluationType getEvaluationType() {
                return evaluationType;
            }

            public void setEvaluationType(CommonEnums.QuotationEvaluationType evaluationType) {
                this.evaluationType = evaluationType;
            }

            /**
             * These deprecated setters and the matching getters below hold single-product values.
             * Product in MultipleProductsRequestValues carries priceWithTax, premium and amount
             * for each item.
             */
            @Deprecated
            public void setPriceWithTax(String priceWithTax) {
                this.priceWithTax = priceWithTax;
            }

            @Deprecated
            public void setPremium(String premium) {
                this.premium = premium;
            }

            @Deprecated
            public void setPivotInstrumentModel(SimpleInstrumentModel pivotInstrument) {
                this.pivotInstrumentModel = pivotInstrument;
            }

            @Deprecated
            public void setAmount(String amount) {
                this.amount = amount;
            }

            @Deprecated
            public void setDeliveryType(CommonEnums.DeliveryType deliveryType) {
                this.deliveryType = deliveryType;
            }

            @Deprecated
            public void setBillingDateType(CommonEnums.QuotationBillingDateType billingDateType) {
                this.billingDateType = billingDateType;
            }

            @Deprecated
            public void setPaymentType(CommonEnums.QuotationPaymentType paymentType) {
                this.paymentType = paymentType;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public void setDeadline(Date deadline) {
                this.deadline = deadline;
            }

            /**
             * Defaults to false until this setter is called.
             */
            public void setPremiumVisible(boolean visible) {
                this.premiumVisible = visible;
            }

            @Deprecated
            public String getPremium() {
                return premium;
            }

            @Deprecated
            public String getPriceWithTax() {
                return priceWithTax;
            }

            @Deprecated
            public SimpleInstrumentModel getPivotInstrumentModel() {
                return pivotInstrumentModel;
            }

            @Deprecated
            public String getAmount() {
                return amount;
            }

            @Deprecated
            public CommonEnums.DeliveryType getDeliveryType() {
                return deliveryType;
            }

            @Deprecated
            public CommonEnums.QuotationBillingDateType getBillingDateType() {
                return billingDateType;
            }

            @Deprecated
            public CommonEnums.QuotationPaymentType getPaymentType() {
                return paymentType;
            }

            public String getNote() {
                return note;
            }

            public Date getDeadline() {
                return deadline;
            }

            public boolean isPremiumVisible() {
                return premiumVisible;
            }

            public boolean isLimitPurchaseMultiplier() {
                return limitPurchaseMultiplier;
            }

            public void setLimitPurchaseMultiplier(boolean limitPurchaseMultiplier) {
                this.limitPurchaseMultiplier = limitPurchaseMultiplier;
            }

            public String getPurchaseMultiplier() {
                return purchaseMultiplier;
            }

            public void setPurchaseMultiplier(String purchaseMultiplier) {
                this.purchaseMultiplier = purchaseMultiplier;
            }

            public String getPivotMarket() {
                return pivotMarket;
            }

            public void setPivotMarket(String pivotMarket) {
                this.pivotMarket = pivotMarket;
            }

            public QuotationAttributedProductMarketModel getPivotMarketModel() {
                return pivotMarketModel;
            }

            public void setPivotMarketModel(QuotationAttributedProductMarketModel pivotMarketModel) {
                this.pivotMarketModel = pivotMarketModel;
            }
        }

        /**
         * Request for a quotation covering several products. It keeps the inherited single-valued
         * fields and adds a Product list, target companies, string forms of the delivery, billing
         * and payment types, a privilege type and a list of pivot instruments. The id-list helpers
         * turn the model lists into plain strings for the repository.
         */
        public static class MultipleProductsRequestValues extends RequestValues {

            /**
             * One entry per product, with public fields and no accessors. All values, including
             * amount and warehouse, are held as strings and are not parsed here.
             */
            public static class Product {
                public String productId;
                public String priceWithTax; // 均含税价
                public String premium; // 升贴水价格
                public String amount; // 数量
                public String productMaterial;
                public String productBrand;
                public String productSpecs;
                public String productAttrCustom;
                public String warehouse;
            }

            /**
             * Stored by reference; the list given to setProducts is the one getProducts returns.
             */
            private List<Product> products;
            protected List<SimpleCompanyModel> targetCompanyList; // 指定公司

            /**
             * Kept next to the inherited enum fields deliveryType, billingDateType and
             * paymentType; no setter here converts between the string and enum forms.
             */
            protected String deliveryTypeString;
            protected String billingDateTypeString;
            protected String paymentTypeString;


            protected CommonEnums.QuotationPrivilegeType privilegeType;
            protected List<SimpleInstrumentModel> pivotInstrumentModels; // 升贴水对应的期货基准价 (期货合约)

            /**
             * These deprecated overrides only delegate to super, so they read and write the same
             * inherited fields as the parent's accessors.
             */
            @Override
            @Deprecated
            public void setPremium(String premium) {
                super.setPremium(premium);
            }

            @Override
            @Deprecated
            public String getPremium() {
                return super.getPremium();
            }

            @Override
            @Deprecated
            public String getAmount() {
                return super.getAmount();
            }

            @Override
            @Deprecated
            public void setAmount(String amount) {
                super.setAmount(amount);
            }

            @Override
            @Deprecated
            public void setPriceWithTax(String priceWithTax) {
                super.setPriceWithTax(priceWithTax);
            }

            @Override
            @Deprecated
            public String getPriceWithTax() {
                return super.getPriceWithTax();
            }

            @Override
            @Deprecated
            public String getProductSpecs() {
                return super.getProductSpecs();
            }

            @Override
            @Deprecated
            public void setProductSpecs(String productSpecs) {
                super.setProductSpecs(productSpecs);
            }

            @Override
            @Deprecated
            public void setProductBrand(String productBrand) {
                super.setProductBrand(productBrand);
            }

            @Override
            @Deprecated
            public void setProductMaterial(String productMaterial) {
                super.setProductMaterial(productMaterial);
            }

            @Override
            @Deprecated
            public String getProductBrand() {
                return super.getProductBrand();
            }

            @Override
            @Deprecated
            public String getProductMaterial() {
                return super.getProductMaterial();
            }

            @Override
            @Deprecated
            public void setPivotInstrumentModel(SimpleInstrumentModel pivotInstrument) {
                super.setPivotInstrumentModel(pivotInstrument);
            }

            @Override
            @Deprecated
            public SimpleInstrumentModel getPivotInstrumentModel() {
                return super.getPivotInstrumentModel();
            }

            public CommonEnums.QuotationPrivilegeType getPrivilegeType() {
                return privilegeType;
            }

            public void setPrivilegeType(CommonEnums.QuotationPrivilegeType privilegeType) {
                this.privilegeType = privilegeType;
            }

            public List<SimpleInstrumentModel> getPivotInstrumentModels() {
                return pivotInstrumentModels;
            }

            /**
             * Returns null when no model list is set, and an empty list when the model list is
             * empty. Otherwise the result holds one symbol per model, in list order; for example,
             * two models with symbols "A" and "B" give ["A", "B"]. A null element in the list
             * would throw a NullPointerException on getSymbol.
             */
            public List<String> getPivotInstrumentStringList() {
                List<String> ids = null;
                if (pivotInstrumentModels != null) {
                    ids = new ArrayList<String>(pivotInstrumentModels.size());
                    for (SimpleInstrumentModel model : pivotInstrumentModels) {
                        ids.add(model.getSymbol());
                    }
                }
                return ids;
            }

            public void setPivotInstrumentModels(List<SimpleInstrumentModel> pivotInstrumentModels) {
                this.pivotInstrumentModels = pivotInstrumentModels;
            }

            public List<Product> getProducts() {
                return products;
            }

            public void setProducts(List<Product> products) {
                this.products = products;
            }

            /**
             * These re-declared accessors use the same protected fields as RequestValues, so they
             * behave exactly like the inherited ones.
             */
            @Override
            public String getRepostId() {
                return repostId;
            }

            @Override
            public void setRepostId(String repostId) {
                this.repostId = repostId;
            }

            public List<SimpleCompanyModel> getTargetCompanyList() {
                return targetCompanyList;
            }

            /**
             * Same contract as getPivotInstrumentStringList: null for a null list, an empty list
             * for an empty one, and otherwise each company's getId in list order.
             */
            public List<String> getTargetCompanyStringList() {
                List<String> ids = null;
                if (targetCompanyList != null) {
                    ids = new ArrayList<String>(targetCompanyList.size());
                    for (SimpleCompanyModel model : targetCompanyList) {
                        ids.add(model.getId());
                    }
                }
                return ids;
            }

            public void setTargetCompanyList(List<SimpleCompanyModel> targetCompanyList) {
                this.targetCompanyList = targetCompanyList;
            }

            @Override
            public CommonEnums.QuotationType getQuotationType() {
                return quotationType;
            }

            @Override
            public void setQuotationType(CommonEnums.QuotationType quotationType) {
                this.quotationType = quotationType;
            }

            @Override
            public CommodityCategoryModel.CommodityDetailedProductModel getProductCategory() {
                return productCategory;
            }

            @Override
            public void setProductCategory(CommodityCategoryModel.CommodityDetailedProductModel productCategory) {
                this.productCategory = productCategory;
            }


            @Override
            public CommonEnums.QuotationEvaluationType getEvaluationType() {
                return evaluationType;
            }

            @Override
            public void setEvaluationType(CommonEnums.QuotationEvaluationType evaluationType) {
                this.evaluationType = evaluationType;
            }

            public String getDeliveryTypeString() {
                return deliveryTypeString;
            }

            public void setDeliveryTypeString(String deliveryTypeString) {
                this.deliveryTypeString = deliveryTypeString;
            }

            public String getBillingDateTypeString() {
                return billingDateTypeString;
            }

            public void setBillingDateTypeString(String billingDateTypeString) {
                this.billingDateTypeString = billingDateTypeString;
            }

            public String getPaymentTypeString() {
                return paymentTypeString;
            }

            public void setPaymentTypeString(String paymentTypeString) {
                this.paymentTypeString = paymentTypeString;
            }
        }

        /**
         * Request for changing stock amounts on an existing quotation. Each ProductAmountEntry
         * names a product and carries its remaining and added amounts as strings.
         */
        public static class ProductStockUpdateRequestValues extends RequestValues {

            public static class ProductAmountEntry {
                public String productId;
                public String remainAmount;
                public String addedAmount;
            }

            /**
             * This private field hides the inherited protected repostId. The overridden getter and
             * setter use only this field, so executeUseCase chooses the repost branch from it, and
             * the parent's repostId stays unset.
             */
            private String repostId;
            private List<ProductAmountEntry> amountEntries;

            @Override
            public String getRepostId() {
                return repostId;
            }

            @Override
            public void setRepostId(String repostId) {
                this.repostId = repostId;
            }

            public List<ProductAmountEntry> getAmountEntries() {
                return amountEntries;
            }

            public void setAmountEntries(List<ProductAmountEntry> amountEntries) {
                this.amountEntries = amountEntries;
            }

        }

        /**
         * Request for changing premiums on an existing quotation. It carries a list of
         * ProductPremiumEntry values plus two flags for how far the change reaches.
         */
        public static class ProductPremiumUpdateRequestValues extends RequestValues {
            /**
             * The two constants are distinct single-bit values (1 and 2), so each can be tested on
             * its own with a bitwise AND.
             */
            public static final int AFFECT_TYPE_ONLY_QUOTATION = 1; // 0b01
            public static final int AFFECT_TYPE_QUOTATION_AND_ORDER = 2; // 0b10

            /**
             * Premium values per product are held as strings and are not parsed here.
             */
            public static class ProductPremiumEntry {
                public String productId;
                public String newPremium;
                public String addedPremium;
            }

            /**
             * Hides the inherited repostId in the same way as the stock update request; the
             * overridden accessors below use only this private field.
             */
            private String repostId;
            private List<ProductPremiumEntry> premiumEntries;


            private boolean affectQuotationAndOrder; // 是否影响订单
            private boolean forceRepostForPremium; // 升贴水修改为非负时是否强行重发

            public boolean isForceRepostForPremium() {
                return forceRepostForPremium;
            }

            public void setForceRepostForPremium(boolean forceRepostForPremium) {
                this.forceRepostForPremium = forceRepostForPremium;
            }

            @Override
            public String getRepostId() {
                return repostId;
            }

            @Override
            public void setRepostId(String repostId) {
                this.repostId = repostId;
            }

            public List<ProductPremiumEntry> getPremiumEntries() {
                return premiumEntries;
            }

            public void setPremiumEntries(List<ProductPremiumEntry> amountEntries) {
                this.premiumEntries = amountEntries;
            }

            public boolean isAffectQuotationAndOrder() {
                return affectQuotationAndOrder;
            }

            public void setAffectQuotationAndOrder(boolean affectQuotationAndOrder) {
                this.affectQuotationAndOrder = affectQuotationAndOrder;
            }
        }

        /**
         * 延期定价
         */
        public static class DelayedPricingRequestValues extends RequestValues {
            /**
             * Delayed-pricing settings. This object can wrap another RequestValues in
             * requestValues and then forward the repost id and quotation type to it, and read the
             * quotation and evaluation types back from it. Both booleans default to false.
             */
            public boolean delayedPricingEnable;
            public boolean onlyVerifyPremium;
            /**
             * 定价期限方式
             */
            public int pricingDeadlineType;

            /**
             * Starts at -1, and reset() returns it to -1, so -1 is the value it holds whenever no
             * duration has been set.
             */
            public int userFixedDeadlineDuration = -1;
            public Date userFixedDeadlineDate;

            /**
             * 预付款数量方式
             */
            public int pricingPrepayAmountType;
            public String userFixedPrepayAmount;

            public CommonEnums.QuotationFinalPricingPriceType quotationFinalPriceType; // 最终定价的价格计算方式

            /**
             * Optional wrapped request. When it is non-null, setRepostId and setQuotationType
             * write to both objects, and getQuotationType and getEvaluationType read from the
             * wrapped one.
             */
            public UseCaseImpl.RequestValues requestValues;

            /**
             * Returns the enable flag, the deadline and prepay settings, the final price type and
             * the wrapped request to their starting values, with the deadline duration set back to
             * -1. It changes only the fields assigned below.
             */
            public void reset() {
                delayedPricingEnable = false;
                pricingDeadlineType = 0;
                userFixedDeadlineDuration = -1;
                userFixedDeadlineDate = null;

                pricingPrepayAmountType = 0;
                userFixedPrepayAmount = null;

                quotationFinalPriceType = null;

                requestValues = null;
            }

            @Override
            public void setRepostId(String repostId) {
                // The parent's field is set first and the wrapped request is then updated, so both
                // agree. For example, setRepostId("q-17") with a wrapped request stores "q-17" on
                // both objects.
                super.setRepostId(repostId);
                if (requestValues != null) {
                    requestValues.setRepostId(repostId);
                }
            }

            @Override
            public void setQuotationType(CommonEnums.QuotationType quotationType) {
                // Writes to both objects so that the getter below returns the same value whether
                // it reads from the wrapped request or from this one.
                super.setQuotationType(quotationType);
                if (requestValues != null) {
                    requestValues.setQuotationType(quotationType);
                }
            }

            @Override
            public CommonEnums.QuotationType getQuotationType() {
                // A wrapped request takes precedence: while requestValues is non-null, this
                // object's own quotationType is not returned even if it was set.
                return requestValues != null ? requestValues.getQuotationType() : super.getQuotationType();
            }

            @Override
            public CommonEnums.QuotationEvaluationType getEvaluationType() {
                // setEvaluationType is not overridden, so a value set on this object is returned
                // here only while requestValues is null; otherwise the wrapped request's value is
                // returned.
                return requestValues != null ? requestValues.getEvaluationType() : super.getEvaluationType();
            }
        }

        /**
         * Same delayed-pricing settings plus a warehouse list. The list starts null after create()
         * and must be set separately.
         */
        public static class DelayedPricingWithWarehouseRequestValues extends DelayedPricingRequestValues {
            public List<WarehouseModel> warehouseList;

            public static DelayedPricingWithWarehouseRequestValues create(DelayedPricingRequestValues requestValuesBase) {
                // Builds a new instance from an existing delayed-pricing request. It copies the
                // enable flag, deadline and prepay settings, and shares the wrapped requestValues
                // reference without copying it. Fields not assigned here, such as
                // onlyVerifyPremium and quotationFinalPriceType, keep their defaults on the new
                // instance.
                DelayedPricingWithWarehouseRequestValues requestValues = new DelayedPricingWithWarehouseRequestValues();
                requestValues.delayedPricingEnable = requestValuesBase.delayedPricingEnable;
                requestValues.pricingDeadlineType = requestValuesBase.pricingDeadlineType;
                requestValues.userFixedDeadlineDuration = requestValuesBase.userFixedDeadlineDuration;
                requestValues.userFixedDeadlineDate = requestValuesBase.userFixedDeadlineDate;
                requestValues.pricingPrepayAmountType = requestValuesBase.pricingPrepayAmountType;
                requestValues.userFixedPrepayAmount = requestValuesBase.userFixedPrepayAmount;
                requestValues.requestValues = requestValuesBase.requestValues;
                // This runs after requestValues is assigned, so the overridden setRepostId also
                // pushes the repost id into the shared wrapped request. The id is read through
                // getRepostId, which DelayedPricingRequestValues does not override, so it comes
                // from the inherited field.
                requestValues.setRepostId(requestValuesBase.getRepostId());
                return requestValues;
            }
        }
    }
}
