/*
 * Describes a welcome ad as four nullable strings plus the nullable Long values display and
 * status. It also exposes the adapter that maps them to the keys advertisingPicture,
 * advertisingUrl and the rest.
 */
package com.gallanex.app.store.data.entity.app;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class WelcomeAdEntry {
    /**
     * Creates an adapter that pulls String and Long adapters from the given Gson; registering it
     * is how Gson reads WelcomeAdEntry, because the class is abstract.
     */
    public static TypeAdapter<WelcomeAdEntry> typeAdapter(Gson gson) {
        return new AutoValue_WelcomeAdEntry.GsonTypeAdapter(gson);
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
    @SerializedName("advertisingPicture")
    @Nullable
    public abstract String imageUrl();


    /**
     * 外部链接
     */
    @SerializedName("advertisingUrl")
    @Nullable
    public abstract String link();


    /**
     * 标题
     */
    @SerializedName("title")
    @Nullable
    public abstract String title();


    /**
     * 持续显示时候
     */
    @SerializedName("display")
    @Nullable
    public abstract Long display();

    /**
     * 生效状态
     */
    @SerializedName("status")
    @Nullable
    public abstract Long status();

}
