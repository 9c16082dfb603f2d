package com.gallanex.app.store.data.repo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.gallanex.app.store.data.api.BusinessServiceApi;
import com.gallanex.app.store.data.api.CommonApiArgs;
import com.gallanex.app.store.data.core.user.UserHelper;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.base.CommonListWrapper;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.futures.AutoPricingLimitation;
import com.gallanex.app.store.data.entity.invoice.AutoInvoice;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceDetail;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceOrder;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceRecipientDetail;
import com.gallanex.app.store.data.entity.mapper.BusinessMapper;
import com.gallanex.app.store.data.entity.mapper.CommonMapper;
import com.gallanex.app.store.data.entity.pricing.AutoPricing;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceDetailModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.pricing.PricingLimitationModel;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.futures.FuturePricingLimitationUseCase;
import com.gallanex.app.store.domain.usecase.futures.PricingLimitationActionUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceDetailUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceListUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceOrderListUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoicePosterUseCase;
import com.gallanex.app.store.domain.usecase.invoice.InvoiceRecipientPosterUseCase;
import com.gallanex.app.store.domain.usecase.pricing.PricingOrdersUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.warehouse.WarehousesUseCaseHandlerWrapper;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Implements BusinessRepo on top of BusinessServiceApi, mapping API entities to domain models
 * through BusinessMapper. Nothing in this class assigns mContext or mBusinessServiceApi, so both
 * must be set before any method runs, or the calls throw NullPointerException.
 */
public class BusinessRepoImpl implements BusinessRepo {
    Context mContext;

    BusinessServiceApi mBusinessServiceApi;

