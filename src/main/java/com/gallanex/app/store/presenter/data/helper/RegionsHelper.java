/*
 * Loads region trees through a RegionsUseCaseHandlerWrapper and shows them in bottom dialogs built
 * around AddressPicker: a cascading picker of depth 2 or 3, a flat single- or multiple-choice
 * list, and a grouped multiple-choice list. The loadAndShow methods look in a static, weakly held
 * per-type cache, then in getData. Only when both are empty do they show progress, load,
 * optionally cache the result and call themselves again. The plain and cascading dialog methods
 * return Observables that emit a pick, or null on cancel, and complete on dismiss. Results are
 * filtered and passed to the matching pick listener.
 */
package com.gallanex.app.store.presenter.data.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CheckableGroupItem;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.region.SelectedRegionModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.repo.Repo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.region.RegionsUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.bz.views.GroupRegionHelper;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.HelperDialog;
import com.gallanex.app.store.widget.MaxHeightView;
import com.gallanex.app.store.widget.picker.address.AddressPicker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

public class RegionsHelper extends DataHelper<List<RegionTreeModel>> {
    /**
     * Helper-side type keys. loadRegions maps each one to a RequestValues tree type, and the same
     * key indexes the static cache and is passed to getData and isCancelled.
     */
    public static final int TYPE_REGIONS_DEP_2 = 1;
    public static final int TYPE_REGIONS_DEP_3 = 2;
    public static final int TYPE_REGIONS_DEP_1_REGION = 3;
    public static final int TYPE_REGIONS_DEP_1_PROVINCE = 4;

    /**
     * Weak so a closed dialog can be collected; while it is still reachable, the next
     * showAddressSelectorDialog with the same activity, depth, list and height mode reuses it
     * instead of building a new one.
     */
    private WeakReference<Dialog> mLastDialog;
    /**
     * Together with the next three fields, this holds the parameters the cached dialog was built
     * with. showAddressSelectorDialog drops that dialog unless the activity and list are the same
     * references (identity, not equals) and the depth and height mode match.
     */
    private WeakReference<Activity> mLastDialogActivity;
    private int mLastDialogDepth;
    private List<RegionTreeModel> mLastDialogTopList;
    private boolean mLastDialogWrapContent;

    /**
     * Each flow uses one listener kind: OnRegionPickListener for the depth 2 and 3 pickers, V2 for
     * the flat region list and V3 for the grouped list. When the matching listener is unset, the
     * pick is dropped.
     */
    private OnRegionPickListener mOnRegionPickListener;
    private OnRegionPickListenerV2 mOnRegionPickListenerV2;
    private OnRegionPickListenerV3 mOnRegionPickListenerV3;

    /**
     * Overloaded by listener type, so clearing one needs a cast; a bare null argument is ambiguous
     * between the three.
     */
    public void setOnRegionPickListener(OnRegionPickListener pickListener) {
        mOnRegionPickListener = pickListener;
    }

    public void setOnRegionPickListener(OnRegionPickListenerV2 listener) {
        mOnRegionPickListenerV2 = listener;
    }

    public void setOnRegionPickListener(OnRegionPickListenerV3 listener) {
        mOnRegionPickListenerV3 = listener;
    }

    /**
     * Translates a helper type into the request's tree type and hands the request to
     * loadOrPostData. The request is keyed by the helper type, which is the same key the callbacks
     * pass to isCancelled. A type outside 1 to 4 matches no case and keeps the initial value of
     * dataType.
     */
    private void loadRegions(int type,
                             final UseCaseHandlerWrapper.DataLoadCallback<RegionsUseCaseHandlerWrapper.RequestValues, RegionsUseCaseHandlerWrapper.ResponseValue> callback) {
        int dataType = TYPE_REGIONS_DEP_2;
        switch (type) {
            case TYPE_REGIONS_DEP_2:
                dataType = RegionsUseCaseHandlerWrapper.RequestValues.TYPE_TREE_2;
                break;
            case TYPE_REGIONS_DEP_3:
                dataType = RegionsUseCaseHandlerWrapper.RequestValues.TYPE_TREE_3;
                break;
            case TYPE_REGIONS_DEP_1_REGION:
                dataType = RegionsUseCaseHandlerWrapper.RequestValues.TYPE_TREE_1_REGION;
                break;
            case TYPE_REGIONS_DEP_1_PROVINCE:
                dataType = RegionsUseCaseHandlerWrapper.RequestValues.TYPE_TREE_1_PROVINCE;
                break;
        }
        RegionsUseCaseHandlerWrapper.RequestValues requestValues =
                new RegionsUseCaseHandlerWrapper.RequestValues(dataType);
        // The raw cast lets the typed callback pass where the general DataLoadCallback is
        // expected; generic types are not checked at run time.
        loadOrPostData(type, requestValues, (UseCaseHandlerWrapper.DataLoadCallback) callback);
    }

    /**
     * Ignores type: every region type is served by the same kind of wrapper, built from the
     * application-wide executors and the LOGIC repository.
     */
    @Override
    protected AbsUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> createUseCaseHandlerWrapper(int type) {
        AbsUseCaseHandlerWrapper wrapper = new RegionsUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        return wrapper;
    }


