/*
 * Maps AutoValueCompanyAccount to and from a six-key JSON object with Gson's streaming API. The
 * nested GsonTypeAdapter looks up one delegate adapter per property once. Write emits every
 * property in a fixed order, and read collects values by key into locals before calling the
 * concrete constructor. Most JSON keys differ from the property names: userCompanyStatus holds
 * status, companyCode holds companyId, companyIdentity holds role and roleCode holds userPosition;
 * only id and companyName match. Status, role and userPosition go through whatever adapters the
 * Gson instance supplies for their types, so their JSON form is decided there.
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

import java.io.IOException;

final class AutoValue_AutoValueCompanyAccount extends $AutoValue_AutoValueCompanyAccount {
    /**
     * Read calls this constructor with the values it collected, in the same parameter order the
     * superclass constructor takes.
     */
    AutoValue_AutoValueCompanyAccount(
            final String id,
            final EntityEnums.CompanyOrEmployeeAuditStatus status,
            final String companyId,
            final String companyName,
            final UserAvailableExchangeRole role,
            final EntityEnums.UserPosition userPosition) {
        super(id, status, companyId, companyName, role, userPosition);
    }

    public static final class GsonTypeAdapter extends TypeAdapter<AutoValueCompanyAccount> {
        private final TypeAdapter<String> idAdapter;
        private final TypeAdapter<EntityEnums.CompanyOrEmployeeAuditStatus> statusAdapter;
        private final TypeAdapter<String> companyIdAdapter;
        private final TypeAdapter<String> companyNameAdapter;
        private final TypeAdapter<UserAvailableExchangeRole> roleAdapter;
        private final TypeAdapter<EntityEnums.UserPosition> userPositionAdapter;

        /**
         * Three String properties use the same Gson lookup, but each keeps its own field, so write
         * and read pair every property with exactly one adapter.
         */
        public GsonTypeAdapter(Gson gson) {
            this.idAdapter = gson.getAdapter(String.class);
            this.statusAdapter = gson.getAdapter(EntityEnums.CompanyOrEmployeeAuditStatus.class);
            this.companyIdAdapter = gson.getAdapter(String.class);
            this.companyNameAdapter = gson.getAdapter(String.class);
            this.roleAdapter = gson.getAdapter(UserAvailableExchangeRole.class);
            this.userPositionAdapter = gson.getAdapter(EntityEnums.UserPosition.class);
        }

        @Override
        public void write(JsonWriter jsonWriter, AutoValueCompanyAccount object) throws IOException {
            if (object == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("id");
            idAdapter.write(jsonWriter, object.id());
            // Status is written under userCompanyStatus and read expects that same key, so
            // renaming it on only one side breaks the round trip.
            jsonWriter.name("userCompanyStatus");
            statusAdapter.write(jsonWriter, object.status());
            jsonWriter.name("companyCode");
            companyIdAdapter.write(jsonWriter, object.companyId());
            jsonWriter.name("companyName");
            companyNameAdapter.write(jsonWriter, object.companyName());
            // Role is stored under companyIdentity and userPosition under roleCode; the names
            // cross over, so keep this pairing exactly as the case labels in read expect it.
            jsonWriter.name("companyIdentity");
            roleAdapter.write(jsonWriter, object.role());
            jsonWriter.name("roleCode");
            userPositionAdapter.write(jsonWriter, object.userPosition());
            jsonWriter.endObject();
        }

        @Override
        @SuppressWarnings("unchecked")
        public AutoValueCompanyAccount read(JsonReader jsonReader) throws IOException {
            // A JSON null yields a null account rather than one with null fields.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            jsonReader.beginObject();
            String id = null;
            EntityEnums.CompanyOrEmployeeAuditStatus status = null;
            String companyId = null;
            String companyName = null;
            UserAvailableExchangeRole role = null;
            EntityEnums.UserPosition userPosition = null;
            // A repeated key overwrites the earlier value. A missing key leaves its local null,
            // and that null is what the constructor receives.
            while (jsonReader.hasNext()) {
                String _name = jsonReader.nextName();
                switch (_name) {
                    case "id":
                        id = idAdapter.read(jsonReader);
                        continue;
                    case "userCompanyStatus":
                        status = statusAdapter.read(jsonReader);
                        continue;
                    case "companyCode":
                        companyId = companyIdAdapter.read(jsonReader);
                        continue;
                    case "companyName":
                        companyName = companyNameAdapter.read(jsonReader);
                        continue;
                    case "companyIdentity":
                        role = roleAdapter.read(jsonReader);
                        continue;
                    case "roleCode":
                        userPosition = userPositionAdapter.read(jsonReader);
                        continue;
                    // Unrecognised keys are skipped along with any nested value, so the loop stays
                    // aligned on the next name.
                    default:
                        jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
            return new AutoValue_AutoValueCompanyAccount(id, status, companyId, companyName, role, userPosition);
        }
    }
}
