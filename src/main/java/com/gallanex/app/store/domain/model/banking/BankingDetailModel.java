/*
 * Holds banking details: a nested BankingForm with account, balance, withdrawal limit and contact
 * fields, a BankingStatus value with its text, and an error reason text.
 */
package com.gallanex.app.store.domain.model.banking;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import java.io.Serializable;

/**
 * Serializable, so form must be serializable as well, which BankingForm is; the status enum is
 * serializable by the language.
 */
public class BankingDetailModel implements Serializable {
    private BankingForm form;
    private CommonEnums.BankingStatus status;
    private String statusString;
    /**
     * Has a getter but no setter, and nothing in this class assigns it.
     */
    private String errorReasonString;

    public BankingForm getForm() {
        return form;
    }

    public void setForm(BankingForm form) {
        this.form = form;
    }

    public CommonEnums.BankingStatus getStatus() {
        return status;
    }

    public void setStatus(CommonEnums.BankingStatus status) {
        this.status = status;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public String getErrorReasonString() {
        return errorReasonString;
    }


    /**
     * Static, so a form holds no reference to an outer BankingDetailModel and can be created and
     * serialized on its own.
     */
    public static class BankingForm implements Serializable {
        private String account;
        /**
         * The balance and the withdrawal limit are kept as strings; no numeric parsing or
         * formatting happens here.
         */
        private String balance;
        private String maxWithdraw;
        private String phone;
        private String email;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getMaxWithdraw() {
            return maxWithdraw;
        }

        public void setMaxWithdraw(String maxWithdraw) {
            this.maxWithdraw = maxWithdraw;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
