/*
 * Converts a payment record to and from JSON through the nested Gson adapter. All sixteen
 * properties are strings, each handled by its own String delegate obtained from the supplied Gson.
 * The write method emits every property under a fixed wire key. The read method fills local
 * variables by key, skips unknown keys, and builds the record through the package-private
 * constructor after the closing brace. The wire keys differ from the property names, and the same
 * key can mean a different property in the refund record adapter.
 */
package com.gallanex.app.store.data.entity.banking;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings("all")
final class AutoValue_AutoBankingPayRecord extends $AutoValue_AutoBankingPayRecord {

    /**
     * All sixteen parameters are Strings passed positionally to the superclass. Swapping two
     * arguments here or in read still compiles but silently exchanges the two values.
     */
    AutoValue_AutoBankingPayRecord(
            String affairTitle,
            String amount,
            String commission,
            String relatedOrderId,
            String thirdPayNo,
            String flowId,
            String targetCompanyName,
            String targetCompanyId,
            String creatorCompanyName,
            String creatorCompanyId,
            String creatorName,
            String creatorId,
            String status,
            String statusText,
            String createdAtString,
            String note) {
        super(affairTitle, amount, commission, relatedOrderId, thirdPayNo, flowId, targetCompanyName, targetCompanyId, creatorCompanyName, creatorCompanyId, creatorName, creatorId, status, statusText, createdAtString, note);
    }

