/*
 * Turns contract use-case request values into request forms or multipart bodies, sends them
 * through the service APIs, and maps each AutoValueHttpResult payload into domain models for
 * contract preview, generation, stamps, file checks, lists, metadata and actions. Every method is
 * static and the class keeps no fields, so calls share no state and need no order. Form building
 * and input checks run when a method is called, while the mapping code inside each Func1 runs for
 * each result the returned Observable emits. Preview and generation share one form builder. Stamp
 * upload may fall back to a separate stamp-detail request when the server returns no stamp.
 */
package com.gallanex.app.store.data.repo;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.api.UserServiceApi;
import com.gallanex.app.store.data.base.ApiResponseCode;
import com.gallanex.app.store.data.base.DataException;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.base.CommonListWrapper;
import com.gallanex.app.store.data.entity.contract.AutoContract;
import com.gallanex.app.store.data.entity.contract.AutoContractDetail;
import com.gallanex.app.store.data.entity.contract.AutoContractEditionEntity;
import com.gallanex.app.store.data.entity.contract.AutoContractPreview;
import com.gallanex.app.store.data.entity.contract.AutoContractStampDetail;
import com.gallanex.app.store.data.entity.contract.AutoContractStampEntry;
import com.gallanex.app.store.data.entity.contract.AutoContractTemplate;
import com.gallanex.app.store.data.entity.contract.AutoValueContractFileVerifyEntry;
import com.gallanex.app.store.data.entity.contract.AutoWarehouseFreightPriv;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.mapper.CommonMapper;
import com.gallanex.app.store.data.entity.order.ContractRelatedOrder;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractEditionModel;
import com.gallanex.app.store.domain.model.contract.ContractMetaModel;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.domain.model.contract.ContractStampModelHolder;
import com.gallanex.app.store.domain.model.contract.ContractTemplateModel;
import com.gallanex.app.store.domain.model.contract.ContractVerifyResultModelHolder;
import com.gallanex.app.store.domain.model.order.ContractOrderModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.usecase.contract.ContractActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractDetailUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractFileUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.contract.ContractFileVerifyUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.contract.ContractGenerationUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractMetaUseCases;
import com.gallanex.app.store.domain.usecase.contract.ContractStampUpdateUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.ContractTemplateUseCaseWrapper;
import com.gallanex.app.store.domain.usecase.contract.PreviewContractUseCaseHandler;
import com.gallanex.app.store.domain.usecase.contract.UserContractListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.MyOrdersUseCaseHandlerWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

/**
 * A stateless set of static helpers. Each public method returns an RxJava 1 Observable that ends
 * in a map, concatMap or onErrorResumeNext step, which turns the HTTP wrapper into a domain model.
 */
public class ContractHelper {

    /**
     * Generates a contract from the same fields a preview uses, plus the id of that preview. The
     * detail payload is mapped with the one-argument BusinessMapper overload.
     */
    public static Observable<ContractDetailHolderModel> generateContract(BusinessServiceApi businessServiceApi, ContractGenerationUseCaseHandler.RequestValues requestValues) {
        // The cast holds because passing false makes the builder create a ContractGenerationForm.
        // The request values are accepted by a parameter typed as the preview request values, so
        // the generation request type must extend that type.
        BusinessServiceApi.ContractGenerationForm form = (BusinessServiceApi.ContractGenerationForm) createContractGenerationForm(false,requestValues);

        // Only the generation form has contractPreviewId, which is why it is set after the shared
        // builder returns and not inside it.
        form.contractPreviewId = requestValues.getPreviewId();
        return businessServiceApi.generateContract(form)
                .map(new Func1<AutoValueHttpResult<AutoContractDetail>, ContractDetailHolderModel>() {
                    @Override
                    public ContractDetailHolderModel call(AutoValueHttpResult<AutoContractDetail> httpResult) {
                        return BusinessMapper.mapContractDetailModel(httpResult.data());
                    }
                });
    }

    /**
     * Asks the server for a contract preview. It uses the shared builder in preview mode and then
     * adds the id of the contract being replaced.
     */
    public static Observable<ContractPreviewModel> previewContract(BusinessServiceApi businessServiceApi, PreviewContractUseCaseHandler.RequestValues requestValues) {
        // Passing true makes the builder return a ContractPreviewForm, so this cast cannot fail.
        BusinessServiceApi.ContractPreviewForm form = (BusinessServiceApi.ContractPreviewForm) createContractGenerationForm(true,requestValues);

        // oldContractId exists only on the preview form and may be whatever the request holds,
        // including null.
        form.oldContractId = requestValues.getOldContractId();
        return businessServiceApi.previewContract(form)
                .map(new Func1<AutoValueHttpResult<AutoContractPreview>, ContractPreviewModel>() {
                    @Override
                    public ContractPreviewModel call(AutoValueHttpResult<AutoContractPreview> httpResult) {
                        AutoContractPreview contractPreview = httpResult.data();
                        return BusinessMapper.mapContractPreviewModel(contractPreview);
                    }
                });
    }

