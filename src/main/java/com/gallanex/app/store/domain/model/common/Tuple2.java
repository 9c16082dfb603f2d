/*
 * A mutable, serializable pair of two values of any types, either of which may be null. Equality
 * and the hash code are computed from both values, so a pair used as a hash key must not change
 * while it is stored.
 */
package com.gallanex.app.store.domain.model.common;

import java.io.Serializable;

public class Tuple2<T1, T2> implements Serializable {
    private T1 data1;
    private T2 data2;

    public Tuple2(T1 data1, T2 data2) {
        this.data1 = data1;
        this.data2 = data2;
    }

    public T1 getData1() {
        return data1;
    }

    public T2 getData2() {
        return data2;
    }

    public void setData1(T1 data1) {
        this.data1 = data1;
    }

    public void setData2(T2 data2) {
        this.data2 = data2;
    }

    @Override
    public String toString() {
        return "Tuple2{" +
                "data1=" + data1 +
                ", data2=" + data2 +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tuple2)) return false;

        Tuple2<?, ?> tuple2 = (Tuple2<?, ?>) o;

        // Null-safe comparison: two null first values count as equal, while a null against a
        // non-null value does not.
        if (data1 != null ? !data1.equals(tuple2.data1) : tuple2.data1 != null) return false;
        return data2 != null ? data2.equals(tuple2.data2) : tuple2.data2 == null;

    }

    @Override
    public int hashCode() {
        // Worked example: if data1 hashes to 2 and data2 hashes to 5, the result is 31*2+5 = 67. A
        // null value counts as 0.
        int result = data1 != null ? data1.hashCode() : 0;
        result = 31 * result + (data2 != null ? data2.hashCode() : 0);
        return result;
    }
}
