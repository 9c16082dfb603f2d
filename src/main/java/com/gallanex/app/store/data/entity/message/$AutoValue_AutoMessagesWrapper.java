/*
 * Immutable pair of a total count and a non-null list of messages, read from the JSON keys total
 * and messages, with value-based equality and hashing.
 */
package com.gallanex.app.store.data.entity.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoMessagesWrapper extends AutoMessagesWrapper {

	private final int count;
	private final List<AutoMessage> list;

	/**
	 * count may be any int, including zero or a value different from list.size(); only a null list
	 * is rejected.
	 */
	$AutoValue_AutoMessagesWrapper(
			int count,
			List<AutoMessage> list) {
		this.count = count;
		if (list == null) {
			throw new NullPointerException("Null list");
		}
		this.list = list;
	}

	@SerializedName("total")
	@Override
	public int count() {
		return count;
	}

	@SerializedName("messages")
	@Override
	public List<AutoMessage> list() {
		return list;
	}

	@Override
	public String toString() {
		return "AutoMessagesWrapper{"
				+ "count=" + count + ", "
				+ "list=" + list
				+ "}";
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof AutoMessagesWrapper) {
			AutoMessagesWrapper that = (AutoMessagesWrapper) o;
			return (this.count == that.count())
					&& (this.list.equals(that.list()));
		}
		return false;
	}

	/**
	 * Uses the same fold as the message type: multiply by 1000003 and XOR in count, then do the
	 * same for the list's hash. List.hashCode depends on element order, matching List.equals.
	 */
	@Override
	public int hashCode() {
		int h = 1;
		h *= 1000003;
		h ^= this.count;
		h *= 1000003;
		h ^= this.list.hashCode();
		return h;
	}

}
