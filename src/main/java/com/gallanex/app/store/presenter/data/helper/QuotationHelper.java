/*
 * Static helpers that turn quotation, order, contract, pickup-letter, checkup and bank models into
 * display strings and yes/no decisions. Many methods first find the side the signed-in company is
 * on. They compare the company id in UserManager's profile with seller and buyer ids or codes,
 * then take the partner's company, name or phone from the other side. Price and amount text comes
 * from layered overloads that end in getAmountWithUnit, getPriceWithUnit and getPricePerUnit,
 * which default to 吨, 元 and -. Product names are joined by appendAttributes.
 */
package com.gallanex.app.store.presenter.data.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.NumberUtils;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.CommonEnums.ExchangeDirection;
import com.gallanex.app.store.domain.model.common.CommonEnums.ExchangeRelationOrDirection;
import com.gallanex.app.store.domain.model.common.CommonEnums.OrderEvaluationType;
import com.gallanex.app.store.domain.model.common.CommonEnums.OrderStatus;
import com.gallanex.app.store.domain.model.common.CommonEnums.QuotationType;
import com.gallanex.app.store.domain.model.common.ValueModel;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel.ContractAbstract;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel.ContractOrderAbstractModel;
import com.gallanex.app.store.domain.model.contract.ContractEditionModel;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.contract.SimpleContractModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.domain.model.letter.CheckupDetailModel;
import com.gallanex.app.store.domain.model.letter.CheckupModel;
import com.gallanex.app.store.domain.model.letter.LetterContractPickerModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterModel;
import com.gallanex.app.store.domain.model.order.ContractOrderModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderDetailModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.order.OrderProductAttributes;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderInterface;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderModel;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderModel.DelayedPricingAffairs;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel.CommodityDetailedProductModel;
import com.gallanex.app.store.domain.model.product.ProductAndAttributes;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;
import com.gallanex.app.store.domain.model.product.SimpleRealStockModel;
import com.gallanex.app.store.domain.model.quota.ExchangeCompanyQuotaDetail;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.MultipleProductsQuotationDetailModel;
import com.gallanex.app.store.domain.model.quotation.QuotationAttributedProductMarketModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.quotation.SingleProductQuotationModel;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.region.SelectedRegionModel;
import com.gallanex.app.store.domain.model.user.SimpleUser;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.impl.quotation.widget.CommonProductLayout;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StringStyleHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Every member is static, so callers use the class only as a namespace; the nested types are small
 * value holders used by the helpers.
 */
public class QuotationHelper {

    /**
     * Public, static and mutable, so one value is shared by every caller in the process; it starts
     * as false.
     */
    public static boolean HAS_BONUS = false;

    /**
     * A quotation without a pivot market object counts as having none; item itself must be
     * non-null.
     */
    public static boolean hasPivotMarket(QuotationModel item) {
        QuotationAttributedProductMarketModel pivotMarket = item.getPivotMarket();
        return pivotMarket == null ? false : pivotMarket.hasPivotMarket();
    }

    /**
     * 获取期现货找点价的最终均价
     */
    public static String getFinalPriceForPivotMarket(QuotationProductAndAttributes product) {
        // Returns a plain number string rather than styled text. A pivot-market quotation uses its
        // precomputed final price if present, otherwise the pivot price combined with the diff by
        // StringUtils.safePlus, and null when neither exists. A quotation without a pivot market
        // falls back to the product's own exact price.
        QuotationModel quotationModel = product.getQuotation();
        if (hasPivotMarket(quotationModel)) {
            String pivotMarketPrice = quotationModel.getPivotMarketPrice();
            String diff = quotationModel.getPivotMarketPriceDiff();
            String finalPriceForPivotMarket = quotationModel.getDisplayFinalPriceForPivotMarket();

            if (TextUtils.isEmpty(finalPriceForPivotMarket)) {
                if (TextUtils.isEmpty(pivotMarketPrice)) {
                    return null;
                } else {
                    // Unlike the display variants, an empty diff is not replaced by the premium
                    // here, so safePlus receives it as it is.
                    finalPriceForPivotMarket = StringUtils.safePlus(pivotMarketPrice, diff, null);
                    return finalPriceForPivotMarket;
                }
            } else {
                // A precomputed final price is only returned when NumberUtils.isParsable accepts
                // it, so placeholder text in that field gives null instead of being shown as a
                // price.
                if (!NumberUtils.isParsable(finalPriceForPivotMarket)) {
                    return null;
                } else {
                    return finalPriceForPivotMarket;
                }
            }
        } else {
            return product.getExactPrice();
        }
    }



    /**
     * 获取期现货找点价的最终均价
     */
    public static CharSequence getDisplayFinalPriceForPivotMarket(QuotationModel item) {
        // The pivot market is read before the check because the branch without a price needs its
        // market's short name.
        QuotationAttributedProductMarketModel pivotMarket = item.getPivotMarket();
        if (hasPivotMarket(item)) {
            String pivotMarketPrice = item.getPivotMarketPrice();
            String diff = item.getPivotMarketPriceDiff();
            // An empty diff falls back to the quotation's premium, so the shown formula still
            // carries a spread.
            if (TextUtils.isEmpty(diff)) {
                diff = item.getPremium();
            }
            String finalPriceForPivotMarket = item.getDisplayFinalPriceForPivotMarket();

            // Fallback order: precomputed display price, then pivot price plus diff, then a
            // formula text. With no prices and a diff of 50, the result is the market's short
            // name, then 均价, then 50 as formatted by StringUtils.formatWithSign.
            if (TextUtils.isEmpty(finalPriceForPivotMarket)) {
                if (TextUtils.isEmpty(pivotMarketPrice)) {
                    // Returned as it is, without fixQuotationPrice, so this formula text gets no
                    // currency styling.
                    return String.format("%s均价%s", pivotMarket.getMarketModel().getNameShort(), StringUtils.formatWithSign(diff));
                } else {
                    finalPriceForPivotMarket = StringUtils.safePlus(pivotMarketPrice, diff, null);
                    return fixQuotationPrice(finalPriceForPivotMarket);
                }
            } else {
                return fixQuotationPrice(finalPriceForPivotMarket);
            }
        } else {
            // Non-pivot quotations also go through fixQuotationPrice, so an empty or zero exact
            // price shows as --.
            return fixQuotationPrice(item.getExactPrice());
        }
    }

    /**
     * 获取期现货找点价的最终均价
     */
    public static CharSequence getDisplayFinalPriceForPivotMarket(QuotationProductAndAttributes product) {
        // Same fallback order as the QuotationModel overload, except that the premium for an empty
        // diff and the non-pivot exact price come from the product instead of the quotation.
        QuotationModel item = product.getQuotation();
        QuotationAttributedProductMarketModel pivotMarket = item.getPivotMarket();
        if (hasPivotMarket(item)) {
            String pivotMarketPrice = item.getPivotMarketPrice();
            String diff = item.getPivotMarketPriceDiff();
            if (TextUtils.isEmpty(diff)) {
                diff = product.getPremium();
            }
            String finalPriceForPivotMarket = item.getDisplayFinalPriceForPivotMarket();

            if (TextUtils.isEmpty(finalPriceForPivotMarket)) {
                if (TextUtils.isEmpty(pivotMarketPrice)) {
                    return String.format("%s均价%s", pivotMarket.getMarketModel().getNameShort(), StringUtils.formatWithSign(diff));
                } else {
                    finalPriceForPivotMarket = StringUtils.safePlus(pivotMarketPrice, diff, null);
                    return fixQuotationPrice(finalPriceForPivotMarket);
                }
            } else {
                return fixQuotationPrice(finalPriceForPivotMarket);
            }
        } else {
            return fixQuotationPrice(product.getExactPrice());
        }
    }


    /**
     * Looks up the unit from most to least specific: first product of a multi-product detail, then
     * the single product, then the quotation, and finally 吨 when all are null. An empty or null
     * product list skips the first step.
     */
    public static String getQuotationVolumeUnit(QuotationModel model) {
        String unit = null;

        if (model instanceof MultipleProductsQuotationDetailModel) {
            List<QuotationProductAndAttributes> products = ((MultipleProductsQuotationDetailModel) model).getProducts();
            if (products != null && products.size() > 0) {
                unit = products.get(0).getAmountUnit();
            }
        }

        // Only reached when the first step found nothing; a single-product quotation must carry a
        // non-null product here.
        if (unit == null && model instanceof SingleProductQuotationModel) {
            unit = ((SingleProductQuotationModel) model).getProduct().getAmountUnit();
        }

        if (unit == null) {
            unit = model.getAmountUnit();
        }

        if (unit == null) {
            unit = "吨";
        }

        return unit;
    }

    /**
     * Priority: a non-empty description supplied with the rule, then a positive millisecond
     * deadline formatted as yyyy-MM-dd followed by 日前, then the rule type. A missing rule gives -.
     */
    public static String getDelayedPricingDeadlineDesc(BaseMultipleProductsQuotationModel quotation) {
        String content = "-";

        BaseMultipleProductsQuotationModel.DelayedPricingRule delayedPricingRule = quotation.getDelayedPricingRule();
        if (delayedPricingRule == null) {
            return content;
        }

        if (!TextUtils.isEmpty(delayedPricingRule.finalDeadlineDescForDelayedPricing)) {
            return delayedPricingRule.finalDeadlineDescForDelayedPricing;
        } else if ((delayedPricingRule.finalDeadlineForDelayedPricing != null && delayedPricingRule.finalDeadlineForDelayedPricing > 0)) {
            Date date = new Date(delayedPricingRule.finalDeadlineForDelayedPricing);
            return String.format("%s日前", DateHelper.formatDate(date, "yyyy-MM-dd"));
        }

        // 1: end of contract month, 2: fixed date, 4: number of working days
        int ruleType = delayedPricingRule.pricingDeadlineType;
        // The deadline object must have the runtime type its case expects, a Date for type 2 and
        // an Integer for type 4; otherwise content stays -. Type 4 with 5 gives 下单日起5个工作日内. These
        // codes are the ones offered by buildPricingDeadlineTypeList.
        switch (ruleType) {
            case 2:
                if (delayedPricingRule.pricingDeadlineObject instanceof Date) {
                    Date fixedDate = (Date) delayedPricingRule.pricingDeadlineObject;
                    if (fixedDate != null) {
                        String dateString = DateHelper.formatDate(fixedDate, "yyyy-MM-dd");
                        content = String.format("%s日前", dateString);
                    }
                }
                break;
            case 4:
                if (delayedPricingRule.pricingDeadlineObject instanceof Integer) {
                    Integer fixedDuration = (Integer) delayedPricingRule.pricingDeadlineObject;
                    if (fixedDuration != null) {
                        content = String.format("下单日起%s个工作日内", fixedDuration);
                    }
                }
                break;
            case 1:
                content = "合约月结束";
                break;
            // Any other type code, including 0, keeps the - placeholder.
            default:
        }

        return content;
    }

    /**
     * Only NORMAL_CARD and CREDIT_CARD get a label; any other or a null card type gives an empty
     * string, not null.
     */
    public static String getBankCardType(BindedBankModel model) {
        String cardType = "";
        CommonEnums.BankCardType type = model.getCardType();
        if (type == CommonEnums.BankCardType.NORMAL_CARD) {
            cardType = "储蓄卡";
        } else if (type == CommonEnums.BankCardType.CREDIT_CARD) {
            cardType = "信用卡";
        }

        return cardType;
    }

    /**
     * Rules in order. A non-empty full name wins. If branch and bank name are both set and the
     * branch already starts with the bank name, the branch alone is used, so name AB with branch
     * ABC gives ABC. If both are set otherwise they are joined, so AB with C gives ABC. Every
     * remaining case returns the bank name, which may be null.
     */
    public static String getBankFullName(BindedBankModel model) {
        return !TextUtils.isEmpty(model.getBankFullName()) ? model.getBankFullName() : model.getBankBranch() != null && model.getBankName() != null && model.getBankBranch().startsWith(model.getBankName()) ? model.getBankBranch() : model.getBankBranch() != null && model.getBankName() != null && !model.getBankBranch().startsWith(model.getBankName()) ? String.format("%s%s", model.getBankName(), model.getBankBranch()) : model.getBankName();
    }

    /**
     * A deadline of zero or below means no deadline and never expires. Otherwise the order expires
     * once DateHelper.now() is strictly past the deadline; equal times count as not expired.
     */
    public static boolean isPricingOrderExpired(long deadline) {
        boolean isExpired = false;
        if (deadline > 0) {
            long current = DateHelper.now().getTime();
            if (current > deadline) {
                isExpired = true;
            }
        }
        return isExpired;
    }

    public static boolean isPricingOrderExpired(DelayedPricingOrderModel model) {
        DelayedPricingOrderModel.DelayedPricingRule delayedPricingRule = model.getDelayedPricingRule();
        // A missing rule or missing deadline becomes -1, which the long overload treats as never
        // expiring.
        Long deadline = delayedPricingRule != null && delayedPricingRule.finalDeadlineForDelayedPricing != null ? delayedPricingRule.finalDeadlineForDelayedPricing : -1;
        return deadline == null ? true : isPricingOrderExpired(deadline);
    }

    //select builder
    public static List<ValueModelImpl> buildLegalRepsentiveStampTypeList() {
        List<ValueModelImpl> lists = new ArrayList<>(2);
        lists.add(new ValueModelImpl("无框矩形", 1));
        lists.add(new ValueModelImpl("矩形", 2));
        return lists;
    }

    public static List<ValueModelImpl> buildContractStampList() {
        List<ValueModelImpl> lists = new ArrayList<>(3);
        lists.add(new ValueModelImpl("40mm", 1));
        lists.add(new ValueModelImpl("42mm", 2));
        lists.add(new ValueModelImpl("58mm", 3));
        return lists;
    }

    public static List<ValueModelImpl> buildPricingPrePayAmountList() {
        List<ValueModelImpl> lists = new ArrayList<>(3);

        // Code 4 comes first, so list position does not follow code order; pickers must match on
        // the type code, not the index.
        lists.add(new ValueModelImpl("指定价格", 4));
        lists.add(new ValueModelImpl("当天期货结算价*110%", 1));
        lists.add(new ValueModelImpl("当前现货网价*110%", 2));

        return lists;
    }

