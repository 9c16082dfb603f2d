/*
 * Builds request forms for the quotation endpoints of BusinessServiceApi from use-case request
 * values, calls them, and maps the replies into domain models as RxJava Observables. Post and
 * repost dispatch on the runtime class of the request values: delayed-pricing requests go through
 * postQuotationDelayedPricing, in some cases after a warehouse correction; multi-product requests
 * go through doPostQuotation; the rest use a single-product form. Successful posts are zipped with
 * the current user id and written to QuotationCacheHelper, which getLastQuotation reads back.
 * Premium and stock updates refetch the detail afterwards, and list queries share form builders
 * for paging, status and filters.
 */
package com.gallanex.app.store.data.repo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.api.CommonApiArgs;
import com.gallanex.app.store.data.base.ApiResponseCode;
import com.gallanex.app.store.data.cache.QuotationCacheHelper;
import com.gallanex.app.store.data.core.user.UserHelper;
import com.gallanex.app.store.data.entity.app.ShareEntry;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.mapper.CommonMapper;
import com.gallanex.app.store.data.entity.quotation.AutoMultipleProductsQuotationDetail;
import com.gallanex.app.store.data.entity.quotation.AutoMultipleProductsQuotationsWrapper;
import com.gallanex.app.store.data.entity.quotation.AutoQuotation;
import com.gallanex.app.store.data.entity.quotation.AutoQuotationPendingOrderMeta;
import com.gallanex.app.store.domain.model.app.ShareModel;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple4;
import com.gallanex.app.store.domain.model.product.BaseFilterPreferences;
import com.gallanex.app.store.domain.model.product.QuotationFilterPreferences;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.MultipleProductsQuotationDetailModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.quotation.QuotationRelatedOrderMetaModel;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.usecase.app.WechatShareUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.InstrumentQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.MallQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.MyQuotationsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationPosterUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationStatusUpdateUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationsQueryUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.SelfQuotationsUseCaseHandlerWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Holds only static methods and declares no fields, so each call depends solely on the api,
 * context and request values passed in.
 */
public class QuotationDataHelper {

    /**
     * Chooses the share endpoint from base.getType(). The detail type sends a detail form built
     * from the inner detail request values. The two mall-list types send a list form built from
     * the same mall query form used by getMallQuotationsNew, plus a share tab. Either reply is
     * mapped to a ShareModel.
     */
    public static Observable<ShareModel> requestShareQuotation(BusinessServiceApi mBusinessServiceApi,
                                                        WechatShareUseCaseHandlerWrapper.RequestValues base) {
        Observable<AutoValueHttpResult<ShareEntry>> observable = null;


        final int type = base.getType();
        if (type == WechatShareUseCaseHandlerWrapper.RequestValues.SHARE_TYPE_DETAIL) {
            final WechatShareUseCaseHandlerWrapper.InnerQuotationDetailShareRequestValues requestValues =
                    (WechatShareUseCaseHandlerWrapper.InnerQuotationDetailShareRequestValues) base.getRequestValues();

            final BusinessServiceApi.ShareForDetailRequestForm form = new BusinessServiceApi.ShareForDetailRequestForm();
            form.quotationId = requestValues.quotationId;
            form.productId = requestValues.productId;

            form.instrument = requestValues.instrument;
            // Quotation type and evaluation type arrive as domain enums and are converted to their
            // entity counterparts before being sent.
            form.quotationType = EntityEnums.QuotationType.convertFrom(requestValues.quotationType);
            form.evaluationType = EntityEnums.EvaluationType.convertFrom(requestValues.evaluationType);


            observable = mBusinessServiceApi.requestShareDetail(form);
        } else {
            // share quotation list
            if (type == WechatShareUseCaseHandlerWrapper.RequestValues.SHARE_TYPE_MALL_LIST_BILL || type == WechatShareUseCaseHandlerWrapper.RequestValues.SHARE_TYPE_MALL_LIST_QUOTATION) {
                // The cast requires the caller to store mall-quotation request values under both
                // mall-list share types; any other class throws ClassCastException here.
                final MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues =
                        (MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues) base.getRequestValues();
                // important! the mall-quotation query form is the same as instrument-quotation query form
                final BusinessServiceApi.MallQuotationsQueryFormNew mallQuotationsQueryForm = createMallQuotationsQueryForm(requestValues);
                final BusinessServiceApi.ShareForListRequestForm shareForListRequestForm = BusinessServiceApi.ShareForListRequestForm.create(mallQuotationsQueryForm);
                // The share type itself is wrapped as the front tab; it is the only field set here
                // that differs between the bill-list and quotation-list shares.
                shareForListRequestForm.frontShareTab = CommonApiArgs.FrontShareTab.wrap(base.getType());
                observable = mBusinessServiceApi.requestShareList(shareForListRequestForm);
            }
        }

        // Only link, title and desc of the entry are copied, and link becomes the model's url.
        return observable.map(new Func1<AutoValueHttpResult<ShareEntry>, ShareModel>() {
            @Override
            public ShareModel call(AutoValueHttpResult<ShareEntry> result) {
                final ShareEntry entry = result.data();
                final ShareModel model = new ShareModel();
                model.setUrl(entry.link());
                model.setTitle(entry.title());
                model.setDesc(entry.desc());
                return model;
            }
        });
    }

    /**
     * Dispatches on the runtime class of base. The warehouse variant is tested before the plain
     * delayed-pricing variant because it is passed where a DelayedPricingRequestValues is
     * expected, so the later instanceof would also match it and the warehouse correction would be
     * skipped. Every branch except onlyVerifyPremium caches its result for the current user.
     */
    public static Observable<QuotationModel> postQuotation(BusinessServiceApi mBusinessServiceApi,
                                                    final Context mContext,
                                                    final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues base) {
        Observable observable;
        if (base instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingWithWarehouseRequestValues) {
            observable = correctWarehouseAndPostQuotation(mBusinessServiceApi, mContext, (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingWithWarehouseRequestValues) base, false);
        } else if (base instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) {
            // With onlyVerifyPremium the server only checks the premiums. The verify reply is
            // replaced by an empty QuotationModel, so the caller gets a placeholder, and nothing
            // is posted or cached.
            if (((QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) base).onlyVerifyPremium) {
                final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues delayedPricingValues = (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) base;
                observable = checkPremiumForPostQuotationDelayedPricing(mBusinessServiceApi, delayedPricingValues, false)
                        .map(new Func1<Object, QuotationModel>() {
                            @Override
                            public QuotationModel call(Object o) {
                                return new QuotationModel();
                            }
                        });
            } else {
                observable = postQuotationDelayedPricing(mBusinessServiceApi, mContext, (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) base, false);
            }
        } else if (base instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues) {
            observable = postQuotationNew(mBusinessServiceApi, mContext, (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues) base);
        } else {
            // createQuotationRePostForm copies the repost id into the form. Clearing it here lets
            // the same single-product form post a new quotation.
            final BusinessServiceApi.QuotationRePostForm form = createQuotationRePostForm(base);
            form.id = null; // null for post
            observable = mBusinessServiceApi.postQuotation(form)
                    .map(new Func1<AutoValueHttpResult<AutoQuotation>, QuotationModel>() {
                        @Override
                        public QuotationModel call(AutoValueHttpResult<AutoQuotation> httpResult) {
                            return BusinessMapper.mapQuotationModel(httpResult.data());
                        }
                    })
                    .zipWith(UserHelper.getInstance(mContext).getUserId(), new Func2<QuotationModel, String, QuotationModel>() {
                        @Override
                        public QuotationModel call(QuotationModel quotationModel, String id) {
                            QuotationCacheHelper.cacheQuotation(mContext, id, base.getQuotationType(), quotationModel);
                            return quotationModel;
                        }
                    });
        }

        return observable;

    }

