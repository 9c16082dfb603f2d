package com.gallanex.app.store.widget.pager;

import android.support.v4.view.ViewPager;
import android.view.View;

/** The plain slide between pages: nothing changes on the pages themselves. */
public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
    }
}
