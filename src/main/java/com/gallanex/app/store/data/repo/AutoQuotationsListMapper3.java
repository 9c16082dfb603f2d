/*
 * Turns an HTTP result wrapping quotations into a list of QuotationModel as an RxJava map step. It
 * takes the wrapper from data() and hands only its quotations() to
 * BusinessMapper.mapQuotationModels; no other field of the result or the wrapper is read.
 */
package com.gallanex.app.store.data.repo;

import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.quotation.AutoQuotationsWrapper;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;

import java.util.List;

import rx.functions.Func1;

final class AutoQuotationsListMapper3 implements Func1<AutoValueHttpResult<AutoQuotationsWrapper>, List<QuotationModel>> {
    @Override
    public List<QuotationModel> call(AutoValueHttpResult<AutoQuotationsWrapper> httpResult) {
        final AutoQuotationsWrapper wrapper = httpResult.data();
        return BusinessMapper.mapQuotationModels(wrapper.quotations());
    }
}
