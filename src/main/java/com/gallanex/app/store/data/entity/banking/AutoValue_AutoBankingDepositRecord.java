/*
 * Gives AutoBankingDepositRecord a concrete class and a Gson adapter. GsonTypeAdapter holds one
 * String adapter per field, all obtained from the Gson passed to its constructor. write walks the
 * thirteen accessors and emits them under their JSON keys. read reverses this: it fills thirteen
 * local variables from whatever keys appear, skips unknown keys and passes the values to the
 * constructor, which hands them on to the superclass in the same fixed order.
 */
package com.gallanex.app.store.data.entity.banking;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Instances are created only by GsonTypeAdapter.read in this document; the superclass holds the
 * values.
 */
final class AutoValue_AutoBankingDepositRecord extends $AutoValue_AutoBankingDepositRecord {

    /**
     * The parameter order must match the super call below and the argument order in read; swapping
     * two Strings would compile but silently swap fields.
     */
    AutoValue_AutoBankingDepositRecord(
            final String affairTitle,
            final String amount,
            final String commission,
            final String thirdNo,
            final String flowId,
            final String creatorCompanyName,
            final String creatorCompanyId,
            final String creatorName,
            final String creatorId,
            final String status,
            final String statusText,
            final String createdAtString,
            final String note) {
        super(affairTitle, amount, commission, thirdNo, flowId, creatorCompanyName, creatorCompanyId, creatorName, creatorId, status, statusText, createdAtString, note);
    }

    /**
     * Reached through AutoBankingDepositRecord.typeAdapter; it handles a single record, and lists
     * of records rely on Gson's collection adapters wrapping it.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoBankingDepositRecord> {
        private final TypeAdapter<String> affairTitleAdapter;
        private final TypeAdapter<String> amountAdapter;
        private final TypeAdapter<String> commissionAdapter;
        private final TypeAdapter<String> thirdNoAdapter;
        private final TypeAdapter<String> flowIdAdapter;
        private final TypeAdapter<String> creatorCompanyNameAdapter;
        private final TypeAdapter<String> creatorCompanyIdAdapter;
        private final TypeAdapter<String> creatorNameAdapter;
        private final TypeAdapter<String> creatorIdAdapter;
        private final TypeAdapter<String> statusAdapter;
        private final TypeAdapter<String> statusTextAdapter;
        private final TypeAdapter<String> createdAtStringAdapter;
        private final TypeAdapter<String> noteAdapter;

        /**
         * Every field takes gson.getAdapter(String.class), so custom String handling registered on
         * that Gson applies to all thirteen fields.
         */
        public GsonTypeAdapter(Gson gson) {
            this.affairTitleAdapter = gson.getAdapter(String.class);
            this.amountAdapter = gson.getAdapter(String.class);
            this.commissionAdapter = gson.getAdapter(String.class);
            this.thirdNoAdapter = gson.getAdapter(String.class);
            this.flowIdAdapter = gson.getAdapter(String.class);
            this.creatorCompanyNameAdapter = gson.getAdapter(String.class);
            this.creatorCompanyIdAdapter = gson.getAdapter(String.class);
            this.creatorNameAdapter = gson.getAdapter(String.class);
            this.creatorIdAdapter = gson.getAdapter(String.class);
            this.statusAdapter = gson.getAdapter(String.class);
            this.statusTextAdapter = gson.getAdapter(String.class);
            this.createdAtStringAdapter = gson.getAdapter(String.class);
            this.noteAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, AutoBankingDepositRecord object)
                throws IOException {
            // Writing a null record produces a bare JSON null.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Each name call is followed by exactly one value write, which JsonWriter requires
            // before the next name or endObject.
            jsonWriter.beginObject();
            jsonWriter.name("title");
            this.affairTitleAdapter.write(jsonWriter, object.affairTitle());
            jsonWriter.name("amount");
            this.amountAdapter.write(jsonWriter, object.amount());
            jsonWriter.name("fee");
            this.commissionAdapter.write(jsonWriter, object.commission());
            jsonWriter.name("orderNo");
            this.thirdNoAdapter.write(jsonWriter, object.thirdNo());
            jsonWriter.name("sqPayFlowId");
            this.flowIdAdapter.write(jsonWriter, object.flowId());
            jsonWriter.name("companyName");
            this.creatorCompanyNameAdapter.write(jsonWriter, object.creatorCompanyName());
            jsonWriter.name("companyCode");
            this.creatorCompanyIdAdapter.write(jsonWriter, object.creatorCompanyId());
            jsonWriter.name("createUserName");
            this.creatorNameAdapter.write(jsonWriter, object.creatorName());
            jsonWriter.name("createUserCode");
            this.creatorIdAdapter.write(jsonWriter, object.creatorId());
            jsonWriter.name("resultCode");
            this.statusAdapter.write(jsonWriter, object.status());
            jsonWriter.name("resultContent");
            this.statusTextAdapter.write(jsonWriter, object.statusText());
            jsonWriter.name("createDate");
            this.createdAtStringAdapter.write(jsonWriter, object.createdAtString());
            jsonWriter.name("remark1");
            // A null note, like any null field, becomes JSON null or is omitted, depending on the
            // writer's serializeNulls setting.
            this.noteAdapter.write(jsonWriter, object.note());
            jsonWriter.endObject();
        }

