/*
 * Drives a quotation detail screen whose quotation holds several products and pivot instruments.
 * It tracks one current product and one current pivot instrument, and overrides the base class's
 * styled getters and populate hooks so that price, premium, amount, status and attribute text come
 * from that selection. A three-tab radio group switches a ScrollViewStateChild between attributes,
 * detail and a real-stock list. The stock tab asks the ViewCallback whether stocks are loaded, and
 * stocks reach the list through populateRealStocks, wrapRealStocks, StocksRecyclerViewHelperImpl
 * and UIItemMapper. A nested helper models attribute tags as checkable items that are matched
 * against products, and SwipeScrollUpCallback holds off pull-to-refresh while the content can
 * still scroll up.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.contract.ContractItem;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.MultipleProductsQuotationDetailModel;
import com.gallanex.app.store.domain.model.quotation.QuotationAttributedProductMarketModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.bz.BaseUserTrackedBusinessDelegate;
import com.gallanex.app.store.presenter.impl.contract.ContractStockPickerDelegate;
import com.gallanex.app.store.presenter.impl.contract.TabContractDetailDelegate;
import com.gallanex.app.store.presenter.impl.front.widget.DashBoardSectionHeaderLayout;
import com.gallanex.app.store.presenter.impl.order.helper.RealStockHeaders;
import com.gallanex.app.store.presenter.impl.quotation.widget.ScrollViewStateChild;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.widget.FixedHorizontalScrollView;
import com.gallanex.app.store.widget.FixedRecyclerView;
import com.gallanex.app.store.widget.FixedRefreshLayout;
import com.gallanex.app.store.widget.InputAdderView;
import com.gallanex.app.store.widget.StateView;
import com.gallanex.app.store.widget.TagFlowLayout;
import com.gallanex.app.store.widget.ViewStubCompatExt;
import com.gallanex.app.store.widget.tag.CheckableTagContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subclass of QuotationDetailDelegate that answers the base hooks from the current product and
 * pivot instrument instead of from the quotation as a whole, and adds the real-stock tab.
 */
public class QuotationDetailDualPanelDelegate extends QuotationDetailDelegate {

    private static final String TAG = "QuotationDetailDualPanelDelegate";

    /**
     * Assigned only at the end of presentView. The initial radioGroup.check that runs just before
     * it fires the tab listener while this field is still null.
     */
    private QuotationDetailDualPanelDelegate.ViewCallback mViewCallback;

    /**
     * Set only by setInitialData, and only when the model is a
     * MultipleProductsQuotationDetailModel. While it is null, the selection setters store values
     * without refreshing any views.
     */
    private MultipleProductsQuotationDetailModel mData;

    /**
     * The product whose premium, price, amount, unit, status and attributes feed the styled
     * getters. It is replaced by setInitialData, setCurrentQuotationProduct or an attribute tag
     * tap, and can become null after a tap whose tag combination matches no product.
     */
    private QuotationProductAndAttributes mCurrentQuotationProduct;
    /**
     * Defaults to the first pivot instrument of the quotation. It changes through
     * setCurrentPivotInstrument or a tap on a pivot-instrument tag.
     */
    private SimpleInstrumentModel mCurrentPivotInstrument;

    /**
     * Created in setupRealStocks. Each RealStockSubHolder constructor registers its
     * EmptyViewHelper here, so this must exist before any such holder is built.
     */
    private ContractStockPickerDelegate.ObservableScrollViewListener mObservableScrollViewListener;
    private StocksRecyclerViewHelperImpl mStocksRecyclerViewHelper;

    /**
     * Created lazily by populateMultipleProducts or populatePivotInstruments, whichever runs
     * first. Both the product attribute groups and the pivot-instrument single choice share this
     * one instance.
     */
    private QuotationProductAttributeHelper mQuotationProductHelper;
    /**
     * When true, wrapRealStocks appends a marker entry after a non-empty stock list, and that
     * entry is rendered by RealStockSubHolder.
     */
    boolean mSubViewInRecyclerView = false;
    /**
     * When true, the recycler view owns the empty view and the state parent is told to exclude its
     * own empty view. When false, emptiness is judged from the adapter's data list.
     */
    boolean mHandleEmptyByRecyclerView = true;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_quotation_detail_dual;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        final RadioGroup radioGroup = getView(R.id.rg_quotation_tab);
        final ScrollViewStateChild scrollViewStateChild = getScrollViewStateChild();
        // Marks the tab radio group as the sticky view of the scroll container.
        scrollViewStateChild.setStickyViewId(R.id.rg_quotation_tab);
        // Runs before the tab listener is installed, so the stock list, its helper and the scroll
        // observer already exist when the stock tab is first chosen.
        setupRealStocks();

        View scrollView = getView(R.id.sticky_scrollview);
        // The refresh layout is cast to FixedRefreshLayout, so the layout file must use that
        // class. Its scroll-up check is delegated to SwipeScrollUpCallback, built around the
        // sticky scroll view.
        SwipeRefreshLayout mSwipe = (SwipeRefreshLayout) getView(R.id.content_swipe_refresh);
        ((FixedRefreshLayout) mSwipe).setCanChildScrollUpCallback(new SwipeScrollUpCallback(scrollView));

