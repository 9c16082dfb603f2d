/*
 * Defines the event objects carried on the app's event bus, plus helpers that run a list-picker
 * exchange over that bus. Most nested classes only carry data in public fields that the poster
 * fills in directly; a few have factory methods or constructors that fix which fields are set for
 * a given action code. In the picker exchange, a client helper subscribes to ListChoiceResultEvent
 * and then posts a ListChoiceEvent with postSticky. A server helper reads that event through
 * toObservableSticky and answers with postResult. The client's handleServerEvent then caches the
 * returned total and selected lists and, when isOneShot is true, unsubscribes.
 */
package com.gallanex.app.store.data.event;

import android.util.Log;

import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.company.EmployeeModel;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.points.PointsDetailModel;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationInterface;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.OrderFilterPreferences;
import com.gallanex.app.store.domain.model.product.QuotationFilterPreferences;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases;
import com.gallanex.app.store.domain.usecase.quotation.OrderProductUpdaterUseCaseHandlerWrapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Has no fields or methods of its own; every nested type is static, so events are created without
 * an enclosing instance.
 */
public class EventHolder {
    /**
     * Adds nothing to BusEvent, and no class in this file implements it.
     */
    public interface RepoEvent extends BusEvent {

    }

    public static class CaUpdateEvent implements BusEvent{
        /**
         * Final, so it is fixed at construction and can be null if the poster passes null.
         */
        public final CaModel caModel;

        public CaUpdateEvent(CaModel caModel) {
            this.caModel = caModel;
        }
    }

    /***
     * 实时库存更新，发起需要刷新的提单详情id
     */
    public static class OrderRealStockUpdateEvent implements BusEvent
    {
        /**
         * Public and mutable, unlike caModel above, so a receiver can change it after the event is
         * posted.
         */
        public String orderId;

        public OrderRealStockUpdateEvent(String orderId) {
            this.orderId = orderId;
        }
    }
    /**
     * Has no constructor; the poster sets the page number, page size and list of received
     * quotations field by field.
     */
    public static class InstrumentQuotationReceiveEvent implements BusEvent
    {
        public int currentPage;
        public int pageSize;

        public List<QuotationModel> list;
    }
    public static class UserPointsUpdateEvent implements BusEvent
    {
        public PointsDetailModel pointsDetail;
    }

    public static class CompanyBindEvent implements BusEvent{
    }
    public static class WarehouseFreightUpdateEvent implements BusEvent
    {
        /**
         * Each Tuple2 pairs a warehouse id with its freight, both kept as strings.
         */
        public List<Tuple2<String/*warehouseId*/, String/*freight*/>> warehouseFreightList;


    }

    public static class OrderUpdateEvent implements BusEvent
    {
        public OrderUpdateEvent(OrderModel orderModel) {
            this.orderModel = orderModel;
        }

        public OrderModel orderModel;

    }

    /**
     * Type of PricingItemUpdateEvent.batchOrderPricingUpdater, so a posted event can carry a
     * callback that takes a PricingModel and returns a boolean.
     */
    public interface BatchOrderPricingUpdater{
        boolean onUpdateOrderPricing(PricingModel item);
    }
    /**
     * Type of PricingItemUpdateEvent.pricingUpdater, a second callback slot with the same shape as
     * BatchOrderPricingUpdater.
     */
    public interface PricingUpdater{
        boolean onUpdatePricing(PricingModel pricing);

    }

    /**
     * Has no constructor: the flags default to false, the references to null and the four status
     * and page ints to 0 until the poster sets them.
     */
    public static class PricingItemUpdateEvent implements BusEvent{
        public boolean batchUpdateOrderPricing;
        public BatchOrderPricingUpdater batchOrderPricingUpdater;
        public PricingModel changedItem;
        public PricingUpdater pricingUpdater;
        public int pageStatusFrom;
        public int pageTypeFrom;
        public int pricingStatusFinal;
        public int pricingStatusPrevious;
    }

    public static class LoginOrOutEvent implements BusEvent{
        public UserProfile userProfile;
        public boolean logged;
        /**
         * Carries the profile together with a flag, so a single event type covers both login and
         * logout.
         */
        public LoginOrOutEvent(UserProfile userProfile, boolean logged) {
            this.userProfile = userProfile;
            this.logged = logged;
        }
    }

    public static class UserEvent implements BusEvent {

        /**
         * Has source retention, so it is dropped at compile time; it marks the int parameters
         * below but does not limit their values by itself.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface UserEventType{}
        /**
         * The four event codes are 1 to 4 and are compared against eventType.
         */
        public static final int USER_TOKEN_EXPIRED = 1;
        public static final int USER_UPDATED = 2;
        public static final int USER_LOGIN_ON = 3;

