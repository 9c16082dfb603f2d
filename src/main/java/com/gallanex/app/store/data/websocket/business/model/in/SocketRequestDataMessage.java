/*
 * Base for outgoing data requests, typed DATA. Gson serializes it as one flat object with
 * Authorization, access_token, requestId, action, device_code and id keys, plus any subclass
 * fields. The constructor sets both tokens, the action and the requestId, and plain getters and
 * setters let callers change any of them before sending.
 */
package com.gallanex.app.store.data.websocket.business.model.in;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.websocket.business.model.MessageType;

/**
 * Description:
 * 长连接消息，客户端将灵活发送自定义的数据消息，因此作此基类。
 *
 * <p>
 *
 * 长连接所需数据confirm：是否二次确认，notice：可不填，instruments:合约数组，orderId（对应订单编号），lingkeToken（用于领客精灵），
 * action（标记的是某个具体消息的唯一指令，回答是传递相同这个动作指令过去），requestId（动作指令 -唯一标识符，类似具体动作的唯一指令）
 * pricingToken（定价唯一标识符，用于防止重复定价订单）
 *
 * 注意：对应不同定价类型的相关数据，dateType（0为近月，1为远月，2为现货），uniTick（T）, pricingEndTime（定价结束时间），
 * pricingBeginTime（定价开始时间），basicFee（基差），futuresPrice（期货基准价），contractMonth（定价合约），weight（短结价/点价重量）
 * amount, price:价格，priceMethod（sendPricing.MATCH_PRICE_TYPE_PUBLIC 定价方式）
 *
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
 * </pre>
 */

public class SocketRequestDataMessage extends SocketRequestMessage {

    /**
     * One of two separate credentials: this one goes under Authorization, and the user token goes
     * under access_token.
     */
    @SerializedName("Authorization")
    private String token;

    @SerializedName("access_token")
    private String userToken;

    @SerializedName("requestId")
    private String requestId;

    @SerializedName("action")
    private String requestCmd;

    @SerializedName("device_code")
    private String deviceCode;

    /**
     * Has no SerializedName, so Gson writes it under the field name id.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestCmd() {
        return requestCmd;
    }

    public void setRequestCmd(String requestCmd) {
        this.requestCmd = requestCmd;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * Every subclass in these files passes null for both tokens, so those keys are left out of the
     * JSON under Gson's defaults unless they are set later through the setters.
     */
    public SocketRequestDataMessage(String token, String userToken, String cmd, String requestId) {
        super(MessageType.DATA);
        this.token = token;
        this.userToken = userToken;
        this.requestCmd = cmd;
        this.requestId = requestId;
    }
}
