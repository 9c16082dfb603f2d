/*
 * Converts a user's price-alert record for an instrument to and from JSON with Gson, mapping JSON
 * keys such as contractCode, highest, lowest and alertDate onto the value type's fields. The
 * nested adapter asks the Gson instance for one delegate adapter per field when it is built, then
 * reuses those delegates on every call. Writing emits all eleven keys in a fixed order. Reading
 * takes the keys in whatever order they arrive, collects them in local variables and builds one
 * immutable instance at the end.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

import java.io.IOException;
import java.util.Date;

final class AutoValue_AutoValueUserAlertInstrument extends $AutoValue_AutoValueUserAlertInstrument {
  /**
   * Hands all eleven values to the superclass constructor in declaration order, so the argument
   * order here must match the order used in read.
   */
  AutoValue_AutoValueUserAlertInstrument(
      String alert_id,
      String name,
      String symbol,
      BooleanEntity status,
      Long rank,
      String up_price,
      String down_price,
      String note,
      Date alerted_at,
      Date created_at,
      Date updated_at) {
    super(alert_id, name, symbol, status, rank, up_price, down_price, note, alerted_at, created_at, updated_at);
  }

  /**
   * Each delegate is resolved from the supplied Gson once, so String, BooleanEntity, Long and Date
   * values are encoded by whatever adapters that Gson has registered for those types, such as a
   * custom Date format.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoValueUserAlertInstrument> {
    private final TypeAdapter<String> alert_idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> symbolAdapter;
    private final TypeAdapter<BooleanEntity> statusAdapter;
    private final TypeAdapter<Long> rankAdapter;
    private final TypeAdapter<String> up_priceAdapter;
    private final TypeAdapter<String> down_priceAdapter;
    private final TypeAdapter<String> noteAdapter;
    private final TypeAdapter<Date> alerted_atAdapter;
    private final TypeAdapter<Date> created_atAdapter;
    private final TypeAdapter<Date> updated_atAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.alert_idAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.symbolAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(BooleanEntity.class);
      this.rankAdapter = gson.getAdapter(Long.class);
      this.up_priceAdapter = gson.getAdapter(String.class);
      this.down_priceAdapter = gson.getAdapter(String.class);
      this.noteAdapter = gson.getAdapter(String.class);
      this.alerted_atAdapter = gson.getAdapter(Date.class);
      this.created_atAdapter = gson.getAdapter(Date.class);
      this.updated_atAdapter = gson.getAdapter(Date.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoValueUserAlertInstrument object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      // The id is written under "id", and read accepts both "id" and "alert_id", so the output of
      // write reads back into the same field.
      jsonWriter.name("id");
      alert_idAdapter.write(jsonWriter, object.alert_id());
      jsonWriter.name("contractName");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("contractCode");
      symbolAdapter.write(jsonWriter, object.symbol());
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("rank");
      rankAdapter.write(jsonWriter, object.rank());
      jsonWriter.name("highest");
      up_priceAdapter.write(jsonWriter, object.up_price());
      jsonWriter.name("lowest");
      down_priceAdapter.write(jsonWriter, object.down_price());
      jsonWriter.name("alertContent");
      noteAdapter.write(jsonWriter, object.note());
      jsonWriter.name("alertDate");
      alerted_atAdapter.write(jsonWriter, object.alerted_at());
      jsonWriter.name("createDate");
      created_atAdapter.write(jsonWriter, object.created_at());
      // This key is snake_case while the others are camelCase; read expects the same spelling, so
      // renaming it on one side only loses the value on a round trip.
      jsonWriter.name("updated_at");
      updated_atAdapter.write(jsonWriter, object.updated_at());
      jsonWriter.endObject();
    }

    @Override
    public AutoValueUserAlertInstrument read(JsonReader jsonReader) throws IOException {
      // A JSON null where the object should be is consumed and yields null, so the reader is
      // positioned after it for the caller.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String alert_id = null;
      String name = null;
      String symbol = null;
      BooleanEntity status = null;
      Long rank = null;
      String up_price = null;
      String down_price = null;
      String note = null;
      Date alerted_at = null;
      Date created_at = null;
      Date updated_at = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          // Both spellings fill the same field. If both appear, the one later in the stream wins.
          case "alert_id":
          case "id": {
            alert_id = alert_idAdapter.read(jsonReader);
            break;
          }
          case "contractName": {
            name = nameAdapter.read(jsonReader);
            break;
          }
          case "contractCode": {
            symbol = symbolAdapter.read(jsonReader);
            break;
          }
          case "status": {
            status = statusAdapter.read(jsonReader);
            break;
          }
          case "rank": {
            rank = rankAdapter.read(jsonReader);
            break;
          }
          case "highest": {
            up_price = up_priceAdapter.read(jsonReader);
            break;
          }
          case "lowest": {
            down_price = down_priceAdapter.read(jsonReader);
            break;
          }
          case "alertContent": {
            note = noteAdapter.read(jsonReader);
            break;
          }
          case "alertDate": {
            alerted_at = alerted_atAdapter.read(jsonReader);
            break;
          }
          case "createDate": {
            created_at = created_atAdapter.read(jsonReader);
            break;
          }
          case "updated_at": {
            updated_at = updated_atAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped together with their whole value, nested objects and arrays
          // included, so extra fields in the input do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Runs only after the loop has consumed every member, because endObject expects the reader
      // to be at the closing brace.
      jsonReader.endObject();
      return new AutoValue_AutoValueUserAlertInstrument(alert_id, name, symbol, status, rank, up_price, down_price, note, alerted_at, created_at, updated_at);
    }
  }
}
