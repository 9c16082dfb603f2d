/*
 * Bundles what a contract detail view holds: the contract summary with its numbering, discount and
 * permission flags, its orders, its review files, its related pickup letters and its stock list.
 * The holder's identity comes entirely from the nested ContractAbstract, because equals, hashCode
 * and getKey all delegate to it, and through ContractModel that means comparing contractId. The
 * nested types reuse existing order, preview and pickup-letter models. The first two are tagged
 * with the ContractItem marker, and the pickup letter gains a product. Every list and object is
 * stored and returned as the same reference it was given, with no defaulting.
 */
package com.gallanex.app.store.domain.model.contract;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.order.ContractOrderModel;
import com.gallanex.app.store.domain.model.product.ProductAndAttributes;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.user.SimpleUser;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ContractDetailHolderModel extends SimpleContractModel implements Serializable, ContractInterface  {
    /**
     * Must be set before equals, hashCode or getKey is used, because each dereferences it directly
     * and throws NullPointerException while it is null.
     */
    private ContractAbstract contractAbstract;
    private List<ContractOrderAbstractModel> contractOrders;
    /**
     * 合同审核文件
     */
    private ContractPreviewAbstractModel previewFiles;
    /**
     * 合同关联的提货单列表
     */
    private List<PickupLetterAbstractModel> relatedPickupList;
    private List<RealStockModel> realStockList;//货单列表


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContractDetailHolderModel)) {
            return false;
        }
        ContractDetailHolderModel that = (ContractDetailHolderModel) o;
        // Delegates to ContractModel.equals on the two summaries, so holders are equal when their
        // summaries carry the same contractId. The holder's own inherited id and all its lists
        // play no part. Example: summaries with id "C1" on both sides give true even if the order
        // lists differ.
        return getContractAbstract().equals(that.getContractAbstract());
    }

    @Override
    public int hashCode() {
        // Hashes the same value that equals compares, so the two stay consistent: the summary's
        // contractId hash, or 0 when that id is null.
        return getContractAbstract().hashCode();
    }

    public List<PickupLetterAbstractModel> getRelatedPickupList() {
        return relatedPickupList;
    }

    public void setRelatedPickupList(List<PickupLetterAbstractModel> relatedPickupList) {
        this.relatedPickupList = relatedPickupList;
    }

    public List<RealStockModel> getRealStockList() {
        return realStockList;
    }

    public void setRealStockList(List<RealStockModel> realStockList) {
        this.realStockList = realStockList;
    }

    public ContractAbstract getContractAbstract() {
        return contractAbstract;
    }

    public void setContractAbstract(ContractAbstract contractAbstract) {
        this.contractAbstract = contractAbstract;
    }

    public List<ContractOrderAbstractModel> getContractOrders() {
        return contractOrders;
    }

    public void setContractOrders(List<ContractOrderAbstractModel> contractOrders) {
        this.contractOrders = contractOrders;
    }

    public ContractPreviewAbstractModel getPreviewFiles() {
        return previewFiles;
    }

    public void setPreviewFiles(ContractPreviewAbstractModel previewFiles) {
        this.previewFiles = previewFiles;
    }
    @Override
    public String getKey() {
        // Returns the summary's key, which ContractModel.getKey defines as its contractId, so the
        // holder is keyed by the contract it wraps rather than by any field of its own.
        return contractAbstract.getKey();
    }

    /********************** 子类 ***********************/
    public static class ContractAbstract extends ContractModel implements ContractItem, Serializable {

        /**
         * ContractAbstract extends the full ContractModel with numbering, discount, signing text
         * and per-view flags. ContractModel.copyTo transfers none of these extra fields.
         */
        private String systemSerialNo;  // 系统自动生成编号
        private String customSerialNo;  // 自定义编号
        /**
         * Stored next to both numbers; the getters return systemSerialNo and customSerialNo as
         * set, without consulting it.
         */
        private CommonEnums.ContractSerialNoType serialNoType;  // 自动编号 or 自定义合同号

        //合同折让
        private boolean displayDiscount;//是否显示折让
        /**
         * Held as text rather than a number, so no arithmetic or rounding happens here.
         * displayDiscount is a separate flag, and nothing ties it to whether this string is set.
         */
        private String contractDiscount;//合同折让
        private String totalPriceChinese;//总价（大写中文）,签署合同使用

        private SimpleUser contractCreatorUser; // 合同当前操作者
        /**
         * mayCreatePickupLetter and generatePickupLetterFinished are independent booleans, both
         * false until set, and neither setter changes the other.
         */
        private boolean mayCreatePickupLetter; // 是否可以生成提货单
        private boolean generatePickupLetterFinished;

        /**
         * Primitive long, so an unset value reads 0 rather than null.
         */
        private long updatedAt;
        /**
         * Both permission flags default to false, so a summary built without setting them reads as
         * allowing neither update nor signing.
         */
        private boolean hasUpdateContractPermission;
        private boolean hasSignContractPermission;

        public boolean isHasUpdateContractPermission() {
            return hasUpdateContractPermission;
        }

        public void setHasUpdateContractPermission(boolean hasUpdateContractPermission) {
            this.hasUpdateContractPermission = hasUpdateContractPermission;
        }

        public boolean isHasSignContractPermission() {
            return hasSignContractPermission;
        }

        public void setHasSignContractPermission(boolean hasSignContractPermission) {
            this.hasSignContractPermission = hasSignContractPermission;
        }

        public long getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getSystemSerialNo() {
            return systemSerialNo;
        }

        public void setSystemSerialNo(String systemSerialNo) {
            this.systemSerialNo = systemSerialNo;
        }

        public String getCustomSerialNo() {
            return customSerialNo;
        }

        public void setCustomSerialNo(String customSerialNo) {
            this.customSerialNo = customSerialNo;
        }

        public CommonEnums.ContractSerialNoType getSerialNoType() {
            return serialNoType;
        }

        public void setSerialNoType(CommonEnums.ContractSerialNoType serialNoType) {
            this.serialNoType = serialNoType;
        }

        public boolean isDisplayDiscount() {
            return displayDiscount;
        }

        public void setDisplayDiscount(boolean displayDiscount) {
            this.displayDiscount = displayDiscount;
        }

        public String getContractDiscount() {
            return contractDiscount;
        }

        public void setContractDiscount(String contractDiscount) {
            this.contractDiscount = contractDiscount;
        }

        public String getTotalPriceChinese() {
            return totalPriceChinese;
        }

        public void setTotalPriceChinese(String totalPriceChinese) {
            this.totalPriceChinese = totalPriceChinese;
        }

        public SimpleUser getContractCreatorUser() {
            return contractCreatorUser;
        }

        public void setContractCreatorUser(SimpleUser contractCreatorUser) {
            this.contractCreatorUser = contractCreatorUser;
        }

        public boolean isMayCreatePickupLetter() {
            return mayCreatePickupLetter;
        }

        public void setMayCreatePickupLetter(boolean mayCreatePickupLetter) {
            this.mayCreatePickupLetter = mayCreatePickupLetter;
        }

        public boolean isGeneratePickupLetterFinished() {
            return generatePickupLetterFinished;
        }

        public void setGeneratePickupLetterFinished(boolean generatePickupLetterFinished) {
            this.generatePickupLetterFinished = generatePickupLetterFinished;
        }

    }

    /**
     * Adds only the ContractItem marker and Serializable to the order model, so it behaves exactly
     * like ContractOrderModel while being typed as a contract item.
     */
    public static class ContractOrderAbstractModel extends ContractOrderModel implements ContractItem, Serializable {


    }

    /**
     * Same marker-only subclass for ContractPreviewModel, whose inherited toString already prints
     * this subclass's name.
     */
    public static class ContractPreviewAbstractModel extends ContractPreviewModel implements ContractItem, Serializable {


    }

    /**
     * Pickup letter as listed under a contract: the inherited fields come from
     * CheckupPickupLetterModel, and only productAndAttributes is added. Unlike the other nested
     * types it does not implement ContractItem.
     */
    public static class PickupLetterAbstractModel extends CheckupPickupLetterModel implements Serializable {

        private ProductAndAttributes productAndAttributes;

        /**
         * Leaves every field, including productAndAttributes, at its default so it can be filled
         * through setters.
         */
        public PickupLetterAbstractModel(){

        }
        public PickupLetterAbstractModel(String letterId, String displayNo, Date createdAt
                , String totalAmount, CommonEnums.DeliveryType deliveryType
                , String fullProductAttributesName
                , String displayRealStockNo, String displayWarehouseName
                , ProductAndAttributes productAndAttributes) {
            // The first eight arguments go to the parent constructor in the same order; only the
            // last one is kept here.
            super(letterId, displayNo, createdAt, totalAmount, deliveryType, fullProductAttributesName,
                    displayRealStockNo, displayWarehouseName);
            this.productAndAttributes = productAndAttributes;
        }

        public ProductAndAttributes getProductAndAttributes() {
            return productAndAttributes;
        }

        public void setProductAndAttributes(ProductAndAttributes productAndAttributes) {
            this.productAndAttributes = productAndAttributes;
        }
    }
}
