package com.gallanex.app.store.widget.photoview;

import android.widget.ImageView;

/**
 * Callback when the user tapped the photo
 *
 */
public interface OnPhotoTapListener {

    /**
     * A view has been tapped. Information is provided about where on the ImageView's bitmap the
     * coordinate corresponds to. If the coordinate is outside of the bitmap view,
     * {@param x} and {@param y} will be -1.  The easiest way to handle these values is to define your own {@code
     * ImageView} subclass and override
     * {@link ImageView#setImageMatrix(Matrix matrix)}
     *
     * @param view ImageView the user tapped
     * @param x    where the user tapped from the of the Drawable, as percentage of the Drawable width
     * @param y    where the user tapped from the top of the Drawable, as percentage of the Drawable height
     */
    void onPhotoTap(ImageView view, float x, float y);
}
