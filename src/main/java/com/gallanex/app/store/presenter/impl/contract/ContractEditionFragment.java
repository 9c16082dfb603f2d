/*
 * Opens the first contract-generation step on an existing contract so that it can be edited. The
 * caller packs the contract detail and its edition metadata into the arguments with writeArgs, and
 * onReadArgs reads them back. setup then copies their values into the inherited step-1 fields
 * before running the parent setup, so the form opens prefilled, and afterwards fills in the title
 * parties and delivery fields on the view delegate. The existing contract id is passed on as
 * oldContractId on the form for the next step, and as the last argument when the order picker is
 * opened.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractEditionModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;

import java.util.List;

public class ContractEditionFragment extends ContractGenerationStep1Fragment {
    /**
     * Both keys are shared by writeArgs and onReadArgs, so a change to one must be matched in the
     * other.
     */
    private static final String KEY_CONTRACT_MODEL = "_contract_";
    private static final String KEY_CONTRACT_META = "_meta_";

    /**
     * Both models are stored as Serializable and cast back in onReadArgs, so these exact types
     * must be written here.
     */
    public static void writeArgs(Bundle bundle,ContractDetailHolderModel contractDetailHolderModel,ContractEditionModel contractEditionModel){
        bundle.putSerializable(KEY_CONTRACT_MODEL,contractDetailHolderModel);
        bundle.putSerializable(KEY_CONTRACT_META,contractEditionModel);
    }


    /**
     * Holds the counterpart's title company; setup assigns it together with the inherited own-side
     * title field.
     */
    protected CompanyAccountModel mCurrentCustomTitleTarget;

    private ContractDetailHolderModel mContractModel;
    private ContractEditionModel mContractEditionModel;


    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        mContractModel = (ContractDetailHolderModel) args.getSerializable(KEY_CONTRACT_MODEL);
        mContractEditionModel = (ContractEditionModel) args.getSerializable(KEY_CONTRACT_META);
        // Without contract details there is nothing to edit, so the fragment is finished; the
        // edition metadata gets no such check here.
        if(mContractModel == null){
            finishFragment();
        }
    }

    @Override
    protected void setup() {

        ContractDetailHolderModel.ContractAbstract contract = mContractModel.getContractAbstract();

        List<OrderModel> orders = mContractEditionModel.getCurrentPivotOrders();

        // The trade direction is read from the contract first, and the edition metadata is used
        // only when the contract yields none.
        mCurrExchangeDirection = QuotationHelper.getContractExchangeDirection(contract);
        if(mCurrExchangeDirection == null) {
            mCurrExchangeDirection = QuotationHelper.getContractExchangeDirection(mContractEditionModel);
        }
        mCurrentEvaluationType = contract.getEvaluationType();
        // When selling, the counterpart is the buyer, otherwise the seller, and the contract's
        // company wins over the metadata's. For example, with SELL and a null buyer on the
        // contract, the buyer comes from mContractEditionModel.getBuyerCompany().
        if(mCurrExchangeDirection == CommonEnums.ExchangeDirection.SELL){
            mCurrentExchangeCompany = (contract.getBuyerCompany() == null) ? mContractEditionModel.getBuyerCompany() : contract.getBuyerCompany();
        }else{
            mCurrentExchangeCompany = (contract.getSellerCompany() == null) ? mContractEditionModel.getSellerCompany() : contract.getSellerCompany();
        }

        mCurrentContractTemplate = mContractEditionModel.getCurrentContractTemplate();

        mAllProductCategories = null;
        mCurrentProduct = contract.getProductModel();

        mCurrentPivotOrders = orders;

        mCurrentContractNoType = contract.getSerialNoType();
        mCustomContractSerialNo = contract.getCustomSerialNo();

        mCurrentContractSignDate = (mContractEditionModel.getCustomContractDate());
        mCurrentContractSignLocation = (mContractEditionModel.getCustomContractLocation());

        mCurrentContractDeliveryDate = mContractEditionModel.getDeliveryDate();

        mCurrentContractDeliveryDate = (mContractEditionModel.getDeliveryDate());

        final ContractGenerationStep1Delegate delegate = getViewDelegate();

        // Every inherited field above is assigned before this call, so the values are already in
        // place when the parent's setup runs.
        super.setup();

        //title mine and target
        CompanyAccountModel mMime = mapCompanyAccountModel(QuotationHelper.getContractTitleMime(mContractEditionModel));
        CompanyAccountModel mTarget = mapCompanyAccountModel(QuotationHelper.getContractTitleTarget(mContractEditionModel));
        // For a contract created by the current user only the own-side title is shown and set;
        // otherwise only the counterpart title is. Both cached title fields are assigned the same
        // way in either branch.
        if(QuotationHelper.isContractCreatedByMe(mContractEditionModel)){
            delegate.setContractTitleMimeVisibility(true);
            delegate.setContractTitleTargetVisibility(false);
            delegate.setContractTitleMime(mMime);
            mCurrentCustomTitleMime = mMime;
            mCurrentCustomTitleTarget = mTarget;
        }else{
            delegate.setContractTitleMimeVisibility(false);
            delegate.setContractTitleTargetVisibility(true);
            delegate.setContractTitleTarget(mTarget);
            mCurrentCustomTitleMime = mMime;
            mCurrentCustomTitleTarget = mTarget;
        }

        //dlivery address
        int deliveryAddressType = mContractEditionModel.getDeliveryAddressType();
        String customDeliveryAddress = mContractEditionModel.getDeliveryAddressCustom();
        delegate.setCustomContractDeliveryAddress(deliveryAddressType,customDeliveryAddress);

        String deliveryType = mContractEditionModel.getDeliveryType();
        // The delivery type is passed only when present, so a null leaves the delegate's current
        // selection unchanged.
        if(deliveryType != null) {
            delegate.setContractDeliveryType(deliveryType);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The delegate is switched to edit mode only after the parent's activity setup has run.
        getViewDelegate().setIsEditionModel(true);
    }

    @Override
    protected void checkAndNext() {
        super.checkAndNext();
    }

    @Override
    @Nullable
    protected ContractGenerationStep1Form extraNextForm(){
        ContractGenerationStep1Form form =  super.extraNextForm();
        // The parent may return null. Only a real form gets the edited contract's id, which the
        // next step receives as oldContractId.
        if(form != null){
            form.oldContractId = mContractModel.getContractAbstract().getContractId();
        }
        return form;
    }


    /**
     * Maps null to null, and setup passes that result straight to the delegate. Otherwise the
     * simple company's id is used as both the company id and the account id, and its value becomes
     * the company name.
     */
    private CompanyAccountModel mapCompanyAccountModel(SimpleCompanyModel input){
        if(input == null){
            return null;
        }else {
            CompanyAccountModel mime = new CompanyAccountModel();
            mime.setCompanyId(input.getId());
            mime.setId(input.getId());
            mime.setCompanyName(input.getValue());
            return mime;
        }
    }


    @Override
    protected Class<? extends ContractGenerationStep1Delegate> getViewDelegateClass() {
        return OrderContractGenerationStep1Delegate.class;
    }

    @Override
    protected ContractGenerationStep1Delegate getGlobalCacheViewDelegate() {
        return super.getGlobalCacheViewDelegate();
    }


    @Override
    protected void pickExchangeCompany() {
        super.pickExchangeCompany();
    }

    @Override
    protected void pickPivotOrders(){
        registerPickEventListener();
        // The picker's input is posted as a sticky event so that it is still delivered after the
        // picker screen opens. The full order list is looked up by the pivot key, and the key is
        // also put in ext so that the pick can be matched to that list.
        EventHolder.ListChoiceEvent<Integer,OrderModel> listChoiceEvent = new EventHolder.ListChoiceEvent<>();
        int pivotTotalKey = makePivotOrderKey();
        List<OrderModel> totalOrders = mTotalOrders.get(pivotTotalKey);
        listChoiceEvent.choiceId = 3;
        listChoiceEvent.totalItems = totalOrders;
        listChoiceEvent.selectedItems = mCurrentPivotOrders;
        listChoiceEvent.alwaysSelectedItems = null;
        listChoiceEvent.choiceMode = 1;
        listChoiceEvent.ext = pivotTotalKey;
        EventBusFactory.getEventBus().postSticky(listChoiceEvent);

        // The picker is filtered by direction, evaluation type, counterpart company and product,
        // so mCurrentExchangeCompany and mCurrentProduct must be non-null here.
        Navigator.getInstance().navigateOrderPickerScreen(getContext(),mCurrExchangeDirection,mCurrentEvaluationType,mCurrentExchangeCompany.getId(),mCurrentProduct.getId(),
                mContractModel.getContractAbstract().getContractId());
    }

}