    /**
     * Uses the same dispatch as postQuotation, with two update-only variants tested first: premium
     * and stock updates go to their own endpoints and emit the refetched detail. Delayed-pricing
     * branches pass true, so the form carries the repost id and the repost endpoint is used. The
     * warehouse variant must still be tested before the plain delayed-pricing one.
     */
    public static Observable<QuotationModel> repostQuotation(BusinessServiceApi mBusinessServiceApi,
                                                      final Context mContext,
                                                      final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues base) {

        Observable observable;
        if (base instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues) {
            observable = repostQuotationPremium(mBusinessServiceApi, (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues) base);
        } else if (base instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductStockUpdateRequestValues) {
            observable = repostQuotationStock(mBusinessServiceApi, (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductStockUpdateRequestValues) base);
        } else if (base instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingWithWarehouseRequestValues) {
            observable = correctWarehouseAndPostQuotation(mBusinessServiceApi, mContext, (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingWithWarehouseRequestValues) base, true);
        } else if (base instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) {
            if (((QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) base).onlyVerifyPremium) {
                final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues delayedPricingValues = (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) base;
                observable = checkPremiumForPostQuotationDelayedPricing(mBusinessServiceApi, delayedPricingValues, true)
                        .map(new Func1<Object, QuotationModel>() {
                            @Override
                            public QuotationModel call(Object o) {
                                return new QuotationModel();
                            }
                        });
            } else {
                observable = postQuotationDelayedPricing(mBusinessServiceApi, mContext, (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues) base, true);
            }
        } else if (base instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues) {
            observable = repostQuotationNew(mBusinessServiceApi, mContext, (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues) base);
        } else {
            // Unlike the post path, the form keeps the repost id set by createQuotationRePostForm,
            // and that id selects the quotation to replace.
            final BusinessServiceApi.QuotationRePostForm form = createQuotationRePostForm(base);
            observable = mBusinessServiceApi.repostQuotation(form)
                    .map(new Func1<AutoValueHttpResult<AutoQuotation>, QuotationModel>() {
                        @Override
                        public QuotationModel call(AutoValueHttpResult<AutoQuotation> httpResult) {
                            return BusinessMapper.mapQuotationModel(httpResult.data());
                        }
                    })
                    .zipWith(UserHelper.getInstance(mContext).getUserId(), new Func2<QuotationModel, String, QuotationModel>() {
                        @Override
                        public QuotationModel call(QuotationModel quotationModel, String id) {
                            QuotationCacheHelper.cacheQuotation(mContext, id, base.getQuotationType(), quotationModel);
                            return quotationModel;
                        }
                    });
        }
        return observable;
    }

