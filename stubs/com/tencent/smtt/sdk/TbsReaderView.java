/* Stand-in for the Tencent TBS/X5 browser SDK (com.tencent.smtt), which no registry serves; written for this project. The X5 core is never present: the app runs on the system WebView. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/** Without the X5 core no file type can be opened: {@link #preOpen} answers false. */
public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback mCallback;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        mCallback = callback;
    }

    public boolean preOpen(String fileType, boolean download) {
        return false;
    }

    public void openFile(Bundle bundle) {
    }

    public void onStop() {
    }
}
