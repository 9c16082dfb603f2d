/*
 * Adapts plain lists to the DropDownValues holder interfaces so a drop-down can read its options
 * by position. The single-level holders serve one list; the enum variant keeps the same behaviour.
 * The product holder serves a three-level tree of categories, their products and each product's
 * detailed products. It walks down from the category list on every call. Holders compare and hash
 * by list contents.
 */
package com.gallanex.app.store.presenter.impl.helper;

import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.widget.drop.DropDownValues;

import java.util.List;

public class DropDownItemHolders {

    public static class SingleListValuesHolder<T> implements DropDownValues.SingleItemHolder<T>{
        /**
         * Stored as given, not copied, so later changes to the caller's list show through here and
         * change equals and hashCode.
         */
        private List<T> list;
        public SingleListValuesHolder(List<T> list){
            this.list = list;
        }

        @Override
        public List<T> getFirstItemList() {
            return list;
        }

        @Override
        public T getFirstItem(int position) {
            // List.get throws IndexOutOfBoundsException for a position outside 0..size-1.
            return list.get(position);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SingleListValuesHolder)) return false;

            SingleListValuesHolder<?> that = (SingleListValuesHolder<?>) o;

            // Content equality: two holders over different list objects with the same elements in
            // the same order are equal.
            return list.equals(that.list);
        }

        @Override
        public int hashCode() {
            return list.hashCode();
        }
    }

    public static class CommonEnumsValuesHolder<T extends Enum<T>> extends SingleListValuesHolder<T>
            implements DropDownValues.SingleItemHolder<T> {
        /**
         * Holds the same reference handed to super, so this field and the parent's always point at
         * one list.
         */
        private List<T> list;

        public CommonEnumsValuesHolder(List<T> list) {
            super(list);
            this.list = list;
        }

        @Override
        public List<T> getFirstItemList() {
            return list;
        }

        @Override
        public T getFirstItem(int position) {
            return list.get(position);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Any SingleListValuesHolder over an equal list matches, as in the parent.
            if (!(o instanceof SingleListValuesHolder)) return false;

            SingleListValuesHolder<?> that = (SingleListValuesHolder<?>) o;

            return list.equals(that.getFirstItemList());
        }

        @Override
        public int hashCode() {
            return list.hashCode();
        }
    }

    public static class ProductValuesHolder implements DropDownValues.TripleItemHolder<CommodityCategoryModel, CommodityCategoryModel.CommodityProductModel, CommodityCategoryModel.CommodityDetailedProductModel> {
        private List<CommodityCategoryModel> categoryModels;

        /**
         * Only the category list is stored; the lower levels are fetched through getProductList
         * and getDetailedProductList on each call.
         */
        public ProductValuesHolder(List<CommodityCategoryModel> productModels) {
            this.categoryModels = productModels;
        }

        @Override
        public List<CommodityCategoryModel> getFirstItemList() {
            return categoryModels;
        }

        @Override
        public CommodityCategoryModel getFirstItem(int position) {
            return categoryModels.get(position);
        }

        @Override
        public List<CommodityCategoryModel.CommodityProductModel> getSecondItemList(int position) {
            return categoryModels.get(position).getProductList();
        }

        @Override
        public CommodityCategoryModel.CommodityProductModel getSecondItem(int position, int subPosition) {
            return categoryModels.get(position).getProductList().get(subPosition);
        }

        @Override
        public CommodityCategoryModel.CommodityDetailedProductModel getThirdItem(int pricePosition, int productPosition, int detailPosition) {
            // Walks all three levels each time. For example, getThirdItem(1, 0, 2) returns the
            // third detailed product of the first product of the second category. Here
            // pricePosition indexes the categories, as position does in the other methods.
            return categoryModels.get(pricePosition).getProductList().get(productPosition).getDetailedProductList().get(detailPosition);
        }

        @Override
        public List<CommodityCategoryModel.CommodityDetailedProductModel> getThirdItemList(int position, int subPosition) {
            return categoryModels.get(position).getProductList().get(subPosition).getDetailedProductList();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ProductValuesHolder)) return false;

            ProductValuesHolder that = (ProductValuesHolder) o;

            // Only another ProductValuesHolder can match, and only when both category lists hold
            // equal models in the same order.
            return categoryModels.equals(that.categoryModels);

        }

        @Override
        public int hashCode() {
            return categoryModels.hashCode();
        }
    }
}
