/*
 * Serves futures data (instrument configs, charts, real-time quotes, exchanges, products,
 * favourites and price alerts) by combining a network API, a local futures cache and an in-memory
 * notifier that broadcasts instrument events. Several read methods build a server observable that
 * writes into the cache and, unless a forced refresh is asked for, concatenate a cache observable
 * in front of it so the first non-null value wins. Write methods call the API, patch the cache,
 * then let the nested UserInstrumentNotifier update its mirrored lists and post events to the
 * RxBus on the main looper after a short delay. close() detaches the repository and invalidates
 * the notifier so queued events are dropped.
 */
package com.gallanex.app.store.data.repo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.api.FutureApi;
import com.gallanex.app.store.data.api.FutureArgs;
import com.gallanex.app.store.data.base.DataException;
import com.gallanex.app.store.data.cache.CacheFactory;
import com.gallanex.app.store.data.cache.CacheHelper;
import com.gallanex.app.store.data.cache.FuturesCache;
import com.gallanex.app.store.data.config.ApiServiceHelper;
import com.gallanex.app.store.data.core.user.UserHelper;
import com.gallanex.app.store.data.db.model.ModelWithMetadata;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.futures.AutoExchangeFutures;
import com.gallanex.app.store.data.entity.futures.AutoInstrumentConfig;
import com.gallanex.app.store.data.entity.futures.AutoSimpleInstrument;
import com.gallanex.app.store.data.entity.futures.AutoUserInstrumentStatus;
import com.gallanex.app.store.data.entity.futures.AutoValueExchangeStore;
import com.gallanex.app.store.data.entity.futures.AutoValueFutureInstrument;
import com.gallanex.app.store.data.entity.futures.AutoValueFutureProduct;
import com.gallanex.app.store.data.entity.futures.AutoValueUserAlertInstrument;
import com.gallanex.app.store.data.entity.futures.AutoValueUserInstrument;
import com.gallanex.app.store.data.entity.mapper.FutureMapper;
import com.gallanex.app.store.data.entity.mapper.FuturesMapper;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.event.RxBus;
import com.gallanex.app.store.data.utils.FutureTimeSpanHelper;
import com.gallanex.app.store.data.utils.RealTimeFixer;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.futures.ExchangeStore;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.FutureOpenModel;
import com.gallanex.app.store.domain.model.futures.FutureProduct;
import com.gallanex.app.store.domain.model.futures.KlineModel;
import com.gallanex.app.store.domain.model.futures.RealTimeEntryModel;
import com.gallanex.app.store.domain.model.futures.RealTimeModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.futures.UserAlertInstrument;
import com.gallanex.app.store.domain.model.futures.UserInstrumentStatusModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.FutureRepo;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases;
import com.gallanex.app.store.domain.usecase.futures.FuturesValuesHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;

/**
 * Registers itself as the RepoObserver's event listener in the constructor and unregisters in
 * close(). Network calls go through mFutureApi, persistence through mFuturesCache, and event
 * posting through the inner notifier, which reads the outer mRxBus when it fires.
 */
public class FutureRepoImpl implements FutureRepo, RepoObserver.OnRepoEventListener {

    /**
     * Filled lazily by getUserHelper(); the constructor calls it, so sortUserInstruments can read
     * the field directly afterwards.
     */
    private UserHelper mUserHelper;
    private FutureApi mFutureApi;
    private FuturesCache mFuturesCache;
    private RxBus mRxBus;
    private Context mContext;

    /**
     * Shared instance obtained from RepoObserver.getInstance; set to null in close(), so any use
     * after close() fails.
     */
    private RepoObserver mRepoObserver;
    /**
     * Keeps the in-memory copies of the user's favourite and alert lists that the write methods
     * patch and compare against before posting events.
     */
    private UserInstrumentNotifier mUserInstrumentNotifier;

    /**
     * mContext must be assigned before getUserHelper() runs, because that helper reads mContext to
     * obtain the UserHelper instance. The API service and the RepoObserver are built from the
     * application context, while the cache factory receives the context as passed.
     */
    public FutureRepoImpl(Context context, RxBus rxBus) {
        mContext = context;
        mRxBus = rxBus;
        mUserHelper = getUserHelper();
        mFutureApi = ApiServiceHelper.createFuturesService(context.getApplicationContext());
        mFuturesCache = CacheFactory.createFuturesCache(context);
        mRepoObserver = RepoObserver.getInstance(context.getApplicationContext(), rxBus);
        mRepoObserver.setRepoEventListener(this);
        mUserInstrumentNotifier = new UserInstrumentNotifier(context, rxBus);
    }

    /**
     * Lazily resolves the UserHelper singleton and caches it in the field; every later call
     * returns the same instance.
     */
    private UserHelper getUserHelper() {
        if (mUserHelper == null) {
            mUserHelper = UserHelper.getInstance(mContext);
        }
        return mUserHelper;
    }

    /**
     * Emits one config for the symbol, preferring the cache. The cache branch runs first; the
     * server branch is only subscribed if the cache produced no non-null value, and a server hit
     * is written back to the cache.
     */
    @Override
    public Observable<SimpleInstrumentConfig> getInstrumentConfig(final String instrumentSymbol) {
        // Any cache error becomes a null emission, which the takeFirst filter below discards, so a
        // failing cache read falls through to the network instead of failing the whole call.
        Observable<SimpleInstrumentConfig> local = mFuturesCache.getInstrumentConfig(instrumentSymbol)
                .map(new Func1<AutoInstrumentConfig, SimpleInstrumentConfig>() {
                    @Override
                    public SimpleInstrumentConfig call(AutoInstrumentConfig e) {
                        // A null cache row maps to null rather than reaching the mapper, again
                        // leaving the decision to the non-null filter.
                        return e == null ? null : FutureMapper.mapSimpleInstrumentConfig(e);
                    }
                }).onErrorReturn(new Func1<Throwable, SimpleInstrumentConfig>() {
                    @Override
                    public SimpleInstrumentConfig call(Throwable throwable) {
                        return null;
                    }
                });
        FutureApi.InstrumentDetailForm detailForm = new FutureApi.InstrumentDetailForm();
        detailForm.instrumentId = instrumentSymbol;
        // Requests the instrument detail list; the response may hold several instruments, so the
        // requested symbol is picked out of it below.
        Observable<SimpleInstrumentConfig> server = mFutureApi.getInstrumentDetail(detailForm)
                .map(new Func1<AutoValueHttpResult<List<AutoSimpleInstrument>>, SimpleInstrumentConfig>() {
                    @Override
                    public SimpleInstrumentConfig call(AutoValueHttpResult<List<AutoSimpleInstrument>> httpResult) {
                        List<AutoSimpleInstrument> list = httpResult.data();
                        SimpleInstrumentConfig e;
                        // The assignment inside the condition both tests for a match and keeps the
                        // matched model for the cache write and the return value.
                        if (list != null
                                && (e = FutureMapper.findTargetInstrumentModel(list, instrumentSymbol)) != null) {
                            // The cache row is built from the matched model with a row id of 0L,
                            // CNY as the currency, the amount base written into two slots, several
                            // columns left null and the current time as its timestamp.
                            AutoInstrumentConfig config = AutoInstrumentConfig.FACTORY.creator.create(0L,
                                    e.getSymbol(),
                                    e.getName(),
                                    EntityEnums.FutureExchangeCurrency.CNY,
                                    null,
                                    null,
                                    e.getAmountBase(),
                                    e.getAmountBase(),
                                    e.getAmountUnit(),
                                    e.getPriceFlow(),
                                    null,
                                    null,
                                    new Date());
                            // The cache is only written when a matching instrument was found, so a
                            // failed lookup never overwrites a good cached config.
                            mFuturesCache.saveInstrumentConfig(config);
                            return e;
                        } else {
                            // A null list or a list without the requested symbol turns into a
                            // DataException with code 500, which reaches the subscriber as an
                            // error.
                            throw new DataException(500, "数据为空", null);
                        }
                    }
                });

        // concat subscribes to the server only after the cache observable completes without a
        // match; takeFirst then stops after the first non-null config. If neither branch yields
        // one, the stream completes empty rather than erroring.
        return Observable.concat(local, server)
                .takeFirst(new Func1<SimpleInstrumentConfig, Boolean>() {
                    @Override
                    public Boolean call(SimpleInstrumentConfig config) {
                        return config != null;
                    }
                });
    }

