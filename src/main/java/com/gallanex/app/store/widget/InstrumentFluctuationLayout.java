/*
 * Shows one futures instrument's quote as a table of text cells. The cells are looked up by id in
 * onFinishInflate, then filled by setFluctuationModel or reset to the placeholder by
 * setUnknownFluctuationModel. onDraw stripes the visible rows when both odd and even colors are
 * set. When fl_allow_set_color is true, drawing is enabled and setFluctuationModel colors price
 * cells as up or down using FuturesStyleHelper. The one-argument constructor reads no attributes,
 * so such a view gets neither striping nor price colors.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.presenter.impl.futures.FuturesStyleHelper;
import com.gallanex.app.store.utils.ViewHelper;

/**
 * 标的行情
 */
public class InstrumentFluctuationLayout extends TableLayout {

    /**
     * Placeholder shown for missing or non-numeric values.
     */
    public static String DEFAULT_STRING = "--";
    /**
     * A color of 0 marks the stripe colors as unset, so a fully transparent stripe color cannot be
     * chosen.
     */
    private static final int NOT_SET_ODD_AND_EVEN_COLOR = 0;

    private TextView mTvBuyVolume,// 买量
            mTvBuyPrice,// 买价
            mTvSellVolume,// 卖量
            mTvSellPrice,// 卖价
            mTvLastSettle,// 昨结
            mTvVolume,// 总量
            mTvOpenInterest,// 总持仓
            mTvAddPosition,// 总增仓
            mTvUp,// 涨停
            mTvUpDown, //涨跌
            mTvDown,// 跌停
            mTvLatest,// 最新
            mTvHighest,// 最高
            mTvLowest,// 最低
            mTvOpen,// 开盘
            mTvOpenPosition,// 今开仓
            mTvClosePosition;// 今平仓

    private int mOddColor;
    private int mEvenColor;
    /**
     * Gates the up/down text colors in setFluctuationModel and enables drawing in extractAttrs.
     */
    private boolean mAllowSetColor = false;
    /**
     * Resolved lazily in setTextColor; 0 means not yet loaded.
     */
    private int mUpColor;
    private int mDownColor;

    public InstrumentFluctuationLayout(Context context) {
        super(context);
    }

