/*
 * Converts the points-affairs part of a quotation detail to and from a JSON object with two keys:
 * integralNum for bonusPointsBase and integralGuidePrice for pivotPriceForPoints. Both values stay
 * strings, and Gson's String adapter reads a JSON number under either key as its text, so no
 * numeric parsing happens here.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoMultipleProductsQuotationDetail_QuotationPointsAffairsEntity extends $AutoValue_AutoMultipleProductsQuotationDetail_QuotationPointsAffairsEntity {
  AutoValue_AutoMultipleProductsQuotationDetail_QuotationPointsAffairsEntity(
      String bonusPointsBase,
      String pivotPriceForPoints) {
    super(bonusPointsBase, pivotPriceForPoints);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity> {
    private final TypeAdapter<String> bonusPointsBaseAdapter;
    private final TypeAdapter<String> pivotPriceForPointsAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.bonusPointsBaseAdapter = gson.getAdapter(String.class);
      this.pivotPriceForPointsAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter,
        AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity object) throws IOException {
      // A null entity is written as JSON null instead of an empty object, matching the NULL branch
      // in read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("integralNum");
      bonusPointsBaseAdapter.write(jsonWriter, object.bonusPointsBase());
      jsonWriter.name("integralGuidePrice");
      pivotPriceForPointsAdapter.write(jsonWriter, object.pivotPriceForPoints());
      jsonWriter.endObject();
    }

    @Override
    public AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity read(
        JsonReader jsonReader) throws IOException {
      // Consumes the null token before returning, so the enclosing reader can continue with its
      // next key.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Both fields default to null, so an empty object, or one holding only unknown keys, yields
      // an entity with two null values.
      String bonusPointsBase = null;
      String pivotPriceForPoints = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "integralNum": {
            bonusPointsBase = bonusPointsBaseAdapter.read(jsonReader);
            continue;
          }
          case "integralGuidePrice": {
            pivotPriceForPoints = pivotPriceForPointsAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys are skipped with their full value, and a repeated known key keeps its
          // last value.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoMultipleProductsQuotationDetail_QuotationPointsAffairsEntity(
          bonusPointsBase,
          pivotPriceForPoints);
    }
  }

}
