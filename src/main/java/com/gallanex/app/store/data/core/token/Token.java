/*
 * Gson-mapped token response holding access_token and expire_time as strings.
 */
package com.gallanex.app.store.data.core.token;

import com.google.gson.annotations.SerializedName;

public class Token {
    @SerializedName("access_token")
    public String token;
    @SerializedName("expire_time")
    public String expireTime;
}
