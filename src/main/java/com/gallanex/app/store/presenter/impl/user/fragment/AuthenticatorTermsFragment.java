/*
 * Shows one of three trade-terms pages in the common web view, chosen by an int type that
 * writeArgs puts in the arguments. onReadArgs maps the type to a title through getPageName and to
 * a URL from RestConstants, then wraps the URL. If the result is empty, the fragment closes.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewFragment;

public class AuthenticatorTermsFragment extends CommonWebViewFragment {
    /**
     * Type codes accepted by writeArgs; any other value yields no title and no URL of this class's
     * own.
     */
    public static final int TERMS_EXCHANGE_COMMON = 1;
    public static final int TERMS_EXCHANGE_BUYER = 2;
    public static final int TERMS_EXCHANGE_SELLER = 4;

    private static String KEY_TYPE = "page_type";

    public static void writeArgs(final Bundle args, final int type) {
        args.putInt(KEY_TYPE, type);
    }

    private int mPageType;

    @Override
    protected String getPageName() {
        String pageName = null;
        // Unknown types return null, and onReadArgs uses that null as the page title.
        switch (mPageType) {
            case TERMS_EXCHANGE_COMMON:
                pageName = "聚点商城平台交易服务协议";
                break;
            case TERMS_EXCHANGE_BUYER:
                pageName = "聚点商城平台买家交易规则";
                break;
            case TERMS_EXCHANGE_SELLER:
                pageName = "聚点商城平台卖家交易规则";
                break;
            default:
                break;
        }
        return pageName;
    }

    @Override
    protected void onReadArgs(final Bundle bundle) {
        super.onReadArgs(bundle);
        // A missing type reads as -1, which matches no case, so mUrl keeps whatever the parent set
        // before it is wrapped.
        mPageType = bundle.getInt(KEY_TYPE, -1);
        mPageTitle = getPageName();
        switch (mPageType) {
            case TERMS_EXCHANGE_COMMON:
                mUrl = RestConstants.URL_TERMS_AUTH_COMMON;
                break;
            case TERMS_EXCHANGE_BUYER:
                mUrl = RestConstants.URL_TERMS_AUTH_BUYER;
                break;
            case TERMS_EXCHANGE_SELLER:
                mUrl = RestConstants.URL_TERMS_AUTH_SELLER;
                break;
            default:
                break;
        }

        mUrl = RestConstants.wrapUrl(getContext(), mUrl);
        // An empty URL after wrapping finishes the fragment instead of loading nothing.
        if (TextUtils.isEmpty(mUrl)) {
            finishFragment();
        }
    }
}
