/*
 * Serializable name-and-phone value implementing RecipientInterface. Its values are stored exactly
 * as given, with no checks, and are read back through the interface's getName and getPhone. equals
 * is not overridden, so equality is by identity.
 */
package com.gallanex.app.store.domain.model.points;

import java.io.Serializable;

public class RecipientUser implements RecipientInterface, Serializable {
    private String recipientName;
    private String recipientPhone;

    public RecipientUser(String recipientName, String recipientPhone) {
        this.recipientName = recipientName;
        this.recipientPhone = recipientPhone;
    }

    /**
     * Leaves both fields null until the setters are called. Until then getName and getPhone return
     * null.
     */
    public RecipientUser() {
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    @Override
    public String getName() {
        return recipientName;
    }

    @Override
    public String getPhone() {
        return recipientPhone;
    }
}
