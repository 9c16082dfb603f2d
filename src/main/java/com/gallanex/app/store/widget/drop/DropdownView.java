package com.gallanex.app.store.widget.drop;

import android.view.View;

/** A view shown under a {@link DropDownMenu} tab, holding a choice. */
public interface DropdownView<T extends java.io.Serializable> {

    interface OnCheckFinishedListener {
        /** True when the listener has handled the finished choice. */
        boolean onCheckFinished(DropdownView view);
    }

    View getView();

    boolean isChecked();

    void uncheck();

    T getCheckedValue();

    void setOnCheckFinishedListener(OnCheckFinishedListener l);
}
