/*
 * Keeps an in-memory store of futures data and wraps the use-case handlers that load and change
 * it. The outer class is a lazily created singleton. It holds the exchange list, products per
 * exchange, and favourite and alert lists keyed by the current user's profile id, plus two
 * 10-entry LRU caches of quotes and trading-hours models keyed by upper-cased symbol.
 * InstrumentLoader runs the loads, writes each success into that singleton before calling its
 * listener, and can apply favourite and alert change events from the event bus to the same lists.
 * InstrumentActionHelper sends add, remove, sort and alert requests, mirrors each success locally,
 * and asks an InstrumentLoader for a forced reload when the local change does not match.
 * UserFavInstrumentStatusChecker and InstrumentOpenHelper read the same store to answer whether an
 * instrument is a favourite and whether its market is open.
 */
package com.gallanex.app.store.presenter.data.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.entity.futures.AutoInstrumentEntity;
import com.gallanex.app.store.data.entity.futures.InstrumentEntity;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.FutureTimeSpanHelper;
import com.gallanex.app.store.data.utils.FuturesUtils;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.futures.ExchangeStore;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.FutureOpenModel;
import com.gallanex.app.store.domain.model.futures.FutureProduct;
import com.gallanex.app.store.domain.model.futures.KlineModel;
import com.gallanex.app.store.domain.model.futures.RealTimeModel;
import com.gallanex.app.store.domain.model.futures.UserAlertInstrument;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.FutureRepo;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases.AllExchangesWithDefaultFutureCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases.ExchangeProductsUseCaseHandler;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases.InstrumentOpenModelUseCaseHandler;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases.UserAlertInstrumentActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases.UserAlertInstrumentUseCaseHandler;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases.UserFavInstrumentActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases.UserFavInstrumentUseCaseHandler;
import com.gallanex.app.store.domain.usecase.futures.FuturesUseCases.UserInstrumentStatusUseCaseHandler;
import com.gallanex.app.store.domain.usecase.futures.FuturesValuesHolder;
import com.gallanex.app.store.domain.usecase.futures.InstrumentTrendsUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.futures.FuturesStyleHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import rx.Subscriber;
import rx.Subscription;

public class FuturesDataHelper {

    /**
     * Shared instance returned by getInstance; the static helpers and every nested class here
     * reach the cached lists and caches through it.
     */
    private static FuturesDataHelper sFuturesDataHelper;

    /**
     * Turns an instrument event into a list of keys, using the first non-null field in this order:
     * a single id, an id array, a single model, then a model list. For models, favourite events
     * give the symbol and every other type gives the alert id, so models on a non-favourite event
     * must be UserAlertInstrument instances. Returns null when all four fields are null. Lists
     * built by Arrays.asList are fixed-size, so callers cannot add to or remove from them.
     */
    @Nullable
    public static List<String> getTargetInstrumentIdsFromActionEvent(EventHolder.InstrumentEvent event) {
        if(event.targetFutureInstrumentId != null) {
            return Arrays.asList(event.targetFutureInstrumentId);
        } else if(event.targetFutureInstrumentIds != null) {
            return Arrays.asList(event.targetFutureInstrumentIds);
        } else if(event.targetOrNewFutureInstrumentModel != null) {
            if(event.type == EventHolder.InstrumentEvent.TYPE_USER_FAV) {
                return Arrays.asList(event.targetOrNewFutureInstrumentModel.getSymbol());
            } else {
                return Arrays.asList(((UserAlertInstrument) event.targetOrNewFutureInstrumentModel).getAlertId());
            }
        } else if(event.targetOrNewFutureInstrumentModels != null) {
            List<String> futures = new ArrayList<>(event.targetOrNewFutureInstrumentModels.size());
            // The type is tested once outside the loop, so every model in the list is read the
            // same way and keys come out in the model order.
            if(event.type == EventHolder.InstrumentEvent.TYPE_USER_FAV) {
                for (FutureInstrument instrument : event.targetOrNewFutureInstrumentModels) {
                    futures.add(instrument.getSymbol());
                }
            } else {
                for (FutureInstrument instrument : event.targetOrNewFutureInstrumentModels) {
                    futures.add(((UserAlertInstrument) instrument).getAlertId());
                }
            }

            return futures;
        } else {
            return null;
        }
    }

    /**
     * Turns an instrument event into models, preferring the event's own model or model list; the
     * list is returned as the same object the event holds. Ids are resolved only for favourite
     * events: each is looked up with findInstrument and, when absent, a new instrument is made
     * from the symbol, so the result has one entry per id. An alert event that carries only ids
     * gives null.
     */
    @Nullable
    public static List<FutureInstrument> getTargetInstrumentsFromActionEvent(EventHolder.InstrumentEvent event) {
        if(event.targetOrNewFutureInstrumentModel != null) {
            return Arrays.asList(event.targetOrNewFutureInstrumentModel);
        } else if(event.targetOrNewFutureInstrumentModels != null) {
            return event.targetOrNewFutureInstrumentModels;
        } else if(event.targetFutureInstrumentId != null && event.type == EventHolder.InstrumentEvent.TYPE_USER_FAV) {
            String instrumentId = event.targetFutureInstrumentId;
            FutureInstrument targetItem = FuturesDataHelper.getInstance().findInstrument(instrumentId);
            if(targetItem == null) {
                targetItem = FuturesStyleHelper.makeFutureInstrument(instrumentId);
            }
            return Arrays.asList(targetItem);
        } else if(event.targetFutureInstrumentIds != null && event.type == EventHolder.InstrumentEvent.TYPE_USER_FAV) {
            String[] instruments = event.targetFutureInstrumentIds;
            List<FutureInstrument> futures = new ArrayList<>(instruments.length);
            for (String instrument : instruments) {
                FutureInstrument targetItem = FuturesDataHelper.getInstance().findInstrument(instrument);
                if(targetItem == null) {
                    targetItem = FuturesStyleHelper.makeFutureInstrument(instrument);
                }
                futures.add(targetItem);
            }
            return futures;
        }

        return null;
    }

    // find the FutureInstrument in the cached lists, or make a new one
    @Nullable
    public static FutureInstrument getTargetInstrument(String targetFutureInstrumentInstrumentSymbol) {
        // Single-symbol form of the lookup-or-create step used for id events; a null symbol that
        // is not found yields null instead of a made-up instrument.
        FutureInstrument targetFuture = FuturesDataHelper.getInstance().findInstrument(targetFutureInstrumentInstrumentSymbol);

        if(targetFuture == null && targetFutureInstrumentInstrumentSymbol != null) {
            targetFuture = FuturesStyleHelper.makeFutureInstrument(targetFutureInstrumentInstrumentSymbol);
        }
        return targetFuture;
    }


    /**
     * Creates the shared instance on the first call and returns the same one afterwards. The
     * constructor is public, so an instance built directly has its own empty maps and is not the
     * one the static helpers and nested classes read.
     */
    public static FuturesDataHelper getInstance() {
        if (sFuturesDataHelper == null) {
            sFuturesDataHelper = new FuturesDataHelper();
        }
        return sFuturesDataHelper;
    }

    /**
     * Both LRU caches hold at most 10 entries, since Android's LruCache counts one per entry
     * unless sizeOf is overridden; an 11th symbol evicts the least recently used one. The exchange
     * list stays null until saveFuturesExchanges is called.
     */
    public FuturesDataHelper() {
        mInstrumentPriceCache = new LruCache<>(10);
        mUserFavInstrumentMap = new HashMap<>();
        mUserAlertInstrumentMap = new HashMap<>();
        mExchangeFuturesMap = new HashMap<>();
        mInstrumentOpenCache = new LruCache<>(10);
    }

    /**
     * Searches the favourite lists of every cached user first, then every alert list, and last the
     * products per exchange, returning the first match; so a favourite entry wins over an alert or
     * product with the same symbol. Null lists stored under a user id are skipped. Matching itself
     * is done by FuturesUtils.findTargetInstrument, and null comes back when nothing matches.
     */
    public FutureInstrument findInstrument(String instrumentSymbol) {
        FutureInstrument targetFuture = null;
        Set<String> keys = mUserFavInstrumentMap.keySet();
        for (String key : keys) {
            List<FutureInstrument> favItems = mUserFavInstrumentMap.get(key);
            if(favItems == null) {
                continue;
            }
            targetFuture = FuturesUtils.findTargetInstrument(favItems, instrumentSymbol);
            if(targetFuture != null) {
                return targetFuture;
            }
        }

        Set<String> alertKeys = mUserAlertInstrumentMap.keySet();
        for (String key : alertKeys) {
            List<FutureInstrument> alertItems = mUserAlertInstrumentMap.get(key);
            if(alertItems == null) {
                continue;
            }
            targetFuture = FuturesUtils.findTargetInstrument(alertItems, instrumentSymbol);
            if(targetFuture != null) {
                return targetFuture;
            }
        }

        return FuturesUtils.findTargetInstrument(mExchangeFuturesMap, instrumentSymbol);
    }

    /**
     * Exchange list as last saved; null until saveFuturesExchanges is called.
     */
    private List<ExchangeStore> mExchanges;
    /**
     * Favourite instruments per user profile id. Only the current profile's list is read or
     * changed, so lists of other users stay until clearUserFavInstruments. A key can hold null
     * after saveUserFavInstruments(null).
     */
    private Map<String, List<FutureInstrument>> mUserFavInstrumentMap;
    /**
     * Alert instruments per user profile id, kept like the favourite map; entries must be
     * UserAlertInstrument, since removals and event handling cast them to read alert ids.
     */
    private Map<String, List<FutureInstrument>> mUserAlertInstrumentMap;
    /**
     * Product lists per exchange id; loadAllExchanges can store a list under a null key when the
     * response has no source.
     */
    private Map<String, List<FutureProduct>> mExchangeFuturesMap;

    /**
     * Latest quotes per upper-cased symbol, filled from quote entities or bare prices;
     * saveUserFavInstruments copies from here into favourite items whose price is not loaded yet.
     */
    private LruCache<String, FutureInstrument> mInstrumentPriceCache;
    /**
     * Trading-hours models per upper-cased product symbol, read by InstrumentOpenHelper and
     * emptied by the time-change receiver.
     */
    private LruCache<String, FutureOpenModel> mInstrumentOpenCache;

    public List<ExchangeStore> getFuturesExchanges() {
        return mExchanges;
    }

    /**
     * Stores the reference as given, so later changes the caller makes to that list are seen here
     * too.
     */
    public void saveFuturesExchanges(List<ExchangeStore> exchanges) {
        mExchanges = exchanges;
    }

    /**
     * Overwrites any earlier list for the same exchange id; a null id is a valid HashMap key.
     */
    public void saveExchangeProducts(String exchangeId, List<FutureProduct> products) {
        mExchangeFuturesMap.put(exchangeId, products);
    }

    /**
     * Returns the live map, not a copy, so callers read and change the cache itself.
     */
    public Map<String, List<FutureProduct>> getExchangeFuturesMap() {
        return mExchangeFuturesMap;
    }

    public List<FutureProduct> getExchangeFutures(String exchangeId) {
        return mExchangeFuturesMap.get(exchangeId);
    }

    /**
     * Returns the current user's stored list itself, or null when no profile is available or
     * nothing has been saved for that id; changing the returned list changes the cache.
     */
    public List<FutureInstrument> getUserFavInstruments() {
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if(profile != null) {
            return mUserFavInstrumentMap.get(profile.getId());
        }
        return null;
    }

    /**
     * Removes each favourite whose symbol matches any given id, ignoring case, and returns true
     * only when the number removed equals the number of ids. Example: 5 items and ids [AU, CU]
     * with both cached leave 3, and 5 == 3 + 2 gives true; if CU is absent only one is removed and
     * 5 != 4 + 2 gives false. Duplicate ids, or one id matching two items, also break the
     * equality. Returns false with no profile or no list.
     */
    public boolean removeUserFavInstruments(List<String> instrument) {
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if(profile != null) {
            List<FutureInstrument> list = mUserFavInstrumentMap.get(profile.getId());
            if (list != null) {
                // A ListIterator lets items be removed while walking the list without a
                // ConcurrentModificationException.
                ListIterator<FutureInstrument> iterator = list.listIterator();
                FutureInstrument itemToRemove = null;
                boolean hasError = false;
                int preSize = list.size();
                while (iterator.hasNext()) {
                    itemToRemove = iterator.next();
                    for (String item : instrument) {
                        if(itemToRemove.getSymbol().equalsIgnoreCase(item)) {
                            iterator.remove();
                            // Stop comparing once this item is removed; a second remove on the
                            // same step would throw IllegalStateException.
                            break;
                        }
                    }
                }
                if(preSize != list.size() + instrument.size()) {
                    hasError = true;
                }
                return !hasError;
            }
        }
        return false;
    }

