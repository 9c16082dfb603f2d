package com.gallanex.app.store.data.websocket.business.model.in;

/**
 * Description:
 * <p>
 * <pre>
 * 取消订阅合约价格对象：
 * {
 *     "action": "subscribe.unsubscribe",//取消订阅合约价格格式
 *     "instuementIds": ['1111','1112']
 * }
 * 服务器响应
 * {
 *     "action": "subscribe.unsubscribe",
 *     "http_status": 200
 * }
 * </pre>
 */
public class UnsubscribeInstrumentsMessage extends SocketRequestDataMessage {
    /**
     * Package-private, so only classes in this package can reference this command.
     */
    static final String CMD = "subscribe.unsubscribe"; // 取消订阅

    public UnsubscribeInstrumentsMessage(String msgTypeId) {
        super(null, null, CMD, msgTypeId);
    }
}