        /**
         * Accepts either a JSON null or an object; any other token makes beginObject throw
         * IllegalStateException.
         */
        @Override
        public AutoBankingDepositRecord read(JsonReader jsonReader)
                throws IOException {
            // A null record is consumed with nextNull so that the reader advances past it before
            // returning.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Every field starts as null, so a key absent from the JSON leaves that accessor
            // returning null.
            String affairTitle = null;
            String amount = null;
            String commission = null;
            String thirdNo = null;
            String flowId = null;
            String creatorCompanyName = null;
            String creatorCompanyId = null;
            String creatorName = null;
            String creatorId = null;
            String status = null;
            String statusText = null;
            String createdAtString = null;
            String note = null;
            // Loops over every remaining name-value pair; keys can come in any order and a
            // duplicate key overwrites the earlier value.
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                // Matching is exact and case-sensitive: "Amount" would not match "amount" and
                // would fall to the skip branch.
                switch (_name) {
                    case "title": {
                        affairTitle = this.affairTitleAdapter.read(jsonReader);
                        break;
                    }
                    case "amount": {
                        amount = this.amountAdapter.read(jsonReader);
                        break;
                    }
                    case "fee": {
                        commission = this.commissionAdapter.read(jsonReader);
                        break;
                    }
                    case "orderNo": {
                        thirdNo = this.thirdNoAdapter.read(jsonReader);
                        break;
                    }
                    case "sqPayFlowId": {
                        flowId = this.flowIdAdapter.read(jsonReader);
                        break;
                    }
                    case "companyName": {
                        creatorCompanyName = this.creatorCompanyNameAdapter.read(jsonReader);
                        break;
                    }
                    case "companyCode": {
                        creatorCompanyId = this.creatorCompanyIdAdapter.read(jsonReader);
                        break;
                    }
                    case "createUserName": {
                        creatorName = this.creatorNameAdapter.read(jsonReader);
                        break;
                    }
                    case "createUserCode": {
                        creatorId = this.creatorIdAdapter.read(jsonReader);
                        break;
                    }
                    case "resultCode": {
                        status = this.statusAdapter.read(jsonReader);
                        break;
                    }
                    case "resultContent": {
                        statusText = this.statusTextAdapter.read(jsonReader);
                        break;
                    }
                    case "createDate": {
                        createdAtString = this.createdAtStringAdapter.read(jsonReader);
                        break;
                    }
                    case "remark1": {
                        note = this.noteAdapter.read(jsonReader);
                        break;
                    }
                    // Unknown keys must still have their value consumed, otherwise the next
                    // nextName call would hit a value token and fail.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // Closes the object only after the loop has drained every pair.
            jsonReader.endObject();
            // Builds the record from whatever was found, with no checks for missing or empty
            // fields; for {"amount":100} only amount is set, to "100", and the other twelve fields
            // are null.
            return new AutoValue_AutoBankingDepositRecord(
                    affairTitle,
                    amount,
                    commission,
                    thirdNo,
                    flowId,
                    creatorCompanyName,
                    creatorCompanyId,
                    creatorName,
                    creatorId,
                    status,
                    statusText,
                    createdAtString,
                    note);
        }
    }

}
