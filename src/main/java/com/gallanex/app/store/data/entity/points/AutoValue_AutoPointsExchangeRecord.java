/*
 * Converts points-exchange records to and from JSON objects through Gson, with JSON keys that
 * differ from the accessor names (for example displayId travels as "integralOrderCode"). The
 * nested adapter fetches one delegate adapter per field from the Gson instance when it is built,
 * then reuses them. Write emits all eighteen keys in a fixed order. Read walks the object's keys
 * in any order, fills local variables and hands them to the package-private constructor. Keys
 * missing from the input leave their field null, and unknown keys are skipped.
 */
package com.gallanex.app.store.data.entity.points;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

/**
 * Concrete record type that the adapter's read method instantiates; its body only forwards
 * constructor arguments and declares the adapter.
 */
final class AutoValue_AutoPointsExchangeRecord extends $AutoValue_AutoPointsExchangeRecord {

  /**
   * Arguments go to the superclass in the same positional order they arrive; since most are
   * Strings, swapping two of them here or in the call in read would still compile but mix up
   * fields such as recipientAddressCity and recipientAddressDistrict.
   */
  AutoValue_AutoPointsExchangeRecord(
      String id,
      String displayId,
      EntityEnums.PointsExchangeStatus status,
      java.lang.Long createdAt,
      String bonusId,
      String bonusName,
      String bonusIconUrl,
      String deliveryLogisticsNumber,
      String deliveryLogisticsCompany,
      java.lang.Long consumedPoints,
      java.lang.Integer exchangeCount,
      java.lang.String recipientName,
      java.lang.String recipientPhone,
      java.lang.String recipientAddressProvince,
      java.lang.String recipientAddressCity,
      java.lang.String recipientAddressDistrict,
      java.lang.String recipientAddressTail,
      java.lang.String recordRemark) {
    super(id,
            displayId,
            status,
            createdAt,
            bonusId,
            bonusName,
            bonusIconUrl,
            deliveryLogisticsNumber,
            deliveryLogisticsCompany,
            consumedPoints,
            exchangeCount,
            recipientName,
            recipientPhone,
            recipientAddressProvince,
            recipientAddressCity,
            recipientAddressDistrict,
            recipientAddressTail,
            recordRemark);
  }

