/*
 * Launches the content picker or the camera from a fragment with request code 0x5100 plus an
 * action number. It later turns the matching activity result into one listener call. The camera
 * path stores its target file in a field of the one process-wide instance, so
 * handleOnActivityResult must run on that instance after startCamera to rebuild the file's uri.
 * Results go by listener type: items in clip data go to an OnMultipleFilePickListener, an
 * OnImagePickListener gets a decoded bitmap, and other listeners get the bare uri.
 */
package com.gallanex.app.store.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.gallanex.app.store.presenter.provider.FileProviderImpl;

import java.io.File;
import java.io.InputStream;

/** Starts the system photo, camera and file pickers for a fragment and reads their results. */
public class PhotoPickerHelper {

    public static final int ACTION_PICK_PHOTO = 1;
    public static final int ACTION_CAMERA = 2;
    public static final int ACTION_PICK_FILE = 3;
    /**
     * Request codes are REQUEST_BASE + action, so the three actions use 0x5101, 0x5102 and 0x5103.
     * handleOnActivityResult subtracts the base to get the action back.
     */
    private static final int REQUEST_BASE = 0x5100;

    /**
     * Made lazily on first getInstance. Because it lives on, mCameraFile survives between
     * startCamera and the result.
     */
    private static PhotoPickerHelper sInstance;
    private final Context mContext;
    private File mCameraFile;

    public abstract static class OnFilePickListener {
        public abstract void onLoadSuccess(int action, Uri uri);

        public void onLoadCancel(int action) {
        }

        public void onLoadFailure(int action) {
        }
    }

    public abstract static class OnImagePickListener extends OnFilePickListener {
        /** The picked image, decoded, with its uri. */
        public abstract void onLoadSuccess(int action, Bitmap bmp, Uri uri);
    }

    public abstract static class OnMultipleFilePickListener extends OnFilePickListener {
        public abstract void onMultipleLoadSuccess(int action, Uri... uris);
    }

    private PhotoPickerHelper(Context context) {
        // Keeps the application context, so holding this instance in a static does not keep the
        // caller's activity alive.
        mContext = context.getApplicationContext();
    }

    public static synchronized PhotoPickerHelper getInstance(Context context) {
        if (sInstance == null) sInstance = new PhotoPickerHelper(context);
        return sInstance;
    }

    public void startPickPhoto(Fragment fragment, boolean multiple) {
        startPickFile(fragment, null, new String[]{"image/*"}, multiple, ACTION_PICK_PHOTO);
    }

    public void startPickFile(Fragment fragment, String title, String[] mimeTypes, boolean multiple) {
        startPickFile(fragment, title, mimeTypes, multiple, ACTION_PICK_FILE);
    }

    private void startPickFile(Fragment fragment, String title, String[] mimeTypes, boolean multiple, int action) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        fragment.startActivityForResult(Intent.createChooser(intent, title), REQUEST_BASE + action);
    }

    /** Takes a photo into a cache file shared through the app's file provider. */
    public void startCamera(Fragment fragment, boolean multiple) {
        File dir = new File(mContext.getCacheDir(), "camera");
        dir.mkdirs();
        // The millisecond timestamp gives each shot its own name. The file is remembered so the
        // result handler can rebuild its uri from it rather than from the returned intent.
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProviderImpl.getUriForFile(mContext, mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app writes the photo through the provider uri, so it gets write access as
        // well as read.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_BASE + ACTION_CAMERA);
    }

    /** Reads a result of a picker started here; other request codes are ignored. */
    public void handleOnActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data, OnFilePickListener listener) {
        int action = requestCode - REQUEST_BASE;
        // Example: request code 0x5102 gives action 2, the camera. Codes outside 0x5101 to 0x5103
        // are ignored, and a null listener drops the result without a call.
        if (action < ACTION_PICK_PHOTO || action > ACTION_PICK_FILE || listener == null) return;
        if (resultCode != Activity.RESULT_OK) {
            // Any result code other than RESULT_OK is reported as a cancel.
            listener.onLoadCancel(action);
            return;
        }
        // For the camera the uri is rebuilt from the remembered file, and is null if startCamera
        // never ran on this instance. For pickers it is the intent's single data uri, which is
        // null when there is no intent.
        Uri uri = action == ACTION_CAMERA ? (mCameraFile == null ? null : FileProviderImpl.getUriForFile(mContext, mCameraFile))
                : data == null ? null : data.getData();
        ClipData clip = data == null ? null : data.getClipData();
        // Clip data beats the single uri only for a multi-file listener. Other listeners fall
        // through to the single uri, so several items with no data uri end as a failure.
        if (listener instanceof OnMultipleFilePickListener && clip != null && clip.getItemCount() > 0) {
            Uri[] uris = new Uri[clip.getItemCount()];
            for (int i = 0; i < uris.length; i++) uris[i] = clip.getItemAt(i).getUri();
            ((OnMultipleFilePickListener) listener).onMultipleLoadSuccess(action, uris);
            return;
        }
        if (uri == null) {
            listener.onLoadFailure(action);
            return;
        }
        if (listener instanceof OnImagePickListener) {
            // try-with-resources closes the stream. A null decode or any exception while opening
            // or decoding is reported as a failure. The bitmap is decoded at full size on the
            // calling thread.
            try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
                Bitmap bmp = BitmapFactory.decodeStream(in);
                if (bmp == null) listener.onLoadFailure(action);
                else ((OnImagePickListener) listener).onLoadSuccess(action, bmp, uri);
            } catch (Exception e) {
                listener.onLoadFailure(action);
            }
            return;
        }
        // Plain file listeners get the uri without it being opened.
        listener.onLoadSuccess(action, uri);
    }
}
