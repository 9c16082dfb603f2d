/*
 * Holds a contract preview: its id, an optional final serial number and number type, and the list
 * of image file paths to show, all read by Gson through the adapter from typeAdapter.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.List;

@AutoValue
public abstract class AutoContractPreview {

    public static TypeAdapter<AutoContractPreview> typeAdapter(Gson gson) {
        return new AutoValue_AutoContractPreview.GsonTypeAdapter(gson);
    }

    @SerializedName("purSalesContractId")
    public abstract String previewId();

    @SerializedName("number")
    @Nullable
    public abstract String finalContractSerialNo();

    @SerializedName("numberType")
    @Nullable
    public abstract EntityEnums.ContractSerialNoType contractNoType();


    @SerializedName("imageFilePaths")
    public abstract List<String> previewFiles();
}
