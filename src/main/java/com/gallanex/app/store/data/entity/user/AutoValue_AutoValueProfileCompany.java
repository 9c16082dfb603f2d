/*
 * Converts company profile records to and from JSON objects through a Gson TypeAdapter, and builds
 * the concrete record by passing all fifteen values to its superclass. The adapter takes one field
 * adapter per property from a Gson instance when it is constructed. Write emits the properties
 * under fixed JSON keys, and read collects whichever keys appear before building a new instance.
 * Some JSON keys differ from the property names, notably "id" for company_id, "tele" for tel, and
 * "bank_account" and "license_attachment" for the two lists. Write and read use the same key for
 * every property, so read accepts write's output key for key.
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

import java.io.IOException;
import java.util.List;

/**
 * The only constructor is package-private, and the read method below is its shown caller, creating
 * instances from parsed values.
 */
final class AutoValue_AutoValueProfileCompany extends $AutoValue_AutoValueProfileCompany {
	AutoValue_AutoValueProfileCompany(
			long _id,
			String company_id,
			EntityEnums.CompanyType company_type,
			String company_type_desc,
			String company_name,
			String address,
			String full_address,
			String fax,
			String tel,
			EntityEnums.CompanyOrEmployeeAuditStatus audit_status,
			String audit_status_desc,
			UserAvailableExchangeRole business_direction,
			EntityEnums.CompanyHedgeStatus hedged,
			List<AutoValueCompanyBankAccount> bankAccounts,
			List<AutoValueCompanyLicense> licenseAttachments) {
		super(
				_id,
				company_id,
				company_type,
				company_type_desc,
				company_name,
				address,
				full_address,
				fax,
				tel,
				audit_status,
				audit_status_desc,
				business_direction,
				hedged,
				bankAccounts,
				licenseAttachments);
	}

	/**
	 * Holds no state besides the field adapters resolved in its constructor, so the same instance
	 * is reused across reads and writes.
	 */
	public static final class GsonTypeAdapter extends TypeAdapter<AutoValueProfileCompany> {
		/**
		 * Each field below serves one property, and its declared type decides how that property's
		 * JSON value is parsed and printed.
		 */
		private final TypeAdapter<Long> _idAdapter;
		private final TypeAdapter<String> company_idAdapter;
		private final TypeAdapter<EntityEnums.CompanyType> company_typeAdapter;
		private final TypeAdapter<String> company_type_descAdapter;
		private final TypeAdapter<String> company_nameAdapter;
		private final TypeAdapter<String> addressAdapter;
		private final TypeAdapter<String> full_addressAdapter;
		private final TypeAdapter<String> faxAdapter;
		private final TypeAdapter<String> telAdapter;
		private final TypeAdapter<EntityEnums.CompanyOrEmployeeAuditStatus> audit_statusAdapter;
		private final TypeAdapter<String> audit_status_descAdapter;
		private final TypeAdapter<UserAvailableExchangeRole> business_directionAdapter;
		private final TypeAdapter<EntityEnums.CompanyHedgeStatus> hedgedAdapter;
		private final TypeAdapter<List<AutoValueCompanyBankAccount>> bankAccountsAdapter;
		private final TypeAdapter<List<AutoValueCompanyLicense>> licenseAttachmentsAdapter;

		/**
		 * Adapters are resolved once here, so the Gson passed in decides how enums, the two lists
		 * and plain values are handled for the life of this instance.
		 */
		public GsonTypeAdapter(Gson gson) {
			this._idAdapter = gson.getAdapter(Long.class);
			this.company_idAdapter = gson.getAdapter(String.class);
			this.company_typeAdapter = gson.getAdapter(EntityEnums.CompanyType.class);
			this.company_type_descAdapter = gson.getAdapter(String.class);
			this.company_nameAdapter = gson.getAdapter(String.class);
			this.addressAdapter = gson.getAdapter(String.class);
			this.full_addressAdapter = gson.getAdapter(String.class);
			this.faxAdapter = gson.getAdapter(String.class);
			this.telAdapter = gson.getAdapter(String.class);
			this.audit_statusAdapter = gson.getAdapter(EntityEnums.CompanyOrEmployeeAuditStatus.class);
			this.audit_status_descAdapter = gson.getAdapter(String.class);
			this.business_directionAdapter = gson.getAdapter(UserAvailableExchangeRole.class);
			this.hedgedAdapter = gson.getAdapter(EntityEnums.CompanyHedgeStatus.class);
			// The anonymous TypeToken subclass keeps the generic argument, so Gson resolves an
			// adapter for a list of bank account records rather than a raw List; the license list
			// below works the same way.
			this.bankAccountsAdapter = gson.getAdapter(new TypeToken<List<AutoValueCompanyBankAccount>>() {
			});
			this.licenseAttachmentsAdapter = gson.getAdapter(new TypeToken<List<AutoValueCompanyLicense>>() {
			});
		}

