/*
 * Declares the Retrofit HTTP contract for the business backend, together with the request-body
 * classes its methods take. Each method pairs a relative path with a POST (one with a GET) and
 * returns an RxJava Observable of AutoValueHttpResult. The exception is queryBankListSync, which
 * returns a Retrofit Call for blocking use; in both cases the request goes out only when the
 * Observable is subscribed or the Call is executed. Bodies are plain objects whose public fields
 * carry Gson @SerializedName keys. Most extend BaseForm, which adds a deviceType field, and the
 * paged ones extend PagedQueryForm, which adds page and pageSize. Many methods share one path and
 * differ only by body type, so the form the caller fills decides which keys the backend receives.
 */
package com.gallanex.app.store.data.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.core.model.FieldToString;
import com.gallanex.app.store.data.core.model.ListFieldToString;
import com.gallanex.app.store.data.entity.app.AdEntry;
import com.gallanex.app.store.data.entity.app.ShareEntry;
import com.gallanex.app.store.data.entity.app.WelcomeAdEntry;
import com.gallanex.app.store.data.entity.banking.AutoBank;
import com.gallanex.app.store.data.entity.banking.AutoBankingDepositRecord;
import com.gallanex.app.store.data.entity.banking.AutoBankingDetail;
import com.gallanex.app.store.data.entity.banking.AutoBankingPayRecord;
import com.gallanex.app.store.data.entity.banking.AutoBankingRefundRecord;
import com.gallanex.app.store.data.entity.banking.AutoBankingWithdrawRecord;
import com.gallanex.app.store.data.entity.banking.AutoBindedBank;
import com.gallanex.app.store.data.entity.banking.AutoBranchBank;
import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;
import com.gallanex.app.store.data.entity.base.CommonListWrapper;
import com.gallanex.app.store.data.entity.bz.AutoAreaEntry;
import com.gallanex.app.store.data.entity.bz.AutoPaymentMeta;
import com.gallanex.app.store.data.entity.bz.AutoTargetTrackedCompany;
import com.gallanex.app.store.data.entity.bz.AutoTrackedCompanyDetail;
import com.gallanex.app.store.data.entity.bz.AutoTrackedProduct;
import com.gallanex.app.store.data.entity.bz.AutoTrackedProductAndRegion;
import com.gallanex.app.store.data.entity.company.AutoCompany;
import com.gallanex.app.store.data.entity.company.AutoEmployee;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompany;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompanyListWrapper;
import com.gallanex.app.store.data.entity.contract.AutoContract;
import com.gallanex.app.store.data.entity.contract.AutoContractDetail;
import com.gallanex.app.store.data.entity.contract.AutoContractEditionEntity;
import com.gallanex.app.store.data.entity.contract.AutoContractPreview;
import com.gallanex.app.store.data.entity.contract.AutoContractStampDetail;
import com.gallanex.app.store.data.entity.contract.AutoContractStampEntry;
import com.gallanex.app.store.data.entity.contract.AutoContractTemplate;
import com.gallanex.app.store.data.entity.contract.AutoValueContractFileVerifyEntry;
import com.gallanex.app.store.data.entity.contract.AutoWarehouseFreightEntry;
import com.gallanex.app.store.data.entity.contract.AutoWarehouseFreightPriv;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;
import com.gallanex.app.store.data.entity.futures.AutoFutureCategory;
import com.gallanex.app.store.data.entity.futures.AutoPricingDeposit;
import com.gallanex.app.store.data.entity.futures.AutoPricingLimitation;
import com.gallanex.app.store.data.entity.futures.AutoSimpleInstrument;
import com.gallanex.app.store.data.entity.invoice.AutoInvoice;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceDetail;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceOrder;
import com.gallanex.app.store.data.entity.invoice.AutoInvoiceRecipientDetail;
import com.gallanex.app.store.data.entity.letter.AutoCheckup;
import com.gallanex.app.store.data.entity.letter.AutoCheckupDetail;
import com.gallanex.app.store.data.entity.letter.AutoCheckupLetterMeta;
import com.gallanex.app.store.data.entity.letter.AutoCheckupPickupLetter;
import com.gallanex.app.store.data.entity.letter.AutoLetterPickerContract;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetter;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetterDetail;
import com.gallanex.app.store.data.entity.letter.AutoPickupLetterRealStock;
import com.gallanex.app.store.data.entity.message.AutoMessagesWrapper;
import com.gallanex.app.store.data.entity.order.AutoOrder;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStocks;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStocksSimple;
import com.gallanex.app.store.data.entity.order.AutoOrderRecord;
import com.gallanex.app.store.data.entity.order.AutoOrdersWrapper;
import com.gallanex.app.store.data.entity.order.AutoSimpleOrder;
import com.gallanex.app.store.data.entity.order.ContractRelatedOrder;
import com.gallanex.app.store.data.entity.order.MulProductOrdersWrapper;
import com.gallanex.app.store.data.entity.order.MultipleProductOrderDetail;
import com.gallanex.app.store.data.entity.points.AutoPointsBonusWrapper;
import com.gallanex.app.store.data.entity.points.AutoPointsDetail;
import com.gallanex.app.store.data.entity.points.AutoPointsExchangeRecord;
import com.gallanex.app.store.data.entity.points.AutoPointsRecord;
import com.gallanex.app.store.data.entity.pricing.AutoPricing;
import com.gallanex.app.store.data.entity.product.AutoProductAttributesHolder;
import com.gallanex.app.store.data.entity.product.AutoProductCategoryTree;
import com.gallanex.app.store.data.entity.product.AutoProductKeyValues;
import com.gallanex.app.store.data.entity.product.AutoProductRealStocks;
import com.gallanex.app.store.data.entity.product.AutoUserQuotationPrefs;
import com.gallanex.app.store.data.entity.quota.AutoQuota;
import com.gallanex.app.store.data.entity.quota.AutoQuotaApplyDetail;
import com.gallanex.app.store.data.entity.quotation.AutoMultipleProductsQuotationDetail;
import com.gallanex.app.store.data.entity.quotation.AutoMultipleProductsQuotationsWrapper;
import com.gallanex.app.store.data.entity.quotation.AutoPivotMarket;
import com.gallanex.app.store.data.entity.quotation.AutoQuotation;
import com.gallanex.app.store.data.entity.quotation.AutoQuotationMetaEntry;
import com.gallanex.app.store.data.entity.quotation.AutoQuotationPendingOrderMeta;
import com.gallanex.app.store.data.entity.quotation.AutoQuotationsWrapper;
import com.gallanex.app.store.data.entity.quotation.AutoWarehouseEntry;
import com.gallanex.app.store.data.entity.region.AutoRegion;
import com.gallanex.app.store.data.entity.region.AutoRegion1;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.model.common.CommonEnums;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 后台业务系统的对应的服务接口
 */
public interface BusinessServiceApi {

    /*******************************************APP相关接口 start *************************************************/
    @POST("advertising/queryAdvertisingList")
    Observable<AutoValueHttpResult<WelcomeAdEntry>> getWelcomeAd(@Body AdQueryForm form);

    /**
     * Posts the same path, body type and response type as queryAds below, so the two methods build
     * identical requests for the same AdQueryForm. Only the method name tells the call sites
     * apart. getWelcomeAd above uses another path and expects a single WelcomeAdEntry instead of a
     * list.
     */
    @POST("advertisement/query")
    Observable<AutoValueHttpResult<List<AdEntry>>> getWelcomeAdList(@Body AdQueryForm form);


    /**
     * Shares advertisement/query with getWelcomeAdList. The result is parsed as a JSON list of
     * AdEntry wrapped in AutoValueHttpResult, so an empty list and a missing list are both
     * possible outcomes for callers to handle.
     */
    @POST("advertisement/query")
    Observable<AutoValueHttpResult<List<AdEntry>>> queryAds(@Body AdQueryForm form);

    /**
     * 报价详情分享
     */
    @Deprecated
    @POST("share/offerDetailShare")
    Observable<AutoValueHttpResult<ShareEntry>> requestShareDetail(@Body ProductOrderCreationForm form);

    /**
     * 报价详情分享
     */
    @POST("share/offerDetailShare")
    Observable<AutoValueHttpResult<ShareEntry>> requestShareDetail(@Body ShareForDetailRequestForm form);

    /**
     * 首页列表分享
     */
    @POST("share/homePageShare")
    Observable<AutoValueHttpResult<ShareEntry>> requestShareList(@Body ShareForListRequestForm form);

    /**
     * 工作台支付信息
     */
    @POST("app/rtWorkbench")
    Observable<AutoValueHttpResult<AutoPaymentMeta>> getWorkbenchPaymentMeta(@Body BaseForm form);

    /*******************************************APP相关接口 end *************************************************/

    /*******************************************登录注册相关接口 start *************************************************/
    @POST("user/login")
    Observable<AutoValueHttpResult<Object>> login(@Body LoginForm form);

    /**
     * RegistrationForm extends LoginForm, so this body carries the userPhone, userPassword and
     * equipmentNo keys of a login plus the verificationCode key. Neither class extends BaseForm,
     * so no deviceType key is sent here.
     */
    @POST("user/register")
    Observable<AutoValueHttpResult<Object>> register(@Body RegistrationForm form);

    /**
     * VerificationForm serializes only userPhone. It does not extend BaseForm, so unlike most
     * bodies in this interface it carries no deviceType key.
     */
    @POST("user/verificationCode")
    Observable<AutoValueHttpResult<Object>> sendVerificationCode(@Body VerificationForm form);

    /**
     * One of two queryCompany overloads, chosen at compile time by the argument's declared type.
     * With a VerificationForm only userPhone reaches company/query, and the result is left untyped
     * as Object.
     */
    @POST("company/query")
    Observable<AutoValueHttpResult<Object>> queryCompany(@Body VerificationForm form);

    /**
     * With a CompanyQueryForm the same path receives companyName, companyStatus and deviceType.
     * The result is parsed as a list of AutoSimpleCompany rather than Object.
     */
    @POST("company/query")
    Observable<AutoValueHttpResult<List<AutoSimpleCompany>>> queryCompany(@Body CompanyQueryForm form);

    @POST("company/join")
    Observable<AutoValueHttpResult<Object>> upload(@Body MultipartBody form);

    @Multipart()
    @POST("company/join")
    Observable<AutoValueHttpResult<Object>> uploadV2(@Part("userName")String userName,
                                                     @Part("userIdentity")String userIdentity,
                                                     @Part("companyName")String companyName,
                                                     @Part("companyIdentity")String companyIdentity,
                                                     @Part MultipartBody.Part part,
                                                     @Part MultipartBody.Part part2);

    /**
     * Same endpoint as uploadV2, but companyIdentity and image are passed as RequestBody. Their
     * bytes and media type are therefore written exactly as the caller built them, and only one
     * MultipartBody.Part file part goes along.
     */
    @Multipart()
    @POST("company/join")
    Observable<AutoValueHttpResult<Object>> uploadV3(@Part("userName")String userName,
                                                     @Part("userIdentity")String userIdentity,
                                                     @Part("companyName")String companyName,
                                                     @Part("companyIdentity")RequestBody part,
                                                     @Part MultipartBody.Part part2,
                                                     @Part("image") RequestBody description);
    /*******************************************登录注册相关接口 end *************************************************/

    /*******************************************报价相关接口 start *************************************************/
    @POST("category/getHotCategory")
    Observable<AutoValueHttpResult<List<AutoProductCategoryTree.DetailedProductEntity>>> getHotProducts(@Body BaseForm form);

    /**
     * 查询商品分类信息
     */
    @POST("contract/tree")
    Observable<AutoValueHttpResult<List<AutoFutureCategory>>> getQuotaInstruments(@Body BaseForm form);

    /**
     * 查询商品列表接口
     */
    @POST("category/tree")
    Observable<AutoValueHttpResult<List<AutoProductCategoryTree>>> getAllProductCategories(@Body BaseForm form);


    /**
     * 根据二级产品分类名称查询所属期货合约列表
     */
    @POST("contract/query")
    Observable<AutoValueHttpResult<List<AutoSimpleInstrument>>> queryInstruments(@Body InstrumentQueryForProductForm form);

    /**
     * 根据商品Id查询参考价格分类列表
     */
    @POST("category/getReferencePriceTree")
    Observable<AutoValueHttpResult<List<AutoPivotMarket>>> queryPivotMarkets(@Body PivotMarketQueryForProductForm form);


    /**
     * 获取用户报价偏好设置
     */
    @POST("v1.2/product/getUserSelectionProduct")
    Observable<AutoValueHttpResult<AutoUserQuotationPrefs>> getUserQuotationPrefs(@Body BaseForm form);

    /**
     * 保存用户报价偏好设置
     */
    @POST("v1.2/product/settingUserSelection")
    Observable<AutoValueHttpResult<AutoUserQuotationPrefs>> saveUserQuotationPrefs(@Body UserQuotationPrefsForm form);


    /**
     * 根据 企业id查询 额度信息
     */
    @POST("quota/queryQuotaList")
    Observable<AutoValueHttpResult<List<AutoQuota>>> queryInstrumentQuotaList(@Body CompanyQuotaQueryForm form);

    /**
     * 根据 合约定义id 查询 合约额度详情
     */
    @POST("quota/queryQuota")
    Observable<AutoValueHttpResult<AutoQuota>> getInstrumentQuotaDetail(@Body QuotaQueryForm form);


    /**
     * 整理 价格方式
     */
    @POST("order/select/bsmw")
    Observable<AutoValueHttpResult<AutoProductAttributesHolder>> getOrderProductAttributes(@Body ProductAttributesForm form);

    /**
     * 订单详情界面 查询 修改订单仓库
     */
    @POST("order/select/bsmw/wareHouseList")
    Observable<AutoValueHttpResult<List<AutoWarehouseEntry>>> queryOrderWarehouseList(@Body OrderWarehouseQueryForm form);


    /**
     * 查询 期货报价列表
     */
    @POST("v1.2/product/query")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper>> getInstrumentQuotationsNew(@Body InstrumentQuotationsQueryForm form);

    /**
     * 发布多产品现货报价信息
     */
    @Deprecated
    @POST("v1.2/product/release")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>> postQuotation(@Body MultipleProductsQuotationPosterForm form);

    /**
     * 发布多产品期货报价信息
     */
    @POST("v1.2/product/release")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>> postQuotation(@Body DelayedPricingQuotationPosterForm form);



    /**
     * 【查询 现货报价列表】
     * 通过字段deliveryType来区分是 商城报价 还是 发布的报价<br/>
     */
    @Deprecated
    @POST("v1.2/product/query")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper>> getMallQuotationOfMultipleProducts(@Body MallQuotationsQueryForm form);

    /**
     * First of three methods posting to v1.2/product/search. This one sends the richest body,
     * MallQuotationsQueryFormNew: its filter lists, region, sort, source and location sit on top
     * of paging, releaseStatus and deliveryType.
     */
    @POST("v1.2/product/search")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper>> getMallQuotationOfMultipleProductsNew(@Body MallQuotationsQueryFormNew form);


    /**
     * Keyword search within the mall list. MallQuotationsSearchForm adds only deliveryType to the
     * paged searchKeyword body of QuotationsQueryForm.
     */
    @POST("v1.2/product/search")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper>> searchMallQuotations(@Body MallQuotationsSearchForm form);

    /**
     * Plain keyword search. QuotationsQueryForm carries just searchKeyword, plus pageNum,
     * pageSize, sources and deviceType inherited through PagedQueryForm.
     */
    @POST("v1.2/product/search")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper>> searchQuotations(@Body QuotationsQueryForm form);




    /**
     * 【查询 现货报价列表】 (报价页面:我的报价)
     */
    @POST("v1.2/product/query")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper>> getMyQuotationsNew(@Body MyQuotationsQueryForm form);


    /**
     * 【查询 现货报价列表】 (报价页面:用户自选)
     */
    @POST("v1.2/product/queryUserSelection")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper>> getPrefQuotations(@Body SelfQuotationQueryForm form);

    /**
     * Same path as getPrefQuotations, but with UserQuotationsSearchForm, which adds nothing to
     * QuotationsQueryForm. The body is searchKeyword plus paging, not the keyword, sort and
     * location keys of SelfQuotationQueryForm.
     */
    @POST("v1.2/product/queryUserSelection")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationsWrapper>> searchPrefQuotations(@Body UserQuotationsSearchForm form);



    /**
     * 获取报价详情接口 (报价详情接口)
     */
    @POST("v1.2/product/queryDetail")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>> getQuotationDetailOfMultipleProduct(@Body QuotationQueryForm form);

    /**
     * 获取报价详情接口 (修改报价信息接口)
     */
    @POST("v1.2/product/queryDetailForEdit")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>> getQuotationDetailOfMultipleProductForEdit(@Body QuotationQueryForm form);


    /**
     * 根据 品种属性 查询 品种
     */
    @POST("v1.2/categoryAttribute/getCompanyAttrValue")
    Observable<AutoValueHttpResult<List<AutoQuotationMetaEntry>>> getQuotationMetaList(@Body BaseForm form);


    /**
     * 整理 价格类型
     */
    @POST("v1.2/product/queryProductAttrForSearch")
    Observable<AutoValueHttpResult<AutoProductAttributesHolder>> getQuotationProductAttributes(@Body QuotationProductAttributesForm form);

    /**
     * 报价选择修改仓库接口
     */
    @POST("v1.2/product/queryWareHouseByArea")
    Observable<AutoValueHttpResult<List<AutoWarehouseEntry>>> queryQuotationWarehouseList(@Body QuotationWarehouseQueryForm form);


    /**
     * 期货订单修改库存的时候或者报价修改库存的时候,前置验证,查询关联的订单
     */
    @POST("v1.2/product/pendingOrdersNumber")
    Observable<AutoValueHttpResult<List<AutoQuotationPendingOrderMeta>>> getRelatedPendingOrderMeta(@Body QuotationQueryForm form);


    /**
     * 修改报价库存
     */
    @POST("v1.2/product/updateProductStock")
    Observable<AutoValueHttpResult<Object>> repostQuotation(@Body QuotationStockUpdateForm form);


    /**
     * 升水验证接口
     */
    @POST("v1.2/product/verifyProductPrice")
    Observable<AutoValueHttpResult<Object>> verifyQuotationPremium(@Body DelayedPricingQuotationVerifyForm form);

    /**
     * 升水验证接口
     */
    @POST("v1.2/product/verifyProductPrice")
    Observable<AutoValueHttpResult<Object>> repostQuotationPremium(@Body QuotationPremiumUpdateForm form);


