/*
 * Shows the actions for one futures instrument: toggle favourite, add alert and open pricing.
 * setToken stores the instrument and starts a FuturesDataHelper.UserFavInstrumentStatusChecker for
 * its symbol. The checker's callbacks record whether the instrument is a favourite and toggle the
 * pricing action, and they change views only while the layout is attached. Clicks pass the stored
 * token to the OnInstrumentActionListener, choosing star or unstar from the last favourite result.
 * Detaching cancels and drops the checker, so no late callback touches the views.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;

public class InstrumentActionLayout extends LinearLayout implements
        View.OnClickListener, FuturesDataHelper.UserFavInstrumentStatusChecker.InstrumentQuotationCheckCallback,
        FuturesDataHelper.UserFavInstrumentStatusChecker.UserFavInstrumentCheckCallback {

    private static final String TAG = "InstrumentActionLayout";

    /**
     * May be null, in which case onClick ignores every click.
     */
    private OnInstrumentActionListener mOnInstrumentActionListener;
    private TextView mFavActionView;
    /**
     * Passed untouched to the listener, but checkInstrumentStatus casts it to FutureInstrument, so
     * any other type fails there.
     */
    private Object mToken;
    private boolean mToQuotationBillList = false;
    /**
     * Attach state tracked by hand for devices below KitKat, where isAttachedToWindow is not
     * available.
     */
    private boolean mIsAttachToWindow;
    /**
     * Last result from the checker. It stays false until one arrives, so an early click stars the
     * instrument.
     */
    private boolean mIsUserFav;
    private FuturesDataHelper.UserFavInstrumentStatusChecker mUserFavInstrumentStatusChecker;

    public InstrumentActionLayout(Context context) {
        super(context);
    }

    public InstrumentActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstrumentActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InstrumentActionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onUserFavInstrumentChecked(String instrumentSymbol, boolean isFav) {
        // Stored even when detached, so a later click still picks the right action; only the label
        // waits for attachment.
        mIsUserFav = isFav;
        if(isAttached()) {
            setFavActionView();
        }
    }

    /**
     * A failure leaves mIsUserFav and the label as they were.
     */
    @Override
    public void onUserFavInstrumentCheckFailed(String instrumentSymbol, ApiException e) {
    }

    @Override
    public void onQuotationChecked(String instrumentSymbol, boolean quotationExist) {
        if(isAttached()) {
            setPricingViewVisibility(quotationExist);
        }
    }

    @Override
    public void onQuotationCheckFailed(String instrumentSymbol, ApiException e) {
    }

    private void checkInstrumentStatus() {
        String currentSymbol = ((FutureInstrument) mToken).getSymbol();
        // A checker is built with each token's symbol. Pending checks for the previous token are
        // cancelled first.
        if (null != mUserFavInstrumentStatusChecker) {
            // Cancels the previous token's checker so its results cannot overwrite the new
            // instrument's state.
            mUserFavInstrumentStatusChecker.cancel();
        }
        mUserFavInstrumentStatusChecker = new FuturesDataHelper.UserFavInstrumentStatusChecker(currentSymbol);
        mUserFavInstrumentStatusChecker.setInstrumentFavStatusCheckCallback(this);
        mUserFavInstrumentStatusChecker.setInstrumentQuotationCheckCallback(this);
        mUserFavInstrumentStatusChecker.checkInstrumentFavStatus();
        if(mToQuotationBillList) {
            mUserFavInstrumentStatusChecker.checkInstrumentProduct();
        }
    }

    private void setFavActionView() {
        if(mIsUserFav) {
            mFavActionView.setText(R.string.remove_from_my_fav);
        }else {
            mFavActionView.setText(R.string.add_to_my_fav);
        }
        // The new text may differ in length, so layout is requested before the redraw.
        mFavActionView.requestLayout();
        mFavActionView.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttachToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels before super and nulls the field, so nothing calls back into a detached view and
        // a later setToken builds a fresh checker.
        mIsAttachToWindow = false;
        if(mUserFavInstrumentStatusChecker != null) {
            mUserFavInstrumentStatusChecker.cancel();
            mUserFavInstrumentStatusChecker = null;
        }
        super.onDetachedFromWindow();
    }

    private boolean isAttached() {
        // Uses the platform check from API 19 on; below that it uses the flag kept by the attach
        // and detach hooks.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? isAttachedToWindow() : mIsAttachToWindow;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // All three ids must exist among the inflated children, and each one routes its clicks to
        // onClick.
        mFavActionView = (TextView) findViewById(R.id.instrument_pop_action_add_instrument);
        mFavActionView.setOnClickListener(this);

        findViewById(R.id.instrument_pop_action_add_alert).setOnClickListener(this);
        findViewById(R.id.instrument_pop_action_price).setOnClickListener(this);
    }

    private void setPricingViewVisibility(boolean visibility) {
        TextView pricingTv = (TextView) findViewById(R.id.instrument_pop_action_price);
        // GONE also frees the row's space, unlike INVISIBLE.
        pricingTv.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if(mOnInstrumentActionListener != null) {
            switch (v.getId()) {
                case R.id.instrument_pop_action_add_alert:
                    mOnInstrumentActionListener.onAddAlert(mToken);
                    break;
                case R.id.instrument_pop_action_add_instrument:
                    // Stars when the instrument is not yet a favourite and unstars otherwise,
                    // using the last checked state.
                    if(!mIsUserFav) {
                        mOnInstrumentActionListener.onStar(mToken);
                    }else {
                        mOnInstrumentActionListener.onUnstar(mToken);
                    }
                    break;
                case R.id.instrument_pop_action_price:
                    mOnInstrumentActionListener.onPricing(mToken);
                    break;
                default:
                    break;
            }
        }
    }

    public void setOnInstrumentActionListener(OnInstrumentActionListener l) {
        this.mOnInstrumentActionListener = l;
    }

    public void setToken(Object token) {
        this.mToken = token;
        // Each new token restarts the status checks for its symbol.
        checkInstrumentStatus();
    }

    /**
     * Used raw in this file, so items arrive as Object.
     */
    public interface OnInstrumentActionListener<T> {
        void onStar(T item);
        void onUnstar(T item);
        void onAddAlert(T item);
        void onPricing(T item);
    }
}
