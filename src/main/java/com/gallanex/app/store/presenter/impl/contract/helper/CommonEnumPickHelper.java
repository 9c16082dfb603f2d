/*
 * Shows a picker of fixed enum options for one of seven field types and keeps the chosen value on
 * a TextView the caller owns. The caller registers each type constant against a view id with
 * buildMap. The OnOptionPickListener turns that id back into a TextView, so both must be in place
 * before the show, set and get methods find a view. The selected enum is stored on the TextView
 * itself through PickerViewHelper, and the picker also takes its default from there. A pick in the
 * shown picker, or a programmatic set with the callback flag, reaches the listener together with
 * the type constant.
 */
package com.gallanex.app.store.presenter.impl.contract.helper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.widget.TextView;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.widget.picker.OptionsPickerView;
import com.gallanex.app.store.widget.picker.PickerItemInterface;

import java.util.Arrays;
import java.util.List;

public class CommonEnumPickHelper {
    /**
     * Resolves view ids to TextViews and receives picks; while it is null, every view lookup
     * yields null and no pick is reported.
     */
    private OnOptionPickListener mOnOptionPickListener;
    /**
     * Last picker returned by the factory. It is handed back to createNamedEnumPickerView on the
     * next show, and setEnumPickerViewValueForType passes it to the listener, where it is null
     * until a picker has been shown.
     */
    private OptionsPickerView mEnumOptionsPickerView;
    /**
     * These type constants key both mEnumTypeMap and the option switch in
     * showEnumPickerViewForType.
     */
    public static final int TYPE_PRICING_EVAL = 1;
    public static final int TYPE_DELIVERY = 2;
    public static final int TYPE_BILLING_DATE = 3;
    public static final int TYPE_PAYMENT = 4;
    public static final int TYPE_CONTRACT_NO_TYPE = 5;
    public static final int TYPE_EXCHANGE_DIRECTION = 6;
    public static final int TYPE_PICKUP_TYPE = 7;

    /**
     * Maps a type constant to a view id; calling buildMap again for the same type replaces the
     * earlier id.
     */
    private SparseIntArray mEnumTypeMap = new SparseIntArray();

    public void buildMap(int type, int viewId) {
        mEnumTypeMap.put(type, viewId);
    }

    public void setOnOptionPickListener(OnOptionPickListener l) {
        mOnOptionPickListener = l;
    }

    @Nullable
    private TextView getPivotTextView(int enumType) {
        // SparseIntArray.get yields 0 for a type never passed to buildMap, so the listener is then
        // asked for view id 0.
        int id = mEnumTypeMap.get(enumType);
        TextView pivotView = null;
        if (mOnOptionPickListener != null) {
            pivotView = mOnOptionPickListener.getPivotTextView(id);
        }
        return pivotView;
    }

    /**
     * Does nothing when the mapped view cannot be resolved, so an unmapped type or a missing
     * listener shows no picker.
     */
    public void showEnumPickerViewForType(Context context, final int type) {
        final TextView pivotView = getPivotTextView(type);
        if (pivotView != null) {
            showEnumPickerViewForType(context, type, pivotView);
        }
    }

