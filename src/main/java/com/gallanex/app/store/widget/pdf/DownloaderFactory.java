package com.gallanex.app.store.widget.pdf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

/** Hands downloads to the system DownloadManager, which broadcasts ACTION_DOWNLOAD_COMPLETE when done. */
public class DownloaderFactory {

    public static long download(Context context, String url, String filename, String mimetype) {
        return download(context, url, null, null, mimetype, null, filename, false, null);
    }

    /**
     * Downloads {@code url} into the public Downloads folder. Without a file name one is guessed
     * from the url and headers, given {@code defaultExtension} when it has none. With
     * {@code hideNotification} no notification is shown. Returns the download's id.
     */
    public static long download(Context context, String url, String userAgent, String contentDisposition, String mimetype,
                                String referer, String filename, boolean hideNotification, String defaultExtension) {
        String name = !TextUtils.isEmpty(filename) ? filename : URLUtil.guessFileName(url, contentDisposition, mimetype);
        if (defaultExtension != null && TextUtils.isEmpty(filename) && name.endsWith(".bin")) name = name.substring(0, name.length() - 4) + defaultExtension;
        else if (defaultExtension != null && !name.contains(".")) name += defaultExtension;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (!TextUtils.isEmpty(mimetype)) request.setMimeType(mimetype);
        if (!TextUtils.isEmpty(userAgent)) request.addRequestHeader("User-Agent", userAgent);
        if (!TextUtils.isEmpty(referer)) request.addRequestHeader("Referer", referer);
        request.setTitle(name);
        request.setNotificationVisibility(hideNotification ? DownloadManager.Request.VISIBILITY_HIDDEN
                : DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return dm.enqueue(request);
    }
}
