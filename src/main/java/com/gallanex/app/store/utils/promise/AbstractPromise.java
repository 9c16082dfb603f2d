package com.gallanex.app.store.utils.promise;

import rx.Observable;
import rx.Observer;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Function;
import rx.subjects.ReplaySubject;

/**
 * Promise 的 Rxjava 实现。
 * Usage:
 *      <p>Inherit from {@link AbstractPromise}.</p>
 *      <p>Subclasses need a public no-arg constructor, since chained promises are created by reflection.</p>
 *
 */
public abstract class AbstractPromise<T> implements Observer<T> {

    /**
     * Promise only can be in one of these three states, represent by a STATE enum object.
     */
    public enum STATE {
        PENDING,
        FULFILLED,
        REJECTED
    }

    /**
     * Current Promise Object.
     */
    private AbstractPromise<T> that = this;

    /**
     * Initial state set to PENDING.
     * @see STATE
     */
    private STATE state;

    /**
     * Value of the target
     */
    private T value = null;

    /**
     * Set only when the promise is rejected; stays null otherwise.
     */
    private Throwable reason;

    /**
     * Process chain's executed result.
     */
    private ReplaySubject<T> subject;

    /**
     * The last item emitted by {@link #subject}; observed to update the state of this promise.
     */
    private Observable<T> obs;


    /**
     * Promise without a source; used when chained promises are created by reflection.
     */
    public AbstractPromise() {
        this(null);
    }

    /**
     * Promise settled by the given source.
     *
     * @param source source observable, may be null
     */
    public AbstractPromise(Observable<T> source) {
        // ReplaySubject keeps every event, so observers added later still see the outcome; last()
        // passes only the final item to obs.
        state = STATE.PENDING;
        subject = ReplaySubject.create();
        obs = subject.last();

        //Update object internal state
        if (source != null)
            source.subscribe(subject);
        // Observers added in _then read state, value and reason, so this observer must be
        // subscribed before them.
        obs.subscribe(new Observer<T>() {
            @Override
            public void onCompleted() {
                that.state = STATE.FULFILLED;
            }

            @Override
            public void onError(Throwable e) {
                that.state = STATE.REJECTED;
                that.reason = e;
            }

            @Override
            public void onNext(T s) {
                that.value = s;
            }
        });
    }


    /**
     * Retrieve current state of the Observable
     *
     * @return STATE
     */
    public STATE getState() {
        return state;
    }


    /**
     * If the Observable is pending
     *
     * @return whether the promise in pending state
     */
    public boolean isPending() {
        return state == STATE.PENDING;
    }


    /**
     * If the Observable is fulfilled
     *
     * @return whether the promise in Fulfilled state
     */
    public boolean isFulfilled() {
        return state == STATE.FULFILLED;
    }


    /**
     * If the Observable is rejected
     *
     * @return whether the promise in rejected state
     */
    public boolean isRejected() {
        return state == STATE.REJECTED;
    }


    /**
     * Value of the Observable if the status is Fulfilled
     *
     * @return value in Observable if the status is fulfilled, otherwise return null
     */
    public T getValue() {
        return value;
    }


    /**
     * Reason of the rejected status when failed
     *
     * @return reason in rejected state, otherwise return null
     */
    public Throwable getReason() {
        return reason;
    }