        public static final int USER_LOGIN_OUT = 4;

        public int eventType;
        /**
         * Only createLogoutEvent sets this field; events built any other way leave it null.
         */
        public UserProfile.UserExchangeRole touristRole;
        public UserProfile userProfileModel;

        public UserEvent(@UserEventType int eventType, UserProfile userProfileModel) {
            this.eventType = eventType;
            this.userProfileModel = userProfileModel;
        }
        /**
         * Leaves userProfileModel null, so receivers of events built this way must not expect a
         * profile.
         */
        public UserEvent(@UserEventType int eventType) {
            this.eventType = eventType;
        }


        /**
         * Builds a USER_LOGIN_OUT event that carries the tourist role but no profile.
         */
        public static UserEvent createLogoutEvent(UserProfile.UserExchangeRole touristRole) {
            UserEvent event = new UserEvent(USER_LOGIN_OUT);
            event.touristRole = touristRole;
            return event;
        }


        /**
         * Pairs USER_UPDATED with the new profile through the two-argument constructor.
         */
        public static UserEvent createUserUpdateEvent(UserProfile userProfileModel) {
             return new UserEvent(USER_UPDATED,userProfileModel);
        }

        @Override
        public String toString() {
            return "UserEvent{" +
                    "eventType=" + eventType +
                    ", touristRole=" + touristRole +
                    ", userProfileModel=" + userProfileModel +
                    '}';
        }
    }

    /***
     * 自选产品更新相关事件
     */
    public static class QuotationFilterUpdateEvent implements BusEvent{
        public CommonEnums.QuotationType quotationType;
        public QuotationFilterPreferences quotationFilterPreferences;
        /**
         * Holds the use case's response next to the quotation type and preferences that the result
         * refers to.
         */
        public UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.ResponseValue responseValue;
        // goods filter update result event
    }
    public static class QuotationFilterTokenEvent implements BusEvent{
        /**
         * Token counterpart of QuotationFilterUpdateEvent: it carries the same response type and
         * quotation type, but no preferences.
         */
        public UserQuotationPrefsUseCases.QuotationFilterUseCaseHandlerWrapper.ResponseValue responseValue;
        public CommonEnums.QuotationType quotationType;
        // goods filter update token event
    }

    /***
     * 自选订单更新事件
     */
    public static class OrderFilterUpdateEvent implements BusEvent{
        public OrderFilterPreferences filterPreferences;
        // goods filter update result event
        public CommonEnums.QuotationType quotationType;
        public CommonEnums.OrderQuotationType orderQuotationType;
        public CommonEnums.OrderEvaluationType evaluationType;
        /**
         * Adds the order quotation and evaluation types to the filter result, so receivers can
         * tell which order list the preferences belong to.
         */
        public UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.ResponseValue responseValue;
    }
    public static class OrderFilterTokenEvent implements BusEvent{
        public UserQuotationPrefsUseCases.OrderFilterUseCaseHandlerWrapper.ResponseValue responseValue;
        public CommonEnums.QuotationType quotationType;
        public CommonEnums.OrderQuotationType orderQuotationType;
        public CommonEnums.OrderEvaluationType evaluationType;
        // goods filter update token event
    }


    public static class SelfQuotationUpdateEvent implements BusEvent{
        /**
         * The preferred regions, product ids and quotation types travel with the full product
         * category list; every field starts as null.
         */
        public List<RegionTreeModel> prefRegions;

        public List<CommodityCategoryModel> totalProducts;
        public List<String> prefProductIds;
        public List<CommonEnums.QuotationType> prefQuotationTypes;
    }

    /**
     * Has the same eight fields as DepositBalancePaymentFinishedEvent and
     * PricingDepositPayLeavingEvent, so the values can be copied field by field between the three
     * event types.
     */
    public static class DepositBalancePaymentRequestEvent implements BusEvent{
        public boolean pricingSucceed;
        public int target;
        public String orderId;
        public String quotationId;
        public String productId;
        public String instrument;
        public String price;
        public String amount;

    }

    public static class DepositBalancePaymentFinishedEvent implements BusEvent{
        public boolean pricingSucceed;
        public int target;
        public String orderId;
        public String quotationId;
        public String productId;
        public String instrument;
        public String price;
        public String amount;

    }
    public static class PricingDepositPayLeavingEvent implements BusEvent{

        /**
         * Values 1 and 2 for target; they are static but not final.
         */
        public static int TARGET_VIEW_ORDER = 1;
        public static int TARGET_PRICING = 2;

        public boolean pricingSucceed;
        public int target;
        public String orderId;
        public String quotationId;
        public String productId;
        public String instrument;
        public String price;
        public String amount;
    }