    public static List<ValueModelImpl> buildPricingDeadlineTypeList() {
        List<ValueModelImpl> lists = new ArrayList<>(3);
        // Codes 1, 4 and 2 are the pricingDeadlineType values read by
        // getDelayedPricingDeadlineDesc; changing them changes how stored rules are described.
        lists.add(new ValueModelImpl("合约月结束", 1));
        lists.add(new ValueModelImpl("自下单日起，指定天数(工作日)", 4));
        lists.add(new ValueModelImpl("指定日期结束", 2));
        return lists;
    }

    /**
     * Sums with BigDecimal so decimal amounts add exactly: 1.50 and 2 give 3.50. An empty list
     * gives 0. Any exception, such as a null list, a null amount or non-numeric text, throws away
     * the partial sum and also returns 0.
     */
    public static String calculateTotalCash(List<InvoiceOrderModel> adders) {
        String result = "0";
        try {
            BigDecimal value = new BigDecimal("0");
            for (InvoiceOrderModel e : adders) {
                value = value.add(new BigDecimal(e.getAmount()));
            }
            // toPlainString keeps very large or very small totals out of scientific notation.
            result = value.toPlainString();
        } catch (Exception ignore) {
        }
        return result;
    }


    public static String makeRegionString(SelectedRegionModel selectedRegionModel) {
        // build list
        List<RegionTreeModel> list = new LinkedList<>();
        // Walks from the selected node up through its parents until the parent is null.
        while (selectedRegionModel != null) {
            // Inserting at index 0 reverses the walk, so the root region comes first and the
            // selected leaf last; a LinkedList keeps this head insert cheap.
            list.add(0, selectedRegionModel.getSelf());
            selectedRegionModel = selectedRegionModel.getParent();
        }
        // Each region adds its getValue() to the text; a null selection gives an empty list.
        String value = StringUtils.appendString("", list, new StringUtils.EntryExtractor<RegionTreeModel>() {
            @Override
            public Object extract(RegionTreeModel entry) {
                return entry.getValue();
            }
        });

        return value;
    }

    /**
     * Only a CheckupDetailModel yields a name; any other checkup gives null. The company part
     * prefers the seller's short name over its full name. The result is company-user, or only the
     * user name when there is no company text; seller short name A with creator B gives A-B.
     */
    public static String getCheckupCreatorFullName(CheckupModel checkupModel) {
        String nameFull = null;

        if (checkupModel instanceof CheckupDetailModel) {
            String companyShortName = null;
            SimpleCompanyModel seller = checkupModel.getSellerCompany();
            if (seller != null) {
                if (TextUtils.isEmpty(seller.getShortName())) {
                    companyShortName = seller.getName();
                } else {
                    companyShortName = seller.getShortName();
                }
            }
            String userName = ((CheckupDetailModel) checkupModel).getCreatorDisplayName();

            companyShortName = companyShortName == null ? "" : companyShortName;
            userName = userName == null ? "" : userName;

            if (!TextUtils.isEmpty(companyShortName)) {
                nameFull = new StringBuilder(companyShortName).append("-").append(userName).toString();
            } else {
                nameFull = userName;
            }
        }

        return nameFull;
    }

    public static String getPickupLetterCreatorFullName(PickupLetterModel letterModel) {
        String nameFull = null;

        // Two paths. A detail with a non-empty creator display name uses the buyer company plus
        // that name. Otherwise the contract's creator company code is matched against the seller
        // id, then the buyer id.
        if (letterModel instanceof PickupLetterDetailModel && !TextUtils.isEmpty(((PickupLetterDetailModel) letterModel).getCreatorDisplayName())) {
            String companyShortName = null;
            SimpleCompanyModel buyer = letterModel.getBuyerCompany();
            if (buyer != null) {
                if (TextUtils.isEmpty(buyer.getShortName())) {
                    companyShortName = buyer.getName();
                } else {
                    companyShortName = buyer.getShortName();
                }
            }
            String userName = ((PickupLetterDetailModel) letterModel).getCreatorDisplayName();

            companyShortName = companyShortName == null ? "" : companyShortName;
            userName = userName == null ? "" : userName;

            if (!TextUtils.isEmpty(companyShortName)) {
                nameFull = new StringBuilder(companyShortName).append("-").append(userName).toString();
            } else {
                nameFull = userName;
            }
        } else {
            // This path has no user name, so the result ends in a bare dash, such as A-, or is
            // just - when the creator matches neither side. A contract that is not a
            // ContractModel, or has no creator code, gives null.
            SimpleContractModel contractModel = letterModel.getContractModel();
            if (contractModel instanceof ContractModel) {
                String creatorCompany = ((ContractModel) contractModel).getContractCreatorCompanyCode();
                if (creatorCompany != null) {
                    SimpleCompanyModel seller = ((ContractModel) contractModel).getSellerCompany();
                    SimpleCompanyModel buyer = ((ContractModel) contractModel).getBuyerCompany();

                    String companyShortName = null;
                    if (seller != null && creatorCompany.equals(seller.getId())) {
                        if (TextUtils.isEmpty(seller.getShortName())) {
                            companyShortName = seller.getName();
                        } else {
                            companyShortName = seller.getShortName();
                        }
                    } else if (buyer != null && creatorCompany.equals(buyer.getId())) {
                        if (TextUtils.isEmpty(buyer.getShortName())) {
                            companyShortName = buyer.getName();
                        } else {
                            companyShortName = buyer.getShortName();
                        }
                    }

                    companyShortName = companyShortName == null ? "" : companyShortName;
                    String userName = "";
                    nameFull = new StringBuilder(companyShortName).append("-").append(userName).toString();
                }
            }
        }

        return nameFull;
    }

    /**
     * Decided only by which side the current company's id matches; null when it matches neither.
     */
    public static ExchangeDirection getLetterExchangeDirection(PickupLetterModel data) {
        SimpleCompanyModel buyer = data.getBuyerCompany();
        SimpleCompanyModel seller = data.getSellerCompany();

        return getExchangeDirection(seller, buyer);
    }

    public static ExchangeDirection getLetterExchangeDirection(PickupLetterDetailModel data) {
        // When the letter's own seller and buyer do not include the current company, the direction
        // of the attached contract is used, but only if that contract is a ContractModel.
        ExchangeDirection exchangeDirection = getLetterExchangeDirection((PickupLetterModel)data);

        if (exchangeDirection == null) {
            if (data.getContractModel() == null) {
                exchangeDirection = null;
            } else {
                SimpleContractModel contractModel = data.getContractModel();
                if (contractModel instanceof ContractModel) {
                    exchangeDirection = getContractExchangeDirection((ContractModel)contractModel);
                } else {
                    exchangeDirection = null;
                }
            }
        }
        return exchangeDirection;
    }

