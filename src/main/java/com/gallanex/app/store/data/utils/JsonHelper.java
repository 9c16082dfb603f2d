/*
 * Holds one shared Gson built from the app's builder and adds two lenient wrapper types with their
 * own adapters. createDefaultGsonBuilder registers the AutoValue factory and the futures
 * deserializers, plus serializers that flatten ListFieldToString and CommonArg into plain values.
 * getInstance builds the helper once, and serialize and deserialize delegate to its Gson.
 * StringObject keeps any JSON value as text and remembers whether it arrived as a string, so it
 * can be written back in the same shape. StringList accepts either an array or a comma separated
 * string.
 */
package com.gallanex.app.store.data.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.api.CommonApiArgs;
import com.gallanex.app.store.data.core.AutoValueAdapterFactory;
import com.gallanex.app.store.data.core.model.ListFieldToString;
import com.gallanex.app.store.data.entity.futures.KlineEntity;
import com.gallanex.app.store.data.entity.futures.RealTimeEntity;
import com.gallanex.app.store.domain.model.futures.KlineModel;
import com.gallanex.app.store.domain.model.futures.RealTimeModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonHelper {
    private static JsonHelper sInstance;
    /**
     * Built once per helper. Code that needs extra adapters can start from
     * createDefaultGsonBuilder and add to it.
     */
    private final Gson mGson = createDefaultGsonBuilder().create();

    public static synchronized JsonHelper getInstance() {
        if (sInstance == null) {
            sInstance = new JsonHelper();
        }
        return sInstance;
    }

    /**
     * The app's Gson setup: the AutoValue entity adapters, the futures deserializers, and lists
     * sent as their joined text (ListFieldToString).
     */
    public static GsonBuilder createDefaultGsonBuilder() {
        return new GsonBuilder()
                .registerTypeAdapterFactory(AutoValueAdapterFactory.create())
                .registerTypeAdapter(KlineEntity.class, new KlineEntity.KlineEntityDeserializer())
                .registerTypeAdapter(KlineModel.class, new KlineEntity.KlineModelDeserializer())
                .registerTypeAdapter(RealTimeEntity.class, new RealTimeEntity.RealtimeEntityDeserializer())
                .registerTypeAdapter(RealTimeModel.class, new RealTimeEntity.RealTimeModelDeserializer())
                .registerTypeAdapter(ListFieldToString.class, new JsonSerializer<ListFieldToString>() {
                    @Override
                    public JsonElement serialize(ListFieldToString src, Type typeOfSrc, JsonSerializationContext context) {
                        // A null value is written as JSON null; otherwise the value is written as
                        // a single string primitive.
                        return src.value() == null ? JsonNull.INSTANCE : new JsonPrimitive(src.value());
                    }
                })
                // a CommonArg goes out as its value, not as an object (its field is not serialized);
                // value() first, as a GenericCommonBaseArg fills its data from its map only then
                .registerTypeHierarchyAdapter(CommonApiArgs.CommonArg.class, new JsonSerializer<CommonApiArgs.CommonArg>() {
                    @Override
                    public JsonElement serialize(CommonApiArgs.CommonArg src, Type typeOfSrc, JsonSerializationContext context) {
                        // With a null value, getData is not read and JSON null is written;
                        // otherwise the data goes through whatever adapter matches its runtime
                        // type.
                        return context.serialize(src.value() == null ? null : src.getData());
                    }
                });
    }

    public Gson getGson() {
        return mGson;
    }

    public String serialize(Object object) {
        return mGson.toJson(object);
    }

    public <T> T deserialize(String json, Type type) {
        return mGson.fromJson(json, type);
    }

    public <T> T deserialize(JsonElement json, Type type) {
        return mGson.fromJson(json, type);
    }

    /**
     * Any JSON value kept as text: a string as its value, anything else as its JSON.
     */
    @JsonAdapter(StringObjectAdapter.class)
    public static class StringObject {
        public String data;
        /**
         * True only when the value was read as a JSON string. In that case write emits data as a
         * string; otherwise write parses data as JSON text.
         */
        private boolean fromString;

        @Override
        public String toString() {
            return String.valueOf(data);
        }
    }

    /**
     * A list of strings sent either as a JSON array or as one comma separated string.
     */
    @JsonAdapter(StringListAdapter.class)
    public static class StringList {
        public List<String> value = new ArrayList<>();
    }

    static class StringObjectAdapter extends TypeAdapter<StringObject> {
        @Override
        public void write(JsonWriter out, StringObject value) throws IOException {
            if (value != null && value.data != null && value.fromString) {
                out.value(value.data);
                return;
            }
            // Example: data "[1,2]" read from an array is parsed and written back as the array
            // [1,2]. A number 5 read earlier is written as 5 again, not as "5".
            TypeAdapters.JSON_ELEMENT.write(out, value == null || value.data == null ? JsonNull.INSTANCE : new JsonParser().parse(value.data));
        }

        @Override
        public StringObject read(JsonReader in) throws IOException {
            JsonElement element = TypeAdapters.JSON_ELEMENT.read(in);
            // A JSON null gives a null StringObject, not one with null data.
            if (element == null || element.isJsonNull()) {
                return null;
            }
            StringObject object = new StringObject();
            // Primitives keep their plain text: the number 1.5 gives 1.5, and the string "a" gives
            // a without quotes. Objects and arrays keep their JSON text.
            object.data = element.isJsonPrimitive() ? element.getAsString() : element.toString();
            object.fromString = element.isJsonPrimitive() && element.getAsJsonPrimitive().isString();
            return object;
        }
    }

    static class StringListAdapter extends TypeAdapter<StringList> {
        @Override
        public void write(JsonWriter out, StringList value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            // Always written as an array, whichever form it was read from.
            out.beginArray();
            for (String s : value.value) {
                out.value(s);
            }
            out.endArray();
        }

        @Override
        public StringList read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            StringList list = new StringList();
            // nextString also accepts number tokens, both inside the array and in the
            // single-string form, and returns their text.
            if (token == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    list.value.add(in.nextString());
                }
                in.endArray();
            } else {
                String text = in.nextString();
                if (!text.isEmpty()) {
                    // Example: "a,b" gives [a, b], and an empty string gives an empty list. split
                    // drops trailing empty parts, so "a,b," also gives [a, b]. Spaces are kept, so
                    // "a, b" gives "a" and " b".
                    list.value.addAll(Arrays.asList(text.split(",")));
                }
            }
            return list;
        }
    }
}
