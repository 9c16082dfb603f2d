/*
 * Declares the image operations the app uses: displayImage overloads that put an image from a Uri,
 * URL, resource id or File into an ImageView, two loadImage forms that fetch without a view, and
 * clearCache. Callbacks are typed by source, so each listener gets back the source object it asked
 * for; the Ext variants can also receive the Bitmap result or the failure exception.
 */
package com.gallanex.app.store.presenter.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;

import java.io.File;

import rx.Observable;

public interface ImageLoader {

    /**
     * T is the source type; GlideImageLoader passes back the same object it was given, so one
     * listener can tell its requests apart.
     */
    interface BaseOnImageLoadFinishedListener<T> {
        void onLoadSucceed(T source);

        void onLoadFailed(T source);
    }

    interface OnUriImageLoadListener extends BaseOnImageLoadFinishedListener<Uri> {

    }

    interface OnUrlImageLoadListener extends BaseOnImageLoadFinishedListener<String> {

    }

    interface OnFileImageLoadListener extends BaseOnImageLoadFinishedListener<File> {

    }

    /**
     * Adds callbacks that carry the decoded result or the exception. GlideImageLoader's File
     * overload that takes a listener checks for this interface and then calls only these two
     * methods.
     */
    interface BaseOnImageLoadFinishedListenerExt<T, R> extends BaseOnImageLoadFinishedListener<T> {
        void onLoadFailed(T source, Exception e);

        void onLoadSucceed(T source, R dst);
    }

    /**
     * Joins both interfaces, so one listener can be passed where OnFileImageLoadListener is
     * expected and still receive the Bitmap.
     */
    interface OnFileImageLoadListenerExt extends OnFileImageLoadListener, BaseOnImageLoadFinishedListenerExt<File, Bitmap> {

    }

    void displayImage(Context context, @NonNull Uri uri, @NonNull ImageView imageView, OnUriImageLoadListener loadFinishedListener);

    void displayImage(Context context, final @NonNull String url, final @NonNull ImageView imageView, final OnUrlImageLoadListener loadFinishedListener);

    void displayImage(Context context, String url, ImageView imageView, final boolean memoryCache,
                      final boolean diskCache, final OnUrlImageLoadListener loadFinishedListener);

    void displayImage(Context context, @NonNull Uri uri, @NonNull ImageView imageView, Transformation<Bitmap>... transformations);

    void displayImage(Context context, @NonNull final String uri, @NonNull final ImageView imageView, Transformation<Bitmap>... transformations);

    void displayImage(Context context, int resource, final @NonNull ImageView imageView, Transformation<Bitmap>... transformations);

    void displayImage(Context context, @NonNull File file, final @NonNull ImageView imageView, Transformation<Bitmap>... transformations);

    void displayImage(Context context, @NonNull File file, final @NonNull ImageView imageView,
                      OnFileImageLoadListener loadListener, Transformation<Bitmap>... transformations);

    void displayImage(Context context, String url, ImageView imageView, int placeHolder, Transformation<Bitmap>... transformations);

    void displayImage(Context context, String url, ImageView imageView, int placeHolder, int errHolder, Transformation<Bitmap>... transformations);

    /**
     * GlideImageLoader returns an Observable that emits the downloaded File once and then
     * completes.
     */
    Observable<File> loadImage(Context context, String url);

    void loadImage(Context context, String url, final OnUrlImageLoadListener listener);

    void clearCache(Context context);
}
