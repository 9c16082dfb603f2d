/*
 * Rebuilds a per-minute price series so every trading minute has a point: insertMissing first
 * trims and pads the series' edges, then fills gaps between entries with copies of the preceding
 * entry whose volume and amount are zero. Trading sessions come in as FutureSpanItem start/end
 * hours and minutes, and some cross midnight. fillFirstPoint drops leading entries that fall
 * outside every session and adds a point at the start of the first session. fillLastPoint appends
 * a closing point, chosen by whether the current time is past the last session, in a weekend,
 * inside a session or between sessions. All date arithmetic uses GMT+8 Calendars that callers pass
 * in as scratch objects.
 */
package com.gallanex.app.store.data.utils;

import android.support.annotation.NonNull;

import com.gallanex.app.store.domain.model.futures.RealTimeEntryModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stateless static helpers; every Calendar argument is treated as scratch space and is left moved
 * when a method returns, so callers reset it before reuse.
 */
public class RealTimeFixer {

    /**
     * Returns true only when the first span crosses midnight and the current time falls on Sunday,
     * on Saturday at or after the first span's end hour, or on Monday before the second span's
     * start. For example, with a first span of 21:00–02:30, Saturday 03:00 gives 3 >= 2 and counts
     * as weekend, while Saturday 01:59 does not; only the hour is compared on Saturday.
     */
    private static boolean isInWeekendTime(List<FutureTimeSpanHelper.FutureSpanItem> spans,
                                           Calendar currentCalendar) {
        boolean isWeekend = true;
        FutureTimeSpanHelper.FutureSpanItem firstSpan = spans.get(0);
        FutureTimeSpanHelper.FutureSpanItem nextSpan = null;
        if (spans.size() > 1) {
            nextSpan = spans.get(1);
        }

        int currentDay = currentCalendar.get(Calendar.DAY_OF_WEEK);
        int spanEndHour = firstSpan.getEndHour();
        if (isSpanCrossDay(firstSpan)) {
            int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
            int currentMin = currentCalendar.get(Calendar.MINUTE);
            if (Calendar.SUNDAY == currentDay) {
                isWeekend = true;
            } else if (Calendar.SATURDAY == currentDay) {
                isWeekend = currentHour >= spanEndHour;
            } else if (Calendar.MONDAY == currentDay && nextSpan != null) {
                int startHour = nextSpan.getStartHour();
                int startMin = nextSpan.getStartMin();
                isWeekend = currentHour < startHour || (currentHour == startHour && currentMin < startMin);
            } else {
                isWeekend = false;
            }
        } else {
            isWeekend = false;
        }
        return isWeekend;
    }

    /**
     * Appends a zero-volume copy of latestModel at spanEndTime unless the model already sits on
     * that same day of year, hour and minute, so the closing point is never added twice;
     * calendarTmp is left at the model's date.
     */
    private static void spanEndTimeCopyModel(List<RealTimeEntryModel> list,
                                             Calendar calendarTmp,
                                             RealTimeEntryModel latestModel,
                                             Date spanEndTime) {
        calendarTmp.setTime(spanEndTime);
        int lastSpanEndDay = calendarTmp.get(Calendar.DAY_OF_YEAR);
        int lastSpanEndHour = calendarTmp.get(Calendar.HOUR_OF_DAY);
        int lastSpanEndMin = calendarTmp.get(Calendar.MINUTE);
        calendarTmp.setTime(latestModel.getDate());
        int lastModelDay = calendarTmp.get(Calendar.DAY_OF_YEAR);
        int lastModelHour = calendarTmp.get(Calendar.HOUR_OF_DAY);
        int lastModelMin = calendarTmp.get(Calendar.MINUTE);
        if (!(lastSpanEndDay == lastModelDay
                && lastSpanEndHour == lastModelHour
                && lastSpanEndMin == lastModelMin)) {
            RealTimeEntryModel copy = copyRealTimeItem(latestModel, spanEndTime);
            list.add(copy);
        }
    }

