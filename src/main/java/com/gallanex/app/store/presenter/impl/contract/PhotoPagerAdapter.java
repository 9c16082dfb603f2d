/*
 * Pages a list of image URLs, one FrameLayout per page holding a PhotoView, a progress bar and an
 * error text. instantiateItem reuses a pooled layout or inflates a new one, applies scale type and
 * zoom, starts loading and tags the PhotoView with its position and URL. destroyItem detaches the
 * layout, clears its tags and image and puts it back in a small pool. Loader callbacks switch
 * between progress, image and error, and tapping the error view retries the same URL. Taps on the
 * image read the tags and pass position and URL to the listener.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.core.image.ImageLoader;
import com.gallanex.app.store.presenter.core.image.ImageLoaderFactory;
import com.gallanex.app.store.widget.photoview.PhotoView;

import java.util.LinkedList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Both keys are resource ids, which View.setTag(int, Object) requires for keyed tags.
     */
    private static final int KEY_TAG_URL = R.id.delivery_photo_item_tag;
    private static final int KEY_TAG_POSITION = R.id.delivery_photo_item_tag_pos;

    private List<String> mUrls;
    private OnItemClickListener mOnItemClickListener;

    private ImageView.ScaleType mScaleType;
    /**
     * Read only when a page is created, so a change reaches only pages instantiated afterwards.
     */
    private boolean mZoomEnable = true;

    public PhotoPagerAdapter() {
    }

    public PhotoPagerAdapter(List<String> urls) {
        this.mUrls = urls;
    }

    public void setUrls(List<String> urls) {
        this.mUrls = urls;
    }

    public void setScaleType(ImageView.ScaleType type) {
        this.mScaleType = type;
    }

    public void setZoomEnable(boolean enable) {
        this.mZoomEnable = enable;
    }

    /**
     * Gives null when no list is set or the position is past the end, e.g. size 3 and position 3.
     */
    protected String getUrl(int position) {
        return mUrls != null && mUrls.size() > position ? mUrls.get(position) : null;
    }

    @Override
    public int getCount() {
        return mUrls != null ? mUrls.size() : 0;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        FrameLayout imageLayout = createAndLoadImage(container, position);
        container.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the FrameLayout from instantiateItem; removing it first leaves its parent
        // null, which getFromCache needs before reusing it.
        container.removeView((View) object);
        saveToCache((FrameLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view.
        return view == object;
    }

    @NonNull
    private FrameLayout createAndLoadImage(ViewGroup container, int position) {
        FrameLayout imageLayout = getFromCache();
        if (imageLayout == null) {
            imageLayout = (FrameLayout) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.layout_photo_viewer, container, false);
        }
        final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.phoneView);
        // Scale type is applied only when set; otherwise a reused layout keeps the scale type it
        // already had.
        if (this.mScaleType != null) {
            photoView.setScaleType(mScaleType);
        }
        photoView.setZoomable(this.mZoomEnable);
        final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.progressBar);
        final TextView errorView = (TextView) imageLayout.findViewById(R.id.errorView);
        final Context context = container.getContext();
        String fullUrl = getUrl(position);

        loadImage(context, photoView, progressBar, errorView, fullUrl);
        // Tags are set right after loading starts; onClick reads them to identify the page.
        photoView.setTag(KEY_TAG_POSITION, position);
        photoView.setTag(KEY_TAG_URL, fullUrl);
        return imageLayout;
    }

    @NonNull
    private void loadImage(final Context context, final PhotoView photoView, final ProgressBar progressBar, final TextView errorView, final String url) {
        photoView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // The retry listener is replaced on each call and captures the same URL and views.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadImage(context, photoView, progressBar, errorView, url);
            }
        });
        // Clears any drawable from a reused layout so the old image does not show while loading.
        photoView.setImageDrawable(null);
        // The adapter itself handles taps on every page's image.
        photoView.setOnClickListener(this);
        ImageLoader loader = ImageLoaderFactory.getImageLoader();
        loader.displayImage(context, url, photoView, new ImageLoader.OnUrlImageLoadListener() {
            @Override
            public void onLoadSucceed(String uri) {
                // The load can finish after the page was destroyed or pooled; this check applies
                // from KitKat on, and the window-token check below also covers older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !photoView.isAttachedToWindow()){
                    // the view is no longer attached, leave it untouched
                    return;
                }
                if (photoView.getWindowToken() == null) {
                    return;
                }
                photoView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(String uri) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !photoView.isAttachedToWindow()){
                    // the view is no longer attached, leave it untouched
                    return;
                }
                if (photoView.getWindowToken() == null) {
                    return;
                }
                // On failure the image stays hidden and the error view shows; tapping it restarts
                // loadImage.
                photoView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Pool of detached page layouts reused by createAndLoadImage.
     */
    private List<FrameLayout> mCacheViews = new LinkedList<>();
    private FrameLayout getFromCache() {
        if (mCacheViews.size() != 0) {
            FrameLayout target = null;
            for (FrameLayout e : mCacheViews) {
                // Only a layout with no parent can be reused; null entries are skipped.
                if (e != null && e.getParent() == null) {
                    target = e;
                    break;
                }
            }
            if (target != null) {
                mCacheViews.remove(target);
                return target;
            }
        }
        return null;
    }

    private void saveToCache(FrameLayout view) {
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.phoneView);
        // Position -1 and a null URL make onClick ignore taps on a pooled view.
        photoView.setTag(KEY_TAG_POSITION, -1);
        photoView.setTag(KEY_TAG_URL, null);
        photoView.getDrawable();
        photoView.setImageDrawable(null);
        // Checked before adding, so the pool holds at most six layouts; further ones are dropped.
        if (mCacheViews.size() <= 5) {
            mCacheViews.add(view);
        }
    }

    @Override
    public void onClick(View v) {
        Integer position = (Integer) v.getTag(KEY_TAG_POSITION);
        String url = (String) v.getTag(KEY_TAG_URL);
        // Needs a URL, a non-negative position and a listener; a view reset by saveToCache fails
        // the first two checks.
        if (url != null && position >= 0 && mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, url);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String url);
    }
}