    /**
     * Fills the fields shared by preview and generation. The preview flag only selects which
     * subclass is created, and each caller then sets the single field that belongs to its own
     * form.
     */
    @NonNull
    private static BusinessServiceApi.BaseContractPreviewForm createContractGenerationForm(boolean preview,PreviewContractUseCaseHandler.RequestValues requestValues) {
        BusinessServiceApi.BaseContractPreviewForm form;
        if (preview) {
            form = new BusinessServiceApi.ContractPreviewForm();
        } else {
            form = new BusinessServiceApi.ContractGenerationForm();
        }

        form.contractDiscount = requestValues.getContractDiscount();
        // The boolean is converted to the server's string-boolean entity rather than sent as a raw
        // boolean.
        form.displayDiscountInContract = StringBooleanEntity.from(requestValues.isDisplayDiscountInContract());
        form.customContractSerialNo = requestValues.getCustomContractSerialNo();
        // The domain serial-number type is translated to its entity enum here, and getContractMeta
        // translates it back with convertTo.
        form.contractNoType = EntityEnums.ContractSerialNoType.convertFrom(requestValues.getContractSerialNoType());
        form.productId = requestValues.getProductId();
        form.contractTemplateId = requestValues.getContractTemplateId();
        form.contractLocation = requestValues.getContractSignLocation();
        // There is no null check here, so a sign date is required: a null date throws a
        // NullPointerException while the form is built, before any Observable exists.
        // Date.getTime() sends epoch milliseconds, not the seconds used by the list filters in
        // getUserContractList.
        form.contractDate = requestValues.getContractSignDate().getTime();
        List<BusinessServiceApi.BaseContractPreviewForm.RelatedOrderEntry> orderEntries = new ArrayList<>();
        // The order list must not be null, because the for-each loop would throw. An empty list
        // sends an empty orders array.
        final List<PreviewContractUseCaseHandler.RequestValues.FormOrder> orders = requestValues.getOrders();
        for (PreviewContractUseCaseHandler.RequestValues.FormOrder e : orders) {
            // Each order entry carries its own id, amount and freight, but all entries get the
            // same request-level modified product title.
            orderEntries.add(new BusinessServiceApi.BaseContractPreviewForm.RelatedOrderEntry(e.id,
                    e.amount,
                    e.freight,
                    requestValues.getModifiedProductTitle()));
        }
        form.orders = orderEntries;
        // A missing custom title company sends a null id instead of failing.
        form.contractCustomTitle = requestValues.getCustomContractTitleCompany() == null ? null : requestValues.getCustomContractTitleCompany().getCompanyId();
        // The delivery date is optional. When present it is sent as epoch milliseconds, and when
        // absent it is sent as null.
        form.deliveryDate = requestValues.getDeliveryDate() == null ? null : requestValues.getDeliveryDate().getTime();
        form.deliveryType = requestValues.getDeliveryType();
        // Delivery address type 2 means a custom address, which matches getContractMeta, where a
        // CUSTOM entity maps to 2 and anything else maps to 1. For any other type the custom
        // address is cleared, so stale text from the form is not sent.
        if (requestValues.getDeliveryAddressType() == 2) {
            form.customDeliveryAddress = requestValues.getDeliveryAddressCustom();
        } else {
            form.customDeliveryAddress = null;
        }
        return form;
    }

    /**
     * Loads one contract by an id that may be either a contract id or a preview id, and maps it
     * with the one-argument detail mapper.
     */
    public static Observable<ContractDetailHolderModel> getContractDetail(BusinessServiceApi businessServiceApi, ContractDetailUseCaseHandler.RequestValues requestValues) {
        BusinessServiceApi.ContractForm form = new BusinessServiceApi.ContractForm();
        form.id = requestValues.getContractOrPreviewId();

        return businessServiceApi.getContractDetail(form)
                .map(new Func1<AutoValueHttpResult<AutoContractDetail>, ContractDetailHolderModel>() {
                    @Override
                    public ContractDetailHolderModel call(AutoValueHttpResult<AutoContractDetail> httpResult) {
                        AutoContractDetail contractDetail = httpResult.data();
                        ContractDetailHolderModel detailModel = BusinessMapper.mapContractDetailModel(contractDetail);

                        return detailModel;
                    }
                });
    }