    /**
     * Removes the first alert whose alert id equals the given one, ignoring case, and returns
     * true; false when nothing matched or there is no profile or list. A null alertId matches
     * nothing, since equalsIgnoreCase(null) is false.
     */
    public boolean removeUserAlertInstrument(String alertId) {
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if(profile != null) {
            List<FutureInstrument> list = mUserAlertInstrumentMap.get(profile.getId());
            if (list != null) {
                ListIterator<FutureInstrument> iterator = list.listIterator();
                FutureInstrument itemToRemove = null;
                while (iterator.hasNext()) {
                    itemToRemove = iterator.next();
                    if (((UserAlertInstrument) itemToRemove).getAlertId().equalsIgnoreCase(alertId)) {
                        iterator.remove();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same counting rule as the favourite batch removal, matched by alert id ignoring case: true
     * only when exactly list.size() alerts were removed. Example: 4 alerts and ids [a1, a2] with
     * only a1 cached leave 3, and 4 != 3 + 2 gives false.
     */
    public boolean removeUserAlertInstrument(List<String> list) {
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if(profile != null) {
            List<FutureInstrument> preAlertList = mUserAlertInstrumentMap.get(profile.getId());
            if (preAlertList != null) {
                boolean hasError = false;
                FutureInstrument instrument = null;
                final int preSize = preAlertList.size();
                ListIterator<FutureInstrument> iterator = preAlertList.listIterator();
                while (iterator.hasNext()) {
                    instrument = iterator.next();

                    for (String item : list) {
                        if(((UserAlertInstrument) instrument).getAlertId().equalsIgnoreCase(item)) {
                            iterator.remove();
                            break;
                        }
                    }
                }

                if(preSize != preAlertList.size() + list.size()) {
                    hasError = true;
                }
                return !hasError;
            }
        }

        return false;
    }

    /**
     * Removes only the first favourite whose symbol matches, ignoring case, and returns true when
     * one was removed. InstrumentActionHelper treats false as the local list being out of step and
     * reloads it from the server.
     */
    public boolean removeUserFavInstruments(String instrument) {
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if(profile != null) {
            List<FutureInstrument> list = mUserFavInstrumentMap.get(profile.getId());
            if (list != null) {
                ListIterator<FutureInstrument> iterator = list.listIterator();
                FutureInstrument itemToRemove = null;
                while (iterator.hasNext()) {
                    itemToRemove = iterator.next();
                    if (itemToRemove.getSymbol().equalsIgnoreCase(instrument)) {
                        iterator.remove();
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Looks up one favourite of the current user by symbol, ignoring case; null when there is no
     * profile, no list or no match. The status checker compares this against the server's answer.
     */
    public FutureInstrument getUserFavInstrument(String instrument) {
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if(profile != null) {
            List<FutureInstrument> list = mUserFavInstrumentMap.get(profile.getId());
            if(list == null) {
                return null;
            }
            for (FutureInstrument item : list) {
                if(item.getSymbol().equalsIgnoreCase(instrument)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Puts an alert at the front of the current user's list unless list.contains already finds it,
     * which depends on the model's equals. Returns true only for that insert. A duplicate gives
     * false, and so does the first alert of a user: the new list holds it but the result stays
     * false, so createUserAlertInstrument follows with a reload. No profile also gives false and
     * stores nothing.
     */
    public boolean addUserAlertInstrument(FutureInstrument instrument) {
        boolean success = false;
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if(profile != null) {
            List<FutureInstrument> list = mUserAlertInstrumentMap.get(profile.getId());
            if(list == null) {
                list = new ArrayList<>();
                mUserAlertInstrumentMap.put(profile.getId(), list);
                list.add(instrument);
            } else {
                if(!list.contains(instrument)) {
                    // Index 0 keeps the newest alert first.
                    list.add(0, instrument);
                    success = true;
                } else {
                    success = false;
                }
            }
        }

        return success;
    }

    /**
     * Adds each given alert at index 0 one at a time unless already present, so a batch [A, B]
     * onto [C] ends as [B, A, C]. Returns true only when none was a duplicate; the others are
     * still added. When the user had no list yet, the batch is copied in its own order and false
     * is returned.
     */
    public boolean addUserAlertInstruments(List<FutureInstrument> instrument) {
        boolean success = false;
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if(profile != null) {
            List<FutureInstrument> list = mUserAlertInstrumentMap.get(profile.getId());
            if(list == null) {
                list = new ArrayList<>();
                mUserAlertInstrumentMap.put(profile.getId(), list);
                list.addAll(instrument);
            } else {
                boolean hasError = false;
                for (FutureInstrument item : instrument) {
                    boolean contains = list.contains(item);
                    if(!contains) {
                        list.add(0, item);
                    } else {
                        hasError = true;
                    }
                }
                success = !hasError;
            }
        }

        return success;
    }

    /**
     * Favourite counterpart of addUserAlertInstruments with the same rules: per-item insert at
     * index 0 reverses the batch, any duplicate makes the result false while the rest are added,
     * and a first-time list keeps the batch order and returns false.
     */
    public boolean addUserFavInstruments(List<FutureInstrument> instrument) {
        boolean success = false;
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if(profile != null) {
            List<FutureInstrument> list = mUserFavInstrumentMap.get(profile.getId());
            if(list == null) {
                list = new ArrayList<>();
                mUserFavInstrumentMap.put(profile.getId(), list);
                list.addAll(instrument);
            } else {
                boolean hasError = false;
                for (FutureInstrument item : instrument) {
                    boolean contains = list.contains(item);
                    if(!contains) {
                        list.add(0, item);
                    } else {
                        hasError = true;
                    }
                }
                success = !hasError;
            }
        }

        return success;
    }

    /**
     * Puts one favourite at the front unless equals finds it already, returning true only for that
     * insert. For a user with no list yet, the new list holds the instrument and false is
     * returned, which starOrUnstarInstrument answers with a reload.
     */
    public boolean addUserFavInstrument(FutureInstrument instrument) {
        boolean success = false;
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if(profile != null) {
            List<FutureInstrument> list = mUserFavInstrumentMap.get(profile.getId());
            if(list == null) {
                list = new ArrayList<>();
                mUserFavInstrumentMap.put(profile.getId(), list);
                list.add(instrument);
            } else {
                if(!list.contains(instrument)) {
                    list.add(0, instrument);
                    success = true;
                } else {
                    success = false;
                }
            }
        }

        return success;
    }

    /**
     * Replaces the current user's favourite list with data, after filling quote fields of its
     * not-yet-priced items from the price cache. Returns true only when an earlier list and the
     * new one both exist and differ by List.equals, so a first save or a null data gives false.
     * Saving null stores null under the id, after which getUserFavInstruments returns null.
     * Without a profile nothing is stored.
     */
    public boolean saveUserFavInstruments(List<FutureInstrument> data) {
        boolean changed = false;
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if(profile != null) {
            List<FutureInstrument> list = mUserFavInstrumentMap.get(profile.getId());
            if(data != null) {
                updateInstrumentFromCache(data);
            }
            mUserFavInstrumentMap.put(profile.getId(), data);
            // list was read before the put, so it still refers to the earlier list being compared.
            changed = list != null && data != null && !list.equals(data);
        }

        return changed;
    }

    /**
     * Copies a cached quote into each item whose price is not loaded yet, looking the cache up by
     * the upper-cased symbol. A cached entry is copied only when its own price is loaded, and
     * items already priced are left alone. Each item's symbol must be non-null for toUpperCase.
     */
    private void updateInstrumentFromCache(List<FutureInstrument> list) {

        for (FutureInstrument item : list) {
            if(item.isPriceLoaded()) {
                continue;
            }
            FutureInstrument fromSource = null;
            FutureInstrument cacheValue = mInstrumentPriceCache.get(item.getSymbol().toUpperCase());
            if(cacheValue != null && cacheValue.isPriceLoaded()) {
                fromSource = cacheValue;
            }

            if(fromSource != null) {
                updateFutureInstrument(item, fromSource);
            }
        }
    }

    /**
     * Drops the favourite lists of every user, not only the current one.
     */
    public void clearUserFavInstruments() {
        mUserFavInstrumentMap.clear();
    }

    /**
     * Current user's alert list as stored, or null without a profile or before any save.
     */
    public List<FutureInstrument> getUserAlertInstruments() {
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if(profile != null) {
            return mUserAlertInstrumentMap.get(profile.getId());
        }
        return null;
    }

    /**
     * Replaces the current user's alert list; unlike the favourite save, no cached prices are
     * copied in. The returned flag follows the same rule: both lists non-null and unequal.
     */
    public boolean saveUserAlertInstruments(List<FutureInstrument> data) {
        boolean changed = false;
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        if(profile != null) {
            List<FutureInstrument> list = mUserAlertInstrumentMap.get(profile.getId());
            mUserAlertInstrumentMap.put(profile.getId(), data);
            changed = list != null && data != null && !list.equals(data);
        }

        return changed;
    }

    /**
     * Drops the alert lists of every user.
     */
    public void clearUserAlertFavInstruments() {
        mUserAlertInstrumentMap.clear();
    }


    /*********************
     * InstrumentModel price cache
     ***************************************
     */

    public FutureInstrument readInstrumentFromCache(String instrument) {
        // Lookup is by the upper-cased symbol, so ab1 and AB1 find the same entry, and
        // LruCache.get also marks the entry as most recently used. Null input gives null.
        if (instrument != null) {
            return mInstrumentPriceCache.get(instrument.toUpperCase());
        }

        return null;
    }

    /**
     * Returns the live cache, not a copy.
     */
    public LruCache<String, FutureInstrument> getAllInstrumentCache() {
        return mInstrumentPriceCache;
    }

    /**
     * Returns only the price string of the cached quote; null when the symbol is null, not cached
     * or already evicted.
     */
    public String readInstrumentPriceFromCache(String instrument) {
        if (instrument != null) {
            FutureInstrument model = mInstrumentPriceCache.get(instrument.toUpperCase());
            if(model != null) {
                return model.getPrice();
            }
        }

        return null;
    }

    /**
     * Creates a cache entry from the entity's instrument id when none exists, then overwrites its
     * quote fields from the entity. The new item is put into the cache before it is filled, so the
     * update lands in the cached object. The key is upper-cased but the made instrument keeps the
     * id as given.
     */
    public void updateInstrumentCacheFrom(AutoInstrumentEntity instrumentEntity) {
        if(instrumentEntity != null) {
            String instrumentCode = instrumentEntity.instrumentId().toUpperCase();
            FutureInstrument item = mInstrumentPriceCache.get(instrumentCode);
            if (item == null) {
                item = FuturesStyleHelper.makeFutureInstrument(instrumentEntity.instrumentId());
                mInstrumentPriceCache.put(instrumentCode, item);
            }

            updateInstrumentPrice(item, instrumentEntity);
        }
    }


    /**
     * Records only a price; both arguments must be non-null or nothing happens. An existing entry
     * keeps its other quote fields, and a newly made entry has only the price set.
     */
    public void updateInstrumentCacheFrom(String instrument, String price) {
        if (instrument != null && price != null)  {
            String instrumentCode = instrument.toUpperCase();
            FutureInstrument item = mInstrumentPriceCache.get(instrumentCode);
            if(item == null) {
                item = FuturesStyleHelper.makeFutureInstrument(instrument);
                mInstrumentPriceCache.put(instrumentCode, item);
            }

            item.setPrice(price);
        }
    }

    /**
     * Copies a pushed quote into an existing instrument. Volumes, high, low and open are copied
     * only when the entity has them, so a partial quote keeps the earlier values; price, bid, ask,
     * add position, change, change rate, settle, open interest, volume and both limit prices are
     * always overwritten with whatever the entity holds.
     */
    public static void updateInstrumentPrice(FutureInstrument old, AutoInstrumentEntity newOne) {
        old.setAddPosition(newOne.addPosition());
        old.setPrice(newOne.price());
        old.setBuyPrice(newOne.buyPrice());
        old.setSellPrice(newOne.sellPrice());

        if (newOne.buyVolume() != null) {
            old.setBuyVolume(newOne.buyVolume());
        }
        if (newOne.sellVolume() != null) {
            old.setSellVolume(newOne.sellVolume());
        }

        if (newOne.high() != null) {
            old.setHigh(newOne.high());
        }
        if (newOne.low() != null) {
            old.setLow(newOne.low());
        }

        old.setLastSettle(newOne.lastSettle());
        if (newOne.open() != null) {
            old.setOpen(newOne.open());
        }
        old.setOpenInterest(newOne.openInterest());

        old.setUpDown(newOne.upDown());
        old.setUpDownRate(newOne.upDownPercent());

        old.setVolume(newOne.volume());
        old.setCeiling(newOne.upperLimitPrice());
        old.setLimitDown(newOne.lowerLimitPrice());
    }

    /**
     * Same copy rules as the overload above, reading the entity's snake_case fields; in addition
     * the product symbol is filled from the entity only when the instrument has none, so an
     * existing one is kept.
     */
    public static void updateInstrumentPrice(FutureInstrument old, InstrumentEntity newOne) {
        old.setAddPosition(newOne.add_position);
        old.setPrice(newOne.price);
        old.setBuyPrice(newOne.buy_price);
        old.setSellPrice(newOne.sell_price);

        if (newOne.buy_volume != null) {
            old.setBuyVolume(newOne.buy_volume);
        }
        if (newOne.sell_volume != null) {
            old.setSellVolume(newOne.sell_volume);
        }

        if (newOne.high_price != null) {
            old.setHigh(newOne.high_price);
        }
        if (newOne.lower_price != null) {
            old.setLow(newOne.lower_price);
        }

        old.setLastSettle(newOne.last_settle);
        if (newOne.open != null) {
            old.setOpen(newOne.open);
        }
        old.setOpenInterest(newOne.open_interest);

        old.setUpDown(newOne.up_down);
        old.setUpDownRate(newOne.up_down_percent);

        old.setVolume(newOne.volume);
        old.setCeiling(newOne.upper_limit_price);
        old.setLimitDown(newOne.lower_limit_price);

        if (old.getProductSymbol() == null) {
            old.setProductSymbol(newOne.symbol);
        }
    }


    /**
     * Copies every quote field from source to oldItem with no null checks, including open and
     * close position, which the entity overloads do not set. Identity fields such as the symbol
     * and product symbol are left as they are.
     */
    public static void updateFutureInstrument(FutureInstrument oldItem, FutureInstrument source) {
        oldItem.setAddPosition(source.getAddPosition());
        oldItem.setOpenInterest(source.getOpenInterest());
        oldItem.setClosePosition(source.getClosePosition());
        oldItem.setOpenPosition(source.getOpenPosition());
        oldItem.setHigh(source.getHigh());
        oldItem.setLow(source.getLow());
        oldItem.setOpen(source.getOpen());
        oldItem.setUpDownRate(source.getUpDownRate());
        oldItem.setUpDown(source.getUpDown());
        oldItem.setSellVolume(source.getSellVolume());
        oldItem.setBuyVolume(source.getBuyVolume());
        oldItem.setVolume(source.getVolume());
        oldItem.setBuyPrice(source.getBuyPrice());
        oldItem.setSellPrice(source.getSellPrice());

        oldItem.setPrice(source.getPrice());
        oldItem.setLastSettle(source.getLastSettle());
    }

    /**
     * Returns true when the text contains LME in any case, or when splitting on underscores gives
     * more than one part; null gives false. Java's split drops trailing empty parts, so AB_ is one
     * part and false, while _AB gives an empty part plus AB and true, and AB_CD is true. The
     * result is boxed but every branch returns a literal, so it is never null.
     */
    public static Boolean isOutDisk(String str) {
        if(str == null){
            return false;
        }
        if (str != null && str.toUpperCase().contains("LME")) {
            return true;
        }
        String[] str_arr = str.split("_");
        if (str_arr.length > 1) {
            return true;
        }
        return false;
    }


    /**
     * productSymbol must be non-null; the key is upper-cased to match saveFutureOpenModel.
     */
    public FutureOpenModel getFutureOpenModel(String productSymbol) {
        return mInstrumentOpenCache.get(productSymbol.toUpperCase());
    }

    public void saveFutureOpenModel(String productSymbol, FutureOpenModel model) {
        mInstrumentOpenCache.put(productSymbol.toUpperCase(), model);
    }

    /**
     * InstrumentOpenHelper objects that already copied a model keep it after this; only later
     * constructors miss the cache.
     */
    public void clearFutureOpenModel() {
        mInstrumentOpenCache.evictAll();
    }

    /**
     * Answers trading-hours questions for one instrument from a FutureOpenModel, taken from the
     * shared cache at construction or loaded by requestInstrumentOpenModel into mOpenModel. Time
     * checks use server time, computed as device time plus the model's time difference. The status
     * queries return null until a model is present.
     */
    public static class InstrumentOpenHelper {
        private InstrumentOpenModelUseCaseHandler mInstrumentOpenModelUseCaseHandler;

        private String mInstrument;
        private String mProductSymbol;

        private InstrumentOpenModelListener mInstrumentOpenModelListener;

        private FutureOpenModel mOpenModel;

        /**
         * One receiver object shared by every helper, created on the first listenTimeChanged call.
         */
        private static TimeBroadcastReceiver sTimeBroadcastReceiver;

        /**
         * Empties the shared open-time cache when the clock, date or time zone changes. Cached
         * models are paired with device time through their time difference, so after a clock
         * change a stale offset would give wrong server times.
         */
        static class TimeBroadcastReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if(action != null) {
                    switch (action) {
                        case Intent.ACTION_TIME_CHANGED:
                        case Intent.ACTION_DATE_CHANGED:
                        case Intent.ACTION_TIMEZONE_CHANGED:
                            FuturesDataHelper.getInstance().clearFutureOpenModel();
                            break;
                    }
                }
            }
        }

        /**
         * Registers the shared receiver with the given context for the three time broadcasts; the
         * same receiver object is used on every call.
         */
        public static void listenTimeChanged(Context context) {
            if(sTimeBroadcastReceiver == null) {
                sTimeBroadcastReceiver = new TimeBroadcastReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            context.registerReceiver(sTimeBroadcastReceiver, intentFilter);
        }

        /**
         * When no product symbol is given it is parsed from the instrument id; with both null no
         * cached model is read and the status queries return null until a request succeeds.
         */
        public InstrumentOpenHelper(String instrument, String productSymbol) {
            this.mInstrument = instrument;
            this.mProductSymbol = productSymbol;

            if(this.mProductSymbol == null && instrument != null) {
                this.mProductSymbol = FuturesUtils.parseProductSymbol(instrument);
            }

            if(mProductSymbol != null) {
                this.mOpenModel = FuturesDataHelper.getInstance().getFutureOpenModel(mProductSymbol);
            }
        }

        /**
         * Gives null with no model, the trading label with the server time formatted as yyyy-MM-dd
         * HH:mm when isFutureOpen is true, and the not-open label otherwise. Example: device time
         * 09:30:00 and a time difference of +120000 ms put 09:32 in the label, as formatted by
         * DateHelper.
         */
        public String getFormattedInstrumentStatus() {
            final Boolean openResult = isFutureOpen();
            String label = null;
            if(openResult == null) {
                label = null;
            } else if(openResult) {
                Date tmpDate = mTmpDate;
                FutureOpenModel openModel = mOpenModel;
                long timeDiff = openModel.getTimeDiff();
                long curTime = System.currentTimeMillis() + timeDiff;
                tmpDate.setTime(curTime);
                label = String.format("交易中(%s)", DateHelper.formatDate(tmpDate, "yyyy-MM-dd HH:mm"));
            } else {
                label = "未开盘";
            }

            return label;
        }

        /**
         * Scratch Date reused by the status label and getServerTime; field initializers run before
         * the constructor body, so it exists before any method is called even though it is
         * declared below them.
         */
        private Date mTmpDate = new Date();

        /**
         * Prefers the next-open string sent with the model. Otherwise it builds a GMT+8 calendar
         * at server time and asks FutureTimeSpanHelper for the next span, formatting its start
         * with two digits each, so hour 9 and minute 0 give 09:00. Returns null with no model or
         * when no span is found.
         */
        public String getNextOpenTime() {
            String nextOpenTime = null;
            if(mOpenModel != null) {
                if (mOpenModel.getNextOpenTimeAtRequest() != null) {
                    nextOpenTime = mOpenModel.getNextOpenTimeAtRequest();
                } else {
                    long serverTime = getServerTime(mOpenModel);
                    // Span hours are compared in GMT+8 whatever the device's time zone, so a
                    // device in another zone gets the same opening time.
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.PRC);
                    calendar.setTimeInMillis(serverTime);

                    List<FutureTimeSpanHelper.FutureSpanItem> spanItems = mOpenModel.getOpenTimeSpans();
                    FutureTimeSpanHelper.FutureSpanItem spanItem = FutureTimeSpanHelper.getNextNearTimeSpanFor(calendar, spanItems);
                    if(spanItem != null) {
                        nextOpenTime = String.format("%02d:%02d", spanItem.getStartHour(), spanItem.getStartMin());
                    }
                }
            }

            return nextOpenTime;
        }


        /**
         * Tri-state so callers can tell unknown from closed: null with no model, otherwise true
         * only when the model marks an open day and the server time falls in one of its spans, as
         * FutureTimeSpanHelper judges.
         */
        public Boolean isFutureOpen() {
            Boolean result = null;
            FutureOpenModel openModel = mOpenModel;
            if(openModel != null) {
                long serverTime = getServerTime(openModel);
                List<FutureTimeSpanHelper.FutureSpanItem> spanItems = openModel.getOpenTimeSpans();
                result = openModel.isOpenDay() && FutureTimeSpanHelper.checkCurrentInRange(spanItems, serverTime);
            }

            return result;
        }

        /**
         * Adds the model's time difference to device time; device 1,000,000 ms with a difference
         * of -500 ms gives 999,500. The round trip through mTmpDate returns the same number.
         */
        private long getServerTime(FutureOpenModel openModel) {
            Date tmpDate = mTmpDate;
            long curTime = System.currentTimeMillis() + openModel.getTimeDiff();
            tmpDate.setTime(curTime);
            return tmpDate.getTime();
        }

        public boolean isInstrumentOpenModelLoaded() {
            return mOpenModel != null;
        }

        /**
         * Drops only this helper's model; the shared cache keeps its entry, and a new helper for
         * the same product would read it again.
         */
        public void invalidateCache() {
            mOpenModel = null;
        }


        /**
         * Unbinds and drops the request handler and the listener; a later
         * requestInstrumentOpenModel builds a fresh handler.
         */
        public void cancelAll() {
            if (mInstrumentOpenModelUseCaseHandler != null) {
                mInstrumentOpenModelUseCaseHandler.unbind(true);
                mInstrumentOpenModelUseCaseHandler = null;
            }
            mInstrumentOpenModelListener = null;
        }


        /**
         * Only one listener is kept; a new one replaces the old.
         */
        public void registerRequestListener(InstrumentOpenModelListener l) {
            mInstrumentOpenModelListener = l;
        }

        /**
         * Reuses one handler per helper and calls cancelPrevious before each new request. The
         * request is keyed by the instrument id, not the product symbol. On success the model is
         * held in mOpenModel and the listener, if any, is told; on failure the earlier model
         * stays.
         */
        public void requestInstrumentOpenModel() {
            if (mInstrumentOpenModelUseCaseHandler == null) {
                mInstrumentOpenModelUseCaseHandler = new InstrumentOpenModelUseCaseHandler(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
            } else {
                mInstrumentOpenModelUseCaseHandler.cancelPrevious();
            }
            InstrumentOpenModelUseCaseHandler.RequestValues requestValues = new InstrumentOpenModelUseCaseHandler.RequestValues(mInstrument);
            mInstrumentOpenModelUseCaseHandler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    null,
                    new UseCaseHandlerWrapper.DataLoadCallback<InstrumentOpenModelUseCaseHandler.RequestValues, InstrumentOpenModelUseCaseHandler.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(InstrumentOpenModelUseCaseHandler.RequestValues id,
                                                  UseCaseHandlerWrapper.LoadActonMark action,
                                                  Object extra,
                                                  InstrumentOpenModelUseCaseHandler.ResponseValue data) {
                            mOpenModel = data.getData();
                            if(mInstrumentOpenModelListener != null) {
                                mInstrumentOpenModelListener.onLoadSucceed(data.getData());
                            }
                        }

                        @Override
                        public void onLoadFailed(InstrumentOpenModelUseCaseHandler.RequestValues id,
                                                 UseCaseHandlerWrapper.LoadActonMark action,
                                                 Object extra,
                                                 ApiException e) {
                            if(mInstrumentOpenModelListener != null) mInstrumentOpenModelListener.onLoadFailed(e);
                        }
                    });
        }

        public interface InstrumentOpenModelListener{
            void onLoadSucceed(FutureOpenModel data);
            void onLoadFailed(ApiException e);
        }

    }

    /**
     * Tells a listener whether one instrument is in the current user's favourites, first from the
     * cached list and then from the server. When the cache has no list it loads one through an
     * InstrumentLoader, whose success re-runs the local check. The server answer also says whether
     * quotes exist, reported to a separate callback, and an answer that disagrees with the cache
     * starts a forced reload of the list. cancel clears both callbacks and stops both handlers.
     */
    public static class UserFavInstrumentStatusChecker implements InstrumentLoader.UserInstrumentLoadCallback {

        public interface UserFavInstrumentCheckCallback {
            void onUserFavInstrumentChecked(String instrument, boolean isInMyFav);

            void onUserFavInstrumentCheckFailed(String instrument, ApiException throwable);
        }

        /**
         * Key under which the in-flight flag of the status request is kept.
         */
        private static final int REQ_USER_FAV = 101;
        private UserFavInstrumentCheckCallback mUserFavInstrumentCheckCallback;
        private String mInstrument;
        /**
         * Set false by cancel so a late server answer does not start a reload.
         */
        private boolean mIsValid = true;
        private InFlightRequestsRecorder mInFlightRequestsRecorder = new InFlightRequestsRecorder();


        /**
         * Tracks per request key whether a request is outstanding; keys never set read as false.
         */
        class InFlightRequestsRecorder {
        private SparseBooleanArray mInFlightRequests = new SparseBooleanArray();

        public boolean checkRequestIsInFlight(int requestType) {
            return mInFlightRequests.get(requestType, false);
        }

        public void putRequestIsInFlight(int requestType, boolean requesting) {
            mInFlightRequests.put(requestType, requesting);
        }
    }

        public interface InstrumentQuotationCheckCallback {

            void onQuotationChecked(String instrument, boolean hasQuotation);

            void onQuotationCheckFailed(String instrument, ApiException throwable);
        }

        public UserFavInstrumentStatusChecker(String instrument) {
            mInstrument = instrument;
        }

        public void setInstrumentFavStatusCheckCallback(UserFavInstrumentCheckCallback checkCallback) {
            mUserFavInstrumentCheckCallback = checkCallback;
        }

        public void setInstrumentQuotationCheckCallback(InstrumentQuotationCheckCallback instrumentQuotationCheckCallback) {
            mInstrumentQuotationCheckCallback = instrumentQuotationCheckCallback;
        }

        /**
         * Runs when the list load started by the local check finishes; the loader saves a
         * favourite result before calling here, so the local check can now answer from the cache.
         */
        @Override
        public void onLoadSucceed(int type, UseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, List<FutureInstrument> data) {
            checkInstrumentStatusLocal();
        }

        /**
         * A failed list load is not reported; the server status request reports its own failures.
         */
        @Override
        public void onLoadFailed(int type, UseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, ApiException throwable) {

        }

        /**
         * Clears both callbacks first so nothing is delivered afterwards, unbinds the status
         * handler, detaches and cancels the loader, and marks the checker invalid. mIsValid is not
         * set back to true anywhere in the class.
         */
        public void cancel() {
            mUserFavInstrumentCheckCallback = null;
            mInstrumentQuotationCheckCallback = null;
            if (mInstrumentStatusHandler != null) {
                mInstrumentStatusHandler.unbind(true);
                mInstrumentStatusHandler = null;
            }

            if (mUserInstrumentLoader != null) {
                mUserInstrumentLoader.setUserInstrumentLoadCallback(null);
                mUserInstrumentLoader.cancelLoadUserFavFutures();
                mUserInstrumentLoader = null;
            }
            mIsValid = false;
        }

        private InstrumentLoader mUserInstrumentLoader;
        private UserInstrumentStatusUseCaseHandler mInstrumentStatusHandler;
        private InstrumentQuotationCheckCallback mInstrumentQuotationCheckCallback;

        private void loadUserFavInstruments() {
            createLoader();

            mUserInstrumentLoader.loadUserFavFutures(false);
        }

        /**
         * Creates the loader once and registers this checker as its callback, so list loads come
         * back to onLoadSucceed.
         */
        private void createLoader() {
            if (mUserInstrumentLoader == null) {
                mUserInstrumentLoader = new InstrumentLoader();
                mUserInstrumentLoader.setUserInstrumentLoadCallback(this);
            }
        }

        /**
         * Forced reload (refresh true), started when the server's status disagrees with the cached
         * list.
         */
        private void refreshUserFavInstruments() {
            createLoader();

            mUserInstrumentLoader.loadUserFavFutures(true);
        }

        public void checkInstrumentProduct() {

        }

        /**
         * Usually answers twice: at once from the cache, or after a list load, then again when the
         * server status returns. The server request is skipped while an earlier one is still in
         * flight.
         */
        public void checkInstrumentFavStatus() {
            checkInstrumentStatusLocal();

            refreshInstrumentFavStatus();
        }

        /**
         * A null list means no profile or nothing saved yet; the answer then comes later through
         * onLoadSucceed instead of now.
         */
        private void checkInstrumentStatusLocal() {
            final String checkInstrument = mInstrument;

            List<FutureInstrument> instruments = FuturesDataHelper.getInstance().getUserFavInstruments();
            if (instruments != null) {
                boolean isInMyFav = isItemInList(instruments, checkInstrument);
                notifyUserFavInstrumentChecked(checkInstrument, isInMyFav);
            } else {
                loadUserFavInstruments();
            }
        }

        /**
         * The in-flight flag makes repeated checks share one request; it is set before execute and
         * cleared in both callbacks. The handler is created on first use and reused, with
         * cancelPrevious before each new request.
         */
        private void refreshInstrumentFavStatus() {
            if (!mInFlightRequestsRecorder.checkRequestIsInFlight(REQ_USER_FAV)) {
                if (mInstrumentStatusHandler != null) {
                    mInstrumentStatusHandler.cancelPrevious();
                } else {
                    mInstrumentStatusHandler = new UserInstrumentStatusUseCaseHandler(
                            ApplicationModule.provideThreadExecutor(),
                            ApplicationModule.providePostExecutionThread(),
                            (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
                }
                mInFlightRequestsRecorder.putRequestIsInFlight(REQ_USER_FAV, true);
                UserInstrumentStatusUseCaseHandler.RequestValues requestValues = new UserInstrumentStatusUseCaseHandler.RequestValues(mInstrument);
                mInstrumentStatusHandler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                        null,
                        new UseCaseHandlerWrapper.DataLoadCallback<UserInstrumentStatusUseCaseHandler.RequestValues, UserInstrumentStatusUseCaseHandler.ResponseValue>() {
                            @Override
                            public void onLoadSucceed(UserInstrumentStatusUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, UserInstrumentStatusUseCaseHandler.ResponseValue data) {
                                mInFlightRequestsRecorder.putRequestIsInFlight(REQ_USER_FAV, false);

                                // Null means the requested instrument is not in the cached
                                // favourites.
                                FutureInstrument localModel = FuturesDataHelper.getInstance().getUserFavInstrument(id.getInstrument());

                                // Worked cases: server true with local null, or server false with
                                // a local entry, set toRefresh; server true with a local entry, or
                                // server false with local null, leave it false.
                                boolean toRefresh = false;
                                if (data.getData().isInMyFav()) {
                                    if (localModel == null) {
                                        toRefresh = true;
                                    }
                                } else {
                                    if (localModel != null) {
                                        toRefresh = true;
                                    }
                                }

                                if (toRefresh && mIsValid) {
                                    // local list disagrees with the server, reload it
                                    refreshUserFavInstruments();
                                }
                                // Listeners get the server's answer, even while the cached list
                                // that disagreed is being reloaded.
                                final boolean isMyFav = data.getData().isInMyFav();
                                notifyUserFavInstrumentChecked(id.getInstrument(), isMyFav);

                                notifyInstrumentQuotationChecked(id, data);
                            }

                            @Override
                            public void onLoadFailed(UserInstrumentStatusUseCaseHandler.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException errorBundle) {
                                mInFlightRequestsRecorder.putRequestIsInFlight(REQ_USER_FAV, false);
                                if (mUserFavInstrumentCheckCallback != null) {
                                    mUserFavInstrumentCheckCallback.onUserFavInstrumentCheckFailed(id.getInstrument(), errorBundle);
                                }
                            }
                        });
            }
        }

        /**
         * hasQuotation comes from the same status response as the favourite answer.
         */
        private void notifyInstrumentQuotationChecked(UserInstrumentStatusUseCaseHandler.RequestValues id, UserInstrumentStatusUseCaseHandler.ResponseValue data) {
            if (mInstrumentQuotationCheckCallback != null) {
                mInstrumentQuotationCheckCallback.onQuotationChecked(id.getInstrument(),
                        data.getData().isQuotationExist());
            }
        }

        private void notifyUserFavInstrumentChecked(String instrument, boolean inMyFav) {
            if (mUserFavInstrumentCheckCallback != null) {
                mUserFavInstrumentCheckCallback.onUserFavInstrumentChecked(instrument, inMyFav);
            }
        }

        /**
         * Case-insensitive match on symbol; instrument must be non-null since it is the receiver
         * of equalsIgnoreCase, while a null item symbol just compares unequal.
         */
        private boolean isItemInList(List<FutureInstrument> list, String instrument) {
            for (FutureInstrument item : list) {
                if (instrument.equalsIgnoreCase(item.getSymbol())) {
                    return true;
                }
            }

            return false;
        }

    }


    /**
     * Starts futures loads through one reusable use-case handler per kind and, on success, stores
     * the result in the shared FuturesDataHelper before calling the matching listener. A new
     * request of a kind calls cancelPrevious on the pending one, except K-line loads, which are
     * tracked per request key so several can run at once. It can also subscribe to instrument
     * events on the event bus and relay favourite and alert changes to a listener, applying them
     * to the cache as well.
     */
    public static class InstrumentLoader {

        public interface UserInstrumentLoadCallback {

            void onLoadSucceed(int type, UseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, List<FutureInstrument> data);

            void onLoadFailed(int type, UseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, ApiException errorBundle);
        }

        private UserInstrumentLoadCallback mUserInstrumentLoadCallback;

        public interface ExchangesLoadCallback {
            void onLoadSucceed(FuturesValuesHolder.FuturesSource source, UseCaseHandlerWrapper.LoadActonMark action, Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List> data);

            void onLoadFailed(FuturesValuesHolder.FuturesSource source, UseCaseHandlerWrapper.LoadActonMark action, ApiException errorBundle);
        }

        public interface ExchangeFuturesLoadCallback {
            void onLoadSucceed(String exchange_id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, List<FutureProduct> data);

            void onLoadFailed(String exchange_id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException errorBundle);
        }

        public interface RealTimeModelLoadCallback<T> {
            void onRealTimeDataLoadSucceed(String instrument, T extra, RealTimeModel data);

            void onRealTimeDataLoadFailed(String instrument, T extra, ApiException errorBundle);
        }

        public interface KlineModelLoadCallback<T> {
            void onKlineDataLoadSucceed(String instrument, int klineType, T extra, KlineModel data);

            void onKlineDataFailed(String instrument, int klineType, T extra, ApiException errorBundle);
        }


        private InstrumentTrendsUseCaseHandlerWrapper.KlineUseCaseHandler mKlineUseCaseHandler;
        private InstrumentTrendsUseCaseHandlerWrapper.RealTimeUseCaseHandler mRealTimeUseCaseHandler;

        private AllExchangesWithDefaultFutureCaseHandlerWrapper mExchangesUseCaseHandler;
        private ExchangeProductsUseCaseHandler mExchangesFuturesUseCaseHandler;
        private UserFavInstrumentUseCaseHandler mUserFavUseCaseHandler;
        private UserAlertInstrumentUseCaseHandler mUserAlertUseCaseHandler;

        private ExchangesLoadCallback mExchangesLoadCallback;
        private ExchangeFuturesLoadCallback mExchangeFuturesLoadCallback;
        private RealTimeModelLoadCallback mRealTimeModelLoadCallback;
        private KlineModelLoadCallback mKlineModelLoadCallback;

        private UserInstrumentChangedListener mUserInstrumentChangedListener;

        /**
         * False by default: add and remove events then reach only the listener and leave the
         * cached lists alone, while sort and update events change the cache either way.
         */
        private boolean mUpdateDataWhenReceiveEvent = false;
        /**
         * Event-bus subscription; at most one is held, since registering replaces it.
         */
        private Subscription mUserInstrumentSubscription;

        public void setUpdateDataWhenReceiveEvent(boolean flag) {
            this.mUpdateDataWhenReceiveEvent = flag;
        }

        public void setUserInstrumentChangedListener(UserInstrumentChangedListener listener) {
            mUserInstrumentChangedListener = listener;
        }

        public interface UserInstrumentChangedListener {
            void onAdd(EventHolder.InstrumentEvent event, List<FutureInstrument> futureId);

            void onRemove(EventHolder.InstrumentEvent event, List<String> instruments);

            void onUpdate(EventHolder.InstrumentEvent event, List<FutureInstrument> instruments);

            void onSort(EventHolder.InstrumentEvent event, List<String> instruments, List<FutureInstrument> models);
        }

        public void unregisterUserInstrumentEvent() {
            if(mUserInstrumentSubscription != null) {
                mUserInstrumentSubscription.unsubscribe();
                mUserInstrumentSubscription = null;
            }
        }

        /**
         * Unsubscribes any earlier subscription first, so calling this twice does not deliver each
         * event twice. Events of types other than favourite and alert are ignored, and errors
         * reach the empty onError.
         */
        public void registerUserInstrumentEvent() {
            if(mUserInstrumentSubscription != null) {
                mUserInstrumentSubscription.unsubscribe();
            }

            mUserInstrumentSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.InstrumentEvent.class).subscribe(new Subscriber<EventHolder.InstrumentEvent>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(EventHolder.InstrumentEvent event) {
                    if (event.type == EventHolder.InstrumentEvent.TYPE_USER_FAV) {
                        onUserFavInstrumentChanged(event);
                    } else if (event.type == EventHolder.InstrumentEvent.TYPE_USER_ALERT) {
                        onUserAlertInstrumentChanged(event);
                    }
                }
            });
        }

        /**
         * Applies one favourite event to the cached list and the listener. Remove and add honour
         * mUpdateDataWhenReceiveEvent; sort and update set forceUpdateData, so they always write
         * the cache. An event whose targets resolve to null reaches neither.
         */
        private void onUserFavInstrumentChanged(EventHolder.InstrumentEvent event) {
            List<FutureInstrument> targetModels;
            List<String> ids;
            switch (event.action){
                case EventHolder.InstrumentEvent.ACTION_REMOVE:
                    ids = FuturesDataHelper.getTargetInstrumentIdsFromActionEvent(event);
                    if(mUpdateDataWhenReceiveEvent && ids != null) {
                        FuturesDataHelper.getInstance().removeUserFavInstruments(ids);
                    }
                    if(mUserInstrumentChangedListener != null && ids != null) {
                        mUserInstrumentChangedListener.onRemove(event, ids);
                    }
                    break;
                case EventHolder.InstrumentEvent.ACTION_ADD:
                    targetModels = FuturesDataHelper.getTargetInstrumentsFromActionEvent(event);
                    if(mUpdateDataWhenReceiveEvent && targetModels != null) {
                        FuturesDataHelper.getInstance().addUserFavInstruments(targetModels);
                    }
                    if(mUserInstrumentChangedListener != null && targetModels != null) {
                        mUserInstrumentChangedListener.onAdd(event, targetModels);
                    }
                    break;

                // Needs the new order as ids, the reordered models, or both; with models only, ids
                // are built from their symbols in the same order. With models the whole cached
                // list is replaced; with ids only the cached list is sorted in place.
                case EventHolder.InstrumentEvent.ACTION_SORT:
                    List<String> updatedFutureInstrumentIds = event.latestFutureInstrumentIds;
                    List<FutureInstrument> updatedFutureInstruments = event.latestFutureInstruments;
                    boolean forceUpdateData = true;
                    if(updatedFutureInstrumentIds == null && updatedFutureInstruments != null) {
                        updatedFutureInstrumentIds = new ArrayList<>(updatedFutureInstruments.size());
                        for (FutureInstrument instrument : updatedFutureInstruments) {
                            updatedFutureInstrumentIds.add(instrument.getSymbol());
                        }
                    }
                    if(updatedFutureInstrumentIds != null) {
                        final List<String> finalUpdatedFutureInstrumentIds = updatedFutureInstrumentIds;
                        if(updatedFutureInstruments != null) {
                            if(forceUpdateData || mUpdateDataWhenReceiveEvent) {
                                saveUserFavInstruments(updatedFutureInstruments);
                            }

                            if(mUserInstrumentChangedListener != null) {
                                mUserInstrumentChangedListener.onSort(event, updatedFutureInstrumentIds, updatedFutureInstruments);
                            }
                        } else {
                            List<FutureInstrument> instrumentList = FuturesDataHelper.getInstance().getUserFavInstruments();
                            if (instrumentList != null) {
                                if(forceUpdateData || mUpdateDataWhenReceiveEvent) {
                                    // Orders by each symbol's index in the id list, looked up
                                    // upper-cased, so ids must be in upper case to match. Symbols
                                    // missing from the list get -1 and move to the front, and
                                    // Collections.sort is stable so they keep their relative
                                    // order. Example: ids [AU, CU] and list [cu, au, zn] give [zn,
                                    // au, cu].
                                    Collections.sort(instrumentList, new Comparator<FutureInstrument>() {
                                        @Override
                                        public int compare(FutureInstrument o1, FutureInstrument o2) {
                                            final int index1 = finalUpdatedFutureInstrumentIds.indexOf(o1.getSymbol().toUpperCase());
                                            final int index2 = finalUpdatedFutureInstrumentIds.indexOf(o2.getSymbol().toUpperCase());
                                            return index1 < index2 ? -1 : (index1 == index2 ? 0 : 1);
                                        }
                                    });
                                }
                                if(mUserInstrumentChangedListener != null) {
                                    mUserInstrumentChangedListener.onSort(event, updatedFutureInstrumentIds, instrumentList);
                                }
                            }
                        }
                    }
                    break;
                case EventHolder.InstrumentEvent.ACTION_UPDATE:
                    // Assigned again because a jump straight to this case skips the sort case's
                    // initialiser; the variable is in scope across the switch but not yet
                    // definitely assigned.
                    forceUpdateData = true;
                    updatedFutureInstruments = event.latestFutureInstruments;
                    if(updatedFutureInstruments != null) {
                        if(forceUpdateData || mUpdateDataWhenReceiveEvent) {
                            FuturesDataHelper.getInstance().saveUserFavInstruments(updatedFutureInstruments);
                        }
                        if(mUserInstrumentChangedListener != null) {
                            mUserInstrumentChangedListener.onUpdate(event, updatedFutureInstruments);
                        }
                    }
                    break;
            }
        }

        /**
         * Alert counterpart: remove matches by alert id and add puts new alerts at the front, both
         * only when mUpdateDataWhenReceiveEvent is set. Sort and update are handled alike: the
         * whole alert list is replaced and the listener gets onUpdate, never onSort.
         */
        private void onUserAlertInstrumentChanged(EventHolder.InstrumentEvent event) {
            List<FutureInstrument> targetModels;
            List<String> ids;
            switch (event.action){
                case EventHolder.InstrumentEvent.ACTION_REMOVE:
                    ids = FuturesDataHelper.getTargetInstrumentIdsFromActionEvent(event);
                    if(mUpdateDataWhenReceiveEvent && ids != null) {
                        FuturesDataHelper.getInstance().removeUserAlertInstrument(ids);
                    }
                    if(mUserInstrumentChangedListener != null && ids != null) {
                        mUserInstrumentChangedListener.onRemove(event, ids);
                    }
                    break;
                case EventHolder.InstrumentEvent.ACTION_ADD:
                    targetModels = FuturesDataHelper.getTargetInstrumentsFromActionEvent(event);
                    if(mUpdateDataWhenReceiveEvent && targetModels != null) {
                        FuturesDataHelper.getInstance().addUserAlertInstruments(targetModels);
                    }
                    if(mUserInstrumentChangedListener != null && targetModels != null) {
                        mUserInstrumentChangedListener.onAdd(event, targetModels);
                    }
                    break;

                case EventHolder.InstrumentEvent.ACTION_SORT:
                case EventHolder.InstrumentEvent.ACTION_UPDATE:
                    boolean forceUpdateData = true;
                    List<FutureInstrument> updatedFutureInstruments = event.latestFutureInstruments;
                    if(updatedFutureInstruments != null) {
                        if(forceUpdateData || mUpdateDataWhenReceiveEvent) {
                            FuturesDataHelper.getInstance().saveUserAlertInstruments(updatedFutureInstruments);
                        }
                        if(mUserInstrumentChangedListener != null) {
                            mUserInstrumentChangedListener.onUpdate(event, updatedFutureInstruments);
                        }
                    }
                    break;

            }
        }

        /**
         * Only the K-line subscription map is made here; handlers are created on first use.
         */
        public InstrumentLoader() {
            mSubscription = new SparseArray<>();
        }

        /**
         * Pending K-line subscriptions by request hash key; an entry is replaced by a newer
         * request with the same key, and all are dropped by cancelAll.
         */
        private SparseArray<Subscription> mSubscription;

        public void setExchangeFuturesLoadCallback(ExchangeFuturesLoadCallback callback) {
            mExchangeFuturesLoadCallback = callback;
        }

        public void setExchangesLoadCallback(ExchangesLoadCallback exchangesLoadCallback) {
            mExchangesLoadCallback = exchangesLoadCallback;
        }

        public void setUserInstrumentLoadCallback(UserInstrumentLoadCallback callback) {
            mUserInstrumentLoadCallback = callback;
        }

        /**
         * Unbinds and forgets the favourite handler so the next load builds a fresh one.
         */
        public void cancelLoadUserFavFutures() {
            if (mUserFavUseCaseHandler != null) {
                mUserFavUseCaseHandler.unbind(true);
                mUserFavUseCaseHandler = null;
            }
        }

        /**
         * Unbinds without clearing the field; cancelAll nulls the fields afterwards.
         */
        private void cancel(UseCaseHandlerWrapper useCaseHandlerWrapper) {
            if(useCaseHandlerWrapper != null) {
                useCaseHandlerWrapper.unbind(true);
            }
        }

        public void cancelLoadRealTimeData() {
            if(mRealTimeUseCaseHandler != null) {
                mRealTimeUseCaseHandler.unbind(true);
                mRealTimeUseCaseHandler = null;
            }
        }

        /**
         * Stops every handler and clears the K-line map. Callbacks and the event subscription stay
         * in place, so a later load still reports to the same listeners and events keep arriving
         * until unregisterUserInstrumentEvent.
         */
        public void cancelAll() {
            cancel(mUserFavUseCaseHandler);
            cancel(mUserAlertUseCaseHandler);
            cancel(mExchangesUseCaseHandler);
            cancel(mExchangesFuturesUseCaseHandler);
            cancel(mRealTimeUseCaseHandler);
            cancel(mKlineUseCaseHandler);
            mUserFavUseCaseHandler = null;
            mUserAlertUseCaseHandler = null;
            mExchangesUseCaseHandler = null;
            mExchangesFuturesUseCaseHandler = null;
            mRealTimeUseCaseHandler = null;
            mKlineUseCaseHandler = null;
            mSubscription.clear();
        }



        public void setKlineModelLoadCallback(KlineModelLoadCallback l) {
            this.mKlineModelLoadCallback = l;
        }

        public void setRealTimeModelLoadCallback(RealTimeModelLoadCallback l) {
            this.mRealTimeModelLoadCallback = l;
        }


        /**
         * One real-time request at a time: a second call runs cancelPrevious on the first. extra
         * is handed back untouched in both callbacks, and nothing is cached here.
         */
        public <T> void loadRealTimeData(String instrument, T extra) {
            if (mRealTimeUseCaseHandler == null) {
                mRealTimeUseCaseHandler = new InstrumentTrendsUseCaseHandlerWrapper.RealTimeUseCaseHandler(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
            } else {
                mRealTimeUseCaseHandler.cancelPrevious();
            }

            InstrumentTrendsUseCaseHandlerWrapper.RealTimeUseCaseHandler.RequestValues requestValues
                    = new InstrumentTrendsUseCaseHandlerWrapper.RealTimeUseCaseHandler.RequestValues(instrument);
            mRealTimeUseCaseHandler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    extra,
                    new UseCaseHandlerWrapper.DataLoadCallback<InstrumentTrendsUseCaseHandlerWrapper.RealTimeUseCaseHandler.RequestValues, InstrumentTrendsUseCaseHandlerWrapper.RealTimeUseCaseHandler.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(InstrumentTrendsUseCaseHandlerWrapper.RealTimeUseCaseHandler.RequestValues id,
                                                  UseCaseHandlerWrapper.LoadActonMark action,
                                                  Object extra,
                                                  InstrumentTrendsUseCaseHandlerWrapper.RealTimeUseCaseHandler.ResponseValue data) {
                            if (mRealTimeModelLoadCallback != null) {
                                mRealTimeModelLoadCallback.onRealTimeDataLoadSucceed(id.getInstrument(), extra, data.getData());
                            }
                        }

                        @Override
                        public void onLoadFailed(InstrumentTrendsUseCaseHandlerWrapper.RealTimeUseCaseHandler.RequestValues id,
                                                 UseCaseHandlerWrapper.LoadActonMark action,
                                                 Object extra,
                                                 ApiException errorBundle) {
                            if (mRealTimeModelLoadCallback != null) {
                                mRealTimeModelLoadCallback.onRealTimeDataLoadFailed(id.getInstrument(), extra, errorBundle);
                            }
                        }
                    });
        }

        /**
         * A new K-line request cancels only the pending one with the same hash key, taken from the
         * request values after the kline type is set; requests with other keys keep running.
         * isFirstTime skips the lookup when the handler was just created, since it has no requests
         * of its own yet.
         */
        public <T> void loadKlineData(String instrument, int klineType, T extra) {
            boolean isFirstTime = true;
            if (mKlineUseCaseHandler == null) {
                mKlineUseCaseHandler = new InstrumentTrendsUseCaseHandlerWrapper.KlineUseCaseHandler(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
            } else {
                isFirstTime = false;
            }

            InstrumentTrendsUseCaseHandlerWrapper.KlineUseCaseHandler.RequestValues requestValues
                    = new InstrumentTrendsUseCaseHandlerWrapper.KlineUseCaseHandler.RequestValues(instrument);
            requestValues.setKlineType(klineType);

            final int hashKey = requestValues.getHashKey();
            Subscription subscription = mSubscription.get(hashKey);
            if(!isFirstTime && subscription != null) {
                mKlineUseCaseHandler.cancelRequest(subscription);
                mSubscription.remove(hashKey);
            }

            Subscription sub = mKlineUseCaseHandler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    extra,
                    new UseCaseHandlerWrapper.DataLoadCallback<InstrumentTrendsUseCaseHandlerWrapper.KlineUseCaseHandler.RequestValues, InstrumentTrendsUseCaseHandlerWrapper.KlineUseCaseHandler.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(InstrumentTrendsUseCaseHandlerWrapper.KlineUseCaseHandler.RequestValues id,
                                                  UseCaseHandlerWrapper.LoadActonMark action,
                                                  Object extra,
                                                  InstrumentTrendsUseCaseHandlerWrapper.KlineUseCaseHandler.ResponseValue data) {
                            if (mKlineModelLoadCallback != null) {
                                mKlineModelLoadCallback.onKlineDataLoadSucceed(id.getInstrument(), id.getKlineType(), extra, data.getData());
                            }
                        }

                        @Override
                        public void onLoadFailed(InstrumentTrendsUseCaseHandlerWrapper.KlineUseCaseHandler.RequestValues id,
                                                 UseCaseHandlerWrapper.LoadActonMark action,
                                                 Object extra,
                                                 ApiException errorBundle) {
                            if (mKlineModelLoadCallback != null) {
                                mKlineModelLoadCallback.onKlineDataFailed(id.getInstrument(), id.getKlineType(), extra, errorBundle);
                            }
                        }
                    });
            // Stored after execute so the next request with the same key can cancel this one.
            mSubscription.put(hashKey, sub);
        }

        /**
         * refresh forces the reload and is reported as REFRESH; isHistory asks for historical
         * alerts and picks the historical callback type, whose results are passed on but not
         * saved, while TYPE_MY_ALERT results replace the cached alert list. The double cast adapts
         * the shared callback's generic types to this handler.
         */
        public void loadUserAlertFutures(boolean refresh, boolean isHistory) {
            if (mUserAlertUseCaseHandler == null) {
                mUserAlertUseCaseHandler = new UserAlertInstrumentUseCaseHandler(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
            } else {
                mUserAlertUseCaseHandler.cancelPrevious();
            }
            UserAlertInstrumentUseCaseHandler.RequestValues requestValues = new UserAlertInstrumentUseCaseHandler.RequestValues();
            requestValues.setForceUpdate(refresh);
            requestValues.setHistorical(isHistory);
            mUserAlertUseCaseHandler.execute(requestValues,
                    refresh ? UseCaseHandlerWrapper.LoadActonMark.REFRESH : UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    null,
                    (UseCaseHandlerWrapper.DataLoadCallback<UserAlertInstrumentUseCaseHandler.RequestValues, UserAlertInstrumentUseCaseHandler.ResponseValue>) (UseCaseHandlerWrapper.DataLoadCallback)
                            createUserInstrumentLoadCallback(isHistory ? FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT_HISTORICAL : FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT));
        }

        /**
         * Non-forced load of one exchange's products.
         */
        public void loadExchangeFutures(String exchange, Object extra) {
            loadExchangeFutures(exchange, false, extra);
        }

        /**
         * On success the products are stored under the requested exchange id before the listener
         * is told; the action is always reported as LOAD, even when refresh is true.
         */
        public void loadExchangeFutures(String exchange, boolean refresh, Object extra) {
            if (mExchangesFuturesUseCaseHandler == null) {
                mExchangesFuturesUseCaseHandler = new ExchangeProductsUseCaseHandler(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
            } else {
                mExchangesFuturesUseCaseHandler.cancelPrevious();
            }
            ExchangeProductsUseCaseHandler.RequestValues requestValues
                    = new ExchangeProductsUseCaseHandler.RequestValues(exchange);
            requestValues.setForceUpdate(refresh);
            mExchangesFuturesUseCaseHandler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    extra,
                    new UseCaseHandlerWrapper.DataLoadCallback<ExchangeProductsUseCaseHandler.RequestValues, ExchangeProductsUseCaseHandler.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(ExchangeProductsUseCaseHandler.RequestValues id,
                                                  UseCaseHandlerWrapper.LoadActonMark action,
                                                  Object extra,
                                                  ExchangeProductsUseCaseHandler.ResponseValue data) {
                            List<FutureProduct> products = data.getProducts();
                            saveExchangeProducts(id.getExchangeId(), products);
                            if(mExchangeFuturesLoadCallback != null) {
                                mExchangeFuturesLoadCallback.onLoadSucceed(id.getExchangeId(), action, extra, products);
                            }
                        }

                        @Override
                        public void onLoadFailed(ExchangeProductsUseCaseHandler.RequestValues id,
                                                 UseCaseHandlerWrapper.LoadActonMark action,
                                                 Object extra,
                                                 ApiException errorBundle) {
                           if(mExchangeFuturesLoadCallback != null) {
                               mExchangeFuturesLoadCallback.onLoadFailed(id.getExchangeId(), action, extra, errorBundle);
                           }
                        }
                    });
        }

        /**
         * Loads the exchange list together with a default list for a source. On success the
         * exchanges are saved, and the third tuple element is stored by the source type the
         * response names: products under its raw id for inner or outer exchanges or a null source,
         * the favourite list for TYPE_MY_FAV, the alert list for TYPE_MY_ALERT, nothing otherwise.
         * The listener receives the requested source, which may differ from the response's.
         */
        public void loadAllExchanges(FuturesValuesHolder.FuturesSource source) {
            if (mExchangesUseCaseHandler == null) {
                mExchangesUseCaseHandler = new AllExchangesWithDefaultFutureCaseHandlerWrapper(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
            } else {
                mExchangesUseCaseHandler.cancelPrevious();
            }
            AllExchangesWithDefaultFutureCaseHandlerWrapper.RequestValues requestValues
                    = new AllExchangesWithDefaultFutureCaseHandlerWrapper.RequestValues(source);
            mExchangesUseCaseHandler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    null,
                    new UseCaseHandlerWrapper.DataLoadCallback<AllExchangesWithDefaultFutureCaseHandlerWrapper.RequestValues, AllExchangesWithDefaultFutureCaseHandlerWrapper.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(AllExchangesWithDefaultFutureCaseHandlerWrapper.RequestValues id,
                                                  UseCaseHandlerWrapper.LoadActonMark action,
                                                  Object extra,
                                                  AllExchangesWithDefaultFutureCaseHandlerWrapper.ResponseValue data) {

                            Tuple3<List<ExchangeStore>, FuturesValuesHolder.FuturesSource, List> datas = data.getData();
                            final FuturesValuesHolder.FuturesSource finalSource = datas.getData2();
                            final List<ExchangeStore> exchanges = datas.getData1();
                            saveExchanges(exchanges);

                            if (finalSource == null || finalSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_OUTER
                                    || finalSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_EXCHANGE_INNER) {

                                final List<FutureProduct> futures = datas.getData3();
                                // With no source the products go under a null key, which HashMap
                                // accepts.
                                final String exchangeId = finalSource == null ? null : finalSource.getRawId();
                                saveExchangeProducts(exchangeId, futures);
                            } else if (finalSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_FAV) {
                                List<FutureInstrument> list = datas.getData3();
                                saveUserFavInstruments(list);
                            } else if(finalSource.getType() == FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT) {
                                List<FutureInstrument> list = datas.getData3();
                                saveUserAlertInstruments(list);
                            }

                            if (mExchangesLoadCallback != null) {
                                mExchangesLoadCallback.onLoadSucceed(id.getSource(), action, datas);
                            }
                        }

                        @Override
                        public void onLoadFailed(AllExchangesWithDefaultFutureCaseHandlerWrapper.RequestValues id,
                                                 UseCaseHandlerWrapper.LoadActonMark action,
                                                 Object extra,
                                                 ApiException errorBundle) {
                            if (mExchangesLoadCallback != null) {
                                mExchangesLoadCallback.onLoadFailed(id.getSource(), action, errorBundle);
                            }
                        }
                    });
        }

        /**
         * Same pattern as the alert load: refresh forces the reload and marks it REFRESH, and the
         * TYPE_MY_FAV callback saves the result as the favourite list, with prices filled from the
         * cache, before telling mUserInstrumentLoadCallback.
         */
        public void loadUserFavFutures(boolean refresh) {
            if (mUserFavUseCaseHandler == null) {
                mUserFavUseCaseHandler = new UserFavInstrumentUseCaseHandler(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
            } else {
                mUserFavUseCaseHandler.cancelPrevious();
            }
            UserFavInstrumentUseCaseHandler.RequestValues requestValues = new UserFavInstrumentUseCaseHandler.RequestValues();
            requestValues.setForceUpdate(refresh);
            mUserFavUseCaseHandler.execute(requestValues,
                    refresh ? UseCaseHandlerWrapper.LoadActonMark.REFRESH : UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    null,
                    (UseCaseHandlerWrapper.DataLoadCallback<UserFavInstrumentUseCaseHandler.RequestValues, UserFavInstrumentUseCaseHandler.ResponseValue>) (UseCaseHandlerWrapper.DataLoadCallback)
                            createUserInstrumentLoadCallback(FuturesValuesHolder.FuturesSource.TYPE_MY_FAV));
        }

        private void saveExchangeProducts(String exchangeId, List<FutureProduct> products) {
            FuturesDataHelper.getInstance().saveExchangeProducts(exchangeId, products);
        }

        private List<ExchangeStore> getExchanges() {
            return FuturesDataHelper.getInstance().getFuturesExchanges();
        }

        private void saveExchanges(List<ExchangeStore> loaded) {
            FuturesDataHelper.getInstance().saveFuturesExchanges(loaded);
        }

        private void saveUserAlertInstruments(List<FutureInstrument> loaded) {
            FuturesDataHelper.getInstance().saveUserAlertInstruments(loaded);
        }

        private void saveUserFavInstruments(List<FutureInstrument> loaded) {
            FuturesDataHelper.getInstance().saveUserFavInstruments(loaded);
        }

        /**
         * Returns a callback tied to one source type, which decides how the response is read and
         * whether it is stored.
         */
        public UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> createUserInstrumentLoadCallback(int type) {
            return new UserInstrumentLoadCallbackInternal(type);
        }

        class UserInstrumentLoadCallbackInternal implements
                UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> {

            private int type;

            public UserInstrumentLoadCallbackInternal(int type) {
                this.type = type;
            }

            @Override
            public void onLoadSucceed(UseCase.RequestValues id,
                                      UseCaseHandlerWrapper.LoadActonMark action,
                                      Object extra, UseCase.ResponseValue data) {
                // The cast depends on type: TYPE_MY_FAV reads a favourite response and every other
                // type reads an alert response. Only TYPE_MY_FAV and TYPE_MY_ALERT are saved; any
                // other type, such as historical alerts, just reaches the listener. The listener
                // is called after saving, so it can read the updated cache.
                List datas;
                if(type == FuturesValuesHolder.FuturesSource.TYPE_MY_FAV) {
                    datas = ((UserFavInstrumentUseCaseHandler.ResponseValue) data).getInstruments();
                    saveUserFavInstruments(datas);
                } else if(type == FuturesValuesHolder.FuturesSource.TYPE_MY_ALERT) {
                    datas = ((UserAlertInstrumentUseCaseHandler.ResponseValue) data).getInstruments();
                    saveUserAlertInstruments(datas);
                } else {
                    datas = ((UserAlertInstrumentUseCaseHandler.ResponseValue) data).getInstruments();
                }

                if (mUserInstrumentLoadCallback != null) {
                    mUserInstrumentLoadCallback.onLoadSucceed(type, id, action, datas);
                }
            }

            @Override
            public void onLoadFailed(UseCase.RequestValues id,
                                     UseCaseHandlerWrapper.LoadActonMark action,
                                     Object extra,
                                     ApiException errorBundle) {
                if (mUserInstrumentLoadCallback != null) {
                    mUserInstrumentLoadCallback.onLoadFailed(type, id, action, errorBundle);
                }
            }
        }

    }

    /**
     * Sends favourite and alert changes for a screen and mirrors each success into the shared
     * lists; when the local add or remove does not match, it starts a forced reload. Non-silent
     * requests show progress first and, on the result, hide it with a toast only while
     * checkContextValid holds. invalidate detaches the screen and stops the requests, and the
     * helper stays invalid after that.
     */
    public static class InstrumentActionHelper {

        public InstrumentActionHelper(Activity activity) {
            mActivity = activity;
        }

        public InstrumentActionHelper(Fragment f) {
            mFragment = f;
        }

        private UserFavInstrumentActionUseCaseHandler mFavInstrumentActionUseCase;
        private UserAlertInstrumentActionUseCaseHandler mAlertInstrumentActionUseCase;
        private UserFavInstrumentActionUseCaseHandler mSilentFavInstrumentActionUseCase;

        private InstrumentLoader mUserInstrumentLoader;
        private Fragment mFragment;
        private Activity mActivity;
        /**
         * Cleared by invalidate and never set back; false stops reloads and all later UI calls.
         */
        private boolean mIsValid = true;

        public void invalidate() {
            invalidate(true);
        }

        /**
         * With silent true, the default overload, the silent sort handler is stopped too. Passing
         * false lets a background sort finish so its result is still saved; it shows no UI anyway.
         */
        public void invalidate(boolean silent) {
            mIsValid = false;
            mFragment = null;
            mActivity = null;
            if (mFavInstrumentActionUseCase != null) {
                mFavInstrumentActionUseCase.unbind(true);
                mFavInstrumentActionUseCase = null;
            }
            if (mAlertInstrumentActionUseCase != null) {
                mAlertInstrumentActionUseCase.unbind(true);
                mAlertInstrumentActionUseCase = null;
            }
            if (mUserInstrumentLoader != null) {
                mUserInstrumentLoader.cancelAll();
                mUserInstrumentLoader = null;
            }

            if(silent && mSilentFavInstrumentActionUseCase != null) {
                mSilentFavInstrumentActionUseCase.unbind(true);
                mSilentFavInstrumentActionUseCase = null;
            }
        }

        /**
         * The activity wins over the fragment; a fragment not attached to an activity gives null
         * from getActivity.
         */
        private Activity getContext() {
            if (mActivity != null) {
                return mActivity;
            } else if (mFragment != null) {
                return mFragment.getActivity();
            }

            return null;
        }

        /**
         * UI is touched only when the helper is valid, has an activity or fragment, the activity
         * is neither finishing nor, from API 17 where isDestroyed exists, destroyed, and the
         * fragment is visible. The API check sits inside the inner parentheses, so isFinishing is
         * still checked on older devices.
         */
        private boolean checkContextValid() {
            if (!mIsValid) {
                return false;
            }

            if (mActivity == null && mFragment == null) {
                return false;
            }

            if (mActivity != null
                    && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && mActivity.isDestroyed())
                    || mActivity.isFinishing())) {
                return false;
            }
            if (mFragment != null && !mFragment.isVisible()) {
                return false;
            }

            return true;
        }

        /**
         * Sends the new order as symbols and keeps the models so they can stand in for the list
         * when the server returns none.
         */
        public void sortUserInstruments(List<FutureInstrument> instruments, FavInstrumentActionCallback l, boolean silent) {
            List<String> instrumentIds = instrumentsToIds(instruments);
            sortUserInstruments(instrumentIds, instruments, l, silent);
        }

        /**
         * Calls cancelPrevious on both the normal and the silent handler, so a new sort supersedes
         * an earlier one of either kind; since star and unstar share the normal handler, their
         * pending request is cancelled too. Silent sorts show no progress or toast but still save
         * and call l.
         */
        private void sortUserInstruments(List<String> instrument, List<FutureInstrument> extraModel, FavInstrumentActionCallback l, boolean silent) {
            if (mFavInstrumentActionUseCase != null) {
                mFavInstrumentActionUseCase.cancelPrevious();
            }
            if (mSilentFavInstrumentActionUseCase != null) {
                mSilentFavInstrumentActionUseCase.cancelPrevious();
            }
            final UserFavInstrumentActionUseCaseHandler actionUseCaseHandler;
            if(!silent) {
                if (mFavInstrumentActionUseCase == null) {
                    mFavInstrumentActionUseCase = new UserFavInstrumentActionUseCaseHandler(
                            ApplicationModule.provideThreadExecutor(),
                            ApplicationModule.providePostExecutionThread(),
                            (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
                }
                actionUseCaseHandler = mFavInstrumentActionUseCase;
            } else {
                if(mSilentFavInstrumentActionUseCase == null) {
                    mSilentFavInstrumentActionUseCase = new UserFavInstrumentActionUseCaseHandler(
                            ApplicationModule.provideThreadExecutor(),
                            ApplicationModule.providePostExecutionThread(),
                            (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
                }
                actionUseCaseHandler = mSilentFavInstrumentActionUseCase;
            }
            if(!silent) {
                StyleHelper.showProgress(getContext());
            }
            UserFavInstrumentActionUseCaseHandler.RequestValues requestValues
                    = new UserFavInstrumentActionUseCaseHandler.RequestValues(instrument);
            requestValues.setAction(UserFavInstrumentActionUseCaseHandler.RequestValues.INSTRUMENT_ACTION_SORT);
            requestValues.setExtraInstrumentModels(extraModel);

            actionUseCaseHandler.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    null,
                    new UseCaseHandlerWrapper.DataLoadCallback<UserFavInstrumentActionUseCaseHandler.RequestValues, UserFavInstrumentActionUseCaseHandler.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(UserFavInstrumentActionUseCaseHandler.RequestValues id,
                                                  UseCaseHandlerWrapper.LoadActonMark action,
                                                  Object extra,
                                                  UserFavInstrumentActionUseCaseHandler.ResponseValue data) {

                            // Prefer the server's list, else the models sent with the request;
                            // either replaces the whole favourite list.
                            List<FutureInstrument> after = data.getUpdatedFutureInstruments();
                            if(after == null) {
                                after = id.getExtraInstrumentModels();
                            }

                            if(after != null) {
                                FuturesDataHelper.getInstance().saveUserFavInstruments(after);
                            }

                            if (!silent && checkContextValid()) {
                                StyleHelper.hideProgress(getContext());
                                StyleHelper.showToast(getContext(), "操作成功");
                            }

                            if (l != null) {
                                l.onLoadSucceed(id, data);
                            }
                        }

                        @Override
                        public void onLoadFailed(UserFavInstrumentActionUseCaseHandler.RequestValues id,
                                                 UseCaseHandlerWrapper.LoadActonMark action,
                                                 Object extra,
                                                 ApiException errorBundle) {
                            if (!silent && checkContextValid()) {
                                StyleHelper.showToast(getContext(), "操作失败:" + errorBundle.getDisplayMessage());
                                StyleHelper.hideProgress(getContext());
                            }

                            if (l != null) {
                                l.onLoadFailed(id, errorBundle);
                            }
                        }
                    });
        }

        /**
         * Adds or removes one favourite on the server, then mirrors it locally; the model goes
         * both in the request and as the execute extra. A local add or remove that reports false,
         * such as a duplicate, a missing entry or a user's first list, makes the helper reload
         * favourites from the server unless it has been invalidated.
         */
        private void starOrUnstarInstrument(String instrument, boolean isStar, FutureInstrument extraInstrument, FavInstrumentActionCallback l) {
            if (mFavInstrumentActionUseCase == null) {
                mFavInstrumentActionUseCase = new UserFavInstrumentActionUseCaseHandler(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
            } else {
                mFavInstrumentActionUseCase.cancelPrevious();
            }
            StyleHelper.showProgress(getContext());
            UserFavInstrumentActionUseCaseHandler.RequestValues requestValues
                    = new UserFavInstrumentActionUseCaseHandler.RequestValues(instrument);
            requestValues.setAction(isStar ? UserFavInstrumentActionUseCaseHandler.RequestValues.INSTRUMENT_ACTION_ADD : UserFavInstrumentActionUseCaseHandler.RequestValues.INSTRUMENT_ACTION_REMOVE);
            requestValues.setExtraInstrumentModel(extraInstrument);

            mFavInstrumentActionUseCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    extraInstrument,
                    new UseCaseHandlerWrapper.DataLoadCallback<UserFavInstrumentActionUseCaseHandler.RequestValues, UserFavInstrumentActionUseCaseHandler.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(UserFavInstrumentActionUseCaseHandler.RequestValues id,
                                                  UseCaseHandlerWrapper.LoadActonMark action,
                                                  Object extra,
                                                  UserFavInstrumentActionUseCaseHandler.ResponseValue data) {

                            // Falls back to a cached or newly made instrument for the symbol when
                            // the request carried no model.
                            FutureInstrument targetModel = id.getExtraInstrumentModel();
                            if (targetModel == null) {
                                targetModel = FuturesDataHelper.getTargetInstrument(id.getInstrument());
                            }

                            boolean toRefresh = false;
                            if (id.getAction() == UserFavInstrumentActionUseCaseHandler.RequestValues.INSTRUMENT_ACTION_ADD) {
                                toRefresh = !FuturesDataHelper.getInstance().addUserFavInstrument(targetModel);
                            } else {
                                toRefresh = !FuturesDataHelper.getInstance().removeUserFavInstruments(targetModel.getSymbol());
                            }

                            if (toRefresh && mIsValid) {
                                refreshUserFavFutures();
                            }

                            if (checkContextValid()) {
                                StyleHelper.hideProgress(getContext());
                                StyleHelper.showToast(getContext(), "操作成功");
                            }

                            if (l != null) {
                                l.onLoadSucceed(id, data);
                            }
                        }

                        @Override
                        public void onLoadFailed(UserFavInstrumentActionUseCaseHandler.RequestValues id,
                                                 UseCaseHandlerWrapper.LoadActonMark action,
                                                 Object extra,
                                                 ApiException errorBundle) {
                            if (checkContextValid()) {
                                StyleHelper.showToast(getContext(), "操作失败:" + errorBundle.getDisplayMessage());
                                StyleHelper.hideProgress(getContext());
                            }
                            if (l != null) {
                                l.onLoadFailed(id, errorBundle);
                            }
                        }
                    });
        }

        /**
         * Batch version: local lists change only when the request carries the models. Removal goes
         * by symbols and counts as matched only when exactly that many favourites were removed,
         * else a reload follows. Example: removing [AU, CU] when only AU is cached removes one,
         * reports false and starts a refresh.
         */
        private void starOrUnstarInstruments(List<String> instrument, boolean isStar, List<FutureInstrument> extrasInstrument, FavInstrumentActionCallback l) {
            if (mFavInstrumentActionUseCase == null) {
                mFavInstrumentActionUseCase = new UserFavInstrumentActionUseCaseHandler(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
            } else {
                mFavInstrumentActionUseCase.cancelPrevious();
            }
            StyleHelper.showProgress(getContext());
            UserFavInstrumentActionUseCaseHandler.RequestValues requestValues
                    = new UserFavInstrumentActionUseCaseHandler.RequestValues(instrument);
            requestValues.setAction(isStar ? UserFavInstrumentActionUseCaseHandler.RequestValues.INSTRUMENT_ACTION_ADD : UserFavInstrumentActionUseCaseHandler.RequestValues.INSTRUMENT_ACTION_REMOVE);
            requestValues.setExtraInstrumentModels(extrasInstrument);

            mFavInstrumentActionUseCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    null,
                    new UseCaseHandlerWrapper.DataLoadCallback<UserFavInstrumentActionUseCaseHandler.RequestValues, UserFavInstrumentActionUseCaseHandler.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(UserFavInstrumentActionUseCaseHandler.RequestValues id,
                                                  UseCaseHandlerWrapper.LoadActonMark action,
                                                  Object extra,
                                                  UserFavInstrumentActionUseCaseHandler.ResponseValue data) {

                            List<FutureInstrument> targetModels = id.getExtraInstrumentModels();
                            if (targetModels != null) {

                                boolean toRefresh = false;
                                if (id.getAction() == UserFavInstrumentActionUseCaseHandler.RequestValues.INSTRUMENT_ACTION_ADD) {
                                    toRefresh = !FuturesDataHelper.getInstance().addUserFavInstruments(targetModels);
                                } else {
                                    toRefresh = !FuturesDataHelper.getInstance().removeUserFavInstruments(id.getInstruments());
                                }

                                if (toRefresh && mIsValid) {
                                    refreshUserFavFutures();
                                }
                            }


                            if (checkContextValid()) {
                                StyleHelper.hideProgress(getContext());
                                StyleHelper.showToast(getContext(), "操作成功");
                            }

                            if (l != null) {
                                l.onLoadSucceed(id, data);
                            }
                        }

                        @Override
                        public void onLoadFailed(UserFavInstrumentActionUseCaseHandler.RequestValues id,
                                                 UseCaseHandlerWrapper.LoadActonMark action,
                                                 Object extra,
                                                 ApiException errorBundle) {
                            if (checkContextValid()) {
                                StyleHelper.showToast(getContext(), "操作失败:" + errorBundle.getDisplayMessage());
                                StyleHelper.hideProgress(getContext());
                            }
                            if (l != null) {
                                l.onLoadFailed(id, errorBundle);
                            }
                        }
                    });
        }


        /**
         * The target's symbol is the request key and the target itself is the model added locally.
         */
        public void starOrUnstarInstrument(FutureInstrument target, boolean isStar, FavInstrumentActionCallback l) {
            starOrUnstarInstrument(target.getSymbol(), isStar, target, l);
        }

        /**
         * Symbols keep the order of target, matching the models sent alongside.
         */
        public void starOrUnstarInstruments(List<FutureInstrument> target, boolean isStar, FavInstrumentActionCallback l) {
            List<String> instrumentIds = instrumentsToIds(target);
            starOrUnstarInstruments(instrumentIds, isStar, target, l);
        }

        /**
         * Creates a price alert on the server for the target's symbol with the upper and lower
         * bounds as given; the argument's second value is null. On success the model the server
         * returns goes to the front of the alert list, and when none is returned or that add
         * reports false, the alert list is reloaded.
         */
        public void createUserAlertInstrument(final FutureInstrument target, String priceUpper, String priceLower, AlertInstrumentActionCallback l) {
            if (mAlertInstrumentActionUseCase == null) {
                mAlertInstrumentActionUseCase = new UserAlertInstrumentActionUseCaseHandler(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
            } else {
                mAlertInstrumentActionUseCase.cancelPrevious();
            }
            StyleHelper.showProgress(getContext());
            UserAlertInstrumentActionUseCaseHandler.RequestValues requestValues
                    = new UserAlertInstrumentActionUseCaseHandler.RequestValues(target.getSymbol());
            requestValues.setAction(UserAlertInstrumentActionUseCaseHandler.RequestValues.INSTRUMENT_ACTION_ADD);

            UserAlertInstrumentActionUseCaseHandler.RequestValues.AlertInstrumentActionArgument argument
                    = new UserAlertInstrumentActionUseCaseHandler.RequestValues.AlertInstrumentActionArgument(target.getSymbol(), null, priceUpper, priceLower)  ;
            requestValues.setAlertArgument(argument);

            mAlertInstrumentActionUseCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    target,
                    new UseCaseHandlerWrapper.DataLoadCallback<UserAlertInstrumentActionUseCaseHandler.RequestValues, UserAlertInstrumentActionUseCaseHandler.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(UserAlertInstrumentActionUseCaseHandler.RequestValues id,
                                                  UseCaseHandlerWrapper.LoadActonMark action,
                                                  Object requestId, UserAlertInstrumentActionUseCaseHandler.ResponseValue data) {

                            FutureInstrument targetModel = data.getTargetOrNewFutureInstrumentModel();
                            boolean toRefresh = false;
                            if (targetModel != null) {
                                toRefresh = !FuturesDataHelper.getInstance().addUserAlertInstrument(targetModel);

                            } else {
                                toRefresh = true;
                            }

                            if (toRefresh && mIsValid) {
                                refreshUserAlertFutures();
                            }

                            if (checkContextValid()) {
                                StyleHelper.hideProgress(getContext());
                                StyleHelper.showToast(getContext(), "操作成功");
                            }
                            if (l != null) {
                                l.onLoadSucceed(id, data);
                            }
                        }

                        @Override
                        public void onLoadFailed(UserAlertInstrumentActionUseCaseHandler.RequestValues id,
                                                 UseCaseHandlerWrapper.LoadActonMark action,
                                                 Object extra,
                                                 ApiException errorBundle) {
                            if (checkContextValid()) {
                                StyleHelper.showToast(getContext(), "操作失败:" + errorBundle.getDisplayMessage());
                                StyleHelper.hideProgress(getContext());
                            }
                            if (l != null) {
                                l.onLoadFailed(id, errorBundle);
                            }
                        }
                    });
        }

        /**
         * Loader with no callback: its reloads only refresh the shared cache and report to no
         * listener here.
         */
        private void createLoader() {
            if (mUserInstrumentLoader == null) {
                mUserInstrumentLoader = new InstrumentLoader();
            }
        }

        /**
         * Forced reload of current alerts, not historical ones.
         */
        private void refreshUserAlertFutures() {
            createLoader();
            mUserInstrumentLoader.loadUserAlertFutures(true, false);
        }

        private void refreshUserFavFutures() {
            createLoader();
            mUserInstrumentLoader.loadUserFavFutures(true);
        }

        /**
         * Removes one alert on the server, identified by alertId, with the target's symbol and
         * model attached. On success the first cached alert with that id, ignoring case, is
         * removed; if none matched, the alert list is reloaded.
         */
        public void removeUserAlertInstrument(final String alertId, FutureInstrument target, AlertInstrumentActionCallback l) {
            if (mAlertInstrumentActionUseCase == null) {
                mAlertInstrumentActionUseCase = new UserAlertInstrumentActionUseCaseHandler(
                        ApplicationModule.provideThreadExecutor(),
                        ApplicationModule.providePostExecutionThread(),
                        (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
            } else {
                mAlertInstrumentActionUseCase.cancelPrevious();
            }
            StyleHelper.showProgress(getContext());
            UserAlertInstrumentActionUseCaseHandler.RequestValues requestValues
                    = new UserAlertInstrumentActionUseCaseHandler.RequestValues(target.getSymbol());
            requestValues.setAction(UserAlertInstrumentActionUseCaseHandler.RequestValues.INSTRUMENT_ACTION_REMOVE);
            requestValues.setAlertId(alertId);
            requestValues.setExtraInstrumentModel(target);

            mAlertInstrumentActionUseCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                    target,
                    new UseCaseHandlerWrapper.DataLoadCallback<UserAlertInstrumentActionUseCaseHandler.RequestValues, UserAlertInstrumentActionUseCaseHandler.ResponseValue>() {
                        @Override
                        public void onLoadSucceed(UserAlertInstrumentActionUseCaseHandler.RequestValues id,
                                                  UseCaseHandlerWrapper.LoadActonMark action,
                                                  Object extra,
                                                  UserAlertInstrumentActionUseCaseHandler.ResponseValue data) {

                            boolean toRefresh = !FuturesDataHelper.getInstance().removeUserAlertInstrument(id.getAlertId());

                            if (toRefresh && mIsValid) {
                                refreshUserAlertFutures();
                            }
                            if (checkContextValid()) {
                                StyleHelper.hideProgress(getContext());
                                StyleHelper.showToast(getContext(), "操作成功");
                            }
                            if (l != null) {
                                l.onLoadSucceed(id, data);
                            }
                        }

                        @Override
                        public void onLoadFailed(UserAlertInstrumentActionUseCaseHandler.RequestValues id,
                                                 UseCaseHandlerWrapper.LoadActonMark action,
                                                 Object extra,
                                                 ApiException errorBundle) {
                            if (checkContextValid()) {
                                StyleHelper.showToast(getContext(), "操作失败:" + errorBundle.getDisplayMessage());
                                StyleHelper.hideProgress(getContext());
                            }
                            if (l != null) {
                                l.onLoadFailed(id, errorBundle);
                            }
                        }
                    });
        }

        /**
         * Keeps the order of target; target must be non-null.
         */
        @NonNull
        private List<String> instrumentsToIds(List<FutureInstrument> target) {
            List<String> instrumentIds = new ArrayList<>(target.size());
            for (FutureInstrument item : target) {
                instrumentIds.add(item.getSymbol());
            }
            return instrumentIds;
        }

        /**
         * Called after the helper's own cache update and toast, with the request values that were
         * sent.
         */
        public interface FavInstrumentActionCallback {
            void onLoadSucceed(UserFavInstrumentActionUseCaseHandler.RequestValues requestValues, UserFavInstrumentActionUseCaseHandler.ResponseValue responseValue);

            void onLoadFailed(UserFavInstrumentActionUseCaseHandler.RequestValues requestValues, ApiException repositoryException);
        }

        /**
         * Alert counterpart of FavInstrumentActionCallback, called after the alert list has been
         * updated or a reload started.
         */
        public interface AlertInstrumentActionCallback {
            void onLoadSucceed(UserAlertInstrumentActionUseCaseHandler.RequestValues requestValues, UserAlertInstrumentActionUseCaseHandler.ResponseValue responseValue);

            void onLoadFailed(UserAlertInstrumentActionUseCaseHandler.RequestValues requestValues, ApiException repositoryException);
        }
    }

}