    /**
     * 强制更新升水接口
     */
    @POST("v1.2/product/updatePrice")
    Observable<AutoValueHttpResult<Object>> forceRepostQuotationPremium(@Body QuotationPremiumUpdateForm form);

    /*******************************************报价相关接口 end *************************************************/

    /*******************************************订单相关接口 start *************************************************/

    /**
     * 查询订单列表
     */
    @Deprecated
    @POST("order/queryOrderList")
    Observable<AutoValueHttpResult<AutoOrdersWrapper>> getMyOrders(@Body OrdersQueryForm form);

    /**
     * 查询订单列表
     */
    @POST("order/queryOrderList")
    Observable<AutoValueHttpResult<MulProductOrdersWrapper>> getMyOrdersNew(@Body OrdersQueryForm form);


    /**
     * 查询延时定价订单列表
     */
    @POST("order/queryOrderList")
    Observable<AutoValueHttpResult<MulProductOrdersWrapper>> getMyDelayedPricingOrders(@Body DelayedPricingOrdersQueryForm form);


    /**
     * 查询待定价的延时定价订单列表
     */
    @POST("order/queryOrderList")
    Observable<AutoValueHttpResult<MulProductOrdersWrapper>> getMyPendingDelayedPricingOrders(@Body DelayedPendingPricingOrdersQueryForm form);



    /**
     * 获取订单详情
     */
    @Deprecated
    @POST("order/getOrderdetails")
    Observable<AutoValueHttpResult<AutoOrder>> getOrderDetail(@Body OrderQueryForm form);

    /**
     * 获取订单详情
     */
    @POST("order/getOrderdetails")
    Observable<AutoValueHttpResult<MultipleProductOrderDetail>> getOrderDetailNew(@Body OrderQueryForm form);

    /**
     * 获取订单操作记录
     */
    @POST("order/queryOrderFlow")
    Observable<AutoValueHttpResult<List<AutoOrderRecord>>> getOrderRecord(@Body OrderQueryForm form);

    /**
     * 下单接口
     */
    @Deprecated
    @POST("order/sendOrder")
    Observable<AutoValueHttpResult<AutoSimpleOrder>> createOrder(@Body OrderCreationForm form);

    /**
     * 下单接口
     */
    @POST("order/sendOrder")
    Observable<AutoValueHttpResult<AutoSimpleOrder>> createOrder(@Body ProductOrderCreationForm form);


    /**
     * 订单备注接口
     */
    @POST("order/saveOrderRemark")
    Observable<AutoValueHttpResult<Object>> postOrderNote(@Body OrderNoteEditionForm form);

    /**
     * 下单之前检查商品是否满足订单数量接口
     */
    @POST("order/checkBeforeSendOrder")
    Observable<AutoValueHttpResult<Object>> checkOrder(@Body OrderCheckerForm form);

    /**
     * 普通订单: 【确认订单】
     */
    @POST("order/confirmOrder")
    Observable<AutoValueHttpResult<Object>> confirmNormalOrder(@Body OrderActionForm form);

    /**
     * 普通订单: 【拒绝订单】
     */
    @POST("order/rejectOrder")
    Observable<AutoValueHttpResult<Object>> rejectNormalOrder(@Body OrderActionForm form);

    /**
     * 普通订单: 【申请取消订单】
     */
    @POST("order/cancelOrder")
    Observable<AutoValueHttpResult<Object>> applyCancelNormalOrder(@Body OrderActionForm form);

    /**
     * 现货订单:【拒绝定价】
     */
    @POST("order/rejectUnconfirmedPricingOrder")
    Observable<AutoValueHttpResult<Object>> rejectPricingOrder(@Body OrderActionForm form);

    /**
     * 现货订单:【申请取消定价】
     */
    @POST("order/cancelOrder")
    Observable<AutoValueHttpResult<Object>> applyCancelPricingOrderDelayed(@Body OrderActionForm form);

    /**
     * 现货订单:【取消定价】
     */
    @POST("order/cancelPricingOrder")
    Observable<AutoValueHttpResult<Object>> cancelOrderPricing(@Body OrderActionForm form);

    /**
     * 现货订单:【完成定价】
     */
    @POST("order/completedPricingOrder")
    Observable<AutoValueHttpResult<Object>> finishOrderPricing(@Body OrderActionForm form);

    /**
     * 现货订单:【确认定价】
     */
    @POST("order/confirmPricingOrder")
    Observable<AutoValueHttpResult<Object>> confirmPricingOrder(@Body OrderActionForm form);

    /**
     * 现货订单:【拒绝一口价定价】
     */
    @POST("order/rejectOrder")
    Observable<AutoValueHttpResult<Object>> rejectPricingOrderDelayed(@Body OrderActionForm form);

    /**
     * 延时定价期货订单: 【确认订单】
     */
    @POST("order/transactionPricingOrder")
    Observable<AutoValueHttpResult<Object>> confirmAndAddOrderPricing(@Body PricingOrderAddForm form);

    /**
     * 延时定价期货订单: 【申请取消订单】
     */
    @POST("order/applyCancelPricingOrder")
    Observable<AutoValueHttpResult<Object>> applyCancelPricingOrder(@Body OrderActionForm form);

    /**
     * 延时定价期货订单: 【申请操盘】
     */
    @POST("order/transactionPricingOrder")
    Observable<AutoValueHttpResult<Object>> confirmAndAddOrderPricingDelayed(@Body OrderPricingDelayedAddForm form);

    /**
     * 延时定价期货订单: 【取消定价】
     */
    @POST("order/cancelPricingOrder")
    Observable<AutoValueHttpResult<Object>> cancelOrderPricingDelayed(@Body OrderPricingDelayedActionForm form);

    /**
     * 延时定价期货订单: 【完成定价】
     */
    @POST("order/completedPricingOrder")
    Observable<AutoValueHttpResult<Object>> finishOrderPricingDelayed(@Body OrderPricingDelayedActionForm form);

    /**
     * 延时定价期货订单: 【确认定价】
     */
    @POST("order/confirmPricingOrder")
    Observable<AutoValueHttpResult<Object>> confirmOrderPricingDelayed(@Body OrderPricingDelayedActionForm form);

    /**
     * 延时定价期货订单: 【拒绝定价】
     */
    @POST("order/rejectUnconfirmedPricingOrder")
    Observable<AutoValueHttpResult<Object>> rejectOrderPricingDelayed(@Body OrderPricingDelayedActionForm form);

    /**
     * 延时定价期货订单: 【申请取消订单】
     */
    @POST("order/applyCancelPricingOrder")
    Observable<AutoValueHttpResult<Object>> applyCancelOrderPricingDelayed(@Body OrderPricingDelayedActionForm form);

    /**
     * 待定价期货订单: 【取消订单】
     */
    @POST("order/cancelUnconfirmedPricingOrder")
    Observable<AutoValueHttpResult<Object>> applyCancelPendingPricingOrder(@Body OrderActionForm form);

    /**
     * 待定价期货订单: 【确认订单】
     */
    @POST("order/confirmOrder")
    Observable<AutoValueHttpResult<Object>> confirmPricingOrderDelayed(@Body OrderActionForm form);

    /**
     * 待定价期货订单: 【申请取消订单】
     */
    @POST("order/cancelUnconfirmedPricingOrder")
    Observable<AutoValueHttpResult<Object>> applyCancelPendingOrderPricingDelayed(@Body OrderPricingDelayedActionForm form);

    /**
     * 已生成合同订单: 【普通型订单】 【审核取消】
     */
    @POST("order/examineCancelPricingOrder")
    Observable<AutoValueHttpResult<Object>> respondToCancellingOrder(@Body PricingOrderCancelForm form);

    /**
     * 已生成合同订单: 【延时定价订单】 【审核取消】
     */
    @POST("order/examineCancelPricingOrder")
    Observable<AutoValueHttpResult<Object>> respondToCancellingOrderPricingDelayed(@Body OrderPricingCancelForm form);

    /**
     * 已生成合同订单: 【普通型订单】 【申请关闭】
     */
    @POST("order/applyCloseOrder")
    Observable<AutoValueHttpResult<Object>> applyCloseOrder(@Body OrderCloseActionForm form);

    /**
     * 已生成合同订单: 【普通型订单】 【审核关闭】
     */
    @POST("order/examineCloseOrder")
    Observable<AutoValueHttpResult<Object>> respondToClosingOrder(@Body PricingOrderCloseForm form);

    /**
     * 已生成合同订单: 【普通型订单】 【修改订单价格】
     */
    @POST("order/editPendingOrdersPricing")
    Observable<AutoValueHttpResult<Object>> updateOrderPrice(@Body OrderPriceUpdaterForm form);

    /**
     * 已生成合同订单: 【普通型订单】 【修改订单商品】
     */
    @POST("order/editOrderProduct")
    Observable<AutoValueHttpResult<Object>> updateOrderProduct(@Body OrderProductUpdaterForm form);

    /**
     * 已生成合同订单: 【普通型订单】 【修改订单商品】 【校验】
     */
    @POST("v1.2/product/verifyOrderPrice")
    Observable<AutoValueHttpResult<Object>> verifyUpdateOrderProduct(@Body OrderProductUpdaterVerifyForm form);

    /**
     * 已生成合同订单: 【一口价现货订单】 【修改一口价】
     */
    @POST("order/editPendingOrdersPricing")
    Observable<AutoValueHttpResult<Object>> updateOrderPricingPriceDelayed(@Body PricingDelayedPriceUpdaterForm form);

    /**
     * 已生成合同订单: 【一口价现货订单】 【修改一口价反馈】
     */
    @POST("order/editPendingOrdersPricing")
    Observable<AutoValueHttpResult<Object>> respondToUpdateOrderPricingPriceDelayed(@Body PricingDelayedPriceUpdateRespondForm form);

    /**
     * 已生成合同订单: 【普通型订单】 【修改订单价格】 【同意/拒绝】
     */
    @POST("order/editPendingOrdersPricing")
    Observable<AutoValueHttpResult<Object>> respondToUpdateOrderPrice(@Body OrderPriceUpdaterResponderForm form);


    /**
     * 订单的定价列表
     */
    @POST("order/queryOrderChildList")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoPricing>>> getOrderPricingList(@Body OrderPricingQueryForm form);

    /**
     * 定价列表
     */
    @POST("order/queryOrderChildList")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoPricing>>> getPricingList(@Body PricingQueryForm form);


    /**
     * 过磅信息可绑定的实物库存
     */
    @POST("order/queryPhysicalStockList")
    Observable<AutoValueHttpResult<List<AutoOrderRealStocks>>> queryOrderAvailableRealStocks(@Body OrderRealStockQueryForm form);

    /**
     * @return 过磅信息绑定的实物库存列表
     */
    @POST("order/queryPhysicalStockList")
    Observable<AutoValueHttpResult<List<AutoOrderRealStocksSimple>>> queryOrderBoundRealStocks(@Body OrderBoundRealStockQueryForm form);

    /**
     * @return 实物库存详情
     */
    @POST("order/queryPhysicalStockList")
    Observable<AutoValueHttpResult<List<AutoOrderRealStocks>>> queryOrderBoundRealStocksDetail(@Body OrderBoundRealStockDetailQueryForm form);

    /**
     * 过磅信息绑定实物库存
     */
    @POST("order/relationPhysicalStock")
    Observable<AutoValueHttpResult<Object>> bindOrderRealStocks(@Body OrderRealStockBinderForm form);


    /*******************************************订单相关接口 end *************************************************/

    /**
     * 根据 品种属性 查询 品种<br/>
     */
    @POST("v1.2/categoryAttribute/getAttrValue")
    Observable<AutoValueHttpResult<List<AutoProductKeyValues>>> getProductAttributesV2(@Body ProductAttributesForm form);


    /**
     * 根据 品种属性 查询 品种<br/>
     */
    @Deprecated
    @POST("categoryAttribute/getAttrValue")
    Observable<AutoValueHttpResult<List<AutoProductKeyValues>>> getProductAttributes(@Body ProductAttributesForm form);



    /**
     * 现货报价列表: 我的报价 接口
     */
    @Deprecated
    @POST("product/query")
    Observable<AutoValueHttpResult<AutoQuotationsWrapper>> getMyQuotations(@Body MyQuotationsQueryForm form);

    /**
     * 合约报价列表接口
     */
    @Deprecated
    @POST("product/query")
    Observable<AutoValueHttpResult<AutoQuotationsWrapper>> getInstrumentQuotations(@Body InstrumentQuotationsQueryForm form);

    /**
     * 查询 商场页面 现货报价列表接口，包括 商城报价,发布的报价<br/>
     * 通过字段deliveryType来区分是 商城报价 还是 发布的报价<br/>
     */
    @Deprecated
    @POST("product/query")
    Observable<AutoValueHttpResult<AutoQuotationsWrapper>> getMallQuotations(@Body MallQuotationsQueryForm form);


    /**
     * 获取报价详情接口
     */
    @Deprecated
    @POST("product/queryDetail")
    Observable<AutoValueHttpResult<AutoQuotation>> getQuotationDetail(@Body QuotationQueryForm form);


    /**
     * 发布报价信息
     */
    @Deprecated
    @POST("product/release")
    Observable<AutoValueHttpResult<AutoQuotation>> postQuotation(@Body QuotationPosterForm form);



    /**
     * 更新报价状态信息
     */
    @Deprecated
    @POST("product/updateProductRelease")
    Observable<AutoValueHttpResult<AutoQuotation>> updateQuotationStatus(@Body QuotationUpdateForm form);




    /**
     * 更新报价信息并发布,可以用来修改产品,实物,日期等
     */
    @Deprecated
    @POST("product/updateProductRelease")
    Observable<AutoValueHttpResult<AutoQuotation>> repostQuotation(@Body QuotationRePostForm form);


    /**
     * 更新多产品现货报价信息
     */
    @Deprecated
    @POST("v1.2/product/updateProductRelease")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>> repostQuotation(@Body MultipleProductsQuotationRePosterForm form);

    /**
     * 更新多产品期货报价信息
     */
    @POST("v1.2/product/updateProductRelease")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>> repostQuotation(@Body DelayedPricingQuotationPosterForm form);

    /**
     * 更新报价状态信息
     */
    @POST("v1.2/product/updateProductRelease")
    Observable<AutoValueHttpResult<AutoMultipleProductsQuotationDetail>> updateQuotationStatusNew(@Body QuotationUpdateForm form);


    /**
     * 查询地区列表
     */
    @POST("businessFollowUp/areaList")
    Observable<AutoValueHttpResult<List<AutoAreaEntry>>> getNationalRegions(@Body BaseForm form);


    /**
     * 仓库运费接口
     */
    @POST("productWarehouse/queryFreight")
    Observable<AutoValueHttpResult<List<AutoWarehouseFreightEntry>>> queryWareHouseFee(@Body WarehouseFeeQueryForm form);


    /**
     * 修改仓库
     */
    @POST("productWarehouse/save")
    Observable<AutoValueHttpResult<Object>> correctWarehouse(@Body WarehouseCorrectionForm form);


    /**
     * 仓库查询接口
     */
    @POST("wareHouseFreight/queryFreightByWareHouse")
    Observable<AutoValueHttpResult<List<AutoWarehouseFreightEntry>>> queryWareHouseFreight(@Body WarehouseFreightQueryForm form);


    /**
     * 保存仓库接口<br/>
     */
    @POST("wareHouseFreight/save")
    Observable<AutoValueHttpResult<Object>> saveOrUpdateWareHouseFreight(@Body WarehouseFreightPostForm form);


    /**
     * 检查合约运费权限
     */
    @POST("wareHouseFreight/queryPermission")
    Observable<AutoValueHttpResult<AutoWarehouseFreightPriv>> checkContractFreightPrivilege(@Body FreightPrivilegeCheckerForm form);



    /**********************************额度相关接口 start ***********************************************/

    /**
     * 申请额度
     */
    @POST("quota/applyForQuota")
    Observable<AutoValueHttpResult<Object>> applyQuota(@Body QuotaApplyForm form);


    /**
     * 创建额度(关联合约)
     */
    @POST("quota/addQuota")
    Observable<AutoValueHttpResult<Object>> createQuota(@Body QuotaCreationForm form);


    /**
     * 编辑额度(关联合约)
     */
    @POST("quota/editQuota")
    Observable<AutoValueHttpResult<Object>> editQuota(@Body QuotaEditionForm form);


    /**
     * 删除额度(关联合约)
     */
    @POST("quota/delQuota")
    Observable<AutoValueHttpResult<Object>> removeQuota(@Body QuotaDeletionForm form);

    /**
     * 查询额度(关联合约)<br/>
     */
    @POST("quota/queryQuotaList")
    Observable<AutoValueHttpResult<List<AutoQuota>>> queryCompanyQuotas(@Body CompanyQuotaQueryForm form);

    /**
     * 获取额度信息(关联合约)
     */
    @POST("quota/getQuota")
    Observable<AutoValueHttpResult<AutoQuota>> getQuotaDetail(@Body QuotaDetailForm form);


    /**
     * 确认额度申请
     */
    @POST("quota/approveQuota")
    Observable<AutoValueHttpResult<Object>> respondQuotaApply(@Body QuotaConfirmForm form);

    /**
     * 确认并编辑额度申请
     */
    @POST("quota/editApproveQuota")
    Observable<AutoValueHttpResult<Object>> respondQuotaApplyAndEdit(@Body QuotaConfirmAndEditionForm form);


    /**
     * 获取额度申请详情<br/>
     */
    @POST("quota/queryModifyQuota")
    Observable<AutoValueHttpResult<AutoQuotaApplyDetail>> getQuotaApplyDetail(@Body QuotaApplyDetailForm form);


    /**********************************额度相关接口 end ***********************************************/



    /*******************************************统一格式化表单相关接口 start *************************************************/

    /**
     * 请求省市Tree
     */
    @POST("company/provinceCityList")
    Observable<AutoValueHttpResult<List<AutoRegion1>>> getAddressTree1(@Body BaseForm form);

    /**
     * 请求省市Tree
     */
    @POST("company/provinceCityList")
    Observable<AutoValueHttpResult<List<AutoRegion>>> getAddressTree2(@Body BaseForm form);

    /**
     * 请求省市Tree
     */
    @POST("invoice/getAddressData")
    Observable<AutoValueHttpResult<List<AutoRegion>>> getAddressTree3(@Body BaseForm form);

    /**
     * 请求所有的银行信息
     */
    @POST("sqPay/getBankNameList")
    Observable<AutoValueHttpResult<List<AutoBank>>> getAllBanks(@Body BaseForm form);

