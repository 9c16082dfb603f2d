/*
 * Full company record that adds an address and a contact name and phone to the id, name and short
 * name held by SimpleCompanyModel. The added fields play no part in equality, which is inherited
 * and compares ids only.
 */
package com.gallanex.app.store.domain.model.company;

public class CompanyModel extends SimpleCompanyModel {
    private String address;
    private String contactName;
    private String contactPhone;

    public CompanyModel() {
    }

    public CompanyModel(String id, String name, String shortName) {
        super(id, name, shortName);
    }

    /**
     * The "any company" entry of filters, with the id "_id_any".
     */
    public static CompanyModel createAnyCompany() {
        // Name and short name get the same display text, and since equality compares ids, any
        // CompanyModel carrying the id "_id_any" equals this entry.
        return new CompanyModel("_id_any", "不限", "不限");
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
