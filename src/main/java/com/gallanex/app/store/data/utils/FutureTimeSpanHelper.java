/*
 * Turns session strings such as 0900-1015,1330-1500 into FutureSpanItem lists and answers clock
 * questions about them: whether a time is inside a session, which session comes next, the full
 * Date at which a session starts or ends, and the total session minutes. The singleton holds a
 * per-product map of session strings, written by updateProductTimeSpan and read with built-in
 * defaults for codes it lacks. A span whose start hour exceeds its end hour runs past midnight,
 * and each range test treats only the hours between end and start as outside. The Date helpers
 * move the Calendar passed in.
 */
package com.gallanex.app.store.data.utils;

import android.util.Log;

import com.gallanex.app.store.domain.model.common.Tuple2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Holds one mutable product-to-session map behind a lazily created singleton, while the static
 * helpers work only on the span lists passed to them.
 */
public class FutureTimeSpanHelper {

    private static FutureTimeSpanHelper sInstance;

    /**
     * The instance is created on the first call, and the synchronized method keeps two threads
     * from each building their own.
     */
    public synchronized static FutureTimeSpanHelper getInstance() {
        if (sInstance == null) {
            sInstance = new FutureTimeSpanHelper();
        }
        return sInstance;
    }

    /**
     * @param code The product code for which we're going to build time span
     * @return A tuple contains the day time span and night time span. First element is day time span and
     * the second element is night time span. Either element is null when the product has no such span.
     */
    public static Tuple2<FutureDurationSpan, FutureDurationSpan>
    buildFutureDurationSpanTuple(String code) {
        // Looks the code up in the singleton's map and falls back to the built-in defaults. A
        // zero-length result becomes an empty list, so both tuple elements come back null and
        // parseTimeSpan is not reached.
        FutureTimeSpanHelper instance = FutureTimeSpanHelper.getInstance();
        String timeSpanStr = instance.getProductTimeSpanString(code);

        List<FutureSpanItem> timeSpanList = timeSpanStr.length() == 0
                ? new ArrayList<FutureSpanItem>() : FutureTimeSpanHelper.parseTimeSpan(timeSpanStr);
        return buildFutureDurationSpanTuple(timeSpanList);
    }

    public static Tuple2<FutureDurationSpan, FutureDurationSpan>
    buildFutureDurationSpanTuple(List<FutureSpanItem> spanList) {
        // Each span goes to exactly one list: night when it starts at 17:00 or later or ends at
        // 05:00 or earlier, day otherwise. For example 2100-0100 and 0800-0200 land in night,
        // while 0900-1015 lands in day.
        List<FutureSpanItem> nightSpanList = new ArrayList<>();
        List<FutureSpanItem> dayTimeSpanList = new ArrayList<>();
        for (FutureSpanItem e : spanList) {
            int startHour = e.getStartHour();
            int endHour = e.getEndHour();
            // Night time span must be after 5pm
            if (startHour >= FutureTimeSpanHelper.sStartHourOfNightMax) {
                nightSpanList.add(e);
                continue;
            }

            // A span that starts before 17:00 still counts as night when it ends by 05:00. This
            // catches wrapping sessions such as 0600-0515, and a same-day span like 0300-0400 also
            // lands here.
            if (endHour <= FutureTimeSpanHelper.sEndHourOfNightMin) {
                nightSpanList.add(e);
            } else {
                dayTimeSpanList.add(e);
            }
        }

        // Night spans are sorted with early-morning starts shifted past midnight, so 2100-2330
        // precedes 0100-0230, while day spans use plain clock order.
        Collections.sort(nightSpanList, new FutureSpanComparator(true));
        Collections.sort(dayTimeSpanList, new FutureSpanComparator(false));

        FutureDurationSpan firstDurationSpan = null;
        {
            if (!dayTimeSpanList.isEmpty()) {
                int len = dayTimeSpanList.size();
                // After sorting, index 0 has the earliest start and the last index the latest
                // start. The merged span takes its end from that last item even if an earlier item
                // ends later.
                FutureSpanItem itemStart = dayTimeSpanList.get(0);
                FutureSpanItem itemEnd = dayTimeSpanList.get(len - 1);

                FutureDurationSpan span = new FutureDurationSpan(false);
                span.startHour = itemStart.getStartHour();
                span.startMin = itemStart.getStartMin();
                span.endHour = itemEnd.getEndHour();
                span.endMin = itemEnd.getEndMin();

                // The day span runs from the first start to the last end with gaps dropped, so
                // 0900-1015,1030-1130,1330-1500 collapses to 09:00-15:00.
                firstDurationSpan = span;
            }
        }

        FutureDurationSpan secondDuration = null;
        {
            if (!nightSpanList.isEmpty()) {
                int len = nightSpanList.size();
                FutureSpanItem itemStart = nightSpanList.get(0);
                FutureSpanItem itemEnd = nightSpanList.get(len - 1);

                FutureDurationSpan span = new FutureDurationSpan(true);
                span.startHour = itemStart.getStartHour();
                span.startMin = itemStart.getStartMin();
                span.endHour = itemEnd.getEndHour();
                span.endMin = itemEnd.getEndMin();

                // Built the same way from the night list, so 2100-2330 and 0100-0230 in shifted
                // order give 21:00 to 02:30.
                secondDuration = span;
            }
        }

        return new Tuple2<FutureDurationSpan, FutureDurationSpan>(firstDurationSpan, secondDuration);
    }