  /**
   * Holds one delegate adapter per field and keeps no per-call state, so one instance can serve
   * repeated reads and writes.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<AutoPointsExchangeRecord> {
    private final TypeAdapter<String> idAdapter;
    private final TypeAdapter<String> displayIdAdapter;
    private final TypeAdapter<EntityEnums.PointsExchangeStatus> statusAdapter;
    private final TypeAdapter<java.lang.Long> createdAtAdapter;
    private final TypeAdapter<String> bonusIdAdapter;
    private final TypeAdapter<String> bonusNameAdapter;
    private final TypeAdapter<String> bonusIconUrlAdapter;
    private final TypeAdapter<String> deliveryLogisticsNumberAdapter;
    private final TypeAdapter<String> deliveryLogisticsCompanyAdapter;
    private final TypeAdapter<java.lang.Long> consumedPointsAdapter;
    private final TypeAdapter<java.lang.Integer> exchangeCountAdapter;
    private final TypeAdapter<java.lang.String> recipientNameAdapter;
    private final TypeAdapter<java.lang.String> recipientPhoneAdapter;
    private final TypeAdapter<java.lang.String> recipientAddressProvinceAdapter;
    private final TypeAdapter<java.lang.String> recipientAddressCityAdapter;
    private final TypeAdapter<java.lang.String> recipientAddressDistrictAdapter;
    private final TypeAdapter<java.lang.String> recipientAddressTailAdapter;
    private final TypeAdapter<java.lang.String> recordRemarkAdapter;

    /**
     * Resolves each delegate once so that write and read only dispatch to the stored adapters; the
     * status field uses whatever adapter Gson supplies for PointsExchangeStatus, which decides how
     * status values appear in JSON.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(String.class);
      this.displayIdAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(EntityEnums.PointsExchangeStatus.class);
      this.createdAtAdapter = gson.getAdapter(java.lang.Long.class);
      this.bonusIdAdapter = gson.getAdapter(String.class);
      this.bonusNameAdapter = gson.getAdapter(String.class);
      this.bonusIconUrlAdapter = gson.getAdapter(String.class);
      this.deliveryLogisticsNumberAdapter = gson.getAdapter(String.class);
      this.deliveryLogisticsCompanyAdapter = gson.getAdapter(String.class);
      this.consumedPointsAdapter = gson.getAdapter(java.lang.Long.class);
      this.exchangeCountAdapter = gson.getAdapter(java.lang.Integer.class);
      this.recipientNameAdapter = gson.getAdapter(java.lang.String.class);
      this.recipientPhoneAdapter = gson.getAdapter(java.lang.String.class);
      this.recipientAddressProvinceAdapter = gson.getAdapter(java.lang.String.class);
      this.recipientAddressCityAdapter = gson.getAdapter(java.lang.String.class);
      this.recipientAddressDistrictAdapter = gson.getAdapter(java.lang.String.class);
      this.recipientAddressTailAdapter = gson.getAdapter(java.lang.String.class);
      this.recordRemarkAdapter = gson.getAdapter(java.lang.String.class);
    }

    /**
     * Writes a JSON object with a fixed set of keys in this order; each name is followed by
     * exactly one delegate write, which JsonWriter requires before the next name.
     */
    @Override
    public void write(JsonWriter jsonWriter, AutoPointsExchangeRecord object) throws IOException {
      // A null record becomes a JSON null instead of an empty object, matching the null check at
      // the start of read.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      this.idAdapter.write(jsonWriter, object.id());
      jsonWriter.name("integralOrderCode");
      this.displayIdAdapter.write(jsonWriter, object.displayId());
      jsonWriter.name("orderStatus");
      this.statusAdapter.write(jsonWriter, object.status());
      jsonWriter.name("createDate");
      this.createdAtAdapter.write(jsonWriter, object.createdAt());
      jsonWriter.name("commodityCode");
      this.bonusIdAdapter.write(jsonWriter, object.bonusId());
      jsonWriter.name("commodityName");
      this.bonusNameAdapter.write(jsonWriter, object.bonusName());
      jsonWriter.name("commodityPhoto");
      this.bonusIconUrlAdapter.write(jsonWriter, object.bonusIconUrl());
      // Only "logisticsNumber" and "logisticsCompanyName" are written, though read also accepts
      // "logisticsCode" and "logisticsCompany", so input {"logisticsCode":"A1"} comes back out as
      // {"logisticsNumber":"A1", ...}.
      jsonWriter.name("logisticsNumber");
      this.deliveryLogisticsNumberAdapter.write(jsonWriter, object.deliveryLogisticsNumber());
      jsonWriter.name("logisticsCompanyName");
      this.deliveryLogisticsCompanyAdapter.write(jsonWriter, object.deliveryLogisticsCompany());
      jsonWriter.name("spendingIntegral");
      this.consumedPointsAdapter.write(jsonWriter, object.consumedPoints());
      jsonWriter.name("cashingNum");
      this.exchangeCountAdapter.write(jsonWriter, object.exchangeCount());
      jsonWriter.name("consigneeName");
      this.recipientNameAdapter.write(jsonWriter, object.recipientName());
      jsonWriter.name("consigneePhone");
      this.recipientPhoneAdapter.write(jsonWriter, object.recipientPhone());
      jsonWriter.name("province");
      this.recipientAddressProvinceAdapter.write(jsonWriter, object.recipientAddressProvince());
      jsonWriter.name("city");
      this.recipientAddressCityAdapter.write(jsonWriter, object.recipientAddressCity());
      jsonWriter.name("area");
      this.recipientAddressDistrictAdapter.write(jsonWriter, object.recipientAddressDistrict());
      jsonWriter.name("address");
      this.recipientAddressTailAdapter.write(jsonWriter, object.recipientAddressTail());
      jsonWriter.name("remark");
      this.recordRemarkAdapter.write(jsonWriter, object.recordRemark());
      jsonWriter.endObject();
    }

