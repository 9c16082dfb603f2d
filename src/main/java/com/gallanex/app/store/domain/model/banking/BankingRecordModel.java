/*
 * Read-only view of a banking record's common fields, implemented by BaseBankingRecordModel and,
 * through it, by the deposit, withdraw, pay and refund records.
 */
package com.gallanex.app.store.domain.model.banking;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import java.io.Serializable;

public interface BankingRecordModel extends Serializable {
    String getAffairTitle();

    String getAmount();

    String getCommission();

    String getCreatedAtString();

    String getCreatorName();

    CommonEnums.BankingRecordStatus getStatus();
}
