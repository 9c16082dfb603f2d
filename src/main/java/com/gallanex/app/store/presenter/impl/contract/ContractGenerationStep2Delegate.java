/*
 * Lets the user enter, per order, the quantity to put in a contract, plus freight, an optional
 * batch rename of the product and a discount, and keeps the totals current. setInitialData stores
 * the list of ContractOrderWrapper objects, and the RecyclerView rows edit those same objects in
 * place. Each amount or freight edit in a row reaches populateTotalAmountAndPrice, which reruns
 * populateContractPrice 100 ms after the last edit. getContractForm later reads the same wrapper
 * list together with the discount state. Stock binding, freight batch editing and popup visibility
 * changes are reported to the presenter through ViewCallback.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.contract.ContractMetaModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.order.OrderProductAttributes;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.contract.helper.ViewPushupHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.KeyboardWatcher;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.CommonReactiveEntryItemLayout;
import com.gallanex.app.store.widget.MaxHeightWithBottomLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 输入各个订单需要成交的数量.
 *
 * 金额可能需要调整.
 */
public class ContractGenerationStep2Delegate extends CommonViewDelegate<ViewPresenter<ContractGenerationStep2Delegate.ViewCallback>, ContractGenerationStep2Delegate.ContractFormData> {
    // -- datas -- //
    private UserContractForm mUserContractForm;
    /**
     * Only the deprecated populateData assigns this; setInitialData leaves it untouched.
     */
    private List<OrderModel> mDataList;
    /**
     * The live list of row models. Rows write amount and freight into these objects directly, and
     * getContractForm hands out this same list without copying it.
     */
    private List<ContractOrderWrapper> mDataListWrapper;
    /**
     * Product name applied to every row by the batch rename popup; null or empty means each row
     * shows its original product name.
     */
    protected String mBatchUpdatedProductName;
    /**
     * Created lazily in showUpdateContractProductPopup and reused each time the popup opens.
     */
    protected StringStyleHelper.ClickableSpanListener mProductRestoreListener;
    /**
     * Decides the row layout when a holder is created. Only a change from one non-null value to
     * another refreshes the list.
     */
    private CommonEnums.OrderEvaluationType mEvaluationType;

    // -- helpers -- //
    private OrderRecyclerViewHelperImpl mOrderRecyclerViewHelperImpl;
    /**
     * Created in presentView and released in destroyView.
     */
    private KeyboardWatcher mKeyboardWatcher;
    /**
     * Created lazily by whichever of showUpdateContractProductPopup or
     * hideUpdateContractProductPopup runs first, bound to the popup's parent, and then shared by
     * both.
     */
    private ViewPushupHelper mViewPopHelper;

    // -- config flags -- //
    private boolean mDisplayDiscountInContract = false;
    /**
     * Nothing in this class assigns it after initialisation. When true, a hidden product popup is
     * set to GONE and the show animation is delayed; when false, it is set to INVISIBLE.
     */
    private boolean mAnimationDelay = true;
    /**
     * Set by setContractDiscountPriv; the final price label opens the discount dialog only while
     * this is true.
     */
    private boolean mCanUpdateDiscount;

    // -- temporal objects -- //
    private Rect mTempRect;
    /**
     * Raw discount text from the dialog; null until the dialog is first confirmed, and may hold
     * any text the user typed.
     */
    private String mUserDiscount;
    /**
     * Scratch lists that are cleared and refilled on each total calculation to avoid allocation.
     * Because they are shared, a calculation must finish before the next one starts.
     */
    private List<String> mTmpValidAmountList;
    private List<Tuple2<String, String>> mTmpValidPriceList;

    /**
     * A private flag that nothing reassigns, so the freight batch panel stays hidden in both
     * presentView and setContractMetaModel.
     */
    private boolean SHOW_UPDATE_FREIGHT_BATCH = false;

    /**
     * Input for setInitialData: the evaluation type for the row layouts and the prepared wrapper
     * list.
     */
    public static class ContractFormData {
        public CommonEnums.OrderEvaluationType evaluationType;
        public List<ContractOrderWrapper> orderWrapperList;
    }
    /**
     * Per-order editable state shown in one row; index is the zero-based position used for the
     * "商品N" label.
     */
    public static class ContractOrderWrapper {
        public int index;
        public OrderModel orderModel;
        public String amount;
        public String customProductTitle;//各个订单的商品名。可以根据需要进行批量修改。
        public String freight;

        /**
         * Shared initialiser for both wrap variants. It seeds amount from the order's contract
         * amount and freight with "0", so an untouched row still has numeric values.
         */
        public static void init(ContractOrderWrapper wrapper, int index, OrderModel model) {
            wrapper.index = index;
            wrapper.orderModel = model;
            wrapper.amount = QuotationHelper.getOrderAmountForContract(model);
            wrapper.freight = String.valueOf(0);
        }

        /**
         * Always builds the stock-aware subclass, so rows created here pass the
         * ContractOrderWithRealStockWrapper checks in binding and stock updates.
         */
        public static ContractOrderWithRealStockWrapper wrap(int index, OrderModel model) {
            ContractOrderWithRealStockWrapper wrapper = new ContractOrderWithRealStockWrapper();
            ContractOrderWrapper.init(wrapper, index, model);
            return wrapper;
        }

        /**
         * For an exact-price order it returns getAmount. Otherwise it returns getAmount when
         * pricing is delayed and getAmountTraded when it is not. Unlike the amount field, it
         * ignores what the user typed.
         */
        public String getAmountForContract() {
            final String amount;
            if (orderModel.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
                amount = orderModel.getAmount();
            } else {
                if (QuotationHelper.isDelayedPricing(orderModel)) {
                    amount = orderModel.getAmount();
                } else {
                    amount = orderModel.getAmountTraded();
                }
            }
            return amount;
        }
    }
    /**
     * Adds real-stock binding. A row counts as bound when either the stock model list or the stock
     * id list is non-empty.
     */
    public static class ContractOrderWithRealStockWrapper extends ContractOrderWrapper {
        public List<RealStockModel> boundStockList;
        public List<String> boundStockIdList;

