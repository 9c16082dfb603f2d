/*
 * Provides input filters and text watchers for EditText and TextView fields. The filters allow
 * only letters and digits, drop whitespace, or limit how many digits come before and after a
 * decimal point. The watchers strip leading zeros, trim extra decimals, or enable a view depending
 * on the text. A watcher added through the helper is stored in one tag slot per view, so adding
 * another replaces it and removing it needs no reference. Filters are appended to those the field
 * already has. Several focus listeners on one view are combined into a single list that calls each
 * one in turn.
 */
package com.gallanex.app.store.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditTextViewHelper {

    public interface ViewTextWatcherListener {
        void onTextViewInput(TextView view, Object input);
    }

    /** Lets through only digits and latin letters. */
    public static class NumberAndLetterFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) sb.append(c);
            }
            // Returning null keeps the typed text as it is; otherwise only the allowed characters
            // are inserted, so typing "a-1" inserts "a1".
            return sb.length() == end - start ? null : sb;
        }
    }

    /** Drops whitespace. */
    public static class NotSpaceFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String s = source.subSequence(start, end).toString();
            String t = s.replaceAll("\\s", "");
            // Pasting "a b" inserts "ab"; text without whitespace passes unchanged.
            return t.length() == s.length() ? null : t;
        }
    }

    /**
     * Keeps a number to at most {@code maxInteger} digits before the point and {@code maxDecimal}
     * after it; {@code maxDecimal} 0 allows no point.
     */
    public static class MinMaxFilter implements InputFilter {
        private final int maxInteger;
        private final int maxDecimal;

        public MinMaxFilter(int maxInteger, int maxDecimal) {
            this.maxInteger = maxInteger;
            this.maxDecimal = maxDecimal;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Builds the text as it would look after the edit: the part before the change, the new
            // input, then the part after the change.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            // Returning "" rejects the whole edit. With limits 3 and 2, typing "45" after "12.3"
            // would give "12.345", which has three decimals, so "12.3" stays.
            return isValidNumber(result, maxInteger, maxDecimal) ? null : "";
        }
    }

    /**
     * A limit of 0 or less on integer digits means no limit. A decimal limit of 0 or less forbids
     * a point. Text that is only partly typed, such as "-", "." or "5.", still passes the check.
     */
    static boolean isValidNumber(String text, int maxInteger, int maxDecimal) {
        if (text.isEmpty()) return true;
        // a sign is left to the field's input type (the quota adder takes negative amounts)
        if (!text.matches("-?\\d*(\\.\\d*)?")) return false;
        int point = text.indexOf('.');
        // The sign does not count toward the integer digits: "-12.5" passes with maxInteger 2 and
        // maxDecimal 1.
        String integer = (point < 0 ? text : text.substring(0, point)).replace("-", "");
        if (point >= 0 && maxDecimal <= 0) return false;
        if (point >= 0 && text.length() - point - 1 > maxDecimal) return false;
        return maxInteger <= 0 || integer.length() <= maxInteger;
    }

    /** Clears the input when it is 0 and drops leading zeros, so only positive integers remain. */
    public static class NoneZeroIntegerTextChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int zeros = 0;
            while (zeros < s.length() && s.charAt(zeros) == '0') zeros++;
            // Deleting leading zeros calls this watcher again, and that second pass finds none.
            // For example, "007" becomes "7", and "0" becomes empty.
            if (zeros > 0) s.delete(0, zeros);
        }
    }

    /** Disables {@code viewToDisable} while the input is above {@code maxValue} or not a number. */
    public static class MaxValueTextChangedListener implements TextWatcher {
        protected final EditText editText;
        protected final int maxValuePrecision;
        protected final double maxValue;
        protected final View viewToDisable;

        public MaxValueTextChangedListener(EditText editText, int maxValuePrecision, double maxValue, View viewToDisable) {
            this.editText = editText;
            this.maxValuePrecision = maxValuePrecision;
            this.maxValue = maxValue;
            this.viewToDisable = viewToDisable;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean valid;
            try {
                // Empty text, or a lone "-" or ".", fails to parse and so disables the view; "1."
                // parses as 1.0 and is compared with maxValue.
                valid = isValidNumber(s.toString(), 0, maxValuePrecision) && Double.parseDouble(s.toString()) <= maxValue;
            } catch (NumberFormatException e) {
                valid = false;
            }
            if (viewToDisable != null) viewToDisable.setEnabled(valid);
        }
    }

    /** Enables {@code target} only while the text is not blank. */
    public static class TextNotEmptyWatcher implements TextWatcher {
        private final View target;

        public TextNotEmptyWatcher(View target) {
            this.target = target;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            target.setEnabled(TextUtils.getTrimmedLength(s) > 0);
        }
    }

    /** Adds {@code watcher} in place of the one this helper added to the view before. */
    public static void addTextChangedListener(TextView view, TextWatcher watcher) {
        // The helper keeps at most one watcher per view in its tag slot. A call to either
        // addTextChangedListener overload, or to attachOrDetachEditableViews, replaces any watcher
        // it added earlier; watchers added by other means stay.
        removeTextChangedListener(view);
        view.setTag(R.id.tag_edit_text_watcher, watcher);
        view.addTextChangedListener(watcher);
    }

    public static void removeTextChangedListener(TextView view) {
        TextWatcher old = (TextWatcher) view.getTag(R.id.tag_edit_text_watcher);
        if (old != null) {
            view.removeTextChangedListener(old);
            view.setTag(R.id.tag_edit_text_watcher, null);
        }
    }

    /** Keeps the number typed to {@code decimals} digits after the point (none for 0). */
    public static void addTextChangedListener(final EditText editText, final int decimals) {
        addTextChangedListener(editText, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, with decimals 2, "3.14159" becomes "3.14"; with decimals 0, "3."
                // becomes "3". Each deletion calls the watcher again, and the shorter text is then
                // left alone.
                int point = s.toString().indexOf('.');
                if (point < 0) return;
                if (decimals <= 0) s.delete(point, s.length());
                else if (s.length() - point - 1 > decimals) s.delete(point + decimals + 1, s.length());
            }
        });
    }

    public static void addMinMaxFilter(EditText editText, int maxInteger, int maxDecimal) {
        addFilter(editText, new MinMaxFilter(maxInteger, maxDecimal));
    }

    public static void addFilter(EditText editText, InputFilter filter) {
        // Existing filters, such as a length limit, are kept, and the new one is added last.
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(editText.getFilters()));
        filters.add(filter);
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }

    /** Watches (or stops watching) the text views with these ids; each change goes to {@code listener}. */
    public static void attachOrDetachEditableViews(ViewHolder holder, int[] ids, final ViewTextWatcherListener listener, boolean attach) {
        if (ids == null) return;
        for (int id : ids) {
            // Ids that are not found in the holder are skipped. Detaching removes only the watcher
            // this helper stored on the view.
            final TextView view = holder.getView(id);
            if (view == null) continue;
            if (!attach) {
                removeTextChangedListener(view);
                continue;
            }
            addTextChangedListener(view, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The listener always receives the new text as a String.
                    listener.onTextViewInput(view, s.toString());
                }
            });
        }
    }

    /** A view has one focus listener; this one calls every listener added here. */
    private static class FocusListeners extends ArrayList<View.OnFocusChangeListener> implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Iterating a copy lets a listener add or remove listeners while the focus change is
            // being passed on.
            for (View.OnFocusChangeListener l : new ArrayList<>(this)) l.onFocusChange(v, hasFocus);
        }
    }

    public static void addOnFocusChangeListener(TextView view, View.OnFocusChangeListener listener) {
        // If the view already has a listener that was not set through this helper, it is replaced
        // by the new list rather than kept in it.
        FocusListeners listeners = view.getOnFocusChangeListener() instanceof FocusListeners
                ? (FocusListeners) view.getOnFocusChangeListener() : new FocusListeners();
        if (!listeners.contains(listener)) listeners.add(listener);
        view.setOnFocusChangeListener(listeners);
    }

    /** Removes {@code listener}, or every listener when {@code all}. */
    public static void removeOnFocusChangeListener(TextView view, View.OnFocusChangeListener listener, boolean all) {
        // Only listeners added through this helper can be removed here; the combined listener
        // itself remains set on the view, even when it is empty.
        if (view.getOnFocusChangeListener() instanceof FocusListeners) {
            FocusListeners listeners = (FocusListeners) view.getOnFocusChangeListener();
            if (all) listeners.clear();
            else listeners.remove(listener);
        }
    }
}
