/*
 * Writes and reads a quotation type in an argument bundle under one fixed key, so the code that
 * writes fragment arguments and the code that reads them agree.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;

import com.gallanex.app.store.domain.model.common.CommonEnums;

public class QuotationPage {
    private static final String KEY_QUOTATION_TYPE = "key_type";

    public static void writeQuotationType(Bundle bundle, CommonEnums.QuotationType quotationType) {
        bundle.putSerializable(KEY_QUOTATION_TYPE, quotationType);
    }
    public static CommonEnums.QuotationType readQuotationType(Bundle bundle) {
        // A null bundle yields null instead of throwing; a bundle without the key also yields null
        // from getSerializable.
        if(bundle != null) {
            return (CommonEnums.QuotationType) bundle.getSerializable(KEY_QUOTATION_TYPE);
        }
        return null;
    }
}
