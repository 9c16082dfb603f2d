package com.gallanex.app.store.widget.hr.v2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A horizontal RecyclerView paging one banner at a time. */
public class RecyclerViewBanner extends RecyclerView {

    public RecyclerViewBanner(Context context) {
        super(context);
    }

    public RecyclerViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets {@code banner} up as a one-page-per-swipe horizontal list. */
    public static void test(RecyclerViewBanner banner) {
        banner.setLayoutManager(new LinearLayoutManager(banner.getContext(), LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(banner);
    }
}