    /**
     * Produces the filler point: a copy of latest moved to endDate, with its text timestamp
     * re-formatted as yyyyMMddHHmmss and volume and amount zeroed so the gap adds no traded
     * quantity.
     */
    @NonNull
    static RealTimeEntryModel copyRealTimeItem(RealTimeEntryModel latest, Date endDate) {
        RealTimeEntryModel copy = latest.copy();
        copy.setDate(endDate);
        copy.setDateTime(DateHelper.formatDate(endDate, "yyyyMMddHHmmss"));
        copy.setVolume(0);
        copy.setAmount(0);
        return copy;
    }

    /**
     * Walks entries in order until the first one inside some span, then inserts a copy at that
     * span's start time at index 0 if the entry is not already there.
     */
    private static void fillFirstPoint(List<RealTimeEntryModel> list,
                                       List<FutureTimeSpanHelper.FutureSpanItem> FutureSpanItems,
                                       Calendar tmpCalendar) {
        List<RealTimeEntryModel> listToRemove = null;
        for (RealTimeEntryModel entry : list) {
            Date entryDate = entry.getDate();
            tmpCalendar.setTime(entryDate);
            FutureTimeSpanHelper.FutureSpanItem targetSpan = FutureTimeSpanHelper.getTimeSpanFor(tmpCalendar, FutureSpanItems);
            if (targetSpan == null) {
                // collect entries outside any span, they are removed after the loop
                if (listToRemove == null) listToRemove = new ArrayList<>();
                listToRemove.add(entry);
                continue;
            }
            int firstSpanStartHour = targetSpan.getStartHour();
            int firstSpanStartMin = targetSpan.getStartMin();
            int firstEntryHour = tmpCalendar.get(Calendar.HOUR_OF_DAY);
            int firstEntryMin = tmpCalendar.get(Calendar.MINUTE);
            if (firstEntryHour != firstSpanStartHour || firstEntryMin != firstSpanStartMin) {
                // insert a point at the start of the span
                Date firstDateToInsert;
                // The span started earlier the same day; e.g. span 09:00 and entry 10:25 shift by
                // -1 hour and -25 minutes to 09:00.
                if (firstSpanStartHour <= firstEntryHour) {
                    tmpCalendar.add(Calendar.HOUR_OF_DAY, firstSpanStartHour - firstEntryHour);
                    tmpCalendar.add(Calendar.MINUTE, firstSpanStartMin - firstEntryMin);
                    firstDateToInsert = tmpCalendar.getTime();
                } else {
                    // The span start hour is later than the entry's, so the span began the
                    // previous evening; e.g. span 21:00 and entry 01:30 shift by 20-24 = -4 hours
                    // and -30 minutes, to 21:00 on the previous day.
                    tmpCalendar.add(Calendar.HOUR_OF_DAY, firstSpanStartHour - firstEntryHour);
                    tmpCalendar.add(Calendar.HOUR_OF_DAY, -24);
                    tmpCalendar.add(Calendar.MINUTE, firstSpanStartMin - firstEntryMin);
                    firstDateToInsert = tmpCalendar.getTime();
                }
                RealTimeEntryModel copy = copyRealTimeItem(entry, firstDateToInsert);
                list.add(0, copy);
            }
            // Breaking right after the insert keeps the for-each from advancing its iterator over
            // the modified list; it also means only the leading out-of-span entries are collected.
            break;
        }
        // If no entry falls in any span, the loop never breaks and every entry is removed.
        if (listToRemove != null && listToRemove.size() > 0) {
            list.removeAll(listToRemove);
        }
    }

