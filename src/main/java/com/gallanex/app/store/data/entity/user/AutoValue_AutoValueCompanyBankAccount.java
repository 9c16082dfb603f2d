/*
 * Reads and writes AutoValueCompanyBankAccount as a flat JSON object with Gson's streaming API;
 * its keys match the property names exactly. The nested GsonTypeAdapter holds one delegate adapter
 * per property, obtained once from the Gson instance. Write emits all seven keys in declaration
 * order. Read gathers values by key, in any order, before building the concrete class. The _id
 * property is a primitive long, so on both paths it is handled differently from the other six.
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.io.IOException;

final class AutoValue_AutoValueCompanyBankAccount extends $AutoValue_AutoValueCompanyBankAccount {
    /**
     * _id arrives as a primitive, so unlike the six reference values forwarded beside it, it
     * cannot be null here.
     */
    AutoValue_AutoValueCompanyBankAccount(
            final long _id,
            final String id,
            final String apply_id,
            final String tax_payer,
            final String bank_name,
            final String account,
            final EntityEnums.CompanyAccountAuditStatus audit_status) {
        super(
                _id,
                id,
                apply_id,
                tax_payer,
                bank_name,
                account,
                audit_status);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<AutoValueCompanyBankAccount> {
        private final TypeAdapter<Long> _idAdapter;
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<String> apply_idAdapter;
        private final TypeAdapter<String> tax_payerAdapter;
        private final TypeAdapter<String> bank_nameAdapter;
        private final TypeAdapter<String> accountAdapter;
        private final TypeAdapter<EntityEnums.CompanyAccountAuditStatus> audit_statusAdapter;

        public GsonTypeAdapter(Gson gson) {
            // The Long delegate serves the primitive _id: the value is boxed on write and unboxed
            // on read.
            this._idAdapter = gson.getAdapter(Long.class);
            this.idAdapter = gson.getAdapter(String.class);
            this.apply_idAdapter = gson.getAdapter(String.class);
            this.tax_payerAdapter = gson.getAdapter(String.class);
            this.bank_nameAdapter = gson.getAdapter(String.class);
            this.accountAdapter = gson.getAdapter(String.class);
            this.audit_statusAdapter = gson.getAdapter(EntityEnums.CompanyAccountAuditStatus.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, AutoValueCompanyBankAccount object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("_id");
            // The Long delegate writes _id, and read takes the same key back into a long.
            _idAdapter.write(jsonWriter, object._id());
            jsonWriter.name("id");
            idAdapter.write(jsonWriter, object.id());
            jsonWriter.name("apply_id");
            apply_idAdapter.write(jsonWriter, object.apply_id());
            jsonWriter.name("tax_payer");
            tax_payerAdapter.write(jsonWriter, object.tax_payer());
            jsonWriter.name("bank_name");
            bank_nameAdapter.write(jsonWriter, object.bank_name());
            jsonWriter.name("account");
            accountAdapter.write(jsonWriter, object.account());
            // audit_status is written through the Gson-supplied adapter for its type, so its JSON
            // form depends on that adapter; read uses the same adapter, keeping both directions
            // consistent.
            jsonWriter.name("audit_status");
            audit_statusAdapter.write(jsonWriter, object.audit_status());
            jsonWriter.endObject();
        }

        @Override
        @SuppressWarnings("unchecked")
        public AutoValueCompanyBankAccount read(JsonReader jsonReader) throws IOException {
            // A JSON null yields a null account instead of an instance with empty fields.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            // _id starts at 0, so an object with no _id key builds an account with _id 0 rather
            // than failing.
            long _id = 0;
            String id = null;
            String apply_id = null;
            String tax_payer = null;
            String bank_name = null;
            String account = null;
            EntityEnums.CompanyAccountAuditStatus audit_status = null;
            // Keys can arrive in any order, and a key given twice keeps its last value.
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    case "_id":
                        // The value must be a number: the delegate returns a Long that is unboxed
                        // into the primitive, so a JSON null under _id throws NullPointerException
                        // here instead of keeping 0.
                        _id = _idAdapter.read(jsonReader);
                        continue;
                    case "id":
                        id = idAdapter.read(jsonReader);
                        continue;
                    case "apply_id":
                        apply_id = apply_idAdapter.read(jsonReader);
                        continue;
                    case "tax_payer":
                        tax_payer = tax_payerAdapter.read(jsonReader);
                        continue;
                    case "bank_name":
                        bank_name = bank_nameAdapter.read(jsonReader);
                        continue;
                    case "account":
                        account = accountAdapter.read(jsonReader);
                        continue;
                    case "audit_status":
                        audit_status = audit_statusAdapter.read(jsonReader);
                        continue;
                    // Unknown keys are skipped along with any nested value, so new fields in the
                    // input do not break parsing.
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            // Reference properties whose keys were absent are passed as null.
            return new AutoValue_AutoValueCompanyBankAccount(
                    _id,
                    id,
                    apply_id,
                    tax_payer,
                    bank_name,
                    account,
                    audit_status);
        }
    }
}
