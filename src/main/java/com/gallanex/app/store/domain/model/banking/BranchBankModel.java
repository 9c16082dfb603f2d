/*
 * Describes one bank branch whose values are set once through the constructor; there are no
 * setters, so an instance does not change after it is created.
 */
package com.gallanex.app.store.domain.model.banking;

import java.io.Serializable;

public class BranchBankModel implements Serializable {
    private String bankCode;
    private String name;
    private String branchName;
    private String locationProvince;
    private String locationCity;
    /**
     * id is only stored; it has no getter.
     */
    private String id;

    /**
     * All six arguments are strings, so the compiler cannot catch swapped arguments; note that id
     * comes last.
     */
    public BranchBankModel(String bankCode, String name, String branchName, String locationProvince, String locationCity, String id) {
        this.bankCode = bankCode;
        this.name = name;
        this.branchName = branchName;
        this.locationProvince = locationProvince;
        this.locationCity = locationCity;
        this.id = id;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getName() {
        return name;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getLocationProvince() {
        return locationProvince;
    }

    public String getLocationCity() {
        return locationCity;
    }

    @Override
    public String toString() {
        // Returns only the branch name, so text built from this object shows nothing else, and a
        // null branchName gives null here.
        return branchName;
    }
}