        /**
         * Checks the model list first and falls back to the id list; null and empty lists both
         * count as unbound.
         */
        public boolean isBoundWithStocks() {
            boolean boundWithStocks = (boundStockList != null && !boundStockList.isEmpty());
            if (!boundWithStocks) {
                boundWithStocks = (boundStockIdList != null && !boundStockIdList.isEmpty());
            }
            return boundWithStocks;
        }

        /**
         * Discards any typed or stock-derived amount and goes back to the order's default contract
         * amount.
         */
        public void restoreRealAmount() {
            amount = QuotationHelper.getOrderAmountForContract(orderModel);
        }

        /**
         * With a non-empty stock list, amount becomes StringUtils.plus over each stock's real
         * amount. If the row is bound only through the id list, amount is left as it was. If the
         * row is unbound, the default is restored.
         */
        public void updateRealAmountByStocks() {
            boolean boundWithStocks = isBoundWithStocks();

            if (boundWithStocks) {
                if (boundStockList != null) {
                    amount = StringUtils.plus(boundStockList, new StringUtils.EntryConverter<RealStockModel, String>() {
                        @Override
                        public String convert(RealStockModel entry) {
                            return entry.getRealAmount();
                        }
                    });
                }
            } else {
                restoreRealAmount();
            }
        }

        /**
         * Uses the wrapper's own order as the base for the subtraction in the two-argument
         * overload.
         */
        public void updateRealAmountByStocks(@NonNull OrderRealStockModel realStockModel) {
            updateRealAmountByStocks(this.orderModel, realStockModel);
        }

        /**
         * Prefers the bound real amount from the server model. If that is empty but an available
         * amount exists, amount becomes StringUtils.subtract of the order's contract amount and
         * the available amount, for example subtract("10", "3"). If both are empty, amount is
         * unchanged.
         */
        public void updateRealAmountByStocks(@NonNull OrderModel orderModel, @NonNull OrderRealStockModel realStockModel) {
            boolean boundWithStocks = isBoundWithStocks();

            if (boundWithStocks) {
                String realAmountBound = realStockModel.getRealAmountBound();

                if (!TextUtils.isEmpty(realAmountBound)) {
                    this.amount = realAmountBound;
                } else {
                    String realAmountAvailable = realStockModel.getRealAmountAvailable();
                    if (TextUtils.isEmpty(realAmountBound) && !TextUtils.isEmpty(realAmountAvailable)) {
                        String orderAmount = QuotationHelper.getOrderAmountForContract(orderModel);
                        this.amount = StringUtils.subtract(orderAmount, realAmountAvailable);
                    }
                }

            } else {
                restoreRealAmount();
            }
        }

        /**
         * Like init, but attaches the bound stock list straight away.
         */
        public static ContractOrderWithRealStockWrapper wrap(int index, OrderModel model, List<RealStockModel> boundStockList) {
            ContractOrderWithRealStockWrapper wrapper = new ContractOrderWithRealStockWrapper();
            ContractOrderWrapper.init(wrapper, index, model);
            wrapper.boundStockList = boundStockList;
            return wrapper;
        }

        /**
         * Re-creates a row as a stock-aware wrapper. It keeps the user's amount and freight over
         * the defaults init sets, but not customProductTitle or boundStockIdList.
         */
        public static ContractOrderWithRealStockWrapper wrap(ContractOrderWrapper wrapper, List<RealStockModel> boundStockList) {
            ContractOrderWithRealStockWrapper newWrapper = new ContractOrderWithRealStockWrapper();
            ContractOrderWrapper.init(newWrapper, wrapper.index, wrapper.orderModel);
            newWrapper.amount = wrapper.amount;
            newWrapper.freight = wrapper.freight;
            newWrapper.boundStockList = boundStockList;
            return newWrapper;
        }
    }

    /**
     * Builds the result of this step. The discount is shown only when it is non-empty and the
     * switch was on. The user total passes the raw total and discount through
     * getTotalPriceWithDiscountAsString, so an empty discount gives a user total equal to the real
     * total. The same form object is reused and refreshed on each call.
     */
    public UserContractForm getContractForm() {
        String userDiscount = mUserDiscount == null ? "" : mUserDiscount;
        boolean isUserDiscountValid = !TextUtils.isEmpty(userDiscount);
        boolean displayDiscount = isUserDiscountValid && mDisplayDiscountInContract;

        String realTotalPrice = getTotalPriceAsString();
        String userTotalPrice = getTotalPriceWithDiscountAsString(realTotalPrice, userDiscount);

        if (mUserContractForm == null)
            mUserContractForm = new UserContractForm();

        mUserContractForm.userDiscount = userDiscount;
        mUserContractForm.realTotalPrice = realTotalPrice;
        mUserContractForm.userTotalPrice = userTotalPrice;
        mUserContractForm.displayDiscountInContract = displayDiscount;
        mUserContractForm.userAmountList = mDataListWrapper;
        return mUserContractForm;
    }

    class UserContractForm {
        public String userDiscount;
        public String realTotalPrice;
        public String userTotalPrice;
        public boolean displayDiscountInContract;
        public List<ContractOrderWrapper> userAmountList;
    }