    /**
     * Updates the user's contract stamp. A stamp without an image only changes the size and type
     * settings, while a stamp with an image path uploads the file together with those settings.
     * The returned holder fills only the normal stamp slot when the server echoes the stamp back,
     * and otherwise comes from a fresh stamp-detail request.
     */
    public static Observable<ContractStampModelHolder> postContractStamp(final BusinessServiceApi businessServiceApi, ContractStampUpdateUseCaseHandler.RequestValues requestValues) {
        Observable<AutoValueHttpResult<AutoContractStampDetail>> networkObservable = null;
        // This exception is thrown directly to the caller at call time instead of being emitted
        // through the Observable, so subscriber error handlers never see an empty stamp list.
        if(requestValues.stampList.size() <1){
            throw new RuntimeException("requestValues data error");
        }
        // Only the first stamp in the list is sent, and any further entries are ignored.
        ContractStampUpdateUseCaseHandler.RequestValues.Stamp stamp = requestValues.stampList.get(0);
        // TextUtils.isEmpty treats both null and "" as having no image, which selects the
        // settings-only form request.
        if (TextUtils.isEmpty(stamp.stampUrl)) {
            BusinessServiceApi.ContractStampUpdateForm form = new BusinessServiceApi.ContractStampUpdateForm();
            form.stampSize = EntityEnums.ContractStampSize.convertToEntity(stamp.stampSize);
            form.stampType = EntityEnums.ContractStampType.convertToEntity(stamp.stampType);
            networkObservable = businessServiceApi.updateContractStamp(form);
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            if (stamp.stampUrl != null) {
                // The image is attached under the form field name "file", using the shared
                // multipart helper.
                CommonDataHelper.addImageFilePart(stamp.stampUrl, "file", builder);
            }
            // In the multipart branch, size and type travel as the decimal string of their entity
            // ids, because form-data parts are text. In the other branch they travel as enum
            // fields of the form.
            builder.addFormDataPart("fileSize", String.valueOf(EntityEnums.ContractStampSize.convertToEntity(stamp.stampSize).getId()));
            builder.addFormDataPart("fileType", String.valueOf(EntityEnums.ContractStampType.convertToEntity(stamp.stampType).getId()));
            // Setting MultipartBody.FORM makes the body multipart/form-data. Without it, OkHttp's
            // default is multipart/mixed.
            builder.setType(MultipartBody.FORM);
            MultipartBody multipartBody = builder.build();
            networkObservable = businessServiceApi.postContractStamp(multipartBody);
        }

        // concatMap is used instead of map because the fallback branch is itself another network
        // Observable. Returning Observable.just in the other branch keeps both cases in one
        // stream, in emission order.
        return networkObservable.concatMap(new Func1<AutoValueHttpResult<AutoContractStampDetail>, Observable<? extends ContractStampModelHolder>>() {
            @Override
            public Observable<? extends ContractStampModelHolder> call(AutoValueHttpResult<AutoContractStampDetail> httpResult) {
                AutoContractStampDetail entity = httpResult.data();
                Observable holderObservable;
                // When the server returns the stamp, only the normal slot is filled and the stride
                // slot stays empty. Its URL is used as returned, whereas the detail methods pass
                // URLs through BusinessMapper.fixUrl.
                if (entity != null) {
                    ContractStampModelHolder holder = new ContractStampModelHolder();
                    ContractStampModelHolder.ContractStampModel contractStampNormal = new ContractStampModelHolder.ContractStampModel();
                    contractStampNormal.stampUrl = entity.contractStampUrl();
                    contractStampNormal.postedBy = entity.postedBy();
                    // The audit status is set to PASSED here instead of being read from the
                    // response, and the detail methods do the same.
                    contractStampNormal.status = CommonEnums.CommonAuditStatus.PASSED;
                    contractStampNormal.targetCompanyId = entity.targetCompanyId();
                    holder.setContractStampNormal(contractStampNormal);
                    holderObservable = Observable.just(holder);
                } else {
                    // no stamp returned, reload the stamp details
                    holderObservable = getContractStampDetail(businessServiceApi);
                }
                return holderObservable;
            }
        });

    }

    /**
     * Fetches all stored stamps through the business API and sorts them into the holder's two
     * slots. Each URL is passed through BusinessMapper.fixUrl, and the size is converted back to
     * the domain enum.
     */
    public static Observable<ContractStampModelHolder> getContractStampDetail(BusinessServiceApi businessServiceApi) {
        return businessServiceApi.getContractStamp()
                .map(new Func1<AutoValueHttpResult<List<AutoContractStampEntry>>, ContractStampModelHolder>() {
                    @Override
                    public ContractStampModelHolder call(AutoValueHttpResult<List<AutoContractStampEntry>> httpResult) {
                        ContractStampModelHolder holder = new ContractStampModelHolder();
                        List<AutoContractStampEntry> list = httpResult.data();
                        // A null payload yields an empty holder with neither slot set, rather than
                        // an error.
                        if (list != null) {
                            for (AutoContractStampEntry entry : list) {
                                ContractStampModelHolder.ContractStampModel stamp = new ContractStampModelHolder.ContractStampModel();
                                stamp.stampUrl = BusinessMapper.fixUrl(entry.contractStampUrl());
                                stamp.postedBy = entry.postedBy();
                                stamp.status = CommonEnums.CommonAuditStatus.PASSED;
                                stamp.targetCompanyId = entry.targetCompanyId();
                                stamp.stampSize = EntityEnums.ContractStampSize.convertToModel(entry.stampSize());
                                // Business-type stamps go to the stride slot and every other type
                                // goes to the normal slot. If the server sends two stamps of the
                                // same kind, the later one overwrites the earlier.
                                if (entry.stampType() == EntityEnums.ContractStampType.TYPE_BUSINESS) {
                                    holder.setContractStampStride(stamp);
                                } else {
                                    holder.setContractStampNormal(stamp);
                                }
                            }
                        }
                        return holder;
                    }
                });
    }

