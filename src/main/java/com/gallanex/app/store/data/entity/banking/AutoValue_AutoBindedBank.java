/*
 * Holds a bound bank card and converts it to and from JSON through the nested Gson adapter. The
 * card has names, codes, an id, a BankStatus value, a card number tail, an icon URL and an int
 * card type. write emits the nine fields under fixed keys. read collects them in any key order and
 * skips unknown keys before calling the constructor, which forwards the values to its parent. The
 * JSON keys differ from the field names: bankAccountTitle is "account", branchName is
 * "branchBankName", id is "bankCardId", bankCardTail is "cardNum" and bankIconUrl is "bankIcon".
 */
package com.gallanex.app.store.data.entity.banking;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

final class AutoValue_AutoBindedBank extends $AutoValue_AutoBindedBank {

  /**
   * Argument order must match the call at the end of read. Eight of the parameters are Strings, so
   * a swap compiles without error.
   */
  AutoValue_AutoBindedBank(
      String bankAccountTitle,
      String bankName,
      String branchName,
      String bankCode,
      String id,
      EntityEnums.BankStatus status,
      String bankCardTail,
      String bankIconUrl,
      int cardType) {
    super(bankAccountTitle, bankName, branchName, bankCode, id, status, bankCardTail, bankIconUrl, cardType);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<AutoBindedBank> {
    private final TypeAdapter<String> bankAccountTitleAdapter;
    private final TypeAdapter<String> bankNameAdapter;
    private final TypeAdapter<String> branchNameAdapter;
    private final TypeAdapter<String> bankCodeAdapter;
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<EntityEnums.BankStatus> statusAdapter;
    private final TypeAdapter<String> bankCardTailAdapter;
    private final TypeAdapter<String> bankIconUrlAdapter;
    private final TypeAdapter<Integer> cardTypeAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.bankAccountTitleAdapter = gson.getAdapter(String.class);
      this.bankNameAdapter = gson.getAdapter(String.class);
      this.branchNameAdapter = gson.getAdapter(String.class);
      this.bankCodeAdapter = gson.getAdapter(String.class);
      this.idAdapter = gson.getAdapter(String.class);
      // status is read and written by whatever adapter the given Gson supplies for BankStatus, so
      // that adapter, not this class, decides the enum's JSON form.
      this.statusAdapter = gson.getAdapter(EntityEnums.BankStatus.class);
      this.bankCardTailAdapter = gson.getAdapter(String.class);
      this.bankIconUrlAdapter = gson.getAdapter(String.class);
      // cardType uses the boxed Integer adapter: write boxes the int value and read unboxes the
      // result.
      this.cardTypeAdapter = gson.getAdapter(Integer.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoBindedBank object) throws IOException {
      // A null card is written as a JSON null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("account");
      bankAccountTitleAdapter.write(jsonWriter, object.bankAccountTitle());
      jsonWriter.name("bankName");
      bankNameAdapter.write(jsonWriter, object.bankName());
      jsonWriter.name("branchBankName");
      branchNameAdapter.write(jsonWriter, object.branchName());
      jsonWriter.name("bankCode");
      bankCodeAdapter.write(jsonWriter, object.bankCode());
      jsonWriter.name("bankCardId");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("cardNum");
      bankCardTailAdapter.write(jsonWriter, object.bankCardTail());
      jsonWriter.name("bankIcon");
      bankIconUrlAdapter.write(jsonWriter, object.bankIconUrl());
      jsonWriter.name("cardType");
      // cardType is an int, so it is always written as a number, never as null.
      cardTypeAdapter.write(jsonWriter, object.cardType());
      jsonWriter.endObject();
    }

    @Override
    public AutoBindedBank read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String bankAccountTitle = null;
      String bankName = null;
      String branchName = null;
      String bankCode = null;
      String id = null;
      EntityEnums.BankStatus status = null;
      String bankCardTail = null;
      String bankIconUrl = null;
      // Unlike the String fields, cardType has no null state, and a missing "cardType" key leaves
      // it 0. Example: {"bankCardId":"7","cardNum":"1234"} yields id "7", bankCardTail "1234",
      // cardType 0 and every other field null.
      int cardType = 0;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch(_name) {
          case "account": {
            bankAccountTitle = this.bankAccountTitleAdapter.read(jsonReader);
            break;
          }
          case "bankName": {
            bankName = this.bankNameAdapter.read(jsonReader);
            break;
          }
          case "branchBankName": {
            branchName = this.branchNameAdapter.read(jsonReader);
            break;
          }
          case "bankCode": {
            bankCode = this.bankCodeAdapter.read(jsonReader);
            break;
          }
          case "bankCardId": {
            id = this.idAdapter.read(jsonReader);
            break;
          }
          case "status": {
            status = this.statusAdapter.read(jsonReader);
            break;
          }
          case "cardNum": {
            bankCardTail = this.bankCardTailAdapter.read(jsonReader);
            break;
          }
          case "bankIcon": {
            bankIconUrl = this.bankIconUrlAdapter.read(jsonReader);
            break;
          }
          case "cardType": {
            cardType = this.cardTypeAdapter.read(jsonReader);
            break;
          }
          default: {
            // An unknown key's value is skipped whole, nested content included.
            jsonReader.skipValue();
          }
        }
      }
      // Closing the object leaves the reader after it, so a list of cards can be read one call at
      // a time.
      jsonReader.endObject();
      return new AutoValue_AutoBindedBank(bankAccountTitle, bankName, branchName, bankCode, id, status, bankCardTail, bankIconUrl, cardType);
    }
  }
}