    @Override
    protected int getContentLayoutId() {
        // Layout that must contain every view id this delegate looks up.
        return R.layout.fragment_contract_generation_modification;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        // Makes the bottom bar stick below the list area inside the height-limited layout.
        MaxHeightWithBottomLinearLayout layout = getView(R.id.layout_max_height);
        View stickBottomview = getView(R.id.layout_contract_bottom);
        layout.setBottomView(stickBottomview);
        layout.activate(true);

        RecyclerView recyclerView = getView(R.id.common_view_recycler_view);
        // The helper must exist before setInitialData, which passes data to it.
        mOrderRecyclerViewHelperImpl = new OrderRecyclerViewHelperImpl(recyclerView);
        mOrderRecyclerViewHelperImpl.setup();

        if (SHOW_UPDATE_FREIGHT_BATCH) {
            mViewHolder.setVisible(R.id.layout_contract_freight_batch, true);
        } else {
            mViewHolder.setVisible(R.id.layout_contract_freight_batch, false);
        }


        // Clicks on these ids are routed to onViewClick.
        bindClickEvent(new int[] {R.id.tv_contract_final_price, R.id.tv_contract_freight_batch, R.id.btn_update_contract_product});

        mKeyboardWatcher = new KeyboardWatcher(getActivity());
        // When the keyboard opens, asks the focused EditText's ancestors to scroll so that its
        // rectangle stays visible. The Rect is allocated once and reused, and the return value of
        // requestRectangleOnScreen is ignored.
        mKeyboardWatcher.setListener(new KeyboardWatcher.OnKeyboardToggleListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
                View focus = getActivity().getCurrentFocus();
                if (focus instanceof EditText) {
                    if (mTempRect == null) {
                        mTempRect = new Rect();
                    }
                    mTempRect.set(0, 0, focus.getRight(), focus.getBottom());
                    if (focus.requestRectangleOnScreen(mTempRect)) {

                    }
                }
            }

            @Override
            public void onKeyboardClosed() {

            }
        });
    }

    @Override
    public boolean handleHomeUpClick() {
        // Returns true only when the product popup was open and has been closed, so the host
        // consumes the event; otherwise navigation proceeds.
        return hideUpdateContractProductPopupIfRequired();
    }

    @Override
    public boolean handleBackPressed() {
        return hideUpdateContractProductPopupIfRequired();
    }

    /**
     * Without the freight privilege, or while the batch flag is false, the freight panel is forced
     * to GONE.
     */
    public void setContractMetaModel(ContractMetaModel meta) {
        final View freightPanel = getView(R.id.layout_contract_freight_batch);
        if (SHOW_UPDATE_FREIGHT_BATCH && meta.isHasContractFreightPrivilege()) {
            freightPanel.setVisibility(meta.isHasContractFreightPrivilege() ? View.VISIBLE : View.GONE);
        } else {
            freightPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Also called by ViewPopHelperImpl during animations, so the GONE or INVISIBLE choice applies
     * both to direct calls and to animated visibility changes.
     */
    public void setBatchEditProductFormShown(boolean shown) {
        final View productFormPop = getView(R.id.layout_popup_update_contract_product);
        if (mAnimationDelay) {
            productFormPop.setVisibility(shown ? View.VISIBLE : View.GONE);
        } else {
            productFormPop.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Visibility of the popup view is the only state checked; an animation still running counts as
     * visible.
     */
    public boolean hideUpdateContractProductPopupIfRequired() {
        final View layoutPopView = getView(R.id.layout_popup_update_contract_product);
        if (layoutPopView.getVisibility() == View.VISIBLE) {
            hideUpdateContractProductPopup();
            return true;
        }
        return false;
    }

    public void hideUpdateContractProductPopup() {
        final View content = getView(R.id.content_container);
        final View layoutPopView = getView(R.id.layout_popup_update_contract_product);

        if (mViewPopHelper == null) {
            mViewPopHelper = new ViewPopHelperImpl((ViewGroup) layoutPopView.getParent());
        }
        // After the hide animation ends, the presenter hears of it only if it is still attached.
        mViewPopHelper.hidePopup(layoutPopView, -1, -1, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (getViewPresenter() != null) {
                    getViewPresenter().getViewCallback().onBatchEditProductFormHidden();
                }
            }
        });

    }



    /**
     * Clearing the name before updateContractTitle sets every row's customProductTitle to null, so
     * each row shows its original product name again.
     */
    private void restoreContractProduct() {
        final TextView editTextView = getView(R.id.et_update_contract_product);
        editTextView.setText(null);
        mBatchUpdatedProductName = null;
        hideUpdateContractProductPopup();
        updateContractTitle();
    }

    /**
     * Reads the edit text first, then hides the popup, then pushes the new name to every row and
     * rebinds them. An empty name shows the original titles, because setToken ignores an empty
     * title.
     */
    private void finishUpdateContractProduct() {
        extractBatchProductUpdateForm();
        hideUpdateContractProductPopup();
        updateContractTitle();
    }


    /**
     * Overwrites all rows, including rows the user never touched; it expects the wrapper list to
     * have been set through setInitialData.
     */
    private void updateContractTitle() {
        List<ContractOrderWrapper> orders = mDataListWrapper;
        for (ContractOrderWrapper order : orders) {
            order.customProductTitle = mBatchUpdatedProductName;
        }
        mOrderRecyclerViewHelperImpl.notifyDataSetChanged();
    }

    /**
     * Styles only the clickable part. In "(商品名已经修改，点击恢复原商品名)" the full-width comma is at index 8,
     * so the span runs from 9 to 9 + 8 = 17, just before the closing bracket.
     */
    protected SpannableString makeProductRestoreText(StringStyleHelper.ClickableSpanListener spanListener) {
        String clickText = "点击恢复原商品名";
        String killer = "(商品名已经修改，" + clickText + ")";
        int indexFind = killer.indexOf("，") + 1;
        int endFind = indexFind + clickText.length();
        SpannableString spanString = StringStyleHelper.makeSpannableString(getColor(R.color.textColorTheme),
                killer, indexFind, endFind, spanListener);

        return spanString;
    }

    public void showUpdateContractProductPopup() {
        // Makes the popup visible before the helper animates it.
        setBatchEditProductFormShown(true);

        final View layoutPopView = getView(R.id.layout_popup_update_contract_product);
        final TextView tvRestoreContractProduct = (TextView) layoutPopView.findViewById(R.id.tv_restore_contract_product);

        {
            if (mProductRestoreListener == null) {
                mProductRestoreListener = new ProductRestoreListener();
            }
            SpannableString spannableString = makeProductRestoreText(mProductRestoreListener);
            tvRestoreContractProduct.setText(spannableString);
            tvRestoreContractProduct.setMovementMethod(LinkMovementMethod.getInstance());
            // The restore link appears only when a batch name is already in effect.
            if (!TextUtils.isEmpty(mBatchUpdatedProductName)) {
                tvRestoreContractProduct.setVisibility(View.VISIBLE);
            } else {
                tvRestoreContractProduct.setVisibility(View.GONE);
            }
        }
        if (mViewPopHelper == null) {
            mViewPopHelper = new ViewPopHelperImpl((ViewGroup) layoutPopView.getParent());
        }
        // The form is filled and focused only after the animation ends, and only while a presenter
        // is attached.
        mViewPopHelper.showPopup(layoutPopView, -1, 0, mAnimationDelay, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (getViewPresenter() != null) {
                    populateBatchProductUpdateForm();
                    getViewPresenter().getViewCallback().onBatchEditProductFormShown();
                }
            }
        });


    }

    public String getBatchUpdatedProductTitle() {
        return mBatchUpdatedProductName;
    }

    private void extractBatchProductUpdateForm() {
        // Nothing is applied here; updateContractTitle copies the value to the rows.
        mBatchUpdatedProductName = getTextValue(R.id.et_update_contract_product);
    }

    protected void populateBatchProductUpdateForm() {
        final EditText editTextView = getView(R.id.et_update_contract_product);
        // Puts the cursor at the end of any existing name before requesting focus.
        editTextView.setText(mBatchUpdatedProductName);
        if (editTextView.getText() != null) {
            editTextView.setSelection(editTextView.getText().length());
        }
        editTextView.requestFocus();
    }


    /**
     * Sends the helper's visibility changes through setBatchEditProductFormShown. It clears focus
     * on hide so the popup's edit field no longer holds focus.
     */
    class ViewPopHelperImpl extends ViewPushupHelper {
        public ViewPopHelperImpl(@NonNull ViewGroup parent) {
            super(parent);
        }

        @Override
        public void setViewVisibility(View view, boolean visible) {
            setBatchEditProductFormShown(visible);
            if (!visible) {
                view.clearFocus();
            }
        }
    }

    /**
     * Every span click, whatever its index or text, restores the original product names.
     */
    protected class ProductRestoreListener implements StringStyleHelper.ClickableSpanListener {
        @Override
        public void onSpanClick(int index, String textFind) {
            restoreContractProduct();
        }
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // The freight button only forwards to the presenter. The update button applies the batch
        // product name.
        if (R.id.tv_contract_final_price == v.getId()) {
            if (mCanUpdateDiscount)
                showContractDiscountPop();
        } else if (R.id.tv_contract_freight_batch == v.getId()) {
            getViewPresenter().getViewCallback().onBatchEditWarehouseFreightClick();
        } else if (R.id.btn_update_contract_product == v.getId()) {
            finishUpdateContractProduct();
        }
    }

    @Override
    public void setInitialData(ContractFormData data) {
        super.setInitialData(data);
        // The list is stored before the type is recorded, so the first setEvaluationType call
        // never triggers an extra refresh.
        populateOrderList(data.orderWrapperList);
        setEvaluationType(data.evaluationType);
    }

    /**
     * orderPos must be a valid index into the wrapper list. Rows that are not stock-aware get only
     * a rebind.
     */
    public void updateContractOrderStocks(int orderPos, List<RealStockModel> realStockModels, OrderRealStockModel orderRealStockModel) {
        List<ContractOrderWrapper> dataList = mDataListWrapper;
        ContractOrderWrapper orderWrapper = dataList.get(orderPos);

        if (orderWrapper instanceof ContractOrderWithRealStockWrapper) {
            ContractOrderWithRealStockWrapper realStockWrapper = (ContractOrderWithRealStockWrapper) orderWrapper;
            realStockWrapper.boundStockList = realStockModels;
            // Clearing the id list makes the new model list the only source for isBoundWithStocks
            // and the SKU label.
            realStockWrapper.boundStockIdList = null; // clear it.

            if (realStockWrapper.isBoundWithStocks()) {
                // A server-side OrderRealStockModel takes precedence over summing the selected
                // stocks.
                if (orderRealStockModel != null) {
                    realStockWrapper.updateRealAmountByStocks(orderRealStockModel);
                } else {
                    realStockWrapper.updateRealAmountByStocks();
                }
            } else {
                realStockWrapper.restoreRealAmount();
            }
        }
        // Rebinds only this row, so the SKU text and the enabled state of the amount field match
        // the new binding.
        mOrderRecyclerViewHelperImpl.notifyItemChanged(orderPos);
    }

    private void showContractDiscountPop() {
        // The presenter context may be a wrapper, so the Activity is searched for before the
        // dialog is shown.
        Activity activity = ActivityUtils.scanForActivity(getViewPresenter().getContext());
        StyleHelper.showCommonDialog(activity, R.layout.dialog_contract_price_modification,
                "合同折扣", null, "取消", "确定", 0,
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Dialog dialog = (Dialog)dialogInterface;
                        View view = dialog.getWindow().getDecorView();

                        final TextView tvRealPrice = (TextView) view.findViewById(R.id.tv_contract_real_total_price);
                        final EditText tvDiscount = (EditText) view.findViewById(R.id.tv_contract_discount);
                        final TextView tvFinalPrice = (TextView) view.findViewById(R.id.tv_contract_final_price);

                        // values ..
                        String realPrice = getTotalPriceAsString();
                        // May be null; the text field then starts empty and the final price equals
                        // the real price.
                        String discount = mUserDiscount;
                        String finalPrice = getTotalPriceWithDiscountAsString(realPrice, discount);

                        tvRealPrice.setText(realPrice);
                        tvDiscount.setText(discount);
                        tvFinalPrice.setText(finalPrice);
                        tvDiscount.setSelection(tvDiscount.getText().length());


                        final CompoundButton swDisplayDiscount = (CompoundButton) view.findViewById(R.id.sw_contract_display_discount);
                        swDisplayDiscount.setChecked(mDisplayDiscountInContract);

                        // Recomputes the final price live against the real total taken when the
                        // dialog opened, without changing mUserDiscount until the dialog result is
                        // handled.
                        EditTextViewHelper.addTextChangedListener(tvDiscount, new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                String discount = s.toString();
                                String finalPrice = getTotalPriceWithDiscountAsString(realPrice, discount);
                                tvFinalPrice.setText(finalPrice);
                            }
                        });
                    }
                },
                new StyleHelper.DialogConfirmChecker<View>() {
                    @Override
                    public boolean onConfirmClick(StyleHelper.DialogResult<View> Result) {
                        return true;
                    }
                }
        ).subscribe(new Action1<StyleHelper.DialogResult<View>>() {
            @Override
            public void call(StyleHelper.DialogResult<View> viewDialogResult) {
                if (viewDialogResult != null) {
                    // Only a result of 1 saves the switch and discount text, refreshes the price
                    // area with discount visibility, and removes the live listener.
                    if (viewDialogResult.result == 1) {
                        View view = viewDialogResult.contentView;

                        TextView tvDiscount = (TextView) view.findViewById(R.id.tv_contract_discount);
                        final CompoundButton swDisplayDiscount = (CompoundButton) view.findViewById(R.id.sw_contract_display_discount);

                        mDisplayDiscountInContract = swDisplayDiscount.isChecked();
                        mUserDiscount = tvDiscount.getText().toString();

                        populateContractPrice(true);
                        EditTextViewHelper.removeTextChangedListener(tvDiscount);
                    }
                }
            }
        });

    }

    @Deprecated
    public void populateData(List<OrderModel> list) {
        final int size = list.size();
        final List<ContractOrderWrapper> listWrapper = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            listWrapper.add(ContractOrderWrapper.wrap(i, list.get(i)));
        }
        mDataList = list;
        mDataListWrapper = listWrapper;
        mOrderRecyclerViewHelperImpl.setData(listWrapper);
        populateTotalAmountAndPrice();
    }

    private void populateOrderList(List<ContractOrderWrapper> listWrapper) {
        // Keeps the caller's list object, so the rows and later getContractForm calls share the
        // same wrappers.
        mDataListWrapper = listWrapper;
        mOrderRecyclerViewHelperImpl.setData(listWrapper);
        populateTotalAmountAndPrice();
    }

    public void setEvaluationType(CommonEnums.OrderEvaluationType evaluationType) {
        final CommonEnums.OrderEvaluationType lastType = mEvaluationType;
        mEvaluationType = evaluationType;

        // The first call only records the type; later calls refresh the list only when the value
        // really changes.
        if (lastType != null && evaluationType != lastType) {
            if (mOrderRecyclerViewHelperImpl != null) {
                mOrderRecyclerViewHelperImpl.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null before any data is set. For each row, a numeric amount is used as typed, an
     * empty amount falls back to the order default, and other text is skipped. For example "3", ""
     * and "abc" contribute "3" and the default only.
     */
    private String getTotalAmountAsString() {
        List<ContractOrderWrapper> dataList = mDataListWrapper;

        if (dataList == null)
            return null;

        if (mTmpValidAmountList == null) {
            mTmpValidAmountList = new ArrayList<>();
        } else {
            mTmpValidAmountList.clear();
        }

        String amount = null;
        for (ContractOrderWrapper orderModel : dataList) {
            amount = null;

            if (StringUtils.isNumber(orderModel.amount)) {
                amount = orderModel.amount;
            } else if (TextUtils.isEmpty(orderModel.amount)) {
                amount = QuotationHelper.getOrderAmountForContract(orderModel.orderModel);
            }

            if (!TextUtils.isEmpty(amount)) {
                mTmpValidAmountList.add(amount);
            }
        }

        String sum = StringUtils.plus(mTmpValidAmountList);
        return sum;
    }

    private String getTotalPriceWithDiscountAsString() {
        String realPrice = getTotalPriceAsString();
        String discount = mUserDiscount;
        return getTotalPriceWithDiscountAsString(realPrice, discount);
    }

    private String getTotalPriceWithDiscountAsString(String realPrice, String discount) {
        // If either value is empty, the total is returned unchanged; for example "1000" with
        // discount "" stays "1000". Otherwise StringUtils.safeSubtract gets the undiscounted total
        // as its third argument.
        if (!TextUtils.isEmpty(realPrice) && !TextUtils.isEmpty(discount)) {
            realPrice = StringUtils.safeSubtract(realPrice, discount, realPrice);
        }
        return realPrice;
    }

    /**
     * Uses the same amount rules as getTotalAmountAsString. It pairs each amount with the order's
     * price including tax and the row's freight, drops pairs with an empty side, and passes the
     * pairs to StringUtils.plusV2.
     */
    private String getTotalPriceAsString() {
        List<ContractOrderWrapper> dataList = mDataListWrapper;

        if (dataList == null)
            return null;

        if (mTmpValidPriceList == null) {
            mTmpValidPriceList = new ArrayList<>();
        } else {
            mTmpValidPriceList.clear();
        }

        String amount = null;
        String price = null;

        for (ContractOrderWrapper orderModel : dataList) {
            amount = null;

            if (StringUtils.isNumber(orderModel.amount)) {
                amount = orderModel.amount;
            } else if (TextUtils.isEmpty(orderModel.amount)) {
                amount = QuotationHelper.getOrderAmountForContract(orderModel.orderModel);
            }
            price = QuotationHelper.getOrderPriceWithTaxAndFreight(orderModel.orderModel, orderModel.freight);
            if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(price)) {
                mTmpValidPriceList.add(new Tuple2<>(amount, price));
            }
        }


        String sum = StringUtils.plusV2(mTmpValidPriceList);
        return sum;
    }

    /**
     * Together with mCanUpdateDiscount, shows the discount row and an edit icon only when the user
     * may change the discount.
     */
    public void setContractDiscountPriv(boolean canUpdateDiscount) {
        mCanUpdateDiscount = canUpdateDiscount;
        final TextView tvFinalPrice = getView(R.id.tv_contract_final_price);
        if (canUpdateDiscount) {
            mViewHolder.setVisible(R.id.layout_contract_discount, true);
            tvFinalPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_quota_edit, 0, 0, 0);
        } else {
            mViewHolder.setVisible(R.id.layout_contract_discount, false);
            tvFinalPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Pass true only after the discount changes; the debounced refresh passes false so it leaves
     * the discount row's visibility as it is.
     */
    private void populateContractPrice(boolean updateDiscountViewVisibility) {
        String realAmount = getTotalAmountAsString();
        String realPrice = getTotalPriceAsString();

        String discount = mUserDiscount;

        if (discount == null)
            discount = "";

        boolean isDiscountValid = !TextUtils.isEmpty(discount);
        boolean displayDiscountInContract = isDiscountValid && mDisplayDiscountInContract;
        String finalPrice = getTotalPriceWithDiscountAsString(realPrice, discount);

        String discountHint;
        // For example, real price "1000", discount "50" and the switch on give "原价1000，折扣50
        // (显示折扣)"; with no discount the hint is just "原价1000".
        if (isDiscountValid) {
            discountHint = String.format("原价%s，折扣%s (%s)", realPrice, discount, (displayDiscountInContract ? "显示折扣" : "不显示折扣"));
        } else {
            discountHint = String.format("原价%s", realPrice);
        }

        mViewHolder.setText(R.id.tv_contract_total_amount, realAmount);
        mViewHolder.setText(R.id.tv_contract_final_price, finalPrice);
        mViewHolder.setText(R.id.tv_contract_discount, discountHint);

        if (updateDiscountViewVisibility) {
            if (isDiscountValid) {
                mViewHolder.setVisible(R.id.layout_contract_discount, true);
            } else {
                mViewHolder.setVisible(R.id.layout_contract_discount, false);
            }
        }
    }

    private Handler mHandler;
    /**
     * Runs on the handler's thread after the debounce delay. The mViewHolder check skips work once
     * the view is gone.
     */
    private Runnable mRunnablePopulateTotalAmount = new Runnable() {
        @Override
        public void run() {
            if (mViewHolder != null) { // view exists? not destroyed yet;
                populateContractPrice(false);
            }
        }
    };

    @Override
    public void destroyView(Bundle outState) {
        // Drops any pending recompute and detaches the keyboard listener before the parent
        // destroys the views.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnablePopulateTotalAmount);
        }
        if (mKeyboardWatcher != null) {
            mKeyboardWatcher.setListener(null);
            mKeyboardWatcher.destroy();
        }

        super.destroyView(outState);
    }

    /**
     * Treats the text as truncated if its laid-out last line is ellipsized. Before layout it
     * compares the text length with len instead; for example len 20 with 25 characters shows the
     * dialog.
     */
    private void showDetailTextIfNecessary(TextView tv, int len) {
        final boolean shouldShowDialog;
        int totalLineCount = tv.getLineCount();
        if (totalLineCount > 0 && tv.getLayout() != null) {
            int lineEllipsisCount = tv.getLayout().getEllipsisCount(totalLineCount - 1);
            shouldShowDialog = lineEllipsisCount > 0;
        } else {
            shouldShowDialog = tv.getText() != null && tv.getText().length() > len;
        }

        String title = "温馨提示";
        CharSequence message = tv.getText();

        if (shouldShowDialog) {
            StyleHelper.showCommonDialog((Activity) getViewPresenter().getContext(),
                    title, message, null, "确定", 0)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {

                        }
                    });
        }
    }

    // debounces recalculation of the totals while the user is typing
    private void populateTotalAmountAndPrice() {
        // The handler is created lazily on the calling thread's looper. Each call cancels the
        // pending run and schedules a new one 100 ms later, so rapid typing causes a single
        // recompute.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.removeCallbacks(mRunnablePopulateTotalAmount);
        mHandler.postDelayed(mRunnablePopulateTotalAmount, 100);
    }

    /**
     * Binds the wrapper list to the RecyclerView and connects row input to the total
     * recalculation.
     */
    class OrderRecyclerViewHelperImpl extends RecyclerViewHelper<ContractOrderWrapper> {

        public OrderRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onCreateAdapter(RecyclerView.Adapter<AbsItemViewHolder<ContractOrderWrapper>> adapter) {
            super.onCreateAdapter(adapter);
            // Only this adapter type gets ListenerExt, which is what lets row edits reach
            // populateTotalAmountAndPrice.
            if (adapter instanceof DefaultHolderDelegateAdapter) {
                RecyclerViewArrayAdapter.OnItemEventListener ListenerExt = new ListenerExt();
                ((DefaultHolderDelegateAdapter<ContractOrderWrapper>) adapter).setOnItemEventListener(ListenerExt);
            }
        }

        @Override
        protected void onScrollStateChanged(RecyclerView view, int newState) {

        }

        @Override
        protected void onItemClick(int i, ContractOrderWrapper orderModel) {

        }

        @Override
        protected void onItemLongClick(int i, ContractOrderWrapper orderModel) {

        }

        @Override
        protected void onItemChildClick(int i, View v, ContractOrderWrapper model, Object extra) {

        }

        @Override
        protected void onLoadMore() {

        }


        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<ContractOrderWrapper> l) {
            // All rows use the stock-aware holder, with the layout fixed by the evaluation type in
            // effect when the holder is created.
            return new PivotOrderItemHolderV2(parent, l, mEvaluationType);
        }

        /**
         * Base row holder that picks its layout through getLayout and forwards row input events.
         */
        class PivotOrderItemHolder extends AbsItemViewHolder<ContractOrderWrapper> implements PivotOrderWithAmountItemLayout.OnItemViewListener {
            public PivotOrderItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<ContractOrderWrapper> responsor, CommonEnums.OrderEvaluationType evaluationType) {
                super(parent, getLayout(evaluationType), null, responsor);
            }

            @Override
            public void onItemViewCreated() {
                super.onItemViewCreated();
                // Removes the item background, since isBackgroundStateful returns false and row
                // clicks are not used.
                ViewCompat.setBackground(itemView, null);
            }

            private void clearPadding(View itemView) {
            }

            @Override
            protected void onBindView(ContractOrderWrapper orderItem) {
                // The inflated layout root must be a PivotOrderWithAmountItemLayout; the token is
                // the shared wrapper, so edits land in the delegate's list.
                PivotOrderWithAmountItemLayout view = (PivotOrderWithAmountItemLayout) itemView;
                view.setToken(orderItem);
                view.setOnItemViewListener(this);
            }

            @Override
            protected boolean isBackgroundStateful() {
                return false;
            }


            @Override
            public void onAmountInput(PivotOrderWithAmountItemLayout view, TextView tvAmount, ContractOrderWrapper token, String text) {
                // Forwards edits only when the adapter's listener supports child input, which
                // ListenerExt does.
                if (mOnViewClickListener instanceof RecyclerViewArrayAdapter.OnItemEventListenerExt) {
                    ((RecyclerViewArrayAdapter.OnItemEventListenerExt<ContractOrderWrapper>) mOnViewClickListener)
                            .onItemChildInput(tvAmount, getAdapterPosition(), getItem(), null);
                }
            }

            @Override
            public void onFreightInput(PivotOrderWithAmountItemLayout view, TextView tvFreight, ContractOrderWrapper token, String text) {
                if (mOnViewClickListener instanceof RecyclerViewArrayAdapter.OnItemEventListenerExt) {
                    ((RecyclerViewArrayAdapter.OnItemEventListenerExt<ContractOrderWrapper>) mOnViewClickListener)
                            .onItemChildInput(tvFreight, getAdapterPosition(), getItem(), null);
                }

            }
        }

        /**
         * Adds the real-stock SKU label and the picker link, and locks the amount field while the
         * row is bound.
         */
        class PivotOrderItemHolderV2 extends PivotOrderItemHolder {

            public PivotOrderItemHolderV2(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<ContractOrderWrapper> responsor, CommonEnums.OrderEvaluationType evaluationType) {
                super(parent, responsor, evaluationType);
                // Clicks on the bind view reach onClick, where they are sent to the presenter's
                // stock picker.
                bindEvent(R.id.view_contract_real_sku_bind);
                TextView textView = getView(R.id.tv_contract_real_sku);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }

            @Override
            public void onViewAttachedToWindow() {
                super.onViewAttachedToWindow();
            }

            @Override
            protected void onBindView(ContractOrderWrapper orderItem) {
                super.onBindView(orderItem);
                // "-" remains for unbound rows. The model list is joined by stock list number with
                // a full-width comma, and a non-null id list, joined the same way, takes
                // precedence because it is applied second.
                String realSkuName = "-";
                if (orderItem instanceof ContractOrderWithRealStockWrapper) {
                    ContractOrderWithRealStockWrapper realStockOrder = (ContractOrderWithRealStockWrapper) orderItem;
                    if (realStockOrder.boundStockList != null) {
                        realSkuName = StringUtils.appendString("，", realStockOrder.boundStockList, new StringUtils.EntryExtractor<RealStockModel>() {
                            @Override
                            public Object extract(RealStockModel realStockModel) {
                                return realStockModel.getStockListNo();
                            }
                        });
                    }
                    if (realStockOrder.boundStockIdList != null) {
                        realSkuName = StringUtils.appendString(realStockOrder.boundStockIdList, "，");
                    }

                    TextView tvAmount = getView(R.id.et_order_amount_modified);
                    // Bound rows cannot be edited. The field is disabled and unfocused, and this
                    // holder handles its clicks to show an explanation.
                    if (realStockOrder.isBoundWithStocks()) {
                        tvAmount.setEnabled(false);
                        tvAmount.clearFocus();
                        tvAmount.setOnClickListener(this);
                    } else {
                        tvAmount.setEnabled(true);
                        tvAmount.setOnClickListener(null);
                    }
                }
                setText(R.id.tv_contract_real_sku, realSkuName);
            }

            @Override
            protected void onBindView(int position, ContractOrderWrapper orderItem) {
                super.onBindView(position, orderItem);
            }

            @Override
            protected void onBindView(int position, ContractOrderWrapper orderItem, List<Object> payloads) {
                super.onBindView(position, orderItem, payloads);
            }

            /**
             * getAdapterPosition is read at click time, so the presenter receives the row's
             * current position.
             */
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (v.getId() == R.id.view_contract_real_sku_bind) {
                    getViewPresenter().getViewCallback().onRealStockPickerClick(getAdapterPosition(), getItem());
                } else if (R.id.et_order_amount_modified == v.getId()) {
                    // The cast holds because this click listener is set only for stock-aware
                    // wrappers in onBindView.
                    ContractOrderWithRealStockWrapper order = (ContractOrderWithRealStockWrapper) getItem();
                    if (order.isBoundWithStocks()){
                        StyleHelper.showNormalToast(getContext(), "绑定了实物库存，无法修改实重");
                    }
                }
            }
        }

        /**
         * Every child input, whether amount or freight, schedules the debounced total refresh.
         */
        class ListenerExt extends CommonOnItemEventListenerAndHolderGeneratorImpl implements RecyclerViewArrayAdapter.OnItemEventListenerExt<ContractOrderWrapper> {

            @Override
            public void onItemChildInput(TextView childView, int position, ContractOrderWrapper orderModel, Object extra) {
                populateTotalAmountAndPrice();
            }
        }
    }

    /**
     * Exact-price orders get the exact layout; any other value, including null, gets the pricing
     * layout.
     */
    private static int getLayout(CommonEnums.OrderEvaluationType evaluationType) {
        return (evaluationType == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) ?
                R.layout.layout_item_order_modification_exact_v2 : R.layout.layout_item_order_modification_pricing_v2;
    }

    /**
     * Row view that watches the amount and freight fields and writes their text back into the
     * bound wrapper.
     */
    public static class PivotOrderWithAmountItemLayout extends CommonReactiveEntryItemLayout<ContractOrderWrapper> implements CommonReactiveEntryItemLayout.OnItemViewListener<ContractOrderWrapper> {
        private int mViewIdModificationAmount;
        private int mViewIdModificationFreight;

        private OnItemViewListener mOnItemViewListener;

        public PivotOrderWithAmountItemLayout(Context context) {
            super(context);
        }

        public PivotOrderWithAmountItemLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public PivotOrderWithAmountItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public PivotOrderWithAmountItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        protected void onFinishInflate() {
            // The ids must be set before setup, which registers them as watched views.
            super.onFinishInflate();
            mViewIdModificationAmount = R.id.et_order_amount_modified;
            mViewIdModificationFreight = R.id.et_order_freight;

            setup();
        }

        private void setup() {
            List<Integer> watchViewIds = new ArrayList<>();
            watchViewIds.add(mViewIdModificationAmount);
            watchViewIds.add(mViewIdModificationFreight);

            List<Integer> disabledViewIds = null;
            Map<Integer, Boolean> hiddenViewIds = null;
            List<Integer> clickableViewIds = null;
            setup(watchViewIds, disabledViewIds, clickableViewIds, hiddenViewIds);
            // The layout listens to its own input events and translates them into
            // OnItemViewListener calls.
            addOnItemViewListener(this);
        }

        @Override
        public void setToken(ContractOrderWrapper token) {
            super.setToken(token);

            // Shows the wrapper's editable values, not the order's originals.
            mViewHolder.setText(mViewIdModificationAmount, token.amount);
            mViewHolder.setText(mViewIdModificationFreight, token.freight);

            // Zero-based index shown as one-based, for example index 0 becomes "商品1".
            mViewHolder.setText(R.id.tv_order_mark, "商品" + (token.index + 1));
            if (!TextUtils.isEmpty(token.customProductTitle)) {
                String titleString = token.customProductTitle;
                int start = 0;
                int end = titleString.length();

                // Here the order is cast to MultipleProductsOrderModel, so a renamed row must hold
                // that type. The red span covers the first customProductTitle.length() characters
                // of the composed name.
                String title = QuotationHelper.getOrderProductAttributesFullName(
                        (MultipleProductsOrderModel) token.orderModel, token.customProductTitle);

                SpannableString ss = StringStyleHelper.color(title,
                        start, end, ContextCompat.getColor(getContext(), R.color.colorRed));
                mViewHolder.setText(R.id.tv_order_product, ss);
            } else {
                mViewHolder.setText(R.id.tv_order_product, QuotationHelper.getOrderProductAndAttributesFullName(token.orderModel));
            }

            if (token.orderModel instanceof MultipleProductsOrderModel) {
                OrderProductAttributes product = ((MultipleProductsOrderModel) token.orderModel).getProduct();
                if (product != null && product.getWarehouse() != null) {
                    mViewHolder.setText(R.id.tv_order_warehouse, product.getWarehouse().getValue());
                }
            }

            mViewHolder.setText(R.id.tv_order_price_or_base_price, token.orderModel.getExactOrPricingPrice());
            if (token.orderModel.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
                mViewHolder.setText(R.id.tv_order_amount, token.orderModel.getAmount());
            } else {
                // For delayed pricing the labels are swapped: the price slot shows the traded
                // amount and the amount slot shows the ordered amount.
                if (QuotationHelper.isDelayedPricing(token.orderModel)) {
                    mViewHolder.setText(R.id.tv_order_price_or_base_price_hint, "成交数: ");
                    mViewHolder.setText(R.id.tv_order_price_or_base_price, token.orderModel.getAmountTraded());
                    mViewHolder.setText(R.id.tv_order_amount_hint, "下单数: ");
                    mViewHolder.setText(R.id.tv_order_amount, token.orderModel.getAmount());

                    // Pivot instrument and premium views exist only in some layouts, so each one
                    // is checked before it is filled.
                    if (mViewHolder.getView(R.id.tv_order_pivot_instrument) != null) {
                        mViewHolder.setText(R.id.tv_order_pivot_instrument, token.orderModel.getPivotInstrumentName());
                    }
                    if (mViewHolder.getView(R.id.tv_order_premium) != null) {
                        mViewHolder.setText(R.id.tv_order_premium_hint, "预付款: ");
                        mViewHolder.setText(R.id.tv_order_premium, QuotationHelper.getOrderPriceWithTax(token.orderModel));
                    }
                } else {
                    mViewHolder.setText(R.id.tv_order_amount, token.orderModel.getAmountTraded());
                    if (mViewHolder.getView(R.id.tv_order_pivot_instrument) != null) {
                        mViewHolder.setText(R.id.tv_order_pivot_instrument, token.orderModel.getPivotInstrumentName());
                    }
                    if (mViewHolder.getView(R.id.tv_order_premium) != null) {
                        mViewHolder.setText(R.id.tv_order_premium, token.orderModel.getPremium());
                    }
                }
            }
        }

        @Override
        public void onTextViewInput(CommonReactiveEntryItemLayout view, int vId, ContractOrderWrapper token) {
            // Writes the text into the shared wrapper first, so the debounced totals read the new
            // value.
            if (vId == mViewIdModificationAmount) {
                TextView tvAmount = (TextView) mViewHolder.getView(vId);
                String s = getTextViewString(tvAmount);
                token.amount = s;
                if (mOnItemViewListener != null)
                    mOnItemViewListener.onAmountInput(this, tvAmount, token, s);

            } else if (vId == mViewIdModificationFreight) {
                TextView tvFreight = (TextView) mViewHolder.getView(vId);
                String s = getTextViewString(tvFreight);
                token.freight = s;
                if (mOnItemViewListener != null)
                    mOnItemViewListener.onFreightInput(this, tvFreight, token, s);
            }
        }

        @Override
        public void onSubViewClick(CommonReactiveEntryItemLayout view, int resId, ContractOrderWrapper token) {

        }

        public void setOnItemViewListener(OnItemViewListener listener) {
            mOnItemViewListener = listener;
        }

        /**
         * Implemented by the row holder to pass amount and freight edits on to the adapter
         * listener.
         */
        public interface OnItemViewListener {
            public void onAmountInput(PivotOrderWithAmountItemLayout view, TextView tvAmount, ContractOrderWrapper token, String text);
            public void onFreightInput(PivotOrderWithAmountItemLayout view, TextView tvFreight, ContractOrderWrapper token, String text);
        }
    }

    /**
     * Events the presenter must handle: the stock picker for a row, the freight batch edit, and
     * the product popup being shown or hidden.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {
        void onRealStockPickerClick(int adapterPosition, ContractOrderWrapper itemData);

        void onBatchEditWarehouseFreightClick();
        void onBatchEditProductFormShown();
        void onBatchEditProductFormHidden();
    }

}
