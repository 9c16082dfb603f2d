/*
 * Static helpers turn pickup-letter use-case requests into BusinessServiceApi calls and map the
 * HTTP results to domain models, returning RxJava 1 Observables. Each public method checks the
 * static TEST flag. When it is false, the method builds a query or form, calls the api and maps
 * the AutoValueHttpResult payload through BusinessMapper, CommonMapper or inline code. When it is
 * true, the method wraps locally built models with fixed values in Observable.just and makes no
 * api call. Letter actions chain into getPickupLetterDetail, generation and preview share
 * copyPreviewForm to fill their common form fields, and getPickupLetterMeta returns its results
 * keyed by letter id.
 */
package com.gallanex.app.store.data.repo;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.api.CommonApiArgs;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.base.CommonListWrapper;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.letter.AutoCheckupLetterMeta;
import com.gallanex.app.store.data.entity.letter.AutoLetterPickerContract;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetter;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetterDetail;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.mapper.CommonMapper;
import com.gallanex.app.store.data.entity.product.AutoProductAttributes;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.letter.LetterContractPickerModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterMetaModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterModel;
import com.gallanex.app.store.domain.model.letter.PreviewModel;
import com.gallanex.app.store.domain.model.order.OrderProductAttributes;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.ProductAndAttributes;
import com.gallanex.app.store.domain.model.product.ProductAndWarehouseAttributes;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;
import com.gallanex.app.store.domain.model.product.SimpleRealStockModel;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.domain.usecase.letter.LetterContractUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterGenerationUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterPreviewUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.UserPickupLetterListUseCaseHandlerWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Observable;
import rx.functions.Func1;

/**
 * Has no instance state; every method is static and takes the BusinessServiceApi to call as a
 * parameter, so the caller owns the api instance and the subscription.
 */
public class PickupLetterDataHelper {

    /**
     * Read on every call by all five public methods, which check it directly, so changing it
     * switches every method at once between remote calls (false) and local results (true).
     */
    private static  boolean TEST = false;

