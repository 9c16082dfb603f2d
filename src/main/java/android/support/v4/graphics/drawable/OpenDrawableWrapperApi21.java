package android.support.v4.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Gives a tinted copy of a drawable from API 21 on, through the support library's drawable
 * wrapper; the drawable given is left as it is.
 */
public class OpenDrawableWrapperApi21 {

    public static Drawable getTintListDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable wrapped = DrawableCompat.wrap(state != null ? state.newDrawable() : drawable).mutate();
        DrawableCompat.setTintList(wrapped, tint);
        if (tintMode != null) {
            DrawableCompat.setTintMode(wrapped, tintMode);
        }
        return wrapped;
    }
}
