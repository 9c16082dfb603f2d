/*
 * A notice bar that shows an icon and a text and reports taps to a listener. After inflation it
 * finds the icon, text and close views by id. Clicks on the text or the close view are forwarded
 * together with the token from setToken, so the listener can tell which notice was acted on.
 * setIcon and setContent work only after inflation, because that is when the views are found.
 */
package com.gallanex.app.store.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;

public class InAppNoticeLayout extends LinearLayout implements View.OnClickListener {
    private ImageView mIcon;
    private TextView mContent;
    private InAppNoticeLayoutListener mListener;
    private Object mToken;

    public InAppNoticeLayout(Context context) {
        super(context);
    }

    public InAppNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InAppNoticeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InAppNoticeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain the text and close views, since click listeners are set on them
        // directly.
        mIcon = (ImageView) findViewById(R.id.in_app_msg_icon);
        mContent = (TextView) findViewById(R.id.in_app_msg_text);
        mContent.setOnClickListener(this);
        View closeView = findViewById(R.id.in_app_msg_close);
        closeView.setOnClickListener(this);
    }

    public void setIcon(int iconRes) {
        mIcon.setImageResource(iconRes);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setToken(Object token) {
        mToken = token;
    }

    public void setListener(InAppNoticeLayoutListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set; the token is null if setToken was never
        // called.
        if (mListener != null) {
            if (R.id.in_app_msg_close == v.getId()) {
                mListener.onCloseClick(mToken);
            } else if (R.id.in_app_msg_text == v.getId()) {
                mListener.onNoticeClick(mToken);
            }
        }
    }

    /**
     * Both callbacks receive the token given to setToken.
     */
    public interface InAppNoticeLayoutListener {
        void onCloseClick(Object token);
        void onNoticeClick(Object token);
    }
}
