/*
 * Stores one category id with one chosen value for each of four attributes: brand, specs, material
 * and custom. Equality and hashing look only at the four attribute values and leave the category
 * id out. So the same selection under two categories counts as one element in a set. An emptiness
 * check treats null and empty text alike, and toString prints all five fields, including the
 * category id that equality ignores.
 */
package com.gallanex.app.store.domain.model.product;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 产品分类属性
 */
public class SimpleCategoryAttribute implements Serializable {
    private String categoryId;

    private String attributeValueBrand;

    private String attributeValueSpecs;

    private String attributeValueMaterial;

    private String attributeValueCustom;

    public SimpleCategoryAttribute() {
    }

    public SimpleCategoryAttribute(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Copies all five values as given; the shorter constructor leaves the four attribute values
     * null.
     */
    public SimpleCategoryAttribute(String categoryId, String attributeValueBrand, String attributeValueSpecs, String attributeValueMaterial, String attributeValueCustom) {
        this.categoryId = categoryId;
        this.attributeValueBrand = attributeValueBrand;
        this.attributeValueSpecs = attributeValueSpecs;
        this.attributeValueMaterial = attributeValueMaterial;
        this.attributeValueCustom = attributeValueCustom;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getAttributeValueBrand() {
        return attributeValueBrand;
    }

    public void setAttributeValueBrand(String attributeValueBrand) {
        this.attributeValueBrand = attributeValueBrand;
    }

    public String getAttributeValueSpecs() {
        return attributeValueSpecs;
    }

    public void setAttributeValueSpecs(String attributeValueSpecs) {
        this.attributeValueSpecs = attributeValueSpecs;
    }

    public String getAttributeValueMaterial() {
        return attributeValueMaterial;
    }

    public void setAttributeValueMaterial(String attributeValueMaterial) {
        this.attributeValueMaterial = attributeValueMaterial;
    }

    public String getAttributeValueCustom() {
        return attributeValueCustom;
    }

    public void setAttributeValueCustom(String attributeValueCustom) {
        this.attributeValueCustom = attributeValueCustom;
    }

    /**
     * Compares the four attribute values pairwise, with null equal to null. The category id is not
     * compared, so objects for categories "1" and "2" with the same brand and specs are equal.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof SimpleCategoryAttribute
                && (getAttributeValueBrand() != null ? getAttributeValueBrand().equals(((SimpleCategoryAttribute) o).getAttributeValueBrand()) : ((SimpleCategoryAttribute) o).getAttributeValueBrand() == null)
                && (getAttributeValueSpecs() != null ? getAttributeValueSpecs().equals(((SimpleCategoryAttribute) o).getAttributeValueSpecs()) : ((SimpleCategoryAttribute) o).getAttributeValueSpecs() == null)
                && (getAttributeValueMaterial() != null ? getAttributeValueMaterial().equals(((SimpleCategoryAttribute) o).getAttributeValueMaterial()) : ((SimpleCategoryAttribute) o).getAttributeValueMaterial() == null)
                && (getAttributeValueCustom() != null ? getAttributeValueCustom().equals(((SimpleCategoryAttribute) o).getAttributeValueCustom()) : ((SimpleCategoryAttribute) o).getAttributeValueCustom() == null);
    }

    /**
     * Folds the same four values as equals with the 31 multiplier, using 0 for null, so equal
     * objects get equal hashes whatever their category id.
     */
    @Override
    public int hashCode() {
        int result = getAttributeValueBrand() != null ? getAttributeValueBrand().hashCode() : 0;
        result = 31 * result + (getAttributeValueSpecs() != null ? getAttributeValueSpecs().hashCode() : 0);
        result = 31 * result + (getAttributeValueMaterial() != null ? getAttributeValueMaterial().hashCode() : 0);
        result = 31 * result + (getAttributeValueCustom() != null ? getAttributeValueCustom().hashCode() : 0);
        return result;
    }

    /**
     * Android TextUtils.isEmpty is true for null or zero-length text. Brand "" with the other
     * three null gives true, but a single space in any field gives false.
     */
    public boolean isProductAttributeEmpty() {
        return TextUtils.isEmpty(attributeValueBrand)
                && TextUtils.isEmpty(attributeValueSpecs)
                && TextUtils.isEmpty(attributeValueMaterial)
                && TextUtils.isEmpty(attributeValueCustom);
    }

    @Override
    public String toString() {
        return "SimpleCategoryAttribute{" +
                "categoryId='" + categoryId + '\'' +
                ", attributeValueBrand='" + attributeValueBrand + '\'' +
                ", attributeValueSpecs='" + attributeValueSpecs + '\'' +
                ", attributeValueMaterial='" + attributeValueMaterial + '\'' +
                ", attributeValueCustom='" + attributeValueCustom + '\'' +
                '}';
    }

}
