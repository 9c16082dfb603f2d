/*
 * A FrameLayout holding an AutoScrollViewPager that turns pages on a timer, fed by an inner
 * adapter over a copy of the items. setup stores the mapper and click listener and then loads the
 * items; it must run before pages are built, because instantiateItem calls the mapper. Each page
 * is a centre-cropped ImageView showing the mapper's Uri, set directly for local resources and
 * through the app's image loader otherwise. Tapping a page reports its position, and auto scroll
 * runs only while there are two or more items.
 */
package com.gallanex.app.store.widget.hr.v3;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.gallanex.app.store.presenter.core.image.ImageLoaderFactory;
import com.gallanex.app.store.widget.pager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/** Banner images that page by themselves every few seconds; a tap reports the banner's position. */
public class BannerLayout extends FrameLayout {

    public interface BannerItemMapper {
        Uri getUri(int position, Object item);

        boolean isLocalResourceUri(int position, Uri uri);

        String getTitle(int position, Object item);
    }

    public interface BannerListener {
        void onItemClick(int position);
    }

    /**
     * In milliseconds, since AutoScrollViewPager posts its runnable with this delay.
     */
    private static final int INTERVAL = 3500;

    private final AutoScrollViewPager mViewPager;
    /**
     * A copy, so changes to the caller's list reach the adapter only through another updateData
     * call.
     */
    private final List<Object> mItems = new ArrayList<>();
    private BannerItemMapper mMapper;
    private BannerListener mListener;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new AutoScrollViewPager(context);
        mViewPager.setInterval(INTERVAL);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new Adapter());
    }

    public void setup(List<?> items, BannerItemMapper mapper, BannerListener listener) {
        mMapper = mapper;
        mListener = listener;
        updateData(items);
    }

    /** Shows {@code items} from the first one. */
    public void updateData(List<?> items) {
        mItems.clear();
        if (items != null) mItems.addAll(items);
        mViewPager.getAdapter().notifyDataSetChanged();
        // Every update restarts at the first banner, without animation.
        mViewPager.setCurrentItem(0, false);
        // With zero or one item the timer is stopped; the pager's runnable also skips turning
        // pages when there are fewer than two.
        if (mItems.size() > 1) mViewPager.startAutoScroll();
        else mViewPager.stopAutoScroll();
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every live page, so
            // replaced items show new images instead of the old views.
            return POSITION_NONE;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Object item = mItems.get(position);
            Uri uri = mMapper.getUri(position, item);
            imageView.setContentDescription(mMapper.getTitle(position, item));
            if (mMapper.isLocalResourceUri(position, uri)) {
                imageView.setImageURI(uri);
            } else {
                ImageLoaderFactory.getImageLoader().displayImage(container.getContext(), uri, imageView, new Transformation[0]);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onItemClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }
    }
}
