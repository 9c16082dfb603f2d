/*
 * Describes a page of messages as a count stored under "total" and a list stored under "messages".
 * typeAdapter supplies the Gson adapter that reads and writes it.
 */
package com.gallanex.app.store.data.entity.message;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AutoMessagesWrapper {
    public static TypeAdapter<AutoMessagesWrapper> typeAdapter(Gson gson) {
        return new AutoValue_AutoMessagesWrapper.GsonTypeAdapter(gson);
    }

    @SerializedName("total")
    public abstract int count();

    @SerializedName("messages")
    public abstract List<AutoMessage> list();

}