    /**
     * Orders spans by start hour, then by start minute, and returns -1, 0 or 1. With mAddNextDay
     * set, start hours below sEndHourOfNightMin move 24 hours later, so a 1:00 start compares as
     * 25 and sorts after a 21:00 start.
     */
    static class FutureSpanComparator implements Comparator<FutureSpanItem> {

        private boolean mAddNextDay;

        public FutureSpanComparator(boolean addNextDay) {
            mAddNextDay = addNextDay;
        }

        /**
         * The no-argument form leaves mAddNextDay false, which gives plain clock order.
         */
        public FutureSpanComparator() {
        }

        @Override
        public int compare(FutureSpanItem lhs, FutureSpanItem rhs) {
            int ret = -1;
            int leftStartHour = lhs.getStartHour();
            int rightStartHour = rhs.getStartHour();

            // Convert hour to the next day's hour. So that we can easily do the comparison.
            if (mAddNextDay) {
                if (leftStartHour < FutureTimeSpanHelper.sEndHourOfNightMin) {
                    leftStartHour += 24;
                }
                if (rightStartHour < FutureTimeSpanHelper.sEndHourOfNightMin) {
                    rightStartHour += 24;
                }
            }

            // The result stays -1 whenever lhs starts earlier, and equal start hour and minute
            // give 0. Collections.sort is stable, so identical starts keep their input order.
            if (leftStartHour >= rightStartHour) {
                if (leftStartHour > rightStartHour) {
                    ret = 1;
                } else if (lhs.getStartMin() >= rhs.getStartMin()) {
                    ret = lhs.getStartMin() > rhs.getStartMin() ? 1 : 0;
                }
            }

            return ret;
        }
    }

    /**
     * Spans starting at or after this hour are always classed as night, whatever their end.
     */
    static final int sStartHourOfNightMax = 17; // 5pm
    /**
     * Note: The end hour is exactly the real end hour. e.g. 05:00 or 00:00. Don't use 4 or 23 here.
     */
    static final int sEndHourOfNightMin = 5;

    /**
     * This method determine whether the given time is in time range.
     *
     * @param spanItemList The time range item list.
     * @return <code>true</code> if current time is in the time list. If
     * <code>spanItemList</code> parameter is null, return <code>true</code>;
     */
    public static boolean checkCurrentInRange(List<FutureSpanItem> spanItemList, long currentDate) {
        // A non-null but empty list gives false, because no span can contain the time.
        boolean retValue = true;

        if (null != spanItemList) {
            // The instant is read on a GMT+8 calendar, so the hour and minute compared against the
            // spans are GMT+8 wall-clock values whatever the device zone. The start minute counts
            // as inside and the end minute as outside: with 0900-1015, 09:00 gives true and 10:15
            // gives false.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.PRC);
            calendar.setTimeInMillis(currentDate);
            retValue = isInTimeSpanRange(calendar, spanItemList, true, false);
        }
        return retValue;
    }

