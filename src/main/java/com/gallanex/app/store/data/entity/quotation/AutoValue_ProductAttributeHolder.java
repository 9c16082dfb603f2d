/*
 * Holds a category code and four optional string lists (brand, spec, material, other), and
 * supplies a Gson TypeAdapter for them. Writing always emits the five keys "categoryCode",
 * "brand", "spec", "material" and "other" in that order. Reading accepts them in any order, keeps
 * the last value for a repeated key, and skips unknown keys. Any field whose key is absent stays
 * null.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_ProductAttributeHolder extends $AutoValue_ProductAttributeHolder {
  AutoValue_ProductAttributeHolder(
      String id,
      List<String> attributeBrand,
      List<String> attributeSpec,
      List<String> attributeMaterial,
      List<String> attributeCustom) {
    super(id, attributeBrand, attributeSpec, attributeMaterial, attributeCustom);
  }

  /**
   * The four list fields share one element type but each holds its own adapter instance, each
   * fetched once in the constructor and reused.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<ProductAttributeHolder> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<List<String>> attributeBrandAdapter;
    private final TypeAdapter<List<String>> attributeSpecAdapter;
    private final TypeAdapter<List<String>> attributeMaterialAdapter;
    private final TypeAdapter<List<String>> attributeCustomAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.attributeBrandAdapter = gson.getAdapter(new TypeToken<List<String>>() {});
      this.attributeSpecAdapter = gson.getAdapter(new TypeToken<List<String>>() {});
      this.attributeMaterialAdapter = gson.getAdapter(new TypeToken<List<String>>() {});
      this.attributeCustomAdapter = gson.getAdapter(new TypeToken<List<String>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, ProductAttributeHolder object) throws IOException {
      // A null holder is written as a JSON null, which read maps back to null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // A null field still has its key written, then its adapter writes a JSON null. Whether that
      // pair appears in the output depends on the writer's null-serialization setting.
      jsonWriter.beginObject();
      jsonWriter.name("categoryCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("brand");
      attributeBrandAdapter.write(jsonWriter, object.attributeBrand());
      jsonWriter.name("spec");
      attributeSpecAdapter.write(jsonWriter, object.attributeSpec());
      jsonWriter.name("material");
      attributeMaterialAdapter.write(jsonWriter, object.attributeMaterial());
      jsonWriter.name("other");
      attributeCustomAdapter.write(jsonWriter, object.attributeCustom());
      jsonWriter.endObject();
    }

    @Override
    public ProductAttributeHolder read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Unlike the quotations wrapper, the lists default to null rather than an empty list, so
      // callers must null-check every accessor.
      String id = null;
      List<String> attributeBrand = null;
      List<String> attributeSpec = null;
      List<String> attributeMaterial = null;
      List<String> attributeCustom = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          // The JSON key "categoryCode" fills the id field; no key named "id" is read.
          case "categoryCode": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "brand": {
            attributeBrand = attributeBrandAdapter.read(jsonReader);
            break;
          }
          case "spec": {
            attributeSpec = attributeSpecAdapter.read(jsonReader);
            break;
          }
          case "material": {
            attributeMaterial = attributeMaterialAdapter.read(jsonReader);
            break;
          }
          case "other": {
            attributeCustom = attributeCustomAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are consumed whole by skipValue, so nested values in extra fields do not
          // throw the loop out of step.
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      jsonReader.endObject();
      // Fields never seen in the input reach the constructor as null.
      return new AutoValue_ProductAttributeHolder(
          id,
          attributeBrand,
          attributeSpec,
          attributeMaterial,
          attributeCustom);
    }
  }
}
