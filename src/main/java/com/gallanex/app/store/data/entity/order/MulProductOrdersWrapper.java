/*
 * Models a list response as read by Gson: the orders under "list" and the integer under "total",
 * with the generated adapter returned by typeAdapter(Gson).
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class MulProductOrdersWrapper {

    @SerializedName("list") public abstract List<MultipleProductOrder> orders();
    @SerializedName("total") public abstract int count();

    public static TypeAdapter<MulProductOrdersWrapper> typeAdapter(Gson gson) {
        return new AutoValue_MulProductOrdersWrapper.GsonTypeAdapter(gson);
    }
}
