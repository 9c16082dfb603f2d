/*
 * Extends the slide item with a second text view, slide_item_text2, which counts as an image tap.
 * That view is hidden and the image shown once a non-null bitmap or Uri is displayed. Click wiring
 * must come after super.onFinishInflate, which creates the ViewHolder.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.core.image.ImageLoader;

public class SlideImageItemLayoutExt extends SlideImageItemLayout  {

    public SlideImageItemLayoutExt(Context context) {
        super(context);
    }

    public SlideImageItemLayoutExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideImageItemLayoutExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlideImageItemLayoutExt(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mViewHolder.setOnClickListener(R.id.slide_item_text2, this);
    }

    @Override
    public void displayDefaultImage() {
        super.displayDefaultImage();
        ImageView view = (ImageView)mViewHolder.getView(R.id.slide_item_image);
        // Resource id 0 leaves the view with no drawable, so the adder icon set by super is
        // removed again.
        view.setImageResource(0);
    }

    @Override
    public void displayImage(Uri uri) {
        // The parent calls this.displayImage(uri, null), which dispatches to the override below,
        // so the text2 swap still happens.
        super.displayImage(uri);
    }

    @Override
    public void displayBitmap(Bitmap bitmap) {
        super.displayBitmap(bitmap);
        // A null bitmap leaves the visibility of text2 and the image unchanged.
        if (bitmap != null) {
            mViewHolder.setVisible(R.id.slide_item_text2, false);
            mViewHolder.setVisible(R.id.slide_item_image, true);
        }
    }

    @Override
    public void displayImage(Uri uri, ImageLoader.OnUriImageLoadListener listener) {
        super.displayImage(uri, listener);
        if (uri != null) {
            mViewHolder.setVisible(R.id.slide_item_text2, false);
            mViewHolder.setVisible(R.id.slide_item_image, true);
        }
    }

    @Override
    public void clearImage() {
        super.clearImage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The parent's switch matches only the image and close ids, so a text2 tap raises exactly
        // one onImageClick.
        switch (v.getId()) {
            case R.id.slide_item_text2:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onImageClick(this, mUri);
                }
                break;
        }
    }

}
