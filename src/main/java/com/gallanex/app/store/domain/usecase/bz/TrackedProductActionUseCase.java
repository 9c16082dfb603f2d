/*
 * Creates, edits or removes a tracked product through the business repository, choosing the
 * repository call from the action code on the request. The class is generic over the request type.
 * It casts the request to PostRequestValues for addition and edition and to DeletionRequestValues
 * for deletion, then maps the Boolean result to an empty default response. Callers must pair the
 * action code with the request class. DeletionRequestValues always carries ACTION_DELETION, while
 * PostRequestValues accepts whatever action code it is given.
 */
package com.gallanex.app.store.domain.usecase.bz;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TrackedProductActionUseCase<T extends TrackedProductActionUseCase.BaseRequestValues> extends AbsUseCaseHandlerWrapper<BusinessRepo, T, Helper.DefaultResponseValue> {

    public TrackedProductActionUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<Helper.DefaultResponseValue> executeUseCase(BusinessRepo repo, T requestValues) {
        Observable<Boolean> observable;
        // 1 = create, 2 = edit, 4 = remove
        switch (requestValues.getAction()) {
            // Each branch relies on its cast matching the request class. For example, a
            // PostRequestValues built with ACTION_DELETION reaches the deletion branch and fails
            // with ClassCastException.
            case Helper.ActionRequestValues.ACTION_ADDITION:
                observable = repo.createTrackedProduct((PostRequestValues) requestValues);
                break;
            case Helper.ActionRequestValues.ACTION_EDITION:
                observable = repo.editTrackedProduct((PostRequestValues) requestValues);
                break;
            case Helper.ActionRequestValues.ACTION_DELETION:
                observable = repo.removeTrackedProduct((DeletionRequestValues) requestValues);
                break;
            default:
                // Any other action code throws here, synchronously and before any observable
                // exists. The exception reaches the caller of executeUseCase instead of being
                // emitted as an error.
                throw new IllegalArgumentException("Unknown action: " + requestValues.getAction());
        }
        // The Boolean from create, edit or remove is not inspected. Both true and false yield the
        // same empty DefaultResponseValue.
        return observable.map(new Func1<Boolean, Helper.DefaultResponseValue>() {
            @Override
            public Helper.DefaultResponseValue call(Boolean aBoolean) {
                return new Helper.DefaultResponseValue();
            }
        });
    }

    /**
     * Holds what all three actions share: the action code that drives the switch, plus the user
     * and product ids the repository calls receive.
     */
    public static class BaseRequestValues extends Helper.ActionRequestValues {
        private String forUser;
        private String productId;

        public BaseRequestValues(int action, String forUser, String productId) {
            super(action);
            this.forUser = forUser;
            this.productId = productId;
        }

        public String getForUser() {
            return forUser;
        }

        public String getProductId() {
            return productId;
        }
    }

    public static final class PostRequestValues extends BaseRequestValues {
        /**
         * No constructor sets this field, so it stays null unless setRegions is called.
         */
        private List<String> regions;
        private List<Entry> companyList;

        public PostRequestValues(int action, String forUser, String productId, List<Entry> companyList) {
            super(action, forUser, productId);
            this.companyList = companyList;
        }

        public List<String> getRegions() {
            return regions;
        }

        public void setRegions(List<String> regions) {
            this.regions = regions;
        }

        public List<Entry> getCompanyList() {
            return companyList;
        }

        /**
         * A plain holder with public, mutable fields: an id and a list of child strings. Each
         * PostRequestValues carries a list of these entries.
         */
        public static class Entry {
            public String id;
            public List<String> children;
        }
    }

    public static final class DeletionRequestValues extends BaseRequestValues {
        /**
         * Fixes the action to ACTION_DELETION, so this type always takes the removal branch and
         * its cast always succeeds.
         */
        public DeletionRequestValues(String forUser, String productId) {
            super(ACTION_DELETION, forUser, productId);
        }
    }
}
