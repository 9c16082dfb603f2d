/*
 * Serializable quota record with its amounts held as strings. A normally constructed instance has
 * isVoid false. The placeholder from create() has isVoid true and all other fields null, so
 * callers test isVoid rather than probing for nulls.
 */
package com.gallanex.app.store.domain.model.quota;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import java.io.Serializable;

/**
 * A futures quota between two companies; create() gives the void placeholder used when none exists.
 */
public class QuotaModel implements Serializable {
    private String id;
    private String instrument;
    private String availableQuota;
    private String usedQuota;
    private CommonEnums.ExchangeDirection exchangeDirection;

    /**
     * Defaults to false; the only place it is set to true is create(), and no setter exists.
     */
    private boolean isVoid;

    public static QuotaModel create() {
        QuotaModel model = new QuotaModel();
        model.isVoid = true;
        return model;
    }

    public boolean isVoid() {
        return isVoid;
    }

    /**
     * Null when the available quota is missing or not a number.
     */
    public Double getAvailableQuotaAsDouble() {
        try {
            // For example, "1200.5" gives 1200.5, while "12,000" throws NumberFormatException and
            // gives null.
            return availableQuota == null ? null : Double.valueOf(availableQuota);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public String getAvailableQuota() {
        return availableQuota;
    }

    public void setAvailableQuota(String availableQuota) {
        this.availableQuota = availableQuota;
    }

    public String getUsedQuota() {
        return usedQuota;
    }

    public void setUsedQuota(String usedQuota) {
        this.usedQuota = usedQuota;
    }

    public CommonEnums.ExchangeDirection getExchangeDirection() {
        return exchangeDirection;
    }

    public void setExchangeDirection(CommonEnums.ExchangeDirection exchangeDirection) {
        this.exchangeDirection = exchangeDirection;
    }
}
