/*
 * Collects, for one category id, a list of candidate values for each of the four attribute kinds
 * that SimpleCategoryAttribute holds one value of. Identity rests on the category id alone, so two
 * instances for the same category are equal whatever their lists hold.
 */
package com.gallanex.app.store.domain.model.product;

import java.io.Serializable;
import java.util.List;

public class SimpleCategoryAttributeValues implements Serializable {
    /**
     * Integer codes naming the four attribute kinds, one for each value list below.
     */
    public static final int ATTR_BRAND = 1;
    public static final int ATTR_SPECS = 2;
    public static final int ATTR_MATERIAL = 3;
    public static final int ATTR_CUSTOM = 4;

    public static final String ATTRIBUTE_ANY = "attribute_any";
    /**
     * Set only through the constructor or its setter. The four lists start null and the setters
     * store whatever reference they are given.
     */
    private String categoryId;
    private List<String> attributeValuesBrand;
    private List<String> attributeValuesSpecs;
    private List<String> attributeValuesMaterial;
    private List<String> attributeValuesCustom;

    public SimpleCategoryAttributeValues(String categoryId) {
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

    public List<String> getAttributeValuesCustom() {
        return attributeValuesCustom;
    }

    public void setAttributeValuesCustom(List<String> attributeValuesCustom) {
        this.attributeValuesCustom = attributeValuesCustom;
    }

    /**
     * Compares by category id only. It throws NullPointerException if this object's categoryId is
     * null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleCategoryAttributeValues)) return false;
        SimpleCategoryAttributeValues that = (SimpleCategoryAttributeValues) o;
        return categoryId.equals(that.categoryId);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the category id alone, and likewise fails when it is null.
        return categoryId.hashCode();
    }

    @Override
    public String toString() {
        return "SimpleCategoryAttributeValues{" +
                "categoryId='" + categoryId + '\'' +
                ", attributeValuesBrand=" + attributeValuesBrand +
                ", attributeValuesSpecs=" + attributeValuesSpecs +
                ", attributeValuesMaterial=" + attributeValuesMaterial +
                ", attributeValuesCustom=" + attributeValuesCustom +
                '}';
    }
}