    /**
     * This method determine whether the given time is in time range.
     *
     * @param spanItemList The time range item list.
     * @return <code>true</code> if current time is in the time list. If
     * <code>spanItemList</code> parameter is null, return <code>true</code>;
     */
    public static boolean checkCurrentInRange(List<FutureSpanItem> spanItemList, Date currentDate) {
        // Makes the same check as the millisecond overload, taking the instant from a Date.
        // Seconds are ignored, so 10:14:59 is still inside 0900-1015.
        boolean retValue = true;

        if (null != spanItemList) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.PRC);
            calendar.setTime(currentDate);
            retValue = isInTimeSpanRange(calendar, spanItemList, true, false);
        }
        return retValue;
    }

    /**
     * Maps an upper-case product code to its raw session string, and entries here take precedence
     * over the defaults in getProductTimeSpanString.
     */
    private Map<String, String> mTimeSpanMap = new HashMap<>();

    /**
     * Update the time span of the product. The code should not include any contract month number.
     */
    public void updateProductTimeSpan(String prodCode, String timeSpan) {
        // Keys are upper-cased so that "cu" and "CU" reach the same entry, and the put is skipped
        // when the stored string already matches ignoring case.
        prodCode = prodCode.toUpperCase();
        String savedTimeSpan = mTimeSpanMap.get(prodCode);
        if (savedTimeSpan == null || !savedTimeSpan.equalsIgnoreCase(timeSpan))
            mTimeSpanMap.put(prodCode, timeSpan);
    }

    public String getProductTimeSpanString(String prodCode) {
        prodCode = prodCode.toUpperCase();
        String savedTimeSpan = mTimeSpanMap.get(prodCode);
        // On a map miss the switch supplies a default for known codes and a zero-length string for
        // any other, which callers treat as no sessions. The default is not written back into the
        // map.
        if (savedTimeSpan == null) {
            // Just returns a default value
            switch (prodCode) {
                case "CU":
                case "AL":
                case "ZN":
                case "PB":
                case "NI":
                case "SN":
                case "HC":
                case "BU":
                    savedTimeSpan = "2100-0100,0900-1015,1030-1130,1330-1500";
                    break;
                case "AG":
                case "AU":
                    savedTimeSpan = "2100-0230,0900-1015,1030-1130,1330-1500";
                    break;
                case "RU":
                case "RB":
                    savedTimeSpan = "2100-2300,0900-1015,1030-1130,1330-1500";
                    break;
                case "FU":
                case "WR":
                    savedTimeSpan = "0900-1015,1030-1130,1330-1500";
                    break;
                case "A":
                case "B":
                case "M":
                case "Y":
                case "P":
                case "I":
                case "JM":
                case "J":
                    savedTimeSpan = "2100-2330,0900-1015,1030-1130,1330-1500";
                    break;
                case "C":
                case "CS":
                case "JD":
                case "FB":
                case "BB":
                case "L":
                case "V":
                case "PP":
                    savedTimeSpan = "0900-1015,1030-1130,1330-1500";
                    break;
                case "SR":
                case "CF":
                case "RM":
                case "FG":
                case "OI":
                case "TA":
                case "ZC":
                case "MA":
                case "TC":
                    savedTimeSpan = "2100-2330,0900-1015,1030-1130,1330-1500";
                    break;
                case "WH":
                case "PM":
                case "RI":
                case "LR":
                case "JR":
                case "RS":
                case "SM":
                case "SF":
                    savedTimeSpan = "0900-1015,1030-1130,1330-1500";
                    break;
                case "IF":
                case "IH":
                case "IC":
                    savedTimeSpan = "0930-1130,1300-1500";
                    break;
                case "TF":
                case "T":
                    savedTimeSpan = "0915-1130,1300-1515";
                    break;
                // When the end hour is below the start hour the single span runs overnight, so
                // 0800-0200 covers (24-8+2)*60 = 1080 minutes.
                case "LME":
                    savedTimeSpan = "0800-0200";
                    break;
                // 0600-0515 is likewise overnight and covers (24-6+5)*60+15 = 1395 minutes.
                case "COMEX":
                case "COMEX_H":
                    savedTimeSpan = "0600-0515";
                    break;
                default:
                    savedTimeSpan = "";
                    break;
            }
        }
        return savedTimeSpan;
    }

    /**
     * Returns null, not an empty list, when the product has no session string. Parse exceptions
     * from parseTimeSpan are not caught here and reach the caller.
     */
    public List<FutureSpanItem> getProductTimeSpan(String prodCode) {
        String timeSpan = getProductTimeSpanString(prodCode);
        List<FutureSpanItem> timeSpanList = null;
        if (timeSpan != null && timeSpan.length() != 0) {
            timeSpanList = parseTimeSpan(timeSpan);
        }
        return timeSpanList;
    }

    public List<FutureSpanItem> getInstrumentTimeSpan(String instrumentId) {
        List<FutureSpanItem> retList = null;

        // The id is upper-cased before parsing so that it matches the upper-case map keys.
        String upperInstrumentId = instrumentId.toUpperCase();
        String prodCode = FuturesUtils.parseProductSymbol(upperInstrumentId);

        if (prodCode == null) {  // Failed to parse product code.
            // Then try the key match
            Set<String> keys = mTimeSpanMap.keySet();
            for (String key : keys) {
                if (upperInstrumentId.startsWith(key)) {
                    prodCode = key;
                    break;
                }
            }
        }

        // A code with neither a map entry nor a default yields a zero-length string and so returns
        // null.
        if (prodCode != null) {
            String prodTimeSpan = getProductTimeSpanString(prodCode);
            if (prodTimeSpan != null && prodTimeSpan.length() != 0) {
                // Unlike getProductTimeSpan, this catches and logs any parse failure and then
                // returns null.
                try {
                    retList = parseTimeSpan(prodTimeSpan);
                } catch (Exception e) {
                    Log.e("FutureTimeSpanHelper", "Instrument Time SpanList error：" + prodTimeSpan + " for " + instrumentId, e);
                }
            }
        }
        return retList;
    }

    /**
     * Sums getTotalMin over the spans, so for 2100-0100,0900-1015,1030-1130,1330-1500 the result
     * is 240+75+60+90 = 465 minutes. A null list throws NullPointerException.
     */
    public static int getFutureRealTimeRange(List<FutureSpanItem> spanItemList) {
        int allTotalMin = 0;
        for (FutureSpanItem spanItem : spanItemList) {
            allTotalMin += spanItem.getTotalMin();
        }
        return allTotalMin;
    }

    /**
     * 根据自定义时间列表来确定其从哪一个交易阶段开始
     *
     * @param currentTime  当前时间
     * @param timeSpanList 自定义时间列表
     * @return 从那个交易时间阶段开始的列表，如果时间不在任何交易阶段内，返回空列表
     */
    public static List<FutureSpanItem> getRealSpanList(Calendar currentTime, List<FutureSpanItem> timeSpanList) {
        int listSize = timeSpanList.size();
        int startIndex = -1;
        // Scans in the list's own order with both ends inclusive, so a time equal to a span's end
        // minute still selects that span. The result is a subList view, so later changes to
        // timeSpanList show through it.
        for (int i = 0; i < listSize; i++) {
            if (timeSpanList.get(i).isInRange(currentTime, true, true)) {
                startIndex = i;
                break;
            }
        }
        // If start index is not found(-1), return empty list instead of null
        return startIndex == -1 ? Collections.<FutureSpanItem>emptyList() : timeSpanList.subList(startIndex, listSize);
    }

    /**
     * Splits on commas, splits each entry at '-', and reads each side as "HH:MM" or as four digits
     * "HHMM", so "2100-0230" becomes 21:00 to 02:30. Entry order is kept. An entry without '-'
     * throws ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    public static List<FutureSpanItem> parseTimeSpan(String timeSpan) {
        // e.g. "2100-2300,0900-1015,1030-1130,1330-1500"
        String[] array = timeSpan.split(",");
        List<FutureSpanItem> items = new ArrayList<FutureSpanItem>(array.length);

        for (int i = 0, size = array.length; i < size; i++) {
            String[] aItem = array[i].split("-");
            String start = aItem[0];  // "1315" etc e.g. 4 digtal: 1315
            String end = aItem[1];

            // A four-digit form has no colon, so split gives one element and the substring branch
            // reads two characters each for hour and minute. A side shorter than four characters
            // throws StringIndexOutOfBoundsException.
            String[] startArray = start.split(":"); // Format "13:15"
            int startHour, startMin, endHour, endMin;
            if (startArray != null && startArray.length == 2) {
                startHour = Integer.parseInt(startArray[0]);
                startMin = Integer.parseInt(startArray[1]);
            } else {
                startHour = Integer.parseInt(start.substring(0, 2));
                startMin = Integer.parseInt(start.substring(2, 4));
            }
            String[] endArray = end.split(":");
            if (endArray != null && endArray.length == 2) {
                endHour = Integer.parseInt(endArray[0]);
                endMin = Integer.parseInt(endArray[1]);
            } else {
                endHour = Integer.parseInt(end.substring(0, 2));
                endMin = Integer.parseInt(end.substring(2, 4));
            }

            // The constructor throws IllegalArgumentException for a same-hour span whose start
            // minute exceeds its end minute.
            items.add(new FutureSpanItem(startHour, startMin, endHour, endMin));
        }

        return items;
    }

    /**
     * Sorts a copy, leaving the caller's list order unchanged, and visits spans in clock order of
     * start. It returns the first span starting strictly after c1's hour and minute, but a
     * containing span (both ends inclusive) met first ends the search with null. With
     * 0900-1015,1030-1130: at 10:20 the result is 1030-1130; at 10:00 it is null.
     */
    public static FutureSpanItem getNextNearTimeSpanFor(Calendar c1, List<FutureSpanItem> InstrumentSpanItemList) {
        int hour = c1.get(Calendar.HOUR_OF_DAY);
        int min = c1.get(Calendar.MINUTE);

        List<FutureSpanItem> sortedList = new ArrayList<>(InstrumentSpanItemList);
        // Sorted the list in accending order
        Collections.sort(sortedList, new Comparator<FutureSpanItem>() {
            @Override
            public int compare(FutureSpanItem lhs, FutureSpanItem rhs) {
                int ret = -1;
                if (lhs.getStartHour() >= rhs.getStartHour()) {
                    if (lhs.getStartHour() > rhs.getStartHour()) {
                        ret = 1;
                    } else if (lhs.getStartMin() >= rhs.getStartMin()) {
                        ret = lhs.getStartMin() > rhs.getStartMin() ? 1 : 0;
                    }
                }
                return ret;
            }
        });

        for (int i = 0, size = sortedList.size(); i < size; i++) {
            FutureSpanItem item = sortedList.get(i);
            if (item.isInRange(c1, true, true)) {
                item = null;
                break;
            }

            int startTimeHour = item.getStartHour();
            int startTimeMin = item.getStartMin();
            int endTimeHour = item.getEndHour();
            int endTimeMin = item.getEndMin();

            if (hour < startTimeHour || hour == startTimeHour && min < startTimeMin) {
                return item;
            }
        }

        return null;
    }

    /**
     * Seeds the map with fixed session strings, and each entry overrides the switch default for
     * the same code. Entries holding a zero-length string make those codes report no sessions.
     */
    private void fillViaHardCode() {
        mTimeSpanMap.put("AL", "2100-0100,0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("CU", "2100-0100,0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("PB", "2100-0100,0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("ZN", "2100-0100,0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("NI", "2100-0100,0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("SN", "2100-0100,0900-1015,1030-1130,1330-1500");
        // International jinshu
        mTimeSpanMap.put("LME", "0800-0200");
        mTimeSpanMap.put("COMEX", "0600-0515");
        mTimeSpanMap.put("CBOT", "");
        mTimeSpanMap.put("NYMEX", "");
        mTimeSpanMap.put("CME", "");
        mTimeSpanMap.put("BLT", "");
        mTimeSpanMap.put("LD", "");
        mTimeSpanMap.put("HC", "2100-0100,0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("RB", "2100-0100,0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("I", "2100-0100,0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("AG", "2100-0230,0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("AU", "2100-0230,0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("COMEX_H", "0600-0515");

        mTimeSpanMap.put("RU", "2100-2300,0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("L", "0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("PP", "0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("TA", "2100-2330,0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("V", "0900-1015,1030-1130,1330-1500");
        mTimeSpanMap.put("BU", "2100-0100,0900-1015,1030-1130,1330-1500");
    }

    /**
     * Holds one merged session range from buildFutureDurationSpanTuple, with public fields set
     * after construction.
     */
    public static class FutureDurationSpan {
        public int startHour;
        public int startMin;
        public int endHour;
        public int endMin;

        public boolean isNightSpan;

        public FutureDurationSpan(boolean isNightSpan) {
            this.isNightSpan = isNightSpan;
        }

        /**
         * Formats the label chosen by isNightSpan, followed by zero-padded HHMM-HHMM, so fields
         * 9,0,15,0 give (0900-1500).
         */
        public String getDisplayText() {
            return String.format("%s(%02d%02d-%02d%02d)",
                    isNightSpan ? "夜盘" : "日盘",
                    startHour,
                    startMin,
                    endHour,
                    endMin
            );
        }
    }

    /**
     * With restrict true both the start and end minute are excluded, and with false both are
     * included. A null list counts as in range, and an empty list as out of range.
     */
    static boolean isInTimeSpanRange(Calendar c, List<FutureSpanItem> InstrumentSpanItemList,
                                     boolean restrict) {
        boolean intime = true;

        if (null != InstrumentSpanItemList) {
            intime = false;
            for (FutureSpanItem item : InstrumentSpanItemList) {
                if (item.isInRange(c, restrict)) {
                    intime = true;
                    c.get(Calendar.HOUR_OF_DAY);
                    c.get(Calendar.MINUTE);
                    break;
                }
            }
        }

        return intime;
    }

    /**
     * Passes the endpoint flags straight to FutureSpanItem.isInRange and returns true at the first
     * span containing c. A null list gives true and an empty one false. c is only read, never
     * moved.
     */
    static boolean isInTimeSpanRange(Calendar c, List<FutureSpanItem> spanItemList, boolean includeStart, boolean includeEnd) {
        boolean intime = true;

        if (null != spanItemList) {
            intime = false;
            for (FutureSpanItem item : spanItemList) {
                if (item.isInRange(c, includeStart, includeEnd)) {
                    intime = true;
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    int min = c.get(Calendar.MINUTE);
                    break;
                }
            }
        }

        return intime;
    }

    /**
     * Date.compareTo returns 1 only when marketTime is strictly later, so equal instants are not
     * beyond. A null lastSpanEndTime gives false, and a null marketTime throws.
     */
    static boolean isBeyondSpanTime(Date lastSpanEndTime, Date marketTime) {
        if (lastSpanEndTime == null) return false;
        return marketTime.compareTo(lastSpanEndTime) == 1;
    }

    /**
     * Computes the last end time span.
     *
     * @return The time span for the last end time. returns null when
     * the calendar time is not in any time span.
     */
    static Date getLastSpanEndTime(List<FutureSpanItem> timeSpans, Calendar c1) {
        // timeSpans must be non-empty, or get(-1) throws. The last entry in list order supplies
        // the target end time.
        FutureSpanItem lastItem = timeSpans.get(timeSpans.size() - 1);
        FutureSpanItem thisItem = getTimeSpanFor(c1, timeSpans);
        Date ret = null;

        // equals compares the four time fields, so a null thisItem never matches; it falls to the
        // else branch, which returns null. Both branches move c1, since getActualEndDate shifts it
        // to the span's end.
        if (lastItem.equals(thisItem)) {
            // It is the last time span item. So the end date is the real deal.
            return lastItem.getActualEndDate(c1);
        } else {
            // It's in middle of the time span. Offset from this item's end to the last item's end.
            Date thisEndDate = null;
            if (thisItem != null) {
                thisEndDate = thisItem.getActualEndDate(c1);
            }

            int endHour = lastItem.getEndHour();
            int endMin = lastItem.getEndMin();

            if (thisEndDate != null) {
                int thisEndHour = thisItem.getEndHour();
                int thisEndMin = thisItem.getEndMin();
                // c1 is reset to this span's end, replacing the caller's time, before the offset
                // to the last span's end is added.
                c1.setTime(thisEndDate);
                // With the default day list and c1 at 09:30 the end is 10:15: +5 hours and -15
                // minutes give 15:00. At 22:00 in 2100-0100 the end is 01:00 next day and +14
                // hours gives 15:00. A last end earlier than this end, e.g. 15:00 to 01:00, adds
                // 24-15+1 = 10 hours.
                if (endHour >= thisEndHour) {
                    c1.add(Calendar.HOUR_OF_DAY, endHour - thisEndHour);
                } else {
                    c1.add(Calendar.HOUR_OF_DAY, 24 - thisEndHour + endHour);
                }
                c1.add(Calendar.MINUTE, endMin - thisEndMin);
                ret = c1.getTime();
            } else {
                ret = null;
            }

            return ret;
        }

    }

    /**
     * Returns the first span in list order that holds c1 with both ends inclusive, or null. With
     * touching spans 0900-1015 and 1015-1030, 10:15 picks the earlier one.
     */
    static FutureSpanItem getTimeSpanFor(Calendar c1, List<FutureSpanItem> InstrumentSpanItemList) {
        FutureSpanItem returnItem = null;
        for (FutureSpanItem item : InstrumentSpanItemList) {
            if (item.isInRange(c1, true, true)) {
                returnItem = item;
                break;
            }
        }

        return returnItem;
    }

    /**
     * Holds one session as start and end hour and minute on a 24-hour clock. An end hour below the
     * start hour means the session ends on the next day.
     */
    public static class FutureSpanItem implements Serializable {
        private int startMin;
        private int startHour;
        private int endHour;
        private int endMin;

        /**
         * Only a same-hour span whose start minute is after its end minute is rejected, so
         * 0930-0915 throws while 0930-0815 is taken as overnight. Hours and minutes are not
         * range-checked.
         */
        public FutureSpanItem(int startHour, int startMin, int endHour, int endMin) {
            this.startMin = startMin;
            this.startHour = startHour;
            this.endHour = endHour;
            this.endMin = endMin;
            if ((this.startHour == this.endHour) && (this.startMin > this.endMin))
                throw new IllegalArgumentException("assert startHour == endHour, startMin <= endMin, but startMin > endMin");
        }

        /**
         * Counts the minutes from start to end and wraps past midnight when the start hour is
         * later: 1330-1500 gives 90, and 2100-0230 gives (24-21+2)*60+30 = 330.
         */
        public int getTotalMin() {
            if (startHour <= endHour) {
                return (endHour - startHour) * 60 + endMin - startMin;
            } else {
                return (24 - startHour + endHour) * 60 + endMin - startMin;
            }
        }

        /**
         * noEquals true admits the start minute, and includeEndPoint true admits the end minute.
         * For an overnight span only hours strictly between end and start are outside, so with
         * 2100-0230 both 23:00 and 01:59 are inside and 02:45 is not.
         */
        public boolean isInRange(int hour, int min, boolean noEquals, boolean includeEndPoint) {
            boolean ret = true;
            if (this.startHour <= this.endHour) {
                if ((hour < this.startHour) || (hour > this.endHour)) {
                    ret = false;
                } else if (hour == this.startHour) {
                    if (noEquals) {
                        ret = min >= this.startMin;
                    } else
                        ret = min > this.startMin;
                } else if (hour == this.endHour) {
                    if (includeEndPoint) {
                        ret = min <= this.endMin;
                    } else
                        ret = min < this.endMin;
                }
            } else {// startHour > this.endHour,the end time is not the same day
                if ((hour > this.endHour) && (hour < this.startHour)) {
                    ret = false;
                } else if (hour == this.endHour) {
                    if (includeEndPoint) {
                        ret = min <= this.endMin;
                    } else
                        ret = min < this.endMin;
                } else if (hour == this.startHour) {
                    if (noEquals) {
                        ret = min >= this.startMin;
                    } else
                        ret = min > this.startMin;
                }
            }
            return ret;
        }

        /**
         * Runs the same test as the hour-and-minute overload, reading HOUR_OF_DAY and MINUTE from
         * c in c's own time zone and ignoring seconds.
         */
        public boolean isInRange(Calendar c, boolean noEquals, boolean includeEndPoint) {
            boolean ret = true;
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);
            if (this.startHour <= this.endHour) {
                if ((hour < this.startHour) || (hour > this.endHour)) {
                    ret = false;
                } else if (hour == this.startHour) {
                    if (noEquals) {
                        ret = min >= this.startMin;
                    } else
                        ret = min > this.startMin;
                } else if (hour == this.endHour) {
                    if (includeEndPoint) {
                        ret = min <= this.endMin;
                    } else
                        ret = min < this.endMin;
                }
            } else {// startHour > this.endHour,the end time is not the same day
                if ((hour > this.endHour) && (hour < this.startHour)) {
                    ret = false;
                } else if (hour == this.endHour) {
                    if (includeEndPoint) {
                        ret = min <= this.endMin;
                    } else
                        ret = min < this.endMin;
                } else if (hour == this.startHour) {
                    if (noEquals) {
                        ret = min >= this.startMin;
                    } else
                        ret = min > this.startMin;
                }
            }
            return ret;
        }

        /**
         * isEqGt true excludes both endpoint minutes and false includes both, so with 0900-1015 a
         * time of 09:00 is outside when isEqGt is true and inside when it is false.
         */
        public boolean isInRange(Calendar c, boolean isEqGt) {
            boolean ret = true;
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);

            if (this.startHour <= this.endHour) {
                if ((hour < this.startHour) || (hour > this.endHour)) {
                    ret = false;
                } else if (hour == this.startHour) {
                    if (isEqGt) {
                        ret = min > this.startMin;
                    } else
                        ret = min >= this.startMin;
                } else if (hour == this.endHour) {
                    if (isEqGt) {
                        ret = min < this.endMin;
                    } else
                        ret = min <= this.endMin;
                }
            } else {// startHour > this.endHour,the end time is not the same day
                if ((hour > this.endHour) && (hour < this.startHour)) {
                    ret = false;
                } else if (hour == this.endHour) {
                    if (isEqGt) {
                        ret = min < this.endMin;
                    } else
                        ret = min <= this.endMin;
                } else if (hour == this.startHour) {
                    if (isEqGt) {
                        ret = min > this.startMin;
                    } else
                        ret = min >= this.startMin;
                }
            }
            return ret;
        }

        public int getStartMin() {
            return startMin;
        }

        /**
         * The setters skip the constructor's same-hour check, so a span changed through them may
         * hold values the constructor would reject.
         */
        public void setStartMin(int startMin) {
            this.startMin = startMin;
        }

        public int getStartHour() {
            return startHour;
        }

        public void setStartHour(int startHour) {
            this.startHour = startHour;
        }

        public int getEndHour() {
            return endHour;
        }

        public void setEndHour(int endHour) {
            this.endHour = endHour;
        }

        public int getEndMin() {
            return endMin;
        }

        public void setEndMin(int endMin) {
            this.endMin = endMin;
        }

        @Override
        public boolean equals(Object o) {
            boolean ret = false;
            if (o instanceof FutureSpanItem) {
                FutureSpanItem item = (FutureSpanItem) o;
                if (this.startHour == item.startHour && this.startMin == item.startMin &&
                        this.endHour == item.endHour && this.endMin == item.endMin) {
                    ret = true;
                }
            }
            return ret;
        }

        /**
         * Moves c forward to this span's end minute and returns that instant, or returns null with
         * c untouched when c is outside (both ends inclusive). Seconds and milliseconds of c are
         * kept. With 2100-0230, 23:40 gives +3 hours and -10 minutes, landing on 02:30 the next
         * day.
         */
        public Date getActualEndDate(Calendar c) {
            Date date = null;
            if (isInRange(c, true, true)) {
                date = null;
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int min = c.get(Calendar.MINUTE);
                // If end time is the same day
                if (this.startHour <= this.endHour) {
                    // Just add the difference of hour and minutes is enough
                    c.add(Calendar.HOUR_OF_DAY, endHour - hour);
                } else { // If end time is on the next day
                    // From the start hour onward the end falls on the next day, so 24 - hour +
                    // endHour hours are added. In the early-morning part the end comes later the
                    // same day, so 01:10 gets +1 hour and +20 minutes.
                    if (hour >= this.startHour) {
                        c.add(Calendar.HOUR_OF_DAY, 24 - hour + this.endHour);
                    } else {
                        c.add(Calendar.HOUR_OF_DAY, endHour - hour);
                    }
                }
                c.add(Calendar.MINUTE, endMin - min);
                date = c.getTime();
            }
            return date;
        }

        /**
         * Moves c back to this span's start minute and returns it, or returns null with c
         * untouched when c is outside. With 1330-1500 at 14:20, -1 hour and +10 minutes give
         * 13:30.
         */
        public Date getActualStartDate(Calendar c) {
            Date date = null;
            if (isInRange(c, true, true)) {
                date = null;
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int min = c.get(Calendar.MINUTE);
                // If end time is the same day
                if (this.startHour <= this.endHour) {
                    // Just add the difference of hour and minutes is enough
                    c.add(Calendar.HOUR_OF_DAY, startHour - hour);
                } else { // If end time is on the next day
                    if (hour >= this.startHour) {
                        c.add(Calendar.HOUR_OF_DAY, startHour - hour);
                    } else {
                        // lastHourOfPrevDay is the hours from the start hour to midnight. With
                        // 2100-0230 at 01:10 it is 3, so -4 hours and -10 minutes reach 21:00 the
                        // previous day.
                        int lastHourOfPrevDay = 24 - this.startHour;
                        c.add(Calendar.HOUR_OF_DAY, -hour - lastHourOfPrevDay);
                    }
                }
                c.add(Calendar.MINUTE, startMin - min);
                date = c.getTime();
            }
            return date;
        }

        /**
         * Minutes and hours are not zero-padded, so a span from 09:00 to 10:15 prints as 9:0,
         * 10:15.
         */
        @Override
        public String toString() {
            return "SpanItem{" +
                    "" + startHour + ":" + startMin + ", " + endHour + ":" + endMin +
                    '}';
        }
    }
}
