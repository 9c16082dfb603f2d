/*
 * Wraps a WheelTime, built over the inflated timepicker view, in a bottom dialog, with the Type
 * choosing its wheels. The wheels start on the current time, and setTime moves them to a given
 * date. getCurrent reads them back by parsing WheelTime's text with its shared dateFormat. Submit
 * sends the parsed date to the listener only when parsing succeeds, and both buttons close the
 * dialog.
 */
package com.gallanex.app.store.widget.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.widget.picker.view.BasePickerView;
import com.gallanex.app.store.widget.picker.view.WheelTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/** Picks a date and time on the wheels of a {@link WheelTime}. */
public class TimePickerView extends BasePickerView implements View.OnClickListener {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, CUSTOM_ALL, CUSTOM_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final WheelTime mWheelTime;
    private final TextView mTvTitle;
    private OnTimeSelectListener mOnTimeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        mWheelTime = new WheelTime(findViewById(R.id.timepicker), type);
        // The wheels show the current time until setTime is called.
        setTime(null);
    }

    public void setRange(int startYear, int endYear) {
        mWheelTime.setStartYear(startYear);
        mWheelTime.setEndYear(endYear);
    }

    /** Shows {@code date} on the wheels, now when null. */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) calendar.setTime(date);
        // Month is Calendar's 0-based value; the last argument is the length of that month, such
        // as 28 or 29 for February.
        mWheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The date on the wheels, null when it cannot be read. */
    public Date getCurrent() {
        try {
            // Reads back the wheels' text; if it does not match dateFormat, parse throws and null
            // is returned.
            return WheelTime.dateFormat.parse(mWheelTime.getTime());
        } catch (ParseException e) {
            return null;
        }
    }

    public void setCyclic(boolean cyclic) {
        mWheelTime.setCyclic(cyclic);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mOnTimeSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && mOnTimeSelectListener != null) {
            Date date = getCurrent();
            // When the wheels cannot be read, the listener is skipped, but the dialog still closes
            // below.
            if (date != null) mOnTimeSelectListener.onTimeSelect(date);
        }
        if (v.getId() == R.id.btnCancel) onCancelClick();
        dismiss();
    }
}
