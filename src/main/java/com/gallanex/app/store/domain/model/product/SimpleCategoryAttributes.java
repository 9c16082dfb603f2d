/*
 * Mutable holder that groups lists of brand, specs and material values under one category id, and
 * it can be Java-serialized. Equality depends only on the category id: equals and hashCode ignore
 * the three lists, so two holders with the same id match in a set or map even when their values
 * differ.
 */
package com.gallanex.app.store.domain.model.product;

import java.io.Serializable;
import java.util.List;

public class SimpleCategoryAttributes implements Serializable{

    /**
     * Integer codes 1 to 3, one for each of the three attribute kinds held below.
     */
    public static final int ATTR_BRAND = 1;
    public static final int ATTR_SPECS = 2;
    public static final int ATTR_MATERIAL = 3;

    private String categoryId;
    /**
     * These lists start as null until they are set, and each setter stores the given reference as
     * is.
     */
    private List<String> attributeValuesBrand;
    private List<String> attributeValuesSpecs;
    private List<String> attributeValuesMaterial;

    public SimpleCategoryAttributes(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public List<String> getAttributeValuesBrand() {
        return attributeValuesBrand;
    }

    public void setAttributeValuesBrand(List<String> attributeValuesBrand) {
        this.attributeValuesBrand = attributeValuesBrand;
    }

    public List<String> getAttributeValuesSpecs() {
        return attributeValuesSpecs;
    }

    public void setAttributeValuesSpecs(List<String> attributeValuesSpecs) {
        this.attributeValuesSpecs = attributeValuesSpecs;
    }

    public List<String> getAttributeValuesMaterial() {
        return attributeValuesMaterial;
    }

    public void setAttributeValuesMaterial(List<String> attributeValuesMaterial) {
        this.attributeValuesMaterial = attributeValuesMaterial;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleCategoryAttributes)) return false;
        SimpleCategoryAttributes that = (SimpleCategoryAttributes) o;
        // categoryId must be non-null, because a null id makes this call throw
        // NullPointerException, and the constructor does not check for it.
        return categoryId.equals(that.categoryId);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id. Changing the id after the object is put into a
        // hash set or map leaves the entry in the wrong bucket.
        return categoryId.hashCode();
    }
}
