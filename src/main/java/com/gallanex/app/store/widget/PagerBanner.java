/*
 * Wraps an auto-scrolling ViewPager in a FrameLayout and lays a bottom strip over it that holds a
 * caption and a row of page-indicator dots. Callers supply entries either directly or as raw
 * objects run through a mapper. When the page count changes, the dots and the adapter are rebuilt.
 * When it stays the same, the page ImageViews already on screen are refreshed in place. Each page
 * view carries its position as its id and its entry as a tag, so clicks and getItemPosition can
 * map a view back to data, and page selection drives both the dot states and the caption text.
 * Auto-scroll runs only while the window is visible and the auto-scroll flag is set.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.presenter.core.image.ImageLoader;
import com.gallanex.app.store.widget.pager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 与滚动条相关的标准
 * - 在ViewPager外面包装一下，变成一个ViewGroup
 */
public class PagerBanner extends FrameLayout
        implements ViewPager.OnPageChangeListener {
    private static final String TAG = "PagerBanner";
    private static final boolean DEBUG = true;

    /**
     * Builds one string from every frame of the current thread's stack, innermost frame first,
     * each written as "method(class);" on its own line, and logs it after msg through the system
     * log helper. The last parameter is not read.
     */
    public static void logAll(String last, String msg) {
        StringBuffer sb = new StringBuffer();
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        for (int i = 0; i < sts.length; i++) {
            String methodName = sts[i].getMethodName();
            String className = sts[i].getClassName();
            sb.append(methodName).append("(").append(className).append(");\n");
        }

        LogHelper.getSystem().d(msg + "-->" + sb.toString());
    }

    /**
     * The current page entries, shared by the adapter, the dot builder, the caption and click
     * handling, all of which index it by page position. It stays null until the first
     * setPageEntries call, and the setters use that null to tell a first load from a later one.
     */
    private List<BannerEntry> mWebBannerEntries;
    private OnPageClickListener mOnPageClickListener;

    /**
     * Position of the last ACTION_DOWN, kept so dispatchTouchEvent can measure how far a later
     * ACTION_MOVE travelled on each axis.
     */
    private float downX;
    private float mDownY;
    /**
     * Created in onFinishInflate for inflated views, or lazily on the first touch for views built
     * in code. It feeds GuideViewTouch, which detects a fling past the last page.
     */
    private GestureDetector mGestureDetector;
    /**
     * Created once by setAdapter on the first page-count change and kept afterwards. Later count
     * changes only notify it.
     */
    private BannerAdapter mAdapter;
    private LinearLayout mBottomLayout;
    private LinearLayout mBottomDotLayout;
    private TextView mBottomTextView;
    private AutoScrollViewPager mViewPager;
    private ImageView.ScaleType mScaleType;
    private boolean mIsAutoScroll;

    private ImageLoader mImageLoader;

    /**
     * Requires that entries have already been set, because the backing list starts out null.
     */
    public int getPageCount() {
        return mWebBannerEntries.size();
    }

    /**
     * Strip colour applied to whichever bottom layout is built, and reapplied to a rebuilt strip
     * by initializeBottomView.
     */
    private int mBottomBackgroundColor = Color.parseColor("#20000000");
    /**
     * Comes from the constructor. It is true unless the boolean-taking constructor passes false.
     */
    private boolean mShowBottomLayout;
    private boolean mIndicatorCenter = false;
    private boolean mShowBottomText = true;

    /**
     * Any non-zero resource id marks an entry as a resource image. The adapter and
     * updatePageContent set such an entry straight on the ImageView instead of going through the
     * image loader.
     */
    private boolean isResourceImage(BannerEntry bannerEntry) {
        return bannerEntry.getImageResource() != 0;
    }

    private BannerEntry getPageEntry(int position) {
        return mWebBannerEntries.get(position);
    }

    /**
     * Must be set before any entry whose resource id is 0 is shown, because loadImage calls the
     * loader without a null check.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    /**
     * Turns each raw object into a WebBannerEntryImpl, taking the URL and content from the mapper.
     * If the mapper also implements the Uri or resource sub-interface, those values are added as
     * well; it may implement both. The title is always null here. The result then goes through the
     * same count-change rule as the typed overload.
     */
    public void setPageEntries(List data, BaseWebBannerMapper bannerMapper) {
        // An empty list never calls the mapper and yields an empty entry list, which still counts
        // as a change on the first call.
        if (data == null) {
            throw new RuntimeException("data is null");
        }
        int size = data.size();
        List<BannerEntry> entries = new ArrayList<BannerEntry>(data.size());
        for (int i = 0; i < size; i++) {
            Object object = data.get(i);
            String imageUrl = bannerMapper.getImageUrl(object);
            String content = bannerMapper.getContent(object);
            // The string constructor fills only the URL, so imageRes stays 0 unless a resource
            // mapper sets it below.
            WebBannerEntryImpl impl = new WebBannerEntryImpl(imageUrl, null, content);
            if (bannerMapper instanceof UriWebBannerMapper) {
                Uri imageUri = ((UriWebBannerMapper) bannerMapper).getImageUri(object);
                impl.setImageUri(imageUri);
            }
            if (bannerMapper instanceof ResourceWebBannerMapper) {
                int imageResource = ((ResourceWebBannerMapper) bannerMapper).getImageResource(object);
                impl.setImageRes(imageResource);
            }
            entries.add(impl);
        }

        // Example: 3 old entries and 3 new ones refresh only the page views already built. 3 old
        // and 4 new rebuild the dots and go through setAdapter. The very first call always counts
        // as a change.
        boolean pageCountChanged = false;
        if (mWebBannerEntries == null) {
            pageCountChanged = true;
            LogHelper.getSystem().d("setPageEntries pageCountChanged true old: null; new: " + entries.size());
        } else {
            pageCountChanged = mWebBannerEntries.size() != entries.size();
            LogHelper.getSystem().d(TAG, "setPageEntries pageCountChanged " + pageCountChanged + "old: " + mWebBannerEntries.size() + "; new: " + entries.size());
        }
        // The field has to be replaced before addPageDot and setAdapter run, because the adapter
        // reads the count and entries through it.
        mWebBannerEntries = entries;
        if (pageCountChanged) {
            addPageDot(entries);
            setAdapter();
        } else {
            updatePageContent();
        }
    }

    /**
     * 页面设置数据
     *
     * @param data
     */
    public void setPageEntries(List<BannerEntry> data) {
        // The caller's list is stored as is, without a copy, so the adapter reads that same list
        // from then on.
        if (data == null) {
            throw new RuntimeException("data is null");
        }
        boolean pageCountChanged = false;
        if (mWebBannerEntries == null) {
            pageCountChanged = true;
        } else {
            pageCountChanged = mWebBannerEntries.size() != data.size();
        }
        mWebBannerEntries = data;
        if (pageCountChanged) {
            addPageDot(data);
            setAdapter();
        } else {
            updatePageContent();
        }
    }

    /**
     * Finds each live page view by its id, which equals its page position. Pages the pager has not
     * built return null and are skipped; they pick up the new data when instantiateItem creates
     * them. Afterwards it clamps the current item and syncs the dots and caption.
     */
    private void updatePageContent() {
        int pageCount = getPageCount();
        for (int i = 0; i < pageCount; i++) {
            // findViewById searches the pager's child views. The ids match positions because
            // instantiateItem sets them and getItemPosition renumbers them.
            ImageView imageView = (ImageView) mViewPager.findViewById(i);
            if (imageView != null) {
                LogHelper.getSystem().d("update page " + i);
                BannerEntry bean = getPageEntry(i);
                if (!isResourceImage(bean)) {
                    loadImage(imageView, bean);
                } else {
                    imageView.setImageResource(bean.getImageResource());
                }
            }
        }
        // Skipped for an empty list, because selectBottomIndex reads the entry at the current
        // page.
        if (getPageCount() > 0) {
            int current = mViewPager.getCurrentItem();
            LogHelper.getSystem().d("updatePageContent current item: " + current);
            mViewPager.setCurrentItem(getProperPageOnDataSetChanged());
            current = mViewPager.getCurrentItem();
            selectBottomIndex(current);
        }
    }

    /**
     * Keeps the current item when it lies in [0, count-1] and otherwise returns 0. Example:
     * current 4 with 3 pages gives 0, and current 2 with 3 pages gives 2.
     */
    private int getProperPageOnDataSetChanged() {
        int current = mViewPager.getCurrentItem();
        int count = getPageCount();
            /*current已经超出页码范围*/
        if (current < 0 || current > count - 1) {
            current = 0;
        }
        return current;
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.mOnPageClickListener = onPageClickListener;
    }

    /**
     * The page number is the clicked view's id. The listener receives both the position and the
     * entry at that position.
     */
    private void onPageClick(int page) {
        if (mOnPageClickListener != null) {
            BannerEntry entry = getPageEntry(page);
            mOnPageClickListener.onPageClick(page, entry);
        }
    }

    /**
     * Acts only after entries have been set. Every setPageEntries call that replaces a null list
     * goes through setAdapter, so the adapter exists by then.
     */
    public void clearPages() {
        if (mWebBannerEntries != null) {
            mWebBannerEntries = new ArrayList<BannerEntry>();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts or stops scrolling at once and stores the flag, which onWindowVisibilityChanged reads
     * later.
     */
    public void setIsAutoScroll(boolean mIsAutoScroll) {
        this.mIsAutoScroll = mIsAutoScroll;
        if (!mIsAutoScroll) {
            /*stop*/
            stopScroll();
        } else {
            /*start*/
            startScroll();
        }
    }

    /**
     * The flag is set even when the window is hidden, so scrolling begins later once
     * onWindowVisibilityChanged reports it visible. The interval value 3500 is passed again on
     * each start.
     */
    public void startScroll() {
        mIsAutoScroll = true;
        if (mViewPager != null) {
            int visibility = getWindowVisibility();
            if (visibility == VISIBLE) {
                mViewPager.setInterval(3500);
                mViewPager.startAutoScroll();
            }
        }
    }

    /**
     * Leaves mIsAutoScroll unchanged, so a window that becomes visible again restarts scrolling if
     * the flag was set.
     */
    public void stopScroll() {
        if (mViewPager != null) {
            mViewPager.stopAutoScroll();
        }
    }

    public boolean isShowBottomLayout() {
        return mShowBottomLayout;
    }

    /**
     * Stores the flag as well as applying it, so a strip rebuilt by initializeBottomView keeps the
     * same visibility.
     */
    public void showPageBottomLayout(boolean flag) {
        changeViewVisibility(mBottomLayout, flag);
        mShowBottomLayout = flag;
    }

    public void showPageBottomText(boolean flag) {
        changeViewVisibility(mBottomTextView, flag);
        mShowBottomText = flag;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view gives up its space in the strip.
     */
    private void changeViewVisibility(View view, boolean flag) {
        if (view != null) {
            view.setVisibility(flag ? VISIBLE : GONE);
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int size = mAdapter.getCount();
    }

    public PagerBanner(Context context) {
        this(context, null);
    }

    /**
     * Builds without XML attributes and lets the caller hide the bottom strip from the start.
     */
    public PagerBanner(Context context, boolean showBottomLayout) {
        this(context, null, 0, showBottomLayout);
    }

    public PagerBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, true);
    }

    /**
     * Every constructor ends here. The flag is stored before initialize so that
     * initializeBottomView applies it to the new strip.
     */
    public PagerBanner(Context context, AttributeSet attrs, int defStyleAttr, boolean showBottomLayout) {
        super(context, attrs, defStyleAttr);
        this.mShowBottomLayout = showBottomLayout;
        initialize();
    }

    /**
     * A move that is more vertical than horizontal, measured from the down point, returns false
     * without reaching the children. Example: down at (100,100) and move to (110,140) gives absX
     * 10 < absY 40, so the move is not dispatched. Other events pass through the gesture detector
     * first. If it reports the event handled, as GuideViewTouch.onFling does past the last page,
     * the action is rewritten to ACTION_CANCEL, so the pager sees a cancel instead of the real
     * event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float upX = ev.getX();

                float upY = ev.getY();

                float absX = Math.abs(upX - downX);

                float absY = Math.abs(upY - mDownY);

                if (absX < absY) {

                    // Clears any earlier disallow request so parents in the view tree may
                    // intercept the vertical drag.
                    requestDisallowInterceptTouchEvent(false);
                    return flag;
                }

                break;
        }
        // onFinishInflate runs only for views inflated from XML, so views built in code create the
        // detector here.
        if(mGestureDetector==null){
            mGestureDetector =  new GestureDetector(getContext(),new GuideViewTouch());
        }
        boolean mGestureDetectorFlag = mGestureDetector.onTouchEvent(ev);
        if (mGestureDetectorFlag) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        flag = super.dispatchTouchEvent(ev);
        return flag;
    }

    @Override
    public void onPageSelected(int position) {
        selectBottomIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Enables only the dot at page and disables the others. The StateListDrawables from addPageDot
     * show the selected look for the enabled state. The caption then takes the entry's content.
     * page must be a valid entry index even when the dot row is empty, as it is with a single
     * page.
     */
    private void selectBottomIndex(int page) {
        int childCount = mBottomDotLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mBottomDotLayout.getChildAt(i);
            if (i == page) {
                child.setEnabled(true);
            } else {
                child.setEnabled(false);
            }
            child.requestLayout();
        }
        String content = getPageEntry(page).getContent();
        mBottomTextView.setText(content);
    }

    /**
     * Overrides only onFling with its own logic. onScroll just returns the default result.
     */
    private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {

        /**
         * Calls onLastScroll when the pager is on its last page, the fling is mostly horizontal,
         * and the finger moved left by at least a quarter of the pager width. Example: width 1080
         * gives a threshold of 270, and a fling from x 900 to x 600 covers 300, so it fires.
         * Returning true makes dispatchTouchEvent turn the event into a cancel.
         */
        public boolean onFling(MotionEvent event1, MotionEvent event2,
                               float velocityX, float velocityY) {
            if (mAdapter == null) {
                return false;
            }
            int currentItem = mViewPager.getCurrentItem();
            int size = mAdapter.getCount();
            if (currentItem == size - 1) {
                int width = mViewPager.getWidth();
                int flaggingWidth = width / 4;
                if (Math.abs(event1.getX() - event2.getX()) > Math.abs(event1.getY() - event2.getY())) {

                    // A positive value of start x minus end x means the finger moved left, toward
                    // a page beyond the last one.
                    if (event1.getX() - event2.getX() >= flaggingWidth) {
                        if (mOnPageClickListener != null) {
                            mOnPageClickListener.onLastScroll();
                        }
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This replaces any detector created earlier, so inflated views always get one before the
        // first touch.
        mGestureDetector =  new GestureDetector(getContext(),new GuideViewTouch());
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public View getBottomView() {
        return mBottomLayout;
    }

    /**
     * Does nothing when the strip is already in the requested state. The alpha fades over the
     * platform short animation time, and the final VISIBLE or GONE is set only when the animation
     * ends.
     */
    public void setIndicatorVisible(boolean visible) {
        if (mBottomLayout != null) {
            final boolean isShown = mBottomLayout.getVisibility() == View.VISIBLE;
            if (isShown != visible) {
                final int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                ViewCompat.animate(mBottomLayout).alpha(visible ? 1.0F : 0.0F)
                        .setDuration(shortAnimTime).
                        setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {

                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                view.setVisibility(visible ? VISIBLE : GONE);
                            }

                            @Override
                            public void onAnimationCancel(View view) {

                            }
                        });
            }
        }
    }

    /*设置指示器居中最简单方式、放在Viewpager中间*/
    public void setIndicatorCenter(boolean indicatorCenter) {
        // The two layouts differ in structure, not just in settings, so the whole strip is rebuilt
        // instead of adjusted.
        this.mIndicatorCenter = indicatorCenter;
        initializeBottomView();
    }

    /**
     * Padding in pixels applied to both the top and the bottom of the centred strip.
     */
    private int mCenterIndicatorBottomMarin = 25;

    /**
     * When a strip exists, only the centred variant takes the new padding at once. The default
     * variant keeps its fixed padding and uses this value only if it is later switched to centred.
     */
    public void setCenterIndicatorBottomMargin(int margin) {
        this.mCenterIndicatorBottomMarin = margin;
        if (mBottomLayout == null) {
            initializeBottomView();
        } else {
            if (mIndicatorCenter) {
                mBottomLayout.setPadding(0, margin, 0, margin);
            }
        }
    }


    /**
     * Removes the old strip and builds one of two variants. The centred one is vertical, with the
     * text above the dots. The default one is horizontal, with a weighted text and the dots in a
     * fixed-width box. Stored flags and the colour are then reapplied. The dots are rebuilt for
     * the current entries and reselected, because the new dot row starts empty.
     */
    private void initializeBottomView() {
        if (mBottomLayout != null) {
            // This runs first from the constructor, when there is no strip yet, and again each
            // time centring or the margin forces a rebuild.
            removeView(mBottomLayout);
        }
        if (mIndicatorCenter) {
            mBottomLayout = newBottomLayoutV1();
            mBottomTextView = newTextViewV1();
            mBottomDotLayout = newDotLayoutV1();
            mBottomLayout.addView(mBottomTextView);
            mBottomLayout.addView(mBottomDotLayout);
        } else {
            mBottomLayout = newBottomLayout();
            mBottomTextView = newTextView();
            mBottomDotLayout = newDotLayout();
            mBottomLayout.addView(mBottomTextView);
            mBottomLayout.addView(mBottomDotLayout);
        }
        showPageBottomText(mShowBottomText);
        showPageBottomLayout(mShowBottomLayout);
        setBottomBackgroundColor(mBottomBackgroundColor);
        // Added after the pager, so FrameLayout draws the strip on top of the pages.
        addView(mBottomLayout);
        if (mWebBannerEntries != null) {
            addPageDot(mWebBannerEntries);
            if (getPageCount() > 0) {
                selectBottomIndex(mViewPager.getCurrentItem());
            }
        }
    }

    /**
     * The pager is added first so the strip overlays it. This view registers as the page-change
     * listener, so onPageSelected keeps the dots in step.
     */
    private void initialize() {
        mViewPager = newViewPager();
        addView(mViewPager);
        mViewPager.addOnPageChangeListener(this);
        initializeBottomView();
    }

    private void initTransformer() {
        class DepthPageTransformer implements ViewPager.PageTransformer {
            /**
             * Minimum scale for the page entering from the right.
             */
            private float MIN_SCALE = 0.75f;

            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();

                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);

                } else if (position <= 0) { // [-1,0]
                    // Use the default slide transition when moving to the left page
                    view.setAlpha(1);
                    view.setTranslationX(0);
                    view.setScaleX(1);
                    view.setScaleY(1);

                } else if (position <= 1) { // (0,1]
                    // Fade the page out.
                    view.setAlpha(1 - position);

                    // Counteract the default slide transition
                    view.setTranslationX(pageWidth * -position);

                    // Scale the page down (between MIN_SCALE and 1)
                    float scaleFactor = MIN_SCALE
                            + (1 - MIN_SCALE) * (1 - Math.abs(position));
                    // Example: position 0.5 gives 0.75 + 0.25 * 0.5 = 0.875, with alpha 0.5. The
                    // page is also shifted left by half its width, which cancels the slide.
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                } else {
                    // This page is way off-screen to the right.
                    view.setAlpha(0);
                }
            }
        }
        class ZoomOutPageTransformer implements ViewPager.PageTransformer {
            private float MIN_SCALE = 0.85f;
            private float MIN_ALPHA = 0.5f;

            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();

                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);
                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    // Example: a 1000x500 page at position 0.1 gets scale 0.9, horizontal margin
                    // 50, vertical margin 25 and translation -50 + 12.5 = -37.5. Its alpha is 0.5
                    // + (0.05 / 0.15) * 0.5 ≈ 0.667. Any position with |position| ≥ 0.15 clamps
                    // the scale to 0.85, which gives alpha 0.5.
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    if (position < 0) {
                        view.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        view.setTranslationX(-horzMargin + vertMargin / 2);
                    }

                    // Scale the page down (between MIN_SCALE and 1)
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);

                    // Fade the page relative to its size.
                    view.setAlpha(MIN_ALPHA +
                            (scaleFactor - MIN_SCALE) /
                                    (1 - MIN_SCALE) * (1 - MIN_ALPHA));
                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.setAlpha(0);
                }
            }
        }
        // The transformer installed here has an empty body, so pages keep the pager's default
        // slide.
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

            }
        });
    }


    /**
     * On the first call it creates and attaches the adapter, then clamps the current item and
     * syncs the dots. On later calls it notifies the adapter and reuses updatePageContent to
     * refresh the pages already built.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new BannerAdapter();
            mViewPager.setAdapter(mAdapter);
            if (getPageCount() > 0) {
                int current = mViewPager.getCurrentItem();
                LogHelper.getSystem().d("updatePageContent current item: " + current);
                mViewPager.setCurrentItem(getProperPageOnDataSetChanged());
                current = mViewPager.getCurrentItem();
                selectBottomIndex(current);
            }
        } else {
            mAdapter.notifyDataSetChanged();
            updatePageContent();
        }
    }

    /**
     * Clears the dot row and rebuilds one indicator per entry. A single entry gets no dots, and an
     * empty list adds none either because the loop never runs. Entries that ask for image
     * indicators get an ImageView with a state list made from their two resource ids. All other
     * entries get a round view coloured by its state.
     */
    private void addPageDot(List<BannerEntry> data) {
        mBottomDotLayout.removeAllViews();
        int size = data.size();
        if (size == 1) {
            return;
        }
        for (int i = 0; i < size; i++) {
            BannerEntry entry = data.get(i);
            View child;
            LinearLayout.LayoutParams layoutParams;
            if (entry.isImageTypeIndicator()) {
                child = new ImageView(getContext());
                StateListDrawable backgroundD = new StateListDrawable();
                // The enabled state is added before the empty state set, because StateListDrawable
                // uses the first state that matches and the empty set matches everything.
                backgroundD.addState(new int[]{android.R.attr.state_enabled},
                        ContextCompat.getDrawable(getContext(), entry.getIndicatorImageResSelected()));
                backgroundD.addState(new int[]{}, ContextCompat.getDrawable(getContext(), entry.getIndicatorImageResNormal()));
                ((ImageView) child).setImageDrawable(backgroundD);
                int width = LayoutParams.WRAP_CONTENT;
                int height = LayoutParams.WRAP_CONTENT;
                // Converts 4dp to pixels for the current density; at density 2.0 this gives 8 px.
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.setMargins(margin, 0, margin, 0);
            } else {
                child = new View(getContext());
                ShapeDrawable backgroundDrawable = new ShapeDrawable(new OvalShape());
                backgroundDrawable.getPaint().setColor(Color.parseColor("#AA8693FF"));
                ShapeDrawable selectedBackgroundDrawable = new ShapeDrawable(new OvalShape());
                selectedBackgroundDrawable.getPaint().setColor(Color.parseColor("#4D65FD"));
                StateListDrawable backgroundD = new StateListDrawable();
                backgroundD.addState(new int[]{android.R.attr.state_enabled}, selectedBackgroundDrawable);
                backgroundD.addState(new int[]{}, backgroundDrawable);
                child.setBackgroundDrawable(backgroundD);
                // Converts 6dp to pixels and reuses the value for the height, giving a square that
                // OvalShape draws as a circle. At density 3.0 this is 18 px.
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
                int height = width;
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                layoutParams = new LinearLayout.LayoutParams(width, height);
                layoutParams.setMargins(margin, 0, margin, 0);
            }
            // Every dot starts with the selected look until selectBottomIndex runs, which
            // setAdapter and updatePageContent do when there are pages.
            child.setEnabled(true);
            child.setLayoutParams(layoutParams);
            mBottomDotLayout.addView(child);
        }
    }

    @NonNull
    private TextView newTextView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.leftMargin = width;
        textView.setLayoutParams(layoutParams);
        // These padding values are raw pixels, not dp.
        textView.setPadding(10, 8, 10, 8);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    /**
     * Vertical strip pinned to the bottom of the frame, padded top and bottom by
     * mCenterIndicatorBottomMarin.
     */
    private LinearLayout newBottomLayoutV1() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        linearLayout.setBackgroundColor(getBottomBackgroundColor());
        linearLayout.setPadding(0, mCenterIndicatorBottomMarin, 0, mCenterIndicatorBottomMarin);
        return linearLayout;
    }

    @NonNull
    private LinearLayout newDotLayoutV1() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        return linearLayout;
    }

    @NonNull
    private TextView newTextViewV1() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        FrameLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(layoutParams);
        textView.setPadding(10, 6, 10, 6);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    public int getBottomBackgroundColor() {
        return mBottomBackgroundColor;
    }

    /**
     * Stores the colour even before a strip exists, so the next built strip uses it.
     */
    public void setBottomBackgroundColor(int bottomBackgroundColor) {
        this.mBottomBackgroundColor = bottomBackgroundColor;
        if (mBottomLayout != null) {
            mBottomLayout.setBackgroundColor(mBottomBackgroundColor);
        }
    }

    /**
     * onPageClick receives the clicked BannerEntry, typed as Object. onLastScroll fires on a
     * leftward fling that starts on the last page.
     */
    public static interface OnPageClickListener {
        void onPageClick(int position, Object entry);

        void onLastScroll();
    }

    @NonNull
    private AutoScrollViewPager newViewPager() {
        return new AutoScrollViewPager(getContext());
    }

    @NonNull
    private LinearLayout newBottomLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        linearLayout.setBackgroundColor(getBottomBackgroundColor());
        linearLayout.setPadding(35, 15, 35, 15);
        return linearLayout;
    }

    @NonNull
    private LinearLayout newDotLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        return linearLayout;
    }

    /**
     * The scale type falls back to CENTER_CROP and is remembered. A later setImageScaleType
     * affects only pages created after that call.
     */
    private ImageView newImageView() {
        ImageView imageView = new ImageView(getContext());
        ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
        imageView.setLayoutParams(layoutParams);
        if (mScaleType == null) {
            mScaleType = ImageView.ScaleType.CENTER_CROP;
        }
        imageView.setScaleType(mScaleType);
        return imageView;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.mScaleType = scaleType;
    }

    /**
     * Tries sources in a fixed priority: a positive resource id, then the Uri, then the URL.
     * Example: a mapper-built entry that has both a Uri and a URL loads the Uri. With no source at
     * all nothing is requested, and the view keeps whatever it showed before.
     */
    private void loadImage(ImageView imageView, BannerEntry entry) {
        if (entry.getImageResource() > 0) {
            mImageLoader.displayImage(getContext(), entry.getImageResource(), imageView, new Transformation[0]);
        } else if (entry.getImageUri() != null) {
            mImageLoader.displayImage(getContext(), entry.getImageUri(), imageView, new Transformation[0]);
        } else if (entry.getImageUrl() != null) {
            mImageLoader.displayImage(getContext(), entry.getImageUrl(), imageView, new Transformation[0]);
        }
    }

    /**
     * Chooses the loader overload from the string's scheme. http and https go as the string
     * itself, while file, content and android.resource are parsed into a Uri first. UNKNOWN
     * matches no case, so nothing loads.
     */
    private void loadImage(ImageView imageView, BannerEntryV2 entry) {
        String imageUri = entry.getImageUri();
        Scheme scheme = Scheme.ofUri(imageUri);
        switch (scheme) {
            case HTTP:
            case HTTPS:
                mImageLoader.displayImage(getContext(), imageUri, imageView, new Transformation[0]);
                break;
            case FILE:
                mImageLoader.displayImage(getContext(), Uri.parse(imageUri), imageView, new Transformation[0]);
                break;
            case CONTENT:
                mImageLoader.displayImage(getContext(), Uri.parse(imageUri), imageView, new Transformation[0]);
                break;
            case SCHEME_ANDROID_RESOURCE:
                mImageLoader.displayImage(getContext(), Uri.parse(imageUri), imageView, new Transformation[0]);
                break;
        }
    }

    /**
     * ofUri returns the first constant, in declaration order, whose prefix the lowercased URI
     * starts with. It returns UNKNOWN for a null URI or when nothing matches.
     */
    public static enum Scheme {
        /**
         * <br> URI scheme: {@code http://host[:port]/path}
         */
        HTTP("http"),
        /**
         * <br> URI scheme: {@code https://host[:port]/path}
         */
        HTTPS("https"),
        /**
         * <br> URI scheme: {@code file:///path/to/the/file}
         */
        FILE("file"),
        /**
         * <br> URI scheme: {@code content://authority/path/to/the/resource}
         */
        CONTENT("content"),
        /**
         * <br> URI scheme: {@code android.resource://package/[type/]resource_name}
         * <br> or {@code android.resource://package/resource_id}
         */
        SCHEME_ANDROID_RESOURCE("android.resource"),
        UNKNOWN("");

        private String scheme;
        private String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            uriPrefix = scheme + "://";
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        public String wrap(String path) {
            return uriPrefix + path;
        }

        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }

    /**
     * setPageEntries calls each method once per raw object, in list order.
     */
    public static interface BaseWebBannerMapper {
        String getImageUrl(Object object);

        String getContent(Object object);
    }

    /**
     * Optional extension that setPageEntries detects with instanceof. The id it returns is stored
     * on the entry.
     */
    public static interface ResourceWebBannerMapper extends BaseWebBannerMapper {
        int getImageResource(Object object);
    }

    /**
     * Describes a page by a single URI string, which the string-scheme loadImage overload
     * dispatches on.
     */
    public static interface BannerEntryV2 {
        String getImageUri();

        String getTitle();

        String getContent();
    }

    public static interface UriWebBannerMapper extends BaseWebBannerMapper {
        Uri getImageUri(Object object);
    }

    /**
     * A non-zero getImageResource marks a resource image. isImageTypeIndicator chooses between
     * resource-based dots and round colour dots.
     */
    public static interface BannerEntry {
        boolean isImageTypeIndicator();

        int getIndicatorImageResNormal();

        int getIndicatorImageResSelected();

        String getImageUrl();

        Uri getImageUri();

        /**
         * 图片id
         *
         * @return
         */
        int getImageResource();

        String getTitle();

        String getContent();
    }

    /**
     * Declared as an inner class, so every instance holds its enclosing PagerBanner and must be
     * created through one, as setPageEntries does. Each constructor sets one image source, and the
     * setters let other sources be added afterwards.
     */
    public class WebBannerEntryImpl implements BannerEntry {
        private String imageUrl;
        private int imageRes;
        private String title;
        private Uri imageUri;
        private String content;

        public WebBannerEntryImpl(Uri uri, String title, String content) {
            this.imageUri = uri;
            this.title = title;
            this.content = content;
        }

        public WebBannerEntryImpl(String url, String title, String content) {
            this.imageUrl = url;
            this.title = title;
            this.content = content;
        }

        public WebBannerEntryImpl(int res, String title, String content) {
            this.imageRes = res;
            this.title = title;
            this.content = content;
        }

        public int getImageRes() {
            return imageRes;
        }

        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }

        /**
         * Always false, so these entries always get round colour dots.
         */
        @Override
        public boolean isImageTypeIndicator() {
            return false;
        }

        @Override
        public int getIndicatorImageResNormal() {
            return 0;
        }

        @Override
        public int getIndicatorImageResSelected() {
            return 0;
        }

        public String getContent() {
            return content;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getImageResource() {
            return imageRes;
        }

        @Override
        public Uri getImageUri() {
            return imageUri;
        }

        public void setImageUri(Uri imageUri) {
            this.imageUri = imageUri;
        }

        /**
         * Compares all five fields, so two separately built entries with the same data are equal.
         * getItemPosition relies on this to find where an existing page's entry moved after the
         * data changes.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            WebBannerEntryImpl entry = (WebBannerEntryImpl) o;

            return (imageRes == entry.imageRes
                    && (imageUri != null ? imageUri.equals(entry.imageUri) : entry.imageUri == null)
                    && (imageUrl != null ? imageUrl.equals(entry.imageUrl) : entry.imageUrl == null)
                    && (content != null ? content.equals(entry.content) : entry.content == null)
                    && (title != null ? title.equals(entry.title) : entry.title == null));
        }

        @Override
        public int hashCode() {
            // Combines the same five fields that equals compares, using the multiplier 31, so
            // equal entries hash alike.
            int result = imageRes;
            result = 31 * result + (imageUri != null ? imageUri.hashCode() : 0);
            result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
            result = 31 * result + (content != null ? content.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            return result;
        }
    }

    /**
     * Builds a fresh ImageView for every page position and reports its clicks back to the banner
     * by view id.
     */
    private class BannerAdapter extends PagerAdapter
            implements View.OnClickListener {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            LogHelper.getSystem().d("PagerBannerBannerAdapter destroyItem " + position + " total:" + getPageCount());
        }

        /**
         * The id stores the position and the tag stores the entry. Both are read later by onClick,
         * updatePageContent and getItemPosition.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogHelper.getSystem().d("PagerBannerBannerAdapter instantiateItem " + position + " total:" + getPageCount());
            ImageView imageView = newImageView();

            /*填充数据使用id标记、*/
            imageView.setId(position);
            imageView.setOnClickListener(this);
            container.addView(imageView);
            BannerEntry bannerEntry = getPageEntry(position);
            imageView.setTag(R.id.pager_banner_tag, bannerEntry);
            if (!isResourceImage(bannerEntry)) {
                BannerEntry entry = getPageEntry(position);
                loadImage(imageView, entry);
                LogHelper.getSystem().e("displayImage " + getPageEntry(position).getImageUrl() + " for " + position);
            } else {
                imageView.setImageResource(bannerEntry.getImageResource());
            }
            return imageView;
        }


        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Called by the pager after notifyDataSetChanged. If a view's id is in range and its
         * tagged entry equals an entry in the new list, the id is renumbered to that index and the
         * index is returned, so the view is kept. Otherwise POSITION_NONE makes the pager destroy
         * the view and build it again. Example: [A,B,C] becoming [C,A,B] moves A's view from id 0
         * to 1, and a view with id 5 after a shrink to 3 returns POSITION_NONE.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object instanceof ImageView) {
                int pageCount = getPageCount();
                int id = ((ImageView) object).getId();
                if (id < pageCount && id >= 0) {
                    BannerEntry entry = (BannerEntry) ((ImageView) object).getTag(R.id.pager_banner_tag);
                    if (entry != null) {
                        for (int i = 0; i < pageCount; i++) {
                            BannerEntry bannerEntry = getPageEntry(i);
                            if (entry.equals(bannerEntry)) {
                                ((ImageView) object).setId(i);
                                return i;
                            }
                        }
                        return POSITION_NONE;
                    }
                }
            }
            return POSITION_NONE;
        }

        @Override
        public void onClick(View v) {
            PagerBanner.this.onPageClick(v.getId());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogHelper.getSystem().d("PagerBanner onWindowFocusChanged " + hasWindowFocus);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogHelper.getSystem().d("PagerBanner onDetachedFromWindow ");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogHelper.getSystem().d("PagerBanner onAttachedToWindow ");
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogHelper.getSystem().d("PagerBanner onWindowVisibilityChanged " + (visibility == VISIBLE) + " " + visibility);
        if (visibility != VISIBLE) {
            stopScroll();
        } else {
            if (mIsAutoScroll) {
                startScroll();
            }
        }
    }
}