    /**
     * Unwraps the region list from a response; a response of another class fails the cast with
     * ClassCastException.
     */
    @Override
    protected List<RegionTreeModel> responseToData(int type, UseCase.ResponseValue r) {
        RegionsUseCaseHandlerWrapper.ResponseValue responseValue =
                (RegionsUseCaseHandlerWrapper.ResponseValue) r;
        return responseValue.getList();
    }


    /**
     * Static, so every RegionsHelper instance shares it. It is held weakly, so the whole per-type
     * map can be collected and readers must expect it to be missing at any time.
     */
    private static WeakReference<SparseArray<List<RegionTreeModel>>> mCache;

    /**
     * Stores data under type and replaces any earlier data for that type; null data is stored too
     * and then reads as a cache miss.
     */
    public static void cacheData(int type, List<RegionTreeModel> data) {
        // Reads the referent once into a local, so the strong reference keeps the map alive
        // between the null check and the put.
        SparseArray<List<RegionTreeModel>> cache = mCache == null ? null : mCache.get();
        // the weakly held cache may have been collected, so recreate it
        if (cache == null) {
            // Initial capacity 3; SparseArray grows past it when all four types are cached.
            cache = new SparseArray<List<RegionTreeModel>>(3);
            mCache = new WeakReference<>(cache);
        }
        cache.put(type, data);
    }

    /**
     * Clearing the reference drops every cached type at once; the next cacheData starts a fresh
     * map.
     */
    public static void clearCache() {
        if (mCache != null) {
            mCache.clear();
            mCache = null;
        }
    }

    /**
     * Returns null when nothing was cached, the map was collected or that type has no entry;
     * callers then fall back to getData.
     */
    static List<RegionTreeModel> getCacheData(int type) {
        return mCache == null || mCache.get() == null ? null : mCache.get().get(type);
    }

    /**
     * Uses cacheData false, so a list loaded here is not kept in the static cache.
     */
    public void loadAndShowAddressTree3Picker(final Activity activity) {
        loadAndShowAddressTree3Picker(activity, false);
    }

    /**
     * Looks in the static cache, then in getData. With a list, it shows the cascading depth-3
     * dialog and forwards each non-null pick to mOnRegionPickListener; without one, it loads and
     * retries once the data arrives.
     */
    public void loadAndShowAddressTree3Picker(final Activity activity, final boolean cacheData) {
        List<RegionTreeModel> regionModels = getCacheData(TYPE_REGIONS_DEP_3);
        if (regionModels == null) {
            regionModels = getData(TYPE_REGIONS_DEP_3);
        }
        if (regionModels != null) {
            // Passing false for wrap content gives the dialog a fixed height of 65% of
            // getScreensize(context)[1].
            showAddressSelectorDialog(activity, false, 3, regionModels)
                    .subscribe(new Action1<SelectedRegionModel>() {
                        @Override
                        public void call(SelectedRegionModel o) {
                            // Without a listener the pick is lost, but the dialog still closes.
                            if (mOnRegionPickListener != null) {
                                mOnRegionPickListener.onRegionPicked(o);
                            }
                        }
                    });
        } else {
            // Progress is shown before the request and hidden only in callbacks that pass the
            // cancellation and activity checks.
            StyleHelper.showProgress(activity, false);
            loadRegions(TYPE_REGIONS_DEP_3, new UseCaseHandlerWrapper.DataLoadCallback<RegionsUseCaseHandlerWrapper.RequestValues, RegionsUseCaseHandlerWrapper.ResponseValue>() {
                @Override
                public void onLoadSucceed(RegionsUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, RegionsUseCaseHandlerWrapper.ResponseValue data) {
                    // All UI work is skipped when the load for this type was cancelled or the
                    // activity is gone, so nothing is hidden, toasted or opened on a dead
                    // activity.
                    if (!isCancelled(TYPE_REGIONS_DEP_3) && checkActivityAlive(activity)) {
                        if (cacheData) {
                            // The unwrapped list is cached, not the response, so later lookups get
                            // the same list reference. That reference also decides whether the
                            // cascading dialog can be reused.
                            cacheData(TYPE_REGIONS_DEP_3, responseToData(TYPE_REGIONS_DEP_3, data));
                        }
                        // After progress is hidden, the one-argument overload runs the lookup
                        // again. With cacheData false the data must come back through getData;
                        // otherwise the lookup misses and another load starts.
                        StyleHelper.hideProgress(activity);
                        // 重新尝试显示页面
                        loadAndShowAddressTree3Picker(activity);
                    }
                }

                // On failure only a toast is shown: no dialog opens and no pick listener is
                // called.
                @Override
                public void onLoadFailed(RegionsUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    if (!isCancelled(TYPE_REGIONS_DEP_3) && checkActivityAlive(activity)) {
                        StyleHelper.hideProgress(activity);
                        StyleHelper.showToast(activity, "请求失败: " + e.getDisplayMessage());
                    }
                }
            });
        }
    }

