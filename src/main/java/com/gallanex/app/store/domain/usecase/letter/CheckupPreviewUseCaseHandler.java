/*
 * Requests a checkup preview for one or more pickup letters from the business repository and
 * returns it wrapped in a ResponseValue. The caller fills a RequestValues with the letter entries,
 * exchange company, custom serial number and note. executeUseCase hands that object whole to
 * previewCheckup, so every field the caller set reaches the repository without any check or copy
 * here. Each emitted PreviewModel is then mapped one to one into a ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.letter;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.letter.PickupLetterMetaModel;
import com.gallanex.app.store.domain.model.letter.PreviewModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 提货单核销预览
 */

public class CheckupPreviewUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo, CheckupPreviewUseCaseHandler
        .RequestValues, CheckupPreviewUseCaseHandler.ResponseValue> {
    /**
     * Create an instance of UseCase Handler.
     *
     * @param threadExecutor     a thread for running the use case
     * @param postExecutionThread the thread used to post the result of the executed use case
     */
    public CheckupPreviewUseCaseHandler(ThreadExecutor threadExecutor,
                                        PostExecutionThread postExecutionThread,
                                        BusinessRepo repo) {
        // The repository given here has the same type that executeUseCase receives as its first
        // argument.
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The mapping is lazy: nothing is built until the returned Observable is subscribed.
        // Errors from previewCheckup pass through without being touched.
        return repo.previewCheckup(requestValues).map(new Func1<PreviewModel, ResponseValue>() {
            @Override
            public ResponseValue call(PreviewModel contractPreviewModel) {
                // There is no null check, so a null PreviewModel becomes a ResponseValue holding
                // null data.
                return new ResponseValue(contractPreviewModel);
            }
        });
    }

    /**
     * Carries the single PreviewModel as its data payload through Helper.DataResponseValue.
     */
    public static class ResponseValue extends Helper.DataResponseValue<PreviewModel> {
        public ResponseValue(PreviewModel data) {
            super(data);
        }
    }

    /**
     * Mutable request bean whose fields are all null until set. It is passed as-is to
     * previewCheckup, so it must be fully filled before execution.
     */
    public static class RequestValues extends Helper.DefaultRequestValues {

        /**
         * The list is stored by reference, so changes the caller makes to it after setEntries are
         * still seen by the request.
         */
        private List<Entry> entries;

        private String exchangeCompany;

        private String customSerialNo;

        private String note;

        public List<Entry> getEntries() {
            return entries;
        }

        public void setEntries(List<Entry> entries) {
            this.entries = entries;
        }

        public String getExchangeCompany() {
            return exchangeCompany;
        }

        public void setExchangeCompany(String exchangeCompany) {
            this.exchangeCompany = exchangeCompany;
        }

        public String getCustomSerialNo() {
            return customSerialNo;
        }

        public void setCustomSerialNo(String customSerialNo) {
            this.customSerialNo = customSerialNo;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        /**
         * Plain holder for one letter in the checkup, with public fields assigned only by the
         * constructor. Amounts and prices stay strings, so no parsing, rounding or range check
         * happens here.
         */
        public static class Entry {
            /**
             * Most arguments are adjacent Strings in a fixed order. Swapping, for example,
             * letterPrice and letterFinalCheckPrice still compiles and silently sends the wrong
             * values.
             */
            public Entry(PickupLetterMetaModel metaModel, String letterId, String contractId,
                         String letterAmount, String letterPrice, String
                                 letterFinalCheckPrice, String letterActuallyReceivedMoney,
                         Date receiveMoneyDate, String letterTotalPrice, String
                                 letterMoneyToReceive, String letterRestMoney) {
                this.metaModel = metaModel;
                this.letterId = letterId;
                this.contractId = contractId;
                this.letterAmount = letterAmount;
                this.letterPrice = letterPrice;
                this.letterFinalCheckPrice = letterFinalCheckPrice;
                this.letterActuallyReceivedMoney = letterActuallyReceivedMoney;
                this.receiveMoneyDate = receiveMoneyDate;
                this.letterTotalPrice = letterTotalPrice;
                this.letterMoneyToReceive = letterMoneyToReceive;
                this.letterRestMoney = letterRestMoney;
            }

            public PickupLetterMetaModel metaModel;

            public String letterId;

            public String contractId;


            // 核验数量(提单)
            public String letterAmount;

            // 原提单单价
            public String letterPrice;
            //每次核销的单价
            public String letterFinalCheckPrice;
            //每次核销的实际收款金额/回款
            public String letterActuallyReceivedMoney;
            /**
             * Date is mutable and kept by reference, so later changes to the caller's Date object
             * change this entry too.
             */
            public Date receiveMoneyDate;
            //代理费 总和
            public String letterTotalPrice;
            //提单应收的总金额（RealStock->sellerBear相关联
            public String letterMoneyToReceive;
            //各个提单目前剩余应收的金额（RealStock->sellerBear相关联
            public String letterRestMoney;
        }
    }
}