        // Child indices 0, 1 and 2 of ScrollViewStateChild stand for the attributes, detail and
        // stock tabs, so the children's order in the layout must match these branches.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.rb_quotation_product_attrs == checkedId) {
                    // INVISIBLE rather than GONE keeps the sub text's space reserved while another
                    // tab is shown.
                    setRealStocksSubVisibility(false);
                    scrollViewStateChild.displayChild(0);
                } else if (R.id.rb_quotation_product_detail == checkedId) {
                    setRealStocksSubVisibility(false);
                    scrollViewStateChild.displayChild(1);
                } else {
                    setRealStocksSubVisibility(true);
                    // Reserves bottom padding for the sub text view so it does not cover the last
                    // stock rows.
                    setRealStocksListPadding();

                    // Defaults to true, so with no callback the stock tab opens in the normal
                    // state instead of loading.
                    boolean loaded = true;
                    if (mViewCallback != null) {
                        // Non-forced request. A true return means stocks are already available,
                        // and false means the tab should show loading until data arrives.
                        loaded = mViewCallback.onShowRealStocks(mCurrentQuotationProduct, false);
                    }
                    // The stock child is displayed first, then its state parent switches between
                    // normal and loading.
                    scrollViewStateChild.displayChild(2);
                    if (loaded) {
                        showRealStocksState(BaseUserTrackedBusinessDelegate.StateParent.STATUS_NORMAL);
                    } else {
                        showRealStocksState(BaseUserTrackedBusinessDelegate.StateParent.STATUS_LOADING);
                    }

                }
            }
        });
        // Opens on the attributes tab. This branch never touches mViewCallback, so the null
        // callback at this point has no effect.
        radioGroup.check(R.id.rb_quotation_product_attrs);

        // The presenter's view callback must implement this class's ViewCallback, or the cast
        // throws ClassCastException.
        mViewCallback = (QuotationDetailDualPanelDelegate.ViewCallback) getViewPresenter().getViewCallback();
    }

    /**
     * Shows or hides the whole stock tab. When hidden, the state child ignores the stock content;
     * when shown, the ignore list is cleared. The content becomes visible only if the stock button
     * is the checked one, and otherwise stays GONE so it takes no space under another tab.
     */
    public void showProductRealStocks(boolean visible) {
        ScrollViewStateChild parent = getScrollViewStateChild();
        if (!visible) {
            parent.ignoreChild(R.id.tab_layout_product_real_stocks, true);
        } else {
            parent.clearIgnoredChildren(false);
        }
        View tab = getView(R.id.rb_quotation_product_real_stocks);
        View content = getView(R.id.tab_layout_product_real_stocks);

        if (visible) {
            tab.setVisibility(View.VISIBLE);
            RadioGroup radioGroup = getView(R.id.rg_quotation_tab);
            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_quotation_product_real_stocks) {
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }
        } else {
            tab.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the view up on every call; nothing is cached.
     */
    ScrollViewStateChild getScrollViewStateChild() {
        return getView(R.id.scroll_view_child_state_view);
    }

    /**
     * Searches for the list inside the stock tab layout only, so a view with the same id elsewhere
     * in the screen is not picked up.
     */
    FixedRecyclerView getRealStockRecyclerView() {
        View tab = getView(R.id.tab_layout_product_real_stocks);
        return getView(tab, R.id.rv_product_real_stocks);
    }

    private void setRealStocksSubVisibility(boolean visible) {
        TextView subView = getView(R.id.tv_text_product_real_stocks_sub);
        // The sub text view is optional in the layout, so a missing view is skipped.
        if (null != subView) {
            subView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Makes the list's bottom padding at least the sub text's height. If the text has never been
     * measured (height 0), it is measured at the exact device width and at most the device height.
     * Example: padding 8 px and height 40 px gives padding 40 px; padding 60 px and height 40 px
     * leaves 60 px and skips setPadding.
     */
    private void setRealStocksListPadding() {
        FixedRecyclerView recyclerView = getRealStockRecyclerView();
        TextView subView = getView(R.id.tv_text_product_real_stocks_sub);
        int height = subView.getMeasuredHeight();
        if (height == 0) {
            subView.measure(View.MeasureSpec.makeMeasureSpec(DeviceHelper.getRealSize(getActivity())[0], View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(DeviceHelper.getRealSize(getActivity())[1], View.MeasureSpec.AT_MOST));
            height = subView.getMeasuredHeight();
        }
        int paddingBottom = recyclerView.getPaddingBottom();
        if (height > paddingBottom) {
            paddingBottom = height;
        }
        // Padding changes only when the value really differs. Turning off clipToPadding lets rows
        // scroll through the padded area instead of being cut at it.
        if (recyclerView.getPaddingBottom() != paddingBottom) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), paddingBottom);
            recyclerView.setClipToPadding(false);
        }
    }

    /**
     * Configures the stock tab's state parent without animation, and its empty-view handling
     * follows mHandleEmptyByRecyclerView. Retry asks the callback with force=true and applies the
     * same normal-or-loading choice as selecting the tab. It also builds the list helper, the
     * header row, the item type mapper and the horizontal scroll observer.
     */
    private void setupRealStocks() {
        BaseUserTrackedBusinessDelegate.StateParent stateParent = getView(R.id.tab_layout_product_real_stocks);
        stateParent.setUsingAnimation(false);
        stateParent.setExcludeEmptyView(mHandleEmptyByRecyclerView);
        stateParent.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                if (mViewCallback != null) {
                    boolean loaded = mViewCallback.onShowRealStocks(mCurrentQuotationProduct, true);
                    if (loaded) {
                        showRealStocksState(BaseUserTrackedBusinessDelegate.StateParent.STATUS_NORMAL);
                    } else {
                        showRealStocksState(BaseUserTrackedBusinessDelegate.StateParent.STATUS_LOADING);
                    }
                }
            }
        });
        FixedRecyclerView recyclerView = getRealStockRecyclerView();
        // The helper is stored before any data is set, because populateRealStocks and
        // showRealStocksState reach the list only through this field.
        StocksRecyclerViewHelperImpl recyclerViewHelper = new StocksRecyclerViewHelperImpl(recyclerView);
        mStocksRecyclerViewHelper = recyclerViewHelper;
        recyclerViewHelper.setup();
        // Removing focusability keeps the list from taking focus inside the scroll container,
        // where focus changes would scroll the parent to it.
        recyclerView.clearFocus();
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);

        // The stub exists only until it is inflated. When the lookup returns null, the header is
        // instead taken as the first child of the wrapper layout.
        ViewStubCompatExt headerStub = getView(R.id.layout_real_sku_header_stub);
        View headerView;
        if (headerStub != null) {
            int res = R.layout.layout_item_contract_real_sku;
            headerStub.setLayoutResource(res);
            headerView = headerStub.inflate();
        } else {
            headerView = ((ViewGroup) getView(R.id.layout_real_sku_header_wrapper)).getChildAt(0);
        }

        boolean subViewInRecyclerView = mSubViewInRecyclerView;

        View emptyView = getView(R.id.tv_empty_real_sku);
        emptyView.setVisibility(View.GONE);
        // The empty view is handed to the list only in recycler-handled mode; otherwise its
        // visibility is set by hand in showRealStocksState and populateRealStocks.
        if (emptyView != null && mHandleEmptyByRecyclerView) {
            recyclerView.setEmptyView(emptyView);
        }

        RealStockHeaders.setupHeader(headerView);
        // Each stock row gets the same setupHeaderAndEntrySimple call in RealStockPickerHolderExt,
        // so the header and the rows are configured alike.
        RealStockHeaders.setupHeaderAndEntrySimple(headerView);

        List<RealStockModel> data = new ArrayList<>(0);

        int testSize = 0;
        for (int i = 0; i < testSize; i++) {
        }

        // The type translator is installed only when the adapter is a
        // DefaultHolderDelegateAdapter. It lets entries of mixed classes (stocks and Integer
        // markers) map to view types.
        RecyclerView.Adapter<AbsItemViewHolder<ContractItem>> adapter = recyclerView.getAdapter();
        if (adapter instanceof DefaultHolderDelegateAdapter) {
            ((DefaultHolderDelegateAdapter) adapter).setItemTypeTranslator(new UIItemMapper());
        }
        // Starts with an empty list; wrapRealStocks returns it unchanged because the marker is
        // only added to non-empty data.
        recyclerViewHelper.setData(wrapRealStocks(data, subViewInRecyclerView));

        // Horizontal scrolls of the stock table are reported to mObservableScrollViewListener,
        // whose observers are the EmptyViewHelpers of RealStockSubHolder.
        FixedHorizontalScrollView scrollView = getView(R.id.horizontal_scroll_view);
        mObservableScrollViewListener = new ContractStockPickerDelegate.ObservableScrollViewListener();
        scrollView.setListener(mObservableScrollViewListener);
    }

    /**
     * Switches the state parent, then syncs the separate empty view. In recycler-handled mode,
     * loading and failure hide it, the empty state shows it, and any other state leaves it
     * unchanged. Otherwise it is shown exactly when the adapter's data list is null or empty.
     */
    public void showRealStocksState(int type) {
        BaseUserTrackedBusinessDelegate.StateParent stateParent = getView(R.id.tab_layout_product_real_stocks);
        stateParent.showView(type);
        View emptyView = getView(R.id.tv_empty_real_sku);
        if (null != emptyView) {
            if (mHandleEmptyByRecyclerView) {
                if (type == BaseUserTrackedBusinessDelegate.StateParent.STATUS_LOADING || type == BaseUserTrackedBusinessDelegate.StateParent.STATUS_LOAD_FAILED) {
                    emptyView.setVisibility(View.GONE);
                } else if (type == BaseUserTrackedBusinessDelegate.StateParent.STATUS_EMPTY) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                StocksRecyclerViewHelperImpl helper = mStocksRecyclerViewHelper;
                List<RealStockModel> data = helper.getAdapterDataList();
                if (data == null || data.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Replaces the list contents with the wrapped data. In recycler-handled mode the empty view is
     * left to the list. Otherwise visibility follows the unwrapped input, so null or an empty list
     * shows the empty view even though the adapter receives an empty list.
     */
    public void populateRealStocks(List<RealStockModel> data) {
        StocksRecyclerViewHelperImpl helper = mStocksRecyclerViewHelper;
        boolean subViewInRecyclerView = mSubViewInRecyclerView;
        List list = wrapRealStocks(data, subViewInRecyclerView);
        helper.setData(list);
        View emptyView = getView(R.id.tv_empty_real_sku);
        if (!mHandleEmptyByRecyclerView && emptyView != null) {
            if (data == null || data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns null into an empty list. The marker Integer TYPE_ITEM_REAL_STOCK_SUB is appended to a
     * copy, so the caller's list is not changed. Example: three stocks with the flag on give four
     * entries, and the last one maps to view type 12. With the flag off, the same list instance is
     * returned. The raw List type allows stocks and Integers to be mixed.
     */
    List wrapRealStocks(List<RealStockModel> data, boolean subViewInRecyclerView) {
        if (data == null) {
            data = new ArrayList<>();
        }
        List retVal = data;
        if (subViewInRecyclerView && !data.isEmpty()) {
            retVal = new ArrayList(data);
            retVal.add(UIItemMapper.TYPE_ITEM_REAL_STOCK_SUB);
        }
        return retVal;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // The points mark receives a click binding only when the product has a bonus
        // (populateProductTitle), so this branch runs only in that case.
        if (v.getId() == R.id.tv_quotation_points_mark) {
            mViewCallback.onPointsBonusClick();
        }
    }

    @Override
    protected boolean checkPricingValidity() {
        boolean valid = false;
        if (mCurrentQuotationProduct == null) {
            ToastUtil.showNormalToast(getViewPresenter().getContext(), "请选择商品");
        } else if (mCurrentPivotInstrument == null) {
            ToastUtil.showNormalToast(getViewPresenter().getContext(), "请选择合约");
        } else {
            valid = super.checkPricingValidity();
        }
        return valid;
    }

    @Override
    protected boolean checkOrderValidity(String amountText) {
        boolean valid;
        if (mCurrentQuotationProduct == null) {
            ToastUtil.showNormalToast(getViewPresenter().getContext(), "请选择商品");
            valid = false;
        } else {
            valid = super.checkOrderValidity(amountText);
        }
        return valid;
    }

    @Override
    public void setInitialData(QuotationModel data) {
        if (data instanceof MultipleProductsQuotationDetailModel) {
            mData = ((MultipleProductsQuotationDetailModel) data);
            List<QuotationProductAndAttributes> products = mData.getProducts();
            if (products.size() > 0) {
                if (mCurrentQuotationProduct == null) {
                    mCurrentQuotationProduct = products.get(0);
                } else {
                    QuotationProductAndAttributes targetProduct = findTargetProduct(mCurrentQuotationProduct);
                    if (targetProduct != null) {
                        mCurrentQuotationProduct = targetProduct;
                    } else {
                        mCurrentQuotationProduct = products.get(0);
                    }
                }
            }
            List<SimpleInstrumentModel> pivotInstruments = ((MultipleProductsQuotationDetailModel) data).getPivotInstruments();
            if (mCurrentPivotInstrument == null) {
                // A null or empty instrument list leaves the pivot instrument null.
                mCurrentPivotInstrument = pivotInstruments != null && pivotInstruments.size() > 0 ? pivotInstruments.get(0) : null;
            }
            super.setInitialData(data);
            boolean isCreatedByMyCompany = isCreatedByMyCompany(data);
            // The target-company row is shown only for private quotations published by the user's
            // own company, with the companies joined into one string.
            if (isCreatedByMyCompany && mData.getPrivilegeType() == CommonEnums.QuotationPrivilegeType.PRIVATE) {
                List<SimpleCompanyModel> targetCompanyList = mData.getTargetCompanyList();
                getView(R.id.layout_quotation_target_company).setVisibility(View.VISIBLE);
                String targetCompany = getStyledTargetCompanyString(targetCompanyList);
                setText(R.id.tv_quotation_target_company, targetCompany);
            } else {
                getView(R.id.layout_quotation_target_company).setVisibility(View.GONE);
            }
            // When purchases are not limited to a multiplier, the whole parent row of the
            // multiplier text is hidden.
            if (mData.isLimitPurchaseMultiplier()) {
                setText(R.id.tv_quotation_amount_multiplier, mData.getPurchaseMultiplier());
            } else {
                ((ViewGroup) getView(R.id.tv_quotation_amount_multiplier).getParent()).setVisibility(View.GONE);
            }
            int color = ContextCompat.getColor(getViewPresenter().getContext(), R.color.colorBackgroundQuotationHeader);
            DashBoardSectionHeaderLayout layoutProduct = getView(R.id.layout_quotation_section_header_product);
            layoutProduct.setBackgroundColor(color);
            DashBoardSectionHeaderLayout layoutOther = getView(R.id.layout_quotation_section_header_misc);
            layoutOther.setBackgroundColor(color);

            InputAdderView adderView = getView(R.id.view_quotation_amount_adder_view);
            // The amount adder gets the purchase multiple only in the limited case, matching the
            // visible multiplier row above.
            if(mData.isLimitPurchaseMultiplier()) {
                adderView.setPurchaseMultiple(mData.getPurchaseMultiplier());
            }

            // The unit label is overwritten only when the product has a non-empty unit; otherwise
            // the text already in the view remains.
            if (mCurrentQuotationProduct != null && !TextUtils.isEmpty(mCurrentQuotationProduct.getAmountUnit())) {
                setText(R.id.view_quotation_adder_view_amount_unit, mCurrentQuotationProduct.getAmountUnit());
            }
        } else {
            super.setInitialData(data);
        }
    }

    /**
     * Joins the names with ", ", preferring the short name and falling back to the full name. A
     * null list gives null, and an empty list gives "" because the loop condition -1 < -1 fails at
     * once. Trace for two companies: i=-1<1 gives i=0 and appends the first name; 0<1 gives i=1
     * and appends ", " plus the second name; 1<1 stops.
     */
    private String getStyledTargetCompanyString(List<SimpleCompanyModel> targetCompanyList) {
        String targetCompany = null;
        if (targetCompanyList != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = -1, size = targetCompanyList.size(), j = size - 1; i < j; ) {
                if (++i > 0) {
                    sb.append(", ");
                }
                SimpleCompanyModel e = targetCompanyList.get(i);
                sb.append(e.getShortName() == null ? e.getName() : e.getShortName());
            }
            targetCompany = sb.toString();
        }
        return targetCompany;
    }

    /**
     * Ignores null and the same reference. Before data arrives it simply stores the product. After
     * that it uses the equal entry from mData's products, and if there is none the previous
     * product stays current. It then re-checks the attribute tags and refreshes the views with
     * notify=false, so the callback is not told about changes made through this method.
     */
    public void setCurrentQuotationProduct(QuotationProductAndAttributes product) {
        if (product != null && product != mCurrentQuotationProduct) {
            if (mData == null) {
                mCurrentQuotationProduct = product;
            } else {
                QuotationProductAndAttributes targetProduct = findTargetProduct(product);
                if (null != targetProduct) {
                    mCurrentQuotationProduct = targetProduct;
                }
                checkQuotationProduct();
                onProductCheckedOrUnchecked(false);
            }
        }
    }

    /**
     * Matching is done by QuotationHelper against mData's products; the result is null when there
     * is no data or no product list.
     */
    private QuotationProductAndAttributes findTargetProduct(QuotationProductAndAttributes product) {
        QuotationProductAndAttributes targetProduct = null;
        if (mData != null && mData.getProducts() != null) {
            targetProduct = QuotationHelper.findTargetProduct(product, mData.getProducts());
        }
        return targetProduct;
    }

    public QuotationProductAndAttributes getCurrentProduct() {
        return mCurrentQuotationProduct;
    }

    public SimpleInstrumentModel getCurrentPivotInstrument() {
        return mCurrentPivotInstrument;
    }

    /**
     * Compares with equals, unlike the product setter's reference check. The value is stored even
     * before data exists, but tags and prices refresh only once mData is set, with notify=false.
     */
    public void setCurrentPivotInstrument(SimpleInstrumentModel pivotInstrument) {
        if (pivotInstrument != null && !pivotInstrument.equals(mCurrentPivotInstrument)) {
            mCurrentPivotInstrument = pivotInstrument;
            if (mData != null) {
                checkPivotInstrument();
                onPivotInstrumentCheckedOrUnchecked(false);
            }
        }
    }

    /**
     * Shows the bottom layout and binds five attribute groups to their flow layouts. Empty groups
     * hide the layout's parent, and tag taps ask the helper which product the checked tags form,
     * then refresh with notify=true. Afterwards it selects the current product (the first one by
     * default), checks its tags if it has any attributes, and fills the attribute text views. An
     * empty product list skips this last step.
     */
    private void populateMultipleProducts(MultipleProductsQuotationDetailModel model, boolean isCreatedByMyCompany) {
        getView(R.id.layout_quotation_bottom).setVisibility(View.VISIBLE);
        List<QuotationProductAndAttributes> products = model.getProducts();

        final TagFlowLayout flowBrand = getView(R.id.tag_layout_brand);
        final TagFlowLayout flowSpecs = getView(R.id.tag_layout_specs);
        final TagFlowLayout flowMaterial = getView(R.id.tag_layout_material);
        final TagFlowLayout flowCustom = getView(R.id.tag_layout_custom);
        final TagFlowLayout flowWarehouse = getView(R.id.tag_layout_warehouse);
        if (mQuotationProductHelper == null) {
            mQuotationProductHelper = new QuotationProductAttributeHelper();
        }
        // attribute types: 1 brand, 2 specs, 3 material, 4 custom, 5 warehouse
        mQuotationProductHelper.setupAttributeGroup(products, new int[]{QuotationProductAttributeHelper.ATTR_BRAND, QuotationProductAttributeHelper.ATTR_SPECS, QuotationProductAttributeHelper.ATTR_MATERIAL, QuotationProductAttributeHelper.ATTR_CUSTOM, QuotationProductAttributeHelper.ATTR_WAREHOUSE},
                new QuotationProductAttributeHelper.FlowLayoutProvider() {

                    @Override
                    public TagFlowLayout getTagFlowLayout(int attributeType) {
                        TagFlowLayout layout = null;
                        switch (attributeType) {
                            case QuotationProductAttributeHelper.ATTR_BRAND:
                                layout = flowBrand;
                                break;
                            case QuotationProductAttributeHelper.ATTR_SPECS:
                                layout = flowSpecs;
                                break;
                            case QuotationProductAttributeHelper.ATTR_MATERIAL:
                                layout = flowMaterial;
                                break;
                            case QuotationProductAttributeHelper.ATTR_CUSTOM:
                                layout = flowCustom;
                                break;
                            case QuotationProductAttributeHelper.ATTR_WAREHOUSE:
                                layout = flowWarehouse;
                                break;
                        }
                        return layout;
                    }

                    @Override
                    public void onAttributeGroupEmpty(int attributeType) {
                        // Hides the container holding the empty group's flow layout rather than
                        // only the layout itself.
                        View view = getTagFlowLayout(attributeType);
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAttributeChecked() {
                        // A tag combination that matches no product yields null. It is logged and
                        // still stored, so the following refresh skips the attribute and unit
                        // text, and the null-guarded getters return null.
                        QuotationProductAndAttributes product = mQuotationProductHelper.getCheckedProduct();
                        if (product == null) {
                            Log.e("onAttributeChecked", "onAttributeChecked " + product);
                        }
                        mCurrentQuotationProduct = product;
                        onProductCheckedOrUnchecked(true);
                    }
                });
        if (products.size() > 0) {
            if (mCurrentQuotationProduct == null) {
                mCurrentQuotationProduct = products.get(0);
            }
            // Products whose product and warehouse attributes are all empty are not checked in the
            // helper, but their attribute text is still filled below.
            if (mCurrentQuotationProduct != null && !mCurrentQuotationProduct.areProductAndWarehouseAttributesEmpty()) {
                mQuotationProductHelper.checkProduct(mCurrentQuotationProduct);
            }
            populateProductAttribute(mCurrentQuotationProduct);
        }
    }

    /**
     * Refreshes the title, amount and status, price and premium, attribute texts and unit from
     * mData and the current product. notify is true only for user tag taps, so programmatic
     * changes do not call onProductChanged. mData must be non-null here.
     */
    private void onProductCheckedOrUnchecked(boolean notify) {
        MultipleProductsQuotationDetailModel data = mData;
        boolean isCreatedByMyCompany = isCreatedByMyCompany(data);
        populateProductTitle(data);
        populateQuotationAmountAndStatus(data);
        populateInstrumentPremiumOrExactPrice(data, isCreatedByMyCompany);
        if (mCurrentQuotationProduct != null) {
            populateProductAttribute(mCurrentQuotationProduct);
        }

        if (mCurrentQuotationProduct != null && !TextUtils.isEmpty(mCurrentQuotationProduct.getAmountUnit())) {
            setText(R.id.view_quotation_adder_view_amount_unit, mCurrentQuotationProduct.getAmountUnit());
        }
        if (notify && mViewCallback != null) {
            mViewCallback.onProductChanged(mCurrentQuotationProduct);
        }
    }

    /**
     * The instrument price is updated before the premium and price texts are re-rendered, so the
     * texts use the new value. The callback is notified only for tag taps.
     */
    private void onPivotInstrumentCheckedOrUnchecked(boolean notify) {
        updateInstrumentPrice();
        populateInstrumentPremiumOrExactPrice(mData, isCreatedByMyCompany(mData));
        if (notify && mViewCallback != null) {
            mViewCallback.onPivotInstrumentChanged(mCurrentPivotInstrument);
        }
    }

    private void checkPivotInstrument() {
        // indexOf uses equals, so an instrument that is equal to a list entry but not the same
        // object still finds its tag; a missing instrument gives -1.
        int index = mData.getPivotInstruments().indexOf(mCurrentPivotInstrument);
        final TagFlowLayout flowPivotInstrument = getView(R.id.tag_layout_pivot_instrument);
        flowPivotInstrument.setCheckedIndex(index);
    }

    /**
     * Checks the current product's attributes in the attribute helper.
     */
    private void checkQuotationProduct() {
        if (mCurrentQuotationProduct != null && !mCurrentQuotationProduct.areProductAndWarehouseAttributesEmpty()) {
            mQuotationProductHelper.checkProduct(mCurrentQuotationProduct);
        }
    }

    /**
     * Sets up the pivot-instrument tags as a single choice, with the current instrument (the first
     * by default) pre-checked. Nothing is set up when there is no current instrument or no list. A
     * tapped tag becomes the current instrument and is reported with notify=true.
     */
    private void populatePivotInstruments(MultipleProductsQuotationDetailModel model, boolean isCreatedByMyCompany) {
        if (mQuotationProductHelper == null) {
            mQuotationProductHelper = new QuotationProductAttributeHelper();
        }
        TagFlowLayout flowPivotInstrument = getView(R.id.tag_layout_pivot_instrument);
        List<SimpleInstrumentModel> pivotInstruments = model.getPivotInstruments();
        if (mCurrentPivotInstrument == null) {
            mCurrentPivotInstrument = pivotInstruments != null && pivotInstruments.size() > 0 ? pivotInstruments.get(0) : null;
        }
        if (mCurrentPivotInstrument != null && model.getPivotInstruments() != null) {
            int index = model.getPivotInstruments().indexOf(mCurrentPivotInstrument);
            mQuotationProductHelper.setupAttributeSingleChoice(flowPivotInstrument,
                    model.getPivotInstruments(), index,
                    new QuotationProductAttributeHelper.OnSingleChoiceListener<SimpleInstrumentModel>() {
                        @Override
                        public void onTagChecked(SimpleInstrumentModel tag) {
                            mCurrentPivotInstrument = tag;
                            onPivotInstrumentCheckedOrUnchecked(true);
                        }
                    });
        }
    }

    @Override
    protected CharSequence getStyledDeadLine(QuotationModel data) {
        return super.getStyledDeadLine(data);
    }

    @Override
    protected CharSequence getStyledQuotationExactPrice(QuotationModel data) {
        return mCurrentQuotationProduct == null ? null : QuotationHelper.getDisplayFinalPriceForPivotMarket(mCurrentQuotationProduct);
    }

    @Override
    protected CharSequence getStyledQuotationInstrumentPrice(QuotationModel data, boolean isCreatedByMyCompany) {
        CharSequence sequence;
        if (mCurrentQuotationProduct == null) {
            sequence = null;
        } else {
            String finalPrice;
            if (!isCreatedByMyCompany) {
                finalPrice = QuotationHelper.getFinalInstrumentPrice(data.isPremiumVisible(), data.getInstrumentPrice(), mCurrentQuotationProduct.getPremium());
            } else {
                finalPrice = QuotationHelper.getFinalInstrumentPrice(true, data.getInstrumentPrice(), mCurrentQuotationProduct.getPremium());
            }
            sequence = QuotationHelper.fixQuotationPrice(finalPrice);
        }
        return sequence;
    }

    @Override
    protected String getStyledQuotationAmount(QuotationModel data) {
        return mCurrentQuotationProduct == null ? null : QuotationHelper.getQuotationProductAmount(mCurrentQuotationProduct, true);
    }

    @Override
    protected String getStyledQuotationPriceExplanation(QuotationModel data, boolean isCreatedByMyCompany) {
        SimpleInstrumentModel pivotInstrumentModel = mCurrentPivotInstrument;
        QuotationProductAndAttributes pivotProduct = mCurrentQuotationProduct;
        String priceExplanation;
        if (data.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING && pivotInstrumentModel == null || pivotProduct == null) {
            priceExplanation = null;
        } else {
            QuotationAttributedProductMarketModel pivotMarket = data.getPivotMarket();
            if (data.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE && QuotationHelper.hasPivotMarket(data)) {
                String pivotMarketPrice = data.getPivotMarketPrice();
                String diff = data.getPivotMarketPriceDiff();
                if (TextUtils.isEmpty(diff)) {
                    diff = pivotProduct.getPremium();
                }
                priceExplanation = TextUtils.isEmpty(pivotMarketPrice) ? null : String.format("%s均价%s", pivotMarket.getMarketModel().getNameShort(), StringUtils.formatWithSign(diff));
            } else {
                String instrumentId = pivotInstrumentModel == null ? null : pivotInstrumentModel.getValue();
                String premium = pivotProduct == null ? null : pivotProduct.getPremium();
                // Premium data counts as available for the user's own quotations regardless of
                // isPremiumVisible.
                boolean hasPremiumData = isCreatedByMyCompany ? true : data.isPremiumVisible();
                priceExplanation = QuotationHelper.getQuotationPriceExplanation(data.getEvaluationType(), instrumentId, premium, true, hasPremiumData);
            }
        }
        return priceExplanation;
    }

    @Override
    protected String getStyledQuotationProductDetailName(QuotationModel data) {
        return mCurrentQuotationProduct != null ? QuotationHelper.getProductAndAttributesFullName(mCurrentQuotationProduct, null, false) : null;
    }

    @Override
    public void updateInstrumentPrice() {
        super.updateInstrumentPrice();
    }

    @Override
    @Nullable
    protected String getStyledQuotationStatus(QuotationModel data) {
        return (mCurrentQuotationProduct != null && mCurrentQuotationProduct.getStatus() != null ?
                QuotationHelper.getEnumName(data.getQuotationType(), mCurrentQuotationProduct.getStatus()) : super.getStyledQuotationStatus(data));
    }

    @Override
    protected void populateInstrumentPremiumOrExactPrice(QuotationModel data, boolean isCreatedByMyCompany) {
        View layoutPremium = getView(R.id.layout_quotation_premium);
        int viewIdPremium = R.id.tv_quotation_product_premium;
        if (data.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            if (layoutPremium != null) {
                layoutPremium.setVisibility(View.VISIBLE);
            }
            setText(R.id.tv_quotation_premium, getStyledQuotationPremium(data, isCreatedByMyCompany, false));
            getView(viewIdPremium).setVisibility(View.VISIBLE);
            setText(viewIdPremium, getStyledQuotationPremium(data, isCreatedByMyCompany, true));
            setText(R.id.tv_quotation_price, getStyledQuotationInstrumentPrice(data, isCreatedByMyCompany));
        } else {
            if (layoutPremium != null) {
                layoutPremium.setVisibility(View.GONE);
            }
            getView(viewIdPremium).setVisibility(View.GONE);
            CharSequence priceText = getStyledQuotationExactPrice(data);
            setText(R.id.tv_quotation_price, priceText);
        }
        String priceExplanation = getStyledQuotationPriceExplanation(data, isCreatedByMyCompany);
        setText(R.id.tv_quotation_price_explanation, priceExplanation);

    }

    @Override
    protected void populatePivotInstrument(QuotationModel data, boolean isCreatedByMyCompany) {
        CommonEnums.QuotationEvaluationType evaluationType = data.getEvaluationType();
        if (evaluationType == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            populatePivotInstruments((MultipleProductsQuotationDetailModel) data, isCreatedByMyCompany);
        } else {
            View viewInstruments = getView(R.id.tag_layout_pivot_instrument);
            if (viewInstruments != null && viewInstruments.getParent() instanceof ViewGroup) {
                ((ViewGroup) viewInstruments.getParent()).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void populateProductAttribute(QuotationModel data, boolean isCreatedByMyCompany) {
        populateMultipleProducts((MultipleProductsQuotationDetailModel) data, isCreatedByMyCompany);
    }

    @Override
    protected void populateEnums(QuotationModel data) {
        MultipleProductsQuotationDetailModel quotationMul = (MultipleProductsQuotationDetailModel) data;
        setText(R.id.tv_quotation_delivery, quotationMul.getDeliveryTypeString());
        setText(R.id.tv_quotation_billing_date_type, quotationMul.getBillingDateTypeString());
        setText(R.id.tv_quotation_payment, quotationMul.getPaymentTypeString());
    }

    @Override
    protected void populateProductTitle(QuotationModel data) {
        super.populateProductTitle(data);
        boolean hasBonus = false;
        if (mCurrentQuotationProduct != null && QuotationHelper.HAS_BONUS) {
            hasBonus = mCurrentQuotationProduct.isHasPointsBonus();
        }
        TextView viewBonus = getView(R.id.tv_quotation_points_mark);
        viewBonus.setVisibility(hasBonus ? View.VISIBLE : View.GONE);
        if (hasBonus) {
            bindClickEvent(viewBonus);
        }
    }

    /**
     * Missing brand, specs or material values, a null category attribute, and a missing warehouse
     * all fall back to the same placeholder text that getStyledQuotationPremium shows for a hidden
     * premium. The custom-attribute row is hidden when its value is empty. The product must be
     * non-null.
     */
    protected void populateProductAttribute(QuotationProductAndAttributes product) {
        final String defaultAttribute = "具体请联系对方";
        SimpleCategoryAttribute categoryAttribute = product.getProductAttribute();
        if (categoryAttribute != null) {
            setText(R.id.tv_quotation_product_brands, categoryAttribute.getAttributeValueBrand() == null ? defaultAttribute : categoryAttribute.getAttributeValueBrand());
            setText(R.id.tv_quotation_product_specs, categoryAttribute.getAttributeValueSpecs() == null ? defaultAttribute : categoryAttribute.getAttributeValueSpecs());
            setText(R.id.tv_quotation_product_material, categoryAttribute.getAttributeValueMaterial() == null ? defaultAttribute : categoryAttribute.getAttributeValueMaterial());
        } else {
            setText(R.id.tv_quotation_product_brands, defaultAttribute);
            setText(R.id.tv_quotation_product_specs, defaultAttribute);
            setText(R.id.tv_quotation_product_material, defaultAttribute);
        }
        String warehouse = defaultAttribute;
        if (product.getWarehouse() != null) {
            warehouse = product.getWarehouse().getName();
        }
        setText(R.id.tv_common_product_warehouse, warehouse);

        if (categoryAttribute == null || TextUtils.isEmpty(categoryAttribute.getAttributeValueCustom())) {
            ((ViewGroup) getView(R.id.tv_quotation_product_custom).getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) getView(R.id.tv_quotation_product_custom).getParent()).setVisibility(View.VISIBLE);
            setText(R.id.tv_quotation_product_custom, categoryAttribute.getAttributeValueCustom());
        }
    }

    /**
     * Returns null without a current product. For other companies' quotations with the premium
     * hidden it returns the placeholder text. Otherwise it formats the premium per amount unit,
     * with or without the leading label depending on addPrefix;
     * populateInstrumentPremiumOrExactPrice uses both forms.
     */
    protected CharSequence getStyledQuotationPremium(QuotationModel data, boolean isCreatedByMyCompany, boolean addPrefix) {
        String s = null;
        if (mCurrentQuotationProduct != null) {
            boolean showPremium = true;
            String premium = null;
            if (!isCreatedByMyCompany) {
                if (data.isPremiumVisible()) {
                    premium = mCurrentQuotationProduct.getPremium();
                } else {
                    showPremium = false;
                }
            } else {
                premium = mCurrentQuotationProduct.getPremium();
            }
            s = showPremium ? addPrefix ?
                    QuotationHelper.getPricePerUnit("升贴水:", premium, QuotationHelper.getAmountUnit(data), false) :
                    QuotationHelper.getPricePerUnit(null, premium, QuotationHelper.getAmountUnit(data), false)
                    : "具体请联系对方";
        }
        return s;
    }

    @Override
    protected void adjustBottomLayout() {
        super.adjustBottomLayout();
        MultipleProductsQuotationDetailModel data = mData;
        CommonEnums.QuotationStatus status = data.getStatus();
        CommonEnums.QuotationEvaluationType evaluationType = data.getEvaluationType();
        boolean isCreatedByMyCompany = QuotationHelper.isPublishedByMeOrMyCompany(data);
        View mBottomLayoutOther = getView(R.id.layout_quotation_other_action);
        TextView action2 = getView(mBottomLayoutOther, R.id.tv_quotation_other_action2);
        if (action2 != null) {
            boolean shouldDisplayDelayedPricingAction = shouldDisplayDelayedPricingAction(data);
            if (shouldDisplayDelayedPricingAction) {
                action2.setVisibility(View.VISIBLE);
                action2.setText("延期点价");
                QuotationDetailDelegate.QuotationActionHelper.setAction(action2, QuotationDetailDelegate.QuotationActionHelper.ACTION_TO_PRICING_DELAYED);
            } else {
                action2.setVisibility(View.GONE);
            }
        }
    }


    /**
     * True only for quotations not published by the user or the user's company, whose evaluation
     * type is not exact price, whose status is on sale and which have delayed pricing enabled.
     * Every other status falls through to false.
     */
    private static boolean shouldDisplayDelayedPricingAction(BaseMultipleProductsQuotationModel model) {
        boolean isCreatedByMyCompany = QuotationHelper.isPublishedByMeOrMyCompany(model);
        if (!isCreatedByMyCompany && model.getEvaluationType() != CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
            switch (model.getStatus()) {
                case STATUS_ON_SALE:
                    return model.isDelayedPricingEnable();
            }
        }
        return false;
    }

    /**
     * Models attribute tags of types 1 to 4 as CheckableAttribute items grouped by type, and
     * products as lists of Attribute. A tapped or product-driven selection checks one tag per
     * group and marks every other tag absent or normal depending on whether some product contains
     * it together with the pivot tag.
     */
    static class QuotationProductHelperBak {
        private static final String TAG = "QuotationProductAttributeHelper";

        /**
         * Maps each type to its distinct tags. SparseArray keeps its keys sorted, so the loops
         * over keyAt visit the groups in ascending type order.
         */
        private SparseArray<List<CheckableAttribute>> mAttributeGroup;
        private int[] mAttributeGroupOrder;

        private List<QuotationProductAndAttributes> mProducts;
        private List<Product> mProductsList;

        /**
         * Uses the order brand, specs, material, custom, so flowLayouts must follow that order.
         */
        public void setup(TagFlowLayout[] flowLayouts) {
            setup(new int[]{1, 2, 3, 4}, flowLayouts);
        }

        /**
         * Pairs flowLayouts[i] with attributeGroupOrder[i], so the array must be at least as long
         * as the order. Any type outside 1 to 4 throws a RuntimeException.
         */
        public void setup(int[] attributeGroupOrder, TagFlowLayout[] flowLayouts) {
            mAttributeGroupOrder = attributeGroupOrder;
            for (int i = 0, len = attributeGroupOrder.length; i < len; ++i) {
                int type = attributeGroupOrder[i];
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        populateLayout(flowLayouts[i], mAttributeGroup.get(type));
                        break;
                    default:
                        throw new RuntimeException("Unknown attributeType" + type);
                }
            }
        }


        /**
         * An empty group hides its layout. Otherwise the layout's own choice mode is turned off,
         * because checking is shown through the CheckableModel modes of the tags and their bound
         * views.
         */
        private void populateLayout(TagFlowLayout flowLayout, List<CheckableAttribute> tags) {
            if (tags.size() == 0) {
                flowLayout.setVisibility(View.GONE);
            } else {
                flowLayout.setChoiceChoiceMode(TagFlowLayout.CHOICE_MODE_NONE);
                flowLayout.setCustomTagViewProvider(new TagViewProvider());
                flowLayout.setTags(tags);
            }

        }

        /**
         * Tags are capped at half the screen width, use 13 sp text with selector colors and
         * background, and carry no close icon. They are drawn in a software layer.
         */
        public static CheckedAttributeTextView createTagView(Context context, Attribute attribute, View.OnClickListener onClickListener) {
            ColorStateList colorStateList = ContextCompat.getColorStateList(context, R.color.selector_color_attribute);
            int size = 13;
            Drawable background = ContextCompat.getDrawable(context, R.drawable.selector_attribute_item);
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            int maxWidthPixels = widthPixels / 2;

            CheckedAttributeTextView textView = createTextView(context, attribute.value, maxWidthPixels, colorStateList, size, background, null);

            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            return textView;
        }

        /**
         * Builds a single-line tag ellipsized at the end, at most 15 ems wide, and additionally
         * capped at maxWidthPixels when that is positive. Padding is 12 dp horizontal and 5 dp
         * vertical, converted to pixels; at density 2 that is 24 px and 10 px. A close drawable,
         * if given, sits on the right with 5 dp padding.
         */
        public static CheckedAttributeTextView createTextView(Context context, CharSequence text, int maxWidthPixels,
                                                              ColorStateList colorStateList, int textSizeSp, Drawable background,
                                                              Drawable closeDrawable) {
            CheckedAttributeTextView textView = new CheckedAttributeTextView(context);
            if (maxWidthPixels > 0) {
                textView.setMaxWidth(maxWidthPixels);
            }
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            textView.setTextColor(colorStateList);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setScrollContainer(false);
            textView.setMaxLines(1);
            textView.setMaxEms(15);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources()
                    .getDisplayMetrics());
            int verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources()
                    .getDisplayMetrics());
            textView.setIncludeFontPadding(false);
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            ViewCompat.setBackground(textView, background);
            if (closeDrawable != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, closeDrawable, null);
                textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
            }
            return textView;
        }

        /**
         * Adds the product's non-empty brand, specs, material and custom values in ascending type
         * order, so a product can have fewer than four attributes. The category attribute must be
         * non-null.
         */
        private void addProduct(List<Product> container, QuotationProductAndAttributes product) {
            SimpleCategoryAttribute categoryAttribute = product.getProductAttribute();
            List<Attribute> attributes = new ArrayList<>(4);
            Attribute brand = wrap(1, categoryAttribute.getAttributeValueBrand());
            if (brand != null) {
                attributes.add(brand);
            }
            Attribute specs = wrap(2, categoryAttribute.getAttributeValueSpecs());
            if (specs != null) {
                attributes.add(specs);
            }
            Attribute material = wrap(3, categoryAttribute.getAttributeValueMaterial());
            if (material != null) {
                attributes.add(material);
            }
            Attribute custom = wrap(4, categoryAttribute.getAttributeValueCustom());
            if (custom != null) {
                attributes.add(custom);
            }
            container.add(new Product(product.getId(), attributes));
        }

        /**
         * Empty values are skipped, and equal type and value pairs are added only once, so each
         * group holds distinct tags.
         */
        private void appendGroupAttribute(List<CheckableAttribute> container, int type, String value) {
            if (!TextUtils.isEmpty(value)) {
                CheckableAttribute attribute = wrapV2(type, value);
                if (!container.contains(attribute)) {
                    container.add(attribute);
                }
            }
        }

        /**
         * Both factories return null for empty values, so every attribute built through them has a
         * non-empty value.
         */
        private CheckableAttribute wrapV2(int type, String value) {
            return TextUtils.isEmpty(value) ? null : new CheckableAttribute(type, value);
        }

        private Attribute wrap(int type, String value) {
            return TextUtils.isEmpty(value) ? null : new Attribute(type, value);
        }

        class TagViewProvider implements TagFlowLayout.CustomTagViewProvider, TagFlowLayout.CustomTagClickEventListener {

            private CheckedAttributeTextView mLastCheckView;

            @Override
            public TagFlowLayout.CustomTagClickEventListener getCustomTagClickEventListener() {
                return this;
            }

            @Override
            public boolean toggleTagViewSingleChoiceMode(TagFlowLayout parent, Object tag, View tagView, boolean isChecked, Object lastCheckedTag, View lastCheckedView) {
                return false;
            }

            @Override
            public boolean toggleTagViewMultipleChoiceMode(TagFlowLayout parent, Object tag, View tagView, boolean isChecked) {
                return true;
            }

            @Override
            public boolean setViewChecked(TagFlowLayout parent, Object tag, View tagView, boolean checked) {
                return false;
            }

            /**
             * Binds the created view to its attribute so that later setMode calls on the attribute
             * also update the view's drawable state.
             */
            @Override
            public View getView(TagFlowLayout parent, Object tag) {
                Attribute attribute = (Attribute) tag;
                CheckedAttributeTextView view = createTagView(parent.getContext(), attribute, null);
                attribute.bindAttributeView(view);
                return view;
            }

            @Override
            public void bindView(TagFlowLayout parent, Object tag, CheckableTagContainer viewContainer) {

            }

            @Override
            public boolean onTagClick(TagFlowLayout tagFlowLayout, Object tag, View tagView) {
                // The tag must be a CheckableAttribute, as populateLayout supplies. The tap runs
                // the automatic check logic and the click is reported as handled.
                CheckableAttribute attribute = (CheckableAttribute) tag;
                checkAttributeAutomatically(attribute);
                mLastCheckView = (CheckedAttributeTextView) tagView;
                return true;
            }
        }

        /**
         * A product's id with its attribute list; isProduct and findProduct sort that list in
         * place.
         */
        class Product {
            String id;
            List<Attribute> attributes;

            public Product(String id, List<Attribute> attributes) {
                this.id = id;
                this.attributes = attributes;
            }
        }

        /**
         * Identity is the type plus the exact value. compareTo orders by type, then by value
         * ignoring case through toUpperCase; for example, (2, "abc") sorts before (2, "ABD").
         */
        class Attribute implements Comparable<Attribute> {

            int type;
            String value;

            /**
             * The view bound by getView, if any; CheckableAttribute mirrors its mode into it.
             */
            CheckableModel attributeView;

            public Attribute(int type, String value) {
                this.type = type;
                this.value = value;
            }

            void bindAttributeView(CheckableModel view) {
                this.attributeView = view;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                // The instanceof test also accepts subclasses, so a CheckableAttribute equals a
                // plain Attribute with the same type and value. contains and list equality between
                // tag groups and product lists rely on this.
                if (o instanceof Attribute) {
                    Attribute that = (Attribute) o;
                    return type == that.type && value.equals(that.value);
                }

                return false;
            }

            @Override
            public int hashCode() {
                // Derived from the same two fields as equals, so equal attributes have equal
                // hashes.
                int result = type;
                result = 31 * result + value.hashCode();
                return result;
            }

            @Override
            public int compareTo(@NonNull Attribute o) {
                return type < o.type ? -1 : type > o.type ? 1 : value.toUpperCase().compareTo(o.value.toUpperCase());
            }

            @Override
            public String toString() {
                return "Attribute{" +
                        "type=" + typeToString() +
                        ", value='" + value + '\'' +
                        '}';
            }

            /**
             * Readable type names for toString; values outside 1 to 4 print as unknown.
             */
            private String typeToString() {
                String name;
                switch (type) {
                    case 1:
                        name = "ATTR_BRAND";
                        break;
                    case 2:
                        name = "ATTR_SPECS";
                        break;
                    case 3:
                        name = "ATTR_MATERIAL";
                        break;
                    case 4:
                        name = "ATTR_CUSTOM";
                        break;
                    default:
                        name = "ATTR_UNKNOWN";
                        break;
                }
                return name;
            }
        }

        /**
         * Stores the mode and forwards it to the bound view when there is one, so the model and
         * the view stay in step.
         */
        class CheckableAttribute extends Attribute implements CheckableModel {
            int mode;

            public CheckableAttribute(int type, String value) {
                super(type, value);
            }

            @Override
            public void setMode(int mode) {
                this.mode = mode;
                if (attributeView != null) {
                    attributeView.setMode(mode);
                }
            }

            @Override
            public int getMode() {
                return this.mode;
            }
        }

        /**
         * Three tag states: normal (selectable), checked, and absent (no product pairs it with the
         * pivot).
         */
        public interface CheckableModel {
            public static final int MODE_NORMAL = 1;
            public static final int MODE_CHECKED = 2;
            public static final int MODE_ABSENT = 3;

            void setMode(int mode) ;
            int getMode();
        }


        /**
         * Turns the mode into drawable state: checked adds stateAttributeActivated, absent adds
         * stateAttributeAbsent, and normal adds nothing. The extra slot requested in
         * onCreateDrawableState holds that one merged attribute.
         */
        public static class CheckedAttributeTextView extends TextView implements CheckableModel {
            private int mMode = MODE_NORMAL;

            private static final int[] CHECKED_STATE_SET = {
                    R.attr.stateAttributeActivated
            };
            private static final int[] ABSENT_STATE_SET = {
                    R.attr.stateAttributeAbsent
            };

            public CheckedAttributeTextView(Context context) {
                this(context, null);
            }

            public CheckedAttributeTextView(Context context, AttributeSet attrs) {
                this(context, attrs, R.attr.checkedTextViewStyle);
            }

            public CheckedAttributeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);

            }

            @Override
            public void setMode(int mode) {
                // The drawable state is refreshed only when the mode actually changes.
                if (mMode != mode) {
                    mMode = mode;
                    refreshDrawableState();
                }
            }

            @Override
            public int getMode() {
                return mMode;
            }

            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
            }

            @Override
            public void jumpDrawablesToCurrentState() {
                super.jumpDrawablesToCurrentState();
            }

            @Override
            protected boolean verifyDrawable(@NonNull Drawable who) {
                return super.verifyDrawable(who);
            }

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
            }

            @Override
            protected int[] onCreateDrawableState(int extraSpace) {
                final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
                if (mMode == MODE_CHECKED) {
                    mergeDrawableStates(drawableState, CHECKED_STATE_SET);
                } else if (mMode == MODE_ABSENT) {
                    mergeDrawableStates(drawableState, ABSENT_STATE_SET);
                }
                return drawableState;
            }

            @Override
            protected void drawableStateChanged() {
                super.drawableStateChanged();
            }


            @Override
            public void drawableHotspotChanged(float x, float y) {
                super.drawableHotspotChanged(x, y);
            }


            /**
             * Reported to accessibility services as a CheckedTextView.
             */
            @Override
            public CharSequence getAccessibilityClassName() {
                return CheckedTextView.class.getName();
            }
        }

        /**
         * Returns the first attribute of the given type, or null when the list has none.
         */
        public Attribute findTarget(List<Attribute> attributes, int type) {
            for (Attribute attr : attributes) {
                if (attr.type == type) {
                    return attr;
                }
            }
            return null;
        }


        /**
         * Sorts both lists in place, then compares them element by element, so it is true only
         * when the size, types and values all match one product. The argument and the product
         * lists stay reordered afterwards.
         */
        private boolean isProduct(List<CheckableAttribute> attributes) {
            for (Product product : mProductsList) {
                List<Attribute> tobeTest = product.attributes;

                Collections.sort(tobeTest);
                Collections.sort(attributes);
                if (tobeTest.equals(attributes)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Same matching as isProduct, but returns the matching product, or null.
         */
        private Product findProduct(List<CheckableAttribute> attributes) {
            for (Product product : mProductsList) {
                List<Attribute> tobeTest = product.attributes;

                Collections.sort(tobeTest);
                Collections.sort(attributes);
                if (tobeTest.equals(attributes)) {
                    return product;
                }
            }
            return null;
        }

        /**
         * Two attributes of the same type are never connected; different types are connected when
         * at least one product contains both. Example: with products {brand A, specs X} and {brand
         * B, specs Y}, A and X are connected, A and Y are not.
         */
        public boolean isConnected(Attribute pivotAttr, Attribute targertAttr) {
            if (pivotAttr.type == targertAttr.type) {
                return false;
            }
            for (Product product : mProductsList) {
                List<Attribute> attrs = product.attributes;
                if (attrs.contains(pivotAttr) && attrs.contains(targertAttr)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Collects the single checked tag of each group in ascending type order. A group with no
         * checked tag returns null at once, and a group with two throws. The collected combination
         * is then matched against the products.
         */
        public Product getCheckProduct() {
            List<CheckableAttribute> attributes = new ArrayList<>();
            for (int i = 0, size = mAttributeGroup.size(); i < size; ++i) {
                int attrType = mAttributeGroup.keyAt(i);
                List<CheckableAttribute> list = mAttributeGroup.get(attrType);
                // guarantee exactly one attribute is MODE_CHECKED
                boolean found = false;
                for (CheckableAttribute ca : list) {
                    if (ca.getMode() == CheckableModel.MODE_CHECKED) {
                        if (!found) {
                            attributes.add(ca);
                            found = true;
                        } else {
                            throw new RuntimeException("duplicate attribute is MODE_CHECKED");
                        }
                    }
                }
                if (!found) {
                    return null;
                }
            }
            Product product = findProduct(attributes);
            return product == null ? null : product;
        }

        /**
         * Finds the product by id with a linear search; the given product's id must be non-null.
         * When no id matches, the tags are left unchanged.
         */
        public void checkProduct(QuotationProductAndAttributes productAndAttribute) {
            Product target = null;
            for (Product product : mProductsList) {
                String tagetId = productAndAttribute.getId();
                if (tagetId.equals(product.id)) {
                    target = product;
                    break;
                }
            }
            if (target != null) {
                checkProduct(target);
            }
        }

        public void checkProduct(Product product) {
            List<Attribute> attributes = product.attributes;
            checkAttributes(attributes);
        }

        /**
         * Checks the tapped tag. In every other group, tags not connected to it become absent; a
         * connected tag that is already checked is kept, and otherwise the first connected tag is
         * checked. The first tag collected this way becomes the pivot for the tapped group, whose
         * other tags turn absent or normal. At least one other group must yield a checked tag, or
         * get(0) throws. Example: brand {A, B}, specs {X, Y}, products {A,X} and {B,Y}; tapping B
         * makes X absent, checks Y, then makes A absent.
         */
        public void checkAttributeAutomatically(CheckableAttribute attrTapped) {
            attrTapped.setMode(CheckableModel.MODE_CHECKED);

            int tappedAttrType = attrTapped.type;
            List<CheckableAttribute> checkedAttrs = new ArrayList<>();
            for (int i = 0, size = mAttributeGroup.size(); i < size; ++i) {
                int targetAttrType = mAttributeGroup.keyAt(i);
                List<CheckableAttribute> list = mAttributeGroup.get(targetAttrType);

                if (targetAttrType == tappedAttrType) {
                    for (CheckableAttribute each : list) {
                    }
                } else {
                    boolean found = false;
                    CheckableAttribute toCheck = null;
                    for (CheckableAttribute each : list) {
                        if (!isConnected(attrTapped, each)) {
                            each.setMode(CheckableModel.MODE_ABSENT);
                        } else if (CheckableModel.MODE_CHECKED == each.getMode()) {
                            if (!found) {
                                found = true;
                                checkedAttrs.add(each);
                            } else {
                                throw new RuntimeException("duplicate attribute is MODE_CHECKED");
                            }
                        } else if (toCheck == null) {
                            toCheck = each;
                        }
                    }

                    // A new tag is checked only when no connected tag in the group was already
                    // checked, so an existing valid choice is kept.
                    if (!found && toCheck != null) {
                        toCheck.setMode(CheckableModel.MODE_CHECKED);
                        checkedAttrs.add(toCheck);
                    }
                }

            }
            CheckableAttribute pivot = checkedAttrs.get(0);
            List<CheckableAttribute> pivotAttrGroup = mAttributeGroup.get(tappedAttrType);
            for (CheckableAttribute each : pivotAttrGroup) {
                // Every other tag of the tapped group, including the one checked before, is reset
                // against the pivot, so only the tapped tag stays checked there.
                if (!each.equals(attrTapped)) {
                    if (!isConnected(pivot, each)) {
                        each.setMode(CheckableModel.MODE_ABSENT);
                    } else {
                        each.setMode(CheckableModel.MODE_NORMAL);
                    }
                }
            }
        }

        /**
         * Uses the first attribute of the product as the pivot. Since addProduct adds types in
         * ascending order and sorting also orders by type first, this is the product's
         * lowest-typed attribute. In each other group the product's own tag is checked and the
         * rest become absent or normal by their connection to the pivot; then the pivot's group is
         * handled the same way. The list must not be empty.
         */
        private void checkAttributes(List<Attribute> attributes) {

            Attribute pivot = attributes.get(0);
            int pivotType = pivot.type;
            for (int i = 0, size = mAttributeGroup.size(); i < size; ++i) {
                int attrType = mAttributeGroup.keyAt(i);
                List<CheckableAttribute> list = mAttributeGroup.get(attrType);
                if (attrType != pivotType) {
                    // This is null when the product has no attribute of this type, and then no tag
                    // in the group gets checked.
                    Attribute toCheck = findTarget(attributes, attrType);
                    for (CheckableAttribute each : list) {
                        if (each.equals(toCheck)) {
                            each.setMode(CheckableModel.MODE_CHECKED);
                        } else if (!isConnected(pivot, each)) {
                            each.setMode(CheckableModel.MODE_ABSENT);
                        } else {
                            each.setMode(CheckableModel.MODE_NORMAL);
                        }
                    }
                } else {
                    for (CheckableAttribute each : list) {
                    }
                }

            }
            Attribute pivotChecked = attributes.get(0);
            List<CheckableAttribute> pivotAttrGroup = mAttributeGroup.get(pivot.type);
            for (CheckableAttribute each : pivotAttrGroup) {
                if (each.equals(pivot)) {
                    each.setMode(CheckableModel.MODE_CHECKED);
                } else {
                    if (!isConnected(pivotChecked, each)) {
                        each.setMode(CheckableModel.MODE_ABSENT);
                    } else {
                        each.setMode(CheckableModel.MODE_NORMAL);
                    }
                }
            }
        }
    }

    /**
     * Holder for the marker entry that wrapRealStocks appends: a full-width row at least 38 dp
     * tall (114 px at density 3) with single-line text aligned to the right. Its EmptyViewHelper
     * follows both the row's layout changes and the stock table's horizontal scrolling, and is
     * moved again on each layout of the scroll state child.
     */
    class RealStockSubHolder extends AbsItemViewHolder implements View.OnLayoutChangeListener, ScrollViewStateChild.OnLayoutListener {
        private ContractStockPickerDelegate.EmptyViewHelper mEmptyViewHelper;

        protected RealStockSubHolder(ViewGroup parent) {
            super(new RelativeLayout(parent.getContext()));
            RelativeLayout relativeLayout = (RelativeLayout) itemView;
            relativeLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            relativeLayout.setBackgroundColor(Color.RED);
            relativeLayout.setMinimumHeight(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, parent.getContext().getResources().getDisplayMetrics())));

            TextView textView = new AppCompatTextView(parent.getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            relativeLayout.addView(textView, layoutParams);
            textView.setMaxLines(1);
            textView.setText("Hello world");

            ContractStockPickerDelegate.EmptyViewHelper mEmptyViewHelper = new ContractStockPickerDelegate.EmptyViewHelper(itemView, textView, 3);
            itemView.addOnLayoutChangeListener(mEmptyViewHelper);


            this.mEmptyViewHelper = mEmptyViewHelper;
            // Requires mObservableScrollViewListener to be set, which setupRealStocks does.
            mObservableScrollViewListener.addObserverListener(this.mEmptyViewHelper);
        }

        @Override
        public void onViewAttachedToWindow() {
            super.onViewAttachedToWindow();
            // The holder listens to the state child's layouts only while attached and stops on
            // detach, so detached holders receive no layout callbacks.
            ScrollViewStateChild scrollViewStateChild = getScrollViewStateChild();
            scrollViewStateChild.addOnLayoutListener(this);
        }

        @Override
        public void onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow();
            ScrollViewStateChild scrollViewStateChild = getScrollViewStateChild();
            scrollViewStateChild.removeOnLayoutListener(this);
        }

        @Override
        protected void onBindView(Object uiItem) {

        }


        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {

        }

        @Override
        public void onLayout(View view, boolean changed, int l, int t, int r, int b) {
            // Each layout pass of the state child repositions the helper's view.
            mEmptyViewHelper.translate();
        }
    }

    /**
     * A stock row that reuses the contract detail row holder and applies the same simple header
     * and entry setup as the list header.
     */
    class RealStockPickerHolderExt extends TabContractDetailDelegate.RealStockPickerHolder {

        public RealStockPickerHolderExt(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<RealStockModel> itemEventListener) {
            super(parent, itemEventListener);
            RealStockHeaders.setupHeaderAndEntrySimple(itemView);
        }

    }

    protected class StocksRecyclerViewHelperImpl extends RecyclerViewHelper<RealStockModel> {

        public StocksRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected AbsItemViewHolder<RealStockModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<RealStockModel> itemEventListener) {
            AbsItemViewHolder holder;
            // Marker entries, view type 12, get RealStockSubHolder; every other view type gets a
            // stock row.
            if (viewType == UIItemMapper.TYPE_ITEM_REAL_STOCK_SUB) {
                holder = new RealStockSubHolder(parent);
            } else {
                holder = new RealStockPickerHolderExt(parent, itemEventListener);
            }

            return holder;
        }

        @Override
        protected void onItemClick(int realPosition, RealStockModel item) {

        }

        @Override
        protected void onItemChildClick(int realPosition, View clickView, RealStockModel item, Object extra) {

        }

        @Override
        protected void onItemLongClick(int realPosition, RealStockModel item) {

        }

        @Override
        protected void onLoadMore() {

        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    }

    /**
     * Integer entries are the marker and serve directly as their own view type; RealStockModel
     * entries map to 11; any other class throws. Example: the list [stock, stock, 12] gives the
     * types 11, 11, 12.
     */
    class UIItemMapper extends RecyclerViewHelper.DelegateUIItemMapper<Object> {
        static final int TYPE_ITEM_REAL_STOCK = 11;
        static final int TYPE_ITEM_REAL_STOCK_SUB = 12;

        @Override
        public int getUiItemType(int realPostion, Object data) {
            int viewType;
            if (data instanceof Integer) {
                viewType = (int) data;
            } else if (data instanceof RealStockModel) {
                viewType = TYPE_ITEM_REAL_STOCK;
            } else {
                throw new RuntimeException("Unknown type");
            }
            return viewType;
        }
    }

    /**
     * A text view that logs each setVisibility call through LogHelper and otherwise behaves like
     * AppCompatTextView.
     */
    public static class RealStockEmptyView extends AppCompatTextView {
        public RealStockEmptyView(Context context) {
            super(context);
        }

        public RealStockEmptyView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RealStockEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            LogHelper.logAll("RealStockEmptyView", "setVisibility " + visibility);
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
        }
    }

    /**
     * onShowRealStocks returns true when stocks are already available and the tab can show its
     * normal state, and false to show loading. force is false when the tab is selected and true on
     * retry.
     */
    public interface ViewCallback extends QuotationDetailDelegate.ViewCallback {
        void onPointsBonusClick();

        void onProductChanged(QuotationProductAndAttributes product);

        void onPivotInstrumentChanged(SimpleInstrumentModel instrument);

        boolean onShowRealStocks(QuotationProductAndAttributes currentProduct, boolean force);
    }

    /**
     * Reports whether pull-to-refresh must wait: first from the outer scroll view, then from the
     * stock list when the stock tab is checked. When neither can scroll up, the result is null
     * rather than Boolean.FALSE.
     */
    class SwipeScrollUpCallback implements FixedRefreshLayout.CanChildScrollUpCallback {
        private View mScrollingView;

        public SwipeScrollUpCallback(View scrollingView) {
            this.mScrollingView = scrollingView;
        }

        @Override
        public Boolean canSwipeRefreshChildScrollUp() {
            if (mScrollingView != null) {
                if (mScrollingView instanceof ScrollView || mScrollingView instanceof NestedScrollView) {
                    int sy = mScrollingView.getScrollY();
                    // For ScrollView and NestedScrollView, any positive scrollY means the view is
                    // not at the top.
                    if (sy > 0) {
                        return true;
                    }
                } else if (mScrollingView instanceof ScrollingView) {
                    if (canScrollVertically((ScrollingView) mScrollingView, -1)) {
                        return true;
                    }

                }
            }
            return canChildScrollUp();
        }

        /**
         * Uses the scroll range minus the visible extent. A zero range cannot scroll; up needs
         * offset > 0, and down needs offset < range - 1. Example: range 1000 and extent 400 give
         * 600, so offset 0 cannot scroll up and offset 599 cannot scroll down.
         */
        boolean canScrollVertically(ScrollingView scrollingView, int direction) {
            final int offset = scrollingView.computeVerticalScrollOffset();
            final int range = scrollingView.computeVerticalScrollRange() -
                    scrollingView.computeVerticalScrollExtent();
            if (range == 0) return false;
            if (direction < 0) {
                return offset > 0;
            } else {
                return offset < range - 1;
            }
        }

        /**
         * The stock list counts as the inner scrolling view only while the real-stocks tab is
         * checked.
         */
        private View findScrollingInnerView() {
            RadioGroup radioGroup = QuotationDetailDualPanelDelegate.this.getView(R.id.rg_quotation_tab);
            if (radioGroup.getCheckedRadioButtonId() == R.id.rb_quotation_product_real_stocks) {
                return getRealStockRecyclerView();
            }
            return null;
        }

        /**
         * True when the inner list can scroll up; null when there is no inner list or it is at its
         * top.
         */
        Boolean canChildScrollUp() {
            View view = findScrollingInnerView();
            if (view != null) {
                if (ViewCompat.canScrollVertically(view, -1)) {
                    return true;
                }
            }
            return null;
        }

    }
}
