/*
 * Recasts the employee detail screen as a single RecyclerView: the layout's main form container is
 * detached and reused as the first row. That row is followed by a marker row for the
 * tracked-products header, then either one row per tracked product or an empty-state row. Picker
 * and switch edits are written into a shared RequestForm rather than the model, and
 * UserValidPeriodHelper, built from the model's original period and expiry, turns a newly picked
 * pricing period into the expiry text shown on the form row. mTrackRegion chooses between
 * region-based rows and company-and-employee rows, and a tap on a product's tracked text opens a
 * read-only dialog list built by TrackedUserHelper. Add and edit taps go to ViewCallbackExt.
 * presentView must run before populateDataForm, because it detaches the container and creates
 * mRecyclerViewHelper, and setInitialData must run before a period change is shown, because it
 * creates the period helper.
 */
package com.gallanex.app.store.presenter.impl.company;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.EmployeeDetailTrackedProductsModel;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyUserCollectionsModel;
import com.gallanex.app.store.domain.model.company.SimpleEmployeeModel;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.bz.TargetTrackedUsersDelegate;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.picker.OptionsPickerView;
import com.gallanex.app.store.widget.picker.PickerItemInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

/**
 * Subclass of EmployeeDetailDelegate that keeps the base form but shows it inside a list, adding
 * the tracked-product rows below it and an editable form state held in mRequestForm.
 */
public class EmployeeDetailDelegateExt extends EmployeeDetailDelegate {

    /**
     * Set by hijackView to the detached main container. MainContainerItemHolder uses this view as
     * its item view instead of inflating one, so it must be non-null by the time the first row is
     * created.
     */
    private ViewGroup mMainContainer;
    /**
     * Helper for the screen's own list; it stays null when setupRecyclerView finds no
     * RecyclerView, and populateDataForm relies on it being set.
     */
    private RecyclerViewHelperImpl mRecyclerViewHelper;
    /**
     * Cast from the presenter's view callback at the end of presentView; the header's add action
     * and the product edit action are forwarded through it.
     */
    private ViewCallbackExt mViewCallbackExt;
    /**
     * Created on the first dialog request by either show method and reused for later dialogs.
     */
    private TrackedUserHelper mTrackedUserHelper;

    /**
     * Each show call passes the previous picker into createNamedEnumPickerView and keeps the
     * instance it returns, so one field tracks the picker per chooser.
     */
    private OptionsPickerView mUserPositionPickerView;
    private OptionsPickerView mUserPricingPeriodPickerView;

    /**
     * Layout resource for this variant's content, different from the base screen's layout.
     */
    protected int getContentLayoutId() {
        return R.layout.fragment_employee_detail_ext;
    }

    /**
     * Editable copy of the employee settings. copyToRequestForm fills it from the model, the
     * switch and pickers update it, and getRequestForm hands this same instance to the base class,
     * so edits reach it without any separate save step here.
     */
    private RequestForm mRequestForm = new RequestForm();
    /**
     * Created in setInitialData from the model's original period and expiry; updateEmpPeriod
     * dereferences it, so it must exist before a period is picked or a changed period is bound.
     */
    private UserValidPeriodHelper mUserValidPeriodHelper;
    /**
     * Chooses the region-based list. It starts true and is not assigned anywhere else in this
     * class, so the V2 mapper, V2 header and V2 product rows are the ones used.
     */
    private boolean mTrackRegion = true;

