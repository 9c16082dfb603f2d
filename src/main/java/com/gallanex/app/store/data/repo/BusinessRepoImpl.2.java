package com.gallanex.app.store.data.repo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.base.DataException;
import com.gallanex.app.store.data.entity.app.AdEntry;
import com.gallanex.app.store.data.entity.app.WelcomeAdEntry;
import com.gallanex.app.store.data.entity.banking.AutoBank;
import com.gallanex.app.store.data.entity.banking.AutoBankingDetail;
import com.gallanex.app.store.data.entity.banking.AutoBindedBank;
import com.gallanex.app.store.data.entity.banking.BankingRecordInterface;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.base.CommonListWrapper;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.mapper.CommonMapper;
import com.gallanex.app.store.data.entity.quotation.AutoPivotMarket;
import com.gallanex.app.store.domain.model.app.BannerEntryModel;
import com.gallanex.app.store.domain.model.app.WelcomeAdModel;
import com.gallanex.app.store.domain.model.banking.AccountOpeningModel;
import com.gallanex.app.store.domain.model.banking.BankModel;
import com.gallanex.app.store.domain.model.banking.BankingDetailModel;
import com.gallanex.app.store.domain.model.banking.BankingRecordModel;
import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.letter.CheckupDetailModel;
import com.gallanex.app.store.domain.model.letter.CheckupModel;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.letter.LetterContractPickerModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterMetaModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterModel;
import com.gallanex.app.store.domain.model.letter.PreviewModel;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.model.quotation.QuotationAttributedProductMarketModel;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.banking.BankBindingActionUseCase;
import com.gallanex.app.store.domain.usecase.banking.BankingDetailUseCaseHandler;
import com.gallanex.app.store.domain.usecase.banking.BankingHistoryListUseCaseHandler;
import com.gallanex.app.store.domain.usecase.banking.BindedBanksUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.CheckupActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.CheckupLetterListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.CheckupPreviewUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.LetterContractUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterActionUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterGenerationUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.PickupLetterPreviewUseCaseHandler;
import com.gallanex.app.store.domain.usecase.letter.UserCheckupListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.letter.UserPickupLetterListUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.product.OrderRealStocksBinderUseCaseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Repository behind BusinessRepo. Real stock, checkup and pickup letter calls are passed to static
 * helpers along with the service API. Ads, markets, banners and banking are mapped here from
 * remote entries into domain models.
 */
public class BusinessRepoImpl implements BusinessRepo {

    /**
     * Used only to build the AdDatabase in getWelcomeAd.
     */
    Context mContext;
    /**
     * Every method dereferences this field, so it must be set before any call.
     */
    BusinessServiceApi mBusinessServiceApi;

    
    //region real stocks
    @Override
    public Observable<OrderRealStockModel> getOrderBoundRealStockModel(String orderId) {
        // These methods only forward the service API and arguments. Emission, mapping and error
        // behaviour are decided by RealStocksHelper.
        return RealStocksHelper.getOrderBoundRealStockModel(mBusinessServiceApi,orderId);
    }

    @Override
    public Observable<List<RealStockModel>> getOrderBoundRealStocks(String orderId) {
        return RealStocksHelper.getOrderBoundRealStocks(mBusinessServiceApi,orderId);
    }

    @Override
    public Observable<Map<String, OrderRealStockModel>> getOrderBoundRealStocks(List<String> orderIds) {
        return RealStocksHelper.getOrderBoundRealStocks(mBusinessServiceApi,orderIds);
    }

    @Override
    public Observable<OrderRealStockModel> bindOrderRealStocks(OrderRealStocksBinderUseCaseHandler.RequestValues requestValue) {
        return RealStocksHelper.bindOrderRealStocks(mBusinessServiceApi,requestValue);
    }
    //endregion


    //region letter
    @Override
    public Observable<List<CheckupPickupLetterModel>> getCheckupPickupLetterList(CheckupLetterListUseCaseHandlerWrapper.RequestValues requestValue) {
        // Checkup calls are forwarded to CheckupDataHelper unchanged.
        return CheckupDataHelper.getCheckupPickupLetterList(mBusinessServiceApi,requestValue);
    }

