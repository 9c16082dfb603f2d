/*
 * Maps a product's pending order count between JSON and an immutable value object through Gson.
 * productId is read from attributeCode and pendingOrderCount from orderNum, and write puts them
 * back under the same keys.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoQuotationPendingOrderMeta extends $AutoValue_AutoQuotationPendingOrderMeta {
  AutoValue_AutoQuotationPendingOrderMeta(
      String productId,
      String pendingOrderCount) {
    super(productId, pendingOrderCount);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoQuotationPendingOrderMeta> {
    private final TypeAdapter<String> productIdAdapter;

    /**
     * The count is held as a String. With Gson's built-in String adapter, a numeric orderNum such
     * as 3 is read as the string "3".
     */
    private final TypeAdapter<String> pendingOrderCountAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.productIdAdapter = gson.getAdapter(String.class);
      this.pendingOrderCountAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoQuotationPendingOrderMeta object) throws IOException {
      // A null object becomes a JSON null, and read turns a JSON null back into null, so the two
      // methods round-trip.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // attributeCode is the same key the other attribute types in this package use for their ids.
      jsonWriter.name("attributeCode");
      productIdAdapter.write(jsonWriter, object.productId());
      jsonWriter.name("orderNum");
      pendingOrderCountAdapter.write(jsonWriter, object.pendingOrderCount());
      jsonWriter.endObject();
    }

    /**
     * Keys may arrive in any order and unknown ones are skipped. Absent keys leave the matching
     * property null, and a repeated key keeps its last value.
     */
    @Override
    public AutoQuotationPendingOrderMeta read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String productId = null;
      String pendingOrderCount = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "attributeCode": {
            productId = productIdAdapter.read(jsonReader);
            continue;
          }
          case "orderNum": {
            pendingOrderCount = pendingOrderCountAdapter.read(jsonReader);
            continue;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoQuotationPendingOrderMeta(productId, pendingOrderCount);
    }
  }
}
