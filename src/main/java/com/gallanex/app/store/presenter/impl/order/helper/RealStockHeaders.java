/*
 * Drives a twelve-column stock row: setupHeader writes a fixed label into each column of a header
 * view, setupHeaderAndEntrySimple passes a visibility flag for the same columns to leave four of
 * them on, and populateData fills a row holder from a RealStockModel. All three address the same
 * twelve view ids, so a column added to the layout needs an entry in each method. The two setText
 * helpers send every write through holder.getView first, so ids absent from a given layout are
 * skipped rather than written.
 */
package com.gallanex.app.store.presenter.impl.order.helper;

import android.view.View;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.product.ProductAndWarehouseAttributes;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.ViewHelper;

public class RealStockHeaders {
    /**
     * Only the list number, real weight, position number and serial number get true; the other
     * eight ids get false.
     */
    public static void setupHeaderAndEntrySimple(View headerView) {
        ViewHelper.setFieldVisible(headerView, R.id.tv_real_sku_no, true);//存库单号
        ViewHelper.setFieldVisible(headerView, R.id.tv_real_sku_product, false);//商品品种
        ViewHelper.setFieldVisible(headerView, R.id.tv_real_sku_product_brand, false);//品牌
        ViewHelper.setFieldVisible(headerView, R.id.tv_real_sku_product_specs, false);//规格
        ViewHelper.setFieldVisible(headerView, R.id.tv_real_sku_product_material, false);//材质
        ViewHelper.setFieldVisible(headerView, R.id.tv_real_sku_product_other, false);//其他
        ViewHelper.setFieldVisible(headerView, R.id.tv_real_sku_warehouse, false);//仓库全称
        ViewHelper.setFieldVisible(headerView, R.id.tv_real_sku_quantity, false);//件数

        ViewHelper.setFieldVisible(headerView, R.id.tv_real_sku_amount, true);//实重
        ViewHelper.setFieldVisible(headerView, R.id.tv_real_sku_position_no, true);//库位号
        ViewHelper.setFieldVisible(headerView, R.id.tv_real_sku_product_serial_no, true);//材料号
        ViewHelper.setFieldVisible(headerView, R.id.tv_real_sku_note, false);//备注
    }

    /**
     * Labels are literal strings rather than resources, set for the same twelve ids used by the
     * visibility and data methods.
     */
    public static void setupHeader(View headerView) {
        ViewHelper.setFieldName(headerView, R.id.tv_real_sku_no, "存库单号");
        ViewHelper.setFieldName(headerView, R.id.tv_real_sku_product, "商品品种");
        ViewHelper.setFieldName(headerView, R.id.tv_real_sku_product_brand, "品牌");
        ViewHelper.setFieldName(headerView, R.id.tv_real_sku_product_specs, "规格");
        ViewHelper.setFieldName(headerView, R.id.tv_real_sku_product_material, "材质");
        ViewHelper.setFieldName(headerView, R.id.tv_real_sku_product_other, "其他");
        ViewHelper.setFieldName(headerView, R.id.tv_real_sku_warehouse, "仓库全称");
        ViewHelper.setFieldName(headerView, R.id.tv_real_sku_quantity, "件数");

        ViewHelper.setFieldName(headerView, R.id.tv_real_sku_amount, "实重");
        ViewHelper.setFieldName(headerView, R.id.tv_real_sku_position_no, "库位号");
        ViewHelper.setFieldName(headerView, R.id.tv_real_sku_product_serial_no, "材料号");
        ViewHelper.setFieldName(headerView, R.id.tv_real_sku_note, "备注");
    }

    /**
     * Each column gets a value and, where a default is passed, a fallback handed to the holder's
     * setTextV2; the list number passes null as its fallback, and the note passes none and goes
     * through the plain setText.
     */
    public static void populateData(AbsItemViewHolder holder, RealStockModel item) {
        setText(holder, R.id.tv_real_sku_no, item.getStockListNo(), null);
        ProductAndWarehouseAttributes attr = item.getProductAndWarehouseAttributes();
        // When the nested attributes object is missing, every column drawn from it gets the
        // literal dash, so the row still shows placeholders.
        if (attr != null) {
            setText(holder, R.id.tv_real_sku_product, attr.getProductCategoryName(), "-");
        } else {
            setText(holder, R.id.tv_real_sku_product, "-", "-");
        }
        // Brand, material, specs and other all read from the same product attribute, so a null
        // attribute dashes all four together.
        if (attr != null && attr.getProductAttribute() != null) {
            setText(holder, R.id.tv_real_sku_product_brand, attr.getProductAttribute().getAttributeValueBrand(), "-");
            setText(holder, R.id.tv_real_sku_product_material, attr.getProductAttribute().getAttributeValueMaterial(), "-");
            setText(holder, R.id.tv_real_sku_product_specs, attr.getProductAttribute().getAttributeValueSpecs(), "-");
            setText(holder, R.id.tv_real_sku_product_other, attr.getProductAttribute().getAttributeValueCustom(), "-");
        } else {
            setText(holder, R.id.tv_real_sku_product_brand, "-");
            setText(holder, R.id.tv_real_sku_product_material, "-");
            setText(holder, R.id.tv_real_sku_product_specs, "-");
            setText(holder, R.id.tv_real_sku_product_other, "-");
        }
        if (attr != null && attr.getWarehouse() != null) {
            setText(holder, R.id.tv_real_sku_warehouse, attr.getWarehouse().getName(), "-");
        } else {
            setText(holder, R.id.tv_real_sku_warehouse, "-");
        }
        setText(holder, R.id.tv_real_sku_position_no, item.getStockPositionNo(), "-");
        setText(holder, R.id.tv_real_sku_product_serial_no, item.getStockProductSerialNo(), "-");
        // Quantity is not a CharSequence, so it is converted with toString, and the dash stands in
        // when it is null.
        setText(holder, R.id.tv_real_sku_quantity, item.getQuantity() == null ? "-" : item.getQuantity().toString());
        setText(holder, R.id.tv_real_sku_amount, item.getRealAmount(), "-");//实重
        setText(holder, R.id.tv_real_sku_note, item.getNote());
    }

    /**
     * Skipping a missing view lets a layout leave out columns without this helper failing; the
     * text goes to holder.setText with no fallback.
     */
    public static void setText(AbsItemViewHolder holder, int id, CharSequence title) {
        View v = holder.getView(id);
        if (v != null) {
            holder.setText(id, title);
        }
    }

    /**
     * Same null-view guard, but both the value and the fallback go to holder.setTextV2.
     */
    public static void setText(AbsItemViewHolder holder, int id, CharSequence title, CharSequence def) {
        View v = holder.getView(id);
        if (v != null) {
            holder.setTextV2(id, title, def);
        }
    }

}
