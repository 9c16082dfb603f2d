/*
 * Tracks two verification progressions, one for a person and one for a company, each as an ordered
 * status enum, together with the details captured at each step. The enums compare by an integer
 * weight, so callers ask whether a status has reached a level instead of testing equality. Step
 * subclasses are snapshots that carry the time they were created or updated. The verified checks
 * treat a null status as not verified.
 */
package com.gallanex.app.store.domain.model.user;

import java.io.Serializable;
import java.util.Date;

public class CaModel implements Serializable {

    /**
     * Person progression ordered by weight: EMPTY 0, REGISTERED 1, VERIFIED 2.
     */
    public enum UserStatus implements Serializable {
        EMPTY(0),
        REGISTERED(1),
        VERIFIED(2);
        private int weight;

        /**
         * True when this status has reached the given one. For example,
         * REGISTERED.isAtLeast(REGISTERED) is true because 1 >= 1.
         */
        public boolean isAtLeast(UserStatus status) {
            return this.weight >= status.weight;
        }

        /**
         * The exact complement of isAtLeast. For example, VERIFIED.isFarFrom(REGISTERED) is false
         * because 2 < 1 fails.
         */
        public boolean isFarFrom(UserStatus status) {
            return this.weight < status.weight;
        }

        UserStatus(int weight) {
            this.weight = weight;
        }

        public static UserStatus defaultValue() {
            return EMPTY;
        }
    }

    /**
     * Company progression with weights 0 to 3. For example,
     * ACCOUNT_FILLED.isAtLeast(BASE_INFO_FILLED) is true because 2 >= 1.
     */
    public enum CompanyStatus implements Serializable {
        EMPTY(0),
        BASE_INFO_FILLED(1),
        ACCOUNT_FILLED(2),
        VERIFIED(3);

        private int weight;

        public boolean isAtLeast(CompanyStatus status) {
            return this.weight >= status.weight;
        }

        public boolean isFarFrom(CompanyStatus status) {
            return this.weight < status.weight;
        }

        CompanyStatus(int weight) {
            this.weight = weight;
        }

        public static CompanyStatus defaultValue() {
            return EMPTY;
        }
    }

    /**
     * Base for the per-step snapshots. The date is final, so it is set once in the constructor.
     */
    public static class Step implements Serializable {
        public final Date updatedOrCreatedAt;

        public Step(Date updatedOrCreatedAt) {
            this.updatedOrCreatedAt = updatedOrCreatedAt;
        }
    }

    public static class UserBasicInf extends Step {
        public final String idCard;
        public final String realName;

        public UserBasicInf(String idCard, String realName, Date updatedOrCreatedAt) {
            super(updatedOrCreatedAt);
            this.idCard = idCard;
            this.realName = realName;
        }
    }

    public static class CompanyBasicInf extends Step {
        public final String companyName;
        public final String legalRepresentative;
        public final String legalRepresentativeId;
        public final String socialCredit;

        public CompanyBasicInf(Date updatedOrCreatedAt, String companyName, String legalRepresentative,
                               String legalRepresentativeId, String socialCredit) {
            super(updatedOrCreatedAt);
            this.companyName = companyName;
            this.legalRepresentative = legalRepresentative;
            this.legalRepresentativeId = legalRepresentativeId;
            this.socialCredit = socialCredit;
        }
    }

    public static class CompanyAccountInf extends Step {
        public final String bankName;
        public final String bankAccountName;
        public final String bankAccountNumber;
        public final String contactPhone;

        public CompanyAccountInf(Date updatedOrCreatedAt, String bankName, String bankAccountName,
                                 String bankAccountNumber, String contactPhone) {
            super(updatedOrCreatedAt);
            this.bankName = bankName;
            this.bankAccountName = bankAccountName;
            this.bankAccountNumber = bankAccountNumber;
            this.contactPhone = contactPhone;
        }
    }

    /**
     * Unlike the other steps, remainVerifyTimes is not final, so it can be changed after
     * construction.
     */
    public static class CompanyLastVerifyInf extends Step {
        public int remainVerifyTimes;

        public CompanyLastVerifyInf(Date updatedOrCreatedAt, int remainVerifyTimes) {
            super(updatedOrCreatedAt);
            this.remainVerifyTimes = remainVerifyTimes;
        }
    }

    /**
     * Either status may be null, because the constructor and setters accept any value; the
     * verified checks guard for that.
     */
    private UserStatus userStatus;
    private CompanyStatus companyStatus;
    /**
     * The step details start null and are filled only through their setters. Nothing in this class
     * ties them to the statuses.
     */
    private UserBasicInf userInf;
    private CompanyBasicInf companyBasicInf;
    private CompanyAccountInf companyAccountInf;
    private CompanyLastVerifyInf lastVerifyInf;

    public CaModel(UserStatus userStatus, CompanyStatus companyStatus) {
        this.userStatus = userStatus;
        this.companyStatus = companyStatus;
    }

    /**
     * False for a null status. Only VERIFIED passes, since it carries the top weight.
     */
    public boolean isUserVerified() {
        return userStatus != null && userStatus.isAtLeast(UserStatus.VERIFIED);
    }

    public boolean isCompanyVerified() {
        return companyStatus != null && companyStatus.isAtLeast(CompanyStatus.VERIFIED);
    }

    /**
     * Evaluates the person check first and returns false without looking at the company when that
     * check fails; otherwise the company check decides. The result equals isUserVerified() &&
     * isCompanyVerified().
     */
    public boolean isUserAndCompanyVerified() {
        return (userStatus != null && userStatus.isAtLeast(UserStatus.VERIFIED))
                ? companyStatus != null && companyStatus.isAtLeast(CompanyStatus.VERIFIED) : false;
    }

    public UserBasicInf getUserInf() {
        return userInf;
    }

    public void setUserInf(UserBasicInf userInf) {
        this.userInf = userInf;
    }

    public CompanyBasicInf getCompanyBasicInf() {
        return companyBasicInf;
    }

    public void setCompanyBasicInf(CompanyBasicInf companyBasicInf) {
        this.companyBasicInf = companyBasicInf;
    }

    public CompanyAccountInf getCompanyAccountInf() {
        return companyAccountInf;
    }

    public void setCompanyAccountInf(CompanyAccountInf companyAccountInf) {
        this.companyAccountInf = companyAccountInf;
    }

    public CompanyLastVerifyInf getLastVerifyInf() {
        return lastVerifyInf;
    }

    public void setLastVerifyInf(CompanyLastVerifyInf lastVerifyInf) {
        this.lastVerifyInf = lastVerifyInf;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public CompanyStatus getCompanyStatus() {
        return companyStatus;
    }

    public void setCompanyStatus(CompanyStatus companyStatus) {
        this.companyStatus = companyStatus;
    }
}