    @Override
    public Observable<CheckupDetailModel> getCheckupDetail(String checkupId) {
        return CheckupDataHelper.getCheckupDetail(mBusinessServiceApi,checkupId);
    }

    @Override
    public Observable<List<CheckupModel>> getUserCheckupList(UserCheckupListUseCaseHandlerWrapper.RequestValues requestValues) {
        return CheckupDataHelper.getUserCheckupList(mBusinessServiceApi,requestValues);
    }

    @Override
    public Observable<CheckupDetailModel> generateCheckup(CheckupPreviewUseCaseHandler.RequestValues requestValues) {
        return CheckupDataHelper.generateCheckup(mBusinessServiceApi,requestValues);
    }

    @Override
    public Observable<PreviewModel> previewCheckup(CheckupPreviewUseCaseHandler.RequestValues requestValues) {
        return CheckupDataHelper.previewCheckup(mBusinessServiceApi,requestValues);
    }

    @Override
    public Observable<CheckupDetailModel> performCheckupAction(CheckupActionUseCaseHandler.RequestValues requestValue) {
        return CheckupDataHelper.performCheckupAction(mBusinessServiceApi,requestValue);
    }

    @Override
    public Observable<PreviewModel> previewPickupLetter(PickupLetterPreviewUseCaseHandler.RequestValues requestValues) {
        // Pickup letter calls are forwarded to PickupLetterDataHelper unchanged.
        return PickupLetterDataHelper.previewPickupLetter(mBusinessServiceApi,requestValues);
    }

    @Override
    public Observable<PickupLetterDetailModel> generatePickupLetter(PickupLetterGenerationUseCaseHandler.RequestValues requestValues) {
        return PickupLetterDataHelper.generatePickupLetter(mBusinessServiceApi,requestValues);
    }

    @Override
    public Observable<List<LetterContractPickerModel>> getLetterContractList(LetterContractUseCaseHandlerWrapper.RequestValues requestValues) {
        return PickupLetterDataHelper.getLetterContractList(mBusinessServiceApi,requestValues);
    }

    @Override
    public Observable<PickupLetterDetailModel> getPickupLetterDetail(String letterId) {
        return PickupLetterDataHelper.getPickupLetterDetail(mBusinessServiceApi,letterId);
    }

    @Override
    public Observable<List<PickupLetterModel>> getUserPickupLetterList(UserPickupLetterListUseCaseHandlerWrapper.RequestValues requestValues) {
        return PickupLetterDataHelper.getUserPickupLetterList(mBusinessServiceApi,requestValues);
    }

    @Override
    public Observable<Map<String,PickupLetterMetaModel>> getPickupLetterMeta(List<String> letterIds) {
        return PickupLetterDataHelper.getPickupLetterMeta(mBusinessServiceApi,letterIds);
    }

    @Override
    public Observable<PickupLetterDetailModel> performPickupLetterAction(PickupLetterActionUseCaseHandler.RequestValues requestValues) {
        return PickupLetterDataHelper.performPickupLetterAction(mBusinessServiceApi,requestValues);
    }

    //endregion

