/*
 * Concrete list-result type and a Gson adapter for it that reads a total count and an item list
 * from a JSON object. The list may arrive under any of several key names, and all of them land in
 * the same field. Writing always emits it under list, so a round trip renames products, for
 * example, to list.
 */
package com.gallanex.app.store.data.entity.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

final class AutoValue_CommonListWrapper<T> extends $AutoValue_CommonListWrapper<T> {
  AutoValue_CommonListWrapper(
      int count,
      List<T> list) {
    super(count, list);
  }

  public static final class GsonTypeAdapter<T> extends TypeAdapter<CommonListWrapper<T>> {
    private final TypeAdapter<Integer> countAdapter;
    private final TypeAdapter<List<T>> listAdapter;

    public GsonTypeAdapter(Gson gson,TypeToken<? extends CommonListWrapper<T>> typeToken) {
      ParameterizedType type = (ParameterizedType) typeToken.getType();
      Type[] arguments = type.getActualTypeArguments();

      this.countAdapter = gson.getAdapter(Integer.class);
      this.listAdapter = gson.getAdapter(new TypeToken<List<T>>(){});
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
      // These defaults cover missing keys, so {} reads as count 0 and an empty list.
      int count = 0;
      List<T> list = Collections.emptyList();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "total": {
            // The value comes back as a boxed Integer and is unboxed here, so a JSON null for
            // total throws NullPointerException.
            count = countAdapter.read(jsonReader);
            continue;
          }
          // All these names feed one field; if two of them appear in the same object, the one read
          // last is kept.
          case "list":
          case "products":
          case "contracts":
          case "companyList":
          case "invoiceOrderList":
          case "invoiceList":
          case "integrals":{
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
      // A JSON null under a list key replaces the empty default with null, and the constructor
      // then rejects it.
      return new AutoValue_CommonListWrapper<T>(count, list);
    }
  }
}
