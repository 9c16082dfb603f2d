/*
 * Holds a pickup letter as an id plus a display number and exposes them through KeyValuePair, with
 * displayNo as the key and letterId as the value. Equality and hashing use both fields and accept
 * nulls, so two instances match only when both fields match.
 */
package com.gallanex.app.store.domain.model.letter;

import com.gallanex.app.store.domain.model.common.KeyValuePair;

import java.io.Serializable;

public class SimplePickupLetterModel implements PickupLetterInterface, Serializable, KeyValuePair {
    String letterId;
    String displayNo;

    public SimplePickupLetterModel() {
    }

    public SimplePickupLetterModel(String letterId, String displayNo) {
        this.letterId = letterId;
        this.displayNo = displayNo;
    }

    public String getLetterId() {
        return letterId;
    }

    public void setLetterId(String letterId) {
        this.letterId = letterId;
    }

    @Override
    public String getValue() {
        return letterId;
    }

    /**
     * The key is displayNo, not the id; code that reads this object as a key-value pair gets the
     * display number as the key and letterId as the value.
     */
    @Override
    public String getKey() {
        return displayNo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimplePickupLetterModel)) return false;

        SimplePickupLetterModel that = (SimplePickupLetterModel) o;

        if (getLetterId() != null ? !getLetterId().equals(that.getLetterId()) : that.getLetterId() != null)
            return false;
        return displayNo != null ? displayNo.equals(that.displayNo) : that.displayNo == null;

    }

    @Override
    public int hashCode() {
        // Example: with letterId null and displayNo "A", the result is 31 * 0 + 65 = 65.
        int result = getLetterId() != null ? getLetterId().hashCode() : 0;
        result = 31 * result + (displayNo != null ? displayNo.hashCode() : 0);
        return result;
    }
}