    /**
     * Uploads a local PDF for signature checking and reduces the per-signature results to one
     * holder. When the file is accepted but yields no entries, or the server answers with a
     * DataException, the caller receives an empty default holder instead of an error.
     */
    public static Observable<ContractVerifyResultModelHolder> verifyContractFile(BusinessServiceApi businessServiceApi, ContractFileVerifyUseCaseHandlerWrapper.RequestValues requestValues) {
        // multipart file
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The file is always labelled application/pdf, whatever its extension, and is sent under
        // the field name "file".
        CommonDataHelper.addFilePart("application/pdf", requestValues.filePath, "file", builder);
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        return businessServiceApi.verifyContractFile(multipartBody)
                .map(new Func1<AutoValueHttpResult<List<AutoValueContractFileVerifyEntry>>, ContractVerifyResultModelHolder>() {
                    @Override
                    public ContractVerifyResultModelHolder call(AutoValueHttpResult<List<AutoValueContractFileVerifyEntry>> httpResult) {
                        List<AutoValueContractFileVerifyEntry> list = httpResult.data();
                        ContractVerifyResultModelHolder holder;
                        // Null and empty lists are handled the same way, using the no-argument
                        // holder, so callers cannot tell "no signatures" from "server refused the
                        // file".
                        if (list == null || list.size() == 0) {
                            holder = new ContractVerifyResultModelHolder();
                        } else {
                            List<ContractVerifyResultModelHolder.ContractVerifyResult> results =
                                    CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoValueContractFileVerifyEntry, ContractVerifyResultModelHolder.ContractVerifyResult>() {
                                        @Override
                                        public ContractVerifyResultModelHolder.ContractVerifyResult map(AutoValueContractFileVerifyEntry entry) {
                                            return new ContractVerifyResultModelHolder.ContractVerifyResult(
                                                    entry.issuerName(),
                                                    entry.partner(),
                                                    entry.serialNo(),
                                                    entry.signDateString(),
                                                    entry.verified()
                                            );
                                        }
                                    });
                            // The overall flag is true only if every entry reports exactly
                            // Boolean.TRUE. For example, entries reporting [true, null] give
                            // false, because null is not Boolean.TRUE, and the loop stops at the
                            // first non-true entry.
                            boolean verified = true;
                            for (AutoValueContractFileVerifyEntry entry : list) {
                                if (!Boolean.TRUE.equals(entry.verified())) {
                                    verified = false;
                                    break;
                                }
                            }
                            holder = new ContractVerifyResultModelHolder(verified, results);
                        }

                        return holder;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ContractVerifyResultModelHolder>>() {
                    @Override
                    public Observable<? extends ContractVerifyResultModelHolder> call(Throwable throwable) {
                        // Errors caused by a DataException, meaning the server answered but
                        // refused, are turned into the same empty holder used for an empty result
                        // list. Network and other failures still reach the subscriber as errors.
                        boolean isCausedByDataException = CommonDataHelper.isCausedByDataException(throwable);
                        return isCausedByDataException ? Observable.just(new ContractVerifyResultModelHolder()) : Observable.<ContractVerifyResultModelHolder>error(throwable);
                    }
                });
    }

    /**
     * Lists the orders that could be attached to a contract with a given partner and product.
     * Passing an existing contract id lets the server include orders already tied to that
     * contract. Results are paged and mapped one by one with the order mapper.
     */
    public static Observable<List<ContractOrderModel>> getPotentialContractRelatedOrders(BusinessServiceApi businessServiceApi, MyOrdersUseCaseHandlerWrapper.UseCaseImpl.TargetCompanyOrderRequestValues requestValues) {
        BusinessServiceApi.ContractRelatedOrderQueryForm form = new BusinessServiceApi.ContractRelatedOrderQueryForm();
        // Delayed pricing is mapped by hand to TYPE_DELAYED_PRICING. Every other evaluation type
        // goes through the generic converter.
        if (requestValues.getEvaluationType() == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED) {
            form.evaluationType = EntityEnums.EvaluationType.TYPE_DELAYED_PRICING;
        } else {
            form.evaluationType = EntityEnums.EvaluationType.convertFromOrderEvaluationType(requestValues.getEvaluationType());
        }
        form.exchangeDirection = EntityEnums.ExchangeDirection.convertFrom(requestValues.getExchangeDirection());
        form.targetCompany = requestValues.getTargetCompanyId();
        form.productId = requestValues.getProductCategory();
        form.contractId = requestValues.getIncludingContractId();
        // Page number and size are copied from the request values onto the form by the shared
        // paging helper.
        BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);
        return businessServiceApi.getContractRelatedOrders(form)
                .map(new Func1<AutoValueHttpResult<CommonListWrapper<ContractRelatedOrder>>, List<ContractOrderModel>>() {
                    @Override
                    public List<ContractOrderModel> call(AutoValueHttpResult<CommonListWrapper<ContractRelatedOrder>> httpResult) {
                        // data() must be non-null here. A missing payload would throw inside map,
                        // and the Observable would then emit that exception as an error.
                        List<ContractRelatedOrder> list = httpResult.data().list();
                        List<ContractOrderModel> models = CommonMapper.mapList(list, new CommonMapper.EntryMapper<ContractRelatedOrder, ContractOrderModel>() {
                            @Override
                            public ContractOrderModel map(ContractRelatedOrder entry) {
                                return BusinessMapper.mapContractOrderModel(entry);
                            }
                        });
                        return models;
                    }
                });
    }

