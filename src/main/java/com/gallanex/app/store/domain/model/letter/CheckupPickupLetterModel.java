/*
 * Flattens a pickup letter into the fields a checkup shows: id, display number, creation time,
 * amount and delivery type. It adds three joined display strings for the product name, stock
 * serial numbers and warehouse names. Instances come from createFrom with either the plain or the
 * detail letter model. The detail path first copies the plain fields, then builds the display
 * strings from the contract and the letter's stock list. As a KeyValuePair, getKey gives the
 * display number and getValue the letter id.
 */
package com.gallanex.app.store.domain.model.letter;

import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.ProductAndWarehouseAttributes;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.product.SimpleRealStockModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CheckupPickupLetterModel extends SimplePickupLetterModel implements PickupLetterInterface, Serializable, KeyValuePair {
    private Date createdAt;
    private String totalAmount;
    private CommonEnums.DeliveryType deliveryType;
    private String fullProductAttributesNames;
    private String displayRealStockSerialNos;
    private String displayWarehouseNames;

    /**
     * Copies only the five plain fields, so the three display strings stay null. The overload is
     * chosen by the argument's declared type. Only a reference typed as PickupLetterDetailModel
     * reaches the overload that fills the display strings.
     */
    public static CheckupPickupLetterModel createFrom(PickupLetterModel letterModel) {
        CheckupPickupLetterModel checkupPickupLetterModel = new CheckupPickupLetterModel();
        checkupPickupLetterModel.copyFrom(letterModel);
        return checkupPickupLetterModel;
    }

    public static CheckupPickupLetterModel createFrom(PickupLetterDetailModel letterModel) {
        CheckupPickupLetterModel checkupPickupLetterModel = new CheckupPickupLetterModel();
        checkupPickupLetterModel.copyFrom(letterModel);
        return checkupPickupLetterModel;
    }

    public void copyFrom(PickupLetterDetailModel letterDetailModel) {
        // The cast binds this call to the plain overload. Without it, the call would resolve to
        // this same method and recurse until the stack overflows.
        copyFrom(((PickupLetterModel) letterDetailModel));
        ContractModel contractModel = letterDetailModel.getContractAsModel();
        // The product name is set only when both the contract and its product are present.
        // Otherwise any earlier value of fullProductAttributesNames is kept, not cleared.
        if (contractModel != null) {
            if (contractModel.getProductModel() != null) {
                CommodityCategoryModel.CommodityDetailedProductModel productModel = contractModel.getProductModel();
                this.fullProductAttributesNames = productModel.getName();
            }
        }

        List<SimpleRealStockModel> realStockModels = letterDetailModel.getLetterRealStockModels();
        // A null stock list leaves both the warehouse and serial display strings at their earlier
        // values.
        if (realStockModels != null) {
            // Each entry goes through the extractor below, and the results are passed to
            // StringUtils.appendString with a comma separator.
            this.displayWarehouseNames = StringUtils.appendString(true, ",", realStockModels
                    , new StringUtils.EntryExtractor<SimpleRealStockModel>() {
                        @Override
                        public String extract(SimpleRealStockModel entry) {
                            // Only RealStockModel entries carry warehouse attributes. Plain
                            // SimpleRealStockModel entries, or entries missing attributes or a
                            // warehouse, extract null.
                            if (entry instanceof RealStockModel) {
                                ProductAndWarehouseAttributes warehouseAttributes = ((RealStockModel) entry).getProductAndWarehouseAttributes();
                                return warehouseAttributes != null && warehouseAttributes.getWarehouse() != null ? warehouseAttributes.getWarehouse().getName() : null;
                            }
                            return null;
                        }
                    });

            this.displayRealStockSerialNos = StringUtils.appendString(true, ",", realStockModels
                    , new StringUtils.EntryExtractor<SimpleRealStockModel>() {
                        @Override
                        public String extract(SimpleRealStockModel entry) {
                            // Entries that are not RealStockModel extract null in place of a
                            // serial number.
                            return entry instanceof RealStockModel ? ((RealStockModel) entry).getStockProductSerialNo() : null;
                        }
                    });
        }
    }

    /**
     * Copies the letter id, display number, creation time, amount and delivery type. The three
     * display strings are left untouched, so calling this on a reused instance keeps their earlier
     * values.
     */
    public void copyFrom(PickupLetterModel letterModel) {
        this.setLetterId(letterModel.getLetterId());
        this.setDisplayNo(letterModel.getDisplayNo());
        this.createdAt = letterModel.getCreatedAt();
        this.totalAmount = letterModel.getTotalAmount();
        this.deliveryType = letterModel.getDeliveryType();
    }

    public CheckupPickupLetterModel() {
    }

    /**
     * Takes the three display strings ready-made. The singular parameter names map to the plural
     * fields.
     */
    public CheckupPickupLetterModel(String letterId, String displayNo, Date createdAt, String totalAmount, CommonEnums.DeliveryType deliveryType, String fullProductAttributesName, String displayRealStockNo, String displayWarehouseName) {
        this.letterId = letterId;
        this.displayNo = displayNo;
        this.createdAt = createdAt;
        this.totalAmount = totalAmount;
        this.deliveryType = deliveryType;

        this.fullProductAttributesNames = fullProductAttributesName;
        this.displayRealStockSerialNos = displayRealStockNo;
        this.displayWarehouseNames = displayWarehouseName;
    }

    @Override
    public String getLetterId() {
        return letterId;
    }

    @Override
    public void setLetterId(String letterId) {
        this.letterId = letterId;
    }

    public String getDisplayNo() {
        return displayNo;
    }

    public void setDisplayNo(String displayNo) {
        this.displayNo = displayNo;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public CommonEnums.DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(CommonEnums.DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getFullProductAttributesNames() {
        return fullProductAttributesNames;
    }

    public void setFullProductAttributesNames(String fullProductAttributesNames) {
        this.fullProductAttributesNames = fullProductAttributesNames;
    }

    public String getDisplayRealStockSerialNos() {
        return displayRealStockSerialNos;
    }

    public void setDisplayRealStockSerialNos(String displayRealStockSerialNos) {
        this.displayRealStockSerialNos = displayRealStockSerialNos;
    }

    public String getDisplayWarehouseNames() {
        return displayWarehouseNames;
    }

    public void setDisplayWarehouseNames(String displayWarehouseNames) {
        this.displayWarehouseNames = displayWarehouseNames;
    }

    @Override
    public String getValue() {
        return letterId;
    }

    @Override
    public String getKey() {
        return displayNo;
    }
}
