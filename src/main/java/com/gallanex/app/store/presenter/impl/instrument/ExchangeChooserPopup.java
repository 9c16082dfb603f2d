/*
 * Shows a full-height popup on the left side of an Activity that lists futures sources from a
 * FutureValues.FuturesSourceProvider and reports the user's pick back to it. Callers create it
 * with newInstance. They must call setExchangeProvider before show, because setupView reads the
 * provider, and must pass an Activity as the context, because show casts it. Picking a source
 * always dismisses the popup first. A favourite or alert list picked by a tourist profile opens
 * the authenticator screen instead of reaching the provider.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.usecase.futures.FuturesValuesHolder;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.widget.RelativePopupWindow;

/**
 * Exchange chooser popup
 */
public class ExchangeChooserPopup extends PopupWindow implements ExchangeChooserLayout.OnFuturesSourceCheckedListener {

    /**
     * Used to inflate the layout, to size and dim the popup and, cast to Activity, to find the
     * content root.
     */
    private Context mContext;
    private FutureValues.FuturesSourceProvider mExchangeProvider;
    private ExchangeChooserLayout mExchangeChooserLayout;

    /**
     * Uses the no-argument PopupWindow constructor, so size, content and provider are all set
     * later.
     */
    public static ExchangeChooserPopup newInstance(Context context) {
        ExchangeChooserPopup
                instance = new ExchangeChooserPopup();
        instance.mContext = context;
        return instance;
    }

    public void show() {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_layout_exchange_chooser, null);
        setupView(contentView);

        setAnimationStyle(R.style.PopStyleLeft);
        // Width is 45% of the first value DeviceHelper.getScreensize returns, truncated by the int
        // cast: 1080 gives 486.
        setWidth((int) (DeviceHelper.getScreensize(mContext)[0] * 0.45));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setContentView(contentView);
        setFocusable(true);

        RelativePopupWindow.dimBackground(this, mContext, 0.3f);
        // Anchors on the activity's android.R.id.content view; a context that is not an Activity
        // fails this cast.
        ViewGroup parent = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up the content is laid out as fullscreen and stable, so it can reach
            // under the system bars.
            getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        int gravity = Gravity.LEFT;
        showAtLocation(parent, gravity, 0, 0);
    }

    private void setupView(View contentView) {

        mExchangeChooserLayout = (ExchangeChooserLayout) contentView.findViewById(R.id.futures_exchange_chooser_layout);
        // Needs the provider already set; passes both the list and the current selection so the
        // layout can mark it.
        mExchangeChooserLayout.setExchangeList(mExchangeProvider.getFuturesSources(), mExchangeProvider.getSelectedFuturesSource());
        mExchangeChooserLayout.setOnExchangeCheckedListener(this);
    }

    public void setExchangeProvider(FutureValues.FuturesSourceProvider exchangeProvider) {
        this.mExchangeProvider = exchangeProvider;
    }

    @Override
    public void onFuturesSourceChecked(FutureValues.FuturesSourceExt futuresSource) {
        this.dismiss();
        // 10: user fav instruments, 20: user alert instruments
        if (((futuresSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_FAV
                || futuresSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT))
                && UserManager.getInstance().getProfileSafely().isTourist()) {
            // The user is visitor, and he cannot read user fav instruments and quotations.
            // We should show the authenticate screen
            Navigator.getInstance().navigateAuthenticatorScreen(mContext);
        } else {
            // Any other pick, or any pick by a non-tourist, goes to the provider.
            mExchangeProvider.onExchangeChecked(futuresSource);
        }
    }

    @Override
    public void onClose() {
        this.dismiss();
        // Dismisses first, then tells the provider that the chooser was closed without a pick.
        mExchangeProvider.onExchangeDialogClose();
    }
}