    /**
     * Sends one entry per premium change, keyed by product attribute id. It then ignores the
     * update reply and fetches the quotation detail by repost id, so the emitted model is the
     * server's current detail. A failed update ends the stream before the detail request is made.
     */
    public static Observable<QuotationModel> repostQuotationPremium(final BusinessServiceApi mBusinessServiceApi,
                                                             final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues requestValues) {

        final BusinessServiceApi.QuotationPremiumUpdateForm form = new BusinessServiceApi.QuotationPremiumUpdateForm();
        form.id = requestValues.getRepostId();
        // The flag is negated before wrapping: isAffectQuotationAndOrder() true sends wrap(false),
        // and false sends wrap(true).
        form.quotationPremiumAffect = CommonApiArgs.QuotationPremiumAffect.wrap(!requestValues.isAffectQuotationAndOrder());
        final List<BusinessServiceApi.QuotationPremiumUpdateForm.QuotationProduct> products = new ArrayList<>();
        for (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductPremiumUpdateRequestValues.ProductPremiumEntry e : requestValues.getPremiumEntries()) {
            final BusinessServiceApi.QuotationPremiumUpdateForm.QuotationProduct formProduct = new BusinessServiceApi.QuotationPremiumUpdateForm.QuotationProduct();
            formProduct.productAttributeId = e.productId;
            formProduct.premiumAdded = e.addedPremium;
            products.add(formProduct);
        }
        form.products = products;


        Observable<AutoValueHttpResult<Object>> observable;
        // The forced variant calls a separate endpoint with no error hook; the normal variant
        // routes failures through the hook below.
        if (requestValues.isForceRepostForPremium()) {
            observable = mBusinessServiceApi.forceRepostQuotationPremium(form);
        } else {


            observable = mBusinessServiceApi.repostQuotationPremium(form)
                    .onErrorResumeNext(new Func1<Throwable, Observable<? extends AutoValueHttpResult<Object>>>() {
                        @Override
                        public Observable<? extends AutoValueHttpResult<Object>> call(Throwable throwable) {
                            // Walks to the innermost cause, so both the helper call and the error
                            // the subscriber receives use the root throwable rather than its
                            // wrappers.
                            while (throwable.getCause() != null) {
                                throwable = throwable.getCause();
                            }
                            // The root cause, a List<String> type token and the two
                            // premium-correction codes are passed to
                            // CommonDataHelper.extractAndDeserializeErrorData. The same root
                            // throwable is then re-emitted with Observable.error, so the stream
                            // still fails.
                            final List<String> list = Arrays.asList(ApiResponseCode.BUSINESS_CODE_CORRECTION_PREMIUM_QUOTATION_REPOST, ApiResponseCode.BUSINESS_CODE_CORRECTION_PREMIUM_ORDER);
                            CommonDataHelper.extractAndDeserializeErrorData(throwable, new TypeToken<List<String>>() {
                            }.getType(), list);
                            return Observable.error(throwable);
                        }
                    });
        }

        // flatMap starts one detail request for each update reply; the reply body is not read.
        return observable.flatMap(new Func1<AutoValueHttpResult<Object>, Observable<QuotationModel>>() {
            @Override
            public Observable<QuotationModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                return getMultipleProductsQuotationDetail(mBusinessServiceApi, requestValues.getRepostId());
            }
        });
    }


    /**
     * Works like the premium update but sends added amounts per product, with no forced variant
     * and no error hook. After the repost endpoint succeeds, it refetches the detail by repost id.
     */
    public static Observable<QuotationModel> repostQuotationStock(final BusinessServiceApi mBusinessServiceApi,
                                                           final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductStockUpdateRequestValues requestValues) {

        final BusinessServiceApi.QuotationStockUpdateForm form = new BusinessServiceApi.QuotationStockUpdateForm();
        form.id = requestValues.getRepostId();
        final List<BusinessServiceApi.QuotationStockUpdateForm.QuotationProduct> products = new ArrayList<>();
        for (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.ProductStockUpdateRequestValues.ProductAmountEntry e : requestValues.getAmountEntries()) {
            final BusinessServiceApi.QuotationStockUpdateForm.QuotationProduct formProduct = new BusinessServiceApi.QuotationStockUpdateForm.QuotationProduct();
            formProduct.productAttributeId = e.productId;
            formProduct.added = e.addedAmount;
            products.add(formProduct);
        }
        form.products = products;

        return mBusinessServiceApi.repostQuotation(form)
                .flatMap(new Func1<AutoValueHttpResult<Object>, Observable<QuotationModel>>() {
                    @Override
                    public Observable<QuotationModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return getMultipleProductsQuotationDetail(mBusinessServiceApi, requestValues.getRepostId());
                    }
                });
    }

    /**
     * Reads the quotation that the post and repost paths cached for the current user id and
     * quotation type; the api argument is not used. Each user-id emission yields one cache lookup.
     */
    public static Observable<QuotationModel> getLastQuotation(BusinessServiceApi mBusinessServiceApi,
                                                       final Context mContext,
                                                       final CommonEnums.QuotationType quotationType) {
        return UserHelper.getInstance(mContext)
                .getUserId()
                .map(new Func1<String, QuotationModel>() {
                    @Override
                    public QuotationModel call(String id) {
                        return QuotationCacheHelper.getQuotation(mContext, id, quotationType);
                    }
                });
    }

    /**
     * Maps each pending-order entry to a product id and its pending-order count. The quotation id
     * on the result is the argument passed in, not a value read from the response.
     */
    public static Observable<QuotationRelatedOrderMetaModel> queryQuotationRelatedPendingOrderMeta(BusinessServiceApi mBusinessServiceApi,
                                                                                            final String quotationId) {
        return mBusinessServiceApi.getRelatedPendingOrderMeta(new BusinessServiceApi.QuotationQueryForm(quotationId))
                .map(new Func1<AutoValueHttpResult<List<AutoQuotationPendingOrderMeta>>, QuotationRelatedOrderMetaModel>() {
                    @Override
                    public QuotationRelatedOrderMetaModel call(AutoValueHttpResult<List<AutoQuotationPendingOrderMeta>> listAutoValueHttpResult) {
                        final QuotationRelatedOrderMetaModel metaModel = new QuotationRelatedOrderMetaModel();
                        final List<QuotationRelatedOrderMetaModel.QuotationProductOrderMeta> list = CommonMapper.mapList(listAutoValueHttpResult.data(), new CommonMapper.EntryMapper<AutoQuotationPendingOrderMeta, QuotationRelatedOrderMetaModel.QuotationProductOrderMeta>() {
                            @Override
                            public QuotationRelatedOrderMetaModel.QuotationProductOrderMeta map(AutoQuotationPendingOrderMeta entry) {
                                final QuotationRelatedOrderMetaModel.QuotationProductOrderMeta meta = new QuotationRelatedOrderMetaModel.QuotationProductOrderMeta();
                                meta.productId = entry.productId();
                                meta.pendingOrderCount = entry.pendingOrderCount();
                                return meta;
                            }
                        });
                        metaModel.setQuotationId(quotationId);
                        metaModel.setOrderMetas(list);
                        return metaModel;
                    }
                });
    }

    /**
     * Delegates to updateQuotationStatusNew, which sends the converted status and maps the
     * returned multi-product detail.
     */
    public static Observable<QuotationModel> updateQuotationStatus(BusinessServiceApi mBusinessServiceApi,
                                                            QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return updateQuotationStatusNew(mBusinessServiceApi, requestValues);
    }

    /**
     * Always uses the plain view endpoint; the overload that takes request values can select the
     * edit endpoint instead.
     */
    public static Observable<QuotationModel> getQuotationDetail(BusinessServiceApi mBusinessServiceApi, String id) {
        return getMultipleProductsQuotationDetail(mBusinessServiceApi, id);
    }

    /**
     * Forwards to the overload that chooses between the edit and view endpoints with
     * isForUpdate().
     */
    public static Observable<QuotationModel> getQuotationDetail(BusinessServiceApi mBusinessServiceApi,
                                                         QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return getMultipleProductsQuotationDetail(mBusinessServiceApi, requestValues);
    }

    /**
     * Fetches by id from the view endpoint and maps the reply with
     * BusinessMapper.mapQuotationDetailModel. The premium and stock updates reuse it to refresh
     * the model after their change.
     */
    public static Observable<QuotationModel> getMultipleProductsQuotationDetail(BusinessServiceApi mBusinessServiceApi,
                                                                         String id) {
        return mBusinessServiceApi.getQuotationDetailOfMultipleProduct(new BusinessServiceApi.QuotationQueryForm(id))
                .map(new Func1<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>, QuotationModel>() {
                    @Override
                    public QuotationModel call(AutoValueHttpResult<AutoMultipleProductsQuotationDetail> httpResult) {
                        return BusinessMapper.mapQuotationDetailModel(httpResult.data());
                    }
                });
    }

    public static Observable<QuotationModel> getMultipleProductsQuotationDetail(BusinessServiceApi mBusinessServiceApi,
                                                                         QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        Observable<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>> observable;
        // isForUpdate() selects the edit endpoint. Both endpoints reply with the same type and are
        // mapped the same way.
        if (requestValues.isForUpdate()) {
            observable = mBusinessServiceApi.getQuotationDetailOfMultipleProductForEdit(new BusinessServiceApi.QuotationQueryForm(requestValues.getId()));
        } else {
            observable = mBusinessServiceApi.getQuotationDetailOfMultipleProduct(new BusinessServiceApi.QuotationQueryForm(requestValues.getId()));
        }
        return observable.map(new Func1<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>, QuotationModel>() {
            @Override
            public QuotationModel call(AutoValueHttpResult<AutoMultipleProductsQuotationDetail> httpResult) {
                return BusinessMapper.mapQuotationDetailModel(httpResult.data());
            }
        });
    }

    /**
     * Delegates to getInstrumentQuotationsNew.
     */
    public static Observable<List<QuotationModel>> getInstrumentQuotations(BusinessServiceApi mBusinessServiceApi,
                                                                    InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return getInstrumentQuotationsNew(mBusinessServiceApi, requestValues);
    }

    /**
     * Builds a search form from the search type. TYPE_USER uses the user search form and the pref
     * search endpoint. TYPE_QUOTATION and TYPE_BILL use the mall search form with a fixed
     * quotation type. Any other type uses the mall form with quotationType left unset. Keyword and
     * paging are then set on the shared base form.
     */
    public static Observable<List<QuotationModel>> queryQuotations(BusinessServiceApi mBusinessServiceApi,
                                                            QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {

        // searchMallQuotations() 还是 searchPrefQuotations() 有从 SearchType 判断
        BusinessServiceApi.QuotationsQueryForm form;
        boolean searchUserQuotation = false;
        switch (requestValues.getSearchType()) {
            case QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues.TYPE_USER:
                form = new BusinessServiceApi.UserQuotationsSearchForm();
                searchUserQuotation = true;
                break;
            case QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues.TYPE_QUOTATION:
                form = new BusinessServiceApi.MallQuotationsSearchForm();
                ((BusinessServiceApi.MallQuotationsSearchForm) form).quotationType = EntityEnums.QuotationType.QUOTATION;
                break;
            case QuotationsQueryUseCaseHandlerWrapper.UseCaseImpl.RequestValues.TYPE_BILL:
                form = new BusinessServiceApi.MallQuotationsSearchForm();
                ((BusinessServiceApi.MallQuotationsSearchForm) form).quotationType = EntityEnums.QuotationType.BILL;
                break;
            default:
                form = new BusinessServiceApi.MallQuotationsSearchForm();
                break;
        }


        form.searchKeyword = requestValues.getSearchKey();
        BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);


        Observable<AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper>> observable;
        // The cast holds because searchUserQuotation is true only in the TYPE_USER branch, the
        // only branch that creates a UserQuotationsSearchForm; every other branch creates a
        // MallQuotationsSearchForm.
        if (searchUserQuotation) {
            observable = mBusinessServiceApi.searchPrefQuotations((BusinessServiceApi.UserQuotationsSearchForm) form);
        } else {
            observable = mBusinessServiceApi.searchMallQuotations((BusinessServiceApi.MallQuotationsSearchForm) form);
        }

        // Only the wrapper's quotations list is mapped; it goes through the multi-product mapper,
        // as in the other list queries.
        return observable.map(new Func1<AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper>, List<QuotationModel>>() {
            @Override
            public List<QuotationModel> call(AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper> httpResult) {
                final AutoMultipleProductsQuotationsWrapper wrapper = httpResult.data();
                return BusinessMapper.mapMultipleProductsQuotationModels(wrapper.quotations());
            }
        });


    }

    /**
     * Delegates to getMallQuotationsNew, whose form builder also serves mall-list sharing in
     * requestShareQuotation.
     */
    public static Observable<List<QuotationModel>> getMallQuotations(BusinessServiceApi mBusinessServiceApi,
                                                              MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        return getMallQuotationsNew(mBusinessServiceApi, requestValues);
    }

    /**
     * Lists quotations from the pref endpoint with sort and paging. A location is attached only
     * when sortBy is 1 and a coordinate exists; unlike the mall list, sortBy 0 sends no location
     * here.
     */
    public static Observable<List<QuotationModel>> getSelfQuotations(BusinessServiceApi mBusinessServiceApi,
                                                              SelfQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final BusinessServiceApi.SelfQuotationQueryForm form = new BusinessServiceApi.SelfQuotationQueryForm();
        form.sortBy = CommonApiArgs.QuotationSortBy.wrap(requestValues.getSortBy());
        if (requestValues.getSortBy() == 1) {
            MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LocationCoordinate locationCoordinate = requestValues.getLocationCoordinate();
            if (locationCoordinate != null)
                form.locationCoordinate =
                        new CommonApiArgs.LocationCoordinate(locationCoordinate.latitude, locationCoordinate.longitude);
        }

        BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);

        return mBusinessServiceApi.getPrefQuotations(form)
                .map(new Func1<AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper>, List<QuotationModel>>() {
                    @Override
                    public List<QuotationModel> call(AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper> httpResult) {
                        final AutoMultipleProductsQuotationsWrapper wrapper = httpResult.data();
                        return BusinessMapper.mapMultipleProductsQuotationModels(wrapper.quotations());
                    }
                });
    }

    /**
     * Delegates to getMyQuotationsNew.
     */
    public static Observable<List<QuotationModel>> getMyQuotations(BusinessServiceApi mBusinessServiceApi,
                                                            final MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {

        return getMyQuotationsNew(mBusinessServiceApi, requestValues);
    }

    /**
     * First sends the product category id and the warehouse list to correctWarehouse. concatMap
     * then posts or reposts the delayed-pricing quotation only after the correction reply arrives,
     * so a failed correction ends the stream without posting. requestValues.requestValues is the
     * wrapped base request.
     */
    private static Observable<MultipleProductsQuotationDetailModel> correctWarehouseAndPostQuotation(final BusinessServiceApi mBusinessServiceApi,
                                                                                             final Context mContext,
                                                                                             final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingWithWarehouseRequestValues requestValues,
                                                                                             final boolean toRepost) {
        final BusinessServiceApi.WarehouseCorrectionForm form = new BusinessServiceApi.WarehouseCorrectionForm();
        form.productId = requestValues.requestValues.getProductCategory().getId();

        final List<WarehouseModel> warehouseList = requestValues.warehouseList;
        // Each WarehouseModel becomes one form entry holding its detailed name, its short name,
        // and the province, city and tail of its address. getAddress() is dereferenced, so every
        // warehouse needs an address.
        final List<BusinessServiceApi.Warehouse> warehouses = new ArrayList<>(warehouseList.size());
        for (WarehouseModel e : warehouseList) {
            final BusinessServiceApi.Warehouse warehouse = new BusinessServiceApi.Warehouse();
            warehouse.name = e.getDetailedName();
            warehouse.shortName = e.getShortName();
            final RegionDetailModel regionModel = e.getAddress();
            warehouse.addressProvince = regionModel.getProvince();
            warehouse.addressCity = regionModel.getCity();
            warehouse.addressTail = regionModel.getTail();
            warehouses.add(warehouse);
        }
        form.warehouses = warehouses;

        return mBusinessServiceApi.correctWarehouse(form)
                .concatMap(new Func1<AutoValueHttpResult<Object>, Observable<MultipleProductsQuotationDetailModel>>() {
                    @Override
                    public Observable<MultipleProductsQuotationDetailModel> call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return postQuotationDelayedPricing(mBusinessServiceApi, mContext, requestValues, toRepost);
                    }
                });
    }


    /**
     * Verifies premiums for a delayed-pricing request without posting anything. Only a wrapped
     * MultipleProductsRequestValues is accepted; any other wrapped type yields an error Observable
     * carrying a bare RuntimeException. On success the reply is replaced by true, which the
     * callers turn into a placeholder model.
     */
    private static Observable<Object> checkPremiumForPostQuotationDelayedPricing(final BusinessServiceApi mBusinessServiceApi,
                                                                         final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues requestValues,
                                                                         final boolean repost) {
        final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValuesBaseOriginal = requestValues.requestValues;
        final BusinessServiceApi.DelayedPricingQuotationVerifyForm form = new BusinessServiceApi.DelayedPricingQuotationVerifyForm();


        Observable<Object> observable;

        if (requestValuesBaseOriginal instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues) {
            final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues requestValuesBase = (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues) requestValuesBaseOriginal;
            form.productCategory = requestValuesBaseOriginal.getProductCategory().getId();
            final List<QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues.Product> products = requestValuesBase.getProducts();
            final List<BusinessServiceApi.MultipleProductsQuotationPosterForm.QuotationProduct> formProducts = new ArrayList<>(products.size());
            for (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues.Product e : products) {
                // Products are built as RepostQuotationProduct, which fits the poster form's
                // QuotationProduct list. Attributes, price, premium, amount and warehouse name are
                // copied as given; unlike createMultipleProductsQuotationPostForm, the premium is
                // never replaced by the price here.
                final BusinessServiceApi.MultipleProductsQuotationRePosterForm.RepostQuotationProduct formProduct = new BusinessServiceApi.MultipleProductsQuotationRePosterForm.RepostQuotationProduct();
                formProduct.productAttributeId = e.productId;
                formProduct.attributeBrand = e.productBrand;
                formProduct.attributeSpecs = e.productSpecs;
                formProduct.attributeMaterial = e.productMaterial;
                formProduct.attributeCustom = e.productAttrCustom;
                formProduct.priceWithTax = e.priceWithTax;
                formProduct.premium = e.premium;
                formProduct.amount = e.amount;
                formProduct.warehouseName = e.warehouse;
                formProducts.add(formProduct);
            }

            form.evaluationType = EntityEnums.EvaluationType.convertFrom(requestValuesBase.getEvaluationType());
            form.products = formProducts;

            Observable<AutoValueHttpResult<Object>> httpResultObservable;
            if (!repost) {
                httpResultObservable = mBusinessServiceApi.verifyQuotationPremium(form);
            } else {
                httpResultObservable = mBusinessServiceApi.verifyQuotationPremium(form);
            }
            // Uses the same error hook as repostQuotationPremium: the root cause and the two
            // premium-correction codes go to the helper, and the root cause is re-emitted.
            httpResultObservable = httpResultObservable.onErrorResumeNext(new Func1<Throwable, Observable<? extends AutoValueHttpResult<Object>>>() {
                        @Override
                        public Observable<? extends AutoValueHttpResult<Object>> call(Throwable throwable) {
                            while (throwable.getCause() != null) {
                                throwable = throwable.getCause();
                            }
                            final List<String> list = Arrays.asList(ApiResponseCode.BUSINESS_CODE_CORRECTION_PREMIUM_QUOTATION_REPOST, ApiResponseCode.BUSINESS_CODE_CORRECTION_PREMIUM_ORDER);
                            CommonDataHelper.extractAndDeserializeErrorData(throwable, new TypeToken<List<String>>() {
                            }.getType(), list);

                            return Observable.error(throwable);
                        }
                    });
            observable = httpResultObservable.map(new Func1<AutoValueHttpResult<Object>, Object>() {
                @Override
                public Object call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                    return true;
                }
            });
        } else {
            observable = Observable.error(new RuntimeException());
        }

        return observable;

    }

    /**
     * Posts or reposts a multi-product quotation with delayed-pricing fields. The detail reply is
     * mapped, fixQuotationDetailModel fills its gaps from the request, and the result is cached
     * for the current user. Like the verify step, only a wrapped MultipleProductsRequestValues is
     * accepted; any other type returns an error Observable carrying a RuntimeException.
     */
    private static Observable<MultipleProductsQuotationDetailModel> postQuotationDelayedPricing(final BusinessServiceApi mBusinessServiceApi,
                                                                                        final Context mContext,
                                                                                        final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues requestValues,
                                                                                        final boolean toRepost) {

        final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValuesBaseOriginal = requestValues.requestValues;

        final BusinessServiceApi.DelayedPricingQuotationPosterForm form =
                new BusinessServiceApi.DelayedPricingQuotationPosterForm();

        Observable observable;
        if (requestValuesBaseOriginal instanceof QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues) {

            final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues requestValuesBase = (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues) requestValuesBaseOriginal;
            // The shared builder fills the common and product fields first; the delayed-pricing or
            // pivot-market fields below are then added to the same form.
            createMultipleProductsQuotationPostForm(form, requestValuesBase);

            // repostId is set only for reposts; a first post sends it as null.
            form.repostId = toRepost ? requestValuesBase.getRepostId() : null;

            CommonEnums.QuotationEvaluationType evaluationType = requestValuesBase.getEvaluationType();
            // Delayed-pricing fields are sent only for quotations that are not exact-price;
            // exact-price quotations send the pivot market instead.
            if (evaluationType != CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {

                form.delayedPricingEnable = StringBooleanEntity.from(requestValues.delayedPricingEnable);
                if (requestValues.delayedPricingEnable) {
                    form.pricingDeadlineType = EntityEnums.PricingDeadlineType.convertFrom(requestValues.pricingDeadlineType);
                    // Only two deadline types carry extra data: a custom duration is sent as a
                    // string, and a custom fixed date is sent through getTime(). Other types send
                    // the type alone.
                    if (form.pricingDeadlineType == EntityEnums.PricingDeadlineType.USER_CUSTOM_DURATION) {
                        form.userFixedDeadlineDuration = String.valueOf(requestValues.userFixedDeadlineDuration);
                    } else if (form.pricingDeadlineType == EntityEnums.PricingDeadlineType.USER_CUSTOM_FIXED_DATE) {
                        form.userFixedDeadlineDate = requestValues.userFixedDeadlineDate.getTime();
                    }

                    // The prepay amount is turned into a string for every deadline type once
                    // delayed pricing is enabled.
                    form.userFixedPrepayAmount = String.valueOf(requestValues.userFixedPrepayAmount);
                }

                // With delayed pricing on, the final price type is always BASE_PRICE, whatever the
                // request holds. Otherwise it is converted from quotationFinalPriceType.
                if (requestValues.delayedPricingEnable) {
                    form.finalPricingPriceType = EntityEnums.QuotationFinalPricingPriceType.BASE_PRICE;
                } else {
                    form.finalPricingPriceType = EntityEnums.QuotationFinalPricingPriceType.convertFrom(requestValues.quotationFinalPriceType);
                }
            } else {
                String pivotMarket = requestValuesBase.getPivotMarket();
                form.pivotMarket = pivotMarket;
            }

            Observable<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>> httpResultObservable;
            if (toRepost) {
                httpResultObservable = mBusinessServiceApi.repostQuotation(form);
            } else {
                httpResultObservable = mBusinessServiceApi.postQuotation(form);
            }


            // Hook for warehouse-correction errors: the root cause,
            // BUSINESS_CODE_CORRECTION_WAREHOUSE and a List<String> type go to the helper overload
            // that takes a single code before the type. The root cause is then re-emitted as the
            // error.
            observable = httpResultObservable.onErrorResumeNext(
                    new Func1<Throwable, Observable<? extends AutoValueHttpResult<AutoMultipleProductsQuotationDetail>>>() {
                        @Override
                        public Observable<? extends AutoValueHttpResult<AutoMultipleProductsQuotationDetail>> call(Throwable throwable) {
                            while (throwable.getCause() != null) {
                                throwable = throwable.getCause();
                            }
                            String errorToHandle = ApiResponseCode.BUSINESS_CODE_CORRECTION_WAREHOUSE;
                            CommonDataHelper.extractAndDeserializeErrorData(throwable,
                                    errorToHandle, new TypeToken<List<String>>() {
                                    }.getType());
                            return Observable.error(throwable);
                        }
                    }
            );

            observable = observable.map(new Func1<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>, MultipleProductsQuotationDetailModel>() {
                @Override
                public MultipleProductsQuotationDetailModel call(AutoValueHttpResult<AutoMultipleProductsQuotationDetail> httpResult) {
                    return BusinessMapper.mapQuotationDetailModel(httpResult.data());
                }
            });

            // fixQuotationDetailModel runs inside the zip, before caching, so the cached model
            // already holds the values filled in from the request.
            observable = observable.zipWith(UserHelper.getInstance(mContext).getUserId(),
                    new Func2<MultipleProductsQuotationDetailModel, String, MultipleProductsQuotationDetailModel>() {
                        @Override
                        public MultipleProductsQuotationDetailModel call(MultipleProductsQuotationDetailModel quotationModel, String id) {
                            fixQuotationDetailModel(quotationModel, requestValuesBase, requestValues);

                            QuotationCacheHelper.cacheQuotation(mContext, id, requestValuesBase.getQuotationType(), quotationModel);
                            return quotationModel;
                        }
                    });
        } else {
            observable = Observable.error(new RuntimeException());
        }

        return observable;
    }

    /**
     * Finds the request product that matches a returned product. It first looks for an equal
     * productId, compared with o.getProductCategoryId() and skipping entries whose productId is
     * null, then falls back to position. Example: with three request products and no id match,
     * index 1 returns list.get(1) and index 3 returns null. When several entries share the id, the
     * first one wins.
     */
    static QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues.Product
    getTargetItemInList(final List<QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues.Product> list,
                        final QuotationProductAndAttributes o,
                        final int index) {
        final int size = list.size();
        QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues.Product product;
        for (int i = 0; i < size; i++) {
            product = list.get(i);
            if (product.productId != null && product.productId.equals(o.getProductCategoryId())) {
                return product;
            }
        }

        if (size > index) {
            product = list.get(index);
        } else {
            product = null;
        }

        return product;
    }

    /**
     * Fills fields the server reply left null with values from the request. Each field is copied
     * only when the model's value is null, except delayedPricingEnable, which is always
     * overwritten when requestValues is non-null. doPostQuotation passes null requestValues, so it
     * skips the delayed-pricing part.
     */
    private static void fixQuotationDetailModel(MultipleProductsQuotationDetailModel quotationModel, QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues requestValuesBase, QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.DelayedPricingRequestValues requestValues) {
        // Only exact-price quotations whose pivot market is neither null nor "0" receive the pivot
        // market model and each product's exact price from the request.
        if (requestValuesBase.getPivotMarket() != null && !"0".equals(requestValuesBase.getPivotMarket())
                && requestValuesBase.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {

            if (quotationModel.getPivotMarket() == null) {
                quotationModel.setPivotMarket(requestValuesBase.getPivotMarketModel());
            }

            if (quotationModel instanceof MultipleProductsQuotationDetailModel) {
                // fill in the exact price of every product from the request


                List<QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues.Product> productsOfReq = requestValuesBase.getProducts();
                MultipleProductsQuotationDetailModel quotationDetail = quotationModel;
                List<QuotationProductAndAttributes> products = quotationDetail.getProducts();
                if (products != null) {
                    // index starts at -1 and is incremented before use, so it equals the
                    // zero-based position of e and serves as the fallback in getTargetItemInList.
                    int index = -1;
                    for (QuotationProductAndAttributes e : products) {
                        index += 1;
                        QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues.Product p = getTargetItemInList(productsOfReq, e, index);
                        // A returned product with no id match and no request entry at its position
                        // keeps the exact price from the reply.
                        if (p != null) {
                            e.setExactPrice(p.priceWithTax);
                        }
                    }
                }

            }
        }

        if (quotationModel.getPivotInstruments() == null) {
            quotationModel.setPivotInstruments(requestValuesBase.getPivotInstrumentModels());
        }

        // Target companies and privilege type are restored together, based only on the target list
        // being null.
        if (quotationModel.getTargetCompanyList() == null) {
            quotationModel.setTargetCompanyList(requestValuesBase.getTargetCompanyList());
            quotationModel.setPrivilegeType(requestValuesBase.getPrivilegeType());
        }

        // The multiplier and its limit flag are restored together, based only on the multiplier
        // being null.
        if (quotationModel.getPurchaseMultiplier() == null) {
            quotationModel.setPurchaseMultiplier(requestValuesBase.getPurchaseMultiplier());
            quotationModel.setLimitPurchaseMultiplier(requestValuesBase.isLimitPurchaseMultiplier());
        }

        if (requestValues != null) {
            quotationModel.setDelayedPricingEnable(requestValues.delayedPricingEnable);
            final BaseMultipleProductsQuotationModel.DelayedPricingRule delayedPricingRule = quotationModel.getDelayedPricingRule();


            // A rule is built only when the reply has none. Deadline type 4 stores the duration
            // and type 2 stores the date as pricingDeadlineObject; prepay type 4 stores the fixed
            // prepay amount. Other types leave the object unset.
            if (delayedPricingRule == null) {
                final BaseMultipleProductsQuotationModel.DelayedPricingRule rule = new BaseMultipleProductsQuotationModel.DelayedPricingRule();
                rule.pricingDeadlineType = requestValues.pricingDeadlineType;
                if (rule.pricingDeadlineType == 4) {
                    rule.pricingDeadlineObject = requestValues.userFixedDeadlineDuration;
                } else if (rule.pricingDeadlineType == 2) {
                    rule.pricingDeadlineObject = requestValues.userFixedDeadlineDate;
                }
                rule.pricingPrepayType = requestValues.pricingPrepayAmountType;
                if (rule.pricingPrepayType == 4) {
                    rule.pricingPrepayObject = requestValues.userFixedPrepayAmount;
                }
                quotationModel.setDelayedPricingRule(rule);
            }
        }
    }

    /**
     * Builds the multi-product form and sets its id to the repost id. doPostQuotation then sends
     * it to repostQuotation, because the form is a MultipleProductsQuotationRePosterForm.
     */
    @Deprecated
    private static Observable<QuotationModel> repostQuotationNew(final BusinessServiceApi mBusinessServiceApi,
                                                                 final Context mContext,
                                                                 final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues requestValues) {
        final BusinessServiceApi.MultipleProductsQuotationRePosterForm form
                = createMultipleProductsQuotationPostForm(requestValues);
        form.id = requestValues.getRepostId();
        return doPostQuotation(mBusinessServiceApi, mContext, requestValues, form);
    }

    /**
     * Chooses the endpoint from the form's runtime class: a MultipleProductsQuotationRePosterForm
     * goes to repostQuotation, and any other poster form goes to postQuotation. Both callers in
     * this class build a RePosterForm and differ only in form.id. The reply is mapped, completed
     * by fixQuotationDetailModel without delayed-pricing values, and cached for the current user.
     */
    @Deprecated
    @NonNull
    private static Observable<QuotationModel> doPostQuotation(BusinessServiceApi mBusinessServiceApi, final Context mContext, final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues requestValues, BusinessServiceApi.MultipleProductsQuotationPosterForm form) {
        final Observable<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>> resultObservable;
        if (form instanceof BusinessServiceApi.MultipleProductsQuotationRePosterForm) {
            resultObservable = mBusinessServiceApi.repostQuotation((BusinessServiceApi.MultipleProductsQuotationRePosterForm) form);
        } else {
            resultObservable = mBusinessServiceApi.postQuotation(form);
        }

        return resultObservable
                .map(new Func1<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>, MultipleProductsQuotationDetailModel>() {
                    @Override
                    public MultipleProductsQuotationDetailModel call(AutoValueHttpResult<AutoMultipleProductsQuotationDetail> httpResult) {
                        return BusinessMapper.mapQuotationDetailModel(httpResult.data());
                    }
                })
                .zipWith(UserHelper.getInstance(mContext).getUserId(),
                        new Func2<MultipleProductsQuotationDetailModel, String, MultipleProductsQuotationDetailModel>() {
                            @Override
                            public MultipleProductsQuotationDetailModel call(MultipleProductsQuotationDetailModel quotationModel, String id) {
                                fixQuotationDetailModel(quotationModel, requestValues, null);
                                QuotationCacheHelper.cacheQuotation(mContext, id, requestValues.getQuotationType(), quotationModel);
                                return quotationModel;
                            }
                        });
    }

    /**
     * Fills a poster form in place from multi-product request values. Its callers pass either a
     * RePosterForm or a DelayedPricingQuotationPosterForm, and only the latter receives the pivot
     * market. premiumVisibility is set only for TYPE_PRICING. purchaseMultiplier is sent only when
     * the multiplier is limited and is null otherwise.
     */
    @NonNull
    private static void createMultipleProductsQuotationPostForm(final BusinessServiceApi.MultipleProductsQuotationPosterForm form, final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues requestValues) {
        form.productCategory = requestValues.getProductCategory().getId();
        // isForTargetCompany is true only for the PRIVATE privilege type; the target company list
        // is sent either way.
        form.isForTargetCompany = StringBooleanEntity.from(requestValues.getPrivilegeType() == CommonEnums.QuotationPrivilegeType.PRIVATE);
        form.targetCompanyList = requestValues.getTargetCompanyStringList();

        final List<QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues.Product> products = requestValues.getProducts();
        final List<BusinessServiceApi.MultipleProductsQuotationPosterForm.QuotationProduct> formProducts = new ArrayList<>(products.size());
        for (QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues.Product e : products) {
            final BusinessServiceApi.MultipleProductsQuotationRePosterForm.RepostQuotationProduct formProduct = new BusinessServiceApi.MultipleProductsQuotationRePosterForm.RepostQuotationProduct();
            formProduct.productAttributeId = e.productId;
            formProduct.attributeBrand = e.productBrand;
            formProduct.attributeSpecs = e.productSpecs;
            formProduct.attributeMaterial = e.productMaterial;
            formProduct.attributeCustom = e.productAttrCustom;
            formProduct.priceWithTax = e.priceWithTax;

            formProduct.premium = e.premium;

            // For exact-price quotations whose pivot market is non-empty and not "0", the premium
            // sent is replaced by the price with tax. For example, premium 20 and priceWithTax
            // 5000 send premium 5000.
            if (requestValues.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
                final String pivotMarket = requestValues.getPivotMarket();
                if (!TextUtils.isEmpty(pivotMarket) && !"0".equals(pivotMarket)) {
                    formProduct.premium = e.priceWithTax;
                }
            }
            formProduct.amount = e.amount;
            formProduct.warehouseName = e.warehouse;
            formProducts.add(formProduct);
        }

        form.evaluationType = EntityEnums.EvaluationType.convertFrom(requestValues.getEvaluationType());

        form.pivotInstruments = requestValues.getPivotInstrumentStringList();

        form.products = formProducts;

        if (requestValues.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            form.premiumVisibility = requestValues.isPremiumVisible() ? StringBooleanEntity.TRUE : StringBooleanEntity.FALSE;
        }
        form.purchaseMultiplierVisibility = requestValues.isLimitPurchaseMultiplier() ? StringBooleanEntity.TRUE : StringBooleanEntity.FALSE;
        form.purchaseMultiplier = requestValues.isLimitPurchaseMultiplier() ? requestValues.getPurchaseMultiplier() : null;
        form.paymentType = requestValues.getPaymentTypeString();
        form.deliveryType = requestValues.getDeliveryTypeString();
        form.billingDateType = requestValues.getBillingDateTypeString();
        // getDeadline() is dereferenced, so the request must carry a deadline.
        form.deadline = requestValues.getDeadline().getTime();
        form.remark = requestValues.getNote();

        form.quotationType = EntityEnums.QuotationType.convertFrom(requestValues.getQuotationType());

        if (form instanceof BusinessServiceApi.DelayedPricingQuotationPosterForm) {
            if (requestValues.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_EXACT_PRICE) {
                final String pivotMarket = requestValues.getPivotMarket();
                ((BusinessServiceApi.DelayedPricingQuotationPosterForm) form).pivotMarket = pivotMarket;
            }
        }
    }

    /**
     * Creates a RePosterForm and fills it through the in-place builder; callers set form.id
     * afterwards.
     */
    @NonNull
    private static BusinessServiceApi.MultipleProductsQuotationRePosterForm createMultipleProductsQuotationPostForm(final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues requestValues) {
        final BusinessServiceApi.MultipleProductsQuotationRePosterForm form = new BusinessServiceApi.MultipleProductsQuotationRePosterForm();
        createMultipleProductsQuotationPostForm(form, requestValues);
        return form;
    }

    /**
     * Builds the single-product form used by the fallback branches of post and repost.
     * pivotInstrument is the symbol of the pivot instrument model, or null when there is none.
     * premiumVisibility is set only for TYPE_PRICING. The repost id is always copied, so
     * postQuotation must clear it to post a new quotation.
     */
    @Deprecated
    @NonNull
    private static BusinessServiceApi.QuotationRePostForm createQuotationRePostForm(QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.RequestValues base) {
        final BusinessServiceApi.QuotationRePostForm form = new BusinessServiceApi.QuotationRePostForm();
        form.productCategory = base.getProductCategory().getId();
        form.attributeBrand = base.getProductBrand();
        form.attributeSpecs = base.getProductSpecs();
        form.attributeMaterial = base.getProductMaterial();
        form.evaluationType = EntityEnums.EvaluationType.convertFrom(base.getEvaluationType());
        form.pivotInstrument =
                base.getPivotInstrumentModel() == null ? null : base.getPivotInstrumentModel().getSymbol();
        form.priceWithTax = base.getPriceWithTax();
        form.premium = base.getPremium();
        if (base.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            form.premiumVisibility = base.isPremiumVisible() ? StringBooleanEntity.TRUE : StringBooleanEntity.FALSE;
        }
        form.paymentType = EntityEnums.PaymentType.convertFrom(base.getPaymentType());
        form.deliveryType = EntityEnums.DeliveryType.convertFrom(base.getDeliveryType());
        form.billingDateType = EntityEnums.BillingDateType.convertFrom(base.getBillingDateType());
        form.deadline = base.getDeadline().getTime();
        form.remark = base.getNote();
        form.amount = base.getAmount();
        form.quotationType = EntityEnums.QuotationType.convertFrom(base.getQuotationType());

        form.id = base.getRepostId();
        return form;
    }

    /**
     * Sends the quotation id and its converted status, then maps the returned multi-product
     * detail.
     */
    private static Observable<QuotationModel> updateQuotationStatusNew(BusinessServiceApi mBusinessServiceApi,
                                                                       QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final BusinessServiceApi.QuotationUpdateForm form = new BusinessServiceApi.QuotationUpdateForm();
        form.id = requestValues.getQuotationId();
        form.status = EntityEnums.QuotationStatus.convertFrom(requestValues.getQuotationStatus());
        return mBusinessServiceApi.updateQuotationStatusNew(form)
                .map(new Func1<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>, QuotationModel>() {
                    @Override
                    public QuotationModel call(AutoValueHttpResult<AutoMultipleProductsQuotationDetail> httpResult) {
                        return BusinessMapper.mapQuotationDetailModel(httpResult.data());
                    }
                });
    }

    /**
     * Maps the wrapper's quotations to models; all filtering is done by the form from
     * createMyQuotationsQueryForm.
     */
    private static Observable<List<QuotationModel>> getMyQuotationsNew(BusinessServiceApi mBusinessServiceApi, MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final BusinessServiceApi.MyQuotationsQueryForm form = createMyQuotationsQueryForm(requestValues);

        return mBusinessServiceApi.getMyQuotationsNew(form)
                .map(new Func1<AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper>, List<QuotationModel>>() {
                    @Override
                    public List<QuotationModel> call(AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper> httpResult) {
                        final AutoMultipleProductsQuotationsWrapper wrapper = httpResult.data();
                        return BusinessMapper.mapMultipleProductsQuotationModels(wrapper.quotations());
                    }
                });

    }

    /**
     * The creator value goes to companyCreator when company data is requested and to userCreator
     * otherwise; only one of the two is set. A missing status, or one that converts to null,
     * widens to on sale, off stored and sold out. Otherwise the list holds the single converted
     * status.
     */
    @NonNull
    private static BusinessServiceApi.MyQuotationsQueryForm createMyQuotationsQueryForm(final MyQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final BusinessServiceApi.MyQuotationsQueryForm form = new BusinessServiceApi.MyQuotationsQueryForm();
        form.quotationType = EntityEnums.QuotationType.convertFrom(requestValues.getQuotationType());
        form.page = requestValues.getPage();
        form.pageSize = requestValues.getPageSize();
        if (requestValues.isToGetMyCompanyData()) {
            form.companyCreator = requestValues.getUserOrCompanyCreator();
        } else {
            form.userCreator = requestValues.getUserOrCompanyCreator();
        }

        EntityEnums.QuotationStatus status = null;
        boolean isNullStatus = false;
        if (requestValues.getQuotationStatus() == null) {
            isNullStatus = true;
        } else {
            status = EntityEnums.QuotationStatus.convertFrom(requestValues.getQuotationStatus());
            if (status == null) {
                isNullStatus = true;
            }
        }

        final List<EntityEnums.QuotationStatus> statusList;
        if (isNullStatus) {
            statusList = Arrays.asList(
                    EntityEnums.QuotationStatus.STATUS_ON_SALE,
                    EntityEnums.QuotationStatus.STATUS_OFF_STORED,
                    EntityEnums.QuotationStatus.STATUS_SOLD_OUT
            );
        } else {
            statusList = Arrays.asList(status);
        }

        form.status = statusList;
        return form;
    }

    /**
     * Pages through the quotations of one instrument and maps the wrapper's list, as the other
     * list queries do.
     */
    private static Observable<List<QuotationModel>> getInstrumentQuotationsNew(final BusinessServiceApi mBusinessServiceApi, final InstrumentQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final BusinessServiceApi.InstrumentQuotationsQueryForm form =
                new BusinessServiceApi.InstrumentQuotationsQueryForm();
        BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);
        form.instrument = requestValues.getInstrument();
        return mBusinessServiceApi.getInstrumentQuotationsNew(form)
                .map(new Func1<AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper>, List<QuotationModel>>() {
                    @Override
                    public List<QuotationModel> call(AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper> httpResult) {
                        final AutoMultipleProductsQuotationsWrapper wrapper = httpResult.data();
                        return BusinessMapper.mapMultipleProductsQuotationModels(wrapper.quotations());
                    }
                });
    }

    /**
     * Builds the multi-product form with a null id for a new quotation and hands it to
     * doPostQuotation.
     */
    @Deprecated
    private static Observable<QuotationModel> postQuotationNew(final BusinessServiceApi mBusinessServiceApi,
                                                               final Context mContext,
                                                               final QuotationPosterUseCaseHandlerWrapper.UseCaseImpl.MultipleProductsRequestValues requestValues) {
        final BusinessServiceApi.MultipleProductsQuotationRePosterForm form = createMultipleProductsQuotationPostForm(requestValues);
        form.id = null;
        return doPostQuotation(mBusinessServiceApi, mContext, requestValues, form);
    }

    /**
     * Maps the mall list reply; the form comes from createMallQuotationsQueryForm, which
     * requestShareQuotation also uses.
     */
    private static Observable<List<QuotationModel>> getMallQuotationsNew(final BusinessServiceApi mBusinessServiceApi,
                                                                         final MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {

        final BusinessServiceApi.MallQuotationsQueryFormNew form = createMallQuotationsQueryForm(requestValues);

        return mBusinessServiceApi.getMallQuotationOfMultipleProductsNew(form)
                .map(new Func1<AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper>, List<QuotationModel>>() {
                    @Override
                    public List<QuotationModel> call(AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper> httpResult) {
                        final AutoMultipleProductsQuotationsWrapper wrapper = httpResult.data();
                        return BusinessMapper.mapMultipleProductsQuotationModels(wrapper.quotations());
                    }
                });
    }

    /**
     * Builds the mall list query. When filter preferences exist, they take priority over the plain
     * request fields for source, status, product and region.
     */
    @NonNull
    private static BusinessServiceApi.MallQuotationsQueryFormNew createMallQuotationsQueryForm(final MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        final BusinessServiceApi.MallQuotationsQueryFormNew form = new BusinessServiceApi.MallQuotationsQueryFormNew();

        form.quotationType = EntityEnums.QuotationType.convertFrom(requestValues.getQuotationType());
        form.productId = requestValues.getProductId();


        CommonEnums.QuotationSourceType sourceType = requestValues.getQuotationSource();
        // When preferences exist, their source replaces the request's source, even if the
        // preference value is null.
        if (requestValues.getFilterPreferences() != null) {
            sourceType = requestValues.getFilterPreferences().getFilterQuotationSource();
        }
        form.quotationSource = EntityEnums.QuotationSource.convertFrom(sourceType);

        // The status follows the same rule: a non-null preferences object overrides the request's
        // status.
        CommonEnums.QuotationStatus quotationStatus = requestValues.getQuotationStatus();
        if (requestValues.getFilterPreferences() != null) {
            quotationStatus = requestValues.getFilterPreferences().getFilterQuotationStatus();
        }
        EntityEnums.QuotationStatus status = null;
        boolean isNullStatus = false;
        // The null test reads the effective status, taken from preferences when they exist and
        // otherwise from the request.
        if (quotationStatus == null) {
            isNullStatus = true;
        } else {
            status = EntityEnums.QuotationStatus.convertFrom(quotationStatus);
            if (status == null) {
                isNullStatus = true;
            }
        }

        final List<EntityEnums.QuotationStatus> statusList;
        if (isNullStatus) {
            // Unlike the my-quotations form, a missing status sends an empty list here rather than
            // a default set.
            statusList = Arrays.asList();
        } else {
            statusList = Arrays.asList(status);
        }
        form.status = statusList;

        final QuotationFilterPreferences preferences = requestValues.getFilterPreferences();
        if (preferences != null) {
            final BaseFilterPreferences.FilterProduct product = preferences.getFilterProduct();

            // With preferences, the product id set from the request above is always replaced by
            // the tuple's first value; brands, specs and materials come from the same tuple.
            final Tuple4<String, List<String>, List<String>, List<String>> productTuple = CommonDataHelper.fixCheckedProduct(product);
            form.productId = productTuple.getData1();
            form.attrBrands = productTuple.getData2();
            form.attrSpecs = productTuple.getData3();
            form.attrMaterials = productTuple.getData4();

            final BaseFilterPreferences.FilterRegionAndWarehouse regionAndWarehouse = preferences.getFilterRegionAndWarehouse();
            // Region and warehouses are sent only when the preferences contain a
            // region-and-warehouse section.
            if (regionAndWarehouse != null) {
                final RegionTreeModel regionModel = regionAndWarehouse.getCheckedRegion();
                form.regionCode = CommonDataHelper.fixCheckedRegion(regionModel);

                final List<String> checkedNameList = CommonDataHelper.fixCheckedWarehouse(regionAndWarehouse.getCheckedWarehouseList());
                form.warehouseList = checkedNameList;
            }


        } else {
            // Without preferences, the key of a filter product, when present, replaces the product
            // id taken from the request.
            if (requestValues.getFilterProduct() != null) {
                form.productId = requestValues.getFilterProduct().getKey();
            }
        }

        form.sortBy = CommonApiArgs.QuotationSortBy.wrap(requestValues.getSortBy());
        // the location is sent for sort types 1 and 0 when it is known
        if (requestValues.getSortBy() == 1 || requestValues.getSortBy() == 0) {
            MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues.LocationCoordinate locationCoordinate = requestValues.getLocationCoordinate();
            if (locationCoordinate != null)
                form.locationCoordinate =
                        new CommonApiArgs.LocationCoordinate(locationCoordinate.latitude, locationCoordinate.longitude);
        }


        // Paging is added last, after all filter fields are set.
        BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);
        return form;
    }
}
