/*
 * A view delegate for picking real stock records in a letter flow. After base setup it turns off
 * pull-to-refresh and replaces the first item decoration with a 15 gap. Each row shows category,
 * brand, material, specs, warehouse, serial number, amount and quantity, writing "-" where the
 * product attributes, product attribute, warehouse or quantity is missing. The holder's own
 * setText overloads write only to views that the row layout actually contains, so a layout that
 * lacks one of these fields is tolerated.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.product.ProductAndWarehouseAttributes;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.presenter.impl.contract.CommonListPickerDelegate;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.RecyclerViewHelper;

import java.util.List;

public class LetterRealStockPickerDelegate extends CommonListPickerDelegate<RealStockModel> {

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        setSwipeRefreshEnable(false);

        // Whatever decoration sits at index 0 is removed before the gap decoration is added, so
        // the two do not stack.
        RecyclerView.ItemDecoration itemDecoration = getRecyclerView().getItemDecorationAt(
                0);
        if (itemDecoration != null) {
            getRecyclerView().removeItemDecoration(itemDecoration);
        }
        getRecyclerView().addItemDecoration(new RecyclerViewHelper.GapItemDecoration(15));

    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
    }

    @Override
    protected AbsItemViewHolder<RealStockModel> onCreateItemHolder(ViewGroup parent, int itemType, RecyclerViewArrayAdapter.OnItemEventListener<RealStockModel> itemEventListener) {
        // The holder gets the delegate's selected and always-selected lists.
        return new ItemHolderImpl(parent, itemEventListener, super.mSelectedItems, mAlwaysSelectedList);
    }

    class ItemHolderImpl extends CommonPickerItemViewHolder {

        public ItemHolderImpl(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<RealStockModel> itemEventListener, List<RealStockModel> selectedItems, List<RealStockModel> alwaysSelected) {
            super(parent, R.layout.layout_item_letter_real_stocks_picker,
                    itemEventListener,
                    selectedItems, alwaysSelected);
        }

        @Override
        public void onItemViewCreated(int itemType) {
            super.onItemViewCreated(itemType);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override
        protected void onBindView(RealStockModel item) {
            super.onBindView(item);
            // With no attributes object, "-" is written directly as the category.
            if (item.getProductAndWarehouseAttributes() != null) {
                setText(this,R.id.tv_real_stock_product_category, item.getProductAndWarehouseAttributes().getProductCategoryName(), "-");
            } else {
                setText(this,R.id.tv_real_stock_product_category,"-", "-");
            }
            ProductAndWarehouseAttributes  attr = item.getProductAndWarehouseAttributes();
            // Brand, material and specs need both the attributes object and its product attribute;
            // if either is missing, all three show "-".
            if (attr != null && attr.getProductAttribute() != null) {
                setText(this,R.id.tv_real_stock_product_from, attr.getProductAttribute().getAttributeValueBrand(),"-");
                setText(this,R.id.tv_real_stock_product_material, attr.getProductAttribute().getAttributeValueMaterial(),"-");
                setText(this,R.id.tv_real_stock_product_specs, attr.getProductAttribute().getAttributeValueSpecs(),"-");
            }else {
                setText(this,R.id.tv_real_stock_product_from,"-");
                setText(this,R.id.tv_real_stock_product_material,"-");
                setText(this,R.id.tv_real_stock_product_specs,"-");
            }
            // The warehouse name needs both the attributes object and its warehouse; otherwise "-"
            // is shown.
            if (attr != null && attr.getWarehouse() != null) {
                setText(this,R.id.tv_real_stock_warehouse, attr.getWarehouse().getName(), "-");
            } else {
                setText(this,R.id.tv_real_stock_warehouse, "-");
            }

            setText(this,R.id.tv_real_stock_serial_no, item.getStockProductSerialNo(), "-");
            setText(this,R.id.tv_real_stock_amount, item.getRealAmount(), "-");
            // The null check comes first because String.valueOf on a null object would produce the
            // text "null" instead of "-".
            if (item.getQuantity() != null) {
                setText(this,R.id.tv_product_real_stock_quantity, String.valueOf(item.getQuantity()), "-");
            } else {
                setText(this,R.id.tv_product_real_stock_quantity, "-", "-");
            }
        }

        @Override
        protected TextView findTitleView() {
            return null;
        }

        @Override
        protected CheckBox findCheckBox() {
            return super.findCheckBox();
        }

        /**
         * Writes only when the layout has a view with this id, so a field missing from the row
         * layout is skipped.
         */
        void setText(AbsItemViewHolder  holder, int id ,CharSequence title){
            View view = holder.getView(id);
            if(view != null){
               holder.setText(id,title);
            }
        }
        /**
         * Same view check as above, passing both text arguments through to the holder's
         * three-argument setText.
         */
        void setText(AbsItemViewHolder  holder, int id ,CharSequence title,CharSequence str){
            View view = holder.getView(id);
            if(view != null){
               holder.setText(id,title,str);
            }
        }

    }
}
