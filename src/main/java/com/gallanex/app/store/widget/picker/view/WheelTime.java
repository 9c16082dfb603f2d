/*
 * Builds five numeric wheels (year, month, day, hour, minute) inside a given view and turns their
 * selection back into a date string. setPicker chooses one of three setup paths by type. The
 * common path fills every wheel from the start fields to the end of its range and hides the wheels
 * the type does not use. The two custom paths first round the current time up to the next quarter
 * hour and move the start fields to that moment, then run the common path, narrow the day, hour
 * and minute wheels, and install cascading listeners. Those listeners run adjustMonth, adjustDay,
 * adjustHour and adjustMinute in that order, and each rebuilds one adapter from the wheels above
 * it. The start fields and wheel references are shared state written during setup, so setPicker
 * must run before setCyclic or getTime.
 */
package com.gallanex.app.store.widget.picker.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.widget.picker.TimePickerView;
import com.gallanex.app.store.widget.picker.adapter.NumericWheelAdapter;
import com.gallanex.app.store.widget.picker.lib.WheelView;
import com.gallanex.app.store.widget.picker.listener.OnItemSelectedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the wheel references and the lower bounds of each range. Each selection is read back
 * either from the adapter item or as index times step plus the matching start field.
 */
public class WheelTime {

    /**
     * Upper year bound used by the common path unless setEndYear changes it; the custom paths
     * overwrite it with startYear + 2.
     */
    public static final int DEF_END_YEAR = 2100;

    public static final int DEF_START_YEAR = 1990;

    /**
     * Shared formatter with a year-month-day hour:minute pattern; getTime builds its own unpadded
     * string instead of using it.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    int textSize = 15;
    /**
     * Root view; every wheel and the date label are looked up inside it with findViewById.
     */
    private View view;
    /**
     * The five wheel fields stay null until a setPicker path assigns them, so every method that
     * touches a wheel needs setPicker to have run first.
     */
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHour;
    private WheelView wvMin;
    /**
     * Selects both the setup path in setPicker and which wheels handleCommon hides.
     */
    private TimePickerView.Type type;
    /**
     * The start fields are the first selectable value of each wheel. Month is 1-based here, unlike
     * the 0-based months passed to setPicker. getDisplayValue also uses them as fallback offsets,
     * and adjustMonth and adjustDay treat them as the lower bound on the first year and month.
     */
    private int startYear = DEF_START_YEAR;
    private int endYear = DEF_END_YEAR;
    private int startMonth = 1;
    private int startDay = 1;
    private int startHour = 0;
    private int startMin = 0;
    /**
     * Found lazily in postLabelRunnable and reused afterwards.
     */
    private TextView mGlobalLabel;
    /**
     * Reused Calendar for computing the weekday shown in the label.
     */
    private Calendar mCalendarLabel;
    /**
     * Months as strings, because lookups compare against String.valueOf(month). The first array
     * holds the 31-day months and the second the 30-day months; any month in neither is treated as
     * February.
     */
    private String[] monthsLBig = new String[]{"1", "3", "5", "7", "8", "10", "12"};
    private String[] monthsLittle = new String[]{"4", "6", "9", "11"};

    final List<String> monthBigList = Arrays.asList(monthsLBig);
    final List<String> monthLittleList = Arrays.asList(monthsLittle);

    /**
     * Off by default, so the weekday label is hidden unless setDisplayGlobalLabel(true) runs
     * before setPicker.
     */
    private boolean mDisplayGlobalLabel = false;

    /**
     * Defaults to the full year-to-minute type. No wheels are created here; setPicker does that.
     */
    public WheelTime(View view) {
        super();
        this.view = view;
        type = TimePickerView.Type.ALL;
        setView(view);
    }

    public WheelTime(View view, TimePickerView.Type type) {
        super();
        this.view = view;
        this.type = type;
        setView(view);
    }

    /**
     * month is 0-based, as in Calendar.set. The other fields of the new Calendar keep the current
     * time, and they feed the hour and minute wheels.
     */
    public void setPicker(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(year, month, day);
        setPicker(calendar);
    }

    /**
     * For the two custom types the caller's date is ignored, and the passed Calendar itself is
     * reset in place to now before its fields are read.
     */
    public void setPicker(Calendar calendar) {
        if (type == TimePickerView.Type.CUSTOM_DAY_HOUR_MIN || type == TimePickerView.Type.CUSTOM_ALL) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Length of the selected month, e.g. 29 for February 2024. The custom paths use it to
        // detect that the next day rolls into the next month.
        int maxDayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        int currentYear = year;
        setPicker(currentYear, month, day, hours, minute, maxDayCount);
    }

