/*
 * Value type that pairs a category code and name with an optional list of AutoAreaEntry items read
 * from the JSON key areas. Unlike companyList in AutoTrackedProduct, this list is marked
 * @Nullable, so callers must expect null.
 */
package com.gallanex.app.store.data.entity.bz;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class AutoTrackedProductAndRegion {

    @SerializedName("categoryCode")
    public abstract @Nullable
    String id();

    @SerializedName("categoryName")
    public abstract @Nullable
    String name();

    @SerializedName("areas")
    public abstract @Nullable
    List<AutoAreaEntry> areaEntryList();

    public static TypeAdapter<AutoTrackedProductAndRegion> typeAdapter(Gson gson) {
        return new AutoValue_AutoTrackedProductAndRegion.GsonTypeAdapter(gson);
    }
}
