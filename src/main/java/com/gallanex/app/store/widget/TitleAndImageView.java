/*
 * Contract for a composite view made of a title, a subtitle and an icon: callers set each
 * element's content, color and visibility, and fetch the element's own View by element type.
 */
package com.gallanex.app.store.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.StringRes;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TitleAndImageView {

    /**
     * Keys that select an element in the methods taking ItemElementType.
     */
    int TYPE_TITLE = 1;
    int TYPE_SUBTITLE = 2;
    int TYPE_IMAGE = 3;
    /**
     * SOURCE retention means only lint checks these arguments; nothing rejects other ints at
     * runtime.
     */
    @IntDef({TYPE_TITLE, TYPE_SUBTITLE, TYPE_IMAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemElementType{
    }

    void setElementViewResource(@ItemElementType int itemType, int viewRes);
    /**
     * Takes resource ids, while the overload below takes text that is already resolved; both take
     * the icon as a drawable resource.
     */
    void setElementViewResource(@StringRes int textTitle, @StringRes int textSubTitle, @DrawableRes int iconResource);
    void setElementViewResource(CharSequence textTitle, CharSequence textSubTitle, @DrawableRes int iconResource);
    void setSubTitle(CharSequence subTitle);
    void setTitle(CharSequence title);
    void setIcon(Drawable icon);

    void setTitleTextColor(@ColorInt int color);
    void setSubTitleColor(int color);
    void setTitleTextColor(ColorStateList colors);
    void setSubTitleColor(ColorStateList colors);
    void setElementViewVisibility(@ItemElementType int itemType, boolean visible);

    View getElementView(@ItemElementType int itemType);

    int getViewId();
}
