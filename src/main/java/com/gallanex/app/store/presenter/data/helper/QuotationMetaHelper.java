/*
 * Loads quotation metadata through a use-case wrapper and hands the result to an optional
 * listener, and can also build a local default from enum values. loadQuotationMeta creates the
 * wrapper on first use, or cancels its previous request before issuing a new one. On success the
 * listener is called and the result is then kept for getQuotationMetadata; failure only reaches
 * the listener. cancel unbinds and drops the wrapper, so the next load builds a fresh one.
 */
package com.gallanex.app.store.presenter.data.helper;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.quotation.QuotationMeta;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationMetadataUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import java.util.ArrayList;
import java.util.List;

public class QuotationMetaHelper {
    private QuotationMetaListener mQuotationMetaListener;
    private QuotationMeta mQuotationMeta;
    private QuotationMetadataUseCaseHandlerWrapper mUseCase;

    public void setQuotationMetaListener(QuotationMetaListener quotationMetaListener) {
        mQuotationMetaListener = quotationMetaListener;
    }

    /**
     * Dropping the wrapper means a following loadQuotationMeta constructs a new one instead of
     * reusing an unbound one.
     */
    public void cancel() {
        if (mUseCase != null) {
            mUseCase.unbind(true);
            mUseCase = null;
        }
    }

    public QuotationMeta getQuotationMetadata() {
        return mQuotationMeta;
    }

    /**
     * Fills three type lists from the names of every enum constant and leaves the warehouse list
     * empty.
     */
    public static QuotationMeta getDefaultQuotationMetadata() {
        QuotationMeta meta = new QuotationMeta();
        meta.setBillingDateTypes(convertToStringList(CommonEnums.QuotationBillingDateType.values()));
        meta.setDeliveryTypes(convertToStringList(CommonEnums.DeliveryType.values()));
        meta.setPaymentTypes(convertToStringList(CommonEnums.QuotationPaymentType.values()));
        meta.setWarehouses(new ArrayList<>());
        return meta;
    }
    /**
     * Maps each constant to its getName value in declaration order: a two-constant enum yields a
     * two-element list.
     */
    public static <T extends Enum<T> & CommonEnums.NamedEnum> List<String> convertToStringList(T[] types) {
        List<String> result = new ArrayList<>(types.length);
        for (Enum<T> t : types) {
            result.add(((CommonEnums.NamedEnum) t).getName());
        }
        return result;
    }

    public void loadQuotationMeta() {
        if (mUseCase == null) {
            mUseCase = new QuotationMetadataUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(), (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        } else {
            // Cancelling first means only the latest request reaches the callbacks below.
            mUseCase.cancelPrevious();
        }
        Helper.DefaultRequestValues mRequestValues = new Helper.DefaultRequestValues();
        mUseCase.execute(mRequestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, QuotationMetadataUseCaseHandlerWrapper.ResponseValue>() {
            @Override
            public void onLoadSucceed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark mark, Object data, QuotationMetadataUseCaseHandlerWrapper.ResponseValue response) {
                // The listener runs before the field is assigned, so getQuotationMetadata called
                // from inside it still returns the previous value.
                if (mQuotationMetaListener != null) {
                    mQuotationMetaListener.onQuotationMetadataLoadSucceed(response.getQuotationMeta());
                }
                mQuotationMeta = response.getQuotationMeta();
            }

            @Override
            public void onLoadFailed(Helper.DefaultRequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark mark, Object data, ApiException e) {
                if (mQuotationMetaListener != null) {
                    mQuotationMetaListener.onQuotationMetadataLoadFailed(e);
                }
            }
        });
    }

    public interface QuotationMetaListener {
        void onQuotationMetadataLoadSucceed(QuotationMeta quotationMeta);

        void onQuotationMetadataLoadFailed(ApiException e);
    }
}
