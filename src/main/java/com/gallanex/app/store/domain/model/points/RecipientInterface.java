/*
 * A User that also exposes a name and a phone, as RecipientUser supplies.
 */
package com.gallanex.app.store.domain.model.points;

import com.gallanex.app.store.domain.model.user.User;

public interface RecipientInterface extends User {
    String getName();

    String getPhone();
}
