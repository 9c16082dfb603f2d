package com.gallanex.app.store.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.gallanex.app.store.domain.model.common.Tuple2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Local file paths for uris the pickers return. */
public class AssetUtils {

    /** The file of a file uri, or a copy in the cache of a content uri; null when it cannot be read. */
    public static String getPath(Context context, Uri uri) {
        Tuple2<String, String> pathAndName = getPathAndOriginalName(context, uri);
        return pathAndName == null ? null : pathAndName.getData1();
    }

    /** (path, original file name) as {@link #getPath}. */
    public static Tuple2<String, String> getPathAndOriginalName(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            File file = new File(uri.getPath());
            return new Tuple2<>(file.getAbsolutePath(), file.getName());
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (Exception ignored) {
        }
        if (name == null) name = uri.getLastPathSegment();
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(String.valueOf(name)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        } catch (Exception e) {
            return null;
        }
        return new Tuple2<>(out.getAbsolutePath(), name);
    }

    /** The size in bytes of the file at {@code path}, 0 when there is none. */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
