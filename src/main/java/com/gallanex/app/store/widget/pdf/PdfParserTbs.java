/*
 * PdfParser backed by the QbSdk reader: the constructor initialises the SDK, createPdfView lazily
 * builds one TbsViewWrapper and reuses it, and render(File) hands the file to that wrapper. Only
 * the File overload of render does anything; the InputStream, Uri and String overloads are empty.
 */
package com.gallanex.app.store.widget.pdf;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.io.File;
import java.io.InputStream;

public class PdfParserTbs implements PdfParser {
    private static final String TAG = "PdfParserTbs";
    private Context mContext;

    private TbsViewWrapper mTbsViewWrapper;

    public PdfParserTbs(Context context) {
        mContext = context;
        Log.e(TAG, "create PdfParserTbs");
        init();
    }

    private void init() {
        // Lets the SDK fetch its core over mobile data as well as Wi-Fi; the init and listener
        // callbacks below only log.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(mContext.getApplicationContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                Log.d(TAG, "onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.d(TAG, "onViewInitFinished isX5Core: " + isX5Core);
            }
        });
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onInstallFinish(int resultCode) {
                Log.d(TAG, "onInstallFinish");
            }

            @Override
            public void onDownloadFinish(int code) {
                Log.d(TAG, "onDownloadFinish: " + code);
            }

            @Override
            public void onDownloadProgress(int progress) {
                Log.d(TAG, "onDownloadProgress " + progress);
            }
        });
    }

    @Override
    public PdfView createPdfView() {
        // Repeated calls share the same wrapper but wrap it in a fresh PdfViewImpl each time.
        if (mTbsViewWrapper == null) {
            mTbsViewWrapper = new TbsViewWrapper(mContext);
        }
        return new PdfViewImpl<TbsViewWrapper>(mTbsViewWrapper);
    }

    @Override
    public void render(InputStream stream) {

    }

    @Override
    public void render(Uri stream) {

    }

    @Override
    public void render(final File file) {
        // createPdfView must run first, or mTbsViewWrapper is still null here.
        mTbsViewWrapper.displayFile(file);
    }

    @Override
    public void render(String url) {

    }

    @Override
    public void destroy() {
        // Stops the reader but keeps the wrapper, so a later createPdfView reuses it.
        if (mTbsViewWrapper != null) {
            mTbsViewWrapper.destroy();
        }
    }
}
