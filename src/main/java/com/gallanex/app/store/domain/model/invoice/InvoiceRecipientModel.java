/*
 * Tracks an invoice recipient profile through an audit, using a status, an extra note, the form
 * currently in effect and the form submitted for approval. Both forms are InvoiceRecipientForm
 * instances holding company tax, bank, contact and mailing fields. A static helper turns a
 * selected region chain into a RegionDetailModel of up to three levels.
 */
package com.gallanex.app.store.domain.model.invoice;

import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.region.SelectedRegionModel;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class InvoiceRecipientModel implements Serializable {
    private Status status;
    private String extraStatusNote;
    private InvoiceRecipientForm currentRecipient;
    /**
     * Kept as a separate object from currentRecipient, so setting one never changes the other.
     */
    private InvoiceRecipientForm applyRecipient;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getExtraStatusNote() {
        return extraStatusNote;
    }

    public void setExtraStatusNote(String extraStatusNote) {
        this.extraStatusNote = extraStatusNote;
    }

    public InvoiceRecipientForm getCurrentRecipient() {
        return currentRecipient;
    }

    public void setCurrentRecipient(InvoiceRecipientForm currentRecipient) {
        this.currentRecipient = currentRecipient;
    }

    public InvoiceRecipientForm getApplyRecipient() {
        return applyRecipient;
    }

    public void setApplyRecipient(InvoiceRecipientForm applyRecipient) {
        this.applyRecipient = applyRecipient;
    }

    /**
     * Walks from the given node up through getParent and collects each getSelf, ending with a list
     * ordered root first. It then fills the three levels of a RegionDetailModel from the list's
     * values and passes null for missing lower levels. A null argument gives an empty list, and a
     * chain longer than three gives no matching branch; both return null.
     */
    public static RegionDetailModel mapAddress(SelectedRegionModel regionModel) {
        List<RegionTreeModel> mappings = new LinkedList<>();
	    while (regionModel != null) {
            // Inserting at index 0 reverses the child-to-root walk. For example, a street node
            // under a district under a province yields [province, district, street], not the
            // reverse.
            mappings.add(0, regionModel.getSelf());
            regionModel = regionModel.getParent();
        }
        RegionDetailModel detailModel = null;
        if (mappings.size() == 3) {
            RegionTreeModel province = mappings.get(0);
            RegionTreeModel region = mappings.get(1);
            RegionTreeModel street = mappings.get(2);
            detailModel = new RegionDetailModel(province.getValue(), region.getValue(), street.getValue());
        } else if (mappings.size() == 2) {
            RegionTreeModel province = mappings.get(0);
            RegionTreeModel region = mappings.get(1);
            detailModel = new RegionDetailModel(province.getValue(), region.getValue(), null);
        } else if (mappings.size() == 1) {
            RegionTreeModel province = mappings.get(0);
            detailModel = new RegionDetailModel(province.getValue(), null, null);
        }
        return detailModel;
    }

    /**
     * The fields are public and carry no validation, so any of them may be null when read.
     */
    public static class InvoiceRecipientForm implements Serializable {
        public String id;
        // 企业名称
        public String companyName;
        // 纳税人识别号
        public String taxNum;
        // 企业地址
        public String companyAddress;
        // 企业电话
        public String companyTelephone;
        // 开户银行
        public String bankName;
        // 银行账号
        public String bankAccount;

        public String recipientName;
        public String recipientMobile;
        public String recipientTelephone;
        public String recipientEmail;
        public String companyDeliveryAddressDetail;

        public String attachmentPath;
        public RegionDetailModel companyDeliveryModel;

        /**
         * Prefers the free-text address detail. When that field is null, it falls back to the
         * region model's value, and it returns null only when both are null. Reading the public
         * field directly skips this fallback.
         */
        public String getCompanyDeliveryAddressDetail() {
            return companyDeliveryAddressDetail != null ? companyDeliveryAddressDetail : (companyDeliveryModel != null ? companyDeliveryModel.getValue() : null);
        }
    }


    /**
     * Enum constants serialize by name, so renaming one breaks serialized data that holds this
     * status.
     */
    public enum Status implements Serializable {
        /**
         * 新建，完全没有信息
         */
        EMPTY,
        /**
         * 审核中
         */
        IN_AUDIT,
        /**
         * 被拒绝
         */
        DENIED,
        /**
         * 通过审核
         */
        PASSED

    }

}