    /**
     * 根据银行名称查询银行支行信息
     */
    @POST("ca/query/bank/info")
    Observable<AutoValueHttpResult<List<AutoBranchBank>>> queryBankList(@Body BankQueryForm form);

    /**
     * 根据银行名称查询银行支行信息 (同步请求)
     */
    @POST("ca/query/bank/info")
    Call<AutoValueHttpResult<List<AutoBranchBank>>> queryBankListSync(@Body BankQueryForm form);

    /*******************************************统一格式化表单相关接口 end *************************************************/

    /*******************************************期货仓单相关接口 start *************************************************/

    /**
     * 获取 实物库存列表
     */
    @POST("physicalStock/query/list")
    Observable<AutoValueHttpResult<AutoProductRealStocks>> queryProductAvailableRealStocks(@Body ProductRealStockQueryForm form);


    /*******************************************期货仓单相关接口 end *************************************************/


    /*******************************************保证金相关接口 start *************************************************/

    /**
     * 获取保证金列表
     */
    @POST("recognizance/query")
    Observable<AutoValueHttpResult<List<AutoPricingDeposit>>> getPricingDeposits(@Body BaseForm form);

    /**
     * 创建/编辑保证金信息
     */
    @POST("recognizance/save")
    Observable<AutoValueHttpResult<AutoPricingDeposit>> createOrEditPricingDeposit(@Body PricingDepositPostForm form);

    /**
     * 删除保证金
     */
    @POST("recognizance/delete")
    Observable<AutoValueHttpResult<Object>> removePricingDeposit(@Body PricingDepositDetailForm form);

    /*******************************************保证金相关接口 end *************************************************/

    /*******************************************延时定价:限盘相关接口 start *************************************************/

    /**
     * 获取限盘列表
     */
    @POST("priceLimit/query")
    Observable<AutoValueHttpResult<List<AutoPricingLimitation>>> getPricingLimitation(@Body BaseForm form);

    /**
     * 创建/编辑限盘信息
     */
    @POST("priceLimit/save")
    Observable<AutoValueHttpResult<AutoPricingLimitation>> createOrEditPricingLimitation(@Body PricingLimitationPostForm form);


    /**
     * 获取限盘详情
     */
    @POST("priceLimit/detail")
    Observable<AutoValueHttpResult<AutoPricingLimitation>> getPricingLimitationDetail(@Body PricingLimitationDetailForm form);

    /**
     * 删除限盘
     */
    @POST("priceLimit/delete")
    Observable<AutoValueHttpResult<Object>> removePricingLimitation(@Body PricingLimitationDetailForm form);
    /*******************************************延时定价:限盘相关接口 end *************************************************/

    /*******************************************用户关注相关接口 start *************************************************/

    /**
     * 查询用户跟踪客户列表<br/>
     */
    @Deprecated
    @POST("businessFollowUp/companyList")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoTargetTrackedCompany>>> getTargetTrackedUsers(@Body PagedQueryForm form);

    /**
     * 查询用户跟踪的商品列表<br/>
     * 请求需带上byUserCode参数<br/>
     */
    @Deprecated
    @POST("businessFollowUp/admin/queryListByUser")
    Observable<AutoValueHttpResult<List<AutoTrackedProduct>>> getTrackedProducts(@Body TrackedProductForm form);

    /**
     * 查询用户商品跟踪的地区列表<br/>
     * 请求需带上byUserCode参数<br/>
     */
    @POST("businessFollowUp/queryListByUser")
    Observable<AutoValueHttpResult<List<AutoTrackedProductAndRegion>>> getTrackedProductAndRegions(@Body TrackedProductForm form);


    /**
     * 创建商品跟踪 -- (方式1)
     */
    @POST("businessFollowUp/save")
    Observable<AutoValueHttpResult<Object>> createTrackedProduct(@Body TrackedProductPostForm form);


    /**
     * 创建商品跟踪 -- (方式2:版本2的参数结构)
     */
    @POST("businessFollowUp/save")
    Observable<AutoValueHttpResult<Object>> createTrackedProductNew(@Body TrackedProductAndRegionPostForm form);


    /**
     * 编辑商品跟踪 -- (方式1)<br/>
     */
    @POST("businessFollowUp/update")
    Observable<AutoValueHttpResult<Object>> editTrackedProduct(@Body TrackedProductPostForm form);


    /**
     * 编辑商品跟踪 -- (方式2:版本2的参数结构)<br/>
     */
    @POST("businessFollowUp/update")
    Observable<AutoValueHttpResult<Object>> editTrackedProductNew(@Body TrackedProductAndRegionPostForm form);


    /**
     * 删除商品跟踪
     */
    @POST("businessFollowUp/delete")
    Observable<AutoValueHttpResult<Object>> removeTrackedProduct(@Body BaseTrackedProductForm form);

    /**
     * 查询用户的商品列表<br/>
     */
    @POST("businessFollowUp/categoryList")
    Observable<AutoValueHttpResult<List<AutoProductCategoryTree>>> getUserProductCategories(@Body UserCategoryForm form);

    /**
     * 查询用户跟踪的商品列表<br/>
     */
    @POST("businessFollowUp/employee/queryCategoryByUser")
    Observable<AutoValueHttpResult<List<AutoProductCategoryTree>>> getUserTrackedProductCategories(@Body BaseForm form);


    /**
     * 查询当前商品的跟单公司<br/>
     */
    @POST("businessFollowUp/employee/queryCompanyByCategory")
    Observable<AutoValueHttpResult<AutoSimpleCompanyListWrapper>> getTrackedCompanyList(@Body BaseTrackedCompanyForm form);


    /**
     * 查询当前商品,某个跟单公司的总额度和剩余额度<br/>
     */
    @POST("businessFollowUp/employee/queryQuotaByCompany")
    Observable<AutoValueHttpResult<AutoTrackedCompanyDetail>> getTrackedCompanyDetail(@Body TrackedCompanyDetailForm form);
    /*******************************************用户关注相关接口 end *************************************************/


    /*******************************************合约相关接口 start *************************************************/

    /**
     * 获取合约列表
     */
    @POST("v1.2.5/purSalesContract/queryContract")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoContract>>> getUserContractList(@Body ContractListQueryForm form);

    /**
     * 获取合约详情
     */
    @POST("v1.2.5/purSalesContract/contractDetail")
    Observable<AutoValueHttpResult<AutoContractDetail>> getContractDetail(@Body ContractForm form);


    /**
     * 撤销合约
     */
    @POST("v1.2.5/purSalesContract/revokeContract")
    Observable<AutoValueHttpResult<AutoContractDetail>> cancelContract(@Body ContractForm form);


    /**
     * 拒绝签署合约
     */
    @POST("v1.2.5/purSalesContract/contractBackTo")
    Observable<AutoValueHttpResult<AutoContractDetail>> refuseSignedContract(@Body ContractSignForm form);

    /**
     * 签署合约
     */
    @POST("v1.2.5/purSalesContract/contractSigned")
    Observable<AutoValueHttpResult<AutoContractDetail>> signContract(@Body ContractSignForm form);


    /**
     * 确认合约
     */
    @POST("v1.2.5/purSalesContract/confirmDoubleSignContract")
    Observable<AutoValueHttpResult<AutoContractDetail>> confirmContract(@Body ContractConfirmForm form);




    /**
     * 生成合约的[前置],查询合约编辑信息的接口
     */
    @POST("v1.2.5/purSalesContract/getContractEditInfo")
    Observable<AutoValueHttpResult<AutoContractEditionEntity>> getContractMeta(@Body ContractForm form);

    /**
     * 预览合约
     */
    @POST("v1.2.5/purSalesContract/preViewContract")
    Observable<AutoValueHttpResult<AutoContractPreview>> previewContract(@Body ContractPreviewForm form);

    /**
     * 系统生成合约
     */
    @POST("v1.2.5/purSalesContract/generateContractBySystem")
    Observable<AutoValueHttpResult<AutoContractDetail>> generateContract(@Body ContractGenerationForm form);

    /**
     * 确认合约(关联订单)
     */
    @POST("v1.2.5/purSalesContract/confirmDoubleSignContract")
    Observable<AutoValueHttpResult<AutoContractDetail>> confirmOrderContract(@Body OrderContractConfirmForm form);


    /**
     * 上传合约
     */
    @POST("v1.2.5/purSalesContract/uploadDoubleSignContract")
    Observable<AutoValueHttpResult<AutoContractPreview>> uploadContractFile(@Body MultipartBody form);

    /**
     * 验证合约文件签名
     */
    @POST("ca/verify/signature")
    Observable<AutoValueHttpResult<List<AutoValueContractFileVerifyEntry>>> verifyContractFile(@Body MultipartBody form);

    /**
     * 获取合约标题模板列表
     */
    @POST("v1.2.5/purSalesContract/contractTempleteList")
    Observable<AutoValueHttpResult<List<AutoContractTemplate>>> getContractTemplates(@Body ContractTemplateQueryForm form);

    /**
     * 合同关联订单列表
     */
    @POST("v1.2.5/purSalesContract/relatedOrderList")
    Observable<AutoValueHttpResult<CommonListWrapper<ContractRelatedOrder>>> getContractRelatedOrders(@Body ContractRelatedOrderQueryForm form);
    /*******************************************合约相关接口 end *************************************************/

    /*******************************************合约实物标签相关接口 start *************************************************/

    /**
     * 获取"合约实物标签"列表
     */
    @POST("deliveryLetter/contractList")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoLetterPickerContract>>> getPickupLetterContractList(@Body PickupLetterContractQueryForm form);

    /**
     * 获取 "合约实物标签"里关联的实物库存
     */
    @POST("deliveryLetter/physicalList")
    Observable<AutoValueHttpResult<List<AutoPickupLetterRealStock>>> queryContractRealStocks(@Body ContractStockQueryForm form);


    /**
     * 获取提货凭证列表
     */
    @POST("deliveryLetter/list")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoPickupLetter>>> getPickupLetterList(@Body PickupLetterQueryForm form);

    /**
     * 获取提货凭证详情
     */
    @POST("deliveryLetter/detail/{id}")
    Observable<AutoValueHttpResult<AutoPickupLetterDetail>> getPickupLetterDetail(@Path("id") String letterId);


    /**
     * 生成提货凭证
     */
    @POST("deliveryLetter/create")
    Observable<AutoValueHttpResult<AutoPickupLetterDetail>> generatePickupLetter(@Body CustomPickupLetterGenerationOrUpdateForm form);


    /**
     * 修改提货凭证
     */
    @POST("deliveryLetter/update")
    Observable<AutoValueHttpResult<AutoPickupLetterDetail>> updatePickupLetter(@Body CustomPickupLetterGenerationOrUpdateForm form);

    /**
     * 盖章
     */
    @POST("deliveryLetter/sign/{id}/{sealType}")
    Observable<AutoValueHttpResult<Object>> sealPickupLetter(@Path("id") String letterId,
                                                             @Path("sealType") EntityEnums.SealType sealType);


    /**
     * 确认提货凭证
     */
    @POST("deliveryLetter/confirm/{id}")
    Observable<AutoValueHttpResult<Object>> confirmPickupLetter(@Path("id") String id);

    /**
     * 废弃提货凭证
     */
    @POST("deliveryLetter/cancel/{id}")
    Observable<AutoValueHttpResult<Object>> cancelPickupLetter(@Path("id") String id);


    /**
     * 拒绝提货凭证
     */
    @POST("deliveryLetter/refuse/{id}")
    Observable<AutoValueHttpResult<Object>> refusePickupLetter(@Path("id") String id);


    /**
     * 给提货凭证备注
     */
    @POST("deliveryLetter/remark")
    Observable<AutoValueHttpResult<Object>> postPickupLetterNote(@Body PickupLetterNoteForm form);

    /**
     * 预览提货凭证
     */
    @POST("deliveryLetter/preview")
    Observable<AutoValueHttpResult<AutoPickupLetterDetail>> previewPickupLetter(@Body CustomPickupLetterPreviewForm form);

    /*******************************************合约实物标签相关接口 end *************************************************/


    /*******************************************积分相关接口 start *************************************************/

    /**
     * 获取积分列表详情api
     */
    @POST("integral/detail")
    Observable<AutoValueHttpResult<AutoPointsDetail>> getMyPointsDetail(@Body PointsDetailForm form);

    /**
     * 获取积分列表api
     */
    @POST("integral/detail")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoPointsRecord>>> getPointsRecords(@Body PointsRecordQueryForm form);

    /**
     * 获取积分兑换商品列表api
     */
    @POST("integral/integralExchangeList")
    Observable<AutoValueHttpResult<AutoPointsBonusWrapper>> getPointsBonusList(@Body PointsBonusQueryForm form);

    /**
     * 积分兑换订单列表api
     */
    @POST("integral/integralOrderList")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoPointsExchangeRecord>>> getPointsExchangeRecords(@Body PointsExchangeRecordQueryForm form);

    /**
     * 积分兑换api
     */
    @POST("integral/integralExchange")
    Observable<AutoValueHttpResult<Object>> exchangePointsBonus(@Body PointsExchangeForm form);

    /*******************************************积分相关接口 end *************************************************/


    /*******************************************发票相关接口 start *************************************************/

    /**
     * 查询 发票信息管理
     */
    @POST("invoice/invoiceDataDetail")
    Observable<AutoValueHttpResult<AutoInvoiceRecipientDetail>> getInvoiceRecipientDetail(@Body BaseForm form);

    /**
     * 发票信息管理-修改信息
     */
    @POST("invoice/changeInvoiceData")
    Observable<AutoValueHttpResult<Object>> updateInvoiceRecipient(@Body MultipartBody form);

    /**
     * 发票信息管理-添加发票信息
     */
    @POST("invoice/addInvoiceData")
    Observable<AutoValueHttpResult<Object>> createInvoiceRecipient(@Body MultipartBody form);

    /**
     * 订单开票，发票待开列表
     */
    @POST("invoice/orderChargeList")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoInvoiceOrder>>> getInvoiceOrderList(@Body InvoiceOrderListForm form);
    /**
     * 服务商待开发票订单列表
     */
    @POST("invoice/rtOrderChargeList")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoInvoiceOrder>>> getThirdInvoiceOrderList(@Body InvoiceOrderListForm form);

    /**
     * 开票申请
     */
    @POST("invoice/createInvoice")
    Observable<AutoValueHttpResult<AutoInvoiceRecipientDetail>> postInvoice(@Body InvoicePostForm form);


    /**
     * 开票记录列表
     */
    @POST("invoice/invoiceList")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoInvoice>>> getInvoiceList(@Body PagedQueryForm form);

    /**
     * 获取发票详情
     */
    @POST("invoice/invoiceDetail")
    Observable<AutoValueHttpResult<AutoInvoiceDetail>> getInvoiceDetail(@Body InvoiceIdForm form);


    /*******************************************发票相关接口 end *************************************************/


    /*******************************************消息中心相关接口 start ************************************************/
    @POST("message/query")
    Observable<AutoValueHttpResult<AutoMessagesWrapper>> getSystemMessageList(@Body SystemMessageListForm form);

    /**
     * 标为所有消息为已读
     */
    @POST("message/updateAllMessage")
    Observable<AutoValueHttpResult<Object>> updateAllMessageReadStatus(@Body TypeMessageStatusUpdateForm form);


    /**
     * 标记指定id的消息为已读
     */
    @POST("message/updateMessageStatus")
    Observable<AutoValueHttpResult<Object>> updateMessageReadStatus(@Body MessageStatusUpdateForm form);
    /*******************************************消息中心相关接口 end *************************************************/


    /*******************************************企业相关接口 start *************************************************/
    /**
     * 获取企业信息
     */
    @POST("company/queryCompanyDetail")
    Observable<AutoValueHttpResult<AutoCompany>> getCompanyDetail(@Body CompanyDetailForm form);
    /*******************************************企业相关接口 end *************************************************/

    /*******************************************员工管理(含 更改身份,删除员工等) start *************************************************/
    /**
     * 员工申请列表
     */
    @POST("userCompany/queryUserCompany")
    Observable<AutoValueHttpResult<List<AutoEmployee>>> getEmployeeApplyList(@Body EmployeeApplyQueryForm form);

    /**
     * 审核员工申请
     */
    @POST("userCompany/examine")
    Observable<AutoValueHttpResult<Object>> respondToEmployeeApply(@Body EmployeeApplyAuditForm form);

    /**
     * 在职员工列表<br/>
     */
    @POST("userCompany/queryUserCompany")
    Observable<AutoValueHttpResult<List<AutoEmployee>>> getEmployees(@Body EmployeeQueryForm form);


    /**
     * 员工详情
     */
    @POST("userCompany/queryUserCompanyDetail")
    Observable<AutoValueHttpResult<AutoEmployee>> getEmployeeDetail(@Body EmployeeDetailForm form);


    /**
     * 编辑员工权限<br/>
     */
    @POST("userCompany/updateJurisdiction")
    Observable<AutoValueHttpResult<Object>> updateEmployeeAuthority(@Body EmployeeAuthorityUpdateForm form);


    /**
     * Shares userCompany/updateJurisdiction with updateEmployeeAuthority, and only the body
     * differs. EmployeeDeletionUpdateForm sends the id and a constant expel key in place of the
     * permission, period, direction and role keys.
     */
    @POST("userCompany/updateJurisdiction")
    Observable<AutoValueHttpResult<Object>> removeEmployee(@Body EmployeeDeletionUpdateForm form);

    /*******************************************员工管理 end *************************************************/



    /*******************************************客商 start *************************************************/

    /**
     * 请求 供应商菜单 对应的列表(包括客商管理和选择供应商的列表)
     */
    @POST("company/querySuppliers")
    Observable<AutoValueHttpResult<AutoSimpleCompanyListWrapper>> getSupplierCompanyList(@Body ExchangeCompanyListQueryForm form);


    /**
     * 请求 客户菜单 对应的列表(包括客商管理和选择客户的列表)
     */
    @POST("company/queryCustomers")
    Observable<AutoValueHttpResult<AutoSimpleCompanyListWrapper>> getCustomerCompanyList(@Body ExchangeCompanyListQueryForm form);


    /**
     * 请求可添加的意向客戶列表
     */
    @POST("company/queryPotentialCustomers")
    Observable<AutoValueHttpResult<AutoSimpleCompanyListWrapper>> getTargetCustomerList(@Body ExchangeCompanyListQueryForm form);


    /**
     * 添加供应商,客户,意向客户
     */
    @POST("company/addCustomer")
    Observable<AutoValueHttpResult<AutoSimpleCompanyListWrapper>> addTargetCustomers(@Body CustomerAdditionForm form);

