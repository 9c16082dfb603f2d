/*
 * Contract for a downloader that is set up with a Context, fetches a URL to a path under an id,
 * and can be cancelled or stopped; a DownloaderListener receives each lifecycle event with a
 * non-null DownloadModel.
 */
package com.gallanex.app.store.widget.pdf;

import android.content.Context;
import android.support.annotation.NonNull;

public interface Downloader {

    void setup(Context context);

    void download(String id, String url, String path, DownloaderListener listener);

    void cancel();

    void stop();

    interface DownloaderListener {
        void onStart(@NonNull DownloadModel model);

        void onCompleted(@NonNull DownloadModel model);

        void onError(@NonNull DownloadModel model);

        void onProgress(@NonNull DownloadModel model);

        void onPaused(@NonNull DownloadModel model);

        void onResumed(@NonNull DownloadModel model);

        void onRemoved(@NonNull DownloadModel model);
    }

    /**
     * Plain holder with mutable public fields, implicitly public and static as an interface
     * member.
     */
    static class DownloadModel {
        public String id;
        public String url;
        public String file;
        public long sizeTotal;
        public long sizeDownloaded;
    }
}
