/*
 * Static service locator: it holds the app Context set by init, lazily creates one job executor
 * and one UI post-execution thread, and caches one repository per RepoType. clear closes the
 * cached repos and shuts the executor down so later calls rebuild them, while the Context and the
 * UI thread stay. init has to run before getRepo, because every repository is built from
 * getContext().
 */
package com.gallanex.app.store.presenter.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.repo.BusinessRepoImpl;
import com.gallanex.app.store.data.repo.FutureRepoImpl;
import com.gallanex.app.store.data.repo.MainRepoImpl;
import com.gallanex.app.store.data.repo.UserRepoImpl;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.Repo;
import com.gallanex.app.store.presenter.core.image.ImageLoader;
import com.gallanex.app.store.presenter.core.image.ImageLoaderFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ApplicationModule {
    public enum RepoType{
        USER,
        FUTURE,
        LOGIC,
        MESSAGE,
        FIXED_ENV
    }

    private static Context sContext;
    private static ThreadExecutor sThreadExecutor;
    private static UIThread sUIThread;
    /**
     * Cache filled by getRepo and emptied by clear; a type with no case in the switch is stored as
     * null.
     */
    private static Map<RepoType, Repo> sRepos = new HashMap<>();

    public static Context getContext(){
        return sContext;
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static PostExecutionThread providePostExecutionThread(){
        if(sUIThread == null){
            sUIThread = new UIThread();
        }
        return sUIThread;
    }

    public static ThreadExecutor provideThreadExecutor(){
        if(sThreadExecutor == null){
            sThreadExecutor = new JobExecutor();
        }
        return sThreadExecutor;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Repo> T getRepo(RepoType repoType){
        Repo repo;
        if(sRepos.get(repoType) != null){
            repo = sRepos.get(repoType);
        }else{
            repo = null;
            switch (repoType){
                case LOGIC:
                    repo = new BusinessRepoImpl(getContext(), EventBusFactory.getEventBus());
                    break;
                case USER:
                    repo = new UserRepoImpl(getContext(),EventBusFactory.getEventBus());
                    break;
                case FUTURE:
                    repo = new FutureRepoImpl(getContext(), EventBusFactory.getEventBus());
                    break;
                case FIXED_ENV:
                    repo = new MainRepoImpl(getContext());
                    break;
            }
            sRepos.put(repoType,repo);
        }
        return (T) repo;
    }

    public static ImageLoader getImageLoader(){
        return ImageLoaderFactory.getImageLoader();
    }

    public static void clear() {
        Set<Map.Entry<RepoType,Repo>> entries = sRepos.entrySet();
        for (Map.Entry<RepoType, Repo> entry : entries) {
            Repo repo = entry.getValue();
            if (repo != null) {
                repo.close();
            }
        }
        sRepos.clear();
        // Only a JobExecutor is shut down. The field is nulled either way, so
        // provideThreadExecutor creates a new one.
        if(sThreadExecutor instanceof JobExecutor){
            JobExecutor jobExecutor = (JobExecutor) sThreadExecutor;
            jobExecutor.shutdown();
        }
        sThreadExecutor = null;
    }

    @NonNull
    public static <I> Observable .Transformer<I, I> rxTransform() {
        return new Observable.Transformer<I, I>() {
            @Override
            public Observable<I> call(Observable<I> observable) {
                return observable
                        .subscribeOn(Schedulers.from(provideThreadExecutor()))
                        .observeOn(providePostExecutionThread().getScheduler());
            }
        };
    }

}
