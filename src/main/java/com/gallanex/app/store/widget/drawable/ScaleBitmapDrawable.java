package com.gallanex.app.store.widget.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

/** A bitmap drawable whose intrinsic size is its bitmap's size times a scale. */
public class ScaleBitmapDrawable extends BitmapDrawable {

    private final float mScale;

    public ScaleBitmapDrawable(Resources res, Bitmap bitmap, float scale) {
        super(res, bitmap);
        mScale = scale;
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(super.getIntrinsicWidth() * mScale);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(super.getIntrinsicHeight() * mScale);
    }

    /**
     * An activity's resources; drawables come through AppCompat so vector and tinted
     * drawables load on every API level.
     */
    public static class MyVectorEnabledTintResources extends Resources {
        private final Context mContext;

        public MyVectorEnabledTintResources(Context context, Resources res) {
            super(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
            mContext = context;
            // load drawable classes with the wrapped resources' class loader, not the system one
            try {
                Field loader = Resources.class.getDeclaredField("mClassLoader");
                loader.setAccessible(true);
                loader.set(this, loader.get(res));
            } catch (Exception ignored) {
            }
        }

        @Override
        public Drawable getDrawable(int id) throws NotFoundException {
            return super.getDrawable(id, mContext.getTheme());
        }
    }
}
