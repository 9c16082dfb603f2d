/*
 * Builds, without showing, a Toast whose view is a TextView with centred white text, 12dp padding,
 * and a background with 8dp rounded corners. The background is either tinted or a fixed dark
 * colour. An icon is placed on the left when asked for, and the caller calls show().
 */
package com.gallanex.app.store.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/** Toasts with a rounded background, an optional icon and an optional tint. */
public class Toasty {

    public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor, int duration,
                               boolean withIcon, boolean shouldTint) {
        // The views are built on the application context, so the toast does not reference the
        // calling activity.
        Context app = context.getApplicationContext();
        float density = app.getResources().getDisplayMetrics().density;
        TextView view = new TextView(app);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        view.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * density);
        // Without a tint, this fixed ARGB colour is used and tintColor is ignored.
        background.setColor(shouldTint ? tintColor : 0xCC333333);
        view.setBackground(background);
        // An icon needs both withIcon and a non-null drawable. It sits left of the text, with half
        // the padding (6dp) between them.
        if (withIcon && icon != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            view.setCompoundDrawablePadding(padding / 2);
        }
        Toast toast = new Toast(app);
        toast.setDuration(duration);
        toast.setView(view);
        return toast;
    }
}
