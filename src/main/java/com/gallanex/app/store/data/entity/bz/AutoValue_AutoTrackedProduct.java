/*
 * Concrete AutoTrackedProduct with a Gson TypeAdapter for a category object keyed categoryCode,
 * categoryName and companyList. The list adapter's element type is AutoTargetTrackedCompany, so
 * each company object, and then its nested userList, passes through the adapters Gson resolves for
 * those types. write emits the three keys in a fixed order, while read accepts them in any order
 * and skips unknown keys.
 */
package com.gallanex.app.store.data.entity.bz;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class AutoValue_AutoTrackedProduct extends $AutoValue_AutoTrackedProduct {
  AutoValue_AutoTrackedProduct(
      String id,
      String name,
      List<AutoTargetTrackedCompany> companyList) {
    super(id, name, companyList);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoTrackedProduct> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<List<AutoTargetTrackedCompany>> companyListAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
      // Built with a TypeToken so that the element type survives erasure and the list holds
      // AutoTargetTrackedCompany objects.
      this.companyListAdapter = gson.getAdapter(new TypeToken<List<AutoTargetTrackedCompany>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoTrackedProduct object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("categoryCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("categoryName");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("companyList");
      companyListAdapter.write(jsonWriter, object.companyList());
      jsonWriter.endObject();
    }

    @Override
    public AutoTrackedProduct read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      String name = null;
      // Starts as an immutable empty list, so JSON with only categoryCode and categoryName gives a
      // product with no companies rather than a null list. A companyList key in the JSON replaces
      // this default with the list adapter's result.
      List<AutoTargetTrackedCompany> companyList = Collections.emptyList();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "categoryCode": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "categoryName": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "companyList": {
            companyList = companyListAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoTrackedProduct(
          id,
          name,
          companyList);
    }
  }
}
