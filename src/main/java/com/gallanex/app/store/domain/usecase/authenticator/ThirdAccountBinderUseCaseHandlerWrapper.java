/*
 * Binds or unbinds a third-party account through the user repository, then reloads the user's
 * bound accounts and returns them as a pair of QQ and WeChat statuses. Control enters through the
 * three-argument executeUseCase, which picks a path from the request's action. Both paths chain
 * bindOrUnbindThirdAccount, then requestThirdAccounts, which forces a fresh fetch, and finally
 * wrap the result. The request carries the action from its constructor; the platform code and
 * ThirdUser are filled in through setters.
 */
package com.gallanex.app.store.domain.usecase.authenticator;

import android.support.annotation.NonNull;

import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.user.ThirdUser;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.model.user.UserThirdAccountStatusHolder;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ThirdAccountBinderUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<UserRepo, ThirdAccountBinderUseCaseHandlerWrapper.RequestValues, ThirdAccountBinderUseCaseHandlerWrapper.ResponseValue> {
    public ThirdAccountBinderUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(UserRepo repo, RequestValues requestValues) {
        return null;
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(UserRepo repo, RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark currentLoadActonMark) {
        Observable<ResponseValue> observable;
        // An action other than addition or deletion throws IllegalArgumentException synchronously
        // while the observable is being built, before anything is subscribed. The caller sees a
        // thrown exception rather than an onError signal.
        int action = requestValues.getAction();
        // 1 binds, 4 unbinds; both reload the bound accounts afterwards
        switch (action) {
            case Helper.ActionRequestValues.ACTION_ADDITION:
                // flatMap waits for the bind call to emit a profile, discards that profile, and
                // subscribes to the account reload. If the bind call errors, no reload runs. If it
                // emits several items, a reload runs for each one.
                observable = repo.bindOrUnbindThirdAccount(requestValues).flatMap(requestThirdAccounts(repo)).map(new Func1<UserThirdAccountStatusHolder.UserThirdAccounts, ResponseValue>() {
                    @Override
                    public ResponseValue call(UserThirdAccountStatusHolder.UserThirdAccounts userProfile) {
                        return new ResponseValue(userProfile);
                    }
                });
                break;
            // Builds the same chain as addition. The repository receives the whole request, action
            // included, so it decides between binding and unbinding.
            case Helper.ActionRequestValues.ACTION_DELETION:
                observable = repo.bindOrUnbindThirdAccount(requestValues).flatMap(requestThirdAccounts(repo)).map(new Func1<UserThirdAccountStatusHolder.UserThirdAccounts, ResponseValue>() {
                    @Override
                    public ResponseValue call(UserThirdAccountStatusHolder.UserThirdAccounts userProfile) {
                        return new ResponseValue(userProfile);
                    }
                });
                break;
            default:
                throw new IllegalArgumentException("Unknown action");
        }
        return observable;
    }

    @NonNull
    private Func1<UserProfile, Observable<UserThirdAccountStatusHolder.UserThirdAccounts>> requestThirdAccounts(final UserRepo repo) {
        return new Func1<UserProfile, Observable<UserThirdAccountStatusHolder.UserThirdAccounts>>() {
            @Override
            public Observable<UserThirdAccountStatusHolder.UserThirdAccounts> call(UserProfile responseValue) {
                return repo.getUserBoundThirdAccounts(true).map(new Func1<Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus>, UserThirdAccountStatusHolder.UserThirdAccounts>() {
                    @Override
                    public UserThirdAccountStatusHolder.UserThirdAccounts call(Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus> map) {
                        // platform keys: 2 = QQ, 1 = WeChat
                        UserThirdAccountStatusHolder.ThirdAccountBoundStatus statusQQ = map.get(2);
                        UserThirdAccountStatusHolder.ThirdAccountBoundStatus statusWechat = map.get(1);
                        // A platform missing from the map gets an unbound placeholder (null,
                        // false, platform code), so neither slot is ever null. For example, a map
                        // holding only key 1 yields QQ as (null, false, 2) and WeChat from the
                        // map. Entries under any other key are dropped.
                        if (statusQQ == null) {
                            statusQQ = new UserThirdAccountStatusHolder.ThirdAccountBoundStatus(null, false, 2);
                        }
                        if (statusWechat == null) {
                            statusWechat = new UserThirdAccountStatusHolder.ThirdAccountBoundStatus(null, false, 1);
                        }
                        UserThirdAccountStatusHolder.UserThirdAccounts thirdAccounts = new UserThirdAccountStatusHolder.UserThirdAccounts();
                        thirdAccounts.setThirdAccountBoundStatusQQ(statusQQ);
                        thirdAccounts.setThirdAccountBoundStatusWechat(statusWechat);
                        return thirdAccounts;
                    }
                });
            }
        };
    }

    public static final class ResponseValue extends Helper.DataResponseValue<UserThirdAccountStatusHolder.UserThirdAccounts> {

        public ResponseValue(UserThirdAccountStatusHolder.UserThirdAccounts model) {
            super(model);
        }
    }

    /**
     * Only the action is set at construction. The platform stays 0 and thirdUser stays null until
     * their setters are called.
     */
    public static final class RequestValues extends Helper.ActionRequestValues {
        private int platform;
        private ThirdUser thirdUser;

        public RequestValues(int action) {
            super(action);
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public ThirdUser getThirdUser() {
            return thirdUser;
        }

        public void setThirdUser(ThirdUser thirdUser) {
            this.thirdUser = thirdUser;
        }
    }
}
