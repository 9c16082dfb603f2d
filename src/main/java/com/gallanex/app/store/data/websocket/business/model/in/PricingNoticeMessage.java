/*
 * Deprecated data request that sends the online.online action with a caller-supplied requestId and
 * no tokens; UserNotificationMessage sends the same action.
 */
package com.gallanex.app.store.data.websocket.business.model.in;

/**
 * Description: 定价通知消息类型
 * CMD:
 * <pre>
 * -----------------------------------------------------------------------
 * 1. 根据messageType类型去区分（1、2、3、4、5）类型消息
 * 1：竞价（客户发价/还盘)
 * 2：报价-还盘/报价-还盘/竞价(成交/超价/未成交/差3Tick) 3：还盘-还盘（成交）
 * 4：还盘-还盘（未成交、差3Tick）
 * 5：还盘-拒价
 * -----------------------------------------------------------------------
 * </pre>
 */
@Deprecated
public class PricingNoticeMessage extends SocketRequestDataMessage {
    public static final String CMD_NOTICE = "online.online";

    /**
     * The argument is sent unchanged as requestId.
     */
    public PricingNoticeMessage(String logicMessageTypeId) {
        super(null, null, CMD_NOTICE, logicMessageTypeId);
    }
}
