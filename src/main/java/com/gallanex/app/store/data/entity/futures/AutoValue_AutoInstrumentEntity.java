/*
 * Converts AutoInstrumentEntity quotes, eighteen text properties, to and from JSON using Gson's
 * streaming API. The final class only forwards its values to the superclass constructor. Its
 * nested GsonTypeAdapter holds one String adapter per property, taken from a Gson instance at
 * construction. write emits each property under one key, such as lastPrice or bidPrice1. read also
 * accepts other spellings, mostly snake_case ones like buy_price or open_interest, so the type can
 * be filled from JSON using either naming. Every key that write emits is among those read accepts,
 * so a written object reads back with the same values.
 */
package com.gallanex.app.store.data.entity.futures;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoInstrumentEntity extends $AutoValue_AutoInstrumentEntity {

  AutoValue_AutoInstrumentEntity(
      String instrumentId,
      String instrumentName,
      String price,
      String buyPrice,
      String sellPrice,
      String lastSettle,
      String open,
      String high,
      String low,
      String lowerLimitPrice,
      String upperLimitPrice,
      String openInterest,
      String sellVolume,
      String buyVolume,
      String volume,
      String upDownPercent,
      String upDown,
      String addPosition) {
    super(instrumentId, instrumentName, price, buyPrice, sellPrice, lastSettle, open, high, low, lowerLimitPrice, upperLimitPrice, openInterest, sellVolume, buyVolume, volume, upDownPercent, upDown, addPosition);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoInstrumentEntity> {
    /**
     * All eighteen delegates are String adapters, so prices and volumes stay text. With Gson's
     * built-in String adapter, a JSON number such as 12.50 is read as the string "12.50" with no
     * rounding, and write later emits it as a JSON string, not a number.
     */
    private final TypeAdapter<String> instrumentIdAdapter;

    private final TypeAdapter<String> instrumentNameAdapter;

    private final TypeAdapter<String> priceAdapter;

    private final TypeAdapter<String> buyPriceAdapter;

    private final TypeAdapter<String> sellPriceAdapter;

    private final TypeAdapter<String> lastSettleAdapter;

    private final TypeAdapter<String> openAdapter;

    private final TypeAdapter<String> highAdapter;

    private final TypeAdapter<String> lowAdapter;

    private final TypeAdapter<String> lowerLimitPriceAdapter;

    private final TypeAdapter<String> upperLimitPriceAdapter;

    private final TypeAdapter<String> openInterestAdapter;

    private final TypeAdapter<String> sellVolumeAdapter;

    private final TypeAdapter<String> buyVolumeAdapter;

    private final TypeAdapter<String> volumeAdapter;

    private final TypeAdapter<String> upDownPercentAdapter;

    private final TypeAdapter<String> upDownAdapter;

    private final TypeAdapter<String> addPositionAdapter;

    /**
     * Each delegate is looked up once here, so read and write do no lookups. All eighteen come
     * from the same Gson, so a String adapter registered there applies to every field alike.
     */
    public GsonTypeAdapter(Gson gson) {
      this.instrumentIdAdapter = gson.getAdapter(String.class);
      this.instrumentNameAdapter = gson.getAdapter(String.class);
      this.priceAdapter = gson.getAdapter(String.class);
      this.buyPriceAdapter = gson.getAdapter(String.class);
      this.sellPriceAdapter = gson.getAdapter(String.class);
      this.lastSettleAdapter = gson.getAdapter(String.class);
      this.openAdapter = gson.getAdapter(String.class);
      this.highAdapter = gson.getAdapter(String.class);
      this.lowAdapter = gson.getAdapter(String.class);
      this.lowerLimitPriceAdapter = gson.getAdapter(String.class);
      this.upperLimitPriceAdapter = gson.getAdapter(String.class);
      this.openInterestAdapter = gson.getAdapter(String.class);
      this.sellVolumeAdapter = gson.getAdapter(String.class);
      this.buyVolumeAdapter = gson.getAdapter(String.class);
      this.volumeAdapter = gson.getAdapter(String.class);
      this.upDownPercentAdapter = gson.getAdapter(String.class);
      this.upDownAdapter = gson.getAdapter(String.class);
      this.addPositionAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoInstrumentEntity object) throws IOException {
      // A null entity becomes a JSON null, which read maps back to null instead of an entity with
      // all-null properties.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("instrumentId");
      instrumentIdAdapter.write(jsonWriter, object.instrumentId());
      jsonWriter.name("name");
      instrumentNameAdapter.write(jsonWriter, object.instrumentName());
      // price has only the lastPrice key, on both write and read. Unlike most price fields, it has
      // no snake_case alternative.
      jsonWriter.name("lastPrice");
      priceAdapter.write(jsonWriter, object.price());
      // bidPrice1 carries buyPrice and askPrice1 carries sellPrice. Swapping these keys here
      // without changing read would exchange the two sides on every round trip.
      jsonWriter.name("bidPrice1");
      buyPriceAdapter.write(jsonWriter, object.buyPrice());
      jsonWriter.name("askPrice1");
      sellPriceAdapter.write(jsonWriter, object.sellPrice());
      jsonWriter.name("preSettlementPrice");
      lastSettleAdapter.write(jsonWriter, object.lastSettle());
      jsonWriter.name("openPrice");
      openAdapter.write(jsonWriter, object.open());
      jsonWriter.name("highestPrice");
      highAdapter.write(jsonWriter, object.high());
      jsonWriter.name("lowestPrice");
      lowAdapter.write(jsonWriter, object.low());
      jsonWriter.name("lowerLimitPrice");
      lowerLimitPriceAdapter.write(jsonWriter, object.lowerLimitPrice());
      jsonWriter.name("upperLimitPrice");
      upperLimitPriceAdapter.write(jsonWriter, object.upperLimitPrice());
      jsonWriter.name("openInterest");
      openInterestAdapter.write(jsonWriter, object.openInterest());
      // The volume keys are spelled askVolumn1, bidVolumn1 and volumn, and read matches exactly
      // these spellings. Renaming them here alone would leave the written values unread.
      jsonWriter.name("askVolumn1");
      sellVolumeAdapter.write(jsonWriter, object.sellVolume());
      jsonWriter.name("bidVolumn1");
      buyVolumeAdapter.write(jsonWriter, object.buyVolume());
      jsonWriter.name("volumn");
      volumeAdapter.write(jsonWriter, object.volume());
      // chg holds upDownPercent and change holds upDown. These two and masukura have only one key
      // each, on read as well as write.
      jsonWriter.name("chg");
      upDownPercentAdapter.write(jsonWriter, object.upDownPercent());
      jsonWriter.name("change");
      upDownAdapter.write(jsonWriter, object.upDown());
      jsonWriter.name("masukura");
      addPositionAdapter.write(jsonWriter, object.addPosition());
      jsonWriter.endObject();
    }

    @Override
    public AutoInstrumentEntity read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String instrumentId = null;
      String instrumentName = null;
      String price = null;
      String buyPrice = null;
      String sellPrice = null;
      String lastSettle = null;
      String open = null;
      String high = null;
      String low = null;
      String lowerLimitPrice = null;
      String upperLimitPrice = null;
      String openInterest = null;
      String sellVolume = null;
      String buyVolume = null;
      String volume = null;
      String upDownPercent = null;
      String upDown = null;
      String addPosition = null;
      // Keys are matched exactly and case-sensitively. If two keys for one property both appear,
      // the later one wins. For example, {"code":"A","instrumentId":"B"} gives instrumentId B.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          // Three keys feed instrumentId, so input that names the identifier symbol or code
          // instead still fills it.
          case "instrumentId":
          case "symbol":
          case "code":
          {
            instrumentId = instrumentIdAdapter.read(jsonReader);
            break;
          }
          case "name":
          {
            instrumentName = instrumentNameAdapter.read(jsonReader);
            break;
          }
          case "lastPrice":
          {
            price = priceAdapter.read(jsonReader);
            break;
          }
          // From here on, most cases pair the camelCase key that write uses with a snake_case
          // alternative for the same property. For example, both bidPrice1 and buy_price set
          // buyPrice.
          case "bidPrice1":
          case "buy_price":
          {
            buyPrice = buyPriceAdapter.read(jsonReader);
            break;
          }
          case "askPrice1":
          case "sell_price":
          {
            sellPrice = sellPriceAdapter.read(jsonReader);
            break;
          }
          case "preSettlementPrice":
          case "last_settle":
          {
            lastSettle = lastSettleAdapter.read(jsonReader);
            break;
          }
          case "openPrice":
          case "open":
          {
            open = openAdapter.read(jsonReader);
            break;
          }
          case "highestPrice":
          case "high":
          {
            high = highAdapter.read(jsonReader);
            break;
          }
          case "lowestPrice":
          case "low":
          {
            low = lowAdapter.read(jsonReader);
            break;
          }
          case "lowerLimitPrice":
          case "lower_limit_price":
          {
            lowerLimitPrice = lowerLimitPriceAdapter.read(jsonReader);
            break;
          }
          case "upperLimitPrice":
          case "upper_limit_price":
          {
            upperLimitPrice = upperLimitPriceAdapter.read(jsonReader);
            break;
          }
          case "openInterest":
          case "open_interest":
          {
            openInterest = openInterestAdapter.read(jsonReader);
            break;
          }
          case "askVolumn1":
          case "sell_volume":
          {
            sellVolume = sellVolumeAdapter.read(jsonReader);
            break;
          }
          case "bidVolumn1":
          case "buy_volume":
          {
            buyVolume = buyVolumeAdapter.read(jsonReader);
            break;
          }
          // volume is the only property whose alternative key differs from the written one by
          // spelling rather than case style.
          case "volumn":
          case "volume":
          {
            volume = volumeAdapter.read(jsonReader);
            break;
          }
          case "chg":
          {
            upDownPercent = upDownPercentAdapter.read(jsonReader);
            break;
          }
          case "change":
          {
            upDown = upDownAdapter.read(jsonReader);
            break;
          }
          case "masukura":
          {
            addPosition = addPositionAdapter.read(jsonReader);
            break;
          }
          // Unrecognised keys have their whole value skipped, including nested objects or arrays,
          // so the loop stays on the next name. Without this, nextName would throw
          // IllegalStateException.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Properties whose keys never appeared stay null. For example, {"code":"X","lastPrice":"1"}
      // yields instrumentId X, price "1" and sixteen null properties.
      jsonReader.endObject();
      // Nothing is validated before construction, so empty or non-numeric price strings pass
      // through as they were read.
      return new AutoValue_AutoInstrumentEntity(
          instrumentId,
          instrumentName,
          price,
          buyPrice,
          sellPrice,
          lastSettle,
          open,
          high,
          low,
          lowerLimitPrice,
          upperLimitPrice,
          openInterest,
          sellVolume,
          buyVolume,
          volume,
          upDownPercent,
          upDown,
          addPosition);
    }
  }
}
