/*
 * Turns the points endpoints of BusinessServiceApi into RxJava 1 observables of domain models.
 * Each public method fills a query or action form from use-case request values, calls the API and
 * maps the AutoValueHttpResult payload through BusinessMapper and CommonMapper. Exchanging a bonus
 * also stores the recipient's name, phone and address through SerializationHelper, under a key
 * derived from the current user id. getLastExchangeRecipient rebuilds that key to read the entry
 * back with an age limit. getMyPointsDetailWithRecipient zips the points totals with that cached
 * recipient so one result carries both. Mapping and caching run only when the returned observable
 * is subscribed.
 */
package com.gallanex.app.store.data.repo;

import android.content.Context;
import android.text.TextUtils;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.api.CommonApiArgs;
import com.gallanex.app.store.data.core.user.UserHelper;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.base.CommonListWrapper;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.mapper.CommonMapper;
import com.gallanex.app.store.data.entity.points.AutoPointsBonus;
import com.gallanex.app.store.data.entity.points.AutoPointsBonusWrapper;
import com.gallanex.app.store.data.entity.points.AutoPointsDetail;
import com.gallanex.app.store.data.entity.points.AutoPointsExchangeRecord;
import com.gallanex.app.store.data.entity.points.AutoPointsRecord;
import com.gallanex.app.store.data.utils.SerializationHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.points.PointRecordModel;
import com.gallanex.app.store.domain.model.points.PointsBonusModel;
import com.gallanex.app.store.domain.model.points.PointsDetailModel;
import com.gallanex.app.store.domain.model.points.PointsExchangeOrderModel;
import com.gallanex.app.store.domain.model.points.PointsExchangeRecipientModel;
import com.gallanex.app.store.domain.model.points.RecipientUser;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.usecase.points.PointsBonusExchangeActionUseCase;
import com.gallanex.app.store.domain.usecase.points.PointsBonusListUseCase;
import com.gallanex.app.store.domain.usecase.points.PointsOrdersUseCase;
import com.gallanex.app.store.domain.usecase.points.PointsRecordsUseCase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class BonusHelper {
    public static Observable<List<PointsExchangeOrderModel>> getPointsExchangeOrderList(
            BusinessServiceApi mBusinessServiceApi,
            PointsOrdersUseCase.RequestValues requestValues) {
        // The status filter comes from EntityEnums.PointsExchangeStatus.convertFrom, and the page
        // parameters are copied from requestValues by addPageParameters.
        BusinessServiceApi.PointsExchangeRecordQueryForm form = new BusinessServiceApi.PointsExchangeRecordQueryForm();
        form.status = EntityEnums.PointsExchangeStatus.convertFrom(requestValues.getStatus());
        BusinessServiceApi.PointsExchangeRecordQueryForm.addPageParameters(form, requestValues);
        return mBusinessServiceApi.getPointsExchangeRecords(form)
                .map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoPointsExchangeRecord>>, List<PointsExchangeOrderModel>>() {
                    @Override
                    public List<PointsExchangeOrderModel> call(AutoValueHttpResult<CommonListWrapper<AutoPointsExchangeRecord>> result) {
                        // result.data() and then wrapper.list() are dereferenced directly. A
                        // response without data or list therefore throws inside map, and RxJava
                        // delivers that to the subscriber as an error rather than as an empty
                        // list.
                        CommonListWrapper<AutoPointsExchangeRecord> wrapper = result.data();
                        List<AutoPointsExchangeRecord> list = wrapper.list();
                        return CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoPointsExchangeRecord, PointsExchangeOrderModel>() {
                            @Override
                            public PointsExchangeOrderModel map(AutoPointsExchangeRecord entry) {
                                return BusinessMapper.mapPointsExchangeRecordModel(entry);
                            }
                        });
                    }
                });
    }

    public static Observable<Object> exchangePointsBonus(
            BusinessServiceApi mBusinessServiceApi,
            Context mContext, PointsBonusExchangeActionUseCase.RequestValues requestValues) {
        // Copies the record id, bonus id, quantity, total points, split address and recipient
        // contact from requestValues into the form.
        BusinessServiceApi.PointsExchangeForm form = new BusinessServiceApi.PointsExchangeForm();
        form.id = requestValues.getId();
        form.bonusId = requestValues.getBonusId();
        form.quantity = requestValues.getQuantity();
        form.totalPoints = requestValues.getTotalPoints();
        // getAddress() must be non-null, because its four parts are read before any request is
        // made. The same object is captured here so the later doOnNext caches exactly the region
        // that was sent.
        final RegionDetailModel address = requestValues.getAddress();
        form.recipientAddressProvince = address.getProvince();
        form.recipientAddressCity = address.getCity();
        form.recipientAddressDistrict = address.getDistrict();
        form.recipientAddressTail = address.getTail();
        form.recipientName = requestValues.getRecipientName();
        form.recipientMobile = requestValues.getMobile();
        return mBusinessServiceApi.exchangePointsBonus(form)
                .map(new Func1<AutoValueHttpResult<Object>, Object>() {
                    @Override
                    public Object call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                        // The response body is discarded, and any emitted result counts as success
                        // and becomes true. A failed request reaches the subscriber as an error
                        // instead.
                        return true;
                    }
                })
                // caching the recipient info.
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // This runs only after the success value is emitted, so a failed exchange
                        // never overwrites the cached recipient. The model rebuilt here holds the
                        // mobile, name and address just sent, which getLastExchangeRecipient later
                        // reads back.
                        final PointsExchangeRecipientModel model = new PointsExchangeRecipientModel();
                        RecipientUser recipient = new RecipientUser();
                        recipient.setRecipientPhone(requestValues.getMobile());
                        recipient.setRecipientName(requestValues.getRecipientName());
                        model.setRecipient(recipient);
                        model.setRecipientAddress(address);
                        cachePointsExchangeModel(mContext, model);
                    }
                });
    }

    public static Observable<List<PointsBonusModel>> getPointsBonusList(
            BusinessServiceApi mBusinessServiceApi,
            PointsBonusListUseCase.RequestValues requestValues) {
        boolean test = false;
        Observable<List<PointsBonusModel>> observable;
        if (test) {
            List<PointsBonusModel> list = new ArrayList<>();
            int max = requestValues.getPageSize();
            for (int i = 0; i < max; i++) {
                PointsBonusModel model = new PointsBonusModel();
                model.setId(String.format("fake%s", i));
                list.add(model);
            }
            observable = Observable.just(list);
        } else {
            // The bonus type is wrapped through CommonApiArgs.PointsBonusType.wrap, and paging is
            // added from requestValues before the query is sent.
            BusinessServiceApi.PointsBonusQueryForm form = new BusinessServiceApi.PointsBonusQueryForm();
            form.type = CommonApiArgs.PointsBonusType.wrap(requestValues.getType());
            BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);
            observable = mBusinessServiceApi.getPointsBonusList(form)
                    .map(new Func1<AutoValueHttpResult<AutoPointsBonusWrapper>, List<PointsBonusModel>>() {
                        @Override
                        public List<PointsBonusModel> call(AutoValueHttpResult<AutoPointsBonusWrapper> httpResult) {
                            AutoPointsBonusWrapper wrapper = httpResult.data();
                            final long totalPointsNumber = StringUtils.parseLong(wrapper.totalPoints(), 0);
                            final boolean checkPoints = false;
                            List<AutoPointsBonus> list = wrapper.bonusList();
                            return CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoPointsBonus, PointsBonusModel>() {
                                @Override
                                public PointsBonusModel map(AutoPointsBonus entry) {
                                    // Each bonus entry is converted by
                                    // BusinessMapper.mapBonusModel, and the model is emitted as
                                    // that mapper returns it.
                                    PointsBonusModel model = BusinessMapper.mapBonusModel(entry);
                                    if (checkPoints) {
                                        int i = entry.points() == null ? 0 : entry.points();
                                        boolean exchangeable = false;
                                        if (entry.exchangeable() == null && totalPointsNumber >= i) {
                                            exchangeable = true;
                                        }
                                        model.setExchangeable(exchangeable);
                                    }
                                    return model;
                                }
                            });
                        }
                    });
        }
        return observable;
    }

    public static Observable<Tuple2<PointsDetailModel, PointsExchangeRecipientModel>> getMyPointsDetailWithRecipient(
            BusinessServiceApi mBusinessServiceApi,
            Context mContext) {
        // zip pairs items by position and emits once both sides have emitted, and an error from
        // either side fails the combined stream. Because RxJava 1 allows null items, an absent or
        // expired recipient arrives as null and the tuple carries it as its second element.
        return Observable.zip(getMyPointsDetail(mBusinessServiceApi), getLastExchangeRecipient(mBusinessServiceApi, mContext),
                new Func2<PointsDetailModel, PointsExchangeRecipientModel, Tuple2<PointsDetailModel, PointsExchangeRecipientModel>>() {
                    @Override
                    public Tuple2<PointsDetailModel, PointsExchangeRecipientModel> call(PointsDetailModel pointsDetailModel, PointsExchangeRecipientModel pointsExchangeRecipientModel) {
                        return new Tuple2<>(pointsDetailModel, pointsExchangeRecipientModel);
                    }
                });
    }

    public static Observable<PointsDetailModel> getMyPointsDetail(BusinessServiceApi mBusinessServiceApi) {
        // Sends an empty PointsDetailForm. The pending, total and consumed counts arrive as
        // strings and are parsed into longs, with 0L passed as the default for each.
        return mBusinessServiceApi.getMyPointsDetail(new BusinessServiceApi.PointsDetailForm())
                .map(new Func1<AutoValueHttpResult<AutoPointsDetail>, PointsDetailModel>() {
                    @Override
                    public PointsDetailModel call(AutoValueHttpResult<AutoPointsDetail> httpResult) {
                        AutoPointsDetail detail = httpResult.data();
                        PointsDetailModel model = new PointsDetailModel();
                        model.setPendingPoints(StringUtils.parseLong(detail.pendingPoints(), 0L));
                        model.setTotalPoints(StringUtils.parseLong(detail.totalPoints(), 0L));
                        model.setConsumedPoints(StringUtils.parseLong(detail.consumedPoints(), 0L));
                        return model;
                    }
                });
    }

    public static Observable<List<PointRecordModel>> getPointsRecords(
            BusinessServiceApi mBusinessServiceApi,
            PointsRecordsUseCase.RequestValues requestValues) {
        BusinessServiceApi.PointsRecordQueryForm form = new BusinessServiceApi.PointsRecordQueryForm();
        // The requested type goes through EntityEnums.PointsTypeAndStatus.convertFromType before
        // paging parameters are added.
        form.pointsTypeAndStatus = EntityEnums.PointsTypeAndStatus.convertFromType(requestValues.getType());
        BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);
        return mBusinessServiceApi.getPointsRecords(form)
                .map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoPointsRecord>>, List<PointRecordModel>>() {
                    @Override
                    public List<PointRecordModel> call(AutoValueHttpResult<CommonListWrapper<AutoPointsRecord>> httpResult) {
                        // Both data() and list() are dereferenced, so a missing payload ends the
                        // stream with an error. Otherwise each record is converted by
                        // BusinessMapper.mapPointsRecordModel.
                        List<AutoPointsRecord> list = httpResult.data().list();
                        return CommonMapper.mapList(list, new CommonMapper.EntryMapper<AutoPointsRecord, PointRecordModel>() {
                            @Override
                            public PointRecordModel map(AutoPointsRecord entry) {
                                return BusinessMapper.mapPointsRecordModel(entry);
                            }
                        });
                    }
                });
    }

    public static Observable<PointsExchangeRecipientModel> getLastExchangeRecipient(
            BusinessServiceApi mBusinessServiceApi,
            final Context mContext) {
        // Reads the user id asynchronously and maps it to the cached recipient. An empty id, a
        // missing cache entry or an entry that is too old all yield null.
        return UserHelper.getInstance(mContext).getUserId()
                .map(new Func1<String, PointsExchangeRecipientModel>() {
                    @Override
                    public PointsExchangeRecipientModel call(String id) {
                        PointsExchangeRecipientModel model = null;
                        if (!TextUtils.isEmpty(id)) {
                            // The key must match the one cachePointsExchangeModel writes, and both
                            // build it from the absolute value of the id's hashCode. Math.abs
                            // leaves Integer.MIN_VALUE negative, so that single hash gives a key
                            // with a minus sign, and it does so identically on both sides.
                            String key = String.format("points_ex_rec_%s", Math.abs(id.hashCode()));
                            Tuple2<Long, PointsExchangeRecipientModel> tuple2;
                            tuple2 = SerializationHelper.deserializeObjectWithLastModified(mContext, key);
                            // tuple2 holds the stored time and the model, and the age is taken as
                            // the current millisecond time minus that stored time. For example, an
                            // entry saved 1000 ms ago is returned, while one whose age exceeds
                            // 1209600000 ms becomes null.
                            if (tuple2 != null) {
                                // cached recipient expires after two weeks
                                model = (new Date().getTime() - tuple2.getData1() > 1209600000L) ? null : tuple2.getData2();
                            }
                        }
                        return model;
                    }
                });
    }

    private static void cachePointsExchangeModel(Context mContext, PointsExchangeRecipientModel model) {
        // Uses the synchronous user-id lookup, unlike the reader above. With an empty id nothing
        // is stored, so that user never has a cached recipient, and reads for them return null.
        String userId = UserHelper.getInstance(mContext).getUserIdSync();
        if (!TextUtils.isEmpty(userId)) {
            String key = String.format("points_ex_rec_%s", Math.abs(userId.hashCode()));
            SerializationHelper.serializeObject(mContext, key, model);
        }
    }

}
