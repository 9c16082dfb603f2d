/*
 * Supplies a Gson TypeAdapterFactory by returning a new AutoValueGson_AutoValueAdapterFactory from
 * each create call.
 */
package com.gallanex.app.store.data.core;

import com.google.gson.TypeAdapterFactory;

public abstract class AutoValueAdapterFactory  implements TypeAdapterFactory {
    public static TypeAdapterFactory create() {
        return new AutoValueGson_AutoValueAdapterFactory();
    }
}