    /**
     * Fetches chart data for one instrument straight from the server, with no caching; the int
     * type is converted through FutureArgs.KlineType.wrap before it is sent.
     */
    @Override
    public Observable<KlineModel> getInstrumentKline(String id, int type) {
        FutureApi.InstrumentKlineForm klineForm = new FutureApi.InstrumentKlineForm();
        klineForm.instrumentId = id;
        klineForm.klineType = FutureArgs.KlineType.wrap(type);
        return mFutureApi.getKlineModel(klineForm)
                .map(new Func1<AutoValueHttpResult<KlineModel>, KlineModel>() {
                    @Override
                    public KlineModel call(AutoValueHttpResult<KlineModel> httpResult) {
                        return httpResult.data();
                    }
                });
    }

    /**
     * Fetches the intraday series for an instrument and, when trading spans are known, fills the
     * gaps in the series before returning it.
     */
    @Override
    public Observable<RealTimeModel> getInstrumentRealTime(final String id) {
        FutureApi.InstrumentRealTimeForm realTimeForm = new FutureApi.InstrumentRealTimeForm();
        realTimeForm.instrumentId = id;
        return mFutureApi.getRealTimeModel(realTimeForm)
                .map(new Func1<AutoValueHttpResult<RealTimeModel>, RealTimeModel>() {
                    @Override
                    public RealTimeModel call(AutoValueHttpResult<RealTimeModel> httpResult) {
                        RealTimeModel model = httpResult.data();
                        // A response with no data is passed on as a null emission rather than an
                        // error.
                        if (model == null) return null;
                        List<RealTimeEntryModel> list = model.getListData();
                        if (list != null
                                && list.size() > 0) {
                            // The spans come from FutureTimeSpanHelper, which the product loaders
                            // fill via updateProductTimeSpan; if no spans have been recorded for
                            // this instrument, the list is left exactly as the server sent it.
                            List<FutureTimeSpanHelper.FutureSpanItem> spanItems
                                    = FutureTimeSpanHelper.getInstance().getInstrumentTimeSpan(id);
                            if (spanItems != null) {
                                model.setListData(RealTimeFixer.insertMissing(list, spanItems));
                            }
                        }
                        return model;
                    }
                });
    }

    /**
     * Returns the user's alert instruments. The historical branch is a plain server call; the
     * current branch writes the cache, updates the notifier and, when not forced, is preceded by a
     * cache read.
     */
    @Override
    public Observable<List<UserAlertInstrument>> getUserAlertInstruments(boolean forceRefresh, final boolean historical) {
        Observable<List<UserAlertInstrument>> remote;
        if (historical) {
            // Historical alerts are neither cached nor passed to the notifier; a tourist profile
            // short-circuits to an empty list without any network call.
            remote = getUserHelper().getUser()
                    .flatMap(new Func1<UserProfile, Observable<List<AutoValueUserAlertInstrument>>>() {
                        @Override
                        public Observable<List<AutoValueUserAlertInstrument>> call(final UserProfile userProfile) {
                            return userProfile.isTourist() ? Observable.just(Collections.<AutoValueUserAlertInstrument>emptyList())
                                    : mFutureApi.getUserHistoricalAlertInstruments()
                                    .map(new Func1<AutoValueHttpResult<List<AutoValueUserAlertInstrument>>, List<AutoValueUserAlertInstrument>>() {
                                        @Override
                                        public List<AutoValueUserAlertInstrument> call(AutoValueHttpResult<List<AutoValueUserAlertInstrument>> httpResult) {
                                            return httpResult.data();
                                        }
                                    });
                        }
                    })
                    .map(new Func1<List<AutoValueUserAlertInstrument>, List<UserAlertInstrument>>() {
                        @Override
                        public List<UserAlertInstrument> call(List<AutoValueUserAlertInstrument> rawList) {
                            return FuturesMapper.mapUserAlertInstruments(rawList);
                        }
                    });
        } else {
            // Current alerts also resolve the user first so the cache write below can be keyed by
            // the profile id; tourists again get an empty list.
            remote = getUserHelper().getUser()
                    .flatMap(new Func1<UserProfile, Observable<List<AutoValueUserAlertInstrument>>>() {
                        @Override
                        public Observable<List<AutoValueUserAlertInstrument>> call(final UserProfile userProfile) {
                            return userProfile.isTourist() ? Observable.just(Collections.<AutoValueUserAlertInstrument>emptyList())
                                    : mFutureApi.getUserAlertInstruments()
                                    .map(new Func1<AutoValueHttpResult<List<AutoValueUserAlertInstrument>>, List<AutoValueUserAlertInstrument>>() {
                                        @Override
                                        public List<AutoValueUserAlertInstrument> call(AutoValueHttpResult<List<AutoValueUserAlertInstrument>> httpResult) {
                                            if (!historical) {
                                                // Saving happens before mapping, so the cache holds
                                                // the raw server list even if mapping later fails.
                                                mFuturesCache.saveUserAllAlertInstruments(userProfile.getId(), httpResult.data());
                                            }
                                            return httpResult.data();
                                        }
                                    });
                        }
                    })
                    .map(new Func1<List<AutoValueUserAlertInstrument>, List<UserAlertInstrument>>() {
                        @Override
                        public List<UserAlertInstrument> call(List<AutoValueUserAlertInstrument> rawList) {
                            List<UserAlertInstrument> list = FuturesMapper.mapUserAlertInstruments(rawList);
                            if (!historical) {
                                // Lets the notifier compare the fresh list with its copy and post
                                // an update event only when they differ.
                                mUserInstrumentNotifier.notifyUserAlertInstrumentsUpdated(list);
                            }
                            return list;
                        }
                    });

            // The cache read is only added when the caller did not force a refresh; a forced call
            // goes straight to the server.
            if (!forceRefresh) {
                Observable<List<UserAlertInstrument>> local = getUserHelper().getUser()
                        .flatMap(new Func1<UserProfile, Observable<ModelWithMetadata<List<AutoValueUserAlertInstrument>>>>() {
                            @Override
                            public Observable<ModelWithMetadata<List<AutoValueUserAlertInstrument>>> call(UserProfile profile) {
                                return profile.isTourist() ? null
                                        : mFuturesCache.getUserAllAlertInstruments(profile.getId());
                            }
                        })
                        .compose(CacheHelper.<List<AutoValueUserAlertInstrument>>checkCacheIsNullOrDirty())
                        .map(new Func1<List<AutoValueUserAlertInstrument>, List<UserAlertInstrument>>() {
                            @Override
                            public List<UserAlertInstrument> call(List<AutoValueUserAlertInstrument> instrumentModels) {
                                // A null cache value becomes an empty list here, so once this step
                                // is reached the local branch emits a non-null list.
                                return instrumentModels == null
                                        ? Collections.<UserAlertInstrument>emptyList()
                                        : FuturesMapper.mapUserAlertInstruments(instrumentModels);
                            }
                        })
                        .doOnNext(new Action1<List<UserAlertInstrument>>() {
                            // Serving a cached list also schedules a forced reload through
                            // refreshMyAlertInstrument, so the cache and notifier catch up with
                            // the server after the fast answer.
                            @Override
                            public void call(List<UserAlertInstrument> instruments) {
                                if (instruments != null) {
                                    refreshMyAlertInstrument();
                                }
                            }
                        });

                // The cache branch is tried first; the server branch is only subscribed when the
                // cache yields no non-null list before completing.
                remote = Observable.concat(local, remote)
                        .takeFirst(new Func1<List<UserAlertInstrument>, Boolean>() {
                            @Override
                            public Boolean call(List<UserAlertInstrument> instruments) {
                                return instruments != null;
                            }
                        });
            }
        }

        return remote;
    }