    /*******************************************客商 end *************************************************/

    /*******************************************钱包 start *************************************************/

    /**
     * 查询用户绑卡列表<br/>
     */
    @POST("sqPay/getBankCardList")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoBindedBank>>> getBindedBanks(@Body PagedQueryForm form);

    /**
     * 获取账户余额, 用于提现、充值界面
     */
    @POST("sqPay/getAccountMessage")
    Observable<AutoValueHttpResult<AutoBankingDetail>> getBankingDetail(@Body BaseForm form);


    /**
     * 充值历史列表<br/>
     */
    @POST("sqPay/getRechargeFlow")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoBankingDepositRecord>>> getBankingDepositHistory(@Body PagedQueryForm form);

    /**
     * 退款历史列表<br/>
     */
    @POST("sqPay/getReturnChargeFlow")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoBankingRefundRecord>>> getBankingRefundHistory(@Body PagedQueryForm form);

    /**
     * 提现历史列表<br/>
     */
    @POST("sqPay/getWithDrawsFlow")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoBankingWithdrawRecord>>> getBankingWithdrawHistory(@Body PagedQueryForm form);

    /**
     * 支付历史列表<br/>
     */
    @POST("sqPay/getSqPayFlow")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoBankingPayRecord>>> getBankingPayHistory(@Body PagedQueryForm form);

    /**
     * 绑定银行卡
     */
    @POST("sqPay/addBankCard")
    Observable<AutoValueHttpResult<Object>> bindBankCard(@Body BankBindingForm form);


    /**
     * 删除绑定的银行储蓄卡
     */
    @POST("sqPay/deleteBankCard")
    Observable<AutoValueHttpResult<Object>> removeBindedBankCard(@Body BankCardRemovalForm form);

    /*******************************************钱包 end *************************************************/

    /*******************************************对账单接口 start *************************************************/

    /**
     * 根据id获取对账单详情<br/>
     */
    @POST("statement/detail/{id}")
    Observable<AutoValueHttpResult<AutoCheckupDetail>> getCheckupDetail(@Path("id") String id);

    /**
     * 对账单列表
     */
    @POST("statement/list")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoCheckup>>> getCheckupList(@Body CheckupQueryForm form);

    /**
     * 根据客户获取对账单的提货凭证列表
     */
    @POST("statement/deliveryLetterList")
    Observable<AutoValueHttpResult<CommonListWrapper<AutoCheckupPickupLetter>>> getCheckupLetterList(@Body CheckupLetterQueryForm form);

    /**
     * 获取对账单中提货凭证的相关元数据
     */
    @POST("statement/relatedContract")
    Observable<AutoValueHttpResult<List<AutoCheckupLetterMeta>>> getCheckupLetterMeta(@Body CheckupLetterMetaForm form);

    /**
     * 预览对账单
     */
    @POST("statement/preview")
    Observable<AutoValueHttpResult<AutoCheckupDetail>> previewCheckup(@Body BaseCheckupPreviewForm form);

    /**
     * 生成对账单
     */
    @POST("statement/create")
    Observable<AutoValueHttpResult<AutoCheckupDetail>> generateCheckup(@Body BaseCheckupPreviewForm form);


    /**
     * 给对账单盖章
     */
    @POST("statement/sign/{id}/{sealType}")
    Observable<AutoValueHttpResult<Object>> sealCheckup(@Path("id") String id,
                                         @Path("sealType") EntityEnums.SealType sealType);

    /*******************************************对账单接口 end *************************************************/

    /*******************************************合同章接口 start *************************************************/

    /**
     * 获取合同章
     */
    @GET("company/seal/query")
    Observable<AutoValueHttpResult<List<AutoContractStampEntry>>> getContractStamp();

    /**
     * 上传电子印章
     */
    @POST("company/file/upload")
    Observable<AutoValueHttpResult<AutoContractStampDetail>> postContractStamp(@Body MultipartBody form);

    /**
     * 修改电子印章
     */
    @POST("company/seal/size/save")
    Observable<AutoValueHttpResult<AutoContractStampDetail>> updateContractStamp(@Body ContractStampUpdateForm form);

    /*******************************************合同章接口 end *************************************************/
    class UserCategoryForm extends BaseForm{

        /**
         * 用户id
         */
        @SerializedName("byUserCode")
        public String user;

        /**
         * The only constructor, so every UserCategoryForm is created with byUserCode assigned. A
         * null user is accepted here; under Gson's default settings a null field is left out of
         * the JSON.
         */
        public UserCategoryForm(String user) {
            this.user = user;
        }
    }

    /**
     * Body for statement/relatedContract. The ids are sent as a JSON array of numbers under
     * deliveryLetterIds, while CheckupLetterEntry sends a single letter id as a string under id.
     */
    class CheckupLetterMetaForm extends BaseForm{

        /**
         * 提货凭证id列表
         */
        @SerializedName("deliveryLetterIds")
        public List<Integer> letterIds;
    }

    /**
     * Shared by previewCheckup and generateCheckup, which post the same shape to statement/preview
     * and statement/create. Each CheckupLetterEntry becomes one object in the statementDetailList
     * array, and the statement-level number, company and remark sit beside it.
     */
    class BaseCheckupPreviewForm extends BaseForm{

        /**
         * 提货凭证相关
         */
        @SerializedName("statementDetailList")
        public List<CheckupLetterEntry> checkupLetterEntries;

        /**
         * 对账单编号(客户自定义)
         */
        @SerializedName("statementNumber")
        public String customCheckupNo;

        /**
         * 交易公司编码
         */
        @SerializedName("buyUserCompanyCode")
        public String exchangeCompany;

        /**
         * 对账单备注
         */
        @SerializedName("remark")
        public String note;

        /**
         * One row of a statement. Every field is a String, so amounts, prices and dates pass to
         * the JSON exactly as the caller formatted them; this class does no parsing, rounding or
         * date conversion.
         */
        public static class CheckupLetterEntry{


            /**
             * 提货凭证id
             */
            @SerializedName("id")
            public String letterId;

            /**
             * 提货日期
             */
            @SerializedName("deliveryTime")
            public String letterDeliveryDate;

            /**
             * 购货数量
             */
            @SerializedName("weight")
            public String letterAmount;

            /**
             * 合同编号
             */
            @SerializedName("number")
            public String contractId;

            /**
             * 合同价格
             */
            @SerializedName("price")
            public String letterPrice;

            /**
             * 商品总价
             */
            @SerializedName("totalPrice")
            public String letterTotalPrice;

            /**
             * 商品名称
             */
            @SerializedName("categoryName")
            public String letterProductName;

            /**
             * 商品规格
             */
            @SerializedName("spec")
            public String letterProductSpec;

            /**
             * 应收账款
             */
            @SerializedName("tradeReceivables")
            public String letterMoneyToReceive;

            /**
             * 尾款
             */
            @SerializedName("balance")
            public String letterRestMoney;

            /**
             * 结算价
             */
            @SerializedName("finalSettlementPrice")
            public String letterFinalCheckPrice;

            /**
             * 实收货款
             */
            @SerializedName("paymentReceived")
            public String letterActuallyReceivedMoney;

            /**
             * 回款日期
             */
            @SerializedName("paymentTime")
            public String receiveMoneyDate;

        }



    }


    /**
     * Filters for statement/list on top of paging. isBuyer is a boxed Boolean, so it has three
     * states: true, false, or null, and under Gson's default settings null leaves the buyer key
     * out. The status filter goes out as a JSON array of CheckupStatus values.
     */
    class CheckupQueryForm extends PagedQueryForm{

        /**
         * 查询我是采购方(true),还是销售方(false)的对账单
         */
        @SerializedName("buyer")
        public Boolean isBuyer;

        /**
         * 对账单创建时间(起始日期)
         */
        @SerializedName("startTime")
        public String createdDateStart;

        /**
         * 对账单创建时间(截止日期)
         */
        @SerializedName("endTime")
        public String createdDateEnd;

        /**
         * 业务种类
         */
        @SerializedName("categoryCode")
        public String productId;

        /**
         * 对账单状态
         */
        @SerializedName("status")
        public List<EntityEnums.CheckupStatus> checkupStatusArray;

        /**
         * 交易公司编码
         */
        @SerializedName("targetCompanyCode")
        public String targetCompany;

        /**
         * 对账单编号或交易公司
         */
        @SerializedName("searchKey")
        public String searchKey;


    }

    /**
     * Adds only the trading company code, under buyUserCompanyCode, which is the same key
     * BaseCheckupPreviewForm uses for that company.
     */
    class CheckupLetterQueryForm extends PagedQueryForm{

        /**
         * 交易公司编码
         */
        @SerializedName("buyUserCompanyCode")
        public String targetCompany;

    }

    /**
     * Paged filter for deliveryLetter/list. The status field is a list, so several
     * PickupLetterStatus values can be asked for in one request. The boxed isBuyer allows a third,
     * null state that drops the key. Dates are strings passed through unchanged.
     */
    class PickupLetterQueryForm extends PagedQueryForm{

        /**
         * 提货单创建时间(起始日期)
         */
        @SerializedName("startTime")
        public String createdDateStart;

        /**
         * 提货单创建时间(截止日期)
         */
        @SerializedName("endTime")
        public String createdDateEnd;

        /**
         * 提货凭证状态
         */
        @SerializedName("status")
        public List<EntityEnums.PickupLetterStatus> pickupLetterStatusArray;

        /**
         * 业务种类
         */
        @SerializedName("categoryCode")
        public String productId;

        /**
         * 创建者身份
         */
        @SerializedName("buyer")
        public Boolean isBuyer;

        /**
         * 交易公司Id
         */
        @SerializedName("targetCompanyCode")
        public String exchangeCompany;

        /**
         * 模糊搜索关键字
         */
        @SerializedName("searchKey")
        public String searchKey;

        /**
         * 排序类型
         */
        @SerializedName("orders")
        public CommonApiArgs.PickupLetterSortBy sortBy;
    }

    /**
     * Base of the pickup-letter bodies. It does not extend BaseForm, so the preview, create and
     * update requests built from it carry no deviceType key. The self-pickup driver fields are
     * plain strings, and nothing here checks their format.
     */
    class PickupLetterPreviewForm{

        /**
         * 合同编号
         */
        @SerializedName("purSalesContractId")
        public String contractId;

        /**
         * 提货单号(客户自定义)
         */
        @SerializedName("deliveryLetterNumber")
        public String customLetterNo;

        /**
         * 提货凭证类型
         */
        @SerializedName("deliveryPattern")
        public EntityEnums.LetterDeliveryType deliveryType;

        /**
         * 交易公司编码
         */
        @SerializedName("sellUserCompanyCode")
        public String exchangeCompany;

        /**
         * 商品id
         */
        @SerializedName("categoryCode")
        public String productId;

        /**
         * 实物库存id
         */
        @SerializedName("physicalStockIds")
        public List<String> realStockIds;

        /**
         * 提货公司名称
         */
        @SerializedName("targetCompanyName")
        public String transferCompany;


        /**
         * 司机名字
         */
        @SerializedName("driverName")
        public String selfDriverName;

        /**
         * 联系电话
         */
        @SerializedName("phoneNumber")
        public String selfDriverPhone;

        /**
         * 车号
         */
        @SerializedName("carNumber")
        public String selfDriverCarNo;

        /**
         * 司机身份证
         */
        @SerializedName("idNumber")
        public String selfDriverIdCard;


    }

    /**
     * Adds the letter id and the per-stock detail rows to the preview fields.
     * CustomPickupLetterGenerationOrUpdateForm reuses this exact shape for the create and update
     * endpoints.
     */
    class CustomPickupLetterPreviewForm extends PickupLetterPreviewForm {

        /**
         * 提货单id
         */
        @SerializedName("id")
        public String letterId;

        /**
         * 提货凭证详情
         */
        @SerializedName("deliveryLetterDetailList")
        public List<UserRealStockEntry> userRealStockEntries;

        /**
         * One detail row of a pickup letter, holding product attributes, warehouse, amounts and
         * the warehouse receipt number, all as strings.
         */
        public static class UserRealStockEntry{

            /**
             * The arguments run amount before quantity, while the fields map amount to weight and
             * quantity to quantity. Passing the count and the weight in the wrong order swaps the
             * two values in the request.
             */
            public UserRealStockEntry(String productName, String attributeBrand, String attributeSpecs,
                                      String attributeMaterial, String attributeCustom, String warehouseName,
                                      String amount, String quantity, String cardNo){
                // Each argument goes to the same-named field, with no trimming or null checks, so
                // empty or null strings reach the JSON as given; under Gson's default settings
                // null ones are left out.
                this.productName = productName;
                this.attributeBrand = attributeBrand;
                this.attributeSpecs = attributeSpecs;
                this.attributeMaterial = attributeMaterial;
                this.attributeCustom = attributeCustom;
                this.warehouseName = warehouseName;
                this.amount = amount;
                this.quantity = quantity;
                this.cardNo = cardNo;
            }


            /**
             * 商品名称(品种名称+属性)
             */
            @SerializedName("categoryName")
            public String productName;

            /**
             * 商品品牌
             */
            @SerializedName("brand")
            public String attributeBrand;


            /**
             * 商品规格
             */
            @SerializedName("spec")
            public String attributeSpecs;

            /**
             * 商品材质
             */
            @SerializedName("material")
            public String attributeMaterial;

            /**
             * 商品其他
             */
            @SerializedName("other")
            public String attributeCustom;


            /**
             * 仓库
             */
            @SerializedName("warehouseName")
            public String warehouseName;

            /**
             * 商品数量
             */
            @SerializedName("quantity")
            public String quantity;

            /**
             * 商品重量
             */
            @SerializedName("weight")
            public String amount;


            /**
             * 仓单编号
             */
            @SerializedName("materialNumber")
            public String cardNo;
        }
    }

    /**
     * Adds no fields. generatePickupLetter and updatePickupLetter take this type while
     * previewPickupLetter takes its parent, so all three send the same keys and only the declared
     * type differs at compile time.
     */
    class CustomPickupLetterGenerationOrUpdateForm extends CustomPickupLetterPreviewForm{

    }

    /**
     * Body for deliveryLetter/remark, holding the letter id and the remark text.
     */
    class PickupLetterNoteForm extends BaseForm{

        /**
         * The only constructor, so both values are supplied when the form is built; the public
         * fields can still be reassigned before posting.
         */
        public PickupLetterNoteForm(String id, String note){
            this.id = id;
            this.note = note;
        }

        /**
         * Sent under id, the same key used for letter ids in CustomPickupLetterPreviewForm.
         */
        @SerializedName("id")
        public String id;

        @SerializedName("remark")
        public String note;

    }

    /**
     * Posts to integral/detail like PointsDetailForm and uses the same state key. Here state has
     * no default, so a caller that leaves it null sends no state under Gson's default settings,
     * and the response is parsed as a paged record list.
     */
    class PointsRecordQueryForm extends PagedQueryForm{

        // 0: 全部 1: 进账  2:  出账
        @SerializedName("state")
        public EntityEnums.PointsTypeAndStatus pointsTypeAndStatus;
    }

    /**
     * Shares integral/detail and the state key with PointsRecordQueryForm, but getMyPointsDetail
     * parses its response as a single AutoPointsDetail.
     */
    class PointsDetailForm extends PagedQueryForm{

        /**
         * Runs on every construction, so each new form starts with state INCOME; a caller can
         * still overwrite the public field before posting.
         */
        public PointsDetailForm(){
            state = EntityEnums.PointsTypeAndStatus.INCOME;
        }

        // 0: 全部 1: 进账  2:  出账
        @SerializedName("state")
        public EntityEnums.PointsTypeAndStatus state;
    }


    /**
     * Paged query for integral/integralExchangeList. The bonus type is sent under the state key,
     * the same key the other points forms use for their filters.
     */
    class PointsBonusQueryForm extends PagedQueryForm{

        // 0: 全部 1: 实物   2:  非实物
        @SerializedName("state")
        public CommonApiArgs.PointsBonusType type;
    }


    /**
     * Paged list of exchange orders, filtered by a PointsExchangeStatus sent under state.
     */
    class PointsExchangeRecordQueryForm extends PagedQueryForm{
        /**
         * 兑换状态
         */
        @SerializedName("state")
        public EntityEnums.PointsExchangeStatus status;
    }


    /**
     * Body for integral/integralExchange. quantity and totalPoints are primitives, so they are
     * always written, as 0 when never set, while the String fields drop out when null under Gson's
     * default settings.
     */
    class PointsExchangeForm extends BaseForm{

        /**
         * 兑换商品id
         */
        @SerializedName("commodityCode")
        public String bonusId;

        /**
         * 兑换数量
         */
        @SerializedName("cashingNum")
        public int quantity;

        /**
         * 收件人姓名
         */
        @SerializedName("consigneeName")
        public String recipientName;

        /**
         * 收件人电话
         */
        @SerializedName("consigneePhone")
        public String recipientMobile;

        /**
         * 省
         */
        @SerializedName("province")
        public String recipientAddressProvince;

        /**
         * 市
         */
        @SerializedName("city")
        public String recipientAddressCity;

        /**
         * 区
         */
        @SerializedName("area")
        public String recipientAddressDistrict;

        /**
         * 详细地址
         */
        @SerializedName("address")
        public String recipientAddressTail;

        /**
         * 积分总数
         */
        @SerializedName("integralTotal")
        public long totalPoints;

        /**
         * A separate id key sent next to commodityCode; nothing in this class links the two
         * values.
         */
        @SerializedName("id")
        public String id;

    }

    class ShareForDetailRequestForm extends BaseForm{

        /**
         * 交易类型
         */
        @SerializedName("priceType")
        public EntityEnums.EvaluationType evaluationType;

        /**
         * 合约
         */
        @SerializedName("contractCode")
        @Nullable
        public String instrument;

        /**
         * 商品属性id
         */
        @SerializedName("attributeCode")
        public String productId;

        /**
         * 报价id
         */
        @SerializedName("releaseCode")
        public String quotationId;

        /**
         * 报价类型
         */
        @SerializedName("procurementType")
        public EntityEnums.QuotationType quotationType;

        /**
         * 原始请求参数(不参与序列化)
         */
        @Expose(serialize = false)
        public ProductOrderCreationForm requestValues;

        /**
         * Only stores requestValues. evaluationType, instrument, productId, quotationId and
         * quotationType stay null until the caller fills them before posting.
         */
        public static ShareForDetailRequestForm create(ProductOrderCreationForm requestValues){
            ShareForDetailRequestForm form = new ShareForDetailRequestForm();
            form.requestValues = requestValues;
            return form;
        }
    }

