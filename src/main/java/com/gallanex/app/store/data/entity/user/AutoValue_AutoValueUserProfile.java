/*
 * Converts user profile records to and from JSON through a Gson TypeAdapter, with a constructor
 * that hands all twenty-three values to the superclass. The adapter resolves one field adapter per
 * property from a Gson instance when it is built. Write emits each property under a fixed JSON
 * key, and read gathers keys in any order before constructing a new instance. Many keys differ
 * from the property names, for example "userCode" for user_id, "userPhone" for mobile, "status"
 * for user_status, "auths" for userVerification and "isBuyer" for as_buyer. The company and
 * userVerification values are nested objects, handled by whatever adapter Gson supplies for their
 * types.
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

import java.io.IOException;

final class AutoValue_AutoValueUserProfile extends $AutoValue_AutoValueUserProfile {
	/**
	 * Package-private constructor; the read method below is its shown caller.
	 */
	AutoValue_AutoValueUserProfile(
			String user_id,
			String username,
			String nickname,
			String mobile,
			String avatar,
			String tel,
			String email,
			String fax,
			String wechat,
			String qq,
			String identity_card,
			BooleanEntity is_email_verified,
			BooleanEntity is_real_name_verified,
			EntityEnums.UserStatus user_status,
			String user_status_note,
			BooleanEntity is_experienced,
			BooleanEntity is_staff,
			BooleanEntity is_admin,
			EntityEnums.EmployPricingStatus pricing_enabled,
			UserAvailableExchangeRole userBusinessDirection,
			AutoValueProfileCompany company,
			AutoValueUserVerification userVerification,
			BooleanEntity as_buyer) {
		super(
				user_id,
				username,
				nickname,
				mobile,
				avatar,
				tel,
				email,
				fax,
				wechat,
				qq,
				identity_card,
				is_email_verified,
				is_real_name_verified,
				user_status,
				user_status_note,
				is_experienced,
				is_staff,
				is_admin,
				pricing_enabled,
				userBusinessDirection,
				company,
				userVerification,
				as_buyer);
	}

	/**
	 * Keeps only the field adapters resolved in its constructor, so the same instance is reused
	 * for every read and write.
	 */
	public static final class GsonTypeAdapter extends TypeAdapter<AutoValueUserProfile> {
		private final TypeAdapter<String> user_idAdapter;
		private final TypeAdapter<String> usernameAdapter;
		private final TypeAdapter<String> nicknameAdapter;
		private final TypeAdapter<String> mobileAdapter;
		private final TypeAdapter<String> avatarAdapter;
		private final TypeAdapter<String> telAdapter;
		private final TypeAdapter<String> emailAdapter;
		private final TypeAdapter<String> faxAdapter;
		private final TypeAdapter<String> wechatAdapter;
		private final TypeAdapter<String> qqAdapter;
		private final TypeAdapter<String> identity_cardAdapter;
		/**
		 * How the six BooleanEntity flags appear in JSON is decided entirely by the adapter Gson
		 * returns for BooleanEntity; this class only routes values to and from it.
		 */
		private final TypeAdapter<BooleanEntity> is_email_verifiedAdapter;
		private final TypeAdapter<BooleanEntity> is_real_name_verifiedAdapter;
		private final TypeAdapter<EntityEnums.UserStatus> user_statusAdapter;
		private final TypeAdapter<String> user_status_noteAdapter;
		private final TypeAdapter<BooleanEntity> is_experiencedAdapter;
		private final TypeAdapter<BooleanEntity> is_staffAdapter;
		private final TypeAdapter<BooleanEntity> is_adminAdapter;
		private final TypeAdapter<EntityEnums.EmployPricingStatus> pricing_enabledAdapter;
		private final TypeAdapter<UserAvailableExchangeRole> userBusinessDirectionAdapter;
		/**
		 * Nested company data goes through whatever adapter Gson returns for
		 * AutoValueProfileCompany, so that adapter's own key mapping applies inside the "company"
		 * object.
		 */
		private final TypeAdapter<AutoValueProfileCompany> companyAdapter;
		private final TypeAdapter<AutoValueUserVerification> userVerificationAdapter;
		private final TypeAdapter<BooleanEntity> as_buyerAdapter;

		/**
		 * Adapters are looked up once here; because the company and userVerification adapters come
		 * from the same Gson, nested objects follow that Gson's configuration too.
		 */
		public GsonTypeAdapter(Gson gson) {
			this.user_idAdapter = gson.getAdapter(String.class);
			this.usernameAdapter = gson.getAdapter(String.class);
			this.nicknameAdapter = gson.getAdapter(String.class);
			this.mobileAdapter = gson.getAdapter(String.class);
			this.avatarAdapter = gson.getAdapter(String.class);
			this.telAdapter = gson.getAdapter(String.class);
			this.emailAdapter = gson.getAdapter(String.class);
			this.faxAdapter = gson.getAdapter(String.class);
			this.wechatAdapter = gson.getAdapter(String.class);
			this.qqAdapter = gson.getAdapter(String.class);
			this.identity_cardAdapter = gson.getAdapter(String.class);
			this.is_email_verifiedAdapter = gson.getAdapter(BooleanEntity.class);
			this.is_real_name_verifiedAdapter = gson.getAdapter(BooleanEntity.class);
			this.user_statusAdapter = gson.getAdapter(EntityEnums.UserStatus.class);
			this.user_status_noteAdapter = gson.getAdapter(String.class);
			this.is_experiencedAdapter = gson.getAdapter(BooleanEntity.class);
			this.is_staffAdapter = gson.getAdapter(BooleanEntity.class);
			this.is_adminAdapter = gson.getAdapter(BooleanEntity.class);
			this.pricing_enabledAdapter = gson.getAdapter(EntityEnums.EmployPricingStatus.class);
			this.userBusinessDirectionAdapter = gson.getAdapter(UserAvailableExchangeRole.class);
			this.companyAdapter = gson.getAdapter(AutoValueProfileCompany.class);
			this.userVerificationAdapter = gson.getAdapter(AutoValueUserVerification.class);
			this.as_buyerAdapter = gson.getAdapter(BooleanEntity.class);
		}

		/**
		 * A null profile becomes a JSON null; otherwise all twenty-three keys are written in a
		 * fixed order, and null property values are passed to their adapters as well.
		 */
		public void write(JsonWriter jsonWriter, AutoValueUserProfile object) throws IOException {
			if (object == null) {
				jsonWriter.nullValue();
			} else {
				jsonWriter.beginObject();
				// These key names form the JSON contract. user_id travels as "userCode" and
				// username as "userName", and the renames below ("telephone", "userEmail",
				// "userWechat", "userIdentity", "is_experience", "allowPricing",
				// "businessDirection") must match the cases in read, or the value is skipped and
				// the property is left null on the way back.
				jsonWriter.name("userCode");
				this.user_idAdapter.write(jsonWriter, object.user_id());
				jsonWriter.name("userName");
				this.usernameAdapter.write(jsonWriter, object.username());
				jsonWriter.name("nickname");
				this.nicknameAdapter.write(jsonWriter, object.nickname());
				jsonWriter.name("userPhone");
				this.mobileAdapter.write(jsonWriter, object.mobile());
				jsonWriter.name("avatar");
				this.avatarAdapter.write(jsonWriter, object.avatar());
				jsonWriter.name("telephone");
				this.telAdapter.write(jsonWriter, object.tel());
				jsonWriter.name("userEmail");
				this.emailAdapter.write(jsonWriter, object.email());
				jsonWriter.name("fax");
				this.faxAdapter.write(jsonWriter, object.fax());
				jsonWriter.name("userWechat");
				this.wechatAdapter.write(jsonWriter, object.wechat());
				jsonWriter.name("qq");
				this.qqAdapter.write(jsonWriter, object.qq());
				jsonWriter.name("userIdentity");
				this.identity_cardAdapter.write(jsonWriter, object.identity_card());
				jsonWriter.name("is_email_verified");
				this.is_email_verifiedAdapter.write(jsonWriter, object.is_email_verified());
				jsonWriter.name("is_real_name_verified");
				this.is_real_name_verifiedAdapter.write(jsonWriter, object.is_real_name_verified());
				// user_status is written under the plain key "status".
				jsonWriter.name("status");
				this.user_statusAdapter.write(jsonWriter, object.user_status());
				jsonWriter.name("user_status_note");
				this.user_status_noteAdapter.write(jsonWriter, object.user_status_note());
				jsonWriter.name("is_experience");
				this.is_experiencedAdapter.write(jsonWriter, object.is_experienced());
				jsonWriter.name("is_staff");
				this.is_staffAdapter.write(jsonWriter, object.is_staff());
				jsonWriter.name("is_admin");
				this.is_adminAdapter.write(jsonWriter, object.is_admin());
				jsonWriter.name("allowPricing");
				this.pricing_enabledAdapter.write(jsonWriter, object.pricing_enabled());
				jsonWriter.name("businessDirection");
				this.userBusinessDirectionAdapter.write(jsonWriter, object.userBusinessDirection());
				jsonWriter.name("company");
				// The company's own adapter writes the whole company object, nested under
				// "company".
				this.companyAdapter.write(jsonWriter, object.company());
				jsonWriter.name("auths");
				this.userVerificationAdapter.write(jsonWriter, object.userVerification());
				jsonWriter.name("isBuyer");
				this.as_buyerAdapter.write(jsonWriter, object.as_buyer());
				jsonWriter.endObject();
			}
		}

		/**
		 * Returns null for a JSON null; otherwise reads one object whose keys may come in any
		 * order. When a key repeats, its last value wins, and unknown keys are skipped.
		 */
		public AutoValueUserProfile read(JsonReader jsonReader) throws IOException {
			if (jsonReader.peek() == JsonToken.NULL) {
				jsonReader.nextNull();
				return null;
			} else {
				jsonReader.beginObject();
				// Properties absent from the JSON stay null and reach the constructor unchanged,
				// so a profile read from {} has every property null.
				String user_id = null;
				String username = null;
				String nickname = null;
				String mobile = null;
				String avatar = null;
				String tel = null;
				String email = null;
				String fax = null;
				String wechat = null;
				String qq = null;
				String identity_card = null;
				BooleanEntity is_email_verified = null;
				BooleanEntity is_real_name_verified = null;
				EntityEnums.UserStatus user_status = null;
				String user_status_note = null;
				BooleanEntity is_experienced = null;
				BooleanEntity is_staff = null;
				BooleanEntity is_admin = null;
				EntityEnums.EmployPricingStatus pricing_enabled = null;
				UserAvailableExchangeRole userBusinessDirection = null;
				AutoValueProfileCompany company = null;
				AutoValueUserVerification userVerification = null;
				BooleanEntity as_buyer = null;

				// The nested loops are left only through the return once the object's keys run
				// out, or through an exception thrown by the reader or an adapter.
				while (true) {
					do {
						if (!jsonReader.hasNext()) {
							jsonReader.endObject();
							return new AutoValue_AutoValueUserProfile(user_id, username, nickname, mobile, avatar, tel, email, fax, wechat, qq, identity_card, is_email_verified, is_real_name_verified, user_status, user_status_note, is_experienced, is_staff, is_admin, pricing_enabled, userBusinessDirection, company, userVerification, as_buyer);
						}

						// Case order differs from write order; only the key string decides which
						// property is set, so {"status":…,"userCode":"u1"} fills user_status and
						// user_id whichever key comes first.
						switch (jsonReader.nextName()) {
							case "userCode":
								user_id = this.user_idAdapter.read(jsonReader);
								break;
							case "isBuyer":
								as_buyer = this.as_buyerAdapter.read(jsonReader);
								break;
							case "nickname":
								nickname = this.nicknameAdapter.read(jsonReader);
								break;
							case "userName":
								username = this.usernameAdapter.read(jsonReader);
								break;
							case "qq":
								qq = this.qqAdapter.read(jsonReader);
								break;
							case "is_email_verified":
								is_email_verified = this.is_email_verifiedAdapter.read(jsonReader);
								break;
							case "is_real_name_verified":
								is_real_name_verified = this.is_real_name_verifiedAdapter.read(jsonReader);
								break;
							case "allowPricing":
								pricing_enabled = this.pricing_enabledAdapter.read(jsonReader);
								break;
							case "is_admin":
								is_admin = this.is_adminAdapter.read(jsonReader);
								break;
							case "businessDirection":
								userBusinessDirection = this.userBusinessDirectionAdapter.read(jsonReader);
								break;
							case "company":
								// The company adapter consumes the whole nested value, so the loop
								// resumes at the next key of this profile.
								company = this.companyAdapter.read(jsonReader);
								break;
							case "userIdentity":
								identity_card = this.identity_cardAdapter.read(jsonReader);
								break;
							case "auths":
								userVerification = this.userVerificationAdapter.read(jsonReader);
								break;
							case "user_status_note":
								user_status_note = this.user_status_noteAdapter.read(jsonReader);
								break;
							case "telephone":
								tel = this.telAdapter.read(jsonReader);
								break;
							case "avatar":
								avatar = this.avatarAdapter.read(jsonReader);
								break;
							case "is_staff":
								is_staff = this.is_staffAdapter.read(jsonReader);
								break;
							case "is_experience":
								is_experienced = this.is_experiencedAdapter.read(jsonReader);
								break;
							case "userWechat":
								wechat = this.wechatAdapter.read(jsonReader);
								break;
							case "fax":
								fax = this.faxAdapter.read(jsonReader);
								break;
							case "status":
								user_status = this.user_statusAdapter.read(jsonReader);
								break;
							case "userPhone":
								mobile = this.mobileAdapter.read(jsonReader);
								break;
							case "userEmail":
								email = this.emailAdapter.read(jsonReader);
								break;
							// Unrecognised keys, including a key renamed on only one side, are
							// skipped together with their whole value.
							default:
								jsonReader.skipValue();
						}
					} while (true);
				}
			}
		}
	}
}
