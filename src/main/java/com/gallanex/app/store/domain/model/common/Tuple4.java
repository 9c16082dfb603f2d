/*
 * Extends the three-value tuple with a fourth mutable value and folds that value into equality and
 * hashing on top of what the parent computes.
 */
package com.gallanex.app.store.domain.model.common;

public class Tuple4<T1, T2, T3, T4> extends Tuple3<T1, T2, T3> {
    private T4 data4;

    public Tuple4(T1 data1, T2 data2, T3 data3, T4 data4) {
        super(data1, data2, data3);
        this.data4 = data4;
    }


    public T4 getData4() {
        return data4;
    }

    public void setData4(T4 data4) {
        this.data4 = data4;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tuple4)) return false;
        // Whatever the parent compares must match before data4 is examined. A null data4 on both
        // sides counts as equal.
        if (!super.equals(o)) return false;

        Tuple4<?, ?, ?, ?> tuple4 = (Tuple4<?, ?, ?, ?>) o;

        return getData4() != null ? getData4().equals(tuple4.getData4()) : tuple4.getData4() == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Combines the parent hash with data4 using the same multiplier of 31. For a parent hash h
        // and a data4 hash of 4, the result is 31*h+4.
        result = 31 * result + (getData4() != null ? getData4().hashCode() : 0);
        return result;
    }
}