    /**
     * Same flow as the depth-3 picker, but with depth 2 and the TYPE_REGIONS_DEP_2 key. The retry
     * also goes through the one-argument overload, which passes cacheData false.
     */
    public void loadAndShowAddressTree2Picker(final Activity activity, final boolean cacheData) {
        List<RegionTreeModel> regionModels = getCacheData(TYPE_REGIONS_DEP_2);
        if (regionModels == null) {
            regionModels = getData(TYPE_REGIONS_DEP_2);
        }
        if (regionModels != null) {
            showAddressSelectorDialog(activity, false, 2, regionModels)
                    .subscribe(new Action1<SelectedRegionModel>() {
                        @Override
                        public void call(SelectedRegionModel o) {
                            if (mOnRegionPickListener != null) {
                                mOnRegionPickListener.onRegionPicked(o);
                            }
                        }
                    });
        } else {
            StyleHelper.showProgress(activity, false);
            loadRegions(TYPE_REGIONS_DEP_2, new UseCaseHandlerWrapper.DataLoadCallback<RegionsUseCaseHandlerWrapper.RequestValues, RegionsUseCaseHandlerWrapper.ResponseValue>() {
                @Override
                public void onLoadSucceed(RegionsUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, RegionsUseCaseHandlerWrapper.ResponseValue data) {
                    if (!isCancelled(TYPE_REGIONS_DEP_2) && checkActivityAlive(activity)) {
                        if (cacheData) {
                            cacheData(TYPE_REGIONS_DEP_2, responseToData(TYPE_REGIONS_DEP_2, data));
                        }
                        // From here on this matches the depth-3 flow, including the retry through
                        // the cacheData-false overload.
                        StyleHelper.hideProgress(activity);
                        // 重新尝试显示页面
                        loadAndShowAddressTree2Picker(activity);
                    }
                }

                @Override
                public void onLoadFailed(RegionsUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    if (!isCancelled(TYPE_REGIONS_DEP_2) && checkActivityAlive(activity)) {
                        StyleHelper.hideProgress(activity);
                        StyleHelper.showToast(activity, "请求失败: " + e.getDisplayMessage());
                    }
                }
            });
        }
    }

    /**
     * Uses cacheData false, so the loaded list is not kept in the static cache.
     */
    public void loadAndShowAddressTreeRegionPickerGroup(final Activity activity,
                                                        final List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>> checkableGroupItems) {
        loadAndShowAddressTreeRegionPickerGroup(activity, false, checkableGroupItems);
    }

    /**
     * Uses the same TYPE_REGIONS_DEP_1_REGION data as the flat list picker but shows it grouped.
     * It passes checkableGroupItems through to GroupRegionHelper and forwards the non-null result
     * to mOnRegionPickListenerV3.
     */
    public void loadAndShowAddressTreeRegionPickerGroup(final Activity activity,
                                                        final boolean cacheData,
                                                        final List<CheckableGroupItem<RegionTreeModel,
                                                                RegionTreeModel>> checkableGroupItems) {
        List<RegionTreeModel> regionModels = getCacheData(TYPE_REGIONS_DEP_1_REGION);
        if (regionModels == null) {
            regionModels = getData(TYPE_REGIONS_DEP_1_REGION);
        }
        if (regionModels != null) {
            // The whole list, including its first element, goes to the grouped dialog method,
            // which splits off that first element as the group.
            showMultipleChoiceAddressSelectorDialogGroup(activity, regionModels, checkableGroupItems)
                    .subscribe(new Action1<List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>>>() {
                        @Override
                        public void call(List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>> o) {
                            if (mOnRegionPickListenerV3 != null) {
                                mOnRegionPickListenerV3.onRegionPicked(o);
                            }
                        }
                    });
        } else {
            StyleHelper.showProgress(activity, false);
            loadRegions(TYPE_REGIONS_DEP_1_REGION, new UseCaseHandlerWrapper.DataLoadCallback<RegionsUseCaseHandlerWrapper.RequestValues, RegionsUseCaseHandlerWrapper.ResponseValue>() {
                @Override
                public void onLoadSucceed(RegionsUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, RegionsUseCaseHandlerWrapper.ResponseValue data) {
                    if (!isCancelled(TYPE_REGIONS_DEP_1_REGION) && checkActivityAlive(activity)) {
                        if (cacheData) {
                            cacheData(TYPE_REGIONS_DEP_1_REGION, responseToData(TYPE_REGIONS_DEP_1_REGION, data));
                        }
                        // The retry reuses the same checkableGroupItems list that was passed in.
                        StyleHelper.hideProgress(activity);
                        // 重新尝试显示页面
                        loadAndShowAddressTreeRegionPickerGroup(activity, checkableGroupItems);
                    }
                }

                @Override
                public void onLoadFailed(RegionsUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    if (!isCancelled(TYPE_REGIONS_DEP_1_REGION) && checkActivityAlive(activity)) {
                        StyleHelper.hideProgress(activity);
                        StyleHelper.showToast(activity, "请求失败: " + e.getDisplayMessage());
                    }
                }
            });
        }
    }

    /**
     * Maps each checked item to its position in total with indexOf, so equals decides matches and
     * a duplicate in total resolves to its first position. Items not found are skipped. Example:
     * total [A, B, C] and checkedItems [C, X] give [2]. Returns null when either list is null.
     */
    private List<Integer> extractIndex(List<RegionTreeModel> checkedItems, List<RegionTreeModel> total) {
        List<Integer> list = null;
        if (checkedItems != null && total != null) {
            list = new ArrayList<>(checkedItems.size());
            for (RegionTreeModel e : checkedItems) {
                int i = total.indexOf(e);
                if (i >= 0) {
                    list.add(i);
                }
            }
        }
        return list;
    }

