/*
 * Static helpers that fill three list tables around pickup letters: contracts, pickup letter
 * entries, and checkups. Each table has a setup method that writes column titles into a header
 * view and a populate method that writes one item into a row holder using the same view ids, so
 * headers and rows line up column by column. Cell text goes through RealStockHeaders.setText, and
 * dates are shown as yyyy-MM-dd, or as "-" when missing.
 */
package com.gallanex.app.store.presenter.impl.letter.helper;

import android.text.TextUtils;
import android.view.View;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.letter.CheckupModel;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.product.ProductAndAttributes;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.order.helper.RealStockHeaders;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.ViewHelper;

public class PickupLetterAndCheckupHeaders {

    /**
     * Labels the seven contract columns; the ids must match those filled by
     * populateLetterContractEntry.
     */
    public static void setupLetterContractHeader(View headerView) {
        ViewHelper.setFieldName(headerView, R.id.tv_pickup_letter_contract_no, "合同系统编号");
        ViewHelper.setFieldName(headerView, R.id.tv_pickup_letter_contract_product, "商品");
        ViewHelper.setFieldName(headerView, R.id.tv_pickup_letter_contract_buyer, "买家");
        ViewHelper.setFieldName(headerView, R.id.tv_pickup_letter_contract_seller, "卖家");
        ViewHelper.setFieldName(headerView, R.id.tv_pickup_letter_contract_amount, "数量");
        ViewHelper.setFieldName(headerView, R.id.tv_pickup_letter_contract_total_price, "总价");
        ViewHelper.setFieldName(headerView, R.id.tv_pickup_letter_contract_date, "日期");
    }

    /**
     * The product, buyer company and seller company are read without null checks, so item must
     * have all three set.
     */
    public static void populateLetterContractEntry(AbsItemViewHolder holder, ContractModel item) {
        RealStockHeaders.setText(holder, R.id.tv_pickup_letter_contract_no, item.getDisplayNo());
        RealStockHeaders.setText(holder, R.id.tv_pickup_letter_contract_product, item.getProductModel().getName());
        RealStockHeaders.setText(holder, R.id.tv_pickup_letter_contract_buyer, item.getBuyerCompany().getShortName());
        RealStockHeaders.setText(holder, R.id.tv_pickup_letter_contract_seller, item.getSellerCompany().getShortName());
        RealStockHeaders.setText(holder, R.id.tv_pickup_letter_contract_amount, item.getTotalAmount());
        RealStockHeaders.setText(holder, R.id.tv_pickup_letter_contract_total_price, item.getTotalPrice());
        // createdAt is a primitive here, so zero or a negative value counts as no date: 0 shows
        // "-", and any positive timestamp is formatted as yyyy-MM-dd.
        if (item.getCreatedAt() > 0) {
            RealStockHeaders.setText(holder, R.id.tv_pickup_letter_contract_date, DateHelper.formatDate(item.getCreatedAt(), "yyyy-MM-dd"));
        } else {
            RealStockHeaders.setText(holder, R.id.tv_pickup_letter_contract_date, "-");
        }
    }


    /**
     * Labels the seven pickup letter columns, using the ids that populateCheckupLetterEntry fills.
     */
    public static void setupCheckupLetterEntryHeader(View headerView) {
        ViewHelper.setFieldName(headerView, R.id.tv_checkup_letter_no, "提货编号");
        ViewHelper.setFieldName(headerView, R.id.tv_checkup_letter_product, "商品");
        ViewHelper.setFieldName(headerView, R.id.tv_checkup_letter_warehouse, "仓库");
        ViewHelper.setFieldName(headerView, R.id.tv_checkup_letter_quantity, "重量");
        ViewHelper.setFieldName(headerView, R.id.tv_checkup_letter_card_no, "钢卷号");
        ViewHelper.setFieldName(headerView, R.id.tv_checkup_letter_delivery_type, "提货方式");
        ViewHelper.setFieldName(headerView, R.id.tv_checkup_letter_date, "日期");
    }