    public static class QuotationPricingFinishedEvent implements BusEvent{

    }

    public static class QuotationEditionEvent implements BusEvent{
        /**
         * Action codes 11 to 14 are kept in the final action field and fixed by the constructor
         * used.
         */
        public static final int ACTION_REPOST = 11;
        public static final int ACTION_ON_SHELF = 12;
        public static final int ACTION_OFF_SHELF = 13;
        public static final int ACTION_DELETE = 14;
        public final int action;

        public QuotationModel newQuotationModel;
        public String oldId;
        public String newId;

        /**
         * Prints the ids and the new model but not the action code.
         */
        @Override
        public String toString() {
            return "QuotationEditionEvent{" +
                    "oldId='" + oldId + '\'' +
                    ", newId='" + newId + '\'' +
                    ", newQuotationModel=" + newQuotationModel +
                    '}';
        }

        /**
         * Used for non-repost actions such as on-shelf, off-shelf or delete. Since newId is set to
         * oldId, a receiver that looks up by newId still finds the same quotation, and
         * newQuotationModel stays null.
         */
        public QuotationEditionEvent(String oldId, int action) {
            this.action = action;
            this.oldId = oldId;
            this.newId = oldId;
        }

        /**
         * The repost path: the action is forced to ACTION_REPOST, and the quotation may come back
         * under a new id with a new model.
         */
        public QuotationEditionEvent(String oldId, String newId, QuotationModel newQuotationModel) {
            this.action = ACTION_REPOST;
            this.oldId = oldId;
            this.newId = newId;
            this.newQuotationModel = newQuotationModel;
        }
    }

    public static class OrderProductUpdateEvent implements BusEvent{
        /**
         * Carries the use case's request values, so receivers see the same product update that was
         * requested.
         */
        public OrderProductUpdaterUseCaseHandlerWrapper.RequestValues productValues;
    }

    public static class TrackedProductUpdateEvent implements BusEvent{}
    public static class ManualMessageUpdateEvent implements BusEvent{}

    public static class BankBindingUpdateEvent implements BusEvent{
        /**
         * oldId names the binding being replaced; model holds the new or updated binding.
         */
        public BindedBankModel model;
        public String oldId;
    }

    /**
     * Holds only the shared codes 1 to 3, which subclasses inherit instead of defining their own.
     */
    public static class CommonEvent implements BusEvent {
        public final static int EVENT_DELETION = 1;
        public final static int EVENT_EDITION = 2;
        public final static int EVENT_ADDITION = 3;
    }
    public static class InvoiceOrderUpdateEvent extends CommonEvent implements BusEvent{

        /**
         * Each list entry is an invoice order touched by the change; the change kind uses the
         * inherited CommonEvent codes.
         */
        public List<InvoiceOrderModel> orderList;
    }
    public static class InvoiceUpdateEvent extends CommonEvent implements BusEvent{
        public InvoiceRecipientModel model;
    }
    public static class CheckupFinishedOrCancelledEvent implements BusEvent{}

    public static class LetterFinishedOrCancelledEvent implements BusEvent{}
    public static class ContractFinishedOrCancelledEvent implements BusEvent{}
    public static class ContractUpdateEvent implements BusEvent{
        public ContractModel updatedContract;
        /**
         * Links the updated contract to the order it came from and to the id of the new contract.
         */
        public String fromOrderId;
        public String newContractId;
    }
    public static class PricingLimitationEvent extends  CommonEvent implements BusEvent{
        public PricingLimitationInterface newOrQUpdatedModel;
        public String oldId;
        /**
         * Has no constructor, so event starts at 0, which is not one of the inherited codes 1 to 3
         * until the poster sets it.
         */
        public int event;
    }

    public static class QuotaEvent extends CommonEvent implements BusEvent {

        /**
         * Extends the inherited codes 1 to 3 with 4 and 5, so all five quota codes are distinct.
         */
        public static final int EVENT_CONFIRM = 4;
        public static final int EVENT_APPLY = 5;
        public QuotaModel newOrQUpdatedQuotaModel;
        public String oldQuotaOrApplyId;
        public int event;
        /**
         * The only constructor requires the code up front; the model and old id are set
         * afterwards.
         */
        public QuotaEvent(int event) {
            this.event = event;
        }

        @Override
        public String toString() {
            return "QuotaEvent{" +
                    "newOrQUpdatedQuotaModel=" + newOrQUpdatedQuotaModel +
                    ", oldQuotaOrApplyId='" + oldQuotaOrApplyId + '\'' +
                    ", event=" + event +
                    '}';
        }
    }

