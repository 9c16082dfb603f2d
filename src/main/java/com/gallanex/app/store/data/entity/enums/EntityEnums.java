/*
 * Converts between the enums that Gson reads from and writes to JSON, whose wire ids sit in
 * @SerializedName, and the domain enums or int codes in CommonEnums and the model classes. Most
 * pairs go through the generic convert helpers, which match constant names ignoring case, so the
 * domain side must use the same constant name or the result falls back to null or a default. Where
 * names or numbering differ, an enum carries its own switch-based convertTo or convertFrom. Many
 * enums expose their wire id through FieldToString.value or SerializableEnum.getId. The helper
 * classes hold string constants that also feed the annotations, so parsing and the JSON id change
 * together.
 */
package com.gallanex.app.store.data.entity.enums;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.api.CommonApiArgs;
import com.gallanex.app.store.data.core.model.FieldToString;
import com.gallanex.app.store.data.entity.base.EnumDeserializers.SerializableEnum;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.contract.ContractStampModelHolder;
import com.gallanex.app.store.domain.model.contract.LegalRepresentativeStampModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.order.OrderOrPricingPriceUpdateModel;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.model.user.UserProfile;

import java.io.Serializable;
import java.lang.reflect.Field;

import static com.gallanex.app.store.presenter.data.helper.QuotationHelper.HAS_BONUS;

/**
 * Acts as a namespace. The nested enums do not depend on each other, and they share only the
 * static convert, getId and parseBoolean helpers defined first.
 */
public class EntityEnums {

    /**
     * Scans t1Enums in array order and returns the first constant whose name equals convertFrom's
     * name, ignoring case. A null convertFrom, or a name with no match, returns defaultValue
     * unchanged. Example: a source constant named VERIFIED selects a target named VERIFIED or
     * verified, so renaming either side makes it fall back to the default.
     */
    public static <T1 extends Enum<T1>, T2 extends Enum<T2>> T1 convert(T1[] t1Enums, T2 convertFrom, T1 defaultValue) {
        if (convertFrom != null) {
            for (T1 to : t1Enums) {
                if (to.name().equalsIgnoreCase(convertFrom.name())) {
                    // The parameter is reused as the result. The break keeps the first match when
                    // two target names differ only by case.
                    defaultValue = to;
                    break;
                }
            }
        }
        return defaultValue;
    }

    /**
     * The (T1) cast selects the defaultValue overload. A bare null would fit both that overload
     * and the comparator overload, and the call would not compile. With no match the result is
     * null.
     */
    public static <T1 extends Enum<T1>, T2 extends Enum<T2>> T1 convert(T1[] t1Enums, T2 convertFrom) {
        return convert(t1Enums, convertFrom, (T1) null);
    }

    /**
     * For each target in order, the comparator is tried first and then the name match, so a
     * comparator can add pairings but cannot block a name match. A null comparator leaves plain
     * name matching. A null input or no match gives null.
     */
    public static <T1 extends Enum<T1>, T2 extends Enum<T2>> T1 convert(T1[] t1Enums, T2 convertFrom, EnumsComparator<T1, T2> comparator) {
        T1 convertTo = null;
        if (convertFrom != null) {
            for (T1 enu : t1Enums) {
                if ((comparator != null && comparator.equal(enu, convertFrom)) || enu.name().equalsIgnoreCase(convertFrom.name())) {
                    convertTo = enu;
                    break;
                }
            }
        }
        return convertTo;
    }

    public static <T extends Enum> Integer getId(Class<T> t, T e) {
        try {
            for (Object object : t.getEnumConstants()) {
                T element = (T) object;
                String enumName = element.name();
                if (e != null && e.name().equals(enumName)) {
                    // getField works by name because each enum constant is a public static field
                    // named after the constant.
                    Field enumNameField = t.getField(enumName);
                    SerializedName serializedName = enumNameField.getAnnotation(SerializedName.class);

                    if (serializedName != null) {
                        String idStr = serializedName.value();
                        return Integer.parseInt(idStr);
                    }
                }
            }

        } catch (Exception e1) {
        }
        return null;
    }

    /**
     * Only the three exact spellings of true and false are recognised here. Any other text, such
     * as "tRUE", is passed to StringBooleanEntity.from. When that returns null, or the value is
     * null, the result is null rather than false, and the boxed Boolean lets callers tell an
     * unknown value apart.
     */
    public static Boolean parseBoolean(String value) {
        Boolean returnValue = null;
        if (value != null) {
            switch (value) {
                case "true":
                case "True":
                case "TRUE":
                    returnValue = true;
                    break;
                case "false":
                case "False":
                case "FALSE":
                    returnValue = false;
                    break;
                default:
                    final StringBooleanEntity booleanEntity = StringBooleanEntity.from(value);
                    if (booleanEntity != null) {
                        returnValue = booleanEntity.getBooleanValue();
                    }
                    break;
            }
        }
        return returnValue;
    }

    /**
     * Supplies custom equality to the comparator overload of convert. Whatever the parameter names
     * say, the first argument receives the candidate target constant and the second the value
     * being converted.
     */
    public interface EnumsComparator<T1, T2> {

        boolean equal(T1 from, T2 to);
    }

    /**
     * 用户状态公司认证状态
     */
    public enum CaUserCompanyStatus implements Serializable, FieldToString {
        /**
         * "企业资料"总状态—未上传双证、未填写企业资料、未填写认证法人
         */
        @SerializedName(value = "0")
        EMPTY(0),

        @SerializedName(value = "1")
        BASE_INFO_FILLED(1),

        @SerializedName(value = "2")
        ACCOUNT_FILLED(2),

        /**
         * 账号流水面核成功—首次看不到此状态
         */
        @SerializedName(value = "3")
        VERIFIED(3);

        public final int id;

        CaUserCompanyStatus(int id) {
            this.id = id;
        }

        /**
         * convertTo substitutes this constant for a null input.
         */
        public static CaUserCompanyStatus defaultValue() {
            return EMPTY;
        }

        @Override
        public String value() {
            return String.valueOf(id);
        }

        /**
         * A null input is first replaced by EMPTY and then converted like EMPTY. A target with no
         * constant of the same name gives CaModel.CompanyStatus.defaultValue(), so the result is
         * null only if that default is.
         */
        public static CaModel.CompanyStatus convertTo(CaUserCompanyStatus caUserCompanyStatus) {
            caUserCompanyStatus = caUserCompanyStatus == null ? defaultValue() : caUserCompanyStatus;
            return convert(CaModel.CompanyStatus.values(), caUserCompanyStatus, CaModel.CompanyStatus.defaultValue());
        }
    }

    /**
     * 用户认证状态
     */
    public enum CaUserStatus implements Serializable, FieldToString {
        @SerializedName(value = "0")
        EMPTY(0),
        @SerializedName(value = "1")
        REGISTERED(1),
        @SerializedName(value = "2")
        VERIFIED(2);

        /**
         * Numeric wire id, and value() returns it as text, for example "1" for REGISTERED.
         */
        public final int id;

        CaUserStatus(int id) {
            this.id = id;
        }

        public static CaUserStatus defaultValue() {
            return EMPTY;
        }

        @Override
        public String value() {
            return String.valueOf(id);
        }

        /**
         * Uses the same null-to-EMPTY substitution and name matching as
         * CaUserCompanyStatus.convertTo. Its fallback is CaModel.UserStatus.defaultValue().
         */
        public static CaModel.UserStatus convertTo(CaUserStatus caUserStatus) {
            caUserStatus = caUserStatus == null ? defaultValue() : caUserStatus;
            return convert(CaModel.UserStatus.values(), caUserStatus, CaModel.UserStatus.defaultValue());
        }
    }

    /**
     * contractStampType	印章类型 4-合同，5-企业
     */
    public enum ContractStampType implements Serializable, SerializableEnum {

        @SerializedName(value = "4")
        TYPE_CONTRACT(4),
        @SerializedName(value = "5")
        TYPE_BUSINESS(5);

        /**
         * Wire id that getId returns boxed, equal to the annotation number.
         */
        int id;

        ContractStampType(int id) {
            this.id = id;
        }

        @Override
        public Object getId() {
            return id;
        }

        /**
         * Only TYPE_BUSINESS maps to STAMP_BUSINESS. TYPE_CONTRACT and null both give
         * STAMP_CONTRACT.
         */
        public static int convertToModel(ContractStampType stampType) {
            return stampType == TYPE_BUSINESS ? ContractStampModelHolder.ContractStampType.STAMP_BUSINESS : ContractStampModelHolder.ContractStampType.STAMP_CONTRACT;
        }

        /**
         * Any int other than STAMP_BUSINESS, including unknown codes, becomes TYPE_CONTRACT, so
         * this never returns null.
         */
        public static ContractStampType convertToEntity(int stampType) {
            return stampType == ContractStampModelHolder.ContractStampType.STAMP_BUSINESS ? TYPE_BUSINESS : TYPE_CONTRACT;
        }
    }

    /* 法人签章
    legalStampType	无框或有框  0-无框 1-有框
     */
    public enum LegalStampType implements Serializable, SerializableEnum {
        @SerializedName(value = "0")
        TYPE_STAMP_NO_FRAME(0),
        @SerializedName(value = "1")
        TYPE_STAMP_DEFAULT(1);

        /**
         * Wire id returned by getId, equal to the annotation number.
         */
        int id;

        LegalStampType(int id) {
            this.id = id;
        }

        @Override
        public Object getId() {
            return id;
        }

        /**
         * Only TYPE_STAMP_NO_FRAME maps to STAMP_TYPE_NO_FRAME. TYPE_STAMP_DEFAULT and null both
         * give STAMP_DEFAULT.
         */
        public static int convertToModel(LegalStampType stampType) {
            return stampType == TYPE_STAMP_NO_FRAME ? LegalRepresentativeStampModel.LegalStampType.STAMP_TYPE_NO_FRAME : LegalRepresentativeStampModel.LegalStampType.STAMP_DEFAULT;
        }

        /**
         * Every int other than STAMP_TYPE_NO_FRAME becomes TYPE_STAMP_DEFAULT, so the result is
         * never null.
         */
        public static LegalStampType convertToEntity(int stampType) {
            return stampType == LegalRepresentativeStampModel.LegalStampType.STAMP_TYPE_NO_FRAME ? TYPE_STAMP_NO_FRAME : TYPE_STAMP_DEFAULT;
        }
    }