    /**
     * Body for share/homePageShare. It nests the whole list query under shareFrom and repeats some
     * of that query's values as top-level keys.
     */
    class ShareForListRequestForm extends BaseForm{

        /**
         * 当前页签
         */
        @SerializedName("currentTab")
        public CommonApiArgs.FrontShareTab frontShareTab;

        /**
         * 坐标位置信息
         */
        @SerializedName("locationJson")
        public CommonApiArgs.LocationCoordinate locationCoordinate;

        /**
         * 品种
         */
        @SerializedName("categoryCode")
        public String productId;

        /**
         * 列表的查询条件
         */
        @SerializedName("shareFrom")
        public MallQuotationsQueryFormNew requestValues;

        /**
         * 排序规则
         */
        @SerializedName("sortType")
        public CommonApiArgs.QuotationSortBy sortBy;

        /**
         * Copies productId, sortBy and locationCoordinate out of the list query. Those values
         * therefore appear twice in the JSON: once at the top level and once inside shareFrom. A
         * null argument throws a NullPointerException at the first copy. frontShareTab is not set
         * here and stays null until the caller assigns it.
         */
        public static ShareForListRequestForm create(MallQuotationsQueryFormNew requestValues){
            ShareForListRequestForm form = new ShareForListRequestForm();
            form.requestValues = requestValues;
            // The copies are taken once, at creation, so changing requestValues afterwards updates
            // the nested shareFrom object but not these top-level keys.
            form.productId = requestValues.productId;
            form.sortBy = requestValues.sortBy;
            form.locationCoordinate = requestValues.locationCoordinate;
            return form;
        }
    }

    /**
     * Paged contract list for pickup letters, filtered by the selling company under
     * sellUserCompanyCode and by product under categoryCode.
     */
    class PickupLetterContractQueryForm extends PagedQueryForm{

        /**
         * 交易公司编码
         */
        @SerializedName("sellUserCompanyCode")
        public String targetCompany;

        /**
         * 业务种类
         */
        @SerializedName("categoryCode")
        public String productId;

    }


    /**
     * Paged stock query keyed by a single contractId.
     */
    class ContractStockQueryForm extends PagedQueryForm{

        /**
         * 合同编码
         */
        @SerializedName("contractId")
        public String contractId;

    }

    /**
     * Filters for purSalesContract/relatedOrderList. The date bounds are boxed Long values, unlike
     * the String dates of the statement and pickup-letter queries, and null bounds drop out under
     * Gson's default settings.
     */
    class ContractRelatedOrderQueryForm extends PagedQueryForm{

        /**
         * 合同编号
         */
        @SerializedName("purSalesContractId")
        public String contractId;

        /**
         * 类型（采购/销售）
         */
        @SerializedName("contractType")
        public EntityEnums.ExchangeDirection exchangeDirection;

        /**
         * 交易公司编码
         */
        @SerializedName("tradingCompanyCode")
        public String targetCompany;

        /**
         * 合约类型（一口价/加点定价/延时定价）
         */
        @SerializedName("priceType")
        public EntityEnums.EvaluationType evaluationType;

        /**
         * 商品id
         */
        @SerializedName("categoryCode")
        public String productId;

        /**
         * 起始日期
         */
        @SerializedName("startTime")
        public Long filterStart;

        /**
         * 截止日期
         */
        @SerializedName("endTime")
        public Long filterEnd;
    }

    /**
     * Paged template query. targetCompanyId goes out under companyCode and the pricing type under
     * priceType.
     */
    class ContractTemplateQueryForm extends PagedQueryForm{

        /**
         * 目标公司编码
         */
        @SerializedName("companyCode")
        public String targetCompanyId;

        /**
         * 业务种类
         */
        @SerializedName("categoryCode")
        public String productId;

        /**
         * 商品价格方式
         */
        @SerializedName("priceType")
        public EntityEnums.EvaluationType pricingType;
    }


    /**
     * ContractSignForm, ContractConfirmForm and ContractForm each serialize to one
     * purSalesContractId key. Giving them separate types means each contract call accepts only its
     * own form at compile time, even though the JSON is the same.
     */
    class ContractSignForm extends BaseForm{

        /**
         * 合同id
         */
        @SerializedName("purSalesContractId")
        public String id;

    }

    /**
     * Same single key as ContractSignForm; confirmContract takes it.
     */
    class ContractConfirmForm extends  BaseForm{

        /**
         * 合同id
         */
        @SerializedName("purSalesContractId")
        public String id;

    }

    /**
     * Same single key again; getContractDetail, cancelContract and getContractMeta take it.
     */
    class ContractForm extends BaseForm{

        /**
         * 合同id
         */
        @SerializedName("purSalesContractId")
        public String id;

    }

    /**
     * Preview body: every contract term of BaseContractPreviewForm, plus the existing contract's
     * id under purSalesContractId.
     */
    class ContractPreviewForm extends  BaseContractPreviewForm{

        /**
         * 合同id
         */
        @SerializedName("purSalesContractId")
        public String oldContractId;

    }

    /**
     * Confirmation of a previewed contract against orders. previewId goes out under
     * purSalesContractId, and each OrderEntry becomes an object with an orderCode key inside
     * relatedOrderList.
     */
    class OrderContractConfirmForm  extends  BaseForm{

        /**
         * 合同id
         */
        @SerializedName("purSalesContractId")
        public String previewId;

        /**
         * 订单详情
         */
        @SerializedName("relatedOrderList")
        public List<OrderEntry> orderList;

        /**
         * Wraps one order code; the constructor is the only way to set it besides writing the
         * public field.
         */
        public static class OrderEntry{
            public OrderEntry(String orderId){
                this.orderId = orderId;
            }

            @SerializedName("orderCode")
            public String orderId;
        }
    }


    /**
     * Generation body: the same terms as the preview, with the preview's id placed under
     * purSalesContractId, the key ContractPreviewForm uses for the old contract id.
     */
    class ContractGenerationForm extends BaseContractPreviewForm{

        /**
         * 合同id
         */
        @SerializedName("purSalesContractId")
        public String contractPreviewId;
    }

    /**
     * Contract terms shared by the preview and generation bodies. Dates are boxed Long values and
     * may be null, which drops the key under Gson's default settings. showDiscount uses
     * StringBooleanEntity rather than a Java boolean.
     */
    class BaseContractPreviewForm extends  BaseForm{


        /**
         * 是否显示优惠
         */
        @SerializedName("showDiscount")
        public StringBooleanEntity displayDiscountInContract;


        /**
         * 合同编号
         */
        @SerializedName("number")
        public String customContractSerialNo;


        /**
         * 合同编号类型
         */
        @SerializedName("numberType")
        public EntityEnums.ContractSerialNoType contractNoType;


        /**
         * 签约日期
         */
        @SerializedName("signDate")
        public Long contractDate;


        /**
         * 交货时间
         */
        @SerializedName("deliveryTime")
        @Nullable
        public Long deliveryDate;

        /**
         * 交货方式
         */
        @SerializedName("deliveryPattern")
        @Nullable
        public String deliveryType;

        /**
         * 签约地点
         */
        @SerializedName("signPlace")
        public String contractLocation;

        /**
         * 优惠
         */
        @SerializedName("discount")
        public String contractDiscount;

        /**
         * 合同标题id
         */
        @SerializedName("templateId")
        public String contractTemplateId;



        /**
         * 交货地点
         */
        @SerializedName("deliveryPlace")
        @Nullable
        public String customDeliveryAddress;



        /**
         * 抬头公司编码
         */
        @SerializedName("headCompanyCode")
        @Nullable
        public String contractCustomTitle;



        /**
         * 业务种类
         */
        @SerializedName("categoryCode")
        public String productId;

        /**
         * 订单信息
         */
        @SerializedName("relatedOrderList")
        public List<RelatedOrderEntry> orders;

        /**
         * One order line of the contract. Amount, freight and name are strings written as given.
         */
        public static class RelatedOrderEntry{
            @SerializedName("orderCode")
            public String id;

            @SerializedName("actualQuantity")
            public String amount;

            @SerializedName("freightCharge")
            public String freightCharge;

            /**
             * 显示在合同里的，修改后的名称
             */
            @SerializedName("categoryName")
            public String modifiedName;

            /**
             * The three-argument form leaves modifiedName null, so under Gson's default settings
             * no categoryName key is written for this order.
             */
            public RelatedOrderEntry(String id, String amount, String freightCharge){
                this.id = id;
                this.amount = amount;
                this.freightCharge = freightCharge;
            }


            /**
             * The four-argument form also sets modifiedName, sent as categoryName.
             * RelatedOrderEntry("O1", "10", "50", "Copper") gives orderCode O1, actualQuantity 10,
             * freightCharge 50 and categoryName Copper.
             */
            public RelatedOrderEntry(String id, String amount, String freightCharge, String modifiedName){
                this.id = id;
                this.amount = amount;
                this.freightCharge = freightCharge;
                this.modifiedName = modifiedName;
            }
        }


    }

    /**
     * Paged contract list filter. createdStart and createdEnd are boxed Long bounds, and the
     * contract number search goes out under the key search.
     */
    class ContractListQueryForm extends PagedQueryForm{

        /**
         * 合同状态
         */
        @SerializedName("status")
        public EntityEnums.ContractStatus contractStatus;

        /**
         * 类型（采购/销售）
         */
        @SerializedName("contractType")
        public EntityEnums.ExchangeDirection exchangeDirection;

        /**
         * 交易公司编码
         */
        @SerializedName("tradingCompanyCode")
        public String targetCompany;

        /**
         * 业务种类
         */
        @SerializedName("categoryCode")
        public String productId;

        /**
         * 起始日期
         */
        @SerializedName("startTime")
        public Long createdStart;

        /**
         * 截止日期
         */
        @SerializedName("endTime")
        public Long createdEnd;

        /**
         * 合同编号
         */
        @SerializedName("search")
        public String searchKey;
    }

    /**
     * Marks one message. Its id goes under messageCode and readStatus, a StringBooleanEntity,
     * under messageStatus.
     */
    class MessageStatusUpdateForm extends BaseForm{

        @SerializedName("messageCode")
        public String id;

        @SerializedName("messageStatus")
        public StringBooleanEntity readStatus;
    }


    /**
     * Bulk read marker: the whole list of types is sent as a JSON array under messageType.
     */
    class TypeMessageStatusUpdateForm extends BaseForm{

        @SerializedName("messageType")
        public List<EntityEnums.SystemMessageType> messageType;
    }

    /**
     * Paged message list. The type list key here is messageTypes, plural, unlike the messageType
     * key of TypeMessageStatusUpdateForm.
     */
    class SystemMessageListForm extends PagedQueryForm{

        /**
         * 消息类型列表
         */
        @SerializedName("messageTypes")
        public List<EntityEnums.SystemMessageType> messageType;

        /**
         * 企业编码
         */
        @SerializedName("companyCode")
        public String myCompany;
    }


    /**
     * Extends FutureApi.InstrumentDetailForm and adds the product code under categoryCode, for
     * contract/query.
     */
    class InstrumentQueryForProductForm extends FutureApi.InstrumentDetailForm{


        /**
         * 商品编码
         */
        @SerializedName("categoryCode")
        public String productCode;

    }

    /**
     * Single-key body for category/getReferencePriceTree, carrying the product code under
     * categoryCode.
     */
    class PivotMarketQueryForProductForm extends BaseForm{


        /**
         * 商品编码
         */
        @SerializedName("categoryCode")
        public String productCode;
    }

    /**
     * Adds customers or suppliers for the caller's company. targetCompanyList is a
     * ListFieldToString rather than a List, so how the codes appear under applyCompanyCodes
     * depends on that type's serialization.
     */
    class CustomerAdditionForm extends BaseForm{

        /**
         * 当前公司编码
         */
        @SerializedName("companyCode")
        public String myCompany;

        /**
         * 客户和供应商公司编码
         */
        @SerializedName("applyCompanyCodes")
        public ListFieldToString targetCompanyList;
    }

    /**
     * Paged company list scoped to the caller's company code. Both employee list forms extend it.
     */
    class ExchangeCompanyListQueryForm extends PagedQueryForm{

        /**
         * 当前公司编码
         */
        @SerializedName("companyCode")
        public String myCompany;
    }

    /**
     * Single-key body for company/queryCompanyDetail, sending the company code.
     */
    class CompanyDetailForm extends BaseForm{

        /**
         * 公司编码
         */
        @SerializedName("companyCode")
        public String id;
    }

    /**
     * Identifies one employee record by its user-company id under id.
     */
    class EmployeeDetailForm extends BaseForm{

        /**
         * 用户公司id
         */
        @SerializedName("id")
        public String target;
    }

    /**
     * Active-employee list. The instance initializer runs on every construction, after the
     * parent's initializers, so each new form starts with status AUDITED. EmployeeApplyQueryForm
     * posts to the same path but has no status field.
     */
    class EmployeeQueryForm extends ExchangeCompanyListQueryForm{

        /**
         * 待审核/已审核状态
         */
        @SerializedName("userCompanyStatus")
        public EntityEnums.CompanyOrEmployeeAuditStatus status;


        {
            // Without this default, the body would carry the same keys as EmployeeApplyQueryForm's
            // on userCompany/queryUserCompany.
            status = EntityEnums.CompanyOrEmployeeAuditStatus.AUDITED;
        }
    }


    /**
     * Permission update body. The pricing period uses a CommonArg wrapper and the business
     * direction a UserAvailableExchangeRole, not plain strings.
     */
    class EmployeeAuthorityUpdateForm extends BaseForm{

        /**
         * 用户公司id
         */
        @SerializedName("id")
        public String target;


        /**
         * 是否定价身份
         */
        @SerializedName("allowPricing")
        public EntityEnums.EmployPricingStatus pricingEnable;

        /**
         * 定价业务员的定价截止日期
         */
        @SerializedName("indateType")
        public CommonApiArgs.CommonArg<String> userPricingPeriod;


        /**
         * 用户的业务方向
         */
        @SerializedName("businessDirection")
        public UserAvailableExchangeRole userBusinessDirection;

        /**
         * 用户的身份
         */
        @SerializedName("roleCode")
        public EntityEnums.UserPosition userPosition;

    }


    /**
     * Removal body. expel is a final instance field with a constant initializer, so every instance
     * sends the same expel entry next to the id, and no caller can clear it.
     */
    class EmployeeDeletionUpdateForm extends BaseForm{

        /**
         * 用户公司id
         */
        @SerializedName("id")
        public String target;


        /**
         * 移除的标签
         */
        @SerializedName("expel")
        public final String expel = "expel";
    }


    /**
     * Adds nothing and has no userCompanyStatus field. That is how its body differs from
     * EmployeeQueryForm's on the same path.
     */
    class EmployeeApplyQueryForm extends ExchangeCompanyListQueryForm{

    }


    /**
     * Approval or rejection of one applicant. The decision goes out as a StringBooleanEntity under
     * isPass, together with the applicant's user code and the company code.
     */
    class EmployeeApplyAuditForm extends BaseForm{


        /**
         * 申请人
         */
        @SerializedName("userCode")
        public String applicant;

        /**
         * 企业编号
         */
        @SerializedName("companyCode")
        public String myCompany;

        /**
         * 审核状态
         */
        @SerializedName("isPass")
        public StringBooleanEntity auditResult;

    }


    /**
     * Search body for the CompanyQueryForm overload of queryCompany: company name plus an audit
     * status.
     */
    class CompanyQueryForm extends BaseForm{
        /**
         * 公司名称
         */
        @SerializedName("companyName")
        public String companyName;

        /**
         * 认证状态
         */
        @SerializedName("companyStatus")
        public EntityEnums.CompanyOrEmployeeAuditStatus status;

    }

    /**
     * Quota lookup for a buyer–seller pair and a direction; QuotaQueryForm narrows it to one
     * contract.
     */
    class CompanyQuotaQueryForm extends BaseForm{
        /**
         * 交货方式
         */
        @SerializedName("deliverytypeCode")
        public EntityEnums.QuotaDirection quotaDirection;


        /**
         * 采购公司Id
         */
        @SerializedName("purchaseCompanyCode")
        public String buyer;

        /**
         * 销售公司Id
         */
        @SerializedName("salesCompanyCode")
        public String seller;
    }

    /**
     * Adds contractCode to the company-pair keys, for quota/queryQuota.
     */
    class QuotaQueryForm extends CompanyQuotaQueryForm{

        /**
         * 合同id
         */
        @SerializedName("contractCode")
        public String instrument;
    }

    /**
     * Single quotaCode key for fetching one quota.
     */
    class QuotaDetailForm extends BaseForm{
        /**
         * 额度id
         */
        @SerializedName("quotaCode")
        public String id;
    }

    /**
     * Single modifyQuotaCode key for fetching one application.
     */
    class QuotaApplyDetailForm extends BaseForm{
        /**
         * 额度申请id
         */
        @SerializedName("modifyQuotaCode")
        public String id;
    }

    /**
     * Application body. amount and amountAdder are strings sent as entered, with no numeric check
     * here. The deprecated releaseCode is still serialized whenever a caller sets it.
     */
    class QuotaApplyForm extends BaseForm{
        /**
         * 额度
         */
        @SerializedName("quotaNum")
        public String amount;

        /**
         * 添加额度
         */
        @SerializedName("addQuotaNum")
        public String amountAdder;

        /**
         * 合同id
         */
        @SerializedName("contractCode")
        public String instrument;

        /**
         * 采购公司
         */
        @SerializedName("purchaseCompanyCode")
        public String buyer;

        /**
         * 销售公司
         */
        @SerializedName("salesCompanyCode")
        public String seller;

        /**
         * 交货方式
         */
        @SerializedName("deliverytypeCode")
        public EntityEnums.QuotaDirection quotaDirection;

        /**
         * 报价id
         */
        @Deprecated
        @SerializedName("releaseCode")
        public String targetQuotationId;
    }

    /**
     * Empty subclass. createQuota sends exactly the application keys, but under its own type, so
     * quota/addQuota and quota/applyForQuota each accept only their own form at compile time.
     */
    class QuotaCreationForm extends QuotaApplyForm{

    }

    /**
     * Extends QuotaDetailForm, so the edit body is quotaCode plus the two amount keys.
     */
    class QuotaEditionForm extends QuotaDetailForm{

        /**
         * 额度
         */
        @SerializedName("quotaNum")
        public String amount;

        /**
         * 添加额度
         */
        @SerializedName("addQuotaNum")
        public String amountAdder;
    }

