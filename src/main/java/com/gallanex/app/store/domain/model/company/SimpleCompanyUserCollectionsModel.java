/*
 * Groups a lightweight company with its employees for selection lists. It provides the children
 * for display, an id list derived once from them, and the company's pinyin for sorting. It can
 * also create a fresh CheckableCompanyUserCollectionsModel that shares the same company key and
 * collects the checked employees.
 */
package com.gallanex.app.store.domain.model.company;

import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CheckableGroupItem;
import com.gallanex.app.store.domain.model.common.GroupItem;
import com.gallanex.app.store.domain.model.common.PinyinModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleCompanyUserCollectionsModel implements PinyinModel, Serializable, GroupItem<SimpleCompanyModel, SimpleEmployeeModel>, CompanyUserCollection {

    private List<String> employIdList;

    private List<SimpleEmployeeModel> employList;

    private SimpleCompanyModel companyModel;

    public SimpleCompanyUserCollectionsModel() {
    }

    /**
     * Builds the company from the given id and names. The employee list stays null until
     * setEmployList is called, so until then getChildren returns an empty list.
     */
    public SimpleCompanyUserCollectionsModel(String id, String companyName, String shortName) {
        companyModel = new SimpleCompanyModel(id, companyName, shortName);
    }

    public List<SimpleEmployeeModel> getEmployList() {
        return employList;
    }

    public void setEmployList(List<SimpleEmployeeModel> employList) {
        this.employList = employList;
    }

    @Override
    public CheckableGroupItem<SimpleCompanyModel, SimpleEmployeeModel> createEmptyCheckableGroupItem() {
        // The new group starts with no checked employees. It uses the same SimpleCompanyModel
        // instance as its key, so both groups report the identical key object.
        CheckableCompanyUserCollectionsModel model = new CheckableCompanyUserCollectionsModel();
        model.setCompanyModel(companyModel);
        return model;
    }

    @Override
    public SimpleCompanyModel getGroupItemKey() {
        return companyModel;
    }

    public SimpleCompanyModel getCompanyModel() {
        return companyModel;
    }

    public void setCompanyModel(SimpleCompanyModel companyModel) {
        this.companyModel = companyModel;
    }

    @Override
    public List<SimpleEmployeeModel> getChildren() {
        // When no list is set, each call returns a new empty list, and anything added to it is
        // lost.
        return employList == null ? new ArrayList<SimpleEmployeeModel>() : getEmployList();
    }

    @Override
    public List<String> getEmployeeIdList() {
        // Built on the first call by mapping each child through getId, then cached. Changing
        // employList later does not update this list.
        if (employIdList == null) {
            List<SimpleEmployeeModel> employeeModels = getChildren();
            employIdList = StringUtils.converterList(employeeModels, new StringUtils.EntryConverter<SimpleEmployeeModel, String>() {
                @Override
                public String convert(SimpleEmployeeModel entry) {
                    return entry.getId();
                }
            });
        }
        return employIdList;
    }

    @Override
    public String getPinyin() {
        // Returns null when no company is set. PinyinHelper.compareTo orders such entries after
        // those with non-empty pinyin.
        return companyModel == null ? null : companyModel.getPinyin();
    }
}
