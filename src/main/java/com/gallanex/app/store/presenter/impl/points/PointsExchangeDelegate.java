/*
 * Drives the bonus exchange form: it shows the chosen bonus, the user's total points and the saved
 * recipient, lets the user pick a quantity and an address, and validates everything before
 * submitting. Data arrives in two parts, the points and recipient tuple through setInitialData and
 * the bonus through setPointsBonus, and each one triggers a repaint and a cost recompute, so
 * either order works. A submit click checks the cost against the total points, then forces field
 * validation, then asks the presenter callback to submit. The presenter reads the entered values
 * back through getRequestForm.
 */
package com.gallanex.app.store.presenter.impl.points;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.points.PointsBonusModel;
import com.gallanex.app.store.domain.model.points.PointsDetailModel;
import com.gallanex.app.store.domain.model.points.PointsExchangeRecipientModel;
import com.gallanex.app.store.domain.model.points.RecipientUser;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.model.region.SelectedRegionModel;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.RegionsHelper;
import com.gallanex.app.store.presenter.impl.invoice.widget.SelfValidatedText;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ViewHelper;
import com.gallanex.app.store.widget.InputAdderView;

public class PointsExchangeDelegate extends CommonViewDelegate<ViewPresenter<? extends PointsExchangeDelegate.Callback>, Tuple2<PointsDetailModel, PointsExchangeRecipientModel>> {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_points_exchange2;
    }

    /**
     * Taken from the presenter in presentView and null-checked before each call.
     */
    private Callback mCallback;
    private RegionsHelper mRegionsHelper;
    private PointsBonusModel mPointsBonusModel;
    /**
     * Raw result of the last picker selection, kept beside its mapped form in mPickedOrLastRegion.
     */
    private SelectedRegionModel mPickedRegionModelNewly;
    /**
     * Address used for validation and for the request: the recipient's saved address after
     * populateBonusAndPoints, or the mapped result of a non-null picker selection.
     */
    private RegionDetailModel mPickedOrLastRegion;
    /*地址控件的滚动父容器*/
    private View mScrollParent;
    /**
     * Reused for every scroll-to-field computation instead of being allocated on each call.
     */
    private Rect mTempRect = new Rect();

    /**
     * 验证表单使用
     */
    private SelfValidatedText[] mTextFiledViewArray;
    /**
     * Created lazily once and refilled on every getRequestForm call, so all callers share the same
     * instance and see later changes.
     */
    private RequestForm mRequestForm;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        mCallback = getViewPresenter().getViewCallback();
        InputAdderView adderView = getView(R.id.view_points_exchange_adder);
        // The quantity starts at 1, cannot go below 1 and is capped at 500; each text change
        // re-parses the amount and recomputes the shown cost.
        final int minCount = 1;
        adderView.setDefaultValue(String.valueOf(minCount));
        adderView.setMinAmount(String.valueOf(minCount));
        adderView.setMaxAmount(String.valueOf(500));
        adderView.setInputType(false, false);
        adderView.setMaxLength(10);
        adderView.setAmountChangedListener(new InputAdderView.AmountChangedListener() {
            @Override
            public void onTextChanged(String amount) {
                int count = StringUtils.parseInteger(amount);
                onExchangeBonusCountChanged(count);
            }
        });
        bindClickEvent(new int[]{R.id.tv_points_exchange_address_picker, R.id.btn_cancel, R.id.btn_submit});
    }

    @Override
    public void setInitialData(Tuple2<PointsDetailModel, PointsExchangeRecipientModel> data) {
        super.setInitialData(data);
        populateBonusAndPoints();
        calculateAndSetExchangeBonusCost();
    }

    public void setPointsBonus(PointsBonusModel model) {
        mPointsBonusModel = model;
        populateBonusAndPoints();
        calculateAndSetExchangeBonusCost();
    }

    /**
     * Each part is filled only when its model is present, so calling this before either half of
     * the data arrives leaves those views unchanged.
     */
    private void populateBonusAndPoints() {
        PointsBonusModel model = mPointsBonusModel;
        if (model != null) {
            ImageView imageView = getView(R.id.iv_points_exchange_bonus_icon);
            if (!TextUtils.isEmpty(model.getIconUrl())) {
                // The image is loaded only for a non-empty URL, and the default drawable serves as
                // both the placeholder and the error image.
                ApplicationModule.getImageLoader().displayImage(getActivity(), model.getIconUrl(), imageView, R.drawable.ic_bonus_default, R.drawable.ic_bonus_default, new Transformation[0]);
            }
            setText(R.id.tv_points_exchange_bonus_title, model.getTitle());
            setText(R.id.tv_points_exchange_bonus_price, String.format("%s积分", String.valueOf(model.getPrice())));
            setText(R.id.tv_points_exchange_bonus_available, String.valueOf(model.getAvailableCount()));
        }
        if (mData != null && mData.getData1() != null) {
            setText(R.id.tv_points_exchange_total_points, String.valueOf(mData.getData1().getTotalPoints()));
        }
        if (mData != null && mData.getData2() != null) {
            PointsExchangeRecipientModel recipientModel = mData.getData2();
            RegionDetailModel regionModel = recipientModel.getRecipientAddress();
            // Assigned even when the recipient has no address, so after each repaint the form's
            // address is the saved one or null.
            mPickedOrLastRegion = regionModel;
            if (regionModel != null) {
                setText(R.id.tv_points_exchange_address_picker, regionModel.getMain());
                setText(R.id.tv_points_exchange_address_detail, regionModel.getTail());
            }
            RecipientUser recipientUser = recipientModel.getRecipient();
            if (recipientUser != null) {
                setText(R.id.tv_points_exchange_recipient_name, recipientUser.getName());
                setText(R.id.tv_points_exchange_mobile, recipientUser.getPhone());
            }
        }
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_points_exchange_address_picker:
                showAddressPicker();
                break;
            case R.id.btn_cancel:
                if (mCallback != null) {
                    mCallback.onCancelClick();
                }
                break;
            case R.id.btn_submit:
                // The cost check runs first and stops after a toast on failure. Only then are the
                // fields force-validated so their error states show, and the callback fires only
                // when the fields, the address and the quantity all pass.
                if (checkExchangeBonusCost()) {
                    forceValidateFields();
                    if (areFieldsValid() && mCallback != null) {
                        mCallback.onSubmitClick();
                    }
                }
                break;
            default:
                break;
        }
    }

    public static class RequestForm {
        public String recipientName;
        public String mobile;
        public RegionDetailModel address;
        public int quantity;
        public long totalPoints;
    }

    public RequestForm getRequestForm() {
        if (mRequestForm == null) {
            mRequestForm = new RequestForm();
        }
        // Values are read from the views at call time, not cached.
        mRequestForm.recipientName = getTextValue(R.id.tv_points_exchange_recipient_name);
        mRequestForm.mobile = getTextValue(R.id.tv_points_exchange_mobile);
        mRequestForm.address = mPickedOrLastRegion;
        if (mRequestForm.address != null) {
            // Writes the detail text into the region object itself, so mPickedOrLastRegion carries
            // the edited tail afterwards.
            mRequestForm.address.setTail(getTextValue(R.id.tv_points_exchange_address_detail));
        }
        mRequestForm.quantity = getExchangeQuantity();
        // The total uses the same price-times-quantity rule as the displayed cost.
        mRequestForm.totalPoints = calculateExchangeBonusCost(mRequestForm.quantity);
        return mRequestForm;
    }

    private int getExchangeQuantity() {
        InputAdderView adderView = getView(R.id.view_points_exchange_adder);
        // Unparseable text yields -1, which every caller treats like any other non-positive
        // quantity.
        return StringUtils.parseInteger(adderView.getCurrentAmount(), -1);
    }

    private long calculateExchangeBonusCost(int count) {
        // Widening to long before multiplying keeps large products exact: 500 times a price of
        // 10,000,000 is 5,000,000,000, which would overflow an int. A missing bonus gives a price
        // of 0 and so a cost of 0; for example, 3 items at a price of 150 give 450.
        long countLong = count;
        int unit = mPointsBonusModel == null ? 0 : mPointsBonusModel.getPrice();
        long total = countLong * unit;
        return total;
    }

    private void onExchangeBonusCountChanged(int count) {
        calculateAndSetExchangeBonusCost(count);
    }

    private void calculateAndSetExchangeBonusCost() {
        final int count = getExchangeQuantity();
        calculateAndSetExchangeBonusCost(count);
    }

    private void calculateAndSetExchangeBonusCost(int exchangeCount) {
        boolean disableUi = false;
        TextView viewCost = getView(R.id.tv_points_exchange_cost);
        // "-" is shown for a non-positive quantity or when the points detail or bonus is absent.
        if (exchangeCount <= 0) {
            final String text = String.format("-");
            viewCost.setText(text);
            if (disableUi) {
                getView(R.id.btn_submit).setEnabled(false);
            }
        } else {
            PointsDetailModel current = mData == null ? null : mData.getData1();
            if (mData == null || current == null || mPointsBonusModel == null) {
                final String text = String.format("-");
                viewCost.setText(text);
                if (disableUi) {
                    getView(R.id.btn_submit).setEnabled(false);
                }
            } else {
                long cost = calculateExchangeBonusCost(exchangeCount);
                long total = current.getTotalPoints();
                // With 400 points, 3 items at 150 cost 450, so the text shows 450 followed by the
                // shortage suffix; a cost exactly equal to the total is not marked.
                boolean exceed = cost > total;
                final String text = exceed ? String.format("%s(积分不足)", String.valueOf(cost)) : String.valueOf(cost);
                viewCost.setText(text);
                if (disableUi) {
                    View btnSubmit = getView(R.id.btn_submit);
                    if (exceed) {
                        btnSubmit.setEnabled(false);
                    } else {
                        btnSubmit.setEnabled(true);
                    }
                }
            }
        }
    }

    private boolean checkExchangeBonusCost() {
        int count = getExchangeQuantity();
        return checkExchangeBonusCost(count);
    }

    /**
     * Mirrors the display rules but reports each failure as a toast and returns false: a
     * non-positive quantity, missing points or bonus data, or a cost above the total points.
     */
    private boolean checkExchangeBonusCost(int exchangeCount) {
        TextView view = getView(R.id.tv_points_exchange_cost);
        final boolean result;
        if (exchangeCount <= 0) {
            StyleHelper.showNormalToast(getActivity(), "输入正确的兑换数量");
            result = false;
        } else {
            PointsDetailModel current = mData == null ? null : mData.getData1();
            if (mData == null || current == null || mPointsBonusModel == null) {
                StyleHelper.showNormalToast(getActivity(), "无法获取积分信息");
                result = false;
            } else {
                long cost = calculateExchangeBonusCost(exchangeCount);
                long total = current.getTotalPoints();
                boolean exceed = cost > total;
                if (exceed) {
                    StyleHelper.showNormalToast(getActivity(), "兑换积分不足");
                    result = false;
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Iterates the views collected by forceValidateFields, so it relies on that method having run
     * first, as the submit click does. It returns false at the first invalid text field, then
     * requires an address and a positive quantity.
     */
    public boolean areFieldsValid() {
        boolean valid = true;
        boolean result = true;
        for (SelfValidatedText view : mTextFiledViewArray) {
            valid = valid && view.isValid();
            if (!valid) {
                return false;
            }
        }
        if (mPickedOrLastRegion == null) {
            return false;
        }
        int quantity = getExchangeQuantity();
        if (quantity <= 0) {
            result = false;
        }
        return result;
    }

    public void forceValidateFields() {
        // The three text views are looked up once and kept for later calls.
        if (mTextFiledViewArray == null) {
            int[] mTextFiledArray = new int[]{
                    R.id.tv_points_exchange_recipient_name,
                    R.id.tv_points_exchange_mobile,
                    R.id.tv_points_exchange_address_detail,
            };
            final int len = mTextFiledArray.length;
            mTextFiledViewArray = new SelfValidatedText[len];
            for (int i = 0; i < len; i++) {
                mTextFiledViewArray[i] = getView(mTextFiledArray[i]);
            }
        }
        View firstInvalid = null;
        // Every field is force-validated, not just the ones up to the first failure, so all error
        // states show at once; the first invalid field is remembered for scrolling.
        for (SelfValidatedText view : mTextFiledViewArray) {
            view.forceValidate();
            if (firstInvalid == null && !view.isValid()) {
                firstInvalid = view;
            }
        }
        // With no address, the picker is marked invalid. It is changed only when it is currently
        // valid, and it becomes the scroll target only if no text field failed.
        if (mPickedOrLastRegion == null) {
            SelfValidatedText addressPicker = getView(R.id.tv_points_exchange_address_picker);
            if (addressPicker != null && addressPicker.isValid()) {
                addressPicker.setValid(false);
                if (firstInvalid == null) {
                    firstInvalid = addressPicker;
                }
            }
        }
        if (firstInvalid != null) {
            View parent = mScrollParent;
            // The scroll container is found from the first invalid view the first time it is
            // needed and then cached; a null result is not cached, so the search repeats on the
            // next call.
            if (parent == null) {
                View root = findScrollViewParent(firstInvalid);
                mScrollParent = root;
                parent = root;
            }
            if (parent instanceof ScrollView) {
                // The view's rectangle is computed relative to the scroll container, and its top
                // is used as the vertical scroll target; a container of any other type means no
                // scroll.
                ViewHelper.getDescendantRect((ViewGroup) parent, firstInvalid, mTempRect);
                ((ScrollView) parent).smoothScrollTo(0, mTempRect.top);
            } else if (parent instanceof NestedScrollView) {
                ViewHelper.getDescendantRect((ViewGroup) parent, firstInvalid, mTempRect);
                ((NestedScrollView) parent).smoothScrollTo(0, mTempRect.top);
            }
            // Focus is requested only when the view can take it.
            if (firstInvalid.isFocusableInTouchMode() || firstInvalid.isFocusable()) {
                firstInvalid.requestFocus();
            }
        }
    }

    private View findScrollViewParent(View view) {
        ViewParent parent = view.getParent();
        // Walks up the ancestors until it finds a ScrollView or NestedScrollView; reaching the
        // root returns null.
        while (parent != null && !(parent instanceof ScrollView) && !(parent instanceof NestedScrollView)) {
            parent = parent.getParent();
        }
        return (parent instanceof ScrollView) || (parent instanceof NestedScrollView) ? (View) parent : null;
    }

    private void showAddressPicker() {
        // The helper and its listener are built once and reused every time the picker opens.
        if (mRegionsHelper == null) {
            mRegionsHelper = new RegionsHelper();
            mRegionsHelper.setOnRegionPickListener(new RegionsHelper.OnRegionPickListener() {
                @Override
                public void onRegionPicked(SelectedRegionModel regionModel) {
                    mPickedRegionModelNewly = regionModel;
                    // A null pick keeps the previous mapped address but still reaches
                    // populateAddress.
                    if (regionModel != null) {
                        mPickedOrLastRegion = mapAddress(regionModel);
                    }
                    populateAddress(regionModel);
                }
            });
        }
        // The picker needs an Activity, which is recovered from the presenter's context through
        // scanForActivity.
        mRegionsHelper.loadAndShowAddressTree3Picker(ActivityUtils.scanForActivity(getViewPresenter().getContext()));
    }

    private void populateAddress(SelectedRegionModel regionModel) {
        String address = QuotationHelper.makeRegionString(regionModel);
        setText(R.id.tv_points_exchange_address_picker, address);
    }

    private RegionDetailModel mapAddress(SelectedRegionModel regionModel) {
        return InvoiceRecipientModel.mapAddress(regionModel);
    }

    /**
     * Implemented by the presenter. onSubmitClick follows only a passing cost check and passing
     * field checks, while onCancelClick follows the cancel button with no checks.
     */
    public interface Callback extends CommonViewDelegateCallback {
        void onSubmitClick();

        void onCancelClick();
    }
}
