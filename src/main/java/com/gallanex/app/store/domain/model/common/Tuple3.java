/*
 * Extends the two-value tuple with a mutable third slot and folds that slot into both equality and
 * hashing, so equal tuples still get equal hash codes.
 */
package com.gallanex.app.store.domain.model.common;

/**
 * Adds a third value; equality also needs the Tuple2 check to pass.
 */
public class Tuple3<T1, T2, T3> extends Tuple2<T1, T2> {
    private T3 data3;

    public Tuple3(T1 data1, T2 data2, T3 data3) {
        super(data1, data2);
        this.data3 = data3;
    }

    public T3 getData3() {
        return data3;
    }

    public void setData3(T3 data3) {
        this.data3 = data3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tuple3)) return false;
        if (!super.equals(o)) return false;
        Tuple3<?, ?, ?> tuple3 = (Tuple3<?, ?, ?>) o;
        // Null-safe comparison: two null third values count as equal, while a null and a non-null
        // value do not.
        return data3 != null ? data3.equals(tuple3.data3) : tuple3.data3 == null;
    }

    @Override
    public int hashCode() {
        // Example: a super hash of 2 and a third value hashing to 5 give 31*2+5 = 67; a null third
        // value adds 0.
        return 31 * super.hashCode() + (data3 != null ? data3.hashCode() : 0);
    }
}
