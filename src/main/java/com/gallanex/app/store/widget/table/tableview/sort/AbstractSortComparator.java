/*
 * Shared comparison helpers for sort comparators: compareContent orders two arbitrary values,
 * treating null as smallest and dispatching on the first value's runtime class, with typed compare
 * overloads for numbers, dates and booleans.
 */
package com.gallanex.app.store.widget.table.tableview.sort;

import java.util.Date;

public abstract class AbstractSortComparator {
    protected SortState mSortState;

    protected int compareContent(Object obj1, Object obj2) {
        int result = 0;
        // Nulls sort first: (null, 5) gives -1, (5, null) gives 1, and two nulls are equal.
        if (obj1 == null && obj2 == null) {
            result = 0;
        } else if (obj1 == null) {
            result = -1;
        } else if (obj2 == null) {
            result = 1;
        } else {
            Class<?> cls1 = obj1.getClass();
            // Checked first, so any value whose class implements Comparable uses its own compareTo
            // against obj2.
            if(Comparable.class.isAssignableFrom(cls1)) {
                result = ((Comparable) obj1).compareTo(obj2);
            } else if(cls1.getSuperclass() == Number.class) {
                result =  compare((Number) obj1, (Number) obj2);
            } else if(cls1 == String.class) {
                result =  ((String) obj1).compareTo((String) obj2);
            } else if(cls1 == Date.class) {
                result = compare((Date)obj1, (Date)obj2);
            } else if(cls1 == Boolean.class){
                result = compare((Boolean)obj1, (Boolean)obj2);
            } else {
                // The fallback compares string forms lexicographically.
                result = obj1.toString().compareTo(obj2.toString());
            }
        }
        return result;
    }

    public int compare(Number o1, Number o2) {
        // Both are widened to double, so an Integer 3 and a Double 2.5 compare as 3.0 > 2.5,
        // giving 1.
        double n1 = o1.doubleValue(), n2 = o2.doubleValue();
        return (n1 < n2) ? -1 : (n1 > n2) ? 1 : 0;
    }

    public int compare(Date o1, Date o2) {
        long n1 = o1.getTime(), n2 = o2.getTime();
        return (n1 < n2) ? -1 : (n1 > n2) ? 1 : 0;
    }

    public int compare(Boolean o1, Boolean o2) {
        boolean b1 = o1.booleanValue(), b2 = o2.booleanValue();
        // false orders before true.
        return (b1 == b2) ? 0 : b1 ? 1 : -1;
    }
}