    /**
     * Fetches the contract templates that are valid for a partner, product category and pricing
     * type, one page at a time, and maps each entry to a template model.
     */
    public static Observable<List<ContractTemplateModel>> getContractTemplates(BusinessServiceApi businessServiceApi, ContractTemplateUseCaseWrapper.RequestValues requestValues) {
        BusinessServiceApi.ContractTemplateQueryForm form = new BusinessServiceApi.ContractTemplateQueryForm();
        form.targetCompanyId = requestValues.getTargetCompany();
        form.productId = requestValues.getProductCategory();
        // The pricing type goes through EvaluationType.convertFrom. This is not the
        // order-evaluation converter used for related orders.
        form.pricingType = EntityEnums.EvaluationType.convertFrom(requestValues.getPricingType());
        BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);
        return businessServiceApi.getContractTemplates(form)
                .map(new Func1<AutoValueHttpResult<List<AutoContractTemplate>>, List<ContractTemplateModel>>() {
                    @Override
                    public List<ContractTemplateModel> call(AutoValueHttpResult<List<AutoContractTemplate>> httpResult) {
                        List<AutoContractTemplate> list = httpResult.data();
                        List<ContractTemplateModel> models = CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoContractTemplate, ContractTemplateModel>() {
                            @Override
                            public ContractTemplateModel map(AutoContractTemplate entry) {
                                return BusinessMapper.mapContractTemplateModel(entry);
                            }
                        });
                        return models;
                    }
                });
    }

    /**
     * Queries the user's contracts with optional status, date range, product, partner and
     * search-key filters. The direction is forced to either buy or sell. Results are paged and
     * mapped one contract at a time.
     */
    public static Observable<List<ContractModel>> getUserContractList(BusinessServiceApi businessServiceApi, UserContractListUseCaseHandlerWrapper.RequestValues requestValues) {
        BusinessServiceApi.ContractListQueryForm form = new BusinessServiceApi.ContractListQueryForm();
        form.contractStatus = EntityEnums.ContractStatus.convertFrom(requestValues.getFilterContractStatus());
        // The filter dates are sent in whole seconds, using integer division that drops the
        // remainder. For example, a Date at 90,500 ms becomes 90. A null start date leaves the
        // filter empty.
        form.createdStart = requestValues.getFilterDateStart() != null ? requestValues.getFilterDateStart().getTime() / 1000 : null;
        final Date dateEnd = requestValues.getFilterDateEnd();
        // An end date of zero or earlier counts as no end filter, so an epoch-zero Date sends
        // null. This is checked before the division by 1000 on the next line.
        final Long createEndTime = dateEnd == null || dateEnd.getTime() <= 0 ? null : dateEnd.getTime();
        form.createdEnd = createEndTime != null ? createEndTime / 1000 : null;
        form.productId = requestValues.getFilterProductId();
        form.targetCompany = requestValues.getFilterExchangePartner();
        CommonEnums.ExchangeDirection direction = requestValues.getExchangeDirection();
        // Any direction other than BUY, including null, is sent as SELL.
        if (direction == CommonEnums.ExchangeDirection.BUY) {
            form.exchangeDirection = EntityEnums.ExchangeDirection.BUY;
        } else {
            form.exchangeDirection = EntityEnums.ExchangeDirection.SELL;
        }
        form.contractStatus = EntityEnums.ContractStatus.convertFrom(requestValues.getFilterContractStatus());
        // Only the search subtype of the request values carries a search key, so plain list
        // requests never set one.
        if (requestValues instanceof UserContractListUseCaseHandlerWrapper.SearchRequestValues) {
            form.searchKey = ((UserContractListUseCaseHandlerWrapper.SearchRequestValues) requestValues).getSearchKey();
        }
        BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);
        return businessServiceApi.getUserContractList(form)
                .map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoContract>>, List<ContractModel>>() {
                    @Override
                    public List<ContractModel> call(AutoValueHttpResult<CommonListWrapper<AutoContract>> httpResult) {
                        List<AutoContract> list = httpResult.data().list();
                        List<ContractModel> models = CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoContract, ContractModel>() {
                            @Override
                            public ContractModel map(AutoContract entry) {
                                return BusinessMapper.mapContractModel(entry);
                            }
                        });
                        return models;
                    }
                });
    }

    /**
     * Fetches the same stamp list through UserServiceApi instead of BusinessServiceApi. The
     * slot-sorting logic matches the BusinessServiceApi overload line for line, so a change to one
     * usually needs the same change in the other.
     */
    public static Observable<ContractStampModelHolder> getContractStampDetail(final UserServiceApi userServiceApi) {
        return userServiceApi.getContractStamp()
                .map(new Func1<AutoValueHttpResult<List<AutoContractStampEntry>>, ContractStampModelHolder>() {
                    @Override
                    public ContractStampModelHolder call(AutoValueHttpResult<List<AutoContractStampEntry>> httpResult) {
                        ContractStampModelHolder holder = new ContractStampModelHolder();
                        List<AutoContractStampEntry> list = httpResult.data();
                        if (list != null) {
                            for (AutoContractStampEntry entry : list) {
                                ContractStampModelHolder.ContractStampModel stamp = new ContractStampModelHolder.ContractStampModel();
                                stamp.stampUrl = BusinessMapper.fixUrl(entry.contractStampUrl());
                                stamp.postedBy = entry.postedBy();
                                stamp.status = CommonEnums.CommonAuditStatus.PASSED;
                                stamp.targetCompanyId = entry.targetCompanyId();
                                stamp.stampSize = EntityEnums.ContractStampSize.convertToModel(entry.stampSize());
                                if (entry.stampType() == EntityEnums.ContractStampType.TYPE_BUSINESS) {
                                    holder.setContractStampStride(stamp);
                                } else {
                                    holder.setContractStampNormal(stamp);
                                }
                            }
                        }
                        return holder;
                    }
                });
    }

    /**
     * Uploads one or more local contract files in a single multipart request, optionally tied to
     * an existing contract, and maps the response to a preview model in the same way as
     * previewContract.
     */
    public static Observable<ContractPreviewModel> uploadContractFile(BusinessServiceApi businessServiceApi, ContractFileUseCaseHandlerWrapper.RequestValues requestValues) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        final String fileKeyPrefix = "contractFile";
        List<String> files = requestValues.getFilePaths();
        int count = files.size();
        for (int i = 0; i < count; i++) {
            File file = new File(files.get(i));
            String fileName = file.getName();
            RequestBody filePart = RequestBody.create(MediaType.parse(requestValues.getMime() == null ? "image/*" : requestValues.getMime()), file);
            builder.addFormDataPart(String.format("%s", fileKeyPrefix, i + 1), fileName, filePart);
        }
        // the contractId to upload file to
        if (!TextUtils.isEmpty(requestValues.getContractId())) {
            // A null or empty contract id leaves this part out entirely, so the upload is sent
            // with no target contract.
            builder.addFormDataPart("purSalesContractId", requestValues.getContractId());
        }
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        return businessServiceApi.uploadContractFile(multipartBody)
                .map(new Func1<AutoValueHttpResult<AutoContractPreview>, ContractPreviewModel>() {
                    @Override
                    public ContractPreviewModel call(AutoValueHttpResult<AutoContractPreview> httpResult) {
                        return BusinessMapper.mapContractPreviewModel(httpResult.data());
                    }
                });
    }

    /**
     * Loads the saved settings of a contract so an edit form can be filled in. It converts entity
     * enums back to domain enums, parses the stored dates, and fills in missing seller or buyer
     * companies from the first related order.
     */
    public static Observable<ContractEditionModel> getContractMeta(BusinessServiceApi businessServiceApi, String contractId) {
        BusinessServiceApi.ContractForm form = new BusinessServiceApi.ContractForm();
        form.id = contractId;
        return businessServiceApi.getContractMeta(form)
                .map(new Func1<AutoValueHttpResult<AutoContractEditionEntity>, ContractEditionModel>() {
                    @Override
                    public ContractEditionModel call(AutoValueHttpResult<AutoContractEditionEntity> httpResult) {
                        AutoContractEditionEntity entity = httpResult.data();
                        ContractEditionModel model = new ContractEditionModel();
                        // data() must be non-null, because entity fields are read without a null
                        // check.
                        model.setCurrentExchangeDirection(EntityEnums.ExchangeDirection.convertTo(entity.exchangeDirection()));
                        // Product and template models are built only when their ids are present,
                        // so a null id leaves the current product or template unset instead of
                        // creating an empty model.
                        if (entity.exchangeProductCategoryId() != null) {
                            model.setCurrentProduct(new CommodityCategoryModel.CommodityDetailedProductModel(entity.exchangeProductCategoryName(), entity.exchangeProductCategoryId()));
                        }
                        if (entity.contractTemplateId() != null) {
                            model.setCurrentContractTemplate(new ContractTemplateModel(entity.contractTemplateId(), entity.contractTemplateName()));
                        }
                        model.setCurrentEvaluationType(EntityEnums.EvaluationType.convertToOrderEvaluationType(entity.evaluationType()));

                        if (entity.relatedOrders() != null) {
                            List<ContractRelatedOrder> list = entity.relatedOrders();
                            List<ContractOrderModel> pivotOrders = CommonMapper.mapList(list, new CommonMapper.EntryMapper<ContractRelatedOrder, ContractOrderModel>() {
                                @Override
                                public ContractOrderModel map(ContractRelatedOrder entry) {
                                    return BusinessMapper.mapContractOrderModel(entry);
                                }
                            });
                            // The mapped orders are passed through a raw List cast to fit the
                            // setter's parameter type.
                            model.setCurrentPivotOrders((List) pivotOrders);
                        }

                        // The numeric delivery address type is the inverse of the check in
                        // createContractGenerationForm: CUSTOM becomes 2, and every other value,
                        // including null, becomes 1.
                        model.setDeliveryAddressType(entity.deliveryAddressType() == EntityEnums.ContractDeliveryAddressType.CUSTOM ? 2 : 1);
                        model.setDeliveryAddressCustom(entity.customDeliveryAddress());
                        // Dates are parsed by DateHelper only when present, so a missing delivery
                        // or sign date stays null.
                        model.setDeliveryDate(entity.deliveryDate() == null ? null : DateHelper.parseDate(entity.deliveryDate()));
                        model.setDeliveryType(entity.deliveryType());

                        model.setContractNoType(EntityEnums.ContractSerialNoType.convertTo(entity.contractNoType()));
                        model.setCustomContractSerialNo(entity.customContractSerialNo());
                        model.setCustomContractDate(entity.contractSignDate() != null ? DateHelper.parseDate(entity.contractSignDate()) : null);
                        model.setCustomContractLocation(entity.contractLocation());

                        // Company entities are mapped directly. Whether a null entity gives a null
                        // model depends on CommonMapper.mapSimpleCompany, and the fallback below
                        // relies on checking for null after mapping.
                        model.setCreatorCompany(CommonMapper.mapSimpleCompany(entity.creatorCompany()));
                        model.setCustomCreatorTitleCompany(CommonMapper.mapSimpleCompany(entity.customCreatorTitleCompany()));

                        model.setTargetCompany(CommonMapper.mapSimpleCompany(entity.targetCompany()));
                        model.setSellerCompany(CommonMapper.mapSimpleCompany(entity.sellerCompany()));
                        model.setBuyerCompany(CommonMapper.mapSimpleCompany(entity.buyerCompany()));
                        // fall back to the companies of the first related order
                        if (entity.relatedOrders() != null) {
                            List<ContractRelatedOrder> list = entity.relatedOrders();
                            // The first related order supplies a seller or buyer only for the side
                            // that is still null after mapping, so companies sent by the server
                            // are never overwritten.
                            if (list.size() > 0) {
                                ContractRelatedOrder orderEntity = list.get(0);
                                if (model.getSellerCompany() == null) {
                                    model.setSellerCompany(CommonMapper.mapSimpleCompany(orderEntity.sellUserCompanyCode(), orderEntity.sellUserCompanyName()));
                                }
                                if (model.getBuyerCompany() == null) {
                                    model.setBuyerCompany(CommonMapper.mapSimpleCompany(orderEntity.buyUserCompanyCode(), orderEntity.buyUserCompanyName()));
                                }
                            }
                        }
                        return model;
                    }
                });
    }

    /**
     * Sends the chosen contract action and returns the updated contract detail. Cancel, sign and
     * refuse use the two-argument mapper with true, while both confirm actions use the
     * one-argument form.
     */
    public static Observable<ContractDetailHolderModel> performContractAction(BusinessServiceApi businessServiceApi, ContractActionUseCaseHandler.RequestValues requestValues) {
        Observable<ContractDetailHolderModel> returnType;
        switch (requestValues.getAction()) {
            case ContractActionUseCaseHandler.RequestValues.ACTION_CONFIRM_FINAL_CONTRACT: { // 合同确认
                BusinessServiceApi.ContractConfirmForm confirmForm = new BusinessServiceApi.ContractConfirmForm();
                confirmForm.id = requestValues.getContractOrPreviewId();
                returnType = businessServiceApi.confirmContract(confirmForm)
                        .map(new Func1<AutoValueHttpResult<AutoContractDetail>, ContractDetailHolderModel>() {
                            @Override
                            public ContractDetailHolderModel call(AutoValueHttpResult<AutoContractDetail> httpResult) {
                                AutoContractDetail contractDetail = httpResult.data();
                                return BusinessMapper.mapContractDetailModel(contractDetail);
                            }
                        });
                break;
            }
            case ContractActionUseCaseHandler.RequestValues.ACTION_CANCEL: { // 合同取消
                BusinessServiceApi.ContractForm form = new BusinessServiceApi.ContractForm();
                form.id = requestValues.getContractOrPreviewId();
                returnType = businessServiceApi.cancelContract(form)
                        .map(new Func1<AutoValueHttpResult<AutoContractDetail>, ContractDetailHolderModel>() {
                            @Override
                            public ContractDetailHolderModel call(AutoValueHttpResult<AutoContractDetail> httpResult) {
                                // Here and in the sign and refuse branches, the detail is mapped
                                // with the extra true argument, unlike the confirm branches.
                                return BusinessMapper.mapContractDetailModel(httpResult.data(), true);
                            }
                        });
                break;
            }
            case ContractActionUseCaseHandler.RequestValues.ACTION_CONFIRM_ORDER_CONTRACT: { // 订单确认
                BusinessServiceApi.OrderContractConfirmForm reqForm = new BusinessServiceApi.OrderContractConfirmForm();
                reqForm.previewId = requestValues.getContractOrPreviewId();
                // Order confirmation always sends a list holding exactly one entry, built from the
                // request's single order id, together with the preview id.
                reqForm.orderList = Arrays.asList(new BusinessServiceApi.OrderContractConfirmForm.OrderEntry(requestValues.getOrderId()));
                returnType = businessServiceApi.confirmOrderContract(reqForm)
                        .map(new Func1<AutoValueHttpResult<AutoContractDetail>, ContractDetailHolderModel>() {
                            @Override
                            public ContractDetailHolderModel call(AutoValueHttpResult<AutoContractDetail> httpResult) {
                                AutoContractDetail contractDetail = httpResult.data();
                                return BusinessMapper.mapContractDetailModel(contractDetail);
                            }
                        });
                break;
            }
            case ContractActionUseCaseHandler.RequestValues.ACTION_SIGN_CONTRACT: {
                BusinessServiceApi.ContractSignForm formForSign = new BusinessServiceApi.ContractSignForm();
                formForSign.id = requestValues.getContractOrPreviewId();
                returnType = businessServiceApi.signContract(formForSign)
                        .map(new Func1<AutoValueHttpResult<AutoContractDetail>, ContractDetailHolderModel>() {
                            @Override
                            public ContractDetailHolderModel call(AutoValueHttpResult<AutoContractDetail> httpResult) {
                                return BusinessMapper.mapContractDetailModel(httpResult.data(), true);
                            }
                        })
                        .onErrorResumeNext(new Func1<Throwable, Observable<? extends ContractDetailHolderModel>>() {
                            @Override
                            public Observable<? extends ContractDetailHolderModel> call(Throwable throwable) {
                                // Only failures caused by a DataException are inspected. The
                                // stamp-absent business code is passed to the helper that reads
                                // and deserializes that error's data as a String.
                                DataException dataException = CommonDataHelper.getCausedByDataException(throwable);
                                if (dataException != null) {
                                    final String errorToHandle = ApiResponseCode.BUSINESS_CODE_CONTRACT_STAMP_ABSENT;
                                    CommonDataHelper.extractAndDeserializeErrorData(dataException, errorToHandle, new TypeToken<String>() {
                                    }.getType());
                                }
                                // Whatever the inspection above finds, the original throwable is
                                // re-emitted unchanged, so the subscriber still receives the
                                // signing error.
                                return Observable.error(throwable);
                            }
                        });
                break;
            }
            case ContractActionUseCaseHandler.RequestValues.ACTION_REFUSE_SIGN: {
                BusinessServiceApi.ContractSignForm formForRefuse = new BusinessServiceApi.ContractSignForm();
                formForRefuse.id = requestValues.getContractOrPreviewId();
                returnType = businessServiceApi.refuseSignedContract(formForRefuse)
                        .map(new Func1<AutoValueHttpResult<AutoContractDetail>, ContractDetailHolderModel>() {
                            @Override
                            public ContractDetailHolderModel call(AutoValueHttpResult<AutoContractDetail> httpResult) {
                                return BusinessMapper.mapContractDetailModel(httpResult.data(), true);
                            }
                        });
                break;
            }
            default:
                // An action code that matches no case makes no request. It emits one null item, so
                // subscribers must accept a null detail.
                returnType = Observable.just(null);
        }
        return returnType;
    }

    /**
     * Asks whether the user may edit the freight of the contract built around the given pivot
     * order, and wraps the answer in a meta model.
     */
    public static Observable<ContractMetaModel> checkContractFreightPrivilege(BusinessServiceApi businessServiceApi, ContractMetaUseCases.ContractFreightPrivilegeCheckerHandlerWrapper.RequestValues requestValues) {
        BusinessServiceApi.FreightPrivilegeCheckerForm form = new BusinessServiceApi.FreightPrivilegeCheckerForm();
        form.orderId = requestValues.getPivotOrderId();
        return businessServiceApi.checkContractFreightPrivilege(form)
                .map(new Func1<AutoValueHttpResult<AutoWarehouseFreightPriv>, ContractMetaModel>() {
                    @Override
                    public ContractMetaModel call(AutoValueHttpResult<AutoWarehouseFreightPriv> result) {
                        AutoWarehouseFreightPriv entity = result.data();
                        // A missing flag counts as permission granted. A null value gives true, an
                        // explicit false gives false, and data() itself must be non-null.
                        boolean hasPrivilege = entity.hasFreightUpdatePrivilege() == null ? true : entity.hasFreightUpdatePrivilege();
                        ContractMetaModel metaModel = new ContractMetaModel();
                        metaModel.setHasContractFreightPrivilege(hasPrivilege);
                        return metaModel;
                    }
                });
    }
}
