/*
 * Serializes a pivot market with its attributed products as a JSON object with the keys name, abbr
 * and child through Gson. The id property travels as abbr and the attributedProducts list as
 * child. The list's elements are handled by the adapter Gson supplies for MarketAttributedProduct,
 * obtained through a TypeToken so that the element type survives erasure.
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

final class AutoValue_AutoPivotMarket extends $AutoValue_AutoPivotMarket {
  AutoValue_AutoPivotMarket(
      String name,
      String id,
      List<AutoPivotMarket.MarketAttributedProduct> attributedProducts) {
    super(name, id, attributedProducts);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoPivotMarket> {
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<List<AutoPivotMarket.MarketAttributedProduct>> attributedProductsAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.nameAdapter = gson.getAdapter(String.class);
      this.idAdapter = gson.getAdapter(String.class);
      // The TypeToken subclass keeps the element type MarketAttributedProduct, which a raw List
      // class literal would lose.
      this.attributedProductsAdapter = gson.getAdapter(new TypeToken<List<AutoPivotMarket.MarketAttributedProduct>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoPivotMarket object) throws IOException {
      // A null market is written as JSON null rather than as an object with empty keys.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("abbr");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("child");
      attributedProductsAdapter.write(jsonWriter, object.attributedProducts());
      jsonWriter.endObject();
    }

    @Override
    public AutoPivotMarket read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String name = null;
      String id = null;
      // Unlike the quotations wrapper, the list starts as null, so an object without a child key
      // produces a market whose attributedProducts is null rather than empty.
      List<AutoPivotMarket.MarketAttributedProduct> attributedProducts = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "name": {
            name = nameAdapter.read(jsonReader);
            continue;
          }
          case "abbr": {
            id = idAdapter.read(jsonReader);
            continue;
          }
          case "child": {
            // Reads the whole array through the list delegate, one element per array entry; an
            // explicit child null also leaves the list null.
            attributedProducts = attributedProductsAdapter.read(jsonReader);
            continue;
          }
          default: {
            // Other keys are skipped together with their values, so the parser stays positioned at
            // the next name.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoPivotMarket(
          name,
          id,
          attributedProducts);
    }
  }

}
