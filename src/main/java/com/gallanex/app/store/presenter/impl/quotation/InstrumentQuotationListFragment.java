package com.gallanex.app.store.presenter.impl.quotation;

import com.gallanex.app.store.presenter.ui.base.BaseFragment;

/**
 * 合约行情列表
 */
public class InstrumentQuotationListFragment extends BaseFragment {

}
