/*
 * Shows the company's employees as a single-choice list for handing over the super-admin role,
 * then switches to a result panel once the handover succeeds. setInitialData clears the current
 * pick and passes the employee list to the base list delegate, which builds one ViewHolder per
 * employee. Tapping a row stores that employee in mCheckedEmployee and rebinds every row so that
 * only it shows a check mark. The presenter reads the pick through getCandidateEmployee. After the
 * switch it calls setAdminSwitchSucceed, which hides the form, shows a masked phone number and
 * leaves login to the button routed to the view callback.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.company.CompanyUserCollectionsModel;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.RecyclerViewAdapterUtils;
import com.gallanex.app.store.widget.state.CommonTitleAndImageLayout;

import java.util.List;

/**
 * The type arguments are the presenter, the row item type, and the initial-data model whose
 * employee list becomes the rows.
 */
public class AdminSwitchDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<AdminSwitchDelegate.ViewCallback>,
        EmployeeModel,CompanyUserCollectionsModel> {
    /**
     * Read from the presenter at the end of presentView. It stays null until then, which is why
     * the click handler checks it.
     */
    private ViewCallback mViewCallback;
    /**
     * The single current pick, where null means none. Rows compare against it with equals, and
     * setInitialData resets it.
     */
    private EmployeeModel mCheckedEmployee;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_admin_switch;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // The state view's child at index 0 is used as the empty view, so the empty-list title is
        // set on it when present.
        CommonTitleAndImageLayout emptyView = (CommonTitleAndImageLayout)mStateView.getView(0);
        if (emptyView != null) {
            emptyView.setTitle("暂无员工信息");
        }
        // Pull-to-refresh is turned off so the list cannot be reloaded by dragging.
        // setAdminSwitchSucceed turns it off again.
        SwipeRefreshLayout swipeRefreshLayout = getView(R.id.common_view_swipe_refresh_layout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
        // The screen always starts on the form panel.
        setAdminSwitchStatus(false);
        bindClickEvent(R.id.btn_login_and_auth);
        mViewCallback = getViewPresenter().getViewCallback();
    }

    /**
     * Keeps exactly one of the two panels visible: true shows the result panel, false shows the
     * form panel.
     */
    void setAdminSwitchStatus(boolean switched) {
        if (switched) {
            mViewHolder.setVisible(R.id.layout_switch_and_auth_form,false);
            mViewHolder.setVisible(R.id.layout_switch_and_auth_result,true);
        } else {
            mViewHolder.setVisible(R.id.layout_switch_and_auth_form,true);
            mViewHolder.setVisible(R.id.layout_switch_and_auth_result,false);
        }
    }

    public void setAdminSwitchSucceedView() {
        setAdminSwitchStatus(true);
    }

    /**
     * targetEmployee must be non-null. An empty mobile number is shown as "-". Any other number
     * goes through UserDataHelper.getStaredPhoneNumber before it is put into the %s slot of the
     * success text.
     */
    public void setAdminSwitchSucceed(EmployeeModel targetEmployee) {
        setAdminSwitchSucceedView();
        String mobile = targetEmployee.getMobilePhone();
        String content = String.format("您已成功将账户%s设置为超级管理员，现在您的身份已降级为管理员，请重新登录。",
                TextUtils.isEmpty(mobile) ? "-" : UserDataHelper.getStaredPhoneNumber(mobile));
        setText(R.id.tv_admin_switch_success_hint,content);
        SwipeRefreshLayout swipeRefreshLayout = getView(R.id.common_view_swipe_refresh_layout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        // Only the login button is bound in presentView, so it is the only id handled here.
        switch (view.getId()) {
            case R.id.btn_login_and_auth: {
                if (mViewCallback != null) {
                    mViewCallback.onLoginClick();
                }
                break;
            }
        }
    }

    @Override
    public void setInitialData(CompanyUserCollectionsModel initialData) {
        initialData.getEmployList();
        // Clearing the pick before the base class binds the new rows means every row appears
        // unchecked, even if an equal employee was picked before.
        mCheckedEmployee = null;
        super.setInitialData(initialData);
    }

    @Override
    protected List<EmployeeModel> extractInitialDataList(CompanyUserCollectionsModel initialData) {
        return initialData.getEmployList();
    }

    @Override
    protected AbsItemViewHolder<EmployeeModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<EmployeeModel> eventListener) {
        return new ViewHolder(parent,eventListener);
    }

    public EmployeeModel getCandidateEmployee() {
        return mCheckedEmployee;
    }

    class ViewHolder extends AbsItemViewHolder<EmployeeModel> {
        private MyCheckableImageButton mCheckMark;

        public ViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<EmployeeModel> responsor) {
            // Uses the candidate row layout; the third constructor argument is passed as null.
            super(parent, R.layout.layout_item_admin_candidate, null, responsor);
        }

        @Override
        public void onItemViewCreated() {
            super.onItemViewCreated();
            // The check mark is looked up once per created row. It stays null if the layout lacks
            // that id, which onBindView tolerates.
            mCheckMark = getView(R.id.cb_emp_picker);
        }

        @Override
        protected void onBindView(EmployeeModel item) {
            Context ctx = getItemView().getContext();

            setText(R.id.tv_emp_name,UserDataHelper.getDisplayName(item));
            setText(R.id.tv_emp_phone,item.getMobilePhone());
            // Each employee must have a non-null business direction, or binding the row throws.
            setText(R.id.tv_emp_business_direction, item.getBusinessDirection().getName());
            // The check state comes from equals against the shared pick, so recycled rows always
            // show the state that matches their current item.
            boolean isItemSelected = item.equals(mCheckedEmployee);
            if (mCheckMark != null) {
                mCheckMark.setChecked(isItemSelected);
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // Only a tap on the whole row changes the pick; clicks on child views pass through
            // super.onClick alone.
            if (v == getItemView()) {
                EmployeeModel item = getItem();
                boolean isItemSelected = item.equals(mCheckedEmployee);
                // Tapping the row that is already picked does nothing, so a pick can be changed
                // but not cleared.
                if (!isItemSelected) {
                    mCheckedEmployee = item;
                    RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
                    // Rebinds every row rather than one, so the previously picked row is redrawn
                    // unchecked in the same pass.
                    rv.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    public interface ViewCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<EmployeeModel> {
        void onLoginClick();
        void onNextClick();
    }

    /**
     * An image button that carries a checked state: it exposes state_checked to its drawable and
     * reports itself as checkable to accessibility services.
     */
    public static class MyCheckableImageButton extends AppCompatImageButton implements Checkable {
        private boolean mChecked;

        private Drawable mDrawable;
        private static final int[] DRAWABLE_STATE_CHECKED = {android.R.attr.state_checked};

        public MyCheckableImageButton(Context context) {
            this(context,null);
        }

        public MyCheckableImageButton(Context context, AttributeSet attrs) {
            this(context, attrs, R.attr.imageButtonStyle);
        }

        public MyCheckableImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Reads the android:checked attribute and the checkedDrawable attribute, then recycles
            // the TypedArray before setChecked runs.
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MyCheckedImageView,defStyleAttr,0);
            int N = typedArray.getIndexCount();
            boolean checked = typedArray.getBoolean(R.styleable.MyCheckedImageView_android_checked,false);
            mDrawable = typedArray.getDrawable(R.styleable.MyCheckedImageView_checkedDrawable);
            typedArray.recycle();
            setChecked(checked);

            // accessibility
            ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityEvent(View host,
                                                           AccessibilityEvent event) {
                    super.onInitializeAccessibilityEvent(host, event);
                    event.setChecked(isChecked());
                }

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setCheckable(true);
                    info.setChecked(isChecked());
                }
            });
        }
        @Override
        public void setChecked(boolean checked) {
            // Changes only when the value differs, so redundant calls trigger neither a drawable
            // refresh nor an accessibility event.
            if (mChecked != checked) {
                mChecked = checked;
                refreshDrawableState();
                sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
            }
        }

        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void toggle() {
            setChecked(!mChecked);
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            final int[] drawableState;

            if (mChecked) {
                drawableState = super.onCreateDrawableState(extraSpace + DRAWABLE_STATE_CHECKED.length);
                mergeDrawableStates(drawableState, DRAWABLE_STATE_CHECKED);
            } else {
                drawableState = super.onCreateDrawableState(extraSpace);
            }

            return drawableState;
        }

        @Override
        protected void drawableStateChanged() {
            super.drawableStateChanged();
            Drawable drawable = getDrawable();
            if (drawable != null && !drawable.isStateful()) {
                if (isChecked()) {
                    drawable.mutate().setAlpha(255);
                } else {
                    drawable.mutate().setAlpha(0);
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }
    }
}
