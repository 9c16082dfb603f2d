/*
 * Models a three-level category tree read from and written to JSON: a top-level category may hold
 * a list of ProductEntity entries, and each of those may hold a list of DetailedProductEntity
 * leaves. Every level carries a name and a code. The JsonAdapter annotation points Gson at a
 * factory, and each class offers a static typeAdapter method that builds its streaming adapter
 * from a Gson instance.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.core.AutoValueGson_AutoValueAdapterFactory;

import java.util.List;

@AutoValue
@JsonAdapter(AutoValueGson_AutoValueAdapterFactory.class)
public abstract class AutoProductCategory {

    /**
     * Returns a new adapter bound to this Gson, which it uses to look up the String and list
     * adapters for the fields.
     */
    public static TypeAdapter<AutoProductCategory> typeAdapter(Gson gson) {
        return new AutoValue_AutoProductCategory.GsonTypeAdapter(gson);
    }

    @SerializedName("categoryName")
    public abstract String categoryName();

    /**
     * The accessor is called categoryId but maps to the JSON key categoryCode, so renaming the
     * method leaves the wire format unchanged.
     */
    @SerializedName("categoryCode")
    public abstract String categoryId();

    /**
     * The JSON key is spelled childs; when that key is missing or null the result is null rather
     * than an empty list, so callers must check it.
     */
    @Nullable
    @SerializedName("childs")
    public abstract List<ProductEntity> children();

    /**
     * Middle level of the tree, nested under a top-level category.
     */
    @AutoValue
    @JsonAdapter(AutoValueGson_AutoValueAdapterFactory.class)
    public static abstract class ProductEntity {

        public static TypeAdapter<ProductEntity> typeAdapter(Gson gson) {
            return new AutoValue_AutoProductCategory_ProductEntity.GsonTypeAdapter(gson);
        }

        @SerializedName("categoryName")
        public abstract String categoryName();

        @SerializedName("categoryCode")
        public abstract String categoryId();

        @Nullable
        @SerializedName("childs")
        public abstract List<DetailedProductEntity> children();
    }

    /**
     * Leaf level: it declares no children, so a childs key at this depth is skipped when read.
     */
    @AutoValue
    @JsonAdapter(AutoValueGson_AutoValueAdapterFactory.class)
    public static abstract class DetailedProductEntity {
        public static TypeAdapter<DetailedProductEntity> typeAdapter(Gson gson) {
            return new AutoValue_AutoProductCategory_DetailedProductEntity.GsonTypeAdapter(gson);
        }

        @SerializedName("categoryName")
        public abstract String categoryName();

        @SerializedName("categoryCode")
        public abstract String categoryId();
    }


}
