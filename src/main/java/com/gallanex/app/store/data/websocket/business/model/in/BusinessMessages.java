/*
 * Groups three outgoing data requests, each with a fixed action command and two constructors: one
 * takes an explicit requestId and the other generates one. Every constructor passes null for both
 * tokens, so only the action and the requestId identify the request.
 */
package com.gallanex.app.store.data.websocket.business.model.in;

/**
 * Description: 业务消息聚合。
 */
public class BusinessMessages {

    /**
     * <pre>
     * 长连接通信消息
     * 待服务器推送：
     *    1. 消息动作指令：action（自定义）
     *    2. 返回http请求状态码：http_status（默认为200则表示成功）
     *    3. 返回消息（返回对象中的消息列表）：message（可根据自己情况定）
     *
     * 也可目前返回方式
     *    1. 消息动作指令：action（自定义）
     *    2. 返回http请求状态码：http_status（默认为200则表示成功）
     *    3. 返回对象：returnObject（根据具体情况，传递不同格式的对象）
     *
     * 客户端收到消息提示，若是因消息订单引起到消息提示，则点击转跳至消息列表页（查询为普通提示还是订单提示）
     *
     * 长连接通信消息 例子
     * 客户发起的命令
     * {"action":"receiveMessage","requestId":"0ddd4166-lsb7-45f4-a247-3cc877ccd0b8@1492177868990"}，
     * 服务器返回(一般消息，若其它则根据具体情况定)
     * {"action":"receiveMessage","http_status":"200","returnObject":[{"instrument":"CU","dateType":"近月","price":"81000.0"....}]}
     * 服务器返回(不返回具体消息，直接提示消息数量和丢个具体参数)
     * {"type":"receiveMessage","count":2}
     * </pre>
     */
    public static class CommonNotificationMessage extends SocketRequestDataMessage {
        /**
         * Value that SocketRequestDataMessage serializes under the "action" key.
         */
        public static final String CMD = "receiveMessage";

        public CommonNotificationMessage(String requestId) {
            super(null, null, CMD, requestId);
        }

        public CommonNotificationMessage() {
            // The generated requestId is the command followed directly by the current epoch
            // milliseconds, for example "receiveMessage1492177868990". Two messages built in the
            // same millisecond share an id.
            super(null, null, CMD, String.format("%s%s", CMD, String.valueOf(System.currentTimeMillis())));
        }
    }

    /**
     * <pre>
     * 静默推送订单消息，参数只有一个orderId字段
     *
     * 如【MT 0001订单—已被还盘】，之类的消息。可以长连接把对应消息内容发送过来
     * 收到指令后对应内容处理，比如情况待变订单数量
     *
     * 参数
     * {"action":"pushMessage","orderId":1}
     * {"action":"pushMessage","orderId":2,"count":12}
     *
     * 如【申请了3个敞口】，之类的消息。需要把【敞口数量】传递过来
     * 其余这种需要把具体参数进行传递的
     * </pre>
     */
    public static class SilentPushMessage extends SocketRequestDataMessage {
        public static final String CMD = "pushMessage";

        public SilentPushMessage(String requestId) {
            super(null, null, CMD, requestId);
        }

        public SilentPushMessage() {
            // Same scheme as above: "pushMessage" followed by the current milliseconds.
            super(null, null, CMD, String.format("%s%s", CMD, String.valueOf(System.currentTimeMillis())));
        }
    }

    /**
     * <pre>
     * 用于查询待处理任务数量：敞口数，未定价订单a，未签收单，拒收记录，账单，申请授信，授信维护，核签单
     *
     * 服务返回type字段是receiveMessage而不是getInfoCount
     *
     * 数据结构
     * 入参：{'action':"getInfoCount"}
     * 返回：{"type":"receiveMessage","count":2}  —统计为0则不返
     * </pre>
     */
    public static class StaticsMessage extends SocketRequestDataMessage {
        public static final String CMD = "getInfoCount";

        public StaticsMessage(String requestId) {
            super(null, null, CMD, requestId);
        }

        public StaticsMessage() {
            // Gives ids such as "getInfoCount1492177868990". The reply shown above carries no
            // requestId, so SocketMessage's adapter assigns it requestId "receiveMessage" rather
            // than this generated id.
            super(null, null, CMD, String.format("%s%s", CMD, String.valueOf(System.currentTimeMillis())));
        }
    }

}
