/*
 * Converts a product entry of a multiple-products quotation detail to and from JSON through Gson.
 * The nested GsonTypeAdapter gets one delegate adapter per property from the Gson instance when it
 * is built. Its write method emits a JSON object whose keys differ from the property names, for
 * example id as attributeCode, amount as stockNum and exactPrice as basePrice. Its read method
 * collects those keys back into local variables and then calls the package-private constructor.
 * The status and pointsAffairs values are handed to whatever adapters that Gson supplies for
 * QuotationStatus and QuotationPointsAffairsEntity, so their JSON shape follows those adapters.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

final class AutoValue_AutoMultipleProductsQuotationDetail_ProductEntity extends $AutoValue_AutoMultipleProductsQuotationDetail_ProductEntity {
  /**
   * Takes all fourteen values in the superclass constructor's order and forwards them unchanged;
   * read below relies on passing its locals in exactly this order.
   */
  AutoValue_AutoMultipleProductsQuotationDetail_ProductEntity(
      String id,
      String attributeBrand,
      String attributeSpec,
      String attributeMaterial,
      String attributeCustom,
      String amount,
      String totalAmount,
      String usedAmount,
      String amountUnit,
      String exactPrice,
      String premium,
      String warehouse,
      EntityEnums.QuotationStatus status,
      AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity pointsAffairs) {
    super(id, attributeBrand, attributeSpec, attributeMaterial, attributeCustom, amount, totalAmount, usedAmount, amountUnit, exactPrice, premium, warehouse, status, pointsAffairs);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoMultipleProductsQuotationDetail.ProductEntity> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> attributeBrandAdapter;
    private final TypeAdapter<String> attributeSpecAdapter;
    private final TypeAdapter<String> attributeMaterialAdapter;
    private final TypeAdapter<String> attributeCustomAdapter;
    private final TypeAdapter<String> amountAdapter;
    private final TypeAdapter<String> totalAmountAdapter;
    private final TypeAdapter<String> usedAmountAdapter;
    private final TypeAdapter<String> amountUnitAdapter;
    private final TypeAdapter<String> exactPriceAdapter;
    private final TypeAdapter<String> premiumAdapter;
    private final TypeAdapter<String> warehouseAdapter;
    private final TypeAdapter<EntityEnums.QuotationStatus> statusAdapter;
    private final TypeAdapter<AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity> pointsAffairsAdapter;
    /**
     * Resolves every delegate once, so write and read do no lookups per call; the status and
     * points delegates come from the adapters and factories this Gson was built with.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.attributeBrandAdapter = gson.getAdapter(String.class);
      this.attributeSpecAdapter = gson.getAdapter(String.class);
      this.attributeMaterialAdapter = gson.getAdapter(String.class);
      this.attributeCustomAdapter = gson.getAdapter(String.class);
      this.amountAdapter = gson.getAdapter(String.class);
      this.totalAmountAdapter = gson.getAdapter(String.class);
      this.usedAmountAdapter = gson.getAdapter(String.class);
      this.amountUnitAdapter = gson.getAdapter(String.class);
      this.exactPriceAdapter = gson.getAdapter(String.class);
      this.premiumAdapter = gson.getAdapter(String.class);
      this.warehouseAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(EntityEnums.QuotationStatus.class);
      this.pointsAffairsAdapter = gson.getAdapter(AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoMultipleProductsQuotationDetail.ProductEntity object) throws IOException {
      // A null entity becomes a JSON null rather than an empty object, which matches the NULL
      // check at the start of read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are written in a fixed order, each name directly before its value; a null property is
      // still handed to its delegate, which writes a JSON null that the writer may drop depending
      // on its serialize-nulls setting.
      jsonWriter.beginObject();
      jsonWriter.name("attributeCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("brand");
      attributeBrandAdapter.write(jsonWriter, object.attributeBrand());
      jsonWriter.name("spec");
      attributeSpecAdapter.write(jsonWriter, object.attributeSpec());
      jsonWriter.name("material");
      attributeMaterialAdapter.write(jsonWriter, object.attributeMaterial());
      jsonWriter.name("other");
      attributeCustomAdapter.write(jsonWriter, object.attributeCustom());
      jsonWriter.name("stockNum");
      amountAdapter.write(jsonWriter, object.amount());
      jsonWriter.name("totalStockNum");
      totalAmountAdapter.write(jsonWriter, object.totalAmount());
      jsonWriter.name("usedStock");
      usedAmountAdapter.write(jsonWriter, object.usedAmount());
      jsonWriter.name("numUnit");
      amountUnitAdapter.write(jsonWriter, object.amountUnit());
      jsonWriter.name("basePrice");
      exactPriceAdapter.write(jsonWriter, object.exactPrice());
      jsonWriter.name("floatingPrice");
      premiumAdapter.write(jsonWriter, object.premium());
      // Written with a capital H, although read also accepts the lower-case spelling.
      jsonWriter.name("wareHouse");
      warehouseAdapter.write(jsonWriter, object.warehouse());
      jsonWriter.name("releaseStatus");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("integral");
      pointsAffairsAdapter.write(jsonWriter, object.pointsAffairs());
      jsonWriter.endObject();
    }

    @Override
    public AutoMultipleProductsQuotationDetail.ProductEntity read(
        JsonReader jsonReader) throws IOException {
      // Consumes a JSON null and returns null, so a null product does not fail at beginObject.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every property starts as null, so a key absent from the input leaves that property null in
      // the result; no defaults are applied.
      String id = null;
      String attributeBrand = null;
      String attributeSpec = null;
      String attributeMaterial = null;
      String attributeCustom = null;
      String amount = null;
      String totalAmount = null;
      String usedAmount = null;
      String amountUnit = null;
      String exactPrice = null;
      String premium = null;
      String warehouse = null;
      EntityEnums.QuotationStatus status = null;
      AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity pointsAffairs = null;
      // Keys may arrive in any order; if a key repeats, the later value overwrites the earlier
      // one, and the continue in each case moves straight on to the next key.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "attributeCode": {
            id = idAdapter.read(jsonReader);
            continue;
          }
          case "brand": {
            attributeBrand = attributeBrandAdapter.read(jsonReader);
            continue;
          }
          case "spec": {
            attributeSpec = attributeSpecAdapter.read(jsonReader);
            continue;
          }
          case "material": {
            attributeMaterial = attributeMaterialAdapter.read(jsonReader);
            continue;
          }
          case "other": {
            attributeCustom = attributeCustomAdapter.read(jsonReader);
            continue;
          }
          case "stockNum": {
            amount = amountAdapter.read(jsonReader);
            continue;
          }
          case "totalStockNum": {
            totalAmount = totalAmountAdapter.read(jsonReader);
            continue;
          }
          case "usedStock": {
            usedAmount = usedAmountAdapter.read(jsonReader);
            continue;
          }
          case "numUnit": {
            amountUnit = amountUnitAdapter.read(jsonReader);
            continue;
          }
          case "basePrice": {
            exactPrice = exactPriceAdapter.read(jsonReader);
            continue;
          }
          case "floatingPrice": {
            premium = premiumAdapter.read(jsonReader);
            continue;
          }
          // Both spellings fill the same property, so if an object carries both, the one that
          // comes last wins: warehouse A followed by wareHouse B yields B.
          case "warehouse":
          case "wareHouse": {
            warehouse = warehouseAdapter.read(jsonReader);
            continue;
          }
          case "releaseStatus": {
            status = statusAdapter.read(jsonReader);
            continue;
          }
          case "integral": {
            pointsAffairs = pointsAffairsAdapter.read(jsonReader);
            continue;
          }
          // Any other key, including one that differs only in case from the keys above, is skipped
          // together with its whole value, nested objects and arrays included, so extra fields do
          // not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Closes the object only after hasNext reports no more keys; the entity is then built from
      // whatever was collected, even if every field is still null.
      jsonReader.endObject();
      return new AutoValue_AutoMultipleProductsQuotationDetail_ProductEntity(
          id,
          attributeBrand,
          attributeSpec,
          attributeMaterial,
          attributeCustom,
          amount,
          totalAmount,
          usedAmount,
          amountUnit,
          exactPrice,
          premium,
          warehouse,
          status,
          pointsAffairs);
    }
  }

}
