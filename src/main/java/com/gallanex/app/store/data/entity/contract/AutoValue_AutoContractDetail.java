/*
 * Concrete AutoContractDetail class whose nested GsonTypeAdapter maps a contract detail response:
 * a nested contract abstract plus lists of related orders, preview image paths, bound real-stock
 * entries and pickup letters. Delegates are resolved once in the adapter's constructor. write
 * emits the five keys in a fixed order, and read accepts them in any order and skips other keys. A
 * key missing from the JSON leaves its property null, and the values then go to
 * $AutoValue_AutoContractDetail through the constructor.
 */
package com.gallanex.app.store.data.entity.contract;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetterAbstract;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockDetailEntry;
import com.gallanex.app.store.data.entity.order.ContractRelatedOrder;

import java.io.IOException;
import java.util.List;

final class AutoValue_AutoContractDetail extends $AutoValue_AutoContractDetail {
    public static final class GsonTypeAdapter extends TypeAdapter<AutoContractDetail> {
        private final TypeAdapter<AutoContractDetail.ContractAbstract> contractAbstractAdapter;
        private final TypeAdapter<List<ContractRelatedOrder>> relatedOrderListAdapter;
        private final TypeAdapter<List<String>> previewFilesAdapter;
        private final TypeAdapter<List<AutoOrderRealStockDetailEntry>> realStockListBoundAdapter;
        private final TypeAdapter<List<AutoPickupLetterAbstract>> relatedPickupLettersAdapter;
        public GsonTypeAdapter(Gson gson) {
            // The abstract is itself an object, so its delegate reads the whole nested
            // "purSalesContractDetail" value in one call.
            contractAbstractAdapter = gson.getAdapter(AutoContractDetail.ContractAbstract.class);
            // Anonymous TypeToken subclasses keep each list's element type at runtime, which a
            // plain List.class would lose, so Gson can build collection adapters that read
            // elements as the right type.
            relatedOrderListAdapter = gson.getAdapter(new TypeToken<List<ContractRelatedOrder>>() {
            });
            previewFilesAdapter = gson.getAdapter(new TypeToken<List<String>>() {
            });
            realStockListBoundAdapter = gson.getAdapter(new TypeToken<List<AutoOrderRealStockDetailEntry>>() {
            });
            relatedPickupLettersAdapter = gson.getAdapter(new TypeToken<List<AutoPickupLetterAbstract>>() {
            });
        }
        @Override
        public void write(final JsonWriter jsonWriter, final AutoContractDetail object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("purSalesContractDetail");
            contractAbstractAdapter.write(jsonWriter, object.contractAbstract());
            jsonWriter.name("generateOrderList");
            relatedOrderListAdapter.write(jsonWriter, object.relatedOrderList());
            jsonWriter.name("imageFilePaths");
            previewFilesAdapter.write(jsonWriter, object.previewFiles());
            jsonWriter.name("physicalStockList");
            realStockListBoundAdapter.write(jsonWriter, object.realStockListBound());
            jsonWriter.name("deliveryLetterDetailList");
            relatedPickupLettersAdapter.write(jsonWriter, object.relatedPickupLetters());
            jsonWriter.endObject();
        }
        @Override
        public AutoContractDetail read(final JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            AutoContractDetail.ContractAbstract contractAbstract = null;
            List<ContractRelatedOrder> relatedOrderList = null;
            List<String> previewFiles = null;
            List<AutoOrderRealStockDetailEntry> realStockListBound = null;
            List<AutoPickupLetterAbstract> relatedPickupLetters = null;
            // Every branch consumes exactly one value, and unknown keys go to skipValue, so the
            // following nextName() stays aligned with the next key.
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                switch (_name) {
                    case "purSalesContractDetail": {
                        contractAbstract = contractAbstractAdapter.read(jsonReader);
                        break;
                    }
                    case "generateOrderList": {
                        relatedOrderList = relatedOrderListAdapter.read(jsonReader);
                        break;
                    }
                    case "imageFilePaths": {
                        previewFiles = previewFilesAdapter.read(jsonReader);
                        break;
                    }
                    case "physicalStockList": {
                        realStockListBound = realStockListBoundAdapter.read(jsonReader);
                        break;
                    }
                    case "deliveryLetterDetailList": {
                        relatedPickupLetters = relatedPickupLettersAdapter.read(jsonReader);
                        break;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
            // The argument order must match the constructor below, which hands the values
            // unchanged to the superclass in the same order.
            return new AutoValue_AutoContractDetail(contractAbstract, relatedOrderList, previewFiles, realStockListBound, relatedPickupLetters);
        }
    }
    /**
     * Forwards the abstract and the four lists as they are, without copying them.
     */
    AutoValue_AutoContractDetail(final AutoContractDetail.ContractAbstract contractAbstract,
            final List<ContractRelatedOrder> relatedOrderList,
            final List<String> previewFiles,
            final List<AutoOrderRealStockDetailEntry> realStockListBound,
            final List<AutoPickupLetterAbstract> relatedPickupLetters) {
        super(contractAbstract, relatedOrderList, previewFiles, realStockListBound, relatedPickupLetters);
    }
}
