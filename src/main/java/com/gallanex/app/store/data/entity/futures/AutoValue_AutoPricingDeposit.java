/*
 * Converts AutoPricingDeposit values to and from JSON using Gson's streaming API. The final class
 * only forwards its eight values to the superclass constructor. The nested GsonTypeAdapter takes
 * one delegate adapter per property from a Gson instance once and uses them in both write and
 * read. JSON keys differ from property names: productId travels as categoryCode and proportion as
 * priceLimit, for example. write and read use the same single key per property, with no aliases,
 * so a written object reads back with the same values.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoPricingDeposit extends $AutoValue_AutoPricingDeposit {

  AutoValue_AutoPricingDeposit(
      String id,
      String productId,
      String productName,
      String proportion,
      String exempt,
      com.gallanex.app.store.data.entity.enums.EntityEnums.PricingLimitationDurationType limitationDurationType,
      String limitationDurationStart,
      String limitationDurationEnd) {
    super(id, productId, productName, proportion, exempt, limitationDurationType, limitationDurationStart, limitationDurationEnd);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoPricingDeposit> {
    private final TypeAdapter<String> idAdapter;

    private final TypeAdapter<String> productIdAdapter;

    private final TypeAdapter<String> productNameAdapter;

    private final TypeAdapter<String> proportionAdapter;

    private final TypeAdapter<String> exemptAdapter;

    private final TypeAdapter<com.gallanex.app.store.data.entity.enums.EntityEnums.PricingLimitationDurationType> limitationDurationTypeAdapter;

    private final TypeAdapter<String> limitationDurationStartAdapter;

    private final TypeAdapter<String> limitationDurationEndAdapter;

    /**
     * Seven delegates are String adapters and one is the adapter the Gson holds for the
     * duration-type enum. A custom adapter registered for that enum therefore governs how
     * timeLimitType is read and written.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.productIdAdapter = gson.getAdapter(String.class);
      this.productNameAdapter = gson.getAdapter(String.class);
      this.proportionAdapter = gson.getAdapter(String.class);
      this.exemptAdapter = gson.getAdapter(String.class);
      this.limitationDurationTypeAdapter = gson.getAdapter(com.gallanex.app.store.data.entity.enums.EntityEnums.PricingLimitationDurationType.class);
      this.limitationDurationStartAdapter = gson.getAdapter(String.class);
      this.limitationDurationEndAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoPricingDeposit object) throws IOException {
      // A null deposit is written as a JSON null and read back as null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("categoryCode");
      productIdAdapter.write(jsonWriter, object.productId());
      jsonWriter.name("categoryName");
      productNameAdapter.write(jsonWriter, object.productName());
      // proportion and exempt are written as text under priceLimit and freePriceLimit, so numeric
      // formatting is kept exactly as stored.
      jsonWriter.name("priceLimit");
      proportionAdapter.write(jsonWriter, object.proportion());
      jsonWriter.name("freePriceLimit");
      exemptAdapter.write(jsonWriter, object.exempt());
      jsonWriter.name("timeLimitType");
      limitationDurationTypeAdapter.write(jsonWriter, object.limitationDurationType());
      // The start and end of the duration are plain strings. Nothing here checks that start
      // precedes end or that either matches timeLimitType.
      jsonWriter.name("timeLimitStart");
      limitationDurationStartAdapter.write(jsonWriter, object.limitationDurationStart());
      jsonWriter.name("timeLimitEnd");
      limitationDurationEndAdapter.write(jsonWriter, object.limitationDurationEnd());
      jsonWriter.endObject();
    }

    @Override
    public AutoPricingDeposit read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      String productId = null;
      String productName = null;
      String proportion = null;
      String exempt = null;
      com.gallanex.app.store.data.entity.enums.EntityEnums.PricingLimitationDurationType limitationDurationType = null;
      String limitationDurationStart = null;
      String limitationDurationEnd = null;
      // Keys may come in any order. A repeated key overwrites the earlier value, and an absent key
      // leaves its property null.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id":
          {
            id = idAdapter.read(jsonReader);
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
          case "priceLimit":
          {
            proportion = proportionAdapter.read(jsonReader);
            break;
          }
          case "freePriceLimit":
          {
            exempt = exemptAdapter.read(jsonReader);
            break;
          }
          // With Gson's built-in enum adapter, a timeLimitType string that matches no constant
          // reads as null. That looks the same as an absent key, so callers cannot tell the two
          // cases apart from this object.
          case "timeLimitType":
          {
            limitationDurationType = limitationDurationTypeAdapter.read(jsonReader);
            break;
          }
          case "timeLimitStart":
          {
            limitationDurationStart = limitationDurationStartAdapter.read(jsonReader);
            break;
          }
          case "timeLimitEnd":
          {
            limitationDurationEnd = limitationDurationEndAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped value and all, so the reader is back on a name before the
          // next nextName call. Otherwise that call would throw IllegalStateException.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // No property is checked, so a deposit with any mix of null fields can be built here.
      return new AutoValue_AutoPricingDeposit(
          id,
          productId,
          productName,
          proportion,
          exempt,
          limitationDurationType,
          limitationDurationStart,
          limitationDurationEnd);
    }
  }
}
