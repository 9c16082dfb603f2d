/*
 * Defines the store's shared status and type vocabulary: enums that carry display labels, integer
 * status codes with predicates that sort them into groups, and wrapper classes that turn statuses
 * into key/value filter options. Labels come through NamedEnum, NamedEnumExt and KeyValuePair.
 * Some labels depend on a context type passed in, such as OrderEvaluationType for OrderStatus or
 * QuotationType for QuotationStatus. createOrderStatusList and
 * OrderTransactionStatusWrapper.createAll build option lists. filterOrderTransactionStatus narrows
 * the transaction options using the order status picked in the first list. Both wrapper classes
 * compare by status code alone, so their find and equals ignore label and id.
 */
package com.gallanex.app.store.domain.model.common;

import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CommonEnums {

    /**
     * Builds the order-status filter options. The list always opens with a null-status "all"
     * wrapper with id 9. For pricing, exact-price and delayed-pricing orders, one wrapper per
     * OrderStatus follows, in declaration order. Any other type, including average price or null,
     * gets only the "all" entry. Example: TYPE_PRICING gives 7 entries (all plus 6 statuses).
     * TYPE_EXACT_PRICE gives 6, because CONFIRMED_AND_IN_ORDER is skipped.
     */
    public static List<OrderStatusWrapper> createOrderStatusList(OrderEvaluationType orderEvaluationType)
    {
        List<OrderStatusWrapper> statusWrappers = new LinkedList<>();
        // Status ids are ordinal times 10, and 9 is kept for "all", so the two never collide.
        // Example: WAITING_CONFIRM is 0, CANCELED (ordinal 4) is 40. Reordering the OrderStatus
        // constants changes these ids.
        int idBase = 10;
        int idAll = 9;
        // The two-argument factory sets isAny to true and leaves status null, so this entry's key
        // is "all".
        statusWrappers.add(OrderStatusWrapper.create("所有", idAll));
        if (orderEvaluationType == OrderEvaluationType.TYPE_PRICING
                || orderEvaluationType == OrderEvaluationType.TYPE_EXACT_PRICE
                || orderEvaluationType == OrderEvaluationType.TYPE_PRICING_DELAYED)
        {
            for (OrderStatus status : OrderStatus.values())
            {
                // 只有点价和延期点价列出 CONFIRMED_AND_IN_ORDER
                if (orderEvaluationType == OrderEvaluationType.TYPE_EXACT_PRICE && status == OrderStatus.CONFIRMED_AND_IN_ORDER)
                {
                    continue;
                }
                // Built with new rather than create, so isAny stays false and isAny() returns
                // false for these status entries.
                OrderStatusWrapper<EntityEnums.OrderFinishedStatus> wrapper = new OrderStatusWrapper<>();
                wrapper.status = status;
                // The label depends on the evaluation type. For example, WAITING_CONFIRM gets its
                // pricing label under TYPE_PRICING but its exact-price label under the other two
                // types.
                wrapper.name = status.getName(orderEvaluationType);
                wrapper.id = status.ordinal() * idBase;
                wrapper.extra = null;
                statusWrappers.add(wrapper);
            }
        }
        return statusWrappers;
    }

    /**
     * Contract for enums and classes that expose one display label.
     */
    public interface NamedEnum {
        String getName();
    }

    /**
     * Adds a label chosen by a context value of type T. Implementers still supply the context-free
     * getName, which returns a default or null.
     */
    public interface NamedEnumExt<T> extends NamedEnum
    {
        String getName(T type);
    }

    /**
     * Serves as the context for QuotationStatus and QuotationSourceType labels. BILL selects the
     * buy-side or bill wording.
     */
    public enum QuotationType implements Serializable
    {
        QUOTATION,
        BILL,
    }
    public enum QuotationPostedBy implements Serializable
    {
        BY_MY_SUPPLIER,
        BY_MY_CUSTOMER,
    }

    public enum QuotationFinalPricingPriceType implements Serializable
    {
        BASE_PRICE,
        SETTLED_PRICE,
    }

    /**
     * Contract status with one label. The KeyValuePair key is the constant name, and both the
     * value and the name are the label.
     */
    public enum ContractStatus implements NamedEnum,Serializable, KeyValuePair
    {
        STATUS_ALL("所有"),
        STATUS_CANCELLED("已取消"),
        STATUS_SIGNED("已签署"),
        STATUS_SIGN_PENDING("待签署"),
        STATUS_SIGN_PENDING_BUYER("买家待签署"),
        STATUS_SIGN_PENDING_SELLER("卖家待签署"),
        STATUS_SIGN_PENDING_BOTH("双方待签署"),
        ;

        public final String desc;

        ContractStatus(String desc)
        {
            this.desc = desc;
        }


        @Override
        public String getKey() {
            return name();
        }

        @Override
        public String getValue() {
            return desc;
        }

        @Override
        public String getName() {
            return desc;
        }

        /**
         * Returns the filter options in display order. STATUS_SIGN_PENDING is not included. The
         * list comes from Arrays.asList, so it is fixed-size: add or remove throws
         * UnsupportedOperationException.
         */
        public static List<ContractStatus> createFilterLIst()
        {
            return Arrays.asList(
                    STATUS_ALL,
                    STATUS_SIGN_PENDING_BOTH,
                    STATUS_SIGN_PENDING_BUYER,
                    STATUS_SIGN_PENDING_SELLER,
                    STATUS_SIGNED,
                    STATUS_CANCELLED
            );
        }
    }

    /**
     * Pickup-letter status, with the same label pattern as ContractStatus: key is the constant
     * name, value and name are the label.
     */
    public enum PickupLetterStatus implements NamedEnum,Serializable, KeyValuePair
    {
        STATUS_ALL("所有"),
        STATUS_PENDING_UNSEALLED("待确认(未盖章)"),
        STATUS_PENDING_SEALLED("待确认(已盖章)"),
        STATUS_CONFIRMED_UNSEALLED("已确认(未盖章)"),
        STATUS_CANCELLED("已取消"),
        STATUS_FINISHED("已完成"),
        ;

        public final String desc;

        PickupLetterStatus(String desc)
        {
            this.desc = desc;
        }


        @Override
        public String getKey() {
            return name();
        }

        @Override
        public String getValue() {
            return desc;
        }

        @Override
        public String getName() {
            return desc;
        }

        /**
         * Lists all six constants, but puts STATUS_FINISHED before STATUS_CANCELLED, unlike
         * declaration order. The list is fixed-size, as from Arrays.asList.
         */
        public static List<PickupLetterStatus> createFilterLIst()
        {
            return Arrays.asList(
                    STATUS_ALL,
                    STATUS_PENDING_UNSEALLED,
                    STATUS_PENDING_SEALLED,
                    STATUS_CONFIRMED_UNSEALLED,
                    STATUS_FINISHED,
                    STATUS_CANCELLED
            );
        }
    }

    /**
     * Checkup status, with the same key/value/name pattern as the other status enums here.
     */
    public enum CheckupStatus implements NamedEnum,Serializable, KeyValuePair
    {
        STATUS_ALL("所有"),
        STATUS_PENDING_SEALED_BUYER("买家待盖章"),
        STATUS_PENDING_SEALED_SELLER("卖家待盖章"),
        STATUS_PENDING_SEALED_BOTH("双方待盖章"),
        STATUS_FINISHED("已结算"),
        STATUS_CANCELLED("已取消"),
        ;

        public final String desc;

        CheckupStatus(String desc)
        {
            this.desc = desc;
        }


        @Override
        public String getKey() {
            return name();
        }

        @Override
        public String getValue() {
            return desc;
        }

        @Override
        public String getName() {
            return desc;
        }

        /**
         * The filter options stop at STATUS_FINISHED, so STATUS_CANCELLED is not offered. The list
         * is fixed-size.
         */
        public static List<CheckupStatus> createFilterLIst()
        {
            return Arrays.asList(
                    STATUS_ALL,
                    STATUS_PENDING_SEALED_BUYER,
                    STATUS_PENDING_SEALED_SELLER,
                    STATUS_PENDING_SEALED_BOTH,
                    STATUS_FINISHED
            );
        }
    }

    /**
     * Quotation status with a sell label and a buy label. The one-argument constructor uses the
     * same text for both.
     */
    public enum QuotationStatus implements NamedEnum,NamedEnumExt<QuotationType>,Serializable, KeyValuePair
    {
        STATUS_ALL("所有"),
        STATUS_ON_SALE("在售中", "求购中"),
        STATUS_SOLD_OUT("已售完", "已完成"),
        STATUS_OFF_STORED("已下架"),
        STATUS_CANCELED("已删除"),
        ;

        public final String sellDesc;
        public final String buyDesc;

        QuotationStatus(String desc)
        {
            this.sellDesc = desc;
            this.buyDesc = desc;
        }

        QuotationStatus(String sellDesc, String buyDesc) {
            this.buyDesc  = buyDesc;
            this.sellDesc = sellDesc;
        }

        @Override
        public String getName(QuotationType type) {
            // BILL selects the buy label. QUOTATION and null both fall to the sell label. Example:
            // STATUS_ON_SALE gives its second label for BILL and its first otherwise.
            return type == QuotationType.BILL ? buyDesc : sellDesc;
        }

        @Override
        public String getName() {
            // The context-free name and the KeyValuePair value both use the sell label.
            return sellDesc;
        }

        @Override
        public String getKey() {
            return name();
        }

        @Override
        public String getValue() {
            return sellDesc;
        }
    }

    /**
     * Payment stage of a contract. It carries no labels.
     */
    public enum ContractPaymentStatus implements Serializable
    {
        STATUS_NONE,
        STATUS_PAY_ALLOWED,
        STATUS_PAYED,
    }

    /**
     * Each constant is declared without arguments, so the no-arg constructor leaves name null.
     * getName therefore returns null for all four constants.
     */
    public enum DelayedPricingStatusAbstract implements NamedEnum,Serializable
    {
        STATUS_PRICING_PENDING,
        STATUS_PRICING_FINISHED,
        STATUS_IN_PRICING,
        STATUS_UNKNOWN,
        ;

        private String name;

        private DelayedPricingStatusAbstract(){}

        private DelayedPricingStatusAbstract(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    /**
     * UNKNOWN is built with a null name, so callers that display getName() must handle null for
     * it.
     */
    public enum PricingOrderFinishedStatus implements NamedEnum,Serializable
    {
        PARTIAL("部分成交"),
        COMPLETE("完全成交"),

        UNKNOWN(null),
        ;

        private String name;

        private PricingOrderFinishedStatus(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    /**
     * Integer pricing-status codes, grouped by tens: 1 is waiting for confirmation, 21–24 are in
     * the market, 31–33 are finished, 41–45 and 49 are cancel-applying, 51 is canceled and 81 is
     * unknown. The static predicates classify a raw code.
     */
    public static class PricingStatus
    {
        public static final int STATUS_WAITING_CONFIRM = 1;

        public static final int STATUS_IN_PRICING_MARKET_ZERO = 21;
        public static final int STATUS_IN_PRICING_MARKET_PARTIAL = 22;
        public static final int STATUS_IN_PRICING_MARKET_FULL = 23;
        public static final int STATUS_IN_PRICING_MARKET_UNKNOWN = 24;
        public static final int STATUS_FINISHED_FULL = 31;
        public static final int STATUS_FINISHED_PARTIAL = 32;
        public static final int STATUS_FINISHED_UNKNOWN = 33;

        public static final int STATUS_CANCEL_APPLYING_WAITING_CONFIRM = 41;
        public static final int STATUS_CANCEL_APPLYING_CONFIRMED_ZERO = 42;
        public static final int STATUS_CANCEL_APPLYING_CONFIRMED_PARTIAL = 43;
        public static final int STATUS_CANCEL_APPLYING_CONFIRMED_FULL = 44;
        public static final int STATUS_CANCEL_APPLYING_CONFIRMED_UNKNOWN = 45;

        public static final int STATUS_CANCELED = 51;

        public static final int STATUS_CANCEL_APPLYING_UNKNOWN = 49;
        public static final int STATUS_UNKNOWN = 81;

        /**
         * Returns true only for 1, 21, 22 and 24. 23 is first turned into 31, so it returns false.
         * Listed finished and cancel codes return false, and so does any unlisted code such as 49
         * or 81. Example: 22 gives true, and 23 becomes 31, which gives false.
         */
        public static boolean canApplyCancelPricing(int pricingStatus)
        {
            // 全部成交按全部点完处理
            if(pricingStatus == STATUS_IN_PRICING_MARKET_FULL) {
                pricingStatus = STATUS_FINISHED_FULL;
            }

            switch (pricingStatus)
            {
                case STATUS_WAITING_CONFIRM:
                case STATUS_IN_PRICING_MARKET_ZERO:
                case STATUS_IN_PRICING_MARKET_PARTIAL:
                case STATUS_IN_PRICING_MARKET_UNKNOWN:
                {
                    return true;
                }
                case STATUS_FINISHED_FULL:
                case STATUS_FINISHED_PARTIAL:
                case STATUS_FINISHED_UNKNOWN:
                case STATUS_CANCEL_APPLYING_WAITING_CONFIRM:
                case STATUS_CANCEL_APPLYING_CONFIRMED_ZERO:
                case STATUS_CANCEL_APPLYING_CONFIRMED_PARTIAL:
                case STATUS_CANCEL_APPLYING_CONFIRMED_FULL:
                case STATUS_CANCEL_APPLYING_CONFIRMED_UNKNOWN:
                case STATUS_CANCELED:
                {
                    return false;
                }
            }
            return false;
        }

        /**
         * Returns true only for the cancel-applying codes 41–45 and 49. default shares the false
         * branch, so any other value, including unlisted ones, returns false. Unlike the other
         * predicates, it does not turn 23 into 31.
         */
        public static boolean isInCancelApplying(int pricingStatus)
        {
            switch (pricingStatus)
            {
                case STATUS_CANCEL_APPLYING_WAITING_CONFIRM:
                case STATUS_CANCEL_APPLYING_CONFIRMED_ZERO:
                case STATUS_CANCEL_APPLYING_CONFIRMED_PARTIAL:
                case STATUS_CANCEL_APPLYING_CONFIRMED_FULL:
                case STATUS_CANCEL_APPLYING_CONFIRMED_UNKNOWN:
                case STATUS_CANCEL_APPLYING_UNKNOWN:
                {
                    return true;
                }

                default:
                case STATUS_WAITING_CONFIRM:
                case STATUS_IN_PRICING_MARKET_ZERO:
                case STATUS_IN_PRICING_MARKET_PARTIAL:
                case STATUS_IN_PRICING_MARKET_FULL:
                case STATUS_IN_PRICING_MARKET_UNKNOWN
                        :
                case STATUS_FINISHED_FULL:
                case STATUS_FINISHED_PARTIAL:
                case STATUS_FINISHED_UNKNOWN:
                case STATUS_CANCELED:
                {
                    return false;
                }
            }
        }

        /**
         * Returns true only for 31 and 23. The false cases are listed, and any other code also
         * falls through to the final return false.
         */
        public static boolean isFinishedAndFullTraded(int pricingStatus)/*判断是否已完成且全部成交*/
        {
            switch (pricingStatus)
            {
                case STATUS_FINISHED_FULL:
                case STATUS_IN_PRICING_MARKET_FULL: // 跟状态 STATUS_FINISHED_FULL 处理方式一致
                {
                    return true;
                }
                case STATUS_WAITING_CONFIRM:
                case STATUS_FINISHED_PARTIAL:

                case STATUS_CANCEL_APPLYING_CONFIRMED_FULL:
                case STATUS_CANCEL_APPLYING_CONFIRMED_ZERO:
                case STATUS_IN_PRICING_MARKET_ZERO:
                case STATUS_IN_PRICING_MARKET_PARTIAL:
                {
                    return false;
                }
            }
            return false;
        }

        /**
         * 23 is turned into 31 before the switch, and 31 is in the false group. So an input of 23
         * returns false, and 44 is the only input that returns true.
         */
        public static boolean isInMarketAndFullTraded(int pricingStatus)/*判断是否在市场中且全部成交*/
        {
            // 全部成交按全部点完处理
            if(pricingStatus == STATUS_IN_PRICING_MARKET_FULL) {
                pricingStatus = STATUS_FINISHED_FULL;
            }

            switch (pricingStatus)
            {
                case STATUS_IN_PRICING_MARKET_FULL:
                case STATUS_CANCEL_APPLYING_CONFIRMED_FULL:
                {
                    return true;
                }
                case STATUS_WAITING_CONFIRM:
                case STATUS_FINISHED_FULL:
                case STATUS_FINISHED_PARTIAL:

                case STATUS_CANCEL_APPLYING_CONFIRMED_ZERO:
                case STATUS_IN_PRICING_MARKET_ZERO:
                case STATUS_IN_PRICING_MARKET_PARTIAL:
                {
                    return false;
                }
            }
            return false;
        }

        /**
         * Returns true for 21, 22 and 24 and for 41–45. Since 23 becomes 31 first, 23 returns
         * false. 49, 51, 81 and the finished codes return false too.
         */
        public static boolean isInMarket(int pricingStatus)/*判断是否在市场中*/
        {
            // 全部成交按全部点完处理
            if(pricingStatus == STATUS_IN_PRICING_MARKET_FULL) {
                pricingStatus = STATUS_FINISHED_FULL;
            }

            switch (pricingStatus)
            {
                case STATUS_IN_PRICING_MARKET_ZERO:
                case STATUS_IN_PRICING_MARKET_PARTIAL:
                case STATUS_IN_PRICING_MARKET_FULL:
                case STATUS_IN_PRICING_MARKET_UNKNOWN:

                case STATUS_CANCEL_APPLYING_WAITING_CONFIRM:
                case STATUS_CANCEL_APPLYING_CONFIRMED_ZERO:
                case STATUS_CANCEL_APPLYING_CONFIRMED_PARTIAL:
                case STATUS_CANCEL_APPLYING_CONFIRMED_FULL:
                case STATUS_CANCEL_APPLYING_CONFIRMED_UNKNOWN:
                {
                    return true;
                }
            }
            return false;
        }
        /**
         * Returns true for 31, 32 and 33, and for 23, which becomes 31 before the switch. Every
         * other code, listed or not, reaches return false.
         */
        public static boolean isFinished(int pricingStatus)/*判断是否是已完成状态*/
        {
            // 全部成交按全部点完处理
            if(pricingStatus == STATUS_IN_PRICING_MARKET_FULL) {
                pricingStatus = STATUS_FINISHED_FULL;
            }

            switch (pricingStatus)
            {
                case STATUS_FINISHED_FULL:
                case STATUS_FINISHED_PARTIAL:
                case STATUS_FINISHED_UNKNOWN:
                    return true;

                case STATUS_IN_PRICING_MARKET_FULL:

                case STATUS_WAITING_CONFIRM:
                case STATUS_IN_PRICING_MARKET_PARTIAL:
                case STATUS_IN_PRICING_MARKET_UNKNOWN:
                case STATUS_IN_PRICING_MARKET_ZERO:

                case STATUS_CANCEL_APPLYING_CONFIRMED_FULL:
                case STATUS_CANCEL_APPLYING_CONFIRMED_PARTIAL:
                case STATUS_CANCEL_APPLYING_CONFIRMED_UNKNOWN:
                case STATUS_CANCEL_APPLYING_CONFIRMED_ZERO:
                case STATUS_CANCELED:
                case STATUS_CANCEL_APPLYING_WAITING_CONFIRM
                        :
                case STATUS_CANCEL_APPLYING_UNKNOWN:
                case STATUS_UNKNOWN:
                default:
                    return false;
            }
        }

    }



    /**
     * Wraps an integer transaction status for filter lists. The delayed-pricing flag only changes
     * the label from getValue. equals and hashCode use status alone, so wrappers with the same
     * code and different flags are equal.
     */
    public static class OrderTransactionStatusWrapper implements KeyValuePair{
        /**
         * -1 stands for both "all" and unknown, so a list never holds separate entries for the
         * two.
         */
        public static final int UNKNOWN_OR_ALL = -1;  /**所有*/
        public static final int NONE = 0;
        public static final int PARTIAL = 1;
        public static final int COMPLETE = 2;
        /**
         * Only createAll(true) adds this code. In a non-delayed wrapper, getValue returns null for
         * it.
         */
        public static final int EXPIRED_AND_PARTIAL = 10;//该状态仅用于延期订单

        private int status;
        private boolean isDelayedPricing;

        public int getStatus() {
            return status;
        }

        public OrderTransactionStatusWrapper(int status, boolean isDelayedPricing) {
            this.isDelayedPricing = isDelayedPricing;
            this.status = status;
        }

        @Override
        public String getKey() {
            return String.valueOf(status);
        }

        /**
         * Picks the label from the delayed flag and the code. In delayed mode, NONE and PARTIAL
         * share one label. Codes with no case, such as 10 when not delayed or any unlisted value,
         * return null.
         */
        @Override
        public String getValue() {


            String value = null;
            if(this.isDelayedPricing) {
                switch (status) {
                    case UNKNOWN_OR_ALL:
                        value = "所有";
                        break;
                    case NONE:
                    case PARTIAL:
                        value = "待点价";
                        break;
                    case COMPLETE:
                        value = "已点完";
                        break;
                    case EXPIRED_AND_PARTIAL:
                        value = "未点完,已过期";
                        break;
                    default:
                        break;
                }
            }
            else
            {
                switch (status)
                {
                    case UNKNOWN_OR_ALL:
                        value = "所有";
                        break;
                    case NONE:
                        value = "未成交";
                        break;
                    case PARTIAL:
                        value = "部分成交";
                        break;
                    case COMPLETE:
                        value = "完全成交";
                        break;
                    default:
                        break;
                }
            }
            return value;
        }

        /**
         * Compares only the status code, matching hashCode, which returns that code.
         */
        @Override
        public boolean equals(Object o) {
            boolean result = true;
            if (this == o) {
                //ignore
            } else if (!(o instanceof OrderTransactionStatusWrapper)) {
                result = false;
            } else {
                OrderTransactionStatusWrapper that = (OrderTransactionStatusWrapper) o;

                if (this.getStatus() != that.getStatus()) {
                    result = false;
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            return this.getStatus();
        }

        @Override
        public String toString() {
            return "OrderTransactionStatusWrapper{" +
                    "status=" + status +
                    '}';
        }

        public static OrderTransactionStatusWrapper wrap(int status, boolean isDelayedPricing)
        {
            return new OrderTransactionStatusWrapper(status, isDelayedPricing);
        }

        /**
         * Builds the full option list for one mode. Delayed gives [-1, 1, 2, 10], and non-delayed
         * gives [-1, 0, 1, 2]. Both have four entries, which matches the initial capacity of 4.
         */
        public static List<OrderTransactionStatusWrapper> createAll(boolean isDelayedPricing)
        {
            ArrayList<OrderTransactionStatusWrapper> list = new ArrayList<>(4);
            list.add(wrap(UNKNOWN_OR_ALL, isDelayedPricing));
            if(!isDelayedPricing)
            {
                list.add(wrap(NONE, isDelayedPricing));
            }
            list.add(wrap(PARTIAL, isDelayedPricing));
            list.add(wrap(COMPLETE, isDelayedPricing));
            if(isDelayedPricing)
            {
                list.add(wrap(EXPIRED_AND_PARTIAL, isDelayedPricing));
            }
            return list;
        }

        /**
         * Linear scan that returns the first wrapper with the given code, or null when none
         * matches, including when total is empty.
         */
        public static OrderTransactionStatusWrapper find(List<OrderTransactionStatusWrapper> total, int orderTransactionStatus)
        {
            for (OrderTransactionStatusWrapper wrapper:
                    total) {
                if(wrapper.getStatus() == orderTransactionStatus)
                {
                    return wrapper;
                }
            }
            return null;
        }

        /**
         * Narrows total to the transaction options that fit the chosen order status. A null order
         * status keeps all of total. CLOSED and any unlisted status give an empty list. Each entry
         * comes from find, so a code missing from total is added as null. Example: non-delayed
         * CONFIRMED_AND_IN_ORDER with createAll(false) gives [-1, 0, 1]. Delayed FINISHED with
         * createAll(true) gives [-1, 1, 2, 10].
         */
        public static List<OrderTransactionStatusWrapper> filterOrderTransactionStatus(boolean isDelayedPricing, List<OrderTransactionStatusWrapper> total, OrderStatus orderStatus)/*针对订单列表筛选项进行定制OrderTransactionStatusWrapper*/
        {
            // Results go into a new list, so the caller's total list is left unchanged.
            List<OrderTransactionStatusWrapper> copy = new ArrayList<>();
            if(orderStatus == null)
            {
                copy.addAll(total);
            }
            else
            {
                if(isDelayedPricing)
                {
                    switch (orderStatus)
                    {
                        case WAITING_CONFIRM:
                            copy.add(OrderTransactionStatusWrapper.find(total, UNKNOWN_OR_ALL));
                            break;
                        case CANCELED:
                            copy.add(OrderTransactionStatusWrapper.find(total, UNKNOWN_OR_ALL));
                            break;
                        case FINISHED:
                        case CONTRACTED:
                        case CONFIRMED_AND_IN_ORDER:
                            copy.add(OrderTransactionStatusWrapper.find(total, UNKNOWN_OR_ALL));
                            copy.add(OrderTransactionStatusWrapper.find(total, PARTIAL));
                            copy.add(OrderTransactionStatusWrapper.find(total, COMPLETE));
                            copy.add(OrderTransactionStatusWrapper.find(total, EXPIRED_AND_PARTIAL));
                            break;
                        case CLOSED:
                        default:
                            break;
                    }
                }
                else {
                    switch (orderStatus) {
                        case WAITING_CONFIRM:
                            copy.add(OrderTransactionStatusWrapper.find(total, UNKNOWN_OR_ALL));
                            break;
                        case CANCELED:
                            copy.add(OrderTransactionStatusWrapper.find(total, UNKNOWN_OR_ALL));
                            break;
                        case FINISHED:
                        case CONTRACTED:
                            copy.add(OrderTransactionStatusWrapper.find(total, UNKNOWN_OR_ALL));
                            copy.add(OrderTransactionStatusWrapper.find(total, PARTIAL));
                            copy.add(OrderTransactionStatusWrapper.find(total, COMPLETE));
                            break;
                        case CONFIRMED_AND_IN_ORDER:
                            copy.add(OrderTransactionStatusWrapper.find(total, UNKNOWN_OR_ALL));
                            copy.add(OrderTransactionStatusWrapper.find(total, NONE));
                            copy.add(OrderTransactionStatusWrapper.find(total, PARTIAL));
                            break;
                        case CLOSED:
                        default:
                            break;
                    }
                }
            }
            return copy;
        }

    }


    /**
     * Filter option for an order status, with public mutable fields. extra carries caller-specific
     * data and is left null by the factories here. The key is the enum name, or "all" when status
     * is null. Equality and hash use status alone, so every null-status wrapper equals every
     * other, whatever its name or id.
     */
    public static class OrderStatusWrapper<T> implements KeyValuePair{
        public OrderStatus status;
        public String name;
        public int id;
        public T extra;
        private boolean isAny;

        /**
         * Requires both the isAny flag and a null status. A wrapper built with create(name, id,
         * true) stops being "any" once its status field is assigned.
         */
        public boolean isAny() {
            return isAny && status == null;
        }

        /**
         * Always leaves status null. These wrappers are the catch-all entries and are told apart
         * only by the isAny flag.
         */
        public static OrderStatusWrapper create(String name, int id, boolean isAny) {
            OrderStatusWrapper wrapper = new OrderStatusWrapper();
            wrapper.status = null;
            wrapper.name = name;
            wrapper.id = id;
            wrapper.extra = null;
            wrapper.isAny = isAny;
            return wrapper;
        }

        public static OrderStatusWrapper create(String name, int id) {
            return create(name, id, true);
        }

        @Override
        public String getKey() {
            return status == null ? "all" : status.name();
        }

        @Override
        public String getValue() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            boolean result = true;
            if (this == o) {
                //ignore
            } else if (!(o instanceof OrderStatusWrapper)) {
                result = false;
            } else {
                OrderStatusWrapper<?> that = (OrderStatusWrapper<?>) o;

                // The enum constants are singletons, so reference comparison is enough here.
                if (status != that.status) result = false;
            }
            return result;
        }

        @Override
        public int hashCode() {
            return status != null ? status.hashCode() : 0;
        }

        /**
         * Matches by reference. Passing null returns the first null-status wrapper, which is the
         * "all" entry in lists from createOrderStatusList. Returns null when nothing matches.
         */
        public static OrderStatusWrapper find(List<OrderStatusWrapper> total, OrderStatus status)
        {
            for (OrderStatusWrapper wrapper:
                 total) {
                if(wrapper.status == status)
                {
                    return wrapper;
                }
            }
            return null;
        }
    }

    /**
     * Order status with a pricing label and an exact-price label. The one-argument constructor
     * uses the same text for both.
     */
    public enum OrderStatus implements NamedEnum,NamedEnumExt<OrderEvaluationType>,Serializable
    {
        WAITING_CONFIRM("待挂单","待确认"),  /** 待挂单, 待确认*/
        CONFIRMED_AND_IN_ORDER("已挂单","已成交"),  /** 已挂单, 已成交*/
        FINISHED("待生成合同"),
        CONTRACTED("已生成合同"),
        CANCELED("已取消"),
        CLOSED("已关闭"),
        ;


        private String nameForPricing;
        private String nameForExact;

        OrderStatus(String name) {
            this.nameForPricing = name;
            this.nameForExact = name;
        }

        OrderStatus(String nameForPricing, String nameForExact) {
            this.nameForPricing = nameForPricing;
            this.nameForExact = nameForExact;
        }

        @Override
        public String getName()
        {
            // The context-free name uses the exact-price label.
            return nameForExact;
        }

        /**
         * Delayed pricing uses the exact-price label for WAITING_CONFIRM and the pricing label for
         * every other status. TYPE_PRICING always uses the pricing label. Any other type,
         * including null, uses the exact-price label. Example: CONFIRMED_AND_IN_ORDER gives its
         * first label for either pricing type and its second for TYPE_EXACT_PRICE.
         */
        @Override
        public String getName(OrderEvaluationType type)
        {
            if(type == OrderEvaluationType.TYPE_PRICING_DELAYED) {
                return this == WAITING_CONFIRM ? nameForExact : nameForPricing;
            }
            else if(type == OrderEvaluationType.TYPE_PRICING)
            {
                return nameForPricing;
            }
            else {
                return nameForExact;
            }
        }
    }

    public enum PointsType implements Serializable
    {
        INCOME,
        OUTCOME,

        ;

        /**
         * Package-private field. The constants never set it, so it stays 0 unless code in the same
         * package assigns it.
         */
        int status;
    }

    /**
     * Confirmation state of a points record.
     */
    public enum PointsInStatus implements Serializable
    {
        FINISHED,  /*已确认*/
        PENDING,  /*待确认*/

        CANCELLED, /*已取消*/
        ;
    }

    /**
     * Reason for a points change. Each constant names whether the balance increases or decreases.
     */
    public enum PointsOperation implements Serializable
    {
        INCREASE_FOR_EXCHANGE,
        INCREASE_FOR_BACK,
        DECREASE_FOR_BONUS,
        INCREASE_FOR_OTHER,
        DECREASE_FOR_OTHER,
        ;
    }

    public enum OrderCancelStatus implements Serializable
    {
        APPLYING,
        CANCEL_AGREED,
        CANCEL_REFUSED,
    }

    public enum CommonApplyStatus implements Serializable
    {
        APPLYING,
        AGREED,
        REFUSED,
    }
    /*=================================================审核================================================================================================================*/

    public static enum CommonAuditStatus
    {
        EMPTY,
        IN_AUDIT,
        DENIED,
        PASSED,
        UNKNOWN
        ;
    }
    public static enum BankStatus implements Serializable
    {
        IN_AUDIT,
        DENIED,
        PASSED,
        ;
    }
    /**
     * Same as BankStatus plus an EMPTY state.
     */
    public static enum BankingStatus implements Serializable
    {
        EMPTY,
        IN_AUDIT,
        DENIED,
        PASSED,
        ;
    }
    public static enum BankCardType implements Serializable
    {
        NORMAL_CARD,
        CREDIT_CARD,
        ;
    }
    /*=================================================消息================================================================================================================*/
    public static enum MessageTypeGroup implements Serializable
    {
        TYPE_QUOTA, // 额度
        TYPE_ORDER, // 订单
        TYPE_SYSTEM,
    }

    public enum MessageType implements Serializable
    {
        /*额度*/
        QUOTA_APPLY, // 额度申请
        QUOTA_ADDITION, // 额度追加
        QUOTA_AUDIT, // 额度审核
        ORDER, // 订单
        SYSTEM_COMMON,
        EMPLOYEE_APPLY, // 员工申请加入
        COMPANY_APPLY, // 公司申请帐号
        INSTRUMENT_ALERT, // 预警消息
        CONTRACT, // 合同消息
        ;
    }

    public enum QuotationPrivilegeType implements NamedEnum,Serializable
    {
        PUBLIC("公开报价"),
        PRIVATE("指定客户报价"),
        ;

        public final String desc;

        QuotationPrivilegeType(String desc)
        {
            this.desc = desc;
        }

        @Override
        public String getName()
        {
            return desc;
        }
    }

    /**
     * Source filter whose labels depend on QuotationType. The one-argument constructor gives ALL
     * the same label in both modes.
     */
    public enum QuotationSourceType implements NamedEnumExt<QuotationType>,Serializable
    {

        ALL("所有"),
        FROM_EXCHANGE_PARTNER("供应商报价","客户求购"), /*供应商报价/客户求购*/
        FROM_NON_EXCHANGE_PARTNER("非供应商报价","非客户求购"),/*非供应商报价/非客户求购*/
        ;

        private String nameForQuotation;
        private String nameForQuotationBill;

        QuotationSourceType(String name) {
            this.nameForQuotation = name;
            this.nameForQuotationBill = name;
        }

        QuotationSourceType(String nameForQuotation, String nameForQuotationBill)
        {

            this.nameForQuotation = nameForQuotation;
            this.nameForQuotationBill = nameForQuotationBill;
        }

        @Override
        public String getName()
        {
            // Always returns null. Callers must use getName(QuotationType) to get a label.
            return null;
        }

        @Override
        public String getName(QuotationType type)
        {
            // QUOTATION selects the quotation label. BILL and null both select the bill label.
            // This differs from QuotationStatus, where null maps to the sell label.
            return type == QuotationType.QUOTATION?
                    nameForQuotation:
                    nameForQuotationBill;
        }
    }

    public enum QuotationPaymentType implements NamedEnum,Serializable
    {
        TELEGRAPHIC_TRANSFER("电汇"),
        ACCEPTANCE("承兑"),
        BANK_TRANSFER("转账"),
        ;

        public final String desc;

        QuotationPaymentType(String desc)
        {
            this.desc = desc;
        }

        @Override
        public String getName()
        {
            return desc;
        }
    }

    public enum ContractSerialNoType implements NamedEnum,Serializable
    {
        SYSTEM("系统自动生成"),
        EMPTY("留空"),
        CUSTOM("自定义"),
        ;

        public final String desc;

        ContractSerialNoType(String desc)
        {
            this.desc = desc;
        }

        @Override
        public String getName()
        {
            return desc;
        }
    }

    public enum QuotationBillingDateType implements NamedEnum,Serializable
    {
        CURRENT_MONTH("当月开票"),
        NEXT_MONTH("下月开票"),
        ;

        public final String desc;

        QuotationBillingDateType(String desc)
        {
            this.desc = desc;
        }

        @Override
        public String getName()
        {
            return desc;
        }
    }

    public enum DeliveryType implements NamedEnum,Serializable
    {
        HOME_DELIVERY("卖家送货"),
        SELF_PICKUP("买家自提"),
        TRANSFER_PROPERTY("转货权"),
        ;

        public final String desc;

        DeliveryType(String desc)
        {
            this.desc = desc;
        }

        @Override
        public String getName()
        {
            return desc;
        }
    }

    public enum QuotationEvaluationType implements NamedEnum, Serializable
    {
        TYPE_EXACT_PRICE("确定价"),
        TYPE_AVERAGE_PRICE("均价"),
        TYPE_PRICING("点价"),
        ;

        public final String desc;

        QuotationEvaluationType(String desc)
        {

            this.desc = desc;
        }

        @Override
        public String getName()
        {
            return desc;
        }

        /**
         * Returns the name of the price column for the type. TYPE_AVERAGE_PRICE breaks out of the
         * switch and gets null.
         */
        public String getPriceTypeDesc()
        {
            switch (this)
            {
                case TYPE_EXACT_PRICE:
                    return "含税单价";

                case TYPE_AVERAGE_PRICE:
                    break;
                case TYPE_PRICING:
                    return "升贴水";
            }
            return null;
        }
    }

    /**
     * Like QuotationEvaluationType, but adds TYPE_PRICING_DELAYED so delayed pricing can be told
     * apart from ordinary pricing.
     */
    public enum OrderEvaluationType implements NamedEnum, Serializable // 区分延期点价和点价
    {
        TYPE_EXACT_PRICE("确定价"),
        TYPE_AVERAGE_PRICE("均价"),
        TYPE_PRICING("点价"),
        TYPE_PRICING_DELAYED("延期点价"),
        ;

        public final String desc;

        OrderEvaluationType(String desc)
        {

            this.desc = desc;
        }

        @Override
        public String getName()
        {
            return desc;
        }

        /**
         * Delayed pricing shares the pricing label. Average price returns null.
         */
        public String getPriceTypeDesc()
        {
            switch (this)
            {
                case TYPE_EXACT_PRICE:
                    return "含税单价";

                case TYPE_AVERAGE_PRICE:
                    break;
                case TYPE_PRICING_DELAYED:
                case TYPE_PRICING:
                    return "升贴水";
            }
            return null;
        }


        /**
         * Converts to the quotation type. Both pricing kinds become TYPE_PRICING.
         * TYPE_AVERAGE_PRICE and null return null instead of the matching quotation constant.
         */
        public static QuotationEvaluationType convertToQuotationEvaluationType(OrderEvaluationType evaluationType)
        {
            if(evaluationType == OrderEvaluationType.TYPE_EXACT_PRICE)
            {
                return QuotationEvaluationType.TYPE_EXACT_PRICE;
            }
            else if(evaluationType == OrderEvaluationType.TYPE_PRICING || evaluationType == OrderEvaluationType.TYPE_PRICING_DELAYED)
            {
                return QuotationEvaluationType.TYPE_PRICING;
            }
            return null;
        }
    }


    /**
     * Integer pricing-type codes 1, 2 and 4. Only static constants are declared, so they are read
     * through the class name without an enclosing instance.
     */
    public class PricingType
    {
        public static final int TYPE_EXACT_PRICE = 1;  //确定价
        public static final int TYPE_PRICING = 2;  //普通点价
        public static final int TYPE_DELAYED_PRICING = 4;  //延期点价
    }

    public enum OrderQuotationType
    {
        MY_CREATED_QUOTATION_OR_BILL,  /*我的报盘或求购*/
        MALL_QUOTATION_OR_BILL,  /*行情报盘或求购*/
    }

    /**
     * Pairs the trade relationship with its direction. NONE means the two parties have no
     * relationship.
     */
    public enum ExchangeRelationOrDirection implements Serializable // 交易关系+方向
    {
        MY_CUSTOMER_SELL_ACTION,
        MY_SUPPLIER_BUY_ACTION,
        NONE, // 双方没有关系
        ;
    }

    public enum ExchangeDirection  implements NamedEnum,Serializable
    {
        SELL("销售"), /*卖单*/
        BUY("采购"), /*买单*/
        ;

        public final String desc;

        ExchangeDirection(String desc)
        {
            this.desc = desc;
        }

        @Override
        public String getName()
        {
            return desc;
        }
    }

    /**
     * Result of a banking operation, holding a string code ("0", "1" or "2") and optional text.
     * The SUCCESS, FAILURE and UNKNOWN singletons have null text. No equals is defined, so compare
     * with getStatusCode rather than by reference.
     */
    public static class BankingRecordStatus implements Serializable
    {
        public static final String STATUS_UNKNOWN = "0";
        public static final String STATUS_SUCCESS = "1";
        public static final String STATUS_FAILURE = "2";

        public static final BankingRecordStatus SUCCESS = new BankingRecordStatus(STATUS_SUCCESS, null);
        public static final BankingRecordStatus FAILURE = new BankingRecordStatus(STATUS_FAILURE, null);
        public static final BankingRecordStatus UNKNOWN = new BankingRecordStatus(STATUS_UNKNOWN, null);

        private String statusCode;
        private String statusText;

        /**
         * Leaves both code and text null. getStatusCode then matches none of the three code
         * constants.
         */
        public BankingRecordStatus() {
        }

        public BankingRecordStatus(String statusCode, String statusText) {
            this.statusCode = statusCode;
            this.statusText = statusText;
        }

        /**
         * Returns the shared FAILURE instance when text is null, and otherwise a new instance
         * carrying the text.
         */
        public static BankingRecordStatus createFailure(String text)
        {
            return text == null?
            FAILURE:
            new BankingRecordStatus(STATUS_FAILURE, text);
        }

        /**
         * Returns the shared SUCCESS instance when text is null, so only results that carry text
         * allocate a new object.
         */
        public static BankingRecordStatus createSuccess(String text)
        {
            return text == null?
            SUCCESS:
            new BankingRecordStatus(STATUS_SUCCESS, text);
        }

        public String getStatusCode() {
            return statusCode;
        }
        public String getStatusText() {
            return statusText;
        }
    }


}
