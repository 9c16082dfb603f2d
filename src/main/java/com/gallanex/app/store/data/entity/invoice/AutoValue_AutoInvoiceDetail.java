/*
 * Converts an invoice detail to and from a JSON object whose keys differ from the Java accessor
 * names, for example id as "invoiceId" and the delivery address fields as "mail*". A nested
 * GsonTypeAdapter gets one adapter per property from a Gson instance at construction, then reuses
 * them for every write and read. write emits the properties in a fixed order under their JSON
 * keys. read accepts keys in any order, skips unknown ones and leaves missing ones null. It then
 * passes all 27 values to the constructor, which hands them unchanged to the superclass.
 */
package com.gallanex.app.store.data.entity.invoice;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;
import java.util.List;

/**
 * Concrete invoice detail type; its only added behaviour is the constructor below and the nested
 * JSON adapter.
 */
final class AutoValue_AutoInvoiceDetail extends $AutoValue_AutoInvoiceDetail {

    /**
     * Takes every property in the same order the superclass constructor expects; read below relies
     * on this exact order when it builds an instance.
     */
    AutoValue_AutoInvoiceDetail(
            final String id,
            final EntityEnums.InvoiceType invoiceType,
            final String invoiceNo,
            final EntityEnums.InvoiceStatus invoiceStatus,
            final String invoiceStatusString,
            final String invoiceTypeString,
            final String companyName,
            final String companyBankName,
            final String companyBankAccount,
            final String taxNumber,
            final String companyAddress,
            final String companyPhone,
            final String deliveryAddressProvince,
            final String deliveryAddressCity,
            final String deliveryAddressDistrict,
            final String deliveryAddressTail,
            final String recipientName,
            final String recipientEmail,
            final String recipientMobile,
            final String recipientTelephone,
            final List<AutoInvoiceOrder> orderList,
            final String createdAt,
            final String deliveryLogisticsNumber,
            final String deliveryLogisticsCompany,
            final EntityEnums.InvoiceOrderType orderType,
            final String orderTypeString,
            final String invoiceCharge) {
        // Forwards the arguments positionally, so swapping two same-typed String parameters would
        // compile but silently store values in the wrong properties.
        super(
                id,
                invoiceType,
                invoiceNo,
                invoiceStatus,
                invoiceStatusString,
                invoiceTypeString,
                companyName,
                companyBankName,
                companyBankAccount,
                taxNumber,
                companyAddress,
                companyPhone,
                deliveryAddressProvince,
                deliveryAddressCity,
                deliveryAddressDistrict,
                deliveryAddressTail,
                recipientName,
                recipientEmail,
                recipientMobile,
                recipientTelephone,
                orderList,
                createdAt,
                deliveryLogisticsNumber,
                deliveryLogisticsCompany,
                orderType,
                orderTypeString,
                invoiceCharge
                );
    }
    /**
     * Gson adapter for AutoInvoiceDetail; a Gson instance has to supply it, since the constructor
     * needs that Gson to look up the adapters for each property.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoInvoiceDetail> {
        /**
         * One adapter per property, resolved once in the constructor so that write and read do no
         * lookups per call; most of them are the same String adapter fetched under different
         * names.
         */
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<EntityEnums.InvoiceType> invoiceTypeAdapter;
        private final TypeAdapter<String> invoiceNoAdapter;
        private final TypeAdapter<EntityEnums.InvoiceStatus> invoiceStatusAdapter;
        private final TypeAdapter<String> invoiceStatusStringAdapter;
        private final TypeAdapter<String> invoiceTypeStringAdapter;
        private final TypeAdapter<String> companyNameAdapter;
        private final TypeAdapter<String> companyBankNameAdapter;
        private final TypeAdapter<String> companyBankAccountAdapter;
        private final TypeAdapter<String> taxNumberAdapter;
        private final TypeAdapter<String> companyAddressAdapter;
        private final TypeAdapter<String> companyPhoneAdapter;
        private final TypeAdapter<String> deliveryAddressProvinceAdapter;
        private final TypeAdapter<String> deliveryAddressCityAdapter;
        private final TypeAdapter<String> deliveryAddressDistrictAdapter;
        private final TypeAdapter<String> deliveryAddressTailAdapter;
        private final TypeAdapter<String> recipientNameAdapter;
        private final TypeAdapter<String> recipientEmailAdapter;
        private final TypeAdapter<String> recipientMobileAdapter;
        private final TypeAdapter<String> recipientTelephoneAdapter;
        private final TypeAdapter<List<AutoInvoiceOrder>> orderListAdapter;
        private final TypeAdapter<String> createdAtAdapter;
        private final TypeAdapter<String> deliveryLogisticsNumberAdapter;
        private final TypeAdapter<String> deliveryLogisticsCompanyAdapter;
        private final TypeAdapter<EntityEnums.InvoiceOrderType> orderTypeAdapter;
        private final TypeAdapter<String> orderTypeStringAdapter;
        private final TypeAdapter<String> invoiceChargeAdapter;
        /**
         * Must run against a fully configured Gson, because any custom adapters for the enums or
         * for AutoInvoiceOrder registered later would not be picked up by this instance.
         */
        public GsonTypeAdapter(final Gson gson) {
            idAdapter = gson.getAdapter(String.class);
            invoiceTypeAdapter = gson.getAdapter(EntityEnums.InvoiceType.class);
            invoiceNoAdapter = gson.getAdapter(String.class);
            invoiceStatusAdapter = gson.getAdapter(EntityEnums.InvoiceStatus.class);
            invoiceStatusStringAdapter = gson.getAdapter(String.class);
            invoiceTypeStringAdapter = gson.getAdapter(String.class);
            companyNameAdapter = gson.getAdapter(String.class);
            companyBankNameAdapter = gson.getAdapter(String.class);
            companyBankAccountAdapter = gson.getAdapter(String.class);
            taxNumberAdapter = gson.getAdapter(String.class);
            companyAddressAdapter = gson.getAdapter(String.class);
            companyPhoneAdapter = gson.getAdapter(String.class);
            deliveryAddressProvinceAdapter = gson.getAdapter(String.class);
            deliveryAddressCityAdapter = gson.getAdapter(String.class);
            deliveryAddressDistrictAdapter = gson.getAdapter(String.class);
            deliveryAddressTailAdapter = gson.getAdapter(String.class);
            recipientNameAdapter = gson.getAdapter(String.class);
            recipientEmailAdapter = gson.getAdapter(String.class);
            recipientMobileAdapter = gson.getAdapter(String.class);
            recipientTelephoneAdapter = gson.getAdapter(String.class);
            // The anonymous TypeToken keeps the element type, so each list element is handled by
            // whatever adapter this Gson has for AutoInvoiceOrder, not as a raw map.
            orderListAdapter = gson.getAdapter(new TypeToken<List<AutoInvoiceOrder>>() {});
            createdAtAdapter = gson.getAdapter(String.class);
            deliveryLogisticsNumberAdapter = gson.getAdapter(String.class);
            deliveryLogisticsCompanyAdapter = gson.getAdapter(String.class);
            orderTypeAdapter = gson.getAdapter(EntityEnums.InvoiceOrderType.class);
            orderTypeStringAdapter = gson.getAdapter(String.class);
            invoiceChargeAdapter = gson.getAdapter(String.class);
        }
        /**
         * Writes one JSON object with all 27 keys in declaration order; a null property goes
         * through its adapter as a JSON null, and Gson's JsonWriter drops that name-value pair
         * unless null serialization is on.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void write(final JsonWriter jsonWriter, final AutoInvoiceDetail object) throws IOException {
            // A null detail becomes a bare JSON null rather than an empty object, matching what
            // read returns for a null token.
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            // Each name call must be followed by exactly one value write, or JsonWriter throws;
            // the pairs below keep that one-to-one order.
            jsonWriter.beginObject();
            // The JSON key for the id accessor is "invoiceId", and read maps that key back to id.
            jsonWriter.name("invoiceId");
            idAdapter.write(jsonWriter, object.id());
            jsonWriter.name("invoiceType");
            invoiceTypeAdapter.write(jsonWriter, object.invoiceType());
            jsonWriter.name("invoiceNumber");
            invoiceNoAdapter.write(jsonWriter, object.invoiceNo());
            jsonWriter.name("invoiceStatus");
            invoiceStatusAdapter.write(jsonWriter, object.invoiceStatus());
            jsonWriter.name("invoiceStatusName");
            invoiceStatusStringAdapter.write(jsonWriter, object.invoiceStatusString());
            jsonWriter.name("invoiceTypeName");
            invoiceTypeStringAdapter.write(jsonWriter, object.invoiceTypeString());
            jsonWriter.name("companyName");
            companyNameAdapter.write(jsonWriter, object.companyName());
            jsonWriter.name("bankName");
            companyBankNameAdapter.write(jsonWriter, object.companyBankName());
            jsonWriter.name("bankAccount");
            companyBankAccountAdapter.write(jsonWriter, object.companyBankAccount());
            jsonWriter.name("taxNumber");
            taxNumberAdapter.write(jsonWriter, object.taxNumber());
            jsonWriter.name("companyAddress");
            companyAddressAdapter.write(jsonWriter, object.companyAddress());
            jsonWriter.name("companyPhone");
            companyPhoneAdapter.write(jsonWriter, object.companyPhone());
            // The delivery address fields are written under "mail*" keys: province, city, district
            // as "mailArea" and the remaining address text as "mailAddress".
            jsonWriter.name("mailProvince");
            deliveryAddressProvinceAdapter.write(jsonWriter, object.deliveryAddressProvince());
            jsonWriter.name("mailCity");
            deliveryAddressCityAdapter.write(jsonWriter, object.deliveryAddressCity());
            jsonWriter.name("mailArea");
            deliveryAddressDistrictAdapter.write(jsonWriter, object.deliveryAddressDistrict());
            jsonWriter.name("mailAddress");
            deliveryAddressTailAdapter.write(jsonWriter, object.deliveryAddressTail());
            jsonWriter.name("addresseeName");
            recipientNameAdapter.write(jsonWriter, object.recipientName());
            // Only "addresseeEmail" is written, even though read also accepts "email".
            jsonWriter.name("addresseeEmail");
            recipientEmailAdapter.write(jsonWriter, object.recipientEmail());
            jsonWriter.name("addresseeMobilePhone");
            recipientMobileAdapter.write(jsonWriter, object.recipientMobile());
            jsonWriter.name("addresseePhone");
            recipientTelephoneAdapter.write(jsonWriter, object.recipientTelephone());
            // The list of orders is written under "orderCodeList" as full order objects via the
            // nested AutoInvoiceOrder adapter, not as a list of codes.
            jsonWriter.name("orderCodeList");
            orderListAdapter.write(jsonWriter, object.orderList());
            jsonWriter.name("createDate");
            createdAtAdapter.write(jsonWriter, object.createdAt());
            jsonWriter.name("logisticsNumber");
            deliveryLogisticsNumberAdapter.write(jsonWriter, object.deliveryLogisticsNumber());
            jsonWriter.name("logisticsCompanyName");
            deliveryLogisticsCompanyAdapter.write(jsonWriter, object.deliveryLogisticsCompany());
            // The order type enum and its text go out as "dealType" and "dealTypeName"; the enum's
            // JSON form depends on Gson's enum handling for EntityEnums.InvoiceOrderType.
            jsonWriter.name("dealType");
            orderTypeAdapter.write(jsonWriter, object.orderType());
            jsonWriter.name("dealTypeName");
            orderTypeStringAdapter.write(jsonWriter, object.orderTypeString());
            jsonWriter.name("invoiceCharge");
            invoiceChargeAdapter.write(jsonWriter, object.invoiceCharge());
            jsonWriter.endObject();
        }
        /**
         * Reads one JSON object or a JSON null; any other token makes beginObject throw
         * IllegalStateException.
         */
        @Override
        @SuppressWarnings("unchecked")
        public AutoInvoiceDetail read(final JsonReader jsonReader) throws IOException {
            // The null token has to be consumed with nextNull before returning, so an enclosing
            // reader, such as a list of details, stays positioned correctly.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Every property starts as null, so a key that is absent from the JSON yields null in
            // the built object, with no default value or error.
            String id = null;
            EntityEnums.InvoiceType invoiceType = null;
            String invoiceNo = null;
            EntityEnums.InvoiceStatus invoiceStatus = null;
            String invoiceStatusString = null;
            String invoiceTypeString = null;
            String companyName = null;
            String companyBankName = null;
            String companyBankAccount = null;
            String taxNumber = null;
            String companyAddress = null;
            String companyPhone = null;
            String deliveryAddressProvince = null;
            String deliveryAddressCity = null;
            String deliveryAddressDistrict = null;
            String deliveryAddressTail = null;
            String recipientName = null;
            String recipientEmail = null;
            String recipientMobile = null;
            String recipientTelephone = null;
            List<AutoInvoiceOrder> orderList = null;
            String createdAt = null;
            String deliveryLogisticsNumber = null;
            String deliveryLogisticsCompany = null;
            EntityEnums.InvoiceOrderType orderType = null;
            String orderTypeString = null;
            String invoiceCharge = null;
            // Keys are matched in whatever order they arrive; if a key repeats, the later value
            // overwrites the earlier one.
            while (jsonReader.hasNext()) {
                final String _name = jsonReader.nextName();
                switch (_name) {
                    case "invoiceId" : {
                        id = idAdapter.read(jsonReader);
                        // This continue applies to the while loop, not the switch, and moves on to
                        // the next key once the value has been consumed.
                        continue;
                    }
                    case "invoiceType" : {
                        invoiceType = invoiceTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "invoiceNumber" : {
                        invoiceNo = invoiceNoAdapter.read(jsonReader);
                        continue;
                    }
                    case "invoiceStatus" : {
                        invoiceStatus = invoiceStatusAdapter.read(jsonReader);
                        continue;
                    }
                    case "invoiceStatusName" : {
                        invoiceStatusString = invoiceStatusStringAdapter.read(jsonReader);
                        continue;
                    }
                    case "invoiceTypeName" : {
                        invoiceTypeString = invoiceTypeStringAdapter.read(jsonReader);
                        continue;
                    }
                    case "companyName" : {
                        companyName = companyNameAdapter.read(jsonReader);
                        continue;
                    }
                    case "bankName" : {
                        companyBankName = companyBankNameAdapter.read(jsonReader);
                        continue;
                    }
                    case "bankAccount" : {
                        companyBankAccount = companyBankAccountAdapter.read(jsonReader);
                        continue;
                    }
                    case "taxNumber" : {
                        taxNumber = taxNumberAdapter.read(jsonReader);
                        continue;
                    }
                    case "companyAddress" : {
                        companyAddress = companyAddressAdapter.read(jsonReader);
                        continue;
                    }
                    case "companyPhone" : {
                        companyPhone = companyPhoneAdapter.read(jsonReader);
                        continue;
                    }
                    case "mailProvince" : {
                        deliveryAddressProvince = deliveryAddressProvinceAdapter.read(jsonReader);
                        continue;
                    }
                    case "mailCity" : {
                        deliveryAddressCity = deliveryAddressCityAdapter.read(jsonReader);
                        continue;
                    }
                    case "mailArea" : {
                        deliveryAddressDistrict = deliveryAddressDistrictAdapter.read(jsonReader);
                        continue;
                    }
                    case "mailAddress" : {
                        deliveryAddressTail = deliveryAddressTailAdapter.read(jsonReader);
                        continue;
                    }
                    case "addresseeName" : {
                        recipientName = recipientNameAdapter.read(jsonReader);
                        continue;
                    }
                    case "addresseeEmail" :
                    case "email" : {
                        recipientEmail = recipientEmailAdapter.read(jsonReader);
                        continue;
                    }
                    case "addresseeMobilePhone" : {
                        recipientMobile = recipientMobileAdapter.read(jsonReader);
                        continue;
                    }
                    case "addresseePhone" : {
                        recipientTelephone = recipientTelephoneAdapter.read(jsonReader);
                        continue;
                    }
                    // Reads the nested array element by element through the AutoInvoiceOrder
                    // adapter; a JSON null here leaves orderList null rather than empty.
                    case "orderCodeList" : {
                        orderList = orderListAdapter.read(jsonReader);
                        continue;
                    }
                    case "createDate" : {
                        createdAt = createdAtAdapter.read(jsonReader);
                        continue;
                    }
                    case "logisticsNumber" : {
                        deliveryLogisticsNumber = deliveryLogisticsNumberAdapter.read(jsonReader);
                        continue;
                    }
                    case "logisticsCompanyName" : {
                        deliveryLogisticsCompany = deliveryLogisticsCompanyAdapter.read(jsonReader);
                        continue;
                    }
                    case "dealType" : {
                        orderType = orderTypeAdapter.read(jsonReader);
                        continue;
                    }
                    case "dealTypeName" : {
                        orderTypeString = orderTypeStringAdapter.read(jsonReader);
                        continue;
                    }
                    case "invoiceCharge" : {
                        invoiceCharge = invoiceChargeAdapter.read(jsonReader);
                        continue;
                    }
                    // Unknown keys must still have their value consumed, including nested objects
                    // or arrays, or the next nextName call would fail on a value token.
                    default : {
                        jsonReader.skipValue();
                    }
                }
            }
            // Consumes the closing brace; if it were left out, a caller reading further from the
            // same stream would be out of step.
            jsonReader.endObject();
            // Arguments follow the constructor's parameter order exactly; the String-typed ones
            // are easy to transpose without any compile error.
            return new AutoValue_AutoInvoiceDetail(id, invoiceType, invoiceNo, invoiceStatus, invoiceStatusString, invoiceTypeString, companyName, companyBankName, companyBankAccount, taxNumber, companyAddress, companyPhone, deliveryAddressProvince, deliveryAddressCity, deliveryAddressDistrict, deliveryAddressTail, recipientName, recipientEmail, recipientMobile, recipientTelephone, orderList, createdAt, deliveryLogisticsNumber, deliveryLogisticsCompany, orderType, orderTypeString, invoiceCharge);
        }
    }
}