		/**
		 * A null object becomes a JSON null; otherwise all fifteen properties are written in a
		 * fixed order, and null property values are also handed to their adapters.
		 */
		public void write(JsonWriter jsonWriter, AutoValueProfileCompany object) throws IOException {
			if (object == null) {
				jsonWriter.nullValue();
			} else {
				jsonWriter.beginObject();
				jsonWriter.name("_id");
				this._idAdapter.write(jsonWriter, object._id());
				// company_id is written under "id", not "company_id", and read maps "id" back to
				// the same property.
				jsonWriter.name("id");
				this.company_idAdapter.write(jsonWriter, object.company_id());
				jsonWriter.name("company_type");
				this.company_typeAdapter.write(jsonWriter, object.company_type());
				jsonWriter.name("company_type_desc");
				this.company_type_descAdapter.write(jsonWriter, object.company_type_desc());
				jsonWriter.name("company_name");
				this.company_nameAdapter.write(jsonWriter, object.company_name());
				jsonWriter.name("address");
				this.addressAdapter.write(jsonWriter, object.address());
				jsonWriter.name("full_address");
				this.full_addressAdapter.write(jsonWriter, object.full_address());
				jsonWriter.name("fax");
				this.faxAdapter.write(jsonWriter, object.fax());
				// tel goes out under the key "tele", matching the case used by read.
				jsonWriter.name("tele");
				this.telAdapter.write(jsonWriter, object.tel());
				jsonWriter.name("audit_status");
				this.audit_statusAdapter.write(jsonWriter, object.audit_status());
				jsonWriter.name("audit_status_desc");
				this.audit_status_descAdapter.write(jsonWriter, object.audit_status_desc());
				jsonWriter.name("business_direction");
				this.business_directionAdapter.write(jsonWriter, object.business_direction());
				jsonWriter.name("hedged");
				this.hedgedAdapter.write(jsonWriter, object.hedged());
				jsonWriter.name("bank_account");
				this.bankAccountsAdapter.write(jsonWriter, object.bankAccounts());
				jsonWriter.name("license_attachment");
				this.licenseAttachmentsAdapter.write(jsonWriter, object.licenseAttachments());
				jsonWriter.endObject();
			}
		}

		/**
		 * Returns null for a JSON null; otherwise reads one object whose keys may arrive in any
		 * order, keeps the last value when a key repeats, and skips unknown keys, e.g.
		 * {"tele":"1","x":5,"tele":"2"} yields tel "2" and ignores x.
		 */
		public AutoValueProfileCompany read(JsonReader jsonReader) throws IOException {
			if (jsonReader.peek() == JsonToken.NULL) {
				jsonReader.nextNull();
				return null;
			} else {
				jsonReader.beginObject();
				// Properties missing from the JSON keep these defaults, 0 for _id and null for
				// every other one, and the constructor receives them unchanged.
				long _id = 0L;
				String company_id = null;
				EntityEnums.CompanyType company_type = null;
				String company_type_desc = null;
				String company_name = null;
				String address = null;
				String full_address = null;
				String fax = null;
				String tel = null;
				EntityEnums.CompanyOrEmployeeAuditStatus audit_status = null;
				String audit_status_desc = null;
				UserAvailableExchangeRole business_direction = null;
				EntityEnums.CompanyHedgeStatus hedged = null;
				List<AutoValueCompanyBankAccount> bankAccounts = null;
				List<AutoValueCompanyLicense> licenseAttachments = null;

				// These loops are left only through the return below or through an exception from
				// the reader or an adapter.
				while (true) {
					do {
						// Once no keys remain, the object is closed and the instance is built from
						// what was collected, so {} gives _id 0 and every other property null.
						if (!jsonReader.hasNext()) {
							jsonReader.endObject();
							return new AutoValue_AutoValueProfileCompany(_id, company_id, company_type, company_type_desc, company_name, address, full_address, fax, tel, audit_status, audit_status_desc, business_direction, hedged, bankAccounts, licenseAttachments);
						}

						switch (jsonReader.nextName()) {
							case "full_address":
								full_address = this.full_addressAdapter.read(jsonReader);
								break;
							case "audit_status":
								audit_status = this.audit_statusAdapter.read(jsonReader);
								break;
							case "fax":
								fax = this.faxAdapter.read(jsonReader);
								break;
							case "company_type":
								company_type = this.company_typeAdapter.read(jsonReader);
								break;
							case "_id":
								// The adapter's result is unboxed with longValue, so the value
								// under "_id" must parse to a non-null Long.
								_id = this._idAdapter.read(jsonReader).longValue();
								break;
							case "business_direction":
								business_direction = this.business_directionAdapter.read(jsonReader);
								break;
							case "company_type_desc":
								company_type_desc = this.company_type_descAdapter.read(jsonReader);
								break;
							case "license_attachment":
								licenseAttachments = this.licenseAttachmentsAdapter.read(jsonReader);
								break;
							case "company_name":
								company_name = this.company_nameAdapter.read(jsonReader);
								break;
							case "audit_status_desc":
								audit_status_desc = this.audit_status_descAdapter.read(jsonReader);
								break;
							case "address":
								address = this.addressAdapter.read(jsonReader);
								break;
							case "tele":
								tel = this.telAdapter.read(jsonReader);
								break;
							case "id":
								company_id = this.company_idAdapter.read(jsonReader);
								break;
							case "hedged":
								hedged = this.hedgedAdapter.read(jsonReader);
								break;
							case "bank_account":
								bankAccounts = this.bankAccountsAdapter.read(jsonReader);
								break;
							// An unknown key has its whole value skipped, nested objects and
							// arrays included, which keeps the reader positioned on the next key.
							default:
								jsonReader.skipValue();
						}
					} while (true);
				}
			}
		}
	}
}
