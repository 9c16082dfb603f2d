/*
 * Builds and shows an AlertDialog listing items, in one of three modes: a plain list, a
 * single-choice list or a multi-choice list. Each short overload passes its values to the next
 * longer one and fills in the rest, ending at the full showDialog. There, every item is turned
 * into a display name, taps are tracked in a private copy of the checked positions, and the result
 * goes to the listener that fits the mode. The dialog is shown before it is returned.
 */
package com.gallanex.app.store.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.gallanex.app.store.domain.model.common.ItemNameMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists of choices in an AlertDialog. */
public class DialogHelper {

    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /** type 1: confirmed with the checked positions; 0: cancelled. */
    public interface ChoiceOnClickListener {
        /**
         * checkedIndex is the dialog's own working list, the same instance for every call.
         */
        void onClick(int type, List<Integer> checkedIndex);
    }

    public interface PickerItemInterface {
        String getPickerDisplayName();
    }

    public static AlertDialog showDialog(Context context, String title, Object[] items, OnAlertSelectId alertDo, DialogInterface.OnCancelListener cancelListener) {
        // The defaults make the dialog cancelable by the back key and by a touch outside, and add
        // a cancel button.
        return showDialog(context, title, items, alertDo, cancelListener, true, true, true);
    }

    public static AlertDialog showDialog(Context context, String title, Object[] items, OnAlertSelectId alertDo, DialogInterface.OnCancelListener cancelListener,
                                         boolean cancelable, boolean canceledOnTouchOutside, boolean withCancelButton) {
        // Object arrays always give a plain list: there is no mapper and no choice listener, so
        // only alertDo hears taps.
        return showDialog(context, title, Arrays.asList(items), null, alertDo, cancelListener, false, false, null, null, cancelable, canceledOnTouchOutside, withCancelButton);
    }

    public static AlertDialog showDialog(Context context, String title, List items, ItemNameMapper mapper, OnAlertSelectId alertDo,
                                         DialogInterface.OnCancelListener cancelListener, boolean isChoiceType, boolean isSingleChoice,
                                         List<Integer> checkedPosition, ChoiceOnClickListener choiceListener) {
        return showDialog(context, title, items, mapper, alertDo, cancelListener, isChoiceType, isSingleChoice, checkedPosition, choiceListener, true, true, true);
    }

    /**
     * A plain list answers {@code alertDo} with the tapped position. A choice list (single or
     * multiple) answers {@code choiceListener} with 1 and the checked positions on confirm.
     */
    public static AlertDialog showDialog(Context context, String title, List items, ItemNameMapper mapper, final OnAlertSelectId alertDo,
                                         DialogInterface.OnCancelListener cancelListener, boolean isChoiceType, boolean isSingleChoice,
                                         List<Integer> checkedPosition, final ChoiceOnClickListener choiceListener,
                                         boolean cancelable, boolean canceledOnTouchOutside, boolean withCancelButton) {
        CharSequence[] names = new CharSequence[items.size()];
        for (int i = 0; i < names.length; i++) {
            Object item = items.get(i);
            // The display name comes from the mapper when one is given, then from
            // getPickerDisplayName, and otherwise from String.valueOf, which gives "null" for a
            // null item.
            names[i] = mapper != null ? mapper.getDisplayName(item)
                    : item instanceof PickerItemInterface ? ((PickerItemInterface) item).getPickerDisplayName() : String.valueOf(item);
        }
        // The dialog is built on the activity behind the context, so the context must lead to an
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUtils.scanForActivity(context)).setTitle(title)
                .setCancelable(cancelable).setOnCancelListener(cancelListener);
        // A copy is used so that taps never change the caller's list; with no initial positions,
        // nothing starts checked.
        final List<Integer> checked = checkedPosition == null ? new ArrayList<Integer>() : new ArrayList<>(checkedPosition);
        if (!isChoiceType) {
            // Tapping an item in a plain list reports its position, and the dialog closes.
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (alertDo != null) alertDo.onClick(which);
                }
            });
        } else if (isSingleChoice) {
            // Only the first given position is preselected; -1 means no selection. Each tap
            // replaces the single entry.
            builder.setSingleChoiceItems(names, checked.isEmpty() ? -1 : checked.get(0), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checked.clear();
                    checked.add(which);
                }
            });
        } else {
            boolean[] states = new boolean[names.length];
            // Each given position must be below the item count, or marking it as checked throws an
            // out-of-bounds exception.
            for (int i : checked) states[i] = true;
            builder.setMultiChoiceItems(names, states, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // Integer.valueOf makes remove delete the value which, not the element stored
                    // at that index.
                    if (isChecked) checked.add(which);
                    else checked.remove(Integer.valueOf(which));
                }
            });
        }
        if (isChoiceType) {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming with nothing checked closes the dialog without calling the
                    // listener.
                    if (choiceListener != null && !checked.isEmpty()) choiceListener.onClick(1, checked);
                }
            });
        }
        if (withCancelButton) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The cancel button reports 0 with the current checks. The back key or a touch
                    // outside reaches cancelListener instead.
                    if (choiceListener != null) choiceListener.onClick(0, checked);
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