    /**
     * 签章码  1-40型 2-42型 3-58型
     */
    public enum ContractStampSize implements Serializable, SerializableEnum {
        @SerializedName(value = "1")
        SIZE_40(1),
        @SerializedName(value = "2")
        SIZE_42(2),
        @SerializedName(value = "3")
        SIZE_58(3);

        int id;

        ContractStampSize(int id) {
            this.id = id;
        }

        @Override
        public Object getId() {
            return id;
        }

        /**
         * The variable starts at STAMP_SIZE_40, so a null input, and any input the chain misses,
         * yields the 40 size.
         */
        public static int convertToModel(ContractStampSize stampSize) {
            int stampSizeV = ContractStampModelHolder.ContractStampSize.STAMP_SIZE_40;
            if (stampSize == null || stampSize == SIZE_40) {
                stampSizeV = ContractStampModelHolder.ContractStampSize.STAMP_SIZE_40;
            } else if (stampSize == SIZE_42) {
                stampSizeV = ContractStampModelHolder.ContractStampSize.STAMP_SIZE_42;
            } else if (stampSize == SIZE_58) {
                stampSizeV = ContractStampModelHolder.ContractStampSize.STAMP_SIZE_58;
            }
            return stampSizeV;
        }

        public static ContractStampSize convertToEntity(int stampSize) {
            ContractStampSize entity;
            // The case labels must be distinct compile-time constants of
            // ContractStampModelHolder.ContractStampSize. The default label shares the SIZE_40
            // branch, so an unknown int such as -1 returns SIZE_40 rather than null.
            switch (stampSize) {
                case ContractStampModelHolder.ContractStampSize.STAMP_SIZE_40:
                default:
                    entity = SIZE_40;
                    break;
                case ContractStampModelHolder.ContractStampSize.STAMP_SIZE_42:
                    entity = SIZE_42;
                    break;
                case ContractStampModelHolder.ContractStampSize.STAMP_SIZE_58:
                    entity = SIZE_58;
                    break;
            }
            return entity;
        }
    }


    /**
     * thirdType 第三方类型  1-微信  2-qq
     */
    public enum ThirdPlatform implements Serializable, SerializableEnum {
        /**
         * When reading, Gson also accepts the alternate strings "weChat" and "QQ" for these
         * constants. When writing, it uses the numeric value.
         */
        @SerializedName(value = "1", alternate = "weChat")
        WECHAT(1),
        @SerializedName(value = "2", alternate = "QQ")
        QQ(2);

        int id;

        ThirdPlatform(int id) {
            this.id = id;
        }

        @Override
        public Object getId() {
            return id;
        }

        /**
         * Returns the same 1 and 2 as the wire ids. Null gives -1.
         */
        public static int convertToModel(ThirdPlatform platform) {
            if (platform == WECHAT) {
                return 1;
            } else if (platform == QQ) {
                return 2;
            }
            return -1;
        }

    }

    /**
     * 积分运算方式 1、兑换 2、返还 3、使用 4、其他增加 5、其他减少
     */
    public enum PointsOperation implements Serializable {
        @SerializedName(value = "1")
        INCREASE_FOR_EXCHANGE,
        @SerializedName(value = "2")
        INCREASE_FOR_BACK,
        @SerializedName(value = "3")
        DECREASE_FOR_BONUS,
        @SerializedName(value = "4")
        INCREASE_FOR_OTHER,
        @SerializedName(value = "5")
        DECREASE_FOR_OTHER;

        /**
         * Plain name match against CommonEnums.PointsOperation with no default. A null input, or a
         * name missing on the domain side, gives null.
         */
        public static CommonEnums.PointsOperation convertTo(PointsOperation entity) {
            return convert(CommonEnums.PointsOperation.values(), entity);
        }
    }

    /**
     * 积分变更类型 1-收入 2-支出  3-收入待审核 4-收入待审核被驳回
     */
    public enum PointsTypeAndStatus implements Serializable {
        @SerializedName(value = "1")
        INCOME,
        @SerializedName(value = "3")
        INCOME_PENDING,
        @SerializedName(value = "4")
        INCOME_PENDING_CANCELLED,
        @SerializedName(value = "2")
        OUTCOME;

        /**
         * Produces an int code that differs from the wire ids: INCOME gives 1, INCOME_PENDING
         * gives 2 and OUTCOME gives 3. INCOME_PENDING_CANCELLED and null both give 0. Example:
         * OUTCOME is "2" on the wire but 3 here.
         */
        public static int convertToType(PointsTypeAndStatus type) {
            int result = 0;
            if (type != null) {
                switch (type) {
                    case INCOME:
                        result = 1;
                        break;
                    case INCOME_PENDING:
                        result = 2;
                        break;
                    case OUTCOME:
                        result = 3;
                        break;
                }
            }
            return result;
        }

        /**
         * Reverses convertToType for 1 to 3. The code 0, and any other int, gives null, so a
         * cancelled entry written as 0 reads back as null.
         */
        public static PointsTypeAndStatus convertFromType(int type) {
            PointsTypeAndStatus result = null;
            switch (type) {
                case 1:
                    result = INCOME;
                    break;
                case 2:
                    result = INCOME_PENDING;
                    break;
                case 3:
                    result = OUTCOME;
                    break;
            }
            return result;
        }

        /**
         * The three income states all collapse into PointsType.INCOME. All four constants are
         * handled, so the result is never null.
         */
        public CommonEnums.PointsType convertToPointsType() {
            CommonEnums.PointsType type = null;
            switch (this) {
                case INCOME:
                case INCOME_PENDING:
                case INCOME_PENDING_CANCELLED:
                    type = CommonEnums.PointsType.INCOME;
                    break;
                case OUTCOME:
                    type = CommonEnums.PointsType.OUTCOME;
                    break;
            }
            return type;
        }

        /**
         * INCOME maps to FINISHED, INCOME_PENDING to PENDING and INCOME_PENDING_CANCELLED to
         * CANCELLED. OUTCOME returns null, so this is meaningful only for income entries.
         */
        public CommonEnums.PointsInStatus convertToPointsInStatus() {
            CommonEnums.PointsInStatus pointsStatus = null;
            switch (this) {
                case INCOME:
                    pointsStatus = CommonEnums.PointsInStatus.FINISHED;
                    break;
                case INCOME_PENDING:
                    pointsStatus = CommonEnums.PointsInStatus.PENDING;
                    break;
                case INCOME_PENDING_CANCELLED:
                    pointsStatus = CommonEnums.PointsInStatus.CANCELLED;
                    break;
            }
            return pointsStatus;
        }
    }

    /**
     * 积分兑换单状态：1-待确认 2-已确认 3-配送中 4-已拒绝
     */
    public enum PointsExchangeStatus implements Serializable {
        @SerializedName(value = "1")
        WAITING_CONFIRM(1),
        @SerializedName(value = "2")
        CONFIRMED(2),
        @SerializedName(value = "3")
        DELIVERING(3),
        @SerializedName(value = "4")
        REFUSED(5);

        int status;

        PointsExchangeStatus(int status) {
            this.status = status;
        }

        /**
         * Linear scan on status. An int that no constant holds returns null.
         */
        public static PointsExchangeStatus convertFrom(int status) {
            for (PointsExchangeStatus exchangeStatus : values()) {
                if (exchangeStatus.status == status) {
                    return exchangeStatus;
                }
            }
            return null;
        }

        /**
         * Dereferences the argument, so a null status throws NullPointerException.
         */
        public static int convertTo(PointsExchangeStatus status) {
            return status.status;
        }

    }

    /**
     * 公司对冲状态	公司对冲状态(1:对冲过，2:签约过，0：默认）
     */
    public enum CompanyHedgeStatus implements Serializable, SerializableEnum {
        SIGNED_ONLY(2),
        HEDGED(1),
        DEFAULT(0);
        private int status;

        @Override
        public Object getId() {
            return status;
        }

        CompanyHedgeStatus(int status) {
            this.status = status;
        }
    }

    /**
     * durationSpan	时间跨度 1白盘 2夜盘 3全天 4 自定义时间
     */
    public static enum PricingLimitationDurationType implements FieldToString, Serializable {

        /**
         * 白盘
         */
        @SerializedName(value = "1")
        TYPE_SPAN_DAY(1, 1),
        /**
         * 夜盘
         */
        @SerializedName(value = "2")
        TYPE_SPAN_NIGHT(2, 2),
        /**
         * 全天
         */
        @SerializedName(value = "3")
        TYPE_SPAN_FULL_DAY(3, 3),
        /**
         * 自定义时间
         */
        @SerializedName(value = "4")
        TYPE_SPAN_CUSTOM(4, 4);
        /**
         * 1白盘 2夜盘 3全天 4 自定义时间
         */
        int rawType;

        /**
         * BAI_PAN = 1; NIGHT_PAN = 2;
         * FULL_DAY = 3;
         * CUSTOM = 4;
         */
        int model;

        /**
         * rawType is the wire code and model is the PricingDepositModel code. The two are equal
         * for each constant, but value() uses rawType while both converters use model.
         */
        PricingLimitationDurationType(int rawType, int model) {
            this.rawType = rawType;
            this.model = model;
        }

        @Override
        public String value() {
            return String.valueOf(rawType);
        }

        /**
         * A null input maps to the TYPE_SPAN_DAY model code. Otherwise the constant's model code
         * is wrapped in a new LimitationDurationType, so TYPE_SPAN_CUSTOM yields a wrapper holding
         * 4.
         */
        public static PricingDepositModel.LimitationDurationType convertTo(PricingLimitationDurationType entity) {
            int v = PricingDepositModel.LimitationDurationType.TYPE_SPAN_DAY;
            if (entity != null) {
                v = entity.model;
            }
            return new PricingDepositModel.LimitationDurationType(v);
        }

        /**
         * Reads model.type directly, so a null model throws NullPointerException.
         */
        public static PricingLimitationDurationType convertFrom(PricingDepositModel.LimitationDurationType model) {
            return convertFrom(model.type);
        }

        /**
         * Scans on the model code, so 3 returns TYPE_SPAN_FULL_DAY. A code that no constant
         * carries returns null.
         */
        public static PricingLimitationDurationType convertFrom(int durationType) {
            PricingLimitationDurationType entity = null;
            for (PricingLimitationDurationType type : values()) {
                if (type.model == durationType) {
                    entity = type;
                    break;
                }
            }
            return entity;
        }
    }