    /**
     * Same single quotaCode key as QuotaDetailForm, under a separate type for deletion.
     */
    class QuotaDeletionForm extends BaseForm{
        /**
         * 额度id
         */
        @SerializedName("quotaCode")
        public String id;
    }

    /**
     * Answer to an application: applyId goes under modifyQuotaCode and the decision under
     * modifyQuotaStatus.
     */
    class QuotaConfirmForm extends BaseForm{

        /**
         * 额度申请id
         */
        @SerializedName("modifyQuotaCode")
        public String applyId;


        /**
         * 额度确认状态
         */
        @SerializedName("modifyQuotaStatus")
        public EntityEnums.QuotaConfirmStatus status;

    }

    /**
     * Confirm-with-changes adds quotaNum and addQuotaNum on top of the confirmation keys.
     */
    class QuotaConfirmAndEditionForm extends QuotaConfirmForm{
        /**
         * 额度
         */
        @SerializedName("quotaNum")
        public String amount;

        /**
         * 添加额度
         */
        @SerializedName("addQuotaNum")
        public String amountAdder;
    }

    /**
     * Price-check body for either an order or a pricing. The fields are final and set only through
     * the constructor, so a built form does not change.
     */
    class OrderPriceUpdateCheckerForm extends BaseForm{

        /**
         * 现货: 由createForOrder生成
         */
        @SerializedName("orderCode")
        public final String id;
        /**
         * 期货: 由createForPricing生成
         */
        @SerializedName("orderDetailCode")
        public final String pricingId;


        /**
         * 金额.修改后的金额
         */
        @SerializedName("basePrice")
        public final String price;


        /**
         * Factory for the order case. createForOrder("100", "O1") gives price 100, id O1 and
         * pricingId null, so under Gson's default settings only orderCode and basePrice appear.
         */
        public static OrderPriceUpdateCheckerForm createForOrder(String price, String orderId){
            return new OrderPriceUpdateCheckerForm(price, orderId, null);
        }

        /**
         * Package-private constructor that takes price first, then the order id, then the pricing
         * id. Each factory passes null for the id it does not use.
         */
        OrderPriceUpdateCheckerForm(String price, String id, String pricingId){
            this.price = price;
            this.id = id;
            this.pricingId = pricingId;
        }

        /**
         * Declared without static, so it is reached through an existing instance. It leaves that
         * instance untouched and returns a new form with id null and pricingId set; for example,
         * ("100", "P7") yields orderDetailCode P7.
         */
        public OrderPriceUpdateCheckerForm createForPricing(String price, String pricingId){
            return new OrderPriceUpdateCheckerForm(price, null, pricingId);
        }

    }

    /**
     * Answer to a price change: the decision under modifyCode and the price under basePrice, on
     * top of orderCode from OrderActionForm.
     */
    class OrderPriceUpdaterResponderForm extends OrderActionForm{

        /**
         * 是否同意
         */
        @SerializedName("modifyCode")
        public BooleanEntity status;


        /**
         * 金额.修改后的金额
         */
        @SerializedName("basePrice")
        public String price;
    }

    /**
     * Requests a new price for an order: orderCode plus basePrice. Three other bodies post to the
     * same order/editPendingOrdersPricing path.
     */
    class OrderPriceUpdaterForm extends OrderActionForm{

        /**
         * 金额.修改后的金额
         */
        @SerializedName("basePrice")
        public String price;

    }


    /**
     * Remark body for order/saveOrderRemark: orderCode plus orderRemark, as a string passed
     * unchanged.
     */
    class OrderNoteEditionForm extends  BaseForm{

        /**
         * 订单id
         */
        @SerializedName("orderCode")
        public String id;

        /**
         * 修改后的备注
         */
        @SerializedName("orderRemark")
        public String note;

    }


    /**
     * Adds a quantity under quantity to OrderActionForm, for order/transactionPricingOrder.
     */
    class PricingOrderAddForm extends OrderActionForm{
        /**
         * 操盘量
         */
        @SerializedName("quantity")
        public String amount;
    }

    /**
     * Cancellation review for an order; OrderPricingCancelForm extends it with a pricing detail
     * id.
     */
    class PricingOrderCancelForm extends OrderActionForm{


        /**
         * 取消审核状态
         */
        @SerializedName("cancelStatus")
        public EntityEnums.OrderCancelStatus orderCancelStatus;


    }

    class PricingOrderCloseForm extends OrderActionForm{


        /**
         * 关闭审核状态
         */
        @SerializedName("closeStatus")
        @NonNull
        public CommonApiArgs.CommonArg orderCloseStatus;

        // 同意关闭为"7.2",否则为"7.1"
        public static CommonApiArgs.CommonArg wrapAction(final boolean agreeClose){
            // Builds a two-entry map on each call, through an anonymous HashMap subclass whose
            // initializer runs the two puts. Both true and false have an entry, so any agreeClose
            // value has a matching string. The map and the key are handed to GenericCommonBaseArg.
            return new CommonApiArgs.GenericCommonBaseArg<Boolean>(new HashMap<Boolean, String>(){{
                put(true, "7.2");
                put(false, "7.1");
            }}, agreeClose);
        }

    }

    /**
     * Close request; the reason goes out under remark.
     */
    class OrderCloseActionForm extends OrderActionForm{

        /**
         * 关闭原因
         */
        @SerializedName("remark")
        public String reason;
    }

    /**
     * Base for order actions: orderCode alone. Many order endpoints take it directly, and the
     * delayed-pricing forms extend it.
     */
    class OrderActionForm extends BaseForm{
        /**
         * 订单id
         */
        @SerializedName("orderCode")
        public String id;

    }

    /**
     * Adds orderDetailCode to the cancel-review body, making it orderCode, cancelStatus and
     * orderDetailCode.
     */
    class OrderPricingCancelForm extends PricingOrderCancelForm{

        /**
         * 订单详情id
         */
        @SerializedName("orderDetailCode")
        @NonNull
        public String pricingId;

    }

    /**
     * orderCode plus orderDetailCode; the delayed-pricing actions and price forms build on it.
     */
    class OrderPricingDelayedActionForm extends OrderActionForm{

        /**
         * 订单详情id
         */
        @SerializedName("orderDetailCode")
        @NonNull
        public String pricingId;

    }

    /**
     * Adds quantity for confirmAndAddOrderPricingDelayed, which shares
     * order/transactionPricingOrder with PricingOrderAddForm.
     */
    class OrderPricingDelayedAddForm extends OrderPricingDelayedActionForm{
        /**
         * 操盘量
         */
        @SerializedName("quantity")
        public String amount;
    }

    /**
     * Adds basePrice for updateOrderPricingPriceDelayed. The answer to that request posts the same
     * path with an extra modifyCode.
     */
    class PricingDelayedPriceUpdaterForm extends OrderPricingDelayedActionForm{


        /**
         * 金额.一口价金额
         */
        @SerializedName("basePrice")
        public String price;
    }

    /**
     * Answer body: modifyCode and basePrice next to both order ids.
     */
    class PricingDelayedPriceUpdateRespondForm extends OrderPricingDelayedActionForm{


        /**
         * 是否同意
         */
        @SerializedName("modifyCode")
        public BooleanEntity status;

        /**
         * 金额.修改后的金额
         */
        @SerializedName("basePrice")
        public String price;
    }


    /**
     * Pre-order stock check with amount, product attribute and quotation id, all sent as strings.
     */
    class OrderCheckerForm extends BaseForm{

        /**
         * 下单数量
         */
        @SerializedName("stockNum")
        public String amount;

        /**
         * 商品属性id
         */
        @SerializedName("attributeCode")
        public String productId;

        /**
         * 报价id
         */
        @SerializedName("releaseCode")
        public String quotationId;
    }

    /**
     * Order creation with product and contract. The nullable instrument drops out when null under
     * Gson's default settings. The deprecated share overload also posts this type.
     */
    class ProductOrderCreationForm extends OrderCreationForm{

        /**
         * 合约
         */
        @SerializedName("contractCode")
        @Nullable
        public String instrument;

        /**
         * 商品属性id
         */
        @SerializedName("attributeCode")
        public String productId;
    }

    /**
     * Base order creation: stockNum and releaseCode as strings.
     */
    class OrderCreationForm extends BaseForm{

        /**
         * 下单数量
         */
        @SerializedName("stockNum")
        public String amount;

        /**
         * 报价id
         */
        @SerializedName("releaseCode")
        public String quotationId;
    }


    /**
     * Order list filter where every filter field is a reference type. Any field left null is
     * omitted under Gson's default settings, so the body may carry only paging and deviceType.
     * LATEST_DATA_PEROID_30 is static, so it is never serialized; it is a value callers can put in
     * latestDataPeriod.
     */
    class OrdersQueryForm extends PagedQueryForm{

        /**
         * 列表里,"最近30天"状态下传的数据
         */
        public static final Integer LATEST_DATA_PEROID_30 = 30;


        /**
         * 订单类型<br/>
         * 默认传null代表全部<br/>
         */
        @SerializedName("orderStatus")
        public EntityEnums.OrderStatus status;

        /**
         * 定价方式订单,传此参数<br/>
         */
        @SerializedName("priceType")
        public EntityEnums.EvaluationType evaluationType;

        /**
         * null不进行查询<br/>
         * 查询最近的天数
         */
        @SerializedName("queryLastDayNum")
        public Integer latestDataPeriod;

        /**
         * null不进行查询<br/>
         * 订单完成状态
         */
        @SerializedName("dealStatus")
        public EntityEnums.OrderFinishedStatus orderFinishedStatus;

        /**
         * null不进行查询<br/>
         * 商品id
         */
        @SerializedName("categoryCode")
        public String productId;

        /**
         * null不进行查询<br/>
         * 交易公司id
         */
        @SerializedName("tradeCompanyCode")
        public String exchangeCompany;

        /**
         * null不进行查询<br/>
         * 地区id: 当前是产区
         */
        @SerializedName("areaCode")
        public String regionCode;

        /**
         * null不进行查询<br/>
         * 现货: 合约类型
         */
        @SerializedName("deliveryType")
        public EntityEnums.QuotationType quotationType;


        /**
         * null不进行查询<br/>
         * 现货: 品牌
         */
        @SerializedName("brandList")
        public List<String> attrBrands;

        /**
         * null不进行查询<br/>
         * 现货: 规格
         */
        @SerializedName("specList")
        public List<String> attrSpecs;


        /**
         * null不进行查询<br/>
         * 现货: 材质
         */
        @SerializedName("materialList")
        public List<String> attrMaterials;


        /**
         * null不进行查询<br/>
         * 现货: 仓库
         */
        @SerializedName("wareHouseList")
        public List<String> warehouseList;

        /**
         * null不进行查询<br/>
         * 现货: 交易开始时间
         */
        @SerializedName("createDateStart")
        public String filterDateStart;

        /**
         * null不进行查询<br/>
         * 现货: 交易截止时间
         */
        @SerializedName("createDateEnd")
        public String filterDateEnd;


        /**
         * null不进行查询<br/>
         * 发布人
         */
        @SerializedName("releaseUserCode")
        public String quotationCreator;

        /**
         * null不进行查询<br/>
         * 创建人
         */
        @SerializedName("createUserCode")
        public String orderCreator;

        /**
         * null不进行查询<br/>
         * 发布公司
         */
        @SerializedName("releaseCompanyCode")
        public String quotationCreatorCompany;

        /**
         * null不进行查询<br/>
         * 创建公司
         */
        @SerializedName("createCompanyCode")
        public String orderCreatorCompany;

        /**
         * null不进行查询<br/>
         * 现货: 排序方式
         */
        @SerializedName("sortType")
        public CommonApiArgs.OrderSortBy sortBy;

        /**
         * null不进行查询<br/>
         * 现货: 排序规则
         */
        @SerializedName("sortRule")
        public CommonApiArgs.SortType sortType;

        /**
         * null不进行查询<br/>
         * 搜索关键字:品名
         */
        @SerializedName("searchKey")
        public String searchKey;

    }

    /**
     * Two final fields pin priceType to delayed pricing and dealStatus to pricing-pending, so this
     * form always asks for pending delayed-pricing orders. The caller adds only the creator and
     * paging.
     */
    class DelayedPendingPricingOrdersQueryForm extends PagedQueryForm{
        /**
         * 创建人
         */
        @SerializedName("createUserCode")
        public String orderCreator;

        /**
         * 交易类型: 延时定价
         */
        @SerializedName("priceType")
        public final EntityEnums.EvaluationType evaluationType = EntityEnums.EvaluationType.TYPE_DELAYED_PRICING;

        /**
         * 订单状态: 待定价
         */
        @SerializedName("dealStatus")
        public final EntityEnums.DelayedPricingOrderStatusAbstract statusAbstract = EntityEnums.DelayedPricingOrderStatusAbstract.STATUS_PRICING_PENDING;
    }

    /**
     * Delayed-pricing list. priceType is fixed as a final field, while dealStatus, orderStatus and
     * the remaining filters stay open and drop out when null.
     */
    class DelayedPricingOrdersQueryForm extends PagedQueryForm{


        /**
         * null不进行查询<br/>
         * 订单拟合状态<br/>
         */
        @SerializedName("dealStatus")
        public EntityEnums.DelayedPricingOrderStatusAbstract statusAbstract;


        /**
         * null不进行查询<br/>
         * 订单状态<br/>
         */
        @SerializedName("orderStatus")
        public EntityEnums.OrderStatus status;

        /**
         * 交易类型: 延时定价
         */
        @SerializedName("priceType")
        public final EntityEnums.EvaluationType evaluationType = EntityEnums.EvaluationType.TYPE_DELAYED_PRICING;

        /**
         * null不进行查询<br/>
         * 查询最近的天数
         */
        @SerializedName("queryLastDayNum")
        public Integer latestDataPeriod;

        /**
         * null不进行查询<br/>
         * 商品id
         */
        @SerializedName("categoryCode")
        public String productId;

        /**
         * null不进行查询<br/>
         * 交易公司id
         */
        @SerializedName("tradeCompanyCode")
        public String exchangeCompany;

        /**
         * null不进行查询<br/>
         * 地区id: 当前是产区
         */
        @SerializedName("areaCode")
        public String regionCode;

        /**
         * null不进行查询<br/>
         * 现货: 合约类型
         */
        @SerializedName("deliveryType")
        public EntityEnums.QuotationType quotationType;


        /**
         * null不进行查询<br/>
         * 现货: 品牌
         */
        @SerializedName("brandList")
        public List<String> attrBrands;

        /**
         * null不进行查询<br/>
         * 现货: 规格
         */
        @SerializedName("specList")
        public List<String> attrSpecs;


        /**
         * null不进行查询<br/>
         * 现货: 材质
         */
        @SerializedName("materialList")
        public List<String> attrMaterials;


        /**
         * null不进行查询<br/>
         * 现货: 仓库
         */
        @SerializedName("wareHouseList")
        public List<String> warehouseList;


        /**
         * null不进行查询<br/>
         * 发布人
         */
        @SerializedName("releaseUserCode")
        public String quotationCreator;

        /**
         * null不进行查询<br/>
         * 创建人
         */
        @SerializedName("createUserCode")
        public String orderCreator;

        /**
         * null不进行查询<br/>
         * 发布公司
         */
        @SerializedName("releaseCompanyCode")
        public String quotationCreatorCompany;

        /**
         * null不进行查询<br/>
         * 创建公司
         */
        @SerializedName("createCompanyCode")
        public String orderCreatorCompany;

        /**
         * null不进行查询<br/>
         * 现货: 排序方式
         */
        @SerializedName("sortType")
        public CommonApiArgs.OrderSortBy sortBy;

        /**
         * null不进行查询<br/>
         * 现货: 排序规则
         */
        @SerializedName("sortRule")
        public CommonApiArgs.SortType sortType;

        /**
         * null不进行查询<br/>
         * 搜索关键字:品名
         */
        @SerializedName("searchKey")
        public String searchKey;

    }

    /**
     * Order lookup by id. It has only the one-argument constructor, so a form cannot be built
     * without passing an id.
     */
    class OrderQueryForm extends BaseForm{

        /**
         *订单id
         */
        @SerializedName("orderCode")
        public String id;

        public OrderQueryForm(@NonNull String id){
            this.id = id;
        }

    }

    /**
     * Order id for the child pricing list at order/queryOrderChildList.
     */
    class OrderPricingQueryForm extends BaseForm{

        /**
         *订单id
         */
        @SerializedName("orderCode")
        public String orderId;

    }

    /**
     * Paged pricing list with a status and the two creator filters, on the same path as
     * OrderPricingQueryForm.
     */
    class PricingQueryForm extends PagedQueryForm{


        /**
         * 操盘状态
         */
        @SerializedName("orderStatus")
        public CommonApiArgs.PricingStatusAbstract status;

        /**
         * 发布人
         */
        @SerializedName("releaseUserCode")
        public String quotationCreator;

        /**
         * 创建人
         */
        @SerializedName("createUserCode")
        public String orderCreator;

    }

    /**
     * Warehouse list by region code under areaCode.
     */
    class OrderWarehouseQueryForm extends BaseForm{

        /**
         * 产区id
         */
        @SerializedName("areaCode")
        public String regionCode;

    }

    /**
     * Adds deliveryType to the region key, for the quotation warehouse list.
     */
    class QuotationWarehouseQueryForm extends OrderWarehouseQueryForm{

        /**
         * 合约类型
         */
        @SerializedName("deliveryType")
        public EntityEnums.QuotationType quotationType;

    }

    /**
     * Validation body for an order product edit. Its keys are those of OrderProductUpdaterForm
     * without the delivery, billing and settlement codes.
     */
    class OrderProductUpdaterVerifyForm extends BaseForm{

        /**
         * 订单id
         */
        @SerializedName("orderCode")
        public String orderId;


        /**
         * 现货: 品牌(選填)
         */
        @SerializedName("brand")
        public String attributeBrand;


        /**
         * 现货: 规格(選填)
         */
        @SerializedName("spec")
        public String attributeSpecs;

        /**
         * 现货: 材质(選填)
         */
        @SerializedName("material")
        public String attributeMaterial;

        /**
         * 现货: 其他(選填)
         */
        @SerializedName("other")
        public String attributeCustom;


        /**
         * 升水(選填)
         */
        @SerializedName("floatingPrice")
        public String premium;

        /**
         * 备注(選填)
         */
        @SerializedName("remark")
        public String remark;

        /**
         * 仓库(選填)
         */
        @SerializedName("wareHouse")
        public String warehouse;

    }



    /**
     * Edit body in which every field is an optional String, so unset values drop out under Gson's
     * default settings and only the changed attributes need be sent.
     */
    class OrderProductUpdaterForm extends BaseForm{

