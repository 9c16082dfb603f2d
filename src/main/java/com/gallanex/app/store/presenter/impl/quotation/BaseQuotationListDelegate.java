/*
 * Quotation list view delegate that adds a tap-to-refresh notice on top of the common list
 * wrapper. It caches the presenter's view callback when the view is presented, so a tap on the
 * notice can start a refresh through it. The notice handle is kept in a field so both the tap
 * handler and destroyView can remove it.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.InAppNoticeLayout;
import com.gallanex.app.store.widget.msg.Crouton;

import java.util.List;

public abstract class BaseQuotationListDelegate<C extends BaseQuotationListDelegate.ViewCallback>
        extends AbsCommonListWrapperDelegate<ViewPresenter<C>, QuotationModel, List<QuotationModel>> {

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Cached after super.presentView so the presenter is ready; the notice tap handler reads
        // this field, and a null value only skips the refresh call.
        mViewCallback = getViewPresenter().getViewCallback();
        // Refresh is turned off only when a subclass asks for it and the swipe layout exists; in
        // every other case, including a missing layout, it is turned on.
        if (disableRefresh() && mSwipeRefreshLayout != null) {
            this.setSwipeRefreshEnable(false);
        } else {
            this.setSwipeRefreshEnable(true);
        }
    }

    @Override
    public void destroyView(Bundle argsOut) {
        // Removes a notice still on screen when the view is torn down.
        if (mCroutonUpdateMsg != null) {
            StyleHelper.removeInAppMsg(mCroutonUpdateMsg);
        }
        super.destroyView(argsOut);
    }

    private ViewCallback mViewCallback;

    /**
     * Subclass hook; returning true turns swipe-to-refresh off in presentView.
     */
    protected boolean disableRefresh() {
        return false;
    }

    /**
     * Latest notice shown; a second call replaces the handle, so only the newest notice is removed
     * by destroyView.
     */
    private Crouton mCroutonUpdateMsg;

    public void showQuotationUpdateMessage() {
        // The notice is attached to the recycler view's parent, so it sits over the list rather
        // than inside it.
        final ViewGroup parent = (ViewGroup) getRecyclerView().getParent();
        mCroutonUpdateMsg = StyleHelper.showInAppMsg((Activity) getViewPresenter().getContext(), parent, "有内容更新，点击刷新", 0, null,
                new InAppNoticeLayout.InAppNoticeLayoutListener() {
                    @Override
                    public void onCloseClick(Object token) {
                    }

                    @Override
                    public void onNoticeClick(Object token) {
                        // A tap removes the notice, shows the spinner and then asks the callback
                        // to reload; closing the notice does nothing extra.
                        StyleHelper.removeInAppMsg(mCroutonUpdateMsg);
                        mSwipeRefreshLayout.setRefreshing(true);
                        if (mViewCallback != null) {
                            mViewCallback.onRefresh();
                        }
                    }
                });
    }

    @Override
    public void setInitialData(List<QuotationModel> data) {
        super.setInitialData(data);
    }

    @Override
    protected List<QuotationModel> extractInitialDataList(List<QuotationModel> initialData) {
        // Quotation data is already a list, so it is used unchanged.
        return initialData;
    }


    /**
     * Adds no members; it fixes the item type of the common list callback to QuotationModel.
     */
    public interface ViewCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<QuotationModel> {

    }
}