    //region welcome Ad
    // Without forcing, the cached ad is returned (or null if missing/expired);
    // otherwise the remote ad is fetched, its image downloaded and the result cached.
    @Override
    public Observable<WelcomeAdModel> getWelcomeAd(final boolean isForceNew) {
        // Each branch below assigns this, so the method never returns null.
        Observable<WelcomeAdModel> observable = null;
        // A new AdDatabase is built on each call. The callbacks below capture this instance, so
        // clearing and saving act on the same store.
        final AdDatabase adDatabase = new AdDatabase(mContext);
        // The non-forced path never makes a network request.
        if (!isForceNew) {
            Observable<WelcomeAdModel> localAd = adDatabase.getAdContent();
            observable = localAd
                    .map(new Func1<WelcomeAdModel, WelcomeAdModel>() {

                        @Override
                        public WelcomeAdModel call(WelcomeAdModel adModel) {
                            // An absent cached ad counts as unavailable, the same as an expired
                            // one.
                            boolean isAvailableAd = false;
                            if (adModel != null) {
                                isAvailableAd = !WelcomeAdModel.checkAdExpired(adModel);
                            }

                            if (isAvailableAd) {
                                return adModel;
                            } else {
                                // An unusable cached entry is cleared and null is emitted as the
                                // item. Subscribers of the non-forced path must handle a null ad
                                // rather than an empty stream.
                                adDatabase.clearAdContent();
                                return null;
                            }
                        }
                    });

        } else {
            // The forced path fetches the current ad, downloads its image, then caches the result.
            Observable<WelcomeAdModel> remoteAd = mBusinessServiceApi.getWelcomeAd(BusinessServiceApi.AdQueryForm.create())
                    .map(new Func1<AutoValueHttpResult<WelcomeAdEntry>, WelcomeAdModel>() {
                        @Override
                        public WelcomeAdModel call(AutoValueHttpResult<WelcomeAdEntry> httpResult) {
                            // mapWelcomeAdModel gives null when the response carries no entry. The
                            // flatMap below handles that case.
                            WelcomeAdModel adModel = mapWelcomeAdModel(httpResult.data());
                            return adModel;
                        }
                    });
            observable = remoteAd.flatMap(new Func1<WelcomeAdModel, Observable<WelcomeAdModel>>() {
                @Override
                public Observable<WelcomeAdModel> call(final WelcomeAdModel adModel) {
                    Observable<WelcomeAdModel> observable;
                    // Only a mapped ad goes on to the image download.
                    if (adModel != null) {
                        observable = adDatabase.downloadAdImageObservable(adModel.getUrl())
                                .map(new Func1<File, WelcomeAdModel>() {
                                    @Override
                                    public WelcomeAdModel call(File file) {
                                        // The path is set only after the download emits a file, so
                                        // every ad passed on carries a local image path.
                                        adModel.setFilePath(file.getAbsolutePath());
                                        return adModel;
                                    }
                                });
                    } else {
                        // With no remote ad, the stored one is cleared too. The stream then fails
                        // with DataException code 1002 instead of emitting null, unlike the cached
                        // path.
                        adDatabase.clearAdContent();
                        observable = Observable.error(new DataException(1002, "\u4e0b\u8f7d\u56fe\u7247\u51fa\u9519", null));
                    }
                    return observable;
                }
            })
                    .doOnNext(new Action1<WelcomeAdModel>() {
                        @Override
                        public void call(WelcomeAdModel adModel) {
                            adDatabase.saveAdContent(adModel);
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable instanceof DataException) {
                            }
                        }
                    });

        }
        return observable;
    }

    /**
     * Only the first entry of the list is used. A null or empty list gives null, and enable is
     * always set to true.
     */
    private WelcomeAdModel mapWelcomeAdModelV2(List<AdEntry> httpResult) {
        WelcomeAdModel welcomeAdModel = null;
        if (httpResult != null && httpResult.size() != 0) {
            AdEntry adEntryEntity = httpResult.get(0);
            welcomeAdModel = new WelcomeAdModel();
            boolean enabled = true;
            String imageUrl = adEntryEntity.imageUrl();
            welcomeAdModel.setUrl(imageUrl);
            welcomeAdModel.setEnable(enabled);
        }
        return welcomeAdModel;
    }

    @NonNull
    private WelcomeAdModel mapWelcomeAdModel(WelcomeAdEntry adEntryEntity) {
        WelcomeAdModel welcomeAdModel = null;
        if (adEntryEntity != null) {
            welcomeAdModel = new WelcomeAdModel();
            boolean enabled = true;
            adEntryEntity.status();
            String imageUrl = adEntryEntity.imageUrl();
            welcomeAdModel.setUrl(imageUrl);
            welcomeAdModel.setEnable(enabled);
        }
        return welcomeAdModel;
    }

    //endregion

    //    region market cache
    @Override
    public Observable<List<QuotationAttributedProductMarketModel>> queryPivotMarkets(String productCode) {
        // The query is filtered by product code only.
        BusinessServiceApi.PivotMarketQueryForProductForm form = new BusinessServiceApi.PivotMarketQueryForProductForm();
        form.productCode = productCode;
        return mBusinessServiceApi.queryPivotMarkets(form)
                .map(new Func1<AutoValueHttpResult<List<AutoPivotMarket>>, List<QuotationAttributedProductMarketModel>>() {
                    @Override
                    public List<QuotationAttributedProductMarketModel> call(AutoValueHttpResult<List<AutoPivotMarket>> httpResult) {
                        List<AutoPivotMarket> data = httpResult.data();
                        // All conversion of pivot markets is done by BusinessMapper.
                        List<QuotationAttributedProductMarketModel> models = BusinessMapper.mapQuotationAttributedProductMarkets(data);
                        return models;
                    }
                });
    }
