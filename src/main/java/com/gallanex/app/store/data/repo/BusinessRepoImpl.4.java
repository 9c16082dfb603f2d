package com.gallanex.app.store.data.repo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.cache.CacheHelper;
import com.gallanex.app.store.data.core.user.UserHelper;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.base.CommonListWrapper;
import com.gallanex.app.store.data.entity.bz.AutoAreaEntry;
import com.gallanex.app.store.data.entity.bz.AutoPaymentMeta;
import com.gallanex.app.store.data.entity.bz.AutoTargetTrackedCompany;
import com.gallanex.app.store.data.entity.bz.AutoTrackedCompanyDetail;
import com.gallanex.app.store.data.entity.bz.AutoTrackedProduct;
import com.gallanex.app.store.data.entity.bz.AutoTrackedProductAndRegion;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompany;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompanyListWrapper;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.futures.AutoPricingDeposit;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.mapper.CommonMapper;
import com.gallanex.app.store.data.entity.region.AutoRegion;
import com.gallanex.app.store.data.entity.region.AutoRegion1;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.bz.PaymentMetaModel;
import com.gallanex.app.store.domain.model.bz.TrackedCompanyDetailModel;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.company.SimpleCompanyUserCollectionsModel;
import com.gallanex.app.store.domain.model.pay.WebPaymentMetaModel;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationInterface;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationModel;
import com.gallanex.app.store.domain.model.pricing.ProductPricingDepositDetailModel;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.bz.TargetTrackedUsersUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.bz.TrackedProductActionUseCase;
import com.gallanex.app.store.domain.usecase.futures.FuturePricingLimitationUseCase;
import com.gallanex.app.store.domain.usecase.futures.PricingDepositActionUseCase;
import com.gallanex.app.store.domain.usecase.futures.PricingDepositDetailUseCase;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Repository that turns BusinessServiceApi responses into domain models, each result wrapped in an
 * RxJava 1 Observable. Both fields are read on every call, so they must be set before any method
 * is used.
 */
public class BusinessRepoImpl implements BusinessRepo{
    BusinessServiceApi mBusinessServiceApi;
    Context mContext;

    @NonNull
    private BusinessServiceApi.PricingDepositPostForm createPricingDepositPostForm(PricingDepositActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.PricingDepositPostForm form = new BusinessServiceApi.PricingDepositPostForm();
        form.productId = requestValues.getProductId();
        form.proportion = requestValues.getProportion();
        form.exempt = requestValues.getExempt();
        // The use-case value is translated through EntityEnums, so the form carries the entity
        // representation and not the domain one.
        form.limitationDurationType = EntityEnums.PricingLimitationDurationType.convertFrom(requestValues.getLimitationDurationType());
        return form;
    }

    @Override
    public Observable<PricingDepositModel> editPricingDeposit(PricingDepositActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.PricingDepositPostForm form = createPricingDepositPostForm(requestValues);
        // Create and edit share one endpoint. Setting id here is the only thing that makes the
        // request an edit. createPricingDeposit leaves id unset.
        form.id = requestValues.getId();
        return mBusinessServiceApi.createOrEditPricingDeposit(form)
                .map(new Func1<AutoValueHttpResult<AutoPricingDeposit>, PricingDepositModel>() {
                    @Override
                    public PricingDepositModel call(AutoValueHttpResult<AutoPricingDeposit> httpResult) {
                        AutoPricingDeposit entity = httpResult.data();
                        PricingDepositModel model = BusinessMapper.mapDepositModel(entity);
                        return model;
                    }
                });
    }

