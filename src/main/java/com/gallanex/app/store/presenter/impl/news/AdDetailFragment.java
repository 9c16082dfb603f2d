/*
 * Shows a welcome ad's web page in the shared web view fragment. writeArgs puts the ad model into
 * the argument bundle, and onReadArgs reads it back to set the page URL and title. It calls
 * finishFragment when the ad is absent or its wrapped URL comes out empty. Page tracking is on,
 * under the name "Ad".
 */
package com.gallanex.app.store.presenter.impl.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.domain.model.app.WelcomeAdModel;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewFragment;

public class AdDetailFragment extends CommonWebViewFragment {
    public static final String KEY_AD = "key_ad";

    public static void writeArgs(Bundle bundle, WelcomeAdModel ad) {
        bundle.putSerializable(KEY_AD, ad);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // Yields null when writeArgs was never called on this bundle.
        final WelcomeAdModel ad = (WelcomeAdModel) bundle.getSerializable(KEY_AD);
        if (ad == null) {
            finishFragment();
        } else {
            mUrl = ad.getUrl();
            mPageTitle = ad.getTitle();
            // The raw ad URL is overwritten by its wrapped form, so the emptiness check applies to
            // the URL that will actually load.
            mUrl = RestConstants.wrapUrl(getContext(), mUrl);
            if (TextUtils.isEmpty(mUrl)) {
                finishFragment();
            }
        }
    }

    @Override
    protected boolean trackPage() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "Ad";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
}
