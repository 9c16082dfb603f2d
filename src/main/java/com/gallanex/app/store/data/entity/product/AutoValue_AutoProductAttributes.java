/*
 * Concrete AutoProductAttributes value class plus the Gson adapter that maps its six string
 * properties to a flat JSON object. write emits the keys categoryCode, categoryName, brand, spec,
 * material and other in that fixed order. read accepts the keys in any order, leaves absent ones
 * null and passes the collected values to the constructor. Both directions treat a JSON null as a
 * null object.
 */
package com.gallanex.app.store.data.entity.product;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoProductAttributes extends $AutoValue_AutoProductAttributes {
  /**
   * The parameter order (id, name, brand, specs, material, custom) must match every call site,
   * since all six are Strings and a swapped pair would still compile.
   */
  AutoValue_AutoProductAttributes(
      String productCategoryId,
      String productCategoryName,
      String productAttributeBrand,
      String productAttributeSpecs,
      String productAttributeMaterial,
      String productAttributeCustom) {
    super(productCategoryId, productCategoryName, productAttributeBrand, productAttributeSpecs, productAttributeMaterial, productAttributeCustom);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoProductAttributes> {
    private final TypeAdapter<String> productCategoryIdAdapter;
    private final TypeAdapter<String> productCategoryNameAdapter;
    private final TypeAdapter<String> productAttributeBrandAdapter;
    private final TypeAdapter<String> productAttributeSpecsAdapter;
    private final TypeAdapter<String> productAttributeMaterialAdapter;
    private final TypeAdapter<String> productAttributeCustomAdapter;
    /**
     * Each field takes the String adapter from the Gson instance passed in, so a custom String
     * adapter registered there also applies to every property.
     */
    public GsonTypeAdapter(Gson gson) {
      this.productCategoryIdAdapter = gson.getAdapter(String.class);
      this.productCategoryNameAdapter = gson.getAdapter(String.class);
      this.productAttributeBrandAdapter = gson.getAdapter(String.class);
      this.productAttributeSpecsAdapter = gson.getAdapter(String.class);
      this.productAttributeMaterialAdapter = gson.getAdapter(String.class);
      this.productAttributeCustomAdapter = gson.getAdapter(String.class);
    }
    @Override
    public void write(JsonWriter jsonWriter, AutoProductAttributes object) throws IOException {
      // A null object becomes a JSON null rather than an empty object, matching the null check at
      // the start of read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("categoryCode");
      productCategoryIdAdapter.write(jsonWriter, object.productCategoryId());
      jsonWriter.name("categoryName");
      productCategoryNameAdapter.write(jsonWriter, object.productCategoryName());
      jsonWriter.name("brand");
      productAttributeBrandAdapter.write(jsonWriter, object.productAttributeBrand());
      // The specs property is written under the singular key spec, which is the same key that read
      // matches.
      jsonWriter.name("spec");
      productAttributeSpecsAdapter.write(jsonWriter, object.productAttributeSpecs());
      jsonWriter.name("material");
      productAttributeMaterialAdapter.write(jsonWriter, object.productAttributeMaterial());
      jsonWriter.name("other");
      productAttributeCustomAdapter.write(jsonWriter, object.productAttributeCustom());
      jsonWriter.endObject();
    }
    @Override
    public AutoProductAttributes read(JsonReader jsonReader) throws IOException {
      // The null token is consumed before returning so the enclosing reader can move on to the
      // next value.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // Every property starts as null, so a key missing from the JSON yields a null property; for
      // {"categoryCode":"C1"} the other five stay null.
      String productCategoryId = null;
      String productCategoryName = null;
      String productAttributeBrand = null;
      String productAttributeSpecs = null;
      String productAttributeMaterial = null;
      String productAttributeCustom = null;
      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // If a key appears twice, the later value overwrites the earlier one.
        switch (_name) {
          case "categoryCode": {
            productCategoryId = productCategoryIdAdapter.read(jsonReader);
            break;
          }
          case "categoryName": {
            productCategoryName = productCategoryNameAdapter.read(jsonReader);
            break;
          }
          case "brand": {
            productAttributeBrand = productAttributeBrandAdapter.read(jsonReader);
            break;
          }
          case "spec": {
            productAttributeSpecs = productAttributeSpecsAdapter.read(jsonReader);
            break;
          }
          case "material": {
            productAttributeMaterial = productAttributeMaterialAdapter.read(jsonReader);
            break;
          }
          case "other": {
            productAttributeCustom = productAttributeCustomAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped along with their whole value, including nested objects or
          // arrays, so extra fields do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoProductAttributes(productCategoryId, productCategoryName, productAttributeBrand, productAttributeSpecs, productAttributeMaterial, productAttributeCustom);
    }
  }
}
