/*
 * Converts exchange records to and from JSON: a numeric _id, an exchange identifier, an exchange
 * number, a name and a FutureExchangeType. The nested adapter writes five fixed keys and reads
 * them back in any order. On read it also accepts code as another name for the identifier, which
 * write always emits as id.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.FutureEnums;

import java.io.IOException;

final class AutoValue_AutoValueExchangeStore extends $AutoValue_AutoValueExchangeStore {

  AutoValue_AutoValueExchangeStore(
      long _id,
      String exchange_id,
      String exchange_no,
      String name,
      FutureEnums.FutureExchangeType type) {
    super(_id, exchange_id, exchange_no, name, type);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoValueExchangeStore> {
    private final TypeAdapter<Long> _idAdapter;
    private final TypeAdapter<String> exchange_idAdapter;
    private final TypeAdapter<String> exchange_noAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<FutureEnums.FutureExchangeType> typeAdapter;
    public GsonTypeAdapter(Gson gson) {
      // _id uses the boxed Long adapter because TypeAdapter works on objects. read unboxes it into
      // the primitive long the constructor takes.
      this._idAdapter = gson.getAdapter(Long.class);
      this.exchange_idAdapter = gson.getAdapter(String.class);
      this.exchange_noAdapter = gson.getAdapter(String.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.typeAdapter = gson.getAdapter(FutureEnums.FutureExchangeType.class);
    }

    /**
     * A null record becomes a JSON null. Otherwise exchange_id is written under id and type under
     * tag.
     */
    @Override
    public void write(JsonWriter jsonWriter, AutoValueExchangeStore object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("_id");
      _idAdapter.write(jsonWriter, object._id());
      jsonWriter.name("id");
      exchange_idAdapter.write(jsonWriter, object.exchange_id());
      jsonWriter.name("exchange_no");
      exchange_noAdapter.write(jsonWriter, object.exchange_no());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.name());
      jsonWriter.name("tag");
      typeAdapter.write(jsonWriter, object.type());
      jsonWriter.endObject();
    }

    @Override
    public AutoValueExchangeStore read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // _id is primitive, so a payload without an _id key yields 0 rather than null. For example,
      // {"id":"X"} builds a record with _id 0, exchange_id X, and null exchange_no, name and type.
      long _id = 0;
      String exchange_id = null;
      String exchange_no = null;
      String name = null;
      FutureEnums.FutureExchangeType type = null;
      while (jsonReader.hasNext()) {
        // The key variable is named _name because name already holds the exchange name property.
        String _name = jsonReader.nextName();
        switch (_name) {
          case "_id":
            _id = _idAdapter.read(jsonReader).longValue();
            break;
          // code and id fill the same field, and whichever appears last in the object wins.
          case "code":
          case "id":
            exchange_id = exchange_idAdapter.read(jsonReader);
            break;
          case "exchange_no":
            exchange_no = exchange_noAdapter.read(jsonReader);
            break;
          case "name":
            name = nameAdapter.read(jsonReader);
            break;
          case "tag":
            type = typeAdapter.read(jsonReader);
            break;
          // Unrecognised keys are skipped along with any nested value.
          default:
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoValueExchangeStore(
          _id,
          exchange_id,
          exchange_no,
          name,
          type);
    }
  }
}
