/*
 * Declares a single method that returns an item's layout id as an int.
 */
package com.gallanex.app.store.widget.viewadapter.viewgroup.adapter.mul;

public interface IMulTypeHelper {
    int getItemLayoutId();
}