    /**
     * 定价-限制-按时段状态
     */
    public static class DelayedPricingOrderStatusAbstractHelper {
        public final static String STATUS_PRICING_PENDING = "1";
        public final static String STATUS_IN_PRICING = "2";
        public final static String STATUS_PRICING_FINISHED = "3";

        /**
         * The default label shares the pending branch. Null, empty or unknown text such as "9" all
         * yield STATUS_PRICING_PENDING, and the result is never null.
         */
        public static DelayedPricingOrderStatusAbstract parse(String string) {
            DelayedPricingOrderStatusAbstract result = DelayedPricingOrderStatusAbstract.STATUS_PRICING_PENDING;
            if (string != null) {
                switch (string) {
                    default:
                    case STATUS_PRICING_PENDING:
                        result = DelayedPricingOrderStatusAbstract.STATUS_PRICING_PENDING;
                        break;
                    case STATUS_IN_PRICING:
                        result = DelayedPricingOrderStatusAbstract.STATUS_IN_PRICING;
                        break;
                    case STATUS_PRICING_FINISHED:
                        result = DelayedPricingOrderStatusAbstract.STATUS_PRICING_FINISHED;
                        break;
                }
            }
            return result;
        }
    }

    /**
     * 期权报价-二期定价订单状态
     */
    public static enum DelayedPricingOrderStatusAbstract implements FieldToString, Serializable {

        /**
         * 延时定价-二期定价执行中状态
         */
        @SerializedName(value = DelayedPricingOrderStatusAbstractHelper.STATUS_IN_PRICING)
        STATUS_IN_PRICING(DelayedPricingOrderStatusAbstractHelper.STATUS_IN_PRICING),
        /**
         * 延时定价-二期定价完成状态
         */
        @SerializedName(value = DelayedPricingOrderStatusAbstractHelper.STATUS_PRICING_FINISHED)
        STATUS_PRICING_FINISHED(DelayedPricingOrderStatusAbstractHelper.STATUS_PRICING_FINISHED),
        /**
         * 延时定价-二期定价未开始状态
         */
        @SerializedName(value = DelayedPricingOrderStatusAbstractHelper.STATUS_PRICING_PENDING)
        STATUS_PRICING_PENDING(DelayedPricingOrderStatusAbstractHelper.STATUS_PRICING_PENDING);

        /**
         * Wire text, identical to the constant's annotation value and returned by value().
         */
        String type;

        DelayedPricingOrderStatusAbstract(String type) {
            this.type = type;
        }

        @Override
        public String value() {
            return type;
        }

        /**
         * Matches by name against CommonEnums.DelayedPricingStatusAbstract. A null input or an
         * unmatched name becomes STATUS_UNKNOWN rather than null.
         */
        public static CommonEnums.DelayedPricingStatusAbstract convertTo(DelayedPricingOrderStatusAbstract entity) {
            CommonEnums.DelayedPricingStatusAbstract status = null;
            status = convert(CommonEnums.DelayedPricingStatusAbstract.values(), entity);
            if (status == null) {
                status = CommonEnums.DelayedPricingStatusAbstract.STATUS_UNKNOWN;
            }
            return status;
        }
    }

    /**
     * 合同交收地址设置方式
     */
    public enum ContractDeliveryAddressType implements Serializable {
        @SerializedName(value = "1")
        CUSTOM,// 自定义
        @SerializedName(value = "0")
        BY_WAREHOUSE;// 仓库地址

        /**
         * 解析为合同的交收地址类型，有值就是自定义设置的地址
         */
        public static ContractDeliveryAddressType parse(String deliveryAddress) {
            // TextUtils.isEmpty treats null and "" alike, so only a non-empty address selects
            // CUSTOM. Text made only of spaces still counts as non-empty.
            return !TextUtils.isEmpty(deliveryAddress) ? CUSTOM : BY_WAREHOUSE;
        }
    }


    /**
     * 定价-限制-按交易策略状态
     */
    public static class PricingOrderFinishStatusAbstractHelper {
        /**
         * Plays the same role for OrderFinishedStatus that the delayed-pricing helper plays for
         * its enum. The strings equal that enum's wire ids.
         */
        public final static String STATUS_TRADE_ZERO = "1";
        public final static String STATUS_TRADE_PARTIAL = "2";
        public final static String STATUS_TRADE_COMPLETE = "3";

        /**
         * The default label shares the STATUS_TRADE_ZERO branch, so null and unknown strings both
         * give NONE and the result is never null.
         */
        public static OrderFinishedStatus parse(String string) {
            OrderFinishedStatus result = OrderFinishedStatus.NONE;
            if (string != null) {
                switch (string) {
                    default:
                    case STATUS_TRADE_ZERO:
                        result = OrderFinishedStatus.NONE;
                        break;
                    case STATUS_TRADE_PARTIAL:
                        result = OrderFinishedStatus.PARTIAL;
                        break;
                    case STATUS_TRADE_COMPLETE:
                        result = OrderFinishedStatus.COMPLETE;
                        break;
                }
            }
            return result;
        }
    }

    /**
     * 用户有效期时间
     */
    public static class UserPricingPeriodHelper {
        /**
         * Wire codes for the validity period. These are different numbers from the model's period
         * values, and the two methods below translate between them.
         */
        public  static final String FOREVER = "1";
        public static final String ONE_WEEK = "2";
        public static final String TWO_WEEK = "3";
        public static final String ONE_MONTH = "4";
        public static final String TWO_MONTH = "5";
        public static final String THREE_MONTH = "6";
        public static final String SIX_MONTH = "7";
        public static final String ONE_YEAR = "8";
        public  static final String TWO_YEAR = "9";

        /**
         * Maps wire text to the model int: ONE_MONTH "4" becomes 3 and FOREVER "1" becomes 9999.
         * Null or unlisted text gives -1, which is still wrapped in a UserValidPeriod. The null
         * check matters because a switch on a null String throws.
         */
        public static UserProfile.UserValidPeriod convertToModel(String period) {
            int periodValue = -1;
            if (period != null) {
                switch (period) {
                    case ONE_MONTH:
                        periodValue = 3;
                        break;
                    case ONE_WEEK:
                        periodValue = 1;
                        break;
                    case ONE_YEAR:
                        periodValue = 7;
                        break;
                    case SIX_MONTH:
                        periodValue = 6;
                        break;
                    case THREE_MONTH:
                        periodValue = 5;
                        break;
                    case TWO_MONTH:
                        periodValue = 4;
                        break;
                    case TWO_WEEK:
                        periodValue = 2;
                        break;
                    case TWO_YEAR:
                        periodValue = 8;
                        break;
                    case FOREVER:
                        periodValue = 9999;
                        break;
                }
            }
            return new UserProfile.UserValidPeriod(periodValue);
        }

        /**
         * Reverses convertToModel, so 3 becomes "4" and 9999 becomes "1". Any other int, including
         * -1, leaves periodString null.
         */
        public static CommonApiArgs.CommonArg<String> convertToEntity(int period) {
            String periodString = null;
            switch (period) {
                case 3:
                    periodString = ONE_MONTH;
                    break;
                case 1:
                    periodString = ONE_WEEK;
                    break;
                case 7:
                    periodString = ONE_YEAR;
                    break;
                case 6:
                    periodString = SIX_MONTH;
                    break;
                case 5:
                    periodString = THREE_MONTH;
                    break;
                case 4:
                    periodString = TWO_MONTH;
                    break;
                case 2:
                    periodString = TWO_WEEK;
                    break;
                case 8:
                    periodString = TWO_YEAR;
                    break;
                case 9999:
                    periodString = FOREVER;
                    break;
            }
            // The argument carries the text together with Integer.class and the result of
            // StringUtils.parseIntegerMayNull on that same text.
            return new CommonApiArgs.CommonArgExt<>(periodString, Integer.class, StringUtils.parseIntegerMayNull(periodString));
        }
    }


    /**
     * 4、期权订单定价参数里面的(交收方式)deadlineType/严格程度 	1 根据商品对应的品级自动生成   2 用户自定义严格程度  3 用户自定义截至日期
     */
    public static enum PricingDeadlineType implements FieldToString, Serializable {
        //交收方式(1 根据商品对应的品级自动生成   2 用户自定义时间严格程度  3 用户自定义截止时间)

        @SerializedName(value = "1")
        ACCORDING_INSTRUMENT(1),// 根据商品对应的品级自动生成

        @SerializedName(value = "2")
        USER_CUSTOM_DURATION(2),// 用户自定义严格程度,天数

        @SerializedName(value = "3")
        USER_CUSTOM_FIXED_DATE(3),// 用户自定义截止日期

        ;
        /**
         * Wire code returned by value(). The converters below use a different model numbering.
         */
        private int type;

        PricingDeadlineType(int type) {
            this.type = type;
        }

        @Override
        public String value() {
            return String.valueOf(type);
        }

        /**
         * Null maps to 1. Otherwise ACCORDING_INSTRUMENT gives 1, USER_CUSTOM_FIXED_DATE gives 2
         * and USER_CUSTOM_DURATION gives 4. Example: wire "2", the duration type, becomes model 4,
         * while wire "3", the fixed date, becomes 2.
         */
        public static int convertTo(PricingDeadlineType deadlineType) {
            int i = 1;
            if (deadlineType != null) {
                i = 0;
                switch (deadlineType) {
                    case ACCORDING_INSTRUMENT:
                        i = 1;
                        break;
                    case USER_CUSTOM_FIXED_DATE:
                        i = 2;
                        break;
                    case USER_CUSTOM_DURATION:
                        i = 4;
                        break;
                }
            }
            return i;
        }

        /**
         * Reverses convertTo over the model codes 1, 4 and 2. Any other int, such as 3, returns
         * null.
         */
        public static PricingDeadlineType convertFrom(int type) {
            PricingDeadlineType deadlineStrictType = null;
            switch (type) {
                case 1:
                    deadlineStrictType = PricingDeadlineType.ACCORDING_INSTRUMENT;
                    break;
                case 4:
                    deadlineStrictType = PricingDeadlineType.USER_CUSTOM_DURATION;
                    break;
                case 2:
                    deadlineStrictType = PricingDeadlineType.USER_CUSTOM_FIXED_DATE;
                    break;
            }
            return deadlineStrictType;
        }
    }


