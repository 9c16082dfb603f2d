package com.gallanex.app.store.data.repo;

import android.content.Context;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.cache.OrderFilterSettingsHelper;
import com.gallanex.app.store.data.cache.QuotationFilterSettingsHelper;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.contract.AutoWarehouseFreightEntry;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.mapper.CommonMapper;
import com.gallanex.app.store.data.entity.message.AutoMessage;
import com.gallanex.app.store.data.entity.message.AutoMessagesWrapper;
import com.gallanex.app.store.data.entity.product.AutoProductCategoryTree;
import com.gallanex.app.store.data.entity.product.AutoUserQuotationPrefs;
import com.gallanex.app.store.data.entity.quotation.AutoWarehouseEntry;
import com.gallanex.app.store.data.utils.SerializationHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.contract.WarehouseWithFreightModel;
import com.gallanex.app.store.domain.model.message.MessageModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPrefModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPreferences;
import com.gallanex.app.store.domain.model.product.QuotationPrefModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.contract.WarehouseFreightUseCases;
import com.gallanex.app.store.domain.usecase.message.MessageListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.message.MessageReadStatusUpdateUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.UserQuotationPrefsUseCases;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * Repository for messages, categories, warehouses and filter prefs. Network calls go through
 * mBusinessServiceApi and local state through mContext. Nothing in this class assigns either
 * field, so both must be set before any method runs.
 */
public class BusinessRepoImpl implements BusinessRepo {
    Context mContext;

    BusinessServiceApi mBusinessServiceApi;

