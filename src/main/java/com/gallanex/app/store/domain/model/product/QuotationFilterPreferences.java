/*
 * Adds quotation filter criteria to the shared base: a type marked @NonNull, plus status and
 * source filters that may be null.
 */
package com.gallanex.app.store.domain.model.product;

import android.support.annotation.NonNull;

import com.gallanex.app.store.domain.model.common.CommonEnums;

public interface QuotationFilterPreferences extends BaseFilterPreferences {

    @NonNull
    CommonEnums.QuotationType getQuotationType();
    CommonEnums.QuotationStatus getFilterQuotationStatus();
    CommonEnums.QuotationSourceType getFilterQuotationSource();
}