    /**
     * 6、期权订单预付定价参数里面的(先付比例) prepayType 	1期货结算价1:1、 2用户自定义价格  3即期价格1:1
     */
    public static enum PricingPrepayType implements FieldToString, Serializable {

        @SerializedName(value = "1")
        FUTURE_SETTLE_PRICE_1_1(1),// 期货结算价1:1

        @SerializedName(value = "3")
        SPOT_PRICE_1_1(3),// 即期价格1:1

        @SerializedName(value = "2")
        USER_CUSTOM_PRICE(2)// 用户自定义价格

        ;
        /**
         * Wire code returned by value(). convertTo and convertFrom use the model numbering
         * instead.
         */
        private int type;

        PricingPrepayType(int type) {
            this.type = type;
        }

        @Override
        public String value() {
            return String.valueOf(type);
        }

        /**
         * FUTURE_SETTLE_PRICE_1_1 gives 1 and SPOT_PRICE_1_1 gives 2. USER_CUSTOM_PRICE and null
         * both fall to the preset 4. Example: wire "3", the spot price, becomes model 2.
         */
        public static int convertTo(PricingPrepayType prepayType) {
            int i = 4;
            if (prepayType == PricingPrepayType.FUTURE_SETTLE_PRICE_1_1) {
                i = 1;
            } else if (prepayType == PricingPrepayType.SPOT_PRICE_1_1) {
                i = 2;
            }
            return i;
        }

        /**
         * Maps 1, 4 and 2 back to constants, and any other int to null. A null input written as 4
         * therefore reads back as USER_CUSTOM_PRICE.
         */
        public static PricingPrepayType convertFrom(int prepayType) {
            PricingPrepayType prepayTypes = null;
            switch (prepayType) {
                case 1:
                    prepayTypes = PricingPrepayType.FUTURE_SETTLE_PRICE_1_1;
                    break;
                case 4:
                    prepayTypes = PricingPrepayType.USER_CUSTOM_PRICE;
                    break;
                case 2:
                    prepayTypes = PricingPrepayType.SPOT_PRICE_1_1;
                    break;
            }
            return prepayTypes;
        }
    }

    /**
     * pay_status	到账状态：1-到账 2-未到账 3-到账信息有问题 4-未提交到账信息
     */
    public static class BankingRecordStatus {
        /**
         * Pay-status codes that transformBankingRecordStatus compares as text.
         */
        public final static String PAY_STATUS_SUCCESS = "1";
        public final static String PAY_STATUS_FAILURE = "2";

        public final static String SUCCESS = "1";
        public final static String FAILURE = "2";

        /**
         * payStatus must be non-null, because a switch on a null String throws
         * NullPointerException.
         */
        public static CommonEnums.BankingRecordStatus transformBankingRecordStatus(int recordType, String payStatus, String payStatusDesc) {
            CommonEnums.BankingRecordStatus status;
            boolean isSpecial = false;
            if (isSpecial) {
                status = new CommonEnums.BankingRecordStatus(payStatus, payStatusDesc);
            } else switch (payStatus) {
                // A "1" builds createSuccess(null) and drops payStatusDesc. A "2" passes the
                // description to createFailure. Any other code, such as "3", keeps both raw values
                // in a new status.
                case PAY_STATUS_SUCCESS:
                    status = CommonEnums.BankingRecordStatus.createSuccess(null);
                    break;
                case PAY_STATUS_FAILURE:
                    status = CommonEnums.BankingRecordStatus.createFailure(payStatusDesc);
                    break;
                default:
                    status = new CommonEnums.BankingRecordStatus(payStatus, payStatusDesc);
                    break;
            }
            return status;
        }
    }

    /**
     * bank_status	银行卡基本状态
     */
    public enum BankingStatus implements FieldToString, Serializable {
        @SerializedName(value = "0")
        EMPTY(0),//此状态实际并没有出现过，但是这里对应着所有的交易都行不通的状态，如果实在就是没有，或者删除了。可以表示缺省，或者空白的界面显示
        @SerializedName(value = "1")
        IN_AUDIT(1),
        @SerializedName(value = "2")
        PASSED(2),
        @SerializedName(value = "3")
        DENIED(3);

        /**
         * Wire code, returned as text by value().
         */
        int type;

        BankingStatus(int type) {
            this.type = type;
        }

        @Override
        public String value() {
            return String.valueOf(type);
        }

        /**
         * Matches by name, and a null input or no match gives null. EMPTY converts only if
         * CommonEnums.BankingStatus has a constant with that name.
         */
        public static CommonEnums.BankingStatus convertTo(BankingStatus status) {
            return convert(CommonEnums.BankingStatus.values(), status);
        }
    }

    /**
     * 同银行卡状态
     */
    public static enum BankStatus implements FieldToString, Serializable {
        @SerializedName(value = "1")
        IN_AUDIT(1),
        @SerializedName(value = "3")
        DENIED(3),
        @SerializedName(value = "2")
        PASSED(2)
        ;

        /**
         * Wire code, returned as text by value(). There is no constant for "0" here, unlike
         * BankingStatus.
         */
        int type;

        BankStatus(int type) {
            this.type = type;
        }

        @Override
        public String value() {
            return String.valueOf(type);
        }

        /**
         * Name match against CommonEnums.BankStatus. A null input or a missing name gives null.
         */
        public static CommonEnums.BankStatus convertTo(BankStatus entity) {
            return convert(CommonEnums.BankStatus.values(), entity);
        }
    }

    /**
     * 4-》开票信息 status	审核状态（0：空白状态，即填写第一步基本信息 1:待审核，2:已审核，3:待补充，4:审核不通过）
     *
     */
    public static enum InvoiceRecipientStatus implements FieldToString, Serializable {
        @SerializedName(value = "0")
        EMPTY(0),
        @SerializedName(value = "1")
        IN_AUDIT(1),
        @SerializedName(value = "2")
        PASSED(2),
        @SerializedName(value = "3")
        IN_AUDIT2(3),
        @SerializedName(value = "4")
        AUDIT_FAILED(4);

        /**
         * 0：空白状态，即填写第一步基本信息，新增时的初始状态：
         * <p>
         * 1:待审核：
         * 2:已审核
         * 3:待补充
         * 4:审核不通过
         */
        int type;

        /**
         * type holds the wire code that value() returns as text.
         */
        InvoiceRecipientStatus(int type) {
            this.type = type;
        }

        @Override
        public String value() {
            return String.valueOf(type);
        }

        /**
         * Null and EMPTY both become EMPTY. IN_AUDIT and IN_AUDIT2 (wire "1" and "3") both become
         * IN_AUDIT, and AUDIT_FAILED becomes DENIED. Every path assigns a value, so the result is
         * never null.
         */
        public static InvoiceRecipientModel.Status convertTo(InvoiceRecipientStatus entity) {
            InvoiceRecipientModel.Status returnStatus;
            if (entity == null) {
                returnStatus = InvoiceRecipientModel.Status.EMPTY;
            } else {
                switch (entity) {
                    case IN_AUDIT:
                    case IN_AUDIT2:
                        returnStatus = InvoiceRecipientModel.Status.IN_AUDIT;
                        break;
                    case PASSED:
                        returnStatus = InvoiceRecipientModel.Status.PASSED;
                        break;
                    case AUDIT_FAILED:
                        returnStatus = InvoiceRecipientModel.Status.DENIED;
                        break;
                    default:
                        returnStatus = InvoiceRecipientModel.Status.EMPTY;
                        break;
                }
            }
            return returnStatus;
        }
    }


    /**
     * Converts both ways by name with InvoiceModel.InvoiceType. In each direction, a null input or
     * a name absent on the other side returns null.
     */
    public enum InvoiceType implements FieldToString, Serializable {
        /**
         * OFFLINE是正常的线下提交
         * online是在线电子开票
         */
        @SerializedName(value = "2")
        ONLINE(2),
        @SerializedName(value = "1")
        OFFLINE(1);

        /**
         * Wire code, returned as text by value().
         */
        private int type;

        InvoiceType(int type) {
            this.type = type;
        }

        @Override
        public String value() {
            return String.valueOf(type);
        }

        public static InvoiceModel.InvoiceType convertTo(InvoiceType entity) {
            return convert(InvoiceModel.InvoiceType.values(), entity);
        }

        public static InvoiceType convertFrom(InvoiceModel.InvoiceType fromValue) {
            return convert(InvoiceType.values(), fromValue);
        }
    }

    /**
     * Converts both ways by name with InvoiceOrderModel.InvoiceOrderType. An unmatched name or a
     * null input gives null.
     */
    public enum InvoiceOrderType implements FieldToString, Serializable {

        /*
        只要带上订单列表，一定是走的平台
         */
        @SerializedName(value = "1")
        PLATFORM(1),// 线上

        /*
        今后份开票，应该就是线下
         */
        @SerializedName(value = "2")
        THIRD(2)// 线下
        ;
        /**
         * Wire code, returned as text by value().
         */
        private int type;

        InvoiceOrderType(int type) {
            this.type = type;
        }

        @Override
        public String value() {
            return String.valueOf(type);
        }

        public static InvoiceOrderModel.InvoiceOrderType convertTo(InvoiceOrderType entity) {
            return convert(InvoiceOrderModel.InvoiceOrderType.values(), entity);
        }

        public static InvoiceOrderType convertFrom(InvoiceOrderModel.InvoiceOrderType fromValue) {
            return convert(InvoiceOrderType.values(), fromValue);
        }
    }

    /**
     * 开票状态:1代开票,2已开票,3未开票,默认3
     * 快递状态:
     * - 如果已开票是(0未寄出,1已寄出,2已收到)
     * - 如果未开票是 (1待审核,2待邮寄,3失败原因)
     */
    public enum InvoiceStatus implements Serializable {
        @SerializedName(value = "1")
        PENDING,
        @SerializedName(value = "2")
        DELIVERING,
        @SerializedName(value = "3")
        FAILED;

        /**
         * Has no numeric field and converts purely by constant name. A null input or a missing
         * name gives null.
         */
        public static InvoiceModel.InvoiceStatus convertTo(InvoiceStatus entity) {
            return convert(InvoiceModel.InvoiceStatus.values(), entity);
        }

        public static InvoiceStatus convertFrom(InvoiceModel.InvoiceStatus from) {
            return convert(InvoiceStatus.values(), from);
        }
    }

