/*
 * Converts AutoPricingLimitation values, seven text properties, to and from JSON using Gson's
 * streaming API. The final class only forwards them to the superclass constructor. The nested
 * GsonTypeAdapter resolves one String adapter per property from a Gson instance once. write then
 * emits each property under one fixed key, and read maps those same keys back. Four keys pair
 * customer or supplier with PriceMinLimit or PriceMaxLimit: Min keys fill the maxNegative
 * properties and Max keys the maxPositive ones.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoPricingLimitation extends $AutoValue_AutoPricingLimitation {

  AutoValue_AutoPricingLimitation(
      String id,
      String maxNegativePriceDiffCustomer,
      String maxPositivePriceDiffCustomer,
      String maxNegativePriceDiffSupplier,
      String maxPositivePriceDiffSupplier,
      String productId,
      String productName) {
    super(id, maxNegativePriceDiffCustomer, maxPositivePriceDiffCustomer, maxNegativePriceDiffSupplier, maxPositivePriceDiffSupplier, productId, productName);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoPricingLimitation> {
    private final TypeAdapter<String> idAdapter;

    private final TypeAdapter<String> maxNegativePriceDiffCustomerAdapter;

    private final TypeAdapter<String> maxPositivePriceDiffCustomerAdapter;

    private final TypeAdapter<String> maxNegativePriceDiffSupplierAdapter;

    private final TypeAdapter<String> maxPositivePriceDiffSupplierAdapter;

    private final TypeAdapter<String> productIdAdapter;

    private final TypeAdapter<String> productNameAdapter;

    /**
     * Every delegate is a String adapter, so the limits stay text. With Gson's built-in String
     * adapter, a JSON number like -5 reads as "-5" and is written back as a JSON string.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.maxNegativePriceDiffCustomerAdapter = gson.getAdapter(String.class);
      this.maxPositivePriceDiffCustomerAdapter = gson.getAdapter(String.class);
      this.maxNegativePriceDiffSupplierAdapter = gson.getAdapter(String.class);
      this.maxPositivePriceDiffSupplierAdapter = gson.getAdapter(String.class);
      this.productIdAdapter = gson.getAdapter(String.class);
      this.productNameAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoPricingLimitation object) throws IOException {
      // A null limitation becomes a JSON null rather than an object of nulls.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      // The customer pair uses customerPriceMinLimit and customerPriceMaxLimit. Swapping Min and
      // Max here without changing read would exchange the two limits on a round trip.
      jsonWriter.name("customerPriceMinLimit");
      maxNegativePriceDiffCustomerAdapter.write(jsonWriter, object.maxNegativePriceDiffCustomer());
      jsonWriter.name("customerPriceMaxLimit");
      maxPositivePriceDiffCustomerAdapter.write(jsonWriter, object.maxPositivePriceDiffCustomer());
      jsonWriter.name("supplierPriceMinLimit");
      maxNegativePriceDiffSupplierAdapter.write(jsonWriter, object.maxNegativePriceDiffSupplier());
      jsonWriter.name("supplierPriceMaxLimit");
      maxPositivePriceDiffSupplierAdapter.write(jsonWriter, object.maxPositivePriceDiffSupplier());
      // productId and productName use the same categoryCode and categoryName keys as
      // AutoPricingDeposit in this package.
      jsonWriter.name("categoryCode");
      productIdAdapter.write(jsonWriter, object.productId());
      jsonWriter.name("categoryName");
      productNameAdapter.write(jsonWriter, object.productName());
      jsonWriter.endObject();
    }

    @Override
    public AutoPricingLimitation read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      String maxNegativePriceDiffCustomer = null;
      String maxPositivePriceDiffCustomer = null;
      String maxNegativePriceDiffSupplier = null;
      String maxPositivePriceDiffSupplier = null;
      String productId = null;
      String productName = null;
      // Keys may arrive in any order. A repeated key keeps its last value, and a missing key
      // leaves its property null. For example, {"id":"1","id":"2"} yields id 2.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id":
          {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "customerPriceMinLimit":
          {
            maxNegativePriceDiffCustomer = maxNegativePriceDiffCustomerAdapter.read(jsonReader);
            break;
          }
          case "customerPriceMaxLimit":
          {
            maxPositivePriceDiffCustomer = maxPositivePriceDiffCustomerAdapter.read(jsonReader);
            break;
          }
          case "supplierPriceMinLimit":
          {
            maxNegativePriceDiffSupplier = maxNegativePriceDiffSupplierAdapter.read(jsonReader);
            break;
          }
          case "supplierPriceMaxLimit":
          {
            maxPositivePriceDiffSupplier = maxPositivePriceDiffSupplierAdapter.read(jsonReader);
            break;
          }
          case "categoryCode":
          {
            productId = productIdAdapter.read(jsonReader);
            break;
          }
          case "categoryName":
          {
            productName = productNameAdapter.read(jsonReader);
            break;
          }
          // Unknown keys have their values skipped so the loop can call nextName again. Without
          // this, that call would throw IllegalStateException on the unread value.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // The limits are passed on unchecked: nothing ensures a Min value is below its Max or that
      // any value is numeric.
      return new AutoValue_AutoPricingLimitation(
          id,
          maxNegativePriceDiffCustomer,
          maxPositivePriceDiffCustomer,
          maxNegativePriceDiffSupplier,
          maxPositivePriceDiffSupplier,
          productId,
          productName);
    }
  }
}
