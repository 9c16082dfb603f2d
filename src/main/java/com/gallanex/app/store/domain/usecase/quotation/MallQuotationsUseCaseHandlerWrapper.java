/*
 * Fetches a page of marketplace quotations filtered and sorted by a rich request. The wrapper's
 * createUseCase builds a UseCaseImpl over the inherited executor, thread and repository, and the
 * use case hands the whole RequestValues to BusinessRepo.getMallQuotations, mapping each emitted
 * list into one ResponseValue. RequestValues holds paging from its base class plus type, status,
 * product id, source, sort order, a filter product, filter preferences and an optional coordinate.
 * It defines value equality and a matching hash over all of these, and the request type of
 * MyQuotationsUseCaseHandlerWrapper extends it and builds on that equality.
 */
package com.gallanex.app.store.domain.usecase.quotation;

import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPreferences;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.CommonPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MallQuotationsUseCaseHandlerWrapper extends CommonPagedUseCaseHandlerWrapper<BusinessRepo,
        MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        MallQuotationsUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> {

    public MallQuotationsUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * Returns a new UseCaseImpl on every call, bound to the wrapper's three inherited fields.
     */
    @Override
    protected UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> createUseCase() {
        return new MallQuotationsUseCaseHandlerWrapper.UseCaseImpl(mThreadExecutor, mPostExecutionThread, mRepo);
    }

    public static class UseCaseImpl extends UseCase<UseCaseImpl.RequestValues, UseCaseImpl.ResponseValue> {

        private final BusinessRepo mTasksRepository;

        public UseCaseImpl(@NonNull ThreadExecutor threadExecutor,
                           @NonNull PostExecutionThread postExecutionThread,
                           @NonNull BusinessRepo tasksRepository) {
            super(threadExecutor, postExecutionThread);
            // Throws a NullPointerException with this message on a null repository, so
            // executeUseCase never checks it again.
            mTasksRepository = Preconditions.checkNotNull(tasksRepository,
                    "tasksRepository cannot be null!");
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(UseCaseImpl.RequestValues requestValues) {
            // Sends the request object itself rather than selected fields, so the repository sees
            // every field set below. Each emitted list is stored by reference in a new
            // ResponseValue.
            return mTasksRepository.getMallQuotations(requestValues).map(new Func1<List<QuotationModel>,
                    ResponseValue>() {
                @Override
                public ResponseValue call(List<QuotationModel> quotationModels) {
                    ResponseValue responseValue = new ResponseValue();
                    responseValue.setQuotations(quotationModels);
                    return responseValue;
                }
            });
        }

        public static class RequestValues extends Helper.DefaultPagedRequestValues {
            /**
             * These are the values for sortBy. setSortBy accepts any int, so a value outside 0 to
             * 3 is stored and compared like any other.
             */
            public static final int SORT_DEFAULT = 0;
            public static final int SORT_BY_SMART = 1;
            public static final int SORT_BY_PRICE = 2;
            public static final int SORT_BY_AMOUNT = 3;

            private CommonEnums.QuotationType quotationType;
            private CommonEnums.QuotationStatus quotationStatus;
            private String productId;
            // 0: 默认
            // 1: 智能
            // 2: 价格
            // 3: 数量
            private int sortBy = SORT_DEFAULT;
            private CommonEnums.QuotationSourceType quotationSource;
            // 搜索商品
            private CommodityCategoryModel.CommodityDetailedProductModel filterProduct;

            private QuotationFilterPreferences filterPreferences;
            // 坐标
            private LocationCoordinate locationCoordinate;

            public RequestValues() {
                // Passes -1 for both page number and page size to the paged base class; the
                // two-argument constructor sets a specific page.
                super(-1, -1);
            }

            public RequestValues(int pageNumber, int pageSize) {
                super(pageNumber, pageSize);
            }

            public CommonEnums.QuotationType getQuotationType() {
                return quotationType;
            }

            public void setQuotationType(CommonEnums.QuotationType quotationType) {
                this.quotationType = quotationType;
            }

            public CommonEnums.QuotationStatus getQuotationStatus() {
                return quotationStatus;
            }

            public void setQuotationStatus(CommonEnums.QuotationStatus quotationStatus) {
                this.quotationStatus = quotationStatus;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public CommonEnums.QuotationSourceType getQuotationSource() {
                return quotationSource;
            }

            public void setQuotationSource(CommonEnums.QuotationSourceType quotationSource) {
                this.quotationSource = quotationSource;
            }

            public int getSortBy() {
                return sortBy;
            }

            public void setSortBy(int sortBy) {
                this.sortBy = sortBy;
            }

            public CommodityCategoryModel.CommodityDetailedProductModel getFilterProduct() {
                return filterProduct;
            }

            public void setFilterProduct(CommodityCategoryModel.CommodityDetailedProductModel filterProduct) {
                this.filterProduct = filterProduct;
            }

            public QuotationFilterPreferences getFilterPreferences() {
                return filterPreferences;
            }

            public void setFilterPreferences(QuotationFilterPreferences filterPreferences) {
                this.filterPreferences = filterPreferences;
            }

            /**
             * Unlike the other object fields, a coordinate is compared and hashed by its two
             * strings rather than by LocationCoordinate.equals, which that class does not
             * override.
             */
            public void setLocationCoordinate(LocationCoordinate locationCoordinate) {
                this.locationCoordinate = locationCoordinate;
            }

            public LocationCoordinate getLocationCoordinate() {
                return locationCoordinate;
            }

            /**
             * Paging state is compared through superEquals, enums by identity, strings and filter
             * objects with null-safe equals, and the coordinate through sameCoordinate. The
             * instanceof check also admits subclasses, which is how the request type of
             * MyQuotationsUseCaseHandlerWrapper reuses this method before comparing its own
             * fields.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof RequestValues) || !super.superEquals(o)) return false;

                RequestValues that = (RequestValues) o;

                // The int and two of the enum fields are checked before any object equals call.
                if (getSortBy() != that.getSortBy()) return false;
                if (getQuotationType() != that.getQuotationType()) return false;
                if (getQuotationStatus() != that.getQuotationStatus()) return false;
                if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null)
                    return false;
                if (getQuotationSource() != that.getQuotationSource()) return false;
                if (getFilterProduct() != null ? !getFilterProduct().equals(that.getFilterProduct()) : that.getFilterProduct() != null)
                    return false;
                if (getFilterPreferences() != null ? !getFilterPreferences().equals(that.getFilterPreferences()) : that.getFilterPreferences() != null)
                    return false;
                // The coordinate decides last: two requests that differ only in latitude or
                // longitude text are unequal.
                return sameCoordinate(getLocationCoordinate(), that.getLocationCoordinate());

            }

            @Override
            public int hashCode() {
                // Covers the same fields as equals, so equal requests hash equally; keep the two
                // methods in step when adding a field. With every field null and sortBy 0, the
                // result is superHashCode() times 31^8, wrapping on int overflow.
                int result = super.superHashCode();
                result = 31 * result + (getQuotationType() != null ? getQuotationType().hashCode() : 0);
                result = 31 * result + (getQuotationStatus() != null ? getQuotationStatus().hashCode() : 0);
                result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
                result = 31 * result + (getQuotationSource() != null ? getQuotationSource().hashCode() : 0);
                result = 31 * result + (getFilterProduct() != null ? getFilterProduct().hashCode() : 0);
                result = 31 * result + (getFilterPreferences() != null ? getFilterPreferences().hashCode() : 0);
                result = 31 * result + getSortBy();
                result = 31 * result + coordinateHash(getLocationCoordinate());
                return result;
            }

            /**
             * Two nulls are equal and one null is not; otherwise latitude and longitude are
             * compared as text. For example, ("30.1", "120") matches ("30.1", "120") but not
             * ("30.10", "120"), since no numeric parsing happens.
             */
            private static boolean sameCoordinate(LocationCoordinate a, LocationCoordinate b) {
                if (a == null || b == null) return a == b;
                return (a.latitude != null ? a.latitude.equals(b.latitude) : b.latitude == null)
                        && (a.longitude != null ? a.longitude.equals(b.longitude) : b.longitude == null);
            }

            /**
             * Hashes the same two strings that sameCoordinate compares: 31 times the latitude hash
             * plus the longitude hash, with 0 for a null coordinate and for each null part. This
             * keeps it consistent with sameCoordinate.
             */
            private static int coordinateHash(LocationCoordinate c) {
                if (c == null) return 0;
                int h = c.latitude != null ? c.latitude.hashCode() : 0;
                return 31 * h + (c.longitude != null ? c.longitude.hashCode() : 0);
            }

            /**
             * Both parts are public, mutable strings with no format check, and they feed the
             * owning request's equals and hashCode.
             */
            public static class LocationCoordinate {
                public String latitude;
                public String longitude;

                public LocationCoordinate(String latitude, String longitude) {
                    this.latitude = latitude;
                    this.longitude = longitude;
                }
            }
        }

        /**
         * Holds the list exactly as the repository emitted it. The reference is stored, not
         * copied, and is null if the emitted list was.
         */
        public static class ResponseValue extends Helper.DefaultResponseValue {

            private List<QuotationModel> quotations;

            public List<QuotationModel> getQuotations() {
                return quotations;
            }

            public void setQuotations(List<QuotationModel> quotations) {
                this.quotations = quotations;
            }
        }

    }
}