    /**
     * 用户自定义合同编号状态 0：使用默认系统编号 1:仅绑定订单-用户自定义编号 2：不绑定订单-用户自定义编号
     */
    public enum ContractSerialNoType implements Serializable {
        @SerializedName(value = "0")
        SYSTEM("0"),// 系统编号,就是默认系统编号
        @SerializedName(value = "2")
        EMPTY("2"),// 仅绑定订单-不填写合同编号
        @SerializedName(value = "1")
        CUSTOM("1");// 仅绑定订单-用户自定义编号

        public final String desc;

        ContractSerialNoType(String desc) {
            this.desc = desc;
        }

        /**
         * Name match in both directions. Declaration order does not affect the result.
         */
        public static ContractSerialNoType convertFrom(CommonEnums.ContractSerialNoType contractSerialNoType) {
            return convert(values(), contractSerialNoType);
        }

        public static CommonEnums.ContractSerialNoType convertTo(ContractSerialNoType contractSerialNoType) {
            return convert(CommonEnums.ContractSerialNoType.values(), contractSerialNoType);
        }
    }

    /**
     * 交易方向 1-卖出 2-买入
     */
    public enum ExchangeDirection implements Serializable {
        /**
         * 包含卖出(我的关键词搜索结果中只是SALE供应给采购)
         * 包含买入(我的关键词搜索结果中只是BUY采购)
         */
        @SerializedName(value = "1")
        SELL,

        @SerializedName(value = "2")
        BUY;

        /**
         * Name match both ways with CommonEnums.ExchangeDirection. Null gives null.
         */
        public static ExchangeDirection convertFrom(CommonEnums.ExchangeDirection from) {
            return convert(values(), from);
        }

        public static CommonEnums.ExchangeDirection convertTo(ExchangeDirection from) {
            return convert(CommonEnums.ExchangeDirection.values(), from);
        }
    }

    /**
     * quotationPostedBy	类型，quotationPostedBy 1-我的供应商，2-我的客户
     */
    public enum QuotationPostedBy implements Serializable {
        @SerializedName(value = "1")
        BY_MY_SUPPLIER,
        @SerializedName(value = "2")
        BY_MY_CUSTOMER;

        /**
         * Name match both ways with CommonEnums.QuotationPostedBy. Null gives null.
         */
        public static QuotationPostedBy convertFrom(CommonEnums.QuotationPostedBy from) {
            return convert(values(), from);
        }

        public static CommonEnums.QuotationPostedBy convertTo(QuotationPostedBy from) {
            return convert(CommonEnums.QuotationPostedBy.values(), from);
        }
    }


    /**
     * getId exposes the public id, which equals the wire id. No converters exist for this enum.
     */
    public static enum EmployPricingStatus implements Serializable, SerializableEnum {
        @SerializedName(value = "1")
        ALLOWED(1), @SerializedName(value = "2")
        DENIED(2)
        ;
        public int id;

        EmployPricingStatus(int id) {
            this.id = id;
        }

        @Override
        public Object getId() {
            return id;
        }
    }

    public static enum QuotaApplyStatus implements Serializable {
        @SerializedName(value = "2")
        AUDITED(2),
        @SerializedName(value = "1")
        PENDING(1),
        @SerializedName(value = "3")
        AUDIT_FAILED(3);
        public int id;

        QuotaApplyStatus(int id) {
            this.id = id;
        }

        /**
         * Compares the text form of each id with the argument, so "3" gives AUDIT_FAILED. Null,
         * "03" or any other text falls back to PENDING instead of null.
         */
        public static QuotaApplyStatus from(String id) {
            QuotaApplyStatus[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (String.valueOf(values[i].id).equals(id)) {
                    return values[i];
                }
            }
            return PENDING;
        }
    }

    /**
     * 消息类型：
     * 1-额度申请相关 2-额度增加相关 3-额度审核相关 4-订单相关
     * 5-系统消息
     * <p>
     * 6普通员工申请成为开票员
     * 7公司开通开票功能
     * 8 h5客服告警消息
     */
    public static enum SystemMessageType implements FieldToString {

        @SerializedName(value = "1")
        QUOTA_APPLY("1"),
        @SerializedName(value = "2")
        QUOTA_ADDITION("2"),
        @SerializedName(value = "3")
        QUOTA_AUDIT("3"),
        @SerializedName(value = "4")
        ORDER("4"),
        @SerializedName(value = "5")
        SYSTEM_COMMON("5"),
        /**
         * 普通员工申请成为开票员
         */
        @SerializedName(value = "6")
        EMPLOYEE_APPLY("6"),
        /**
         * 公司开通开票功能
         */
        @SerializedName(value = "7")
        COMPANY_APPLY("7"),
        /**
         * 品种预警
         */
        @SerializedName(value = "8")
        INSTRUMENT_ALERT("8"),
        /**
         * 订单合同签署
         */
        @SerializedName(value = "9")
        CONTRACT("9"),
        /**
         * 积分变更提醒
         */
        @SerializedName(value = "11")
        POINTS("11"),
        /**
         * 提货函变更
         */
        @SerializedName(value = "12")
        PICKUP_LETTER("12"),
        /**
         * 业务员员工变更
         */
        @SerializedName(value = "13")
        EMPLOYEE_UPDATE("13"),
        /**
         * 复检相关消息
         */
        @SerializedName(value = "14")
        CHECKUP("14"),
        /**
         * CA信息更新
         */
        @SerializedName(value = "15")
        CA_UPDATE("15"),
        ;

        /**
         * Wire text, returned by value() and matched exactly by parse.
         */
        public final String type;

        SystemMessageType(String type) {
            this.type = type;
        }

        @Override
        public String value() {
            return type;
        }

        /**
         * With HAS_BONUS false, a message whose type text is "11" is skipped. With HAS_BONUS true,
         * nothing is skipped. Calling equals on POINTS.type keeps a null message from throwing.
         */
        public static boolean shouldSkipMessage(String message) {
            return !HAS_BONUS && POINTS.type.equals(message);
        }

        /**
         * Applies the same rule to a parsed constant. Calling equals on POINTS makes a null
         * argument return false.
         */
        public static boolean shouldSkipMessage(SystemMessageType type) {
            return !HAS_BONUS && POINTS.equals(type);
        }

        /**
         * Uses an exact, case-sensitive match on type. Null, or an unlisted code such as "10",
         * returns null, so callers must handle a missing result.
         */
        public static SystemMessageType parse(String string) {
            for (SystemMessageType systemMessageType : values()) {
                if (systemMessageType.type.equals(string)) {
                    return systemMessageType;
                }
            }
            return null;
        }

        /**
         * Name match both ways with CommonEnums.MessageType. A null input or a missing name gives
         * null.
         */
        public static SystemMessageType convertFrom(CommonEnums.MessageType messageType) {
            return convert(values(), messageType);
        }

        public static CommonEnums.MessageType convertTo(SystemMessageType messageType) {
            return convert(CommonEnums.MessageType.values(), messageType);
        }
    }


    /**
     * quotaStatus	额度操作状态 2同意 3拒绝
     */
    public enum QuotaConfirmStatus implements FieldToString {
        @SerializedName(value = "2")
        AGREE("2"),
        @SerializedName(value = "3")
        REFUSE("3");

        /**
         * Wire text that value() returns unchanged.
         */
        public final String type;

        QuotaConfirmStatus(String type) {
            this.type = type;
        }

        @Override
        public String value() {
            return type;
        }
    }

    /**
     * Carries the quota side as text through both getId and value(). opposite and the two
     * convertFrom overloads only ever choose between its two constants.
     */
    public enum QuotaDirection implements FieldToString, SerializableEnum {
        @SerializedName(value = "1")
        SELL_INSTRUMENT_BUY("1"),
        @SerializedName(value = "2")
        BUY_INSTRUMENT_SELL("2");

        public final String type;

        QuotaDirection(String type) {
            this.type = type;
        }

        @Override
        public Object getId() {
            return type;
        }

        @Override
        public String value() {
            return type;
        }

        /**
         * Any constant other than SELL_INSTRUMENT_BUY flips to it, so the two constants swap with
         * each other.
         */
        public QuotaDirection opposite() {
            return this == SELL_INSTRUMENT_BUY ? BUY_INSTRUMENT_SELL : SELL_INSTRUMENT_BUY;
        }

        //我是卖方，系统给我的额度就是买方
        //我是买方，系统给我的额度就是卖方
        public static QuotaDirection convertFrom(CommonEnums.ExchangeRelationOrDirection relationOrDirection) {
            // Only MY_CUSTOMER_SELL_ACTION and MY_SUPPLIER_BUY_ACTION produce a direction. Null,
            // and every other constant of ExchangeRelationOrDirection, gives null.
            QuotaDirection quotaDirection = null;
            if (relationOrDirection != null) {
                switch (relationOrDirection) {
                    case MY_CUSTOMER_SELL_ACTION:
                        quotaDirection = SELL_INSTRUMENT_BUY;
                        break;
                    case MY_SUPPLIER_BUY_ACTION:
                        quotaDirection = BUY_INSTRUMENT_SELL;
                        break;
                }
            }
            return quotaDirection;
        }

        /**
         * SELL maps to SELL_INSTRUMENT_BUY and BUY to BUY_INSTRUMENT_SELL, keeping the same side
         * as the exchange direction. Null, or any other constant, gives null.
         */
        public static QuotaDirection convertFrom(CommonEnums.ExchangeDirection exchangeDirection) {
            QuotaDirection quotaDirection = null;
            if (exchangeDirection != null) {
                switch (exchangeDirection) {
                    case SELL:
                        quotaDirection = SELL_INSTRUMENT_BUY;
                        break;
                    case BUY:
                        quotaDirection = BUY_INSTRUMENT_SELL;
                        break;
                }
            }
            return quotaDirection;
        }
    }

    /**
     * @noinspection AlibabaLowerCamelCaseVariableNaming
     */
    public static enum FutureExchangeCurrency implements FieldToString, Serializable, SerializableEnum {
        @SerializedName(value = "1")
        CNY("1"),
        @SerializedName(value = "2")
        USD("2");
        /**
         * value() and getId() both return this text, which matches the wire id.
         */
        String type;

        FutureExchangeCurrency(String type) {
            this.type = type;
        }

