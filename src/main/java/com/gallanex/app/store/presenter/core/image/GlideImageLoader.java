/*
 * Loads images into ImageViews, and fetches them in the background, through Glide from a Uri, URL
 * string, drawable resource id or File. Each displayImage overload builds one Glide request chain:
 * it picks a caching policy, attaches a LoggingListener, and applies any Bitmap transformations
 * after getTransformations has replaced an empty list with the pass-through VoidTransformation.
 * The chain ends either in the ImageView itself or in a custom target that reports success or
 * failure to a caller-supplied listener. The listener form of loadImage reports through
 * LoggingListener instead, while the Observable form blocks on a download future. The only state
 * shared across requests is the single VoidTransformation instance.
 */
package com.gallanex.app.store.presenter.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import java.io.File;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

/**
 * Several overloads keep only the original source data on disk (DiskCacheStrategy.SOURCE) and skip
 * the memory cache, so a repeat display decodes again from the disk copy.
 */
public class GlideImageLoader implements ImageLoader {
    /**
     * One instance serves every request that is given no transformations; it is built once, when
     * the loader is constructed, from ApplicationModule's context.
     */
    private VoidTransformation mVoidTransformation = new VoidTransformation(ApplicationModule.getContext());
    @Override
    public void displayImage(Context context, final Uri uri, ImageView imageView, final OnUriImageLoadListener loadFinishedListener) {
        // The target subclass lets the base class update the view first and then hands the same
        // uri to the listener. This LoggingListener has no listener of its own, so each outcome is
        // reported once, and a null listener only skips the callbacks.
        Glide.with(context).load(uri).listener(new LoggingListener<Uri, GlideDrawable>())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(true)
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        // Calling super first means the drawable is already in the view when
                        // onLoadSucceed runs.
                        super.onResourceReady(resource, animation);
                        if (loadFinishedListener != null) {
                            loadFinishedListener.onLoadSucceed(uri);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (loadFinishedListener != null) {
                            loadFinishedListener.onLoadFailed(uri);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                    }

                    @Override
                    public void onDestroy() {
                        super.onDestroy();
                    }
                });
    }

    @Override
    public void displayImage(Context context, final String url, ImageView imageView, final OnUrlImageLoadListener loadFinishedListener) {
        // Same flow as the Uri overload, but it reports the url string back instead.
        Glide.with(context).load(url).listener(new LoggingListener<String, GlideDrawable>())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(true)
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        if (loadFinishedListener != null) {
                            loadFinishedListener.onLoadSucceed(url);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (loadFinishedListener != null) {
                            loadFinishedListener.onLoadFailed(url);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                    }

                    @Override
                    public void onDestroy() {
                        super.onDestroy();
                    }
                });
    }

    @Override
    public void displayImage(Context context, final String url, ImageView imageView,
                             boolean memoryCache, boolean diskCache, final OnUrlImageLoadListener loadFinishedListener) {
        // diskCacheStrategy is set twice and the later call decides: diskCache true keeps SOURCE,
        // false gives NONE. memoryCache false skips the memory cache.
        Glide.with(context).load(url).listener(new LoggingListener<String, GlideDrawable>())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(!memoryCache)
                .diskCacheStrategy(diskCache ? DiskCacheStrategy.SOURCE : DiskCacheStrategy.NONE)
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        if (loadFinishedListener != null) {
                            loadFinishedListener.onLoadSucceed(url);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (loadFinishedListener != null) {
                            loadFinishedListener.onLoadFailed(url);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                    }

                    @Override
                    public void onDestroy() {
                        super.onDestroy();
                    }
                });
    }

    @Override
    public void displayImage(Context context, Uri uri, ImageView imageView, Transformation<Bitmap>... transformations) {
        // getTransformations ensures bitmapTransform gets at least one entry; when none are given,
        // VoidTransformation leaves the decoded bitmap as it is.
        Glide.with(context).load(uri).listener(new LoggingListener<Uri, GlideDrawable>())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(true)
                .bitmapTransform(getTransformations(transformations))
                .into(imageView);
    }

    @Override
    public void displayImage(Context context, int resource, ImageView imageView, Transformation<Bitmap>... transformations) {
        // Unlike the Uri overload, this one does not skip the memory cache, so resource ids can be
        // served from memory.
        Glide.with(context).load(resource).listener(new LoggingListener<Integer, GlideDrawable>())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(getTransformations(transformations))
                .into(imageView);
    }

    @Override
    public void displayImage(Context context, @NonNull File file, final @NonNull ImageView imageView, Transformation<Bitmap>... transformations) {
        // asBitmap makes the request produce a Bitmap, so transform applies the Bitmap
        // transformations directly; no caller listener is involved.
        Glide.with(context).load(file)
                .asBitmap().atMost() //限制最多不超过ImageView的大小,但根据像素密度有些许变化?
                .skipMemoryCache(true)
                .listener(new LoggingListener<File, Bitmap>())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(getTransformations(transformations)).into(imageView);
    }

    @Override
    public void displayImage(Context context, @NonNull File file, final @NonNull ImageView imageView,
                             final OnFileImageLoadListener loadListener, Transformation<Bitmap>... transformations) {
        // Both outcomes reach loadListener only after the base BitmapImageViewTarget has updated
        // the view.
        Glide.with(context).load(file)
                .asBitmap().atMost() //限制最多不超过ImageView的大小,但根据像素密度有些许变化?
                .skipMemoryCache(true)
                .listener(new LoggingListener<File, Bitmap>())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(getTransformations(transformations))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        if (loadListener != null) {
                            // The instanceof check cannot see type arguments, so a listener that
                            // implements the Ext interface is assumed to be
                            // BaseOnImageLoadFinishedListenerExt<File, Bitmap>, as
                            // OnFileImageLoadListenerExt is. It then gets the decoded Bitmap
                            // through the two-argument method, and its one-argument onLoadSucceed
                            // is not called.
                            if (loadListener instanceof BaseOnImageLoadFinishedListenerExt) {
                                BaseOnImageLoadFinishedListenerExt<File, Bitmap> listener = (BaseOnImageLoadFinishedListenerExt<File, Bitmap>) loadListener;
                                listener.onLoadSucceed(file, resource);
                            } else {
                                loadListener.onLoadSucceed(file);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (loadListener != null) {
                            // The same choice is made on failure: the Ext form also receives the
                            // Exception that Glide passed in.
                            if (loadListener instanceof BaseOnImageLoadFinishedListenerExt) {
                                BaseOnImageLoadFinishedListenerExt<File, Bitmap> listener = (BaseOnImageLoadFinishedListenerExt<File, Bitmap>) loadListener;
                                listener.onLoadFailed(file, e);
                            } else {
                                loadListener.onLoadFailed(file);
                            }
                        }
                    }
                });
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView, int placeHolder, Transformation<Bitmap>... transformations) {
        // No listener and no cache options are set here, so Glide's default caching applies;
        // placeHolder stays in the view until the image arrives.
        Glide.with(context).load(url)
                .placeholder(placeHolder)
                .bitmapTransform(getTransformations(transformations))
                .into(imageView);
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView, int placeHolder, int errHolder, Transformation<Bitmap>... transformations) {
        // errHolder is shown instead of the image when the load fails.
        Glide.with(context).load(url)
                .placeholder(placeHolder).error(errHolder)
                .bitmapTransform(getTransformations(transformations))
                .into(imageView);
    }

    /**
     * Nothing is downloaded until subscription, and each subscription starts its own full-size
     * download.
     */
    public Observable<File> loadImage(Context context, String url) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // downloadOnly fetches the source file without decoding it, at original size, and
                // returns a future for the cached File.
                FutureTarget<File> target = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                try {
                    // get() blocks until the download finishes or fails, so the subscribing thread
                    // is held for the whole download.
                    File image = target.get();
                    // onNext is skipped once the subscriber has unsubscribed, but onCompleted is
                    // still sent.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(image);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any exception from get(), such as a failed download or an interruption, ends
                    // the stream with onError and no onNext.
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public void displayImage(Context context, @NonNull String url, @NonNull ImageView imageView, Transformation<Bitmap>... transformations) {
        // Same Bitmap chain as the File overload, applied to URL strings, with no listener
        // callbacks.
        Glide.with(context).load(url).asBitmap().atMost() //限制最多不超过ImageView的大小,但根据像素密度有些许变化?
                .skipMemoryCache(true)
                .listener(new LoggingListener<String, Bitmap>())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(getTransformations(transformations))
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, final OnUrlImageLoadListener listener) {
        // The result is reported by LoggingListener, which was given the listener and calls
        // onLoadSucceed or onLoadFailed with the url string.
        Glide.with(context)
                .load(url)
                .listener(new LoggingListener<String, GlideDrawable>(listener))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<GlideDrawable>() {
                    // This target only logs the drawable and shows it in no view, so the request
                    // acts as a fetch into Glide's caches.
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        Log.d("GLIDE", String.format(Locale.ROOT, "onResourceReady(%s)", resource));
                    }
                });
    }

    @Override
    public void clearCache(Context context) {
        // Only Glide's memory cache is cleared; files already kept on disk under
        // DiskCacheStrategy.SOURCE remain.
        Glide.get(context).clearMemory();
    }

    /**
     * Returns the caller's array when it has entries. A null or empty array becomes a one-element
     * array holding mVoidTransformation, so bitmapTransform and transform always get at least one
     * entry. For example, displayImage(ctx, uri, view) passes an empty varargs array and gets the
     * pass-through transformation.
     */
    private Transformation<Bitmap>[] getTransformations(Transformation<Bitmap>[] transformations) {
        if (transformations == null || transformations.length == 0) {
            return new BitmapTransformation[]{this.mVoidTransformation};
        } else {
            return transformations;
        }
    }

    /**
     * RequestListener that forwards results to an optional OnUrlImageLoadListener. It forwards
     * only when a listener was given and the model is a String, so Uri, Integer and File requests
     * pass through it without callbacks.
     */
    class LoggingListener<T, R> implements RequestListener<T, R> {
        /**
         * Null when built with the no-argument constructor, which every displayImage overload
         * uses.
         */
        ImageLoader.OnUrlImageLoadListener loadFinishedListener;

        public LoggingListener(OnUrlImageLoadListener loadFinishedListener) {
            this.loadFinishedListener = loadFinishedListener;
        }

        public LoggingListener() {
        }

        @Override
        public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
            if (loadFinishedListener == null) {
                return false;
            }
            if (model instanceof String) {
                String url = (String) model;
                loadFinishedListener.onLoadFailed(url);
            }
            // Returning false lets Glide go on to call the target's onLoadFailed.
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
            if (loadFinishedListener == null) {
                return false;
            }
            if (model instanceof String) {
                String url = (String) model;
                loadFinishedListener.onLoadSucceed(url);
            }
            // Returning false lets Glide still hand the resource to the target.
            return false;
        }
    }


    /**
     * BitmapTransformation that returns its input unchanged, so requests with no transformations
     * can still go through bitmapTransform or transform.
     */
    private class VoidTransformation extends BitmapTransformation {
        public VoidTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The same Bitmap object is returned, so nothing is copied, drawn or taken from the
            // pool.
            return toTransform;
        }

        @Override
        public String getId() {
            // Glide puts this id into the cache keys of transformed resources; it is the same for
            // every instance, which all transform identically.
            return VoidTransformation.class.getCanonicalName();
        }
    }

}
