/*
 * Runs the second contract-generation step through an order-initializer use case instead of the
 * freight query, so that the real stock bound to each order is loaded too. getDataRequestId
 * extends the parent's request with the order ids and the seller company, and
 * createUseCaseHandlerWrapper supplies the handler that runs it. transformUIData casts the
 * response back to that handler's type and attaches each order's bound stocks to the wrapper list
 * the parent builds. The cast holds only while both overrides are kept together.
 */
package com.gallanex.app.store.presenter.impl.contract;

import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.contract.ContractOrderInitializerUseCases;
import com.gallanex.app.store.domain.usecase.contract.WarehouseFreightUseCases;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import java.util.List;
import java.util.Map;

public class ContractGenerationStep2FragmentExt extends ContractGenerationStep2Fragment {

    @Override
    protected UseCaseHandlerWrapper<WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues, WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.ResponseValue> createUseCaseHandlerWrapper() {
        // The raw type lets the initializer handler be returned where a freight handler is
        // declared. It runs on the application's thread executor and post-execution thread against
        // the LOGIC repo, cast to BusinessRepo.
        UseCaseHandlerWrapper handlerWrapper =
                new ContractOrderInitializerUseCases.ContractOrderInitializerUseCasesHandlerWrapper(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (BusinessRepo)ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
                );
        return handlerWrapper;
    }

    @Override
    protected WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues getDataRequestId() {
        // Starts from the parent's request, so the warehouse list and the seller company carry
        // over, and adds the ids from extractOrderList.
        WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues warehouseFreightRequestValue =  super.getDataRequestId();
        ContractOrderInitializerUseCases.ContractOrderInitializerUseCasesHandlerWrapper.RequestValues requestValues =
                new ContractOrderInitializerUseCases.ContractOrderInitializerUseCasesHandlerWrapper.RequestValues(warehouseFreightRequestValue.getWarehouseList());
        List<String> orderIds = extractOrderList();
        requestValues.setOrderList(orderIds);
        requestValues.setSellerCompany(warehouseFreightRequestValue.getSellerCompany());
        return requestValues;
    }

    @Override
    protected ContractGenerationStep2Delegate.ContractFormData transformUIData(WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.ResponseValue data) {
        // This cast relies on the response coming from the handler made in
        // createUseCaseHandlerWrapper.
        ContractOrderInitializerUseCases.ContractOrderInitializerUseCasesHandlerWrapper.ResponseValue contractOrderResponse =
                (ContractOrderInitializerUseCases.ContractOrderInitializerUseCasesHandlerWrapper.ResponseValue)data;
        Map<String, OrderRealStockModel> stockMap = contractOrderResponse.getStockMap();

        // The parent builds the form first, and its order list is then changed in place, so the
        // form returned carries the stock data.
        ContractGenerationStep2Delegate.ContractFormData contractFormModel = super.transformUIData(data);
        List<ContractGenerationStep2Delegate.ContractOrderWrapper> orderListWrapper = contractFormModel.orderWrapperList;
        int length = orderListWrapper.size();
        for(int i=0;i<length;i++){
            ContractGenerationStep2Delegate.ContractOrderWrapper contractOrderWrapper = orderListWrapper.get(i);
            // Stock is looked up by order id and used without a null check, so every order in the
            // form needs an entry in stockMap.
            OrderRealStockModel orderRealStockModel = stockMap.get(contractOrderWrapper.orderModel.getId());
            List<RealStockModel> boundStocks = orderRealStockModel.getRealStocksBound();
            List<String> boundStockIdList = orderRealStockModel.getRealStockIdsBound();
            // A plain wrapper is replaced at the same index by a stock-aware one built from it,
            // while an existing stock-aware wrapper is updated in place. set keeps the list size,
            // so length stays valid.
            if(!(contractOrderWrapper instanceof ContractGenerationStep2Delegate.ContractOrderWithRealStockWrapper)){
                ContractGenerationStep2Delegate.ContractOrderWithRealStockWrapper newContractOrderWrapper =
                        ContractGenerationStep2Delegate.ContractOrderWithRealStockWrapper.wrap(contractOrderWrapper,boundStocks);
                // On a new wrapper, the id list and the stock list are assigned only when present,
                // keeping whatever wrap produced otherwise.
                if(boundStockIdList != null){
                    newContractOrderWrapper.boundStockIdList = boundStockIdList;
                }
                if(boundStocks != null){
                    newContractOrderWrapper.boundStockList = boundStocks;
                }
                orderListWrapper.set(i,newContractOrderWrapper);

                // The real amount is recalculated only after the stocks are attached.
                newContractOrderWrapper.updateRealAmountByStocks(orderRealStockModel);
            }else{
                // On an existing wrapper, null results clear the previous binding, so stocks from
                // an earlier load do not remain.
                if(boundStocks != null){
                    ((ContractGenerationStep2Delegate.ContractOrderWithRealStockWrapper)contractOrderWrapper).boundStockList = boundStocks;
                }else{
                    ((ContractGenerationStep2Delegate.ContractOrderWithRealStockWrapper)contractOrderWrapper).boundStockList = null;
                }

                if(boundStockIdList != null){
                    ((ContractGenerationStep2Delegate.ContractOrderWithRealStockWrapper)contractOrderWrapper).boundStockIdList = boundStockIdList;
                }else{
                    ((ContractGenerationStep2Delegate.ContractOrderWithRealStockWrapper)contractOrderWrapper).boundStockIdList = null;
                }

                ((ContractGenerationStep2Delegate.ContractOrderWithRealStockWrapper)contractOrderWrapper).updateRealAmountByStocks(orderRealStockModel);
            }

        }
        return contractFormModel;
    }

    @Override
    protected Class<? extends ContractGenerationStep2Delegate> getViewDelegateClass() {
        return super.getViewDelegateClass();
    }
}
