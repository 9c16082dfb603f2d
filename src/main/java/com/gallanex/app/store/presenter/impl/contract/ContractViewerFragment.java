package com.gallanex.app.store.presenter.impl.contract;

/**
 * The contract viewer route: the file viewer, opened without a file list unless the arguments
 * carry one (see ContractFileViewerFragment.writeArgs).
 */
public class ContractViewerFragment extends ContractFileViewerFragment {
}
