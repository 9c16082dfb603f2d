/*
 * Converts AutoPointsBonusWrapper to and from JSON with a streaming Gson adapter: three balance
 * strings plus a list of bonuses. Delegate adapters are resolved once per adapter instance. The
 * list delegate handles the array and passes each element to whatever adapter the Gson instance
 * resolves for AutoPointsBonus. read collects values into locals and constructs the wrapper after
 * the object closes.
 */
package com.gallanex.app.store.data.entity.points;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_AutoPointsBonusWrapper extends $AutoValue_AutoPointsBonusWrapper {

  /**
   * Forwards the four values to the superclass by position; the order must match the call in read.
   */
  AutoValue_AutoPointsBonusWrapper(
      String totalPoints,
      String consumedPoints,
      String pendingPoints,
      List<AutoPointsBonus> bonusList) {
    super(totalPoints, consumedPoints, pendingPoints, bonusList);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoPointsBonusWrapper> {
    private final TypeAdapter<String> totalPointsAdapter;
    private final TypeAdapter<String> consumedPointsAdapter;
    private final TypeAdapter<String> pendingPointsAdapter;
    private final TypeAdapter<List<AutoPointsBonus>> bonusListAdapter;

    public GsonTypeAdapter(Gson gson) {
      this.totalPointsAdapter = gson.getAdapter(String.class);
      this.consumedPointsAdapter = gson.getAdapter(String.class);
      this.pendingPointsAdapter = gson.getAdapter(String.class);
      // The anonymous TypeToken subclass keeps the element type, which List.class alone would
      // lose. This lets Gson pick an element adapter for AutoPointsBonus instead of treating
      // entries as untyped values.
      this.bonusListAdapter = gson.getAdapter(new TypeToken<List<AutoPointsBonus>>() {});
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoPointsBonusWrapper object) throws IOException {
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
      jsonWriter.name("list");
      bonusListAdapter.write(jsonWriter, object.bonusList());
      jsonWriter.endObject();
    }

    @Override
    public AutoPointsBonusWrapper read(JsonReader jsonReader) throws IOException {
      // A JSON null yields a null wrapper. An object without a "list" key yields a wrapper whose
      // bonusList is null, not an empty list.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String totalPoints = null;
      String consumedPoints = null;
      String pendingPoints = null;
      List<AutoPointsBonus> bonusList = null;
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
          case "list": {
            bonusList = this.bonusListAdapter.read(jsonReader);
            continue;
          }
          // Keys other than the four known ones are skipped along with their whole value.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoPointsBonusWrapper(
          totalPoints,
          consumedPoints,
          pendingPoints,
          bonusList);
    }
  }
}
