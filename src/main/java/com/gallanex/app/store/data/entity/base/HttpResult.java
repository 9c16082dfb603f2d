/*
 * Response that adds a typed payload to the fields inherited from ApiResponseCode.
 */
package com.gallanex.app.store.data.entity.base;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.base.ApiResponseCode;

/**
 * Common http result.
 */
public class HttpResult<T> extends ApiResponseCode {
    /**
     * Filled from returnObject, or from data when that key appears instead.
     */
    @SerializedName(value = "returnObject",alternate = "data")
    public T data;

}