    /**
     * Picks the closing point to append after lastEntry, which is the element that was last before
     * fillFirstPoint ran; each branch adds at most one copy.
     */
    private static void fillLastPoint(List<FutureTimeSpanHelper.FutureSpanItem> spans,
                                      List<RealTimeEntryModel> list,
                                      RealTimeEntryModel lastEntry,
                                      Calendar curCalendar,
                                      Calendar calendarTmp) {
        Date lastEntryDate = lastEntry.getDate();
        Date curDate = curCalendar.getTime();
        Date lastSpanEndTime = null;
        FutureTimeSpanHelper.FutureSpanItem firstSpan = spans.get(0);
        // The session end is anchored on the earliest in-span entry of the list, not on lastEntry.
        for (RealTimeEntryModel entry : list) {
            Date entryDate = entry.getDate();
            calendarTmp.setTime(entryDate);
            if (!FutureTimeSpanHelper.isInTimeSpanRange(calendarTmp, spans, true, true)) {
                continue;
            }
            // isSpecialSpan moves calendarTmp to a session boundary; when that session runs Friday
            // into Saturday, the calendar is pushed two days ahead before the last span end time
            // is derived from it.
            if (isSpecialSpan(spans, calendarTmp)) {
                calendarTmp.add(Calendar.HOUR_OF_DAY, 2 * 24);
            }
            lastSpanEndTime = FutureTimeSpanHelper.getLastSpanEndTime(spans, calendarTmp);
            break;
        }
        boolean isBeyond = FutureTimeSpanHelper.isBeyondSpanTime(lastSpanEndTime, curCalendar.getTime());
        if (isBeyond) {
            spanEndTimeCopyModel(list, calendarTmp, lastEntry, lastSpanEndTime);
        } else {
            // Not yet past the session end: on a weekend the series is closed at the actual end of
            // the first span counted from the last entry's date.
            boolean isWeekend = isInWeekendTime(spans, curCalendar);
            if (isWeekend) {
                calendarTmp.setTime(lastEntry.getDate());
                Date actualEndDate = firstSpan.getActualEndDate(calendarTmp);
                spanEndTimeCopyModel(list, calendarTmp, lastEntry, actualEndDate);
            } else {
                calendarTmp.setTime(curDate);
                boolean inRange = FutureTimeSpanHelper.isInTimeSpanRange(calendarTmp, spans, true, true);
                // Inside a session now: a copy stamped with the current time is added only if the
                // clock is past the last entry, compared by day of year, then hour, then minute.
                if (inRange) {
                    int curDay = calendarTmp.get(Calendar.DAY_OF_YEAR);
                    int curHour = calendarTmp.get(Calendar.HOUR_OF_DAY);
                    int curMin = calendarTmp.get(Calendar.MINUTE);
                    calendarTmp.setTime(lastEntryDate);
                    int lastEntryDay = calendarTmp.get(Calendar.DAY_OF_YEAR);
                    int lastEntryHour = calendarTmp.get(Calendar.HOUR_OF_DAY);
                    int lastEntryMin = calendarTmp.get(Calendar.MINUTE);
                    boolean shouldCopy = false;
                    if (curDay > lastEntryDay) {
                        shouldCopy = true;
                    } else if (curDay == lastEntryDay) {
                        if (curHour > lastEntryHour) {
                            shouldCopy = true;
                        } else if (curHour == lastEntryHour) {
                            if (curMin > lastEntryMin) {
                                shouldCopy = true;
                            }
                        }
                    }
                    if (shouldCopy) {
                        RealTimeEntryModel copied = copyRealTimeItem(lastEntry, curDate);
                        list.add(copied);
                    }
                } else {
                    // Between sessions: calendarTmp still holds the current time here, and the
                    // nearest earlier-ending span is looked up from it.
                    FutureTimeSpanHelper.FutureSpanItem preNearSpan = getPreNearTimeSpanFor(calendarTmp, spans);
                    if (preNearSpan != null) {
                        int preNearEndHour = preNearSpan.getEndHour();
                        int preNearEndMin = preNearSpan.getEndMin();
                        calendarTmp.setTime(curDate);
                        int currentHour = calendarTmp.get(Calendar.HOUR_OF_DAY);
                        int currentMin = calendarTmp.get(Calendar.MINUTE);
                        // Whole hours, truncated, so a gap of 24h59m still counts as 24 and passes
                        // the check.
                        long between = (curDate.getTime() - lastEntryDate.getTime()) / (60 * 60 * 1000);
                        if (between <= 24) {
                            // E.g. now 12:05 with a previous span ending 11:30: 12 >= 11 gives -1
                            // hour and +25 minutes, so 11:30; a last entry at 11:29 is earlier, so
                            // a copy at 11:30 is appended.
                            minusToStart(calendarTmp, currentHour, currentMin, preNearEndHour, preNearEndMin);
                            Date preNearEndDate = calendarTmp.getTime();
                            if (lastEntryDate.compareTo(preNearEndDate) < 0) {
                                RealTimeEntryModel copied = copyRealTimeItem(lastEntry, preNearEndDate);
                                list.add(copied);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new list in which each entry is preceded by filler copies of the previous entry
     * for every missing in-span minute. The input list is changed in place by the edge fills
     * first. With null spans both edge fills are skipped and every gap is filled minute by minute.
     */
    public static List<RealTimeEntryModel> insertMissing(List<RealTimeEntryModel> list,
                                                         List<FutureTimeSpanHelper.FutureSpanItem> FutureSpanItemList) {
        List<RealTimeEntryModel> ret = new ArrayList<>();
        // Two scratch calendars are needed because the gap logic compares a start and an end time
        // at once; currentCalendar holds the current time for fillLastPoint.
        Calendar calendarTmp1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.PRC);
        Calendar calendarTmp2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.PRC);
        Calendar currentCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.PRC);
        int entrySize = list.size();
        // The list must be non-empty, or get(-1) throws IndexOutOfBoundsException; lastEntry is
        // captured before fillFirstPoint can shift indexes.
        RealTimeEntryModel lastEntry = list.get(entrySize - 1);
        //fill the first point
        if (FutureSpanItemList != null) {
            fillFirstPoint(list, FutureSpanItemList, calendarTmp1);
            // fill the last point
            fillLastPoint(FutureSpanItemList, list, lastEntry, currentCalendar, calendarTmp1);
        }
        // nextMin is the minute expected to follow the previous kept entry and nextEntry is the
        // template for fillers; both are null when the previous entry ends a run, so the next one
        // is taken as is.
        Date nextMin = null;
        RealTimeEntryModel nextEntry = null;
        boolean hasNext = false;
        entrySize = list.size();
        for (int i = 0; i < entrySize; i++) {
            RealTimeEntryModel entry = list.get(i);
            Date entryDate = entry.getDate();
            if (nextMin != null) {
                if (entryDate.equals(nextMin)) {
                    // contiguous point
                    ret.add(entry);
                    calendarTmp1.setTime(entryDate);
                    hasNext = checkCurrentInRange(FutureSpanItemList, calendarTmp1);
                } else {
                    Date start = nextMin;
                    Date end = entryDate;
                    // The expected minute is later than this entry, as with a duplicate or
                    // out-of-order time, so diagnostics go to stderr and the input list is
                    // returned with its edge points but no gap filling.
                    if (start.compareTo(end) > 0) {
                        try {
                            System.err.println("start.compareTo(end) >0");
                            System.err.println("list : " + list);
                            int j = 0;
                            StringBuilder sb = new StringBuilder();
                            for (RealTimeEntryModel item : list) {
                                sb.append(j++).append(":").append(DateHelper.formatDate(item.getDate(), "yyyy-MM-dd HH:mm:ss"))
                                        .append("; ");
                            }
                            return list;
                        } catch (Exception ignore) {
                        }
                    }
                    calendarTmp1.setTime(start);
                    calendarTmp2.setTime(end);
                    boolean areSameSpan = areInSameTimeSpanRange(calendarTmp1, calendarTmp2, FutureSpanItemList);
                    if (areSameSpan) {
                        calendarTmp1.setTime(start);

                        Date entryToInsert = start;
                        // The end is exclusive so the real entry is not duplicated; e.g. nextMin
                        // 10:03 and entry 10:06 insert 10:03, 10:04 and 10:05.
                        while (entryToInsert.compareTo(end) < 0) {
                            RealTimeEntryModel copy = copyRealTimeItem(nextEntry, entryToInsert);
                            ret.add(copy);
                            calendarTmp1.add(Calendar.MINUTE, 1);
                            entryToInsert = calendarTmp1.getTime();
                        }
                        ret.add(entry);
                        calendarTmp1.setTime(entryDate);
                        hasNext = checkCurrentInRange(FutureSpanItemList, calendarTmp1);
                    } else {
                        calendarTmp1.setTime(start);
                        calendarTmp2.setTime(end);
                        FutureTimeSpanHelper.FutureSpanItem startSpan = FutureTimeSpanHelper.getTimeSpanFor(calendarTmp1, FutureSpanItemList);
                        FutureTimeSpanHelper.FutureSpanItem endSpan = FutureTimeSpanHelper.getTimeSpanFor(calendarTmp2, FutureSpanItemList);
                        // If either end lies outside every span, no fillers are added and the
                        // entry is kept as is.
                        if (startSpan != null && endSpan != null) {
                            int startPointHour = calendarTmp1.get(Calendar.HOUR_OF_DAY);
                            int starPointMin = calendarTmp1.get(Calendar.MINUTE);
                            long starPointTimeInMillis = calendarTmp1.getTimeInMillis();
                            int endPointHour = calendarTmp2.get(Calendar.HOUR_OF_DAY);
                            int endPointMin = calendarTmp2.get(Calendar.MINUTE);
                            // calendarTmp2 is reset to the gap start because it was just read for
                            // the end point's hour and minute.
                            calendarTmp2.setTimeInMillis(starPointTimeInMillis);

                            //fill in the start span
                            addToEnd(calendarTmp2, startPointHour, starPointMin, startSpan.getEndHour(), startSpan.getEndMin());
                            Date innerRangeStart = start;
                            Date innerRangesEnd = calendarTmp2.getTime();
                            // fill includes its end, so the start span is covered through its
                            // closing minute.
                            fill(FutureSpanItemList, ret, calendarTmp2, nextEntry, innerRangeStart, innerRangesEnd);
                            //fill empty spans
                            int positionOfStartSpan = getSpanPosition(startSpan, FutureSpanItemList);
                            int positionOfEndSpan = getSpanPosition(endSpan, FutureSpanItemList);
                            // Spans strictly between the two; in the example, positions 2 - 0 - 1
                            // = 1 span.
                            int countOfEmptySpan = positionOfEndSpan - positionOfStartSpan - 1;
                            if (countOfEmptySpan > 0) {
                                calendarTmp2.setTimeInMillis(starPointTimeInMillis);
                                for (int j = countOfEmptySpan - 1; j >= 0; j--) {
                                    // With j counting down, the index positionOfEndSpan-j-1 rises,
                                    // so the spans between are visited in list order; for start 0
                                    // and end 3, j = 1 then 0 gives indexes 1 then 2.
                                    FutureTimeSpanHelper.FutureSpanItem emptySpan = FutureSpanItemList.get(positionOfEndSpan - j - 1);
                                    int emptySpanStartHour = emptySpan.getStartHour();
                                    int emptySpanStartMin = emptySpan.getStartMin();
                                    int emptySpanEndHour = emptySpan.getEndHour();
                                    int emptySpanEndMin = emptySpan.getEndMin();
                                    addToEnd(calendarTmp2, calendarTmp2.get(Calendar.HOUR_OF_DAY), calendarTmp2.get(Calendar.MINUTE), emptySpanStartHour, emptySpanStartMin);
                                    innerRangeStart = calendarTmp2.getTime();
                                    addToEnd(calendarTmp2, calendarTmp2.get(Calendar.HOUR_OF_DAY), calendarTmp2.get(Calendar.MINUTE), emptySpanEndHour, emptySpanEndMin);
                                    innerRangesEnd = calendarTmp2.getTime();
                                    // fill is given calendarTmp1 so that calendarTmp2 keeps its
                                    // walking position for the next span in between.
                                    fill(FutureSpanItemList, ret, calendarTmp1, nextEntry, innerRangeStart, innerRangesEnd);
                                }
                            }
                            // fill in the end span
                            calendarTmp2.setTime(end);
                            // Moves back from the entry time to the end span's start, e.g. 13:32
                            // to 13:30; one minute is then taken off the end so the entry itself
                            // is not filled.
                            minusToStart(calendarTmp2, endPointHour, endPointMin, endSpan.getStartHour(), endSpan.getStartMin());
                            innerRangeStart = calendarTmp2.getTime();
                            calendarTmp2.setTime(end);
                            calendarTmp2.add(Calendar.MINUTE, -1);
                            innerRangesEnd = calendarTmp2.getTime();
                            fill(FutureSpanItemList, ret, calendarTmp2, nextEntry, innerRangeStart, innerRangesEnd);
                        }
                        ret.add(entry);
                        calendarTmp2.setTime(entryDate);
                        hasNext = checkCurrentInRange(FutureSpanItemList, calendarTmp2);
                    }
                }
            } else {
                // The first entry, or one that follows a run end, is taken without filling.
                ret.add(entry);
                calendarTmp2.setTime(entryDate);
                hasNext = checkCurrentInRange(FutureSpanItemList, calendarTmp2);
            }
            // Only an entry still inside a span sets an expected next minute, so gaps after a
            // session close are not filled from it.
            if (hasNext) {
                calendarTmp2.setTime(entryDate);
                calendarTmp2.add(Calendar.MINUTE, 1);
                nextMin = calendarTmp2.getTime();
                nextEntry = entry;
            } else {
                nextMin = null;
                nextEntry = null;
            }
        }
        list = ret;
        return list;
    }


    /**
     * Tells whether the session holding curCalendar's date is the first span starting on Friday
     * and ending on Saturday; false unless the first span crosses midnight. E.g. first span
     * 21:00–02:30 and Friday 22:00: the start is Friday 21:00 and the end is 22 > 2 so +4 hours
     * and +30 minutes to Saturday 02:30, giving true. curCalendar is left at that session end, or
     * at the first span's start in the other branch.
     */
    public static boolean isSpecialSpan(List<FutureTimeSpanHelper.FutureSpanItem> spans, Calendar curCalendar) {
        boolean result;
        FutureTimeSpanHelper.FutureSpanItem firstSpan = spans.get(0);
        if (isSpanCrossDay(firstSpan)) {
            long currentTimeInMillis = curCalendar.getTimeInMillis();
            int actualStartDay;
            int actualEndDay;
            if (firstSpan.isInRange(curCalendar, true, true)) {
                curCalendar.setTimeInMillis(currentTimeInMillis);
                getSpanStartAccordingDate(firstSpan, curCalendar);
                actualStartDay = curCalendar.get(Calendar.DAY_OF_WEEK);
                curCalendar.setTimeInMillis(currentTimeInMillis);
                getSpanEndAccordingDate(firstSpan, curCalendar);
                actualEndDay = curCalendar.get(Calendar.DAY_OF_WEEK);
            } else {
                // curCalendar must fall in some span here; a null currentSpan would throw on the
                // next line.
                FutureTimeSpanHelper.FutureSpanItem currentSpan = FutureTimeSpanHelper.getTimeSpanFor(curCalendar, spans);
                int curStartHour = currentSpan.getStartHour();
                int curStartMin = currentSpan.getStartMin();
                int firstEndHour = firstSpan.getEndHour();
                int firstEndMin = firstSpan.getEndMin();
                int firstStartHour = firstSpan.getStartHour();
                int firstStartMin = firstSpan.getStartMin();
                curCalendar.setTimeInMillis(currentTimeInMillis);
                getSpanStartAccordingDate(currentSpan, curCalendar);
                // Steps back from the current span's start to the first span's end, then to the
                // first span's start. E.g. Monday 09:30 in 09:00–10:15 gives 09:00, then 2-9 = -7
                // hours and +30 minutes to Monday 02:30, then 21-2-24 = -5 hours and -30 minutes
                // to Sunday 21:00, so the result is false.
                if (curStartHour >= firstEndHour) {
                    curCalendar.add(Calendar.HOUR_OF_DAY, firstEndHour - curStartHour);
                    curCalendar.add(Calendar.MINUTE, firstEndMin - curStartMin);
                } else {
                    curCalendar.add(Calendar.HOUR_OF_DAY, firstEndHour - curStartHour - 24);
                    curCalendar.add(Calendar.MINUTE, firstEndMin - curStartMin);
                }
                actualEndDay = curCalendar.get(Calendar.DAY_OF_WEEK);
                if (firstEndHour >= firstStartHour) {
                    curCalendar.add(Calendar.HOUR_OF_DAY, firstStartHour - firstEndHour);
                    curCalendar.add(Calendar.MINUTE, firstStartMin - firstEndMin);
                } else {
                    curCalendar.add(Calendar.HOUR_OF_DAY, firstStartHour - firstEndHour - 24);
                    curCalendar.add(Calendar.MINUTE, firstStartMin - firstEndMin);
                }
                actualStartDay = curCalendar.get(Calendar.DAY_OF_WEEK);
            }
            result = actualStartDay == Calendar.FRIDAY && actualEndDay == Calendar.SATURDAY;
        } else {
            result = false;
        }
        return result;
    }

    // moves the calendar back to the start of the span that contains it
    static void getSpanStartAccordingDate(FutureTimeSpanHelper.FutureSpanItem spanItem, Calendar date) {
        Calendar cal = date;
        // Does nothing when the calendar is outside the span.
        boolean inRange = spanItem.isInRange(cal, true, true);
        if (inRange) {
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            if (spanItem.getStartHour() <= spanItem.getEndHour()) {
                cal.add(Calendar.HOUR_OF_DAY, spanItem.getStartHour() - hour);
            } else { //span crosses midnight
                if (hour >= spanItem.getStartHour()) {
                    cal.add(Calendar.HOUR_OF_DAY, spanItem.getStartHour() - hour);
                } else {
                    // Before the end hour of a span that crosses midnight, the start lies on the
                    // previous day; e.g. span 21:00–02:30 and 01:40 give -24-1+21 = -4 hours to
                    // 21:40 the previous day, then -40 minutes to 21:00.
                    cal.add(Calendar.HOUR_OF_DAY, -24 - hour + spanItem.getStartHour());
                }
            }
            cal.add(Calendar.MINUTE, spanItem.getStartMin() - min);
        }
    }

    // moves the calendar forward to the end of the span that contains it
    static void getSpanEndAccordingDate(FutureTimeSpanHelper.FutureSpanItem spanItem, Calendar date) {
        Calendar cal = date;
        // Does nothing when the calendar is outside the span.
        boolean inRange = spanItem.isInRange(cal, true, true);
        if (inRange) {
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            if (spanItem.getStartHour() <= spanItem.getEndHour()) {
                cal.add(Calendar.HOUR_OF_DAY, spanItem.getEndHour() - hour);
            } else { //span crosses midnight
                if (hour <= spanItem.getEndHour()) {
                    cal.add(Calendar.HOUR_OF_DAY, spanItem.getEndHour() - hour);
                } else {
                    // After the start hour of a span that crosses midnight, the end lies on the
                    // next day; e.g. 22:00 in 21:00–02:30 gives 24+2-22 = +4 hours, then +30
                    // minutes, to 02:30.
                    cal.add(Calendar.HOUR_OF_DAY, 24 + spanItem.getEndHour() - hour);
                }
            }
            cal.add(Calendar.MINUTE, spanItem.getEndMin() - min);
        }
    }

    /**
     * Only hours are compared, so a span whose start and end share an hour counts as not crossing
     * midnight.
     */
    static boolean isSpanCrossDay(FutureTimeSpanHelper.FutureSpanItem firstSpan) {
        return firstSpan.getStartHour() > firstSpan.getEndHour();
    }

    /**
     * Null spans count as always in range, so every entry expects a next minute and all gaps get
     * filled.
     */
    private static boolean checkCurrentInRange(List<FutureTimeSpanHelper.FutureSpanItem> spans, Calendar calendar) {
        if (spans != null) {
            return FutureTimeSpanHelper.isInTimeSpanRange(calendar, spans, true, false);
        }
        return true;
    }

    /**
     * True when one span holds both times, or when spans are null; two times in different spans,
     * or outside all spans, give false.
     */
    private static boolean areInSameTimeSpanRange(Calendar c1, Calendar c2, List<FutureTimeSpanHelper.FutureSpanItem> spans) {
        if (spans != null) {
            for (FutureTimeSpanHelper.FutureSpanItem span : spans) {
                if (span.isInRange(c1, true, true) && span.isInRange(c2, true, true)) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Index of the first span equal to span, or the list size when none matches.
     */
    private static int getSpanPosition(FutureTimeSpanHelper.FutureSpanItem span, List<FutureTimeSpanHelper.FutureSpanItem> spanItemList) {
        int position = 0;
        for (FutureTimeSpanHelper.FutureSpanItem spanItem : spanItemList) {
            if (spanItem.equals(span)) {
                break;
            }
            position++;
        }
        return position;
    }

    /**
     * Adds a zero-volume copy of template at each minute from start to end inclusive that
     * isInTimeSpanRange accepts; calendarTmp ends one minute past end.
     */
    private static void fill(List<FutureTimeSpanHelper.FutureSpanItem> spans,
                             List<RealTimeEntryModel> list,
                             Calendar calendarTmp,
                             RealTimeEntryModel template,
                             Date start,
                             Date end) {
        calendarTmp.setTime(start);

        Date entryToInsert = start;
        while (entryToInsert.compareTo(end) <= 0) {
            if (FutureTimeSpanHelper.isInTimeSpanRange(calendarTmp, spans, false)) {
                RealTimeEntryModel copy = template.copy();
                copy.setDate(entryToInsert);
                copy.setDateTime(DateHelper.formatDate(entryToInsert, "yyyyMMddHHmmss"));
                copy.setVolume(0);
                copy.setAmount(0);
                list.add(copy);
            }
            calendarTmp.add(Calendar.MINUTE, 1);
            entryToInsert = calendarTmp.getTime();
        }
    }

    /**
     * Moves calendar back from startHour:startMin to endHour:endMin on the same day when startHour
     * >= endHour, otherwise onto the previous day; e.g. 01:00 to 23:00 gives 23-1-24 = -2 hours.
     * With equal hours and a larger endMin it moves forward, e.g. 11:10 to 11:30.
     */
    static void minusToStart(Calendar calendar, int startHour, int startMin, int endHour, int endMin) {
        if (startHour >= endHour) {
            calendar.add(Calendar.HOUR_OF_DAY, endHour - startHour);
        } else {
            calendar.add(Calendar.HOUR_OF_DAY, endHour - startHour - 24); // fall in yesterday
        }
        calendar.add(Calendar.MINUTE, endMin - startMin);
    }


    /**
     * Moves calendar forward from startHour:startMin to endHour:endMin, rolling into the next day
     * when startHour > endHour; e.g. 22:00 to 02:30 gives 2+24-22 = 4 hours and 30 minutes.
     */
    static void addToEnd(Calendar calendar, int startHour, int startMin, int endHour, int endMin) {
        if (startHour > endHour) { //fall in next day
            calendar.add(Calendar.HOUR_OF_DAY, endHour + 24 - startHour);
        } else {
            calendar.add(Calendar.HOUR_OF_DAY, endHour - startHour);
        }
        calendar.add(Calendar.MINUTE, endMin - startMin);
    }


    /**
     * Scans spans from last to first and returns the first whose end hour is at or before the
     * calendar's hour; minutes are ignored and both span kinds use the same test. It returns null
     * if a span reached first contains the time, or if none matches. E.g. at 16:10 with spans
     * ending 10:15, 11:30 and 15:00, the 15:00 span is returned.
     */
    static FutureTimeSpanHelper.FutureSpanItem getPreNearTimeSpanFor(Calendar c1, List<FutureTimeSpanHelper.FutureSpanItem> spans) {
        int hour = c1.get(Calendar.HOUR_OF_DAY);
        FutureTimeSpanHelper.FutureSpanItem result = null;
        int size = spans.size();
        for (int i = size - 1; i >= 0; i--) {
            FutureTimeSpanHelper.FutureSpanItem item = spans.get(i);
            if (item.isInRange(c1, true, true)) {
                return null;
            }
            int startHour = item.getStartHour();
            int endHour = item.getEndHour();
            if (startHour <= endHour) {
                if (hour >= endHour) {
                    return item;
                }
            } else {
                if (hour >= endHour) {
                    return item;
                }
            }
        }
        return result;
    }
}
