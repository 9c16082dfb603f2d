/*
 * Maps contract-letter summary records between JSON and AutoCheckupLetterMeta through a nested
 * Gson TypeAdapter. Each of the nine properties is a String with its own delegate, and every
 * property is tied to exactly one JSON key, so reading and writing use the same names. Several
 * keys differ from the property names: letterContractNo is "number", letterTotalAmount is
 * "totalWeight", letterProductName is "categoryName" and letterProductAttributes is "spec".
 */
package com.gallanex.app.store.data.entity.letter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoCheckupLetterMeta extends $AutoValue_AutoCheckupLetterMeta {

  /**
   * All nine arguments are Strings passed positionally to the superclass, so a swapped pair would
   * compile without error. The argument order must match the superclass and the call at the end of
   * read.
   */
  AutoValue_AutoCheckupLetterMeta(
      String letterId,
      String letterContractNo,
      String letterTotalPrice,
      String letterSettlementPrice,
      String letterPrice,
      String letterTotalAmount,
      String letterDeliveryTime,
      String letterProductName,
      String letterProductAttributes) {
    super(letterId, letterContractNo, letterTotalPrice, letterSettlementPrice, letterPrice,
        letterTotalAmount, letterDeliveryTime, letterProductName, letterProductAttributes);
  }

  /**
   * Delivery time is a plain String here, with no Date delegate, so its text is kept exactly as
   * received and no date format applies to it.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoCheckupLetterMeta> {
    private final TypeAdapter<String> letterIdAdapter;
    private final TypeAdapter<String> letterContractNoAdapter;
    private final TypeAdapter<String> letterTotalPriceAdapter;
    private final TypeAdapter<String> letterSettlementPriceAdapter;
    private final TypeAdapter<String> letterPriceAdapter;
    private final TypeAdapter<String> letterTotalAmountAdapter;
    private final TypeAdapter<String> letterDeliveryTimeAdapter;
    private final TypeAdapter<String> letterProductNameAdapter;
    private final TypeAdapter<String> letterProductAttributesAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.letterIdAdapter = gson.getAdapter(String.class);
      this.letterContractNoAdapter = gson.getAdapter(String.class);
      this.letterTotalPriceAdapter = gson.getAdapter(String.class);
      this.letterSettlementPriceAdapter = gson.getAdapter(String.class);
      this.letterPriceAdapter = gson.getAdapter(String.class);
      this.letterTotalAmountAdapter = gson.getAdapter(String.class);
      this.letterDeliveryTimeAdapter = gson.getAdapter(String.class);
      this.letterProductNameAdapter = gson.getAdapter(String.class);
      this.letterProductAttributesAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoCheckupLetterMeta object) throws IOException {
      // A null meta is written as JSON null, and read turns that back into null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      letterIdAdapter.write(jsonWriter, object.letterId());
      jsonWriter.name("number");
      letterContractNoAdapter.write(jsonWriter, object.letterContractNo());
      jsonWriter.name("totalPrice");
      letterTotalPriceAdapter.write(jsonWriter, object.letterTotalPrice());
      jsonWriter.name("finalSettlementPrice");
      letterSettlementPriceAdapter.write(jsonWriter, object.letterSettlementPrice());
      jsonWriter.name("price");
      letterPriceAdapter.write(jsonWriter, object.letterPrice());
      jsonWriter.name("totalWeight");
      letterTotalAmountAdapter.write(jsonWriter, object.letterTotalAmount());
      jsonWriter.name("deliveryTime");
      letterDeliveryTimeAdapter.write(jsonWriter, object.letterDeliveryTime());
      jsonWriter.name("categoryName");
      letterProductNameAdapter.write(jsonWriter, object.letterProductName());
      jsonWriter.name("spec");
      letterProductAttributesAdapter.write(jsonWriter, object.letterProductAttributes());
      jsonWriter.endObject();
    }

    @Override
    public AutoCheckupLetterMeta read(JsonReader jsonReader) throws IOException {
      // The null token is consumed before returning so the reader moves past it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String letterId = null;
      String letterContractNo = null;
      String letterTotalPrice = null;
      String letterSettlementPrice = null;
      String letterPrice = null;
      String letterTotalAmount = null;
      String letterDeliveryTime = null;
      String letterProductName = null;
      String letterProductAttributes = null;
      // No key has an alias here. A repeated key keeps its last value, an absent key leaves null,
      // and any other key has its value skipped, including nested structures.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          case "id": {
            letterId = this.letterIdAdapter.read(jsonReader);
            break;
          }
          case "number": {
            letterContractNo = this.letterContractNoAdapter.read(jsonReader);
            break;
          }
          case "totalPrice": {
            letterTotalPrice = this.letterTotalPriceAdapter.read(jsonReader);
            break;
          }
          case "finalSettlementPrice": {
            letterSettlementPrice = this.letterSettlementPriceAdapter.read(jsonReader);
            break;
          }
          case "price": {
            letterPrice = this.letterPriceAdapter.read(jsonReader);
            break;
          }
          case "totalWeight": {
            letterTotalAmount = this.letterTotalAmountAdapter.read(jsonReader);
            break;
          }
          case "deliveryTime": {
            letterDeliveryTime = this.letterDeliveryTimeAdapter.read(jsonReader);
            break;
          }
          case "categoryName": {
            letterProductName = this.letterProductNameAdapter.read(jsonReader);
            break;
          }
          case "spec": {
            letterProductAttributes = this.letterProductAttributesAdapter.read(jsonReader);
            break;
          }
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Closing the object here fails if the reader is not at its end. Enclosing readers need the
      // reader positioned after this object.
      jsonReader.endObject();
      // Locals are passed in the constructor's order, so the order matters even though all nine
      // are Strings.
      return new AutoValue_AutoCheckupLetterMeta(
          letterId,
          letterContractNo,
          letterTotalPrice,
          letterSettlementPrice,
          letterPrice,
          letterTotalAmount,
          letterDeliveryTime,
          letterProductName,
          letterProductAttributes);
    }
  }

}
