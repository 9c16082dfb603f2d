/*
 * Provides an RxJava transformer that narrows a stream of Objects to the instances of either of
 * two classes and retypes them as their common supertype T.
 */
package com.gallanex.app.store.data.websocket.business;

import rx.Observable;
import rx.functions.Func1;

public class MoreObservables {

    /**
     * Keeps the items of either class, as their common type T.
     */
    public static <T, T1 extends T, T2 extends T> Observable.Transformer<Object, T> filterAndMap(final Class<T1> first, final Class<T2> second) {
        return new Observable.Transformer<Object, T>() {
            @Override
            public Observable<T> call(Observable<Object> observable) {
                return observable.filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        // isInstance is false for null, so null items are dropped here.
                        return first.isInstance(o) || second.isInstance(o);
                    }
                }).map(new Func1<Object, T>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public T call(Object o) {
                        // The cast is unchecked and erased at run time; the filter has already
                        // made sure each item is a T1 or a T2, and both are subtypes of T.
                        return (T) o;
                    }
                });
            }
        };
    }
}
