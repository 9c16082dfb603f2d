/*
 * Abstract value type for a product's category and attribute strings, read from JSON by Gson, with
 * AutoValue supplying the concrete class that holds the fields and implements equals, hashCode and
 * toString. A nested pair type holds one attribute value with an optional id.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class AutoProductAttributes {
    /**
     * Static factory that Gson uses to get an adapter for this abstract type, which it cannot
     * instantiate on its own; the adapter is built around the Gson instance passed in.
     */
    public static TypeAdapter<AutoProductAttributes> typeAdapter(Gson gson) {
        return new AutoValue_AutoProductAttributes.GsonTypeAdapter(gson);
    }

    /**
     * Every accessor in this type is nullable, so an instance may hold no values at all.
     */
    @SerializedName("categoryCode")
    @Nullable
    public abstract String productCategoryId();

    @SerializedName("categoryName")
    @Nullable
    public abstract String productCategoryName();

    // 品牌属性
    @SerializedName("brand")
    @Nullable
    public abstract String productAttributeBrand();

    // 规格属性
    @SerializedName("spec")
    @Nullable
    public abstract String productAttributeSpecs();

    // 材质属性
    @SerializedName("material")
    @Nullable
    public abstract String productAttributeMaterial();

    // 自定义属性
    @SerializedName("other")
    @Nullable
    public abstract String productAttributeCustom();

    /**
     * Holds a required name under "attrValue" and an optional id under "id"; the concrete class
     * throws NullPointerException for a null name.
     */
    @AutoValue
    public static abstract class ProductAttributeKeyValueEntity {

        public static TypeAdapter<ProductAttributeKeyValueEntity> typeAdapter(Gson gson) {
            return new AutoValue_AutoProductAttributes_ProductAttributeKeyValueEntity.GsonTypeAdapter(gson);
        }

        @SerializedName("attrValue")
        public abstract String name();

        @SerializedName("id")
        @Nullable
        public abstract String id();
    }
}
