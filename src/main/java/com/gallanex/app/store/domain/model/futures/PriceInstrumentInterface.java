/*
 * Contract for anything that can report a contract symbol and its price, both as strings.
 */
package com.gallanex.app.store.domain.model.futures;

public interface PriceInstrumentInterface {
    String getSymbol();
    String getPrice();
}