        @Override
        public String value() {
            return type;
        }

        @Override
        public Object getId() {
            return type;
        }
    }


    /**
     * 作废/取消申请状态 4.1申请中 4.2申请同意 4.3申请拒绝
     */
    public static enum OrderCancelStatus implements FieldToString, Serializable {
        @SerializedName(value = "4.1")
        APPLYING("4.1"),
        @SerializedName(value = "4.2")
        CANCEL_AGREED("4.2"),
        @SerializedName(value = "4.3")
        CANCEL_REFUSED("4.3");

        /**
         * The ids contain a dot, so EntityEnums.getId cannot parse them and returns null. value()
         * returns the text as it is.
         */
        String type;

        OrderCancelStatus(String type) {
            this.type = type;
        }

        @Override
        public String value() {
            return type;
        }

        /**
         * Name match both ways with CommonEnums.OrderCancelStatus. Null gives null.
         */
        public static OrderCancelStatus convertFrom(CommonEnums.OrderCancelStatus status) {
            return convert(values(), status);
        }

        public static CommonEnums.OrderCancelStatus convertTo(OrderCancelStatus status) {
            return convert(CommonEnums.OrderCancelStatus.values(), status);
        }
    }

    /**
     * closeStatus	关闭申请状态 2申请中 3已同意 1已拒绝（必须手动转换）
     */
    public static enum OrderCloseStatus implements FieldToString, Serializable {
        @SerializedName(value = "2")
        APPLYING("2"),
        @SerializedName(value = "3")
        CANCEL_AGREED("3"),
        @SerializedName(value = "1")
        CANCEL_REFUSED("1");
        String type;

        OrderCloseStatus(String type) {
            this.type = type;
        }

        @Override
        public String value() {
            return type;
        }

        /**
         * The names differ from CommonApplyStatus (CANCEL_AGREED against AGREED), so the mapping
         * is explicit. Example: wire "1" is CANCEL_REFUSED and becomes REFUSED. Null gives null.
         */
        public static CommonEnums.CommonApplyStatus convertTo(OrderCloseStatus status) {
            CommonEnums.CommonApplyStatus returnStatus = null;
            if (status != null) {
                switch (status) {
                    case APPLYING:
                        returnStatus = CommonEnums.CommonApplyStatus.APPLYING;
                        break;
                    case CANCEL_AGREED:
                        returnStatus = CommonEnums.CommonApplyStatus.AGREED;
                        break;
                    case CANCEL_REFUSED:
                        returnStatus = CommonEnums.CommonApplyStatus.REFUSED;
                        break;
                }
            }
            return returnStatus;
        }
    }

    /**
     * 成交/定价改价状态:2申请中，3同意修改，1拒绝修改
     */
    public static enum OrderOrPricingPriceUpdateStatus implements FieldToString, Serializable {
        @SerializedName(value = "2")
        APPLYING("2"),
        @SerializedName(value = "3")
        UPDATE_AGREED("3"),
        @SerializedName(value = "1")
        UPDATE_REFUSED("1");
        String type;

        OrderOrPricingPriceUpdateStatus(String type) {
            this.type = type;
        }

        @Override
        public String value() {
            return type;
        }

        /**
         * Builds a model only for a non-null status, pairing the mapped CommonApplyStatus with
         * applyingPrice as passed. Example: "3" parses to UPDATE_AGREED and yields a model with
         * AGREED. A null status returns null rather than an empty model.
         */
        public static OrderOrPricingPriceUpdateModel parse(OrderOrPricingPriceUpdateStatus status, String applyingPrice) {
            OrderOrPricingPriceUpdateModel model = null;
            if (status != null) {
                CommonEnums.CommonApplyStatus applyStatus = null;
                switch (status) {
                    case APPLYING:
                        applyStatus = CommonEnums.CommonApplyStatus.APPLYING;
                        break;
                    case UPDATE_AGREED:
                        applyStatus = CommonEnums.CommonApplyStatus.AGREED;
                        break;
                    case UPDATE_REFUSED:
                        applyStatus = CommonEnums.CommonApplyStatus.REFUSED;
                        break;
                }
                if (applyStatus != null) {
                    model = new OrderOrPricingPriceUpdateModel();
                    model.setApplyingPrice(applyingPrice);
                    model.setStatus(applyStatus);
                }
            }
            return model;
        }
    }

    /**
     * 已经成交的订单不能再申请继续交易
     */
    public static enum OrderFinishedStatus implements FieldToString, Serializable {

        @SerializedName(value = "1")
        NONE("1"),
        @SerializedName(value = "2")
        PARTIAL("2"),
        @SerializedName(value = "3")
        COMPLETE("3");
        /**
         * Wire text, the same strings that PricingOrderFinishStatusAbstractHelper compares
         * against.
         */
        String type;

        OrderFinishedStatus(String type) {
            this.type = type;
        }

        @Override
        public String value() {
            return type;
        }

        public static OrderFinishedStatus convertFrom(CommonEnums.PricingOrderFinishedStatus status) {
            return convert(values(), status);
        }

        /**
         * A null input or an unmatched name becomes UNKNOWN and never null. convertFrom has no
         * such fallback.
         */
        public static CommonEnums.PricingOrderFinishedStatus convertTo(OrderFinishedStatus status) {
            CommonEnums.PricingOrderFinishedStatus finishedStatus = convert(CommonEnums.PricingOrderFinishedStatus.values(), status);
            if (finishedStatus == null) {
                finishedStatus = CommonEnums.PricingOrderFinishedStatus.UNKNOWN;
            }
            return finishedStatus;
        }
    }

    /**
     * 现货订单状态
     */
    public static enum OrderStatus implements FieldToString, Serializable {
        @SerializedName(value = "1")
        WAITING_CONFIRM(1),
        @SerializedName(value = "4")
        CONFIRMED_AND_IN_ORDER(4),
        @SerializedName(value = "3")
        CANCELED(3),
        @SerializedName(value = "7")
        CLOSED(7),
        @SerializedName(value = "2")
        FINISHED2(2),
        @SerializedName(value = "5")
        FINISHED1(5),
        @SerializedName(value = "6")
        CONTRACTED(6)
        ;

        /**
         * Wire code, returned as text by value().
         */
        int type;

        OrderStatus(int type) {
            this.type = type;
        }

        OrderStatus(String name, int type) {
            this.type = type;
        }

        @Override
        public String value() {
            return String.valueOf(type);
        }


        /**
         * Name match both ways with CommonEnums.OrderStatus. The numeric type plays no part.
         */
        public static OrderStatus convertFrom(CommonEnums.OrderStatus status) {
            return convert(values(), status);
        }

        public static CommonEnums.OrderStatus convertTo(OrderStatus status) {
            return convert(CommonEnums.OrderStatus.values(), status);
        }
    }


    public enum QuotationStatus implements Serializable {
        @SerializedName(value = "1")
        STATUS_ON_SALE(1),// 销售中

        @SerializedName(value = "2")
        STATUS_SOLD_OUT(2),// 售罄

        @SerializedName(value = "3")
        STATUS_OFF_STORED(3),// 已下架

        @SerializedName(value = "4")
        STATUS_CANCELED(4);// 已取消 ，售罄结束

        /**
         * Public numeric code equal to the annotation value. The converters below match by name
         * and do not read it.
         */
        public final int type;

        QuotationStatus(int type) {
            this.type = type;
        }

        //1-销售中  2-售罄   3-已下架   4-取消(这个类型只用于查询当前价格，其他消息不会收到此字段。详情页根据此字段判断当前报价是否还有效)

        public static QuotationStatus convertFrom(CommonEnums.QuotationStatus status) {
            return convert(values(), status);
        }

        public static CommonEnums.QuotationStatus convertTo(QuotationStatus status) {
            return convert(CommonEnums.QuotationStatus.values(), status);
        }
    }

    /**
     * 复检状态
     * 1-待买方复检 2-待卖方复检 3-待买卖双方复检 4-已经完成 5-已取消. 以上状态都会推送消息，但是如打开页面，则需等于或大于2，才算真正可以看到复检单.
     * 这样可以避免：发起复检的状态为1，但是由于不关心买卖的身份，. 点击该状态就会进入复检页面（只有卖方是可以进入的）.
     */
    public static enum CheckupStatus implements Serializable, FieldToString {
        @SerializedName(value = "2")
        STATUS_PENDING_SEALED_BUYER("2"),// 等待卖方签署
        @SerializedName(value = "3")
        STATUS_PENDING_SEALED_SELLER("3"),// 等待买方签署
        @SerializedName(value = "1")
        STATUS_PENDING_SEALED_BOTH("1"),// 等待买卖双方签章
        @SerializedName(value = "4")
        STATUS_FINISHED("4"),//完成
        @SerializedName(value = "5")
        STATUS_CANCELLED("5"),;//已取消

        /**
         * Holds the same text as the annotation and is returned by value().
         */
        public final String desc;

        CheckupStatus(String desc) {
            this.desc = desc;
        }

        @Override
        public String value() {
            return desc;
        }

        /**
         * Name match both ways with CommonEnums.CheckupStatus. Null gives null.
         */
        public static CheckupStatus convertFrom(CommonEnums.CheckupStatus status) {
            return convert(values(), status);
        }

        public static CommonEnums.CheckupStatus convertTo(CheckupStatus status) {
            return convert(CommonEnums.CheckupStatus.values(), status);
        }
    }

    /**
     * 启动印章类型 4-合同章 5-业务专用章
     */
    public enum SealType implements Serializable, FieldToString {
        @SerializedName(value = "4")
        TYPE_CONTRACT("4"),// 合同章
        @SerializedName(value = "5")
        TYPE_BUSINESS("5");// 业务专用章
        /**
         * Holds the wire text, which value() and toString() both return.
         */
        public final String desc;

        SealType(String desc) {
            this.desc = desc;
        }

        @Override
        public String value() {
            return desc;
        }

        /**
         * String concatenation and String.valueOf print "4" or "5" instead of the constant name.
         * name(), which convert relies on, is unaffected.
         */
        @Override
        public String toString() {
            return desc;
        }
    }

