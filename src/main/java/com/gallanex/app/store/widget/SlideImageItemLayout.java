/*
 * A clickable slide item that shows one image, with a close icon and a text label whose visibility
 * follows two flags. Inflation must finish first, because onFinishInflate builds the ViewHolder
 * that every other method uses to reach the child views. An image arrives either as a Bitmap
 * through displayBitmap or as a Uri passed to the shared image loader, whose callbacks set the
 * overlay visibility once loading ends. clearImage and displayDefaultImage reset the view and
 * forget the Uri. Taps on the image or the close icon go to an optional OnItemClickListener
 * together with the current Uri.
 */
package com.gallanex.app.store.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.core.image.ImageLoader;
import com.gallanex.app.store.presenter.core.image.ImageLoaderFactory;
import com.gallanex.app.store.utils.ViewHolder;

public class SlideImageItemLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Callbacks for taps. Both receive the Uri last passed to displayImage, or null after
     * clearImage or before any load.
     */
    public interface OnItemClickListener {
        void onImageClick(SlideImageItemLayout item, Uri uri);

        void onImageCloseClick(SlideImageItemLayout item, Uri uri);
    }

    /**
     * Created in onFinishInflate and null until then, so any method that reaches a child view
     * needs inflation to have finished.
     */
    protected ViewHolder mViewHolder;

    /**
     * Set by displayImage and reset to null by clearImage; displayBitmap leaves it unchanged.
     */
    protected Uri mUri;

    protected OnItemClickListener mOnItemClickListener;

    public SlideImageItemLayout(Context context) {
        super(context);
    }

    public SlideImageItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideImageItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SlideImageItemLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mViewHolder = new ViewHolder(this);

        mViewHolder.setOnClickListener(R.id.slide_item_image, this);
        mViewHolder.setOnClickListener(R.id.slide_item_close, this);
        // An item inflated without a Uri starts with the close icon and text hidden; in the layout
        // editor preview they stay visible.
        if (!isInEditMode() && mUri == null) {
            mViewHolder.setVisible(R.id.slide_item_close, false);
            mViewHolder.setVisible(R.id.slide_item_text, false);
        }

    }

    public void displayDefaultImage() {
        // Clearing first also sets mUri to null, so taps on the default image report a null Uri.
        clearImage();
        ImageView view = (ImageView) mViewHolder.getView(R.id.slide_item_image);
        view.setImageResource(R.drawable.icon_company_license_adder);
    }

    /**
     * Returns false when the current drawable is the default adder icon, matched either as an
     * equal drawable or by an equal underlying bitmap, so that icon is never picked for recycling.
     * Any other drawable, including none, yields true.
     */
    private boolean checkBitmapRecycle() {
        Drawable defDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_company_license_adder);
        ImageView view = (ImageView) mViewHolder.getView(R.id.slide_item_image);
        Drawable originalDrawable = view.getDrawable();
        if (defDrawable.equals(originalDrawable)) {
            return false;
        }

        if (defDrawable instanceof BitmapDrawable
                && originalDrawable instanceof BitmapDrawable
                && ((BitmapDrawable) defDrawable).getBitmap().equals(
                ((BitmapDrawable) originalDrawable).getBitmap())) {
            return false;
        }
        return true;
    }

    public void clearImage(boolean recycle) {
        // Must be checked before the drawable is removed below, because it inspects the drawable
        // currently shown.
        boolean needRecycle = checkBitmapRecycle();
        // clear callback and free resources
        ImageView view = (ImageView) mViewHolder.getView(R.id.slide_item_image);
        Bitmap bitmap = null;
        if (needRecycle && view.getDrawable() instanceof BitmapDrawable) {
            view.getDrawable().setCallback(null);
            bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        }

        view.setImageDrawable(null);

        // Recycling is opt-in. clearImage() passes false, so by default the bitmap is only
        // detached from the view.
        if (recycle && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        mUri = null;
    }

    public void clearImage() {
        clearImage(false);
    }

    public void displayBitmap(Bitmap bitmap) {
        ImageView view = (ImageView) mViewHolder.getView(R.id.slide_item_image);
        view.setImageBitmap(bitmap);
        Bitmap originalBitmap = null;
        if (view.getDrawable() instanceof BitmapDrawable) {
            originalBitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        }

        if (mShowCloseIcon) {
            mViewHolder.setVisible(R.id.slide_item_close, true);
        } else {
            mViewHolder.setVisible(R.id.slide_item_close, false);
        }
        if (mShowText) {
            mViewHolder.setVisible(R.id.slide_item_text, true);
        } else {
            mViewHolder.setVisible(R.id.slide_item_text, false);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        ImageView view = (ImageView) mViewHolder.getView(R.id.slide_item_image);
        // Returning without calling super leaves this child undrawn. Canvas throws when asked to
        // draw a recycled bitmap, so a recycled one is skipped while the other children still
        // draw.
        if (child == view && view.getDrawable() instanceof BitmapDrawable) {
            Bitmap originalBitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // skip drawing a recycled bitmap
            if (originalBitmap.isRecycled()) {
                return true;
            }
        }
        if (view.getBackground() instanceof BitmapDrawable) {
            Bitmap originalBitmap = ((BitmapDrawable) view.getBackground()).getBitmap();
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    public void displayImage(Uri uri) {
        this.displayImage(uri, null);
    }

    public void displayImage(final Uri uri, final ImageLoader.OnUriImageLoadListener listener) {
        // Stored before the load starts, so taps during loading already report the new Uri.
        mUri = uri;
        ImageView view = (ImageView) mViewHolder.getView(R.id.slide_item_image);
        // Removing the old drawable keeps the previous image from showing while the new one loads.
        view.setImageDrawable(null);
        if (view.getDrawable() instanceof BitmapDrawable) {
            Bitmap originalBitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        }
        if (view.getBackground() instanceof BitmapDrawable) {
            Bitmap originalBitmap = ((BitmapDrawable) view.getBackground()).getBitmap();
        }
        ImageLoaderFactory.getImageLoader().displayImage(getContext(), uri, view, new ImageLoader.OnUriImageLoadListener() {
            @Override
            public void onLoadSucceed(Uri uri) {
                // The caller's listener is told first, even if this view has since left the
                // window.
                if (listener != null) listener.onLoadSucceed(uri);
                // A load can finish after the view is detached, and then visibility is left alone.
                // isAttachedToWindow exists only from KitKat, so older versions rely on the window
                // token alone.
                if (getWindowToken() == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isAttachedToWindow())) {
                    return;
                }
                if (mShowCloseIcon) {
                    mViewHolder.setVisible(R.id.slide_item_close, true);
                } else {
                    mViewHolder.setVisible(R.id.slide_item_close, false);
                }
                if (mShowText) {
                    mViewHolder.setVisible(R.id.slide_item_text, true);
                } else {
                    mViewHolder.setVisible(R.id.slide_item_text, false);
                }
            }

            @Override
            public void onLoadFailed(Uri uri) {
                if (listener != null) listener.onLoadFailed(uri);
                if (getWindowToken() == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isAttachedToWindow())) {
                    return;
                }
                // A failed load hides both overlays whatever the flags say.
                mViewHolder.setVisible(R.id.slide_item_close, false);
                mViewHolder.setVisible(R.id.slide_item_text, false);
            }
        });
    }


    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }


    /**
     * Defaults are close icon hidden and text shown. The setters below act only at the next
     * displayBitmap or finished load, not on the current visibility.
     */
    private boolean mShowCloseIcon = false;

    private boolean mShowText = true;

    public void setShowCloseIcon(boolean showCloseIcon) {
        mShowCloseIcon = showCloseIcon;
    }

    public void setShowText(boolean showText) {
        mShowText = showText;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when no listener is set, and ids other than image and close are ignored
        // here.
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.slide_item_close:

                    mOnItemClickListener.onImageCloseClick(this, mUri);
                    break;
                case R.id.slide_item_image:
                    mOnItemClickListener.onImageClick(this, mUri);
                    break;
            }
        }
    }
}
