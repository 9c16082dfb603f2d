/*
 * Any type that can list the ids of the employees it holds.
 */
package com.gallanex.app.store.domain.model.company;

import java.util.List;

public interface CompanyUserCollection {
    List<String> getEmployeeIdList();
}
