/*
 * Activity that hosts exactly one of three pricing fragments: quotation, product or delayed order
 * pricing. Each static factory stores an integer type in the intent and adds arguments written by
 * the matching fragment's writeArgs. On a fresh start, onCreate turns that type back into the
 * fragment class and passes all intent extras as its arguments. After a recreation, it reuses the
 * fragment the FragmentManager restored under the same tag. When the hosted fragment reports that
 * it has finished, the activity closes.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderDetailModel;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.ui.base.BaseActivity;
import com.gallanex.app.store.utils.ActivityUtils;

public class InstrumentPricingActivity extends BaseActivity {

    /**
     * Extra key for the integer type; readIntentType returns -1 when it is absent, and -1 matches
     * no fragment case.
     */
    private static final String INTENT_TYPE = "instrument_INTENT_TYPE";

    /**
     * Same value for every instance, so the tag used to add the fragment also finds it again after
     * recreation.
     */
    private String mTag = InstrumentPricingActivity.class.getSimpleName();

    /**
     * The status bar color is only applied on API 21 and above; on older devices only the toolbar
     * background changes.
     */
    public void fitToolbar(@ColorInt int toolBarColor, @ColorInt int statusBarColor) {
        View toolBar = findViewById(R.id.my_awesome_toolbar);
        toolBar.setBackgroundColor(toolBarColor);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(statusBarColor);
        }
    }

    public static Intent getQuotationPricingIntent(Context context, QuotationModel quotationModel) {
        Intent intent = createIntent(context, IntentType.QUOTATION_PRICING);
        final Bundle arguments = new Bundle();
        // Arguments go into a separate bundle and are then attached to the intent, so the fragment
        // later reads them back from getIntent().getExtras().
        InstrumentPricingFragment.writeArgs(arguments, quotationModel);
        writeIntentArgs(intent, arguments);
        return intent;
    }

    /**
     * 延期点价
     */
    public static Intent getOrderPricingIntent(Context context, final QuotationModel quotationModel, final DelayedPricingOrderDetailModel order) {
        Intent intent = createIntent(context, IntentType.QUOTATION_ORDER_PRICING);
        final Bundle arguments = new Bundle();
        OrderPricingFragment.writeArgs(arguments, quotationModel, order);
        writeIntentArgs(intent, arguments);
        return intent;
    }

    public static Intent getProductPricingIntent(Context context, QuotationModel quotationModel,
                                                 QuotationProductAndAttributes product,
                                                 SimpleInstrumentModel pivotInstrumentModel,
                                                 PricingDepositModel detailModel
    ) {
        Intent intent = createIntent(context, IntentType.QUOTATION_PRODUCT_PRICING);
        final Bundle arguments = new Bundle();
        ProductPricingFragment.writeArgs(arguments, quotationModel, product, pivotInstrumentModel, detailModel);
        writeIntentArgs(intent, arguments);
        return intent;
    }


    /**
     * Both overloads store a plain int; the IntentType overload stores getId() of the wrapper.
     */
    private static Intent createIntent(Context context, int type) {
        Intent intent = BaseActivity.getCallingIntent(context, InstrumentPricingActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        return intent;
    }

    private static Intent createIntent(Context context, IntentType type) {
        Intent intent = BaseActivity.getCallingIntent(context, InstrumentPricingActivity.class);
        intent.putExtra(INTENT_TYPE, type.getId());
        return intent;
    }

    private static int readIntentType(@NonNull Intent intent) {
        return intent.getIntExtra(InstrumentPricingActivity.INTENT_TYPE, -1);
    }

    /**
     * Returns false and adds nothing for an unknown type, leaving R.id.real_content empty;
     * onCreate does not check the return value.
     */
    private boolean populateNewFragment(String tag) {
        Fragment f = null;
        switch (readIntentType(getIntent())) {
            case IntentType.QUOTATION_PRICING:
                f = ActivityUtils.newInstance(InstrumentPricingFragment.class, getIntent().getExtras());
                break;
            case IntentType.QUOTATION_PRODUCT_PRICING:
                f = ActivityUtils.newInstance(ProductPricingFragment.class, getIntent().getExtras());
                break;
            case IntentType.QUOTATION_ORDER_PRICING:
                f = ActivityUtils.newInstance(OrderPricingFragment.class, getIntent().getExtras());
                break;
        }
        if (f != null) {
            addFragmentV4(R.id.real_content, f, tag);
            return true;
        }
        return false;
    }

    /**
     * Left empty, so the base status-bar setup does not run here; fitToolbar is the way to color
     * the status bar.
     */
    @Override
    protected void initStatusBar() {
        // do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_theme);
        Fragment f = null;
        // Lookup only happens on recreation, because the FragmentManager re-adds saved fragments
        // itself and adding a new one as well would stack two of them.
        if (savedInstanceState != null) {
            f = getSupportFragmentManager().findFragmentByTag(mTag);
        }
        if (f == null) {
            populateNewFragment(mTag);
        }
        setTitle("点价", true);
    }

    @Override
    protected boolean showHomeAsUpEnabled() {
        return true;
    }

    /**
     * The activity hosts a single fragment, so any finished fragment closes it.
     */
    @Override
    public void handleFragmentFinished(Fragment finishedFragment) {
        super.handleFragmentFinished(finishedFragment);
        finish();
    }

    /**
     * The switch in populateNewFragment uses these constants directly; instances only wrap an id
     * to satisfy Navigator.EnumIntent.
     */
    public class IntentType implements Navigator.EnumIntent {
        public static final int QUOTATION_PRICING = 1;
        public static final int QUOTATION_PRODUCT_PRICING = 2;
        public static final int QUOTATION_ORDER_PRICING = 3;

        private int id;

        public IntentType(int id) {
            this.id = id;
        }

        @Override
        public int getId() {
            return id;
        }
    }
}
