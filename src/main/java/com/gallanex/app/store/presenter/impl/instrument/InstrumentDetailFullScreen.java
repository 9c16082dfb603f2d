/*
 * Declares an empty class with no fields or methods.
 */
package com.gallanex.app.store.presenter.impl.instrument;

public class InstrumentDetailFullScreen {
}
