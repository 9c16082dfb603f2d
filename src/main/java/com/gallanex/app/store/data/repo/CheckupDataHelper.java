/*
 * Turns checkup requests from the domain use cases into BusinessServiceApi calls and maps the HTTP
 * results into domain models, with each public static method returning an RxJava 1 Observable. The
 * pickup-letter list, detail and user checkup list methods read the shared static TEST flag. When
 * it is true they emit models built in memory through Observable.just instead of calling the API.
 * performCheckupAction chains a seal call into getCheckupDetail, so the caller receives the detail
 * after sealing. generateCheckup and previewCheckup share createCheckupPreviewForm to send the
 * same request body to two endpoints.
 */
package com.gallanex.app.store.data.repo;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.base.CommonListWrapper;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.letter.AutoCheckup;
import com.gallanex.app.store.data.entity.letter.AutoCheckupDetail;
import com.gallanex.app.store.data.entity.letter.AutoCheckupPickupLetter;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.mapper.CommonMapper;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.letter.CheckupDetailModel;
import com.gallanex.app.store.domain.model.letter.CheckupModel;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.letter.PreviewModel;
import com.gallanex.app.store.domain.usecase.letter.CheckupActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.CheckupLetterListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.CheckupPreviewUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.UserCheckupListUseCaseHandlerWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CheckupDataHelper {

    /**
     * When true, getCheckupPickupLetterList, getCheckupDetail and getUserCheckupList skip the
     * network and emit models built locally; it starts false and nothing in this class changes it.
     */
    private static boolean TEST = false;

    /**
     * Maps the request's action to a seal type and calls sealCheckup, then discards the seal
     * response in flatMap and fetches the checkup's detail again, so subscribers get the state
     * after sealing. An error from the seal call ends the stream before any detail request is
     * made.
     */
    public static Observable<CheckupDetailModel> performCheckupAction(final BusinessServiceApi mBusinessServiceApi, final CheckupActionUseCaseHandler.RequestValues requestValues) {
        final Observable<AutoValueHttpResult<Object>> api;
        // Every branch returns, so the api local is assigned at most once per call.
        switch (requestValues.getAction()) {
            // seal as business
            case CheckupActionUseCaseHandler.RequestValues.ACTION_SEAL_BUSINESS:
                api = mBusinessServiceApi.sealCheckup(requestValues.getId(), EntityEnums.SealType.TYPE_BUSINESS);
                return api.flatMap(new Func1<AutoValueHttpResult<Object>, Observable<CheckupDetailModel>>() {
                    @Override
                    public Observable<CheckupDetailModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        // Uses the same id as the seal request, so the emitted detail is for the
                        // checkup just sealed.
                        return getCheckupDetail(mBusinessServiceApi, requestValues.getId());
                    }
                });
            // seal as contract
            case CheckupActionUseCaseHandler.RequestValues.ACTION_SEAL_CONTRACT:
                api = mBusinessServiceApi.sealCheckup(requestValues.getId(), EntityEnums.SealType.TYPE_CONTRACT);
                return api.flatMap(new Func1<AutoValueHttpResult<Object>, Observable<CheckupDetailModel>>() {
                    @Override
                    public Observable<CheckupDetailModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return getCheckupDetail(mBusinessServiceApi, requestValues.getId());
                    }
                });
            // Any other action emits a single null item rather than an error, so subscribers must
            // accept a null detail.
            default:
                return Observable.just(null);
        }
    }

    /**
     * Builds a CheckupLetterQueryForm filtered by target company, adds paging, and maps each
     * AutoCheckupPickupLetter in the response to a CheckupPickupLetterModel, converting the
     * delivery type through EntityEnums.LetterDeliveryType.convertTo.
     */
    public static Observable<List<CheckupPickupLetterModel>> getCheckupPickupLetterList(final BusinessServiceApi mBusinessServiceApi, final CheckupLetterListUseCaseHandlerWrapper.RequestValues requestValues) {
        // With TEST set, emits five self-pickup letters numbered 0 to 4 without contacting the
        // server.
        if (TEST) {
            List<CheckupPickupLetterModel> letterModels = new ArrayList<>();
            for(int i = 0; i < 5; i++){
                CommonEnums.DeliveryType deliveryType = CommonEnums.DeliveryType.SELF_PICKUP;
                letterModels.add(new CheckupPickupLetterModel("pickupLetterNo" + i,"pickupLetterNo" + i,new Date(),"1212"+i,deliveryType,"displayProductFullName","displayRealStockSerialNos","displayWarehouseNames"));
            }
            return Observable.just(letterModels);
        }
        BusinessServiceApi.CheckupLetterQueryForm queryForm = new BusinessServiceApi.CheckupLetterQueryForm();
        queryForm.targetCompany = requestValues.getTargetCompany();
        // Adds the paging values taken from requestValues to the same form, after the company
        // filter.
        BusinessServiceApi.PagedQueryForm.addPageParameters(queryForm, requestValues);
        return mBusinessServiceApi.getCheckupLetterList(queryForm).map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoCheckupPickupLetter>>, List<CheckupPickupLetterModel>>() {
            @Override
            public List<CheckupPickupLetterModel> call(AutoValueHttpResult<CommonListWrapper<AutoCheckupPickupLetter>> httpResult) {
                // data() and list() are used without checks, so the response must carry a data
                // wrapper holding a list.
                List<AutoCheckupPickupLetter> list = httpResult.data().list();
                return CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoCheckupPickupLetter, CheckupPickupLetterModel>() {
                    @Override
                    public CheckupPickupLetterModel map(AutoCheckupPickupLetter entry) {
                        // The entry id fills the model's first field and pickupLetterNo its
                        // second; amount is passed on as the service returned it.
                        return new CheckupPickupLetterModel(entry.id(), entry.pickupLetterNo(), entry.createdDate(), entry.amount(),
                                EntityEnums.LetterDeliveryType.convertTo(entry.deliveryType()), entry.displayProductFullName(),
                                entry.displayRealStockSerialNos(),entry.displayWarehouseNames());
                    }
                });
            }
        });
    }

    /**
     * Fetches one checkup by id and hands the entity to BusinessMapper.mapCheckupDetail;
     * performCheckupAction calls this after each seal.
     */
    public static Observable<CheckupDetailModel> getCheckupDetail(final BusinessServiceApi mBusinessServiceApi,final String id) {
        // With TEST set, emits one finished, self-pickup detail with three pickup letter ids, five
        // letter models and a preview of six page images, all built in memory.
        if (TEST) {
            SimpleCompanyModel buyerCompany = new SimpleCompanyModel("buyerCompanyId","sellerCompanyName","sellerCompanyName");
            SimpleCompanyModel sellerCompany = new SimpleCompanyModel("sellerCompanyId","sellerCompanyName","sellerCompanyShortName");
            List<String> pickupLetters = Arrays.asList("1","2","4");
            List<CheckupPickupLetterModel> letterModels = new ArrayList<>();
            for(int i = 0; i < 5; i++){
                CommonEnums.DeliveryType deliveryType = EntityEnums.LetterDeliveryType.convertTo(EntityEnums.LetterDeliveryType.SELF_PICKUP);
                letterModels.add(new CheckupPickupLetterModel("pickupLetterNo", "pickupLetterNo", new Date(),"12121",deliveryType,"displayProductFullName","12121,33232","12121,9900"));
            }

            List<String> contractUrls = new ArrayList<>();
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/697/w900h597/20180706/e23u-hexfcvk2648992.jpg");
            contractUrls.add("http://n.sinaimg.cn/default/1_img/upload/3933d981/697/w597h900/20180706/MKo0-hexfcvk2601541.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/783/w950h633/20180607/SpRy-hcscwwz9478430.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/31/w979h652/20180607/iGb9-hcscwwz9418117.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/107/w1024h683/20180607/4TNx-hcscwwz9418703.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/106/w1024h682/20180607/BzPJ-hcscwwz9418785.jpg");

            PreviewModel previewModel = new PreviewModel();
            previewModel.setPreviewPages(contractUrls);
            return Observable.just(new CheckupDetailModel(
                    "checkupNo",
                    "checkupNo",
                    buyerCompany,
                    sellerCompany,
                    pickupLetters,
                    "displayPickupLetterNo",
                    "100121",
                    "1212",
                    "121.212",
                    "213",
                    new Date(),
                    EntityEnums.CheckupStatus.convertTo(EntityEnums.CheckupStatus.STATUS_FINISHED),
                    EntityEnums.LetterDeliveryType.convertTo(EntityEnums.LetterDeliveryType.SELF_PICKUP),
                    new Date(),
                    letterModels,
                    previewModel,
                    "A",
                    "B"));
        }
        return mBusinessServiceApi.getCheckupDetail(id).map(new Func1<AutoValueHttpResult<AutoCheckupDetail>, CheckupDetailModel>() {
            @Override
            public CheckupDetailModel call(AutoValueHttpResult<AutoCheckupDetail> httpResult) {
                final AutoCheckupDetail detail = httpResult.data();
                return BusinessMapper.mapCheckupDetail(detail);
            }
        });
    }

    /**
     * Translates the user's filter choices into a CheckupQueryForm and maps each returned
     * AutoCheckup through BusinessMapper.mapCheckupModel.
     */
    public static Observable<List<CheckupModel>> getUserCheckupList(final BusinessServiceApi mBusinessServiceApi, final UserCheckupListUseCaseHandlerWrapper.RequestValues requestValues) {
        if (TEST) {
            List<CheckupModel> models = new ArrayList<>();
            // The in-memory list is sized to the requested page size, so a page size of 20 gives
            // 20 finished checkups numbered 0 to 19.
            int size = requestValues.getPageSize();
            for(int i = 0; i < size; i++){
                SimpleCompanyModel buyerCompany = SimpleCompanyModel.createFromName("buyerCompanyName");
                SimpleCompanyModel sellerCompany = SimpleCompanyModel.createFromName("sellerCompanyName");
                List<String> pickupLetters = null;
                String restMoney = null;
                models.add(new CheckupModel("checkupNo" + i,"checkupNo" + i, buyerCompany, sellerCompany, pickupLetters, "pickupLetterNo", "12112" + i,"12112" + i,"121321" + i,restMoney, new Date(), new Date(), CommonEnums.CheckupStatus.STATUS_FINISHED));
            }
            return Observable.just(models);
        }
        BusinessServiceApi.CheckupQueryForm queryForm = new BusinessServiceApi.CheckupQueryForm();
        queryForm.targetCompany = requestValues.getFilterExchangePartner();
        // isBuyer is true only for ExchangeDirection.BUY; any other direction, including null,
        // sends false.
        queryForm.isBuyer = requestValues.getExchangeDirection() == CommonEnums.ExchangeDirection.BUY;
        EntityEnums.CheckupStatus status = EntityEnums.CheckupStatus.convertFrom(requestValues.getFilterStatus());
        // When convertFrom yields null the form gets an empty status array rather than null; a
        // known status becomes a one-element array.
        queryForm.checkupStatusArray = status != null ? Arrays.asList(status) : new ArrayList<EntityEnums.CheckupStatus>();
        // The date range is sent only when both bounds are set; a lone start or end date is
        // dropped and neither form field is filled.
        if(requestValues.getFilterDateStart() != null && requestValues.getFilterDateEnd() != null){
            queryForm.createdDateStart = DateHelper.formatDate(requestValues.getFilterDateStart());
            queryForm.createdDateEnd = DateHelper.formatDate(requestValues.getFilterDateEnd());
        }
        queryForm.searchKey = requestValues.getSearchKey();
        BusinessServiceApi.PagedQueryForm.addPageParameters(queryForm, requestValues);
        return mBusinessServiceApi.getCheckupList(queryForm).map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoCheckup>>, List<CheckupModel>>() {
            @Override
            public List<CheckupModel> call(AutoValueHttpResult<CommonListWrapper<AutoCheckup>> autoValueHttpResult) {
                List<AutoCheckup> list = autoValueHttpResult.data().list();
                List<CheckupModel> models = CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoCheckup, CheckupModel>() {
                    @Override
                    public CheckupModel map(AutoCheckup entry) {
                        return BusinessMapper.mapCheckupModel(entry);
                    }
                });
                return models;
            }
        });
    }

    /**
     * Posts the form from createCheckupPreviewForm to generateCheckup and maps the created
     * checkup's detail through the same mapper as getCheckupDetail.
     */
    public static Observable<CheckupDetailModel> generateCheckup(final BusinessServiceApi mBusinessServiceApi, CheckupPreviewUseCaseHandler.RequestValues requestValues) {
        BusinessServiceApi.BaseCheckupPreviewForm form = createCheckupPreviewForm(requestValues);
        return mBusinessServiceApi.generateCheckup(form).map(new Func1<AutoValueHttpResult<AutoCheckupDetail>, CheckupDetailModel>() {
            @Override
            public CheckupDetailModel call(AutoValueHttpResult<AutoCheckupDetail> httpResult) {
                return BusinessMapper.mapCheckupDetail(httpResult.data());
            }
        });
    }

    /**
     * Sends the same form as generateCheckup to the previewCheckup endpoint but keeps only the
     * preview pages from the response.
     */
    public static Observable<PreviewModel> previewCheckup(final BusinessServiceApi mBusinessServiceApi, CheckupPreviewUseCaseHandler.RequestValues requestValues) {
        BusinessServiceApi.BaseCheckupPreviewForm form = createCheckupPreviewForm(requestValues);
        return mBusinessServiceApi.previewCheckup(form).map(new Func1<AutoValueHttpResult<AutoCheckupDetail>, PreviewModel>() {
            @Override
            public PreviewModel call(AutoValueHttpResult<AutoCheckupDetail> httpResult) {
                // The first PreviewModel argument is left null; the pages come from the value
                // field of the detail's previewPages.
                return new PreviewModel(null,httpResult.data().previewPages().value);
            }
        });
    }

    /**
     * Copies the exchange company, custom serial number and note, then adds one CheckupLetterEntry
     * per request entry in the same order; an empty entry list gives an empty checkupLetterEntries
     * list.
     */
    @NonNull
    private static BusinessServiceApi.BaseCheckupPreviewForm createCheckupPreviewForm(CheckupPreviewUseCaseHandler.RequestValues requestValues) {
        BusinessServiceApi.BaseCheckupPreviewForm form = new BusinessServiceApi.BaseCheckupPreviewForm();
        form.exchangeCompany = requestValues.getExchangeCompany();
        form.customCheckupNo = requestValues.getCustomSerialNo();
        form.note = requestValues.getNote();
        form.checkupLetterEntries = new ArrayList<>();
        List<CheckupPreviewUseCaseHandler.RequestValues.Entry> entries = requestValues.getEntries();
        for(CheckupPreviewUseCaseHandler.RequestValues.Entry e : entries){
            BusinessServiceApi.BaseCheckupPreviewForm.CheckupLetterEntry checkupLetterEntry = new BusinessServiceApi.BaseCheckupPreviewForm.CheckupLetterEntry();
            // The entry is added before its fields are set; this works because the list holds the
            // same object that the following lines fill.
            form.checkupLetterEntries.add(checkupLetterEntry);
            checkupLetterEntry.letterId =  e.letterId;
            checkupLetterEntry.contractId =  e.contractId;
            checkupLetterEntry.letterAmount =  e.letterAmount;
            checkupLetterEntry.letterPrice =  e.letterPrice;
            checkupLetterEntry.letterFinalCheckPrice =  e.letterFinalCheckPrice;
            checkupLetterEntry.letterActuallyReceivedMoney =  e.letterActuallyReceivedMoney;
            // Only the receive-money date is formatted here with DateHelper; the delivery date is
            // taken as the metaModel already returns it.
            checkupLetterEntry.receiveMoneyDate =  DateHelper.formatDate(e.receiveMoneyDate);
            checkupLetterEntry.letterTotalPrice =  e.letterTotalPrice;
            checkupLetterEntry.letterMoneyToReceive =  e.letterMoneyToReceive;
            checkupLetterEntry.letterRestMoney =  e.letterRestMoney;
            // metaModel is dereferenced for every entry, so each entry needs one or the loop
            // throws a NullPointerException.
            checkupLetterEntry.letterDeliveryDate =  e.metaModel.getLetterDeliveryTime();
            checkupLetterEntry.letterProductName =  e.metaModel.getLetterProductName();
            checkupLetterEntry.letterProductSpec =  e.metaModel.getLetterProductAttributes();
        }
        return form;
    }
}
