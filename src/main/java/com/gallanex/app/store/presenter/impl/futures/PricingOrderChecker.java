/*
 * Validates a pricing order's amount and price strings against a futures instrument and its
 * config, returning the first failure as an OrderCheckError, or null when every check passes.
 * DefaultOrderCheckerPolicy keeps the user, direction, instrument, config and custom multipliers
 * given through its setters, and checkPricing passes them with checkConfig false to
 * checkPricingInternal. The checks run in a fixed order: config multipliers, instrument price
 * data, amount presence and sign, price presence and sign, amount multiple, then price multiple.
 * setInstrument and setInstrumentConfig must be called before checkPricing, because both objects
 * are dereferenced without null checks.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.text.TextUtils;

import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;

public interface PricingOrderChecker {

    /**
     * 默认的点价检查策略
     */
    public static class DefaultOrderCheckerPolicy implements PricingOrderChecker {
        private static DefaultOrderCheckerPolicy sDefaultOrderCheckerPolicy;

        /**
         * Context stored by the setters and handed to checkPricingInternal on each checkPricing
         * call.
         */
        private UserProfile mUserProfile;
        private CommonEnums.ExchangeDirection mExchangeDirection;
        private FutureInstrument mInstrument;
        private SimpleInstrumentConfig mInstrumentConfig;

        /**
         * Optional multiplier strings; when non-empty, they take precedence over the config's
         * amount base and price flow in the multiple checks.
         */
        private String mCustomPriceMultiplier;
        private String mCustomAmountMultiplier;

        public String ERROR_VOLUME = "市场还没成交量，不能点价";
        public String ERROR_CONFIG = "无法获取合约配置或者配置错误";

        public final String ERROR_PRICE = "无法获取合约价格数据";
        /**
         * Each %n$s slot is filled by String.format from the arguments in order, so
         * ERROR_TEMPLATE1 takes a prefix and then a multiplier, and ERROR_TEMPLATE3 takes a
         * prefix, a comparison word and a limit name.
         */
        public final String ERROR_TEMPLATE4 = "%1$s为空或者格式错误";
        public final String ERROR_TEMPLATE2 = "%1$s必须为正数";
        public final String ERROR_TEMPLATE1 = "%1$s必须为%2$s的倍数";
        public final String ERROR_TEMPLATE3 = "%1$s不能%2$s于%3$s";
        public final String ERROR_COMPARE_MORE = "高";
        public final String ERROR_COMPARE_LESS = "低";
        public final String ERROR_PRICE_LOW = "\u00a0跌停价";
        public final String ERROR_PRICE_HIGH = "涨停价";
        public final String ERROR_PREFIX_PRICE = "价格";
        public final String ERROR_PREFIX_AMOUNT = "数量";

        /**
         * The constructor is private, so instances come only from newtInstance.
         */
        private DefaultOrderCheckerPolicy() {

        }

        /**
         * Returns a new policy on each call; no instance is shared.
         */
        public static DefaultOrderCheckerPolicy newtInstance() {
            return new DefaultOrderCheckerPolicy();
        }


        /**
         * Returns on the first failure. With checkConfig false, a missing or unparsable config
         * multiplier does not fail and its multiple check passes, while a custom multiplier is
         * still enforced; the parameters shadow the fields of the same name.
         */
        private OrderCheckError checkPricingInternal(UserProfile mUserProfile,
                                                     CommonEnums.ExchangeDirection mExchangeDirection,
                                                     FutureInstrument mInstrument,
                                                     SimpleInstrumentConfig mInstrumentConfig,
                                                     String mCustomPriceMultiplier,
                                                     String mCustomAmountMultiplier,
                                                     String actualAmountString,
                                                     String actualPriceString, boolean checkConfig) {
            // Each multiplier is parsed with 3 as the second argument, and the config value and
            // the custom value are kept apart so the custom one can override; either may be null,
            // which the checks below treat as no multiplier.
            StringUtils.ExactNumber amountMultiplier = StringUtils.parseExactNumber(mInstrumentConfig.getAmountBase(), 3);
            StringUtils.ExactNumber customAmountMultiplier = null;
            if (!TextUtils.isEmpty(mCustomAmountMultiplier)) {
                customAmountMultiplier = StringUtils.parseExactNumber(mCustomAmountMultiplier, 3);
            }
            // A lack of both amount multipliers fails only when checkConfig is set; the price pair
            // below follows the same rule.
            if (checkConfig && amountMultiplier == null && customAmountMultiplier == null) {
                return new OrderCheckError(ErrorType.Amount, ERROR_CONFIG);
            }

            StringUtils.ExactNumber priceMultiplier = StringUtils.parseExactNumber(mInstrumentConfig.getPriceFlow(), 3);
            StringUtils.ExactNumber customPriceMultiplier = null;
            if (!TextUtils.isEmpty(mCustomPriceMultiplier)) {
                customPriceMultiplier = StringUtils.parseExactNumber(mCustomPriceMultiplier, 3);
            }
            if (checkConfig && priceMultiplier == null && customPriceMultiplier == null) {
                return new OrderCheckError(ErrorType.Price, ERROR_CONFIG);
            }
            // 外盘需要最新价，内盘需要跌停价和涨停价
            boolean isOutdisk = FuturesDataHelper.isOutDisk(mInstrument.getSymbol());
            boolean pricePrepared;
            if (isOutdisk) {
                pricePrepared = StringUtils.isNumber(mInstrument.getPrice());
            } else {
                pricePrepared = StringUtils.isNumber(mInstrument.getLimitDown()) && StringUtils.isNumber(mInstrument.getCeiling());
            }
            if (!pricePrepared) {
                return new OrderCheckError(ErrorType.Price, ERROR_PRICE);
            }
            // 成交量检查未启用
            boolean checkVolume = false;
            if (checkVolume && !isOutdisk && !(StringUtils.parseNumber(mInstrument.getBuyVolume()) > 0
                    && StringUtils.parseNumber(mInstrument.getSellVolume()) > 0)) {
                return new OrderCheckError(ErrorType.Amount, ERROR_VOLUME);
            }

            // An empty amount gets the empty-or-malformed message, while a value that parses to 0
            // or less, such as "0" or "-2", gets the must-be-positive message.
            if (TextUtils.isEmpty(actualAmountString)) {
                return new OrderCheckError(ErrorType.Amount,
                        String.format(ERROR_TEMPLATE4, ERROR_PREFIX_AMOUNT));
            } else if (StringUtils.parseNumber(actualAmountString, -1f) <= 0) {
                return new OrderCheckError(ErrorType.Amount,
                        String.format(ERROR_TEMPLATE2, ERROR_PREFIX_AMOUNT));
            }
            if (TextUtils.isEmpty(actualPriceString)) {
                return new OrderCheckError(ErrorType.Price,
                        String.format(ERROR_TEMPLATE4, ERROR_PREFIX_PRICE));
            }
            // The parsed price is kept as a double, but the multiple check below works on the
            // original string.
            double price = StringUtils.parseNumber(actualPriceString, -1f);
            if (price <= 0) {
                return new OrderCheckError(ErrorType.Price,
                        String.format(ERROR_TEMPLATE2, ERROR_PREFIX_PRICE));
            }
            // A custom multiplier wins; otherwise the config's applies only when checkConfig is
            // set, and if neither applies the amount passes. When checkConfig is set and there is
            // no custom multiplier, the earlier check guarantees the config multiplier is
            // non-null.
            boolean amountMultiplierCheck = false;
            if (customAmountMultiplier != null) {
                amountMultiplierCheck = customAmountMultiplier.isMatchMultiple(actualAmountString);
            } else if (checkConfig) {
                amountMultiplierCheck = amountMultiplier.isMatchMultiple(actualAmountString);
            } else {
                amountMultiplierCheck = true;
            }
            if (!amountMultiplierCheck) {
                // The message names whichever multiplier was applied, using its original text; for
                // example, if a custom amount multiplier "5" rejects the amount, the message
                // quotes 5.
                StringUtils.ExactNumber targetAmountMultiplier;
                if (customAmountMultiplier != null) {
                    targetAmountMultiplier = customAmountMultiplier;
                } else {
                    targetAmountMultiplier = amountMultiplier;
                }
                return new OrderCheckError(ErrorType.Amount,
                        String.format(ERROR_TEMPLATE1, ERROR_PREFIX_AMOUNT, targetAmountMultiplier.original));
            }
            // The price multiple check uses the same precedence and message rule as the amount
            // check.
            boolean priceMultiplierCheck = false;
            if (customPriceMultiplier != null) {
                priceMultiplierCheck = customPriceMultiplier.isMatchMultiple(actualPriceString);
            } else if (checkConfig) {
                priceMultiplierCheck = priceMultiplier.isMatchMultiple(actualPriceString);
            } else {
                priceMultiplierCheck = true;
            }
            if (!priceMultiplierCheck) {
                StringUtils.ExactNumber targetPriceMultiplier;
                if (customPriceMultiplier != null) {
                    targetPriceMultiplier = customPriceMultiplier;
                } else {
                    targetPriceMultiplier = priceMultiplier;
                }
                return new OrderCheckError(ErrorType.Price,
                        String.format(ERROR_TEMPLATE1, ERROR_PREFIX_PRICE, targetPriceMultiplier.original));
            }

            if (!isOutdisk) {
                boolean needCheckPriceLimitDownAndCeiling = false;
                if (needCheckPriceLimitDownAndCeiling) {
                    double lastClosePrice = Double.parseDouble(mInstrument.getLastSettle());
                    if (mInstrument.getLimitDown() != null) {
                        double limitDownValue = Double.parseDouble(mInstrument.getLimitDown());
                        if (limitDownValue > price) {
                            return new OrderCheckError(ErrorType.Price,
                                    String.format(ERROR_TEMPLATE3, ERROR_PREFIX_PRICE, ERROR_COMPARE_LESS, ERROR_PRICE_LOW));
                        }
                    }
                    if (mInstrument.getCeiling() != null) {
                        double limitUpValue = Double.parseDouble(mInstrument.getCeiling());
                        if (limitUpValue < price) {
                            return new OrderCheckError(ErrorType.Price,
                                    String.format(ERROR_TEMPLATE3, ERROR_PREFIX_PRICE, ERROR_COMPARE_MORE, ERROR_PRICE_HIGH));
                        }
                    }
                }
            }
            // Null means every active check passed.
            return null;
        }

        public OrderCheckError checkUser(UserProfile mUserProfile, CommonEnums.ExchangeDirection mExchangeDirection) {
            return null;

        }

        /**
         * The setters only store values; nothing is checked until checkPricing runs.
         */
        public void setUserProfile(UserProfile mUserProfile) {
            this.mUserProfile = mUserProfile;
        }

        public void setExchangeDirection(CommonEnums.ExchangeDirection mExchangeDirection) {
            this.mExchangeDirection = mExchangeDirection;
        }

        public void setInstrument(FutureInstrument mInstrument) {
            this.mInstrument = mInstrument;
        }

        public void setInstrumentConfig(SimpleInstrumentConfig mInstrumentConfig) {
            this.mInstrumentConfig = mInstrumentConfig;
        }

        public void setCustomPriceMultiplier(String mCustomPriceMultiplier) {
            this.mCustomPriceMultiplier = mCustomPriceMultiplier;
        }

        public void setCustomAmountMultiplier(String mCustomAmountMultiplier) {
            this.mCustomAmountMultiplier = mCustomAmountMultiplier;
        }

        /**
         * Uses the stored context with checkConfig false, so only custom multipliers are enforced
         * as multiples.
         */
        @Override
        public OrderCheckError checkPricing(String actualAmountString, String actualPriceString) {
            return checkPricingInternal(mUserProfile, mExchangeDirection, mInstrument, mInstrumentConfig,
                    mCustomPriceMultiplier, mCustomAmountMultiplier, actualAmountString, actualPriceString, false);
        }
    }


    /**
     * Result of a failed check: the input that was at fault and the formatted message.
     */
    class OrderCheckError {
        public ErrorType errorType;
        public String msg;

        public OrderCheckError(ErrorType errorType, String msg) {
            this.errorType = errorType;
            this.msg = msg;
        }
    }

    /**
     * Marks which input a failure relates to; the shown checks report only Amount or Price.
     */
    enum ErrorType {
        User,
        Amount,
        Price
    }

    /**
     * Returns null when the order passes, otherwise the error from the first failing check.
     */
    public OrderCheckError checkPricing(String actualAmountString, String actualPriceString);
}