    @Override
    public Observable<List<PricingModel>> getPricingEntryList(final PricingOrdersUseCaseHandlerWrapper.RequestValues requestValues) {
        // The pricing query is built only after the current user id is emitted, because the
        // creator filters below need that id. If the id source errors, no list request is made.
        return UserHelper.getInstance(mContext).getUserId().flatMap(new Func1<String, Observable<AutoValueHttpResult<CommonListWrapper<AutoPricing>>>>() {
            @Override
            public Observable<AutoValueHttpResult<CommonListWrapper<AutoPricing>>> call(String id) {
                final BusinessServiceApi.PricingQueryForm form = new BusinessServiceApi.PricingQueryForm();
                BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);

                // Type 1 filters by order creator and type 2 by quotation creator. Any other type
                // sends no creator filter, so the query is not limited to this user.
                final int type = requestValues.getType();
                if (type == 1) {
                    form.orderCreator = id;
                } else if (type == 2) {
                    form.quotationCreator = id;
                }
                form.status = CommonApiArgs.PricingStatusAbstract.wrap(requestValues.getStatus());

                return mBusinessServiceApi.getPricingList(form);
            }
        }).map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoPricing>>, List<PricingModel>>() {
            @Override
            public List<PricingModel> call(AutoValueHttpResult<CommonListWrapper<AutoPricing>> httpResult) {
                // A null data() payload throws inside map, and Rx delivers that as onError rather
                // than as an empty list.
                return CommonMapper.mapList(httpResult.data().list(), new CommonMapper.EntryMapper<AutoPricing, PricingModel>() {
                    @Override
                    public PricingModel map(AutoPricing entry) {
                        return BusinessMapper.mapPricingModel(entry);
                    }
                });
            }
        });
    }

    // Builds a page of random pricing entries for the given status filter.
    private List<PricingModel> makeFakePricingList(int page, int pageSize, int status) {
        List<PricingModel> results = new ArrayList<>(pageSize);

        final int[] statusArray = {1, 21, 31, 51, 41, 42, 43};
        final int[] statusArrayForWaitingConfirm = {1, 41};
        final int[] statusArrayForConfirmed = {21, 22, 42, 43};
        final Random random = new Random();
        for (int i = 0; i < pageSize; ++i) {
            // The id joins page, row index and status, for example page 2, row 3, status 4 gives
            // "234". Ids can repeat across pages: page 1 row 12 and page 11 row 2 both give "1124"
            // for status 4.
            String id = String.format("%s%s%s", page, i, status);
            String.format("商品%s%s", page, i);

            PricingModel model = new PricingModel();
            model.setId(id);
            // The filter values 2, 4, 8 and 16 each select a fixed pool of statuses. Any other
            // filter other than 1 leaves statusFake at 0.
            if (status != 1) {
                int statusFake = 0;
                switch (status) {
                    case 2:
                        statusFake = statusArrayForWaitingConfirm[random.nextInt(statusArrayForWaitingConfirm.length)];
                        break;
                    case 4:
                        statusFake = statusArrayForConfirmed[random.nextInt(statusArrayForConfirmed.length)];
                        break;
                    case 8:
                        statusFake = 31;
                        break;
                    case 16:
                        statusFake = 51;
                        break;
                }
                model.setStatus(statusFake);
            } else {
                // For filter 1, row 0 always gets status 1 so every page includes at least one
                // entry with that status. The remaining rows draw from the full status pool.
                if (i == 0) {
                    model.setStatus(1);
                } else  {
                    model.setStatus(statusArray[random.nextInt(statusArray.length)]);
                }
            }

            // nextInt(12) returns 0 to 11, and max(1, …) folds 0 into 1. The month therefore
            // ranges from 01 to 11, and "CU1901" comes up twice as often as any other code. For
            // example, 5 gives "CU1905".
            String productCode = String.format("CU19%02d", Math.max(1, random.nextInt(12)));
            model.setInstrument(new SimpleInstrumentModel(productCode, "CU", productCode));
            model.setPublisherCompanyName("Publisher" + i);
            model.setCreatorCompanyName("Creator" + i);
            // The amount ranges from 10 to 99, with draws of 0 to 10 all collapsing to 10. Because
            // the amount is never zero, the nextInt(amount) calls below cannot throw.
            int amount = Math.max(10, random.nextInt(100));
            model.setAmount(String.format("%s", amount));
            // In-market and finished statuses get a traded amount in [0, amount). Statuses 1 and
            // 51 get "0". Any status in none of these groups leaves amountTraded unset.
            if (CommonEnums.PricingStatus.isInMarket(model.getStatus())) {
                model.setAmountTraded(String.format("%s", random.nextInt(amount)));
            } else if (model.getStatus() == 1 || model.getStatus() == 51) {
                model.setAmountTraded("0");
            } else if (CommonEnums.PricingStatus.isFinished(model.getStatus())) {
                int traded = random.nextInt(amount);
                model.setAmountTraded(String.format("%s", traded));
            }

            results.add(model);
        }
        return results;
    }

    @Deprecated
    @Override
    public Observable<List<WarehouseModel>> getWareHouseList(WarehousesUseCaseHandlerWrapper.RequestValues requestValues) {
        // The list is built locally and eagerly, when this method is called rather than on
        // subscribe. Every page holds exactly 10 entries with ids made from page and row, for
        // example page 3 row 7 gives "37".
        final int page = requestValues.getPage();
        final int pageSize = 10;
        final List<WarehouseModel> results = new ArrayList<>(pageSize);

        for (int i = 0; i < pageSize; ++i) {
            String id = String.format("%s%s", page, i);
            String name = String.format("仓-库%s%s", page, i);

            WarehouseModel model = new WarehouseModel(id, name);
            model.setDetailedName(name + "详情");
            model.setShortName(name);

            RegionDetailModel address = new RegionDetailModel("广东省", "广州", "天河区", "珠江新城");
            model.setAddress(address);

            results.add(model);
        }

        return Observable.just(results);
    }

    @Override
    public Observable<InvoiceDetailModel> getInvoiceDetail(InvoiceDetailUseCase.RequestValues requestValues) {
        BusinessServiceApi.InvoiceIdForm form = new BusinessServiceApi.InvoiceIdForm();
        form.id = requestValues.getId();
        return mBusinessServiceApi.getInvoiceDetail(form).map(new Func1<AutoValueHttpResult<AutoInvoiceDetail>, InvoiceDetailModel>() {
            @Override
            public InvoiceDetailModel call(AutoValueHttpResult<AutoInvoiceDetail> httpResult) {
                return BusinessMapper.mapInvoiceDetail(httpResult.data());
            }
        });
    }

    @Override
    public Observable<List<InvoiceModel>> getInvoiceList(InvoiceListUseCase.RequestValues requestValues) {
        final BusinessServiceApi.PagedQueryForm form = BusinessServiceApi.PagedQueryForm.create(requestValues);
        return mBusinessServiceApi.getInvoiceList(form).map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoInvoice>>, List<InvoiceModel>>() {
            @Override
            public List<InvoiceModel> call(AutoValueHttpResult<CommonListWrapper<AutoInvoice>> httpResult) {
                return CommonMapper.mapList(httpResult.data().list(), new CommonMapper.EntryMapper<AutoInvoice, InvoiceModel>() {
                    @Override
                    public InvoiceModel map(AutoInvoice entry) {
                        return BusinessMapper.mapInvoiceModel(entry);
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public Observable<Boolean> postInvoice(InvoicePosterUseCase.RequestValues requestValues) {
        final BusinessServiceApi.InvoicePostForm form = new BusinessServiceApi.InvoicePostForm();
        final InvoicePosterUseCase.RequestValues.InvoicePostForm invoicePostForm = requestValues.getInvoicePostForm();

        // The recipient id is sent as the form id. The invoice content is always the same fixed
        // string, whatever the orders are.
        form.id = invoicePostForm.recipientId;
        // The order type comes from the same isThirdOrder flag that the caller used to choose the
        // order list.
        form.invoiceOrderType = CommonApiArgs.InvoiceOrderType.wrap(invoicePostForm.isThirdOrder);
        form.invoiceContent = "咨询服务费";
        form.orderList = invoicePostForm.orderList;
        // Only the online and offline subclasses fill in the recipient fields and invoiceType. Any
        // other InvoicePostForm subclass sends these fields unset.
        if (invoicePostForm instanceof InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm) {
            form.recipientEmail = ((InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm) invoicePostForm).recipientEmail;
            form.recipientName = ((InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm) invoicePostForm).recipientName;
            form.recipientMobile = ((InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm) invoicePostForm).recipientMobile;
            form.recipientTelephone = ((InvoicePosterUseCase.RequestValues.OnlineInvoicePostForm) invoicePostForm).recipientTelephone;
            form.invoiceType = EntityEnums.InvoiceType.ONLINE;
        } else if (invoicePostForm instanceof InvoicePosterUseCase.RequestValues.OfflineInvoicePostForm) {
            form.recipientName = ((InvoicePosterUseCase.RequestValues.OfflineInvoicePostForm) invoicePostForm).recipientName;
            form.recipientMobile = ((InvoicePosterUseCase.RequestValues.OfflineInvoicePostForm) invoicePostForm).recipientMobile;
            form.recipientTelephone = ((InvoicePosterUseCase.RequestValues.OfflineInvoicePostForm) invoicePostForm).recipientTelephone;
            // deliveryRegion must be non-null here. It is dereferenced while the request is being
            // built, so a null throws straight to the caller instead of through the Observable.
            RegionDetailModel deliveryRegion = ((InvoicePosterUseCase.RequestValues.OfflineInvoicePostForm) invoicePostForm).deliveryRegion;
            form.deliveryAddressProvince = deliveryRegion.getProvince();
            form.deliveryAddressCity = deliveryRegion.getCity();
            form.deliveryAddressDistrict = deliveryRegion.getDistrict();
            form.deliveryAddressTail = deliveryRegion.getTail();
            form.invoiceType = EntityEnums.InvoiceType.OFFLINE;
        }

        // The response body is ignored. Success is reported as true, and failures arrive only as
        // onError.
        return mBusinessServiceApi.postInvoice(form).map(new Func1<AutoValueHttpResult<AutoInvoiceRecipientDetail>, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult<AutoInvoiceRecipientDetail> autoInvoiceDetailAutoValueHttpResult) {
                return true;
            }
        });
    }

    @Override
    public Observable<List<InvoiceOrderModel>> getInvoiceOrderList(InvoiceOrderListUseCase.RequestValues requestValues) {
        BusinessServiceApi.InvoiceOrderListForm form = new BusinessServiceApi.InvoiceOrderListForm();
        // The same isThird flag sets the form's order type and also picks the endpoint below, so
        // the two always agree.
        form.invoiceOrderType = CommonApiArgs.InvoiceOrderType.wrap(requestValues.isThird());
        BusinessServiceApi.PagedQueryForm.addPageParameters(form, requestValues);

        Observable<AutoValueHttpResult<CommonListWrapper<AutoInvoiceOrder>>> observable;
        if (!requestValues.isThird()) {
            observable = mBusinessServiceApi.getInvoiceOrderList(form);
        } else {
            observable = mBusinessServiceApi.getThirdInvoiceOrderList(form);
        }
        return observable.map(new Func1<AutoValueHttpResult<CommonListWrapper<AutoInvoiceOrder>>, List<InvoiceOrderModel>>() {
            @Override
            public List<InvoiceOrderModel> call(AutoValueHttpResult<CommonListWrapper<AutoInvoiceOrder>> httpResult) {
                return CommonMapper.mapList(httpResult.data().list(), new CommonMapper.EntryMapper<AutoInvoiceOrder, InvoiceOrderModel>() {
                    @Override
                    public InvoiceOrderModel map(AutoInvoiceOrder entry) {
                        InvoiceOrderModel model = BusinessMapper.mapInvoiceOrderModel(entry);
                        return model;
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public Observable<InvoiceRecipientModel> getInvoiceRecipientDetail() {
        return mBusinessServiceApi.getInvoiceRecipientDetail(BusinessServiceApi.BaseForm.create()).map(new Func1<AutoValueHttpResult<AutoInvoiceRecipientDetail>, InvoiceRecipientModel>() {
            @Override
            public InvoiceRecipientModel call(AutoValueHttpResult<AutoInvoiceRecipientDetail> httpResult) {
                AutoInvoiceRecipientDetail entity = httpResult.data();
                InvoiceRecipientModel model = BusinessMapper.mapInvoiceRecipientModel(entity);
                return model;
            }
        });
    }

    @Override
    public Observable<InvoiceRecipientModel> createOrUpdateAndGetInvoiceRecipient(InvoiceRecipientPosterUseCase.RequestValues requestValues) {
        // zip emits one value only after both sources have emitted, and it errors if either one
        // errors. It subscribes to the update and the detail fetch together, without waiting for
        // the update to finish before the fetch starts. The Boolean from the update is discarded
        // and only the fetched recipient is passed on.
        return Observable.zip(createOrUpdateInvoiceRecipient(requestValues), getInvoiceRecipientDetail(), new Func2<Boolean, InvoiceRecipientModel, InvoiceRecipientModel>() {
            @Override
            public InvoiceRecipientModel call(Boolean aBoolean, InvoiceRecipientModel model) {
                return model;
            }
        });
    }

    @Override
    public Observable<Boolean> createOrUpdateInvoiceRecipient(InvoiceRecipientPosterUseCase.RequestValues requestValues) {
        final int action = requestValues.getAction();
        final MultipartBody body = createInvoiceRecipientForm(requestValues.getForm());
        Observable<AutoValueHttpResult<Object>> observable;
        // Action 2 updates the recipient. Every other value, including 0 or an unknown action,
        // creates one.
        if (action == 2) {
            observable = mBusinessServiceApi.updateInvoiceRecipient(body);
        } else {
            observable = mBusinessServiceApi.createInvoiceRecipient(body);
        }

        return observable.map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                return true;
            }
        });
    }

    private MultipartBody createInvoiceRecipientForm(InvoiceRecipientModel.InvoiceRecipientForm requestValues) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // A null id leaves out invoiceDataId. That is how a create request differs from an update
        // request in the body.
        if (requestValues.id != null) {
            builder.addFormDataPart("invoiceDataId", requestValues.id);
        }
        if (requestValues.attachmentPath != null) {
            CommonDataHelper.addImageFilePart(requestValues.attachmentPath, "annexFile", builder);
        }
        // These parts are added without null checks, so every one of these fields is expected to
        // be non-null.
        builder.addFormDataPart("companyName", requestValues.companyName);
        builder.addFormDataPart("bankName", requestValues.bankName);
        builder.addFormDataPart("bankAccount", requestValues.bankAccount);
        builder.addFormDataPart("taxNumber", requestValues.taxNum);
        builder.addFormDataPart("companyAddress", requestValues.companyAddress);
        builder.addFormDataPart("companyPhone", requestValues.companyTelephone);
        RegionDetailModel deliveryRegion = requestValues.companyDeliveryModel;
        // Each address part is sent only when it is present. A partial region therefore produces a
        // body with only some of the mail fields.
        if (deliveryRegion != null) {
            if (deliveryRegion.getProvince() != null) {
                builder.addFormDataPart("mailProvince", deliveryRegion.getProvince());
            }
            if (deliveryRegion.getCity() != null) {
                builder.addFormDataPart("mailCity", deliveryRegion.getCity());
            }
            if (deliveryRegion.getDistrict() != null) {
                builder.addFormDataPart("mailArea", deliveryRegion.getDistrict());
            }

            if (deliveryRegion.getTail() != null) {
                builder.addFormDataPart("mailAddress", deliveryRegion.getTail());
            }
        }
        builder.addFormDataPart("addresseeName", requestValues.recipientName);
        builder.addFormDataPart("addresseeMobilePhone", requestValues.recipientMobile);
        builder.addFormDataPart("addresseePhone", requestValues.recipientTelephone);
        builder.addFormDataPart("email", requestValues.recipientEmail);

        // OkHttp's MultipartBody defaults to multipart/mixed. The FORM type is set before build()
        // so the body goes out as multipart/form-data.
        builder.setType(MultipartBody.FORM);
        final MultipartBody multipartBody = builder.build();
        return multipartBody;
    }

    @NonNull
    private BusinessServiceApi.PricingLimitationPostForm createPricingLimitationPostForm(PricingLimitationActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.PricingLimitationPostForm form = new BusinessServiceApi.PricingLimitationPostForm();
        form.productId = requestValues.getProductId();
        form.maxNegativePriceDiffCustomer = requestValues.getMaxNegativePriceDiffCustomer();
        form.maxPositivePriceDiffCustomer = requestValues.getMaxPositivePriceDiffCustomer();
        form.maxNegativePriceDiffSupplier = requestValues.getMaxNegativePriceDiffSupplier();
        form.maxPositivePriceDiffSupplier = requestValues.getMaxPositivePriceDiffSupplier();
        return form;
    }

    @Override
    public Observable<PricingLimitationModel> editPricingLimitation(PricingLimitationActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.PricingLimitationPostForm form = createPricingLimitationPostForm(requestValues);
        return mBusinessServiceApi.createOrEditPricingLimitation(form).map(new Func1<AutoValueHttpResult<AutoPricingLimitation>, PricingLimitationModel>() {
            @Override
            public PricingLimitationModel call(AutoValueHttpResult<AutoPricingLimitation> httpResult) {
                AutoPricingLimitation entity = httpResult.data();
                PricingLimitationModel model = BusinessMapper.mapPricingLimitationModel(entity);
                return model;
            }
        });
    }

    @Override
    public Observable<PricingLimitationModel> createPricingLimitation(PricingLimitationActionUseCase.PostRequestValues requestValues) {
        BusinessServiceApi.PricingLimitationPostForm form = createPricingLimitationPostForm(requestValues);
        return mBusinessServiceApi.createOrEditPricingLimitation(form).map(new Func1<AutoValueHttpResult<AutoPricingLimitation>, PricingLimitationModel>() {
            @Override
            public PricingLimitationModel call(AutoValueHttpResult<AutoPricingLimitation> httpResult) {
                AutoPricingLimitation entity = httpResult.data();
                PricingLimitationModel model = BusinessMapper.mapPricingLimitationModel(entity);
                return model;
            }
        });
    }

    @Override
    public Observable<Boolean> removePricingLimitation(PricingLimitationActionUseCase.DeletionRequestValues requestValues) {
        BusinessServiceApi.PricingLimitationDetailForm form = new BusinessServiceApi.PricingLimitationDetailForm();
        form.id = requestValues.getId();
        return mBusinessServiceApi.removePricingLimitation(form).map(new Func1<AutoValueHttpResult<Object>, Boolean>() {
            @Override
            public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
                return true;
            }
        });
    }

    @Override
    public Observable<List<PricingLimitationModel>> getProductPricingLimitations(FuturePricingLimitationUseCase.RequestValues requestValues) {
        // Unlike the other list calls, data() here is the list itself, not a CommonListWrapper.
        return mBusinessServiceApi.getPricingLimitation(BusinessServiceApi.BaseForm.create()).map(new Func1<AutoValueHttpResult<List<AutoPricingLimitation>>, List<PricingLimitationModel>>() {
            @Override
            public List<PricingLimitationModel> call(AutoValueHttpResult<List<AutoPricingLimitation>> httpResult) {
                final List<PricingLimitationModel> limitationModels = CommonMapper.mapList(httpResult.data(), new CommonMapper.EntryMapper<AutoPricingLimitation, PricingLimitationModel>() {
                    @Override
                    public PricingLimitationModel map(AutoPricingLimitation entry) {
                        return BusinessMapper.mapPricingLimitationModel(entry);
                    }
                });

                final boolean test = false;
                if (test) { // test only
                    if (limitationModels.size() < 20) {
                        final int count = limitationModels.size();
                        final int fakeToMake = 20 - count;
                        for (int i = 0; i < fakeToMake; ++i) {
                            PricingLimitationModel model = new PricingLimitationModel();
                            model.setId(String.format("fake%s", i));
                            model.setMaxPositivePriceDiff(String.valueOf(i));
                            model.setProductCategoryId(String.format("cate%s", i));
                            model.setProductCategoryName(String.format("product %s", i));
                            limitationModels.add(model);
                        }
                    }
                }
                return limitationModels;
            }
        });
    }

}
