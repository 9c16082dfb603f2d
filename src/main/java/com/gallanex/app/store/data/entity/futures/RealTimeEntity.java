/*
 * Converts real-time futures JSON into objects through two Gson deserializers.
 * RealtimeEntityDeserializer reads the array at data.Data. It keeps the first element as a core
 * entry and every later element as a string-valued misc entry. RealTimeModelDeserializer reads a
 * top-level Data array instead. It builds a RealTimeModel with one entry model per row of the
 * first element, plus summary values taken from fixed positions after it. Neither fills anything
 * in when the array has fewer than two elements.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.futures.RealTimeEntryModel;
import com.gallanex.app.store.domain.model.futures.RealTimeModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RealTimeEntity {

    /**
     * Expects the root to be an object holding "data", which in turn holds the "Data" array; a
     * missing level throws from the Gson accessors.
     */
    public static class RealtimeEntityDeserializer implements JsonDeserializer<RealTimeEntity> {

        @Override
        public RealTimeEntity deserialize(JsonElement json, Type type, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject rootObject = json.getAsJsonObject();
            JsonArray jsonElements = rootObject.getAsJsonObject("data").getAsJsonArray("Data");

            int size = jsonElements.size();
            RealTimeEntity realTimeEntity = new RealTimeEntity();

            // With fewer than two elements the entity is returned with coreData and miscData left
            // null, so callers must null-check both.
            if (size >= 2) {
                // A separate Gson instance maps the first element by default reflection, not
                // through the calling context's registered adapters.
                Gson gson = new Gson();
                List<RealtimeMiscEntry> list = new ArrayList<>();
                JsonArray coreArray = jsonElements.get(0).getAsJsonArray();
                RealtimeCoreEntry coreEntry = gson.fromJson(coreArray, RealtimeCoreEntry.class);
                // Starts at 1 because element 0 is the core block; a Data array of 4 elements
                // yields 3 misc entries in their original order.
                for (int i = 1; i < size; i++) {
                    RealtimeMiscEntry info = new RealtimeMiscEntry();
                    info.value = jsonElements.get(i).getAsString();
                    list.add(info);
                }
                realTimeEntity.coreData = coreEntry;
                realTimeEntity.miscData = list;
            }
            return realTimeEntity;
        }
    }

    /**
     * Holds the Data elements after the first, each kept as its string form; null when fewer than
     * two elements arrived.
     */
    public List<RealtimeMiscEntry> miscData;

    /**
     * Unlike the entity deserializer, this reads "Data" straight off the root, and it returns null
     * rather than an empty object when there are fewer than two elements.
     */
    public static class RealTimeModelDeserializer implements JsonDeserializer<RealTimeModel> {

        @Override
        public RealTimeModel deserialize(JsonElement json, Type type, JsonDeserializationContext context)
                throws JsonParseException {
            JsonObject rootObject = json.getAsJsonObject();

            JsonArray jsonElements = rootObject.getAsJsonArray("Data");
            int size = jsonElements.size();
            RealTimeModel realTimeModel = null;

            if (size >= 2) {

                realTimeModel = new RealTimeModel();
                JsonArray coreArray = jsonElements.get(0).getAsJsonArray();
                int coreSize = coreArray.size();
                List<RealTimeEntryModel> coreDatas = new ArrayList<>(coreSize);

                for (int i = 0; i < coreSize; i++) {
                    JsonArray array = coreArray.get(i).getAsJsonArray();
                    RealTimeEntryModel model = new RealTimeEntryModel();
                    // entry layout: time, price, amount, volume, average price, open interest
                    String dateTime = array.get(0).getAsString();
                    model.setDateTime(dateTime);
                    // The raw 12-digit year-month-day-hour-minute text is kept next to the parsed
                    // date, so both forms are available to callers.
                    model.setDate(DateHelper.parseDate("yyyyMMddHHmm", dateTime));
                    model.setPrice(array.get(1).getAsFloat());
                    model.setAmount(array.get(2).getAsFloat());
                    model.setVolume(array.get(3).getAsLong());
                    model.setAvePrice(array.get(4).getAsString());
                    model.setOpenInterest(array.get(5).getAsInt());

                    coreDatas.add(model);
                }
                realTimeModel.setListData(coreDatas);

                // Positions 1 to 6 of the outer Data array carry the summary values in this fixed
                // order: last close, high, low, price weight, open time, close time.
                final float pre = jsonElements.get(1).getAsFloat();
                final float high = jsonElements.get(2).getAsFloat();
                final float low = jsonElements.get(3).getAsFloat();
                final int priceWeightInt = jsonElements.get(4).getAsInt();
                final String openTime = jsonElements.get(5).getAsString();
                final String closeTime = jsonElements.get(6).getAsString();
                realTimeModel.setLastClose(pre);
                realTimeModel.setHigh(high);
                realTimeModel.setLow(low);
                realTimeModel.setPriceWeight(priceWeightInt);
                realTimeModel.setOpenTime(openTime);
                realTimeModel.setCloseTime(closeTime);
            }
            return realTimeModel;
        }
    }

    /**
     * Marker type shared by the core and misc entries; it declares no members.
     */
    public static interface RealtimeEntry {

    }

    public static class RealtimeCoreEntry extends InstrumentEntities.ArrayEntry implements RealtimeEntry {
    }

    public static class RealtimeMiscEntry extends InstrumentEntities.SingleEntry implements RealtimeEntry {
    }

    /**
     * The first Data element mapped as an array entry; null when fewer than two elements arrived.
     */
    public RealtimeCoreEntry coreData;
}
