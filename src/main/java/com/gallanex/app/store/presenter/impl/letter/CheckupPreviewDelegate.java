/*
 * Shows the preview pages of a checkup document in a horizontal pager and offers generate, view
 * and download actions. presentView relabels the buttons of the shared contract-preview layout,
 * hides the cancel button, sets up the pager, starts in the preview state and binds the clicks. It
 * then caches the presenter's callback that receives them. setInitialData must run after
 * presentView, since it feeds page URLs to the adapter created there.
 * showGeneratePickupLetterRequestSuccess swaps the preview panel for the result panel.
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

public class CheckupPreviewDelegate extends CommonViewDelegate<ViewPresenter<? extends CheckupPreviewDelegate.ViewCallback>, PreviewModel> {

    private PhotoPagerAdapter mPhotoPagerAdapter;

    public interface ViewCallback extends CommonViewDelegateCallback{
        void onGenerateCheckupClick();

        void onViewCheckupClick();

        void onDownloadCheckupClick();
    }

    private ViewCallback mViewCallback;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_contract_preview;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // The adapter is created here and filled later by setInitialData, so it must exist before
        // that call.
        mPhotoPagerAdapter = new PhotoPagerAdapter();
        setText(R.id.btn_confirm_contract, "确认生成结算单");
        setText(R.id.btn_contract_view, "查看结算单");
        setText(R.id.btn_contract_download, "下载结算单");
        // The shared layout's cancel button is hidden because this screen offers only generate,
        // view and download.
        mViewHolder.setVisible(R.id.btn_contract_cancel, false);
        CustomViewPager viewPager = getView(R.id.view_pager);
        viewPager.setIsVertical(false);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setAdapter(mPhotoPagerAdapter);
        viewPager.setCurrentItem(0);
        // Starts in the preview state, with the preview panel visible and the result panel hidden.
        showGeneratePickupLetterStatus(false);
        bindClickEvent(R.id.btn_confirm_contract);
        // Cancel is bound as well, but onViewClick has no branch for it, so its click reaches only
        // super.onViewClick.
        bindClickEvent(R.id.btn_contract_view, R.id.btn_contract_download, R.id.btn_contract_cancel);
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Each of the three action buttons maps to exactly one callback method; any other id does
        // nothing here beyond the base handling.
        switch (v.getId()){
            case R.id.btn_confirm_contract:
                mViewCallback.onGenerateCheckupClick();
                break;

            case R.id.btn_contract_download:
                mViewCallback.onDownloadCheckupClick();
                break;

            case R.id.btn_contract_view:
                mViewCallback.onViewCheckupClick();
                break;

        }
    }

    @Override
    public void setInitialData(PreviewModel data) {
        super.setInitialData(data);
        // Replaces the adapter's URL list with the model's pages, then refreshes the pager;
        // mPhotoPagerAdapter is still null if presentView has not run.
        mPhotoPagerAdapter.setUrls(data.getPreviewPages());
        mPhotoPagerAdapter.notifyDataSetChanged();
    }

    public void showGeneratePickupLetterRequestSuccess() {
        showGeneratePickupLetterStatus(true);
    }

    /**
     * Keeps the two panels mutually exclusive: for either value of generated, exactly one of
     * preview and result is visible.
     */
    void showGeneratePickupLetterStatus(boolean generated) {
        View viewResult = getView(R.id.layout_contract_generation_result);
        View viewPreview = getView(R.id.layout_contract_preview);
        if (generated) {
            viewPreview.setVisibility(View.GONE);
            viewResult.setVisibility(View.VISIBLE);
        } else {
            viewPreview.setVisibility(View.VISIBLE);
            viewResult.setVisibility(View.GONE);
        }
    }

}