    /**
     * Reads one JSON object or a JSON null; no key is required, so any field of the returned
     * record may be null.
     */
    @Override
    public AutoPointsExchangeRecord read(JsonReader jsonReader) throws IOException {
      // The null token is consumed with nextNull so the reader moves past it; returning without it
      // would leave that token for the caller's next read.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Each field starts null and stays null unless its key appears, so {} yields a record built
      // with every constructor argument null.
      String id = null;
      String displayId = null;
      EntityEnums.PointsExchangeStatus status = null;
      java.lang.Long createdAt = null;
      String bonusId = null;
      String bonusName = null;
      String bonusIconUrl = null;
      String deliveryLogisticsNumber = null;
      String deliveryLogisticsCompany = null;
      java.lang.Long consumedPoints = null;
      java.lang.Integer exchangeCount = null;
      java.lang.String recipientName = null;
      java.lang.String recipientPhone = null;
      java.lang.String recipientAddressProvince = null;
      java.lang.String recipientAddressCity = null;
      java.lang.String recipientAddressDistrict = null;
      java.lang.String recipientAddressTail = null;
      java.lang.String recordRemark = null;
      // Keys may arrive in any order; if a key repeats, the later value overwrites the earlier
      // one.
      while (jsonReader.hasNext()) {
        // The continue in each case restarts the while loop directly, so only the default branch
        // reaches the end of the loop body.
        switch (jsonReader.nextName()) {
          case "id":
              id = this.idAdapter.read(jsonReader);
              continue;
          case "integralOrderCode":
              displayId = this.displayIdAdapter.read(jsonReader);
              continue;
          case "orderStatus":
              status = this.statusAdapter.read(jsonReader);
              continue;
          case "createDate":
              createdAt = this.createdAtAdapter.read(jsonReader);
              continue;
          case "commodityCode":
              bonusId = this.bonusIdAdapter.read(jsonReader);
              continue;
          case "commodityName":
              bonusName = this.bonusNameAdapter.read(jsonReader);
              continue;
          case "commodityPhoto":
              bonusIconUrl = this.bonusIconUrlAdapter.read(jsonReader);
              continue;
          // Either key fills deliveryLogisticsNumber; when both are present, whichever comes last
          // in the object wins.
          case "logisticsCode":
          case "logisticsNumber":
              deliveryLogisticsNumber = this.deliveryLogisticsNumberAdapter.read(jsonReader);
              continue;
          // Same alias rule as above, here for the logistics company.
          case "logisticsCompanyName":
          case "logisticsCompany":
              deliveryLogisticsCompany = this.deliveryLogisticsCompanyAdapter.read(jsonReader);
              continue;
          case "spendingIntegral":
              consumedPoints = this.consumedPointsAdapter.read(jsonReader);
              continue;
          case "cashingNum":
              exchangeCount = this.exchangeCountAdapter.read(jsonReader);
              continue;
          case "consigneeName":
              recipientName = this.recipientNameAdapter.read(jsonReader);
              continue;
          case "consigneePhone":
              recipientPhone = this.recipientPhoneAdapter.read(jsonReader);
              continue;
          case "province":
              recipientAddressProvince = this.recipientAddressProvinceAdapter.read(jsonReader);
              continue;
          case "city":
              recipientAddressCity = this.recipientAddressCityAdapter.read(jsonReader);
              continue;
          case "area":
              recipientAddressDistrict = this.recipientAddressDistrictAdapter.read(jsonReader);
              continue;
          case "address":
              recipientAddressTail = this.recipientAddressTailAdapter.read(jsonReader);
              continue;
          case "remark":
              recordRemark = this.recordRemarkAdapter.read(jsonReader);
              continue;
          // The value of an unknown key must be skipped, otherwise the next nextName call would
          // meet an unread value and throw.
          default:
            jsonReader.skipValue();
        }
      }
      // Closes the object only after hasNext reports no more members, consuming the closing brace
      // so a caller reading an array of records can continue.
      jsonReader.endObject();
      return new AutoValue_AutoPointsExchangeRecord(
          id,
          displayId,
          status,
          createdAt,
          bonusId,
          bonusName,
          bonusIconUrl,
          deliveryLogisticsNumber,
          deliveryLogisticsCompany,
          consumedPoints,
          exchangeCount,
          recipientName,
          recipientPhone,
          recipientAddressProvince,
          recipientAddressCity,
          recipientAddressDistrict,
          recipientAddressTail,
          recordRemark);
    }
  }

}