    public void loadAndShowAddressTree1RegionPicker(final Activity activity, List<Integer> checkedPositions, final List<RegionTreeModel> checkedItems, boolean isSingleChoice) {
        loadAndShowAddressTree1RegionPicker(activity, false, checkedPositions, checkedItems, isSingleChoice);
    }

    public void loadAndShowAddressTree1RegionPicker(final Activity activity, final boolean cacheData,
                                                    List<Integer> checkedPositions,
                                                    final List<RegionTreeModel> checkedItems, boolean isSingleChoice) {
        // Passes a null list, so the five-argument method looks the data up instead of writing to
        // the cache.
        loadAndShowAddressTree1RegionPicker(activity, null, cacheData, checkedPositions, checkedItems, isSingleChoice);
    }

    /**
     * A non-null regionModels is written to the static cache, whatever cacheData says, and is used
     * directly; otherwise the cache and then getData are tried. Explicit checkedPositions win over
     * checkedItems, which are turned into positions only against the list that was found.
     */
    public void loadAndShowAddressTree1RegionPicker(final Activity activity, List<RegionTreeModel> regionModels,
                                                    final boolean cacheData,
                                                    List<Integer> checkedPositions,
                                                    final List<RegionTreeModel> checkedItems, final boolean isSingleChoice) {
        if (regionModels == null) {
            regionModels = getCacheData(TYPE_REGIONS_DEP_1_REGION);
        } else {
            // After this write, the depth-1 cache entry holds the caller's own list reference, and
            // later lookups for this type return that list.
            cacheData(TYPE_REGIONS_DEP_1_REGION, regionModels);
        }
        if (regionModels == null) {
            regionModels = getData(TYPE_REGIONS_DEP_1_REGION);
        }
        final List<RegionTreeModel> total = regionModels;
        // While the list is still missing, extractIndex gets a null total and returns null. So
        // unless positions were given, checkPositionsTmp is null, and the retry after loading
        // recomputes positions from checkedItems against the loaded list.
        final List<Integer> checkPositionsTmp = checkedPositions != null ? checkedPositions : extractIndex
                (checkedItems, total);
        if (regionModels != null) {
            // Always wraps content, capped at 65% of getScreensize(context)[1]. The non-null
            // result pairs the checked positions with their models.
            showPlainListChoiceDialog(activity, true, isSingleChoice, regionModels, checkPositionsTmp)
                    .subscribe(new Action1<Tuple2<List<Integer>, List<RegionTreeModel>>>() {
                        @Override
                        public void call(Tuple2<List<Integer>, List<RegionTreeModel>> o) {
                            if (mOnRegionPickListenerV2 != null) {
                                mOnRegionPickListenerV2.onRegionPicked(o);
                            }
                        }
                    });
        } else {
            StyleHelper.showProgress(activity, false);
            // Loads under the same key the grouped picker uses, so one cached list serves both
            // pickers.
            loadRegions(TYPE_REGIONS_DEP_1_REGION, new UseCaseHandlerWrapper.DataLoadCallback<RegionsUseCaseHandlerWrapper.RequestValues, RegionsUseCaseHandlerWrapper.ResponseValue>() {
                @Override
                public void onLoadSucceed(RegionsUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, RegionsUseCaseHandlerWrapper.ResponseValue data) {
                    if (!isCancelled(TYPE_REGIONS_DEP_1_REGION) && checkActivityAlive(activity)) {
                        // This local total shadows the outer one, which is null on this path.
                        List<RegionTreeModel> total = responseToData(TYPE_REGIONS_DEP_1_REGION, data);
                        if (cacheData) {
                            cacheData(TYPE_REGIONS_DEP_1_REGION, total);
                        }
                        // The retry goes through the cacheData-false overload, so it relies on the
                        // cache or getData now returning the list.
                        StyleHelper.hideProgress(activity);
                        // 重新尝试显示页面
                        loadAndShowAddressTree1RegionPicker(activity, checkPositionsTmp, checkedItems, isSingleChoice);
                    }
                }

                @Override
                public void onLoadFailed(RegionsUseCaseHandlerWrapper.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    if (!isCancelled(TYPE_REGIONS_DEP_1_REGION) && checkActivityAlive(activity)) {
                        StyleHelper.hideProgress(activity);
                        StyleHelper.showToast(activity, "请求失败: " + e.getDisplayMessage());
                    }
                }
            });
        }
    }

    /**
     * Uses cacheData false, like the one-argument depth-3 entry.
     */
    public void loadAndShowAddressTree2Picker(final Activity activity) {
        loadAndShowAddressTree2Picker(activity, false);
    }

    /**
     * Receives the head of the selected region chain built by SelectedItemImpl from the depth 2
     * and 3 pickers.
     */
    public static interface OnRegionPickListener {
        public void onRegionPicked(SelectedRegionModel regionModel);
    }

    /**
     * Adds the picker's index path next to the model. The dialog layer uses it, and the Observable
     * it feeds passes on the model alone.
     */
    public static interface OnRegionPickListenerExt extends OnRegionPickListener {
        public void onRegionPicked(int[] checkedIndex, SelectedRegionModel regionModel);
    }

