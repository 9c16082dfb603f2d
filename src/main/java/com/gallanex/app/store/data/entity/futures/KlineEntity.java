/*
 * Turns candlestick JSON into KlineModel objects by two routes. KlineEntityDeserializer parses an
 * object whose Data array holds the row table first and header strings after it, producing a
 * KlineEntity. Its static map then converts that entity into a KlineModel. KlineModelDeserializer
 * builds the KlineModel straight from the same JSON in one pass. In both routes a row is date,
 * last close, open, close, high, low, volume and amount, and prices are divided by the price
 * weight when it exceeds 1. The marker interface and the two nested entry classes only give the
 * parsed pieces distinct types.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.JsonHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.futures.KlineEntryModel;
import com.gallanex.app.store.domain.model.futures.KlineModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class KlineEntity {

    /**
     * Header strings that follow the row table, in JSON order. map reads them as begin time, end
     * time, total and price weight.
     */
    public List<KlineMiscEntry> miscData;

    /**
     * Row table: each inner list holds one candle's fields as strings.
     */
    public KlineCoreEntry coreData;

    @Override
    public String toString() {
        return "KlineEntryEntity{" +
                "coreData=" + coreData +
                '}';
    }

    public static class KlineEntityDeserializer implements JsonDeserializer<KlineEntity> {

        @Override
        public KlineEntity deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) throws JsonParseException {
            JsonArray array = je.getAsJsonObject().getAsJsonArray("Data");

            int size = array.size();
            if (size < 2) {
                return null;
            }

            KlineEntity entity = new KlineEntity();

            JsonArray coreArray = array.get(0).getAsJsonArray();
            KlineCoreEntry coreEntry = JsonHelper.getInstance().deserialize(coreArray, KlineCoreEntry.class);

            List<KlineMiscEntry> miscEntries = new ArrayList<>();

            // 从1开始
            for (int i = 1; i < size; i++ ) {
                KlineMiscEntry miscEntry = new KlineMiscEntry();
                miscEntry.value = array.get(i).getAsString();
                miscEntries.add(miscEntry);
            }
            entity.miscData = miscEntries;
            entity.coreData = coreEntry;
            return entity;
        }

        /**
         * With an empty row table, returns a model holding only an empty list and never reads
         * miscData. Otherwise at least four misc entries are required, or get throws
         * IndexOutOfBoundsException.
         */
        public static KlineModel map(KlineEntity entity) {
            KlineCoreEntry coreData = entity.coreData;
            KlineModel klineModel = new KlineModel();
            if (coreData.size() == 0) {
                List<KlineEntryModel> klinePriceEntries = new ArrayList<>();
                klineModel.setListData(klinePriceEntries);
                return klineModel;
            }
            List<KlineMiscEntry> miscEntries = entity.miscData;
            String beginTime = miscEntries.get(0).value;
            String endTime = miscEntries.get(1).value;
            String szTotal = miscEntries.get(2).value;
            String szPriceWeight = miscEntries.get(3).value;


            klineModel.setBeginTime(beginTime);
            klineModel.setEndTime(endTime);
            klineModel.setPriceWeight(StringUtils.parseInteger(szPriceWeight, 1));

            // Integer.parseInt throws NumberFormatException for non-integer text. The price weight
            // stored here is the value the row loop divides by.
            klineModel.setTotal(Integer.parseInt(miscEntries.get(2).value));
            klineModel.setPriceWeight(Integer.parseInt(miscEntries.get(3).value));


            // 开始处理主数组
            int coreDataSize = coreData.size();
            List<KlineEntryModel> klinePriceEntries = new ArrayList<>(coreDataSize);

            int priceWeight = klineModel.getPriceWeight();

            for (int i = 0; i < coreDataSize; i ++) {
                List<String> entryFields = coreData.get(i);

                KlineEntryModel klinePriceEntry = new KlineEntryModel();
                klinePriceEntry.setDateTime(entryFields.get(0));
                // Row dates here are parsed with a pattern that includes seconds, while
                // KlineModelDeserializer uses one ending at minutes, so the two routes expect date
                // strings of different lengths.
                klinePriceEntry.setDate(DateHelper.parseDate("yyyyMMddHHmmss", entryFields.get(0)));
                // A weight of 1 or less, including 0, keeps the raw values, which also avoids
                // dividing by zero. For example, weight 100 and a close of "12345" give 123.45.
                // Volume is never divided, while amount is divided on this route.
                if (priceWeight > 1) {
                    klinePriceEntry.setLastClose(StringUtils.parseFloat(entryFields.get(1))/priceWeight);
                    klinePriceEntry.setOpen(StringUtils.parseFloat(entryFields.get(2))/priceWeight);
                    klinePriceEntry.setClose(StringUtils.parseFloat(entryFields.get(3))/priceWeight);
                    klinePriceEntry.setHigh(StringUtils.parseFloat(entryFields.get(4))/priceWeight);
                    klinePriceEntry.setLow(StringUtils.parseFloat(entryFields.get(5))/priceWeight);
                    klinePriceEntry.setVolume(StringUtils.parseLong(entryFields.get(6), 0));
                    klinePriceEntry.setAmount(StringUtils.parseFloat(entryFields.get(7), 0)/priceWeight);
                } else {
                    klinePriceEntry.setLastClose(StringUtils.parseFloat(entryFields.get(1)));
                    klinePriceEntry.setOpen(StringUtils.parseFloat(entryFields.get(2)));
                    klinePriceEntry.setClose(StringUtils.parseFloat(entryFields.get(3)));
                    klinePriceEntry.setHigh(StringUtils.parseFloat(entryFields.get(4)));
                    klinePriceEntry.setLow(StringUtils.parseFloat(entryFields.get(5)));
                    klinePriceEntry.setVolume(StringUtils.parseLong(entryFields.get(6), 0));
                    klinePriceEntry.setAmount(StringUtils.parseFloat(entryFields.get(7), 0));
                }
                klinePriceEntries.add(klinePriceEntry);
            }
            klineModel.setListData(klinePriceEntries);
            return klineModel;
        }
    }




    public static class KlineModelDeserializer implements JsonDeserializer<KlineModel> {

        @Override
        public KlineModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            // Ignores the type and context and parses the element directly. A null from parseModel
            // becomes Gson's result for this value.
            return parseModel(json);
        }


        /**
         * Reads the same Data layout as the entity route, but in one pass: Data[0] is the row
         * table and Data[1] to Data[4] are begin time, end time, total and price weight.
         */
        private KlineModel parseModel(JsonElement root_json) {

            JsonObject dataObj = root_json.getAsJsonObject();
            JsonArray array = dataObj.getAsJsonArray("Data");

            int size = array.size();
            if (size < 2) {
                return null;
            }

            KlineModel klineModel = new KlineModel();


            String beginTime = array.get(1).getAsString();
            String endTime = array.get(2).getAsString();

            // getAsInt accepts a JSON number or a numeric string; other values throw.
            int total = array.get(3).getAsInt();
            int priceWeight = array.get(4).getAsInt();


            klineModel.setBeginTime(beginTime);
            klineModel.setEndTime(endTime);
            klineModel.setTotal(total);
            klineModel.setPriceWeight(priceWeight);


            // 开始处理主数组
            JsonArray coreArray = array.get(0).getAsJsonArray();
            int klineEntryCount = coreArray.size();
            List<KlineEntryModel> klinePriceEntries = new ArrayList<>(klineEntryCount);
            for (int i = 0; i < klineEntryCount; i ++) {
                JsonArray entryArray = coreArray.get(i).getAsJsonArray();

                KlineEntryModel klinePriceEntry = new KlineEntryModel();
                String dateString = entryArray.get(0).getAsString();
                // Rows on this route are parsed with a minute-precision pattern.
                klinePriceEntry.setDate(DateHelper.parseDate("yyyyMMddHHmm", dateString));
                klinePriceEntry.setDateTime(dateString);
                // Prices are divided by the weight when it is above 1. For example, 250075 with
                // weight 100 gives 2500.75. Volume and amount are copied unscaled on this route.
                if (priceWeight > 1) {
                    klinePriceEntry.setLastClose(entryArray.get(1).getAsFloat() / priceWeight);
                    klinePriceEntry.setOpen(entryArray.get(2).getAsFloat() / priceWeight);
                    klinePriceEntry.setClose(entryArray.get(3).getAsFloat() / priceWeight);
                    klinePriceEntry.setHigh(entryArray.get(4).getAsFloat() / priceWeight);
                    klinePriceEntry.setLow(entryArray.get(5).getAsFloat() / priceWeight);
                    klinePriceEntry.setVolume(entryArray.get(6).getAsLong());
                    klinePriceEntry.setAmount(entryArray.get(7).getAsFloat());
                } else {
                    klinePriceEntry.setLastClose(entryArray.get(1).getAsFloat());
                    klinePriceEntry.setOpen(entryArray.get(2).getAsFloat());
                    klinePriceEntry.setClose(entryArray.get(3).getAsFloat());
                    klinePriceEntry.setHigh(entryArray.get(4).getAsFloat());
                    klinePriceEntry.setLow(entryArray.get(5).getAsFloat());
                    klinePriceEntry.setVolume(entryArray.get(6).getAsLong());
                    klinePriceEntry.setAmount(entryArray.get(7).getAsFloat());
                }


                klinePriceEntries.add(klinePriceEntry);
            }

            klineModel.setListData(klinePriceEntries);

            return klineModel;
        }
    };




    /**
     *  标记类
     */
    public interface KlineEntry {

    }

    /**
     * Holds one header string taken from the Data array.
     */
    public static class KlineMiscEntry extends InstrumentEntities.SingleEntry implements KlineEntry {

    }

    /**
     * Holds the row table as a list of string lists.
     */
    public static class KlineCoreEntry extends InstrumentEntities.ArrayEntry implements KlineEntry {

    }
}
