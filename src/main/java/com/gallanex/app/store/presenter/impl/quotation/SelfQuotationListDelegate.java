/*
 * Displays a list of quotations together with a header that summarises the user's chosen quotation
 * types and products, a login prompt shown in place of the list for users without a profile or
 * flagged as tourists, and three sort toggles. presentView puts the header and login layouts into
 * two view stubs, wires the toggles and then caches the presenter's ViewCallback, which click
 * handlers read only when a click happens. The presenter then pushes the profile and the
 * preferences through showUserProfile and setQuotationPreference, and each of these calls the stub
 * injection first. Toggle changes go back as numeric sort codes, and the in-app update notice is
 * kept in mCrouton until destroyView removes it.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel.CommodityDetailedProductModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel.CommodityProductModel;
import com.gallanex.app.store.domain.model.product.QuotationPrefModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.product.UserQuotationPreferences;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.quotation.SingleProductQuotationModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.order.widget.StateTextView;
import com.gallanex.app.store.presenter.impl.order.widget.StateViewHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.ItemHolders;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.InAppNoticeLayout;
import com.gallanex.app.store.widget.ViewStubCompatExt;
import com.gallanex.app.store.widget.msg.Crouton;
import com.gallanex.app.store.widget.state.CommonTitleAndImageLayout;

import java.util.ArrayList;
import java.util.List;

public class SelfQuotationListDelegate extends BaseQuotationListDelegate<SelfQuotationListDelegate.ViewCallback> {

    private static final String TAG = "UserQuotationListDelegate";


    /**
     * Sort codes sent through this callback are 1 for smart, 2 for price and 3 for amount when a
     * toggle is checked, and 0 when a toggle is unchecked.
     */
    public interface ViewCallback extends BaseQuotationListDelegate.ViewCallback {
        /**
         * Called from the smart toggle's click interceptor, which inverts the returned value
         * before handing it back to the toggle.
         */
        boolean onFilterSortByClick(int orderBy);

        void onFilterSortByChecked(int orderBy);

        void onLoginClick();

        void onUserPrefQuotationsSettingsClick();
    }

    /**
     * Created on the first call to setQuotationFilterAndSortSettings and reused on later calls.
     */
    private StateViewHelper mStateViewHelper;
    /**
     * Filled in the order smart, price, amount, matching sort codes 1, 2 and 3.
     */
    private StateTextView[] mSortViews;
    /**
     * Holds the most recent update notice so that a tap on it, or destroyView, can remove it.
     */
    private Crouton mCrouton;
    /**
     * Copied from the presenter at the end of presentView, and read by every click and toggle
     * handler at the moment it fires.
     */
    private ViewCallback mViewCallback;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_quotations_self;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        // The base setup must run first, because the later steps look up views that it provides.
        super.presentView(savedInstanceState);
        // Must run before the settings click binding, because the settings text view lives in the
        // layout that this call places into the top stub.
        injectUserPrefSettingsLayout();
        setQuotationFilterAndSortSettings();
        bindClickEvent(R.id.tv_user_quotation_settings);
        // This is assigned after the listeners are set, which works because each listener reads
        // the field only when it is triggered.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    protected boolean disableRefresh() {
        return true;
    }

    @Override
    protected void onViewClick(View v) {
        // Only the settings view is handled here; any other id falls through to the base class.
        boolean handled = false;
        switch (v.getId()) {
            case R.id.tv_user_quotation_settings:
                mViewCallback.onUserPrefQuotationsSettingsClick();
                handled = true;
                break;
        }
        if (!handled) {
            super.onViewClick(v);
        }
    }

    /**
     * Returns early when the layout has no filter group, which leaves mSortViews and the toggle
     * listeners unset.
     */
    void setQuotationFilterAndSortSettings() {
        ViewGroup filterView = (ViewGroup) getView(R.id.layout_quotation_filter);
        if(filterView != null){
            filterView.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        StateTextView stateViewSmart = (StateTextView) filterView.findViewById(R.id.stateview_quotation_sort_smart);
        StateTextView stateViewPrice = (StateTextView) filterView.findViewById(R.id.stateview_quotation_sort_price);
        StateTextView stateViewAmount = (StateTextView) filterView.findViewById(R.id.stateview_quotation_sort_amount);
        mSortViews = new StateTextView[3];
        mSortViews[0] = stateViewSmart;
        mSortViews[1] = stateViewPrice;
        mSortViews[2] = stateViewAmount;

        if(mStateViewHelper == null){
            mStateViewHelper = new StateViewHelper(getActivity());
        }
        // One listener instance is shared by all three toggles and tells them apart by view id; it
        // starts with no checked id (-1) and uses the filter group as its parent.
        StateTextView.StateViewChangedListener stateViewChangedListener
                = new StateViewChangedListenerImpl(-1, filterView);

        // Each toggle is set up as a two-state view that starts unchecked.
        mStateViewHelper.setupForTwoState(stateViewSmart, false, stateViewChangedListener);
        mStateViewHelper.setupForTwoState(stateViewPrice, false, stateViewChangedListener);
        mStateViewHelper.setupForTwoState(stateViewAmount, false, stateViewChangedListener);

        // Only the smart toggle gets an interceptor, so price and amount change state without
        // asking the callback first.
        stateViewSmart.setClickInterceptor(new StateTextView.ClickInterceptor() {
            @Override
            public boolean onInterceptorClick(int currentStatus, int next) {
                return !mViewCallback.onFilterSortByClick(1);
            }
        });
    }

    // update user info
    public void showUserProfile(UserProfile userProfile) {
        // Runs before the visibility switch, because the login alert only exists after the bottom
        // stub has been inflated.
        injectUserPrefSettingsLayout();
        // A null profile is treated the same as a tourist, so the login prompt is shown in both
        // cases.
        if (userProfile == null || userProfile.isTourist()) {
            showUserNeedLoginView();
        } else {
            hideUserNeedLoginView();
        }
    }

    public void setQuotationPreference(QuotationPrefModel prefModel) {
        injectUserPrefSettingsLayout();
        TextView textViewSettings = (TextView) getView(R.id.tv_user_quotation_settings_text);
        // Chooses between two fixed texts based on isEmpty().
        if(!prefModel.isEmpty()){
            textViewSettings.setText(String.format("设置自选条件"));
        } else {
            StringBuilder sb = new StringBuilder();
            prefModel.getPrefProducts();
            textViewSettings.setText(String.format("您还未设置自选条件"));
        }
    }

    /**
     * Receives the preferences together with the product categories that are needed to turn the
     * stored product ids into names.
     */
    public void setQuotationPreference(UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue prefModelWrapper) {
        injectUserPrefSettingsLayout();
        UserQuotationPreferences prefModel = prefModelWrapper.getQuotationPrefModel();
        TextView textViewSettings = (TextView) getView(R.id.tv_user_quotation_settings_text);
        if (!prefModel.isEmpty()) {
            textViewSettings.setText(getQuotationPreferenceTextV2(prefModelWrapper, prefModel));
            // Index 0 of mStateView is cast to the empty-state layout, so its title matches the
            // preference state: a generic no-data title when preferences exist, and the not-set
            // message otherwise.
            CommonTitleAndImageLayout emptyView = (CommonTitleAndImageLayout) mStateView.getView(0);
            if (emptyView != null) {
                emptyView.setTitle("暂无数据");
            }

        } else {
            textViewSettings.setText(String.format("您还未设置自选条件"));
            CommonTitleAndImageLayout emptyView = (CommonTitleAndImageLayout) mStateView.getView(0);
            if (emptyView != null) {
                emptyView.setTitle("您还未设置自选条件");
            }
        }
    }
    /**
     * Builds a summary in two forms. With no matched products it writes the lead word and colon,
     * then the checked types. With products it writes the lead word, the types, a colon and the
     * product names, ending with a full-width stop.
     */
    private String getQuotationPreferenceText(UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue prefModelWrapper, UserQuotationPreferences prefModel) {
        String s;
        List<CommonEnums.QuotationType> checkedQuotationTypes = prefModel.getPrefQuotationTypes();
        List<CommodityProductModel> checkedProducts = extractCheckedProducts(prefModel, prefModelWrapper.getProductCategories());
        if (checkedProducts == null || checkedProducts.size() == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("关注：");
            // The types phrase lists QUOTATION, then BILL, and puts the connector character
            // between them only when both are present; a null or empty type list adds nothing.
            if (checkedQuotationTypes != null && checkedQuotationTypes.size() > 0) {
                boolean includeQuotation = false;
                if (checkedQuotationTypes.contains(CommonEnums.QuotationType.QUOTATION)) {
                    sb.append("报价");
                    includeQuotation = true;
                }
                if (checkedQuotationTypes.contains(CommonEnums.QuotationType.BILL)) {
                    if (includeQuotation) {
                        sb.append("与");
                    }
                    sb.append("求购");
                }
            }
            s = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("关注");
            if (checkedQuotationTypes != null && checkedQuotationTypes.size() > 0) {
                boolean includeQuotation = false;
                if (checkedQuotationTypes.contains(CommonEnums.QuotationType.QUOTATION)) {
                    sb.append("报价");
                    includeQuotation = true;
                }
                if (checkedQuotationTypes.contains(CommonEnums.QuotationType.BILL)) {
                    if (includeQuotation) {
                        sb.append("与");
                    }
                    sb.append("求购");
                }
            }
            sb.append("：");
            int len = 0;
            for (CommodityProductModel e : checkedProducts) {
                if (len > 0 && len < 50) {
                    sb.append("、");
                }
                // The loop never breaks, so every product reached after len hits 50 appends its
                // own marker. For names of 30, 30 and 10 characters, len goes 0, 31, 62, so two
                // names are written and then one marker.
                if (len < 50) {
                    sb.append(e.getName());
                } else {
                    sb.append("等");
                }
                len = len + e.getName().length() + 1;
            }
            sb.append("。");
            s = sb.toString();
        }
        return s;
    }


    /**
     * Works like getQuotationPreferenceText, but resolves ids to detailed products and stops at
     * the first marker.
     */
    private String getQuotationPreferenceTextV2(UserQuotationPrefsUseCases.UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue prefModelWrapper, UserQuotationPreferences prefModel) {
        String s;
        List<CommonEnums.QuotationType> checkedQuotationTypes = prefModel.getPrefQuotationTypes();
        List<CommodityDetailedProductModel> checkedProducts = extractCheckedDetailedProducts(prefModel, prefModelWrapper.getProductCategories());
        // When none of the ids resolves, only the lead word, a colon and the types phrase are
        // shown.
        if (checkedProducts == null || checkedProducts.size() == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("关注：");
            if (checkedQuotationTypes != null && checkedQuotationTypes.size() > 0) {
                boolean includeQuotation = false;
                if (checkedQuotationTypes.contains(CommonEnums.QuotationType.QUOTATION)) {
                    sb.append("报价");
                    includeQuotation = true;
                }
                if (checkedQuotationTypes.contains(CommonEnums.QuotationType.BILL)) {
                    if (includeQuotation) {
                        sb.append("与");
                    }
                    sb.append("求购");
                }
            }
            s = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("关注");
            // The types phrase sits between the lead word and the colon, so for example both types
            // give lead word, type, connector, type, colon.
            if (checkedQuotationTypes != null && checkedQuotationTypes.size() > 0) {
                boolean includeQuotation = false;
                if (checkedQuotationTypes.contains(CommonEnums.QuotationType.QUOTATION)) {
                    sb.append("报价");
                    includeQuotation = true;
                }
                if (checkedQuotationTypes.contains(CommonEnums.QuotationType.BILL)) {
                    if (includeQuotation) {
                        sb.append("与");
                    }
                    sb.append("求购");
                }
            }
            // Each product adds its name length plus one for the separator to len. The limit is
            // checked before a name is appended, so a name that starts below 50 is written in full
            // and can run past it. With names of 20, 20, 20 and 5 characters, len goes 0, 21, 42,
            // 63: the first three names are written and the fourth becomes the closing marker.
            // The marker is appended once, and no later product is added.
            sb.append("：");
            int len = 0;
            for (CommodityDetailedProductModel e : checkedProducts) {
                if (len > 0 && len < 50) {
                    sb.append("、");
                }
                if (len < 50) {
                    sb.append(e.getName());
                } else {
                    sb.append("等");
                    break;
                }
                len = len + e.getName().length() + 1;
            }
            sb.append(".");
            s = sb.toString();
        }
        return s;
    }


    /**
     * Keeps the order of the preference ids and skips any id that findDetailedProduct cannot
     * resolve. A repeated id adds the same product twice, and null ids give an empty list.
     */
    private List<CommodityDetailedProductModel> extractCheckedDetailedProducts(UserQuotationPreferences prefModel,
                                                                List<CommodityCategoryModel> productCategories) {
        List<CommodityDetailedProductModel> checkedList = new ArrayList<>();
        List<String> prefProductIds = prefModel.getPrefProducts();
        if (prefProductIds != null) {
            for (String id: prefProductIds) {
                Tuple3<CommodityCategoryModel, CommodityProductModel, CommodityDetailedProductModel> tuple3 =
                PickerViewHelper.findDetailedProduct(productCategories, id);
                if(tuple3 != null){
                    // Only the third element of the found tuple, the detailed product, is kept;
                    // the category and parent product are dropped.
                    checkedList.add(tuple3.getData3());
                }
            }
        }
        return checkedList;
    }

    /**
     * Flattens every category first and then scans that list once per id, so the cost is ids times
     * products. Ids without a match are skipped, and the list order follows the preference ids.
     */
    private List<CommodityProductModel> extractCheckedProducts(UserQuotationPreferences prefModel,
                                                               List<CommodityCategoryModel> productCategories) {
        List<CommodityProductModel> productModels = convertToProducts(productCategories);
        List<CommodityProductModel> checkedList = new ArrayList<>();
        List<String> prefProductIds = prefModel.getPrefProducts();
        if (prefProductIds != null) {
            for (String id: prefProductIds) {
                breakIteratorProductLoop:
                for (CommodityProductModel e : productModels) {
                    if (id.equals(e.getId())) {
                        checkedList.add(e);
                        // The labelled break leaves only the inner scan, so the first product with
                        // a matching id wins and the next id is looked up.
                        break breakIteratorProductLoop;
                    }
                }
            }
        }
        return checkedList;
    }

    /**
     * Concatenates each category's product list in category order, without removing duplicates.
     */
    private List<CommodityProductModel> convertToProducts(List<CommodityCategoryModel> data) {
        List<CommodityProductModel> dataList = new ArrayList<>();
        for (CommodityCategoryModel c: data) {
            dataList.addAll(c.getProductList());
        }
        return dataList;
    }

    @Override
    public void showQuotationUpdateMessage() {
        // The notice is placed in the recycler view's parent, so it appears over the list area
        // rather than over the whole screen.
        ViewGroup parent = (ViewGroup) getRecyclerView().getParent();
        mCrouton = StyleHelper.showInAppMsg((Activity) getViewPresenter().getContext(), parent,
                "有内容更新", 0, null, new InAppNoticeLayout.InAppNoticeLayoutListener() {
                    @Override
                    public void onCloseClick(Object token) {

                    }

                    // Tapping the notice removes it, turns on the refresh spinner by hand and asks
                    // the callback to reload; the null check covers a tap that arrives before
                    // presentView has cached the callback.
                    @Override
                    public void onNoticeClick(Object token) {
                        StyleHelper.removeInAppMsg(mCrouton);
                        mSwipeRefreshLayout.setRefreshing(true);
                        if(mViewCallback != null){
                            mViewCallback.onRefresh();
                        }
                    }
                });
    }

    /**
     * Every public entry point calls this, so whichever runs first does the inflation. Each stub
     * is handled only while it is found and still has a parent, and the holder's reference to it
     * is removed afterwards.
     */
    private void injectUserPrefSettingsLayout() {
        ViewStubCompatExt stubTop = (ViewStubCompatExt) getView(R.id.common_view_stub_top);
        if (stubTop != null && stubTop.getParent() != null) {
            View viewSettings = getView(R.id.layout_user_quotation_settings_parent);
            // The settings layout is detached from its current parent first, because an Android
            // view cannot be added to a second parent while it still has one.
            if (viewSettings.getParent() instanceof ViewGroup) {
                ((ViewGroup) viewSettings.getParent()).removeView(viewSettings);
            }
            stubTop.setLayoutView(viewSettings);
            stubTop.inflate();
            if (mViewHolder != null) {
                mViewHolder.removeView(R.id.common_view_stub_top);
            }
        }
        ViewStubCompatExt stubBottom = (ViewStubCompatExt) getView(R.id.common_view_stub_bottom);
        if (stubBottom != null && stubBottom.getParent() != null) {
            // The bottom stub's height is set to MATCH_PARENT before inflating, so the login alert
            // is laid out with the full height.
            stubBottom.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            stubBottom.setLayoutResource(R.layout.common_layout_user_login_alert);
            stubBottom.inflate().findViewById(R.id.btn_login_alert).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mViewCallback is read at click time, so the button works even though this
                    // listener is set before presentView assigns the field.
                    mViewCallback.onLoginClick();
                }
            });
            if (mViewHolder != null) {
                mViewHolder.removeView(R.id.common_view_stub_bottom);
            }
        }
    }

    /**
     * Does nothing until the login alert has been inflated and attached; otherwise it shows the
     * settings header and the content and hides the alert.
     */
    private void hideUserNeedLoginView() {
        View layoutAlert = getView(R.id.layout_login_alert);
        if (layoutAlert == null || layoutAlert.getParent() == null) {
            return;
        }
        View top = getView(R.id.layout_user_quotation_settings_parent);
        if (top != null) {
            top.setVisibility(View.VISIBLE);
        }
        // The content container is assumed to exist, because getView's result is used without a
        // null check.
        getView(R.id.common_view_content_container).setVisibility(View.VISIBLE);
        layoutAlert.setVisibility(View.GONE);
    }

    /**
     * The reverse of hideUserNeedLoginView: it hides the header and the content and shows only the
     * login alert.
     */
    private void showUserNeedLoginView() {
        View layoutAlert = getView(R.id.layout_login_alert);
        if (layoutAlert == null || layoutAlert.getParent() == null) {
            return;
        }
        View top = getView(R.id.layout_user_quotation_settings_parent);
        if (top != null) {
            top.setVisibility(View.GONE);
        }
        getView(R.id.common_view_content_container).setVisibility(View.GONE);
        layoutAlert.setVisibility(View.VISIBLE);
    }

    class StateViewChangedListenerImpl extends StateViewHelper.StateViewChangedListenerCommon implements
            StateTextView.StateViewChangedListener {
        public StateViewChangedListenerImpl(int checkedId, ViewGroup parent) {
            super(checkedId, parent);
        }

        @Override
        public void onStateViewChecked(StateTextView view, int index, int checkedState) {
            // Ids other than the three sort toggles leave orderBy at -1, and no callback is sent.
            int orderBy = -1;
            switch (view.getId()) {
                case R.id.stateview_quotation_sort_amount:
                    orderBy = 3;
                    break;
                case R.id.stateview_quotation_sort_price:
                    orderBy = 2;
                    break;
                case R.id.stateview_quotation_sort_smart:
                    orderBy = 1;
                    break;
            }
            if (orderBy != -1) {
                mViewCallback.onFilterSortByChecked(orderBy);
            }
        }

        @Override
        public void onStateViewUnChecked(StateTextView view, int index) {
            // Sends 0 whichever toggle was unchecked, so the callback cannot tell which sort was
            // cleared.
            mViewCallback.onFilterSortByChecked(0);
        }
    }

    @Override
    public void destroyView(Bundle outState) {
        // The notice is removed before the base teardown, so it does not stay on screen after the
        // view is destroyed.
        if (mCrouton != null) {
            StyleHelper.removeInAppMsg(mCrouton);
        }
        super.destroyView(outState);
    }

    @Override
    public void setInitialData(List<QuotationModel> list) {
        super.setInitialData(list);
    }

    @Override
    protected List<QuotationModel> extractInitialDataList(List<QuotationModel> list) {
        // Passes the list through unchanged, so the base class receives exactly what
        // setInitialData was given.
        return list;
    }

    @Override
    protected AbsItemViewHolder<QuotationModel> onCreateItemHolder(ViewGroup parent,
                                                                   int viewType,
                                                                   final RecyclerViewArrayAdapter.OnItemEventListener<QuotationModel>
                                                                           l) {
        // The view type is ignored, so every row uses the same holder.
        return new QuotationItemHolder(parent, l);
    }

    protected class QuotationItemHolder extends ItemHolders.BaseQuotationItemHolder<QuotationModel> {

        public QuotationItemHolder(ViewGroup parent,
                                   RecyclerViewArrayAdapter.OnItemEventListener<QuotationModel> responsor) {
            super(parent, responsor, true);
        }

        @Override
        protected void onBindView(QuotationModel item) {
            super.onBindView(item);
            // The points mark needs three things: the global HAS_BONUS switch, a bonus on the item
            // and a pro buyer. The premium mark needs a QUOTATION-type item from a premium seller.
            boolean hasBonus = QuotationHelper.HAS_BONUS && item.isHasPointsBonus();
            boolean isBuyerPro = UserDataHelper.isBuyerPro();
            boolean isPostedByPremiumSeller = item.isPostedByPremiumSeller();
            final View premiumSellerMark = getView(R.id.tv_quotation_premium_seller_mark);
            CommonEnums.QuotationType quotationType = item.getQuotationType();
            // Each mark sets its visibility in both branches, because recycled rows would
            // otherwise keep the state of the item shown before.
            if (premiumSellerMark != null) {
                if (quotationType == CommonEnums.QuotationType.QUOTATION && isPostedByPremiumSeller) {
                    premiumSellerMark.setVisibility(View.VISIBLE);
                } else {
                    premiumSellerMark.setVisibility(View.GONE);
                }
            }
            final View pointsMark = getView(R.id.tv_quotation_points_mark);
            if (pointsMark != null) {
                if (hasBonus && isBuyerPro) {
                    pointsMark.setVisibility(View.VISIBLE);
                } else {
                    pointsMark.setVisibility(View.GONE);
                }
            }

            // Only single-product quotations have posted-by and warehouse fields, so rows of other
            // types leave those views as the layout or an earlier bind set them.
            if (item instanceof SingleProductQuotationModel) {
                TextView tvPostedBy = (TextView) getView(R.id.tv_quotation_posted_by);
                if (tvPostedBy != null) {
                    CommonEnums.QuotationPostedBy postedBy =
                            ((SingleProductQuotationModel) item).getQuotationPostedBy();
                    if (postedBy == CommonEnums.QuotationPostedBy.BY_MY_CUSTOMER) {
                        tvPostedBy.setText("客");
                        tvPostedBy.setVisibility(View.VISIBLE);
                    } else if (postedBy == CommonEnums.QuotationPostedBy.BY_MY_SUPPLIER) {
                        tvPostedBy.setText("供");
                        tvPostedBy.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the label's space in the row, so the layout does not
                        // shift between customer, supplier and other rows.
                        tvPostedBy.setVisibility(View.INVISIBLE);
                    }
                    // The background colour is applied whether or not the label is visible.
                    setBackgroundColor(R.id.tv_quotation_posted_by, ContextCompat.getColor(itemView.getContext(),
                            R.color.buyerColorPrimary));
                }
                TextView tvWarehouse = (TextView) getView(R.id.tv_quotation_warehouse);
                // The warehouse name is shown only when both the product and its warehouse are
                // present; every other case hides the view but keeps its space.
                if (tvWarehouse != null && ((SingleProductQuotationModel) item).getProduct() != null) {
                    QuotationProductAndAttributes product = ((SingleProductQuotationModel) item).getProduct();
                    SimpleWarehouse warehouse = product.getWarehouse();
                    if (warehouse != null) {
                        tvWarehouse.setVisibility(View.VISIBLE);
                        tvWarehouse.setText(warehouse.getName());
                    } else {
                        tvWarehouse.setVisibility(View.INVISIBLE);
                    }
                } else if (tvWarehouse != null) {
                    tvWarehouse.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onInstrumentUpdate(PriceInstrumentInterface entity) {
            // Adds nothing to the base price update handling.
            super.onInstrumentUpdate(entity);
        }
    }
}
