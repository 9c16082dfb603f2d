/*
 * Turns instrument entities into SimpleInstrumentConfig models: one at a time, as a whole list, or
 * by finding the entry in a list that matches a symbol.
 */
package com.gallanex.app.store.data.entity.mapper;

import android.support.annotation.Nullable;

import com.gallanex.app.store.data.entity.futures.AutoInstrumentConfig;
import com.gallanex.app.store.data.entity.futures.AutoSimpleInstrument;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;

import java.util.List;

public class FutureMapper {

    /**
     * Scans the list in order and maps the first entry whose symbol matches, ignoring case; with
     * symbols ["ab", "AB"] and "Ab", the first is used. It returns null when nothing matches. Both
     * the list and each entry's symbol must be non-null, or the scan throws.
     */
    @Nullable
    public static SimpleInstrumentConfig findTargetInstrumentModel(List<AutoSimpleInstrument> instruments,
                                                                   String instrumentSymbol) {
        for (int i = 0, size = instruments.size(); i < size; i++) {
            AutoSimpleInstrument e = instruments.get(i);
            if (e.symbol().equalsIgnoreCase(instrumentSymbol)) {
                return mapSimpleInstrumentConfig(e);
            }
        }
        return null;
    }

    /**
     * A null list gives null, not the empty list CommonMapper.mapList would return. The per-entry
     * mapper never returns null, so every entry is kept.
     */
    public static List<SimpleInstrumentConfig> mapSimpleInstrumentConfigList(List<AutoSimpleInstrument> entities) {
        return entities == null ? null :
                CommonMapper.mapList(entities, new CommonMapper.EntryMapper<AutoSimpleInstrument, SimpleInstrumentConfig>() {
                    @Override
                    public SimpleInstrumentConfig map(AutoSimpleInstrument entry) {
                        return mapSimpleInstrumentConfig(entry);
                    }
                });
    }

    /**
     * The name falls back to the symbol when instrumentName is null, so a model never carries a
     * null name while the symbol is set.
     */
    public static SimpleInstrumentConfig mapSimpleInstrumentConfig(AutoSimpleInstrument e) {
        SimpleInstrumentConfig model = new SimpleInstrumentConfig();
        model.setName(e.instrumentName() == null ? e.symbol() : e.instrumentName());
        model.setProductSymbol(e.productSymbol());
        model.setSymbol(e.symbol());
        model.setAmountUnit(e.amountUnit());
        model.setPriceFlow(e.instrumentPriceFlow());
        model.setAmountBase(e.instrumentAmountBase());
        return model;
    }

    /**
     * This overload sets no product symbol, so that field keeps the model's default.
     */
    public static SimpleInstrumentConfig mapSimpleInstrumentConfig(AutoInstrumentConfig e) {
        SimpleInstrumentConfig model = new SimpleInstrumentConfig();
        model.setName(e.name());
        model.setSymbol(e.symbol());
        model.setAmountUnit(e.amountUnit());
        model.setPriceFlow(e.priceFlow());
        model.setAmountBase(e.amountBase());
        return model;
    }
}
