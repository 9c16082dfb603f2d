/*
 * Groups one company with two quota lists, one created by the buyer side and one by the seller
 * side.
 */
package com.gallanex.app.store.domain.model.quota;

import com.gallanex.app.store.domain.model.company.CompanyModel;

import java.util.ArrayList;
import java.util.List;

public class ExchangeCompanyQuotaDetail {

    private CompanyModel company;//公司
    /**
     * Both lists start as empty ArrayLists, so the getters return an empty list rather than null
     * until a setter replaces the list, possibly with null. The getters return the stored list
     * itself, so callers can add to it in place.
     */
    private List<QuotaModel> buyerCreatedQuotaList = new ArrayList<>();//买方额度列表
    private List<QuotaModel> sellerCreatedQuotaList = new ArrayList<>();//卖方额度列表

    public ExchangeCompanyQuotaDetail() {
    }

    public CompanyModel getCompany() {
        return company;
    }

    public void setCompany(CompanyModel company) {
        this.company = company;
    }

    public List<QuotaModel> getBuyerCreatedQuotaList() {
        return buyerCreatedQuotaList;
    }

    public void setBuyerCreatedQuotaList(List<QuotaModel> buyerCreatedQuotaList) {
        this.buyerCreatedQuotaList = buyerCreatedQuotaList;
    }

    public List<QuotaModel> getSellerCreatedQuotaList() {
        return sellerCreatedQuotaList;
    }

    public void setSellerCreatedQuotaList(List<QuotaModel> sellerCreatedQuotaList) {
        this.sellerCreatedQuotaList = sellerCreatedQuotaList;
    }
}
