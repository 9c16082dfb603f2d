/*
 * Loads the hot product list through one use-case wrapper under TYPE_DEFAULT and broadcasts the
 * result to registered observers. Each load registers the helper as its own DataHelper listener,
 * turns the response into a product list, and sends success or failure to a snapshot of
 * mListeners. cancel and cancelRequest detach that listener, so results are not broadcast until
 * the next load. Two static getDefaultHotProducts overloads give fallback lists: one fixed, one
 * taken from category data.
 */
package com.gallanex.app.store.presenter.data.helper;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.repo.Repo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.CommonUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.product.HotProductsUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import java.util.ArrayList;
import java.util.List;

/**
 * for hot products
 */
public class HotProductHelper extends DataHelper<List<CommodityCategoryModel.CommodityDetailedProductModel>> implements DataHelper.CommonDataListener<List<CommodityCategoryModel.CommodityDetailedProductModel>> {

    /**
     * Guarded by its own monitor; notifications iterate a copy, so an observer may unregister
     * itself during a callback.
     */
    private List<HotProductsLoadListener> mListeners = new ArrayList<>();

    public HotProductHelper(){
    }
    @Override
    protected CommonUseCaseHandlerWrapper<Repo, UseCase.RequestValues, UseCase.ResponseValue> createUseCaseHandlerWrapper(int type) {
        // Builds a new wrapper on each call; DataHelper calls this only when no wrapper exists for
        // the type, as after cancelRequest or cancel.
        AbsUseCaseHandlerWrapper useCaseHandlerWrapper = new HotProductsUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        return useCaseHandlerWrapper;
    }

    @Override
    protected List<CommodityCategoryModel.CommodityDetailedProductModel> responseToData(int type, UseCase.ResponseValue r) {
        // Any other response type yields null, which is then broadcast or returned as the data.
        return r instanceof HotProductsUseCaseHandlerWrapper.ResponseValue ?
                ((HotProductsUseCaseHandlerWrapper.ResponseValue) r).getList() : null;
    }

    public static List<CommodityCategoryModel.CommodityDetailedProductModel> getDefaultHotProducts(){
        List<CommodityCategoryModel.CommodityDetailedProductModel> list = new ArrayList<>();
        // Fixed two-entry list used when the category data gives nothing; each call returns a new
        // list.
        list.add(new CommodityCategoryModel.CommodityDetailedProductModel("铜线坯", "col1802010102"));
        list.add(new CommodityCategoryModel.CommodityDetailedProductModel("热轧卷板", "bak1802020101"));
        return list;
    }

    public static List<CommodityCategoryModel.CommodityDetailedProductModel> getDefaultHotProducts(List<CommodityCategoryModel> all){
        List<CommodityCategoryModel.CommodityDetailedProductModel> list = null;
        try{
            if(all != null && all.size() > 0){
                CommodityCategoryModel categoryModel = all.get(0);
                categoryModel.getProductList();

                CommodityCategoryModel first = all.get(0);
                // A first category keyed "any_category" is skipped, which leads to the fixed
                // defaults.
                if(!"any_category".equals(first.getKey())){
                    List<CommodityCategoryModel.CommodityDetailedProductModel> detailedList =
                            first.getProductList().get(0).getDetailedProductList();
                    if(detailedList.size() > 0){
                        // Takes at most three entries: five give the first three and two give
                        // both; subList is a view backed by detailedList.
                        list = detailedList.subList(0, Math.min(3, detailedList.size()));
                    }
                }
            }
        } catch (Exception ignore){
            // fall back to the built-in defaults below
        }
        // Still null after empty input, a skipped category, an empty detailed list, or any
        // exception such as get(0) on an empty product list.
        if(list == null){
            list = getDefaultHotProducts();
        }
        return list;
    }

    public List<CommodityCategoryModel.CommodityDetailedProductModel> getHotProducts(){
        // Null until a load has succeeded and cached a response, and again after cancel clears the
        // cache.
        return super.getData(TYPE_DEFAULT);
    }

    public void loadDataHotProducts(){
        loadDataHotProducts(null);
    }

    public void loadDataHotProducts(UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, HotProductsUseCaseHandlerWrapper.ResponseValue> callback){
        // Set again on each load because cancel and cancelRequest set the listener to null.
        setCommonDataListener(this);
        // Sends null request values; the raw cast adapts the typed callback to the base signature.
        loadOrPostData(TYPE_DEFAULT, null, (UseCaseHandlerWrapper.DataLoadCallback) callback);
    }

    @Override
    public void cancel() {
        super.cancel();
        setCommonDataListener(null);
    }

    @Override
    public void cancelRequest(int type) {
        super.cancelRequest(type);
        // Cancelling any type detaches the listener, so results of other types are not broadcast
        // either.
        setCommonDataListener(null);
    }

    @Override
    public void onCommonDataLoadSucceed(int type, List<CommodityCategoryModel.CommodityDetailedProductModel> data) {
        notifyDataLoaded(type, data);
    }

    @Override
    public void onCommonDataLoadFailed(int type, ApiException e) {
        notifyDataLoadError(type, e);
    }

    private void notifyDataLoadError(int t, ApiException e){
        for (HotProductsLoadListener listener : copyListeners()) {
            listener.onDataRequestFailed(t, e);
        }
    }

    private void notifyDataLoaded(int type , List<CommodityCategoryModel.CommodityDetailedProductModel> data){
        for (HotProductsLoadListener listener : copyListeners()) {
            listener.onDataRequestSucceed(type, data);
        }
    }

    private List<HotProductsLoadListener> copyListeners() {
        synchronized (mListeners) {
            return new ArrayList<>(mListeners);
        }
    }

    public void registerObserver(HotProductsLoadListener observer) {
        synchronized (mListeners) {
            // Duplicates by equals are ignored, so each observer is told once per result.
            if (!mListeners.contains(observer)) {
                mListeners.add(observer);
            }
        }
    }

    public void unregisterObserver(HotProductsLoadListener observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (mListeners) {
            // Removes the first equal entry; an observer that was never registered is ignored.
            int index = mListeners.indexOf(observer);
            if (index != -1) {
                mListeners.remove(index);
            }
        }
    }

    public void unregisterAll() {
        synchronized (mListeners) {
            mListeners.clear();
        }
    }

    public interface HotProductsLoadListener extends DataLoadListener<List<CommodityCategoryModel.CommodityDetailedProductModel>> {
    }
}
