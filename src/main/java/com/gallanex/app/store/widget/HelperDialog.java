/*
 * A Builder collects the content view, cancelability, gravity, theme and window size, and
 * createDialog applies them to a new Dialog on each call. The defaults are cancelable, centered,
 * theme 0 and wrap-content in both directions.
 */
package com.gallanex.app.store.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.gallanex.app.store.utils.ActivityUtils;

/** Dialogs holding a given view, placed and sized by a builder. */
public class HelperDialog {

    public static class Builder {
        private final Context mContext;
        private View mContentView;
        private boolean mCancelable = true;
        private int mGravity = Gravity.CENTER;
        /**
         * With 0, Dialog uses the default dialog theme of the context.
         */
        private int mStyle;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        /** The dialog's theme. */
        public Builder setStyle(int style) {
            mStyle = style;
            return this;
        }

        /**
         * Takes pixels or ViewGroup.LayoutParams constants such as MATCH_PARENT, and these are
         * applied to the window.
         */
        public Builder setSize(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Dialog createDialog() {
            Dialog dialog = new Dialog(ActivityUtils.scanForActivity(mContext), mStyle);
            // Must come before setContentView, because requesting a window feature after the
            // content is set throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(mContentView);
            dialog.setCancelable(mCancelable);
            // One flag governs dismissal by the back button and by a touch outside.
            dialog.setCanceledOnTouchOutside(mCancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(mGravity);
                // Set on the window directly, overriding the size from the theme; skipped when the
                // dialog has no window.
                window.setLayout(mWidth, mHeight);
            }
            return dialog;
        }
    }
}
