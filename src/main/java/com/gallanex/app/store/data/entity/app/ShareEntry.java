/*
 * Describes a share entry as four nullable strings reached only through abstract accessors, and
 * supplies the adapter that reads and writes them.
 */
package com.gallanex.app.store.data.entity.app;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class ShareEntry {
    /**
     * Returns a fresh adapter bound to the given Gson; since Gson cannot build this abstract class
     * itself, the adapter has to be registered for ShareEntry values.
     */
    public static TypeAdapter<ShareEntry> typeAdapter(Gson gson) {
        return new AutoValue_ShareEntry.GsonTypeAdapter(gson);
    }

    /**
     * 分享Id
     */
    @SerializedName("id")
    @Nullable
    public abstract String id();


    /**
     * 链接
     */
    @SerializedName("url")
    @Nullable
    public abstract String link();


    /**
     * 标题
     */
    @SerializedName("title")
    @Nullable
    public abstract String title();


    /**
     * 描述
     */
    @SerializedName("desc")
    @Nullable
    public abstract String desc();


}
