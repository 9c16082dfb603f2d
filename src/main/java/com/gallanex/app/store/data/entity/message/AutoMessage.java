/*
 * Defines the message value that Gson reads from JSON; create and typeAdapter hand off to
 * AutoValue_AutoMessage. Static helpers read and write entries of a loosely typed Map of message
 * extras passed in by callers, with the key names kept in Keys. The read helpers tolerate a null
 * map or a missing key by returning null or false. The boolean and quota-status readers accept
 * either a String or an Integer encoding.
 */
package com.gallanex.app.store.data.entity.message;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.utils.JsonHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

@SuppressWarnings("SimplifiableIfStatement")
public abstract class AutoMessage implements Serializable {

	/**
	 * Create
	 */
	public static AutoMessage create(String id, String displayId, EntityEnums.SystemMessageType
			systemMessageType, StringBooleanEntity readStatus,
	                                 String title, String content, Date lastupdateDate, Date
			                                 createDate, String createName, String lastupdateName,
	                                 String extra1) {
		// Arguments pass straight through in the same order, so a null id throws
		// NullPointerException from the constructor.
		return new AutoValue_AutoMessage(id, displayId, systemMessageType, readStatus, title,
				content, lastupdateDate, createDate, createName, lastupdateName, extra1);

	}

	/**
	 * Message 唯一ID
	 */
	@SerializedName("messageCode")
	public abstract String id();

	/**
	 * Message displayId
	 */
	@Nullable
	@SerializedName("customCode")
	public abstract String displayId();

	/**
	 * Message 类型
	 */
	@Nullable
	@SerializedName("messageType")
	public abstract EntityEnums.SystemMessageType messageType();

	/**
	 * Message 状态: false 表示未读, true 表示已读
	 */
	@Nullable
	@SerializedName("messageStatus")
	public abstract StringBooleanEntity readStatus();

	/**
	 * Title
	 */
	@Nullable
	@SerializedName("title")
	public abstract String title();

	/**
	 * Content
	 */
	@Nullable
	@SerializedName("content")
	public abstract String content();

	/**
	 * 修改日期
	 */
	@Nullable
	@SerializedName("lastupdateDate")
	public abstract Date updatedAt();

	/**
	 * 创建日期
	 */
	@Nullable
	@SerializedName("createDate")
	public abstract Date createdAt();

	/**
	 * 创建人
	 */
	@Nullable
	@SerializedName("createName")
	public abstract String creatorId();

	/**
	 * 修改人
	 */
	@Nullable
	@SerializedName("lastupdateName")
	public abstract String updateUserId();

	/**
	 * 扩展参数
	 */
	@Nullable
	@SerializedName("ext1")
	public abstract String extra();

	/**
	 * @return Gson 类型适配器
	 */
	public static TypeAdapter<AutoMessage> typeAdapter(Gson gson) {
		return new AutoValue_AutoMessage.GsonTypeAdapter(gson);
	}

	public static boolean getQuotaApplyEditionStatusFromMessage(Map map) {
		return getMessageExtraAsBoolean(map, Keys.MESSAGE_EXTRA_QUOTA_APPLY_EDITION_STATUS);
	}

	/**
	 * Accepts the status code as a String or an Integer, converting an Integer to its decimal text
	 * before the lookup; a missing entry or any other type gives null. Example: Integer 2 is
	 * looked up as "2".
	 */
	public static EntityEnums.QuotaApplyStatus getQuotaApplyStatusFromMessage(Map map) {
		Object code = getMessageExtra(map, Keys.MESSAGE_EXTRA_QUOTA_APPLY_STATUS);
		if (code == null) {
			return null;
		}
		if (code instanceof String) {
			return EntityEnums.QuotaApplyStatus.from((String) code);
		}
		if (code instanceof Integer) {
			return EntityEnums.QuotaApplyStatus.from(((Integer) code).toString());
		}
		return null;
	}

	public static String getQuotaApplyIdAsFromMessage(Map map) {
		return getMessageExtraAsString(map, Keys.MESSAGE_EXTRA_QUOTA_APPLY_ID);
	}

