/*
 * Declares read-only accessors for an invoice recipient's company, contact and delivery address
 * data, using the same accessor names that the invoice recipient JSON adapter reads and writes.
 */
package com.gallanex.app.store.data.entity.invoice;

import android.support.annotation.Nullable;

public interface InvoiceRecipientForm {
    String id();

    // ***********************************************************
    // 公司信息
    // ***********************************************************
    @Nullable
    String companyName();

    @Nullable
    String taxNumber();

    @Nullable
    String companyAddress();

    @Nullable
    String companyPhone();

    @Nullable
    String companyBankName();

    @Nullable
    String companyBankAccount();

    // ***********************************************************
    // 联系信息
    // ***********************************************************
    @Nullable
    String recipientName();

    @Nullable
    String recipientEmail();

    @Nullable
    String recipientTelephone();

    @Nullable
    String recipientMobile();

    @Nullable
    String attachmentUrl();

    // ***********************************************************
    // 地址信息
    // ***********************************************************
    @Nullable
    String deliveryAddressProvince();

    @Nullable
    String deliveryAddressDistrict();

    @Nullable
    String deliveryAddressCity();

    @Nullable
    String deliveryAddressTail();
}
