/*
 * Converts invoice recipient details between Java objects and a JSON object whose keys differ from
 * the accessor names. For example, the bank name travels as "bankName" and the delivery address
 * parts as "mailProvince", "mailCity", "mailArea" and "mailAddress". The outer class only forwards
 * its seventeen constructor values to its superclass, and the nested adapter does all the JSON
 * work. The adapter is built once from a Gson instance, which supplies one child adapter per
 * field. Its write method emits every field in a fixed order, while read accepts keys in any
 * order, fills local variables and passes them to the outer constructor.
 */
package com.gallanex.app.store.data.entity.invoice;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

/**
 * Concrete type that read produces; it adds no state of its own beyond what the constructor hands
 * upward.
 */
final class AutoValue_AutoInvoiceRecipientDetail extends $AutoValue_AutoInvoiceRecipientDetail {

    /**
     * Argument order must match the super call and the call at the end of read. All arguments are
     * Strings except status, so swapping two String arguments would still compile and would
     * silently exchange those fields.
     */
    AutoValue_AutoInvoiceRecipientDetail(String id, EntityEnums.InvoiceRecipientStatus status, String companyName, String companyBankName, String companyBankAccount, String taxNumber, String companyAddress, String companyPhone, String deliveryAddressProvince, String deliveryAddressCity, String deliveryAddressDistrict, String deliveryAddressTail, String recipientName, String recipientEmail, String recipientMobile, String recipientTelephone, String attachmentUrl) {
        super(id, status, companyName, companyBankName, companyBankAccount, taxNumber, companyAddress, companyPhone, deliveryAddressProvince, deliveryAddressCity, deliveryAddressDistrict, deliveryAddressTail, recipientName, recipientEmail, recipientMobile, recipientTelephone, attachmentUrl);
    }

