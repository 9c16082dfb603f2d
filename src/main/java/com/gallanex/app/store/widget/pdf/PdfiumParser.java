/*
 * Base PdfParser in which each method is gated on mValid, which starts false. Each guarded block
 * is empty, so createPdfView returns null and the render and destroy methods do nothing, whatever
 * mValid holds. PdfParserViewPager extends this class and calls its render(String) and destroy.
 */
package com.gallanex.app.store.widget.pdf;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.InputStream;

public class PdfiumParser implements PdfParser {

    private Context mContext;
    private DownloaderListenerImpl mDownloaderListenerImpl;

    /**
     * Package-private, so subclasses and other classes in this package can read or change it.
     */
    boolean mValid = false;

    public PdfiumParser(Context context) {
        mContext = context;
    }

    @Override
    public PdfView createPdfView() {
        if (mValid) {

        }
        // Callers must handle a null view.
        return null;
    }

    @Override
    public void render(InputStream stream) {
        if (mValid) {

        }
    }

    @Override
    public void render(Uri stream) {
        if (mValid) {

        }
    }

    @Override
    public void render(File file) {
        if (mValid) {

        }
    }

    @Override
    public void render(String url) {
        if (mValid) {

        }
    }

    @Override
    public void destroy() {
        if (mValid) {

        }
    }

    /**
     * An inner, non-static class, so onCompleted can read the enclosing parser's mValid; the other
     * callbacks are empty.
     */
    private class DownloaderListenerImpl implements Downloader.DownloaderListener {

        @Override
        public void onStart(@NonNull Downloader.DownloadModel model) {

        }

        @Override
        public void onCompleted(@NonNull Downloader.DownloadModel model) {
            if (mValid) {

            }
        }

        @Override
        public void onError(@NonNull Downloader.DownloadModel model) {

        }

        @Override
        public void onProgress(@NonNull Downloader.DownloadModel model) {

        }

        @Override
        public void onPaused(@NonNull Downloader.DownloadModel model) {

        }

        @Override
        public void onResumed(@NonNull Downloader.DownloadModel model) {

        }

        @Override
        public void onRemoved(@NonNull Downloader.DownloadModel model) {

        }
    }
}
