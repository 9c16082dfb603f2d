/*
 * Accessors for an instrument's id, name, symbol, product symbol and product id.
 */
package com.gallanex.app.store.data.entity.futures;

public interface InstrumentInterface {

    String instrument_id();

    String name();

    String symbol();

    String product_symbol();

    String product_id();
}
