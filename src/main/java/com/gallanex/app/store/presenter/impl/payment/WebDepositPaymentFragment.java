/*
 * Opens the parent's payment web screen with a fixed pay path and title, and takes only a contract
 * id as its argument.
 */
package com.gallanex.app.store.presenter.impl.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class WebDepositPaymentFragment extends InteractivePayFragment {
    private static final String KEY_ID = "key_id";

    /**
     * Writes no page code, so the parent reads -1, which requires a signed-in user and sends
     * headers without the id.
     */
    public static void writeArgs(Bundle args, String contractId) {
        args.putString(KEY_ID, contractId);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
    }

    @Override
    protected String getPageName() {
        mPageTitle = "乾商通支付";
        return mPageTitle.toString();
    }

    @Nullable
    @Override
    protected String getPageUrl() {
        String path;
        path = "v1.2.5/purSalesContract/rtPay";
        return path;
    }
}
