/*
 * Adds order-only filter criteria to the shared region, warehouse and product filter: a date range
 * held as a pair of dates, a company, and a status pair.
 */
package com.gallanex.app.store.domain.model.product;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.company.CompanyModel;

import java.util.Date;

public interface OrderFilterPreferences extends BaseFilterPreferences {

    Tuple2<Date, Date> getFilterDateRange();
    CompanyModel getFilterCompany();
    OrderAndTransactionStatus getOrderAndTransactionStatus();

    /**
     * Pairs an order status enum with a plain integer transaction status.
     */
    interface OrderAndTransactionStatus {
        CommonEnums.OrderStatus getOrderStatus();
        int getOrderTransactionStatus();
    }

}
