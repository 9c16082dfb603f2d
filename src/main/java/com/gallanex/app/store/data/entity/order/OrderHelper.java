/*
 * Picks which side of a contract-related order is the counterparty and returns one of its name or
 * code fields. The caller passes who created the record (an order, or a quotation or bill) and
 * which field it wants. The quotation type then selects buyer or seller accessors.
 */
package com.gallanex.app.store.data.entity.order;

import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationType;

public class OrderHelper {

    /**
     * The creator constants (1, 2) and the field constants (11 to 14) do not overlap, so swapping
     * the two arguments matches no branch and returns null.
     */
    public static final int CREATOR_ORDER = 1;
    public static final int CREATOR_QUOTATION_OR_BILL = 2;
    public static final int FIELD_COMPANY_NAME = 11;
    public static final int FIELD_COMPANY_CODE = 12;
    public static final int FIELD_USER_CODE = 13;

    public static final int FIELD_USER_NAME = 14;

    public static String getExchangePartner(ContractRelatedOrder order, int creatorType, int fieldType) {
        QuotationType quotationType = order.quotationType();
        String targetFiled = null;
        // Example: CREATOR_ORDER with a QUOTATION order and FIELD_COMPANY_CODE returns
        // buyUserCompanyCode(), while the same order with CREATOR_QUOTATION_OR_BILL falls to the
        // seller branch below.
        if ((creatorType == CREATOR_ORDER && quotationType == QuotationType.QUOTATION) ||
                 (creatorType == CREATOR_QUOTATION_OR_BILL && quotationType == QuotationType.BILL)) {// 订单: 采购单; 报价: 采购
            switch (fieldType) {
                case FIELD_COMPANY_NAME:
                    targetFiled = order.buyUserCompanyName();
                    break;
                case FIELD_COMPANY_CODE:
                    targetFiled = order.buyUserCompanyCode();
                    break;
                case FIELD_USER_CODE:

                    targetFiled = order.buyUserCode();
                    break;
                case FIELD_USER_NAME:
                    targetFiled = order.buyUserName();
                    break;
            }
        } else if ((creatorType == CREATOR_ORDER && quotationType == QuotationType.BILL) ||
                (creatorType == CREATOR_QUOTATION_OR_BILL && quotationType == QuotationType.QUOTATION)) {
            switch (fieldType) {
                case FIELD_COMPANY_NAME:
                    targetFiled = order.sellUserCompanyName();
                    break;
                case FIELD_COMPANY_CODE:
                    targetFiled = order.sellUserCompanyCode();
                    break;
                case FIELD_USER_CODE:
                    targetFiled = order.sellUserCode();
                    break;
                case FIELD_USER_NAME:
                    targetFiled = order.sellUserName();
                    break;
            }
        }

        // Null when the creator type or quotation type fits neither branch, or when the field type
        // has no case.
        return targetFiled;
    }
}
