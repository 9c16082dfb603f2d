/*
 * Builds intents for a family of quotation and quotation-bill screens that all run in this one
 * activity, and then picks the fragment to show. Each static factory calls createIntent with an
 * integer page id, fills a Bundle through the target fragment's writeArgs, and attaches it with
 * writeIntentArgs. On the receiving side, readIntentType wraps the stored id in an IntentType, and
 * getTargetFragment(IntentType) maps that id to a fragment class built from the whole intent
 * extras. A factory and the switch must agree on the page id, and the bundle keys written here
 * must be the ones that fragment reads.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.ui.base.CommonActivity;
import com.gallanex.app.store.utils.ActivityUtils;

public class QuotationsActivity extends CommonActivity<QuotationsActivity.IntentType> {

    /**
     * An empty Bundle is attached, so QuotationWarehousesEditionFragment receives only the extras
     * that createIntent itself placed on the intent.
     */
    public static Intent getUnverifiedWarehousesIntent(@NonNull Context activityContext) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.TYPE_WAREHOUSES_CORRECTION, true);
        Bundle bundle = new Bundle();
        writeIntentArgs(intent, bundle);
        return intent;
    }

    /**
     * Passes 0 as the default search type, so getQuotationSearchIntent(ctx) gives the same intent
     * as getQuotationSearchIntent(ctx, 0).
     */
    public static Intent getQuotationSearchIntent(@NonNull Context activityContext) {
        return getQuotationSearchIntent(activityContext, 0);
    }

    /**
     * The defaultSearchType is stored by QuotationSearchFragment.writeArgs, and getTargetFragment
     * sends TYPE_QUOTATION_SEARCH (303) to that same fragment, so both ends use one argument
     * layout.
     */
    public static Intent getQuotationSearchIntent(@NonNull Context activityContext, int defaultSearchType) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.TYPE_QUOTATION_SEARCH, true);
        Bundle bundle = new Bundle();
        QuotationSearchFragment.writeArgs(bundle, defaultSearchType);
        writeIntentArgs(intent, bundle);
        return intent;
    }


    /**
     * Goes to MultipleProductsQuotationDetailFragment under id 105. The bill variant below uses
     * the same fragment under id 205, and in the arguments the only difference is
     * QuotationType.QUOTATION versus BILL. A bare null as the third argument does not compile,
     * because it matches both this overload and the String one.
     */
    public static Intent getQuotationDetailIntent(@NonNull Context activityContext, String quotationId,
                                                  BaseMultipleProductsQuotationModel mainPivotProduct) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.TYPE_QUOTATION_DETAIL_MUL, true);
        Bundle bundle = new Bundle();
        MultipleProductsQuotationDetailFragment.writeArgs(bundle, quotationId, CommonEnums.QuotationType.QUOTATION,
                mainPivotProduct);
        writeIntentArgs(intent, bundle);
        return intent;
    }

    /**
     * Same as the multi-product quotation detail but with id 205 and QuotationType.BILL. Here the
     * id argument is a bill id.
     */
    public static Intent getQuotationBillDetailIntent(@NonNull Context activityContext, String quotationBillId,
                                                  BaseMultipleProductsQuotationModel mainPivotProduct) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.TYPE_QUOTATION_BILL_DETAIL_MUL, true);
        Bundle bundle = new Bundle();
        MultipleProductsQuotationDetailFragment.writeArgs(bundle, quotationBillId, CommonEnums.QuotationType.BILL,
                mainPivotProduct);
        writeIntentArgs(intent, bundle);
        return intent;
    }


    /**
     * The String-pivot overload goes to the single-product QuotationDetailFragment (id 104),
     * whereas the model-typed overloads go to the multi-product fragment. So the static type of
     * the third argument chooses the screen.
     */
    public static Intent getQuotationDetailIntent(@NonNull Context activityContext, String quotationId, String mainPivotInstrument) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.TYPE_QUOTATION_DETAIL, true);
        Bundle bundle = new Bundle();
        QuotationDetailFragment.writeArgs(bundle, quotationId, mainPivotInstrument, CommonEnums.QuotationType.QUOTATION);
        writeIntentArgs(intent, bundle);
        return intent;
    }

    /**
     * Four-argument form of the multi-product detail: it passes an instrument model and one
     * product to the writeArgs overload that takes both, and still uses id 105.
     */
    public static Intent getQuotationDetailIntent(@NonNull Context activityContext, String quotationId,
                                                  SimpleInstrumentModel mainPivotInstrument, QuotationProductAndAttributes product) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.TYPE_QUOTATION_DETAIL_MUL, true);
        Bundle bundle = new Bundle();
        MultipleProductsQuotationDetailFragment.writeArgs(bundle, quotationId, CommonEnums.QuotationType.QUOTATION,
                mainPivotInstrument, product);
        writeIntentArgs(intent, bundle);
        return intent;
    }

    /**
     * Bill counterpart of the four-argument detail: same fragment and argument shape, with id 205
     * and QuotationType.BILL.
     */
    public static Intent getQuotationBillDetailIntent(@NonNull Context activityContext, String quotationId,
                                                      SimpleInstrumentModel mainPivotInstrument, QuotationProductAndAttributes product) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.TYPE_QUOTATION_BILL_DETAIL_MUL, true);
        Bundle bundle = new Bundle();
        MultipleProductsQuotationDetailFragment.writeArgs(bundle, quotationId, CommonEnums.QuotationType.BILL,
                mainPivotInstrument, product);
        writeIntentArgs(intent, bundle);
        return intent;
    }


    /**
     * Single-product bill detail with id 204. getTargetFragment sends 104 and 204 to the same
     * QuotationDetailFragment, so the QuotationType.BILL written here is what separates them in
     * the arguments.
     */
    public static Intent getQuotationBillDetailIntent(@NonNull Context activityContext, String quotationId, String mainPivotInstrument) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.TYPE_QUOTATION_BILL_DETAIL, true);
        Bundle bundle = new Bundle();
        QuotationDetailFragment.writeArgs(bundle, quotationId, mainPivotInstrument, CommonEnums.QuotationType.BILL);
        writeIntentArgs(intent, bundle);
        return intent;
    }

    /**
     * Unlike the other factories, this one does not use createIntent. It starts from
     * getCallingIntent and then stamps the page id with writeIntentType. The new Bundle is filled
     * only from the intent's own current extras and then put back, so
     * InstrumentQuotationsSearchFragment gets no search-specific arguments.
     */
    public static Intent getMallQuotationsSearchIntent(Context context) {
        Intent intent = getCallingIntent(context, QuotationsActivity.class);
        writeIntentType(intent, IntentType.PAGE_PRICING_INSTRUMENT_SEARCH, true);
        Bundle bundle = new Bundle();
        bundle.putAll(intent.getExtras());
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * The instrumentId is written for InstrumentQuotationsFragment, which the switch selects for
     * PAGE_INSTRUMENT_QUOTATIONS_ALL (301).
     */
    public static Intent getPricingQuotationsIntent(@NonNull Context activityContext, String instrumentId) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.PAGE_INSTRUMENT_QUOTATIONS_ALL, true);
        Bundle bundle = new Bundle();
        InstrumentQuotationsFragment.writeArgs(bundle, instrumentId);
        writeIntentArgs(intent, bundle);
        return intent;
    }

    /**
     * Shares UserQuotationsFragmentSupport with the "my bills" page. The page ids differ (101 and
     * 201), and the QuotationType argument is QUOTATION here and BILL there.
     */
    public static Intent getMyQuotationsScreenIntent(Context context) {
        Intent intent = createIntent(context, QuotationsActivity.class,
                IntentType.TYPE_MY_QUOTATIONS, true);
        Bundle bundle = new Bundle();
        UserQuotationsFragmentSupport.writeArgs(bundle, CommonEnums.QuotationType.QUOTATION);
        writeIntentArgs(intent, bundle);
        return intent;
    }

    public static Intent getMyQuotationBillsIntent(@NonNull Context activityContext) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.PAGE_MY_QUOTATION_BILL, true);
        Bundle bundle = new Bundle();
        UserQuotationsFragmentSupport.writeArgs(bundle, CommonEnums.QuotationType.BILL);
        writeIntentArgs(intent, bundle);
        return intent;
    }

    /**
     * Uses the three-argument QuotationPosterFragment.writeArgs, with no page-type constant,
     * unlike the two update intents further down that pass one explicitly.
     */
    public static Intent getQuotationPosterScreenIntent(@NonNull Context activityContext,
                                                        QuotationModel quotationModel) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.TYPE_QUOTATION_POSTER, true);
        Bundle bundle = new Bundle();
        QuotationPosterFragment.writeArgs(bundle, CommonEnums.QuotationType.QUOTATION, quotationModel);
        writeIntentArgs(intent, bundle);
        return intent;
    }

    /**
     * Poster for a bill: same fragment and argument form as the quotation poster, with id 203 and
     * QuotationType.BILL.
     */
    public static Intent getQuotationBillPosterIntent(@NonNull Context activityContext,
                                                        QuotationModel quotationModel) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.TYPE_QUOTATION_BILL_POSTER, true);
        Bundle bundle = new Bundle();
        QuotationPosterFragment.writeArgs(bundle, CommonEnums.QuotationType.BILL, quotationModel);
        writeIntentArgs(intent, bundle);
        return intent;
    }


    /**
     * A single page id (305) serves both quotations and bills. The caller's type argument, not the
     * id, tells the poster fragment which kind of document it is editing.
     */
    public static Intent getQuotationOrBillPremiumUpdateIntent(@NonNull Context activityContext,
                                                               @NonNull CommonEnums.QuotationType type,
                                                               @NonNull QuotationModel quotation) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.TYPE_QUOTATION_OR_BILL_PREMIUM_UPDATE, true);
        Bundle bundle = new Bundle();
        // poster mode 3: premium update only
        QuotationPosterFragment.writeArgs(bundle, type, quotation, QuotationPosterFragment.PAGE_TYPE_UPDATE_PREMIUM);
        writeIntentArgs(intent, bundle);
        return intent;
    }


    /**
     * Like the premium update, id 304 covers both document kinds, and the caller's type decides
     * which. This and the premium intent differ only in the id and the page-type constant.
     */
    public static Intent getQuotationOrBillStockUpdateIntent(@NonNull Context activityContext,
                                                             @NonNull CommonEnums.QuotationType type,
                                                             @NonNull QuotationModel quotation) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.TYPE_QUOTATION_OR_BILL_STOCK_UPDATE, true);
        Bundle bundle = new Bundle();
        // poster mode 2: stock update only
        QuotationPosterFragment.writeArgs(bundle, type, quotation, QuotationPosterFragment.PAGE_TYPE_UPDATE_AMOUNT);
        writeIntentArgs(intent, bundle);
        return intent;
    }

    public static Intent getQuotationFilterSettingsScreenIntent(@NonNull Context activityContext,
                                                                CommonEnums.QuotationType quotationType) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.TYPE_QUOTATIONS_FILTER_SETTINGS, true);
        Bundle bundle = new Bundle();
        QuotationFilterSettingsFragment.writeArgs(bundle, quotationType);
        writeIntentArgs(intent, bundle);
        return intent;
    }

    /**
     * No argument Bundle is written, so QuotationPrefSettingsFragment starts from whatever
     * createIntent put in the extras.
     */
    public static Intent getQuotationPrefsScreenIntent(@NonNull Context activityContext) {
        Intent intent = createIntent(activityContext, QuotationsActivity.class,
                IntentType.TYPE_QUOTATIONS_PREFS, true);
        return intent;
    }

    /**
     * Like the prefs screen, this adds no fragment arguments; id 306 routes to
     * QuotationProductPickerFragment.
     */
    public static Intent getPrefProductPickerScreenIntent(@NonNull Context activityContext){
        return createIntent(activityContext,QuotationsActivity.class,IntentType.TYPE_QUOTATIONS_PRODUCT_PICKER,true);
    }
    @Override
    protected IntentType[] allPages() {
        return null;
    }

    /**
     * Wraps a raw int page id. The constants fall into groups: 1xx quotation pages, 2xx bill
     * pages, 30x shared tools, 401 filters, 700 warehouse correction. Ids must stay distinct,
     * because a repeated value would become a duplicate case label in getTargetFragment and fail
     * to compile. Since this is a non-static inner class, an instance needs an enclosing activity,
     * which is why it is only created from readIntentType.
     */
    public class IntentType implements Navigator.EnumIntent {

        /**
         * 我的报价页面
         */
        public static final int TYPE_MY_QUOTATIONS = 101;
        /**
         * 电商产品报价列表
         */
        public static final int PAGE_MALL_QUOTATIONS = 102;

        /**
         * Routed to MallQuotationListFragment, the same fragment as PAGE_MALL_QUOTATIONS (102),
         * with the extras passed unchanged.
         */
        public static final int PAGE_MALL_QUOTATION_BILLS  = 202;
        /**
         * 报价海报页面
         */
        public static final int TYPE_QUOTATION_POSTER = 103;
        /**
         * 单一商品的报价单信息页面
         */
        public static final int TYPE_QUOTATION_DETAIL = 104;
        /**
         * 多产品表连报价单信息页面
         */
        public static final int TYPE_QUOTATION_DETAIL_MUL = 105;

        /**
         * 询价报价列表
         */
        public static final int PAGE_COMPANY_INSTRUMENT_QUOTATIONS = 106;
        /**
         * 商品报价列表
         */
        public static final int PAGE_INSTRUMENT_QUOTATIONS = 107;

        /**
         * 商品搜索页
         */
        public static final int PAGE_PRICING_INSTRUMENT_SEARCH = 108;
        /**
         * 商品报价(询价、竞价)页面
         */
        public static final int PAGE_INSTRUMENT_QUOTATIONS_ALL = 301;

        /**
         * 我的报盘页面
         */
        public static final int PAGE_MY_QUOTATION_BILL = 201;
        /**
         * 单一商品报盘信息页面
         */
        public static final int TYPE_QUOTATION_BILL_DETAIL = 204;

        /**
         * 多产品表连报盘信息页面
         */
        public static final int TYPE_QUOTATION_BILL_DETAIL_MUL = 205;

        /**
         * 报盘列表
         */
        public static final int PAGE_COMPANY_INSTRUMENT_QUOTATION_BILLS = 206;
        /**
         * 商品报盘列表
         */
        public static final int PAGE_INSTRUMENT_QUOTATION_BILLS = 207;

        /**
         * 商品报盘搜索页
         */
        public static final int PAGE_INSTRUMENT_QUOTATION_BILLS_SEARCH = 208;

        /**
         * 报盘海报页面
         */
        public static final int TYPE_QUOTATION_BILL_POSTER = 203;

        /**
         * 报价单或报盘单库存变更页面
         */
        public static final int TYPE_QUOTATION_OR_BILL_STOCK_UPDATE = 304;

        /**
         * 报价单或报盘单仅仅升贴水变更页面
         */
        public static final int TYPE_QUOTATION_OR_BILL_PREMIUM_UPDATE = 305;

        /**
         * 报价筛选设置页面
         */
        public static final int TYPE_QUOTATIONS_FILTER_SETTINGS = 401;
        /**
         * 报价设置页面
         */
        public static final int TYPE_QUOTATIONS_PREFS = 302;
        /**
         * 报价搜索页面
         */
        public static final int TYPE_QUOTATION_SEARCH = 303;

        /**
         * 更改未经确认的仓库
         */
        public static final int TYPE_WAREHOUSES_CORRECTION = 700;

        /**
         * 产品选择页面
         */
        public static final int TYPE_QUOTATIONS_PRODUCT_PICKER = 306;


        /**
         * The value that getTargetFragment switches on.
         */
        private int id;

        /**
         * Any int is accepted, so validation happens only in the switch, where an unknown id falls
         * to the default branch.
         */
        public IntentType(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * This override and the pass-throughs around it leave title, layout and int-based fragment
     * lookup entirely to CommonActivity.
     */
    @Override
    protected CharSequence getTargetFragmentTitle(IntentType intentType) {
        return super.getTargetFragmentTitle(intentType);
    }

    @Override
    protected boolean showTargetFragmentTitle(IntentType intentType) {
        return super.showTargetFragmentTitle(intentType);
    }

    /**
     * Wraps the stored id without checking it against the constants.
     */
    @Override
    protected IntentType readIntentType(int intentType) {
        return new IntentType(intentType);
    }

    @Override
    protected Fragment getTargetFragment(int intentType) {
        return super.getTargetFragment(intentType);
    }

    @Override
    protected void handleAndroidLayout() {
        super.handleAndroidLayout();
    }

    /**
     * Each branch hands the fragment the complete intent extras, so what a factory wrote is
     * exactly what the fragment receives. For example, getQuotationBillDetailIntent(ctx, "q1",
     * "i1") stores 204, which reaches QuotationDetailFragment with QuotationType.BILL. An id with
     * no case, such as one from an unrelated caller, leaves target null.
     */
    @Override
    protected Fragment getTargetFragment(IntentType intentType) {
        Fragment target = null;
        switch (intentType.getId()) {
            case IntentType.TYPE_MY_QUOTATIONS:
                target = ActivityUtils.newInstance(UserQuotationsFragmentSupport.class, getIntent().getExtras());
                break;
            case IntentType.PAGE_MALL_QUOTATIONS:
                target = ActivityUtils.newInstance(MallQuotationListFragment.class, getIntent().getExtras());
                break;
            case IntentType.PAGE_MALL_QUOTATION_BILLS:
                target = ActivityUtils.newInstance(MallQuotationListFragment.class, getIntent().getExtras());
                break;
            case IntentType.TYPE_QUOTATION_POSTER:
                target = ActivityUtils.newInstance(QuotationPosterFragment.class, getIntent().getExtras());
                break;
            case IntentType.TYPE_QUOTATION_DETAIL:
            case IntentType.TYPE_QUOTATION_BILL_DETAIL:
                target = ActivityUtils.newInstance(QuotationDetailFragment.class, getIntent().getExtras());
                break;
            case IntentType.TYPE_QUOTATION_DETAIL_MUL:
            case IntentType.TYPE_QUOTATION_BILL_DETAIL_MUL:
                target = ActivityUtils.newInstance(MultipleProductsQuotationDetailFragment.class, getIntent().getExtras());
                break;
            // Four list page ids, two for quotations and two for bills, share
            // InstrumentQuotationListFragment and differ only in their extras.
            case IntentType.PAGE_COMPANY_INSTRUMENT_QUOTATIONS:
            case IntentType.PAGE_INSTRUMENT_QUOTATIONS:
            case IntentType.PAGE_COMPANY_INSTRUMENT_QUOTATION_BILLS:
            case IntentType.PAGE_INSTRUMENT_QUOTATION_BILLS:
                target = ActivityUtils.newInstance(InstrumentQuotationListFragment.class, getIntent().getExtras());
                break;
            // The bill search and the pricing search share one fragment. The pricing search intent
            // from getMallQuotationsSearchIntent carries no extra arguments.
            case IntentType.PAGE_INSTRUMENT_QUOTATION_BILLS_SEARCH:
            case IntentType.PAGE_PRICING_INSTRUMENT_SEARCH:
                target = ActivityUtils.newInstance(InstrumentQuotationsSearchFragment.class, getIntent().getExtras());
                break;
            /**+++++++++++++报盘*********/
            case IntentType.PAGE_MY_QUOTATION_BILL:
                target = ActivityUtils.newInstance(UserQuotationsFragmentSupport.class, getIntent().getExtras());
                break;
            case IntentType.TYPE_QUOTATION_BILL_POSTER:
                target = ActivityUtils.newInstance(QuotationPosterFragment.class, getIntent().getExtras());
                break;
            case IntentType.PAGE_INSTRUMENT_QUOTATIONS_ALL:
                target = ActivityUtils.newInstance(InstrumentQuotationsFragment.class, getIntent().getExtras());
                break;
            case IntentType.TYPE_QUOTATIONS_PREFS:
                target = ActivityUtils.newInstance(QuotationPrefSettingsFragment.class, getIntent().getExtras());
                break;
            case IntentType.TYPE_QUOTATION_SEARCH:
                target = ActivityUtils.newInstance(QuotationSearchFragment.class, getIntent().getExtras());
                break;
            // Both update pages reuse the poster fragment. The PAGE_TYPE_UPDATE_* constant written
            // by their factories, not this case, decides which mode it opens in.
            case IntentType.TYPE_QUOTATION_OR_BILL_STOCK_UPDATE:
            case IntentType.TYPE_QUOTATION_OR_BILL_PREMIUM_UPDATE:
                target = ActivityUtils.newInstance(QuotationPosterFragment.class, getIntent().getExtras());
                break;

            case IntentType.TYPE_QUOTATIONS_FILTER_SETTINGS:
                target = ActivityUtils.newInstance(QuotationFilterSettingsFragment.class, getIntent().getExtras());
                break;
            case IntentType.TYPE_WAREHOUSES_CORRECTION:
                target = ActivityUtils.newInstance(QuotationWarehousesEditionFragment.class, getIntent().getExtras());
                break;
            case IntentType.TYPE_QUOTATIONS_PRODUCT_PICKER:
                target = ActivityUtils.newInstance(QuotationProductPickerFragment.class,getIntent().getExtras());
                break;
            // An unmatched id returns null rather than throwing.
            default:
                break;
        }
        return target;
    }
}
