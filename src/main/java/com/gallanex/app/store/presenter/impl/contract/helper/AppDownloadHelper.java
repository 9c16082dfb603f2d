/*
 * Builds download descriptors for pickup, checkup and contract files by putting an ID into URL
 * templates. Each download is handed to DownloaderFactory with a fixed ".pdf" argument. An
 * instance also registers a receiver for DownloadManager completion broadcasts, which shows a
 * toast. registerDownloadReceiver and unregisterDownloadReceiver are meant to be called in pairs
 * on the same context.
 */
package com.gallanex.app.store.presenter.impl.contract.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.presenter.receiver.DownloadReceiver;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.pdf.DownloaderFactory;

public class AppDownloadHelper {

    /**
     * Context used both to register and to unregister the receiver.
     */
    private Context mContext;
    private DownloadReceiverImpl mDownloadReceiverImpl;

    public AppDownloadHelper(Context context) {
        mContext = context;
    }

    /**
     * Any exception from the context is ignored. The reference is cleared in every case, so a
     * later registerDownloadReceiver creates a fresh receiver.
     */
    public void unregisterDownloadReceiver() {
        try {
            if (mDownloadReceiverImpl != null) {
                mContext.unregisterReceiver(mDownloadReceiverImpl);
            }
        } catch (Exception ignore) {
        }
        mDownloadReceiverImpl = null;
    }

    public void registerDownloadReceiver() {
        try {
            // The null check makes repeated calls register only one receiver until it is
            // unregistered.
            if (mDownloadReceiverImpl == null) {
                mDownloadReceiverImpl = new DownloadReceiverImpl();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                mContext.registerReceiver(mDownloadReceiverImpl, intentFilter);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * String.replace substitutes every "{id}" occurrence in the template, and a null id throws
     * NullPointerException. Only url is set; the other fields stay null.
     */
    public static DownloadItem makePickupDownloadItem(String id) {
        String url = RestConstants.URL_PICKUP_FILE;
        url = url.replace("{id}", id);
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.url = url;
        return downloadItem;
    }

    public static DownloadItem makeCheckupDownloadItem(String checkupId) {
        String url = RestConstants.URL_CHECKUP_FILE;
        url = url.replace("{id}", checkupId);
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.url = url;
        return downloadItem;
    }

    public static DownloadItem makeContractDownloadItem(String contractId) {
        // A null mime leaves the MIME type unset on the item.
        return makeContractDownloadItem(contractId, null);
    }

    public static DownloadItem makeContractDownloadItem(String contractId, String mime) {
        String url = RestConstants.URL_CONTRACT_FILE;
        url = url.replace("{id}", contractId);
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.url = url;
        downloadItem.mimetype = mime;
        return downloadItem;
    }

    /**
     * Passes the same fixed false and ".pdf" arguments as the DownloadItem overload.
     */
    public static void download(Context context, String url, String userAgent, String contentDisposition,
                                String mimetype, String referer, String filename) {
        DownloaderFactory.download(context, url, userAgent, contentDisposition, mimetype, referer, filename, false, ".pdf");
    }

    public static void download(Context context, DownloadItem downloadItem) {
        DownloaderFactory.download(context,
                downloadItem.url,
                downloadItem.userAgent,
                downloadItem.contentDisposition,
                downloadItem.mimetype,
                downloadItem.referer,
                downloadItem.filename,
                false, ".pdf");
    }

    /**
     * Plain holder for the download arguments. Fields left unset stay null and are passed on as
     * null.
     */
    public static class DownloadItem {
        public String url;
        public String userAgent;
        public String contentDisposition;
        public String mimetype;
        public String referer;
        public String filename;
    }

    /**
     * An inner class, so each instance belongs to one helper. The base receiver handles the
     * broadcast first, and the toast appears only for the download-complete action.
     */
    class DownloadReceiverImpl extends DownloadReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                StyleHelper.showToast(context, "已下载到存储空间的Download目录");
            }
        }
    }

}
