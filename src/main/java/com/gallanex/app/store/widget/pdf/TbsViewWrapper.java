/*
 * FrameLayout that hosts a full-size TbsReaderView and opens local files in it. displayFile makes
 * sure the reader's temp directory exists, passes the file path and temp path in a Bundle, and
 * opens the file only if preOpen accepts its extension. The reader is stopped through destroy,
 * which also runs when the view is detached from its window.
 */
package com.gallanex.app.store.widget.pdf;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class TbsViewWrapper extends FrameLayout implements TbsReaderView.ReaderCallback {

    private static String TAG = "SuperFileView";
    private TbsReaderView mTbsReaderView;
    private Context mContext;

    public TbsViewWrapper(Context context) {
        this(context, null);
    }

    public TbsViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TbsViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // This wrapper serves as the reader's callback, and its actions are only logged.
        mTbsReaderView = new TbsReaderView(context, this);
        addView(mTbsReaderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
        Log.e(TAG, "onCallBackAction" + integer);
    }

    public void displayFile(File file) {

        String bsReaderTemp = "/storage/emulated/0/TbsReaderTemp";
        File bsReaderTempFile = new File(bsReaderTemp);
        if (!bsReaderTempFile.exists()) {
            Log.d(TAG, "准备创建/storage/emulated/0/TbsReaderTemp！！");
            // A failure to create the directory is only logged, and opening still goes ahead.
            boolean mkdir = bsReaderTempFile.mkdirs();
            if (!mkdir) {
                Log.e(TAG, "创建/storage/emulated/0/TbsReaderTemp失败！！！！！");
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getAbsolutePath());
        bundle.putString("tempPath", Environment.getExternalStorageDirectory() + "/" + "TbsReaderTemp");
        if (mTbsReaderView != null) {
            // preOpen receives the extension from getFileType; when it returns false, openFile is
            // skipped and nothing is shown.
            boolean result = mTbsReaderView.preOpen(getFileType(file.getAbsolutePath()), false);
            if (result) {
                mTbsReaderView.openFile(bundle);
            }
        }
    }

    private String getFileType(String paramString) {
        String str = null;

        if (TextUtils.isEmpty(paramString)) {
            Log.d(TAG, "filename---->null");
            return str;
        }
        // Takes the text after the last dot: "/docs/report.v2.pdf" gives "pdf", while a path with
        // no dot, or an empty path, gives null.
        int i = paramString.lastIndexOf('.');
        if (i > -1) {
            str = paramString.substring(i + 1);
        }
        return str;
    }

    @Override
    protected void onDetachedFromWindow() {
        // destroy can run twice, once here and once from PdfParserTbs.destroy; the reader view is
        // never nulled, so both calls reach onStop.
        destroy();
        super.onDetachedFromWindow();
    }

    public void destroy() {
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }
}
