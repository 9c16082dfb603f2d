/*
 * Declares a fragment that adds nothing to BaseFragment.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import com.gallanex.app.store.presenter.ui.base.BaseFragment;

public class InstrumentQuotationsSearchFragment extends BaseFragment {
}
