/*
 * Futures product with its exchange, id, name, symbol, trading-time text and the instruments under
 * it, all set once in the constructor; only the name and the instrument list can be read back.
 */
package com.gallanex.app.store.domain.model.futures;

import java.io.Serializable;
import java.util.List;

public class FutureProduct implements Serializable {
    private String exchangeId;
    private String id;
    private String name;
    private String symbol;
    private String openTimeSpan;
    private List<FutureInstrument> instrumentList;

    public FutureProduct(String exchangeId, String id, String name, String symbol, String openTimeSpan,
                         List<FutureInstrument> instrumentList) {
        this.exchangeId = exchangeId;
        this.id = id;
        this.name = name;
        this.symbol = symbol;
        this.openTimeSpan = openTimeSpan;
        // The list is stored by reference, so later changes the caller makes to it show up through
        // getInstrumentList.
        this.instrumentList = instrumentList;
    }

    public String getName() {
        return name;
    }

    public List<FutureInstrument> getInstrumentList() {
        return instrumentList;
    }
}
