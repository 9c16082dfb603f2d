/*
 * Socket response envelope that adds two id fields to ApiResponseCode. SocketMessage.Deserializer
 * binds it from each top-level object and uses msgTypeId as the requestId and
 * pushMessageIdentifier as the typeId.
 */
package com.gallanex.app.store.data.websocket.business.model;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.base.ApiResponseCode;

/**
 * Description: Socket响应头
 */

public class WebsocketApiResponseCode extends ApiResponseCode {
    /**
     * <pre>
     * 关联ID:
     * -----------------------------------------------------------
     * ls.price for action=online.pricing_or for action=online.online
     * -----------------------------------------------------------
     * 若action是online.pricing, 则有此关联ID
     * 若action是online.online, 则无此关联ID
     * </pre>
     */
    @SerializedName("websocket_communication_id")
    public String msgTypeId;

    /**
     * <pre>
     * 消息唯一标识
     * </pre>
     */
    @SerializedName("message_identifier")
    public String pushMessageIdentifier;

    /**
     * Prints msgTypeId under the label requestId, matching how the deserializer uses it, and
     * leaves out pushMessageIdentifier.
     */
    @Override
    public String toString() {
        return "WebsocketApiResponseCode{" +
                "requestId='" + msgTypeId + '\'' +
                "} " + super.toString();
    }
}
