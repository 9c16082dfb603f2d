/*
 * Converts a refund record to and from JSON through the nested Gson adapter. All eighteen
 * properties are strings, each handled by its own String delegate from the supplied Gson. The
 * write method emits every property under a fixed wire key. The read method gathers values by key,
 * skips unknown keys, and constructs the record only after the closing brace. Several wire keys
 * mean different properties here than in the payment record adapter: orderNo holds the refund
 * number, payOrderNo holds the pay number, and remark1 holds refundPath, while note has its own
 * key.
 */
package com.gallanex.app.store.data.entity.banking;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings("all")
final class AutoValue_AutoBankingRefundRecord extends $AutoValue_AutoBankingRefundRecord {

    /**
     * All eighteen Strings pass positionally to the superclass. relatedOrderId comes before
     * commission here, the reverse of the payment record constructor, so the argument list must be
     * copied carefully between the two.
     */
    AutoValue_AutoBankingRefundRecord(
            String affairTitle,
            String amount,
            String relatedOrderId,
            String commission,
            String thirdPayNo,
            String thirdRefundNo,
            String targetCompanyName,
            String targetCompanyId,
            String flowId,
            String creatorCompanyName,
            String creatorCompanyId,
            String creatorName,
            String creatorId,
            String status,
            String statusText,
            String createdAtString,
            String note,
            String refundPath) {
        super(affairTitle, amount, relatedOrderId, commission, thirdPayNo, thirdRefundNo, targetCompanyName, targetCompanyId, flowId, creatorCompanyName, creatorCompanyId, creatorName, creatorId, status, statusText, createdAtString, note, refundPath);
    }

