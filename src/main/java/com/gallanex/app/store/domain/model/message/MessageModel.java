/*
 * Message record whose typed fields come from setters and whose business details live in an
 * untyped extra map. The FromMessage getters and updateApplyStatusAsQuotaMessage do not read extra
 * themselves; each passes it to the matching static helper on AutoMessage. The keys and value
 * types they rely on are therefore defined there. setExtra has to run before any of these calls,
 * otherwise the helpers receive null.
 */
package com.gallanex.app.store.domain.model.message;

import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import java.io.Serializable;
import java.util.Map;

/**
 * A business message; its extra map carries the ids and states of the business it is about.
 */
public class MessageModel implements Serializable {
    private String id;
    private String displayId;
    private CommonEnums.MessageType type;
    private String title;
    private String content;
    /**
     * createdAt and updatedAt are plain long values, and only updatedAt can be read back.
     */
    private long createdAt;
    private long updatedAt;
    private String creatorUserId;
    private String updateUserId;
    private Map<String, Object> extra;
    /**
     * Starts as false until setRead is called.
     */
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public CommonEnums.MessageType getType() {
        return type;
    }

    public void setType(CommonEnums.MessageType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatorUserId(String creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Returns whatever the helper reads from extra, without adding any fallback of its own.
     */
    public String getOrderIdFromMessage() {
        return AutoMessage.getOrderIdFromMessage(extra);
    }

    public String getQuotaApplyIdAsFromMessage() {
        return AutoMessage.getQuotaApplyIdAsFromMessage(extra);
    }

    public EntityEnums.QuotaApplyStatus getQuotaApplyStatusFromMessage() {
        return AutoMessage.getQuotaApplyStatusFromMessage(extra);
    }

    public boolean getQuotaApplyEditionStatusFromMessage() {
        return AutoMessage.getQuotaApplyEditionStatusFromMessage(extra);
    }

    /**
     * Passes this message's own map reference rather than a copy, so any change the helper makes
     * to it is seen by later calls on this message.
     */
    public boolean updateApplyStatusAsQuotaMessage(boolean agreed) {
        return AutoMessage.updateApplyStatusAsQuotaMessage(extra, agreed);
    }
}
