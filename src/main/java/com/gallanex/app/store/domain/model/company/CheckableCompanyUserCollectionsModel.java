/*
 * Tracks which employees of one company are currently checked, keyed by that company. Every
 * CheckableGroupItem operation works directly on one list that starts empty. As a result,
 * getCheckedChildren returns that live list, not a copy.
 */
package com.gallanex.app.store.domain.model.company;

import com.gallanex.app.store.domain.model.common.CheckableGroupItem;

import java.util.ArrayList;
import java.util.List;

public class CheckableCompanyUserCollectionsModel implements CheckableGroupItem<SimpleCompanyModel, SimpleEmployeeModel> {

    /**
     * 当前选择的用户
     */
    private List<SimpleEmployeeModel> employeeModelList = new ArrayList<>();

    private SimpleCompanyModel companyModel;

    public List<SimpleEmployeeModel> getEmployeeModelList() {
        return employeeModelList;
    }

    /**
     * Replaces the live list. Passing null makes contains, addChild, removeChild and clearChildren
     * throw NullPointerException.
     */
    public void setEmployeeModelList(List<SimpleEmployeeModel> employeeModelList) {
        this.employeeModelList = employeeModelList;
    }

    public void setCompanyModel(SimpleCompanyModel companyModel) {
        this.companyModel = companyModel;
    }

    @Override
    public SimpleCompanyModel getGroupItemKey() {
        return companyModel;
    }

    @Override
    public List<SimpleEmployeeModel> getCheckedChildren() {
        return employeeModelList;
    }

    @Override
    public boolean contains(SimpleEmployeeModel child) {
        // Matching relies on the employees' equals method. remove drops only the first match.
        return employeeModelList.contains(child);
    }

    @Override
    public void addChild(SimpleEmployeeModel child) {
        // Duplicates are not rejected, so adding the same employee twice stores it twice.
        employeeModelList.add(child);
    }

    @Override
    public void removeChild(SimpleEmployeeModel child) {
        employeeModelList.remove(child);
    }

    @Override
    public void clearChildren() {
        employeeModelList.clear();
    }
}
