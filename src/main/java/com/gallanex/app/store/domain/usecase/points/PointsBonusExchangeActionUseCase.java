/*
 * Use case that sends an exchange of points for a bonus through BusinessRepo.exchangePointsBonus
 * and wraps whatever the repository emits in a ResponseValue. The whole RequestValues object goes
 * to the repository, which reads the bonus, the quantity, the total points and the delivery
 * details from its getters. The result is carried as a plain Object, so callers must cast it to
 * the type they expect.
 */
package com.gallanex.app.store.domain.usecase.points;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Exchanges points for a bonus, delivered to the given recipient and address.
 */
public class PointsBonusExchangeActionUseCase extends AbsUseCaseHandlerWrapper<BusinessRepo, PointsBonusExchangeActionUseCase.RequestValues, PointsBonusExchangeActionUseCase.ResponseValue> {
    public PointsBonusExchangeActionUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The repository's result is passed on as an untyped Object; errors pass through map
        // unchanged.
        return repo.exchangePointsBonus(requestValues).map(new Func1<Object, ResponseValue>() {
            @Override
            public ResponseValue call(Object o) {
                return new ResponseValue(o);
            }
        });
    }

    public static final class RequestValues extends Helper.DefaultRequestValues {
        private String id;
        private String bonusId;
        /**
         * Defaults to 0 until set, and nothing here relates it to totalPoints; both go to the
         * repository as the caller sets them.
         */
        private int quantity;
        /**
         * A long, so totals beyond the int range fit; it defaults to 0.
         */
        private long totalPoints;
        /**
         * The delivery address; its getValue gives the joined province, city, district and street
         * text.
         */
        private RegionDetailModel address;
        private String recipientName;
        private String mobile;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBonusId() {
            return bonusId;
        }

        public void setBonusId(String bonusId) {
            this.bonusId = bonusId;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public long getTotalPoints() {
            return totalPoints;
        }

        public void setTotalPoints(long totalPoints) {
            this.totalPoints = totalPoints;
        }

        public RegionDetailModel getAddress() {
            return address;
        }

        public void setAddress(RegionDetailModel address) {
            this.address = address;
        }

        public String getRecipientName() {
            return recipientName;
        }

        public void setRecipientName(String recipientName) {
            this.recipientName = recipientName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Wraps the raw repository result without converting it.
     */
    public static final class ResponseValue extends Helper.DataResponseValue<Object> {
        public ResponseValue(Object data) {
            super(data);
        }
    }
}