    public void setDisplayGlobalLabel(boolean displayGlobalLabel) {
        mDisplayGlobalLabel = displayGlobalLabel;
    }

    /**
     * Shows the weekday label only when the year, month and day wheels are all visible. With the
     * flag off, the label is hidden.
     */
    private void postLabelRunnable() {
        if (wvYear.getVisibility() == View.VISIBLE && wvMonth.getVisibility() == View.VISIBLE && wvDay.getVisibility() == View.VISIBLE) {

            if (mGlobalLabel == null) {
                mGlobalLabel = (TextView) view.findViewById(R.id.date_label);
            }

            if (mGlobalLabel != null) {
                if (!mDisplayGlobalLabel) {
                    mGlobalLabel.setVisibility(View.GONE);
                } else {
                    mGlobalLabel.setVisibility(View.VISIBLE);
                    // The weekday is computed on the view's message queue 50 ms later instead of
                    // inline, so it reads whatever the wheels hold at that time.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onDateFieldSelected();
                        }
                    }, 50);
                }
            }
        }
    }

    /**
     * Weekday characters indexed by Calendar.DAY_OF_WEEK - 1, so Sunday is index 0.
     */
    final String[] ARR_WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Reads the year, month and day from the wheels, puts them into the reused Calendar, and
     * writes the weekday into the label. For example, 2024-05-01 gives DAY_OF_WEEK 4 (Wednesday),
     * which selects ARR_WEEK[3].
     */
    private void onDateFieldSelected() {
        if (mCalendarLabel == null) {
            mCalendarLabel = Calendar.getInstance();
        }

        int year = getDisplayValue(wvYear, startYear);
        int month = getDisplayValue(wvMonth, startMonth);
        int day = getDisplayValue(wvDay, startDay);

        mCalendarLabel.set(Calendar.YEAR, year);
        // The wheel shows 1-based months, but Calendar.MONTH is 0-based.
        mCalendarLabel.set(Calendar.MONTH, month - 1);
        mCalendarLabel.set(Calendar.DAY_OF_MONTH, day);

        int datWeekV = mCalendarLabel.get(Calendar.DAY_OF_WEEK);

        if (datWeekV > 7) {
            datWeekV = datWeekV % 7;
        }

        mGlobalLabel.setText(String.format("(周%s)", ARR_WEEK[datWeekV - 1]));
    }

    /**
     * set custom month, day, hour, minute region with startDate = next quarter of an hour
     */
    private void handleCustomMonthDayHourMin(int year, int month, int day, int h, int m, int maxDayCount) {
        // Set when rounding up the minutes pushes the start hour past 23, so the first selectable
        // moment is tomorrow at 00:00.
        boolean isStartFromNextDay = false;

        boolean currentDayIsToday = false;

        // Before 15:00 the default selection stays on the start day; from 15:00 on, it moves to
        // the following day.
        if (h < 15) {
            currentDayIsToday = true;
        }

        int currentYear = year;
        int currentDay = day;
        int currentHour = h;
        int currentMinute = m;

        // Rounds up to the next quarter hour and always moves forward, even on an exact quarter:
        // 37 gives 45, 0 gives 15, and 50 gives 60, which the next block turns into minute 0 of
        // the next hour.
        int adjustMin = currentMinute / 15 * 15 + 15;
        int adjustHour = currentHour;


        if (adjustMin >= 60) {
            adjustMin = 0;
            adjustHour++;
        }

        if (adjustHour > 23) {
            adjustHour = 0;
            isStartFromNextDay = true;
        }

        // The start fields now describe the earliest allowed moment; handleCommon and the adjust
        // methods use them as the lower bounds.
        startYear = currentYear;
        startMonth = month + 1;
        currentDay = isStartFromNextDay ? currentDay + 1 : currentDay;
        startDay = currentDay;
        startHour = adjustHour;
        startMin = adjustMin;

        // Rolling past the month end restarts at day 1 of the next month. For example, with month
        // 4 (May, 0-based) and day 31 + 1, month becomes 5 and startMonth becomes 6 (June,
        // 1-based).
        if (startDay > maxDayCount) {
            startDay = 1;
            day = startDay;
            month = month + 1;
            startMonth = month + 1;
        }

        // A 0-based month of 12 means December rolled over, so the start moves to January of the
        // next year.
        if (month >= 12) {
            startMonth = 1;
            month = 0;
            currentYear = currentYear + 1;
            startYear = currentYear;
        }

        // The year wheel covers three years: the start year and the two after it.
        endYear = startYear + 2;

        // Builds all five wheels and their default listeners first. The code below then replaces
        // adapters, selections and listeners on the same wheels.
        handleCommon(currentYear, month, day, adjustHour, adjustMin, maxDayCount);

        final Context context = view.getContext();

        wvDay.setTextSize(textSize);
        wvMonth.setTextSize(textSize);
        wvYear.setTextSize(textSize);
        wvHour.setTextSize(textSize);
        wvMin.setTextSize(textSize);

        final int finalHour = adjustHour;
        final int finalMin = adjustMin;

        wvDay = (WheelView) view.findViewById(R.id.day);

        wvDay.setLabel(context.getString(R.string.pickerview_day));
        // getDayCount reads the year and month wheels handleCommon just set, so this must follow
        // handleCommon.
        int dayCount = getDayCount();
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(startDay, dayCount) {
            @Override
            public Object getItem(int index) {
                return super.getItem(index);
            }
        };
        wvDay.setAdapter(numericWheelAdapter);
        // 0 selects the start day and 1 the day after it. If rounding already moved the start to
        // tomorrow, the start day is that tomorrow.
        int currentDayItem = isStartFromNextDay ? 0 : currentDayIsToday ? 0 : 1;
        if (currentDayItem == 1 && startDay >= dayCount) {
            // The day after the month's last day is the 1st of the next month, or of January next
            // year after December.
            if (startMonth == 12) {
                // In December the next day is January of the following year, so the year wheel
                // advances first, and adjustMonth rebuilds the months as 1 to 12 before January at
                // index 0 is picked.
                wvYear.setCurrentItem(1);
                adjustMonth();
            }
            wvMonth.setCurrentItem(startMonth == 12 ? 0 : 1);
            adjustDay();
            wvDay.setCurrentItem(0);
        } else {
            wvDay.setCurrentItem(currentDayItem);
        }

        wvHour = (WheelView) view.findViewById(R.id.hour);
        wvHour.setLabel(context.getString(R.string.pickerview_hours));

        // Only the start day limits hours to begin at the rounded hour; a later day offers every
        // hour.
        if (currentDayItem == 0) {
            wvHour.setAdapter(new NumericWheelAdapter(adjustHour, 23));
        } else {
            wvHour.setAdapter(new NumericWheelAdapter(0, 23));
        }

        // Every branch selects hour 15. For example, an adapter from 10 to 23 places it at index
        // 5.
        int currentHourItem = isStartFromNextDay ? wvHour.getAdapter().indexOf(15) : currentDayIsToday ? wvHour.getAdapter().indexOf(15) : wvHour.getAdapter().indexOf(15);
        wvHour.setCurrentItem(currentHourItem);

        wvMin = (WheelView) view.findViewById(R.id.min);

        NumericWheelAdapter minAdapter = null;

        // Minutes are limited to the rounded start only on the first day and first hour. Both
        // adapters step by 15, so the choices are quarter hours.
        if (currentDayItem == 0 && currentHourItem == 0) {
            minAdapter = new NumericWheelAdapter(adjustMin, 59);
            minAdapter.setStep(15);
        } else {
            minAdapter = new NumericWheelAdapter(0, 59);
            minAdapter.setStep(15);
        }

        wvMin.setAdapter(minAdapter);

        int currentMinItem = isStartFromNextDay ? wvMin.getAdapter().indexOf(0) : currentDayIsToday ? wvMin.getAdapter().indexOf(0) : wvMin.getAdapter().indexOf(0);

        wvMin.setLabel(context.getString(R.string.pickerview_minutes));
        wvMin.setCurrentItem(currentMinItem);

        // add listener
        OnItemSelectedListener wheelListener_year = new OnItemSelectedListener() {
            // The year change cascades top-down: the months are rebuilt first, because adjustDay,
            // adjustHour and adjustMinute read the month wheel's current index to decide their own
            // limits.
            public void onItemSelected(int index) {
                wvMonth.getCurrentItem();
                adjustMonth();
                adjustDay();
                adjustHour(finalHour, true);
                adjustMinute(finalMin, true);
            }
        };
        OnItemSelectedListener wheelListener_month = new OnItemSelectedListener() {
            public void onItemSelected(int index) {
                wvYear.getCurrentItem();
                adjustDay();
                adjustHour(finalHour, true);
                adjustMinute(finalMin, true);
            }
        };
        // Installed after handleCommon set its own listeners on these wheels.
        wvYear.setOnItemSelectedListener(wheelListener_year);
        wvMonth.setOnItemSelectedListener(wheelListener_month);

        OnItemSelectedListener wheelListener_day = new OnItemSelectedListener() {
            public void onItemSelected(int day_num) {
                adjustHour(finalHour, true);
                adjustMinute(finalMin, true);
            }
        };
        OnItemSelectedListener wheelListener_hour = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                adjustMinute(finalMin, true);
            }
        };
        wvDay.setOnItemSelectedListener(wheelListener_day);
        wvHour.setOnItemSelectedListener(wheelListener_hour);
    }

    /**
     * set custom day, hour, minute region with startDate = today or tomorrow
     */
    private void handleCustomDayHourMin(int year, int month, int day, int h, int m, int maxDayCount) {
        boolean isCurrentDay = false;
        if (h < 15) {
            isCurrentDay = true;
        }

        int currentYear = year;
        int currentDay = day;
        int currentHour = h;
        int currentMinute = m;

        int adjustMin = currentMinute / 15 * 15 + 15;
        int adjustHour = currentHour;

        // True when rounding up pushes past 23:59, so the only day on offer is tomorrow.
        boolean isOneDay = false;
        if (adjustMin >= 60) {
            adjustMin = 0;
            adjustHour++;
        }

        if (adjustHour > 23) {
            adjustHour = 0;
            isOneDay = true;
        }

        // Same start rounding and month or year rollover as the month-day-hour-minute variant
        // above.
        currentDay = isOneDay ? currentDay + 1 : currentDay;
        startDay = currentDay;
        startMonth = month + 1;
        startYear = year;
        startHour = adjustHour;
        startMin = adjustMin;
        if (startDay > maxDayCount) {
            startDay = 1;
            day = startDay;
            month = month + 1;
            startMonth = month + 1;
        }
        if (month >= 12) {
            startMonth = 1;
            month = 0;
            currentYear = currentYear + 1;
            startYear = currentYear;
        }
        handleCommon(currentYear, month, day, adjustHour, adjustMin, maxDayCount);

        final Context context = view.getContext();

        wvDay.setTextSize(textSize);
        wvMonth.setTextSize(textSize);
        wvYear.setTextSize(textSize);
        wvHour.setTextSize(textSize);
        wvMin.setTextSize(textSize);

        // Only the day, hour and minute wheels stay visible in this mode.
        wvMonth.setVisibility(View.GONE);
        wvYear.setVisibility(View.GONE);

        final int finalHour = adjustHour;
        final int finalMin = adjustMin;

        wvDay = (WheelView) view.findViewById(R.id.day);
        NumericWheelAdapter dayAdapter;
        final boolean isOneDayFinal = isOneDay;
        // Two days when the start is today and one day when it is already tomorrow. The numbers
        // stay as the item values, while the display text replaces them with today and tomorrow
        // labels.
        wvDay.setAdapter(dayAdapter = new NumericWheelAdapter(startDay, isOneDay ? startDay : (startDay + 1)) {
            @Override
            public Object getItem(int index) {
                Object item = super.getItem(index);
                if (item instanceof NumericWheelAdapter.Item) {
                    if (isOneDayFinal) {
                        ((Item) item).setDisplay("明日");
                    } else {
                        if (index == 0) {
                            ((Item) item).setDisplay("今日");
                        } else if (index == 1) {
                            ((Item) item).setDisplay("明日");
                        } else {
                            ((Item) item).setDisplay(null);
                        }
                    }
                }
                return item;
            }
        });
        // No day suffix, since each item already shows a word instead of a number.
        wvDay.setLabel(null);
        int currentDayItem = isOneDay ? 0 : isCurrentDay ? 0 : 1;
        wvDay.setCurrentItem(currentDayItem);

        wvHour = (WheelView) view.findViewById(R.id.hour);
        wvHour.setLabel(context.getString(R.string.pickerview_hours));

        if (currentDayItem == 0) {
            wvHour.setAdapter(new NumericWheelAdapter(adjustHour, 23));
        } else {
            wvHour.setAdapter(new NumericWheelAdapter(0, 23));
        }

        // Every branch selects hour 15, which lies in the range because a start-day adapter begins
        // at or before 15 here.
        int currentHourItem = isOneDay ? wvHour.getAdapter().indexOf(15) : isCurrentDay ? wvHour.getAdapter().indexOf(15) : wvHour.getAdapter().indexOf(15);
        wvHour.setCurrentItem(currentHourItem);

        wvMin = (WheelView) view.findViewById(R.id.min);

        NumericWheelAdapter minAdapter = null;
        if (currentDayItem == 0 && currentHourItem == 0) {
            minAdapter = new NumericWheelAdapter(adjustMin, 59);
            minAdapter.setStep(15);
        } else {
            minAdapter = new NumericWheelAdapter(0, 59);
            minAdapter.setStep(15);
        }
        wvMin.setAdapter(minAdapter);

        int currentMinItem = isOneDay ? wvMin.getAdapter().indexOf(0) : isCurrentDay ? wvMin.getAdapter().indexOf(0) : wvMin.getAdapter().indexOf(0);

        wvMin.setLabel(context.getString(R.string.pickerview_minutes));
        wvMin.setCurrentItem(currentMinItem);

        // add listener
        OnItemSelectedListener wheelListener_day = new OnItemSelectedListener() {
            public void onItemSelected(int day_num) {
                // false means the hidden year and month wheels are ignored, so only a day index of
                // 0 restricts the hours and minutes.
                adjustHour(finalHour, false);
                adjustMinute(finalMin, false);
            }
        };
        OnItemSelectedListener wheelListener_hour = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                wvDay.getCurrentItem();
                adjustMinute(finalMin, false);
            }
        };
        wvDay.setOnItemSelectedListener(wheelListener_day);
        wvHour.setOnItemSelectedListener(wheelListener_hour);
    }

    /**
     * Days in the month selected on the wheels. The year comes from index plus startYear and the
     * month from the adapter item. Leap years follow the Gregorian rule: 2024 and 2000 give 29,
     * while 1900 and 2023 give 28.
     */
    @SuppressWarnings("deprecation")
    private int getDayCount() {
        int year_index = wvYear.getCurrentItem();
        int month_index = wvMonth.getCurrentItem();

        int year = year_index + startYear;
        Object monthItem = wvMonth.getAdapter().getItem(month_index);
        int month = (Integer) ((NumericWheelAdapter.Item) monthItem).getValue();

        int dayCount = 0;

        if (monthBigList.contains(String.valueOf(month))) {
            wvDay.setAdapter(new NumericWheelAdapter(1, 31));
            dayCount = 31;
        } else if (monthLittleList.contains(String.valueOf(month))) {
            dayCount = 30;
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                dayCount = 29;
            } else {
                dayCount = 28;
            }
        }

        return dayCount;
    }

    /**
     * Rebuilds the day wheel from 1 to the selected month's length, then clamps the selection. For
     * example, index 30 (the 31st) on switching to a 28-day February becomes index 27.
     */
    private void adjustLeap(int indexYear, int indexMonth) {
        int year = indexYear + startYear;
        Object monthItem = wvMonth.getAdapter().getItem(indexMonth);
        int month = (Integer) ((NumericWheelAdapter.Item) monthItem).getValue();

        int dayCount = 0;
        if (monthBigList.contains(String.valueOf(month))) {
            wvDay.setAdapter(new NumericWheelAdapter(1, 31));
            dayCount = 31;
        } else if (monthLittleList.contains(String.valueOf(month))) {
            wvDay.setAdapter(new NumericWheelAdapter(1, 30));
            dayCount = 30;
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                wvDay.setAdapter(new NumericWheelAdapter(1, 29));
                dayCount = 29;
            } else {
                wvDay.setAdapter(new NumericWheelAdapter(1, 28));
                dayCount = 28;
            }
        }

        // Keeps the selected index inside the shorter range after a month change.
        if (wvDay.getCurrentItem() > dayCount - 1) {
            wvDay.setCurrentItem(dayCount - 1);
        }
    }

    /**
     * common handle year month day hour miniute
     */
    private void handleCommon(int year, int month, int day, int h, int m, int maxDayCount) {
        final Context context = view.getContext();

        wvYear = (WheelView) view.findViewById(R.id.year);
        // Range is startYear to endYear inclusive, so setStartYear and setEndYear take effect only
        // on the next setPicker.
        wvYear.setAdapter(new NumericWheelAdapter(startYear, endYear));// 设置"年"的显示数据
        wvYear.setLabel(context.getString(R.string.pickerview_year));// 添加文字
        wvYear.setCurrentItem(year - startYear);// 初始化时显示的数据

        wvMonth = (WheelView) view.findViewById(R.id.month);
        wvMonth.setAdapter(new NumericWheelAdapter(startMonth, 12));
        wvMonth.setLabel(context.getString(R.string.pickerview_month));
        wvMonth.setCurrentItem(month + 1 - startMonth);

        wvDay = (WheelView) view.findViewById(R.id.day);
        // -----确定"日"的数据源

        if (monthBigList.contains(String.valueOf(month + 1))) {
            wvDay.setAdapter(new NumericWheelAdapter(startDay, 31));
        } else if (monthLittleList.contains(String.valueOf(month + 1))) {
            wvDay.setAdapter(new NumericWheelAdapter(startDay, 30));
        } else {// 闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                wvDay.setAdapter(new NumericWheelAdapter(startDay, 29));
            } else {
                wvDay.setAdapter(new NumericWheelAdapter(startDay, 28));
            }
        }
        wvDay.setLabel(context.getString(R.string.pickerview_day));// 添加文字
        wvDay.setCurrentItem(day - startDay);

        wvHour = (WheelView) view.findViewById(R.id.hour);
        wvHour.setAdapter(new NumericWheelAdapter(startHour, 23));
        wvHour.setLabel(context.getString(R.string.pickerview_hours));// 添加文字
        wvHour.setCurrentItem(h - startHour);

        wvMin = (WheelView) view.findViewById(R.id.min);
        wvMin.setAdapter(new NumericWheelAdapter(startMin, 59));
        wvMin.setLabel(context.getString(R.string.pickerview_minutes));// 添加文字
        wvMin.setCurrentItem(m - startMin);

        // add listeners
        OnItemSelectedListener wheelListener_year = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int year_num) {
                int month_num = wvMonth.getCurrentItem();
                adjustLeap(year_num, month_num);
                postLabelRunnable();
            }
        };
        OnItemSelectedListener wheelListener_month = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int month_num) {
                int year_num = wvYear.getCurrentItem();
                adjustLeap(year_num, month_num);
                postLabelRunnable();
            }
        };
        OnItemSelectedListener wheelListener_day = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                postLabelRunnable();
            }
        };
        wvYear.setOnItemSelectedListener(wheelListener_year);
        wvMonth.setOnItemSelectedListener(wheelListener_month);
        wvDay.setOnItemSelectedListener(wheelListener_day);

        int textSize = 15;

        // Hides the wheels a type does not use. The custom types match no case, so all five wheels
        // stay visible until their handlers hide some.
        switch (type) {
            // 年月日时分
            case ALL:
                textSize = this.textSize;
                break;

            // 年月日
            case YEAR_MONTH_DAY:
                // 隐藏"时"、"分"
                wvHour.setVisibility(View.GONE);
                wvMin.setVisibility(View.GONE);
                break;
            // 时分
            case HOURS_MINS:
                // 隐藏"年"、"月"、"日"
                wvYear.setVisibility(View.GONE);
                wvMonth.setVisibility(View.GONE);
                wvDay.setVisibility(View.GONE);
                break;
            // 月日时分
            case MONTH_DAY_HOUR_MIN:
                // 隐藏"年"
                wvYear.setVisibility(View.GONE);
                break;
            // 年月
            case YEAR_MONTH:
                // 隐藏"日"、"时"、"分"
                wvDay.setVisibility(View.GONE);
                wvHour.setVisibility(View.GONE);
                wvMin.setVisibility(View.GONE);
                break;
        }
        wvDay.setTextSize(textSize);
        wvMonth.setTextSize(textSize);
        wvYear.setTextSize(textSize);
        wvHour.setTextSize(textSize);
        wvMin.setTextSize(textSize);
    }

    /**
     * Entry point taking a 0-based month. The custom types go to their own handlers, which call
     * handleCommon themselves; the other types get handleCommon followed by the weekday label
     * setup.
     */
    public void setPicker(int year, final int month, int day, int h,
                          int m, int maxDayCount) {
        if (type == TimePickerView.Type.CUSTOM_DAY_HOUR_MIN) {
            handleCustomDayHourMin(year, month, day, h, m, maxDayCount);
        } else if (type == TimePickerView.Type.CUSTOM_ALL) {
            // The custom month-day-hour-minute layout gets 10 px of horizontal padding on the
            // picker container before the wheels are built.
            View timepickerView = view.findViewById(R.id.timepicker);
            timepickerView.setPadding(10, 0, 10, 0);
            handleCustomMonthDayHourMin(year, month, day, h, m, maxDayCount);
        } else {
            handleCommon(year, month, day, h, m, maxDayCount);
            postLabelRunnable();
        }
    }

    /**
     * adjust month
     */
    private void adjustMonth() {
        int year_index = wvYear.getCurrentItem();
        int month_index = wvMonth.getCurrentItem();
        NumericWheelAdapter lastAdapterM = (NumericWheelAdapter) wvMonth.getAdapter();
        Integer value = null;
        if (month_index != -1) {
            Object item = lastAdapterM.getItem(month_index);
            if (item != null) {
                value = (Integer) ((NumericWheelAdapter.Item) item).getValue();
            }
        }

        int targetIndex = -1;
        NumericWheelAdapter adpater = null;
        int minIndex = 0;
        // 11 is the last index of the 1-to-12 adapter used for later years.
        int maxIndex = 11;
        if (year_index == 0) {

            adpater = new NumericWheelAdapter(startMonth, 12);
            minIndex = adpater.indexOf(startMonth);
            maxIndex = adpater.indexOf(12);

        } else {
            adpater = new NumericWheelAdapter(1, 12);
        }

        wvMonth.setAdapter(adpater);

        // The value is looked up by number, not by index, because the old and new adapters can
        // start at different months.
        if (value != null) {
            targetIndex = adpater.indexOf(value);
        }

        if (targetIndex < minIndex) {
            targetIndex = minIndex;
        }

        if (targetIndex > maxIndex) {
            targetIndex = maxIndex;
        }

        if (targetIndex != -1) {
            wvMonth.setCurrentItem(targetIndex);
        }
    }

    /**
     * adjust day
     */
    private void adjustDay() {
        int year_index = wvYear.getCurrentItem();
        int month_index = wvMonth.getCurrentItem();
        int day_index = wvDay.getCurrentItem();
        NumericWheelAdapter lastAdapter = (NumericWheelAdapter) wvDay.getAdapter();
        Integer value = null;
        if (day_index != -1) {
            Object item = lastAdapter.getItem(day_index);
            if (item != null) {
                value = (Integer) ((NumericWheelAdapter.Item) item).getValue();
            }
        }


        int targetIndex = -1;
        NumericWheelAdapter adapterDay = null;

        int dayCount = getDayCount();

        int minIndex = 0;
        int maxIndex = dayCount - 1;

        if (year_index == 0 && month_index == 0) {
            adapterDay = new NumericWheelAdapter(startDay, dayCount);

            minIndex = adapterDay.indexOf(startDay);
            maxIndex = adapterDay.indexOf(dayCount);

        } else {
            adapterDay = new NumericWheelAdapter(1, dayCount);
        }
        wvDay.setAdapter(adapterDay);

        if (value != null) {
            targetIndex = adapterDay.indexOf(value);
        }

        if (targetIndex < minIndex) {
            targetIndex = minIndex;
        }

        if (targetIndex > maxIndex) {
            targetIndex = maxIndex;
        }

        if (targetIndex != -1) {
            wvDay.setCurrentItem(targetIndex);
        }
    }

    /**
     * Rebuilds the hour wheel. When restriction applies and the day index is 0, hours start at
     * finalHour; otherwise they run from 0 to 23. With condition true, restriction also requires
     * the first year and first month, while condition false lets the day index decide alone.
     */
    private void adjustHour(final int finalHour, boolean condition) {
        int year_index = wvYear.getCurrentItem();
        int month_index = wvMonth.getCurrentItem();
        int day_index = wvDay.getCurrentItem();
        int hour_index = wvHour.getCurrentItem();

        hour_index = wvHour.getCurrentItem();

        NumericWheelAdapter lastAdapter = (NumericWheelAdapter) wvHour.getAdapter();
        Integer value = null;
        if (hour_index != -1) {
            Object item = lastAdapter.getItem(hour_index);
            if (item != null) {
                value = (Integer) ((NumericWheelAdapter.Item) item).getValue();
            }
        }

        int targetIndex = -1;
        NumericWheelAdapter adapterHour = null;
        int minIndex = 0;
        int maxIndex = 23;

        boolean normalCondition = true;
        if (condition) {
            // only the first year and month limit the start hour
            if (year_index == 0 && month_index == 0) {
                normalCondition = true;
            } else {
                normalCondition = false;
            }
        }

        // The hour value selected before rebuilding is restored and then clamped, so it never
        // lands before finalHour on the start day.
        if (normalCondition && day_index == 0) {
            adapterHour = new NumericWheelAdapter(finalHour, 23);

            minIndex = adapterHour.indexOf(finalHour);
            maxIndex = adapterHour.indexOf(23);
        } else {
            adapterHour = new NumericWheelAdapter(0, 23);
            minIndex = 0;
            maxIndex = 23;
        }

        wvHour.setAdapter(adapterHour);

        if (value != null) {
            targetIndex = adapterHour.indexOf(value);
        }

        if (targetIndex < minIndex) {
            targetIndex = minIndex;
        }

        if (targetIndex > maxIndex) {
            targetIndex = maxIndex;
        }

        if (targetIndex != -1) {
            wvHour.setCurrentItem(targetIndex);
        }
    }

    /**
     * Rebuilds the minute wheel in 15-minute steps. Minutes start at finalMin only on the
     * restricted first day and first hour, and from 0 otherwise. The previous value is restored
     * when present and clamped between the first allowed quarter and 45.
     */
    private void adjustMinute(final int finalMin, boolean condition) {
        int year_index = wvYear.getCurrentItem();
        int month_index = wvMonth.getCurrentItem();
        int day_index = wvDay.getCurrentItem();
        int hour_index = wvHour.getCurrentItem();

        int mMin_index = wvMin.getCurrentItem();
        NumericWheelAdapter lastAdapterMin = (NumericWheelAdapter) wvMin.getAdapter();
        Integer valueMin = null;
        if (mMin_index != -1) {
            Object item = lastAdapterMin.getItem(mMin_index);
            if (item != null) {
                valueMin = (Integer) ((NumericWheelAdapter.Item) item).getValue();
            }
        }
        int targetIndex = -1;
        boolean normalCondition = true;

        if (condition) {
            // only the first year and month limit the start minute
            if (year_index == 0 && month_index == 0) {
                normalCondition = true;
            } else {
                normalCondition = false;
            }
        }

        NumericWheelAdapter adapterMin = null;

        int minIndex = 0;
        int maxIndex = 59;

        // Unlike the hour check, this also needs the hour index to be 0, because only the first
        // selectable hour can begin partway through.
        if (normalCondition && day_index == 0 && hour_index == 0) {
            adapterMin = new NumericWheelAdapter(finalMin, 59);
            adapterMin.setStep(15);
            minIndex = adapterMin.indexOf(finalMin);
            maxIndex = adapterMin.indexOf(45);
        } else {
            adapterMin = new NumericWheelAdapter(0, 59);
            adapterMin.setStep(15);
            minIndex = adapterMin.indexOf(0);
            maxIndex = adapterMin.indexOf(45);
        }

        wvMin.setAdapter(adapterMin);

        if (valueMin != null) {
            targetIndex = adapterMin.indexOf(valueMin);
        }

        if (targetIndex < minIndex) {
            targetIndex = minIndex;
        }

        if (targetIndex > maxIndex) {
            targetIndex = maxIndex;
        }

        if (targetIndex != -1) {
            wvMin.setCurrentItem(targetIndex);
        }
    }

    /**
     * Applies to all five wheels; setPicker must run first, because the wheel fields are still
     * null before that.
     */
    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHour.setCyclic(cyclic);
        wvMin.setCyclic(cyclic);
    }

    /**
     * get select time
     */
    public String getTime() {
        Calendar time = Calendar.getInstance();
        time.clear();
        // Calendar.set takes a 0-based month, so 1 is subtracted from the wheel's 1-based month.
        time.set(getDisplayValue(wvYear, startYear), getDisplayValue(wvMonth, startMonth) - 1,
                getDisplayValue(wvDay, startDay), getDisplayValue(wvHour, startHour),
                getDisplayValue(wvMin, startMin));
        StringBuffer sb = new StringBuffer();
        sb.append(time.get(Calendar.YEAR)).append("-")
                .append(time.get(Calendar.MONTH) + 1).append("-")
                .append(time.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(time.get(Calendar.HOUR_OF_DAY)).append(":")
                .append(time.get(Calendar.MINUTE));
        return sb.toString();
    }

    /**
     * get relative value of WheelView
     *
     * @param offset relative to 0, the offset pre-defined in adapter
     */
    private int getDisplayValue(WheelView wv, int offset) {
        NumericWheelAdapter adapter = (NumericWheelAdapter) wv.getAdapter();
        try {
            if (wv.getCurrentItem() != -1) {
                Object item = adapter.getItem(wv.getCurrentItem());
                if (item != null) {
                    return (Integer) ((NumericWheelAdapter.Item) item).getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wv.getCurrentItem() * adapter.getStep() + offset;
    }

    public View getView() {
        return view;
    }

    /**
     * Only stores the reference; the wheels are looked up from it on the next setPicker.
     */
    public void setView(View view) {
        this.view = view;
    }

    public int getStartYear() {
        return startYear;
    }

    /**
     * Read by handleCommon and getDisplayValue; the custom setup paths overwrite it with the
     * rounded start year.
     */
    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getEndYear() {
        return endYear;
    }

    /**
     * Used as the last year on the year wheel by the next common setPicker; the custom paths
     * overwrite it with startYear + 2.
     */
    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

}
