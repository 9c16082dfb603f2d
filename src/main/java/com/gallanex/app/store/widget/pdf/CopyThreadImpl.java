/*
 * Copies an input stream to a file path on a new background thread and reports success or failure
 * to a Listener through the given Handler. copy skips the work when a regular file already exists
 * at the destination and reports success straight away. Results reach the listener only when both
 * the Handler and the listener are non-null; the two-argument constructor leaves the listener
 * null, so nothing is reported.
 */
package com.gallanex.app.store.widget.pdf;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyThreadImpl {

    Context context;
    Listener listener;
    Handler uiThread;

    public CopyThreadImpl(Context context, Handler uiThread, Listener listener) {
        this.context = context;
        this.uiThread = uiThread;
        this.listener = listener;
    }

    public CopyThreadImpl(Context context, Handler uiThread) {
        this.context = context;
        this.uiThread = uiThread;
    }

    public void copy(final String tag, final InputStream inputStream, final String destinationPath) {
        final File file = new File(destinationPath);
        // An existing regular file counts as already copied; its contents are not compared with
        // the stream.
        if (file.exists() && file.isFile()) {
            notifySuccess(tag, destinationPath);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        copyFile(inputStream, destinationPath);
                        notifySuccess(tag, destinationPath);
                    } catch (IOException e) {
                        // Removes the partly written file so that a later copy call does not take
                        // it for a finished one.
                        file.delete();
                        notifyError(tag, e);
                    }
                }
            }).start();
        }
    }

    /**
     * Returns true or throws; the result of createNewFile is ignored because FileOutputStream
     * creates or truncates the file anyway.
     */
    boolean copyFile(InputStream in, String destinationPath) throws IOException {
        File f = new File(destinationPath);

        f.createNewFile();
        OutputStream out = new FileOutputStream(new File(destinationPath));
        try {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // The nested finally closes the output even when closing the input throws.
            try {
                in.close();
            } finally {
                out.close();
            }
        }
        return true;
    }


    /**
     * Delivery runs on the Handler's thread, and the listener is checked again when the posted
     * task runs.
     */
    private void notifySuccess(final String tag, final String destinationPath) {
        if (uiThread != null && listener != null) {
            uiThread.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.success(tag, destinationPath);
                    }
                }
            });
        }
    }

    private void notifyError(final String tag, final IOException e) {
        if (uiThread != null && listener != null) {
            uiThread.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.failure(tag, e);
                    }
                }
            });
        }
    }

    public interface Listener {
        void success(String tag, String destinationPath);

        void failure(String tag, Exception exception);
    }
}