    public static void populateCheckupLetterEntry(AbsItemViewHolder holder, CheckupPickupLetterModel item) {
        RealStockHeaders.setText(holder, R.id.tv_checkup_letter_no, item.getDisplayNo());

        // The product cell prefers the item's precomputed full attribute names. A
        // PickupLetterAbstractModel without them gets a name built by QuotationHelper from its
        // product and attributes, and any other item leaves the cell unset by this method.
        if (!TextUtils.isEmpty(item.getFullProductAttributesNames())) {
            RealStockHeaders.setText(holder,
                    R.id.tv_checkup_letter_product,
                    item.getFullProductAttributesNames());
        } else if (item instanceof ContractDetailHolderModel.PickupLetterAbstractModel) {
            ProductAndAttributes productAndAttributes = ((ContractDetailHolderModel.PickupLetterAbstractModel) item).getProductAndAttributes();
            String productFullname = QuotationHelper.getProductAndAttributesFullName(productAndAttributes);
            RealStockHeaders.setText(holder, R.id.tv_checkup_letter_product, productFullname);
        }

        RealStockHeaders.setText(holder, R.id.tv_checkup_letter_warehouse, item.getDisplayWarehouseNames());
        RealStockHeaders.setText(holder, R.id.tv_checkup_letter_quantity, item.getTotalAmount());
        RealStockHeaders.setText(holder, R.id.tv_checkup_letter_card_no, item.getDisplayRealStockSerialNos());

        // A missing delivery type shows "-" in place of a name.
        if (item.getDeliveryType() != null) {
            RealStockHeaders.setText(holder, R.id.tv_checkup_letter_delivery_type, item.getDeliveryType().getName());
        } else {
            RealStockHeaders.setText(holder, R.id.tv_checkup_letter_delivery_type, "-");
        }

        // Here createdAt is an object, so null marks a missing date, unlike the contract row's
        // zero check.
        if (item.getCreatedAt() != null) {
            RealStockHeaders.setText(holder, R.id.tv_checkup_letter_date, DateHelper.formatDate(item.getCreatedAt(), "yyyy-MM-dd"));
        } else {
            RealStockHeaders.setText(holder, R.id.tv_checkup_letter_date, "-");
        }
    }


    /**
     * Labels the six checkup columns, using the ids that populateLetterCheckupEntry fills.
     */
    public static void setupLetterCheckupHeader(View headerView) {
        ViewHelper.setFieldName(headerView, R.id.tv_letter_checkup_no, "结算单编号");
        ViewHelper.setFieldName(headerView, R.id.tv_letter_checkup_amount, "重量");
        ViewHelper.setFieldName(headerView, R.id.tv_letter_checkup_money_to_receive, "应收");
        ViewHelper.setFieldName(headerView, R.id.tv_letter_checkup_money_received, "实收");
        ViewHelper.setFieldName(headerView, R.id.tv_letter_checkup_rest_money, "尾款");
        ViewHelper.setFieldName(headerView, R.id.tv_letter_checkup_date, "日期");
    }

    public static void populateLetterCheckupEntry(AbsItemViewHolder holder, CheckupModel item) {
        RealStockHeaders.setText(holder, R.id.tv_letter_checkup_no, item.getCheckupDisplayNo());
        // The weight and the three money columns are passed through as the model returns them;
        // this method does no formatting.
        RealStockHeaders.setText(holder, R.id.tv_letter_checkup_amount, item.getTotalAmount());
        RealStockHeaders.setText(holder, R.id.tv_letter_checkup_money_to_receive, item.getTotalMoneyReceivable());
        RealStockHeaders.setText(holder, R.id.tv_letter_checkup_money_received, item.getTotalMoneyReceived());
        RealStockHeaders.setText(holder, R.id.tv_letter_checkup_rest_money, item.getRestMoney());

        if (item.getCreatedDate() != null) {
            RealStockHeaders.setText(holder, R.id.tv_letter_checkup_date, DateHelper.formatDate(item.getCreatedDate(), "yyyy-MM-dd"));
        } else {
            RealStockHeaders.setText(holder, R.id.tv_letter_checkup_date, "-");
        }
    }

}
