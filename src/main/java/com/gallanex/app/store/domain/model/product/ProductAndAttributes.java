/*
 * A serializable product selection: a category id, a category name and an optional attribute, with
 * empty checks and a loose matching rule. isProductEqual compares only the first field the other
 * side has set, so it is a partial match rather than full equality. The class does not override
 * equals or hashCode.
 */
package com.gallanex.app.store.domain.model.product;

import java.io.Serializable;

public class ProductAndAttributes implements Serializable {
    private String productCategoryId;
    private String productCategoryName;
    private SimpleCategoryAttribute productAttribute;
    public ProductAndAttributes(String productCategoryId, String productCategoryName, SimpleCategoryAttribute productAttribute) {
        this.productCategoryId = productCategoryId;
        this.productCategoryName = productCategoryName;
        this.productAttribute = productAttribute;
    }

    public ProductAndAttributes(){

    }

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    public SimpleCategoryAttribute getProductAttribute() {
        return productAttribute;
    }

    public void setProductAttribute(SimpleCategoryAttribute productAttribute) {
        this.productAttribute = productAttribute;
    }

    /**
     * True only when id and name are both null and the attribute is either absent or reports
     * itself empty.
     */
    public boolean isProductEmpty() {
            return productCategoryName == null && productCategoryId == null && areProductAttributesEmpty();
    }

    /**
     * A null attribute and an attribute that reports empty count the same.
     */
    public boolean areProductAttributesEmpty(){
        return productAttribute == null || productAttribute.isProductAttributeEmpty();
    }

    /**
     * When the other side is non-null, only its first non-null field is compared, checked in the
     * order id, name, attribute. For example, other {id A, name X} against this {id A, name Y}
     * gives true, because the names are never looked at. When the other side is null, this matches
     * only if it has no id, no name and no non-empty attribute.
     */
    public boolean isProductEqual(ProductAndAttributes productAndAttributes) {
        boolean isEqual = true;
        if(productAndAttributes != null) {
            if(productAndAttributes.getProductCategoryId() != null) {
                isEqual = productAndAttributes.getProductCategoryId().equals(this.productCategoryId);
            } else if(productAndAttributes.getProductCategoryName() != null) {
                isEqual = productAndAttributes.getProductCategoryName().equals(this.productCategoryName);
            } else  if(productAndAttributes.getProductAttribute() != null){
                isEqual = productAndAttributes.getProductAttribute().equals(this.productAttribute);
            } else if(this.productCategoryId != null || this.productCategoryName != null || this.productAttribute != null) {
                isEqual = false;
            }
        } else if(this.productCategoryId != null || this.productCategoryName != null || this.productAttribute != null && !this.productAttribute.isProductAttributeEmpty()){
            isEqual = false;
        }
        return isEqual;
    }
}