    public static class InstrumentEvent implements BusEvent{
        public static final int ACTION_ADD = 11;
        public static final int ACTION_REMOVE = 12;
        public static final int ACTION_SORT = 13;
        public static final int ACTION_UPDATE = 14;
        /**
         * Type values 1 and 2 are picked by the fav flag in every factory below; they are static
         * but not final.
         */
        public static int TYPE_USER_FAV = 1;
        public static int TYPE_USER_ALERT = 2;
        public int type;
        public int action;
        public String user;
        public String targetFutureInstrumentId;
        /**
         * Each factory fills only one of the target or latest fields, so receivers must check
         * which one is non-null for the given action.
         */
        public String[] targetFutureInstrumentIds;
        public List<FutureInstrument> targetOrNewFutureInstrumentModels;
        public FutureInstrument targetOrNewFutureInstrumentModel;
        public List<String> latestFutureInstrumentIds;
        public List<FutureInstrument> latestFutureInstruments;
        /**
         * Prints only the type, the action and the user; target and latest lists are left out.
         */
        @Override
        public String toString() {
            return "InstrumentEvent{" +
                    "type=" + type +
                    ", action=" + action +
                    ", user='" + user + '\'' +
                    '}';
        }

        /**
         * Sorting carries the whole reordered list in latestFutureInstruments. Example: fav=false
         * gives type TYPE_USER_ALERT (2) and action 13.
         */
        public static InstrumentEvent createUserInstrumentSortedEvent(String user, boolean fav, List<FutureInstrument> latestFutureInstrumentModels){
            InstrumentEvent instrumentEvent = new InstrumentEvent();
            instrumentEvent.type = fav ? TYPE_USER_FAV : TYPE_USER_ALERT;
            instrumentEvent.action = ACTION_SORT;
            instrumentEvent.latestFutureInstruments = latestFutureInstrumentModels;
            instrumentEvent.user = user;
            return instrumentEvent;
        }
        /**
         * Same as the sort factory except the action is ACTION_UPDATE (14); both put the list in
         * latestFutureInstruments.
         */
        public static InstrumentEvent createUserInstrumentUpdateEvent(String user, boolean fav, List<FutureInstrument> latestFutureInstrumentModels){
            InstrumentEvent instrumentEvent = new InstrumentEvent();
            instrumentEvent.type = fav ? TYPE_USER_FAV : TYPE_USER_ALERT;
            instrumentEvent.action = ACTION_UPDATE;
            instrumentEvent.latestFutureInstruments = latestFutureInstrumentModels;
            instrumentEvent.user = user;
            return instrumentEvent;
        }

        /**
         * add=true gives ACTION_ADD (11) and add=false gives ACTION_REMOVE (12); the models go in
         * the list field targetOrNewFutureInstrumentModels.
         */
        public static InstrumentEvent createUserInstrumentItemsChangedEvent(String user, boolean fav, boolean add, List<FutureInstrument> targetFutureInstrumentModels){
            InstrumentEvent instrumentEvent = new InstrumentEvent();
            instrumentEvent.type = fav ? TYPE_USER_FAV : TYPE_USER_ALERT;
            instrumentEvent.action = add ? ACTION_ADD : ACTION_REMOVE;
            instrumentEvent.targetOrNewFutureInstrumentModels = targetFutureInstrumentModels;
            instrumentEvent.user = user;
            return instrumentEvent;
        }

        /**
         * Shares its name with the String overload below, so calling it with a literal null as the
         * last argument is ambiguous and will not compile; a typed variable must be passed.
         */
        public static InstrumentEvent createUserInstrumentItemChangedEvent(String user, boolean fav, boolean add, FutureInstrument targetFutureInstrumentModel){
            InstrumentEvent instrumentEvent = new InstrumentEvent();
            instrumentEvent.type = fav ? TYPE_USER_FAV : TYPE_USER_ALERT;
            instrumentEvent.action = add ? ACTION_ADD : ACTION_REMOVE;
            instrumentEvent.targetOrNewFutureInstrumentModel = targetFutureInstrumentModel;
            instrumentEvent.user = user;
            return instrumentEvent;
        }

        /**
         * Identifies the instrument by id only, in targetFutureInstrumentId; the model fields stay
         * null.
         */
        public static InstrumentEvent createUserInstrumentItemChangedEvent(String user, boolean fav, boolean add, String targetFutureInstrument){
            InstrumentEvent instrumentEvent = new InstrumentEvent();
            instrumentEvent.type = fav ? TYPE_USER_FAV : TYPE_USER_ALERT;
            instrumentEvent.action = add ? ACTION_ADD : ACTION_REMOVE;
            instrumentEvent.targetFutureInstrumentId = targetFutureInstrument;
            instrumentEvent.user = user;
            return instrumentEvent;
        }

