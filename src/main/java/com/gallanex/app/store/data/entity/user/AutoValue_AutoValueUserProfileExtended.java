/*
 * Converts a pair of an access token string and a user profile to and from a JSON object with the
 * keys "access_token" and "user", building the record through its superclass constructor.
 */
package com.gallanex.app.store.data.entity.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_AutoValueUserProfileExtended extends $AutoValue_AutoValueUserProfileExtended {
	AutoValue_AutoValueUserProfileExtended(final String token, final AutoValueUserProfile user) {
		super(token, user);
	}

	public static final class GsonTypeAdapter extends TypeAdapter<AutoValueUserProfileExtended> {
		private final TypeAdapter<String> tokenAdapter;
		private final TypeAdapter<AutoValueUserProfile> userAdapter;

		public GsonTypeAdapter(Gson gson) {
			this.tokenAdapter = gson.getAdapter(String.class);
			this.userAdapter = gson.getAdapter(AutoValueUserProfile.class);
		}

		/**
		 * Null becomes a JSON null; otherwise both keys are written, with the profile nested
		 * through Gson's adapter for AutoValueUserProfile.
		 */
		public void write(JsonWriter jsonWriter, AutoValueUserProfileExtended object) throws IOException {
			if (object == null) {
				jsonWriter.nullValue();
			} else {
				jsonWriter.beginObject();
				jsonWriter.name("access_token");
				this.tokenAdapter.write(jsonWriter, object.token());
				jsonWriter.name("user");
				this.userAdapter.write(jsonWriter, object.user());
				jsonWriter.endObject();
			}
		}

		/**
		 * Keys may come in either order, and a repeated key keeps its last value. Other keys are
		 * skipped, and a missing key leaves token or user null when the instance is built.
		 */
		public AutoValueUserProfileExtended read(JsonReader jsonReader) throws IOException {
			if (jsonReader.peek() == JsonToken.NULL) {
				jsonReader.nextNull();
				return null;
			} else {
				jsonReader.beginObject();
				String token = null;
				AutoValueUserProfile user = null;

				while (true) {
					while (jsonReader.hasNext()) {
						switch (jsonReader.nextName()) {
							case "access_token":
								token = this.tokenAdapter.read(jsonReader);
								break;
							case "user":
								user = this.userAdapter.read(jsonReader);
								break;
							default:
								jsonReader.skipValue();
						}
					}

					jsonReader.endObject();
					return new AutoValue_AutoValueUserProfileExtended(token, user);
				}
			}
		}
	}
}
