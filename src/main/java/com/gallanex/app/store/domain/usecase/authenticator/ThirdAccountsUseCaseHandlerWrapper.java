/*
 * Loads the user's bound third-party accounts and reduces them to a fixed pair of statuses for the
 * QQ and WeChat slots. The request's isForceUpdate flag goes straight to the repository. The
 * returned map, keyed by platform code, is turned into a UserThirdAccounts and wrapped in a
 * response. The binder wrapper runs the same mapping after a bind or unbind, with the force flag
 * always true.
 */
package com.gallanex.app.store.domain.usecase.authenticator;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.user.UserThirdAccountStatusHolder;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ThirdAccountsUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<UserRepo, ThirdAccountsUseCaseHandlerWrapper.RequestValues, ThirdAccountsUseCaseHandlerWrapper.ResponseValue> {
    public ThirdAccountsUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(UserRepo repo, RequestValues requestValues) {
        // Runs once for each map the repository emits, so each emission becomes one ResponseValue.
        // Errors pass through without a response.
        return repo.getUserBoundThirdAccounts(requestValues.isForceUpdate()).map(new Func1<Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus>, ResponseValue>() {
            @Override
            public ResponseValue call(Map<Integer, UserThirdAccountStatusHolder.ThirdAccountBoundStatus> map) {
                // platform keys: 2 = QQ, 1 = WeChat
                UserThirdAccountStatusHolder.ThirdAccountBoundStatus statusQQ = map.get(2);
                UserThirdAccountStatusHolder.ThirdAccountBoundStatus statusWechat = map.get(1);
                // A missing platform is filled with an unbound placeholder carrying its own code,
                // so consumers always get two non-null statuses. For example, an empty map yields
                // (null, false, 2) for QQ and (null, false, 1) for WeChat. Keys other than 1 and 2
                // are ignored.
                if (statusQQ == null) {
                    statusQQ = new UserThirdAccountStatusHolder.ThirdAccountBoundStatus(null, false, 2);
                }
                if (statusWechat == null) {
                    statusWechat = new UserThirdAccountStatusHolder.ThirdAccountBoundStatus(null, false, 1);
                }
                UserThirdAccountStatusHolder.UserThirdAccounts thirdAccounts = new UserThirdAccountStatusHolder.UserThirdAccounts();
                thirdAccounts.setThirdAccountBoundStatusQQ(statusQQ);
                thirdAccounts.setThirdAccountBoundStatusWechat(statusWechat);
                return new ResponseValue(thirdAccounts);
            }
        });
    }

    public static final class ResponseValue extends Helper.DataResponseValue<UserThirdAccountStatusHolder.UserThirdAccounts> {

        public ResponseValue(UserThirdAccountStatusHolder.UserThirdAccounts data) {
            super(data);
        }
    }

    /**
     * Adds nothing to DefaultRequestValues. The isForceUpdate flag read above comes from that
     * parent.
     */
    public static final class RequestValues extends Helper.DefaultRequestValues {

    }
}
