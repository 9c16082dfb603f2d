/*
 * Request carrying a list of instrument ids under one of two actions chosen at construction:
 * instrument.price for pulling prices or subscribe.subscribe for subscribing. The list is stored
 * as the caller's own reference and serialized as it is when sent. The caller-supplied msgTypeId
 * becomes the requestId.
 */
package com.gallanex.app.store.data.websocket.business.model.in;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <pre>
 * 客户端订阅/拉取合约：
 * </pre>
 */
public class PullOrPushInstrumentsMessage extends SocketRequestDataMessage {
    /**
     * <pre>
     * 订阅与拉取合约价格对象：
     * 订阅
     * {"action":"subscribe","requestId":"0ddd4166-lsb7-45f4-a247-3cc877ccd0b8@1492177868990",
     * "instuementIds":["50_id091d11401e4100af904f8657c9edc519","50_id091d1145a1ac006a19193be79ee08e6b",
     * "50_id0f2bf3360b71003ac836d26fa2c64c23","50_id091d1135b0f000da21fb6f6a730d2b03","50_id091d11429180b0372a8cf9ff77743e3c",
     * "50_id091d114cbd44013bd867190743ba8517","50_id091d1151672100ec902f202a1933951e", "50_id091d1152663480ca7734ec128969bf4a"]}
     *
     * {"action":"subscribe","requestId":"0ddd4166-lsb7-45f4-a247-3cc877ccd0b8@1492177868992","instuementIds":["50_id091d114b6dbda033edff73f37f49ac37c3","50_id091d1218bc0030ccb61bead82fb4373e","50_id091d11b7ba64b0c61eab255f07f6bd26","50_id091d1199d10530cc77aae4069938e2d2","50_id091d11512b31c084340051ba6bf3612d"]}
     *
     * 服务返回
     * {"action":"subscribe.subscribe","http_status":"200",
     * "returnObject":[{"instrument":"CU3","dateType":"近月","price":"81000.0","highPrice":"82000.0",
     * "lowPrice":"81000.0","contract":"铜","openPrice":"81000.0","changeValue":"0.0","errorChange":"0.0","ratioChange":"0.0",
     * "closePrice":"82000","averagePrice":"0","turnover":"0","amount":"0","bidPrice":"0","askPrice":"0",
     * "businessTime":"2017-04-14 16:38:08","realPrice":"0"},{"instrument":"AG","dateType":"近月","price":"30523.0","highPrice":"31039.0","lowPrice":"30493.0","contract":"白银","openPrice":"30623.0","changeValue":"-100.0","errorChange":"-0.3266","ratioChange":"-0.326","closePrice":"30526.0","averagePrice":"0","turnover":"0","amount":"0","bidPrice":"0","askPrice":"0","businessTime":"2017-04-14 16:52:02","realPrice":"0"}]}
     * </pre>
     */
    public static final String CMD_PUSH_PRICE = "subscribe.subscribe"; // 订阅
    /**
     * Action that the two-argument constructor always uses.
     */
    public static final String CMD_PULL_PRICE = "instrument.price"; // 拉取

    /**
     * The key must keep exactly this spelling to match the request examples above and the
     * unsubscribe format.
     */
    @SerializedName("instuementIds")
    private List<String> instrumentIds;

    private void init(List<String> instrumentIds) {
    }

    /**
     * Always builds a pull request; use the three-argument constructor to subscribe.
     */
    public PullOrPushInstrumentsMessage(List<String> instrumentIds, String msgTypeId) {
        super(null, null, CMD_PULL_PRICE, msgTypeId);
        this.instrumentIds = instrumentIds;
        init(instrumentIds);
    }

    /**
     * pull true gives instrument.price, and false gives subscribe.subscribe. Afterwards the action
     * changes only through setRequestCmd.
     */
    public PullOrPushInstrumentsMessage(List<String> instrumentIds, String msgTypeId, boolean pull) {
        super(null, null, pull ? CMD_PULL_PRICE : CMD_PUSH_PRICE, msgTypeId);
        this.instrumentIds = instrumentIds;
        init(instrumentIds);
    }

    public List<String> getInstrumentIds() {
        return instrumentIds;
    }

    /**
     * Replaces the list that will be sent. A null list makes Gson leave out the key under its
     * default settings.
     */
    public void setInstrumentIds(List<String> instrumentIds) {
        this.instrumentIds = instrumentIds;
        init(instrumentIds);
    }
}
