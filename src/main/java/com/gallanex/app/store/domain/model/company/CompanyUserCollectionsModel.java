/*
 * Groups a company with its full employee list and derives the employee ids and the company's
 * pinyin from them. getChildren never returns null. getEmployeeIdList builds its id list from
 * getChildren once and then keeps that list.
 */
package com.gallanex.app.store.domain.model.company;

import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CheckableGroupItem;
import com.gallanex.app.store.domain.model.common.GroupItem;
import com.gallanex.app.store.domain.model.common.PinyinModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompanyUserCollectionsModel implements PinyinModel, GroupItem<CompanyModel, EmployeeModel>, CompanyUserCollection, Serializable  {

    private List<String> employIdList;

    private List<EmployeeModel> employList;

    private CompanyModel company;

    public CompanyModel getCompany() {
        return company;
    }

    public void setCompany(CompanyModel company) {
        this.company = company;
    }

    public List<EmployeeModel> getEmployList() {
        return employList;
    }

    public void setEmployList(List<EmployeeModel> employList) {
        this.employList = employList;
    }

    @Override
    public List<EmployeeModel> getChildren() {
        // A null list yields a new empty ArrayList on each call, so anything added to that result
        // is not kept.
        return employList == null ? new ArrayList<EmployeeModel>() : getEmployList();
    }

    @Override
    public CompanyModel getGroupItemKey() {
        return company;
    }

    @Override
    public CheckableGroupItem<CompanyModel, EmployeeModel> createEmptyCheckableGroupItem() {
        // Returns null, so callers asking this group for an empty checkable group get no object.
        return null;
    }

    @Override
    public List<String> getEmployeeIdList() {
        // The ids are computed only on the first call, by mapping each child through getId. A
        // later setEmployList call does not refresh this cached list.
        if (employIdList == null) {
            List<EmployeeModel> employeeModels = getChildren();
            employIdList = StringUtils.converterList(employeeModels, new StringUtils.EntryConverter<EmployeeModel, String>() {
                @Override
                public String convert(EmployeeModel entry) {
                    return entry.getId();
                }
            });
        }
        return employIdList;
    }

    @Override
    public String getPinyin() {
        // A null company gives null pinyin, which PinyinHelper.compareTo sorts after any non-empty
        // pinyin.
        return company == null ? null : company.getPinyin();
    }
}
