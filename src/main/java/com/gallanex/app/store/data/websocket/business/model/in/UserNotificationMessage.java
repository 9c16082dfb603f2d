/*
 * Deprecated data request sending the online.online action, the same as PricingNoticeMessage, with
 * the caller's id as requestId and no tokens.
 */
package com.gallanex.app.store.data.websocket.business.model.in;

/**
 * Description: 用户提示通知
 * CMD:
 * <pre>
 * -----------------------------------------------------------------------
 * 2：成交、未成交、撤单、超价
 * 3：已成交
 * 4：报价-还盘/报价-还盘/竞价(成交/超价/未成交/差3Tick）/还盘-还盘（未成交、差3Tick）
 * 5：还盘-拒价
 * 7：订单分配成功
 * 9：发布敞口单完成
 * -----------------------------------------------------------------------
 * </pre>
 */
@Deprecated
public class UserNotificationMessage extends SocketRequestDataMessage {
    public static final String CMD_MSG = "online.online";

    /**
     * The argument becomes the requestId unchanged.
     */
    public UserNotificationMessage(String logicMessageTypeId) {
        super(null, null, CMD_MSG, logicMessageTypeId);
    }
}