    /**
     * Chooses the api call by requestValues.getAction(), then flatMaps the call's result into
     * getPickupLetterDetail for the same id. The emitted model is therefore the letter as read
     * back after the action, and the action's own response body is discarded. If the action call
     * errors, the error reaches the subscriber and no detail request is made. The Observable is
     * cold: nothing is sent until it is subscribed.
     */
    public static Observable<PickupLetterDetailModel> performPickupLetterAction(
            final BusinessServiceApi mBusinessServiceApi,
            final PickupLetterActionUseCaseHandler.RequestValues requestValues) {
        Observable<PickupLetterDetailModel> observable;
        switch (requestValues.getAction()) {
            case PickupLetterActionUseCaseHandler.RequestValues.ACTION_CANCEL:
            observable = mBusinessServiceApi
                    .cancelPickupLetter(requestValues.getId())
                    .flatMap(new Func1<AutoValueHttpResult<Object>, Observable<PickupLetterDetailModel>>() {
                        @Override
                        public Observable<PickupLetterDetailModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                            return getPickupLetterDetail(mBusinessServiceApi, requestValues.getId());
                        }
                    });
            break;
            case PickupLetterActionUseCaseHandler.RequestValues.ACTION_CONFIRM:
                observable = mBusinessServiceApi
                        .confirmPickupLetter(requestValues.getId())
                        .flatMap(new Func1<AutoValueHttpResult<Object>, Observable<PickupLetterDetailModel>>() {
                            @Override
                            public Observable<PickupLetterDetailModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return getPickupLetterDetail(mBusinessServiceApi, requestValues.getId());
                            }
                        });
                break;
            case PickupLetterActionUseCaseHandler.RequestValues.ACTION_REFUSE:
                observable = mBusinessServiceApi
                        .refusePickupLetter(requestValues.getId())
                        .flatMap(new Func1<AutoValueHttpResult<Object>, Observable<PickupLetterDetailModel>>() {
                            @Override
                            public Observable<PickupLetterDetailModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return getPickupLetterDetail(mBusinessServiceApi, requestValues.getId());
                            }
                        });
                break;
            // The two seal actions call the same sealPickupLetter endpoint and differ only in the
            // EntityEnums.SealType argument, business versus contract.
            case PickupLetterActionUseCaseHandler.RequestValues.ACTION_SEAL_BUSINESS:
                observable = mBusinessServiceApi
                        .sealPickupLetter(requestValues.getId(), EntityEnums.SealType.TYPE_BUSINESS)
                        .flatMap(new Func1<AutoValueHttpResult<Object>, Observable<PickupLetterDetailModel>>() {
                            @Override
                            public Observable<PickupLetterDetailModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return getPickupLetterDetail(mBusinessServiceApi, requestValues.getId());
                            }
                        });
                break;
            case PickupLetterActionUseCaseHandler.RequestValues.ACTION_SEAL_CONTRACT:
                observable = mBusinessServiceApi
                        .sealPickupLetter(requestValues.getId(), EntityEnums.SealType.TYPE_CONTRACT)
                        .flatMap(new Func1<AutoValueHttpResult<Object>, Observable<PickupLetterDetailModel>>() {
                            @Override
                            public Observable<PickupLetterDetailModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                return getPickupLetterDetail(mBusinessServiceApi, requestValues.getId());
                            }
                        });
                break;

            // For ACTION_UPDATE_MARK, requestValues must be a PostNoteRequestValues. Any other
            // RequestValues type with this action throws ClassCastException here, synchronously,
            // before an Observable is returned.
            case PickupLetterActionUseCaseHandler.RequestValues.ACTION_UPDATE_MARK:
                PickupLetterActionUseCaseHandler.PostNoteRequestValues converted = (PickupLetterActionUseCaseHandler.PostNoteRequestValues) requestValues;
                // The note form carries only the letter id and the note text taken from the cast
                // request.
                BusinessServiceApi.PickupLetterNoteForm noteForm = new BusinessServiceApi.PickupLetterNoteForm(converted.getId(), converted.getNote());
                observable = mBusinessServiceApi
                        .postPickupLetterNote(noteForm)
                        .flatMap(new Func1<AutoValueHttpResult<Object>, Observable<PickupLetterDetailModel>>() {
                            @Override
                            public Observable<PickupLetterDetailModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                                // The read-back uses requestValues.getId(), which is the same
                                // object as converted, so it reads the letter whose note was just
                                // posted.
                                return getPickupLetterDetail(mBusinessServiceApi, requestValues.getId());
                            }
                        });
                break;
            // An action matching no case emits a single null item and completes, so subscribers
            // must handle a null model.
            default:
                observable = Observable.just(null);
        }
        return observable;
    }

    /**
     * Builds one form, then chooses the endpoint by letter id. A non-null getLetterId() sends the
     * form to updatePickupLetter, and null sends it to generatePickupLetter. Both map the returned
     * detail through BusinessMapper.mapPickupLetterDetail, so the caller gets the same model type
     * either way.
     */
    public static Observable<PickupLetterDetailModel> generatePickupLetter(final BusinessServiceApi mBusinessServiceApi,
                                                                        final PickupLetterGenerationUseCaseHandler.RequestValues requestValues) {
        Observable<PickupLetterDetailModel> observable;
        if(!TEST){
            // The form is built before the branch because update and generate send the identical
            // form, whose letterId is already set from the same request value.
            BusinessServiceApi.CustomPickupLetterGenerationOrUpdateForm form = createPickupLetterGenerationOrUpdateForm(requestValues);
            // For example, a request whose letter id is a non-null string follows the update path,
            // and a request with a null id creates a new letter.
            if (requestValues.getLetterId() != null) {
                observable = mBusinessServiceApi.updatePickupLetter(form).
                        map(new Func1<AutoValueHttpResult<AutoPickupLetterDetail>, PickupLetterDetailModel>() {
                            @Override
                            public PickupLetterDetailModel call(AutoValueHttpResult<AutoPickupLetterDetail> httpResult) {
                                return BusinessMapper.mapPickupLetterDetail(httpResult.data());
                            }
                        });
            } else {
                observable = mBusinessServiceApi.generatePickupLetter(form).
                        map(new Func1<AutoValueHttpResult<AutoPickupLetterDetail>, PickupLetterDetailModel>() {
                            @Override
                            public PickupLetterDetailModel call(AutoValueHttpResult<AutoPickupLetterDetail> httpResult) {
                                return BusinessMapper.mapPickupLetterDetail(httpResult.data());
                            }
                        });
            }
        } else {
            // Builds a detail model locally with a fixed contract, status STATUS_FINISHED,
            // delivery SELF_PICKUP, six preview page URLs and an empty real-stock list. Only the
            // contract's exchange direction is copied from the request.
            PickupLetterDetailModel letterModel = new PickupLetterDetailModel();

            ContractModel contractModel = new ContractModel();
            letterModel.setContractModel(contractModel);

            contractModel.setContractId(String.valueOf("ABCDDDDD"));
            contractModel.setDisplayNo("ABCD20181010-DJT-" + "100021891221");
            contractModel.setBuyerCompany(new SimpleCompanyModel("id", "Buyer Company", "Buyer Company"));
            contractModel.setSellerCompany(new SimpleCompanyModel("id", "Seller Company", "Seller Company"));
            contractModel.setContractStatus(CommonEnums.ContractStatus.STATUS_SIGNED);
            contractModel.setTotalAmount("100");
            contractModel.setCreatedAt((new Date()).getTime());
            contractModel.setProductModel(new CommodityCategoryModel.CommodityDetailedProductModel("电解铜", "d33233"));
            contractModel.setExchangeDirection(requestValues.getExchangeDirection());

            letterModel.setLetterId("LETTER-ABDD-III");
            letterModel.setDisplayNo("LETTER-ABDD-III");
            letterModel.setStatus(CommonEnums.PickupLetterStatus.STATUS_FINISHED);
            letterModel.setDeliveryType(CommonEnums.DeliveryType.SELF_PICKUP);
            letterModel.setTotalAmount("100");
            letterModel.setCreatedAt(new Date());
            List<String> contractUrls = new ArrayList<>();
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/697/w900h597/20180706/e23u-hexfcvk2648992.jpg");
            contractUrls.add("http://n.sinaimg.cn/default/1_img/upload/3933d981/697/w597h900/20180706/MKo0-hexfcvk2601541.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/783/w950h633/20180607/SpRy-hcscwwz9478430.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/31/w979h652/20180607/iGb9-hcscwwz9418117.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/107/w1024h683/20180607/4TNx-hcscwwz9418703.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/106/w1024h682/20180607/BzPJ-hcscwwz9418785.jpg");

            PreviewModel previewModel = new PreviewModel();
            previewModel.setPreviewPages(contractUrls);
            letterModel.setPreviewModel(previewModel);
            // An empty list rather than null, so callers iterating the letter's real stocks need
            // no null check on this path.
            letterModel.setLetterRealStockModels(new ArrayList<SimpleRealStockModel>());
            observable = Observable.just(letterModel);
        }
        return observable;
    }

    /**
     * Sends the preview form and keeps only the preview pages of the returned detail. Each
     * emission is a new PreviewModel built from null and the pages' value field, and every other
     * part of the response is dropped.
     */
    public static Observable<PreviewModel> previewPickupLetter(final BusinessServiceApi mBusinessServiceApi,
                                                               final PickupLetterPreviewUseCaseHandler.RequestValues requestValues) {
        Observable<PreviewModel> observable;
        if(!TEST){
            // The preview form takes its letterId from getLastLetterId, unlike the generation
            // form, which uses getLetterId.
            BusinessServiceApi.CustomPickupLetterPreviewForm form = createPickupLetterPreviewForm(requestValues);
            observable = mBusinessServiceApi.previewPickupLetter(form).
                    map(new Func1<AutoValueHttpResult<AutoPickupLetterDetail>, PreviewModel>() {
                        @Override
                        public PreviewModel call(AutoValueHttpResult<AutoPickupLetterDetail> listAutoValueHttpResult) {
                            // Requires data() and its previewPages() to be non-null; a null at
                            // either step throws inside map and reaches the subscriber as an
                            // error.
                            return new PreviewModel(null, listAutoValueHttpResult.data().previewPages().value);
                        }
                    });
        }else{
            // Returns six fixed page URLs with preview id "ID", without any api call.
            PreviewModel model = new PreviewModel();
            List<String> contractUrls = new ArrayList<>();
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/697/w900h597/20180706/e23u-hexfcvk2648992.jpg");
            contractUrls.add("http://n.sinaimg.cn/default/1_img/upload/3933d981/697/w597h900/20180706/MKo0-hexfcvk2601541.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/783/w950h633/20180607/SpRy-hcscwwz9478430.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/31/w979h652/20180607/iGb9-hcscwwz9418117.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/107/w1024h683/20180607/4TNx-hcscwwz9418703.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/106/w1024h682/20180607/BzPJ-hcscwwz9418785.jpg");

            model.setPreviewPages(contractUrls);
            model.setPreviewId("ID");
            observable = Observable.just(model);
        }

        return  observable;
    }

    /**
     * Queries the contracts a pickup letter can be drawn from, filtered by product id and by
     * exchange partner, which is sent as targetCompany, plus paging parameters. Each
     * AutoLetterPickerContract in the response list becomes one LetterContractPickerModel, keeping
     * the order of the list.
     */
    public static Observable<List<LetterContractPickerModel>> getLetterContractList(final BusinessServiceApi mBusinessServiceApi,
                                                                                  final LetterContractUseCaseHandlerWrapper.RequestValues requestValues) {
        Observable<List<LetterContractPickerModel>> observable;
        if (!TEST) {
            BusinessServiceApi.PickupLetterContractQueryForm queryForm =
                    new BusinessServiceApi.PickupLetterContractQueryForm();
            queryForm.productId = requestValues.getFilterProductId();
            queryForm.targetCompany = requestValues.getFilterExchangePartner();
            // Copies the paging values from requestValues onto the form; this needs
            // PickupLetterContractQueryForm to be a PagedQueryForm and
            // LetterContractUseCaseHandlerWrapper.RequestValues to carry page data.
            BusinessServiceApi.PagedQueryForm.addPageParameters(queryForm, requestValues);
            observable = mBusinessServiceApi.getPickupLetterContractList(queryForm)
                    .map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoLetterPickerContract>>, List<LetterContractPickerModel>>() {
                        @Override
                        public List<LetterContractPickerModel> call(AutoValueHttpResult<CommonListWrapper<AutoLetterPickerContract>> httpResult) {
                            // Reads the list from the wrapper in data(); a null data() fails here
                            // with an error on the stream.
                            List<AutoLetterPickerContract> list = httpResult.data().list();
                            return CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoLetterPickerContract, LetterContractPickerModel>() {
                                @Override
                                public LetterContractPickerModel map(AutoLetterPickerContract entry) {
                                    LetterContractPickerModel model = new LetterContractPickerModel();
                                    model.setContractId(entry.id());
                                    // The server's systemSerialNo is what the model shows as its
                                    // display number.
                                    String displayNo = entry.systemSerialNo();
                                    model.setDisplayNo(displayNo);
                                    model.setTotalAmount(entry.contractTotalAmount());
                                    model.setCreatedAt(entry.createdAt());
                                    // The comma-joined order numbers are split into a list and
                                    // also kept whole for display. For example, "A1,B2" gives
                                    // ["A1","B2"]; "A1, B2" keeps the space, giving ["A1"," B2"];
                                    // an empty string gives [""]; null stays null. The real-stock
                                    // numbers two lines below follow the same rule.
                                    model.setContractOrderIds(entry.displayOrderNoList() == null ?
                                            null : Arrays.asList(entry.displayOrderNoList().split(",")));
                                    model.setDisplayOrders(entry.displayOrderNoList());
                                    model.setRealStockIds(entry.displayRealStockNoList() == null ? null :
                                            Arrays.asList(entry.displayRealStockNoList().split(",")));
                                    model.setDisplayRealStocks(entry.displayRealStockNoList());
                                    // Maps each product attribute entry to a ProductAndAttributes.
                                    // The category id is used both as the outer id and as the
                                    // first argument of the nested SimpleCategoryAttribute, next
                                    // to brand, specs, material and custom values.
                                    List<AutoProductAttributes> productAttributes = entry.productAttributesList();
                                    List<ProductAndAttributes> productAndAttributess = CommonMapper.mapList(productAttributes,
                                            new CommonMapper.EntryMapper<AutoProductAttributes, ProductAndAttributes>() {
                                                @Override
                                                public ProductAndAttributes map(AutoProductAttributes entry) {

                                                    return new ProductAndAttributes(entry.productCategoryId(),
                                                            entry.productCategoryName(),
                                                            new SimpleCategoryAttribute(entry.productCategoryId(),
                                                                    entry.productAttributeBrand(), entry.productAttributeSpecs(),
                                                                    entry.productAttributeMaterial(), entry.productAttributeCustom()));
                                                }
                                            });
                                    model.setProductAndAttributes(productAndAttributess);
                                    // The full attribute display name comes ready-made from the
                                    // server rather than being built from the mapped attribute
                                    // list.
                                    model.setDisplayProductAttributes(entry.displayProductAttributesFullName());
                                    model.setBuyerCompany(entry.buyerCompanyName());
                                    return model;
                                }
                            });
                        }
                    });
        } else {
            // Builds 15 entries locally whose ids and display numbers end in the loop index, for
            // example contractId3 and displayNo3. Each entry shares the same product fields and
            // four fixed order and stock ids.
            List<LetterContractPickerModel> letterContractModels = new ArrayList<>();
            for (int i = 0; i < 15; i++) {
                LetterContractPickerModel detailModel = new LetterContractPickerModel();
                letterContractModels.add(detailModel);
                OrderProductAttributes product = new OrderProductAttributes();
                product.setProductCategoryId("32323");
                product.setProductCategoryName("电解铜");
                product.setId("1212");
                SimpleWarehouse warehouse = new SimpleWarehouse(null, "河北");
                product.setWarehouse(warehouse);
                SimpleCategoryAttribute attribute = new SimpleCategoryAttribute("000");
                attribute.setAttributeValueBrand("Brand");
                attribute.setAttributeValueMaterial("Material");
                attribute.setAttributeValueSpecs("Specs");
                attribute.setAttributeValueCustom("Custom");
                product.setProductAttribute(attribute);
                product.setFinalPricingPriceType(CommonEnums.QuotationFinalPricingPriceType.BASE_PRICE);

                detailModel.setContractId("contractId" + i);
                detailModel.setDisplayNo("displayNo" + i);
                detailModel.setTotalAmount("100" + i);
                detailModel.setCreatedAt(new Date());
                // This second setTotalAmount runs after the one above, so every entry ends with
                // total "121", not "100" followed by the index.
                detailModel.setTotalAmount(String.valueOf(121));
                detailModel.setContractOrderIds(Arrays.asList("1","2","4","1212"));
                detailModel.setRealStockIds(Arrays.asList("1","2","4","WW"));
                detailModel.setProductAndAttributes(Arrays.asList((ProductAndAttributes) product));
            }
            observable = Observable.just(letterContractModels);
        }
        return observable;
    }

    /**
     * Fetches one letter by id and maps its detail through BusinessMapper.mapPickupLetterDetail.
     * performPickupLetterAction calls this after every action, so any change to the mapping here
     * also changes what actions emit.
     */
    public static Observable<PickupLetterDetailModel> getPickupLetterDetail(final BusinessServiceApi mBusinessServiceApi,
                                                                            String id) {
        Observable<PickupLetterDetailModel> observable;
        if (!TEST) {
            observable = mBusinessServiceApi.getPickupLetterDetail(id)
                    .map(new Func1<AutoValueHttpResult<AutoPickupLetterDetail>, PickupLetterDetailModel>() {
                        @Override
                        public PickupLetterDetailModel call(AutoValueHttpResult<AutoPickupLetterDetail> httpResult) {
                            return BusinessMapper.mapPickupLetterDetail(httpResult.data());
                        }
                    });
        } else {
            // Builds a detail model locally, as generatePickupLetter does, but it also sets a
            // product category model and has no request to take the exchange direction from.
            PickupLetterDetailModel letterModel = new PickupLetterDetailModel();

            ContractModel contractModel = new ContractModel();
            letterModel.setContractModel(contractModel);

            contractModel.setContractId(String.valueOf("ABCDDDDD"));
            contractModel.setDisplayNo("ABCD20181010-DJT-" + "100021891221");
            contractModel.setBuyerCompany(new SimpleCompanyModel("id", "Buyer Company", "Buyer Company"));
            contractModel.setSellerCompany(new SimpleCompanyModel("id", "Seller Company", "Seller Company"));
            contractModel.setContractStatus(CommonEnums.ContractStatus.STATUS_SIGNED);
            contractModel.setTotalAmount("100");
            contractModel.setCreatedAt((new Date()).getTime());
            contractModel.setProductModel(new CommodityCategoryModel.CommodityDetailedProductModel("电解铜", "d33233"));
            // Fixed to SELL because this method receives only an id; generatePickupLetter copies
            // the direction from its request instead.
            contractModel.setExchangeDirection(CommonEnums.ExchangeDirection.SELL);

            letterModel.setLetterId("LETTER-ABDD-III");
            letterModel.setDisplayNo("LETTER-ABDD-III");
            letterModel.setStatus(CommonEnums.PickupLetterStatus.STATUS_FINISHED);
            letterModel.setDeliveryType(CommonEnums.DeliveryType.SELF_PICKUP);
            letterModel.setTotalAmount("100");
            letterModel.setCreatedAt(new Date());
            List<String> contractUrls = new ArrayList<>();
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/697/w900h597/20180706/e23u-hexfcvk2648992.jpg");
            contractUrls.add("http://n.sinaimg.cn/default/1_img/upload/3933d981/697/w597h900/20180706/MKo0-hexfcvk2601541.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/783/w950h633/20180607/SpRy-hcscwwz9478430.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/31/w979h652/20180607/iGb9-hcscwwz9418117.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/107/w1024h683/20180607/4TNx-hcscwwz9418703.jpg");
            contractUrls.add("http://n.sinaimg.cn/news/1_img/upload/2b0c102b/106/w1024h682/20180607/BzPJ-hcscwwz9418785.jpg");

            PreviewModel previewModel = new PreviewModel();
            previewModel.setPreviewPages(contractUrls);
            letterModel.setPreviewModel(previewModel);
            letterModel.setLetterRealStockModels(new ArrayList<SimpleRealStockModel>());

            CommodityCategoryModel.CommodityDetailedProductModel productModel = new CommodityCategoryModel.CommodityDetailedProductModel("productCategoryName", "productCategoryId");
            letterModel.setProductCategoryModel(productModel);
            observable = Observable.just(letterModel);
        }
        return observable;
    }

    /**
     * Lists the user's pickup letters, either built locally or fetched with a filtered, sorted,
     * paged query. Unlike the other methods, it tests TEST directly and puts the local branch
     * first. Remote results are mapped entry by entry through BusinessMapper.mapPickupModel.
     */
    public static Observable<List<PickupLetterModel>> getUserPickupLetterList(final BusinessServiceApi mBusinessServiceApi,
                                                                               final UserPickupLetterListUseCaseHandlerWrapper.RequestValues requestValues) {
        Observable<List<PickupLetterModel>> observable;
        if (TEST) {
            // Builds ten letters locally with index-based ids and display numbers, and a random
            // status and delivery type for each, so the output differs on each call.
            List<PickupLetterModel> records = new ArrayList<>();
            Random random = new Random();
            for (int i = 0; i < 10; i++) {
                PickupLetterModel letterModel = new PickupLetterModel();
                ContractModel contractModel = new ContractModel();
                contractModel.setContractId(String.valueOf(i));
                contractModel.setDisplayNo("ABCD20181010-DJT-" + i);
                contractModel.setBuyerCompany(new SimpleCompanyModel());
                contractModel.setSellerCompany(new SimpleCompanyModel());
                contractModel.setContractStatus(CommonEnums.ContractStatus.STATUS_SIGNED);
                contractModel.setTotalAmount("100");
                contractModel.setCreatedAt((new Date()).getTime());
                contractModel.setProductModel(new CommodityCategoryModel.CommodityDetailedProductModel("电解铜", "d33233"));
                contractModel.setExchangeDirection(requestValues.getExchangeDirection());

                letterModel.setLetterId(String.valueOf(i));
                letterModel.setDisplayNo("ABCD20181010-DJT-" + i);
                // values()[random.nextInt(4)] picks one of the first four statuses and needs the
                // enum to have at least four constants, or it throws
                // ArrayIndexOutOfBoundsException. The delivery type on the next line likewise
                // needs at least three constants.
                letterModel.setStatus(CommonEnums.PickupLetterStatus.values()[random.nextInt(4)]);
                letterModel.setDeliveryType(CommonEnums.DeliveryType.values()[random.nextInt(3)]);
                letterModel.setTotalAmount("100");
                letterModel.setCreatedAt(new Date());
                letterModel.setContractModel(contractModel);
                RealStockModel realStockModel = new RealStockModel();
                realStockModel.setProductAndWarehouseAttributes(new ProductAndWarehouseAttributes(null, "ABC", new SimpleCategoryAttribute(null, "Brand", "Specs", "Material", "Custom"), new SimpleWarehouse("SimpleWarehouse", "SimpleWarehouse")));
                letterModel.setLetterRealStockModels(Arrays.asList((SimpleRealStockModel) realStockModel));
                records.add(letterModel);
            }
            observable = Observable.just(records);
        } else {
            BusinessServiceApi.PickupLetterQueryForm queryForm =
                    new BusinessServiceApi.PickupLetterQueryForm();
            // isBuyer is true only for BUY; SELL and a null direction both send false.
            queryForm.isBuyer = requestValues.getExchangeDirection()
                    == CommonEnums.ExchangeDirection.BUY;
            queryForm.productId = requestValues.getFilterProductId();
            queryForm.exchangeCompany = requestValues.getFilterExchangePartner();
            // A null status filter skips the conversion. When no status results, the form gets an
            // empty list rather than null; otherwise it gets a one-element list.
            EntityEnums.PickupLetterStatus status = requestValues.getFilterStatus() == null
                    ? null : EntityEnums.PickupLetterStatus
                    .convertFrom(requestValues.getFilterStatus());
            queryForm.pickupLetterStatusArray = status != null
                    ? Arrays.asList(status) : new ArrayList<EntityEnums.PickupLetterStatus>();
            queryForm.exchangeCompany = requestValues.getFilterExchangePartner();
            // The search key and the wrapped sort choice are passed through without checks, so
            // null values reach the form unchanged.
            queryForm.searchKey = requestValues.getSearchKey();
            queryForm.sortBy = CommonApiArgs.PickupLetterSortBy.wrap(requestValues.getSortBy());
            // The date range is applied only when both ends are present; a start without an end,
            // or an end without a start, sends no date filter at all. Each end is formatted
            // separately by DateHelper.formatDate.
            if (requestValues.getFilterDateStart() != null
                    && requestValues.getFilterDateEnd() != null) {
                queryForm.createdDateStart = DateHelper
                        .formatDate(requestValues.getFilterDateStart());
                queryForm.createdDateEnd = DateHelper.formatDate(requestValues.getFilterDateEnd());
            }
            // Paging is added last, after the filters, from the same requestValues.
            BusinessServiceApi.PagedQueryForm.addPageParameters(queryForm, requestValues);
            observable = mBusinessServiceApi.getPickupLetterList(queryForm)
                    .map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoPickupLetter>>,
                            List<PickupLetterModel>>() {
                        @Override
                        public List<PickupLetterModel> call(AutoValueHttpResult<CommonListWrapper
                                <AutoPickupLetter>> httpResult) {
                            // A null list in the wrapper is handed to CommonMapper.mapList as is;
                            // what that produces depends on mapList.
                            List<AutoPickupLetter> list = httpResult.data().list();
                            return CommonMapper.mapList(list,
                                    new CommonMapper.EntryMapper<AutoPickupLetter, PickupLetterModel>() {
                                        @Override
                                        public PickupLetterModel map(AutoPickupLetter entry) {
                                            return BusinessMapper.mapPickupModel(entry);
                                        }
                                    });
                        }
                    });
        }
        return observable;
    }

    /**
     * Returns letter metadata as a map from letter id to model, so callers can look up each letter
     * of a list they already hold. With duplicate ids, the HashMap keeps whichever entry is put
     * last.
     */
    public static Observable<Map<String, PickupLetterMetaModel>> getPickupLetterMeta(BusinessServiceApi mBusinessServiceApi, List<String> letterIds) {
        Observable<Map<String, PickupLetterMetaModel>> observable;
        if (TEST) {
            List<PickupLetterMetaModel> metaList = new ArrayList<>();
            // Creates one meta model locally per requested id, with values built from the loop
            // index, so an empty id list yields an empty map.
            for (int i = 0; i < letterIds.size(); i++) {
                String id = letterIds.get(i);
                metaList.add(new PickupLetterMetaModel(id, "12"+ i, "12121"+i, "1212"+i, "12"+i, "12121IJJDD"+i, "", "", ""));
            }
            Map<String, PickupLetterMetaModel> metaModelMap = new HashMap<>();
            for (PickupLetterMetaModel e : metaList) {
                metaModelMap.put(e.getLetterId(), e);
            }
            observable = Observable.just(metaModelMap);
        } else {
            // The api takes integer ids, so each string id is parsed with -1 as the fallback. For
            // example, ["12","7x"] becomes [12,-1], which sends -1 for an id that does not parse.
            BusinessServiceApi.CheckupLetterMetaForm queryForm = new BusinessServiceApi.CheckupLetterMetaForm();
            try {
                List<Integer> integerList = StringUtils.converterList(letterIds, new StringUtils.EntryConverter<String, Integer>() {
                    @Override
                    public Integer convert(String entry) {
                        return StringUtils.parseInteger(entry, -1);
                    }
                });
                queryForm.letterIds = integerList;
            } catch (Exception e) {
            }
            observable = mBusinessServiceApi.getCheckupLetterMeta(queryForm).map(new Func1<AutoValueHttpResult<List<AutoCheckupLetterMeta>>, Map<String, PickupLetterMetaModel>>() {
                @Override
                public Map<String, PickupLetterMetaModel> call(AutoValueHttpResult<List<AutoCheckupLetterMeta>> autoValueHttpResult) {
                    // The payload is a bare list rather than a CommonListWrapper, so data() is
                    // mapped directly.
                    List<AutoCheckupLetterMeta> letterMetas = autoValueHttpResult.data();
                    List<PickupLetterMetaModel> metaList = CommonMapper.mapList(letterMetas, new CommonMapper.EntryMapper<AutoCheckupLetterMeta, PickupLetterMetaModel>() {
                        @Override
                        public PickupLetterMetaModel map(AutoCheckupLetterMeta entry) {
                            // The nine constructor arguments are positional and must stay in this
                            // order, matching the local branch above, which passes the letter id
                            // first.
                            return new PickupLetterMetaModel(entry.letterId(),
                                    entry.letterPrice(),
                                    entry.letterTotalPrice(),
                                    entry.letterTotalAmount(),
                                    entry.letterSettlementPrice(),
                                    entry.letterContractNo(),
                                    entry.letterDeliveryTime(),
                                    entry.letterProductName(),
                                    entry.letterProductAttributes());
                        }
                    });
                    // Keys by getLetterId of each mapped model; a letter the server does not
                    // return has no key, so callers get null for it from get.
                    Map<String, PickupLetterMetaModel> metaModelMap = new HashMap<>();
                    for (PickupLetterMetaModel e : metaList) {
                        metaModelMap.put(e.getLetterId(), e);
                    }
                    return metaModelMap;
                }
            });
        }
        return observable;
    }

    /**
     * Fills the shared fields through copyPreviewForm, then sets letterId from getLetterId. That
     * value decides update versus create in generatePickupLetter. Passing this form and request to
     * copyPreviewForm requires them to be subtypes of the preview form and preview request.
     */
    @NonNull
    private static BusinessServiceApi.CustomPickupLetterGenerationOrUpdateForm createPickupLetterGenerationOrUpdateForm(PickupLetterGenerationUseCaseHandler.RequestValues requestValues) {
        BusinessServiceApi.CustomPickupLetterGenerationOrUpdateForm form = new BusinessServiceApi.CustomPickupLetterGenerationOrUpdateForm();
        copyPreviewForm(requestValues, form);
        form.letterId = requestValues.getLetterId();
        return form;
    }

    /**
     * Fills the shared fields, then sets letterId from getLastLetterId rather than getLetterId.
     */
    @NonNull
    private static BusinessServiceApi.CustomPickupLetterPreviewForm createPickupLetterPreviewForm(PickupLetterPreviewUseCaseHandler.RequestValues requestValues) {
        BusinessServiceApi.CustomPickupLetterPreviewForm form = new BusinessServiceApi.CustomPickupLetterPreviewForm();
        copyPreviewForm(requestValues, form);
        form.letterId = requestValues.getLastLetterId();
        return form;
    }

    /**
     * Copies the fields common to preview, generation and update from the request onto the form.
     * For the stock source, user-entered real stocks win: when that list is non-empty, only
     * userRealStockEntries is set and realStockIds is ignored. Otherwise a non-empty id list sets
     * realStockIds, and when both are empty neither field is touched.
     */
    private static void copyPreviewForm(PickupLetterPreviewUseCaseHandler.RequestValues requestValues, BusinessServiceApi.CustomPickupLetterPreviewForm form) {
        form.exchangeCompany = requestValues.getExchangeCompany();
        form.productId = requestValues.getProductId();
        form.contractId = requestValues.getContractId();
        List<String> realStockIds = requestValues.getRealStockIds();
        List<RealStockModel> userRealStockModels = requestValues.getUserRealStockModels();
        if (userRealStockModels != null && userRealStockModels.size() > 0) {
            List<BusinessServiceApi.CustomPickupLetterPreviewForm.UserRealStockEntry> userRealStockEntries = new ArrayList<>();
            for (RealStockModel e : userRealStockModels) {
                // Each user stock needs non-null ProductAndWarehouseAttributes, product attribute
                // and warehouse, or this loop throws NullPointerException while the form is built,
                // before any request is sent.
                SimpleCategoryAttribute attribute = e.getProductAndWarehouseAttributes().getProductAttribute();
                SimpleWarehouse warehouse = e.getProductAndWarehouseAttributes().getWarehouse();
                // A null quantity is sent as null; otherwise it is converted with String.valueOf,
                // for example 5 becomes "5". The real amount and serial number are passed
                // unchanged.
                userRealStockEntries.add(new BusinessServiceApi.CustomPickupLetterPreviewForm.UserRealStockEntry(e.getProductAndWarehouseAttributes().getProductCategoryName(),
                        attribute.getAttributeValueBrand(), attribute.getAttributeValueSpecs(),  attribute.getAttributeValueMaterial(), attribute.getAttributeValueCustom(),
                        warehouse.getName(), e.getRealAmount(), e.getQuantity() == null ? null : String.valueOf(e.getQuantity()), e.getStockProductSerialNo()));
            }
            form.userRealStockEntries = userRealStockEntries;
        } else if (realStockIds != null && realStockIds.size() > 0) {
            form.realStockIds = realStockIds;
        }
        // Converts the domain delivery type to the api enum; what a null or unknown type yields
        // depends on convertFrom.
        form.deliveryType = EntityEnums.LetterDeliveryType.convertFrom(requestValues.getDeliveryType());
        // The transfer company, driver, car and custom letter number fields are copied whatever
        // the delivery type, so unused ones reach the form as the request holds them.
        form.transferCompany = requestValues.getTransferCompany();
        form.selfDriverCarNo = requestValues.getSelfDriverCarNo();
        form.selfDriverName = requestValues.getSelfDriverName();
        form.selfDriverPhone = requestValues.getSelfDriverPhone();
        form.selfDriverIdCard = requestValues.getSelfDriverIdCard();
        form.customLetterNo = requestValues.getCustomLetterNo();
    }



}