    public InstrumentFluctuationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        extractAttrs(context, attrs);
    }

    private void extractAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FluctuationLayout);
        mAllowSetColor = typedArray.getBoolean(R.styleable.FluctuationLayout_fl_allow_set_color, false);
        mOddColor = typedArray.getColor(R.styleable.FluctuationLayout_fl_odd_color, NOT_SET_ODD_AND_EVEN_COLOR);
        mEvenColor = typedArray.getColor(R.styleable.FluctuationLayout_fl_even_color, NOT_SET_ODD_AND_EVEN_COLOR);
        typedArray.recycle();
        // ViewGroups skip onDraw by default; clearing that flag lets the row striping run.
        if (mAllowSetColor) {
            setWillNotDraw(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Cells are looked up only after the XML children exist. Before that, the fields are null
        // and the setters skip every cell.
        init();
    }

    private void init() {
        // Each lookup is cast without a check, so each of these ids must name a TextView if
        // present; setText and setTextColor tolerate null results.
        mTvBuyVolume = (TextView) ViewHelper.getView(this, R.id.instrument_detail_buy_volume);
        mTvBuyPrice = (TextView) ViewHelper.getView(this, R.id.instrument_detail_buy_price);
        mTvSellVolume = (TextView) ViewHelper.getView(this, R.id.instrument_detail_sell_volume);
        mTvSellPrice = (TextView) ViewHelper.getView(this, R.id.instrument_detail_sell_price);
        mTvLastSettle = (TextView) ViewHelper.getView(this, R.id.instrument_detail_last_settle);
        mTvVolume = (TextView) ViewHelper.getView(this, R.id.instrument_detail_volume);
        mTvOpenInterest = (TextView) ViewHelper.getView(this, R.id.instrument_detail_open_interest);
        mTvAddPosition = (TextView) ViewHelper.getView(this, R.id.instrument_detail_add_position);
        mTvUp = (TextView) ViewHelper.getView(this, R.id.instrument_detail_up);
        mTvUpDown = (TextView) ViewHelper.getView(this, R.id.instrument_detail_up_down);
        mTvDown = (TextView) ViewHelper.getView(this, R.id.instrument_detail_down);
        mTvLatest = (TextView) ViewHelper.getView(this, R.id.instrument_detail_latest);
        mTvHighest = (TextView) ViewHelper.getView(this, R.id.instrument_detail_highest);
        mTvLowest = (TextView) ViewHelper.getView(this, R.id.instrument_detail_lowest);
        mTvOpen = (TextView) ViewHelper.getView(this, R.id.instrument_detail_open);
        mTvOpenPosition = (TextView) ViewHelper.getView(this, R.id.instrument_detail_open_position);
        mTvClosePosition = (TextView) ViewHelper.getView(this, R.id.instrument_detail_close_position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A GONE row flips the parity so the visible rows still alternate: with rows 0, 1 (gone)
        // and 2, row 0 gets the odd color and row 2 the even one.
        if (mOddColor != NOT_SET_ODD_AND_EVEN_COLOR && mEvenColor != NOT_SET_ODD_AND_EVEN_COLOR) {
            int change = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                if (childAt.getVisibility() == View.GONE) {
                    change ^= 0x01;
                } else {
                    childAt.setBackgroundColor(i % 2 == change ? mOddColor : mEvenColor);
                }
            }
        }
    }

    public void setUnknownFluctuationModel() {
        // Resets every cell to the placeholder, for when no quote is available.
        String defaultText = DEFAULT_STRING;
        setText(mTvLatest, defaultText);//最新
        setText(mTvBuyVolume, defaultText);// 买量
        setText(mTvBuyPrice, defaultText);// 买价
        setText(mTvSellVolume, defaultText);// 卖量
        setText(mTvSellPrice, defaultText);// 卖价

        setText(mTvOpenInterest, defaultText);// 总持仓量
        setText(mTvAddPosition, defaultText);// 增仓
        setText(mTvVolume, defaultText);//总量
        setText(mTvOpenPosition, defaultText);//今开仓
        setText(mTvClosePosition, defaultText);//今平仓

        setText(mTvLowest, defaultText);//最低
        setText(mTvHighest, defaultText);//最高
        setText(mTvOpen, defaultText);//开盘
        setText(mTvLastSettle, defaultText);//昨结

        setText(mTvDown, defaultText);//跌停
        setText(mTvUp, defaultText);//涨停
        setText(mTvUpDown, defaultText);//涨跌/涨跌幅
    }

    public void setFluctuationModel(FutureInstrument model) {
        setText(mTvLatest, model.getPrice());//最新
        setText(mTvBuyVolume, model.getBuyVolume());// 买量
        setText(mTvBuyPrice, model.getBuyPrice());// 买价
        setText(mTvSellVolume, model.getSellVolume());// 卖量
        setText(mTvSellPrice, model.getSellPrice());// 卖价
        // formatNumber runs only when the cell is present; the other cells rely on setText's null
        // check.
        if (mTvOpenInterest != null) {
            setText(mTvOpenInterest, StringUtils.formatNumber(model.getOpenInterest()));// 总持仓量
        }
        setText(mTvAddPosition, model.getAddPosition());// 增仓
        setText(mTvVolume, model.getVolume());//总量
        setText(mTvOpenPosition, model.getOpenPosition());//今开仓
        setText(mTvClosePosition, model.getClosePosition());//今平仓

        setText(mTvLowest, model.getLow());//最低
        setText(mTvHighest, model.getHigh());//最高
        setText(mTvOpen, model.getOpen());//开盘
        setText(mTvLastSettle, model.getLastSettle());//昨结

        setText(mTvUp, model.getCeiling());//涨停
        setText(mTvDown, model.getLimitDown());//跌停

        String upDownString;
        // 涨跌处理
        if (!TextUtils.isEmpty(model.getUpDown()) && StringUtils.isNumber(model.getUpDown())) {
            upDownString = StringUtils.formatWithSign(Double.parseDouble(model.getUpDown()));
        } else {
            upDownString = DEFAULT_STRING;
        }
        // 涨跌幅处理
        String upDownRateString = FuturesStyleHelper.getFutureDisplayUpDownRate(model);
        setText(mTvUpDown, upDownString + "/" + upDownRateString);

        // Latest price and change follow the instrument's overall direction. Bid, ask, high and
        // low are colored up when at or above the latest price, the added position when
        // non-negative, and the open price when below the latest price.
        if (mAllowSetColor) {
            boolean towardUp =
                    FuturesStyleHelper.isInstrumentPriceUpOrUnknown(model);
            final double currentPrice = StringUtils.parseNumber(model.getPrice());

            setTextColor(mTvLatest, towardUp);
            setTextColor(mTvUpDown, towardUp);

            setTextColor(mTvBuyPrice, StringUtils.parseNumber(model.getBuyPrice()) >= currentPrice);
            setTextColor(mTvSellPrice, StringUtils.parseNumber(model.getSellPrice()) >= currentPrice);

            setTextColor(mTvAddPosition, StringUtils.parseNumber(model.getAddPosition()) >= 0);
            setTextColor(mTvHighest, StringUtils.parseNumber(model.getHigh()) >= currentPrice);
            setTextColor(mTvLowest, StringUtils.parseNumber(model.getLow()) >= currentPrice);
            setTextColor(mTvOpen, StringUtils.parseNumber(model.getOpen()) < currentPrice);
        }
    }

    /**
     * Null views are skipped and empty text shows the placeholder, so absent cells and blank model
     * fields need no checks at the call sites.
     */
    private void setText(TextView tv, String text) {
        if (tv != null) {
            if (TextUtils.isEmpty(text)) {
                tv.setText(DEFAULT_STRING);
            } else {
                tv.setText(text);
            }
        }
    }

    private void setTextColor(TextView tv, boolean colorUp) {
        if (tv != null) {
            // Colors are fetched from FuturesStyleHelper on first use and cached; if either
            // resolves to 0, the lookup repeats on every call.
            if (mUpColor == 0 || mDownColor == 0) {
                mUpColor = FuturesStyleHelper.getFuturesColor(getContext(), true);
                mDownColor = FuturesStyleHelper.getFuturesColor(getContext(), false);
            }
            tv.setTextColor(colorUp ? mUpColor : mDownColor);
        }
    }
}
