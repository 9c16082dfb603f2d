/*
 * Keeps one process-wide instance through getDefault, created with double-checked locking on a
 * volatile field. Events go into a serialized PublishSubject, so posts from several threads reach
 * subscribers one at a time, and each observable filters the stream by class with ofType. The
 * sticky map has its own lock, separate from the subject.
 */
package com.gallanex.app.store.data.event;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus over an Rx subject. A sticky event is also kept (the last one of each class) and
 * handed to later toObservableSticky subscribers first.
 */
public class RxBus {
    private static volatile RxBus sDefault;

    /**
     * PublishSubject replays nothing, so a plain subscriber misses events posted before it
     * subscribed. SerializedSubject makes concurrent onNext calls safe to use.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());
    private final Map<Class<?>, Object> mStickyEvents = new HashMap<>();

    public static RxBus getDefault() {
        if (sDefault == null) {
            synchronized (RxBus.class) {
                if (sDefault == null) {
                    sDefault = new RxBus();
                }
            }
        }
        return sDefault;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public void postSticky(Object event) {
        // Keys the event by its exact runtime class. toObservableSticky with a supertype therefore
        // does not find it in the map, although the live ofType stream would still pass it. A null
        // event throws NullPointerException from getClass.
        postSticky(event, event.getClass());
    }

    /**
     * Keeps the event as the sticky one of eventType.
     */
    public void postSticky(Object event, Class<?> eventType) {
        synchronized (mStickyEvents) {
            mStickyEvents.put(eventType, event);
        }
        post(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }

    public <T> Observable<T> toObservableSticky(final Class<T> eventType) {
        synchronized (mStickyEvents) {
            // The sticky event is read when this method is called, not when the observable is
            // subscribed. If the event is replaced in between, the older one is still delivered.
            Observable<T> observable = mBus.ofType(eventType);
            final Object event = mStickyEvents.get(eventType);
            if (event == null) {
                return observable;
            }
            return observable.mergeWith(Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    // The cast throws ClassCastException if the event stored under eventType is
                    // not an instance of it. That can only come from calling postSticky(event,
                    // eventType) with a mismatched class.
                    subscriber.onNext(eventType.cast(event));
                }
            }));
        }
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        synchronized (mStickyEvents) {
            // Returns the removed event, or null when none was stored, since cast passes null
            // through.
            return eventType.cast(mStickyEvents.remove(eventType));
        }
    }

    public void removeAllStickyEvents() {
        synchronized (mStickyEvents) {
            mStickyEvents.clear();
        }
    }
}