        /**
         * 订单id
         */
        @SerializedName("orderCode")
        public String orderId;


        /**
         * 现货: 品牌(選填)
         */
        @SerializedName("brand")
        public String attributeBrand;


        /**
         * 现货: 规格(選填)
         */
        @SerializedName("spec")
        public String attributeSpecs;

        /**
         * 现货: 材质(選填)
         */
        @SerializedName("material")
        public String attributeMaterial;

        /**
         * 现货: 其他(選填)
         */
        @SerializedName("other")
        public String attributeCustom;


        /**
         * 升水(選填)
         */
        @SerializedName("floatingPrice")
        public String premium;

        /**
         * 备注(選填)
         */
        @SerializedName("remark")
        public String remark;

        /**
         * 仓库(選填)
         */
        @SerializedName("wareHouse")
        public String warehouse;



        /**
         * 交货方式代码(選填)
         */
        @SerializedName("deliveryPattern")
        public String deliveryType;


        /**
         * 发票类型代码(選填)
         */
        @SerializedName("invoicedateType")
        public String billingDateType;


        /**
         * 结算方式(選填)
         */
        @SerializedName("settleAccountsType")
        public String paymentType;

    }






    /**
     * Adds deliveryType to the category key. Both fields are private and set once by the
     * constructor, and neither class extends BaseForm.
     */
    class QuotationProductAttributesForm extends ProductAttributesForm{



        /**
         * super(productCategory) must run first, so the category is assigned before the quotation
         * type.
         */
        public QuotationProductAttributesForm(String productCategory, EntityEnums.QuotationType quotationType) {
            super(productCategory);
            this.quotationType = quotationType;
        }

        /**
         * 交货方式
         */
        @SerializedName("deliveryType")
        private EntityEnums.QuotationType quotationType;

    }



    /**
     * Stock update for a quotation: releaseCode plus a list of attributeCode and editStockNum
     * pairs.
     */
    class QuotationStockUpdateForm extends BaseForm{

        /**
         * 报价id
         */
        @SerializedName("releaseCode")
        public String id;


        /**
         * 修改后的商品
         */
        @SerializedName("attributes")
        public List<QuotationProduct> products;

        /**
         * One product of the update; added carries the edited stock count under editStockNum.
         */
        public static class QuotationProduct{

            /**
             * 产品属性id
             */
            @SerializedName("attributeCode")
            public String productAttributeId;

            /**
             * 编辑后的数量
             */
            @SerializedName("editStockNum")
            public String added;

        }
    }



    /**
     * Premium update body, used both by repostQuotationPremium on the verify path and by
     * forceRepostQuotationPremium on the update path. isUpdateOrder carries whether orders are
     * affected.
     */
    class QuotationPremiumUpdateForm extends BaseForm{

        /**
         * 报价id
         */
        @SerializedName("releaseCode")
        public String id;

        /**
         * 是否影响订单
         */
        @SerializedName("isUpdateOrder")
        public CommonApiArgs.QuotationPremiumAffect quotationPremiumAffect;

        /**
         * 商品
         */
        @SerializedName("attributes")
        public List<QuotationProduct> products;

        /**
         * One product's new premium under newFloatPrice. It is a different nested class from
         * QuotationStockUpdateForm.QuotationProduct despite the same simple name.
         */
        public static class QuotationProduct{

            /**
             * 产品属性id
             */
            @SerializedName("attributeCode")
            public String productAttributeId;

            /**
             * 修改后的升水
             */
            @SerializedName("newFloatPrice")
            public String premiumAdded;

        }

    }

    /**
     * Premium check before posting. It reuses the product rows of
     * MultipleProductsQuotationPosterForm, so rows built for posting can be passed as they are.
     */
    class DelayedPricingQuotationVerifyForm extends BaseForm{

        /**
         * 品种id
         */
        @SerializedName("categoryCode")
        public String productCategory;


        /**
         * 交易类型
         */
        @SerializedName("priceType")
        public EntityEnums.EvaluationType evaluationType;


        /**
         * 发布报价的商品
         */
        @SerializedName("attributes")
        public List<MultipleProductsQuotationPosterForm.QuotationProduct> products;

    }


    class DelayedPricingQuotationPosterForm extends MultipleProductsQuotationPosterForm{

        /**
         * 是否支持延时定价
         */
        @SerializedName("showDelayPricing")
        @NonNull
        public StringBooleanEntity delayedPricingEnable;

        /**
         * 最终定价价格方式
         */
        @SerializedName("priceMethod")
        public EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType;

        /**
         * 定价截止时间类型(选填)
         */
        @SerializedName("pricingPeriod")
        public EntityEnums.PricingDeadlineType pricingDeadlineType;

        /**
         * 定价参考id
         */
        @SerializedName("referencePriceId")
        public String pivotMarket;


        /**
         * 预付款方式(选填)
         */
        @Deprecated
        public EntityEnums.PricingPrepayType pricingPrepayType;

        /**
         * 重新发布的报价id
         */
        @SerializedName("releaseCode")
        public String repostId;

        /**
         * 最终定价截止日期(选填)
         * <p/>
         * 格式为13位时间戳
         */
        @SerializedName("delayPricingEndDate")
        public Long userFixedDeadlineDate;

        /**
         * 最终定价截止期限(选填)
         */
        @SerializedName("delayPricingValidDate")
        public String userFixedDeadlineDuration;

        /**
         * 预付款金额(选填)
         */
        @SerializedName("advancePayment")
        public String userFixedPrepayAmount;

    }

    /**
     * Deprecated repost body: the poster fields plus the quotation id under releaseCode.
     */
    class MultipleProductsQuotationRePosterForm extends MultipleProductsQuotationPosterForm{

        /**
         * 报价id
         */
        @SerializedName("releaseCode")
        public String id;

        /**
         * A product row extended with an attributeCode key.
         */
        public static class RepostQuotationProduct extends MultipleProductsQuotationPosterForm.QuotationProduct{

            /**
             * 属性id
             */
            @SerializedName("attributeCode")
            public String productAttributeId;
        }

    }


    /**
     * Multi-product quotation body. deadline is a primitive long, so endDate is always written, as
     * 0 if never set. The yes/no flags use StringBooleanEntity.
     */
    class MultipleProductsQuotationPosterForm extends BaseForm{


        /**
         * 交货方式代码(選填)
         */
        @SerializedName("deliveryPattern")
        public String deliveryType;


        /**
         * 发票类型代码(選填)
         */
        @SerializedName("invoicedateType")
        public String billingDateType;


        /**
         * 结算方式(選填)
         */
        @SerializedName("settleAccountsType")
        public String paymentType;


        /**
         * 采购乘数(選填)
         */
        @SerializedName("purchaseMultiplier")
        public String purchaseMultiplier;


        /**
         * 是否有采购乘数
         */
        @SerializedName("showPurchaseMultiplier")
        public StringBooleanEntity purchaseMultiplierVisibility;


        /**
         * 是否显示升水
         */
        @SerializedName("showFloatingPrice")
        public StringBooleanEntity premiumVisibility;


        /**
         * 备注(選填)
         */
        @SerializedName("remark")
        public String remark;


        /**
         * 终止时间(選填)
         */
        @SerializedName("endDate")
        public long deadline;


        /**
         * 交易类型(不为空)
         */
        @SerializedName("priceType")
        public EntityEnums.EvaluationType evaluationType;


        /**
         * 品种id
         */
        @SerializedName("categoryCode")
        public String productCategory;


        /**
         * 指定发布"公司"报价(選填)
         */
        @SerializedName("showCompanyCode")
        public List<String> targetCompanyList;


        /**
         * 是否对某个"公司"公开(不为空)
         */
        @SerializedName("showCompany")
        public StringBooleanEntity isForTargetCompany;


        /**
         * 指定合约(選填)
         */
        @SerializedName("contractCode")
        public List<String> pivotInstruments;


        /**
         * 交货类型(不为空)
         */
        @SerializedName("deliveryType")
        public EntityEnums.QuotationType quotationType;


        /**
         * 商品
         */
        @SerializedName("attributes")
        public List<QuotationProduct> products;



        /**
         * One product line. Amount, premium and price are strings, not parsed or validated in this
         * class.
         */
        public static class QuotationProduct{


            /**
             * 数量(吨)(不为空)
             */
            @SerializedName("stockNum")
            public String amount;


            /**
             * 仓库(選填)
             */
            @SerializedName("wareHouse")
            public String warehouseName;


            /**
             * 升水(必填)
             */
            @SerializedName("floatingPrice")
            public String premium;


            /**
             * 含税价格
             */
            @SerializedName("basePrice")
            public String priceWithTax;


            /**
             * 现货: 品牌(選填)
             */
            @SerializedName("brand")
            public String attributeBrand;


            /**
             * 现货: 规格(選填)
             */
            @SerializedName("spec")
            public String attributeSpecs;

            /**
             * 现货: 材质(選填)
             */
            @SerializedName("material")
            public String attributeMaterial;

            /**
             * 现货: 其他(選填)
             */
            @SerializedName("other")
            public String attributeCustom;


        }
    }


    /**
     * Deprecated single-product repost: the poster fields plus releaseCode.
     */
    class QuotationRePostForm extends QuotationPosterForm{

        /**
         * 报价id
         */
        @SerializedName("releaseCode")
        public String id;
    }


    /**
     * Deprecated single-product poster. It does not extend BaseForm, so no deviceType key is sent,
     * and endDate is always written because deadline is a primitive long.
     */
    class QuotationPosterForm{

        /**
         * 交易类型<br/>
         */
        @SerializedName("priceType")
        public EntityEnums.EvaluationType evaluationType;


        /**
         * 报价类型<br/>
         */
        @SerializedName("deliveryType")
        public EntityEnums.QuotationType quotationType;

        /**
         * 品种id
         */
        @SerializedName("categoryCode")
        public String productCategory;

        /**
         * 指定合约<br/>
         */
        @SerializedName("contractCode")
        public String pivotInstrument;

        /**
         * 发票类型<br/>
         */
        @SerializedName("invoicedateType")
        public EntityEnums.BillingDateType billingDateType;


        /**
         * 含税基准价
         */
        @SerializedName("basePrice")
        public String priceWithTax;


        /**
         * 升水<br/>
         */
        @SerializedName("floatingPrice")
        public String premium;

        /**
         * 数量
         */
        @SerializedName("stockNum")
        public String amount;

        /**
         * 品牌(選填)
         */
        @SerializedName("brand")
        public String attributeBrand;



        /**
         * 材质
         */
        @SerializedName("material")
        public String attributeMaterial;


        /**
         * 规格
         */
        @SerializedName("spec")
        public String attributeSpecs;


        /**
         * 结算方式代码
         */
        @SerializedName("settleAccountsType")
        public EntityEnums.PaymentType paymentType;


        /**
         * 交货方式代码
         */
        @SerializedName("deliveryPattern")
        public EntityEnums.DeliveryType deliveryType;

        /**
         * 是否显示升水
         */
        @SerializedName("showFloatingPrice")
        public StringBooleanEntity premiumVisibility;

        /**
         * 终止时间<br/>
         */
        @SerializedName("endDate")
        public long deadline;

        /**
         * 备注
         */
        @SerializedName("remark")
        public String remark;

    }


    /**
     * Holds only the private category code set by its constructor. It does not extend BaseForm, so
     * requests built from it carry no deviceType.
     */
    class ProductAttributesForm{



    public ProductAttributesForm(String productCategory) {
        this.productCategory = productCategory;
    }


    /**
     * 品种id
     */
    @SerializedName("categoryCode")
    private String productCategory;

    }

    /**
     * Status change for a quotation; both the deprecated and the v1.2 status calls take it.
     */
    class QuotationUpdateForm extends BaseForm{

        /**
         * 报价id
         */
        @SerializedName("releaseCode")
        public String id;

        /**
         * 状态
         */
        @SerializedName("releaseStatus")
        public EntityEnums.QuotationStatus status;

    }




    /**
     * Quotation lookup used by the detail, edit-detail and pending-order calls.
     */
    class QuotationQueryForm extends BaseForm{

        /**
         * The only constructor, so the id is supplied whenever a form is built.
         */
        public QuotationQueryForm(@NonNull String id){
            this.id = id;
        }
            /**
             * 报价id
             */
            @SerializedName("releaseCode")
            public String id;




    }


    /**
     * Paged query for the user's chosen quotations, with keyword, sort and location.
     */
    class SelfQuotationQueryForm extends PagedQueryForm{

        /**
         * 关键字(商品名称,品牌,材质,规格,选填)<br/>
         */
        @SerializedName("searchKeyword")
        public String searchKey;


        /**
         * 排序规则(综合,最高价,最低价),非必须可以不传<br/>
         */
        @SerializedName("sortType")
        public CommonApiArgs.QuotationSortBy sortBy;

        /**
         * 坐标位置信息
         */
        @SerializedName("locationJson")
        public CommonApiArgs.LocationCoordinate locationCoordinate;

    }


    /**
     * Preferences are sent as three lists. Null and empty differ on the wire: under Gson's default
     * settings null drops the key, while an empty list is written as an empty JSON array.
     */
    class UserQuotationPrefsForm extends BaseForm{


        /** 交货类型偏好 */
        @SerializedName("deliveryType")
        public List<EntityEnums.QuotationType> quotationTypePref;

        /** 地区偏好 */
        @SerializedName("areaCodeList")
        public List<String> regionPref;


        /** 品种偏好 */
        @SerializedName("categoryData")
        public List<String> productsPref;

    }


    /**
     * Base of the keyword searches: searchKeyword plus paging.
     */
    class QuotationsQueryForm extends PagedQueryForm{

        /**
         * 关键字(商品名称,品牌,材质,规格,选填)<br/>
         */
        @SerializedName("searchKeyword")
        public String searchKeyword;


    }

    /**
     * Adds nothing; searchPrefQuotations takes it.
     */
    class UserQuotationsSearchForm extends QuotationsQueryForm{


    }

    /**
     * Adds deliveryType to the keyword search.
     */
    class MallQuotationsSearchForm extends QuotationsQueryForm{


            /**
             * 交货方式,为空时请求所有品种
             */
            @SerializedName("deliveryType")
            public EntityEnums.QuotationType quotationType;

    }


    /**
     * My-quotations filter: the mall filter plus creator user and creator company.
     */
    class MyQuotationsQueryForm extends MallQuotationsQueryForm{


            /**
             * 发布者用户编号
             */
            @SerializedName("releaseUserCode")
            public String userCreator;


            /**
             * 发布公司编号
             */
            @SerializedName("companyCode")
            public String companyCreator;

    }


    /**
     * Adds the contract code to the mall filter.
     */
    class InstrumentQuotationsQueryForm extends MallQuotationsQueryForm{

        /**
         * 合约定义id
         */
        @SerializedName("contractCode")
        public String instrument;

    }

        /**
         * Base mall filter: a status list and deliveryType on top of paging.
         * MallQuotationsQueryFormNew, MyQuotationsQueryForm and InstrumentQuotationsQueryForm
         * extend it.
         */
        class MallQuotationsQueryForm extends PagedQueryForm{


            /**
             * 发布状态
             */
            @SerializedName("releaseStatus")
            public List<EntityEnums.QuotationStatus> status;


            /**
             * 交货方式,为空时请求所有品种
             */
            @SerializedName("deliveryType")
            public EntityEnums.QuotationType quotationType;

    }


    /**
     * Full mall filter. ShareForListRequestForm.create copies productId, sortBy and
     * locationCoordinate out of it.
     */
    class MallQuotationsQueryFormNew extends MallQuotationsQueryForm{

        /**
         *品种
         */
        @SerializedName("categoryCode")
        public String productId;

        /**
         * 产区
         */
        @SerializedName("areaCode")
        public String regionCode;


        /**
         * 仓库
         */
        @SerializedName("wareHouseList")
        public List<String> warehouseList;


        /**
         * 品牌
         */
        @SerializedName("brandList")
        public List<String> attrBrands;


        /**
         * 规格
         */
        @SerializedName("specList")
        public List<String> attrSpecs;


        /**
         * 材质
         */
        @SerializedName("materialList")
        public List<String> attrMaterials;


        /**
         * 排序规则(综合,最高价,最低价),非必须可以不传<br/>
         */
        @SerializedName("sortType")
        public CommonApiArgs.QuotationSortBy sortBy;

        /**
         * 货源,非必须
         */
        @SerializedName("source")
        public EntityEnums.QuotationSource quotationSource;

        /**
         * 坐标位置信息
         */
        @SerializedName("locationJson")
        public CommonApiArgs.LocationCoordinate locationCoordinate;

    }

    /**
     * Ad query. type starts at the field's initial value on every instance and can be reassigned
     * before posting.
     */
    class AdQueryForm extends BaseForm{

        /**
         * Shorthand for the no-argument constructor; it changes no field.
         */
        public static AdQueryForm create(){
            return new AdQueryForm();
        }

        /**广告类型*/
        @SerializedName("type")
        public String type = "1";


    }

    /**
     * Removes one bound card by its id.
     */
    class BankCardRemovalForm extends BaseForm{

        /**
         * 银行卡id
         */
        @SerializedName("bankCardId")
        public String id;

    }

    /**
     * Card binding body. All values are strings sent as entered.
     */
    class BankBindingForm extends BaseForm{

        /**
         * 银行code
         */
        @SerializedName("bankCode")
        public String bankCode;

        /**
         * 银行名称
         */
        @SerializedName("bankName")
        public String bankName;

        /**
         * 开户银行支行名称
         */
        @SerializedName("branchBankName")
        public String bankBranch;

        /**
         * 户名
         */
        @SerializedName("account")
        public String bankAccountTitle;

        /**
         * 银行卡号
         */
        @SerializedName("cardNum")
        public String bankCardNo;

        /**
         * 开户行所在省
         */
        @SerializedName("province")
        public String bankAddressProvince;

        /**
         * 开户行所在市
         */
        @SerializedName("city")
        public String bankAddressCity;

    }

    /**
     * Single invoiceId key.
     */
    class InvoiceIdForm extends BaseForm{

        /**
         * 开票id
         */
        @SerializedName("invoiceId")
        public String id;
    }

    /**
     * Invoice request. orderList goes out under orderCodeList, and the mailing fields under
     * mail-prefixed keys.
     */
    class InvoicePostForm extends BaseForm{


        /**
         * 开票订单类型
         */
        @SerializedName("dealType")
        public CommonApiArgs.InvoiceOrderType invoiceOrderType;

        /**
         * 申请时的订单编号
         */
        @SerializedName("orderCodeList")
        public List<String> orderList;

