/*
 * Serves files from configured directories through content URIs, and refuses to attach unless it
 * is non-exported and grants URI permissions. Each authority's roots are parsed once from the
 * provider's XML meta-data and cached in a static map. The static getUriForFile and the instance's
 * query, getType, openFile and delete all share that map. A URI's first path segment names a root
 * and the rest is the path below it, and files are resolved to canonical paths in both directions.
 * Inserts and updates are refused.
 */
package com.gallanex.app.store.presenter.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A file provider in the manner of the support library's FileProvider, whose path strategy is
 * open to subclasses. The roots come from the provider's "android.support.FILE_PROVIDER_PATHS"
 * meta-data (files-path, cache-path, external-path, external-files-path, external-cache-path,
 * each with a name and a path); a file is served as content://authority/name/relative-path.
 */
public class CopyFileProvider extends ContentProvider {
    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";
    private static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
    /**
     * Keyed by authority and guarded by synchronizing on the map itself. Entries are never
     * removed, so the meta-data is parsed only once per authority for the life of the process.
     */
    private static final Map<String, PathStrategy> sCache = new HashMap<>();

    /**
     * Set in attachInfo and used by every instance operation to look up the cached strategy.
     */
    private String mAuthority;

    public interface PathStrategy {
        Uri getUriForFile(File file);

        File getFileForUri(Uri uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // These checks run as the provider is attached, so a wrongly declared provider fails then
        // rather than on first use.
        if (info.exported) {
            throw new SecurityException("Provider must not be exported");
        }
        if (!info.grantUriPermissions) {
            throw new SecurityException("Provider must grant uri permissions");
        }
        mAuthority = info.authority;
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return getPathStrategy(context, authority).getUriForFile(file);
    }

    public static PathStrategy getPathStrategy(Context context, String authority) {
        // The lock is held across parsing, so concurrent first calls for one authority parse only
        // once.
        synchronized (sCache) {
            PathStrategy strategy = sCache.get(authority);
            if (strategy == null) {
                try {
                    // A failed parse is not cached, so the next call tries again.
                    strategy = parsePathStrategy(context, authority);
                } catch (IOException | org.xmlpull.v1.XmlPullParserException e) {
                    throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS, e);
                }
                sCache.put(authority, strategy);
            }
            return strategy;
        }
    }

    private static PathStrategy parsePathStrategy(Context context, String authority)
            throws IOException, org.xmlpull.v1.XmlPullParserException {
        SimplePathStrategy strategy = new SimplePathStrategy(authority);
        // Looks up the provider declared for this authority to reach its meta-data; a missing
        // provider or missing meta-data throws IllegalArgumentException.
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("No provider for authority " + authority);
        }
        XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), META_DATA_FILE_PROVIDER_PATHS);
        if (in == null) {
            throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
        }
        int type;
        while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
            // Only start tags are examined; text, end tags and unrecognised tag names add no root.
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = in.getName();
            File root = null;
            if ("root-path".equals(tag)) {
                // root-path is also accepted and maps to the filesystem root.
                root = new File("/");
            } else if ("files-path".equals(tag)) {
                root = context.getFilesDir();
            } else if ("cache-path".equals(tag)) {
                root = context.getCacheDir();
            } else if ("external-path".equals(tag)) {
                root = Environment.getExternalStorageDirectory();
            } else if ("external-files-path".equals(tag)) {
                // getExternalFilesDir and getExternalCacheDir can return null when external
                // storage is unavailable, and such an entry is then skipped.
                root = context.getExternalFilesDir(null);
            } else if ("external-cache-path".equals(tag)) {
                root = context.getExternalCacheDir();
            }
            if (root != null) {
                String path = in.getAttributeValue(null, "path");
                // Without a path attribute the base directory itself is the root; a missing or
                // empty name makes addRoot throw.
                strategy.addRoot(in.getAttributeValue(null, "name"), path == null ? root : new File(root, path));
            }
        }
        return strategy;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = getPathStrategy(getContext(), mAuthority).getFileForUri(uri);
        // With no projection, both display name and size are returned; requested columns other
        // than those two come back null.
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) {
                row[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(columns[i])) {
                // File.length() gives 0 for a file that does not exist.
                row[i] = file.length();
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = getPathStrategy(getContext(), mAuthority).getFileForUri(uri);
        // Example: "report.pdf" gives extension "pdf". No extension, or one MimeTypeMap does not
        // know, falls back to application/octet-stream.
        int dot = file.getName().lastIndexOf('.');
        if (dot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(dot + 1));
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode string, e.g. "r" or "rw", is turned into descriptor flags; a file that cannot
        // be opened throws FileNotFoundException.
        return ParcelFileDescriptor.open(getPathStrategy(getContext(), mAuthority).getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns 1 only when the file was actually deleted, otherwise 0; selection arguments play
        // no part.
        return getPathStrategy(getContext(), mAuthority).getFileForUri(uri).delete() ? 1 : 0;
    }

    /** Maps each named root to a directory; a file is named by the root holding it. */
    static class SimplePathStrategy implements PathStrategy {
        private final String mAuthority;
        private final Map<String, File> mRoots = new HashMap<>();

        SimplePathStrategy(String authority) {
            mAuthority = authority;
        }

        /**
         * Roots are stored in canonical form so they compare against canonical file paths; a
         * repeated name replaces the earlier root.
         */
        void addRoot(String name, File root) {
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("Name must not be empty");
            }
            try {
                mRoots.put(name, root.getCanonicalFile());
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + root, e);
            }
        }

        @Override
        public Uri getUriForFile(File file) {
            String path;
            try {
                path = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            // When several roots contain the file, the longest root path wins. Example: with "a"
            // at /data/files and "b" at /data/files/img, /data/files/img/x.png maps to "b" with
            // relative path "x.png".
            Map.Entry<String, File> best = null;
            for (Map.Entry<String, File> root : mRoots.entrySet()) {
                String rootPath = root.getValue().getPath();
                // Requiring a slash after the root keeps /data/files2 from matching the root
                // /data/files.
                if ((path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/"))
                        && (best == null || rootPath.length() > best.getValue().getPath().length())) {
                    best = root;
                }
            }
            if (best == null) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }
            String rootPath = best.getValue().getPath();
            // The root itself gives an empty relative part; otherwise the separator after the root
            // is dropped.
            String relative = path.equals(rootPath) ? "" : path.substring(rootPath.endsWith("/") ? rootPath.length() : rootPath.length() + 1);
            // The root name is fully encoded, while the relative part keeps its slashes as path
            // separators.
            return new Uri.Builder().scheme("content").authority(mAuthority)
                    .encodedPath(Uri.encode(best.getKey()) + '/' + Uri.encode(relative, "/")).build();
        }

        @Override
        public File getFileForUri(Uri uri) {
            String path = uri.getEncodedPath();
            // Splits "/name/rest" at the second slash; index 0 is the leading slash.
            int splitIndex = path.indexOf('/', 1);
            String tag = Uri.decode(path.substring(1, splitIndex));
            path = Uri.decode(path.substring(splitIndex + 1));
            File root = mRoots.get(tag);
            if (root == null) {
                throw new IllegalArgumentException("Unable to find configured root for " + uri);
            }
            File file = new File(root, path);
            try {
                // Canonicalising resolves ".." segments and links, so the prefix check below
                // compares the real location.
                file = file.getCanonicalFile();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            if (!file.getPath().startsWith(root.getPath())) {
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
            return file;
        }
    }
}
