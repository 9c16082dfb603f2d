/*
 * Abstract paged-list result, a total count plus the items, and the Gson adapter that typeAdapter
 * hands out for it. The adapter builds its inner list adapter from the element type in the
 * requested token, walks the JSON object key by key, and passes the collected count and list to
 * AutoValue_CommonListWrapper. That constructor requires a non-null list.
 */
package com.gallanex.app.store.data.entity.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public abstract class CommonListWrapper<T> {
    /**
     * The total records count.
     *
     * @return total records
     */
    @SerializedName("total")
    public abstract int count();

    /**
     * The adapter below matches keys in its own switch, so a new alternate name must be added
     * there too before it is read.
     */
    @SerializedName(value = "list", alternate = {"products", "contracts",
            "companyList", "invoiceOrderList", "invoiceList", "integrals"})
    public abstract List<T> list();


    static final class GsonTypeAdapter<T> extends TypeAdapter<CommonListWrapper<T>> {
        private final TypeAdapter<Integer> countAdapter;
        private final TypeAdapter<List<T>> listAdapter;

        @SuppressWarnings("unchecked")
        public GsonTypeAdapter(Gson gson,TypeToken<? extends CommonListWrapper<T>> typeToken) {
            // typeToken must carry a type argument, as in CommonListWrapper<Product>, in which
            // case arguments[0] is Product.
            ParameterizedType type = (ParameterizedType) typeToken.getType();
            Type[] arguments = type.getActualTypeArguments();

            this.countAdapter = gson.getAdapter(Integer.class);
            // Builds the type List<E> from that element type, so Gson parses each item with its
            // adapter for that element type.
            this.listAdapter = (TypeAdapter<List<T>>) gson.getAdapter(TypeToken.getParameterized(List.class, arguments[0]));
        }

        @Override
        public void write(JsonWriter jsonWriter, CommonListWrapper<T> object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("total");
            countAdapter.write(jsonWriter, object.count());
            jsonWriter.name("list");
            // The list is always written under list, whichever alternate key the data came from.
            listAdapter.write(jsonWriter, object.list());
            jsonWriter.endObject();
        }

        @Override
        public CommonListWrapper<T> read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // An object with neither total nor a list key reads as count 0 and an empty list.
            int count = 0;
            List<T> list = Collections.emptyList();
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    case "total": {
                        // The value is unboxed from Integer, so a JSON null total throws
                        // NullPointerException.
                        count = countAdapter.read(jsonReader);
                        continue;
                    }
                    case "list":
                    case "products":
                    case "contracts":
                    case "companyList":
                    case "integrals":
                    case "invoiceList":
                    case "invoiceOrderList": {
                        list = listAdapter.read(jsonReader);
                        continue;
                    }
                    default: {
                        jsonReader.skipValue();
                        continue;
                    }
                }
            }
            jsonReader.endObject();
            return new AutoValue_CommonListWrapper<T>(count, list);
        }
    }

    /**
     * Returns a new adapter bound to the element type in typeToken.
     */
    public static <T> TypeAdapter<CommonListWrapper<T>> typeAdapter(Gson gson, TypeToken<? extends CommonListWrapper<T>> typeToken) {
        return new CommonListWrapper.GsonTypeAdapter<T>(gson, typeToken);
    }
}