    /**
     * Returns the user's favourite instruments with the same shape as the current-alert path: the
     * server fetch writes the cache and updates the notifier, and a non-forced call reads the
     * cache first and refreshes in the background.
     */
    @Override
    public Observable<List<FutureInstrument>> getUserFavInstruments(boolean forceRefresh) {
        Observable<List<FutureInstrument>> remote = getUserHelper().getUser()
                .flatMap(new Func1<UserProfile, Observable<List<AutoValueUserInstrument>>>() {
                    @Override
                    public Observable<List<AutoValueUserInstrument>> call(final UserProfile userProfile) {
                        // Tourists get an empty list without a server request, so nothing is
                        // cached and the notifier receives an empty list.
                        return userProfile.isTourist() ? Observable.just(Collections.<AutoValueUserInstrument>emptyList())
                                : mFutureApi.getUserFavInstruments(BusinessServiceApi.NonePagedQueryForm.create())
                                .map(new Func1<AutoValueHttpResult<List<AutoValueUserInstrument>>, List<AutoValueUserInstrument>>() {
                                    @Override
                                    public List<AutoValueUserInstrument> call(AutoValueHttpResult<List<AutoValueUserInstrument>> listAutoValueHttpResult) {
                                        List<AutoValueUserInstrument> rawList = listAutoValueHttpResult.data();
                                        String userId = userProfile.getId();
                                        // The full server list replaces the cached favourites for
                                        // this user id, passing true as the third argument.
                                        mFuturesCache.saveUserAllFavInstruments(userId, rawList, true);
                                        return rawList;
                                    }
                                });
                    }
                })
                .map(new Func1<List<AutoValueUserInstrument>, List<FutureInstrument>>() {
                    @Override
                    public List<FutureInstrument> call(List<AutoValueUserInstrument> instrumentModels) {
                        List<FutureInstrument> list = FuturesMapper.mapUserFavInstruments(instrumentModels);
                        // Every server fetch goes through the notifier, which posts an update
                        // event only when the list differs from its held copy.
                        mUserInstrumentNotifier.notifyUserFavInstrumentsUpdated(list);
                        return list;
                    }
                });

        // Skipped on forced refresh, which is also how refreshMyFavInstrument avoids triggering
        // itself again.
        if (!forceRefresh) {
            Observable<List<FutureInstrument>> local = getUserHelper().getUser()
                    .flatMap(new Func1<UserProfile, Observable<ModelWithMetadata<List<AutoValueUserInstrument>>>>() {
                        @Override
                        public Observable<ModelWithMetadata<List<AutoValueUserInstrument>>> call(UserProfile profile) {
                            return profile.isTourist() ? null
                                    : mFuturesCache.getUserAllFavInstruments(profile.getId());
                        }
                    })
                    .compose(CacheHelper.<List<AutoValueUserInstrument>>checkCacheIsNullOrDirty())
                    .map(new Func1<List<AutoValueUserInstrument>, List<FutureInstrument>>() {
                        @Override
                        public List<FutureInstrument> call(List<AutoValueUserInstrument> instrumentModels) {
                            // Null cache data is turned into an empty list, so this branch emits a
                            // non-null value whenever the cache step lets anything through.
                            return instrumentModels == null
                                    ? Collections.<FutureInstrument>emptyList()
                                    : FuturesMapper.mapUserFavInstruments(instrumentModels);
                        }
                    })
                    .doOnNext(new Action1<List<FutureInstrument>>() {
                        @Override
                        public void call(List<FutureInstrument> instruments) {
                            if (instruments != null) {
                                // Each cache hit schedules a forced server reload so the cached
                                // list is brought up to date after it has been shown.
                                refreshMyFavInstrument();
                            }
                        }
                    });

            // Local first, server second; takeFirst keeps the first non-null list and stops, so
            // the server call is skipped when the cache answered.
            remote = Observable.concat(local, remote)
                    .takeFirst(new Func1<List<FutureInstrument>, Boolean>() {
                        @Override
                        public Boolean call(List<FutureInstrument> instruments) {
                            return instruments != null;
                        }
                    });
        }
        return remote;
    }

    /**
     * Asks the server whether the instrument can still be added to favourites and whether quotes
     * exist for it, then packs the answer into a status model.
     */
    @Override
    public Observable<UserInstrumentStatusModel> getUserInstrumentStatus(final String instrumentId) {
        FutureApi.InstrumentStatusQueryForm queryForm = new FutureApi.InstrumentStatusQueryForm();
        queryForm.instrumentId = instrumentId;
        return mFutureApi.checkInstrumentStatus(queryForm)
                .map(new Func1<AutoValueHttpResult<AutoUserInstrumentStatus>, UserInstrumentStatusModel>() {
                    @Override
                    public UserInstrumentStatusModel call(AutoValueHttpResult<AutoUserInstrumentStatus> httpResult) {
                        UserInstrumentStatusModel model = new UserInstrumentStatusModel();
                        AutoUserInstrumentStatus status = httpResult.data();
                        // Being in favourites is read as the inverse of mayAddToFav: a server
                        // value of false gives inMyFav true, true gives false, and a missing value
                        // defaults to false.
                        model.setInMyFav(status.mayAddToFav() == null ? false : !status.mayAddToFav().getBooleanValue());
                        // A missing quotationExist flag is treated as false.
                        model.setQuotationExist(status.quotationExist() != null ? status.quotationExist().getBooleanValue() : false);
                        model.setInstrument(instrumentId);
                        return model;
                    }
                });
    }

    /**
     * Builds the open-state model locally with no network call: the day is marked open, the symbol
     * is set and the trading spans come from FutureTimeSpanHelper for this instrument.
     */
    @Override
    public Observable<FutureOpenModel> getInstrumentOpenModel(final String instrumentId) {
        FutureOpenModel model = new FutureOpenModel();
        model.setOpenDay(true);
        model.setSymbol(instrumentId);
        // The server time is set to the current device time plus one millisecond, and the time
        // difference to 1.
        model.setSeverTimeAtRequest(new Date(new Date().getTime() + 1));
        model.setTimeDiff(1);
        model.setOpenTimeSpans(FutureTimeSpanHelper.getInstance().getInstrumentTimeSpan(instrumentId));
        return Observable.just(model);
    }

