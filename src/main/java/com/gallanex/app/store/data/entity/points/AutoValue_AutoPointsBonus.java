/*
 * Converts AutoPointsBonus to and from JSON with a streaming Gson adapter and supplies the
 * concrete constructor that read calls. The adapter looks up one delegate per property in its
 * constructor and reuses them for every read and write. read walks the object key by key into
 * local variables and builds the instance only after endObject. write emits the keys in a fixed
 * order, using the same names read accepts.
 */
package com.gallanex.app.store.data.entity.points;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.io.IOException;

final class AutoValue_AutoPointsBonus extends $AutoValue_AutoPointsBonus {

  /**
   * Forwards the seven values to the superclass in order; the order must match the positional call
   * in read.
   */
  AutoValue_AutoPointsBonus(
      String rawId,
      String id,
      String bonusName,
      String bonusIcon,
      Integer points,
      Integer availableCount,
      StringBooleanEntity exchangeable) {
    super(rawId, id, bonusName, bonusIcon, points, availableCount, exchangeable);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoPointsBonus> {
    private final TypeAdapter<String> rawIdAdapter;
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> bonusNameAdapter;
    private final TypeAdapter<String> bonusIconAdapter;
    private final TypeAdapter<Integer> pointsAdapter;
    private final TypeAdapter<Integer> availableCountAdapter;
    private final TypeAdapter<StringBooleanEntity> exchangeableAdapter;

    /**
     * String and Integer adapters are fetched separately for each property. The
     * StringBooleanEntity adapter is whatever the given Gson resolves for that class.
     */
    public GsonTypeAdapter(Gson gson) {
      this.rawIdAdapter = gson.getAdapter(String.class);
      this.idAdapter = gson.getAdapter(String.class);
      this.bonusNameAdapter = gson.getAdapter(String.class);
      this.bonusIconAdapter = gson.getAdapter(String.class);
      this.pointsAdapter = gson.getAdapter(Integer.class);
      this.availableCountAdapter = gson.getAdapter(Integer.class);
      this.exchangeableAdapter = gson.getAdapter(StringBooleanEntity.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoPointsBonus object) throws IOException {
      // A null bonus is written as a JSON null, not as an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // Null property values are passed to each delegate, so whether their keys appear in the
      // output depends on how the writer handles nulls.
      jsonWriter.name("id");
      rawIdAdapter.write(jsonWriter, object.rawId());
      jsonWriter.name("commodityCode");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("commodityName");
      bonusNameAdapter.write(jsonWriter, object.bonusName());
      jsonWriter.name("commodityPhoto");
      bonusIconAdapter.write(jsonWriter, object.bonusIcon());
      jsonWriter.name("cashingIntegral");
      pointsAdapter.write(jsonWriter, object.points());
      jsonWriter.name("remainingStock");
      availableCountAdapter.write(jsonWriter, object.availableCount());
      jsonWriter.name("exchangeable");
      exchangeableAdapter.write(jsonWriter, object.exchangeable());
      jsonWriter.endObject();
    }

    @Override
    public AutoPointsBonus read(JsonReader jsonReader) throws IOException {
      // A JSON null is consumed and yields a null bonus. Any other token must open an object, or
      // beginObject throws.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String rawId = null;
      String id = null;
      String bonusName = null;
      String bonusIcon = null;
      Integer points = null;
      Integer availableCount = null;
      StringBooleanEntity exchangeable = null;
      // Each known key overwrites its local, so a repeated key keeps the last value. A key that
      // never appears leaves its local null.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id": {
            rawId = this.rawIdAdapter.read(jsonReader);
            continue;
          }
          case "commodityCode": {
            id = this.idAdapter.read(jsonReader);
            continue;
          }
          case "commodityName": {
            bonusName = this.bonusNameAdapter.read(jsonReader);
            continue;
          }
          case "commodityPhoto": {
            bonusIcon = this.bonusIconAdapter.read(jsonReader);
            continue;
          }
          case "cashingIntegral": {
            points = this.pointsAdapter.read(jsonReader);
            continue;
          }
          case "remainingStock": {
            availableCount = this.availableCountAdapter.read(jsonReader);
            continue;
          }
          case "exchangeable": {
            exchangeable = this.exchangeableAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys are skipped along with their whole value, including nested objects or
          // arrays. Control then falls out of the switch into the next loop pass.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoPointsBonus(
          rawId,
          id,
          bonusName,
          bonusIcon,
          points,
          availableCount,
          exchangeable);
    }
  }
}
