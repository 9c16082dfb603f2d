/*
 * Declares a wrapper holding a count and a list of simple companies, plus its Gson adapter
 * factory.
 */
package com.gallanex.app.store.data.entity.company;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AutoSimpleCompanyListWrapper {
    @SerializedName("total")
    public abstract int count();


    /**
     * The list is keyed as "suppliers", with "customers", "companys" and "companyList" declared as
     * alternates.
     */
    @SerializedName(value = "suppliers", alternate = {"customers","companys","companyList"})
    public abstract List<AutoSimpleCompany> companyList();


    public static TypeAdapter<AutoSimpleCompanyListWrapper> typeAdapter(Gson gson) {
        return new AutoValue_AutoSimpleCompanyListWrapper.GsonTypeAdapter(gson);
    }
}
