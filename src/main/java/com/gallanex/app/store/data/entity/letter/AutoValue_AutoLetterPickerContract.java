/*
 * Converts AutoLetterPickerContract values to and from JSON objects with Gson. The JSON keys
 * differ from the Java property names. The nested GsonTypeAdapter fetches one delegate adapter per
 * property from a Gson instance once. Its write emits all nine keys in a fixed order, and its read
 * fills local variables from whichever keys appear before building this concrete subclass. Reading
 * accepts alternate keys for the id, the creation date and the buyer company name, while writing
 * emits one spelling of each, so a written object reads back to the same values.
 */
package com.gallanex.app.store.data.entity.letter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.product.AutoProductAttributes;

import java.io.IOException;
import java.util.Date;
import java.util.List;

final class AutoValue_AutoLetterPickerContract extends $AutoValue_AutoLetterPickerContract {
  /**
   * Arguments are forwarded by position to the superclass, and eight of the nine are Strings, so
   * swapping two here or in read still compiles but silently exchanges field values.
   */
  AutoValue_AutoLetterPickerContract(
    String id,
    String displayProductAttributesFullName,
    String displayRealStockNoList,
    String displayOrderNoList,
    String contractTotalAmount,
    String systemSerialNo,
    Date createdAt,
    List<AutoProductAttributes> productAttributesList,
    String buyerCompanyName) {
    super(id, displayProductAttributesFullName, displayRealStockNoList, displayOrderNoList, contractTotalAmount, systemSerialNo, createdAt, productAttributesList, buyerCompanyName);
  }

  /**
   * Holds only final delegate adapters, so one instance can be reused across read and write calls.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoLetterPickerContract> {
    private final TypeAdapter<String> idAdapter;

    private final TypeAdapter<String> displayProductAttributesFullNameAdapter;

    private final TypeAdapter<String> displayRealStockNoListAdapter;

    private final TypeAdapter<String> displayOrderNoListAdapter;

    private final TypeAdapter<String> contractTotalAmountAdapter;

    private final TypeAdapter<String> systemSerialNoAdapter;

    private final TypeAdapter<Date> createdAtAdapter;

    private final TypeAdapter<List<AutoProductAttributes>> productAttributesListAdapter;

    private final TypeAdapter<String> buyerCompanyNameAdapter;

    /**
     * Each delegate comes from gson.getAdapter, so any adapter registered on that Gson for String,
     * Date or the list type, such as a custom date format, applies here too.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.displayProductAttributesFullNameAdapter = gson.getAdapter(String.class);
      this.displayRealStockNoListAdapter = gson.getAdapter(String.class);
      this.displayOrderNoListAdapter = gson.getAdapter(String.class);
      this.contractTotalAmountAdapter = gson.getAdapter(String.class);
      this.systemSerialNoAdapter = gson.getAdapter(String.class);
      this.createdAtAdapter = gson.getAdapter(Date.class);
      // A TypeToken is needed because List<AutoProductAttributes>.class cannot be written; it
      // keeps the element type so each list item goes through the adapter for
      // AutoProductAttributes.
      this.productAttributesListAdapter = gson.getAdapter(new TypeToken<List<AutoProductAttributes>>() {});
      this.buyerCompanyNameAdapter = gson.getAdapter(String.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, AutoLetterPickerContract object) throws IOException {
      // A null contract becomes a JSON null rather than an empty object, which mirrors the NULL
      // check at the start of read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Values go out under renamed keys in the same order on every call, for example
      // contractTotalAmount under "weight" and displayRealStockNoList under "number".
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("categoryName");
      displayProductAttributesFullNameAdapter.write(jsonWriter, object.displayProductAttributesFullName());
      jsonWriter.name("number");
      displayRealStockNoListAdapter.write(jsonWriter, object.displayRealStockNoList());
      jsonWriter.name("orderCode");
      displayOrderNoListAdapter.write(jsonWriter, object.displayOrderNoList());
      jsonWriter.name("weight");
      contractTotalAmountAdapter.write(jsonWriter, object.contractTotalAmount());
      jsonWriter.name("systemCode");
      systemSerialNoAdapter.write(jsonWriter, object.systemSerialNo());
      jsonWriter.name("createDate");
      createdAtAdapter.write(jsonWriter, object.createdAt());
      jsonWriter.name("productInfo");
      productAttributesListAdapter.write(jsonWriter, object.productAttributesList());
      jsonWriter.name("buyerUserCompanyName");
      buyerCompanyNameAdapter.write(jsonWriter, object.buyerCompanyName());
      jsonWriter.endObject();
    }

    @Override
    public AutoLetterPickerContract read(JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Every property starts as null, so a key missing from the JSON reaches the constructor as
      // null.
      String id = null;
      String displayProductAttributesFullName = null;
      String displayRealStockNoList = null;
      String displayOrderNoList = null;
      String contractTotalAmount = null;
      String systemSerialNo = null;
      Date createdAt = null;
      List<AutoProductAttributes> productAttributesList = null;
      String buyerCompanyName = null;
      // Keys may come in any order, and a key seen twice overwrites the earlier value.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        switch (_name) {
          // Both "purSalesContractId" and "id" fill id, so a payload holding both keeps the later
          // one: {"id":"1","purSalesContractId":"2"} yields id "2".
          case "purSalesContractId":
          case "id": {
            id = idAdapter.read(jsonReader);
            break;
          }
          case "categoryName": {
            displayProductAttributesFullName = displayProductAttributesFullNameAdapter.read(jsonReader);
            break;
          }
          case "number": {
            displayRealStockNoList = displayRealStockNoListAdapter.read(jsonReader);
            break;
          }
          case "orderCode": {
            displayOrderNoList = displayOrderNoListAdapter.read(jsonReader);
            break;
          }
          case "weight": {
            contractTotalAmount = contractTotalAmountAdapter.read(jsonReader);
            break;
          }
          case "systemCode": {
            systemSerialNo = systemSerialNoAdapter.read(jsonReader);
            break;
          }
          // The creation date is read from either "createTime" or "createDate", but write emits
          // only "createDate".
          case "createTime":
          case "createDate": {
            createdAt = createdAtAdapter.read(jsonReader);
            break;
          }
          case "productInfo": {
            productAttributesList = productAttributesListAdapter.read(jsonReader);
            break;
          }
          case "buyUserCompanyName":
          case "buyerUserCompanyName": {
            buyerCompanyName = buyerCompanyNameAdapter.read(jsonReader);
            break;
          }
          // skipValue consumes the whole value of an unknown key, nested objects and arrays
          // included, so the next nextName call lands on a name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_AutoLetterPickerContract(
          id,
          displayProductAttributesFullName,
          displayRealStockNoList,
          displayOrderNoList,
          contractTotalAmount,
          systemSerialNo,
          createdAt,
          productAttributesList,
          buyerCompanyName);
    }
  }
}