//	endregion

    @Override
    public Observable<List<BannerEntryModel>> getFrontBannerModel(boolean force) {
        // retry(3) resubscribes after each error, so up to four requests are made before the error
        // reaches the subscriber.
        return mBusinessServiceApi.queryAds(BusinessServiceApi.AdQueryForm.create())
                .retry(3L)
                .map(new Func1<AutoValueHttpResult<List<AdEntry>>, List<BannerEntryModel>>() {
                    @Override
                    public List<BannerEntryModel> call(AutoValueHttpResult<List<AdEntry>> httpResult) {
                        // Each AdEntry becomes one banner carrying its id, image, link and title.
                        List<BannerEntryModel> entryModels = CommonMapper.mapList(httpResult.data(), new CommonMapper.EntryMapper<AdEntry,BannerEntryModel>(){
                            @Override
                            public BannerEntryModel map(AdEntry entry) {
                                BannerEntryModel model = new BannerEntryModel();
                                model.setId(entry.id());
                                model.setImageUrl(entry.imageUrl());
                                model.setLink(entry.link());
                                model.setTitle(entry.title());
                                return model;
                            }
                        });
                        return entryModels;
                    }
                });
    }

    /**
     * Returns at most count banners, and at most six, from the fixed URL list. The size check runs
     * after each add, so a count of zero or less still yields one banner.
     */
    private List<BannerEntryModel> createFakeBannerList(int count) {
        String[] urls = {
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/697/w900h597/20180706/e23u-hexfcvk2648992.jpg",
                "http://n.sinaimg.cn/default/1_img/upload/3933d981/697/w597h900/20180706/MKo0-hexfcvk2601541.jpg",
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/783/w950h633/20180607/SpRy-hcscwwz9478430.jpg",
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/31/w979h652/20180607/iGb9-hcscwwz9418117.jpg",
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/107/w1024h683/20180607/4TNx-hcscwwz9418703.jpg",
                "http://n.sinaimg.cn/news/1_img/upload/2b0c102b/106/w1024h682/20180607/BzPJ-hcscwwz9418785.jpg"
        };
        List<BannerEntryModel> fakeList = new ArrayList<>();

        for (String url : urls) {
            BannerEntryModel model = new BannerEntryModel();
            // Placeholder banners have an empty id and no link or title.
            model.setId("");
            model.setImageUrl(url);
            fakeList.add(model);
            if (fakeList.size() >= count) {
                break;
            }
        }
        return fakeList;
    }

    //region banking
    @Override
    public Observable<List<BankingRecordModel>> getBankingRecordList(final BankingHistoryListUseCaseHandler.RequestValues requestValues) {
        // Copied to a final local so the mapper below can pass it on to BusinessMapper.
        final int type = requestValues.getType();
        BusinessServiceApi.PagedQueryForm req = BusinessServiceApi.PagedQueryForm.create(requestValues);
        Observable<AutoValueHttpResult<CommonListWrapper<BankingRecordInterface>>> observable = null;
        // Type 1 is withdrawals, 2 deposits, 3 refunds and 4 payments. The raw casts let each
        // endpoint's own result type be treated as the shared BankingRecordInterface wrapper.
        switch (requestValues.getType()) {
            case 1: {
                observable = (Observable) mBusinessServiceApi.getBankingWithdrawHistory(req);
                break;
            }
            case 2: {
                observable = (Observable) mBusinessServiceApi.getBankingDepositHistory(req);
                break;
            }
            case 3: {
                observable = (Observable) mBusinessServiceApi.getBankingRefundHistory(req);
                break;
            }
            case 4: {
                observable = (Observable) mBusinessServiceApi.getBankingPayHistory(req);
                break;
            }
        }

        // Any other type makes no request and emits an empty list.
        return observable != null ? observable.map(new Func1<AutoValueHttpResult<CommonListWrapper<BankingRecordInterface>>, List<BankingRecordModel>>() {
            @Override
            public List<BankingRecordModel> call(AutoValueHttpResult<CommonListWrapper<BankingRecordInterface>> httpResult) {
                // The response is expected to carry a data wrapper with a list.
                List<BankingRecordInterface> entityList = httpResult.data().list();
                List<BankingRecordModel> models = CommonMapper.mapList(entityList, new CommonMapper.EntryMapper<BankingRecordInterface,BankingRecordModel>(){
                    @Override
                    public BankingRecordModel map(BankingRecordInterface entry) {
                        // The request type is passed through so the mapper knows which kind of
                        // record it is converting.
                        BankingRecordModel model = BusinessMapper.mapBankingRecordModel(entry, type);
                        return model;
                    }
                });
                return models;
            }
        }) : Observable.just(new ArrayList<BankingRecordModel>());
    }


    @Override
    public Observable<Boolean> removeBindedBankCard(BankBindingActionUseCase.DeletionRequestValues requestValues) {
        BusinessServiceApi.BankCardRemovalForm form = new BusinessServiceApi.BankCardRemovalForm();
        form.id = requestValues.getId();

        return mBusinessServiceApi.removeBindedBankCard(form)
                .map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
                    @Override
                    public Boolean call(AutoValueHttpResult<Object> response) {
                        // The response body is ignored. Any successful response means the card was
                        // removed, and failures arrive as errors.
                        return true;
                    }
                });
    }

    @Override
    public Observable<BindedBankModel> createOrUpdateBankBinding(BankBindingActionUseCase.PostRequestValues requestValues) {
        // Final because the response mapper reads the submitted account title back from it.
        final BusinessServiceApi.BankBindingForm form = new BusinessServiceApi.BankBindingForm();
        BankBindingActionUseCase.PostRequestValues.BankBindingForm requestForm = requestValues.getForm();
        form.bankAccountTitle = requestForm.bankAccountTitle;
        form.bankName = requestForm.bankName;
        form.bankCode = requestForm.bankCode;
        // The request's bankNo is sent as the form's bankCardNo.
        form.bankCardNo = requestForm.bankNo;
        form.bankBranch = requestForm.bankBranch;

        RegionDetailModel bankCity = requestForm.bankCity;
        // Province and city are sent only when a city was chosen. Otherwise they are left unset.
        if (bankCity != null) {
            form.bankAddressProvince = bankCity.getProvince();
            form.bankAddressCity = bankCity.getCity();
        }

        return mBusinessServiceApi.bindBankCard(form)
                .map(new Func1<AutoValueHttpResult<Object>, BindedBankModel>() {
                    @Override
                    public BindedBankModel call(AutoValueHttpResult<Object> response) {
                        // The server response is not read. The returned model is built from the
                        // request, carries only the account title and is marked IN_AUDIT.
                        BindedBankModel model = new BindedBankModel();
                        model.setBankAccountTitle(form.bankAccountTitle);
                        model.setBankStatus(CommonEnums.BankStatus.IN_AUDIT);
                        return model;
                    }
                });
    }

    @Override
    public Observable<List<BankModel>> getAllBanks() {
        return mBusinessServiceApi.getAllBanks(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<List<AutoBank>>, List<BankModel>>() {
                    @Override
                    public List<BankModel> call(AutoValueHttpResult<List<AutoBank>> httpResult) {
                        List<BankModel> bankModels = CommonMapper.mapList(httpResult.data(), new CommonMapper.EntryMapper<AutoBank,BankModel>(){
                            @Override
                            public BankModel map(AutoBank entry) {
                                BankModel bankModel = new BankModel();
                                // The bank code doubles as the model id.
                                bankModel.setId(entry.bankCode());
                                bankModel.setName(entry.bankName());
                                return bankModel;
                            }
                        });

                        return bankModels;
                    }
                });
    }

    @Override
    public Observable<List<BindedBankModel>> getBindedBankList(final BindedBanksUseCaseHandler.RequestValues requestValues) {
        BusinessServiceApi.PagedQueryForm pagedQueryForm = BusinessServiceApi.PagedQueryForm.create(requestValues);
        return mBusinessServiceApi.getBindedBanks(pagedQueryForm)
                .map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoBindedBank>>, List<BindedBankModel>>() {
                    @Override
                    public List<BindedBankModel> call(AutoValueHttpResult<CommonListWrapper<AutoBindedBank>> httpResult) {
                        List<BindedBankModel> bindedBankModels = CommonMapper.mapList(httpResult.data().list(), new CommonMapper.EntryMapper<AutoBindedBank,BindedBankModel>(){
                            @Override
                            public BindedBankModel map(AutoBindedBank entry) {
                                BindedBankModel model = new BindedBankModel();
                                model.setId(entry.id());
                                model.setBankName(entry.bankName());
                                // The entry provides no full name, so it is left null.
                                model.setBankFullName(null);
                                model.setBankBranch(entry.branchName());
                                model.setBankAccountTitle(entry.bankAccountTitle());
                                String bankCode = entry.bankCode();
                                model.setBankCode(bankCode);
                                model.setBankCardNoTail(entry.bankCardTail());
                                // The entity status is converted through EntityEnums into the
                                // domain enum.
                                model.setBankStatus(EntityEnums.BankStatus.convertTo(entry.status()));
                                model.setBankLogo(entry.bankIconUrl());
                                // A card type of 1 means a credit card. Any other value maps to a
                                // normal card.
                                model.setCardType(entry.cardType() == 1 ? CommonEnums.BankCardType.CREDIT_CARD : CommonEnums.BankCardType.NORMAL_CARD);
                                return model;
                            }
                        });
                        return bindedBankModels;
                    }
                });
    }

    @Override
    @Deprecated
    public Observable<AccountOpeningModel> getAccountOpeningModel() {
        // Returns a fixed URL without making a request.
        AccountOpeningModel accountOpeningModel = new AccountOpeningModel();
        accountOpeningModel.setUrl("http://www.baidu.com");
        return Observable.just(accountOpeningModel);
    }

    @Override
    public Observable<BankingDetailModel> getBankingAccountDetail(BankingDetailUseCaseHandler.RequestValues requestValue) {
        return mBusinessServiceApi.getBankingDetail(BusinessServiceApi.BaseForm.create())
                .map(new Func1<AutoValueHttpResult<AutoBankingDetail>, BankingDetailModel>() {
                    @Override
                    public BankingDetailModel call(AutoValueHttpResult<AutoBankingDetail> httpResult) {
                        // The response is expected to carry a detail entry. Its fields are split
                        // between the form and the model's status.
                        AutoBankingDetail autoBankingDetail = httpResult.data();
                        BankingDetailModel model = new BankingDetailModel();
                        BankingDetailModel.BankingForm form = new BankingDetailModel.BankingForm();
                        {
                            form.setMaxWithdraw(autoBankingDetail.accountWithdrawMax());
                            form.setAccount(autoBankingDetail.accountId());
                            form.setBalance(autoBankingDetail.accountBalance());
                            form.setPhone(autoBankingDetail.mobileBinded());
                            form.setEmail(autoBankingDetail.emailBinded());
                        }
                        model.setForm(form);
                        // The raw status is converted to the domain enum, while the display text
                        // is kept as the server sent it.
                        model.setStatus(EntityEnums.BankingStatus.convertTo(autoBankingDetail.bankingStatus()));
                        model.setStatusString(autoBankingDetail.displayedBankingStatus());
                        return model;
                    }
                });
    }

    //endregion banking

}
