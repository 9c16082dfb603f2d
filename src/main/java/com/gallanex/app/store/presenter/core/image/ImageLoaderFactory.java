/*
 * Lazily creates one shared GlideImageLoader; synchronized keeps two concurrent first callers from
 * each creating one.
 */
package com.gallanex.app.store.presenter.core.image;

public class ImageLoaderFactory {

    private static ImageLoader sInstance;

    public static synchronized ImageLoader getImageLoader() {
        if (sInstance == null) {
            sInstance = new GlideImageLoader();
        }
        return sInstance;
    }
}
