/*
 * Holds the request and response value types shared by company-list use cases. The request carries
 * paging plus an optional company identifier, and the response wraps the returned list of
 * CompanyModel.
 */
package com.gallanex.app.store.domain.usecase.company;

import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

public class CompanyListValuesHolder {
    public static class CompanyListResponseValue extends Helper.DefaultResponseValue {
        private List<CompanyModel> companyList;

        public CompanyListResponseValue(List<CompanyModel> companyList) {
            this.companyList = companyList;
        }

        public List<CompanyModel> getCompanyList() {
            return companyList;
        }
    }

    public static class CompanyListRequestValues extends Helper.DefaultPagedRequestValues {
        /**
         * Stays null until setMyCompany is called, because no constructor sets it.
         */
        private String myCompany;

        public CompanyListRequestValues() {
            // Without arguments, both page and pageSize are passed to the superclass as -1.
            this(-1, -1);
        }

        public CompanyListRequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        public String getMyCompany() {
            return myCompany;
        }

        public void setMyCompany(String myCompany) {
            this.myCompany = myCompany;
        }
    }
}
