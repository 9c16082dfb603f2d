/*
 * Declares a helper that supplies an item layout id and binds that item onto a ViewHolder.
 */
package com.gallanex.app.store.widget.viewadapter.rv.mul;

import com.gallanex.app.store.widget.viewadapter.rv.ViewHolder;

public interface IMulTypeHelper {
    int getItemLayoutId();

    void onBind(ViewHolder holder);
}
