/*
 * Paged response envelope that Gson parses into a total count and a list of user instruments.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A wrapper of AutoValueUserInstrument
 */
@AutoValue
public abstract class AutoValueUserInstrumentWrapper {

    public static TypeAdapter<AutoValueUserInstrumentWrapper> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueUserInstrumentWrapper.GsonTypeAdapter(gson);
    }

    /**
     * Taken from "total"; as an int it is 0 when the key is absent.
     */
    @SerializedName("total")
    public abstract int count();

    /**
     * The items may arrive under "list" or "data".
     */
    @SerializedName(value = "list", alternate = {"data"})
    public abstract List<AutoValueUserInstrument> list();
}
