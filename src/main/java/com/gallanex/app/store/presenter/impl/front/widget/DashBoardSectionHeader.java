package com.gallanex.app.store.presenter.impl.front.widget;

/**
 * A section header with an optional action; listeners tell headers apart by view id.
 */
public interface DashBoardSectionHeader {
    int getViewId();

    interface OnActionClickListener {
        void onActionClick(DashBoardSectionHeader header);
    }
}