    /**
     * The first check that applies decides. An explicit creator company is compared directly. If
     * the current company is the seller or buyer and a target company exists, it counts as creator
     * unless it is also the target. Last, it counts if it is the custom creator title company. A
     * profile without a company gives false.
     */
    public static boolean isContractCreatedByMe(ContractEditionModel data) {
        String buyerCompanyId = null;
        String sellerCompanyId = null;
        SimpleCompanyModel buyerCompany = data.getBuyerCompany();
        SimpleCompanyModel sellerCompany = data.getSellerCompany();
        if (buyerCompany != null) {
            buyerCompanyId = buyerCompany.getId();
        }
        if (sellerCompany != null) {
            sellerCompanyId = sellerCompany.getId();
        }

        boolean result = false;
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        ProfileCompany company = userProfile.getCompany();
        if (company != null) {
            if (data.getCreatorCompany()!=null) {
                result = company.getId().equals(data.getCreatorCompany().getId());
            } else if (company.getId().equals(sellerCompanyId) && data.getTargetCompany() != null) {
                result = !company.getId().equals(data.getTargetCompany().getId());
            } else if (company.getId().equals(buyerCompanyId) && data.getTargetCompany() != null) {
                result = !company.getId().equals(data.getTargetCompany().getId());
            } else if (data.getCustomCreatorTitleCompany() != null && company.getId().equals(data.getCustomCreatorTitleCompany().getId())) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Like the edition overload, but when the current company is a party, creation is judged by
     * the contract's creator company code; otherwise by the custom creator title company.
     */
    public static boolean isContractCreatedByMe(ContractModel data) {
        String buyerCompanyId = null;
        String sellerCompanyId = null;
        SimpleCompanyModel buyerCompany = data.getBuyerCompany();
        SimpleCompanyModel sellerCompany = data.getSellerCompany();
        if (buyerCompany != null) {
            buyerCompanyId = buyerCompany.getId();
        }
        if (sellerCompany != null) {
            sellerCompanyId = sellerCompany.getId();
        }

        boolean result = false;
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        ProfileCompany company = userProfile.getCompany();
        if (company != null) {
            if (company.getId().equals(sellerCompanyId) && data.getContractCreatorCompanyCode() != null) {
                result = company.getId().equals(data.getContractCreatorCompanyCode());
            } else if (company.getId().equals(buyerCompanyId) && data.getContractCreatorCompanyCode() != null) {
                result = company.getId().equals(data.getContractCreatorCompanyCode());
            } else if (data.getCustomCreatorTitleCompany() != null && company.getId().equals(data.getCustomCreatorTitleCompany().getId())) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Only ContractAbstract instances with a creator company code produce a name; all others give
     * null. The code picks seller or buyer, short name first, and the result is company-user or
     * just the user. The creator user must be non-null, because its display name is read without a
     * check.
     */
    public static String getContractCreatorFullName(ContractModel contractModel) {

        if (contractModel instanceof ContractAbstract) {
            String creatorCompany = contractModel.getContractCreatorCompanyCode();
            if (creatorCompany != null) {
                SimpleCompanyModel seller = contractModel.getSellerCompany();
                SimpleCompanyModel buyer = contractModel.getBuyerCompany();

                String companyShortName = null;
                if (seller != null && creatorCompany.equals(seller.getId())) {
                    if (TextUtils.isEmpty(seller.getShortName())) {
                        companyShortName = seller.getName();
                    } else {
                        companyShortName = seller.getShortName();
                    }
                } else if (buyer != null && creatorCompany.equals(buyer.getId())) {
                    if (TextUtils.isEmpty(buyer.getShortName())) {
                        companyShortName = buyer.getName();
                    } else {
                        companyShortName = buyer.getShortName();
                    }
                }
                SimpleUser user = ((ContractAbstract) contractModel).getContractCreatorUser();
                String userName = user.getDisplayName();

                companyShortName = companyShortName == null ? "" : companyShortName;
                userName = userName == null ? "" : userName;

                if (!TextUtils.isEmpty(companyShortName)) {
                    return new StringBuilder(companyShortName).append("-").append(userName).toString();
                } else {
                    return userName;
                }
            }
        }

        return null;
    }

    /**
     * Resolution order: the contract's stored direction; then the current company's seat as seller
     * or buyer; then, if the current company is the custom creator title company and a creator
     * code exists, SELL when that code is the seller's id and BUY otherwise. Anything else gives
     * null.
     */
    public static ExchangeDirection getContractExchangeDirection(ContractModel data) {
        ExchangeDirection exchangeDirection;
        if (data.getExchangeDirection()!=null) {
            exchangeDirection = data.getExchangeDirection();
        } else {
            SimpleCompanyModel buyerCompany = data.getBuyerCompany();
            SimpleCompanyModel sellerCompany = data.getSellerCompany();

            exchangeDirection = getExchangeDirection(sellerCompany, buyerCompany);
            // Returning here skips the profile checks below as soon as a seat is matched.
            if (exchangeDirection != null) {
                return exchangeDirection;
            }

            UserProfile userProfile = UserManager.getInstance().getProfileSafely();
            if (userProfile!=null) {
                ProfileCompany company = userProfile.getCompany();
                if (company==null) {
                    exchangeDirection = null;
                } else {
                    String sellerCompanyId = sellerCompany == null ? null : sellerCompany.getId();
                    if (data.getCustomCreatorTitleCompany() != null && company.getId().equals(data.getCustomCreatorTitleCompany().getId()) && data.getContractCreatorCompanyCode() != null) {
                        if (data.getContractCreatorCompanyCode().equals(sellerCompanyId)) {
                            exchangeDirection = ExchangeDirection.SELL;
                        } else {
                            exchangeDirection = ExchangeDirection.BUY;
                        }
                    } else {
                        exchangeDirection = null;
                    }
                }
            } else {
                exchangeDirection = null;
            }
        }

        return exchangeDirection;
    }

    /**
     * Seller is checked before buyer, so a company on both sides gets SELL. The result is null
     * when the profile has no company or matches neither id.
     */
    public static ExchangeDirection getCheckupDirection(CheckupDetailModel data) {
        String buyerCompanyId = null;
        String sellerCompanyId = null;
        SimpleCompanyModel buyerCompany = data.getBuyerCompany();
        SimpleCompanyModel sellerCompany = data.getSellerCompany();
        if (buyerCompany != null) {
            buyerCompanyId = buyerCompany.getId();
        }
        if (sellerCompany != null) {
            sellerCompanyId = sellerCompany.getId();
        }
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        ProfileCompany company = userProfile.getCompany();
        if (company != null) {
            if (company.getId().equals(sellerCompanyId)) {
                return ExchangeDirection.SELL;
            } else if (company.getId().equals(buyerCompanyId)) {
                return ExchangeDirection.BUY;
            }
        }

        return null;
    }


    /**
     * This and getContractTitleTarget mirror each other. If the current company created the
     * contract, its own title is the custom creator title company and the other party is the
     * target company; otherwise the two swap.
     */
    public static SimpleCompanyModel getContractTitleMime(ContractEditionModel data) {
        return isContractCreatedByMe(data) ? data.getCustomCreatorTitleCompany() : data.getTargetCompany();
    }

    public static SimpleCompanyModel getContractTitleTarget(ContractEditionModel data) {
        return isContractCreatedByMe(data) ? data.getTargetCompany() : data.getCustomCreatorTitleCompany();
    }

    /**
     * This overload has no stored direction to read. If the current company is neither party but
     * is the custom creator title company, it sells when the target company is the buyer and buys
     * otherwise, including when the target has no id.
     */
    public static ExchangeDirection getContractExchangeDirection(ContractEditionModel data) {
        String buyerCompanyId = null;
        String sellerCompanyId = null;
        SimpleCompanyModel buyerCompany = data.getBuyerCompany();
        SimpleCompanyModel sellerCompany = data.getSellerCompany();
        if (buyerCompany != null) {
            buyerCompanyId = buyerCompany.getId();
        }
        if (sellerCompany != null) {
            sellerCompanyId = sellerCompany.getId();
        }

        ExchangeDirection exchangeDirection = null;
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        ProfileCompany company = userProfile.getCompany();
        if (company != null) {
            if (company.getId().equals(sellerCompanyId)) {
                return ExchangeDirection.SELL;
            } else if (company.getId().equals(buyerCompanyId)) {
                return ExchangeDirection.BUY;
            } else if (data.getCustomCreatorTitleCompany() != null && company.getId().equals(data.getCustomCreatorTitleCompany().getId()) && data.getTargetCompany() != null) {
                return data.getTargetCompany().getId() != null && data.getTargetCompany().getId().equals(buyerCompanyId) ? ExchangeDirection.SELL : ExchangeDirection.BUY;
            }
        }

        return exchangeDirection;
    }

    public static SimpleCompanyModel getLetterExchangePartner(PickupLetterDetailModel letterModel) {
        SimpleCompanyModel companyModel;
        // The partner is on the opposite side of the current company's direction. BUY gives the
        // seller; SELL and an unresolved direction both give the buyer.
        ExchangeDirection exchangeDirection = getLetterExchangeDirection(letterModel);
        if (exchangeDirection == null) {
            if (letterModel.getContractModel() != null) {
                SimpleContractModel contract = letterModel.getContractModel();
                if (contract instanceof ContractModel) {
                    exchangeDirection = getContractExchangeDirection((ContractModel) contract);
                }
            }
        }

        if (exchangeDirection == ExchangeDirection.BUY) {
            companyModel = letterModel.getSellerCompany();
        } else {
            companyModel = letterModel.getBuyerCompany();
        }
        SimpleContractModel contractModel = letterModel.getContractModel();
        if (companyModel == null && contractModel == null) {
            return null;
        }
        return companyModel;
    }

    /**
     * A missing company returns -, so callers can show the result directly; an empty short name
     * falls back to the full name.
     */
    public static String getCompanyNameShort(SimpleCompanyModel company) {
        if (company == null) {
            return "-";
        }

        return TextUtils.isEmpty(company.getShortName()) ? company.getName() : company.getShortName();
    }

    /**
     * Here the direction names the side to return: SELL returns the seller and anything else the
     * buyer. If the letter lacks that company, the same side of a ContractModel contract is tried.
     * Null only when the letter has neither that company nor a contract; otherwise the text goes
     * through getCompanyNameShort and may be -.
     */
    public static String getLetterExchangePartner(PickupLetterModel letterModel, ExchangeDirection exchangeDirection) {
        SimpleCompanyModel companyModel;
        if (exchangeDirection == ExchangeDirection.SELL) {
            companyModel = letterModel.getSellerCompany();
        } else {
            companyModel = letterModel.getBuyerCompany();
        }
        SimpleContractModel contractModel = letterModel.getContractModel();
        if (companyModel == null && contractModel == null) {
            return null;
        }
        if (companyModel == null && contractModel instanceof ContractModel) {
            if (exchangeDirection == ExchangeDirection.SELL) {
                companyModel = ((ContractModel) contractModel).getSellerCompany();
            } else {
                companyModel = ((ContractModel) contractModel).getBuyerCompany();
            }
        }
        return getCompanyNameShort(companyModel);
    }

    public static SimpleCompanyModel getContractExchangePartner(ContractDetailHolderModel contractModel) {
        SimpleCompanyModel companyModel;

        // The contract summary is tried first. Only if it yields no partner is the first contract
        // order used; later orders are never consulted.
        ContractAbstract contractAbstract = contractModel.getContractAbstract();
        companyModel = getExchangePartnerCompany(contractAbstract);
        if (companyModel == null) {
            List<ContractOrderAbstractModel> orderModels = contractModel.getContractOrders();
            if (orderModels!=null && orderModels.size()>0) {
                companyModel = getExchangePartnerCompany(orderModels.get(0));
            }
        }
        return companyModel;
    }

    /**
     * Prefers the full name, unlike the short-name variant below. SELL picks the seller and
     * anything else the buyer; null if that company is missing.
     */
    public static String getContractExchangePartnerFullName(ContractModel contractModel, ExchangeDirection exchangeDirection) {
        SimpleCompanyModel companyModel;
        if (exchangeDirection == ExchangeDirection.SELL) {
            companyModel = contractModel.getSellerCompany();
        } else {
            companyModel = contractModel.getBuyerCompany();
        }
        return companyModel != null ? !TextUtils.isEmpty(companyModel.getName()) ? companyModel.getName() : companyModel.getShortName() : null;
    }

    public static String getContractExchangePartner(ContractModel contractModel, ExchangeDirection exchangeDirection) {
        SimpleCompanyModel companyModel;
        if (exchangeDirection == ExchangeDirection.SELL) {
            companyModel = contractModel.getSellerCompany();
        } else {
            companyModel = contractModel.getBuyerCompany();
        }
        return companyModel != null ? !TextUtils.isEmpty(companyModel.getShortName()) ? companyModel.getShortName() : companyModel.getName() : null;
    }

    public static CommodityDetailedProductModel extractProductCategory(QuotationModel quotationModel) {
        // Always builds a new model from the quotation's own category name and code.
        return new CommodityDetailedProductModel(quotationModel.getProductCategoryName(), quotationModel.getProductCategoryCode());
    }

    public static CommodityDetailedProductModel extractProductCategory(OrderModel orderModel) {
        CommodityDetailedProductModel productModel;
        // A multi-product order with a non-null product uses that product's category name and id.
        // Otherwise the order's own category name and code are used.
        if (orderModel instanceof MultipleProductsOrderModel) {
            OrderProductAttributes orderProduct = ((MultipleProductsOrderModel) orderModel).getProduct();
            if (orderProduct != null) {
                productModel = new CommodityDetailedProductModel(orderProduct.getProductCategoryName(), orderProduct.getProductCategoryId());
                return productModel;
            }
        }

        productModel = new CommodityDetailedProductModel(orderModel.getProductCategoryName(), orderModel.getProductCategoryCode());
        return productModel;

    }

    /**
     * An id match is tried across the whole list first. Only when none matches, or the product has
     * no id, does the second loop use isProductEqual. Returns the first hit, or null when either
     * argument is null or nothing matches.
     */
    public static QuotationProductAndAttributes findTargetProduct(QuotationProductAndAttributes product, List<QuotationProductAndAttributes> products) {
        if (products == null || product == null) {
            return null;
        }

        if (product.getId()!=null) {
            for (QuotationProductAndAttributes productAndAttributes : products) {
                if (product.getId().equals(productAndAttributes.getId())) {
                    return productAndAttributes;
                }
            }
        }
        // no match by id: fall back to comparing the products themselves
        for (QuotationProductAndAttributes productAndAttributes : products) {
            if (productAndAttributes.isProductEqual(product)) {
                return productAndAttributes;
            }
        }

        return null;
    }

    public static String getProductAttribute(CommonProductLayout.ProductValues product, int attribute) {
        String value;
        // Codes 1 to 4 select brand, specs, material and custom, the same numbering that
        // getProductAttributeName labels; any other code gives null.
        switch (attribute) {
            case 1:
                value = product.productBrand;
                break;
            case 2:
                value = product.productSpecs;
                break;
            case 3:
                value = product.productMaterial;
                break;
            case 4:
                value = product.productAttrCustom;
                break;
            default:
                value = null;
        }
        return value;
    }

    public static String getQuotaExplain(ExchangeRelationOrDirection relationOrDirection, ExchangeDirection exchangeDirection) {
        // Four texts from two choices. MY_CUSTOMER_SELL_ACTION uses 客户 as the counterpart word and
        // any other relation uses 供应商. BUY uses 采购 and any other direction 销售. Each pair sets
        // which party configured the quota for whom in the sentence.
        String name = relationOrDirection==ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION ?
                exchangeDirection == ExchangeDirection.BUY ?
                        String.format("%s额度: 是您给%s配置的点价%s额度，配置了额度，该%s才可以对您的报价点价%s", "采购", "客户", "采购", "客户", "采购")
                        : String.format("%s额度: 是%s给您配置的点价%s额度，配置了额度，您才可以对该%s的求购单点价%s", "销售", "客户", "销售", "客户", "销售") :
                exchangeDirection == ExchangeDirection.BUY ?
                        String.format("%s额度: 是%s给您配置的点价%s额度，配置了额度，您才可以对该%s的报价点价%s", "采购", "供应商", "采购", "供应商", "采购") :
                        String.format("%s额度: 是您给%s配置的点价%s额度，配置了额度，该%s才可以对您的求购单点价%s", "销售", "供应商", "销售", "供应商", "销售");
        return name;
    }

    public static List<QuotaModel> getCompanyQuotaList(ExchangeCompanyQuotaDetail quotaDetail, ExchangeRelationOrDirection relation, ExchangeDirection exchangeDirection) {
        // Both relation branches choose the same way: BUY yields the seller-created list and any
        // other direction the buyer-created list.
        return relation == ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION ? (exchangeDirection == ExchangeDirection.BUY ? quotaDetail.getSellerCreatedQuotaList() : quotaDetail.getBuyerCreatedQuotaList()) : (exchangeDirection == ExchangeDirection.BUY ? quotaDetail.getSellerCreatedQuotaList() : quotaDetail.getBuyerCreatedQuotaList());
    }

    public static List<QuotaModel> getCompanyNegativeQuotaList(ExchangeCompanyQuotaDetail quotaDetail, ExchangeRelationOrDirection direction) {
        // With MY_CUSTOMER_SELL_ACTION the negative list is the seller-created one and the
        // positive list is buyer-created; other relations use the opposite. So for one relation
        // the two methods always return opposite lists.
        return direction == ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION ? quotaDetail.getSellerCreatedQuotaList() : quotaDetail.getBuyerCreatedQuotaList();
    }

    public static List<QuotaModel> getCompanyPositiveQuotaList(ExchangeCompanyQuotaDetail quotaDetail, ExchangeRelationOrDirection direction) {
        return direction == ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION ? quotaDetail.getBuyerCreatedQuotaList() : quotaDetail.getSellerCreatedQuotaList();
    }

    public static String getDisplayAvailablePricingAmount(QuotationProductAndAttributes item, boolean addPrefix) {
        // The inner call never adds its own 数量 prefix, so the only prefix is 可点价数量：. This gives,
        // for example, 可点价数量：20吨, or 可点价数量：不限 for a missing or negative amount.
        return addPrefix ? String.format("可点价数量：%s",  getQuotationProductAmount(item, false)) : getQuotationProductAmount(item, false);
    }

    public static String getDisplayAvailablePricingAmount(QuotationProductAndAttributes item) {
        return getDisplayAvailablePricingAmount(item, true);
    }

    @Deprecated
    public static String getDisplayAvailablePricingAmount(QuotationModel item) {
        String pre = "可点价数量";
        return getDisplayAvailableAmount(pre, item);
    }

    @Deprecated
    public static String getDisplayAvailableAmount(String pre, QuotationModel item) {
        // parseExactNumber maps missing, non-numeric or negative amounts to unlimited, shown as
        // 不限. Prefix 可点价数量 with amount 20 and unit 吨 gives 可点价数量：20吨.
        String result = null;
        String amountUnit = getAmountUnit(item);
        ExactNumber availableSkuAmount = parseExactNumber(item);
        switch (availableSkuAmount.getType()) {
            case ExactNumber.AVAILABLE_INFINITE:
                result = String.format("%1$s：%2$s", pre, "不限");
                break;
            case ExactNumber.AVAILABLE_INVALID:
                result = String.format("%1$s：%2$s", pre, "-");
                break;
            case ExactNumber.AVAILABLE_NUMBER:
                if (amountUnit != null) {
                    result = String.format("%1$s：%2$s%3$s", pre, availableSkuAmount.getAmount(), amountUnit);
                } else {
                    result = String.format("%1$s：%2$s", pre, availableSkuAmount.getAmount());
                }
                break;
        }
        return result;
    }

    public static ExactNumber parseExactNumber(String amount) {
        ExactNumber number;
        if (amount != null) {
            boolean isNumber = StringUtils.isNumber(amount);
            // Null, non-numeric and negative values all become AVAILABLE_INFINITE. Zero or
            // positive numbers become AVAILABLE_NUMBER carrying the original text. So -1 gives
            // unlimited and 20 gives a number holding 20.
            number = isNumber ? StringUtils.compareValue(amount, 0) < 0 ? new ExactNumber(ExactNumber.AVAILABLE_INFINITE) :
                    new ExactNumber(ExactNumber.AVAILABLE_NUMBER, amount) : new ExactNumber(ExactNumber.AVAILABLE_INFINITE);
        } else {
            number = new ExactNumber(ExactNumber.AVAILABLE_INFINITE);
        }

        return number;
    }

    @Deprecated
    public static ExactNumber parseExactNumber(QuotationModel quotationModel) {
        // The quotation must be non-null; only its top-level amount is read, not a product's
        // amount.
        return parseExactNumber(quotationModel.getAmount());

    }

    public static String getOrderCreatorFullName(OrderModel orderModel) {
        String firstPart = null;
        // The company part is the short name if non-empty. Otherwise the full name is cut to its
        // first six characters plus ⋯ unless it has fewer than six, so a name of exactly six
        // characters also gets ⋯.
        if (!TextUtils.isEmpty(orderModel.getCreatorCompanyShortName())) {
            firstPart = orderModel.getCreatorCompanyShortName();
        } else if (orderModel.getCreatorCompanyName() != null){
            if (orderModel.getCreatorCompanyName().length()<6) {
                firstPart = orderModel.getCreatorCompanyName();
            } else {
                firstPart = String.format("%s⋯", orderModel.getCreatorCompanyName().substring(0, 6));
            }
        }

        String lastPart = orderModel.getCreatorName();

        firstPart = firstPart == null ? "" : firstPart;
        lastPart = lastPart == null ? "" : lastPart;

        // The dash is always there, so with no company and no creator name the result is a lone -.
        return new StringBuilder(firstPart).append("-").append(lastPart).toString();
    }

    public static String getOrderBuyerPhone(MultipleProductsOrderDetailModel orderModel) {
        String result;
        // An explicit buyer phone wins. Otherwise the class's role mapping applies: for a
        // QUOTATION the order creator is the buyer, for any other type the publisher is.
        if (!TextUtils.isEmpty(orderModel.getBuyerUserPhone())) {
            result = orderModel.getBuyerUserPhone();
        } else {
            QuotationType quotationType = orderModel.getQuotationType();
            result = quotationType == QuotationType.QUOTATION ? orderModel.getCreatorUserPhone() : orderModel.getPublisherUserPhone();
        }
        return result;
    }

    public static String getOrderSellerPhone(MultipleProductsOrderDetailModel orderModel) {
        String result;
        // The seller side tests for BILL, not QUOTATION. For a BILL the creator is the seller; for
        // any other type, including QUOTATION and null, the publisher's phone is used.
        if (!TextUtils.isEmpty(orderModel.getSellerUserPhone())) {
            result = orderModel.getSellerUserPhone();
        } else {
            QuotationType quotationType = orderModel.getQuotationType();
            result = quotationType == QuotationType.BILL ? orderModel.getCreatorUserPhone() : orderModel.getPublisherUserPhone();
        }
        return result;
    }

    public static SimpleCompanyModel getExchangePartnerCompany(ContractModel data) {
        SimpleCompanyModel targetCompany = null;
        // The contract's stored direction is used first, otherwise it is derived. BUY maps to the
        // seller as partner, SELL to the buyer, and an unresolved direction gives null.
        ExchangeDirection orderDirection = data.getExchangeDirection();
        if ( orderDirection== null) {
            orderDirection = getContractExchangeDirection(data);
        }
        if (orderDirection == ExchangeDirection.BUY) {
            targetCompany = data.getSellerCompany();
        } else if (orderDirection == ExchangeDirection.SELL) {
            targetCompany = data.getBuyerCompany();
        }
        return targetCompany;
    }

    public static SimpleCompanyModel getExchangePartnerCompany(OrderModel data) {
        // Builds a new SimpleCompanyModel holding only the partner's id and name; null when the
        // current company is on neither side.
        SimpleCompanyModel targetCompany = null;

        String sellerCompanyCode = null;
        String buyerCompanyCode = null;
        String sellerCompanyName = null;
        String buyerCompanyName = null;

        // Role mapping: on a QUOTATION the order creator buys from the publisher; on any other
        // type the publisher buys and the creator sells.
        if (data.getQuotationType() == QuotationType.QUOTATION) {
            buyerCompanyCode = data.getCreatorCompanyCode();
            buyerCompanyName = data.getCreatorCompanyName();

            sellerCompanyCode = data.getPublisherCompanyCode();
            sellerCompanyName = data.getPublisherCompanyName();
        } else {
            buyerCompanyCode = data.getPublisherCompanyCode();
            buyerCompanyName = data.getPublisherCompanyName();

            sellerCompanyCode = data.getCreatorCompanyCode();
            sellerCompanyName = data.getCreatorCompanyName();
        }

        // The explicit buyer and seller codes fill gaps only when both are present. Their names
        // are not taken, so a partner found this way can carry a null name.
        if (data.getBuyerCompanyCode() != null && data.getSellerCompanyCode() != null) {
            if (buyerCompanyCode == null) {
                buyerCompanyCode = data.getBuyerCompanyCode();
            }
            if (sellerCompanyCode == null) {
                sellerCompanyCode = data.getSellerCompanyCode();
            }
        }

        // The seller code is matched first, so a company holding both codes is treated as selling
        // and its partner is the buyer.
        ExchangeDirection orderDirection = getExchangeDirection(sellerCompanyCode, buyerCompanyCode);

        String companyId = null;
        String companyName = null;
        if (orderDirection == ExchangeDirection.BUY) {
            companyId = sellerCompanyCode;
            companyName = sellerCompanyName;
        } else if (orderDirection == ExchangeDirection.SELL) {
            companyId = buyerCompanyCode;
            companyName = buyerCompanyName;
        }

        if (companyId != null) {
            targetCompany = new SimpleCompanyModel();
            targetCompany.setId(companyId);
            targetCompany.setName(companyName);
        }
        return targetCompany;
    }

    /**
     * Same derivation as getExchangePartnerCompany for OrderModel, but returns only the partner's
     * name, which can be null even when the direction is known.
     */
    public static String getExchangePartnerCompanyName(OrderModel data) {
        String sellerCompanyCode = null;
        String buyerCompanyCode = null;
        String sellerCompanyName = null;
        String buyerCompanyName = null;

        if (data.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
            buyerCompanyCode = data.getCreatorCompanyCode();
            buyerCompanyName = data.getCreatorCompanyName();

            sellerCompanyCode = data.getPublisherCompanyCode();
            sellerCompanyName = data.getPublisherCompanyName();
        } else {
            buyerCompanyCode = data.getPublisherCompanyCode();
            buyerCompanyName = data.getPublisherCompanyName();

            sellerCompanyCode = data.getCreatorCompanyCode();
            sellerCompanyName = data.getCreatorCompanyName();
        }

        if (data.getBuyerCompanyCode() != null && data.getSellerCompanyCode() != null) {
            if (buyerCompanyCode == null) {
                buyerCompanyCode = data.getBuyerCompanyCode();
            }
            if (sellerCompanyCode == null) {
                sellerCompanyCode = data.getSellerCompanyCode();
            }
        }

        ExchangeDirection orderDirection = getExchangeDirection(sellerCompanyCode, buyerCompanyCode);

        String companyName = null;
        if (orderDirection == CommonEnums.ExchangeDirection.BUY) {
            companyName = sellerCompanyName;
        } else if (orderDirection == CommonEnums.ExchangeDirection.SELL) {
            companyName = buyerCompanyName;
        }

        return companyName;
    }

    /**
     * These four overloads take the direction from the caller and apply the same creator and
     * publisher role mapping. BUY returns the seller-side value, SELL the buyer-side value, and a
     * null direction gives null. Here the values are user names, whatever the local variables are
     * called.
     */
    public static String getExchangePartnerUserName(OrderModel data, ExchangeDirection orderDirection) {
        String sellerCompanyName = null;
        String buyerCompanyName = null;

        if (data.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
            buyerCompanyName = data.getCreatorName();
            sellerCompanyName = data.getPublisherName();
        } else {
            buyerCompanyName = data.getPublisherName();
            sellerCompanyName = data.getCreatorName();
        }

        String companyName = null;
        if (orderDirection == ExchangeDirection.BUY) {
            companyName = sellerCompanyName;
        } else if (orderDirection == ExchangeDirection.SELL) {
            companyName = buyerCompanyName;
        }

        return companyName;
    }

    /**
     * Same selection as getExchangePartnerUserName, but over the creator and publisher company
     * codes.
     */
    public static String getExchangePartnerCompanyCode(OrderModel data, ExchangeDirection orderDirection) {
        String sellerCompanyName = null;
        String buyerCompanyName = null;

        if (data.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
            buyerCompanyName = data.getCreatorCompanyCode();
            sellerCompanyName = data.getPublisherCompanyCode();
        } else {
            buyerCompanyName = data.getPublisherCompanyCode();
            sellerCompanyName = data.getCreatorCompanyCode();
        }

        String companyName = null;
        if (orderDirection == ExchangeDirection.BUY) {
            companyName = sellerCompanyName;
        } else if (orderDirection == ExchangeDirection.SELL) {
            companyName = buyerCompanyName;
        }

        return companyName;
    }

    /**
     * Same selection over the creator and publisher user codes.
     */
    public static String getExchangePartnerUserCode(OrderModel data, ExchangeDirection orderDirection) {
        String sellerCompanyName = null;
        String buyerCompanyName = null;

        if (data.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
            buyerCompanyName = data.getCreatorCode();
            sellerCompanyName = data.getPublisherCode();
        } else {
            buyerCompanyName = data.getPublisherCode();
            sellerCompanyName = data.getCreatorCode();
        }

        String companyName = null;
        if (orderDirection == ExchangeDirection.BUY) {
            companyName = sellerCompanyName;
        } else if (orderDirection == ExchangeDirection.SELL) {
            companyName = buyerCompanyName;
        }

        return companyName;
    }

    /**
     * Same selection over the creator and publisher company names; unlike the one-argument
     * overload, it never falls back to explicit buyer or seller codes.
     */
    public static String getExchangePartnerCompanyName(OrderModel data, ExchangeDirection orderDirection) {
        String sellerCompanyName = null;
        String buyerCompanyName = null;

        if (data.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
            buyerCompanyName = data.getCreatorCompanyName();
            sellerCompanyName = data.getPublisherCompanyName();
        } else {
            buyerCompanyName = data.getPublisherCompanyName();
            sellerCompanyName = data.getCreatorCompanyName();
        }

        String companyName = null;
        if (orderDirection == ExchangeDirection.BUY) {
            companyName = sellerCompanyName;
        } else if (orderDirection == ExchangeDirection.SELL) {
            companyName = buyerCompanyName;
        }

        return companyName;
    }

    public static String getExchangeBuyerHint(OrderModel data) {
        String prefix;
        // On a QUOTATION the buyer placed the order: exact-price orders are labelled 下单 and any
        // other evaluation 点价. On other types the buyer published the request, labelled 求购. 用户 is
        // appended in every case.
        if (data.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
            prefix = data.getEvaluationType() != CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE ? "点价" : "下单";
        } else {
            prefix = "求购";
        }
        return String.format("%s用户", prefix);
    }

    public static String getExchangeSellerHint(OrderModel data) {
        String prefix;
        // Mirror of the buyer hint. On a QUOTATION the seller published, labelled 报价; otherwise
        // the seller placed the order, labelled by evaluation type.
        if (data.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
            prefix = "报价";
        } else {
            prefix = data.getEvaluationType() != CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE ? "点价" : "下单";
        }
        return String.format("%s用户", prefix);
    }

    public static ExchangeDirection getPricingExchangeDirection(PricingModel data) {
        String sellerCompanyCode = null;
        String buyerCompanyCode = null;
        // Uses only the creator and publisher mapping; unlike getOrderExchangeDirection there is
        // no fallback to explicit buyer and seller codes.
        if (data.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
            buyerCompanyCode = data.getCreatorCompanyCode();
            sellerCompanyCode = data.getPublisherCompanyCode();
        } else {
            buyerCompanyCode = data.getPublisherCompanyCode();
            sellerCompanyCode = data.getCreatorCompanyCode();
        }
        return getExchangeDirection(sellerCompanyCode, buyerCompanyCode);
    }

    public static ExchangeDirection getOrderExchangeDirection(OrderModel data) {
        String sellerCompanyCode = null;
        String buyerCompanyCode = null;
        if (data.getQuotationType() == QuotationType.QUOTATION) {
            buyerCompanyCode = data.getCreatorCompanyCode();
            sellerCompanyCode = data.getPublisherCompanyCode();
        } else {
            buyerCompanyCode = data.getPublisherCompanyCode();
            sellerCompanyCode = data.getCreatorCompanyCode();
        }

        // Explicit buyer and seller codes fill missing role codes only when both exist; the seller
        // code is then matched first.
        if (data.getBuyerCompanyCode()!=null && data.getSellerCompanyCode()!=null) {
            if (buyerCompanyCode == null) {
                buyerCompanyCode = data.getBuyerCompanyCode();
            }
            if (sellerCompanyCode == null) {
                sellerCompanyCode = data.getSellerCompanyCode();
            }
        }

        return getExchangeDirection(sellerCompanyCode, buyerCompanyCode);
    }

    public static ExchangeDirection getExchangeDirection(SimpleCompanyModel sellerCompany, SimpleCompanyModel buyerCompany) {
        ExchangeDirection exchangeDirection = null;
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        ProfileCompany company = userProfile.getCompany();
        // Null companies and null ids on the deal are tolerated. The seller is matched first, so a
        // company on both sides gets SELL; null when the profile has no company or matches
        // neither.
        if (company != null) {
            if (sellerCompany != null && sellerCompany.getId() != null && company.getId().equals(sellerCompany.getId())) {
                return ExchangeDirection.SELL;
            } else if (buyerCompany != null && buyerCompany.getId() != null && company.getId().equals(buyerCompany.getId())) {
                return ExchangeDirection.BUY;
            }
        }

        return exchangeDirection;
    }

    public static ExchangeDirection getExchangeDirection(String sellerCompanyCode, String buyerCompanyCode) {
        ExchangeDirection exchangeDirection = null;
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        ProfileCompany company = userProfile.getCompany();
        // String form: the profile company id's equals is used, so a null code simply fails to
        // match, with the same seller-first order.
        if (company != null) {
            if (company.getId().equals(sellerCompanyCode)) {
                return ExchangeDirection.SELL;
            } else if (company.getId().equals(buyerCompanyCode)) {
                return ExchangeDirection.BUY;
            }
        }

        return exchangeDirection;
    }

    public static boolean isOrderQuotationCreatedByMeOrMyCompany(OrderModel data) {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        String myId = userProfile.getId();
        String companyId = userProfile.getCompany() == null ? null : userProfile.getCompany().getId();
        // True when the current user published the order's quotation, or the current company did.
        // A missing user or company id just turns off that half of the test.
        return (myId != null && myId.equals(data.getPublisherCode())) || (companyId != null && companyId.equals(data.getPublisherCompanyCode()));
    }

    public static boolean isOrderQuotationCreatedByMe(OrderModel data) {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        String myId = userProfile.getId();
        // Only the user id is compared, so a quotation from a colleague at the same company
        // returns false.
        return (myId != null && myId.equals(data.getPublisherCode()));
    }

    public static boolean isOrderCreatedByMe(OrderModel data) {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        String myId = userProfile.getId();
        // Compared against the order's creator, not the quotation's publisher.
        return (myId != null && myId.equals(data.getCreatorCode()));
    }

    public static boolean isOrderRelatedMyCompany(OrderModel data) {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        String myId = userProfile.getId();
        String companyId = userProfile.getCompany() == null ? null : userProfile.getCompany().getId();
        // True on any of four matches: the user as creator or publisher, or the company as creator
        // or publisher company.
        return (myId != null && myId.equals(data.getCreatorCode())) || (myId != null && myId.equals(data.getPublisherCode()))
                || (companyId != null && companyId.equals(data.getCreatorCompanyCode())) || (companyId != null && companyId.equals(data.getPublisherCompanyCode()))
                ;
    }

    public static boolean isOrderHedged(OrderModel data) {
        // Only multi-product orders can report hedging; every other order type returns false.
        return data instanceof MultipleProductsOrderModel ? ((MultipleProductsOrderModel) data).isOrderHedged() : false;
    }

    public static boolean isPricingHedged(PricingModel data){
        return data.isPricingHedged();
    }

    public static boolean isCreatedByMeOrMyCompany(OrderModel data) {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        String myId = userProfile.getId();
        String companyId = userProfile.getCompany() == null ? null : userProfile.getCompany().getId();
        // Creator-side version of isOrderQuotationCreatedByMeOrMyCompany: the user or company is
        // matched against the creator codes.
        return (myId != null && myId.equals(data.getCreatorCode())) ||
                (companyId != null && companyId.equals(data.getCreatorCompanyCode()));
    }

    public static boolean canApplyCancelPricing(int status){
        return CommonEnums.PricingStatus.canApplyCancelPricing(status);
    }

    public static String getPricingStatus(int status) {
        String value;
        // Raw statuses 1 and 51 are checked before the PricingStatus predicates, so they win even
        // if a predicate would also accept them.
        if (1 == status) {
            value = "待挂单";
        }else if (51 == status) {
            value = "已取消";
        } else if (CommonEnums.PricingStatus.isFinished(status)) {
            // Finished statuses split on whether the order was fully traded. Otherwise a full
            // trade in market beats plain in-market, each may get the cancel-applying note, and
            // anything else shows -.
            if (CommonEnums.PricingStatus.isFinishedAndFullTraded(status)) {
                value = "已成交";
            } else {
                value = "已结单";
            }
        } else {
            boolean isInMarketAndFullTraded = CommonEnums.PricingStatus.isInMarketAndFullTraded(status);
            boolean isInMarket = CommonEnums.PricingStatus.isInMarket(status);
            boolean isInCancelApplying = CommonEnums.PricingStatus.isInCancelApplying(status);

            if (isInMarketAndFullTraded) {
                if (isInCancelApplying) {
                    value = "已成交(申请撤销中)";
                } else {
                    value = "已成交";
                }
            } else if (isInMarket) {
                if (isInCancelApplying) {
                    value = "已挂单(申请撤销中)";
                } else {
                    value = "已挂单";
                }
            } else {
                value = "-";
            }
        }
        return value;
    }

    public static boolean canApplyCancelOrderForCreator(OrderModel orderModel) {
        boolean result = false;
        OrderStatus orderStatus = orderModel.getStatus();
        OrderEvaluationType evaluationType = orderModel.getEvaluationType();
        // A null status always gives false. Pricing orders can be cancelled by the creator while
        // waiting for confirmation or while confirmed and in order; other evaluation types only
        // while waiting.
        if (orderStatus != null) {
            if (evaluationType == OrderEvaluationType.TYPE_PRICING) {
                if (OrderStatus.WAITING_CONFIRM == orderStatus) {
                    result = true;
                } else if (OrderStatus.CONFIRMED_AND_IN_ORDER == orderStatus) {
                    result = true;
                }
            } else if (CommonEnums.OrderStatus.WAITING_CONFIRM == orderStatus) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isOrderCancellableForPartner(OrderModel orderModel) {
        boolean result = false;
        OrderEvaluationType evaluationType = orderModel.getEvaluationType();
        OrderStatus orderStatus = orderModel.getStatus();
        if (orderStatus != null) {
            // Stricter than the creator's rule. A confirmed pricing order is cancellable only
            // before any trade: total at least zero and traded at most zero. So amount 10 with
            // traded 0 gives true, and traded 2 gives false.
            if (evaluationType == OrderEvaluationType.TYPE_PRICING) {
                if (OrderStatus.WAITING_CONFIRM == orderStatus) {
                    result = true;
                } else if (OrderStatus.CONFIRMED_AND_IN_ORDER == orderStatus) {
                    double amount = StringUtils.parseNumber(orderModel.getAmount());
                    double amountTraded = StringUtils.parseNumber(orderModel.getAmountTraded());
                    if (amount >= 0 && amountTraded <= 0) {
                        result = true;
                    }
                }
            } else if (OrderStatus.WAITING_CONFIRM == orderStatus) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Publisher-side match for quotations: the current user or the current company as publisher.
     */
    public static boolean isPublishedByMeOrMyCompany(QuotationModel data) {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        String myId = userProfile.getId();
        String companyId = userProfile.getCompany() == null ? null : userProfile.getCompany().getId();
        return (myId != null && myId.equals(data.getPublisherCode()))
                ||(companyId != null && companyId.equals(data.getPublisherCompanyCode()));
    }

    /**
     * Only the user id is compared, so a quotation from another user of the same company returns
     * false.
     */
    public static boolean isPublishedByMe(QuotationModel data) {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        String myId = userProfile.getId();
        return (myId != null && myId.equals(data.getPublisherCode()));
    }

    public static String getQuotationPublisher(QuotationModel quotationModel) {
        // Only a null short name switches to the full company name; an empty short name still
        // gives -publisher. StringBuilder needs the chosen company name to be non-null.
        return quotationModel.getPublisherCompanyShortName() == null ?
                new StringBuilder(quotationModel.getPublisherCompanyName()).append("-").append(quotationModel.getPublisherName()).toString() :
                new StringBuilder(quotationModel.getPublisherCompanyShortName()).append("-").append(quotationModel.getPublisherName()).toString();
    }

    /**
     * 针对合同明细获取订单数量
     */
    public static String getOrderAmountForContract(OrderModel item) {
        OrderEvaluationType orderEvaluationType = item.getEvaluationType();
        // Delayed pricing and exact-price orders report the ordered amount; plain pricing reports
        // only what has traded so far; any other evaluation type gives null.
        return isDelayedPricing(item) ? item.getAmount() :
                orderEvaluationType == OrderEvaluationType.TYPE_EXACT_PRICE ? item.getAmount() :
                orderEvaluationType == OrderEvaluationType.TYPE_PRICING ?  item.getAmountTraded() : null;
    }

    public static boolean isDelayedPricing(OrderModel orderModel) {
        // A null order is never delayed. An explicit TYPE_PRICING_DELAYED decides at once.
        // Otherwise only an order implementing DelayedPricingOrderInterface that reports delayed
        // pricing and is not typed exact price counts. So an interface order that reports delayed
        // but is typed exact price returns false.
        if (orderModel==null) {
            return false;
        }

        if (orderModel.getEvaluationType()== CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED) {
            return true;
        } else if (!(orderModel instanceof DelayedPricingOrderInterface)) {
            return false;
        } else {
            DelayedPricingOrderInterface detailModel = (DelayedPricingOrderInterface) orderModel;
            if (!detailModel.isDelayedPricing()) {
                return false;
            } else if (orderModel.getEvaluationType() == OrderEvaluationType.TYPE_EXACT_PRICE) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断含税单价是否加载成功
     */
    public static boolean isPriceWithTaxLoaded(OrderModel item) {
        boolean loadSuccess = true;
        String price;
        if (isDelayedPricing(item)) {
        }
        // The price is chosen as in getOrderPriceWithTax, without the delayed prepay or premium
        // steps. A parsable tax price wins, then the pivot price for pivot exact-price orders,
        // else the exact or pricing price. The price counts as loaded only if the chosen string is
        // non-empty and parsable.
        if (!TextUtils.isEmpty(item.getPriceWithTax()) && NumberUtils.isParsable(item.getPriceWithTax())) {
            price = item.getPriceWithTax();
        } else if (item.getEvaluationType() == OrderEvaluationType.TYPE_EXACT_PRICE) {
            if (item.isPivotMarket()) {
                String pivotMarketPrice = item.getPivotMarketPrice();
                price = pivotMarketPrice;
            } else {
                price = item.getExactOrPricingPrice();
            }
        } else {
            price = item.getExactOrPricingPrice();
        }
        if (TextUtils.isEmpty(price) || !NumberUtils.isParsable(price)) {
            loadSuccess = false;
        }
        return loadSuccess;
    }

    /**
     * 获取含税
     */
    public static String getOrderPriceWithTax(OrderModel item, boolean prepayForDelayedPricing) {
        String finalPrepayAmount;
        // First match wins: the delayed prepay amount when asked for, then the stored tax price,
        // then for exact price the pivot price plus diff or the plain exact price, and for other
        // evaluations the base price with the premium. Unlike isPriceWithTaxLoaded, a stored tax
        // price only needs to be non-empty here.
        if (prepayForDelayedPricing && isDelayedPricing(item)) {
            DelayedPricingOrderInterface delayedPricingOrderInterface = (DelayedPricingOrderInterface) item;
            finalPrepayAmount = delayedPricingOrderInterface.getDelayedPricingRule().finalPrepayAmount;
        } else if (!TextUtils.isEmpty(item.getPriceWithTax())) {
            finalPrepayAmount = item.getPriceWithTax();
        } else if (item.getEvaluationType() == OrderEvaluationType.TYPE_EXACT_PRICE) {
            if (item.isPivotMarket()) {
                String pivotMarketPrice = item.getPivotMarketPrice();
                String diff = item.getPivotMarketPriceDiff();
                // An empty diff borrows the premium, as the quotation display methods do.
                if (TextUtils.isEmpty(diff)) {
                    diff = item.getPremium();
                }
                // Without a pivot price the result is text built from the pivot market value and
                // the signed diff, not a number.
                finalPrepayAmount = TextUtils.isEmpty(pivotMarketPrice) ? String.format("%s%s", item.getPivotMarket(), StringUtils.formatWithSign(diff)) : StringUtils.safePlus(pivotMarketPrice, diff, null);
            } else {
                finalPrepayAmount = item.getExactOrPricingPrice();
            }
        } else {
            finalPrepayAmount = StringUtils.safePlus(item.getExactOrPricingPrice(), item.getPremium(), null);
        }
        return finalPrepayAmount;
    }

    public static String getOrderPriceWithTax(OrderModel item) {
        return getOrderPriceWithTax(item, true);
    }

    public static String getOrderPriceWithTaxAndFreight(OrderModel item, String freight) {
        String value = getOrderPriceWithTax(item);
        // Freight is added only when both the price and the freight are present; the price itself
        // is passed as safePlus's third argument.
        if (value != null && !TextUtils.isEmpty(freight)) {
            value = StringUtils.safePlus(value, freight, value);
        }
        return value;
    }

    /**
     * calculate final price for instrument.
     */
    public static String getFinalInstrumentPrice(boolean withPremium, String pivotMarketPrice, String priceWithPremium) {
        // Without premium the pivot price passes through unchanged. Otherwise the premium string
        // is parsed with 0 as the default and passed to the double overload.
        return withPremium ? getFinalInstrumentPrice(withPremium, pivotMarketPrice, StringUtils.parseNumber(priceWithPremium, 0.0F)) : pivotMarketPrice;
    }

    public static String getFinalInstrumentPrice(boolean withPremium, String pivotMarketPrice, double priceWithPremium) {
        String finalPrice = pivotMarketPrice;

        // A null pivot price gives null. With premium, a pivot price that parses to zero or below,
        // or fails to parse (default -1), also gives null.
        if (pivotMarketPrice == null) {
            finalPrice = null;
        } else if (withPremium) {
            double value = StringUtils.parseNumber(pivotMarketPrice, -1.0F);
            if (value > 0) {
                double finalPriceValue;
                // An integral pivot price is added as an int. So 4000 with premium 50 gives
                // 4050.0, and 4000.5 with 50 gives 4050.5; both keep Java's double text form.
                if (StringUtils.isInteger(value)) {
                    int intValue = StringUtils.castToInteger(value);
                    finalPriceValue = priceWithPremium + intValue;
                    finalPrice = String.valueOf(finalPriceValue);
                } else {
                    Double doubleObj = priceWithPremium + value;
                    finalPrice = doubleObj.toString();
                }
            } else {
                finalPrice = null;
            }
        }

        return finalPrice;
    }

    /**
     * Result of parseExactNumber. The type says whether the amount is unlimited, a real number or
     * invalid, and amount is set only by the two-argument constructor. The constant values are not
     * in order of meaning: NUMBER is 2 and INVALID is 3.
     */
    public static class ExactNumber {
        public static final int AVAILABLE_INFINITE = 1;
        public static final int AVAILABLE_INVALID = 3;
        public static final int AVAILABLE_NUMBER = 2;
        public static final String STRING_AVAILABLE_INVALID = "-";

        private int type;
        private String amount;

        public ExactNumber(int type, String amount) {
            this.type = type;
            this.amount = amount;
        }

        public ExactNumber(int type) {
            // Leaves amount null; parseExactNumber uses this form for the unlimited case.
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }
    }

    /**
     * Selector entry that pairs a display name with a type code. Equality and hash use the type
     * code alone, so entries with the same code but different names are equal and collapse in
     * sets.
     */
    public static class ValueModelImpl implements ValueModel {
        String name;
        int type;

        public ValueModelImpl(String name, int type) {
            this.name = name;
            this.type = type;
        }

        protected void setName(String name) {
            this.name = name;
        }

        protected void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        @Override
        public CharSequence getValue() {
            // getValue and toString both return the name, so list widgets and adapters show the
            // label.
            return name;
        }

        @Override
        public String toString() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ValueModelImpl)) return false;

            ValueModelImpl that = (ValueModelImpl) o;

            if (getType() != that.getType()) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return getType();
        }

        public boolean equalsType(Object o) {
            // Also accepts a bare Integer equal to the code: equalsType(2) is true for the entry
            // with code 2, because Integer.equals compares it with the boxed code.
            return equals(o) ? true : o == null ? false : o.equals(getType());
        }
    }

    public static CharSequence fixQuotationPrice(String priceString) {
        CharSequence price = priceString;
        // Empty text, or text that is exactly 0 after trimming, shows --. Text containing a minus
        // sign, such as a negative number or a formula, is returned as it is.
        if (TextUtils.isEmpty(priceString)) {
            price = "--";
        } else if (!priceString.contains("-")) {
            if (priceString.trim().equals("0")) {
                price = "--";
            } else if (!priceString.startsWith("¥")) {
                if (NumberUtils.isParsable(priceString)) {
                    price = StringStyleHelper.scaleFirst("¥" + priceString, 1, 0.7f);
                }
            } else {
                price = StringStyleHelper.scaleFirst(priceString, 1, 0.7f);
            }
        }
        return price;
    }

    public static String getEnumName(CommonEnums.QuotationType type, CommonEnums.NamedEnumExt<CommonEnums.QuotationType> typedString) {
        // Returns null instead of calling getName when no named enum is given.
        if (typedString == null) {
            return null;
        }
        return typedString.getName(type);
    }

    // 1: exact price, 2: pricing, 4: delayed pricing
    public static int getOrderPricingType(CommonEnums.OrderEvaluationType evaluationType) {
        // Codes 1, 2 and 4 as noted above; any other evaluation type keeps 0.
        int pricingType = 0;
        switch (evaluationType) {
            case TYPE_PRICING:
                pricingType = 2;
                break;
            case TYPE_EXACT_PRICE:
                pricingType = 1;
                break;
            case TYPE_PRICING_DELAYED:
                pricingType = 4;
                break;
        }

        return pricingType;
    }

    public static int getOrderPricingType(OrderModel orderModel) {
        // Test order: a delayed order gives 4. An order implementing DelayedPricingOrderInterface
        // then gives 4 if it reports delayed, 2 for TYPE_PRICING and 1 otherwise. Any other order
        // is mapped from its evaluation type alone.
        return isDelayedPricing(orderModel) ? 4 :
                orderModel instanceof DelayedPricingOrderInterface ?
                        ((DelayedPricingOrderInterface)orderModel).isDelayedPricing() ? 4 :
                        orderModel.getEvaluationType() == OrderEvaluationType.TYPE_PRICING ? 2 : 1
                        : getOrderPricingType(orderModel.getEvaluationType());

    }

    public static String getOrderStatusString(OrderModel orderModel) {
        OrderStatus orderStatus = orderModel.getStatus();
        // A delayed-pricing order waiting for confirmation is named as an exact-price order would
        // be. Other orders use the status name for their own evaluation type, and a missing status
        // gives -.
        return orderStatus==null ? "-" : isDelayedPricing(orderModel) && orderStatus == OrderStatus.WAITING_CONFIRM ?
                orderStatus.getName(OrderEvaluationType.TYPE_EXACT_PRICE) : orderStatus.getName(orderModel.getEvaluationType());
    }

    public static String getEnumName(CommonEnums.NamedEnumExt<CommonEnums.QuotationEvaluationType> typedString, CommonEnums.QuotationEvaluationType evaluationType) {
        if (typedString == null) {
            return null;
        }
        return typedString.getName(evaluationType);
    }

    public static String getEnumName(CommonEnums.NamedEnum typedString) {
        if (typedString == null) {
            return null;
        }
        return typedString.getName();
    }

    /**
     * 获取点价表达字符串
     */
    public static String getPricingPriceExpString(String pricingInstrument, String premium, boolean addBrackets, boolean withPremium) {
        String expression;
        // Without premium, only the instrument is shown, in brackets when asked.
        if (!withPremium) {
            if (addBrackets) {
                expression = String.format("(%s)", pricingInstrument);
            } else {
                expression = pricingInstrument;
            }
        } else {
            String quotePrice = premium;
            // A null premium, or one that parses to the Integer.MIN_VALUE default, also shows only
            // the instrument. Otherwise instrument X with premium 50 and brackets gives (X +50),
            // premium +50 gives the same, and -30 gives (X -30).
            double premiumValue = StringUtils.parseNumber(quotePrice, Integer.MIN_VALUE);
            if (quotePrice==null|| premiumValue == Integer.MIN_VALUE) {
                if (addBrackets) {
                    expression = String.format("(%s)", pricingInstrument);
                } else {
                    expression = pricingInstrument;
                }
            } else {
                // Zero counts as non-negative, so 0 shows as +0; a sign is added only when the
                // premium text does not already have one.
                if (premiumValue >= 0) {
                    if (quotePrice.startsWith("+")) {
                        expression = String.format("%1$s%2$s %3$s%4$s",
                                addBrackets ? "(" : "",
                                pricingInstrument,
                                quotePrice,
                                addBrackets ? ")" : "");
                    } else {
                        expression = String.format("%1$s%2$s +%3$s%4$s",
                                addBrackets ? "(" : "",
                                pricingInstrument,
                                quotePrice,
                                addBrackets ? ")" : "");
                    }
                } else {
                    if (quotePrice.startsWith("-")) {
                        expression = String.format("%1$s%2$s %3$s%4$s",
                                addBrackets ? "(" : "",
                                pricingInstrument,
                                quotePrice,
                                addBrackets ? ")" : "");
                    } else {
                        expression = String.format("%1$s%2$s -%3$s%4$s",
                                addBrackets ? "(" : "",
                                pricingInstrument,
                                quotePrice,
                                addBrackets ? ")" : "");
                    }
                }
            }
        }

        return expression;
    }

    /**
     * 表达式
     */
    public static String getQuotationPriceExplanation(final CommonEnums.QuotationEvaluationType evaluationType, String pricingInstrument, String premium, String exactPrice, boolean addBrackets, boolean withPremium) {
        // Non-exact evaluations show the pricing expression; exact price shows the exact price
        // itself, in brackets when asked.
        if (evaluationType != CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
            return getPricingPriceExpString(pricingInstrument, premium, addBrackets, withPremium);
        } else {
            if (addBrackets) {
                return String.format("(%s)", exactPrice);
            }
            return exactPrice;
        }
    }

    public static String getQuotationPriceExplanation(final CommonEnums.QuotationEvaluationType evaluationType, String pricingInstrument, String premium, boolean addBrackets, boolean withPremium) {
        // Same as the six-argument overload, except that exact-price quotations show the
        // evaluation type's name instead of a price.
        return evaluationType != CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE ?
                getPricingPriceExpString(pricingInstrument, premium, addBrackets, withPremium) :
                (addBrackets ? String.format("(%s)", evaluationType.getName()) : evaluationType.getName());
    }

    @Deprecated
    public static String getQuotationPriceExplanation(QuotationModel quotationModel, boolean addBrackets, boolean withPremium) {
        return getQuotationPriceExplanation(quotationModel, false, addBrackets, withPremium);
    }

    @Deprecated
    public static String getQuotationPriceExplanation(QuotationModel quotationModel, boolean onlyNumber, boolean addBrackets, boolean withPremium) {
        // onlyNumber selects the overload: true shows the raw exact price, false the evaluation
        // type's name. In both cases the premium is passed as a bare number.
        return onlyNumber ? getQuotationPriceExplanation(quotationModel.getEvaluationType(), quotationModel.getPivotInstrumentName(), getPremium(quotationModel, true), getExactPrice(quotationModel), addBrackets, withPremium) :
                getQuotationPriceExplanation(quotationModel.getEvaluationType(), quotationModel.getPivotInstrumentName(), getPremium(quotationModel, true), addBrackets, withPremium);
    }

    /**
     * 获取数量(单品报价)
     */
    public static String getQuotationProductAmount(QuotationProductAndAttributes product, boolean addPrefixName) {
        String amount = product.getAmount();
        String unitSign = product.getAmountUnit();
        // A missing or negative amount becomes 不限 with an empty unit. Since the unit is empty
        // rather than null, no default is added: -1 gives 不限, or 数量: 不限 with the prefix. A real
        // amount 30 with a null unit gets 吨 and gives 30吨.
        if (TextUtils.isEmpty(amount) || StringUtils.parseNumber(amount) < 0) {
            amount = "不限";
            unitSign = "";
        }
        return getSafeAmount(false, amount, false, unitSign, addPrefixName);
    }

    /**
     * 获取数量(单品报价)
     */
    public static String getQuotationProductAmountWithoutUnit(QuotationProductAndAttributes product) {
        String amount = product.getAmount();
        // Same missing-or-negative test, but returns null in that case so callers can tell
        // unlimited apart from a number.
        if (TextUtils.isEmpty(amount) || StringUtils.parseNumber(amount) < 0) {
            amount = null;
        }
        return amount;
    }

    /**
     * 获取数量(单品报价)
     */
    public static String getQuotationAmount(QuotationModel quotationModel, boolean addPrefixName) {
        // Single-product quotations read the amount from their product, others from the quotation.
        // The unit comes from getAmountUnit and so defaults to 吨.
        String unitSign = getAmountUnit(quotationModel);
        String amount;
        if (quotationModel instanceof SingleProductQuotationModel) {
            amount = ((SingleProductQuotationModel) quotationModel).getProduct().getAmount();
        } else {
            amount = quotationModel.getAmount();
        }
        if (TextUtils.isEmpty(amount) || StringUtils.parseNumber(amount) < 0) {
            amount = "不限";
            unitSign = "";
        }
        return getSafeAmount(false, amount, false, unitSign, addPrefixName);
    }

    /**
     * 获取数量(单品报价)
     */
    public static double getQuotationAmountDouble(QuotationModel quotationModel) {
        String amount = getQuotationAmountString(quotationModel);
        // Returns -1.0 when the amount is missing or non-numeric. A numeric negative amount is
        // returned as parsed, so a stored -1 and a missing amount look the same.
        if (!TextUtils.isEmpty(amount) && StringUtils.isNumber(amount)) {
            return StringUtils.parseNumber(amount);
        }
        return -1.0D;
    }

    private static String getQuotationAmountString(QuotationModel quotationModel) {
        return quotationModel instanceof SingleProductQuotationModel ?
                ((SingleProductQuotationModel) quotationModel).getProduct().getAmount() : quotationModel.getAmount();
    }

    public static String getQuotationAmount(QuotationModel quotationModel) {
        return getQuotationAmount(quotationModel, false);
    }

    public static String getLetterProductAndAttributesFullName(PickupLetterModel letterModel) {
        ProductAndAttributes productAndAttributes = getLetterProductAttributes(letterModel);
        if (productAndAttributes != null) {
            return getProductAndAttributesFullName(productAndAttributes);
        } else {
            return null;
        }
    }

    public static ProductAndAttributes getLetterProductAttributes(PickupLetterModel letterModel) {
        ProductAndAttributes productAndAttributes;
        // Search order, each candidate taken only if its attributes are non-empty: the letter's
        // first real-stock entry; then, for a detail whose contract is a
        // LetterContractPickerModel, that contract's first product, its first order's product and
        // its first real-stock entry. Only the first element of each list is examined, and null is
        // returned if all fail.
        if (letterModel.getLetterRealStockModels() != null && letterModel.getLetterRealStockModels().size() > 0) {
            SimpleRealStockModel realStockModel = letterModel.getLetterRealStockModels().get(0);
            if (realStockModel instanceof RealStockModel) {
                productAndAttributes = ((RealStockModel) realStockModel).getProductAndWarehouseAttributes();
                if (productAndAttributes != null) {
                    if (!productAndAttributes.areProductAttributesEmpty()) {
                        return productAndAttributes;
                    }
                }
            }
        }
        if (letterModel instanceof PickupLetterDetailModel) {
            SimpleContractModel contractModel = ((PickupLetterDetailModel) letterModel).getContractModel();
            if (contractModel instanceof LetterContractPickerModel) {
                List<ProductAndAttributes> productAndAttributesList = ((LetterContractPickerModel) contractModel).getProductAndAttributes();
                if (productAndAttributesList != null && productAndAttributesList.size() > 0) {
                    productAndAttributes = productAndAttributesList.get(0);
                    if (productAndAttributes != null) {
                        if (!productAndAttributes.areProductAttributesEmpty()) {
                            return productAndAttributes;
                        }
                    }
                }

                List<ContractOrderAbstractModel> contractOrderModels = ((LetterContractPickerModel) contractModel).getContractOrders();
                if (contractOrderModels != null && contractOrderModels.size() > 0) {
                    ContractOrderModel orderModel = contractOrderModels.get(0);
                    productAndAttributes = orderModel.getProduct();
                    if (productAndAttributes != null) {
                        if (!productAndAttributes.areProductAttributesEmpty()) {
                            return productAndAttributes;
                        }
                    }
                }

                List<RealStockModel> realStockModelList = ((LetterContractPickerModel) contractModel).getRealStockList();
                if (realStockModelList != null && realStockModelList.size() > 0) {
                    RealStockModel realStockModel = realStockModelList.get(0);
                    productAndAttributes = realStockModel.getProductAndWarehouseAttributes();
                    if (productAndAttributes != null) {
                        if (!productAndAttributes.areProductAttributesEmpty()) {
                            return productAndAttributes;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static String getLetterProductName(PickupLetterModel contractModel) {
        CommodityDetailedProductModel productModel = contractModel.getProductCategoryModel();
        String name;

        // Name sources in order: the letter's category model, then the product model of a
        // ContractModel contract, then the category name from getLetterProductAttributes.
        if (productModel != null) {
            name = productModel.getName();
        } else {
            if (contractModel.getContractModel() instanceof ContractModel) {
                productModel = ((ContractModel) contractModel.getContractModel()).getProductModel();
                if (productModel != null) {
                    return productModel.getName();
                }
            }

            ProductAndAttributes attributes = getLetterProductAttributes(contractModel);
            name = attributes != null ? attributes.getProductCategoryName() : null;
        }

        return name;
    }

    public static String getContractProductName(ContractModel contractModel) {
        CommodityDetailedProductModel productModel = contractModel.getProductModel();
        return productModel != null ? productModel.getName() : null;
    }


    public static String getContractProductAndAttributesFullName(ContractDetailHolderModel contractModel) {
        ProductAndAttributes productAndAttributes = getContractProductAttributes(contractModel);
        // Attributes found on the contract's orders or stock give the name plus attributes;
        // otherwise only the abstract's product name, or null.
        return productAndAttributes == null ? (contractModel.getContractAbstract()!=null && contractModel.getContractAbstract().getProductModel()!=null ? contractModel.getContractAbstract().getProductModel().getName() : null) :
                getProductAndAttributesFullName(productAndAttributes.getProductCategoryName(), productAndAttributes.getProductAttribute());
    }

    public static ProductAndAttributes getContractProductAttributes(ContractDetailHolderModel contractModel) {
        ProductAndAttributes productAndAttributes;

        // Checks the first contract order's product, then the first real-stock entry, each only if
        // its attributes are non-empty.
        List<ContractOrderAbstractModel> contractOrderModels = contractModel.getContractOrders();
        if (contractOrderModels != null && contractOrderModels.size() > 0) {
            ContractOrderModel orderModel = contractOrderModels.get(0);
            productAndAttributes = orderModel.getProduct();
            if (productAndAttributes != null) {
                if (!productAndAttributes.areProductAttributesEmpty()) {
                    return productAndAttributes;
                }
            }
        }

        List<RealStockModel> realStockModelList = contractModel.getRealStockList();
        if (realStockModelList != null && realStockModelList.size() > 0) {
            RealStockModel realStockModel = realStockModelList.get(0);
            productAndAttributes = realStockModel.getProductAndWarehouseAttributes();
            if (productAndAttributes != null) {
                if (!productAndAttributes.areProductAttributesEmpty()) {
                    return productAndAttributes;
                }
            }
        }

        return null;
    }

    public static String getOrderProductAttributesFullName(MultipleProductsOrderModel order, String pref) {
        OrderProductAttributes productAttributes = order.getProduct();
        // Without product attributes, the prefix is returned on its own.
        if (productAttributes != null) {
            return getProductAttributesFullName(productAttributes.getProductAttribute(), pref);
        } else {
            return pref;
        }
    }

    public static String getOrderProductAndAttributesFullName(OrderModel orderModel) {
        String businessString = null;

        // Multi-product orders with a product use the product's full name. All other orders get
        // the category name followed by their attributes through appendAttributes.
        if (orderModel instanceof MultipleProductsOrderModel && ((MultipleProductsOrderModel) orderModel).getProduct() != null) {
            OrderProductAttributes orderProductAttributes = ((MultipleProductsOrderModel) orderModel).getProduct();
            businessString = getProductAndAttributesFullName(orderProductAttributes);
        } else if (TextUtils.isEmpty(businessString)) {
            StringBuilder sb = new StringBuilder();
            sb.append(orderModel.getProductCategoryName());

            SimpleCategoryAttribute attribute = orderModel.getProductAttributes();
            if (attribute != null) {
                appendAttributes(attribute, sb);
                businessString = sb.toString();
            } else {
                businessString = sb.toString();
            }
        }

        return businessString;
    }

    public static String getOrderProductName(OrderModel orderModel) {
        String productName = null;
        // A multi-product order must carry a product, because its category name is read without a
        // null check. An empty result falls back to the order's own category name.
        if (orderModel instanceof MultipleProductsOrderModel) {
            OrderProductAttributes orderProduct = ((MultipleProductsOrderModel) orderModel).getProduct();
            productName = orderProduct.getProductCategoryName();
        }

        if (TextUtils.isEmpty(productName)) {
            productName = "" + orderModel.getProductCategoryName();
        }

        return productName;
    }

    public static String getQuotationProductAttributeFullName(QuotationModel quotationModel) {
        return getQuotationProductAndAttributesFullName(quotationModel, false);
    }

    public static String getQuotationProductAndAttributesFullName(QuotationModel quotationModel, boolean includeProductName) {
        String businessString = null;

        // Attributes stored on the quotation come first. Otherwise the single product, or the
        // first product of a multi-product detail, is formatted with null as the default for an
        // empty product. Null when neither exists.
        SimpleCategoryAttribute attribute = quotationModel.getProductAttributes();
        if (attribute != null) {
            final StringBuilder sb = new StringBuilder();
            if (includeProductName) {
                sb.append(quotationModel.getProductCategoryName());
            }
            appendAttributes(attribute, sb);
            businessString = sb.toString();
        } else {
            ProductAndAttributes productAndAttributes = null;
            if (quotationModel instanceof SingleProductQuotationModel) {
                productAndAttributes = ((SingleProductQuotationModel) quotationModel).getProduct();
            } else if (quotationModel instanceof MultipleProductsQuotationDetailModel) {
                List<QuotationProductAndAttributes> productAndAttributesList = ((MultipleProductsQuotationDetailModel) quotationModel).getProducts();
                if (productAndAttributesList != null) {
                    // only the first product is used
                    if (productAndAttributesList.size() > 0) {
                        productAndAttributes = productAndAttributesList.get(0);
                    }
                }
            }

            if (productAndAttributes != null) {
                businessString = getProductAndAttributesFullName(productAndAttributes, null, includeProductName);
            }
        }

        return businessString;
    }

    public static String getQuotationProductAndAttributesFullName(QuotationModel quotationModel) {
        return getQuotationProductAndAttributesFullName(quotationModel, true);
    }

    public static String getProductAndAttributesFullName(@NonNull String name, SimpleCategoryAttribute attribute, boolean includeProductName) {
        final StringBuilder sb = new StringBuilder();
        // Only the name is optional; the attributes follow with appendAttributes' separators,
        // which start with | only when the name was written.
        if (includeProductName) {
            sb.append(name);
        }
        if (attribute != null) {
            appendAttributes(attribute, sb);
        }
        return sb.toString();
    }

    public static String getProductAndAttributesFullName(@NonNull ProductAndAttributes product, String def, boolean includeProductName) {
        // An empty product returns def unchanged, even when includeProductName is true.
        if (!product.isProductEmpty()) {
            final StringBuilder sb = new StringBuilder();
            if (includeProductName) {
                sb.append(product.getProductCategoryName());
            }
            SimpleCategoryAttribute attribute = product.getProductAttribute();
            if (attribute != null) {
                appendAttributes(attribute, sb);
            }
            return sb.toString();
        }
        return def;
    }

    public static String getProductAndAttributesFullName(@NonNull String name, SimpleCategoryAttribute attribute) {
        return getProductAndAttributesFullName(name, attribute, true);
    }

    public static String getProductAndAttributesFullName(@NonNull ProductAndAttributes product, String def) {
        return getProductAndAttributesFullName(product, def, true);
    }

    public static String getProductAndAttributesFullName(@NonNull ProductAndAttributes product) {
        // The default for an empty product is its category name, so an empty product still shows
        // its category.
        return product == null ? null :
                getProductAndAttributesFullName(product, product.getProductCategoryName());
    }

    public static String getProductAttributesFullName(SimpleCategoryAttribute attribute, String pref) {
        // Null attributes return pref as it is, which may itself be null; otherwise pref followed
        // by the attributes.
        if (attribute != null) {
            final StringBuilder sb = new StringBuilder();
            if (pref != null) {
                sb.append(pref);
            }
            if (attribute != null) {
                appendAttributes(attribute, sb);
                return sb.toString();
            } else {
                return sb.toString();
            }
        } else {
            return pref;
        }
    }


    private static boolean appendAttributes(SimpleCategoryAttribute attribute, StringBuilder sb) {
        // Joins brand, specs, material and custom in that order and skips empty ones. Text already
        // in sb is split from the first value by |, and later values are joined by ·. So sb 钢 with
        // brand A, specs B and custom C gives 钢|A·B·C, and an empty sb gives A·B·C.
        boolean addSeparation = sb.length() > 0;
        boolean any = false;

        if (!TextUtils.isEmpty(attribute.getAttributeValueBrand())) {
            if (!any && addSeparation) {
                sb.append("|");
                any = true;
            }
            sb.append(attribute.getAttributeValueBrand());
            any = true;
        }
        if (!TextUtils.isEmpty(attribute.getAttributeValueSpecs())) {
            if (any) {
                sb.append("·");
            } else if (!any && addSeparation) {
                sb.append("|");
                any = true;
            }
            sb.append(attribute.getAttributeValueSpecs());
            any = true;
        }
        if (!TextUtils.isEmpty(attribute.getAttributeValueMaterial())) {
            if (any) {
                sb.append("·");
            } else if (!any && addSeparation) {
                sb.append("|");
                any = true;
            }
            sb.append(attribute.getAttributeValueMaterial());
            any = true;
        }
        if (!TextUtils.isEmpty(attribute.getAttributeValueCustom())) {
            if (any) {
                sb.append("·");
            } else if (!any && addSeparation) {
                sb.append("|");
            }
            sb.append(attribute.getAttributeValueCustom());
        }
        // True only if brand, specs or material was written; a custom value on its own leaves this
        // false.
        return any;
    }

    public static String getProductAttributeName(int type) {
        String value;
        // Labels for the attribute codes used by getProductAttribute; unknown codes give null.
        switch (type) {
            case 1:
                value = "品牌";
                break;
            case 2:
                value = "规格";
                break;
            case 3:
                value = "材质";
                break;
            case 4:
                value = "其他";
                break;
            default:
                value = null;
        }
        return value;
    }

    public static String getDelayedPricingOrderAmountRemain(DelayedPricingOrderInterface orderModel, boolean addPrefix) {
        String amount = null;
        String unitString = null;

        // The remaining amount comes from the order's delayed-pricing affairs, and getSafeAmount
        // shows a missing or negative value as - plus the unit. The unit is looked up only for
        // OrderModel instances and otherwise defaults to 吨, giving -吨 when nothing is known.
        DelayedPricingAffairs affairs = orderModel.getDelayedPricingAffairs();
        if (affairs != null) {
            amount = affairs.remainDelayedPricingAmount;
        }
        if (orderModel instanceof OrderModel) {
            unitString = getAmountUnit((OrderModel) orderModel);
        }

        return getSafeAmount(amount, unitString, addPrefix);
    }

    public static String getDelayedPricingOrderAmountRemain(OrderModel orderModel, boolean addPrefix) {
        // Orders that do not implement DelayedPricingOrderInterface give null rather than a
        // placeholder.
        return orderModel instanceof DelayedPricingOrderInterface ? getDelayedPricingOrderAmountRemain((DelayedPricingOrderInterface) orderModel, addPrefix) : null;
    }

    public static String getOrderAmountTraded(OrderModel orderModel, boolean addPrefixName) {
        String amount = orderModel.getAmountTraded();
        // Goes through the checking getSafeAmount, so a missing or negative traded amount shows as
        // - with the unit.
        return getSafeAmount(amount, getAmountUnit(orderModel), addPrefixName);
    }

    public static String getOrderAmount(OrderModel orderModel, boolean onlyNumber, boolean addPrefixName) {
        String amount = orderModel.getAmount();

        // With onlyNumber the stored amount is returned untouched. Otherwise a missing or negative
        // amount shows as -: -1 with unit 吨 gives -吨, and 10 gives 10吨, with 数量: in front when
        // asked.
        if (!onlyNumber) {
            String name = null;
            if (addPrefixName) {
                name = "数量: ";
            }
            String unitString = getAmountUnit(orderModel);

            if (TextUtils.isEmpty(amount) || StringUtils.parseNumber(amount) < 0) {
                amount = getAmountWithUnit(name, null, unitString);
            } else {
                amount = getAmountWithUnit(name, amount, unitString);
            }
        }

        return amount;
    }

    public static String getOrderAmount(OrderModel orderModel, boolean addPrefixName) {
        return getOrderAmount(orderModel, false, addPrefixName);
    }

    public static String getSafeAmount(boolean checkLessThanZero, String amount, boolean isClassicUnit, String unitSign, boolean addPrefixName) {
        String name = null;
        if (addPrefixName) {
            name = "数量: ";
        }
        // With checkLessThanZero false, any amount, even empty or negative, is printed as given,
        // and a null unit is replaced by 吨.
        if (checkLessThanZero && (TextUtils.isEmpty(amount) || StringUtils.parseNumber(amount) < 0)) {
            return getAmountWithUnit(name, null, unitSign);
        } else {
            return getAmountWithUnit(name, amount, unitSign == null ? "吨" : unitSign, isClassicUnit);
        }
    }

    public static String getSafeAmount(boolean checkLessThanZero, String amount, String unitSing, boolean addPrefixName) {
        return getSafeAmount(checkLessThanZero, amount, true, unitSing, addPrefixName);
    }

    public static String getSafeAmount(String amount, String unitSign, boolean addPrefixName) {
        // The short form always checks for missing or negative amounts, so those show as - with
        // the unit.
        return getSafeAmount(true, amount, unitSign, addPrefixName);
    }

    /**
     * get traded status for pricing order
     */
    public static String getOnGoingPricingOrderTransactionStatusString(OrderModel orderModel) {
        String status = null;

        String amountTraded = orderModel.getAmountTraded();
        String amountTotal = orderModel.getAmount();
        // Compares traded with total. Total 10 with traded 0 gives 未成交, 4 gives 部分成交, and 10 or
        // more gives 完全成交. A missing amount on either side gives null, and so does a total of zero
        // or below.
        if (!TextUtils.isEmpty(amountTraded) && !TextUtils.isEmpty(amountTotal)) {
            double amountTotalValue = StringUtils.parseNumber(amountTotal);
            if (amountTotalValue <= 0) {
                return null;
            }
            double amountTradedValue = StringUtils.parseNumber(amountTraded);

            if (amountTradedValue <= 0) {
                status = "未成交";
            } else if (amountTradedValue < amountTotalValue) {
                status = "部分成交";
            } else {
                status = "完全成交";
            }
        }

        return status;
    }


    // 0: untraded, 1: partly traded, 2: fully traded
    public static Integer getOnGoingPricingOrderTransactionStatus(OrderModel orderModel) {
        Integer status = null;

        String amountTraded = orderModel.getAmountTraded();
        String amountTotal = orderModel.getAmount();
        // Numeric version of the string method above, with the same thresholds;
        // getOnGoingPricingOrderTransactionStatus(Integer) turns its result into the same text.
        if (!TextUtils.isEmpty(amountTraded) && !TextUtils.isEmpty(amountTotal)) {
            double amountTotalValue = StringUtils.parseNumber(amountTotal);
            if (amountTotalValue <= 0) {
                return null;
            }
            double amountTradedValue = StringUtils.parseNumber(amountTraded);

            if (amountTradedValue <= 0) {
                status = 0;
            } else if (amountTradedValue < amountTotalValue) {
                status = 1;
            } else {
                status = 2;
            }
        }

        return status;
    }



    public static String getOnGoingPricingOrderTransactionStatus(Integer status) {
        String value = null;
        // Null, or any code other than 0, 1 and 2, gives null.
        if (status == null) {
            return null;
        }
        switch (status) {
            case 2:
                value = "完全成交";
                break;
            case 1:
                value = "部分成交";
                break;
            case 0:
                value = "未成交";
                break;
        }
        return value;
    }

    /**
     * get finished status for pricing order
     */
    public static String getOnGoingFinishedPricingOrderStatus(OrderModel orderModel) {
        String status = null;

        OrderStatus orderStatus = orderModel.getStatus();
        CommonEnums.PricingOrderFinishedStatus orderFinishedStatus = orderModel.getOrderFinishedStatus();
        // Finished orders show their finished-status name, or null if they have none; confirmed
        // in-order orders show their trading progress; any other status gives null.
        if (orderStatus == OrderStatus.FINISHED) {
            if (orderFinishedStatus != null) {
                status = orderFinishedStatus.getName();
            }
        } else if (orderStatus == OrderStatus.CONFIRMED_AND_IN_ORDER) {
            status = getOnGoingPricingOrderTransactionStatusString(orderModel);
        }

        return status;
    }

    public static String getDelayedPricingOrderAveragePrice(OrderModel orderModel, DelayedPricingAffairs affairsDetail) {
        String settlePrice = "待定";
        String price = affairsDetail.delayedPricingAveragePrice;
        // A missing, negative or unparsable average price (parsed with a -1 default) shows 待定.
        // Otherwise the average is shown per unit, so 4000 with 吨 gives 4000元/吨. The premium is
        // not included, unlike getDelayedPricingOrderSettlePrice.
        if (TextUtils.isEmpty(price) || StringUtils.parseNumber(price, -1F) < 0) {
            return settlePrice;
        }
        settlePrice = getPricePerUnit(price, getAmountUnit(orderModel));
        return settlePrice;
    }

    public static String getDelayedPricingOrderSettleTotalPrice(OrderModel orderModel, DelayedPricingAffairs affairsDetail) {
        String settlePrice = "待定";
        String price = affairsDetail.delayedPricingAveragePrice;
        if (TextUtils.isEmpty(price) || StringUtils.parseNumber(price, -1F) < 0) {
            return settlePrice;
        }
        // The average is combined with the premium through safePlus, then with the order amount
        // through safeMultiply, each with null as the third argument. A null result at either step
        // leaves 待定; otherwise the total is shown with 元.
        price = StringUtils.safePlus(price, orderModel.getPremium(), null);
        if (price == null) {
            return settlePrice;
        }
        price = StringUtils.safeMultiply(price, orderModel.getAmount(), null);
        if (price != null) {
            settlePrice = getPriceWithUnit(price);
        }
        return settlePrice;
    }

    public static String getDelayedPricingOrderSettlePrice(OrderModel orderModel, DelayedPricingAffairs affairsDetail) {
        String settlePrice = "待定";
        String price = affairsDetail.delayedPricingAveragePrice;
        if (TextUtils.isEmpty(price) || StringUtils.parseNumber(price, -1F) < 0) {
            return settlePrice;
        }
        // The premium is added to the average through safePlus and the result is shown per unit.
        // If safePlus returns null, the price shows as -元/ plus the unit.
        price = StringUtils.safePlus(price, orderModel.getPremium(), null);
        settlePrice = getPricePerUnit(price, getAmountUnit(orderModel));
        return settlePrice;
    }

    public static String getDelayedPricingOrderRefund(OrderModel orderModel, DelayedPricingAffairs affairsDetail) {
        String refund = "待定";
        String price = affairsDetail.delayedPricingRefund;

        // Only a non-empty numeric refund is shown, as the amount plus 元; anything else stays 待定.
        if (!TextUtils.isEmpty(price) && StringUtils.isNumber(price)) {
            refund = getPriceWithUnit(price);
        }
        return refund;
    }

    public static String getPriceWithUnit(String price) {
        return getPriceWithUnit(null, price);
    }

    public static String getPriceWithUnit(String prefix, String price) {
        return getPriceWithUnit(prefix, price, "元", true);
    }

    public static String getPriceWithUnit(String prefix, String price, String unitSign, boolean checkDefaultUnitSign) {
        return getPriceWithUnit(prefix, null, price, unitSign, checkDefaultUnitSign);
    }

    public static String getPriceWithUnit(String prefix, String suffix, String price, String unitSign, boolean checkDefaultUnitSign) {
        // A null price shows as -, an empty prefix is left out and a null suffix adds nothing. The
        // unit defaults to 元 only when checkDefaultUnitSign is true, so prefix 合计 with 100 gives
        // 合计100元.
        if (price == null) {
            price = "-";
        }
        if (checkDefaultUnitSign) {
            unitSign = unitSign == null ? "元" : unitSign;
        }
        if (suffix == null) {
            suffix = "";
        }
        return TextUtils.isEmpty(prefix) ? String.format("%s%s%s", price, unitSign, suffix) : String.format("%s%s%s%s", prefix, price, unitSign, suffix);
    }

    public static String getPricePerUnit(String price, String volumeUnit) {
        return getPricePerUnit(null, price, volumeUnit);
    }

    public static String getPricePerUnit(String prefix, String price, String volumeUnit) {
        return getPricePerUnit(prefix, price, volumeUnit, true);
    }

    public static String getPricePerUnit(String prefix, String price, String amountUnit, boolean checkDefaultAmountUnit) {
        // Formats the price, then 元/, then the unit: 50 with 吨 gives 50元/吨, and a null price with
        // the default unit gives -元/吨.
        if (price == null) {
            price = "-";
        }
        if (checkDefaultAmountUnit) {
            amountUnit = amountUnit == null ? "吨" : amountUnit;
        }
        return TextUtils.isEmpty(prefix) ? String.format("%s元/%s", price, amountUnit) : String.format("%s%s元/%s", prefix, price, amountUnit);
    }


    public static String getAmountWithUnit(String amount, String amountUnit) {
        return getAmountWithUnit(null, amount, amountUnit);
    }

    public static String getAmountWithUnit(String prefix, String amount, String unitSign) {
        return getAmountWithUnit(prefix, amount, unitSign, true);
    }

    public static String getAmountWithUnit(String prefix, String amount, String unitSign, boolean checkDefaultUnitSign) {
        // Amount and unit are joined directly, so 30 with 吨 gives 30吨. A null amount becomes -,
        // and an empty prefix is left out.
        if (amount == null) {
            amount = "-";
        }
        if (checkDefaultUnitSign) {
            unitSign = unitSign == null ? "吨" : unitSign;
        }
        return TextUtils.isEmpty(prefix) ? String.format("%s%s", amount, unitSign) : String.format("%s%s%s", prefix, amount, unitSign);
    }

    public static String getAmountUnit(OrderProductAttributes product) {
        // Falls back to 吨 when the product has no unit, as every getAmountUnit overload does.
        String unitSign = product.getAmountUnit();
        unitSign = unitSign == null ? "吨" : unitSign;
        return unitSign;
    }

    public static String getAmountUnit(QuotationProductAndAttributes product) {
        String unitSign = product.getAmountUnit();
        unitSign = unitSign == null ? "吨" : unitSign;
        return unitSign;
    }

    public static String getAmountUnit(QuotationModel quotationModel) {
        // Single-product quotations read their product's unit first, so that product must be
        // non-null.
        String unitSign = quotationModel instanceof SingleProductQuotationModel ? ((SingleProductQuotationModel)quotationModel).getProduct().getAmountUnit() : quotationModel.getAmountUnit();
        unitSign = unitSign == null ? "吨" : unitSign;
        return unitSign;
    }

    public static String getAmountUnit(OrderModel orderModel) {
        String unitSign = null;

        if (orderModel instanceof MultipleProductsOrderModel) {
            // Multi-product orders read their product's unit first, so that product must be
            // non-null; a null there falls back to the order's unit, then to 吨.
            unitSign = ((MultipleProductsOrderModel) orderModel).getProduct().getAmountUnit();
        }

        if (unitSign == null) {
            unitSign = orderModel.getAmountUnit();
        }

        unitSign = unitSign == null ? "吨" : unitSign;
        return unitSign;
    }

    /**
     * @see #getExactPrice(QuotationModel, boolean)
     */
    public static String getExactPrice(QuotationModel quotationModel) {
        return getExactPrice(quotationModel, false);
    }

    /**
     * 获取一口价
     *
     * @param onlyNumber true:返回数字， false:返回带单位的字符串
     */
    public static String getExactPrice(QuotationModel quotationModel, boolean onlyNumber) {
        String price = null;
        // Only exact-price quotations have an exact price; other types return null, not -.
        // Single-product quotations prefer their product's price. With onlyNumber false, an empty
        // price becomes - and others get 元, so 3500 becomes 3500元.
        if (quotationModel.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {

            if (quotationModel instanceof SingleProductQuotationModel) {
                price = ((SingleProductQuotationModel) quotationModel).getProduct().getExactPrice();
            }
            if (price == null) {
                price = quotationModel.getExactPrice();
            }
            if (!onlyNumber) {
                price = !TextUtils.isEmpty(price) ? getPriceWithUnit(price) : "-";
            }
        }
        return price;
    }

    public static String getExactPrice(QuotationProductAndAttributes product) {
        String price = null;
        // Product-level version: always formatted with 元 or -, and null for non-exact products.
        if (product.getPriceEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
            price = product.getExactPrice();
            price = !TextUtils.isEmpty(price) ? getPriceWithUnit(price) : "-";
        }
        return price;
    }

    public static String getExactPrice(OrderProductAttributes product) {
        String price = null;
        if (product.getEvaluationType() == OrderEvaluationType.TYPE_EXACT_PRICE) {
            price = product.getExactPrice();
            price = !TextUtils.isEmpty(price) ? getPriceWithUnit(price) : "-";
        }
        return price;
    }


    public static String getExactPrice(OrderModel orderModel) {
        String price = null;
        // Order version: prefers the multi-product order's product price, then the
        // exact-or-pricing price, and always formats; null for non-exact orders.
        if (orderModel.getEvaluationType() == OrderEvaluationType.TYPE_EXACT_PRICE) {
            if (orderModel instanceof MultipleProductsOrderModel) {
                price = ((MultipleProductsOrderModel) orderModel).getProduct().getExactPrice();
            }
            if (price==null) {
                price = orderModel.getExactOrPricingPrice();
            }
            price = !TextUtils.isEmpty(price) ? getPriceWithUnit(price) : "-";
        }
        return price;
    }

    public static String getExactOrBasePrice(OrderModel orderModel) {
        // Ignores the evaluation type, unlike getExactPrice, so pricing orders show their base
        // price here; only a null price becomes -.
        String price = orderModel.getExactOrPricingPrice();
        return price != null ? getPriceWithUnit(price) : "-";
    }

    /**
     * 获取升贴水
     */
    public static String getPremium(OrderProductAttributes product) {
        String premium = null;
        // Premium only exists for non-exact products; exact-price products give null. An empty
        // premium shows -, otherwise it is shown per unit, so 50 with 吨 gives 50元/吨.
        if (product.getEvaluationType() != OrderEvaluationType.TYPE_EXACT_PRICE) {
            premium = product.getPremium();
            premium = !TextUtils.isEmpty(premium) ? getPricePerUnit(premium, getAmountUnit(product)) : "-";
        }
        return premium;
    }

    /**
     * 获取升贴水
     */
    public static String getPremium(QuotationProductAndAttributes product) {
        String premium = null;
        // Same rule for quotation products, with the unit from the product and 吨 when it has none.
        if (product.getPriceEvaluationType() != CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
            premium = product.getPremium();
            premium = !TextUtils.isEmpty(premium) ? getPricePerUnit(premium, getAmountUnit(product)) : "-";
        }
        return premium;
    }


    /**
     * 获取升贴水
     */
    public static String getPremium(QuotationModel quotationModel) {
        return getPremium(quotationModel, false);
    }

    /**
     * 获取升贴水
     *
     * @param onlyNumber true:返回数字， false:返回带单位的字符串
     */
    public static String getPremium(QuotationModel quotationModel, boolean onlyNumber) {
        String premium = null;

        // Applies to the evaluation types that getExactPrice skips. Non-exact quotations prefer
        // the single product's premium, then the quotation's own; onlyNumber keeps the raw value.
        if (quotationModel.getEvaluationType() != CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
            if (quotationModel instanceof SingleProductQuotationModel) {
                premium = ((SingleProductQuotationModel) quotationModel).getProduct().getPremium();
            }
            if (premium == null) {
                premium = quotationModel.getPremium();
            }
            if (!onlyNumber) {
                premium = !TextUtils.isEmpty(premium) ? getPricePerUnit(premium, getAmountUnit(quotationModel)) : "-";
            }
        }

        return premium;
    }

    public static String getPremium(OrderModel orderModel) {
        return getPremium(orderModel, false);
    }

    public static String getPremium(OrderModel orderModel, boolean onlyValue) {
        String premium = null;
        // A delayed-pricing order returns a premium even when typed exact price. onlyValue true
        // skips the unit formatting and keeps the bare number for callers that need it.
        if (isDelayedPricing(orderModel) || orderModel.getEvaluationType() != CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
            if (orderModel instanceof MultipleProductsOrderModel) {
                premium = ((MultipleProductsOrderModel) orderModel).getProduct().getPremium();
            }
            if (premium == null) {
                premium = orderModel.getPremium();
            }
            if (!onlyValue) {
                premium = !TextUtils.isEmpty(premium) ? getPricePerUnit(premium, getAmountUnit(orderModel)) : "-";
            }
        }
        return premium;
    }

}
