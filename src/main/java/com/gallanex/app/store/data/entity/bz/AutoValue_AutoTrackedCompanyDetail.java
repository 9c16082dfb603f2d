/*
 * Concrete AutoTrackedCompanyDetail with a Gson TypeAdapter for the detail object keyed
 * companyCode, followUpUserNames and quotaList. The constructor resolves two String adapters and a
 * list adapter whose element type is InstrumentQuota, so each quota row is parsed by the
 * InstrumentQuota adapter that Gson finds. read collects the three values while scanning keys in
 * any order, then builds the instance after endObject.
 */
package com.gallanex.app.store.data.entity.bz;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class AutoValue_AutoTrackedCompanyDetail extends $AutoValue_AutoTrackedCompanyDetail {
  AutoValue_AutoTrackedCompanyDetail(
      String trackedCompanyId,
      String trackedUserNames,
      List<InstrumentQuota> quotaList) {
    super(trackedCompanyId, trackedUserNames, quotaList);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoTrackedCompanyDetail> {
    private final TypeAdapter<String> trackedCompanyIdAdapter;
    private final TypeAdapter<String> trackedUserNamesAdapter;
    private final TypeAdapter<List<InstrumentQuota>> quotaListAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.trackedCompanyIdAdapter = gson.getAdapter(String.class);
      this.trackedUserNamesAdapter = gson.getAdapter(String.class);
      // The TypeToken captures List<InstrumentQuota>; a raw List lookup would lose the element
      // type at runtime.
      this.quotaListAdapter = gson.getAdapter(new TypeToken<List<InstrumentQuota>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoTrackedCompanyDetail object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("companyCode");
      trackedCompanyIdAdapter.write(jsonWriter, object.trackedCompanyId());
      jsonWriter.name("followUpUserNames");
      trackedUserNamesAdapter.write(jsonWriter, object.trackedUserNames());
      jsonWriter.name("quotaList");
      quotaListAdapter.write(jsonWriter, object.quotaList());
      jsonWriter.endObject();
    }

    @Override
    public AutoTrackedCompanyDetail read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String trackedCompanyId = null;
      String trackedUserNames = null;
      // quotaList starts as an immutable empty list rather than null because its accessor is not
      // @Nullable. The default holds only when the key is absent: a quotaList key that is present
      // replaces it with whatever the list adapter returns, including for a JSON null. Callers
      // cannot add to the default list.
      List<InstrumentQuota> quotaList = Collections.emptyList();
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "companyCode": {
            trackedCompanyId = trackedCompanyIdAdapter.read(jsonReader);
            break;
          }
          case "followUpUserNames": {
            trackedUserNames = trackedUserNamesAdapter.read(jsonReader);
            break;
          }
          case "quotaList": {
            quotaList = quotaListAdapter.read(jsonReader);
            break;
          }
          default: {
            // skipValue consumes the whole unknown value, so the next nextName call lands on a
            // key.
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoTrackedCompanyDetail(
          trackedCompanyId,
          trackedUserNames,
          quotaList);
    }
  }
}
