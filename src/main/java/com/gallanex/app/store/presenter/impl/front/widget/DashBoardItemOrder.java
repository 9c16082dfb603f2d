package com.gallanex.app.store.presenter.impl.front.widget;

import android.support.annotation.ColorInt;
import android.widget.TextView;

/**
 * A dashboard entry that shows a count of new items.
 */
public interface DashBoardItemOrder {
    void setOrderCount(int count);

    void setOrderCountTextColor(@ColorInt int color);

    TextView getOrderCountView();
}
