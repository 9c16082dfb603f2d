/*
 * Per-user state of one contract: its identifier, whether it is in the user's favourites and
 * whether a quotation exists for it. Both flags stay false until set.
 */
package com.gallanex.app.store.domain.model.futures;

/**
 * 用户品种状态
 */
public class UserInstrumentStatusModel {
    /**
     * A plain string; nothing here checks its format.
     */
    private String instrument;
    private boolean isInMyFav;
    private boolean quotationExist; // 行情是否存在

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public boolean isInMyFav() {
        return isInMyFav;
    }

    public void setInMyFav(boolean inMyFav) {
        isInMyFav = inMyFav;
    }

    public boolean isQuotationExist() {
        return quotationExist;
    }

    public void setQuotationExist(boolean quotationExist) {
        this.quotationExist = quotationExist;
    }
}
