/*
 * Forwards a menu item click to the fragment's checkAndSaveQuotationsPrefs method and returns
 * true, so the click counts as handled.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.view.MenuItem;

class CheckAndSaveMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final QuotationFilterSettingsFragment fragment;
    CheckAndSaveMenuItemListener(QuotationFilterSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        fragment.checkAndSaveQuotationsPrefs();
        return true;
    }
}
