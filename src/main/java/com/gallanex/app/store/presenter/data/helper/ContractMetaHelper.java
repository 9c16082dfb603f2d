/*
 * Loads contract metadata through a use-case wrapper and fans results out to listeners grouped by
 * type. The helper registers itself as its own common data listener. The base class's success and
 * failure notifications therefore come back to the two onCommonData methods. Those methods look up
 * the listeners stored for that type and call each one. Cancel methods clear stored listeners for
 * one type or for all types.
 */
package com.gallanex.app.store.presenter.data.helper;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.repo.Repo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.contract.ContractMetaUseCases;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContractMetaHelper extends DataHelper<UseCase.ResponseValue> implements DataHelper.CommonDataListener<UseCase.ResponseValue> {
    //此类中设计的DataId是为CheckType
    public static final int TYPE_CHECK_USER_UPDATE_FREIGHT = 1;

    /**
     * Listeners per metadata type, in registration order; the same listener added twice is
     * notified twice.
     */
    private Map<Integer, List<DataHelper.DataLoadListener>> mListenerMap = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends UseCase.ResponseValue> T getContractMetaData(int contractMetaType) {
        UseCase.ResponseValue value = super.getData(contractMetaType);
        return (T) value;
    }

    public ContractMetaHelper() {
        // Routes the base class's common results back to this class, where they are dispatched per
        // type.
        this.setCommonDataListener(this);
    }

    /**
     * Builds the request values for the freight privilege check from the given pivot order id.
     */
    public static ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper.RequestValues createRequestValuesForFreightPrivilege(String pivotOrderId) {
        ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper.RequestValues requestValues = new ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper.RequestValues();
        requestValues.setPivotOrderId(pivotOrderId);
        return requestValues;
    }

    public <T extends UseCase.ResponseValue> void loadContractMeta(int contractMetaType, UseCase.RequestValues requestValues, DataHelper.DataLoadListener<T> listener) {
        // A null listener registers nothing, and the load is still started.
        if (listener != null) {
            List<DataHelper.DataLoadListener> dataLoadListeners = mListenerMap.get(contractMetaType);
            if (dataLoadListeners == null) {
                dataLoadListeners = new LinkedList<>();
                mListenerMap.put(contractMetaType, dataLoadListeners);
            }
            // Listeners stay registered after a result arrives, so each later load of the same
            // type notifies them again.
            dataLoadListeners.add(listener);
        }

        loadOrPostData(TYPE_CHECK_USER_UPDATE_FREIGHT, requestValues);
    }

    /**
     * Convenience overload that sends default request values.
     */
    public <T extends UseCase.ResponseValue> void loadContractMeta(int contractMetaType, DataHelper.DataLoadListener<T> listener) {
        Helper.DefaultRequestValues requestValues = new Helper.DefaultRequestValues();
        loadContractMeta(contractMetaType, requestValues, listener);
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
    }

    @Override
    public void cancelRequest(int dataId) {
        // Unlike the no-argument cancelRequest, this one also drops the listeners stored for that
        // id.
        super.cancelRequest(dataId);
        mListenerMap.remove(dataId);
    }

    @Override
    public void cancel() {
        super.cancel();
        // Drops every stored listener after the base cancel.
        mListenerMap.clear();
    }

    @Override
    protected AbsUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> createUseCaseHandlerWrapper(int
                                                                                                               dataId) {
        AbsUseCaseHandlerWrapper wrapper = null;

        // Only TYPE_CHECK_USER_UPDATE_FREIGHT builds a wrapper, from the shared thread executor,
        // post-execution thread and LOGIC repository; any other id returns null.
        switch (dataId) {
            case TYPE_CHECK_USER_UPDATE_FREIGHT:
                wrapper = new ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
                break;
        }

        return wrapper;
    }

    @Override
    protected UseCase.ResponseValue responseToData(int dataId, UseCase.ResponseValue responseValue) {
        // The response is stored and delivered as is, with no conversion.
        return responseValue;
    }

    @Override
    protected void onLoadOrPostFailed(ApiException exception, int dataId) {
        super.onLoadOrPostFailed(exception, dataId);
    }

    @Override
    protected void onLoadOrPostSucceed(UseCase.ResponseValue data, int dataId) {
        super.onLoadOrPostSucceed(data, dataId);
    }

    /**
     * Common data load listener
     */
    @Override
    public void onCommonDataLoadSucceed(int contractMetaType, UseCase.ResponseValue data) {
        // Other types are ignored; for this type, every stored listener receives the data in
        // registration order.
        switch (contractMetaType) {
            case TYPE_CHECK_USER_UPDATE_FREIGHT:
                List<DataHelper.DataLoadListener> dataLoadListeners = mListenerMap.get(contractMetaType);
                if (null != dataLoadListeners) {
                    for (DataHelper.DataLoadListener e : dataLoadListeners) {
                        e.onDataRequestSucceed(contractMetaType, data);
                    }
                }
                break;
        }
    }

    @Override
    public void onCommonDataLoadFailed(int contractMetaType, ApiException e) {
        // Failures follow the same per-type dispatch as successes, passing the ApiException to
        // each listener.
        switch (contractMetaType) {
            case TYPE_CHECK_USER_UPDATE_FREIGHT:
                List<DataHelper.DataLoadListener> dataLoadListeners = mListenerMap.get(contractMetaType);
                if (null != dataLoadListeners) {
                    for (DataHelper.DataLoadListener listener : dataLoadListeners) {
                        listener.onDataRequestFailed(contractMetaType, e);
                    }
                }
                break;
        }
    }

}
