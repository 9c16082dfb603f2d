package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;

/**
 * Preference list narrowed for picking products. The flags are set only after the parent view has
 * been presented.
 */
public class QuotationProductPickerDelegate extends QuotationPrefSettingsDelegate {
    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        mOnlyIncludeProducts = true;
        mProductToThird = true;
    }

    @Override
    protected CharSequence getListItemDisplayName(Object item) {
        // Reference comparison with a boxed ITEM_TITLE_PRODUCT (11), which matches any autoboxed
        // 11 because Integer caches small values.
        if (item == Integer.valueOf(ITEM_TITLE_PRODUCT)) {
            return "品种";
        }
        return super.getListItemDisplayName(item);
    }
}
