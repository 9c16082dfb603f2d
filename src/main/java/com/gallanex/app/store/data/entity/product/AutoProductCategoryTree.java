/*
 * Models a three-level category tree read from JSON. The root and each middle node carry a name, a
 * code and an optional childs list, while leaf nodes carry only a name and a code. The root's list
 * holds middle nodes, and each middle node's list holds leaf nodes. Each of the three levels has a
 * static typeAdapter factory that hands Gson its JSON adapter.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class AutoProductCategoryTree {

    @SerializedName("categoryName")
    public abstract String categoryName();

    /**
     * The accessor is named categoryId but binds to the JSON key categoryCode.
     */
    @SerializedName("categoryCode")
    public abstract String categoryId();

    @SerializedName("childs")
    @Nullable
    public abstract List<ProductEntity> children();

    public static TypeAdapter<AutoProductCategoryTree> typeAdapter(Gson gson) {
        return new AutoValue_AutoProductCategoryTree.GsonTypeAdapter(gson);
    }

    @AutoValue
    public static abstract class ProductEntity {
        @SerializedName("categoryName")
        public abstract String categoryName();

        @SerializedName("categoryCode")
        public abstract String categoryId();

        @SerializedName("childs")
        @Nullable
        public abstract List<DetailedProductEntity> children();

        public static TypeAdapter<ProductEntity> typeAdapter(Gson gson) {
            return new AutoValue_AutoProductCategoryTree_ProductEntity.GsonTypeAdapter(gson);
        }
    }

    @AutoValue
    public static abstract class DetailedProductEntity {
        @SerializedName("categoryName")
        public abstract String categoryName();

        @SerializedName("categoryCode")
        public abstract String categoryId();

        public static TypeAdapter<DetailedProductEntity> typeAdapter(Gson gson) {
            return new AutoValue_AutoProductCategoryTree_DetailedProductEntity.GsonTypeAdapter(gson);
        }

        /**
         * Takes the code first and the name second, while the constructor takes the name then the
         * code, so create("C1", "Tiles") gives categoryId C1 and categoryName Tiles.
         */
        public static DetailedProductEntity create(String categoryId, String categoryName) {
            return new AutoValue_AutoProductCategoryTree_DetailedProductEntity(categoryName, categoryId);
        }
    }
}
