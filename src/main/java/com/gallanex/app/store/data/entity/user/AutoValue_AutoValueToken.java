/*
 * Immutable record of an id and a required token string: the constructor throws
 * NullPointerException for a null token, and equals and hashCode use only these two values.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.NonNull;

final class AutoValue_AutoValueToken extends AutoValueToken {
	private final long _id;
	private final String token;

	AutoValue_AutoValueToken(long _id, String token) {
		this._id = _id;
		if (token == null) {
			throw new NullPointerException("Null token");
		} else {
			this.token = token;
		}
	}

	public long _id() {
		return this._id;
	}

	@NonNull
	public String token() {
		return this.token;
	}

	public String toString() {
		return "AutoValueToken{_id=" + this._id + ", token=" + this.token + "}";
	}

	public boolean equals(Object o) {
		boolean result;
		if (o == this) {
			result = true;
		} else if (o instanceof AutoValueToken) {
			AutoValueToken that = (AutoValueToken) o;
			result = this._id == that._id() && this.token.equals(that.token());
		} else {
			result = false;
		}

		return result;
	}

	public int hashCode() {
		byte h = 1;
		int h1 = h * 1000003;
		// Folds the 64-bit id into an int by XORing its high and low halves, so an _id of 1L<<32
		// contributes 1.
		h1 ^= (int) ((this._id >>> 32) ^ this._id);
		h1 *= 1000003;
		h1 ^= this.token.hashCode();
		return h1;
	}
}
