/*
 * Holds the filter a user sets on an order list: a region and warehouse choice and a product
 * choice, both reusing the quotation filter's nested holder classes, plus an order and transaction
 * status pair, a date range and a company. Callers start from createEmpty, fill the parts through
 * the setters, and read them back through the OrderFilterPreferences interfaces. The region and
 * product parts are the only ones isEmpty checks.
 */
package com.gallanex.app.store.domain.model.product;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.company.CompanyModel;

import java.util.Date;

public class OrderFilterPrefModel implements OrderFilterPreferences {
    /**
     * Typed with the concrete nested classes so that isEmpty can read their package-private fields
     * directly, without going through the interface getters.
     */
    private QuotationFilterPrefModel.FilterRegionAndWarehouseModel filterRegionAndWarehouseModel;
    private QuotationFilterPrefModel.FilterProductModel filterProductModel;

    private OrderAndTransactionStatusModel orderAndTransactionStatusModel;
    private Tuple2<Date, Date> filterDateRange;
    private CompanyModel filterCompany;

    public static OrderFilterPrefModel createEmpty() {
        return new OrderFilterPrefModel();
    }

    @Override
    public boolean isEmpty() {
        // The result is true only when both parts are unset. A part counts as unset if its holder
        // is null or either of its two values is null. For example, a region with a null warehouse
        // list and no product holder gives true, while a full product pick gives false. The date
        // range, company and status play no part here, so a filter with only those set still
        // reports empty.
        return (filterRegionAndWarehouseModel == null || filterRegionAndWarehouseModel.regionModel == null || filterRegionAndWarehouseModel.warehouseList == null)
                && (filterProductModel == null || filterProductModel.product == null
                || filterProductModel.checkedAttrs == null);
    }

    @Override
    public FilterProduct getFilterProduct() {
        return filterProductModel;
    }

    @Override
    public FilterRegionAndWarehouse getFilterRegionAndWarehouse() {
        return filterRegionAndWarehouseModel;
    }

    public void setFilterProduct(QuotationFilterPrefModel.FilterProductModel filterProductModel) {
        this.filterProductModel = filterProductModel;
    }

    public void setFilterRegionAndWarehouse(QuotationFilterPrefModel.FilterRegionAndWarehouseModel filterRegionAndWarehouseModel) {
        this.filterRegionAndWarehouseModel = filterRegionAndWarehouseModel;
    }
    @Override
    public Tuple2<Date, Date> getFilterDateRange() {
        return filterDateRange;
    }

    public void setFilterDateRange(Tuple2<Date, Date> filterDateRange) {
        this.filterDateRange = filterDateRange;
    }

    @Override
    public CompanyModel getFilterCompany() {
        return filterCompany;
    }

    public void setFilterCompany(CompanyModel filterCompany) {
        this.filterCompany = filterCompany;
    }

    @Override
    public OrderAndTransactionStatus getOrderAndTransactionStatus() {
        return orderAndTransactionStatusModel;
    }

    /**
     * The setter takes the concrete status model, while getOrderAndTransactionStatus hands it out
     * as the interface type.
     */
    public void setOrderAndTransactionStatusModel(OrderAndTransactionStatusModel orderAndTransactionStatusModel) {
        this.orderAndTransactionStatusModel = orderAndTransactionStatusModel;
    }

    /**
     * Immutable in practice once built: the constructor is the only writer of its package-private
     * fields. The integer transaction status is stored without any range check.
     */
    public static class OrderAndTransactionStatusModel implements OrderAndTransactionStatus {
        CommonEnums.OrderStatus orderStatus;
        int orderTransactionStatus;

        public OrderAndTransactionStatusModel(CommonEnums.OrderStatus orderStatus, int orderTransactionStatus) {
            this.orderStatus = orderStatus;
            this.orderTransactionStatus = orderTransactionStatus;
        }

        @Override
        public CommonEnums.OrderStatus getOrderStatus() {
            return orderStatus;
        }

        @Override
        public int getOrderTransactionStatus() {
            return orderTransactionStatus;
        }
    }
}
