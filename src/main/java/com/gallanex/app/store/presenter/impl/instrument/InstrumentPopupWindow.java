/*
 * Shows an InstrumentActionLayout in a popup next to an anchor view and closes the popup whenever
 * an action is chosen. setOnInstrumentActionListener must run before show. It casts the content
 * view to InstrumentActionLayout, stores it and installs mOnInstrumentActionListener, which
 * dismisses the popup and then forwards each action to the caller's listener. show places the
 * popup, then hands the target item to the layout, which starts its status checks. On API 21 and
 * up the popup opens with a circular reveal that grows from the anchor's centre.
 */
package com.gallanex.app.store.presenter.impl.instrument;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.widget.RelativePopupWindow;

public class InstrumentPopupWindow extends RelativePopupWindow
        implements View.OnClickListener {

    private static final String TAG = "InstrumentPopupWindow";

    private TextView addText;
    private InstrumentActionLayout.OnInstrumentActionListener mRealOnInstrumentActionListener;
    /**
     * Set only by setOnInstrumentActionListener; show uses it and fails if that setter was never
     * called.
     */
    private InstrumentActionLayout layout;

    /**
     * Inflates no content, unlike the sized constructor.
     */
    public InstrumentPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public InstrumentPopupWindow(Context context, int width, int height) {
        super();

        // The layout's root must be an InstrumentActionLayout, since the content view is cast to
        // it later.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_layout_instrument_action, null);
        setContentView(view);
        addText = (TextView) getContentView().findViewById(R.id.instrument_pop_action_add_instrument);
        setWidth(width);
        setHeight(height);
        // Explicit layout params carry the requested size on the content view itself.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        getContentView().setLayoutParams(lp);
        lp = getContentView().getLayoutParams();
        setFocusable(true);
        // Focusable and outside-touchable, so key events go to the popup and taps outside it can
        // close it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Turns off the window animation on API 21 and up, where circularReveal provides the
            // opening effect instead.
            setAnimationStyle(0);
        }
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Every action dismisses the popup before forwarding; if no real listener is set, the action
     * is dropped.
     */
    InstrumentActionLayout.OnInstrumentActionListener mOnInstrumentActionListener = new InstrumentActionLayout.OnInstrumentActionListener() {
        @Override
        public void onUnstar(Object item) {
            dismiss();
            if(mRealOnInstrumentActionListener != null) {
                mRealOnInstrumentActionListener.onUnstar(item);
            }
        }

        @Override
        public void onStar(Object item) {
            dismiss();
            if(mRealOnInstrumentActionListener != null) {
                mRealOnInstrumentActionListener.onStar(item);
            }
        }

        @Override
        public void onAddAlert(Object item) {
            dismiss();
            if(mRealOnInstrumentActionListener != null) {
                mRealOnInstrumentActionListener.onAddAlert(item);
            }
        }

        @Override
        public void onPricing(Object item) {
            dismiss();
            if(mRealOnInstrumentActionListener != null) {
                mRealOnInstrumentActionListener.onPricing(item);
            }
        }
    };

    public void setOnInstrumentActionListener(InstrumentActionLayout.OnInstrumentActionListener l) {
        this.mRealOnInstrumentActionListener = l;
        // Casts the inflated root; from now on the layout sends clicks to the wrapper rather than
        // straight to the caller.
        layout = (InstrumentActionLayout) getContentView();
        layout.setOnInstrumentActionListener(mOnInstrumentActionListener);
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y) {
        super.showOnAnchor(anchor, vertPos, horizPos, x, y);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs after the window is shown, so the content view is already on screen.
            circularReveal(anchor);
        }
    }

    /**
     * 展示弹窗
     *
     * @param anchor  弹窗所依附的view
     * @param vertPos 是设置弹窗的放置位置
     *                {@link RelativePopupWindow.VerticalPosition}
     * @param horizPos
     *                {@link RelativePopupWindow.HorizontalPosition}
     */
    public void show(@NonNull View anchor, int vertPos, int horizPos, Object targetItem) {
        showOnAnchor(anchor, vertPos, horizPos);
        // Starts the layout's favourite and quotation checks for this item.
        layout.setToken(targetItem);
    }

    @TargetApi(21)
    private void circularReveal(@NonNull View anchor ) {
        // To get the exact center coordinates, with respect to the root
        // we use getLocationOnScreen()
        final View contentView = getContentView();
        // Posted so it runs after layout. If the window token is already gone, the popup was
        // closed and no animation starts.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if(null != contentView.getWindowToken()) {
                    int[] myLocation = new int[2];
                    int[] anchorLocation = new int[2];
                    contentView.getLocationOnScreen(myLocation);
                    anchor.getLocationOnScreen(anchorLocation);
                    // The reveal centre is the anchor's centre relative to the content: an anchor
                    // at x 300 with width 100 and content at x 200 give cx 150.
                    int cx = anchorLocation[0] - myLocation[0] + anchor.getWidth() / 2;
                    int cy = anchorLocation[1] - myLocation[1] + anchor.getHeight() / 2;
                    int w;
                    int h;
                    if (contentView.getWidth() >= 0 && contentView.getHeight() >= 0 ) {
                        w = contentView.getWidth();
                        h = contentView.getHeight();
                    } else if(contentView.getMeasuredWidth() >= 0 && contentView.getMeasuredHeight() >= 0) {
                        w = contentView.getMeasuredWidth();
                        h = contentView.getMeasuredHeight();
                    } else {
                        int widthMeasureSpec;
                        int heightMeasureSpec;
                        if(contentView.getLayoutParams() != null) {
                            widthMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, contentView.getLayoutParams().width);
                            heightMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, contentView.getLayoutParams().height);
                        } else {
                            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        }
                        contentView.measure(widthMeasureSpec, heightMeasureSpec);
                        w = contentView.getMeasuredWidth();
                        h = contentView.getMeasuredHeight();
                    }
                    // The radius reaches the farthest corner. With w 400, cx 150, h 200 and cy 50,
                    // dx is 250, dy is 150 and the radius is hypot(250, 150), about 291.5.
                    int dx = Math.max(cx, w - cx);
                    int dy = Math.max(cy, h - cy);
                    float finalRadius = (float) Math.hypot(dx, dy);
                    Animator animator = ViewAnimationUtils.createCircularReveal(contentView, cx, cy, 0, finalRadius);
                    // The reveal lasts 500 milliseconds.
                    animator.setDuration(500);
                    animator.start();
                }
            }
        });
    }
}