    /**
     * Sends the new favourite order to the server and returns the list the server sends back,
     * after storing it and telling the notifier about the new order.
     */
    @Override
    public Observable<List<FutureInstrument>> sortUserInstruments(List<String> instruments) {
        FutureApi.InstrumentActionForm form = new FutureApi.InstrumentActionForm();
        form.instrumentIds = instruments;
        return mFutureApi.sortFavInstruments(form)
                .map(new Func1<AutoValueHttpResult<List<AutoValueUserInstrument>>, List<FutureInstrument>>() {
                    @Override
                    public List<FutureInstrument> call(AutoValueHttpResult<List<AutoValueUserInstrument>> listAutoValueHttpResult) {
                        List<AutoValueUserInstrument> rawList = listAutoValueHttpResult.data();
                        String userId = mUserHelper.getUserIdSync();
                        List<FutureInstrument> list;
                        // The cache is only written when a user id is available synchronously;
                        // both branches map the raw list the same way.
                        if (userId != null) {
                            mFuturesCache.saveUserAllFavInstruments(userId, rawList, true);
                            list = FuturesMapper.mapUserFavInstruments(rawList);
                        } else {
                            list = FuturesMapper.mapUserFavInstruments(rawList);
                        }
                        return list;
                    }
                })
                .doOnNext(new Action1<List<FutureInstrument>>() {
                    @Override
                    public void call(List<FutureInstrument> futureInstruments) {
                        if (futureInstruments != null) {
                            // Sorting replaces the notifier's held favourites and posts a sorted
                            // event; a null list skips notification.
                            mUserInstrumentNotifier.notifyUserFavInstrumentsSorted(futureInstruments);
                        }
                    }
                });
    }

    /**
     * Adds (star true) or removes the given symbols from favourites, keeps the cache in step and
     * tells the notifier both about the changed items and about the full list returned by the
     * server.
     */
    @Override
    public Observable<List<FutureInstrument>> starOrUnstarInstrument(final boolean star, final String... instrument) {
        FutureApi.InstrumentActionForm form = new FutureApi.InstrumentActionForm();
        form.instrumentIds = Arrays.asList(instrument);
        // The add or remove request is chosen once from the star flag; it is only subscribed
        // inside the flatMap below, after a user id has been emitted.
        final Observable<AutoValueHttpResult<List<AutoValueUserInstrument>>> resultObservable =
                star ? mFutureApi.addFavInstrument(form) : mFutureApi.removeFavInstrument(form);

        // getUserIdWithErrorCheckout supplies the id used to key the cache updates for this user.
        return getUserHelper().getUserIdWithErrorCheckout()
                .flatMap(new Func1<String, Observable<List<FutureInstrument>>>() {
                    @Override
                    public Observable<List<FutureInstrument>> call(final String userId) {
                        return resultObservable
                                .map(new Func1<AutoValueHttpResult<List<AutoValueUserInstrument>>, List<FutureInstrument>>() {
                                    @Override
                                    public List<FutureInstrument> call(AutoValueHttpResult<List<AutoValueUserInstrument>> httpResult) {
                                        List<AutoValueUserInstrument> rawList = httpResult.data();
                                        boolean ok = true;
                                        if (star) {
                                            // Only the add path reports success; the remove result
                                            // is ignored, so on unstar ok stays true and the
                                            // full-list save below never runs.
                                            ok = mFuturesCache.addUserFavInstruments(userId, instrument);
                                        } else {
                                            mFuturesCache.removeUserFavInstruments(userId, instrument);
                                        }
                                        if (!ok) { // 可能不完整，需要完全刷新
                                            mFuturesCache.saveUserAllFavInstruments(userId, rawList, true);
                                        }
                                        return FuturesMapper.mapUserFavInstruments(rawList);
                                    }
                                });
                    }
                })
                .doOnNext(new Action1<List<FutureInstrument>>() {
                    @Override
                    public void call(List<FutureInstrument> futureInstruments) {
                        // Collects the returned instruments whose symbol equals any requested id,
                        // ignoring case, so the notifier can receive full instrument objects
                        // rather than bare symbols.
                        if (star) {
                            List<FutureInstrument> list = new ArrayList<FutureInstrument>(instrument.length);
                            for (FutureInstrument e : futureInstruments) {
                                for (String id : instrument) {
                                    if (id.equalsIgnoreCase(e.getSymbol())) {
                                        list.add(e);
                                        break;
                                    }
                                }
                            }
                            // The items are reversed because the notifier inserts each one at
                            // index 0. Example: matches [A, B] are reversed to [B, A]; inserting B
                            // then A at the front leaves [A, B, …], the server's order. If fewer
                            // matches than requested ids were found, only the symbols are
                            // reported.
                            if (list.size() == instrument.length) {
                                Collections.reverse(list);
                                mUserInstrumentNotifier.notifyUserFavInstrumentItemsAdded(list);
                            } else {
                                mUserInstrumentNotifier.notifyUserFavInstrumentItemsChanged(star, instrument);
                            }
                        } else {
                            // Removal always reports by symbol, since the removed instruments are
                            // no longer in the returned list.
                            mUserInstrumentNotifier.notifyUserFavInstrumentItemsChanged(star, instrument);
                        }
                        // The full server list is also pushed to the notifier, which may post an
                        // update event if it differs from the copy it now holds.
                        if (futureInstruments != null) {
                            mUserInstrumentNotifier.notifyUserFavInstrumentsUpdated(futureInstruments);
                        }
                    }
                });
    }

    /**
     * Creates a price alert with the given upper and lower bounds, stores the created alert in the
     * cache, maps it and then tries to add it to the notifier's held alert list.
     */
    @Override
    public Observable<UserAlertInstrument> createAlertInstrument(FuturesUseCases.UserAlertInstrumentActionUseCaseHandler.RequestValues.AlertInstrumentActionArgument argument) {
        FutureApi.AlertInstrumentCreationForm form = new FutureApi.AlertInstrumentCreationForm();
        form.instrumentId = argument.instrument;
        form.upperPrice = argument.upperPrice;
        form.lowerPrice = argument.lowerPrice;
        final Observable<AutoValueHttpResult<AutoValueUserAlertInstrument>> resultObservable =
                mFutureApi.createAlertInstrument(form);
        return getUserHelper().getUserIdWithErrorCheckout()
                .flatMap(new Func1<String, Observable<UserAlertInstrument>>() {
                    @Override
                    public Observable<UserAlertInstrument> call(final String userId) {
                        return resultObservable
                                .map(new Func1<AutoValueHttpResult<AutoValueUserAlertInstrument>, UserAlertInstrument>() {
                                    @Override
                                    public UserAlertInstrument call(AutoValueHttpResult<AutoValueUserAlertInstrument> httpResult) {
                                        // The alert returned by the server, not the request
                                        // arguments, is what goes into the cache and back to the
                                        // caller.
                                        mFuturesCache.addUserAlertInstrument(userId, httpResult.data());
                                        AutoValueUserAlertInstrument retInstrument = httpResult.data();
                                        return FuturesMapper.mapUserAlertInstrument(retInstrument);
                                    }
                                });
                    }
                })
                .doOnNext(new Action1<UserAlertInstrument>() {
                    @Override
                    public void call(UserAlertInstrument instrument) {
                        // The notifier returns false when it holds no alert list or already
                        // contains the alert; in either case a forced reload of the alert list is
                        // scheduled.
                        boolean ok = mUserInstrumentNotifier.notifyUserAlertInstrumentAdded(instrument);
                        if (!ok) {// 可能不完整，需要完全刷新
                            refreshMyAlertInstrument();
                        }
                    }
                });
    }

