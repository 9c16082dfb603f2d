/*
 * Converts one selectable physical-stock row between JSON and an eight-property value object
 * holding identifiers, an amount string, two flags and a remark. The nested Gson adapter writes
 * the properties under fixed wire keys in a fixed order. It reads them back in any order into
 * locals that start as null, skipping unknown keys, then builds the value through the
 * package-private constructor. Each wire key maps to exactly one property in both directions.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoOrderRealStockEntry extends $AutoValue_AutoOrderRealStockEntry {

  /**
   * Package-private; all eight arguments are forwarded unchanged, in this order, to the superclass
   * constructor.
   */
  AutoValue_AutoOrderRealStockEntry(
      String id,
      String stockProductSerialNo,
      String stockPositionNo,
      String stockListNo,
      String realAmount,
      Boolean isOrderBound,
      Boolean isDisabled,
      String note) {
    super(id, stockProductSerialNo, stockPositionNo, stockListNo, realAmount, isOrderBound, isDisabled, note);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoOrderRealStockEntry> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> stockProductSerialNoAdapter;
    private final TypeAdapter<String> stockPositionNoAdapter;
    private final TypeAdapter<String> stockListNoAdapter;
    private final TypeAdapter<String> realAmountAdapter;
    /**
     * The flags use boxed Boolean delegates, so each one can be true, false or null, and an absent
     * flag stays distinguishable from false.
     */
    private final TypeAdapter<Boolean> isOrderBoundAdapter;
    private final TypeAdapter<Boolean> isDisabledAdapter;
    private final TypeAdapter<String> noteAdapter;

    /**
     * Delegates are resolved once from the given Gson, so adapters registered there for String or
     * Boolean apply to every matching property.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.stockProductSerialNoAdapter = gson.getAdapter(String.class);
      this.stockPositionNoAdapter = gson.getAdapter(String.class);
      this.stockListNoAdapter = gson.getAdapter(String.class);
      this.realAmountAdapter = gson.getAdapter(String.class);
      this.isOrderBoundAdapter = gson.getAdapter(Boolean.class);
      this.isDisabledAdapter = gson.getAdapter(Boolean.class);
      this.noteAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoOrderRealStockEntry object) throws IOException {
      // A null entry is written as JSON null, which read turns back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("materialNumber");
      stockProductSerialNoAdapter.write(jsonWriter, object.stockProductSerialNo());
      jsonWriter.name("position");
      stockPositionNoAdapter.write(jsonWriter, object.stockPositionNo());
      jsonWriter.name("physicalStockNumber");
      stockListNoAdapter.write(jsonWriter, object.stockListNo());
      jsonWriter.name("weight");
      realAmountAdapter.write(jsonWriter, object.realAmount());
      // isOrderBound travels under isSelected and isDisabled under disabled; read uses the same
      // two keys, so both flags keep their values through a write and read.
      jsonWriter.name("isSelected");
      isOrderBoundAdapter.write(jsonWriter, object.isOrderBound());
      jsonWriter.name("disabled");
      isDisabledAdapter.write(jsonWriter, object.isDisabled());
      jsonWriter.name("remark");
      noteAdapter.write(jsonWriter, object.note());
      jsonWriter.endObject();
    }

    @Override
    public AutoOrderRealStockEntry read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of an object is consumed and yields null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      String stockProductSerialNo = null;
      String stockPositionNo = null;
      String stockListNo = null;
      String realAmount = null;
      // Both flags stay null, not false, when their keys are missing.
      Boolean isOrderBound = null;
      Boolean isDisabled = null;
      String note = null;
      // Keys may come in any order, and a repeated key leaves its later value.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "materialNumber": {
            stockProductSerialNo = stockProductSerialNoAdapter.read(jsonReader);
            break;
          }
          case "position": {
            stockPositionNo = stockPositionNoAdapter.read(jsonReader);
            break;
          }
          case "physicalStockNumber": {
            stockListNo = stockListNoAdapter.read(jsonReader);
            break;
          }
          case "weight": {
            realAmount = realAmountAdapter.read(jsonReader);
            break;
          }
          case "isSelected": {
            isOrderBound = isOrderBoundAdapter.read(jsonReader);
            break;
          }
          case "disabled": {
            isDisabled = isDisabledAdapter.read(jsonReader);
            break;
          }
          case "remark": {
            note = noteAdapter.read(jsonReader);
            break;
          }
          // Any other key has its whole value skipped, nested content included.
          default: {
            jsonReader.skipValue();
            break;
          }
        }
      }
      // Closing the object here leaves the reader just past it, so an enclosing list adapter can
      // read the next element.
      jsonReader.endObject();
      return new AutoValue_AutoOrderRealStockEntry(id, stockProductSerialNo, stockPositionNo, stockListNo, realAmount, isOrderBound, isDisabled, note);
    }
  }
}
