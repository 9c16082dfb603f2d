/*
 * Lays out a title, a subtitle and an image found among its child views, and lets callers set
 * their text, image, color and visibility. The ids used to find those children are read once from
 * XML attributes at construction and fall back to the common_view_ti_* ids when an attribute is
 * absent. Every setter looks the child up again through findChildView on each call rather than
 * caching the view. A missing child usually turns the call into a no-op, because the shared
 * helpers check for null before touching the view.
 */
package com.gallanex.app.store.widget.state;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.widget.TitleAndImageView;

public class CommonTitleAndImageLayout extends LinearLayout implements TitleAndImageView {
    private ColorStateList mTitleTextColor;
    private ColorStateList mSubTitleTextColor;
    /**
     * Child view ids set by readViewIds; subclasses may change them, and a value of zero or less
     * makes findChildView return null, so every setter for that element does nothing.
     */
    protected int mTitleViewId;
    protected int mSubTitleViewId;
    protected int mImageViewId;

    public CommonTitleAndImageLayout(Context context) {
        this(context, null);
    }

    public CommonTitleAndImageLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The XML ids must be read before the color branches run, because the color setters look up
     * the children by those ids.
     */
    public CommonTitleAndImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readViewIds(context, attrs);
        if (mTitleTextColor != null) {
            setTitleTextColor(mTitleTextColor);
        }
        if (mSubTitleTextColor != null) {
            setSubTitleColor(mSubTitleTextColor);
        }
    }

    /**
     * Available from API 21 only; like the other constructors it reads the child ids, but it does
     * not reapply stored colors.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommonTitleAndImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readViewIds(context, attrs);
    }

    /**
     * Called from every constructor; when attrs is null no attributes are found, so all three ids
     * take their defaults.
     */
    private void readViewIds(Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleAndImageLayout);

        mTitleViewId = a.getResourceId(R.styleable.CommonTitleAndImageLayout_title_view, 0);
        mSubTitleViewId = a.getResourceId(R.styleable.CommonTitleAndImageLayout_subtitle_view, 0);
        mImageViewId = a.getResourceId(R.styleable.CommonTitleAndImageLayout_image_view, 0);

        a.recycle();
        // getResourceId returns the default of 0 when an attribute is not set, so zero means the
        // layout gave no id and the built-in id is used.
        if (mTitleViewId == 0) {
            mTitleViewId = R.id.common_view_ti_title;
        }
        if (mSubTitleViewId == 0) {
            mSubTitleViewId = R.id.common_view_ti_subtitle;
        }
        if (mImageViewId == 0) {
            mImageViewId = R.id.common_view_ti_image;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public int getViewId() {
        return getId();
    }

    /**
     * Returns the child matching one of the interface's TYPE_ constants, or null when the type is
     * unknown or no child with that id exists.
     */
    @Nullable
    @Override
    public View getElementView(int type) {
        View view = null;
        switch (type) {
            case TYPE_TITLE: {
                view = findChildView(mTitleViewId);
                break;
            }
            case TYPE_SUBTITLE: {
                view = findChildView(mSubTitleViewId);
                break;
            }
            case TYPE_IMAGE: {
                view = findChildView(mImageViewId);
                break;
            }
        }
        return view;
    }

    /**
     * A zero resource id clears its element: the text is set to null and the image drawable is
     * removed, so passing 0, 0, 0 empties all three.
     */
    @Override
    public void setElementViewResource(@StringRes int title, @StringRes int subtitle, @DrawableRes int image) {
        {
            TextView view = findChildView(mTitleViewId);
            if (title != 0) {
                setViewText(title, view);
            } else {
                setViewText(null, view);
            }
        }
        {
            TextView view = findChildView(mSubTitleViewId);
            if (subtitle != 0) {
                setViewText(subtitle, view);
            } else {
                setViewText(null, view);
            }
        }
        {
            ImageView view = findChildView(mImageViewId);
            if (image != 0) {
                setViewImageResource(image, view);
            } else {
                setViewImageDrawable(null, view);
            }
        }

    }

    /**
     * Same as the three-argument version, except that the image goes through the static scaling
     * helper instead of setImageResource.
     */
    public void setElementViewResource(@StringRes int title, @StringRes int subtitle, @DrawableRes int image, float scale) {
        {
            TextView view = findChildView(mTitleViewId);
            if (title != 0) {
                setViewText(title, view);
            } else {
                setViewText(null, view);
            }
        }
        {
            TextView view = findChildView(mSubTitleViewId);
            if (subtitle != 0) {
                setViewText(subtitle, view);
            } else {
                setViewText(null, view);
            }
        }
        {
            ImageView view = findChildView(mImageViewId);
            if (image != 0) {
                setViewImageResource(view, image, scale);
            } else {
                setViewImageDrawable(null, view);
            }
        }

    }

    /**
     * Unlike the protected helpers, this one does not check imageView for null. A bitmap drawable
     * is given a target density of the screen density times scale, truncated to an int. On a 480
     * dpi screen with scale 0.5 the target is 240, so a bitmap decoded at 480 dpi reports half its
     * width and height. Any other kind of drawable is shown unscaled.
     */
    static void setViewImageResource (ImageView imageView, @DrawableRes int image, float scale) {
        Drawable drawable = ContextCompat.getDrawable(imageView.getContext(), image);
        if (drawable instanceof BitmapDrawable) {
            // mutate gives this drawable its own state, so the density change does not reach other
            // drawables loaded from the same resource.
            drawable.mutate();
            ((BitmapDrawable) drawable).setTargetDensity((int) (imageView.getContext().getResources().getDisplayMetrics().densityDpi * scale));
        }
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void setIcon(Drawable drawable) {
        ImageView view = findChildView(mImageViewId);
        if (drawable != null) {
            setViewImageDrawable(drawable, view);
        } else {
            setViewImageDrawable(null, view);
        }
    }

    /**
     * The texts go straight to setText, so a null title or subtitle clears that text; only the
     * image treats 0 as clear.
     */
    @Override
    public void setElementViewResource(CharSequence title, CharSequence subtitle, @DrawableRes int image) {
        {
            TextView view = findChildView(mTitleViewId);
            view.setText(title);
        }
        {
            TextView view = findChildView(mSubTitleViewId);
            view.setText(subtitle);
        }
        {
            ImageView view = findChildView(mImageViewId);
            if (image != 0) {
                setViewImageResource(image, view);
            } else {
                setViewImageDrawable(null, view);
            }
        }
    }

    /**
     * The resource is read as a string for the two text types and as a drawable for the image
     * type; any other type is ignored.
     */
    @Override
    public void setElementViewResource(int resource, int type) {
        switch (type) {
            default:
                break;
            case TYPE_TITLE: {
                TextView view = findChildView(mTitleViewId);
                if (resource != 0) {
                    setViewText(resource, view);
                } else {
                    setViewText(null, view);
                }
                break;
            }
            case TYPE_SUBTITLE: {
                TextView view = findChildView(mSubTitleViewId);
                if (resource != 0) {
                    setViewText(resource, view);
                } else {
                    setViewText(null, view);
                }
                break;
            }
            case TYPE_IMAGE: {
                ImageView view = findChildView(mImageViewId);
                if (resource != 0) {
                    setViewImageResource(resource, view);
                } else {
                    setViewImageDrawable(null, view);
                }
                break;
            }
        }
    }

    /**
     * Shows the element, or hides it with GONE when visibility is false; unknown types change
     * nothing.
     */
    @Override
    public void setElementViewVisibility(int type, boolean visibility) {
        switch (type) {
            default:
                break;
            case TYPE_TITLE: {
                TextView view = findChildView(mTitleViewId);
                setViewVisible(visibility, view);
                break;
            }
            case TYPE_SUBTITLE: {
                TextView view = findChildView(mSubTitleViewId);
                setViewVisible(visibility, view);
                break;
            }
            case TYPE_IMAGE: {
                ImageView view = findChildView(mImageViewId);
                setViewVisible(visibility, view);
                break;
            }
        }
    }

    @Override
    public void setTitle(CharSequence string) {
        TextView view = findChildView(mTitleViewId);
        setViewText(string, view);
    }

    @Override
    public void setSubTitle(CharSequence string) {
        TextView view = findChildView(mSubTitleViewId);
        setViewText(string, view);
    }

    /**
     * Wraps the single color in a ColorStateList so that it goes through the same store-and-apply
     * path as the list overload.
     */
    @Override
    public void setTitleTextColor(@ColorInt int color) {
        setTitleTextColor(ColorStateList.valueOf(color));
    }

    /**
     * Keeps the list in the field even when the subtitle child is missing, and applies it only if
     * the child is found.
     */
    @Override
    public void setSubTitleColor(@ColorInt int color) {
        mSubTitleTextColor = ColorStateList.valueOf(color);
        TextView view = findChildView(mSubTitleViewId);
        if (view != null) {
            view.setTextColor(mSubTitleTextColor);
        }
    }

    /**
     * A null list is refused with a NullPointerException before any state changes, so the stored
     * title color is never null once set.
     */
    @Override
    public void setTitleTextColor(ColorStateList colors) {
        if (colors == null) {
            throw new NullPointerException();
        }
        mTitleTextColor = colors;
        TextView view = findChildView(mTitleViewId);
        if (view != null) {
            view.setTextColor(mTitleTextColor);
        }
    }

    @Override
    public void setSubTitleColor(ColorStateList colors) {
        if (colors == null) {
            throw new NullPointerException();
        }
        mSubTitleTextColor = colors;
        TextView view = findChildView(mSubTitleViewId);
        if (view != null) {
            view.setTextColor(mSubTitleTextColor);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden element also gives up its space in the linear
     * layout.
     */
    protected void setViewVisible(boolean visible, View view) {
        if (view != null)
            view.setVisibility(visible ? VISIBLE : GONE);
    }

    protected void setViewText(int resource, TextView view) {
        if (view != null)
            view.setText(resource);
    }

    protected void setViewText(CharSequence string, TextView view) {
        if (view != null)
            view.setText(string);
    }

    protected void setViewImageResource(int resource, ImageView view) {
        if (view != null)
            view.setImageResource(resource);
    }

    protected void setViewImageDrawable(Drawable drawable, ImageView view) {
        if (view != null)
            view.setImageDrawable(drawable);
    }

    /**
     * findViewById also matches this layout itself when the id is its own. The cast is unchecked,
     * so a child of the wrong type fails with a ClassCastException where the result is assigned.
     */
    protected <T extends View> T findChildView(int viewId) {
        return viewId <= 0 ? null : (T) findViewById(viewId);
    }
}