    @Override
    public Observable<PricingDepositModel> createPricingDeposit(PricingDepositActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.PricingDepositPostForm form = createPricingDepositPostForm(requestValues);
        return mBusinessServiceApi.createOrEditPricingDeposit(form)
                .map(new Func1<AutoValueHttpResult<AutoPricingDeposit>, PricingDepositModel>() {
                    @Override
                    public PricingDepositModel call(AutoValueHttpResult<AutoPricingDeposit> httpResult) {
                        AutoPricingDeposit entity = httpResult.data();
                        PricingDepositModel model = BusinessMapper.mapDepositModel(entity);
                        return model;
                    }
                });
    }

    @Override
    public Observable<Boolean> removePricingDeposit(PricingDepositActionUseCase.DeletionRequestValues requestValues) {
        BusinessServiceApi.PricingDepositDetailForm form = new BusinessServiceApi.PricingDepositDetailForm();
        form.id = requestValues.getId();
        // Any reply that reaches map becomes true and its payload is ignored. A failure reaches
        // the caller only as onError, never as false.
        return mBusinessServiceApi.removePricingDeposit(form)
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return true;
                    }
                });
    }

    @Override
    public Observable<ProductPricingDepositDetailModel> queryQuotationDepositDetail(PricingDepositDetailUseCase.RequestValues requestValues) {
        PricingDepositModel model = new PricingDepositModel();
        Random random = new Random();
        model.setProductId(requestValues.getProductId());
        model.setProductName(String.format("product name %s", ""));
        model.setExempt(String.valueOf(random.nextInt(10)));
        model.setProportion(String.valueOf(random.nextInt(100)+10));
        ProductPricingDepositDetailModel detailModel = new ProductPricingDepositDetailModel();
        detailModel.setProductId(model.getProductId());
        detailModel.setProductName(model.getProductName());
        detailModel.setLimited(true);

        detailModel.setDepositModel(model);
        // The model is built in place and emitted through Observable.just, so no server request is
        // made. Exempt is a random value from 0 to 9, and proportion is a random value from 10 to
        // 109.
        return Observable.just(detailModel);
    }

    @Override
    public Observable<List<PricingDepositModel>> getProductPricingDeposits(FuturePricingLimitationUseCase.RequestValues requestValues) {
        return mBusinessServiceApi.getPricingDeposits(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoPricingDeposit>>, List<PricingDepositModel>>() {
                    @Override
                    public List<PricingDepositModel> call(AutoValueHttpResult<List<AutoPricingDeposit>> httpResult) {

                        List<PricingDepositModel> list = CommonMapper.mapList(
                                httpResult.data(),
                                new CommonMapper.EntryMapper<AutoPricingDeposit, PricingDepositModel>() {
                                    @Override
                                    public PricingDepositModel map(AutoPricingDeposit entry) {
                                        return BusinessMapper.mapDepositModel(entry);
                                    }
                                });

                        //noinspection UnnecessaryLocalVariable
                        return list;
                    }
                });
    }

    /**
     * Both queries get null request values. getProductPricingDeposits never reads its argument, so
     * null is accepted there.
     */
    @Override
    public Observable<List<PricingLimitationInterface>> getAllProductPricingLimitationDeposits() {
        // zip emits once, after both lists have arrived. An error from either source fails the
        // combined stream. Limitation models come first in the result, followed by deposit models.
        // A null list from either side makes addAll throw.
        return Observable.zip(getProductPricingLimitations(null), getProductPricingDeposits(null), new Func2<List<PricingLimitationModel>, List<PricingDepositModel>, List<PricingLimitationInterface>>() {
            @Override
            public List<PricingLimitationInterface> call(List<PricingLimitationModel> pricingLimitationModels, List<PricingDepositModel> pricingDepositModels) {
                List<PricingLimitationInterface> limitationInterfaces = new ArrayList<>();
                limitationInterfaces.addAll(pricingLimitationModels);
                limitationInterfaces.addAll(pricingDepositModels);
                return limitationInterfaces;
            }
        });
    }

    @Override
    public Observable<PaymentMetaModel> getPaymentMeta() {
        // The public entry point always allows the stored meta to be served first.
        return getPaymentMeta(false);
    }

    /**
     * With forceRefresh set to false, the stored meta is served before the server result. With
     * forceRefresh set to true, only the server request is returned.
     */
    private Observable<PaymentMetaModel> getPaymentMeta(boolean forceRefresh){
        Observable<PaymentMetaModel> remote = mBusinessServiceApi.getWorkbenchPaymentMeta(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<AutoPaymentMeta>, PaymentMetaModel>() {
                    @Override
                    public PaymentMetaModel call(AutoValueHttpResult<AutoPaymentMeta> httpResult) {
                        return UserHelper.mapPaymentMetaModel(httpResult.data());
                    }
                });
        if (!forceRefresh) {
            // Serve the locally stored meta first and refresh it from the server in the background
            UserHelper userHelper = UserHelper.getInstance(mContext);
            Observable<PaymentMetaModel> local = userHelper.loadPaymentMeta().doOnNext(new Action1<PaymentMetaModel>() {
                @Override
                public void call(PaymentMetaModel metaModel) {
                    if (metaModel != null) {
                        // The refresh is started only when a stored value exists. It calls the
                        // overload with forceRefresh set to true, which skips the local branch, so
                        // the refresh cannot start another refresh. The refreshed value is ignored
                        // here, so the caller keeps the stored meta it already received.
                        CacheHelper.getInstance().refreshTask(getPaymentMeta(true), new Action1() {
                            @Override
                            public void call(Object o) {

                            }
                        });
                    }
                }
            });

            // concat subscribes to the server request only after the local source completes, and
            // takeFirst stops at the first non-null value. So when the local meta is present the
            // server request here is never made, and freshness comes only from the background
            // refresh. When the local source emits only null, the server result is used instead.
            // If neither source gives a non-null value, the stream completes without emitting and
            // without an error.
            remote = Observable.concat(local, remote)
                    .takeFirst(new Func1<PaymentMetaModel, Boolean>() {
                        @Override
                        public Boolean call(PaymentMetaModel metaModel) {
                            return metaModel != null;
                        }
                    });
        }
        return remote;
    }

    @Override
    public Observable<WebPaymentMetaModel> getContractPayMeta(String contractId) {

        return null;
    }

    /**
     * When fix is true, the first entry is dropped if its name or short name equals the literal.
     * Only the first position is checked, so a matching entry anywhere else is kept.
     */
    private Observable<List<RegionTreeModel>> getNationalRegion(final boolean fix){

        String cacheKey = "region";
        Observable<List<RegionTreeModel>> observableServer = mBusinessServiceApi.getNationalRegions(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoAreaEntry>>, List<RegionTreeModel>>() {
                    @Override
                    public List<RegionTreeModel> call(AutoValueHttpResult<List<AutoAreaEntry>> listAutoValueHttpResult) {
                        List<AutoAreaEntry> regions = listAutoValueHttpResult.data();
                        return BusinessMapper.mapRegionsV2(regions);
                    }
                });
        Observable<List<RegionTreeModel>> dataObservable = getAndCache(observableServer,cacheKey);
        // The trim runs after getAndCache, so getAndCache always receives the full server list.
        // Only subscribers of this method see the shortened list. The list must not be null, or
        // size() throws inside map and reaches the subscriber as onError.
        return dataObservable.map(new Func1<List<RegionTreeModel>, List<RegionTreeModel>>() {
            @Override
            public List<RegionTreeModel> call(List<RegionTreeModel> regionModels) {
                if (regionModels.size() > 0) {
                    RegionTreeModel regionModel = regionModels.get(0);
                    // Drop the leading nationwide entry when requested
                    if (fix && ("全国".equals(regionModel.getName()) || "全国".equals(regionModel.getShortName()))) {
                        // subList returns a view backed by the original list, not a copy. Changing
                        // the returned list also changes the list behind it. Example: a list of 35
                        // entries starting with the matching entry comes back as a view of 34
                        // entries.
                        regionModels = regionModels.subList(1, regionModels.size());
                    }
                }
                return regionModels;
            }
        });
    }

    @Override
    public Observable<List<RegionTreeModel>> getNationalRegions() {
        // Region lists given to callers never start with the nationwide entry.
        return getNationalRegion(true);
    }

    @Override
    public Observable<List<RegionTreeModel>> getNationalAddressTree1() {
        return mBusinessServiceApi.getAddressTree1(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoRegion1>>, List<RegionTreeModel>>() {
                    @Override
                    public List<RegionTreeModel> call(AutoValueHttpResult<List<AutoRegion1>> listAutoValueHttpResult) {
                        List<AutoRegion1> regions = listAutoValueHttpResult.data();
                        return BusinessMapper.mapPlainRegions(regions);
                    }
                });
    }

    @Override
    public Observable<List<RegionTreeModel>> getNationalAddressTree3() {
        return mBusinessServiceApi.getAddressTree3(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoRegion>>, List<RegionTreeModel>>() {
                    @Override
                    public List<RegionTreeModel> call(AutoValueHttpResult<List<AutoRegion>> listAutoValueHttpResult) {
                        List<AutoRegion> regions = listAutoValueHttpResult.data();
                        return BusinessMapper.mapRegions(regions);
                    }
                });
    }

    @Override
    public Observable<List<RegionTreeModel>> getNationalAddressTree2() {
        return mBusinessServiceApi.getAddressTree2(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoRegion>>, List<RegionTreeModel>>() {
                    @Override
                    public List<RegionTreeModel> call(AutoValueHttpResult<List<AutoRegion>> listAutoValueHttpResult) {
                        List<AutoRegion> regions = listAutoValueHttpResult.data();
                        return BusinessMapper.mapRegions(regions);
                    }
                });
    }

    @Override
    public Observable<List<TrackedProduct>> getEmployeeTrackedProducts(String id) {
        BusinessServiceApi.TrackedProductForm form = new BusinessServiceApi.TrackedProductForm();
        form.id = id;
        return mBusinessServiceApi.getTrackedProducts(form)
                            .map(new Func1<AutoValueHttpResult<List<AutoTrackedProduct>>, List<TrackedProduct>>() {
                                @Override
                                public List<TrackedProduct> call(AutoValueHttpResult<List<AutoTrackedProduct>> httpResult) {
                                    List<AutoTrackedProduct> trackedProducts = httpResult.data();
                                    return BusinessMapper.mapTrackedProducts(trackedProducts);
                                }
                            });
    }

    @Override
    public Observable<List<TrackedProduct>> getEmployeeTrackedProductAndRegions(String id) {
        BusinessServiceApi.TrackedProductForm form = new BusinessServiceApi.TrackedProductForm();
        form.id = id;
        return mBusinessServiceApi.getTrackedProductAndRegions(form)
                .map(new Func1<AutoValueHttpResult<List<AutoTrackedProductAndRegion>>, List<TrackedProduct>>() {
                    @Override
                    public List<TrackedProduct> call(AutoValueHttpResult<List<AutoTrackedProductAndRegion>> httpResult) {
                        List<AutoTrackedProductAndRegion> trackedProducts = httpResult.data();

                        return BusinessMapper.mapTrackedProductAndRegions(trackedProducts);
                    }
                });
    }

    @Override
    public Observable<Boolean> editTrackedProduct(TrackedProductActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.TrackedProductAndRegionPostForm form = createTrackedProductAndRegionPostForm(requestValues);
        // Edit and create build the same form. Only the endpoint called tells them apart. The
        // reply is reduced to true, and failures arrive only through onError.
        return mBusinessServiceApi.editTrackedProductNew(form)
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return true;
                    }
                });
    }

    @Override
    public Observable<Boolean> createTrackedProduct(TrackedProductActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.TrackedProductAndRegionPostForm form = createTrackedProductAndRegionPostForm(requestValues);
        // Same form as editTrackedProduct, sent to the create endpoint. Any reply that reaches map
        // becomes true.
        return mBusinessServiceApi.createTrackedProductNew(form)
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return true;
                    }
                });
    }

    @Override
    public Observable<Boolean> removeTrackedProduct(TrackedProductActionUseCase.DeletionRequestValues requestValues) {
        BusinessServiceApi.BaseTrackedProductForm form = new BusinessServiceApi.BaseTrackedProductForm();
        form.forUser = requestValues.getForUser();
        form.productId = requestValues.getProductId();
        // Removal is keyed by user and product only, with no region list. Any reply that reaches
        // map becomes true.
        return mBusinessServiceApi.removeTrackedProduct(form)
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        return true;
                    }
                });
    }

    @Override
    public Observable<List<TrackedProduct>> getTrackedProducts() {
        // The current user id is resolved first, then the same product-and-region endpoint as
        // getEmployeeTrackedProductAndRegions is called. flatMap starts one request for each id
        // the user source emits.
        return UserHelper.getInstance(mContext).getUserId()
                .flatMap(new Func1<String, Observable<List<TrackedProduct>>>() {
                    @Override
                    public Observable<List<TrackedProduct>> call(String id) {
                        BusinessServiceApi.TrackedProductForm form = new BusinessServiceApi.TrackedProductForm();
                        form.id = id;
                        return mBusinessServiceApi.getTrackedProductAndRegions(form)
                                .map(new Func1<AutoValueHttpResult<List<AutoTrackedProductAndRegion>>, List<TrackedProduct>>() {
                                    @Override
                                    public List<TrackedProduct> call(AutoValueHttpResult<List<AutoTrackedProductAndRegion>> httpResult) {
                                        List<AutoTrackedProductAndRegion> trackedProducts = httpResult.data();

                                        return BusinessMapper.mapTrackedProductAndRegions(trackedProducts);
                                    }
                                });
                    }
                });
    }

    @Override
    public Observable<List<CompanyModel>> getTrackedCompanyList(String productId) {
        // Server data must hold a company list. A null data object or list throws inside map and
        // reaches the subscriber as onError.
        return mBusinessServiceApi.getTrackedCompanyList(new BusinessServiceApi.BaseTrackedCompanyForm(productId))
                            .map(new Func1<AutoValueHttpResult<AutoSimpleCompanyListWrapper>, List<CompanyModel>>() {
                                @Override
                                public List<CompanyModel> call(AutoValueHttpResult<AutoSimpleCompanyListWrapper> httpResult) {
                                    // The company list is read from the wrapper, and each entry is
                                    // mapped on its own through BusinessMapper.mapCompanyModel.
                                    List<AutoSimpleCompany> list = httpResult.data().companyList();
                                    int size = list.size();

                                    //noinspection UnnecessaryLocalVariable
                                    List<CompanyModel> retVal = CommonMapper.mapList(
                                            list,
                                            new CommonMapper.EntryMapper<AutoSimpleCompany, CompanyModel>() {
                                                @Override
                                                public CompanyModel map(AutoSimpleCompany entry) {
                                                    return BusinessMapper.mapCompanyModel(entry);
                                                }
                                            }
                                    );
                                    return retVal;
                                }
                            });
    }

    @Override
    public Observable<TrackedCompanyDetailModel> getTrackedCompanyDetail(String companyId, String productId) {
        // The form is built with productId first and companyId second, which is the reverse of
        // this method's own parameters.
        return mBusinessServiceApi.getTrackedCompanyDetail(new BusinessServiceApi.TrackedCompanyDetailForm(productId, companyId))
                .map(new Func1<AutoValueHttpResult<AutoTrackedCompanyDetail>, TrackedCompanyDetailModel>() {
                    @Override
                    public TrackedCompanyDetailModel call(AutoValueHttpResult<AutoTrackedCompanyDetail> httpResult) {
                        AutoTrackedCompanyDetail autoTrackedCompanyDetail = httpResult.data();
                        TrackedCompanyDetailModel model = BusinessMapper.mapTrackedCompanyDetailModel(autoTrackedCompanyDetail);
                        return model;
                    }
                });
    }

    @NonNull
    private BusinessServiceApi.TrackedProductAndRegionPostForm createTrackedProductAndRegionPostForm(TrackedProductActionUseCase.PostRequestValues requestValues){
        BusinessServiceApi.TrackedProductAndRegionPostForm form = new BusinessServiceApi.TrackedProductAndRegionPostForm();
        form.forUser = requestValues.getForUser();
        form.productId = requestValues.getProductId();
        form.regions = requestValues.getRegions();
        return form;
    }
    @NonNull
    private BusinessServiceApi.TrackedProductPostForm createTrackedProductPostForm(TrackedProductActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.TrackedProductPostForm form = new BusinessServiceApi.TrackedProductPostForm();
        form.forUser = requestValues.getForUser();
        form.productId = requestValues.getProductId();

        // Declared before the company converter because the company converter uses it for each
        // entry's children.
        StringUtils.EntryConverter<String, BusinessServiceApi.TrackedProductPostForm.TrackedUser> userEntryConverter = new StringUtils.EntryConverter<String, BusinessServiceApi.TrackedProductPostForm.TrackedUser>() {
            @Override
            public BusinessServiceApi.TrackedProductPostForm.TrackedUser convert(String entry) {
                BusinessServiceApi.TrackedProductPostForm.TrackedUser trackedUser = new BusinessServiceApi.TrackedProductPostForm.TrackedUser();
                trackedUser.id = entry;
                return trackedUser;
            }
        };

        StringUtils.EntryConverter<TrackedProductActionUseCase.PostRequestValues.Entry, BusinessServiceApi.TrackedProductPostForm.TrackedCompany> companyEntryConverter = new StringUtils.EntryConverter<TrackedProductActionUseCase.PostRequestValues.Entry, BusinessServiceApi.TrackedProductPostForm.TrackedCompany>() {
            @Override
            public BusinessServiceApi.TrackedProductPostForm.TrackedCompany convert(TrackedProductActionUseCase.PostRequestValues.Entry entry) {
                BusinessServiceApi.TrackedProductPostForm.TrackedCompany trackedCompany = new BusinessServiceApi.TrackedProductPostForm.TrackedCompany();
                trackedCompany.id = entry.id;
                trackedCompany.trackedUserList = StringUtils.converterList(entry.children, userEntryConverter);
                return trackedCompany;
            }
        };
        // The company converter runs once per entry in the request's company list, and the user
        // converter runs once per child of each entry.
        form.trackedCompanyList = StringUtils.converterList(requestValues.getCompanyList(), companyEntryConverter);
        return form;
    }

    @Override
    public Observable<List<SimpleCompanyUserCollectionsModel>> getTrackedUsers(TargetTrackedUsersUseCaseHandlerWrapper.RequestValues requestValues) {
        // Page and page size are passed straight to the query form. Only the wrapper's list is
        // mapped, so any paging data in the reply is dropped here.
        return mBusinessServiceApi.getTargetTrackedUsers(BusinessServiceApi.PagedQueryForm.create(requestValues.getPage(), requestValues.getPageSize()))
                .map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoTargetTrackedCompany>>, List<SimpleCompanyUserCollectionsModel>>() {
                    @Override
                    public List<SimpleCompanyUserCollectionsModel> call(AutoValueHttpResult<CommonListWrapper<AutoTargetTrackedCompany>> httpResult) {
                        List<AutoTargetTrackedCompany> trackedCompanies = httpResult.data().list();
                        return BusinessMapper.mapTrackedCompanyList(trackedCompanies);
                    }
                });
    }

}
