/*
 * Loads the companies related to the user through the parent handler and keeps only those whose
 * account status is AUDITED, so the list offered as contract titles holds audited companies alone.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.user.UserRelatedCompanyListUseCaseHandler;

import java.util.List;
import java.util.ListIterator;

import rx.Observable;
import rx.functions.Func1;

public class ContractTitleListUseCaseHandler extends UserRelatedCompanyListUseCaseHandler {
    public ContractTitleListUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, UserRepo requestRepository) {
        super(threadExecutor, postExecutionThread, requestRepository);
    }

    /**
     * Filters the parent's response in place and returns the same response object. For example,
     * statuses AUDITED, any other status, AUDITED leave two entries, the former first and third.
     * The list from getList must support removal, or ListIterator.remove throws
     * UnsupportedOperationException.
     */
    @Override
    protected Observable<ResponseValue> executeUseCase(UserRepo repo, UserRelatedCompanyListUseCaseHandler.RequestValues requestValues) {
        return super.executeUseCase(repo, requestValues)
                .map(new Func1<ResponseValue, ResponseValue>() {
                    @Override
                    public ResponseValue call(ResponseValue responseValue) {
                        List<CompanyAccountModel> dataList = responseValue.getList();
                        ListIterator<CompanyAccountModel> it = dataList.listIterator();
                        while (it.hasNext()) {
                            CompanyAccountModel company = it.next();
                            if (company.getAccountStatus() != ProfileCompany.CompanyOrEmployeeAuditStatus.AUDITED) {
                                // Removing through the iterator rather than the list keeps the
                                // iteration valid. A direct list remove here would make the next
                                // step fail with ConcurrentModificationException on fail-fast
                                // lists such as ArrayList.
                                it.remove();
                            }
                        }
                        return responseValue;
                    }
                });
    }

    /**
     * Adds paging only in form: both getters return the constant 0 for every instance, and no
     * other state is added to the parent request.
     */
    public static class RequestValues extends UserRelatedCompanyListUseCaseHandler.RequestValues implements UseCase.PagedRequestValues {
        @Override
        public int getPage() {
            return 0;
        }

        @Override
        public int getPageSize() {
            return 0;
        }
    }
}