        /**
         * 发票内容
         */
        @SerializedName("invoiceContent")
        public String invoiceContent;

        /**
         * 发票类型
         */
        @SerializedName("invoiceType")
        public EntityEnums.InvoiceType invoiceType;

        /**
         * 邮寄地址-省
         */
        @SerializedName("mailProvince")
        public String deliveryAddressProvince;

        /**
         * 邮寄地址-市
         */
        @SerializedName("mailCity")
        public String deliveryAddressCity;

        /**
         * 邮寄地址-区
         */
        @SerializedName("mailArea")
        public String deliveryAddressDistrict;

        /**
         * 邮寄地址-详细地址
         */
        @SerializedName("mailAddress")
        public String deliveryAddressTail;

        /**
         * 邮箱
         */
        @SerializedName("email")
        public String recipientEmail;

        /**
         * 收件人姓名
         */
        @SerializedName("addresseeName")
        public String recipientName;

        /**
         * 手机号码
         */
        @SerializedName("addresseeMobilePhone")
        public String recipientMobile;

        /**
         * 电话
         */
        @SerializedName("addresseePhone")
        public String recipientTelephone;

        /**
         * 发票信息id
         */
        @SerializedName("invoiceDataId")
        public String id;

    }

    /**
     * Paged invoice order list, used by both the own and the third-party pending lists.
     */
    class InvoiceOrderListForm extends PagedQueryForm{

        /**
         * The explicit super() does the same as the implicit call.
         */
        public InvoiceOrderListForm(){
            super();
        }

        /**
         * 开票订单类型
         */
        @SerializedName("dealType")
        public CommonApiArgs.InvoiceOrderType invoiceOrderType;

    }

    /**
     * Single id key, used for both the detail and the deletion of a limit.
     */
    class PricingLimitationDetailForm extends BaseForm{

        /**
         * 限盘id
         */
        @SerializedName("id")
        public String id;

    }

    /**
     * Price limits as four strings. No ordering between upper and lower bound is checked here.
     */
    class PricingLimitationPostForm extends BaseForm{

        /**
         * 品种id
         */
        @SerializedName("categoryCode")
        public String productId;

        /**
         * 卖出价上限
         */
        @SerializedName("customerPriceMaxLimit")
        public String maxPositivePriceDiffCustomer;

        /**
         * 卖出价下限
         */
        @SerializedName("customerPriceMinLimit")
        public String maxNegativePriceDiffCustomer;

        /**
         * 买入价上限
         */
        @SerializedName("supplierPriceMaxLimit")
        public String maxPositivePriceDiffSupplier;

        /**
         * 买入价下限
         */
        @SerializedName("supplierPriceMinLimit")
        public String maxNegativePriceDiffSupplier;

    }

    /**
     * Single id key for deleting a deposit.
     */
    class PricingDepositDetailForm extends BaseForm{

        /**
         * 保证金id
         */
        @SerializedName("id")
        public String id;

    }

    /**
     * Save body shared by create and edit. The id is the only key in it that names an existing
     * deposit.
     */
    class PricingDepositPostForm extends BaseForm{

        /**
         * 品种id
         */
        @SerializedName("categoryCode")
        public String productId;

        /**
         * 免保额度 <br/>
         */
        @SerializedName("freePriceLimit")
        public String exempt;

        /**
         * 时间限制类型 <br/>
         */
        @SerializedName("timeLimitType")
        public EntityEnums.PricingLimitationDurationType limitationDurationType;

        /**
         * 保证金比例 <br/>
         */
        @SerializedName("priceLimit")
        public String proportion;

        /**
         * 保证金id
         */
        @SerializedName("id")
        public String id;

    }

    /**
     * Adds the tracked company to the product key; the constructor sets both.
     */
    class TrackedCompanyDetailForm extends BaseTrackedCompanyForm{

        /**
         * 跟单公司编码
         */
        @SerializedName("followUpCompanyCode")
        public String targetCompany;

        /**
         * Passes the product up first, as Java requires, then sets the company.
         */
        public TrackedCompanyDetailForm(String productId, String targetCompany){
            super(productId);
            this.targetCompany = targetCompany;
        }
    }

    /**
     * Has no no-argument constructor, so every subclass must pass productId to super.
     */
    class BaseTrackedCompanyForm extends BaseForm{

        /**
         * 品种id
         */
        @SerializedName("categoryCode")
        public String productId;

        public BaseTrackedCompanyForm(String productId){
            this.productId = productId;
        }
    }

    /**
     * Version-one tracking body: companies, each with its tracked users.
     */
    class TrackedProductPostForm extends BaseTrackedProductForm{

        /**
         * 跟踪的公司列表
         */
        @SerializedName("companyList")
        public List<TrackedCompany> trackedCompanyList;

        /**
         * One user code.
         */
        public static class TrackedUser{

            /**
             * 用户编码
             */
            @SerializedName("userCode")
            public String id;
        }

        /**
         * One company code and its users.
         */
        public static class TrackedCompany{

            /**
             * 公司编码
             */
            @SerializedName("companyCode")
            public String id;

            /**
             * 跟踪的用户列表
             */
            @SerializedName("userList")
            public List<TrackedUser> trackedUserList;
        }
    }

    /**
     * Version-two tracking body: region codes instead of companies.
     */
    class TrackedProductAndRegionPostForm extends BaseTrackedProductForm{

        /**
         * 跟踪的地区列表
         */
        @SerializedName("areas")
        public List<String> regions;
    }

    /**
     * User and product keys shared by both tracking body versions and by removal.
     */
    class BaseTrackedProductForm extends BaseForm{

        /**
         * 用户编码
         */
        @SerializedName("byUserCode")
        public String forUser;

        /**
         * 品种id
         */
        @SerializedName("categoryCode")
        public String productId;
    }

    /**
     * Single byUserCode key.
     */
    class TrackedProductForm extends BaseForm{

        /**
         * 用户编码
         */
        @SerializedName("byUserCode")
        public String id;
    }

    class ContractStampUpdateForm extends BaseForm{

        /**
         * 印章尺寸
         */
        @SerializedName("sizeType")
        @NonNull
        public EntityEnums.ContractStampSize stampSize;

        /**
         * 印章类型
         */
        @SerializedName("fileType")
        public EntityEnums.ContractStampType stampType;
    }

    /**
     * Paged stock filter. productId goes under categoryType, while detailedProductId takes
     * categoryCode.
     */
    class ProductRealStockQueryForm extends PagedQueryForm{

        /**
         * 商品id
         */
        @SerializedName("categoryType")
        public String productId;

        /**
         * 详细商品id
         */
        @SerializedName("categoryCode")
        public String detailedProductId;

        /**
         * 仓库
         */
        @SerializedName("wareHouse")
        public List<String> warehouse;

        /**
         * 剩余商品量
         */
        @SerializedName("remainingStock")
        public String remainingProductAmount;


        /**
         * 品牌
         */
        @SerializedName("brand")
        public List<String> attrBrand;


        /**
         * 规格
         */
        @SerializedName("spec")
        public List<String> attrSpecs;


        /**
         * 材质
         */
        @SerializedName("material")
        public List<String> attrMaterial;


        /**
         * 其他
         */
        @SerializedName("other")
        public List<String> attrCustom;


        /**
         * 企业编号
         */
        @SerializedName("releaseCompanyCode")
        public String productCompanyId;

    }

    /**
     * Order codes sent as a list under orderCode, with no status key.
     */
    class OrderRealStockQueryForm  extends BaseForm{

        /**
         * 订单编码
         */
        @SerializedName("orderCode")
        public List<String> orderIdList;

    }

    /**
     * Adds status, initialized to "1" on each instance, next to the order-code list.
     */
    class OrderBoundRealStockQueryForm extends OrderRealStockQueryForm{

        /**
         * 已绑定实物
         */
        @SerializedName("status")
        public String status = "1";

    }

    /**
     * Reuses the bound-stock type but clears status.
     */
    class OrderBoundRealStockDetailQueryForm extends OrderBoundRealStockQueryForm {

        /**
         * The parent's field initializer runs inside the implicit super() and sets status; this
         * body then sets it back to null. The request therefore has no status key under Gson's
         * default settings, unlike OrderBoundRealStockQueryForm on the same path.
         */
        public OrderBoundRealStockDetailQueryForm(){
            status = null;
        }

    }

    /**
     * Binding body: one order code plus the stock entries with their weights.
     */
    class OrderRealStockBinderForm  extends BaseForm{

        /**
         * 订单编码
         */
        @SerializedName("orderCode")
        public String orderId;


        /**
         * 绑定的实物库存
         */
        @SerializedName("physicalStockList")
        public List<RealStockEntry> realStockEntries;


        /**
         * One stock id with its weighed amount.
         */
        public static class RealStockEntry{

            /**
             * The public no-argument constructor leaves both fields null for direct assignment.
             */
            public RealStockEntry(){}

            /**
             * Private; reached only through create.
             */
            private RealStockEntry(String id, String amount){
                this.id = id;
                this.amount = amount;
            }

            /**
             * 实物库存id
             */
            @SerializedName("id")
            public String id;

            /**
             * 过磅量
             */
            @SerializedName("weight")
            public String amount;


            /**
             * Static factory wrapping the private constructor. create("S1", "12.5") gives id S1
             * and weight 12.5.
             */
            public static RealStockEntry create(String id, String amount){
                return new RealStockEntry(id, amount);
            }

        }

    }

    /**
     * A plain list of warehouse names. Extending ArrayList makes the body a JSON array rather than
     * an object, with no deviceType.
     */
    class WarehouseFreightQueryForm extends ArrayList<String>{
            public WarehouseFreightQueryForm(){
                super();
            }

            /**
             * Copies the given names in iteration order.
             */
            public WarehouseFreightQueryForm(@NonNull Collection<? extends String> warehouses){
                super(warehouses);
            }
    }

    /**
     * Body for wareHouseFreight/save: a JSON array of Entry objects, not a wrapped object.
     */
    class WarehouseFreightPostForm extends ArrayList<WarehouseFreightPostForm.Entry>{

            /**
             * The only constructor copies an existing collection, which may be empty. There is no
             * empty constructor.
             */
            public WarehouseFreightPostForm(@NonNull Collection<? extends Entry> warehouses){
                super(warehouses);
            }

            /**
             * Delegates unchanged to ArrayList.
             */
            @Override
            public boolean add(Entry entry) {
                return super.add(entry);
            }

            /**
             * Delegates unchanged to ArrayList.
             */
            @Override
            public boolean addAll(Collection<? extends Entry> c) {
                return super.addAll(c);
            }

            /**
             * One warehouse short name with its freight string.
             */
            public static class Entry{
                /**
                 * 仓库简称
                 */
                @SerializedName("wareHouseShortName")
                public String warehouseName;

                /**
                 * 运费
                 */
                @SerializedName("freight")
                public String freight;

                public Entry(String warehouseName, String freight){
                    this.warehouseName = warehouseName;
                    this.freight = freight;
                }
            }

    }

    /**
     * A product id plus a list of Warehouse addresses.
     */
    class WarehouseCorrectionForm extends BaseForm{

        /**
         * 品种id
         */
        @SerializedName("categoryCode")
        public String productId;

        /**
         * 仓库地址
         */
        @SerializedName("warehouse")
        public List<Warehouse> warehouses;

    }


    /**
     * Address record. It does not extend BaseForm, so each nested entry carries only its five
     * address keys.
     */
    class Warehouse{

        /**
         * 省
         */
        @SerializedName("province")
        public String addressProvince;

        /**
         * 市
         */
        @SerializedName("city")
        public String addressCity;

        /**
         * 地址
         */
        @SerializedName("address")
        public String addressTail;

        /**
         * 仓库名称
         */
        @SerializedName("shortName")
        public String shortName;

        /**
         * 仓库全称
         */
        @SerializedName("name")
        public String name;

    }


    /**
     * Seller company plus the warehouse names to price.
     */
    class WarehouseFeeQueryForm extends BaseForm{

        /**
         * 公司id
         */
        @SerializedName("releaseUserCompanyCode")
        public String sellerCompany;

        /**
         * 仓库名称列表
         */
        @SerializedName("warehouseNameList")
        public List<String> warehouseList;

    }

    /**
     * Single orderCode key.
     */
    class FreightPrivilegeCheckerForm extends BaseForm{


        /**
         * 订单id
         */
        @SerializedName("orderCode")
        public String orderId;

    }


    /**
     * Branch search keyword. Both the async and the blocking bank lookup take it.
     */
    class BankQueryForm extends BaseForm{

        /**
         * 支行查询关键字
         */
        @SerializedName("openBankBranch")
        public String query;
    }


    /**
     * Holds a private companyName, several enum-typed fields and two defaulted fields; toString
     * prints them all.
     */
    class QuotationPosterFormTest{

        @SerializedName("companyName")
        private String companyName;

        public EntityEnums.PaymentType paymentType;

        public CommonEnums.QuotationPaymentType quotationPaymentType;

        public BooleanEntity show;

        @SerializedName("companyStatus")
        public int companyStatus = 1;

        /**
         * alternate only widens what is accepted when reading JSON; writing always uses testText.
         */
        @SerializedName(value = "testText", alternate = "testText2")
        public String testText = "Hello";

        @Override
        public String toString() {
            // Builds the text by concatenation, so null fields print as null.
            return "QuotationPosterFormTest{companyName='" + companyName + "', companyStatus='" + companyStatus
                    + "', paymentType=" + paymentType + ", show=" + show + ", quotationPaymentType="
                    + quotationPaymentType + ", testText=" + testText + "}";
        }
    }


    class ComapanyQueryForm{


        /**
         * 公司名称
         */
        @SerializedName("companyName")
        private String companyName;

        /**
         * 认证状态
         */
        @SerializedName("companyStatus")
        private String companyStatus;


        /**
         * 公司身份证 or 营业执照
         */
        @SerializedName("companyIdentity")
        private String companyIdentity;

        public ComapanyQueryForm(String name){
        }


    }




    /**
     * Registration body: the login keys plus verificationCode.
     */
    class RegistrationForm extends  LoginForm{
        /**
         * Passes name, password and device number to the three-argument LoginForm constructor,
         * then stores the code.
         */
        public RegistrationForm(String name, String password, String verificationCode, String deviceNo){
            super(name, password, deviceNo);
            this.verificationCode = verificationCode;
        }

        /**
         * 验证码
         */
        @SerializedName("verificationCode")
        private String verificationCode;
    }

    /**
     * Phone-only body. It does not extend BaseForm.
     */
    class VerificationForm{


        public VerificationForm(String name){
            this.name = name;
        }

        /**
         * 用户名
         */
        @SerializedName("userPhone")
        private String name;
    }


    /**
     * Login body whose fields are private and set only by its constructors. It does not extend
     * BaseForm, so deviceType is absent and equipmentNo carries the device instead.
     */
    class LoginForm{


        /**
         * 随意附带参数
         */
        private A FieldToString = new A();


        /**
         * The three-argument form takes the device number from the caller.
         */
        public LoginForm(String name, String password, String deviceNo) {
            this.name = name;
            this.password = password;
            this.deviceNo = deviceNo;
        }

        /**
         * The two-argument form fixes equipmentNo to "android".
         */
        public LoginForm(String name, String password) {
            this.name = name;
            this.password = password;
            this.deviceNo = "android";
        }

        /**
         * 用户名
         */
        @SerializedName("userPhone")
        private String name;

        /**
         * 密码
         */
        @SerializedName(value = "userPassword", alternate = "pppp")
        private String password;


        /**
         * 设备编号
         */
        @SerializedName("equipmentNo")
        private String deviceNo;
    }





    class BaseForm{

        /**
         * Static, so Gson leaves it out of every body by default.
         */
        public static final boolean HAS_COMMON_FILED = true;

        public BaseForm(){

        }

        /**
         * Used where an endpoint needs only the common field.
         */
        public static BaseForm create(){
            return new BaseForm();
        }

        /**
         * 设备类型
         */
        public String deviceType = "android";
    }

    /**
     * Adds pageNum and pageSize. Both start null and are set by create or addPageParameters.
     */
    class PagedQueryForm extends BaseForm{

        /**
         * 页数<br/>
         */
        @SerializedName("pageNum")
        public Integer page;

        /**
         * 页面大小<br/>
         */
        @SerializedName("pageSize")
        public Integer pageSize;


        /**
         * 标记: 如果为 1，那么只显示入驻系统的公司<br/>
         */
        @SerializedName("sources")
        public CommonApiArgs.CommonArg<Integer> limit = null;

        /**
         * Returns a wrapper around 1 when show is true, and null otherwise, which leaves sources
         * out under Gson's default settings.
         */
        public static CommonApiArgs.CommonArg<Integer> showLimitedCompany(boolean show){
            return show ?
                    new CommonApiArgs.CommonArg<Integer>(Integer.valueOf(1)) : null;
        }

        /**
         * Reads page and pageSize from the use-case values. A null argument throws
         * NullPointerException.
         */
        public static PagedQueryForm create(UseCase.PagedRequestValues requestValue){
            return create(requestValue.getPage(), requestValue.getPageSize());
        }

        /**
         * Returns a bare PagedQueryForm, so subclasses use addPageParameters instead.
         */
        public static PagedQueryForm create(int page, int pageSize){
            PagedQueryForm queryForm = new PagedQueryForm();
            queryForm.pageSize = pageSize;
            queryForm.page = page;
            return queryForm;
        }

        /**
         * Sets paging in place on an existing form, including a subclass instance.
         */
        public static void addPageParameters(PagedQueryForm form, int page, int pageSize){
            form.page = page;
            form.pageSize = pageSize;
        }

        /**
         * Same as above, with the values taken from the use-case object.
         */
        public static void addPageParameters(PagedQueryForm form, UseCase.PagedRequestValues pagedValue){
            form.page = pagedValue.getPage();
            form.pageSize = pagedValue.getPageSize();
        }
    }

    /**
     * Every instance starts at page 1 with pageSize 500. It is not a PagedQueryForm, so it cannot
     * be passed where one is required.
     */
    class NonePagedQueryForm extends BaseForm{


        /**
         * 页数<br/>
         */
        @SerializedName("pageNum")
        public Integer page = 1;

        /**
         * 页面大小<br/>
         */
        @SerializedName("pageSize")
        public Integer pageSize = 500;

        public static NonePagedQueryForm create(){
            return new NonePagedQueryForm();
        }

    }




    /**
     * 登录请求附带的固定值
     */
    class A implements FieldToString{

        /**
         * Returns a fixed string.
         */
        @Override
        public String value() {
            return "AAAA";
        }
    }



}
