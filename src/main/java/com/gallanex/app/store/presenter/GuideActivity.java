/*
 * Shows a full-screen, swipeable banner of three bundled guide images and leaves for the main
 * screen when the user gets to the end. onCreate inflates the layout and adds the banner built by
 * createGuideView to the fullscreen root view. Each image becomes a local BannerEntry that
 * supplies only a drawable resource. A tap on the last page and the banner's last-scroll callback
 * both call enterMainScreenAndSaveState. That method navigates to the main screen, finishes this
 * activity and saves the versioned launch-guide record through UserPrefManager.
 */
package com.gallanex.app.store.presenter;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.core.UserPrefManager;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;
import com.gallanex.app.store.utils.ViewHelper;
import com.gallanex.app.store.widget.PagerBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide of the application.
 */

public class GuideActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // The root view is found from the window's decor view after setContentView. The banner
        // fills it through the MATCH_PARENT layout params set in createGuideView.
        ViewGroup rootView = (ViewGroup) ViewHelper.getView(getWindow().getDecorView(), R.id.fullscreen_root_view);
        View view = createGuideView();
        rootView.addView(view);
    }

    @Override
    protected boolean checkCriticalPermissions() {
        return true;
    }

    @Override
    protected void handleAndroidLayout() {

    }

    private PagerBanner createGuideView() {
        final List<PagerBanner.BannerEntry> entries = new ArrayList<>();
        // The array order is the page order. Adding an image adds a page, and the last-page check
        // in the click listener follows entries.size() without further change.
        final int[] imageResList = new int[] {
                R.drawable.icon_guide_1,
                R.drawable.icon_guide_2,
                R.drawable.icon_guide_3
        };
        for (int i = 0; i < imageResList.length; i++) {
            // A local class declared inside the loop; each iteration creates one instance holding
            // one drawable. Every text, URL, URI and indicator getter returns null, false or 0, so
            // the image resource is the only content it supplies.
            class BannerEntry implements PagerBanner.BannerEntry {

                int res;

                public void setRes(int res) {
                    this.res = res;
                }

                @Override
                public String getContent() {
                    return null;
                }

                @Override
                public String getImageUrl() {
                    return null;
                }

                @Override
                public int getImageResource() {
                    return res;
                }

                @Override
                public Uri getImageUri() {
                    return null;
                }

                @Override
                public String getTitle() {
                    return null;
                }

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
            }

            BannerEntry entry = new BannerEntry();
            entry.setRes(imageResList[i]);
            entries.add(entry);
        }

        final PagerBanner pagerBanner = new PagerBanner(this);

        pagerBanner.setIndicatorCenter(true);
        // 15dp is converted to pixels for the current display density. For example, at density 2.0
        // this gives 30 px, and the int cast truncates any fraction.
        pagerBanner.setCenterIndicatorBottomMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, getResources().getDisplayMetrics()));
        pagerBanner.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        pagerBanner.setBottomBackgroundColor(Color.TRANSPARENT);
        pagerBanner.setPageEntries(entries);
        pagerBanner.setOnPageClickListener(new PagerBanner.OnPageClickListener() {
            @Override
            public void onPageClick(int position, Object entity) {
                // Only a tap on the final page leaves the guide; that is index entries.size() - 1,
                // which is 2 for three images. Taps on earlier pages do nothing.
                if (position == entries.size() - 1) {
                    enterMainScreenAndSaveState();
                }
            }

            @Override
            public void onLastScroll() {
                // The last-scroll callback also leaves the guide; when it fires is decided inside
                // PagerBanner.
                enterMainScreenAndSaveState();
            }
        });

        pagerBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return pagerBanner;
    }

    /**
     * Entry to the main screen of the entire application from {@link GuideActivity}, save the
     * user state.
     */
    private void enterMainScreenAndSaveState() {
        // The main screen is started before finish(), and the guide record is saved after both. If
        // a last-page tap and the last-scroll callback both fire, this whole sequence runs twice.
        Navigator.getInstance().navigateMainScreen(this);
        finish();
        UserPrefManager.getInstance()
                .saveVersionedLaunchGuideRecord();
    }
}
