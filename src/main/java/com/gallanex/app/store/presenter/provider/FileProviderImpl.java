package com.gallanex.app.store.presenter.provider;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Serves files through CopyFileProvider and streams an InputStream into a pipe for readers, as a
 * PipeDataWriter.
 */
public class FileProviderImpl extends CopyFileProvider implements ContentProvider.PipeDataWriter<InputStream> {
    public static final String AUTH_SUFFIX = ".file.provider";

    /**
     * Use a custom In-App path strategy to generate {@link File} for its described {@link Uri}.
     *
     * @param context The context used to resolve the path strategy of the URI's authority.
     * @param uri     A content URI to retrieve.
     * @return a resolved {@link File}, or null if the URI has no known authority.
     */
    public static File getFileForUri(Context context, Uri uri) {
        // Stays null when the URI has no authority or no path strategy resolves for it, so callers
        // must check for null.
        File file = null;
        String authority = uri.getAuthority();
        if (authority != null) {
            PathStrategy strategy = getPathStrategy(context, authority);
            if (strategy != null) {
                file = strategy.getFileForUri(uri);
            }
        }
        return file;
    }

    /**
     * Use a custom In-App path strategy to check whether the URI is ours
     *
     * @param context The context to get the {@link Context#getPackageName()} which is
     *                used by the default authority name creator.
     * @param uri     A content URI to check.
     * @return true if the URI is our file provider uri
     */
    public static boolean isMyUri(Context context, Uri uri) {
        String auth = getDefaultAuthority(context);
        // Exact match against the default authority only; a URI with a null authority gives false
        // rather than throwing.
        return auth.equals(uri.getAuthority());
    }

    public static Uri getUriForFile(Context context, File file) {
        String auth = getDefaultAuthority(context);
        return getUriForFile(context, auth, file);
    }

    public static String getDefaultAuthority(Context context) {
        String auth = "com.gallanex.app.store.file.provider";
        return !TextUtils.isEmpty(auth) ? auth : context.getPackageName() + AUTH_SUFFIX;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
    }

    @Override
    public void writeDataToPipe(ParcelFileDescriptor output, Uri uri, String mimeType, Bundle opts,
            InputStream fileStream) {
        // Copy the stream into the pipe
        byte[] buffer = new byte[8192];
        // Holds the byte count of each read; -1 marks end of stream.
        int n;
        FileOutputStream fout = new FileOutputStream(output.getFileDescriptor());
        try {
            while ((n = fileStream.read(buffer)) >= 0) {
                fout.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed read or write is only logged, and both streams are still closed below.
            Log.i("InstallApk", "Failed transferring", e);
        } finally {
            // Each close has its own try, so a failure closing the input cannot skip closing the
            // pipe end, which tells the reader no more data follows.
            try {
                fileStream.close();
            } catch (IOException e) {
                // Ignore, nothing we can do
            }
            try {
                fout.close();
            } catch (IOException e) {
                // Ignore, nothing we can do
            }
        }
    }
}