    /**
     * The only state is the eighteen final delegates. The read method keeps every parsed value in
     * local variables.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoBankingRefundRecord> {
        private final TypeAdapter<String> affairTitleAdapter;
        private final TypeAdapter<String> amountAdapter;
        private final TypeAdapter<String> relatedOrderIdAdapter;
        private final TypeAdapter<String> commissionAdapter;
        private final TypeAdapter<String> thirdPayNoAdapter;
        private final TypeAdapter<String> thirdRefundNoAdapter;
        private final TypeAdapter<String> targetCompanyNameAdapter;
        private final TypeAdapter<String> targetCompanyIdAdapter;
        private final TypeAdapter<String> flowIdAdapter;
        private final TypeAdapter<String> creatorCompanyNameAdapter;
        private final TypeAdapter<String> creatorCompanyIdAdapter;
        private final TypeAdapter<String> creatorNameAdapter;
        private final TypeAdapter<String> creatorIdAdapter;
        private final TypeAdapter<String> statusAdapter;
        private final TypeAdapter<String> statusTextAdapter;
        private final TypeAdapter<String> createdAtStringAdapter;
        private final TypeAdapter<String> noteAdapter;
        private final TypeAdapter<String> refundPathAdapter;

        /**
         * Every delegate is this Gson instance's String adapter, so any String adapter registered
         * there applies to all properties on both read and write.
         */
        public GsonTypeAdapter(Gson gson) {
            this.affairTitleAdapter = gson.getAdapter(String.class);
            this.amountAdapter = gson.getAdapter(String.class);
            this.relatedOrderIdAdapter = gson.getAdapter(String.class);
            this.commissionAdapter = gson.getAdapter(String.class);
            this.thirdPayNoAdapter = gson.getAdapter(String.class);
            this.thirdRefundNoAdapter = gson.getAdapter(String.class);
            this.targetCompanyNameAdapter = gson.getAdapter(String.class);
            this.targetCompanyIdAdapter = gson.getAdapter(String.class);
            this.flowIdAdapter = gson.getAdapter(String.class);
            this.creatorCompanyNameAdapter = gson.getAdapter(String.class);
            this.creatorCompanyIdAdapter = gson.getAdapter(String.class);
            this.creatorNameAdapter = gson.getAdapter(String.class);
            this.creatorIdAdapter = gson.getAdapter(String.class);
            this.statusAdapter = gson.getAdapter(String.class);
            this.statusTextAdapter = gson.getAdapter(String.class);
            this.createdAtStringAdapter = gson.getAdapter(String.class);
            this.noteAdapter = gson.getAdapter(String.class);
            this.refundPathAdapter = gson.getAdapter(String.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, AutoBankingRefundRecord object) throws IOException {
            // A null record is written as a JSON null literal, matching read, which returns null
            // for a null token.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            // affairTitle goes out as title and relatedOrderId as shopOrderNo. Whether a null
            // property keeps its key depends on the writer's serializeNulls setting.
            jsonWriter.name("title");
            affairTitleAdapter.write(jsonWriter, object.affairTitle());
            jsonWriter.name("amount");
            amountAdapter.write(jsonWriter, object.amount());
            jsonWriter.name("shopOrderNo");
            relatedOrderIdAdapter.write(jsonWriter, object.relatedOrderId());
            jsonWriter.name("fee");
            commissionAdapter.write(jsonWriter, object.commission());
            // The two numbers use distinct keys here: thirdPayNo as payOrderNo and thirdRefundNo
            // as orderNo. Writing the refund number under payOrderNo would make read swap them
            // back on the next round trip.
            jsonWriter.name("payOrderNo");
            thirdPayNoAdapter.write(jsonWriter, object.thirdPayNo());
            jsonWriter.name("orderNo");
            thirdRefundNoAdapter.write(jsonWriter, object.thirdRefundNo());
            jsonWriter.name("payeeCompanyName");
            targetCompanyNameAdapter.write(jsonWriter, object.targetCompanyName());
            jsonWriter.name("payeeCompanyCode");
            targetCompanyIdAdapter.write(jsonWriter, object.targetCompanyId());
            // flowId goes out as sqPayFlowId, the same key the payment record uses.
            jsonWriter.name("sqPayFlowId");
            flowIdAdapter.write(jsonWriter, object.flowId());
            jsonWriter.name("companyName");
            creatorCompanyNameAdapter.write(jsonWriter, object.creatorCompanyName());
            jsonWriter.name("companyCode");
            creatorCompanyIdAdapter.write(jsonWriter, object.creatorCompanyId());
            jsonWriter.name("createUserName");
            creatorNameAdapter.write(jsonWriter, object.creatorName());
            jsonWriter.name("createUserCode");
            creatorIdAdapter.write(jsonWriter, object.creatorId());
            // status and statusText go out as resultCode and resultContent. createdAtString is
            // copied as text with no date handling.
            jsonWriter.name("resultCode");
            statusAdapter.write(jsonWriter, object.status());
            jsonWriter.name("resultContent");
            statusTextAdapter.write(jsonWriter, object.statusText());
            jsonWriter.name("createDate");
            createdAtStringAdapter.write(jsonWriter, object.createdAtString());
            // note keeps its own name on the wire, while refundPath is written under remark1. The
            // payment record uses remark1 for its note.
            jsonWriter.name("note");
            noteAdapter.write(jsonWriter, object.note());
            jsonWriter.name("remark1");
            refundPathAdapter.write(jsonWriter, object.refundPath());
            jsonWriter.endObject();
        }

        @Override
        public AutoBankingRefundRecord read(JsonReader jsonReader) throws IOException {
            // nextNull consumes the null token so that the enclosing reader moves past it before
            // null is returned.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Each property starts as null, so a key absent from the JSON leaves that property
            // null.
            String affairTitle = null;
            String amount = null;
            String relatedOrderId = null;
            String commission = null;
            String thirdPayNo = null;
            String thirdRefundNo = null;
            String targetCompanyName = null;
            String targetCompanyId = null;
            String flowId = null;
            String creatorCompanyName = null;
            String creatorCompanyId = null;
            String creatorName = null;
            String creatorId = null;
            String status = null;
            String statusText = null;
            String createdAtString = null;
            String note = null;
            String refundPath = null;
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                // Keys are matched exactly, in any order, and a repeated key keeps its last value.
                // For example, {"payOrderNo":"p","orderNo":"r"} gives thirdPayNo "p" and
                // thirdRefundNo "r".
                switch (_name) {
                    case "title": {
                        affairTitle = affairTitleAdapter.read(jsonReader);
                        break;
                    }
                    case "amount": {
                        // With Gson's built-in String adapter, a numeric amount such as 25 is
                        // accepted and read as "25".
                        amount = amountAdapter.read(jsonReader);
                        break;
                    }
                    case "shopOrderNo": {
                        relatedOrderId = relatedOrderIdAdapter.read(jsonReader);
                        break;
                    }
                    case "fee": {
                        commission = commissionAdapter.read(jsonReader);
                        break;
                    }
                    // payOrderNo fills thirdPayNo. In the payment record the pay number arrives
                    // under orderNo instead.
                    case "payOrderNo": {
                        thirdPayNo = thirdPayNoAdapter.read(jsonReader);
                        break;
                    }
                    // orderNo fills thirdRefundNo in this record.
                    case "orderNo": {
                        thirdRefundNo = thirdRefundNoAdapter.read(jsonReader);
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
                    case "sqPayFlowId": {
                        flowId = flowIdAdapter.read(jsonReader);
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
                    // note reads directly from the note key. In the payment record, note comes
                    // from remark1.
                    case "note": {
                        note = noteAdapter.read(jsonReader);
                        break;
                    }
                    // remark1 fills refundPath here.
                    case "remark1": {
                        refundPath = refundPathAdapter.read(jsonReader);
                        break;
                    }
                    // Unknown keys are skipped with their entire value, so extra fields, including
                    // nested objects, do not stop parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // endObject consumes the closing brace before construction, leaving the reader after
            // this object.
            jsonReader.endObject();
            // The arguments follow the constructor's parameter order exactly. All eighteen are
            // Strings, so a swap would compile and silently exchange two properties.
            return new AutoValue_AutoBankingRefundRecord(
                    affairTitle,
                    amount,
                    relatedOrderId,
                    commission,
                    thirdPayNo,
                    thirdRefundNo,
                    targetCompanyName,
                    targetCompanyId,
                    flowId,
                    creatorCompanyName,
                    creatorCompanyId,
                    creatorName,
                    creatorId,
                    status,
                    statusText,
                    createdAtString,
                    note,
                    refundPath);
        }
    }
}
