package com.gallanex.app.store.utils.fsm.transition;

import android.graphics.Rect;

/**
 * Provides the epicenter of the Transition on demand.
 */
public abstract class TransitionEpicenterCallback {
    /**
     * Returns the epicenter of the given transition.
     */
    public abstract Rect onGetEpicenter(Object transition);
}
