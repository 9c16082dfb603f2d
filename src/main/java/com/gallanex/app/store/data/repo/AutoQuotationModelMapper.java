/*
 * Adapts an HTTP result holding one AutoQuotation into a QuotationModel as an RxJava map step. It
 * passes only the data() payload to BusinessMapper.mapQuotationModel; other fields of the result
 * are not read.
 */
package com.gallanex.app.store.data.repo;

import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.quotation.AutoQuotation;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;

import rx.functions.Func1;

final class AutoQuotationModelMapper implements Func1<AutoValueHttpResult<AutoQuotation>, QuotationModel> {
    @Override
    public QuotationModel call(AutoValueHttpResult<AutoQuotation> httpResult) {
        return BusinessMapper.mapQuotationModel(httpResult.data());
    }
}
