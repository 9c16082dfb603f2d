/*
 * Withdrawal web screen that inherits everything from the account-apply fragment, including its
 * delegate, token callbacks and navigation. After super.onReadArgs has already wrapped the apply
 * URL, this override replaces it with the withdrawal URL and title, wraps it again, and finishes
 * if the result is empty.
 */
package com.gallanex.app.store.presenter.impl.banking;

import android.os.Bundle;
import android.text.TextUtils;

import com.gallanex.app.store.data.config.RestConstants;

public class WebBankingWithdrawFragment extends WebBankingAccountApplyFragment {
    boolean mTest = true;

    @Override
    protected void onReadArgs(Bundle arguments) {
        super.onReadArgs(arguments);
        mUrl = "https://h5.store-app.example/withDrawsApp";
        mPageTitle = "账户提现";
        boolean test = false;
        mUrl = RestConstants.wrapUrl(getContext(), mUrl);
        if (TextUtils.isEmpty(mUrl)) {
            finishFragment();
        }
    }

    @Override
    protected String getPageName() {
        return "账户提现";
    }
}