    /**
     * The only state is the sixteen final delegates. The read method keeps its values in local
     * variables.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoBankingPayRecord> {
        private final TypeAdapter<String> affairTitleAdapter;
        private final TypeAdapter<String> amountAdapter;
        private final TypeAdapter<String> commissionAdapter;
        private final TypeAdapter<String> relatedOrderIdAdapter;
        private final TypeAdapter<String> thirdPayNoAdapter;
        private final TypeAdapter<String> flowIdAdapter;
        private final TypeAdapter<String> targetCompanyNameAdapter;
        private final TypeAdapter<String> targetCompanyIdAdapter;
        private final TypeAdapter<String> creatorCompanyNameAdapter;
        private final TypeAdapter<String> creatorCompanyIdAdapter;
        private final TypeAdapter<String> creatorNameAdapter;
        private final TypeAdapter<String> creatorIdAdapter;
        private final TypeAdapter<String> statusAdapter;
        private final TypeAdapter<String> statusTextAdapter;
        private final TypeAdapter<String> createdAtStringAdapter;
        private final TypeAdapter<String> noteAdapter;

        /**
         * Every delegate is the String adapter of this Gson instance, so a String adapter
         * registered there governs all properties on both read and write.
         */
        public GsonTypeAdapter(Gson gson) {
            this.affairTitleAdapter = gson.getAdapter(String.class);
            this.amountAdapter = gson.getAdapter(String.class);
            this.commissionAdapter = gson.getAdapter(String.class);
            this.relatedOrderIdAdapter = gson.getAdapter(String.class);
            this.thirdPayNoAdapter = gson.getAdapter(String.class);
            this.flowIdAdapter = gson.getAdapter(String.class);
            this.targetCompanyNameAdapter = gson.getAdapter(String.class);
            this.targetCompanyIdAdapter = gson.getAdapter(String.class);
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
        public void write(JsonWriter jsonWriter, AutoBankingPayRecord object) throws IOException {
            // A null record is written as a JSON null literal, matching read's handling of a null
            // token.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // affairTitle goes out as title, commission as fee and relatedOrderId as shopOrderNo.
            // A null property is passed to the delegate, and the writer's serializeNulls setting
            // decides whether the key is kept.
            jsonWriter.name("title");
            affairTitleAdapter.write(jsonWriter, object.affairTitle());
            jsonWriter.name("amount");
            amountAdapter.write(jsonWriter, object.amount());
            jsonWriter.name("fee");
            commissionAdapter.write(jsonWriter, object.commission());
            jsonWriter.name("shopOrderNo");
            relatedOrderIdAdapter.write(jsonWriter, object.relatedOrderId());
            // In this record orderNo carries thirdPayNo. The refund adapter writes orderNo from
            // its refund number instead and uses payOrderNo for the pay number.
            jsonWriter.name("orderNo");
            thirdPayNoAdapter.write(jsonWriter, object.thirdPayNo());
            jsonWriter.name("sqPayFlowId");
            flowIdAdapter.write(jsonWriter, object.flowId());
            // The payee company name and code go out as payeeCompanyName and payeeCompanyCode. The
            // creator company goes out as companyName and companyCode, and the creator user as
            // createUserName and createUserCode.
            jsonWriter.name("payeeCompanyName");
            targetCompanyNameAdapter.write(jsonWriter, object.targetCompanyName());
            jsonWriter.name("payeeCompanyCode");
            targetCompanyIdAdapter.write(jsonWriter, object.targetCompanyId());
            jsonWriter.name("companyName");
            creatorCompanyNameAdapter.write(jsonWriter, object.creatorCompanyName());
            jsonWriter.name("companyCode");
            creatorCompanyIdAdapter.write(jsonWriter, object.creatorCompanyId());
            jsonWriter.name("createUserName");
            creatorNameAdapter.write(jsonWriter, object.creatorName());
            jsonWriter.name("createUserCode");
            creatorIdAdapter.write(jsonWriter, object.creatorId());
            // status and statusText go out as resultCode and resultContent. createdAtString is
            // written as plain text with no date parsing or formatting.
            jsonWriter.name("resultCode");
            statusAdapter.write(jsonWriter, object.status());
            jsonWriter.name("resultContent");
            statusTextAdapter.write(jsonWriter, object.statusText());
            jsonWriter.name("createDate");
            createdAtStringAdapter.write(jsonWriter, object.createdAtString());
            // In this record remark1 carries note. The refund adapter maps remark1 to a different
            // property.
            jsonWriter.name("remark1");
            noteAdapter.write(jsonWriter, object.note());
            jsonWriter.endObject();
        }

        @Override
        public AutoBankingPayRecord read(JsonReader jsonReader) throws IOException {
            // nextNull consumes the null token so the enclosing reader moves past it before null
            // is returned.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Each property starts as null, so any key absent from the JSON leaves its property
            // null.
            String affairTitle = null;
            String amount = null;
            String commission = null;
            String relatedOrderId = null;
            String thirdPayNo = null;
            String flowId = null;
            String targetCompanyName = null;
            String targetCompanyId = null;
            String creatorCompanyName = null;
            String creatorCompanyId = null;
            String creatorName = null;
            String creatorId = null;
            String status = null;
            String statusText = null;
            String createdAtString = null;
            String note = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // Keys are matched exactly and in any order. When a key repeats, the last value
                // wins, so two title entries "a" then "b" give affairTitle "b".
                switch (_name) {
                    case "title": {
                        affairTitle = affairTitleAdapter.read(jsonReader);
                        break;
                    }
                    case "amount": {
                        // With Gson's built-in String adapter, a JSON number is accepted and kept
                        // as its text. For example, amount 100 reads as "100" and fee 0.5 reads as
                        // "0.5", while a JSON boolean true reads as "true".
                        amount = amountAdapter.read(jsonReader);
                        break;
                    }
                    case "fee": {
                        commission = commissionAdapter.read(jsonReader);
                        break;
                    }
                    case "shopOrderNo": {
                        relatedOrderId = relatedOrderIdAdapter.read(jsonReader);
                        break;
                    }
                    // orderNo fills thirdPayNo here. The refund adapter reads orderNo into its
                    // refund number.
                    case "orderNo": {
                        thirdPayNo = thirdPayNoAdapter.read(jsonReader);
                        break;
                    }
                    case "sqPayFlowId": {
                        flowId = flowIdAdapter.read(jsonReader);
                        break;
                    }
                    case "payeeCompanyName": {
                        targetCompanyName = targetCompanyNameAdapter.read(jsonReader);
                        break;
                    }
                    case "payeeCompanyCode": {
                        targetCompanyId = targetCompanyIdAdapter.read(jsonReader);
                        break;
                    }
                    case "companyName": {
                        creatorCompanyName = creatorCompanyNameAdapter.read(jsonReader);
                        break;
                    }
                    case "companyCode": {
                        creatorCompanyId = creatorCompanyIdAdapter.read(jsonReader);
                        break;
                    }
                    case "createUserName": {
                        creatorName = creatorNameAdapter.read(jsonReader);
                        break;
                    }
                    case "createUserCode": {
                        creatorId = creatorIdAdapter.read(jsonReader);
                        break;
                    }
                    // resultCode and resultContent are read as raw strings. No status value is
                    // checked or mapped.
                    case "resultCode": {
                        status = statusAdapter.read(jsonReader);
                        break;
                    }
                    case "resultContent": {
                        statusText = statusTextAdapter.read(jsonReader);
                        break;
                    }
                    case "createDate": {
                        createdAtString = createdAtStringAdapter.read(jsonReader);
                        break;
                    }
                    // remark1 fills note here.
                    case "remark1": {
                        note = noteAdapter.read(jsonReader);
                        break;
                    }
                    // Unknown keys are skipped with their whole value, nested structures included,
                    // so extra fields do not stop parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // endObject must run before the record is built so that the reader is left after the
            // closing brace.
            jsonReader.endObject();
            // The arguments must follow the constructor's parameter order exactly. Since all of
            // them are Strings, the compiler cannot catch a swap.
            return new AutoValue_AutoBankingPayRecord(
                    affairTitle,
                    amount,
                    commission,
                    relatedOrderId,
                    thirdPayNo,
                    flowId,
                    targetCompanyName,
                    targetCompanyId,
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
