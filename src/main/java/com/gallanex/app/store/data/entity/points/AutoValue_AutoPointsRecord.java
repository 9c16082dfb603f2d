/*
 * Converts points records to and from JSON objects through Gson, pairing each of the eleven fields
 * with a differently named JSON key, such as points with "integralNum". The nested adapter
 * resolves its delegates from Gson once. Write emits every key in a fixed order, and read collects
 * whichever keys appear into locals before building the record; absent keys stay null and
 * unrecognized ones are skipped.
 */
package com.gallanex.app.store.data.entity.points;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

/**
 * Concrete record type built by the adapter's read method; its body only forwards constructor
 * arguments and declares the adapter.
 */
final class AutoValue_AutoPointsRecord extends $AutoValue_AutoPointsRecord {

  /**
   * Passes the eleven values positionally to the superclass; id, displayId, relatedOrderId,
   * displayRelatedOrderId, bonusId and bonusName are all Strings, so a swapped argument would
   * still compile.
   */
  AutoValue_AutoPointsRecord(
      String id,
      String displayId,
      java.lang.Long points,
      String relatedOrderId,
      String displayRelatedOrderId,
      EntityEnums.PointsTypeAndStatus pointsTypeAndStatus,
      EntityEnums.PointsOperation pointsOperation,
      java.lang.String bonusId,
      java.lang.String bonusName,
      java.lang.Integer bonusQuantity,
      java.lang.Long createdAt) {
    super(id,
            displayId,
            points,
            relatedOrderId,
            displayRelatedOrderId,
            pointsTypeAndStatus,
            pointsOperation,
            bonusId,
            bonusName,
            bonusQuantity,
            createdAt);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoPointsRecord> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> displayIdAdapter;
    private final TypeAdapter<java.lang.Long> pointsAdapter;
    private final TypeAdapter<String> relatedOrderIdAdapter;
    private final TypeAdapter<String> displayRelatedOrderIdAdapter;
    private final TypeAdapter<EntityEnums.PointsTypeAndStatus> pointsTypeAndStatusAdapter;
    private final TypeAdapter<EntityEnums.PointsOperation> pointsOperationAdapter;
    private final TypeAdapter<java.lang.String> bonusIdAdapter;
    private final TypeAdapter<java.lang.String> bonusNameAdapter;
    private final TypeAdapter<java.lang.Integer> bonusQuantityAdapter;
    private final TypeAdapter<java.lang.Long> createdAtAdapter;

    /**
     * Each delegate is looked up once here; the two enum fields use whatever adapters Gson
     * supplies for PointsTypeAndStatus and PointsOperation, which decide how their values look in
     * JSON.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.displayIdAdapter = gson.getAdapter(String.class);
      this.pointsAdapter = gson.getAdapter(java.lang.Long.class);
      this.relatedOrderIdAdapter = gson.getAdapter(String.class);
      this.displayRelatedOrderIdAdapter = gson.getAdapter(String.class);
      this.pointsTypeAndStatusAdapter = gson.getAdapter(EntityEnums.PointsTypeAndStatus.class);
      this.pointsOperationAdapter = gson.getAdapter(EntityEnums.PointsOperation.class);
      this.bonusIdAdapter = gson.getAdapter(java.lang.String.class);
      this.bonusNameAdapter = gson.getAdapter(java.lang.String.class);
      this.bonusQuantityAdapter = gson.getAdapter(java.lang.Integer.class);
      this.createdAtAdapter = gson.getAdapter(java.lang.Long.class);
    }

    /**
     * Writes the same eleven keys in the same order each time; a null record becomes JSON null.
     */
    @Override
    public void write(JsonWriter jsonWriter, AutoPointsRecord object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      this.idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("integralCode");
      this.displayIdAdapter.write(jsonWriter, object.displayId());
      jsonWriter.name("integralNum");
      this.pointsAdapter.write(jsonWriter, object.points());
      jsonWriter.name("relatedOrderCode");
      this.relatedOrderIdAdapter.write(jsonWriter, object.relatedOrderId());
      jsonWriter.name("customerOrderCode");
      this.displayRelatedOrderIdAdapter.write(jsonWriter, object.displayRelatedOrderId());
      // The enum keys cross over in naming: "state" carries pointsTypeAndStatus and "integralType"
      // carries pointsOperation, and read uses the same pairing.
      jsonWriter.name("state");
      this.pointsTypeAndStatusAdapter.write(jsonWriter, object.pointsTypeAndStatus());
      jsonWriter.name("integralType");
      this.pointsOperationAdapter.write(jsonWriter, object.pointsOperation());
      jsonWriter.name("exchangeItemCode");
      this.bonusIdAdapter.write(jsonWriter, object.bonusId());
      jsonWriter.name("exchangeItemName");
      this.bonusNameAdapter.write(jsonWriter, object.bonusName());
      jsonWriter.name("exchangeItemNum");
      this.bonusQuantityAdapter.write(jsonWriter, object.bonusQuantity());
      // Only "createDate" is written, though read also accepts "createTime", so
      // {"createTime":1000} read and written again comes out as {"createDate":1000, ...}.
      jsonWriter.name("createDate");
      this.createdAtAdapter.write(jsonWriter, object.createdAt());
      jsonWriter.endObject();
    }

    /**
     * Returns null for a JSON null, consuming the token first so the reader moves on; otherwise
     * reads exactly one object.
     */
    @Override
    public AutoPointsRecord read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Locals start null, so an empty object {} gives a record with all eleven arguments null.
      String id = null;
      String displayId = null;
      java.lang.Long points = null;
      String relatedOrderId = null;
      String displayRelatedOrderId = null;
      EntityEnums.PointsTypeAndStatus pointsTypeAndStatus = null;
      EntityEnums.PointsOperation pointsOperation = null;
      java.lang.String bonusId = null;
      java.lang.String bonusName = null;
      java.lang.Integer bonusQuantity = null;
      java.lang.Long createdAt = null;
      // Members are taken in any order; a repeated key, or both "createDate" and "createTime",
      // leaves the value read last.
      while (jsonReader.hasNext()) {
        switch (jsonReader.nextName()) {
          case "id":
              id = this.idAdapter.read(jsonReader);
              continue;
          case "integralCode":
              displayId = this.displayIdAdapter.read(jsonReader);
              continue;
          case "integralNum":
              points = this.pointsAdapter.read(jsonReader);
              continue;
          case "relatedOrderCode":
              relatedOrderId = this.relatedOrderIdAdapter.read(jsonReader);
              continue;
          case "customerOrderCode":
              displayRelatedOrderId = this.displayRelatedOrderIdAdapter.read(jsonReader);
              continue;
          case "state":
              pointsTypeAndStatus = this.pointsTypeAndStatusAdapter.read(jsonReader);
              continue;
          case "integralType":
              pointsOperation = this.pointsOperationAdapter.read(jsonReader);
              continue;
          case "exchangeItemCode":
              bonusId = this.bonusIdAdapter.read(jsonReader);
              continue;
          case "exchangeItemName":
              bonusName = this.bonusNameAdapter.read(jsonReader);
              continue;
          case "exchangeItemNum":
              bonusQuantity = this.bonusQuantityAdapter.read(jsonReader);
              continue;
          case "createDate":
          case "createTime":
              createdAt = this.createdAtAdapter.read(jsonReader);
              continue;
          // Skipping the value of an unknown key keeps the reader on the next name; leaving it
          // unread would make nextName throw.
          default:
            jsonReader.skipValue();
        }
      }
      // Consumes the closing brace once hasNext reports no more members, leaving the reader just
      // after this object.
      jsonReader.endObject();
      return new AutoValue_AutoPointsRecord(
          id,
          displayId,
          points,
          relatedOrderId,
          displayRelatedOrderId,
          pointsTypeAndStatus,
          pointsOperation,
          bonusId,
          bonusName,
          bonusQuantity,
          createdAt);
    }
  }

}
