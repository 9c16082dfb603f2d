/*
 * Converts AutoPointsDetail to and from JSON with a streaming Gson adapter over three string
 * balances. write emits availableIntegral, beenusedIntegral and aboutToIntegral in that order.
 * read accepts them in any order, ignores other keys and builds the detail once the object ends.
 */
package com.gallanex.app.store.data.entity.points;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoPointsDetail extends $AutoValue_AutoPointsDetail {

  AutoValue_AutoPointsDetail(
      String totalPoints,
      String consumedPoints,
      String pendingPoints) {
    super(totalPoints, consumedPoints, pendingPoints);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoPointsDetail> {
    private final TypeAdapter<String> totalPointsAdapter;
    private final TypeAdapter<String> consumedPointsAdapter;
    private final TypeAdapter<String> pendingPointsAdapter;

    /**
     * Balances go through Gson's String adapter, so a numeric JSON value is kept as its text
     * rather than parsed into a number.
     */
    public GsonTypeAdapter(Gson gson) {
      this.totalPointsAdapter = gson.getAdapter(String.class);
      this.consumedPointsAdapter = gson.getAdapter(String.class);
      this.pendingPointsAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoPointsDetail object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("availableIntegral");
      totalPointsAdapter.write(jsonWriter, object.totalPoints());
      jsonWriter.name("beenusedIntegral");
      consumedPointsAdapter.write(jsonWriter, object.consumedPoints());
      jsonWriter.name("aboutToIntegral");
      pendingPointsAdapter.write(jsonWriter, object.pendingPoints());
      jsonWriter.endObject();
    }

    @Override
    public AutoPointsDetail read(JsonReader jsonReader) throws IOException {
      // A JSON null yields a null detail, and any key that is absent leaves its balance null.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String totalPoints = null;
      String consumedPoints = null;
      String pendingPoints = null;
      // A repeated key overwrites the earlier value, so the last one wins.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "availableIntegral": {
            totalPoints = this.totalPointsAdapter.read(jsonReader);
            continue;
          }
          case "beenusedIntegral": {
            consumedPoints = this.consumedPointsAdapter.read(jsonReader);
            continue;
          }
          case "aboutToIntegral": {
            pendingPoints = this.pendingPointsAdapter.read(jsonReader);
            continue;
          }
          // Unrecognised keys are skipped, so a payload that also carries a "list" array still
          // parses into a detail.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoPointsDetail(
          totalPoints,
          consumedPoints,
          pendingPoints);
    }
  }
}
