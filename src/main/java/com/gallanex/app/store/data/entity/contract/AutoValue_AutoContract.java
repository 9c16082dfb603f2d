/*
 * Concrete AutoContract value class whose nested GsonTypeAdapter converts a contract summary to
 * and from a JSON object. The adapter looks up one delegate per property from the Gson passed in.
 * write emits fifteen keys in a fixed order, and read takes keys in any order, filling locals that
 * start null (0 for the creation time) before calling the constructor. Both "id" and
 * "purSalesContractId" feed the same id, and unknown keys are skipped. The constructor only
 * forwards its arguments to $AutoValue_AutoContract.
 */
package com.gallanex.app.store.data.entity.contract;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

final class AutoValue_AutoContract extends $AutoValue_AutoContract {
    /**
     * Holds only final delegates and keeps no per-call state, so one instance can serve any number
     * of reads and writes once built.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoContract> {
        /**
         * One delegate per property: the String ones all come from gson.getAdapter(String.class),
         * the two enums from their own lookups, and createdAtAdapter handles the boxed Long.
         */
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> systemSerialNoAdapter;
        private final TypeAdapter<String> customSerialNoAdapter;
        private final TypeAdapter<String> companyCodeBuyerAdapter;
        private final TypeAdapter<String> companyCodeSellerAdapter;
        private final TypeAdapter<String> companyShortNameBuyerAdapter;
        private final TypeAdapter<String> companyShortNameSellerAdapter;
        private final TypeAdapter<String> productCategoryNameAdapter;
        private final TypeAdapter<String> productCategoryIdAdapter;
        private final TypeAdapter<EntityEnums.ContractStatus> contractStatusAdapter;
        private final TypeAdapter<String> contractTotalAmountAdapter;
        private final TypeAdapter<String> contractTotalPriceAdapter;
        private final TypeAdapter<String> amountUnitAdapter;
        private final TypeAdapter<Long> createdAtAdapter;
        private final TypeAdapter<EntityEnums.ExchangeDirection> exchangeDirectionAdapter;
        /**
         * Resolves every delegate once, here. ContractStatus and ExchangeDirection therefore use
         * whatever adapter the given Gson already has for them, which is Gson's default enum
         * handling unless a custom one was registered.
         */
        public GsonTypeAdapter(Gson gson) {
            idAdapter = gson.getAdapter(String.class);
            systemSerialNoAdapter = gson.getAdapter(String.class);
            customSerialNoAdapter = gson.getAdapter(String.class);
            companyCodeBuyerAdapter = gson.getAdapter(String.class);
            companyCodeSellerAdapter = gson.getAdapter(String.class);
            companyShortNameBuyerAdapter = gson.getAdapter(String.class);
            companyShortNameSellerAdapter = gson.getAdapter(String.class);
            productCategoryNameAdapter = gson.getAdapter(String.class);
            productCategoryIdAdapter = gson.getAdapter(String.class);
            contractStatusAdapter = gson.getAdapter(EntityEnums.ContractStatus.class);
            contractTotalAmountAdapter = gson.getAdapter(String.class);
            contractTotalPriceAdapter = gson.getAdapter(String.class);
            amountUnitAdapter = gson.getAdapter(String.class);
            createdAtAdapter = gson.getAdapter(Long.class);
            exchangeDirectionAdapter = gson.getAdapter(EntityEnums.ExchangeDirection.class);
        }
        /**
         * Writes a JSON null for a null contract, otherwise one object with the keys in the order
         * below. A null property goes to its delegate as a null value, so whether its key appears
         * depends on the JsonWriter's serializeNulls setting.
         */
        @Override
        public void write(final JsonWriter jsonWriter, final AutoContract object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // Only the primary name "id" is written, never "purSalesContractId", so output from
            // this method reads back through the first id case of read.
            jsonWriter.name("id");
            idAdapter.write(jsonWriter, object.id());
            jsonWriter.name("systemCode");
            systemSerialNoAdapter.write(jsonWriter, object.systemSerialNo());
            jsonWriter.name("number");
            customSerialNoAdapter.write(jsonWriter, object.customSerialNo());
            jsonWriter.name("buyUserCompanyCode");
            companyCodeBuyerAdapter.write(jsonWriter, object.companyCodeBuyer());
            jsonWriter.name("sellUserCompanyCode");
            companyCodeSellerAdapter.write(jsonWriter, object.companyCodeSeller());
            jsonWriter.name("buyUserCompanyShortName");
            companyShortNameBuyerAdapter.write(jsonWriter, object.companyShortNameBuyer());
            jsonWriter.name("sellUserCompanyShortName");
            companyShortNameSellerAdapter.write(jsonWriter, object.companyShortNameSeller());
            jsonWriter.name("categoryName");
            productCategoryNameAdapter.write(jsonWriter, object.productCategoryName());
            jsonWriter.name("categoryCode");
            productCategoryIdAdapter.write(jsonWriter, object.productCategoryId());
            jsonWriter.name("status");
            contractStatusAdapter.write(jsonWriter, object.contractStatus());
            // The quantity and price are written as JSON strings, because their delegates are
            // String adapters.
            jsonWriter.name("quantity");
            contractTotalAmountAdapter.write(jsonWriter, object.contractTotalAmount());
            jsonWriter.name("price");
            contractTotalPriceAdapter.write(jsonWriter, object.contractTotalPrice());
            jsonWriter.name("unit");
            amountUnitAdapter.write(jsonWriter, object.amountUnit());
            // createdAt is stored as a primitive long, so it is always written as a number; a
            // contract read without "createDate" writes 0 here.
            jsonWriter.name("createDate");
            createdAtAdapter.write(jsonWriter, object.createdAt());
            jsonWriter.name("contractType");
            exchangeDirectionAdapter.write(jsonWriter, object.exchangeDirection());
            jsonWriter.endObject();
        }
        /**
         * Consumes exactly one JSON value: a null token yields null, and anything else must be an
         * object, whose keys may arrive in any order.
         */
        @Override
        public AutoContract read(final JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Locals start null, so a key missing from the JSON leaves that property null.
            // createdAt starts at 0 because it is a primitive.
            String id = null;
            String systemSerialNo = null;
            String customSerialNo = null;
            String companyCodeBuyer = null;
            String companyCodeSeller = null;
            String companyShortNameBuyer = null;
            String companyShortNameSeller = null;
            String productCategoryName = null;
            String productCategoryId = null;
            EntityEnums.ContractStatus contractStatus = null;
            String contractTotalAmount = null;
            String contractTotalPrice = null;
            String amountUnit = null;
            long createdAt = 0;
            EntityEnums.ExchangeDirection exchangeDirection = null;
            // Each case must consume exactly one value through its delegate so that the next
            // nextName() lines up. The default skipValue does the same for unknown keys:
            // {"id":"7","extra":{"a":1}} skips the whole extra object.
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                switch (_name) {
                    case "id": {
                        id = idAdapter.read(jsonReader);
                        break;
                    }
                    // If both id keys appear, the later one in the stream wins:
                    // {"id":"a","purSalesContractId":"b"} gives id "b".
                    case "purSalesContractId": {
                        id = idAdapter.read(jsonReader);
                        break;
                    }
                    case "systemCode": {
                        systemSerialNo = systemSerialNoAdapter.read(jsonReader);
                        break;
                    }
                    case "number": {
                        customSerialNo = customSerialNoAdapter.read(jsonReader);
                        break;
                    }
                    case "buyUserCompanyCode": {
                        companyCodeBuyer = companyCodeBuyerAdapter.read(jsonReader);
                        break;
                    }
                    case "sellUserCompanyCode": {
                        companyCodeSeller = companyCodeSellerAdapter.read(jsonReader);
                        break;
                    }
                    case "buyUserCompanyShortName": {
                        companyShortNameBuyer = companyShortNameBuyerAdapter.read(jsonReader);
                        break;
                    }
                    case "sellUserCompanyShortName": {
                        companyShortNameSeller = companyShortNameSellerAdapter.read(jsonReader);
                        break;
                    }
                    case "categoryName": {
                        productCategoryName = productCategoryNameAdapter.read(jsonReader);
                        break;
                    }
                    case "categoryCode": {
                        productCategoryId = productCategoryIdAdapter.read(jsonReader);
                        break;
                    }
                    case "status": {
                        contractStatus = contractStatusAdapter.read(jsonReader);
                        break;
                    }
                    // Kept as strings: Gson's String adapter also accepts a JSON number, so a
                    // quantity of 12.50 arrives as the text "12.50" rather than a parsed value.
                    case "quantity": {
                        contractTotalAmount = contractTotalAmountAdapter.read(jsonReader);
                        break;
                    }
                    case "price": {
                        contractTotalPrice = contractTotalPriceAdapter.read(jsonReader);
                        break;
                    }
                    case "unit": {
                        amountUnit = amountUnitAdapter.read(jsonReader);
                        break;
                    }
                    // The delegate returns a boxed Long that is unboxed into createdAt. A missing
                    // key keeps 0, while an explicit "createDate": null makes the unboxing throw
                    // NullPointerException.
                    case "createDate": {
                        createdAt = createdAtAdapter.read(jsonReader);
                        break;
                    }
                    case "contractType": {
                        exchangeDirection = exchangeDirectionAdapter.read(jsonReader);
                        break;
                    }
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Closes the object after the last key, leaving the reader positioned after this value
            // for any enclosing parse.
            jsonReader.endObject();
            // Arguments follow the constructor's parameter order. Swapping two of the many String
            // arguments would still compile but would put values into the wrong properties.
            return new AutoValue_AutoContract(id, systemSerialNo, customSerialNo, companyCodeBuyer, companyCodeSeller, companyShortNameBuyer, companyShortNameSeller, productCategoryName, productCategoryId, contractStatus, contractTotalAmount, contractTotalPrice, amountUnit, createdAt, exchangeDirection);
        }
    }
    /**
     * Forwards every value unchanged to $AutoValue_AutoContract, in the same order the adapter
     * passes them.
     */
    AutoValue_AutoContract(final String id, final String systemSerialNo, final String customSerialNo,
            final String companyCodeBuyer, final String companyCodeSeller,
            final String companyShortNameBuyer, final String companyShortNameSeller,
            final String productCategoryName, final String productCategoryId,
            final EntityEnums.ContractStatus contractStatus,
            final String contractTotalAmount, final String contractTotalPrice,
            final String amountUnit, final long createdAt,
            final EntityEnums.ExchangeDirection exchangeDirection) {
        super(id, systemSerialNo, customSerialNo, companyCodeBuyer, companyCodeSeller,
                companyShortNameBuyer, companyShortNameSeller, productCategoryName, productCategoryId,
                contractStatus, contractTotalAmount, contractTotalPrice, amountUnit, createdAt, exchangeDirection);
    }
}
