/*
 * Value type for one attribute read from JSON: a required code, an optional display name and an
 * optional list of values. It also holds a nested entity that pairs a value string, read under
 * attrValue, with an optional id. Its string constants are the same keys that the
 * AutoProductAttributes adapter reads and writes.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class AutoProductKeyValues {
    /**
     * categoryCode and categoryName also name the category fields of the attributes JSON object,
     * and brand, material, other and spec below name its attribute fields.
     */
    public static final String PRODUCT_CATEGORY_ID = "categoryCode";
    public static final String PRODUCT_CATEGORY_NAME = "categoryName";

    public static final String ATTR_BRAND = "brand";
    public static final String ATTR_MATERIAL = "material";
    public static final String ATTR_CUSTOM = "other";
    public static final String ATTR_SPECS = "spec";

    @SerializedName("attributeCode")
    public abstract String id();

    @SerializedName("attributeName")
    @Nullable
    public abstract String name();

    @SerializedName("attributeValues")
    @Nullable
    public abstract List<String> values();

    public static TypeAdapter<AutoProductKeyValues> typeAdapter(Gson gson) {
        return new AutoValue_AutoProductKeyValues.GsonTypeAdapter(gson);
    }

    @AutoValue
    public static abstract class ProductAttributeKeyValueEntity {
        @SerializedName("attrValue")
        public abstract String name();

        @SerializedName("id")
        @Nullable
        public abstract String id();

        public static TypeAdapter<ProductAttributeKeyValueEntity> typeAdapter(Gson gson) {
            return new AutoValue_AutoProductKeyValues_ProductAttributeKeyValueEntity.GsonTypeAdapter(gson);
        }
    }

}
