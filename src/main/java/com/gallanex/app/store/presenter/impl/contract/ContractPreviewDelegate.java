/*
 * Drives the contract preview screen. It shows contract page images in a horizontal pager,
 * switches between the preview and a generation-result panel, and forwards four button clicks to
 * the view presenter's callback. presentView must run before setInitialData, because it creates
 * the adapter that setInitialData fills and fetches the callback that onViewClick uses.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.view.View;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.widget.pager.CustomViewPager;

public class ContractPreviewDelegate extends CommonViewDelegate<ViewPresenter<? extends ContractPreviewDelegate.ViewCallback>,ContractPreviewModel> {
    /**
     * Created empty in presentView and given its URLs later in setInitialData.
     */
    private PhotoPagerAdapter mPhotoPagerAdapter;
    private ViewCallback mViewCallback;


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_contract_preview;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        mPhotoPagerAdapter = new PhotoPagerAdapter();
        final CustomViewPager viewPager = (CustomViewPager) getView(R.id.view_pager);
        viewPager.setIsVertical(false);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setAdapter(mPhotoPagerAdapter);
        viewPager.setCurrentItem(0);

        // The screen starts on the preview panel, with the result panel hidden.
        showGenerateContractStatus(false);

        bindClickEvent(R.id.btn_confirm_contract);
        bindClickEvent(R.id.btn_contract_view,R.id.btn_contract_download,R.id.btn_contract_cancel);

        // The callback is fetched once here and reused for every click.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Each bound button maps to one callback method; any other id is ignored.
        switch (v.getId()){
            case R.id.btn_confirm_contract:
                mViewCallback.onGenerateContractClick();
                break;
            case R.id.btn_contract_view:
                mViewCallback.onViewContractClick();
                break;
            case R.id.btn_contract_download:
                mViewCallback.onDownloadContractClick();
                break;
            case R.id.btn_contract_cancel:
                mViewCallback.onCancelContractClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void setInitialData(ContractPreviewModel data) {
        super.setInitialData(data);

        //显示合同预览的图片
        mPhotoPagerAdapter.setUrls(data.getContractFileUrls());
        // The pager only redraws for the new URLs after this notification.
        mPhotoPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Meant for after a generation request succeeds: hides the preview and shows the result panel.
     */
    public void showGenerateContractRequestSuccess() {
        showGenerateContractStatus(true);
    }

    void showGenerateContractStatus(boolean show){
        View successView = getView(R.id.layout_contract_generation_result);
        View previewView = getView(R.id.layout_contract_preview);

        // Exactly one of the two panels is visible at a time.
        if(show){
            previewView.setVisibility(View.GONE);
            successView.setVisibility(View.VISIBLE);
        }else{
            previewView.setVisibility(View.VISIBLE);
            successView.setVisibility(View.GONE);
        }



    }



    /**
     * The presenter's callback implements these to receive the confirm, view, download and cancel
     * button actions.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback{

        void onGenerateContractClick();

        void onViewContractClick();

        void onDownloadContractClick();

        void onCancelContractClick();
    }


}