    /**
     * 提货单状态	1-待买卖双方签章 2-待卖方签章 3-待买方签章,4-等待提货或分仓，5-已取消
     */
    public enum PickupLetterStatus implements Serializable, FieldToString {
        @SerializedName(value = "1")
        STATUS_PENDING_UNSEALLED("1"),// 待盖章 1
        @SerializedName(value = "2")
        STATUS_PENDING_SEALLED("2"),// 待卖方盖章 2
        @SerializedName(value = "3")
        STATUS_CONFIRMED_UNSEALLED("3"),// 待买方确认 3
        @SerializedName(value = "4")
        STATUS_FINISHED("4"),//等待提货或分仓状态，表示已完成 4
        @SerializedName(value = "5")
        STATUS_CANCELLED("5"),// 已取消 5
        ;

        /**
         * Wire text returned by value().
         */
        public final String desc;

        PickupLetterStatus(String desc) {
            this.desc = desc;
        }

        @Override
        public String value() {
            return desc;
        }

        /**
         * Name match both ways with CommonEnums.PickupLetterStatus. Null gives null.
         */
        public static PickupLetterStatus convertFrom(CommonEnums.PickupLetterStatus status) {
            return convert(values(), status);
        }

        public static CommonEnums.PickupLetterStatus convertTo(PickupLetterStatus status) {
            return convert(CommonEnums.PickupLetterStatus.values(), status);
        }
    }


    /**
     * 合同签署状态
     */
    public enum ContractStatus implements Serializable, FieldToString {
        @SerializedName(value = "3")
        STATUS_CANCELLED("3"),//已拒绝，拒绝签署状态  （3、4 已取消状态都想要显示为一样）
        @SerializedName(value = "2")
        STATUS_SIGNED("2"),// 已签署

        /**
         * 接口定义上面待签署状态，买卖双方都是1，但是现在都不同了
         */
        @SerializedName(value = "1")
        STATUS_SIGN_PENDING("1"),// 待签署

        @SerializedName(value = "7")
        STATUS_SIGN_PENDING_BUYER("7"),// 待签署


        @SerializedName(value = "6")
        STATUS_SIGN_PENDING_SELLER("6"),// 待签署

        ;


        /**
         * Holds the wire text, which value() returns.
         */
        public final String desc;

        /**
         * 接口数据
         */
        ContractStatus(String desc) {
            this.desc = desc;
        }

        @Override
        public String value() {
            return desc;
        }

        public static ContractStatus convertFrom(CommonEnums.ContractStatus status) {
            // STATUS_SIGN_PENDING_BOTH and STATUS_SIGN_PENDING on the domain side both map to
            // STATUS_SIGN_PENDING here. Everything else converts by name and gives null when
            // unmatched.
            return status == CommonEnums.ContractStatus.STATUS_SIGN_PENDING_BOTH || status == CommonEnums.ContractStatus.STATUS_SIGN_PENDING ? STATUS_SIGN_PENDING : convert(values(), status);
        }

        /**
         * Uses the name only, so STATUS_SIGN_PENDING goes to the domain constant of the same name
         * and never to STATUS_SIGN_PENDING_BOTH.
         */
        public static CommonEnums.ContractStatus convertTo(ContractStatus status) {
            return convert(CommonEnums.ContractStatus.values(), status);
        }
    }

    /**
     * Converts both ways by name with CommonEnums.ContractPaymentStatus. desc holds the wire text
     * that value() returns.
     */
    public enum ContractPaymentStatus implements Serializable, FieldToString {
        @SerializedName(value = "0")
        STATUS_NONE("0"),
        @SerializedName(value = "1")
        STATUS_PAY_ALLOWED("1"),
        @SerializedName(value = "2")
        STATUS_PAYED("2"),
        ;

        public final String desc;

        ContractPaymentStatus(String desc) {
            this.desc = desc;
        }

        @Override
        public String value() {
            return desc;
        }

        public static ContractPaymentStatus convertFrom(CommonEnums.ContractPaymentStatus status) {
            return convert(values(), status);
        }

        public static CommonEnums.ContractPaymentStatus convertTo(ContractPaymentStatus status) {
            return convert(CommonEnums.ContractPaymentStatus.values(), status);
        }
    }

    /**
     * Name match both ways with CommonEnums.QuotationSourceType. A missing name or a null input
     * gives null.
     */
    public enum QuotationSource implements Serializable {
        @SerializedName(value = "1")
        ALL,// 全部
        @SerializedName(value = "2")
        FROM_EXCHANGE_PARTNER,// 交易通
        @SerializedName(value = "3")
        FROM_NON_EXCHANGE_PARTNER;// 其他报价,2+3 就是全部

        public static QuotationSource convertFrom(CommonEnums.QuotationSourceType quotationSourceType) {
            return convert(values(), quotationSourceType);
        }

        public static CommonEnums.QuotationSourceType convertTo(QuotationSource quotationSource) {
            return convert(CommonEnums.QuotationSourceType.values(), quotationSource);
        }
    }


    /**
     * Name match both ways with CommonEnums.QuotationType. Null gives null.
     */
    public enum QuotationType implements Serializable {
        /**
         * 报价/仓单,前者type为1,后者type为2
         */
        @SerializedName(value = "1")
        QUOTATION,
        @SerializedName(value = "2")
        BILL;

        public static QuotationType convertFrom(CommonEnums.QuotationType quotationType) {
            return convert(values(), quotationType);
        }

        public static CommonEnums.QuotationType convertTo(QuotationType quotationType) {
            return convert(CommonEnums.QuotationType.values(), quotationType);
        }
    }

    /**
     * deliveryType	到货方式 2送货上门，3提货
     */
    public enum DeliveryType implements Serializable {

        @SerializedName(value = "2")
        HOME_DELIVERY,
        @SerializedName(value = "3")
        SELF_PICKUP,
        @SerializedName(value = "1")
        TRANSFER_PROPERTY;

        /**
         * Name match both ways with CommonEnums.DeliveryType. Null gives null, and defaultValue is
         * not applied automatically.
         */
        public static DeliveryType convertFrom(CommonEnums.DeliveryType deliveryType) {
            return convert(values(), deliveryType);
        }

        public static CommonEnums.DeliveryType convertTo(DeliveryType deliveryType) {
            return convert(CommonEnums.DeliveryType.values(), deliveryType);
        }


        /**
         * Callers choose this fallback explicitly.
         */
        public static DeliveryType defaultValue() {
            return HOME_DELIVERY;
        }
    }


    /**
     * Shares CommonEnums.DeliveryType with DeliveryType but has no HOME_DELIVERY, so a domain
     * value with that name has no match and converts to null. Its wire ids also differ: "2" means
     * SELF_PICKUP here but HOME_DELIVERY in DeliveryType.
     */
    public enum LetterDeliveryType implements Serializable {

        @SerializedName(value = "2")
        SELF_PICKUP,
        @SerializedName(value = "1")
        TRANSFER_PROPERTY;

        public static LetterDeliveryType convertFrom(CommonEnums.DeliveryType deliveryType) {
            return convert(values(), deliveryType);
        }

        public static CommonEnums.DeliveryType convertTo(LetterDeliveryType deliveryType) {
            return convert(CommonEnums.DeliveryType.values(), deliveryType);
        }


        /**
         * The default is TRANSFER_PROPERTY, unlike DeliveryType's HOME_DELIVERY.
         */
        public static LetterDeliveryType defaultValue() {
            return TRANSFER_PROPERTY;
        }
    }

    /**
     * 付款/收款方式方式 1转寄存，2电汇，3承兑
     * <p>
     * paymentType	付款方式（2-电汇，3-银行承兑）
     */
    public enum PaymentType implements Serializable {

        @SerializedName(value = "2")
        TELEGRAPHIC_TRANSFER,
        @SerializedName(value = "3")
        ACCEPTANCE,
        @SerializedName(value = "1")
        BANK_TRANSFER;

        /**
         * Name match both ways with CommonEnums.QuotationPaymentType. Null gives null.
         */
        public static PaymentType convertFrom(CommonEnums.QuotationPaymentType paymentType) {
            return convert(values(), paymentType);
        }

        public static CommonEnums.QuotationPaymentType convertTo(PaymentType paymentType) {
            return convert(CommonEnums.QuotationPaymentType.values(), paymentType);
        }

        /**
         * Callers choose this fallback explicitly. The converters do not use it.
         */
        public static PaymentType defaultValue() {
            return TELEGRAPHIC_TRANSFER;
        }
    }

    /**
     * evaluationType	定价类型: 2=一口价 -1=浮动价  3=延时定价  1=定价
     */
    public enum EvaluationType implements Serializable {
        @SerializedName(value = "2")
        TYPE_EXACT_PRICE,// 一口价(CommonEnums.QuotationEvaluationType.TYPE_NONE 响应的就是一口价格)
        @SerializedName(value = "-1")
        TYPE_AVERAGE_PRICE,// 浮动价（对应的是CommonEnums.QuotationEvaluationType.TYPE_PRICING）
        @SerializedName(value = "3")
        TYPE_DELAYED_PRICING,// 延时定价(对应的是CommonEnums.QuotationEvaluationType.TYPE_PRICING)这个状态在品种里面需要单独处理
        @SerializedName(value = "1")
        TYPE_PRICING;


        //        pricingType	定价类型：1=一口价 2=浮动价 4=延期定价
        public static EvaluationType convertFrom(int pricingType) {
            EvaluationType evaluationType = null;//可能被确认为浮动价（即QuotationApiArgs.QuotationEvaluationType.TYPE_PRICING）
            // The case labels must be compile-time constants of CommonEnums.PricingType. An int
            // equal to none of them returns null, and this overload never produces
            // TYPE_AVERAGE_PRICE.
            switch (pricingType) {
                case CommonEnums.PricingType.TYPE_EXACT_PRICE://一口价
                    evaluationType = EvaluationType.TYPE_EXACT_PRICE;
                    break;
                case CommonEnums.PricingType.TYPE_PRICING://浮动价
                    evaluationType = EvaluationType.TYPE_PRICING;
                    break;
                case CommonEnums.PricingType.TYPE_DELAYED_PRICING:// 4、延期定价(3、延时定价，历史遗留问题)
                    evaluationType = EvaluationType.TYPE_DELAYED_PRICING;
                    break;
            }
            return evaluationType;
        }

        /**
         * Name match against QuotationEvaluationType. A missing name gives null.
         */
        public static EvaluationType convertFrom(CommonEnums.QuotationEvaluationType pricingType) {
            return EntityEnums.convert(values(), pricingType);
        }

