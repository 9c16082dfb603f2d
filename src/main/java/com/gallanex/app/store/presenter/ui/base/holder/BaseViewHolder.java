/*
 * Base RecyclerView holder that picks an item background when created and offers chainable setters
 * that reach child views by id through a ViewHolder helper. The constructor asks overridable hooks
 * whether to leave the background alone, whether to use a stateful selectable background, and
 * which child, if any, should carry it. It also keeps an associated object, which
 * AbsItemViewHolder sets on every bind and checks against its item tag.
 */
package com.gallanex.app.store.presenter.ui.base.holder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RebindReportingHolder;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.gallanex.app.store.R;
import com.gallanex.app.store.utils.ViewHolder;

public class BaseViewHolder extends RebindReportingHolder {
    /**
     * Helper wrapping itemView; getView and every setter below go through it.
     */
    protected ViewHolder holder;
    /**
     * Same object as itemView, exposed publicly and through getConvertView.
     */
    public View convertView;
    /**
     * Package-private; set through setAssociatedObject and compared against the item tag in
     * AbsItemViewHolder.getItem.
     */
    Object associatedObject;

    protected BaseViewHolder(View itemView) {
        super(itemView);
        holder = new ViewHolder(itemView);
        convertView = itemView;
        // These hooks run from the constructor, before any subclass field is initialized, so
        // overrides must return values that do not depend on such fields.
        if (!hasCustomBackground()) {
            if (isBackgroundStateful()) {
                // An id of 0 means no dedicated clickable child; an id whose view is not found
                // also falls back to itemView.
                View itemClickView = getItemClickableViewId() != 0 ?
                        getView(getItemClickableViewId()) : null;
                if (itemClickView == null) {
                    itemClickView = itemView;
                }
                if (itemClickView == null) {
                    itemView.setBackgroundResource(getItemBackgroundResource());
                } else if (itemClickView == itemView) {
                    itemView.setBackgroundResource(getItemBackgroundResource());
                } else {
                    // A dedicated child takes the selectable background while itemView gets the
                    // plain normal color.
                    itemClickView.setBackgroundResource(getItemBackgroundResource());
                    itemView.setBackgroundColor(getItemBackgroundNormal());
                }
            } else {
                // Non-stateful items only get the plain normal color.
                itemView.setBackgroundColor(getItemBackgroundNormal());
            }
        }
    }

    /**
     * Returning true leaves the inflated layout's background untouched.
     */
    protected boolean hasCustomBackground() {
        return false;
    }

    /**
     * No-op hook; override to react to a rebind.
     */
    @Override
    protected void onRebind() {

    }

    /**
     * Resolved from the app color resource each time it is called.
     */
    @ColorInt
    int getItemBackgroundNormal() {
        return ContextCompat.getColor(itemView.getContext(), R.color.itemBackgroundNormal);
    }

    /**
     * Overridable; by default the theme's selectableItemBackground.
     */
    @DrawableRes
    protected int getItemBackgroundResource() {
        return getCommonItemBackgroundResource(itemView.getContext());
    }