    @Override
    public Observable<Boolean> updateSystemMessageReadStatus(MessageReadStatusUpdateUseCaseHandlerWrapper.RequestValues postValues) {
        // The request subtype chooses the endpoint. An id request marks one message; a group
        // request marks every message of the mapped types.
        if (postValues instanceof MessageReadStatusUpdateUseCaseHandlerWrapper.IdRequestValues) {
            BusinessServiceApi.MessageStatusUpdateForm form = new BusinessServiceApi.MessageStatusUpdateForm();
            form.readStatus = StringBooleanEntity.TRUE;
            form.id = ((MessageReadStatusUpdateUseCaseHandlerWrapper.IdRequestValues) postValues).getMessageId();
            return mBusinessServiceApi.updateMessageReadStatus(form)
                    .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                        @Override
                        public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                            // The response body is ignored. Success is any emitted result, and
                            // failures arrive only through onError.
                            return true;
                        }
                    });
        } else if (postValues instanceof MessageReadStatusUpdateUseCaseHandlerWrapper.GroupRequestValues) {
            BusinessServiceApi.TypeMessageStatusUpdateForm form = new BusinessServiceApi.TypeMessageStatusUpdateForm();
            // This type mapping must stay in step with getMessageList, or marking a group read
            // would touch different types than the list shows.
            CommonEnums.MessageTypeGroup group = ((MessageReadStatusUpdateUseCaseHandlerWrapper.GroupRequestValues) postValues).getMessageType();
            // A null group leaves form.messageType as the form was constructed. An unlisted group
            // sends an empty list.
            if (group != null) {
                switch (group){
                    case TYPE_QUOTA:
                        form.messageType = Arrays.asList(EntityEnums.SystemMessageType.QUOTA_ADDITION, EntityEnums.SystemMessageType.QUOTA_APPLY, EntityEnums.SystemMessageType.QUOTA_AUDIT);
                        break;
                    case TYPE_ORDER:
                        form.messageType = Arrays.asList(EntityEnums.SystemMessageType.ORDER);
                        break;
                    case TYPE_SYSTEM:
                        form.messageType = Arrays.asList(EntityEnums.SystemMessageType.SYSTEM_COMMON, EntityEnums.SystemMessageType.COMPANY_APPLY);
                        break;
                    default:
                        form.messageType = Arrays.asList();
                        break;
                }
            }
            return mBusinessServiceApi.updateAllMessageReadStatus(form)
                    .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                        @Override
                        public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                            return true;
                        }
                    });
        } else {
            // This is thrown synchronously when the method is called, not emitted through the
            // Observable.
            throw new RuntimeException("Unknown OrderAndPricingActionBaseRequestValues");
        }
    }

    @Override
    public Observable<List<MessageModel>> getMessageList(MessageListUseCaseHandlerWrapper.RequestValues requestValues) {
        BusinessServiceApi.SystemMessageListForm form = new BusinessServiceApi.SystemMessageListForm();
        CommonEnums.MessageTypeGroup group = requestValues.getMessageType();
        // A null group sends an empty type list. An unlisted group leaves messageType as the form
        // was constructed. This is the reverse of updateSystemMessageReadStatus, where null leaves
        // it untouched.
        if (group != null) {
            switch (group){
                case TYPE_QUOTA:
                    form.messageType = Arrays.asList(EntityEnums.SystemMessageType.QUOTA_ADDITION, EntityEnums.SystemMessageType.QUOTA_APPLY, EntityEnums.SystemMessageType.QUOTA_AUDIT);
                    break;
                case TYPE_ORDER:
                    form.messageType = Arrays.asList(EntityEnums.SystemMessageType.ORDER);
                    break;
                case TYPE_SYSTEM:
                    form.messageType = Arrays.asList(EntityEnums.SystemMessageType.SYSTEM_COMMON, EntityEnums.SystemMessageType.COMPANY_APPLY);
                    break;
                default:
                    break;
            }
        } else {
            form.messageType = Arrays.asList();
        }
        // Page parameters are copied from the request values after the type filter is set.
        BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);
        return mBusinessServiceApi.getSystemMessageList(form)
                .map(new Func1<AutoValueHttpResult<AutoMessagesWrapper>, List<MessageModel>>() {
                    @Override
                    public List<MessageModel> call(AutoValueHttpResult<AutoMessagesWrapper> httpResult) {
                        final List<AutoMessage> data = httpResult.data().list();
                        return CommonMapper.mapList(data, new CommonMapper.EntryMapper<AutoMessage, MessageModel>() {
                            @Override
                            public MessageModel map(AutoMessage entry) {
                                // Types flagged by shouldSkipMessage are mapped to null, so what
                                // the returned list holds for them depends on
                                // CommonMapper.mapList.
                                return EntityEnums.SystemMessageType.shouldSkipMessage(entry.messageType()) ? null
                                        : BusinessMapper.mapMessageModel(entry);
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<List<CommodityCategoryModel>> getUserTrackedCategories(String user) {
        return mBusinessServiceApi.getUserTrackedProductCategories(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoProductCategoryTree>>, List<CommodityCategoryModel>>() {
                    @Override
                    public List<CommodityCategoryModel> call(AutoValueHttpResult<List<AutoProductCategoryTree>> httpResult) {
                        // The user argument is not part of this request; only a bare BaseForm is
                        // sent.
                        return BusinessMapper.mapProductCategories(httpResult.data());
                    }
                });
    }

    @Override
    public Observable<List<CommodityCategoryModel>> getUserTargetCategories(String user) {
        // Unlike the tracked-categories call, this request carries the user.
        return mBusinessServiceApi.getUserProductCategories(new BusinessServiceApi.UserCategoryForm(user))
                .map(new Func1<AutoValueHttpResult<List<AutoProductCategoryTree>>, List<CommodityCategoryModel>>() {
                    @Override
                    public List<CommodityCategoryModel> call(AutoValueHttpResult<List<AutoProductCategoryTree>> httpResult) {
                        return BusinessMapper.mapProductCategories(httpResult.data());
                    }
                });
    }

    @Override
    public Observable<List<CommodityCategoryModel.CommodityDetailedProductModel>> getHotProducts() {
        return mBusinessServiceApi.getHotProducts(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoProductCategoryTree.DetailedProductEntity>>, List<CommodityCategoryModel.CommodityDetailedProductModel>>() {
                    @Override
                    public List<CommodityCategoryModel.CommodityDetailedProductModel> call(AutoValueHttpResult<List<AutoProductCategoryTree.DetailedProductEntity>> httpResult) {
                        final List<AutoProductCategoryTree.DetailedProductEntity> data = httpResult.data();
                        List<CommodityCategoryModel.CommodityDetailedProductModel> list = CommonMapper.mapList(data, new CommonMapper.EntryMapper<AutoProductCategoryTree.DetailedProductEntity, CommodityCategoryModel.CommodityDetailedProductModel>() {
                            @Override
                            public CommodityCategoryModel.CommodityDetailedProductModel map(AutoProductCategoryTree.DetailedProductEntity entry) {
                                CommodityCategoryModel.CommodityDetailedProductModel e = BusinessMapper.mapDetailedProduct(entry);
                                return e;
                            }
                        });

                        return list;
                    }
                });
    }

    @Override
    public Observable<List<CommodityCategoryModel>> getAllProductCategories() {
        // The cache entry is stored under this key. Changing it orphans data already cached on
        // devices and forces a server fetch.
        final String cacheKey = "cate";
        Observable<List<CommodityCategoryModel>> observableServer = mBusinessServiceApi.getAllProductCategories(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoProductCategoryTree>>, List<CommodityCategoryModel>>() {
                    @Override
                    public List<CommodityCategoryModel> call(AutoValueHttpResult<List<AutoProductCategoryTree>> httpResult) {
                        return BusinessMapper.mapProductCategories(httpResult.data());
                    }
                });
        // Categories are served from the disk cache when present, so the server copy is not
        // fetched again while the cache is valid.
        return getAndCache(observableServer, cacheKey);
    }

    /**
     * Cache-then-network read. The disk cache is tried first and the server is only asked when the
     * cache yields null. A fetched value is written back under the same key before it is emitted.
     * D must be Serializable because the value goes through SerializationHelper.
     */
    private <D extends Serializable> Observable<D> getAndCache(Observable<D> observableServer, final String cacheKey) {
        // defer() postpones the disk read until subscription, so each subscriber reads the current
        // cache file rather than one read at assembly time.
        Observable<D> observableCache = Observable.defer(new Func0<Observable<D>>() {
            @Override
            public Observable<D> call() {
                // cache expires after 5 days
                D cache = SerializationHelper.deserializeObject(mContext, cacheKey, 432000000L);
                return Observable.just(cache);
            }
        });
        // "concat()": 依次订阅两个Observable（cache & server），按添加顺序返回发射数据（即优先返回Cache）
        // 后面使用"takeFirst()"筛选第一个，即如果Cache已经命中，则"server"的请求会被忽略
        return Observable.concat(observableCache, observableServer.doOnNext(new Action1<D>() {
            @Override
            public void call(D model) {
                // This runs before takeFirst sees the value, so the cache is written even though
                // downstream only takes one item. A null server value is written too.
                SerializationHelper.serializeObject(mContext, cacheKey, model);
            }
        })).takeFirst(new Func1<D, Boolean>() {
            @Override
            public Boolean call(D model) {
                // The null check is what makes a cache miss fall through: Observable.just(null)
                // from the cache is skipped, concat then subscribes the server source, and the
                // first non-null value wins. If the server also emits only null, the result
                // completes with no items.
                return model != null;
            }
        });
    }

    @Override
    public Observable<QuotationPrefModel> saveUserQuotationPrefs(UserQuotationPrefsUseCases.UserQuotationPrefsApplyUseCaseHandlerWrapper.RequestValues requestValues) {
        BusinessServiceApi.UserQuotationPrefsForm form = new BusinessServiceApi.UserQuotationPrefsForm();
        List<CommonEnums.QuotationType> types = requestValues.getPrefQuotationTypes();
        List<EntityEnums.QuotationType> formTypes = new ArrayList<>(2);
        // A null type list is sent as an empty list, never as null. The order of the input types
        // is preserved.
        if (types != null) {
            for (CommonEnums.QuotationType t : types) {
                // Each domain type is converted one by one; the capacity of 2 is only an initial
                // size.
                EntityEnums.QuotationType type = EntityEnums.QuotationType.convertFrom(t);
                formTypes.add(type);
            }
        }
        form.quotationTypePref = formTypes;
        form.productsPref = requestValues.getPrefProducts();
        form.regionPref = requestValues.getPrefRegions();
        return mBusinessServiceApi.saveUserQuotationPrefs(form)
                .map(new Func1<AutoValueHttpResult<AutoUserQuotationPrefs>, QuotationPrefModel>() {
                    @Override
                    public QuotationPrefModel call(AutoValueHttpResult<AutoUserQuotationPrefs> httpResult) {
                        return BusinessMapper.mapUserQuotationPrefs(httpResult.data());
                    }
                });
    }

    @Override
    public Observable<Boolean> saveWarehouseFreight(List<Tuple2<String,String>> warehouseList) {
        // warehouseList must be non-null; its size is read before iterating.
        List<BusinessServiceApi.WarehouseFreightPostForm.Entry> entryList = new ArrayList<>(warehouseList.size());
        for (Tuple2<String, String> e : warehouseList) {
            // data1 and data2 of each tuple are passed in that order to the entry constructor.
            entryList.add(new BusinessServiceApi.WarehouseFreightPostForm.Entry(e.getData1(), e.getData2()));
        }
        BusinessServiceApi.WarehouseFreightPostForm freightPostForm = new BusinessServiceApi.WarehouseFreightPostForm(entryList);
        return mBusinessServiceApi.saveOrUpdateWareHouseFreight(freightPostForm).map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                // Any emitted response counts as saved. Failures surface only as onError.
                return true;
            }
        });
    }

    @Override
    public Observable<List<WarehouseWithFreightModel>> queryWarehouseFee(WarehouseFreightUseCases.WarehouseFreightQueryUseCaseHandlerWrapper.RequestValues requestValues) {
        // Without a seller company the freight-only query is used instead, and it applies its own
        // empty-list check.
        if (requestValues.getSellerCompany() == null) {
            return queryWarehouseFreight(requestValues.getWarehouseList());
        }
        // An empty or null warehouse list answers with an empty list and makes no request.
        if (requestValues.getWarehouseList() == null || requestValues.getWarehouseList().size() == 0) {
            return Observable.just(new ArrayList<WarehouseWithFreightModel>());
        }
        BusinessServiceApi.WarehouseFeeQueryForm feeQueryForm = new BusinessServiceApi.WarehouseFeeQueryForm();
        feeQueryForm.warehouseList = requestValues.getWarehouseList();
        feeQueryForm.sellerCompany = requestValues.getSellerCompany();
        return mBusinessServiceApi.queryWareHouseFee(feeQueryForm)
                .map(new Func1<AutoValueHttpResult<List<AutoWarehouseFreightEntry>>, List<WarehouseWithFreightModel>>() {
                    @Override
                    public List<WarehouseWithFreightModel> call(AutoValueHttpResult<List<AutoWarehouseFreightEntry>> httpResult) {
                        final List<AutoWarehouseFreightEntry> data = httpResult.data();
                        return CommonMapper.mapList(data, new CommonMapper.EntryMapper<AutoWarehouseFreightEntry, WarehouseWithFreightModel>() {
                            @Override
                            public WarehouseWithFreightModel map(AutoWarehouseFreightEntry entry) {
                                String warehouseName = entry.warehouse();
                                WarehouseWithFreightModel model = WarehouseWithFreightModel.wrap(warehouseName, entry.freight());

                                List<AutoWarehouseFreightEntry.ProductPropertyTransferFee> transferFees = entry.productPropertyTransferFeeList();
                                // The fee map is set only when the list is non-empty. Otherwise
                                // the model keeps whatever wrap() gave it.
                                if (transferFees != null && transferFees.size() > 0) {
                                    Map<String, String> feeMap = new HashMap<>();
                                    for (AutoWarehouseFreightEntry.ProductPropertyTransferFee e : transferFees) {
                                        // A later fee with the same categoryId overwrites an
                                        // earlier one in the map.
                                        feeMap.put(e.categoryId(), e.fee());
                                    }
                                    model.setProductPropertyTransferFee(feeMap);
                                }
                                return model;
                            }
                        });
                    }
                }).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<WarehouseWithFreightModel>>>() {
                    @Override
                    public Observable<? extends List<WarehouseWithFreightModel>> call(Throwable throwable) {
                        // Only data exceptions are turned into an empty list. Network and other
                        // errors still reach the subscriber. Errors thrown while mapping above are
                        // classified here as well.
                        boolean isCausedByDataException = CommonDataHelper.isCausedByDataException(throwable);
                        return isCausedByDataException ? Observable.just(new ArrayList<WarehouseWithFreightModel>()) : Observable.<List<WarehouseWithFreightModel>>error(throwable);
                    }
                });
    }

    @Override
    public Observable<List<WarehouseWithFreightModel>> queryWarehouseFreight(List<String> warehouseList) {
        // Same short-circuit: no request is sent for a null or empty list.
        if (warehouseList == null || warehouseList.size() == 0) {
            return Observable.just(new ArrayList<WarehouseWithFreightModel>());
        }
        BusinessServiceApi.WarehouseFreightQueryForm freightQueryForm = new BusinessServiceApi.WarehouseFreightQueryForm(warehouseList);
        return mBusinessServiceApi.queryWareHouseFreight(freightQueryForm)
            .map(new Func1<AutoValueHttpResult<List<AutoWarehouseFreightEntry>>, List<WarehouseWithFreightModel>>() {
                @Override
                public List<WarehouseWithFreightModel> call(AutoValueHttpResult<List<AutoWarehouseFreightEntry>> httpResult) {
                    final List<AutoWarehouseFreightEntry> data = httpResult.data();
                    return CommonMapper.mapList(data, new CommonMapper.EntryMapper<AutoWarehouseFreightEntry, WarehouseWithFreightModel>() {
                                @Override
                                public WarehouseWithFreightModel map(AutoWarehouseFreightEntry entry) {
                                    String warehouseName = entry.warehouse();
                                    WarehouseWithFreightModel model = WarehouseWithFreightModel.wrap(warehouseName, entry.freight());

                                    List<AutoWarehouseFreightEntry.ProductPropertyTransferFee> transferFees = entry.productPropertyTransferFeeList();
                                    if (transferFees != null && transferFees.size() > 0) {
                                        Map<String, String> feeMap = new HashMap<>();
                                        for (AutoWarehouseFreightEntry.ProductPropertyTransferFee e : transferFees) {
                                            // Duplicate categoryId values keep the last fee.
                                            feeMap.put(e.categoryId(), e.fee());
                                        }
                                        model.setProductPropertyTransferFee(feeMap);
                                    }
                                    return model;
                                }
                            });
                }
            }).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<WarehouseWithFreightModel>>>() {
                @Override
                public Observable<? extends List<WarehouseWithFreightModel>> call(Throwable throwable) {
                    // Same error policy as queryWarehouseFee: data exceptions become an empty
                    // result, anything else is rethrown.
                    boolean isCausedByDataException = CommonDataHelper.isCausedByDataException(throwable);
                    return isCausedByDataException ? Observable.just(new ArrayList<WarehouseWithFreightModel>()) : Observable.<List<WarehouseWithFreightModel>>error(throwable);
                }
            });
    }

    @Override
    public Observable<List<WarehouseModel>> queryQuotationWarehouseList(String regionCode, CommonEnums.QuotationType quotationType) {
        BusinessServiceApi.QuotationWarehouseQueryForm form = new BusinessServiceApi.QuotationWarehouseQueryForm();
        form.quotationType = EntityEnums.QuotationType.convertFrom(quotationType);
        // A null region code is sent as an empty string rather than being left out.
        form.regionCode = regionCode == null ? "" : regionCode;
        return mBusinessServiceApi.queryQuotationWarehouseList(form)
                .map(new Func1<AutoValueHttpResult<List<AutoWarehouseEntry>>, List<WarehouseModel>>() {
                    @Override
                    public List<WarehouseModel> call(AutoValueHttpResult<List<AutoWarehouseEntry>> httpResult) {
                        final List<AutoWarehouseEntry> data = httpResult.data();
                        List<WarehouseModel> list = CommonMapper.mapList(data, new CommonMapper.EntryMapper<AutoWarehouseEntry, WarehouseModel>() {
                            @Override
                            public WarehouseModel map(AutoWarehouseEntry entry) {
                                // The warehouse name fills both constructor arguments and the
                                // detailed and short names, so two entries with the same name give
                                // equal-looking models.
                                WarehouseModel model = new WarehouseModel(entry.warehouse(), entry.warehouse());
                                model.setDetailedName(entry.warehouse());
                                model.setShortName(entry.warehouse());
                                model.setRegionKey(entry.regionCode());
                                return model;
                            }
                        });
                        return list;
                    }
                });
    }

    @Override
    public Observable<List<WarehouseModel>> queryOrderWarehouseList(String regionCode) {
        BusinessServiceApi.OrderWarehouseQueryForm form = new BusinessServiceApi.OrderWarehouseQueryForm();
        // A null region code is sent as an empty string.
        form.regionCode = regionCode == null ? "" : regionCode;
        return mBusinessServiceApi.queryOrderWarehouseList(form)
                .map(new Func1<AutoValueHttpResult<List<AutoWarehouseEntry>>, List<WarehouseModel>>() {
                    @Override
                    public List<WarehouseModel> call(AutoValueHttpResult<List<AutoWarehouseEntry>> httpResult) {
                        final List<AutoWarehouseEntry> data = httpResult.data();
                        List<WarehouseModel> list = CommonMapper.mapList(data, new CommonMapper.EntryMapper<AutoWarehouseEntry, WarehouseModel>() {
                            @Override
                            public WarehouseModel map(AutoWarehouseEntry entry) {
                                // Same mapping as queryQuotationWarehouseList. The warehouse name
                                // fills every name field.
                                WarehouseModel model = new WarehouseModel(entry.warehouse(), entry.warehouse());
                                model.setDetailedName(entry.warehouse());
                                model.setShortName(entry.warehouse());
                                model.setRegionKey(entry.regionCode());
                                return model;
                            }
                        });
                        return list;
                    }
                });
    }

    /**
     * Returns null, not an empty list, when no warehouse matches. region must be non-null, since
     * equals is called on it. all must be non-null.
     */
    private List<WarehouseModel> filterWarehouses(List<WarehouseModel> all, String region) {
        List<WarehouseModel> filterList = null;
        for (WarehouseModel e : all) {
            if (region.equals(e.getRegionKey())) {
                if (filterList == null) {
                    filterList = new ArrayList<>();
                }
                filterList.add(e);
            }
        }
        return filterList;
    }

    @Override
    public Observable<Boolean> saveQuotationFilterPrefs(QuotationFilterPreferences filterPrefModel) {
       // Stored locally through the singleton helper with this repository's context; no server
       // call is made here.
       return QuotationFilterSettingsHelper.getInstance().saveQuotationFilterPrefsObservable(mContext, filterPrefModel);
    }

    @Override
    public Observable<QuotationFilterPrefModel> getQuotationFilterPrefs(CommonEnums.QuotationType quotationType) {
       return QuotationFilterSettingsHelper.getInstance().getQuotationFilterPrefsObservable(mContext, quotationType);

    }

    @Override
    public Observable<Boolean> saveOrderFilterPrefs(UserQuotationPrefsUseCases.OrderFilterSaveUseCaseHandlerWrapper.RequestValues requestValues) {
        // The quotation, order-quotation and evaluation types are passed separately from the
        // filter model, in that order.
        return OrderFilterSettingsHelper.getInstance()
                .saveOrderFilterPrefsObservable(mContext, requestValues.getOrderFilterPrefModel(),
                        requestValues.getQuotationType(),requestValues.getOrderQuotationType(),requestValues.getEvaluationType());
    }

}
