/*
 * Holds a withdraw record made of thirteen string values and converts it to and from JSON through
 * the nested Gson adapter. The constructor only forwards the values to its parent. The adapter
 * maps each field to a different JSON key: affairTitle to "title", commission to "fee", thirdNo to
 * "orderNo", flowId to "sqPayFlowId", status to "resultCode", statusText to "resultContent",
 * createdAtString to "createDate", note to "remark1", and so on. write and read must use the same
 * key for every field, or a value is lost when a record is written and read back.
 */
package com.gallanex.app.store.data.entity.banking;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoBankingWithdrawRecord extends $AutoValue_AutoBankingWithdrawRecord {

  /**
   * The thirteen values come in the same order the parent constructor takes them, and read passes
   * them by position. All of them are Strings, so swapping two arguments still compiles but
   * silently mixes fields.
   */
  AutoValue_AutoBankingWithdrawRecord(
      String affairTitle,
      String amount,
      String commission,
      String thirdNo,
      String flowId,
      String creatorCompanyName,
      String creatorCompanyId,
      String creatorName,
      String creatorId,
      String status,
      String statusText,
      String createdAtString,
      String note) {
    super(affairTitle, amount, commission, thirdNo, flowId, creatorCompanyName, creatorCompanyId, creatorName, creatorId, status, statusText, createdAtString, note);
  }

  /**
   * Serializes and parses AutoBankingWithdrawRecord using field adapters taken from the Gson
   * instance handed to its constructor.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoBankingWithdrawRecord> {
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
     * Every field adapter is looked up once, here, from the given Gson. Any String adapter
     * registered on that Gson is therefore used for all thirteen fields, and read and write do no
     * lookups of their own.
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
    public void write(JsonWriter jsonWriter, AutoBankingWithdrawRecord object) throws IOException {
      // A null record is written as a JSON null rather than an empty object, and read turns that
      // null back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are written in a fixed order, each name followed by its value. A null field goes
      // through the writer's nullValue, so the writer's serializeNulls setting decides whether it
      // appears as null or is dropped.
      jsonWriter.beginObject();
      jsonWriter.name("title");
      affairTitleAdapter.write(jsonWriter, object.affairTitle());
      jsonWriter.name("amount");
      amountAdapter.write(jsonWriter, object.amount());
      jsonWriter.name("fee");
      commissionAdapter.write(jsonWriter, object.commission());
      jsonWriter.name("orderNo");
      thirdNoAdapter.write(jsonWriter, object.thirdNo());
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
      jsonWriter.name("resultCode");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("resultContent");
      statusTextAdapter.write(jsonWriter, object.statusText());
      jsonWriter.name("createDate");
      createdAtStringAdapter.write(jsonWriter, object.createdAtString());
      jsonWriter.name("remark1");
      noteAdapter.write(jsonWriter, object.note());
      jsonWriter.endObject();
    }

    @Override
    public AutoBankingWithdrawRecord read(JsonReader jsonReader) throws IOException {
      // Consumes a JSON null and returns null, which matches how write handles a null record.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every field starts as null, so a key absent from the JSON leaves that field null in the
      // result.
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
      // Keys may arrive in any order, and a repeated key overwrites the earlier value. Example:
      // {"fee":"2.00","orderNo":"A1","fee":"3.00"} gives commission "3.00", thirdNo "A1" and the
      // other eleven fields null.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch(_name) {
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
          default: {
            // An unknown key has its whole value skipped, nested objects or arrays included, so
            // extra fields do not stop parsing.
            jsonReader.skipValue();
          }
        }
      }
      // Closing the object leaves the reader positioned after it, which is needed when this
      // adapter reads one element of a larger document or list.
      jsonReader.endObject();
      return new AutoValue_AutoBankingWithdrawRecord(affairTitle, amount, commission, thirdNo, flowId, creatorCompanyName, creatorCompanyId, creatorName, creatorId, status, statusText, createdAtString, note);
    }
  }
}