        /**
         * The varargs array is stored as given: passing "a" and "b" stores a two-element array,
         * and passing no ids stores an empty array, not null.
         */
        public static InstrumentEvent createUserInstrumentItemsChangedEvent(String user, boolean fav, boolean add, String...targetFutureInstrument){
            InstrumentEvent instrumentEvent = new InstrumentEvent();
            instrumentEvent.type = fav ? TYPE_USER_FAV : TYPE_USER_ALERT;
            instrumentEvent.action = add ? ACTION_ADD : ACTION_REMOVE;
            instrumentEvent.targetFutureInstrumentIds = targetFutureInstrument;
            instrumentEvent.user = user;
            return instrumentEvent;
        }

    }

    public static class ObjChooserIntentEvent<D> implements BusEvent
    {
        /**
         * Its generic type fixes only obj; ext is an untyped extra slot that sender and receiver
         * must agree on.
         */
        public D obj;
        public Object ext;
    }
    public static class ObjChooserResultEvent<D> implements BusEvent
    {
        public D obj;
        public Object ext;
    }

    public static class PickerArgsId{
        public int type;
        /**
         * The one-argument constructor leaves argsId at -1, so PickerArgsId(3) equals
         * PickerArgsId(3, -1).
         */
        public int argsId = -1;

        public PickerArgsId(int type, int argsId) {
            this.type = type;
            this.argsId = argsId;
        }

        public PickerArgsId(int type) {
            this.type = type;
        }

        /**
         * Two ids are equal only when both type and argsId match, which lets a PickerArgsId serve
         * as a map key or choiceId.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PickerArgsId)) return false;

            PickerArgsId pickerId = (PickerArgsId) o;

            if (type != pickerId.type) return false;
            return argsId == pickerId.argsId;

        }

        /**
         * Mixes the two fields that equals compares. Example: type 2 and argsId -1 give 31*2 + -1
         * = 61.
         */
        @Override
        public int hashCode() {
            int result = type;
            result = 31 * result + argsId;
            return result;
        }

    }
    public static class ListChoiceEvent<ID ,D> implements BusEvent{

        /***
         * 单项选择
         */
        public final static int CHOICE_MODE_SINGLE = 1;
        /***
         * 多项选择
         */
        public final static int CHOICE_MODE_MULTIPLE = 2;

        /**
         * Identifies which picker request a result belongs to; the client helpers below use it as
         * a cache key.
         */
        public  ID choiceId;

        public List<D> totalItems;
        /**
         * The client helpers below always set this to null and never set excludedItems; only
         * events built elsewhere would fill them.
         */
        public List<D> alwaysSelectedItems;
        public List<D> selectedItems;
        public List<D> excludedItems;

        public int choiceMode;

        public Object ext;//可以区分业务的扩展字段
        public Object ext2;
    }
    public static class ListChoiceEventExt<ID, ARG, D> extends ListChoiceEvent<ID, D>{
        /**
         * The extra picker arguments; PickerEventClientHelperExt posts this subclass under the
         * ListChoiceEvent class.
         */
        public ARG args;
    }

    public static class ListChoiceResultEvent<ID , D> implements BusEvent{
        public  ID choiceId;

        public List<D> totalItems;
        public List<D> selectedItems;


        /**
         * PickerServerHelper.postResult never sets extFromServer, pickArgs or ext2, so results
         * posted through it leave those null.
         */
        public Object extFromServer;
        public Object pickArgs;//可以区分业务的扩展字段
        public Object ext;//可以区分业务的扩展字段
        public Object ext2;
    }

    /***
     * 交易所角色选择
     */
    public static class ExchangeCompanyPickerEvent implements BusEvent{
        public List<CompanyModel> modelList;
    }

    public static class CustomerAdditionEvent implements BusEvent{
        public List<CompanyModel> modelList;

    }

    public static class EmployeeUpdateEvent implements BusEvent{
        /**
         * Defines its own deletion and edition codes 1 and 2, matching CommonEvent's values
         * without extending it.
         */
        public final static int EVENT_DELETION = 1;
        public final static int EVENT_EDITION = 2;
        public int event;
        public EmployeeModel model;
    }
    public static abstract class PickerEventClientHelper<Id , D>  {
        /**
         * Hold the lists from the last result received, or those set by a subclass; both start as
         * null.
         */
        protected List<D> mTotalModels;
        protected List<D> mSelectedModels;