    /**
     * Receives the checked positions and the models at those positions, in the same order.
     */
    public static interface OnRegionPickListenerV2 {
        void onRegionPicked(Tuple2<List<Integer>, List<RegionTreeModel>> result);
    }

    /**
     * Receives the group items returned by the grouped dialog; a null result never reaches it.
     */
    public static interface OnRegionPickListenerV3 {
        void onRegionPicked(List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>> checkedItems);
    }

    /**
     * Builds the flat choice dialog eagerly, when this method is called, so every subscriber of
     * the returned Observable shares the same dialog and views. Subscribing wires the buttons and
     * shows the dialog. It emits the checked positions on confirm or on an item pick, emits null
     * on cancel, and completes when the dialog is dismissed.
     */
    @SuppressLint("InflateParams")
    Observable<Object> showPlainAddressSelectorDialog(@NonNull final Activity context, final boolean dialogHeightWrapContent,
                                                      final boolean isSingChoice,
                                                      final List<Integer> checkedPosition,
                                                      final List<RegionTreeModel> topList) {
        final AddressPicker.AddressProvider addressProvider = new AddressPicker.AddressProvider() {
            @Override
            public int getDepth() {
                // Reports a depth of 1; getItemList and getItem still answer paths of up to two
                // and three indices.
                return 1;
            }

            @Override
            public List getItemList(int... whichPath) {
                // The path length is the nesting level: no index gives topList, one index gives
                // that top item's children and two indices give the grandchildren. Example: path
                // {1, 0} returns topList[1].children[0].children. Longer paths give null.
                switch (whichPath.length) {
                    case 0:
                        return topList;
                    case 1:
                        RegionTreeModel topItem = topList.get(whichPath[0]);
                        return topItem.getChildren();
                    case 2:
                        topItem = topList.get(whichPath[0]);
                        List<RegionTreeModel> secondList = topItem.getChildren();
                        return secondList.get(whichPath[1]).getChildren();
                    default:
                        return null;
                }
            }

            @Override
            public Object getItem(int... whichPath) {
                // The empty path has no item; otherwise each index walks one children list further
                // down, as in getItemList.
                if (whichPath.length == 0) {
                    return null;
                }
                switch (whichPath.length) {
                    case 1:
                        return topList.get(whichPath[0]);
                    case 2:
                        return topList.get(whichPath[0])
                                .getChildren().get(whichPath[1]);
                    case 3:
                        return topList.get(whichPath[0])
                                .getChildren().get(whichPath[1])
                                .getChildren().get(whichPath[2]);
                    default:
                        return null;
                }
            }
        };
        // Inflated without a parent, so the root layout params of the layout are ignored; the
        // dialog size comes from the builder below.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_address_picker_choice, null);
        final MaxHeightView maxHeightView = (MaxHeightView) contentView.findViewById(R.id.layout_max_height);
        // In wrap-content mode the content may grow only to 65% of getScreensize(context)[1], for
        // example 832 when that value is 1280; the int cast truncates. Otherwise the dialog gets
        // that figure as a fixed height and the cap is switched off.
        if (dialogHeightWrapContent) {
            // 最大高度限制
            int maxHeight = (int) (DeviceHelper.getScreensize(context)[1] * 0.65);
            maxHeightView.setMaxHeight(maxHeight);
            maxHeightView.setIsActivated(true);
        } else {
            maxHeightView.setIsActivated(false);
        }
        // The height given here is WRAP_CONTENT in capped mode, otherwise the same 65% figure as a
        // fixed size.
        final Dialog dialog = new HelperDialog.Builder(context)
                .setContentView(contentView)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setStyle(R.style.Common_Widget_Dialog)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                        dialogHeightWrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT :
                                (int) (DeviceHelper.getScreensize(context)[1] * 0.65))
                .createDialog();

        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                // Views are looked up inside the subscribe call, but they belong to the single
                // content view built above.
                final AddressPicker addressSelector = (AddressPicker) contentView.findViewById(R.id.view_address_picker);
                TextView viewLeft = (TextView) contentView.findViewById(R.id.tv_left);
                TextView viewRight = (TextView) contentView.findViewById(R.id.tv_right);
                addressSelector.setIsPlainListForDepth1(true);
                View viewConfirm = null;
                View viewCancel;
                // In single choice there is no confirm button: the clear icon on the right
                // cancels, and tapping an item ends the choice through the plain item listener. In
                // multiple choice the left icon cancels and the right 确定 text confirms the current
                // checks.
                if (isSingChoice) {
                    viewLeft.setVisibility(View.GONE);
                    viewRight.setVisibility(View.VISIBLE);
                    viewRight.setText(null);
                    viewRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_black_10dp, 0);
                    viewCancel = viewRight;
                    addressSelector.setIsMultipleChoiceModeForPlainList(false);
                    // Given positions are pre-checked in both modes; null skips pre-checking.
                    if (checkedPosition != null) {
                        addressSelector.setMultipleChoiceIndexForPlainList(checkedPosition);
                    }
                } else {
                    viewLeft.setVisibility(View.VISIBLE);
                    viewRight.setVisibility(View.VISIBLE);
                    viewCancel = viewLeft;
                    viewConfirm = viewRight;
                    viewLeft.setText(null);
                    viewLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clear_black_10dp, 0, 0, 0);
                    viewRight.setText("确定");
                    viewRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    addressSelector.setIsMultipleChoiceModeForPlainList(true);
                    if (checkedPosition != null) {
                        addressSelector.setMultipleChoiceIndexForPlainList(checkedPosition);
                    }
                }
                if (viewConfirm != null) {
                    viewConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Emits the picker's current checked positions, then dismisses, which
                            // completes the subscriber.
                            final List<Integer> checkedIndex = addressSelector.getPlainCheckedIndex();
                            subscriber.onNext(checkedIndex);
                            dialog.dismiss();

                        }
                    });
                }
                viewCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Null marks a cancel; showPlainListChoiceDialog filters it out, so its
                        // subscribers see only completion.
                        subscriber.onNext(null);
                        dialog.dismiss();
                    }
                });

                // The provider and listeners are set on each subscribe, replacing those of an
                // earlier subscriber on the same dialog.
                addressSelector.setAddressProvider(addressProvider);
                addressSelector.setOnPlainItemListener(new AddressPicker.OnPlainItemListener() {

                    // Emits the checked positions as soon as an item is picked and closes the
                    // dialog, so in single-choice mode one tap ends the selection.
                    @Override
                    public boolean onItemPicked(int position, Object item) {
                        final List<Integer> checkedIndex = addressSelector.getPlainCheckedIndex();
                        subscriber.onNext(checkedIndex);
                        dialog.dismiss();
                        return true;
                    }
                });
                addressSelector.setAddressItemMapper(new AddressPicker.AddressItemMapper() {
                    @Override
                    public CharSequence getDisplayName(Object item) {
                        if (item instanceof AddressPicker.AddressItem) {
                            return ((AddressPicker.AddressItem) item).getName();
                        }
                        if (item instanceof RegionTreeModel) {
                            return ((RegionTreeModel) item).getValue();
                        }
                        return item.toString();
                    }
                });
                // Dismissal is the single exit: confirm, item pick and cancel all dismiss, and
                // this listener then completes and unsubscribes the subscriber.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        subscriber.onCompleted();
                        subscriber.unsubscribe();
                    }
                });

                // Shown only after everything is wired, so no tap can arrive before the listeners
                // exist.
                dialog.show();
            }
        }).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                // The isShowing check avoids a second dismiss when the unsubscribe itself came
                // from the dismiss listener. An unsubscribe from outside closes a dialog that is
                // still on screen.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Treats the first entry of topList as the group and the rest as its members; for example,
     * [All, A, B] gives group All with [A, B]. An empty topList throws IndexOutOfBoundsException.
     * The children are a subList view of topList, not a copy. Null results are dropped, and the
     * map step passes each list through unchanged.
     */
    public Observable<List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>>>
    showMultipleChoiceAddressSelectorDialogGroup(@NonNull final Activity context,
                                                 final List<RegionTreeModel> topList,
                                                 final List<CheckableGroupItem<RegionTreeModel,
                                                         RegionTreeModel>> checkableGroupItems) {
        RegionTreeModel group = topList.get(0);
        List<RegionTreeModel> children = topList.subList(1, topList.size());
        return GroupRegionHelper.showAddressSelectorDialog(context, group, children, checkableGroupItems)
                .filter(new Func1<List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>>, Boolean>() {
                    @Override
                    public Boolean call(List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>>
                                                checkableGroupItemList) {
                        return !(checkableGroupItemList == null);
                    }
                })
                .map(new Func1<List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>>,
                        List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>>>() {
                    @Override
                    public List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>> call
                            (List<CheckableGroupItem<RegionTreeModel, RegionTreeModel>> o) {
                        return o;
                    }
                });
    }

    /**
     * Drops the null cancel signal and turns the checked positions into a Tuple2 of those
     * positions and the models at them. Example: topList [A, B, C] with checked [0, 2] gives ([0,
     * 2], [A, C]). A position outside topList throws IndexOutOfBoundsException in the map step.
     */
    public Observable<Tuple2<List<Integer>, List<RegionTreeModel>>>
    showPlainListChoiceDialog(@NonNull final Activity context, boolean dialogHeightWrapContent,
                              final boolean isSingChoice,
                              final List<RegionTreeModel>
                                      topList, final List<Integer> checkedPosition) {
        return showPlainAddressSelectorDialog(context, dialogHeightWrapContent, isSingChoice, checkedPosition,
                topList)
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o != null;
                    }
                })
                .map(new Func1<Object, Tuple2<List<Integer>, List<RegionTreeModel>>>() {
                    @Override
                    public Tuple2<List<Integer>, List<RegionTreeModel>> call(Object o) {
                        // Unchecked cast: the only non-null values emitted upstream are the
                        // picker's position lists.
                        List<Integer> checkedPosition = (List<Integer>) o;
                        List<RegionTreeModel> checkedModels = new ArrayList<>(checkedPosition.size());
                        // Positions keep the picker's order, and the models follow that order.
                        for (int i : checkedPosition) {
                            checkedModels.add(topList.get(i));
                        }
                        return new Tuple2<>(checkedPosition,
                                checkedModels);
                    }
                });
    }

    /**
     * Public entry for the cascading picker. It fixes updateUiWhenDismiss to true, removes null
     * cancel emissions and passes on the SelectedRegionModel chains built by SelectedItemImpl.
     */
    @SuppressLint("InflateParams")
    public Observable<SelectedRegionModel> showAddressSelectorDialog(
            @NonNull final Activity context, boolean dialogHeightWrapContent, final int depth,
            final List<RegionTreeModel> topList) {

        return showAddressSelectorDialog(context, dialogHeightWrapContent, true, depth, topList)
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o != null;
                    }
                })
                .map(new Func1<Object, SelectedRegionModel>() {
                    @Override
                    public SelectedRegionModel call(Object o) {
                        // The pick listener emits only SelectedRegionModel values, so after the
                        // null filter this cast holds.
                        return (SelectedRegionModel) o;
                    }
                });
    }

    /**
     * Either builds a new dialog, with provider, name mapper and cancel button styling, or reuses
     * lastDialog as it is. In both cases it then rebinds the item, cancel and dismiss listeners,
     * since those belong to the current subscription. The caller passes lastDialog only when
     * depth, topList and height mode match, which is why provider and mapper are left as they
     * were.
     */
    @SuppressLint("InflateParams")
    Dialog createAndSetAddressSelectorDialog(@NonNull final Activity context,
                                             Dialog lastDialog,
                                             final boolean dialogHeightWrapContent,
                                             final boolean updateUiWhenDismiss, final int depth,
                                             final List<RegionTreeModel> topList,
                                             final View.OnClickListener cancelListener,
                                             final DialogInterface.OnDismissListener dismissListener,
                                             final OnRegionPickListenerExt listener) {
        View contentView = null;
        Dialog dialog = lastDialog;
        if (lastDialog == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_address_picker_choice, null);
            dialog = new HelperDialog.Builder(context)
                    .setContentView(contentView)
                    .setCancelable(true)
                    .setGravity(Gravity.BOTTOM)
                    .setStyle(R.style.Common_Widget_Dialog)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                            dialogHeightWrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT :
                                    (int) (DeviceHelper.getScreensize(context)[1] * 0.65))
                    .createDialog();
            // The height cap is set once, at creation; a reused dialog keeps the mode it was built
            // with, which is why the caller's check requires that mode to match.
            final MaxHeightView maxHeightView = (MaxHeightView) contentView.findViewById(R.id.layout_max_height);
            if (dialogHeightWrapContent) {
                // 最大高度限制
                int maxHeight = (int) (DeviceHelper.getScreensize(context)[1] * 0.65);
                maxHeightView.setMaxHeight(maxHeight);
                maxHeightView.setIsActivated(true);
            } else {
                maxHeightView.setIsActivated(false);
            }
        } else {
            // A reused dialog's views are found through its window's decor view, which contains
            // the content view set at creation.
            contentView = dialog.getWindow().getDecorView();
        }
        final Dialog dialogTmp = dialog;
        final AddressPicker addressSelector = (AddressPicker) contentView.findViewById(R.id.view_address_picker);
        if (lastDialog == null) {
            // Same path rules as the flat dialog's provider, but with the requested depth.
            AddressPicker.AddressProvider addressProvider = new AddressPicker.AddressProvider() {

                @Override
                public int getDepth() {
                    return depth;
                }

                @Override
                public List getItemList(int... whichPath) {
                    switch (whichPath.length) {
                        case 0:
                            return topList;
                        case 1:
                            RegionTreeModel topItem = topList.get(whichPath[0]);
                            return topItem.getChildren();
                        case 2:
                            topItem = topList.get(whichPath[0]);
                            List<RegionTreeModel> secondList = topItem.getChildren();
                            return secondList.get(whichPath[1]).getChildren();
                        default:
                            return null;
                    }
                }

                @Override
                public Object getItem(int... whichPath) {
                    if (whichPath.length == 0) {
                        return null;
                    }
                    switch (whichPath.length) {
                        case 1:
                            return topList.get(whichPath[0]);
                        case 2:
                            return topList.get(whichPath[0])
                                    .getChildren().get(whichPath[1]);
                        case 3:
                            return topList.get(whichPath[0])
                                    .getChildren().get(whichPath[1])
                                    .getChildren().get(whichPath[2]);
                        default:
                            return null;
                    }
                }
            };

            addressSelector.setAddressProvider(addressProvider);
            addressSelector.setAddressItemMapper(new AddressPicker.AddressItemMapper() {
                @Override
                public CharSequence getDisplayName(Object item) {
                    if (item instanceof AddressPicker.AddressItem) {
                        return ((AddressPicker.AddressItem) item).getName();
                    }
                    if (item instanceof RegionTreeModel) {
                        return ((RegionTreeModel) item).getValue();
                    }
                    return item.toString();
                }
            });
        }
        // Rebound on every call, so picks reach the current subscriber and not the one the dialog
        // was first built for.
        addressSelector.setOnAddressItemListener(new AddressPicker.OnAddressItemListener<RegionTreeModel>() {
            @Override
            public boolean onAddressSelected(AddressPicker picker, RegionTreeModel item, int[] indexArray,
                                             AddressPicker.SelectedItem selectedItemChain) {
                // 回调选择结果
                SelectedItemImpl selectedItem = (SelectedItemImpl) selectedItemChain;
                // The cast relies on the picker building its selected items through
                // createSelectedItem below. The shared region is the head of the chain that
                // setParent calls extended.
                SelectedRegionModel selectedRegionModel = selectedItem.getSharedRegion();
                if (listener != null) {
                    // The listener gets the picker's index path and the chain head; the
                    // subscription-side listener ignores the path.
                    listener.onRegionPicked(indexArray, selectedRegionModel);
                }
                // 关闭对话框
                dialogTmp.dismiss();
                // Hands updateUiWhenDismiss back to the picker inverted; the public path passes
                // true, so this returns false.
                return !updateUiWhenDismiss;
            }

            @Override
            public AddressPicker.SelectedItem createSelectedItem(Object o) {
                RegionTreeModel regionModel = (RegionTreeModel) o;
                // Each picked item starts a new chain with no parent, which setParent can then
                // extend.
                return new SelectedItemImpl(RegionsHelper.this, regionModel);
            }
        });

        TextView viewLeft = (TextView) contentView.findViewById(R.id.tv_left);
        TextView viewRight = (TextView) contentView.findViewById(R.id.tv_right);
        View viewCancel;
        // Only a new dialog gets its buttons styled, with the left view hidden and the right one
        // shown as a clear icon; a reused dialog keeps that styling.
        if (lastDialog == null) {
            viewLeft.setVisibility(View.GONE);
            viewRight.setVisibility(View.VISIBLE);
            viewRight.setText(null);
            viewRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_black_10dp, 0);
        }
        // The right view is the cancel button here, and its listener is reset for the current
        // subscription.
        viewCancel = viewRight;
        // findViewById may return null, so the listener is set only when the right view exists.
        if (viewCancel != null) {
            viewCancel.setOnClickListener(cancelListener);
        }

        // Replaces any dismiss listener left from an earlier subscription of a reused dialog.
        dialogTmp.setOnDismissListener(dismissListener);
        return dialogTmp;
    }


    /**
     * For each subscription, this wires listeners that emit the picked SelectedRegionModel, emit
     * null on cancel and complete on dismiss. It then reuses or builds the dialog, records its
     * parameters for the next call and shows it. Unsubscribing dismisses the dialog.
     */
    @SuppressLint("InflateParams")
    Observable<Object> showAddressSelectorDialog(
            @NonNull final Activity context,
            final boolean dialogHeightWrapContent,
            final boolean updateUiWhenDismiss, final int depth,
            final List<RegionTreeModel> topList) {

        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {

                // Emits only while subscribed, so a pick arriving after unsubscribe is ignored.
                final OnRegionPickListenerExt pickListener = new OnRegionPickListenerExt() {
                    @Override
                    public void onRegionPicked(int[] checkedIndex, SelectedRegionModel regionModel) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(regionModel);
                        }
                    }

                    @Override
                    public void onRegionPicked(SelectedRegionModel regionModel) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(regionModel);
                        }
                    }

                };

                // The dialog does not exist yet when this listener is handed to the builder, so
                // its dialog is filled in afterwards. Cancel dismisses first and then emits null,
                // which the public overload filters out.
                class CancelListener implements View.OnClickListener {
                    Dialog dialog;

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        subscriber.onNext(null);
                    }
                }
                final CancelListener cancelListener = new CancelListener();
                // Ends the subscription on every dismiss, however the dialog was closed.
                class OnDismissListenerImpl implements DialogInterface.OnDismissListener {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Unsubscribes first, which runs the dismiss registered below on a dialog
                        // already closed, then calls onCompleted.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.unsubscribe();
                        }
                        subscriber.onCompleted();
                    }
                }
                final OnDismissListenerImpl dismissListener = new OnDismissListenerImpl();

                // Example: same activity and list but depth 3 after depth 2 drops the cached
                // dialog and builds a new one; an identical call reuses it.
                Dialog dialog1 = mLastDialog != null ? mLastDialog.get() : null;
                if (dialog1 != null && (mLastDialogActivity == null || mLastDialogActivity.get() != context
                        || mLastDialogDepth != depth || mLastDialogTopList != topList
                        || mLastDialogWrapContent != dialogHeightWrapContent)) {
                    dialog1 = null;
                }
                final Dialog dialog = createAndSetAddressSelectorDialog(context, dialog1,
                        dialogHeightWrapContent, updateUiWhenDismiss, depth, topList,
                        cancelListener, dismissListener, pickListener);
                // Set before show, so the cancel button can close this dialog.
                cancelListener.dialog = dialog;
                // Records what this dialog was built with; the check above compares against these
                // values on the next subscription.
                mLastDialog = new WeakReference<Dialog>(dialog);
                mLastDialogActivity = new WeakReference<Activity>(context);
                mLastDialogDepth = depth;
                mLastDialogTopList = topList;
                mLastDialogWrapContent = dialogHeightWrapContent;

                // Unsubscribing from outside closes the dialog; when the dismiss listener started
                // the unsubscribe, this dismiss finds the dialog already closed.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }));
                dialog.show();
            }
        });
    }

}
