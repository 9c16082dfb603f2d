/*
 * Chains two DatePickerDialogs and reports the result through a PublishSubject: picking a start
 * date opens the end dialog, whose minimum is that start. The start is set to 00:00:00.000 and the
 * end to 23:59:59.999, so the pair covers whole days. Cancelling either dialog emits false with
 * the dates passed in, and either outcome completes the subject. All dates are built through
 * Calendar in the device's default time zone.
 */
package com.gallanex.app.store.widget.picker.date;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.gallanex.app.store.domain.model.common.Tuple3;

import java.util.Calendar;
import java.util.Date;

import rx.Observable;
import rx.subjects.PublishSubject;

/** Date range picking: a start date, then an end date no earlier than the start. */
public class DatePickerHelper {

    public static Date today() {
        return adjustToStartOfDay(new Date());
    }

    public static Date adjustToStartOfDay(Date date) {
        return adjust(date, 0, 0, 0, 0);
    }

    public static Date adjustToEndOfDay(Date date) {
        return adjust(date, 23, 59, 59, 999);
    }

    private static Date adjust(Date date, int hour, int minute, int second, int milli) {
        // Keeps the calendar day of date and replaces only the time of day.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, milli);
        return c.getTime();
    }

    /**
     * Emits (true, start, end) once both dates are picked, or (false, start, end) with the dates
     * given when either dialog is cancelled.
     */
    public static Observable<Tuple3<Boolean, Date, Date>> showDatePickerDialog(final Activity activity, final Date start, final Date end) {
        // A PublishSubject does not replay, so a subscriber must subscribe before the user picks;
        // the dialogs only show here, so subscribing to the returned value right away is enough.
        final PublishSubject<Tuple3<Boolean, Date, Date>> subject = PublishSubject.create();
        final DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                subject.onNext(new Tuple3<>(false, start, end));
                subject.onCompleted();
            }
        };
        pick(activity, "开始日期", start, null, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                final Date picked = adjustToStartOfDay(toDate(year, month, day));
                // Opens on the given end unless it is earlier than the new start, in which case it
                // opens on the start; the start is also the lowest date allowed.
                pick(activity, "结束日期", end != null && !end.before(picked) ? end : picked, picked, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        subject.onNext(new Tuple3<>(true, picked, adjustToEndOfDay(toDate(year, month, day))));
                        subject.onCompleted();
                    }
                }, cancel);
            }
        }, cancel);
        return subject.asObservable();
    }

    private static Date toDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is midnight rather than carrying the
        // current clock time.
        c.clear();
        c.set(year, month, day);
        return c.getTime();
    }

    private static void pick(Activity activity, String title, Date initial, Date min, DatePickerDialog.OnDateSetListener listener,
                             DialogInterface.OnCancelListener cancel) {
        Calendar c = Calendar.getInstance();
        if (initial != null) c.setTime(initial);
        DatePickerDialog dialog = new DatePickerDialog(activity, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        // The start is at midnight, so the start day itself stays selectable.
        if (min != null) dialog.getDatePicker().setMinDate(min.getTime());
        dialog.setOnCancelListener(cancel);
        dialog.show();
    }
}
