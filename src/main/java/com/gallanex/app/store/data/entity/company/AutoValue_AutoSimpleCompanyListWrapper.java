/*
 * Converts a count plus a list of AutoSimpleCompany values to and from a JSON object with Gson.
 * The nested GsonTypeAdapter hands the list to Gson's adapter for List<AutoSimpleCompany>, so each
 * element goes through whatever adapter Gson has for that type. read accepts the list under four
 * alternative keys, but write always uses suppliers.
 */
package com.gallanex.app.store.data.entity.company;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class AutoValue_AutoSimpleCompanyListWrapper extends $AutoValue_AutoSimpleCompanyListWrapper {

  AutoValue_AutoSimpleCompanyListWrapper(final int count,
      final List<AutoSimpleCompany> companyList) {
    super(count, companyList);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoSimpleCompanyListWrapper> {

    public GsonTypeAdapter(Gson gson) {
      countAdapter = gson.getAdapter(Integer.class);
      // The anonymous TypeToken subclass keeps the List element type available at runtime, so Gson
      // can pick the element adapter.
      companyListAdapter = gson.getAdapter(new TypeToken<List<AutoSimpleCompany>>() {
      });
    }

    private final TypeAdapter<Integer> countAdapter;
    private final TypeAdapter<List<AutoSimpleCompany>> companyListAdapter;

    @Override
    public void write(JsonWriter jsonWriter, AutoSimpleCompanyListWrapper object)
        throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("total");
      countAdapter.write(jsonWriter, object.count());
      // The list is always written under suppliers, whichever key it was read from.
      jsonWriter.name("suppliers");
      companyListAdapter.write(jsonWriter, object.companyList());
      jsonWriter.endObject();
    }

    @Override
    public AutoSimpleCompanyListWrapper read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Without a total key, count stays 0; when the key is present its value must be a number,
      // since the Integer read is unboxed into the int.
      int count = 0;
      // With no list key in the input, companyList is an empty immutable list rather than null.
      List<AutoSimpleCompany> companyList = Collections.emptyList();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "total": {
            count = countAdapter.read(jsonReader);
            break;
          }
          // These four keys are aliases for one property, and if several appear, the last one read
          // wins.
          case "customers":
          case "companys":
          case "companyList":
          case "suppliers": {
            companyList = companyListAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Example: {"total":2,"customers":[{},{}]} yields count 2 and a two-element list whose
      // companies have every value null.
      return new AutoValue_AutoSimpleCompanyListWrapper(count, companyList);
    }
  }
}