    /**
     * Deletes an alert by its id on the server, then removes it from the cache and the notifier;
     * the stream emits true once the server call returns a result.
     */
    @Override
    public Observable<Boolean> removeAlertInstrument(final String id) {
        FutureApi.AlertInstrumentDeletionForm form = new FutureApi.AlertInstrumentDeletionForm();
        form.id = id;
        final Observable<AutoValueHttpResult<Object>> resultObservable =
                mFutureApi.deleteAlertInstrument(form);
        return getUserHelper().getUserIdWithErrorCheckout()
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(final String userId) {
                        return resultObservable
                                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                                    @Override
                                    public Boolean call(AutoValueHttpResult<Object> httpResult) {
                                        boolean ok;
                                        boolean removed = mFuturesCache.removeUserAlertInstrument(userId, id);
                                        // The notifier is only asked when the cache removal
                                        // succeeded, because && stops at false; it receives null
                                        // as the instrument and the alert id as the id.
                                        ok = removed && mUserInstrumentNotifier.notifyUserAlertInstrumentRemoved(null, id);
                                        if (!ok) {// 可能不完整，需要完全刷新
                                            refreshMyAlertInstrument();
                                        }
                                        // The emitted value is true whenever the server call
                                        // produced a result, whatever the cache and notifier steps
                                        // reported.
                                        return true;
                                    }
                                });
                    }
                })
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean instrument) {
                    }
                });
    }

    /**
     * Public entry that never forces a refresh, so it prefers cached exchanges.
     */
    @Override
    public Observable<List<ExchangeStore>> getAllExchanges() {
       return getAllExchanges(false);
    }

    /**
     * Loads the exchange list; the server branch saves the raw list to the cache before mapping,
     * and a non-forced call tries the cache first.
     */
    private Observable<List<ExchangeStore>> getAllExchanges(boolean forceRefresh) {
        Observable<List<ExchangeStore>> fromServer = mFutureApi.getAllExchanges()
                .map(new Func1<AutoValueHttpResult<List<AutoValueExchangeStore>>, List<AutoValueExchangeStore>>() {
                    @Override
                    public List<AutoValueExchangeStore> call(AutoValueHttpResult<List<AutoValueExchangeStore>> listAutoValueHttpResult) {
                        return listAutoValueHttpResult.data();
                    }
                })
                .doOnNext(new Action1<List<AutoValueExchangeStore>>() {
                    @Override
                    public void call(List<AutoValueExchangeStore> rawList) {
                        // Caching in doOnNext happens before the mapping step, so the stored list
                        // is the raw server data.
                        mFuturesCache.saveAllExchanges(rawList);
                    }
                })
                .map(new Func1<List<AutoValueExchangeStore>, List<ExchangeStore>>() {
                    @Override
                    public List<ExchangeStore> call(List<AutoValueExchangeStore> rawList) {
                        return FuturesMapper.mapExchangeStore(rawList);
                    }
                });

        if (!forceRefresh) {
            // The cached list goes through CacheHelper.mapCheckCacheIsDirty before mapping.
            Observable<List<ExchangeStore>> fromLocal = mFuturesCache.getAllExchanges()
                    .map(CacheHelper.<List<AutoValueExchangeStore>>mapCheckCacheIsDirty())
                    .map(new Func1<List<AutoValueExchangeStore>, List<ExchangeStore>>() {
                        @Override
                        public List<ExchangeStore> call(List<AutoValueExchangeStore> rawList) {
                            List<ExchangeStore> list = null;
                            // A null or empty cached list becomes null so that the first() filter
                            // below skips it and moves on to the server.
                            if (rawList != null && rawList.size() != 0) {
                                list = FuturesMapper.mapExchangeStore(rawList);
                            }
                            return list;
                        }
                    })
                    .doOnNext(new Action1<List<ExchangeStore>>() {
                        @Override
                        public void call(List<ExchangeStore> exchangeStores) {
                        }
                    });
            // Unlike the takeFirst chains above, first() fails with NoSuchElementException when
            // neither branch emits a non-null list, so an empty cache plus a server list mapped to
            // null ends in an error.
            fromServer = Observable.concat(fromLocal, fromServer)
                    .first(new Func1<List<ExchangeStore>, Boolean>() {
                        @Override
                        public Boolean call(List<ExchangeStore> exchangeStores) {
                            return exchangeStores != null;
                        }
                    });
        }
        return fromServer;
    }

    /**
     * Loads the exchanges, picks a default one and loads its products, returning the exchanges, a
     * source describing the chosen exchange and the products as one tuple.
     */
    @Override
    public Observable<Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureProduct>>> getAllExchangesAndDefaultExchangeProducts(final String exchangeStoreId) {
        return getAllExchanges()
                .flatMap(new Func1<List<ExchangeStore>, Observable<Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureProduct>>>>() {
                    @Override
                    public Observable<Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureProduct>>> call(final List<ExchangeStore> exchangeStores) {
                        Observable<Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureProduct>>> observable = null;
                        if (exchangeStores.size() > 0) {
                            ExchangeStore defExchange = null;
                            // A null id skips the search; a given id is compared with equals, so
                            // the match is case-sensitive.
                            if (exchangeStoreId != null) {
                                for (ExchangeStore e : exchangeStores) {
                                    if (e.getExchangeId().equals(exchangeStoreId)) {
                                        defExchange = e;
                                        e.getExchangeId();
                                        break;
                                    }
                                }
                            }
                            // With no id or no match, the first exchange in the list becomes the
                            // default.
                            if (defExchange == null) {
                                defExchange = exchangeStores.get(0);
                                defExchange.getExchangeId();
                            }
                            final ExchangeStore defaultExchange = defExchange;
                            observable = getExchangeFuturesProducts(defExchange.getExchangeId())
                                    .map(new Func1<List<FutureProduct>, Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureProduct>>>() {
                                        @Override
                                        public Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureProduct>> call(List<FutureProduct> futureInstruments) {
                                            boolean international = defaultExchange.isInternational();
                                            // The source type is 4 when the chosen exchange
                                            // reports isInternational() and 3 otherwise; its id is
                                            // the exchange id.
                                            FuturesValuesHolder.FuturesSource source
                                                    = FuturesValuesHolder.CommonFuturesSourceImpl.create(
                                                            international ? 4 : 3,
                                                            defaultExchange.getExchangeId());
                                            Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureProduct>> tuple3
                                                    = new Tuple3<>(exchangeStores, source, futureInstruments);
                                            return tuple3;
                                        }
                                    });
                        } else {
                            // An empty exchange list yields a tuple with that list and null for
                            // both the source and the products.
                            observable = Observable.just(
                                    new Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureProduct>>(
                                            exchangeStores, null, null));
                        }
                        return observable;
                    }
                });
    }

    /**
     * Like the product variant, but returns instruments and also lets the source route to the
     * user's favourite or alert list instead of an exchange.
     */
    @Override
    public Observable<Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>>> getAllExchangesAndDefaultInstruments(
            final FuturesValuesHolder.FuturesSource futuresSource) {
        return getAllExchanges()
                .flatMap(new Func1<List<ExchangeStore>, Observable<Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>>>>() {
                    @Override
                    public Observable<Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>>> call(final List<ExchangeStore> exchangeStores) {
                        Observable<Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>>> observable = null;
                        if (exchangeStores.size() > 0) {
                            if (futuresSource != null) {
                                // Type 10 returns the favourite list and type 20 the current alert
                                // list, each tagged with a new source whose id is the type as a
                                // string; any other type falls through to exchange selection.
                                int type = futuresSource.getType();
                                if (10 == type) {
                                    return getUserFavInstruments(false)
                                            .map(new Func1<List<FutureInstrument>, Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>>>() {
                                                @Override
                                                public Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>> call(List<FutureInstrument> userInstruments) {
                                                    FuturesValuesHolder.FuturesSource source
                                                            = new FuturesValuesHolder.CommonFuturesSourceImpl(10, String.valueOf(10));
                                                    Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>> tuple3
                                                            = new Tuple3<>(exchangeStores, source, userInstruments);
                                                    return tuple3;
                                                }
                                            });
                                } else if (20 == type) {
                                    return getUserAlertInstruments(false, false)
                                            .map(new Func1<List<UserAlertInstrument>, Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>>>() {
                                                @Override
                                                public Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>> call(List<UserAlertInstrument> userInstruments) {
                                                    FuturesValuesHolder.FuturesSource source
                                                            = new FuturesValuesHolder.CommonFuturesSourceImpl(20, String.valueOf(20));
                                                    Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>> tuple3
                                                            = new Tuple3<>(exchangeStores, source, (List<FutureInstrument>) (List) userInstruments);
                                                    return tuple3;
                                                }
                                            });
                                }
                            }

                            // The exchange is looked up by the source's raw id, falling back to
                            // the first exchange when there is no source, no id or no match.
                            ExchangeStore defExchange = null;
                            if (futuresSource != null) {
                                String exchangeStoreId = futuresSource.getRawId();
                                if (exchangeStoreId != null) {
                                    for (ExchangeStore e : exchangeStores) {
                                        if (e.getExchangeId().equals(exchangeStoreId)) {
                                            defExchange = e;
                                            e.getExchangeId();
                                            break;
                                        }
                                    }
                                }
                            }
                            if (defExchange == null) {
                                defExchange = exchangeStores.get(0);
                                defExchange.getExchangeId();
                            }
                            final ExchangeStore defaultExchange = defExchange;
                            // Type 4 or 3 is chosen from isInternational() exactly as in the
                            // product variant.
                            observable = getExchangeFuturesInstruments(defExchange.getExchangeId())
                                    .map(new Func1<List<FutureInstrument>, Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>>>() {
                                        @Override
                                        public Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>> call(List<FutureInstrument> futureInstruments) {
                                            boolean isInternal = defaultExchange.isInternational();
                                            FuturesValuesHolder.FuturesSource source
                                                    = new FuturesValuesHolder.CommonFuturesSourceImpl(isInternal ? 4 : 3,
                                                           defaultExchange.getExchangeId());
                                            Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>> tuple3
                                                    = new Tuple3<>(exchangeStores, source, futureInstruments);
                                            return tuple3;
                                        }
                                    });
                        } else {
                            observable = Observable.just(
                                    new Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List<FutureInstrument>>(
                                            exchangeStores, null, null));
                        }
                        return observable;
                    }
                });
    }

    /**
     * Public default: cache first, with a background refresh when the cache answers.
     */
    @Override
    public Observable<List<FutureProduct>> getExchangeFuturesProducts(String exchange) {
        return getExchangeFuturesProducts(exchange, false);
    }

    /**
     * Loads the products of one exchange. The server response also updates the shared trading-span
     * helper and is saved to the cache; a non-forced call serves the cache first and then
     * schedules a forced reload.
     */
    @Override
    public Observable<List<FutureProduct>> getExchangeFuturesProducts(final String exchange, boolean forceRefresh) {
        Observable<List<FutureProduct>> fromServer = mFutureApi.getExchangeFutures(
                        new FutureApi.ExchangeFutureForm(exchange))
                .map(new Func1<AutoValueHttpResult<AutoExchangeFutures>, List<AutoValueFutureProduct>>() {
                    @Override
                    public List<AutoValueFutureProduct> call(AutoValueHttpResult<AutoExchangeFutures> listAutoValueHttpResult) {
                        // products() is read from data() without null checks, so a response
                        // without data fails here as an error in the stream.
                        List<AutoValueFutureProduct> products = listAutoValueHttpResult.data().products();
                        int productSize = products.size();
                        for(int j = 0; j < productSize; j++) {
                            AutoValueFutureProduct product = products.get(j);
                            if (product.open_time_span() != null) {
                                // Each product that carries open time spans records them in
                                // FutureTimeSpanHelper, which the real-time and open-model methods
                                // read later.
                                FutureTimeSpanHelper.getInstance().updateProductTimeSpan(product.symbol(), product.open_time_span());
                            }
                            List<AutoValueFutureInstrument> ins = product.instruments();
                            for(AutoValueFutureInstrument e : ins) {
                                // Each instrument is stamped with its parent product's symbol
                                // before caching, so cached instruments keep that link.
                                e.setProductSymbol(product.symbol());
                            }
                        }
                        return products;
                    }
                })
                .doOnNext(new Action1<List<AutoValueFutureProduct>>() {
                    @Override
                    public void call(List<AutoValueFutureProduct> list) {
                        // Saved under the exchange id; the instrument loader below reads its cache
                        // for the same exchange.
                        mFuturesCache.saveExchangeProducts(exchange, list);
                    }
                })
                .map(new Func1<List<AutoValueFutureProduct>, List<FutureProduct>>() {
                    @Override
                    public List<FutureProduct> call(List<AutoValueFutureProduct> list) {
                        return FuturesMapper.mapListProducts(list);
                    }
                });
        if (!forceRefresh) {
            Observable<List<FutureProduct>> fromLocal = mFuturesCache.getExchangeProducts(exchange)
                    .map(CacheHelper.<Map<AutoValueFutureProduct, List<AutoValueFutureInstrument>>>mapCheckCacheIsDirty())
                    .map(new Func1<Map<AutoValueFutureProduct, List<AutoValueFutureInstrument>>, List<FutureProduct>>() {
                        @Override
                        public List<FutureProduct> call(Map<AutoValueFutureProduct, List<AutoValueFutureInstrument>> data) {
                            // A missing or empty cached map becomes null so the first() filter
                            // falls through to the server.
                            return data == null || data.size() == 0 ? null : FuturesMapper.mapMapProducts(data);
                        }
                    })
                    .doOnNext(new Action1<List<FutureProduct>>() {
                        @Override
                        public void call(List<FutureProduct> futureProducts) {
                            if (futureProducts != null) {
                                // The reload is built with forceRefresh true, which leaves out
                                // this cache branch, so the background task does not schedule
                                // itself again.
                                CacheHelper.getInstance().refreshTask(getExchangeFuturesProducts(exchange, true));
                            }
                        }
                    });
            // first() ends in NoSuchElementException when neither the cache nor the server yields
            // a non-null list.
            fromServer = Observable.concat(fromLocal, fromServer)
                    .first(new Func1<List<FutureProduct>, Boolean>() {
                        @Override
                        public Boolean call(List<FutureProduct> futureProducts) {
                            return futureProducts != null;
                        }
                    });
        }
        return fromServer;
    }

    @Override
    public Observable<List<FutureInstrument>> getExchangeFuturesInstruments(String exchange) {
        return getExchangeFuturesInstruments(exchange, false);
    }

    /**
     * Same flow as the forced product loader but maps every product's instruments into one flat
     * list; the server call and the cache write are the same, so either loader refreshes the
     * cached products of an exchange.
     */
    private Observable<List<FutureInstrument>> getExchangeFuturesInstruments(final String exchange, boolean forceRefresh) {
        Observable<List<FutureInstrument>> fromServer = mFutureApi.getExchangeFutures(
                        new FutureApi.ExchangeFutureForm(exchange))
                .map(new Func1<AutoValueHttpResult<AutoExchangeFutures>, List<AutoValueFutureProduct>>() {
                    @Override
                    public List<AutoValueFutureProduct> call(AutoValueHttpResult<AutoExchangeFutures> listAutoValueHttpResult) {
                        List<AutoValueFutureProduct> products = listAutoValueHttpResult.data().products();
                        int productSize = products.size();
                        for(int j = 0; j < productSize; j++) {
                            AutoValueFutureProduct product = products.get(j);
                            if (product.open_time_span() != null) {
                                FutureTimeSpanHelper.getInstance().updateProductTimeSpan(product.symbol(), product.open_time_span());
                            }
                            List<AutoValueFutureInstrument> ins = product.instruments();
                            for(AutoValueFutureInstrument e : ins) {
                                e.setProductSymbol(product.symbol());
                            }
                        }
                        return products;
                    }
                })
                .doOnNext(new Action1<List<AutoValueFutureProduct>>() {
                    @Override
                    public void call(List<AutoValueFutureProduct> list) {
                        mFuturesCache.saveExchangeProducts(exchange, list);
                    }
                })
                .map(new Func1<List<AutoValueFutureProduct>, List<FutureInstrument>>() {
                    @Override
                    public List<FutureInstrument> call(List<AutoValueFutureProduct> list) {
                        List<AutoValueFutureProduct> rawList = list;
                        if (list != null) {
                            for (AutoValueFutureProduct product : list) {
                            }
                        }
                        // The mapper flattens the instruments of all products into a single list.
                        return FuturesMapper.mapProductInstruments(rawList);
                    }
                });
        if (!forceRefresh) {
            // The cache read goes through CacheHelper.checkCacheIsNullOrDirty, and an empty list
            // then becomes null so the server is tried.
            Observable<List<FutureInstrument>> fromLocal = mFuturesCache.getExchangeInstruments(exchange)
                    .compose(CacheHelper.<List<AutoValueFutureInstrument>>checkCacheIsNullOrDirty())
                    .map(new Func1<List<AutoValueFutureInstrument>, List<FutureInstrument>>() {
                        @Override
                        public List<FutureInstrument> call(List<AutoValueFutureInstrument> list) {
                            return list == null || list.size() == 0 ? null : FuturesMapper.mapInstruments(list);
                        }
                    })
                    .doOnNext(new Action1<List<FutureInstrument>>() {
                        @Override
                        public void call(List<FutureInstrument> instruments) {
                            if (instruments != null) {
                                // A cache hit schedules a forced reload with forceRefresh true,
                                // which skips this cache branch.
                                CacheHelper.getInstance().refreshTask(getExchangeFuturesInstruments(exchange, true));
                            }
                        }
                    });
            fromServer = Observable.concat(fromLocal, fromServer)
                    .first(new Func1<List<FutureInstrument>, Boolean>() {
                        @Override
                        public Boolean call(List<FutureInstrument> futureInstruments) {
                            return futureInstruments != null;
                        }
                    });
        }
        return fromServer;
    }

    /**
     * Loads every exchange's products at once and returns them in a map keyed by exchange.
     */
    @Override
    public Observable<Map<ExchangeStore, List<FutureProduct>>> getAllExchangesProducts() {
        Observable<Map<ExchangeStore, List<FutureProduct>>> observable = getAllExchanges()
                .flatMap(new Func1<List<ExchangeStore>, Observable<Map<ExchangeStore, List<FutureProduct>>>>() {
                    @Override
                    public Observable<Map<ExchangeStore, List<FutureProduct>>> call(final List<ExchangeStore> exchangeStores) {
                        Observable<Map<ExchangeStore, List<FutureProduct>>> o = null;
                        if (exchangeStores.size() > 0) {
                            final int size = exchangeStores.size();
                            // One product observable per exchange, each using the cache-first
                            // loader.
                            List<Observable<List<FutureProduct>>> os = new ArrayList<>(size);
                            for (int i = 0; i < size; i++) {
                                Observable<List<FutureProduct>> o1 = getExchangeFuturesProducts(exchangeStores.get(i).getExchangeId());
                                os.add(o1);
                            }
                            // zip hands the results over in the order of the list, so args[i]
                            // belongs to exchangeStores.get(i); the map is built only after every
                            // exchange's observable has emitted.
                            o = Observable.zip(os, new FuncN<Map<ExchangeStore, List<FutureProduct>>>() {
                                @Override
                                public Map<ExchangeStore, List<FutureProduct>> call(Object... args) {
                                    // Entries are keyed by ExchangeStore, so exchanges that are
                                    // equal under ExchangeStore.equals share a single entry and
                                    // the later one wins.
                                    Map<ExchangeStore, List<FutureProduct>> map = new HashMap<>();
                                    for (int i = 0; i < size; i++) {
                                        ExchangeStore e = exchangeStores.get(i);
                                        map.put(e, (List<FutureProduct>)args[i]);
                                    }
                                    return map;
                                }
                            });
                        }
                        return o;
                    }
                });

        return observable;
    }

    /**
     * Detaches from the shared RepoObserver and invalidates the notifier; its delayed runnables
     * check the invalid flag and skip posting.
     */
    @Override
    public void close() {
        mRepoObserver.setRepoEventListener(null);
        mRepoObserver.clearAll();
        mRepoObserver = null;
        mUserInstrumentNotifier.setInvalid(true);
    }

    @Override
    public void onEvent(EventHolder.RepoEvent e) {

    }

    /**
     * Runs a forced favourites fetch through CacheHelper.refreshTask; the remote path itself
     * writes the cache and updates the notifier, so the callback does no further work.
     */
    private void refreshMyFavInstrument() {
        CacheHelper.getInstance().refreshTask(getUserFavInstruments(true), new Action1() {
            @Override
            public void call(Object result) {
                if (result instanceof List) {
                }
            }
        });
    }

    /**
     * Runs a forced fetch of current (not historical) alerts through CacheHelper.refreshTask; the
     * cache write and notifier update happen inside that fetch.
     */
    private void refreshMyAlertInstrument() {
        CacheHelper.getInstance().refreshTask(getUserAlertInstruments(true, false), new Action1() {
            @Override
            public void call(Object result) {
                if (result instanceof List) {
                }
            }
        });
    }

    /**
     * Mirrors the user's favourite and alert lists in memory and posts InstrumentEvents for
     * changes. A null held list means its contents are unknown, and the item-level methods then
     * skip or report false so callers fall back to a full reload.
     */
    class UserInstrumentNotifier {
        private Context mContext;
        private RxBus mEventBus;
        /**
         * User id resolved on the first event that needs it and reused until setInvalid clears it.
         */
        private String mUser;
        /**
         * Set by the full-update and sort methods; the item-level methods set it to null as soon
         * as an edit cannot be applied consistently.
         */
        private List<FutureInstrument> mUserFavInstruments;
        private List<UserAlertInstrument> mUserAlertInstruments;
        /**
         * Once true, every notify method and every pending delayed post does nothing.
         */
        private boolean mInvalid;
        /**
         * Created on first use on the main looper, so events are delivered on the main thread
         * whatever thread the repository call ran on.
         */
        private Handler mHandler;

        public UserInstrumentNotifier(Context context, RxBus eventBus) {
            mContext = context;
            mEventBus = eventBus;
        }

        /**
         * Clears the held lists and references; the Handler reference is dropped, but runnables
         * already posted still run and are stopped by the invalid flag they check.
         */
        public void setInvalid(boolean invalid) {
            mInvalid = invalid;
            mUser = null;
            mEventBus = null;
            if (mUserFavInstruments != null) {
                mUserFavInstruments.clear();
            }
            mUserFavInstruments= null;

            if (mUserAlertInstruments != null) {
                mUserAlertInstruments.clear();
            }
            mUserAlertInstruments = null;
            mHandler = null;
        }

        /**
         * Applies starred instruments to the held favourites and posts an items-changed event; it
         * does nothing when the held list is unknown.
         */
        public void notifyUserFavInstrumentItemsAdded(List<FutureInstrument> instruments) {
            if (!mInvalid && mUserFavInstruments != null) {
                if (mUserFavInstruments != null) {
                    for (FutureInstrument e : instruments) {
                        // An instrument already held means the copy is out of step, so the list is
                        // dropped to unknown and no event is posted; items inserted before the
                        // duplicate go with it.
                        if (mUserFavInstruments.contains(e)) {
                            mUserFavInstruments = null;
                            return;
                        }
                        // Each item goes to index 0, which is why callers pass the list reversed
                        // to keep the server's order at the front.
                        mUserFavInstruments.add(0, e);
                    }
                }
                initializeUser();
                final EventHolder.InstrumentEvent event = EventHolder.InstrumentEvent.createUserInstrumentItemsChangedEvent(
                        mUser, true, true, instruments);
                postEventDelay(event);
            }
        }

        /**
         * Symbol-only variant used when full instrument objects are unavailable or for removals;
         * adds placeholder instruments or removes by symbol, then posts an items-changed event.
         */
        public void notifyUserFavInstrumentItemsChanged(boolean add, String... instruments) {
            if (!mInvalid && mUserFavInstruments != null) {
                if (mUserFavInstruments != null) {
                    if (add) {
                        for (String e : instruments) {
                            // The placeholder carries the symbol in two positions and nulls
                            // elsewhere; the contains check relies on FutureInstrument's equals
                            // for this shape.
                            FutureInstrument instrumentModel = new FutureInstrument(null, e, null, e);
                            if (mUserFavInstruments.contains(instrumentModel)) {
                                mUserFavInstruments = null;
                                return;
                            }
                            mUserFavInstruments.add(0, instrumentModel);
                        }
                    } else {
                        int oldSize = mUserFavInstruments.size();
                        ListIterator<FutureInstrument> it = mUserFavInstruments.listIterator();
                        while (it.hasNext()) {
                            FutureInstrument e = it.next();
                            for (String id : instruments) {
                                if (id.equalsIgnoreCase(e.getSymbol())) {
                                    it.remove();
                                    break;
                                }
                            }
                        }
                        // Each requested symbol must have removed exactly one entry. Example: 5
                        // held, remove A and B, both present, size becomes 3 and 3 + 2 = 5, so the
                        // event is posted; if B is missing, size is 4 and 4 + 2 = 6, so the list
                        // is dropped to unknown with no event.
                        if (oldSize != (mUserFavInstruments.size() + instruments.length)) {
                            mUserFavInstruments = null;
                            return;
                        }
                    }
                }
                initializeUser();
                final EventHolder.InstrumentEvent event = EventHolder.InstrumentEvent.createUserInstrumentItemsChangedEvent(
                        mUser, true, add, instruments);
                postEventDelay(event);
            }
        }

        /**
         * Replaces the held favourites with a full list; an update event is posted only when the
         * new list differs from the held one.
         */
        public void notifyUserFavInstrumentsUpdated(List<FutureInstrument> instruments) {
            if (!mInvalid) {
                // An equal list just refreshes the held copy; a null held list never equals, so
                // the first full list always posts an event.
                if (instruments.equals(mUserFavInstruments)) {
                    mUserFavInstruments = new ArrayList<FutureInstrument>(instruments);
                } else {
                    if (mUserFavInstruments != null) {
                        mUserFavInstruments.clear();
                        mUserFavInstruments.addAll(instruments);
                    } else {
                        mUserFavInstruments = new ArrayList<FutureInstrument>(instruments);
                    }
                    initializeUser();
                    final EventHolder.InstrumentEvent event = EventHolder.InstrumentEvent.createUserInstrumentUpdateEvent(
                            mUser, true, instruments);
                    postEventDelay(event);
                }
            }
        }

        /**
         * Replaces the held favourites and always posts a sorted event, even if the order did not
         * change.
         */
        public void notifyUserFavInstrumentsSorted(List<FutureInstrument> instruments) {
            if (!mInvalid) {
                if (mUserFavInstruments != null) {
                    mUserFavInstruments.clear();
                    mUserFavInstruments.addAll(instruments);
                } else {
                    mUserFavInstruments = new ArrayList<FutureInstrument>(instruments);
                }
                initializeUser();
                final EventHolder.InstrumentEvent event = EventHolder.InstrumentEvent.createUserInstrumentSortedEvent(
                        mUser, true, instruments);
                postEventDelay(event);
            }
        }

        /**
         * A list equal to the held alert list is stored without an event; a different list posts
         * an update event with the alert list cast to a raw List.
         */
        public void notifyUserAlertInstrumentsUpdated(List<UserAlertInstrument> instruments) {
            if (!mInvalid) {
                if (instruments.equals(mUserAlertInstruments)) {
                    mUserAlertInstruments = instruments;
                } else {
                    initializeUser();
                    final EventHolder.InstrumentEvent event = EventHolder.InstrumentEvent.createUserInstrumentUpdateEvent(
                            mUser, false, (List) instruments);
                    postEventDelay(event);
                }
            }
        }

        /**
         * Inserts a created alert at the front and posts an item-changed event; returns false
         * without posting when the held list is unknown or already contains the alert. An invalid
         * notifier returns true.
         */
        public boolean notifyUserAlertInstrumentAdded(UserAlertInstrument instrument) {
            boolean ok = true;
            if (!mInvalid) {
                if (mUserAlertInstruments == null) {
                    ok = false;
                } else {
                    if (mUserAlertInstruments.contains(instrument)) {
                        ok = false;
                    } else {
                        mUserAlertInstruments.add(0, instrument);
                        initializeUser();
                        final EventHolder.InstrumentEvent event = EventHolder.InstrumentEvent.createUserInstrumentItemChangedEvent(
                                mUser, false, true, instrument);
                        postEventDelay(event);
                    }
                }
            }
            return ok;
        }

        /**
         * Removal only proceeds when the held list reports containing the instrument argument; the
         * first entry whose id equals id, ignoring case, is then removed and an item-changed event
         * is posted with that id. Otherwise false is returned so the caller reloads.
         */
        public boolean notifyUserAlertInstrumentRemoved(String instrument, String id) {
            boolean ok = true;
            if (!mInvalid) {
                if (mUserAlertInstruments == null) {
                    ok = false;
                } else {
                    if (mUserAlertInstruments.contains(instrument)) {
                        ListIterator<UserAlertInstrument> it = mUserAlertInstruments.listIterator();
                        while (it.hasNext()) {
                            UserAlertInstrument e = it.next();
                            if (id.equalsIgnoreCase(e.getId())) {
                                it.remove();
                                break;
                            }
                        }
                        initializeUser();
                        final EventHolder.InstrumentEvent event = EventHolder.InstrumentEvent.createUserInstrumentItemChangedEvent(
                                mUser, false, false, id);
                        postEventDelay(event);
                    } else {
                        ok = false;
                    }
                }
            }
            return ok;
        }

        /**
         * Reads the user id synchronously once; a null result leaves mUser null, so the next event
         * tries again.
         */
        private void initializeUser() {
            if (mUser == null) {
                mUser = UserHelper.getInstance(mContext).getUserIdSync();
            }
        }

        /**
         * Posts the event 50 ms later on the main looper; the runnable checks the invalid flag and
         * the outer repository's bus at run time, so events queued before close() are dropped.
         */
        private void postEventDelay(final EventHolder.InstrumentEvent event) {
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mInvalid && mRxBus != null) {
                        mRxBus.post(event);
                    }
                }
            }, 50);
        }
    }
}