        /**
         * Returns true by default, so the listener is removed after the first result; subclasses
         * return false to keep receiving results.
         */
        protected boolean isOneShot(){
            return true;
        }
        protected abstract void onReceiveResult(ListChoiceResultEvent<Id, D> result);
        /**
         * Calls onReceiveResult before updating the caches, so during the callback getTotalItems
         * and getSelectedItems still return the previous result. If the callback throws, the
         * caches and the unregister step are both skipped.
         */
        protected void handleServerEvent(ListChoiceResultEvent result){
            onReceiveResult(result);

            mTotalModels = result.totalItems;
            mSelectedModels = result.selectedItems;
            if(isOneShot()){
                unregisterPickEventListener();
            }
        }

        public List<D> getTotalItems() {
            return mTotalModels;
        }

        public List<D> getSelectedItems() {
            // Both branches return mSelectedModels, and it is the cached list itself, so a caller
            // that changes it also changes the cache.
            return mSelectedModels == null ? null : mSelectedModels;
        }

        /**
         * Returns an item only when exactly one is selected. Example: [a] gives a, while an empty
         * list, [a, b] or null gives null.
         */
        public D getSelectedItem() {
            return mSelectedModels != null && mSelectedModels.size() == 1 ? mSelectedModels.get(0) : null;
        }

        /**
         * A null model becomes a null list, which the five-argument builder turns into an empty
         * selection.
         */
        protected ListChoiceEvent<Id, D> makeIntentEvent(Id choiceId, D selectedModel, Object extra) {
            return makeIntentEvent(choiceId,
                    selectedModel == null ? null : Arrays.asList(selectedModel),
                    extra);
        }

        /**
         * Takes the totals from the last cached result and always uses single-choice mode.
         */
        protected ListChoiceEvent<Id, D> makeIntentEvent(Id choiceId, List<D> selectedModels, Object extra) {
            return makeIntentEvent(choiceId, mTotalModels, selectedModels, extra, true);
        }

        /**
         * Copies the selection into a new ArrayList, so later changes to the caller's list do not
         * reach the posted event; the totals list is passed by reference.
         */
        protected ListChoiceEvent<Id, D> makeIntentEvent(Id choiceId, List<D> totalModels, List<D> selectedModels, Object extra, boolean singleChoice) {
            ListChoiceEvent<Id, D> event = new ListChoiceEvent<>();
            event.choiceId = choiceId;
            event.totalItems = totalModels;
            List<D> selectedItems = new ArrayList<>();
            if(selectedModels != null){
                selectedItems.addAll(selectedModels);
            }
            event.selectedItems = selectedItems;
            event.alwaysSelectedItems = null;
            event.choiceMode = singleChoice ? ListChoiceEvent.CHOICE_MODE_SINGLE : ListChoiceEvent.CHOICE_MODE_MULTIPLE;
            event.ext = extra;
            return event;
        }

        /**
         * Non-null exactly while this helper is subscribed to results.
         */
        private Subscription mPickerSubscription;
        /**
         * Safe to call repeatedly: after the first call the field is null and nothing happens.
         */
        public void unregisterPickEventListener() {
            Log.d("MyPickerEventClient", "PickerEventClientHelper unregisterPickEventListener(super)");
            if(mPickerSubscription != null){
                mPickerSubscription.unsubscribe();
                mPickerSubscription = null;
            }

        }


        /**
         * Subscribes only once, so repeated postArgs calls share one subscription. It receives
         * every ListChoiceResultEvent on the bus, whatever its choiceId. onError and onCompleted
         * do nothing.
         */
        public void registerPickEventListener() {
            Log.d("MyPickerEventClient", "PickerEventClientHelper registerPickEventListener " + mPickerSubscription);
            if(mPickerSubscription == null){
                mPickerSubscription = EventBusFactory.getEventBus().toObservable(ListChoiceResultEvent.class)
                        .subscribe(new Subscriber<ListChoiceResultEvent>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(ListChoiceResultEvent listChoiceResultEvent) {
                                handleServerEvent(listChoiceResultEvent);
                            }
                        });
            }
        }

        /**
         * Passes the cached selection typed as List<D>, which resolves to the List overload and
         * preselects the last result, or nothing if there is none.
         */
        public void postArgs(Id choiceId){
            postArgs(choiceId,mSelectedModels);
        }
        /**
         * Registers the result listener before posting the request, so the listener is already in
         * place when a picker answers.
         */
        public void postArgs(Id choiceId, D selectedModel) {
            registerPickEventListener();
            ListChoiceEvent<Id,D> args = makeIntentEvent(choiceId, selectedModel, null);
            EventBusFactory.getEventBus().postSticky(args);
        }

        public void postArgs(Id choiceId, List<D> selectedModels) {
            registerPickEventListener();
            ListChoiceEvent<Id,D> args = makeIntentEvent(choiceId, selectedModels, null);
            EventBusFactory.getEventBus().postSticky(args);
        }