    /**
     * Override this method if necessary.
     *
     * @param onFulfilled success handler
     * @param onRejected  failed handler
     * @param onFinally   general handler
     * @return chained AbstractPromise object
     */
    protected <O> AbstractPromise<O> _then(final Function onFulfilled, final Function onRejected, final Function onFinally) {
        // Chained promises are built by reflection; a subclass without a public no-arg constructor
        // makes this throw a RuntimeException.
        final AbstractPromise<O> deferred = _create();
        Observer<T> observer = new Observer<T>() {

            @Override
            public void onCompleted() {
                // Completion and error both go to evaluate, which branches on the state already
                // recorded by the constructor's observer.
                evaluate();
            }

            @Override
            public void onError(Throwable e) {
                evaluate();
            }

            @Override
            public void onNext(T t) {
            }

            private void evaluate() {
                try {
                    // When onFinally is given, it takes precedence and onFulfilled and onRejected
                    // are ignored.
                    if (onFinally != null) {
                        evaluateFinally();
                    } else if (that.state == STATE.FULFILLED) {
                        evaluateFulfilled();
                    } else if (that.state == STATE.REJECTED) {
                        evaluateRejected();
                    }
                } catch (Throwable e) {
                    // Any exception thrown by a callback rejects the chained promise instead of
                    // propagating to the caller.
                    deferred.reject(e);
                }
            }

            private void evaluateFinally() {
                // If finally returns a promise, the chained promise waits for it, then settles
                // as this promise did or rejects with that promise's error.
                AbstractPromise<?> result = callFinally();
                if (result != null) {
                    result._then(
                            new Action1() {
                                @Override
                                public void call(Object o) {
                                    if (that.state == STATE.FULFILLED) {
                                        //noinspection unchecked
                                        deferred.fulfill((O) that.value);
                                    } else {
                                        deferred.reject(that.reason);
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable err) {
                                    deferred.reject(err);
                                }
                            },
                            null
                    );
                } else {
                    if (that.state == STATE.FULFILLED) {
                        //noinspection unchecked
                        deferred.fulfill((O) that.value);
                    } else {
                        deferred.reject(that.reason);
                    }
                }
            }

            private void evaluateFulfilled() {
                if (onFulfilled != null) {
                    // A callback that returns a promise makes the chained promise adopt it; any
                    // other return value, including null from an Action, fulfills it.
                    Object result = callFunction(onFulfilled, that.value);
                    evalResult(result);
                } else {
                    //noinspection unchecked
                    deferred.fulfill((O) that.value);
                }
            }

            private void evaluateRejected() {
                if (onRejected != null) {
                    // The rejection handler's result fulfills the chained promise, so handling the
                    // error recovers the chain.
                    Object result = callFunction(onRejected, that.reason);
                    evalResult(result);
                } else {
                    deferred.reject(that.reason);
                }
            }

            private AbstractPromise<?> callFinally() {
                AbstractPromise<?> result = null;
                // Anything that is not a Func0 is cast to Action0; a ClassCastException here
                // rejects the chained promise through evaluate.
                if (onFinally instanceof Func0) {
                    Func0 func = (Func0) onFinally;
                    //noinspection unchecked
                    result = (AbstractPromise<?>) func.call();
                } else {
                    Action0 action = (Action0) onFinally;
                    action.call();
                }
                return result;
            }

            private <O> Object callFunction(Function function, O v)
                    throws IllegalArgumentException {
                Object result = null;
                // No-argument types are checked first, so a callback implementing both Action0 and
                // Action1 is called without an argument.
                if (function instanceof Action0) {
                    ((Action0) function).call();
                } else if (function instanceof Action1) {
                    ((Action1<O>) function).call(v);
                } else if (function instanceof Func0) {
                    result = ((Func0) function).call();
                } else if (function instanceof Func1) {
                    result = ((Func1<O, Object>) function).call(v);
                } else {
                    // evaluate catches this and rejects the chained promise with it.
                    throw new IllegalArgumentException(
                            "Could not correctly invoke callback function with type " + function.getClass().toString());
                }
                return result;
            }

            private void evalResult(Object result) {
                if (result instanceof AbstractPromise) {
                    deferred.become((AbstractPromise<O>) result);
                } else {
                    //noinspection unchecked
                    deferred.fulfill((O) result);
                }
            }
        };

        // Because the subject replays, chaining onto an already settled promise still runs the
        // callbacks.
        obs.subscribe(observer);
        return deferred;
    }


    /**
     * Fulfills this promise with the given value.
     *
     * @param v value of specific type
     */
    public void fulfill(T v) {
        // Emits the value and then completes; events after the first terminal event are ignored by
        // the subject, so only the first settlement counts.
        subject.onNext(v);
        subject.onCompleted();
    }


    /**
     * Reject method with a specific object which will be converted to Exception(e.toString())
     * @param e any object
     */
    public void reject(Object e) {
        // Only the string form of e survives; a null e throws a NullPointerException here.
        subject.onError(new Exception(e.toString()));
    }


    /**
     * Reject method with corresponding Exception type
     * Non-Exception throwable subclass will be wrapped by {@link OnErrorThrowable#from(Throwable)}
     * Use {@link OnErrorThrowable#getOriginalException()} to retrieve the original Exception.
     * @param e all exceptions and errors
     */
    public void reject(Throwable e) {
        // Non-Exception throwables such as Errors are wrapped so onError always receives an
        // Exception.
        if (e instanceof Exception) {
            subject.onError(e);
        } else {
            subject.onError(OnErrorThrowable.from(e));
        }
    }


    /**
     * Makes this promise follow the result of another one.
     * @param o another deferred object
     */
    public void become(AbstractPromise<T> o) {
        // This promise subscribes to the other's subject: onNext stores the value, onCompleted
        // fulfills and onError rejects.
        o.subject.subscribe((Observer<? super T>) this);
    }


    /**
     * Fulfills this promise with the last value received through onNext.
     */
    @Override
    public void onCompleted() {
        // value is the last item stored by onNext, or null if none arrived.
        fulfill(value);
    }


    /**
     * On receiving an error , will fire {@link #reject(Throwable)} immediately
     *
     * @param e error
     */
    @Override
    public void onError(Throwable e) {
        reject(e);
    }


    /**
     * @param t the key part of AbstractPromise object
     */
    @Override
    public void onNext(T t) {
        this.value = t;
    }


    /**
     * Returns dataSource inside a deferred obj.
     * @return Observable obj
     * <strong>Tips:</strong> can be multiple subscribed - dataSource with multicast hot obs.
     */
    public Observable<T> toObservable() {
        // obs emits only the final item; because the subject replays, late subscribers still
        // receive it.
        return obs;
    }


    /**
     * Creates a new instance of the same class through its no-arg constructor.
     *
     * @return a new pending promise of the same class
     */
    private <O> AbstractPromise<O> _create() {
        AbstractPromise<O> deferred = null;
        try {
            //noinspection unchecked
            deferred = (AbstractPromise<O>) getClass().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return deferred;
    }
}
