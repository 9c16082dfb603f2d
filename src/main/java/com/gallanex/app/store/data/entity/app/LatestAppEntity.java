/*
 * Mutable holder for the server's newest app version, filled by Gson through reflection.
 * Unannotated fields use their own names as JSON keys. Keys absent from the response leave ints
 * and longs at 0 and strings null. versionCode accepts either appCode or versionCode.
 */
package com.gallanex.app.store.data.entity.app;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器应用版本信息
 */
public class LatestAppEntity {

    /**
     * Plain string read from the key id.
     */
    public String id;

    /**
     * 版本号
     */
    @SerializedName(value = "appCode", alternate = "versionCode")
    public int versionCode;

    /**
     * 应用版本名称
     */
    @SerializedName("appName")
    public String versionName;

    /**
     * 版本描述，一般是“升级内容”
     */
    @SerializedName("description")
    public String versionDesc;

    /**
     * 下载链接
     */
    public String downloadUrl;

    /**
     * 更新发布时间
     */
    public long updateDate;

    /**
     * 是否强制更新
     */
    @SerializedName(value = "forceUpdate")
    public int forceUpdate;
}
