/*
 * Shows one editable freight row for each warehouse name passed in through the arguments bundle
 * and submits the edited values in a single batch update. The form is read in onReadArgs, its
 * warehouse names become the query request, and the query result is padded so every named
 * warehouse has a row. On confirm, rows are read back from the view delegate as name/freight
 * pairs, sent through the update use case, and on success posted as an event on the shared event
 * bus before the fragment closes.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.contract.WarehouseWithFreightModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.contract.WarehouseFreightUseCases;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContractBatchFreightEditionFragment extends
        CommonDataFragmentPresenter<ContractBatchFreightEditionDelegate, ContractBatchFreightEditionDelegate.ViewCallback,
                WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues,
                WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.ResponseValue,
                List<WarehouseWithFreightModel>> {

    /**
     * Serializable so it can travel in a Bundle; warehouseList drives both the freight query and
     * the row order shown, while freightList is not read anywhere in this class.
     */
    public static class WarehouseFreightForm implements Serializable {
        public List<String> warehouseList;
        public List<String> freightList;
    }

    private static final String KEY_FORM = "key_form";

    /**
     * Callers fill the fragment's argument bundle with this before it starts; onReadArgs reads the
     * form back with the same key.
     */
    public static void writeArgs(Bundle bundle, WarehouseFreightForm form) {
        bundle.putSerializable(KEY_FORM, form);
    }

    /**
     * Set once in onReadArgs and read later by getDataRequestId and fixMissingWarehouses, so those
     * rely on onReadArgs having run first.
     */
    private WarehouseFreightForm mWarehouseFreightForm;

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        mWarehouseFreightForm = (WarehouseFreightForm) bundle.getSerializable(KEY_FORM);
        // Without a form there is nothing to query or edit, so the screen closes itself.
        if (mWarehouseFreightForm == null) {
            finishFragment();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("批量添加运杂费");
        // Clearing drops any items the superclass or earlier menu passes added, leaving the
        // confirm action as the only item, always shown in the action bar.
        menu.clear();
        menu.add("确定")
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        postAndFinish();
                        return true;
                    }
                });
    }

    @Override
    protected Class<? extends ContractBatchFreightEditionDelegate> getViewDelegateClass() {
        return ContractBatchFreightEditionDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues getDataRequestId() {
        // The query asks only for the warehouses named in the form.
        return new WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues(mWarehouseFreightForm.warehouseList);
    }

    @Override
    protected UseCaseHandlerWrapper<WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues,
            WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.ResponseValue> createUseCaseHandlerWrapper() {
        return new WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(), (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected List<WarehouseWithFreightModel> transformUIData(WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.ResponseValue data) {
        List<WarehouseWithFreightModel> list = data.getWarehouseWithFreightList();

        // The server result may lack some requested warehouses, so it is rebuilt against the
        // form's list before reaching the UI.
        return fixMissingWarehouses(list);
    }

    @NonNull
    private List<WarehouseWithFreightModel> fixMissingWarehouses(List<WarehouseWithFreightModel> list) {
        List<String> totalWarehouseList = mWarehouseFreightForm.warehouseList;
        List<WarehouseWithFreightModel> finalList = new ArrayList<>(totalWarehouseList.size());
        for (String warehouseName : totalWarehouseList) {
            // Null names are dropped, so the result can be shorter than the form's list.
            if (warehouseName == null) {
                continue;
            }
            WarehouseWithFreightModel target = findTargetFreight(list, warehouseName);
            if (target == null) {
                // A warehouse the server did not return gets a placeholder row with freight "0" so
                // it still shows up and can be edited.
                target = WarehouseWithFreightModel.wrap(warehouseName, "0");
            }
            finalList.add(target);
        }
        return finalList;
    }

    /**
     * Linear search by exact warehouse name that returns the first match; it returns null both for
     * a null name and when nothing matches.
     */
    private WarehouseWithFreightModel findTargetFreight(List<WarehouseWithFreightModel> list, String warehouseName) {
        if (warehouseName != null) {
            for (WarehouseWithFreightModel warehouseWithFreightModel : list) {
                if (warehouseName.equals(warehouseWithFreightModel.getWarehouse().getName())) {
                    return warehouseWithFreightModel;
                }
            }
        }
        return null;
    }

    /**
     * Builds (warehouse name, freight) pairs in the order the view delegate holds its rows, one
     * pair per row.
     */
    private List<Tuple2<String, String>> extractPostArgs() {
        ContractBatchFreightEditionDelegate.RequestForm form = getViewDelegate().getRequestForm();
        List<ContractBatchFreightEditionDelegate.WarehouseWithFreightModelWrapper> warehouseListWrapper = form.warehouseListWrapper;
        List<Tuple2<String, String>> warehouseFreightList = new ArrayList<>(warehouseListWrapper.size());
        for (ContractBatchFreightEditionDelegate.WarehouseWithFreightModelWrapper e : warehouseListWrapper) {
            String freight = e.freight;
            // A blank input is sent as "0" rather than omitted, so, for example, rows "12" and ""
            // become ("A","12") and ("B","0").
            if (TextUtils.isEmpty(freight)) {
                freight = "0";
            }
            warehouseFreightList.add(new Tuple2<String, String>(e.warehouseWithFreightModel.getWarehouse().getName(), freight));
        }
        return warehouseFreightList;
    }

    /**
     * Submits the edited freights; the pairs are captured as final so the success callback can
     * broadcast exactly what was sent.
     */
    private void postAndFinish() {
        WarehouseFreightUseCases.WarehouseFreightUpdateUseCaseHandlerWrapper wrapper = new WarehouseFreightUseCases.WarehouseFreightUpdateUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        final List<Tuple2<String, String>> args = extractPostArgs();
        WarehouseFreightUseCases.WarehouseFreightUpdateUseCaseHandlerWrapper.RequestValues requestValues = new WarehouseFreightUseCases.WarehouseFreightUpdateUseCaseHandlerWrapper.RequestValues(
                args);
        // The progress indicator is hidden in both callbacks, but only while a view delegate still
        // exists, since the request may finish after the view is gone.
        StyleHelper.showProgress(getContext());
        wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<WarehouseFreightUseCases.WarehouseFreightUpdateUseCaseHandlerWrapper.RequestValues, WarehouseFreightUseCases.WarehouseFreightUpdateUseCaseHandlerWrapper.ResponseValue>() {
            @Override
            public void onLoadSucceed(WarehouseFreightUseCases.WarehouseFreightUpdateUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, WarehouseFreightUseCases.WarehouseFreightUpdateUseCaseHandlerWrapper.ResponseValue data) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.showToast(getContext(), "请求成功");
                }
                // The update event and the close happen on success even when the view has already
                // been torn down, so listeners still learn of the new freights.
                notifyWarehouseFreightUpdated(args);
                finishFragment();
            }

            @Override
            public void onLoadFailed(WarehouseFreightUseCases.WarehouseFreightUpdateUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                if (getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.showToast(getContext(), "请求失败:"+e.getDisplayMessage());
                }
            }
        });

    }

    /**
     * Broadcasts the submitted pairs so other screens on the event bus can refresh their freight
     * values without a reload.
     */
    private void notifyWarehouseFreightUpdated(List<Tuple2<String, String>> args) {
        EventHolder.WarehouseFreightUpdateEvent event = new EventHolder.WarehouseFreightUpdateEvent();
        event.warehouseFreightList = args;
        EventBusFactory.getEventBus().post(event);
    }

}