    @Override
    public void presentView(Bundle savedInstanceState) {
        // The base class builds the views first; mSwipeRefreshLayout and the view holder used
        // below are only ready after this call.
        super.presentView(savedInstanceState);
        mSwipeRefreshLayout.setEnabled(true);
        // Drops the base click binding on the business-direction chooser; MainContainerItemHolder
        // binds that id again and handles it in its own onClick.
        clearClickEvent(new int[]{R.id.tv_employee_business_direction});
        // Must run before setupRecyclerView and any setData call, so mMainContainer is set before
        // the first row asks for it.
        hijackView();
        setupRecyclerView();

        RecyclerView recyclerView = findRecyclerView();
        // Removes the decoration at index 0 so the rows, including the embedded form, are drawn
        // without it.
        final RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(0);
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }
        RecyclerView.Adapter<AbsItemViewHolder<Object>> adapter = mRecyclerViewHelper.getAdapter();
        // The item translator can only be set on a DefaultHolderDelegateAdapter; with any other
        // adapter the helper's default type mapping stays in place.
        if (adapter instanceof DefaultHolderDelegateAdapter) {
            DefaultDelegateAdapter.ItemTypeTranslator itemTypeTranslator;
            if (mTrackRegion) {
                itemTypeTranslator = new UIItemMapperV2();
            } else {
                itemTypeTranslator = new UIItemMapper();
            }
            ((DefaultHolderDelegateAdapter) adapter).setItemTypeTranslator(itemTypeTranslator);
        }
        // Throws ClassCastException if the presenter's callback does not implement
        // ViewCallbackExt, which the header and edit actions require.
        mViewCallbackExt = (ViewCallbackExt) getViewPresenter().getViewCallback();
    }

    /**
     * Offers exactly two choices, ADMIN and STAFF. The picker opens on the enum already selected
     * on chooserView, or on ADMIN when none is; the chosen value comes back through
     * listener.onOptionPicked.
     */
    protected void showUserPositionPickerView(TextView chooserView, PickerViewHelper.OnOptionPickListener listener) {
        final Context context = getViewPresenter().getContext();
        CommonEnums.NamedEnum defaultVal = PickerViewHelper.getSelectedNamedEnum(chooserView);
        OptionsPickerView pickerView = PickerViewHelper.createNamedEnumPickerView(context,
                Arrays.asList(
                        UserProfile.UserPosition.ADMIN,
                        UserProfile.UserPosition.STAFF
                        ),
                defaultVal != null ? defaultVal : UserProfile.UserPosition.ADMIN,
                mUserPositionPickerView, "选择职位",
                chooserView, listener,
                false
        );
        mUserPositionPickerView = pickerView;
        mUserPositionPickerView.show();

    }

    /**
     * Offers the list from buildUserPricingPeriodList, opening on the chooser's current value or,
     * when none is set, on the first list entry; list.get(0) throws if that list is empty.
     */
    protected void showUserPricingPeriodPickerView(final TextView chooserView, PickerViewHelper.OnOptionPickListener listener) {
        final Context context = getViewPresenter().getContext();
        CommonEnums.NamedEnum defaultVal = PickerViewHelper.getSelectedNamedEnum(chooserView);
        // The double cast through raw List lets the period list be passed where a list of
        // NamedEnum is expected; it relies on UserValidPeriod being a NamedEnum.
        List<CommonEnums.NamedEnum> list = (List<CommonEnums.NamedEnum>) (List) UserProfile.UserValidPeriod.buildUserPricingPeriodList();

        OptionsPickerView pickerView = PickerViewHelper.createNamedEnumPickerView(context,
                list,
                defaultVal != null ? defaultVal : list.get(0),
                mUserPricingPeriodPickerView, "有效期",
                chooserView, listener,
                false
        );
        mUserPricingPeriodPickerView = pickerView;
        mUserPricingPeriodPickerView.show();
    }

    /**
     * An Android view that still has a parent cannot be added to another ViewGroup, so the main
     * container is removed from the inflated layout before it is reused as a list row. If it is
     * missing or already detached, mMainContainer keeps its previous value.
     */
    private void hijackView() {
        View layoutContainer = getView(R.id.layout_employee_main_container);
        if (layoutContainer != null && layoutContainer.getParent()!=null) {
            ((ViewGroup) layoutContainer.getParent()).removeView(layoutContainer);
            mMainContainer = (ViewGroup) layoutContainer;
        }
    }

    /**
     * Builds the helper only when the layout contains the common RecyclerView id; otherwise
     * mRecyclerViewHelper stays null.
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = findRecyclerView();
        if (recyclerView != null) {
            mRecyclerViewHelper = new RecyclerViewHelperImpl(recyclerView);
            mRecyclerViewHelper.setup();
        }
    }

    private RecyclerView findRecyclerView() {
        return mViewHolder.getView(R.id.common_view_recycler_view);
    }

    /**
     * Returns the subclass's form so the base class reads the values edited on the embedded form
     * row.
     */
    @Override
    public EmployeeDetailDelegate.RequestForm getRequestForm() {
        return mRequestForm;
    }

    /**
     * Builds the row list handed to the adapter, where the mapper turns each element into a view
     * type. Example with mTrackRegion true and two products: [data, 23, p1, p2] maps to types 11,
     * 23, 24, 24; with no products it becomes [data, 23, 31], and the Integer 31 selects
     * EmptyItemHolder.
     */
    @Override
    protected void populateDataForm(EmployeeModel data) {
        if (data instanceof EmployeeDetailTrackedProductsModel) {
            List<Object> list = new ArrayList<>();
            list.add(data);
            if(mTrackRegion) {
                // Integer marker rows carry their own view type, which UIItemMapper.getUiItemType
                // returns unchanged.
                list.add(UIItemMapperV2.TYPE_ITEM_PRODUCT_HEADER_V2);
            } else {
                list.add(UIItemMapper.TYPE_ITEM_PRODUCT_HEADER);
            }
            List<TrackedProduct> products = ((EmployeeDetailTrackedProductsModel)data).getTrackedProducts();
            // A null product list is treated the same as an empty one and shows the empty-state
            // row.
            if (products == null || products.size() == 0) {
                list.add(UIItemMapper.TYPE_ITEM_PRODUCT_EMPTY);
            } else {
                list.addAll(products);
            }
            mRecyclerViewHelper.setData(list);

            if (mStateView != null) {
                // The list already holds the model and the header marker at this point, so the
                // content state is what gets shown.
                if (list.isEmpty()) {
                    mStateView.showEmpty();
                } else {
                    mStateView.showContent();
                }
            }
        } else {
            // A model without tracked products shows only the form row.
            List<Object> list = new ArrayList<>();
            list.add(data);
            mRecyclerViewHelper.setData(list);
        }
    }

    /**
     * The period helper and the form are filled before calling super, so any binding triggered
     * from there already sees the model's values. The model's pricing period must be non-null, as
     * the helper's constructor declares.
     */
    public void setInitialData(EmployeeModel data) {
        mUserValidPeriodHelper = new UserValidPeriodHelper(data.getUserPricingPeriod(),data.getExpiredAt());
        copyToRequestForm(data);
        super.setInitialData(data);
    }

    /**
     * Copies only the fields the form row can edit. The model keeps its original values, which
     * setEmpPeriod compares against to decide whether the period was changed.
     */
    private void copyToRequestForm(EmployeeModel data) {
        mRequestForm.pricingEnable = data.isPricingEnable();
        mRequestForm.exchangeDirection = data.getBusinessDirection();
        mRequestForm.userPosition = data.getUserPosition();
        mRequestForm.userPricingPeriod = data.getUserPricingPeriod();
    }

    /**
     * Shows the company and employee list for one tracked product in a dialog.
     */
    private void showTrackedUserDialog(List<SimpleCompanyUserCollectionsModel> data) {
        if (mTrackedUserHelper == null) {
            mTrackedUserHelper = new TrackedUserHelper();
        }
        mTrackedUserHelper.showTrackedUserDialog(getViewPresenter().getContext(), data);
    }

    /**
     * Shows the target regions of one tracked product in a dialog.
     */
    private void showTrackedRegionDialog(List<RegionTreeModel> data) {
        if (mTrackedUserHelper == null) {
            mTrackedUserHelper = new TrackedUserHelper();
        }
        mTrackedUserHelper.showTrackedRegionDialog(getViewPresenter().getContext(), data);
    }

    /**
     * Builds read-only dialog lists. Being static, it uses no outer state, and its nested
     * RecyclerViewHelperImpl and UIItemMapper shadow the outer ones. Inside it those names refer
     * to the nested classes and their type codes 11, 12 and 21.
     */
    public static class TrackedUserHelper {
        private void setupViewForRegions(RecyclerView recyclerView, List<RegionTreeModel> data) {
            // A fresh helper is built for each dialog, bound to the RecyclerView inside that
            // dialog.
            final RecyclerViewHelperImpl recyclerViewHelper = new RecyclerViewHelperImpl(recyclerView);
            recyclerViewHelper.setup();
            RecyclerView.Adapter<AbsItemViewHolder<Object>> adapter = recyclerViewHelper.getAdapter();
            if (adapter instanceof DefaultHolderDelegateAdapter) {
                ((DefaultHolderDelegateAdapter) adapter).setItemTypeTranslator(new UIItemMapper());
            }
            // Regions are passed as list rows unchanged; the raw cast only adapts the generic
            // type.
            recyclerViewHelper.setData((List<Object>) (List) data);
        }

        private void setupViewForUsers(RecyclerView recyclerView, List<SimpleCompanyUserCollectionsModel> data) {
            final RecyclerViewHelperImpl recyclerViewHelper = new RecyclerViewHelperImpl(recyclerView);
            recyclerViewHelper.setup();
            RecyclerView.Adapter<AbsItemViewHolder<Object>> adapter = recyclerViewHelper.getAdapter();
            if (adapter instanceof DefaultHolderDelegateAdapter) {
                ((DefaultHolderDelegateAdapter) adapter).setItemTypeTranslator(new UIItemMapper());
            }
            // Users are flattened first, so the list holds company heading rows followed by their
            // employee rows.
            recyclerViewHelper.setData(extractList(data));
        }

        /**
         * Flattens each collection into its company followed by its employees. Example: [A with e1
         * and e2, B with an empty list] yields [A, e1, e2], because companies whose employee list
         * is null or empty are dropped with their heading.
         */
        private List<Object> extractList(List<SimpleCompanyUserCollectionsModel> list) {
            List<Object> filteredList = new ArrayList<>();
            for (SimpleCompanyUserCollectionsModel e : list) {
                SimpleCompanyModel companyModel = e.getCompanyModel();
                List<SimpleEmployeeModel> employeeModels = e.getEmployList();
                if (employeeModels != null && employeeModels.size() > 0) {
                    filteredList.add(companyModel);
                    filteredList.addAll(employeeModels);
                }
            }
            return filteredList;
        }

        /**
         * The RecyclerView is looked up in the OnShowListener, once the dialog window shows with
         * its content view in place. The confirm checker accepts every click and the result
         * subscriber ignores the result, so the dialog only displays data.
         */
        public void showTrackedRegionDialog(Context context, final List<RegionTreeModel> data) {
            String title = "跟进地区";
            StyleHelper.showCommonDialog(ActivityUtils.scanForActivity(context),
                    R.layout.dialog_emp_tracked_company_users, title, null, "取消", "确定", 0,
                    new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            Dialog dialog = (Dialog) dialogInterface;
                            RecyclerView recyclerView = (RecyclerView) dialog.getWindow().getDecorView().findViewById(R.id.common_view_recycler_view);
                            setupViewForRegions(recyclerView, data);
                        }
                    },
                    new StyleHelper.DialogConfirmChecker<View>() {
                        @Override
                        public boolean onConfirmClick(StyleHelper.DialogResult<View> result) {
                            return true;
                        }
                    }).subscribe(new Action1<StyleHelper.DialogResult<View>>() {
                @Override
                public void call(StyleHelper.DialogResult<View> result) {
                }
            });
        }

        /**
         * Same dialog flow as the region dialog, but the list is filled with the flattened company
         * and employee rows.
         */
        public void showTrackedUserDialog(Context context, final List<SimpleCompanyUserCollectionsModel> data) {
            String title = "跟进对象";
            StyleHelper.showCommonDialog(ActivityUtils.scanForActivity(context),
                    R.layout.dialog_emp_tracked_company_users, title, null, "取消", "确定", 0,
                    new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            Dialog dialog = (Dialog) dialogInterface;
                            RecyclerView recyclerView = (RecyclerView) dialog.getWindow().getDecorView().findViewById(R.id.common_view_recycler_view);
                            setupViewForUsers(recyclerView, data);
                        }
                    },
                    new StyleHelper.DialogConfirmChecker<View>() {
                        @Override
                        public boolean onConfirmClick(StyleHelper.DialogResult<View> result) {
                            return true;
                        }
                    }).subscribe(new Action1<StyleHelper.DialogResult<View>>() {
                @Override
                public void call(StyleHelper.DialogResult<View> result) {
                }
            });
        }

        /**
         * Display-only list helper for the dialogs. Clicks, long clicks, child clicks and
         * load-more have empty handlers, and rows are created from the nested UIItemMapper's type
         * codes.
         */
        protected class RecyclerViewHelperImpl extends RecyclerViewHelper<Object> {

            public RecyclerViewHelperImpl(RecyclerView recyclerView) {
                super(recyclerView);
            }

            @Override
            protected void onItemClick(int position, Object o) {

            }

            @Override
            protected void onItemLongClick(int position, Object o) {

            }

            @Override
            protected void onItemChildClick(int position, View v, Object item, Object extra) {

            }

            @Override
            protected void onLoadMore() {

            }

            @Override
            protected void onScrollStateChanged(RecyclerView view, int newState) {
            }

            @Override
            protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent,
                                                           int viewType, RecyclerViewArrayAdapter.OnItemEventListener<Object> l) {
                final AbsItemViewHolder holder;
                // Any type other than company, employee or region throws, which matches the three
                // types the nested mapper can return.
                switch (viewType) {
                    case UIItemMapper.TYPE_ITEM_COMPANY:
                        holder = new CompanyItemHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                        break;
                    case UIItemMapper.TYPE_ITEM_EMP:
                        holder = new EmpItemHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                        break;
                    case UIItemMapper.TYPE_ITEM_REGION:
                        holder = new RegionItemHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                        break;
                    default:
                        throw new RuntimeException("onCreateItemHolder return null for " + viewType);
                }
                return holder;
            }


            /**
             * Region row reusing the company picker layout with tighter vertical padding and a
             * smaller label. The checkbox is hidden, and click, long click and stateful background
             * are all off.
             */
            class RegionItemHolder extends AbsItemViewHolder<RegionTreeModel> {
                private TargetTrackedUsersDelegate.ExpandableDataProviderV2 mExpandableDataProviderV2;

                public RegionItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<RegionTreeModel> responsor) {
                    super(parent, R.layout.layout_item_company_picker, null, responsor);
                }

                @Override
                public void onItemViewCreated() {
                    super.onItemViewCreated();

                    final View container = getView(R.id.view_container);
                    // Shrinks top padding to 65% and bottom to 70%, truncated to int. Example:
                    // 20px top and 20px bottom become 13px and 14px.
                    container.setPadding(container.getPaddingLeft(), (int) (container.getPaddingTop() * 0.65f), container.getPaddingRight(), (int) (container.getPaddingBottom() * 0.70f));

                    // A plain background resource is set here because isBackgroundStateful returns
                    // false for this row.
                    this.itemView.setBackgroundResource(R.drawable.popupItemBackgroundRegion);

                    TextView tvName = (TextView) getView(R.id.tv_company_name);
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                    // The checkbox in the shared layout is hidden because this list has no
                    // selection.
                    final View cb = getView(R.id.cb_company_checkbox);
                    cb.setVisibility(View.GONE);
                }

                @Override
                protected void onBindView(RegionTreeModel data) {
                    setText(R.id.tv_company_name, data.getName());
                }

                @Override
                protected boolean clickEnable() {
                    return false;
                }

                @Override
                protected boolean longClickEnable() {
                    return false;
                }

                @Override
                protected boolean isBackgroundStateful() {
                    return false;
                }
            }

            /**
             * Employee row styled like the region row; its label is the employee model's getValue.
             */
            class EmpItemHolder extends AbsItemViewHolder<SimpleEmployeeModel> {
                private TargetTrackedUsersDelegate.ExpandableDataProviderV2 mExpandableDataProviderV2;

                public EmpItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<SimpleEmployeeModel> responsor) {
                    super(parent, R.layout.layout_item_company_picker, null, responsor);
                }

                @Override
                public void onItemViewCreated() {
                    super.onItemViewCreated();

                    final View container = getView(R.id.view_container);
                    container.setPadding(container.getPaddingLeft(), (int) (container.getPaddingTop() * 0.65f), container.getPaddingRight(), (int) (container.getPaddingBottom() * 0.70f));

                    this.itemView.setBackgroundResource(R.drawable.popupItemBackgroundRegion);

                    TextView tvName = (TextView) getView(R.id.tv_company_name);
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                    final View cb = getView(R.id.cb_company_checkbox);
                    cb.setVisibility(View.GONE);
                }

                @Override
                protected void onBindView(SimpleEmployeeModel data) {
                    setText(R.id.tv_company_name, data.getValue());
                }

                @Override
                protected boolean clickEnable() {
                    return false;
                }

                @Override
                protected boolean longClickEnable() {
                    return false;
                }

                @Override
                protected boolean isBackgroundStateful() {
                    return false;
                }
            }

            /**
             * Company heading row: side padding is halved and vertical padding cut to 80%.
             * Example: 32px left and 20px top become 16px and 16px. The label is 16sp in the
             * common text color, larger than the 14sp employee rows below it.
             */
            class CompanyItemHolder extends AbsItemViewHolder<SimpleCompanyModel> {

                public CompanyItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<SimpleCompanyModel> responsor) {
                    super(parent, R.layout.layout_item_company_picker, null, responsor);
                }

                @Override
                public void onItemViewCreated() {
                    super.onItemViewCreated();

                    final View container = getView(R.id.view_container);
                    container.setPadding((int) (container.getPaddingLeft() * 0.5), (int) (container.getPaddingTop() * 0.8f), (int) (container.getPaddingRight() * 0.5), (int) (container.getPaddingBottom() * 0.8f));

                    TextView tvName = (TextView) getView(R.id.tv_company_name);
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorCommon));

                    final View cb = getView(R.id.cb_company_checkbox);
                    cb.setVisibility(View.GONE);
                }

                @Override
                protected void onBindView(SimpleCompanyModel data) {
                    setText(R.id.tv_company_name, data.getValue());
                }

                @Override
                protected boolean clickEnable() {
                    return false;
                }

                @Override
                protected boolean longClickEnable() {
                    return false;
                }

                @Override
                protected boolean isBackgroundStateful() {
                    return false;
                }
            }
        }

        /**
         * Maps dialog list elements to view types by runtime class. Anything other than a company,
         * employee or region model throws, so only those three may be put in a dialog list.
         */
        class UIItemMapper extends RecyclerViewHelper.DelegateUIItemMapper<Object> {

            /**
             * These codes are local to the dialog adapter; 11 here means a company row, unrelated
             * to the outer mapper's 11.
             */
            static final int TYPE_ITEM_COMPANY = 11;
            static final int TYPE_ITEM_EMP = 12;
            static final int TYPE_ITEM_REGION = 21;

            @Override
            public int getUiItemType(int position, Object t) {
                if (t instanceof SimpleCompanyModel) {
                    return TYPE_ITEM_COMPANY;
                } else if (t instanceof SimpleEmployeeModel) {
                    return TYPE_ITEM_EMP;
                } else if (t instanceof RegionTreeModel) {
                    return TYPE_ITEM_REGION;
                }
                throw new RuntimeException("Unknown type");
            }
        }
    }

    /**
     * List helper for the screen itself. Its only active handler is the child click on product
     * rows, and onCreateItemHolder maps the outer mappers' type codes to holders.
     */
    protected class RecyclerViewHelperImpl extends RecyclerViewHelper<Object> {

        public RecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemClick(int position, Object o) {
        }

        @Override
        protected void onItemLongClick(int position, Object o) {
        }

        /**
         * Only product rows register child-click ids, so item is a TrackedProduct whenever one of
         * these ids is clicked. The tracked-users tap opens the region or user dialog according to
         * mTrackRegion, and it does nothing when the relevant list is null or empty.
         */
        @Override
        protected void onItemChildClick(int position, View v, Object item, Object extra) {
            if (v.getId() == R.id.tv_tracked_users) {
                if (!mTrackRegion) {
                    if (((TrackedProduct) item).getTargetUsers() != null && ((TrackedProduct) item).getTargetUsers().size() > 0) {
                        showTrackedUserDialog(((TrackedProduct) item).getTargetUsers());
                    }
                } else {
                    if (((TrackedProduct)item).getTargetRegions() != null && ((TrackedProduct)item).getTargetRegions().size() > 0) {
                        showTrackedRegionDialog(((TrackedProduct) item).getTargetRegions());
                    }
                }
            }

            if (v.getId() == R.id.tv_tracked_item_edit) {
                // Editing is delegated to the presenter's callback; the list itself is not changed
                // here.
                mViewCallbackExt.onEditTrackedProductClick((TrackedProduct) item);
            }
        }

        @Override
        protected void onLoadMore() {
            if (getViewPresenter() != null && getRootView() == null) {
            }
        }

        @Override
        protected void onScrollStateChanged(RecyclerView view, int newState) {
            if (getViewPresenter() != null && getRootView() == null) {
            }
        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<Object> l) {
            final AbsItemViewHolder holder;
            // Codes 11, 21, 22 and 31 come from UIItemMapper and 23 and 24 from UIItemMapperV2.
            // Any other value, including one from an Integer marker that matches no case, throws.
            switch (viewType) {
                case UIItemMapper.TYPE_ITEM_MAIN_CONTAINER:
                    holder = new MainContainerItemHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                    break;
                case UIItemMapper.TYPE_ITEM_PRODUCT:
                    holder = new TrackedProductHolder(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                    break;
                case UIItemMapper.TYPE_ITEM_PRODUCT_HEADER:
                    holder = new TrackedProductHeaderHolder(parent, l);
                    break;
                case UIItemMapper.TYPE_ITEM_PRODUCT_EMPTY:
                    holder = new EmptyItemHolder(parent, l);
                    break;
                case UIItemMapperV2.TYPE_ITEM_PRODUCT_HEADER_V2:
                    holder = new TrackedProductHeaderHolderV2(parent, l);
                    break;
                case UIItemMapperV2.TYPE_ITEM_PRODUCT_V2:
                    holder = new TrackedProductHolderV2(parent, (RecyclerViewArrayAdapter.OnItemEventListener) l);
                    break;
                default:
                    throw new RuntimeException("onCreateItemHolder return null for " + viewType);
            }
            return holder;
        }

        @Override
        protected RecyclerView.Adapter<AbsItemViewHolder<Object>> createAdapter() {
            return super.createAdapter();
        }

        @Override
        protected void onCreateAdapter(@NonNull RecyclerView.Adapter<AbsItemViewHolder<Object>> adapter) {
            super.onCreateAdapter(adapter);
        }

        @Override
        protected RecyclerView.LayoutManager onCreateLayoutManager(Context context) {
            return super.onCreateLayoutManager(context);
        }
    }

    /**
     * Gives each outer list element a view type. Integer elements are marker rows that return
     * their own value, so header and empty markers can be put in the list as plain constants. An
     * EmployeeModel maps to the form row and a TrackedProduct to a product row; anything else
     * throws.
     */
    class UIItemMapper extends RecyclerViewHelper.DelegateUIItemMapper<Object> {

        static final int TYPE_ITEM_MAIN_CONTAINER = 11;
        static final int TYPE_ITEM_PRODUCT = 22;
        static final int TYPE_ITEM_PRODUCT_HEADER = 21;
        static final int TYPE_ITEM_PRODUCT_EMPTY = 31;

        @Override
        public int getUiItemType(int position, Object t) {
            // The Integer check comes first, so a marker such as 21 or 31 is never confused with a
            // model object.
            if (t instanceof Integer) {
                return (Integer) t;
            } else if (t instanceof EmployeeModel) {
                return TYPE_ITEM_MAIN_CONTAINER;
            } else if (t instanceof TrackedProduct) {
                return TYPE_ITEM_PRODUCT;
            }
            throw new RuntimeException("Unknown type");
        }
    }

    /**
     * Changes only the product type to 24 so TrackedProductHolderV2 is used; markers, the model
     * and unknown objects go through the parent mapping.
     */
    class UIItemMapperV2 extends UIItemMapper {

        static final int TYPE_ITEM_PRODUCT_HEADER_V2 = 23;
        static final int TYPE_ITEM_PRODUCT_V2 = 24;

        @Override
        public int getUiItemType(int position, Object t) {
            if (t instanceof TrackedProduct) {
                return TYPE_ITEM_PRODUCT_V2;
            } else {
                return super.getUiItemType(position, t);
            }
        }
    }

    /**
     * Product row showing the product name and a list of target companies with their employees.
     * The edit and tracked-users ids are registered as child clicks, which the outer helper
     * receives in onItemChildClick. Being static, it has no access to outer state.
     */
    static class TrackedProductHolder extends AbsItemViewHolder<TrackedProduct> implements CommentListTextView.OnCommentListener {
        TrackedProductHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<TrackedProduct> responsor) {
            super(parent, R.layout.layout_employee_product, new int[]{R.id.tv_tracked_item_edit, R.id.tv_tracked_users}, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            CommentListTextView commentListTextView = getView(R.id.tv_tracked_users);
            commentListTextView.setOnCommentListener(this);
            // Caps the company list at five visible lines, with the "more" text appended when it
            // overflows.
            commentListTextView.setMaxlines(5);
            commentListTextView.setMoreStr("查看更多");
        }

        @Override
        protected void onBindView(TrackedProduct data) {
            setText(R.id.tv_tracked_product, data.getProduct().getValue());
            List<CommentListTextView.DefaultEntryImpl> list = extractEntries(data);
            CommentListTextView commentListTextView = getView(R.id.tv_tracked_users);
            // The same mListTmp instance is handed over on every bind, so the view receives a list
            // whose contents were replaced, not a new list.
            commentListTextView.setData((List) list);
        }

        /**
         * Refills the reused mListTmp buffer on each bind. The size check runs before each add, so
         * up to six entries are added: entries are appended while size is 0 through 5, and the
         * loop stops once size reaches 6. getTargetUsers must return a non-null list.
         */
        @NonNull
        protected List<CommentListTextView.DefaultEntryImpl> extractEntries(TrackedProduct data) {
            if (mListTmp == null) {
                mListTmp = new ArrayList<>();
            }
            List<CommentListTextView.DefaultEntryImpl> list = mListTmp;
            list.clear();
            List<SimpleCompanyUserCollectionsModel> collections = data.getTargetUsers();
            for (SimpleCompanyUserCollectionsModel company : collections) {
                if (list.size() > 5) {
                    break;
                }
                // The color is looked up once per company from the row's context.
                CharSequence entryText = formatCompanyEntry(company, ContextCompat.getColor(getContext(), R.color.colorPrimary));
                list.add(new CommentListTextView.DefaultEntryImpl(null, entryText));
            }
            return list;
        }

        /**
         * Builds one line per company: the colored company name, a dash before the first employee,
         * an enumeration comma between the others and a full stop after the last. Example: company
         * X with employees a and b gives "X-a、b.". With no employees only the name remains. The
         * employee list must be non-null.
         */
        private SpannableStringBuilder formatCompanyEntry(SimpleCompanyUserCollectionsModel collectionsModel, int companyColor) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            SimpleCompanyModel companyModel = collectionsModel.getCompanyModel();
            String companyName = companyModel.getValue();
            SpannableString spanOfCompany = new SpannableString(companyName);
            int companyStart = 0;
            int companyEnd = companyName.length();
            // SPAN_INCLUSIVE_EXCLUSIVE keeps text appended after the name, such as the dash, out
            // of the company color.
            spanOfCompany.setSpan(new ForegroundColorSpan(companyColor), companyStart, companyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spanOfCompany);
            List<SimpleEmployeeModel> employeeModelList = collectionsModel.getEmployList();
            int empSize = employeeModelList.size();
            for (int i = 0; i < empSize; ++i) {
                if (i != 0) {
                    stringBuilder.append("、");
                } else if (i == 0) {
                    stringBuilder.append("-");
                }
                SimpleEmployeeModel emp = employeeModelList.get(i);
                stringBuilder.append(emp.getDisplayName());
                if (i == empSize - 1) {
                    stringBuilder.append(".");
                }
            }
            return stringBuilder;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            final int position = getAdapterPosition();
            if (position >= 0 && getItem() == null) {

            }
        }

        @Override
        public void onCommentUserClick(int position, CommentListTextView.CommentEntryInterface entry) {

        }

        @Override
        public void onToUserClick(int position, CommentListTextView.CommentEntryInterface entry) {

        }

        @Override
        public void onCommentContentClick(int position, CommentListTextView.CommentEntryInterface entry) {

        }

        /**
         * Routes a tap on the comment view's body to onClick with the tracked-users view, the same
         * path a direct tap on that child takes.
         */
        @Override
        public void onViewClick() {
            onClick(getView(R.id.tv_tracked_users));
        }

        /**
         * Reusable buffer for extractEntries, shared with TrackedProductHolderV2; it is created on
         * the first bind.
         */
        protected List<CommentListTextView.DefaultEntryImpl> mListTmp;
    }

    /**
     * Region variant of the product row: the tracked text becomes a single centered line listing
     * target regions instead of companies.
     */
    public static class TrackedProductHolderV2 extends TrackedProductHolder {
        public TrackedProductHolderV2(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<TrackedProduct> responsor) {
            super(parent, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            CommentListTextView commentListTextView = getView(R.id.tv_tracked_users);
            // Overrides the five-line limit set by the parent to one line.
            commentListTextView.setMaxlines(1);
            commentListTextView.setMoreStr("查看更多");
            ((TextView) getView(R.id.tv_tracked_users)).setGravity(Gravity.CENTER);
        }

        @Override
        protected void onBindView(TrackedProduct data) {
            super.onBindView(data);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        /**
         * Unlike the company version, this always produces exactly one entry, even when there are
         * no regions.
         */
        @NonNull
        protected List<CommentListTextView.DefaultEntryImpl> extractEntries(TrackedProduct data) {
            if (mListTmp == null) {
                mListTmp = new ArrayList<>();
            }
            List<CommentListTextView.DefaultEntryImpl> list = mListTmp;
            list.clear();
            CharSequence entryText = formatRegionEntry(data.getTargetRegions());
            list.add(new CommentListTextView.DefaultEntryImpl(null, entryText));
            return list;
        }

        /**
         * Joins region names with an enumeration comma and ends with a full stop. Example: r1, r2,
         * r3 gives "r1、r2、r3.". A null or empty list gives the no-region placeholder text instead.
         */
        private SpannableStringBuilder formatRegionEntry(List<RegionTreeModel> regions) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            if (regions != null && regions.size() != 0) {
                int regionSize = regions.size();
                for (int i = 0; i < regionSize; ++i) {
                    if (i != 0) {
                        stringBuilder.append("、");
                    }
                    RegionTreeModel regionModel = regions.get(i);
                    stringBuilder.append(regionModel.getName());
                    if (i == regionSize - 1) {
                        stringBuilder.append(".");
                    }
                }
            } else {
                stringBuilder.append("暂无跟进地区数据");
            }
            return stringBuilder;
        }
    }

    /**
     * Header row bound to an Integer marker, whose value it ignores. Being an inner class, it
     * reaches mViewCallbackExt directly; the action id is registered as a child click so its taps
     * reach onClick here.
     */
    class TrackedProductHeaderHolder extends AbsItemViewHolder<Object> {

        TrackedProductHeaderHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, R.layout.layout_employee_product_header, new int[]{R.id.tv_tracked_product_header_action}, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
        }

        @Override
        protected void onBindView(Object data) {
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // The action id opens the add flow through the presenter callback; other clicks only
            // go through the base handling.
            if (v.getId() == R.id.tv_tracked_product_header_action) {
                mViewCallbackExt.onAddTrackedProductClick();
            }
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }
    }

    /**
     * Region-mode header: the second title loses its padding and gets the regions label, and each
     * bind writes the fixed explanation of how product and region filters combine.
     */
    class TrackedProductHeaderHolderV2 extends TrackedProductHeaderHolder {

        TrackedProductHeaderHolderV2(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            TextView textView = getView(R.id.tv_tracked_products_title2);
            textView.setPadding(0, 0, 0, 0);
            setText(R.id.tv_tracked_products_title2, "跟进地区");
        }

        @Override
        protected void onBindView(Object data) {
            String text = "业务跟进，就是让业务经理可以查看到同时满足满足商品品种和仓库地区的订单。\n\n例如：给业务经理小张设置跟进品种是热轧卷板，地区是华南地区，那么业务员小张就可以在订单列表上看到华南地区关于热轧卷板的订单及合同。";
            setText(R.id.tv_tracked_products_explanation, text);
        }
    }

    /**
     * Empty-state row used when a tracked model has no products; it sets the same fixed text on
     * every bind.
     */
    private class EmptyItemHolder extends AbsItemViewHolder<Object> {
        public EmptyItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<Object> responsor) {
            super(parent, R.layout.layout_item_empty_quota, null, responsor);
        }

        @Override
        protected void onBindView(Object data) {
            setText(R.id.tv_empty_quota, "暂无跟进数据");
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }
    }

    /**
     * Form row built on the detached mMainContainer instead of a fresh inflation, so it must be
     * created only once per container. It also receives picker results and writes them into
     * mRequestForm.
     */
    class MainContainerItemHolder extends AbsItemViewHolder<EmployeeModel> implements PickerViewHelper.OnOptionPickListener {
        MainContainerItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<EmployeeModel> responsor) {
            // The parent argument is not used; the row view is always mMainContainer, which must
            // be non-null here.
            super(mMainContainer, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();

            // Registers the three choosers so their taps reach onClick below.
            bindEvent(R.id.tv_employee_business_direction);
            bindEvent(R.id.tv_employee_role);
            bindEvent(R.id.tv_employee_pricing_period);
            ((SwitchCompat) getView(R.id.sw_emp_pricing_toggle_switch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mRequestForm.pricingEnable = isChecked;
                }
            });
        }

        /**
         * Name, phone and the direction label come from the model, while the switch, choosers and
         * period come from mRequestForm, so a rebind keeps the user's unsaved picks.
         * getBusinessDirection must be non-null.
         */
        @Override
        protected void onBindView(EmployeeModel data) {
            setText(R.id.tv_emp_name, UserDataHelper.getDisplayName(data));
            setText(R.id.tv_emp_phone, data.getMobilePhone());

            //业务方向
            setText(R.id.tv_emp_business_direction, data.getBusinessDirection().getName());

            SwitchCompat switchCompat = getView(R.id.sw_emp_pricing_toggle_switch);
            // setChecked fires the listener above only when the state changes, and that listener
            // writes the same value back into the form.
            if (mRequestForm.pricingEnable) {
                switchCompat.setChecked(true);
            } else {
                switchCompat.setChecked(false);
            }

            UserProfile.CompanyOrUserBusinessDirection exchangeDirection = mRequestForm.exchangeDirection;
            // A null field in the form leaves the chooser's current text unchanged.
            if (exchangeDirection != null) {
                TextView businessDirection = getView(R.id.tv_employee_business_direction);
                setEnumPickerViewDefaultItem(businessDirection,exchangeDirection);
            }

            UserProfile.UserPosition userPosition = mRequestForm.userPosition;
            if (userPosition != null ) {
                TextView userPositionTv = getView(R.id.tv_employee_role);
                setEnumPickerViewDefaultItem(userPositionTv, userPosition);
            }

            UserProfile.UserValidPeriod userPricingPeriod = mRequestForm.userPricingPeriod;
            if (userPricingPeriod != null ) {
                TextView periodTv = getView(R.id.tv_employee_pricing_period);
                setEnumPickerViewDefaultItem(periodTv, userPricingPeriod);
            }

            // Runs last, after the choosers are updated, so the validity text reflects the form's
            // period.
            setEmpPeriod(data);
        }

        /**
         * If the form's period still equals the model's, the model's own state is shown: the
         * period name when it is permanent, otherwise the formatted expiry, or "-" when there is
         * none. A changed period is projected by the helper instead. The form's period must be
         * non-null, because equals is called on it.
         */
        private void setEmpPeriod(EmployeeModel data) {
            UserProfile.UserValidPeriod newUserPricingPeriod = mRequestForm.userPricingPeriod;
            if (newUserPricingPeriod.equals(data.getUserPricingPeriod())) {
                if (newUserPricingPeriod != null && newUserPricingPeriod.isPermanentValid()) {
                    setText(R.id.tv_emp_valid_period, newUserPricingPeriod.getName());
                } else {
                    Long expiredAt = data.getExpiredAt();
                    String text;
                    if (expiredAt != null) {
                        text = DateHelper.formatDate(expiredAt, "yyyy-MM-dd\n  HH:mm:ss");
                    } else {
                        text = "-";
                    }
                    setText(R.id.tv_emp_valid_period, text);
                }
            } else {
                updateEmpPeriod(newUserPricingPeriod);
            }
        }

        /**
         * Depends on mUserValidPeriodHelper from setInitialData; the resulting text replaces the
         * validity label.
         */
        private void updateEmpPeriod(UserProfile.UserValidPeriod newUserPricingPeriod) {
            String text = mUserValidPeriodHelper.calculate(newUserPricingPeriod);
            setText(R.id.tv_emp_valid_period, text);
        }

        /**
         * The business-direction picker opens without a privilege check or base click handling.
         * Role and period taps first pass an EmployeeHelper privilege check and return early,
         * skipping super.onClick, when it fails. Any other id just falls through to the base
         * handler.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_employee_business_direction) {
                TextView businessDirection = getView(R.id.tv_employee_business_direction);
                showBusinessDirectionPickerView(businessDirection, this);
            } else {
                if (v.getId() == R.id.tv_employee_role) {
                    if(!EmployeeHelper.checkUpdateUserRolePrivilege(getContext(),getItem())){
                        return;
                    }
                    TextView userPositionTv = getView(R.id.tv_employee_role);
                    showUserPositionPickerView(userPositionTv, this);
                } else if (v.getId() == R.id.tv_employee_pricing_period){
                    if(!EmployeeHelper.checkUpdateUserPeriodPrivilege(getContext(),getItem())){
                        return;
                    }
                    TextView textView = getView(R.id.tv_employee_pricing_period);
                    showUserPricingPeriodPickerView(textView, this);
                }
                super.onClick(v);
            }
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }


        /**
         * Writes the picked enum into the form field matching the chooser's id. lastPickedItem may
         * be null on a first pick, so it is unwrapped only when present. A period pick also
         * recomputes the validity label immediately.
         */
        @Override
        public void onOptionPicked(OptionsPickerView optionsPickerView, TextView pivotView, PickerItemInterface lastPickedItem, PickerItemInterface newItem, List<PickerItemInterface> items) {
            PickerViewHelper.NamedEnumPickerItemWrapper oldItemWrapper = (PickerViewHelper.NamedEnumPickerItemWrapper) lastPickedItem;
            PickerViewHelper.NamedEnumPickerItemWrapper newItemWrapper = (PickerViewHelper.NamedEnumPickerItemWrapper) newItem;
            CommonEnums.NamedEnum oldNamedEnum = null;
            if (oldItemWrapper != null) {
                oldNamedEnum = (CommonEnums.NamedEnum) oldItemWrapper.unwrap();
            }
            CommonEnums.NamedEnum newNamedEnum = (CommonEnums.NamedEnum) newItemWrapper.unwrap();
            if (pivotView.getId() == R.id.tv_employee_role) {
                mRequestForm.userPosition = (UserProfile.UserPosition) newNamedEnum;
            } else if(pivotView.getId() == R.id.tv_employee_business_direction) {
                mRequestForm.exchangeDirection = (UserProfile.CompanyOrUserBusinessDirection) newNamedEnum;
            } else if (pivotView.getId() == R.id.tv_employee_pricing_period) {
                mRequestForm.userPricingPeriod = (UserProfile.UserValidPeriod) newNamedEnum;
                updateEmpPeriod(mRequestForm.userPricingPeriod);
            }
        }
    }

    /**
     * Keeps the model's original pricing period and expiry so that calculate can project the
     * expiry a different period would produce.
     */
    class UserValidPeriodHelper {

        Long oldExpiredAt;
        /**
         * The original period must be non-null; both the constructor and calculate call
         * isPermanentValid on it.
         */
        @NonNull
        UserProfile.UserValidPeriod oldPeriod;

        public UserValidPeriodHelper(@NonNull UserProfile.UserValidPeriod oldPeriod, Long oldExpiredAt) {
            this.oldExpiredAt = oldExpiredAt;
            this.oldPeriod = oldPeriod;
            if (oldPeriod.isPermanentValid()) {

            } else {

            }
        }

        /**
         * Four cases: a permanent new period shows its name. From permanent to timed, the expiry
         * is now plus the new span. From timed to timed, the old span is taken back off the stored
         * expiry before the new span is added. Example: old type 2 and new type 7 give stored
         * expiry minus two weeks plus one year. A missing stored expiry gives "-".
         */
        String calculate(@NonNull UserProfile.UserValidPeriod newPeriod) {
            String text;
            if (oldPeriod.isPermanentValid()) {
                if (newPeriod.isPermanentValid()) {
                    text = newPeriod.getName();
                } else {
                    Calendar calendar = Calendar.getInstance();
                    int type = newPeriod.getType();
                    addOrPlus(calendar, type, true);
                    text = DateHelper.formatDate(calendar.getTime(), "yyyy-MM-dd\n  HH:mm:ss");
                }
            } else {
                if (newPeriod.isPermanentValid()) {
                    text = newPeriod.getName();
                } else {
                    if (oldExpiredAt == null) {
                        text = "-";
                    } else {
                        Calendar expiredAtCalendar = Calendar.getInstance();
                        expiredAtCalendar.setTimeInMillis(oldExpiredAt);
                        int oldPeriodType = oldPeriod.getType();
                        addOrPlus(expiredAtCalendar,oldPeriodType,false);
                        addOrPlus(expiredAtCalendar,newPeriod.getType(),true);
                        text = DateHelper.formatDate(expiredAtCalendar.getTime(), "yyyy-MM-dd\n  HH:mm:ss");
                    }
                }
            }
            return text;
        }

        // period types 1-2 shift by weeks, 3-6 by months, 7-8 by years
        void addOrPlus(Calendar calendar,int type, boolean isAdd) {
            // isAdd picks the sign of the shift, and an unknown type leaves the calendar
            // unchanged, so calculate then applies only the other span. Month and year shifts
            // clamp the day to the target month's length, so subtracting and then adding may not
            // land on the original day.
            switch(type) {
                case 1:
                    if (isAdd) {
                        calendar.add(Calendar.WEEK_OF_YEAR, 1);
                    } else {
                        calendar.add(Calendar.WEEK_OF_YEAR, -1);
                    }
                    break;
                case 2:
                    if (isAdd) {
                        calendar.add(Calendar.WEEK_OF_YEAR, 2);
                    } else {
                        calendar.add(Calendar.WEEK_OF_YEAR, -2);
                    }
                    break;
                case 3:
                    if(isAdd){
                        calendar.add(Calendar.MONTH, 1);
                    } else {
                        calendar.add(Calendar.MONTH, -1);
                    }
                    break;
                case 4:
                    if(isAdd){
                        calendar.add(Calendar.MONTH,2);
                    } else {
                        calendar.add(Calendar.MONTH,-2);
                    }
                    break;
                case 5:
                    if(isAdd){
                        calendar.add(Calendar.MONTH,3);
                    } else {
                        calendar.add(Calendar.MONTH,-3);
                    }
                    break;
                case 6:
                    if(isAdd){
                        calendar.add(Calendar.MONTH,6);
                    } else {
                        calendar.add(Calendar.MONTH,-6);
                    }
                    break;
                case 7:
                    if(isAdd){
                        calendar.add(Calendar.YEAR,1);
                    } else {
                        calendar.add(Calendar.YEAR,-1);
                    }
                    break;
                case 8:
                    if(isAdd){
                        calendar.add(Calendar.YEAR,2);
                    } else {
                        calendar.add(Calendar.YEAR,-2);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The presenter's view callback must implement this for the header's add action and the
     * product edit action, since presentView casts to it.
     */
    public interface ViewCallbackExt extends EmployeeDetailDelegate.ViewCallback {
        void onAddTrackedProductClick();

        void onEditTrackedProductClick(TrackedProduct t);
    }
}
