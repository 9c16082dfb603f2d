/*
 * Assembles a common data screen: the fixed root layout holds a swipe-refresh layout and a content
 * container, a subclass supplies content as a built View or a layout id, and a StateView is
 * injected to switch between loading, content and retry states. onCreateView builds the views,
 * presentView configures refresh, and bindView stores the presenter's callback, to which refresh
 * gestures and retry clicks are forwarded. StateView calls are guarded by shouldShowLoadingView
 * because mStateView is created only when that returns true.
 */
package com.gallanex.app.store.presenter.ui.base.delegate;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.widget.StateView;
import com.gallanex.app.store.widget.state.CommonTitleAndImageLayout;

public abstract class CommonViewDelegate<P extends ViewPresenter<? extends CommonViewDelegate.CommonViewDelegateCallback>,
        D> extends AbsViewDelegate<P> implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "CommonViewDelegate";
    
    /**
     * Implemented by the presenter's view callback; it receives StateView retry clicks and
     * swipe-refresh gestures.
     */
    public interface CommonViewDelegateCallback extends ViewDelegateCallback {
        void onRetry();
        void onRefresh();
    }

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected ViewGroup mContentViewContainer;
    protected StateView mStateView;
    /**
     * Taken from the presenter in bindView; until then it is null and refresh and retry events are
     * dropped.
     */
    private CommonViewDelegateCallback mCallback;
    protected D mData;

    @Override
    public void onRefresh() {
        if(mCallback != null){
            mCallback.onRefresh();
        }
    }

    protected void onRetryViewClick() {
        if(mCallback != null){
            mCallback.onRetry();
        }
    }

    @Override
    protected void onCreateView(View rootView, Bundle savedInstanceState) {
        super.onCreateView(rootView, savedInstanceState);
        // The root layout from getRootLayoutId must contain this container and the swipe-refresh
        // id used in presentView.
        mContentViewContainer = (ViewGroup) getView(R.id.common_view_content_container);

        View stateViewParentStub = null;
        View contentViewStub = null;

        // A built view from getContentLayout wins; the layout id is tried only when it returns
        // null, and an id of 0 or less means no content at all.
        View contentViewLayout = getContentLayout(mContentViewContainer);

        boolean hasContentView = false;
        // Get ContentView Layout
        if (contentViewLayout != null) {
            mContentViewContainer.addView(contentViewLayout);
            hasContentView = true;
        } else {
            int contentViewId = getContentLayoutId();
            if (contentViewId > 0) {
                LayoutInflater layoutInflater = LayoutInflater.from(rootView.getContext());
                contentViewLayout = layoutInflater.inflate(contentViewId, mContentViewContainer, false);
                mContentViewContainer.addView(contentViewLayout);
                hasContentView = true;
            }
        }

        if(shouldShowLoadingView()) {
            // For loading views
            if (hasContentView) {
                // Optional stubs inside the content layout: one chooses where the StateView is
                // injected, the other chooses which view is handed to the StateView as its
                // content.
                stateViewParentStub = contentViewLayout.findViewById(R.id.common_view_state_view_parent_stub);
                contentViewStub = contentViewLayout.findViewById(R.id.common_view_content_view_stub);
            }
            ViewGroup stateContainer = mContentViewContainer;
            if (stateViewParentStub != null && stateViewParentStub instanceof ViewGroup) {
                stateContainer = (ViewGroup) stateViewParentStub;
            }
            mStateView = StateView.inject(stateContainer);
            mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetryClick() {
                    onRetryViewClick();
                }
            });

            // Hide element 2 of the state layout at index 1
            final CommonTitleAndImageLayout retryLayout = (CommonTitleAndImageLayout) mStateView.getView(1);
            // The cast above assumes the StateView's view at index 1, the same slot
            // getRetryViewTag reads, is a CommonTitleAndImageLayout; otherwise it throws
            // ClassCastException.
            retryLayout.setElementViewVisibility(CommonTitleAndImageLayout.TYPE_SUBTITLE, false);

            if (hasContentView) {
                // With no content nothing is registered; otherwise the content stub, when found,
                // takes precedence over the whole layout.
                mStateView.setContentView(contentViewStub != null ? contentViewStub : contentViewLayout);
            }
        }
    }

    /**
     * Subclasses must call super, since this is where mSwipeRefreshLayout is set; refresh starts
     * disabled, so a subclass has to enable it.
     */
    @CallSuper
    @Override
    public void presentView(Bundle savedInstanceState) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getView(R.id.common_view_swipe_refresh_layout);
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected void onViewClick(View v) {

    }

    /**
     * Returning false skips StateView creation in onCreateView, which turns the guarded show*
     * methods below into no-ops.
     */
    protected boolean shouldShowLoadingView(){
        return true; // Override this method for all data view
    }

    @Override
    protected final int getRootLayoutId() {
        return R.layout.common_data_view;
    }

    protected int getContentLayoutId(){
        return 0;
    }

    protected View getContentLayout(ViewGroup containerView){
        return null;
    }

    @Override
    public void bindView(P presenter) {
        super.bindView(presenter);
        this.mCallback = presenter.getViewCallback();
    }
    
    public void hideContainerView(){
        mContentViewContainer.setVisibility(View.GONE);
    }
    
    public void showContainerView(){
        mContentViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Each show* call is guarded because mStateView exists only if shouldShowLoadingView was true
     * during onCreateView.
     */
    public void showLoadingView() {
        if(shouldShowLoadingView())
            mStateView.showLoading();
    }

    public void showDataView() {
        if(shouldShowLoadingView())
            mStateView.showContent();
    }

    public void showRetryViewIfNecessary(){
        if(shouldShowLoadingView())
            mStateView.showRetry();
    }

    public void showRetryViewIfNecessary(Object tag){
        if(shouldShowLoadingView())
            mStateView.showRetry(tag);
    }

    /**
     * Not guarded: it needs mStateView, so it applies only when loading views are enabled and
     * before destroyView.
     */
    public Object getRetryViewTag(){
        return mStateView.getViewTag(1);
    }

    /**
     * Posted so the change runs on the view's message queue; the field is checked again inside
     * because destroyView may clear it before the runnable runs.
     */
    public void showRefreshViewIfNecessary(final boolean show){
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if(mSwipeRefreshLayout != null){
                        mSwipeRefreshLayout.setRefreshing(show);
                    }
                }
            });
        }
    }

    /**
     * Clears view references after the parent teardown; the show* methods must not be called after
     * this, as mStateView is then null.
     */
    @Override
    public void destroyView(Bundle outState) {
        super.destroyView(outState);
        mContentViewContainer = null;
        mSwipeRefreshLayout = null;
        mStateView = null;
    }

    public void setInitialData(D data) {
        mData = data;
    }
    
    /**
     * Passes the stored data back through setInitialData, so an override of it redraws with the
     * same data; does nothing when no data was set.
     */
    public void refreshDataView(){
        if(mData!=null){
            setInitialData(mData);
        }
    }
}
