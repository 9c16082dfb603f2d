/*
 * Extends the shared verification result with the CaModel that comes with a person verification,
 * so one object carries both the outcome fields and the verification progress.
 */
package com.gallanex.app.store.domain.model.user;

import java.io.Serializable;

public class CaUserVerifyResultModel extends CaUserOrContractVerifyResultModel implements Serializable {

    private CaModel caModel;

    public CaUserVerifyResultModel(long expiredAt, String generatedId, VerifyResultStatus status, CaModel caModel) {
        super(expiredAt, generatedId, status);
        this.caModel = caModel;
    }

    public CaModel getCaModel() {
        return caModel;
    }

    public void setCaModel(CaModel caModel) {
        this.caModel = caModel;
    }
}
