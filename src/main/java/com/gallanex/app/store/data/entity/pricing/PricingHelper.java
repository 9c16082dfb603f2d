/*
 * Collapses an AutoPricing's order status, cancel status, finish status and traded amount into a
 * single int code. The order status chooses the branch, and within some branches the cancel
 * status, the parsed finish status and the traded amount choose the exact code.
 */
package com.gallanex.app.store.data.entity.pricing;

import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.utils.StringUtils;

public class PricingHelper {

    public static final boolean AUTO_FINISH_WHEN_TRADED_COMPLETED = true;
    public static final boolean PUT_FINISH_AND_TRADED_COMPLETED_TOGETHER = true;
    private static final boolean PUT_FINISH_AND_TRADED_COMPLETED_TOGETHER_INNER = true;

    /**
     * Requires a non-null entity, since its accessors are called directly; a null status is
     * treated as WAITING_CONFIRM so the switch never receives null.
     */
    public static int parsePricingStatus(AutoPricing entity) {
        EntityEnums.OrderStatus status = entity.status();
        if (status == null) {
            status = EntityEnums.OrderStatus.WAITING_CONFIRM;
        }
        EntityEnums.OrderCancelStatus cancelStatus = entity.cancelStatusOrNull();
        String finishStatus = entity.finishStatus();
        int retVal = 0;
        // The finish status is parsed once before the switch, even though only the FINISHED1,
        // CONTRACTED and CONFIRMED_AND_IN_ORDER branches use it.
        final EntityEnums.OrderFinishedStatus finishedStatus = EntityEnums.PricingOrderFinishStatusAbstractHelper.parse(finishStatus);
        switch (status) {
            // A pending cancel request gives 41; any other cancel status, null included, gives 1.
            case WAITING_CONFIRM:
                // 只有申请中和否则两种状态
                if (cancelStatus == EntityEnums.OrderCancelStatus.APPLYING) {
                    retVal = 41;
                } else {
                    retVal = 1;
                }
                break;
            case CANCELED:
                retVal = 51;
                break;
            // FINISHED1 and CONTRACTED share this branch: PARTIAL gives 32, COMPLETE gives 31, and
            // any other value gives 33.
            case FINISHED1:
            case CONTRACTED:
                if(finishedStatus == EntityEnums.OrderFinishedStatus.PARTIAL) {
                    retVal = 32;
                }else if(finishedStatus == EntityEnums.OrderFinishedStatus.COMPLETE){
                    retVal = 31;
                }else {
                    retVal = 33;
                }
                break;
            case FINISHED2:
                retVal = 31;
                break;
            // A pending cancel request moves each code into the 40s, for example PARTIAL gives 43
            // with APPLYING and 22 without it; a finish status other than PARTIAL, NONE or
            // COMPLETE, null included, leaves the result at 0.
            case CONFIRMED_AND_IN_ORDER:
                boolean isInApplying = false;
                if (cancelStatus == EntityEnums.OrderCancelStatus.APPLYING) {
                    isInApplying = true;
                }
                if (finishedStatus == EntityEnums.OrderFinishedStatus.PARTIAL) {
                    // "已成交"
                    retVal = isInApplying
                            ? 43
                            : 22;
                } else if (finishedStatus == EntityEnums.OrderFinishedStatus.NONE) {
                    // 按已成交数量区分"未成交"与"部分成交"
                    String amountTraded = entity.pricingAmountTraded();
                    // A positive parsed traded amount picks the second pair of codes: "5" with
                    // APPLYING gives 45, while null or "0" without APPLYING gives 21.
                    if(amountTraded != null && !(StringUtils.parseNumber(amountTraded) <= 0)) {
                        retVal = isInApplying
                                ? 45
                                : 24;
                    }else {
                        retVal = isInApplying
                                ? 42
                                : 21;
                    }
                } else if (finishedStatus == EntityEnums.OrderFinishedStatus.COMPLETE) {
                    // "完成"
                    retVal = isInApplying
                            ? 44
                            : 23;
                }
                break;
            // Any status not matched above maps to 81.
            default:
                retVal = 81;
                break;
        }
        return retVal;
    }
}
