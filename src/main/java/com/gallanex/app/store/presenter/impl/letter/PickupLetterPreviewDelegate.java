/*
 * Shows pickup-letter preview pages in a horizontal pager, then switches to a result panel once
 * generation succeeds. presentView must run first: it creates the adapter, sets the button labels,
 * shows the preview panel, binds clicks and caches the presenter's callback. setInitialData then
 * loads page URLs into that adapter. onViewClick forwards each of the four button taps to its
 * ViewCallback method, and showGeneratePickupLetterRequestSuccess swaps the panels.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.view.View;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.letter.PreviewModel;
import com.gallanex.app.store.presenter.impl.contract.PhotoPagerAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.widget.pager.CustomViewPager;

public class PickupLetterPreviewDelegate extends CommonViewDelegate<ViewPresenter<? extends PickupLetterPreviewDelegate.ViewCallback>, PreviewModel> {

    /**
     * Stays null until presentView runs, so setInitialData must not be called before it.
     */
    private PhotoPagerAdapter mPhotoPagerAdapter;
    /**
     * Read from the presenter at the end of presentView; onViewClick dereferences it without a
     * null check.
     */
    private ViewCallback mViewCallback;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_contract_preview;
    }

    @Override
    public void presentView(Bundle arg) {
        super.presentView(arg);
        mPhotoPagerAdapter = new PhotoPagerAdapter();
        setText(R.id.btn_confirm_contract, "确认生成提货函");
        setText(R.id.btn_contract_view, "查看提货函");
        setText(R.id.btn_contract_download, "下载提货函");
        setText(R.id.btn_contract_cancel, "撤销提货函");
        CustomViewPager pager = (CustomViewPager) getView(R.id.view_pager);
        pager.setIsVertical(false);
        pager.setOffscreenPageLimit(0);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pager.setAdapter(mPhotoPagerAdapter);
        pager.setCurrentItem(0);

        // Opens on the preview panel with the result panel hidden.
        showGeneratePickupLetterStatus(false);

        bindClickEvent(new int[]{R.id.btn_confirm_contract});
        bindClickEvent(new int[]{R.id.btn_contract_view, R.id.btn_contract_download, R.id.btn_contract_cancel});
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // An id outside these four cases gets only the base class handling.
        switch (v.getId()) {
            case R.id.btn_confirm_contract:
                mViewCallback.onGeneratePickupLetterClick();
                break;
            case R.id.btn_contract_cancel:
                mViewCallback.onCancelPickupLetterClick();
                break;
            case R.id.btn_contract_view:
                mViewCallback.onViewPickupLetterClick();
                break;
            case R.id.btn_contract_download:
                mViewCallback.onDownloadPickupLetterClick();
                break;
        }
    }

    @Override
    public void setInitialData(PreviewModel data) {
        super.setInitialData(data);
        // Replaces the adapter's URL list, and the notify call makes the pager re-read its page
        // count.
        mPhotoPagerAdapter.setUrls(data.getPreviewPages());
        mPhotoPagerAdapter.notifyDataSetChanged();
    }

    public void showGeneratePickupLetterRequestSuccess() {
        showGeneratePickupLetterStatus(true);
    }

    /**
     * true hides the preview and shows the result; false does the reverse, so only one of the two
     * panels is visible at a time.
     */
    void showGeneratePickupLetterStatus(boolean success) {
        View result = getView(R.id.layout_contract_generation_result);
        View preview = getView(R.id.layout_contract_preview);
        if (success) {
            preview.setVisibility(View.GONE);
            result.setVisibility(View.VISIBLE);
        } else {
            preview.setVisibility(View.VISIBLE);
            result.setVisibility(View.GONE);
        }
    }

    /**
     * Gets one call per tap, dispatched from onViewClick by button id.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {
        void onGeneratePickupLetterClick();

        void onViewPickupLetterClick();

        void onDownloadPickupLetterClick();

        void onCancelPickupLetterClick();
    }
}