    /**
     * Reads selectableItemBackground from the context's theme and returns 0 when the theme does
     * not resolve it. The TypedArray is recycled before returning, as the framework requires after
     * use.
     */
    @DrawableRes
    public static int getCommonItemBackgroundResource(Context context) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        int backgroundRes = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return backgroundRes;
    }

    /**
     * Override to name the child that should carry the stateful background instead of itemView.
     */
    @IdRes
    protected int getItemClickableViewId() {
        return 0;
    }

    /**
     * Returning false gives a plain background color instead of the selectable drawable.
     */
    protected boolean isBackgroundStateful() {
        return true;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * Lookup is delegated to the ViewHolder helper, and the result is typed as the caller expects.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        return holder.getView(viewId);
    }

    /**
     * Sets text.
     *
     * @param viewId            the view id
     * @param text              the text
     * @return this holder
     */
    public BaseViewHolder setText(@IdRes int viewId, CharSequence text) {
        holder.setText(viewId, text);
        return this;
    }

    /**
     * Sets text or placeholder safely.
     *
     * @param viewId            the view id
     * @param text              the text
     * @param placeholder
     * @return this holder
     */
    public BaseViewHolder setTextV2(@IdRes int viewId, CharSequence text, CharSequence placeholder) {
        holder.setTextOrDefaultV2(viewId, text, placeholder);
        return this;
    }

    /**
     * Sets text or placeholder safely.
     *
     * @param viewId            the view id
     * @param text              the text
     * @param placeholder
     * @return this holder
     */
    public BaseViewHolder setText(@IdRes int viewId, CharSequence text, CharSequence placeholder) {
        holder.setTextOrDefault(viewId, text, placeholder);
        return this;
    }

    /**
     * Sets text safely.
     *
     * @param viewId            the view id
     * @param text              the text
     * @param alwaysSetTextView
     * @return this holder
     */
    public BaseViewHolder setTextSafely(@IdRes int viewId, CharSequence text, boolean alwaysSetTextView) {
        holder.setTextSafely(viewId, text, alwaysSetTextView);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        holder.setImageResource(viewId, imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        holder.setBackgroundColor(viewId, color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
        holder.setBackgroundRes(viewId, backgroundRes);
        return this;
    }

    public BaseViewHolder setTextColor(@IdRes int viewId, @ColorInt int textColor) {
        holder.setTextColor(viewId, textColor);
        return this;
    }

    public BaseViewHolder setTextColorRes(@IdRes int viewId, @ColorRes int textColorRes) {
        holder.setTextColorRes(viewId, textColorRes);
        return this;
    }

    public BaseViewHolder setImageDrawable(@IdRes int viewId, Drawable drawable) {
        holder.setImageDrawable(viewId, drawable);
        return this;
    }

    public BaseViewHolder setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        holder.setImageBitmap(viewId, bitmap);
        return this;
    }

    public BaseViewHolder setAlpha(@IdRes int viewId, float value) {
        holder.setAlpha(viewId, value);
        return this;
    }

    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        holder.setVisible(viewId, visible);
        return this;
    }

    public BaseViewHolder linkify(@IdRes int viewId) {
        holder.linkify(viewId);
        return this;
    }

    public BaseViewHolder setTypeface(@IdRes int viewId, Typeface typeface) {
        holder.setTypeface(viewId, typeface);
        return this;
    }

    /**
     * Applies one typeface to every id in the varargs list.
     */
    public BaseViewHolder setTypeface(Typeface typeface, @IdRes int... viewIds) {
        holder.setTypeface(typeface, viewIds);
        return this;
    }

    public BaseViewHolder setProgress(@IdRes int viewId, int progress) {
        holder.setProgress(viewId, progress);
        return this;
    }

    public BaseViewHolder setProgress(@IdRes int viewId, int progress, int max) {
        holder.setProgress(viewId, progress, max);
        return this;
    }

    public BaseViewHolder setMax(@IdRes int viewId, int max) {
        holder.setMax(viewId, max);
        return this;
    }

    public BaseViewHolder setRating(@IdRes int viewId, float rating) {
        holder.setRating(viewId, rating);
        return this;
    }

    public BaseViewHolder setRating(@IdRes int viewId, float rating, int max) {
        holder.setRating(viewId, rating, max);
        return this;
    }

    public BaseViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        holder.setOnClickListener(viewId, listener);
        return this;
    }

    public BaseViewHolder setOnTouchListener(@IdRes int viewId, View.OnTouchListener listener) {
        holder.setOnTouchListener(viewId, listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener(@IdRes int viewId, View.OnLongClickListener listener) {
        holder.setOnLongClickListener(viewId, listener);
        return this;
    }

    public BaseViewHolder setOnItemClickListener(@IdRes int viewId, AdapterView.OnItemClickListener listener) {
        holder.setOnItemClickListener(viewId, listener);
        return this;
    }

    public BaseViewHolder setOnItemLongClickListener(@IdRes int viewId, AdapterView.OnItemLongClickListener listener) {
        holder.setOnItemLongClickListener(viewId, listener);
        return this;
    }

    public BaseViewHolder setOnItemSelectedClickListener(@IdRes int viewId, AdapterView.OnItemSelectedListener listener) {
        holder.setOnItemSelectedClickListener(viewId, listener);
        return this;
    }

    public BaseViewHolder setCompoundButtonOnCheckedChangeListener(@IdRes int viewId, CompoundButton.OnCheckedChangeListener listener) {
        holder.setCompoundButtonOnCheckedChangeListener(viewId, listener);
        return this;
    }

    public BaseViewHolder setTag(@IdRes int viewId, Object tag) {
        holder.setTag(viewId, tag);
        return this;
    }

    public BaseViewHolder setTag(@IdRes int viewId, int key, Object tag) {
        holder.setTag(viewId, key, tag);
        return this;
    }

    public BaseViewHolder setChecked(@IdRes int viewId, boolean checked) {
        holder.setChecked(viewId, checked);
        return this;
    }

    public BaseViewHolder setAdapter(@IdRes int viewId, Adapter adapter) {
        holder.setAdapter(viewId, adapter);
        return this;
    }

    /**
     * Gets associated object.
     *
     * @return the associated object
     */
    public Object getAssociatedObject() {
        // Returns whatever was last set, or null before any bind.
        return associatedObject;
    }

    /**
     * Sets associated object.
     *
     * @param associatedObject the associated object
     */
    public void setAssociatedObject(Object associatedObject) {
        // Called before onBindView in each AbsItemViewHolder.bindView, so subclasses see the new
        // value while binding.
        this.associatedObject = associatedObject;
    }
}