    public void showEnumPickerViewForType(Context context,
                                          final int type,
                                          String customTitle,
                                          final TextView pivotView) {
        List<? extends CommonEnums.NamedEnum> namedEnums = null;
        // The value already stored on the pivot view becomes the initial selection, so reopening
        // the picker starts on the last choice.
        CommonEnums.NamedEnum defaultItem = PickerViewHelper.getSelectedNamedEnum(pivotView);
        String title = null;
        switch (type) {
            case TYPE_PRICING_EVAL:
                // An explicit list rather than values(), so the options offered and their order
                // are fixed here.
                namedEnums = Arrays.asList(
                        CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE,
                        CommonEnums.OrderEvaluationType.TYPE_PRICING,
                        CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED);
                title = "选择作价方式";
                break;
            case TYPE_DELIVERY:
                namedEnums = Arrays.asList(CommonEnums.DeliveryType.values());
                title = "选择交货方式";
                break;
            // Pickup reuses DeliveryType but offers only two of its constants, while TYPE_DELIVERY
            // offers every value.
            case TYPE_PICKUP_TYPE:
                namedEnums = Arrays.asList(CommonEnums.DeliveryType.SELF_PICKUP,
                        CommonEnums.DeliveryType.TRANSFER_PROPERTY);
                title = "选择提货方式";
                break;
            case TYPE_BILLING_DATE:
                namedEnums = Arrays.asList(CommonEnums.QuotationBillingDateType.values());
                title = "选择开票日期方式";
                break;
            case TYPE_PAYMENT:
                namedEnums = Arrays.asList(CommonEnums.QuotationPaymentType.values());
                title = "选择结算方式";
                break;
            case TYPE_CONTRACT_NO_TYPE:
                namedEnums = Arrays.asList(CommonEnums.ContractSerialNoType.values());
                title = "选择合同编号类型";
                break;
            case TYPE_EXCHANGE_DIRECTION:
                namedEnums = Arrays.asList(CommonEnums.ExchangeDirection.values());
                title = "选择交易方向";
                break;
        }
        // With nothing stored yet, the first option is preselected, e.g. DeliveryType's first
        // constant for TYPE_DELIVERY.
        if (defaultItem == null) defaultItem = namedEnums.get(0);
        PickerViewHelper.OnOptionPickListener internalListener = null;
        if (mOnOptionPickListener != null) {
            // The wrapper adds the type to the callback. It is built only if a listener exists at
            // show time, and it reads mOnOptionPickListener again when a pick happens, so a
            // listener replaced in between gets the call.
            internalListener = new PickerViewHelper.OnOptionPickListener() {
                @Override
                public void onOptionPicked(OptionsPickerView optionsPickerView,
                                           TextView v,
                                           PickerItemInterface oldSelectValue,
                                           PickerItemInterface newSelectValue,
                                           List<PickerItemInterface> list) {
                    OnOptionPickListener listener = mOnOptionPickListener;
                    if (listener != null) {
                        listener.onOptionPicked(optionsPickerView, type, v, oldSelectValue,
                                newSelectValue, list);
                    }
                }
            };
        }
        // A caller-supplied title replaces the per-type default.
        if (customTitle != null) {
            title = customTitle;
        }
        // The double cast through a raw List lets a List<? extends NamedEnum> be accepted as
        // List<NamedEnum>; it compiles with an unchecked warning and does not copy the list.
        mEnumOptionsPickerView = PickerViewHelper.createNamedEnumPickerView(context, (List<CommonEnums.NamedEnum>) (List) namedEnums,
                defaultItem, mEnumOptionsPickerView, title, pivotView, internalListener,
                false);
        mEnumOptionsPickerView.show();
    }

    public void showEnumPickerViewForType(Context context,
                                          final int type,
                                          final TextView pivotView) {
        showEnumPickerViewForType(context, type, null, pivotView);
    }

    /**
     * Stores the value without notifying the listener.
     */
    public void setEnumPickerViewValueForType(final int type, CommonEnums.NamedEnum realItem) {
        setEnumPickerViewValueForType(type, realItem, false);
    }

    public void setEnumPickerViewValueForType(final int type, CommonEnums.NamedEnum realItem,
                                              boolean triggerCallback) {
        final TextView pivotView = getPivotTextView(type);
        if (pivotView != null) {
            // The previous value is read before the write so the callback can report both old and
            // new.
            PickerItemInterface old = (PickerItemInterface) PickerViewHelper.getSelectedItem(pivotView);
            PickerViewHelper.setPickerSelectedItem(pivotView,
                    new PickerViewHelper.NamedEnumPickerItemWrapper(realItem), true);
            OnOptionPickListener listener = mOnOptionPickListener;
            if (listener != null && triggerCallback) {
                // The new value is read back from the view, so the listener receives what
                // PickerViewHelper stored, as a PickerItemInterface, not the raw enum.
                PickerItemInterface newItem = (PickerItemInterface) PickerViewHelper.getSelectedItem(pivotView);
                listener.onOptionPicked(mEnumOptionsPickerView, type, pivotView, old, newItem,
                        PickerViewHelper.getPickerDataList(pivotView));
            }
        }
    }

    /**
     * Returns null when the view cannot be resolved. The cast to T is unchecked, so a caller
     * asking for the wrong enum class gets a ClassCastException where it assigns the result, not
     * here.
     */
    public <T extends CommonEnums.NamedEnum> T getEnumPickerViewValueType(int type) {
        T value = null;
        TextView pivotView = getPivotTextView(type);
        if (pivotView != null) {
            value = (T) PickerViewHelper.getSelectedNamedEnum(pivotView);
        }
        return value;
    }

    /**
     * getPivotTextView receives the id given to buildMap; onOptionPicked receives the picker, the
     * type constant, the pivot view, the old and new items and the option list.
     */
    public interface OnOptionPickListener {
        TextView getPivotTextView(int viewId);

        void onOptionPicked(OptionsPickerView optionsPickerView,
                            int type,
                            TextView v,
                            PickerItemInterface oldSelectValue,
                            PickerItemInterface newSelectValue,
                            List<PickerItemInterface> list);
    }
}