    /**
     * Handles the abstract AutoInvoiceRecipientDetail type: write accepts any instance through its
     * accessors, while read always builds this subclass.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<AutoInvoiceRecipientDetail> {
    
        /**
         * One child adapter per field, all fetched from the same Gson in the constructor; being
         * final, they give the adapter no state that changes between calls.
         */
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<EntityEnums.InvoiceRecipientStatus> statusAdapter;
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
        private final TypeAdapter<String> attachmentUrlAdapter;
        /**
         * Child adapters are looked up eagerly, so any custom String or InvoiceRecipientStatus
         * adapter must already be part of the given Gson; this instance never sees adapters from
         * another Gson.
         */
        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(String.class);
            // Status goes through whatever enum adapter the Gson instance provides, so the mapping
            // between InvoiceRecipientStatus constants and JSON values is decided there, not here.
            this.statusAdapter = gson.getAdapter(EntityEnums.InvoiceRecipientStatus.class);
            this.companyNameAdapter = gson.getAdapter(String.class);
            this.companyBankNameAdapter = gson.getAdapter(String.class);
            this.companyBankAccountAdapter = gson.getAdapter(String.class);
            this.taxNumberAdapter = gson.getAdapter(String.class);
            this.companyAddressAdapter = gson.getAdapter(String.class);
            this.companyPhoneAdapter = gson.getAdapter(String.class);
            this.deliveryAddressProvinceAdapter = gson.getAdapter(String.class);
            this.deliveryAddressCityAdapter = gson.getAdapter(String.class);
            this.deliveryAddressDistrictAdapter = gson.getAdapter(String.class);
            this.deliveryAddressTailAdapter = gson.getAdapter(String.class);
            this.recipientNameAdapter = gson.getAdapter(String.class);
            this.recipientEmailAdapter = gson.getAdapter(String.class);
            this.recipientMobileAdapter = gson.getAdapter(String.class);
            this.recipientTelephoneAdapter = gson.getAdapter(String.class);
            this.attachmentUrlAdapter = gson.getAdapter(String.class);
        }
    
        @Override
        public void write(JsonWriter jsonWriter, AutoInvoiceRecipientDetail object) throws IOException {
            // A null object becomes a JSON null rather than an empty object, and read turns that
            // null back into null.
            if (object == null) {
            jsonWriter.nullValue();
            } else {
                    // Each field is written as a name followed by its value, in a fixed order. A
                    // null field is passed to its child adapter as null, and whether the pair then
                    // appears in the output depends on the writer's serializeNulls setting.
                    jsonWriter.beginObject();
            // These key names must stay in step with the case labels in read, or a written object
            // will not read back; id travels as "invoiceDataId".
            jsonWriter.name("invoiceDataId");
            idAdapter.write(jsonWriter, object.id());
            jsonWriter.name("invoiceStatus");
            statusAdapter.write(jsonWriter, object.status());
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
            // Only "addresseeEmail" is written, although read also accepts "email".
            jsonWriter.name("addresseeEmail");
            recipientEmailAdapter.write(jsonWriter, object.recipientEmail());
            jsonWriter.name("addresseeMobilePhone");
            recipientMobileAdapter.write(jsonWriter, object.recipientMobile());
            jsonWriter.name("addresseePhone");
            recipientTelephoneAdapter.write(jsonWriter, object.recipientTelephone());
            jsonWriter.name("annexFileUrl");
            attachmentUrlAdapter.write(jsonWriter, object.attachmentUrl());
            jsonWriter.endObject();
            }
        }
    
        @Override
        public AutoInvoiceRecipientDetail read(JsonReader jsonReader) throws IOException {
            // A JSON null yields a null result; nextNull must consume the token so the reader
            // stays positioned for whatever follows.
            if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // Every field starts as null, so a key absent from the input leaves that field null in
            // the result.
            String id = null;
            EntityEnums.InvoiceRecipientStatus status = null;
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
            String attachmentUrl = null;
            // Keys may arrive in any order; if a key repeats, the later value overwrites the
            // earlier one.
            while (jsonReader.hasNext()) {
            String _name = jsonReader.nextName();
            switch (_name) {
            case "invoiceDataId": {
            id = idAdapter.read(jsonReader);
            break;
            }
            case "invoiceStatus": {
            status = statusAdapter.read(jsonReader);
            break;
            }
            case "companyName": {
            companyName = companyNameAdapter.read(jsonReader);
            break;
            }
            case "bankName": {
            companyBankName = companyBankNameAdapter.read(jsonReader);
            break;
            }
            case "bankAccount": {
            companyBankAccount = companyBankAccountAdapter.read(jsonReader);
            break;
            }
            case "taxNumber": {
            taxNumber = taxNumberAdapter.read(jsonReader);
            break;
            }
            case "companyAddress": {
            companyAddress = companyAddressAdapter.read(jsonReader);
            break;
            }
            case "companyPhone": {
            companyPhone = companyPhoneAdapter.read(jsonReader);
            break;
            }
            case "mailProvince": {
            deliveryAddressProvince = deliveryAddressProvinceAdapter.read(jsonReader);
            break;
            }
            case "mailCity": {
            deliveryAddressCity = deliveryAddressCityAdapter.read(jsonReader);
            break;
            }
            case "mailArea": {
            deliveryAddressDistrict = deliveryAddressDistrictAdapter.read(jsonReader);
            break;
            }
            case "mailAddress": {
            deliveryAddressTail = deliveryAddressTailAdapter.read(jsonReader);
            break;
            }
            case "addresseeName": {
            recipientName = recipientNameAdapter.read(jsonReader);
            break;
            }
            // Two keys feed recipientEmail, and an input with both keeps whichever comes last:
            // {"addresseeEmail":"a","email":"b"} yields "b".
            case "email":
            case "addresseeEmail": {
            recipientEmail = recipientEmailAdapter.read(jsonReader);
            break;
            }
            case "addresseeMobilePhone": {
            recipientMobile = recipientMobileAdapter.read(jsonReader);
            break;
            }
            case "addresseePhone": {
            recipientTelephone = recipientTelephoneAdapter.read(jsonReader);
            break;
            }
            case "annexFileUrl": {
            attachmentUrl = attachmentUrlAdapter.read(jsonReader);
            break;
            }
            // Unknown keys are skipped together with their whole value, nested objects included,
            // so extra fields do not stop parsing.
            default: {
            jsonReader.skipValue();
            break;
            }
            }
            }
            // endObject expects the loop to have consumed every member; the locals then go to the
            // constructor in its declared order.
            jsonReader.endObject();
            return new AutoValue_AutoInvoiceRecipientDetail(id, status, companyName, companyBankName, companyBankAccount, taxNumber, companyAddress, companyPhone, deliveryAddressProvince, deliveryAddressCity, deliveryAddressDistrict, deliveryAddressTail, recipientName, recipientEmail, recipientMobile, recipientTelephone, attachmentUrl);
        }
    
    }

}