        public void postArgs(Id choiceId, List<D> selectedModels, Object extra) {
            registerPickEventListener();
            ListChoiceEvent<Id,D> args = makeIntentEvent(choiceId, selectedModels, extra);
            EventBusFactory.getEventBus().postSticky(args);
        }

        /**
         * The only base overload that lets the caller supply the totals and choose multiple-choice
         * mode.
         */
        public void postArgs(Id choiceId, List<D> totalModels, List<D> selectedModels, Object extra, boolean singleChoice) {
            registerPickEventListener();
            ListChoiceEvent<Id,D> args = makeIntentEvent(choiceId, totalModels, selectedModels, extra, singleChoice);
            EventBusFactory.getEventBus().postSticky(args);

        }
    }

    /**
     * Fixes the item type to Object and caches totals and selections per choiceId in maps. A null
     * choiceId falls back to the inherited single-slot caches.
     */
    public static abstract class PickerEventClientHelperExt<Id> extends PickerEventClientHelper<Id, Object>{

        // 总项目缓存
        // null: items for all choices
        // id: items for one choice with id
        private Map<Id, List> mTotalModelMap = new HashMap<>();

        // 选中项目缓存
        private Map<Id, List> mSelectedModelMap = new HashMap<>();

        /**
         * A null id reads the single-slot cache; any other id reads its map entry, which is null
         * if no result for that id has arrived yet.
         */
        public List getTotalItems(Id choiceId) {
            if(choiceId == null){
                return super.getTotalItems();
            }else{
                return mTotalModelMap == null ? null : mTotalModelMap.get(choiceId);
            }
        }

        public List getSelectedItems(Id choiceId) {
            if(choiceId == null){
                return super.getSelectedItems();
            }else{
                return mSelectedModelMap == null ? null : mSelectedModelMap.get(choiceId);
            }
        }

        /**
         * Wraps the object in a new mutable list. A null object removes the map entry for an id,
         * but for a null id it stores an empty list, so getSelectedItems(null) then returns []
         * rather than null.
         */
        public void setSelectedItem(Id choiceId, Object object) {
            if(choiceId != null){
                if(object != null){
                    mSelectedModelMap.put(choiceId, new ArrayList<>(Arrays.asList(object)));
                }else{
                    mSelectedModelMap.remove(choiceId);
                }
            }else{
                if(object != null){
                    mSelectedModels = new ArrayList<>(Arrays.asList(object));
                }else{
                    mSelectedModels = new ArrayList<>();
                }
            }
        }

        /**
         * Stores the list by reference. For an id, a null list is stored as the value, which reads
         * the same as a missing entry.
         */
        public void setSelectedItem(Id choiceId, List selectedModels) {
            if(choiceId != null){
                mSelectedModelMap.put(choiceId, selectedModels);
            }else{
                mSelectedModels = selectedModels;
            }
        }

        /**
         * Returns the first element even when several are selected. Example: [a, b] gives a here,
         * while the base getSelectedItem gives null.
         */
        public Object getSelectedItem(Id choiceId) {
            if(choiceId == null){
                return super.getSelectedItem();
            }else{
                if(mSelectedModelMap != null){
                    List selectedList = mSelectedModelMap.get(choiceId);
                    return selectedList != null && selectedList.size() > 0 ?
                            selectedList.get(0) : null;
                }
                return null;
            }
        }

        /**
         * Sends a caller-built event under ListChoiceEvent.class, the class that
         * PickerServerHelper subscribes to with toObservableSticky.
         */
        public void postEvent(ListChoiceEvent event){
                registerPickEventListener();
                EventBusFactory.getEventBus().postSticky(event, ListChoiceEvent.class);
        }

        /**
         * Passes no lists, so makeArgs fills both the totals and the selection from the caches for
         * choiceId.
         */
        public void postArgs(Id choiceId, Object pickerArgs, boolean singleChoice) {
            registerPickEventListener();
            ListChoiceEventExt event = makeArgs(choiceId, pickerArgs, null, null, null, null, singleChoice);
            EventBusFactory.getEventBus().postSticky(event, ListChoiceEvent.class);
        }

        public void postArgs(Id choiceId, Object pickerArgs, boolean singleChoice, List totalModels, List selectedModels) {
            registerPickEventListener();
            ListChoiceEventExt event = makeArgs(choiceId, pickerArgs, totalModels, selectedModels, null, null, singleChoice);
            EventBusFactory.getEventBus().postSticky(event, ListChoiceEvent.class);
        }

        /**
         * Null lists fall back to the caches for choiceId, or to the single slots when choiceId is
         * null. Example: choiceId "x" with no lists passed and a cached selection [s] yields a new
         * list [s]. The postArgs overloads here always pass null extras.
         */
        protected ListChoiceEventExt makeArgs(Id choiceId, Object pickerArgs, List totalModels, List selectedModels, Object extra, Object extra2, boolean singleChoice) {
            ListChoiceEventExt event = new ListChoiceEventExt();
            event.choiceId = choiceId;
            event.args = pickerArgs;

            if(totalModels == null){
                event.totalItems = choiceId == null ? mTotalModels : mTotalModelMap.get(choiceId);
            }else{
                event.totalItems = totalModels;
            }

            List selectedItems = new ArrayList<>();
            if(selectedModels == null){
                if(choiceId != null){
                    selectedModels = mSelectedModelMap.get(choiceId);
                }else{
                    selectedModels = mSelectedModels;
                }
            }
            if (selectedModels != null) {
                selectedItems.addAll(selectedModels);
            }
            event.selectedItems = selectedItems;
            event.alwaysSelectedItems = null;
            event.choiceMode = singleChoice ? ListChoiceEvent.CHOICE_MODE_SINGLE : ListChoiceEvent.CHOICE_MODE_MULTIPLE;
            event.ext = extra;
            event.ext2 = extra2;
            return event;
        }

        /**
         * Unlike the base version, this fills the caches before calling onReceiveResult. Results
         * for every choiceId arrive here, and each one always overwrites the single slots, even
         * with null.
         */
        @Override
        protected void handleServerEvent(ListChoiceResultEvent result) {
            Log.d("MyPickerEventClient", "PickerEventClientHelper handleServerEvent " + result.selectedItems + " " + isOneShot());
            // The cast is unchecked, so a choiceId of another runtime type is used as a map key
            // without error.
            Id choiceId = (Id) result.choiceId;

            List totalModels = result.totalItems;
            List selectedModels = result.selectedItems;

            mTotalModels = totalModels;
            mSelectedModels = selectedModels;
            if(choiceId != null){
                // A null list in the result leaves the earlier map entry for that id unchanged,
                // while the single slots above are still overwritten.
                if (totalModels != null) {
                    if (mTotalModelMap == null) {
                        mTotalModelMap = new HashMap<>();
                    }
                    mTotalModelMap.put(choiceId, totalModels);
                }
                if(selectedModels != null){
                    if(mSelectedModelMap == null){
                        mSelectedModelMap = new HashMap<>();
                    }
                    mSelectedModelMap.put(choiceId, selectedModels);
                }
            }

            // Exceptions from the callback are caught and printed, so the one-shot unregister
            // below still runs.
            try {
                onReceiveResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(isOneShot()){
                unregisterPickEventListener();
            }
        }
    }

    /**
     * Runs the picker side: it reads the request, shows choices and posts the result back to the
     * client helper.
     */
    public static abstract class PickerServerHelper<Id, D>  {
        protected abstract void onReadArgs(ListChoiceEvent<Id, D> event);

        /**
         * Non-null exactly while this helper is subscribed to requests.
         */
        private Subscription mSubscription;

        /**
         * Subscribes once through toObservableSticky, so it can read a ListChoiceEvent that a
         * client helper posted with postSticky.
         */
        public void registerArgsListener() {
            if(mSubscription == null) {
                mSubscription = EventBusFactory.getEventBus().toObservableSticky(ListChoiceEvent.class)
                        .subscribe(new Action1<ListChoiceEvent>() {
                            @Override
                            public void call(ListChoiceEvent listChoiceEvent) {
                                onReadArgs(listChoiceEvent);
                            }
                        });
            }
        }

        /**
         * Also calls removeStickyEvent for ListChoiceEvent, clearing the posted request; this
         * happens only if a subscription existed.
         */
        public void unregisterArgsListener() {
            if(mSubscription != null){
                mSubscription.unsubscribe();
                mSubscription = null;
                EventBusFactory.getEventBus().removeStickyEvent(ListChoiceEvent.class);
            }
        }

        /**
         * Uses plain post rather than postSticky, so only client helpers already registered get
         * the result; each postArgs call registers first.
         */
        public void postResult(Id choiceId, List<D> totalModels, List<D> selectedModels, Object extra) {
            ListChoiceResultEvent event = new ListChoiceResultEvent();
            event.totalItems = totalModels;
            event.selectedItems = selectedModels;
            event.ext = extra;
            event.choiceId = choiceId;
            EventBusFactory.getEventBus().post(event);
        }
    }

    /**
     * Marker interface implemented by every event here; it declares no methods.
     */
    public interface BusEvent {}
}
