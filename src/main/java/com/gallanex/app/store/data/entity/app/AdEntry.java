/*
 * Declares the read-only shape of an ad entry, four nullable strings, and hands out the JSON
 * adapter that builds instances of it. Values are reached only through the abstract accessors.
 */
package com.gallanex.app.store.data.entity.app;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class AdEntry {
    /**
     * Returns a new adapter that looks up its String adapters from the given Gson; Gson cannot
     * build this abstract type by itself, so this adapter has to be registered with it.
     */
    public static TypeAdapter<AdEntry> typeAdapter(Gson gson) {
        return new AutoValue_AdEntry.GsonTypeAdapter(gson);
    }

    /**
     * 广告Id
     */
    @SerializedName("id")
    @Nullable
    public abstract String id();


    /**
     * 图片地址
     */
    @SerializedName("coverPicUrl")
    @Nullable
    public abstract String imageUrl();


    /**
     * 外部链接
     */
    @SerializedName("outLinkUrl")
    @Nullable
    public abstract String link();


    /**
     * 标题
     */
    @SerializedName("title")
    @Nullable
    public abstract String title();


}
