/*
 * Reads and writes the pivot market entry of a multiple-products quotation detail as a JSON object
 * with four keys through Gson. The GsonTypeAdapter fetches one String adapter per property when it
 * is constructed. It writes the properties under abbr, name, referencePriceId and refCategoryName,
 * and in read it gathers those keys into locals before passing them to the package-private
 * constructor.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoMultipleProductsQuotationDetail_QuotationPivotMarketEntity extends $AutoValue_AutoMultipleProductsQuotationDetail_QuotationPivotMarketEntity {
  /**
   * Forwards the four strings to the superclass in declaration order; read's constructor call
   * below must keep this same argument order.
   */
  AutoValue_AutoMultipleProductsQuotationDetail_QuotationPivotMarketEntity(
      String pivotMarketId,
      String pivotMarketName,
      String pivotMarketProductId,
      String pivotMarketProductName) {
    super(pivotMarketId, pivotMarketName, pivotMarketProductId, pivotMarketProductName);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoMultipleProductsQuotationDetail.QuotationPivotMarketEntity> {
    private final TypeAdapter<String> pivotMarketIdAdapter;
    private final TypeAdapter<String> pivotMarketNameAdapter;
    private final TypeAdapter<String> pivotMarketProductIdAdapter;
    private final TypeAdapter<String> pivotMarketProductNameAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.pivotMarketIdAdapter = gson.getAdapter(String.class);
      this.pivotMarketNameAdapter = gson.getAdapter(String.class);
      this.pivotMarketProductIdAdapter = gson.getAdapter(String.class);
      this.pivotMarketProductNameAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter,
        AutoMultipleProductsQuotationDetail.QuotationPivotMarketEntity object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // pivotMarketId goes out under abbr and pivotMarketProductId under referencePriceId, so
      // renaming a property leaves the JSON unchanged as long as these key strings stay in step
      // with the cases in read.
      jsonWriter.beginObject();
      jsonWriter.name("abbr");
      pivotMarketIdAdapter.write(jsonWriter, object.pivotMarketId());
      jsonWriter.name("name");
      pivotMarketNameAdapter.write(jsonWriter, object.pivotMarketName());
      jsonWriter.name("referencePriceId");
      pivotMarketProductIdAdapter.write(jsonWriter, object.pivotMarketProductId());
      jsonWriter.name("refCategoryName");
      pivotMarketProductNameAdapter.write(jsonWriter, object.pivotMarketProductName());
      jsonWriter.endObject();
    }

    @Override
    public AutoMultipleProductsQuotationDetail.QuotationPivotMarketEntity read(
        JsonReader jsonReader) throws IOException {
      // A JSON null yields a null entity and consumes the token, leaving the reader positioned
      // after it for the caller.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Unset keys leave their property null; for example, an object holding only name X produces
      // an entity whose three other properties are null.
      String pivotMarketId = null;
      String pivotMarketName = null;
      String pivotMarketProductId = null;
      String pivotMarketProductName = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "abbr": {
            pivotMarketId = pivotMarketIdAdapter.read(jsonReader);
            continue;
          }
          case "name": {
            pivotMarketName = pivotMarketNameAdapter.read(jsonReader);
            continue;
          }
          case "referencePriceId": {
            pivotMarketProductId = pivotMarketProductIdAdapter.read(jsonReader);
            continue;
          }
          case "refCategoryName": {
            pivotMarketProductName = pivotMarketProductNameAdapter.read(jsonReader);
            continue;
          }
          // Any other key, such as id, is skipped together with its value; keys are matched
          // case-sensitively, so Abbr is ignored too.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoMultipleProductsQuotationDetail_QuotationPivotMarketEntity(
          pivotMarketId,
          pivotMarketName,
          pivotMarketProductId,
          pivotMarketProductName);
    }
  }

}