        /**
         * An identity comparison, so a null argument returns false.
         */
        public static boolean isDelayedPricing(EvaluationType type) {
            return type == EvaluationType.TYPE_DELAYED_PRICING;
        }

        public static EvaluationType convertFromOrderEvaluationType(CommonEnums.OrderEvaluationType orderEvaluationType) {
            return EntityEnums.convert(values(), orderEvaluationType);
        }

        /**
         * 获取定价方式
         */
        public static CommonEnums.OrderEvaluationType convertToOrderEvaluationType(EvaluationType evaluationType) {
            // Delayed pricing is mapped explicitly because the name-based path would look for a
            // domain constant named TYPE_DELAYED_PRICING.
            if (evaluationType == EvaluationType.TYPE_DELAYED_PRICING) {
                return CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED;
            }
            // The remaining constants match by name, and null gives null.
            return convert(CommonEnums.OrderEvaluationType.values(), evaluationType);
        }

        public static CommonEnums.QuotationEvaluationType convertTo(EvaluationType evaluationType) {
            // 延时定价在报价里按定价处理
            if (evaluationType == EvaluationType.TYPE_DELAYED_PRICING) {
                return CommonEnums.QuotationEvaluationType.TYPE_PRICING;
            }
            // The remaining constants match by name, and null gives null.
            return convert(CommonEnums.QuotationEvaluationType.values(), evaluationType);
        }
    }


    /**
     * * 价格类型: 1--基准价  2--结算价
     * finalPricingPriceType	最终定价结算类型，1-基准价  2-结算价
     */
    public enum QuotationFinalPricingPriceType implements Serializable {

        @SerializedName(value = "1")
        BASE_PRICE,
        @SerializedName(value = "2")
        SETTLED_PRICE;


        /**
         * Name match both ways with CommonEnums.QuotationFinalPricingPriceType. Null gives null.
         */
        public static QuotationFinalPricingPriceType convertFrom(CommonEnums.QuotationFinalPricingPriceType quotationFinalPricingPriceType) {
            return convert(values(), quotationFinalPricingPriceType);
        }

        public static CommonEnums.QuotationFinalPricingPriceType convertTo(QuotationFinalPricingPriceType quotationFinalPricingPriceType) {
            return convert(CommonEnums.QuotationFinalPricingPriceType.values(), quotationFinalPricingPriceType);
        }
    }

    /**
     * 挂单时间选项 1当月（默认），2次月
     * dateType	订单发布时间区间，1-当月，2-跨月
     */
    public enum BillingDateType implements Serializable {

        @SerializedName(value = "1")
        CURRENT_MONTH,
        @SerializedName(value = "2")
        NEXT_MONTH;


        /**
         * Name match both ways with CommonEnums.QuotationBillingDateType. Null gives null.
         */
        public static BillingDateType convertFrom(CommonEnums.QuotationBillingDateType quotationBillingDateType) {
            return convert(values(), quotationBillingDateType);
        }

        public static CommonEnums.QuotationBillingDateType convertTo(BillingDateType quotationBillingDateType) {
            return convert(CommonEnums.QuotationBillingDateType.values(), quotationBillingDateType);
        }

        /**
         * Callers choose this fallback explicitly.
         */
        public static BillingDateType defaultValue() {
            return CURRENT_MONTH;
        }
    }

    /**
     * 审核状态（0：空白状态）
     */
    public enum CompanyAccountAuditStatus implements Serializable, SerializableEnum {
        AUDITED(1),
        AUDITING(2),
        AUDIT_FAILED(3),
        /**
         * 第一次申请的时候，还没有填写开通认证，出现空白状态
         */
        NOT_AUDIT(0),;

        public int id;

        CompanyAccountAuditStatus(int id) {
            this.id = id;
        }

        /**
         * Matches the constant name ignoring case, not the id, so "audited" gives AUDITED while
         * "1" gives NOT_AUDIT. A null id throws NullPointerException.
         */
        public static CompanyAccountAuditStatus from(String id) {
            CompanyAccountAuditStatus[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (id.equalsIgnoreCase(values[i].name())) {
                    return values[i];
                }
            }
            return NOT_AUDIT;
        }

        /**
         * Looks up by id. An unknown int such as 9 gives NOT_AUDIT.
         */
        public static CompanyAccountAuditStatus from(int id) {
            CompanyAccountAuditStatus[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (id == values[i].id) {
                    return values[i];
                }
            }
            return NOT_AUDIT;
        }

        /**
         * Pairs with from(String): from(x.getStringId()) returns x for every constant.
         */
        public String getStringId() {
            return name();
        }

        @Override
        public Object getId() {
            return id;
        }
    }

    /**
     * 审核
     * aduitStatus	审核状态（1 待审核 2 审核通过 3 审核失败）
     */
    public enum CompanyOrEmployeeAuditStatus implements Serializable, SerializableEnum {
        @SerializedName(value = "2")
        AUDITED(2),
        @SerializedName(value = "1")
        AUDITING_OR_NOT_AUDIT(1),
        @SerializedName(value = "3")
        AUDIT_FAILED(3),;

        /**
         * Numeric id, equal to the annotation text, used by from and getId.
         */
        public int id;

        CompanyOrEmployeeAuditStatus(int id) {
            this.id = id;
        }

        /**
         * Unknown ints such as 0 fall back to AUDITING_OR_NOT_AUDIT, never to null.
         */
        public static CompanyOrEmployeeAuditStatus from(int id) {
            CompanyOrEmployeeAuditStatus[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (id == values[i].id) {
                    return values[i];
                }
            }
            return AUDITING_OR_NOT_AUDIT;
        }

        @Override
        public Object getId() {
            return id;
        }

        /**
         * Name match both ways with ProfileCompany.CompanyOrEmployeeAuditStatus. Null gives null.
         */
        public static CompanyOrEmployeeAuditStatus convertFrom(ProfileCompany.CompanyOrEmployeeAuditStatus auditStatus) {
            return convert(values(), auditStatus);
        }

        public static ProfileCompany.CompanyOrEmployeeAuditStatus convertTo(CompanyOrEmployeeAuditStatus auditStatus) {
            return convert(ProfileCompany.CompanyOrEmployeeAuditStatus.values(), auditStatus);
        }
    }

    /**
     * 国企，私企
     */
    public enum CompanyType implements Serializable, SerializableEnum {
        DEFAULT(0),
        STATE_RUN(1),
        GROUP_RUN(2),
        PRIVATE_RUN(3),
        OTHER_RUN(4),
        UNKNOWN_RUN(5),;

        ////    0缺省， 1国营， 2集体， 3私营，4其他，5未知(即就是没有，或者缺省值，但是当传回时候就变成了未知)
        public int id;

        CompanyType(int id) {
            this.id = id;
        }

        /**
         * from(3) gives PRIVATE_RUN. DEFAULT is returned only for 0, and an unknown id such as 7
         * gives UNKNOWN_RUN.
         */
        public static CompanyType from(int id) {
            CompanyType[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (id == values[i].id) {
                    return values[i];
                }
            }
            return UNKNOWN_RUN;
        }

        @Override
        public Object getId() {
            return id;
        }
    }

    /**
     * Stores no id in its constants. getId derives the number from the annotation the first time
     * it is asked.
     */
    public enum UserPosition implements Serializable, SerializableEnum {
        /**
         * 超级管理员
         */
        @SerializedName(value = "0")
        SUPER_ADMIN,
        /**
         * 管理员
         */
        @SerializedName(value = "1")
        ADMIN,
        /**
         * 员工
         */
        @SerializedName(value = "2")
        STAFF,;

        /**
         * Lazily filled cache. Null means the annotation has not been read yet or could not be
         * parsed.
         */
        private Integer id;

        /**
         * 首次调用时从 SerializedName 注解读取并缓存
         */
        @Override
        public Object getId() {
            // A cached value skips the reflection below.
            if (this.id != null) {
                return this.id;
            }
            try {
                // For constants without a body, getClass() is UserPosition itself, and getField
                // finds each constant by name.
                Class<? extends UserPosition> clz = this.getClass();
                for (Object object : clz.getEnumConstants()) {
                    UserPosition element = (UserPosition) object;
                    String enumName = element.name();
                    // The loop only locates this constant's own entry. The break stops the scan
                    // once it has been handled.
                    if (this.name().equals(enumName)) {
                        Field field = clz.getField(enumName);
                        SerializedName serializedName = field.getAnnotation(SerializedName.class);
                        if (serializedName != null) {
                            String idStr = serializedName.value();
                            // Example: STAFF reads "2" and caches 2.
                            this.id = Integer.parseInt(idStr);
                        }
                        break;
                    }
                }
            } catch (Exception e) {
            }
            // If the annotation is missing or the parse fails, the exception is swallowed and null
            // is returned. The lookup then runs again on the next call.
            return this.id;
        }

        /**
         * Name match both ways with UserProfile.UserPosition. Null gives null.
         */
        public static UserPosition convertFrom(UserProfile.UserPosition userPosition) {
            return convert(values(), userPosition);
        }

        public static UserProfile.UserPosition convertTo(UserPosition entityEnum) {
            return convert(UserProfile.UserPosition.values(), entityEnum);
        }
    }

    public enum UserStatus implements SerializableEnum, Serializable, FieldToString {
        /**
         * 0:尚未完善资信资料，如无图片，审核等问题被按照未填写处理--显示无报价
         */
        @SerializedName(value = "0")
        NONE(0),
        /**
         * 1：填写好未审核的状态
         */
        @SerializedName(value = "1")
        PENDING_AUDITED(1),
        /**
         * 2：审核通过
         */
        @SerializedName(value = "2")
        AUDITED(2),
        /**
         * 3:审核不通过(被驳回，资信资料为第一步)
         */
        @SerializedName(value = "3")
        DENIED(3),
        ;
        public int id;

        UserStatus(int id) {
            this.id = id;
        }

        @Override
        public String value() {
            return String.valueOf(id);
        }

        /**
         * Unknown ids such as 5 fall back to NONE, never to null.
         */
        public static UserStatus from(int id) {
            UserStatus[] values = values();
            for (int i = 0; i < values.length; i++) {
                if (id == values[i].id) {
                    return values[i];
                }
            }
            return NONE;
        }

        /**
         * Exposes the same id as value(), boxed here rather than as text.
         */
        @Override
        public Object getId() {
            return id;
        }
    }
}