	/**
	 * Stores the status as the text of AUDITED's or AUDIT_FAILED's id, so a later
	 * getQuotaApplyStatusFromMessage on the same map reads it back through its String branch.
	 * Returns false and changes nothing when the map is null.
	 */
	public static boolean updateApplyStatusAsQuotaMessage(Map map, boolean agreed) {
		return updateMessageExtra(map,
				Keys.MESSAGE_EXTRA_QUOTA_APPLY_STATUS, agreed ?
						String.valueOf(EntityEnums.QuotaApplyStatus.AUDITED.id) :
						String.valueOf(EntityEnums.QuotaApplyStatus.AUDIT_FAILED.id));
	}

	public static String getOrderIdFromMessage(Map map) {
		return getMessageExtraAsString(map, Keys.MESSAGE_EXTRA_ORDER_ID);
	}

	public static String getInstrumentSymbolFromMessage(Map map) {
		return getMessageExtraAsString(map, Keys.MESSAGE_EXTRA_INSTRUMENT_SYMBOL);
	}

	public static String getContractIdFromMessage(Map map) {
		return getMessageExtraAsString(map, Keys.MESSAGE_EXTRA_CONTRACT_ID);
	}


	public static String getCommonBusinessIdFromMessage(Map map) {
		return getMessageExtraAsString(map, Keys.MESSAGE_EXTRA_COMMON_BUSINESS_ID);
	}

	/**
	 * Strings go through StringBooleanEntity.from(String) and Integers through from(int). A
	 * missing entry, an unrecognised value or any other type counts as false.
	 */
	public static boolean getMessageExtraAsBoolean(Map map, String key) {
		Object value = getMessageExtra(map, key);
		if (value == null) {
			return false;
		}
		StringBooleanEntity booleanEntity = null;
		if (value instanceof String) {
			booleanEntity = StringBooleanEntity.from((String) value);
		}
		if (value instanceof Integer) {
			booleanEntity = StringBooleanEntity.from(((Integer) value).intValue());
		}
		if (booleanEntity == null) {
			booleanEntity = StringBooleanEntity.FALSE;
		}
		return booleanEntity.getBooleanValue();
	}

	/**
	 * Strings are returned as they are. A JsonHelper.StringObject yields its data, or its
	 * toString() when data is null. Any other object yields toString(), so numbers come back as
	 * their text.
	 */
	static String getMessageExtraAsString(Map map, String key) {
		Object value = getMessageExtra(map, key);
		if (value == null) {
			return null;
		}
		if (value instanceof String) {
			return (String) value;
		} else if (value instanceof JsonHelper.StringObject) {
			return ((JsonHelper.StringObject) value).data != null ? (((JsonHelper.StringObject)
					value).data) : value.toString();
		} else {
			return value.toString();
		}
	}

	/**
	 * The cast is unchecked, so a wrong T surfaces as ClassCastException where the caller uses the
	 * result. A null map or an absent key gives null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getMessageExtra(Map map, String key) {
		return (T) (map == null ? null : (map.get(key) == null ? null : map.get(key)));
	}

	/**
	 * Mutates the caller's map in place and overwrites any earlier value for the key; returns
	 * false only for a null map.
	 */
	public static boolean updateMessageExtra(Map map, String key, Object value) {
		if (map == null) {
			return false;
		}
		map.put(key, value);
		return true;
	}

	/**
	 * Key names used inside the extras map. Being private, they are reachable only through the
	 * helpers above. The common business id is read from the generic id key.
	 */
	private static class Keys {
		private static final String MESSAGE_EXTRA_QUOTA_APPLY_STATUS = "applyQuotaStatus";
		private static final String MESSAGE_EXTRA_QUOTA_APPLY_ID     = "modifyQuotaCode";
		private static final String MESSAGE_EXTRA_QUOTA_APPLY_EDITION_STATUS = "isEdit";

		private static final String MESSAGE_EXTRA_ORDER_ID = "orderCode";
		private static final String MESSAGE_EXTRA_CONTRACT_ID = "purSalesContractId";

		private static final String MESSAGE_EXTRA_INSTRUMENT_SYMBOL = "contractCode";

		private static final String MESSAGE_EXTRA_COMMON_BUSINESS_ID = "id";
	}

}
