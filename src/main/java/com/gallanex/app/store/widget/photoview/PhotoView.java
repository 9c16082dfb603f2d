/*
 * Zooms and pans the image through mMatrix, which takes effect only once a gesture changes it. At
 * that point apply() folds in the current image matrix and switches the view to MATRIX scaling,
 * while resetZoom() clears the matrix and restores the remembered scale type. mScale holds the
 * total zoom, so pinches stay between 1x and MAX_SCALE, and drags move the image only above 1x.
 * Touches reach the two detectors only while the view is zoomable and a drawable is set.
 */
package com.gallanex.app.store.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** An ImageView that, while zoomable, is zoomed by pinching (1x to 3x), moved by dragging and reset by a double tap. */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private boolean mZoomable = true;
    private float mScale = 1f;
    private final Matrix mMatrix = new Matrix();
    private ScaleType mScaleType = ScaleType.FIT_CENTER;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps a non-MATRIX type from XML so resetZoom has a type to go back to.
        if (getScaleType() != ScaleType.MATRIX) mScaleType = getScaleType();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so the total stays in range: at mScale 2.5, a factor of 1.5
                // becomes min(3/2.5, 1.5) = 1.2, ending at exactly 3x.
                float factor = Math.max(1f / mScale, Math.min(MAX_SCALE / mScale, detector.getScaleFactor()));
                mScale *= factor;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale <= 1f) return false;
                mMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The touch handler consumes every event itself, so single taps are passed on as
                // clicks here.
                return performClick();
            }
        });
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        if (!zoomable) resetZoom();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.MATRIX) mScaleType = scaleType;
        super.setScaleType(scaleType);
    }

    private void resetZoom() {
        mScale = 1f;
        mMatrix.reset();
        super.setScaleType(mScaleType);
    }

    private void apply() {
        if (getScaleType() != ScaleType.MATRIX) {
            // Starts from where the old scale type drew the image; without this the first zoom
            // would jump to the raw image placement.
            mMatrix.preConcat(getImageMatrix());
            super.setScaleType(ScaleType.MATRIX);
        }
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the gesture's later events coming to the detectors.
        if (!mZoomable || getDrawable() == null) return super.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
