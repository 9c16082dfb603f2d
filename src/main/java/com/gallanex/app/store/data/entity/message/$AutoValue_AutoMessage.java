/*
 * Holds the immutable values of a message and implements AutoMessage's accessors, with value-based
 * toString, equals and hashCode. The constructor rejects a null id and accepts null for every
 * other field. The accessors repeat the JSON names from AutoMessage, so Gson reads and writes the
 * same keys. Equality compares against any AutoMessage through its accessors, so two instances
 * with equal fields are equal whatever concrete subclass they are.
 */
package com.gallanex.app.store.data.entity.message;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.util.Date;

abstract class $AutoValue_AutoMessage extends AutoMessage {

	private final String id;
	private final String displayId;
	private final EntityEnums.SystemMessageType messageType;
	private final StringBooleanEntity readStatus;
	private final String title;
	private final String content;
	private final Date updatedAt;
	private final Date createdAt;
	private final String creatorId;
	private final String updateUserId;
	private final String extra;

	/**
	 * id is the only required value. A null id fails at once with NullPointerException, which lets
	 * equals and hashCode dereference it without checks.
	 */
	$AutoValue_AutoMessage(
			String id,
			@Nullable String displayId,
			@Nullable EntityEnums.SystemMessageType messageType,
			@Nullable StringBooleanEntity readStatus,
			@Nullable String title,
			@Nullable String content,
			@Nullable Date updatedAt,
			@Nullable Date createdAt,
			@Nullable String creatorId,
			@Nullable String updateUserId,
			@Nullable String extra) {
		if (id == null) {
			throw new NullPointerException("Null id");
		}
		this.id = id;
		this.displayId = displayId;
		this.messageType = messageType;
		this.readStatus = readStatus;
		this.title = title;
		this.content = content;
		this.updatedAt = updatedAt;
		this.createdAt = createdAt;
		this.creatorId = creatorId;
		this.updateUserId = updateUserId;
		this.extra = extra;
	}

	@SerializedName("messageCode")
	@Override
	public String id() {
		return id;
	}

	@SerializedName("customCode")
	@Nullable
	@Override
	public String displayId() {
		return displayId;
	}

	@SerializedName("messageType")
	@Nullable
	@Override
	public EntityEnums.SystemMessageType messageType() {
		return messageType;
	}

	@SerializedName("messageStatus")
	@Nullable
	@Override
	public StringBooleanEntity readStatus() {
		return readStatus;
	}

	@SerializedName("title")
	@Nullable
	@Override
	public String title() {
		return title;
	}

	@SerializedName("content")
	@Nullable
	@Override
	public String content() {
		return content;
	}

	@SerializedName("lastupdateDate")
	@Nullable
	@Override
	public Date updatedAt() {
		return updatedAt;
	}

	@SerializedName("createDate")
	@Nullable
	@Override
	public Date createdAt() {
		return createdAt;
	}

	@SerializedName("createName")
	@Nullable
	@Override
	public String creatorId() {
		return creatorId;
	}

	@SerializedName("lastupdateName")
	@Nullable
	@Override
	public String updateUserId() {
		return updateUserId;
	}

	@SerializedName("ext1")
	@Nullable
	@Override
	public String extra() {
		return extra;
	}

	/**
	 * Prints every field in declaration order, with null fields shown as null.
	 */
	@Override
	public String toString() {
		return "AutoMessage{"
				+ "id=" + id + ", "
				+ "displayId=" + displayId + ", "
				+ "messageType=" + messageType + ", "
				+ "readStatus=" + readStatus + ", "
				+ "title=" + title + ", "
				+ "content=" + content + ", "
				+ "updatedAt=" + updatedAt + ", "
				+ "createdAt=" + createdAt + ", "
				+ "creatorId=" + creatorId + ", "
				+ "updateUserId=" + updateUserId + ", "
				+ "extra=" + extra
				+ "}";
	}

	/**
	 * Compares with any AutoMessage through its accessors rather than its fields. Each nullable
	 * field matches only if both sides are null or equals holds. id is compared directly because
	 * the constructor guarantees it is not null.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof AutoMessage) {
			AutoMessage that = (AutoMessage) o;
			return (this.id.equals(that.id()))
					&& ((this.displayId == null) ? (that.displayId() == null) : this.displayId.equals(that.displayId()))
					&& ((this.messageType == null) ? (that.messageType() == null) : this.messageType.equals(that.messageType()))
					&& ((this.readStatus == null) ? (that.readStatus() == null) : this.readStatus.equals(that.readStatus()))
					&& ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
					&& ((this.content == null) ? (that.content() == null) : this.content.equals(that.content()))
					&& ((this.updatedAt == null) ? (that.updatedAt() == null) : this.updatedAt.equals(that.updatedAt()))
					&& ((this.createdAt == null) ? (that.createdAt() == null) : this.createdAt.equals(that.createdAt()))
					&& ((this.creatorId == null) ? (that.creatorId() == null) : this.creatorId.equals(that.creatorId()))
					&& ((this.updateUserId == null) ? (that.updateUserId() == null) : this.updateUserId.equals(that.updateUserId()))
					&& ((this.extra == null) ? (that.extra() == null) : this.extra.equals(that.extra()));
		}
		return false;
	}

	/**
	 * Folds each field in declaration order: multiply the running value by 1000003, then XOR in
	 * the field's hash, using 0 for null. Example with the first two fields: starting at 1, h
	 * becomes (1 * 1000003) ^ hash(id), then (that * 1000003) ^ hash(displayId). int overflow
	 * wraps around as Java defines. The fields and their order match equals, so equal messages
	 * give equal hashes.
	 */
	@Override
	public int hashCode() {
		int h = 1;
		h *= 1000003;
		h ^= this.id.hashCode();
		h *= 1000003;
		h ^= (displayId == null) ? 0 : this.displayId.hashCode();
		h *= 1000003;
		h ^= (messageType == null) ? 0 : this.messageType.hashCode();
		h *= 1000003;
		h ^= (readStatus == null) ? 0 : this.readStatus.hashCode();
		h *= 1000003;
		h ^= (title == null) ? 0 : this.title.hashCode();
		h *= 1000003;
		h ^= (content == null) ? 0 : this.content.hashCode();
		h *= 1000003;
		h ^= (updatedAt == null) ? 0 : this.updatedAt.hashCode();
		h *= 1000003;
		h ^= (createdAt == null) ? 0 : this.createdAt.hashCode();
		h *= 1000003;
		h ^= (creatorId == null) ? 0 : this.creatorId.hashCode();
		h *= 1000003;
		h ^= (updateUserId == null) ? 0 : this.updateUserId.hashCode();
		h *= 1000003;
		h ^= (extra == null) ? 0 : this.extra.hashCode();
		return h;
	}

}
