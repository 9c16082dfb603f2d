/*
 * Serializable marker type for a withdrawal result; it declares no fields of its own.
 */
package com.gallanex.app.store.domain.model.banking;

import java.io.Serializable;

public class WithdrawResultModel implements Serializable {
}
