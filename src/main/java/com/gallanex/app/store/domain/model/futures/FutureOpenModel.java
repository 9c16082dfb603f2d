/*
 * Records the trading-session state of one futures contract as returned by a request. It holds the
 * open time spans, whether today is a trading day, the server time and client-server offset, and
 * whether the contract was open and when it next opens, as worked out right after the response.
 * Callers fill in all of these values through setters.
 */
package com.gallanex.app.store.domain.model.futures;

import com.gallanex.app.store.data.utils.FutureTimeSpanHelper;

import java.util.Date;
import java.util.List;

/**
 * model to store the open info of the future symbol.
 */
public class FutureOpenModel {
    //格式RB1701
    private String symbol;
    /**
     * The span items are FutureTimeSpanHelper types; their order and meaning are defined there.
     */
    private List<FutureTimeSpanHelper.FutureSpanItem> openTimeSpans;
    private boolean isOpenDay;


    //请求返回当前的服务器时间
    private Date severTimeAtRequest;
    //客户端与服务器端时间差
    private long timeDiff;
    /**
     * A product-level code, while symbol names one specific contract month.
     */
    private String productSymbol; // ag, au, hc etc.
    //请求返回后，即刻计算返回的交易状态是否可交易
    private boolean isOpenAtRequest;

    /**
     * Stored as text; turning it into a time is left to the reader.
     */
    private String nextOpenTimeAtRequest; //下一次开盘的时间点

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public boolean isOpenDay() {
        return isOpenDay;
    }

    public void setOpenDay(boolean openDay) {
        isOpenDay = openDay;
    }

    public List<FutureTimeSpanHelper.FutureSpanItem> getOpenTimeSpans() {
        return openTimeSpans;
    }

    public void setOpenTimeSpans(List<FutureTimeSpanHelper.FutureSpanItem> openTimeSpans) {
        this.openTimeSpans = openTimeSpans;
    }

    public Date getSeverTimeAtRequest() {
        return severTimeAtRequest;
    }

    public void setSeverTimeAtRequest(Date severTimeAtRequest) {
        this.severTimeAtRequest = severTimeAtRequest;
    }

    public long getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(long timeDiff) {
        this.timeDiff = timeDiff;
    }

    public String getProductSymbol() {
        return productSymbol;
    }

    /**
     * A stored snapshot; it does not change as time passes unless setOpenAtRequest is called
     * again.
     */
    public boolean isOpenAtRequest() {
        return isOpenAtRequest;
    }

    public void setOpenAtRequest(boolean openAtRequest) {
        isOpenAtRequest = openAtRequest;
    }

    public String getNextOpenTimeAtRequest() {
        return nextOpenTimeAtRequest;
    }

    public void setNextOpenTimeAtRequest(String nextOpenTimeAtRequest) {
        this.nextOpenTimeAtRequest = nextOpenTimeAtRequest;
    }

    public void setProductSymbol(String productSymbol) {
        this.productSymbol = productSymbol;
    }
}
