package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.gallanex.app.store.data.entity.enums.EntityEnums.EvaluationType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderCancelStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderCloseStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderFinishedStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderOrPricingPriceUpdateStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationFinalPricingPriceType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationType;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.util.List;

public interface OrderInterface {
    String id(); // [订单号]
    QuotationType quotationType(); // QuotationType[订单类别]: 采购/引入
    EvaluationType evaluationType(); // [订单操作类型]: 给定价/给点价
    /**
     * May be null on list rows, and is non-null on detail entities.
     */
    OrderStatus status(); // [订单状态]

    OrderCloseStatus closeStatusOrNull(); // [订单关闭状态]  不为空状态时显示
    OrderCancelStatus cancelStatusOrNull(); // [订单撤销状态]  不为空状态时显示

    /**
     * In the shown implementations this is non-null only for TYPE_PRICING orders, and is parsed
     * from dealStatus.
     */
    OrderFinishedStatus finishedStatusOrNull();

    String quotationRemark(); // [报价备注]
    String quotationId(); // [点价 ID]
    String contractId(); // [合同 ID]
    String paymentType(); // [付款类型]
    String deliveryType(); // [交货方式]
    String billingDateType(); // [发票日期类型]
    String warehouse(); // [仓库库存]
    /**
     * Mapped from autoHedgeOrder. It stays null when the key is absent.
     */
    @Nullable StringBooleanEntity hedged(); // [是否点价对冲]

    String orderRemark(); // [订单备注]

    String productCategoryId(); // [品种 Id]
    String productCategoryName(); // [品种 Name]
    String productId(); // [货物 Id]

    String productAttributeSpecs(); // 规格
    String productAttributeMaterial(); // 材质
    String productAttributeBrand(); // 品牌
    String productAttributeCustom(); // 自定义属性

    /**
     * Nullable in both implementations. An absent priceMethod stays null.
     */
    @Nullable QuotationFinalPricingPriceType finalPricingPriceType();
    String exactOrPricingPrice(); // 单价(元) [实际单价/给定单价/当前点价]
    String premium(); // 升贴水

    String pivotInstrument(); // [基准合约 Id]
    String pivotInstrumentName(); // [基准合约 Name]

    @Nullable String applyingUpdatePrice(); // 申请改价时的价格
    @Nullable StringBooleanEntity priceUpdated();
    @Nullable OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull();

    String orderAmountTraded(); // 成交数量
    String orderAmount(); // 预定数量
    String amountUnit(); // 数量单位

    String totalPrice(); // 总价款(元)/总货款
    String priceWithTax(); // [含税单价]

    String publisherUserCode(); // 发布方成员 ID [发布]
    String publisherUserName(); // 发布方成员名 [发布]
    String publisherCompanyCode(); // 发布方公司 ID [发布]
    String publisherCompanyName(); // 发布方公司名 [发布]

    String creatorUserCode(); // 订单创建人 ID
    String creatorUserName(); // 订单创建人名
    String creatorCompanyCode(); // 该成员所属公司 ID
    String creatorCompanyName(); // 该成员所属公司名
    String creatorCompanyShortName(); // 该成员所属公司简称

    long createdAt(); // 发布时间/交易时间/申请时间！不是创建时间

    String displayId(); // 业务展示ID

    /**
     * Mapped from showFloatingPrice. Nullable in both implementations even though it is not
     * annotated here.
     */
    StringBooleanEntity showPremium();

    /**
     * Mapped from closeRemark, and nullable in both implementations.
     */
    String closeReason(); // 关闭理由

    // multipleOrder: mayBeNull
    @Nullable String realAmountBound();

    // multipleOrder: mayBeNull
    @Nullable String realAmountAvailable();
    // multipleOrder: mayBeNull
    @Nullable List<String> realStockIdsBound();
}
