/*
 * Owns a title-less Dialog at the bottom of the screen, full width, whose content is a FrameLayout
 * that subclasses inflate into; findViewById searches only that container. The dialog is built on
 * the Activity that ActivityUtils.scanForActivity finds from the context. A cancel of the dialog
 * itself runs onCancelClick, and every dismissal, however caused, reaches the OnDismissListener
 * with this picker.
 */
package com.gallanex.app.store.widget.picker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.widget.picker.listener.OnDismissListener;

/** A picker shown at the bottom of the screen; subclasses inflate their views into {@link #contentContainer}. */
public class BasePickerView {

    protected final ViewGroup contentContainer;
    private final Dialog mDialog;
    private OnDismissListener mOnDismissListener;

    public BasePickerView(Context context) {
        contentContainer = new FrameLayout(context);
        mDialog = new Dialog(ActivityUtils.scanForActivity(context));
        // Must come before setContentView, because Android requires window features to be
        // requested before content is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentContainer);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs for back presses and outside taps; the subclasses' own Cancel buttons call
                // onCancelClick and then dismiss(), which does not cancel, so it runs once either
                // way.
                onCancelClick();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnDismissListener != null) mOnDismissListener.onDismiss(BasePickerView.this);
            }
        });
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public BasePickerView setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        // One flag governs both the back key and outside touches.
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    /** Called when the picker is closed without a choice. */
    protected void onCancelClick() {
    }
}
