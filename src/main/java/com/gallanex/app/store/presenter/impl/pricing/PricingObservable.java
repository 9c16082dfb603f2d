/*
 * Process-wide holder of OrderPricingUpdateEventObserver instances. Observers register on the
 * single instance from getInstance, and notifyChanged hands each one a pricing item update event.
 */
package com.gallanex.app.store.presenter.impl.pricing;

import android.database.Observable;

import com.gallanex.app.store.data.event.EventHolder;

public class PricingObservable extends Observable<OrderPricingUpdateEventObserver> {
    private static PricingObservable sPricingObservable;

    public static PricingObservable getInstance(){
        if(sPricingObservable == null){
            sPricingObservable = new PricingObservable();
        }
        return sPricingObservable;
    }

    private PricingObservable(){

    }

    @Override
    public void registerObserver(OrderPricingUpdateEventObserver observer) {
        // The base class throws for a null or already registered observer, so such calls are
        // ignored here.
        try {
            super.registerObserver(observer);
        } catch (Exception ignore){}
    }

    @Override
    public void unregisterObserver(OrderPricingUpdateEventObserver observer) {
        try {
            super.unregisterObserver(observer);
        } catch (Exception ignore){}
    }

    public void notifyChanged(EventHolder.PricingItemUpdateEvent event){
        // Walking from the end means an observer that unregisters itself in its callback does not
        // cause the next one to be skipped.
        for(int i = mObservers.size() - 1; i >= 0; i--){
            mObservers.get(i).onPricingOrderUpdated(event);
        }
    }
}
