/*
 * Shows, in a RecyclerView, the list items for one product picked from the current user's tracked
 * product categories, with a picker that loads those categories and switches the selection.
 * presentView builds the list and the picker and starts the category load. The load result goes
 * through DataLoadCallbackImpl, which auto-selects a product and hands it to the subclass through
 * onProductCategoryChanged. The subclass fetches the items and passes them back through
 * setInitialData, which switches the shared state view between content and empty. StateParent is a
 * FrameLayout that keeps one child visible for loading, content, empty or error, with a cross-fade
 * once it has been laid out.
 */
package com.gallanex.app.store.presenter.impl.bz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.product.AllProductCategoriesUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.UserCategoriesUseCaseHandler;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.presenter.ui.helper.ProductPickerHelper;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.StateView;
import com.gallanex.app.store.widget.StateViewProvider;
import com.gallanex.app.store.widget.state.CommonTitleAndImageLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Abstract delegate showing, in a RecyclerView, the tracked items of the product
 * picked from the user's tracked product categories.
 */
public abstract class BaseUserTrackedBusinessDelegate<T, C extends CommonViewDelegate.CommonViewDelegateCallback>
        extends CommonViewDelegate<ViewPresenter<C>, List<T>> {
    /**
     * Wraps the RecyclerView. It is created in setupRecyclerView, so clearDataList and
     * setInitialData need presentView to have run first.
     */
    private RecyclerViewHelperImpl mRecyclerViewHelperImpl;
    private ProductPickerHelper mProductPickerHelper;
    /**
     * Callback of the latest category load. Each load makes a new one, so cancelling it only
     * silences that load's result.
     */
    private DataLoadCallbackImpl mDataLoadCallback;
    /**
     * Product currently chosen, or null. While it is non-null, onProductCategoryLoaded skips
     * auto-selection, so a choice made by the user is never replaced by a late load.
     */
    private CommodityCategoryModel.CommodityDetailedProductModel mCheckedProduct;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_tracked_business;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        // The order matters: the picker helper must exist before loadAllProducts uses it, and the
        // list helper must exist before a result can reach setInitialData.
        super.presentView(savedInstanceState);
        setupRecyclerView();
        setupProductsPicker();
        loadAllProducts();
        // The element at index 0 of the state view is cast to the title-and-image layout and given
        // the empty-state message. The null check skips this when there is no such element.
        CommonTitleAndImageLayout emptyView = (CommonTitleAndImageLayout) mStateView.getView(0);
        if (emptyView != null) {
            emptyView.setElementViewResource("暂无跟进数据", null, 0);
        }
        // Clicks on the picker label reach onViewClick.
        bindClickEvent(new int[]{R.id.tv_tracked_product_picker});
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) getView(R.id.common_view_content_view_stub);
        mRecyclerViewHelperImpl = new RecyclerViewHelperImpl(recyclerView);
        mRecyclerViewHelperImpl.setup();
    }

    @Override
    protected void onRetryViewClick() {

    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_tracked_product_picker:
                if(mDataLoadCallback != null) {
                    // Opening the picker cancels the pending category load. A result that arrives
                    // after this is then ignored and cannot change the picker state or overwrite
                    // the product the user is about to choose.
                    mDataLoadCallback.setCancelled(true);
                }
                mProductPickerHelper.loadProductsAndShowView(mCheckedProduct);
                break;
        }
    }

    public void setCheckedProduct(CommodityCategoryModel.CommodityDetailedProductModel product) {
        // Only stores the product and updates the label; it does not call
        // onProductCategoryChanged, so callers that need the items reloaded call it themselves. A
        // null product clears the label text.
        mCheckedProduct = product;
        TextView view = (TextView) getView(R.id.tv_tracked_product_picker);
        if(product != null) {
            view.setText(product.getValue());
        } else {
            view.setText(null);
        }
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    /**
     * 清空数据，将状态变为 EMPTY
     */
    public void clearDataList() {
        // Needs presentView to have created the list helper. The state-view null check covers a
        // delegate without a state view.
        mRecyclerViewHelperImpl.clear();
        if (mStateView != null) {
            mStateView.showEmpty();
        }
    }
    @Override
    public void setInitialData(List<T> data) {
        // The data must not be null, because isEmpty is called on it. An empty list shows the
        // empty state and any other list shows the content.
        super.setInitialData(data);
        mRecyclerViewHelperImpl.setData(data);

        if (mStateView != null) {
            if (data.isEmpty()) {
                mStateView.showEmpty();
            } else {
                mStateView.showContent();
            }
        }
    }

    @Override
    public void destroyView(Bundle outState) {
        // Cancels the picker helper's work before the superclass tears down the views it refers
        // to.
        if(mProductPickerHelper != null) {
            mProductPickerHelper.cancel();
        }
        super.destroyView(outState);
    }

    protected void loadAllProducts() {
        // The picker area shows its loading child until the callback shows content or the retry
        // view.
        StateParent stateParent = (StateParent) getView(R.id.layout_tracked_product_picker);
        stateParent.showLoading();
        // A fresh callback starts with mCancelled false, so a retry after a cancelled or failed
        // load is handled again.
        mDataLoadCallback  = new DataLoadCallbackImpl();
        mProductPickerHelper.loadProducts(mDataLoadCallback);
    }

    private void setupProductsPicker() {
        StateParent stateParent = (StateParent) getView(R.id.layout_tracked_product_picker);
        // A click on the picker's error view starts the whole category load again.
        stateParent.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadAllProducts();
            }
        });
        TextView view = (TextView) getView(stateParent, R.id.tv_tracked_product_picker);
        // The anonymous subclass supplies request values carrying the current profile's id and the
        // tracked-product type, so the helper queries only the categories this user tracks.
        mProductPickerHelper = new ProductPickerHelper(getViewPresenter().getContext(), view, ProductPickerHelper.TYPE_USER_TRACKED_PRODUCT) {
            @Override
            @NonNull
            protected Helper.DefaultRequestValues createRequestValues() {
                String user = UserManager.getInstance().getProfileSafely().getId();
                UserCategoriesUseCaseHandler.UseCaseImpl.RequestValues requestValues
                        = new UserCategoriesUseCaseHandler.UseCaseImpl.RequestValues(user);
                // Keep this type equal to the one passed to the helper's constructor.
                requestValues.setType(UserCategoriesUseCaseHandler.UseCaseImpl.RequestValues.TYPE_USER_TRACKED_PRODUCT);
                return requestValues;
            }
        };
        mProductPickerHelper.setOnProductCategoryChangeListener(new ProductPickerHelper.onProductCategoryChangeListener() {
            @Override
            public void onShowPickerView(List<CommodityCategoryModel> categories) {
            }

            @Override
            public void onShowEmptyError(List<CommodityCategoryModel> productCategories) {
                // Shown when the picker finds no product to offer, as a toast in place of the
                // picker.
                StyleHelper.showToast(getViewPresenter().getContext(), "暂无跟进品种");
            }

            @Override
            public void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel oldProduct, CommodityCategoryModel.CommodityDetailedProductModel newProduct) {
                // The field is set before the subclass is told, so code run inside
                // onProductCategoryChanged already sees the new choice.
                mCheckedProduct = newProduct;
                BaseUserTrackedBusinessDelegate.this.onProductCategoryChanged(newProduct);
            }
        });
    }

    private void onProductCategoryLoaded(AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // Returns when the delegate is detached or a product is already chosen. This happens when
        // the user picked one before the load finished.
        if (getViewPresenter() == null || mCheckedProduct != null) {
            return;
        }
        // select the first product of the last category that has one
        CommodityCategoryModel.CommodityDetailedProductModel target = null;
        List<CommodityCategoryModel> categoryModels = data.getProductCategories();
        // A null category list is treated as empty. Later categories overwrite the target.
        // Example: categories A with detailed products [a1], B with no products and C with [c1,
        // c2] give c1, taken from C's first product.
        for (CommodityCategoryModel category: categoryModels == null ? Collections.<CommodityCategoryModel>emptyList() : categoryModels) {
            if(category.getProductList() != null && category.getProductList().size() > 0) {
                CommodityCategoryModel.CommodityProductModel productModel = category.getProductList().get(0);
                if(productModel.getDetailedProductList() != null && productModel.getDetailedProductList().size() > 0) {
                    target = productModel.getDetailedProductList().get(0);
                }
            }
        }
        if(target != null) {
            // Sets the label and then lets the subclass load the items for the chosen product.
            setCheckedProduct(target);
            onProductCategoryChanged(target);
        } else {
            // The list is forced to its empty state only when no categories came back at all. If
            // categories exist but none has a detailed product, nothing changes here.
            if (categoryModels == null || categoryModels.size() == 0) {
                // empty view
                setInitialData(Collections.<T>emptyList());
            }
        }
    }

    @NonNull
    protected abstract AbsItemViewHolder onCreateItemViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<T> l);

    protected abstract void onListItemClick(T item);

    protected abstract void onProductCategoryChanged(CommodityCategoryModel.CommodityDetailedProductModel product);

    /**
     * Adapts the generic list helper to this delegate. Holder creation and item clicks are
     * forwarded to the abstract methods, and child clicks and long clicks are ignored.
     */
    class RecyclerViewHelperImpl extends RecyclerViewHelper<T> {
        public RecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected RecyclerView.LayoutManager onCreateLayoutManager(Context context) {
            return super.onCreateLayoutManager(context);
        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<T> l) {
            return onCreateItemViewHolder(parent, l);
        }

        @Override
        protected void onItemChildClick(int position, View v, T item, Object extra) {
        }

        @Override
        protected void onLoadMore() {
            // Returns early once the delegate has lost its presenter or root view.
            if (getViewPresenter() == null || getRootView() == null) {
                return;
            }
        }

        @Override
        protected void onScrollStateChanged(RecyclerView view, int newState) {
            if (getViewPresenter() == null || getRootView() == null) {
                return;
            }
        }

        @Override
        protected void onItemClick(int position, T item) {
            // The position is dropped, and only the item reaches the subclass.
            BaseUserTrackedBusinessDelegate.this.onListItemClick(item);
        }

        @Override
        protected void onItemLongClick(int position, T item) {

        }
    }

    /**
     * Routes the category load result into the picker area. mCancelled is set only by onViewClick.
     */
    class DataLoadCallbackImpl implements UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {
        boolean mCancelled;
        public void setCancelled(boolean cancelled) {
            mCancelled = cancelled;
        }

        @Override
        public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, AllProductCategoriesUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            // A cancelled load leaves the picker area as it is and selects nothing.
            if (mCancelled) {
                return;
            }
            StateParent stateParent = (StateParent) getView(R.id.layout_tracked_product_picker);
            // The picker area shows its content before auto-selection, so the label set by
            // setCheckedProduct is visible.
            stateParent.showContent();
            onProductCategoryLoaded(data);
        }

        @Override
        public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException exception) {
            if (mCancelled) {
                return;
            }
            StateParent stateParent = (StateParent) getView(R.id.layout_tracked_product_picker);
            // The retry view is shown; clicking it runs loadAllProducts again through the listener
            // set in setupProductsPicker.
            stateParent.showRetry();
        }

    }


    /**
     * FrameLayout that switches between its content, empty, error and progress children.
     */
    public static class StateParent extends FrameLayout
            implements View.OnClickListener, StateViewProvider {
        /**
         * Status codes accepted by showView. STATUS_LOAD_SUCCESS and STATUS_NORMAL both map to the
         * content child.
         */
        public static final int STATUS_LOADING = 1;
        public static final int STATUS_LOAD_FAILED = 2;
        public static final int STATUS_LOAD_SUCCESS = 3;
        public static final int STATUS_EMPTY = 4;
        public static final int STATUS_NORMAL = 5;

        /**
         * The duration of the cross-fade animation.
         */
        public static final long ANIMATION_DURATION_LENGTH = 210;

        /**
         * Child view ids read from XML attributes. An id is 0 when its attribute is missing, and
         * mapTypeToId then returns 0 for that status.
         */
        private int mViewIdProgress, mViewIdContent, mViewIdEmpty, mViewIdError;
        /**
         * When true, show calls never hide the empty child, so it can stay visible alongside
         * another child.
         */
        private boolean mExcludeEmptyView = false;

        public StateParent(@NonNull Context context) {
            this(context, null);
        }
        public StateParent(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init(context, attrs);
        }

        private void init(Context context, AttributeSet attrs) {
            // Missing attributes default to 0. The TypedArray is recycled once the four ids are
            // read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateViwProvider);
            mViewIdContent = a.getResourceId(R.styleable.StateViwProvider_stateContentView, 0);
            mViewIdEmpty = a.getResourceId(R.styleable.StateViwProvider_stateEmptyView, 0);
            mViewIdError = a.getResourceId(R.styleable.StateViwProvider_stateErrorView, 0);
            mViewIdProgress = a.getResourceId(R.styleable.StateViwProvider_stateProgressView, 0);
            a.recycle();
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            // Children exist only after inflation, so the error child's click listener is attached
            // here and not in init.
            if (mViewIdError != 0) {
                View errorView = getViewForId(mViewIdError);
                if (errorView != null) {
                    errorView.setOnClickListener(this);
                }
            }
        }

        public void setExcludeEmptyView(boolean exclude) {
            mExcludeEmptyView = exclude;
        }

        /**
         * When false, every switch changes visibility at once, even after layout.
         */
        private boolean mUsingAnimation = true;
        public void setUsingAnimation(boolean animated) {
            mUsingAnimation = animated;
        }

        public View getEmptyView() {
            return getViewForType(STATUS_EMPTY);
        }

        public View getProgressView() {
            return getViewForType(STATUS_LOADING);
        }

        public View getErrorView() {
            return getViewForType(STATUS_LOAD_FAILED);
        }

        public View getContentView() {
            return getViewForType(STATUS_NORMAL);
        }

        @Override
        public void showLoading() {
            showViewForType(STATUS_LOADING);
        }

        @Override
        public void showContent() {
            showViewForType(STATUS_NORMAL);
        }

        @Override
        public void showEmpty() {
            showViewForType(STATUS_EMPTY);
        }

        @Override
        public void showRetry() {
            showViewForType(STATUS_LOAD_FAILED);
        }

        private View getViewForType(int type) {
            int id = mapTypeToId(type);
            // Gives null when the status has no id, or when no direct child carries that id.
            return id != 0 ? getViewForId(id) : null;
        }

        private View getViewForId(int id) {
            // Searches direct children only, so a view nested deeper with the same id is not
            // found.
            for (int i = 0, size = getChildCount(); i < size; i++) {
                View v = getChildAt(i);
                if (v.getId() == id) return v;
            }
            return null;
        }

        public void showView(int status) {
            showViewForType(status);
        }

        private void showViewForType(int type) {
            int id = mapTypeToId(type);
            if (id != 0) {
                // Before the first layout there is nothing on screen to fade, so visibility is
                // switched at once; afterwards showViewForIdV2 cross-fades.
                if (ViewCompat.isLaidOut(this) && mUsingAnimation) {
                    showViewForIdV2(id);
                } else {
                    showViewForId(id);
                }
            }
        }

        /**
         * An unknown status gives 0. Example: showView(99) gets id 0, so showViewForType changes
         * nothing.
         */
        private int mapTypeToId(int type) {
            int id = 0;
            switch (type) {
                case STATUS_EMPTY:
                    id = mViewIdEmpty;
                    break;
                case STATUS_LOADING:
                    id = mViewIdProgress;
                    break;
                case STATUS_LOAD_FAILED:
                    id = mViewIdError;
                    break;
                case STATUS_LOAD_SUCCESS:
                    id = mViewIdContent;
                    break;
                case STATUS_NORMAL:
                    id = mViewIdContent;
                    break;
            }
            return id;
        }

        public static void fadeOut(final View view, final Runnable endRunnable) {
            view.animate().cancel();
            // The listener stays on the view's animator. It marks the view INVISIBLE, not GONE,
            // when the fade ends, so the view keeps its layout space.
            view.animate().alpha(0).setDuration(ANIMATION_DURATION_LENGTH)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            view.setVisibility(View.INVISIBLE);
                        }
                    });

            // On Jelly Bean and later, a view with overlapping content is drawn into a hardware
            // layer during the fade, which avoids redrawing each child on every frame.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                    view.hasOverlappingRendering()) {
                view.animate()
                        .withLayer();
            }
        }

        public static void fadeIn(View view) {
            view.animate().cancel();

            // Only an INVISIBLE view is reset to alpha 0 first, so fading in a view left by
            // fadeOut starts from transparent.
            if (view.getVisibility() == View.INVISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }

            view.animate()
                    .alpha(1f)
                    .setDuration(ANIMATION_DURATION_LENGTH)
                    .setListener(null);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                    view.hasOverlappingRendering()) {
                view.animate()
                        .withLayer();
            }
        }

        /**
         * Debug logging of each view's class, visibility and alpha when the hide animation ends.
         */
        private void print(View showView, List<View> hideViews) {
            if (showView != null) {
                Log.d("showContentOrLoadingIndicator", "showView " + showView.getClass().getSimpleName() + " "
                        + showView.getVisibility() + " " + showView.getAlpha());
            } else {
                Log.d("showContentOrLoadingIndicator", "showView null");
            }
            if (hideViews != null) {
                for (View view : hideViews) {
                    Log.d("showContentOrLoadingIndicator", "hideView " + view.getClass().getSimpleName() + " "
                            + view.getVisibility() + " " + view.getAlpha());
                }
            }
        }

        /**
         * Fades showView in and the visible views of hideViews out.
         * After the animation, the hidden views are set GONE and their opacity restored.
         */
        private void showContentOrLoadingIndicator(final View showView, final List<View> hideViews) {
            // These fades use the platform's short animation time, not ANIMATION_DURATION_LENGTH.
            int shortAnimationDuration = getResources().getInteger(
                    android.R.integer.config_shortAnimTime);
            if (showView != null) {
                // The shown view always restarts from alpha 0, even if it was already visible.
                showView.setAlpha(0f);
                showView.setVisibility(View.VISIBLE);
                showView.animate()
                        .alpha(1f)
                        .setDuration(shortAnimationDuration)
                        .setListener(null);
            }

            if (hideViews != null) {
                // On end, every view in the list, visible or not, is set GONE and restored to
                // alpha 1, so a later showViewForId or fade starts from full opacity.
                AnimatorListenerAdapter hideEndListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        print(showView, hideViews);
                        for (View hideView : hideViews) {
                            hideView.setVisibility(View.GONE);
                            hideView.setAlpha(1f);
                        }

                    }

                };
                // Only the first visible view gets the end listener, so the cleanup runs once. All
                // the fades share one duration, so the others end at about the same time. If no
                // view was visible, no listener is set and no cleanup runs.
                boolean usedAnimatorListener = false;
                for (final View hideView : hideViews) {
                    if (hideView.getVisibility() == View.VISIBLE) {
                        hideView.animate()
                                .alpha(0f)
                                .setDuration(shortAnimationDuration)
                                .setListener(usedAnimatorListener ? null : hideEndListener);
                        usedAnimatorListener = true;
                    }
                }
            }
        }

        /**
         * Reused between calls to avoid allocating a list per switch. The end listener holds this
         * same list.
         */
        private List<View> mHideViews;

        private void showViewForIdV2(int id) {
            if (mHideViews == null) {
                mHideViews = new ArrayList<>();
            } else {
                mHideViews.clear();
            }
            View showView = null;
            for (int i = 0, size = getChildCount(); i < size; i++) {
                View v = getChildAt(i);
                if (v.getId() == id) {
                    showView = v;
                } else {
                    // Every child except the target goes on the hide list, but the empty child is
                    // skipped when mExcludeEmptyView is set.
                    if (!mExcludeEmptyView || v.getId() != mViewIdEmpty) {
                        mHideViews.add(v);
                    }
                }
            }
            // showView is null if no child has the id; then the others are still faded out.
            showContentOrLoadingIndicator(showView, mHideViews);
        }


        private void showViewForId(int id) {
            for (int i = 0, size = getChildCount(); i < size; i++) {
                View v = getChildAt(i);
                if (v.getId() == id) {
                    // Visibility is set only when it differs, so children already in the right
                    // state are not touched.
                    if (v.getVisibility() != VISIBLE) {
                        v.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!mExcludeEmptyView || v.getId() != mViewIdEmpty) {
                        if(v.getVisibility() != GONE) {
                            v.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        private StateView.OnRetryClickListener mRetryClickListener;

        @Override
        public void onClick(View v) {
            // Only clicks on the error child trigger retry. A listener that implements the nested
            // interface gets the container variant, and any other gets the plain onRetryClick.
            if (mRetryClickListener != null && v.getId() == mViewIdError) {
                if (mRetryClickListener instanceof OnRetryClickListener) {
                    ((OnRetryClickListener) mRetryClickListener).onRetryClick(this);
                } else {
                    mRetryClickListener.onRetryClick();
                }
            }
        }
        public void setOnRetryClickListener(StateView.OnRetryClickListener listener) {
            // Replaces any earlier listener; passing null disables retry clicks.
            mRetryClickListener = listener;
        }

        /**
         * The Retry listener.
         * appended for Container.
         * when error view click. it will call the callback.
         */
        public interface OnRetryClickListener extends StateView.OnRetryClickListener {

            /**
             * invoked when error view clicked!
             * @param container the container has this error view.
             */
            void onRetryClick(View container);
        }
    }

}
