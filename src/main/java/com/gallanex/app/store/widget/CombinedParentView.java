/*
 * Builds a two-pane futures chart: an upper combined chart holding either a real-time price line
 * with its running volume-weighted average, or candlesticks with 5, 20 and 30 period moving
 * averages, and a lower volume bar chart that uses the same x label list. init inflates the
 * layout, cross-registers the two charts' touch listeners and applies shared axis styling. A
 * caller then picks a mode with setForRealTime or setForKline, which stores the optional
 * GraphSetter, and afterwards loads data through populateRealTimeData or populateCandleData. The
 * data builders read GraphSetter colors when they run, so the mode must be set before data is
 * loaded. Each entry carries a marker-model provider and its indexer, which the nested marker
 * views read back when a point is highlighted.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lorbebex.widget.stock.ext.BarEntryIndexer;
import com.lorbebex.widget.stock.ext.CandleEntryIndexer;
import com.lorbebex.widget.stock.ext.CandleEntryIndexer.CandleMarkerModel;
import com.lorbebex.widget.stock.ext.CandleEntryIndexer.CandleMarkerModelProvider;
import com.lorbebex.widget.stock.ext.ColorIndexer;
import com.lorbebex.widget.stock.ext.RealTimeEntry;
import com.lorbebex.widget.stock.ext.RealTimeEntryIndexer;
import com.lorbebex.widget.stock.ext.RealTimeEntryIndexer.RealTimeMarkerModel;
import com.lorbebex.widget.stock.ext.RealTimeEntryIndexer.RealTimeMarkerModelProvider;
import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.FutureTimeSpanHelper;
import com.gallanex.app.store.data.utils.FuturesUtils;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.presenter.impl.futures.FuturesStyleHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Vertical container for the price chart and the volume chart; every constructor ends in init, so
 * both charts are styled before any caller can reach them.
 */
public class CombinedParentView extends LinearLayout {

    /**
     * Upper chart; in real-time mode it holds only line data, in k-line mode it holds candle data
     * plus moving-average lines.
     */
    private CombinedChart mCombinedLineChart;
    /**
     * Lower volume chart; its x labels are the same list passed to the upper chart, so both have
     * the same x range.
     */
    private BarChart mBarChart;

    /**
     * Default colors; for data sets, GraphSetter values replace these only when the getter returns
     * non-null.
     */
    private int COLOR_AVG_REAL_TIME = 0xffef8200;   // 实时均线
    private int COLOR_HIGHLIGHT = 0xff4d65fd;       // value point clicked color
    private int COLOR_AXIS_LINE = 0xffdadada;        // axis line color
    private int COLOR_GRID_LINE = 0xffdcdcdc;       // grid line color
    private int COLOR_BACKGROUND = Color.WHITE;     // bg color
    private int COLOR_AXIS_LABEL = Color.WHITE;
    private int COLOR_AXIS_LABEL_BACKGROUND = 0xff4d65fd;

    /**
     * Set by setForKline or setForRealTime, may stay null; read by every data-set builder and by
     * the ColorIndexerImpl constructor, so a change affects only data loaded afterwards.
     */
    private GraphSetter mGraphSetter;
    
    public CombinedParentView(Context context) {
        super(context);
        init();
    }

    public CombinedParentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CombinedParentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CombinedParentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs once per instance; later calls to the populate methods rely on both chart fields being
     * non-null after this.
     */
    private void init() {
        setOrientation(VERTICAL);

        // Attaches the inflated children to this view, so the two findViewById lookups below
        // depend on the layout defining both chart ids.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_future_combined_parent, this, true);

        mCombinedLineChart = (CombinedChart) findViewById(R.id.layout_line_chart);
        mBarChart = (BarChart) findViewById(R.id.layout_bar_chart);
        // Each chart is given the other's touch listener; both lookups must succeed before these
        // calls, which is why they come first.
        ChartTouchListener barTouchListener = mBarChart.getOnTouchListener();
        mCombinedLineChart.setSyncTouchListener(barTouchListener);
        ChartTouchListener lineTouchListener = mCombinedLineChart.getOnTouchListener();
        mBarChart.setSyncTouchListener(lineTouchListener);

        // Styling runs after the listener wiring; neither setup method touches the listeners.
        setupCombinedChart();
        setupBarChart();
    }

    

    /**
     * Configures the volume chart for horizontal drag and pinch only (no Y scaling, no double-tap
     * zoom), with Y bounds auto-scaled to the visible bars and the legend and description hidden.
     */
    private void setupBarChart() {
        mBarChart.setDescription("");
        mBarChart.setBackgroundColor(Color.WHITE);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setMaxVisibleValueCount(60);
        mBarChart.setDragEnabled(true);
        mBarChart.getLegend().setEnabled(false);
        mBarChart.setAutoScaleMinMaxEnabled(true);
        mBarChart.setPinchZoom(true);
        mBarChart.setScaleYEnabled(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setMinOffset(5);

        XAxis xAxis = mBarChart.getXAxis();
        // Shared x-axis style first; the bar chart keeps it unchanged, unlike the upper chart,
        // which overrides spacing and position afterwards.
        initializeXAxis(xAxis);

        YAxis leftAxis = mBarChart.getAxisLeft();
        initializeYAxisLeft(leftAxis);
        leftAxis.setShowOnlyMinMax(true);

        YAxis axisRight = mBarChart.getAxisRight();
        initializeYAxisRight(axisRight);

        // Null no-data texts, so an empty chart shows no placeholder message before data arrives.
        mBarChart.setNoDataText(null);
        mBarChart.setNoDataTextDescription(null);

        mBarChart.getLegend().setEnabled(false);
    }

    /**
     * Pins the volume axis minimum at 0 so bars grow from the baseline instead of from the
     * smallest visible volume.
     */
    private void setChartForKline() {
        mBarChart.getAxisLeft().setAxisMinValue(0);
    }

    /**
     * Configures the upper chart with the same gesture rules as the volume chart, so horizontal
     * zoom behaves alike in both panes.
     */
    private void setupCombinedChart() {
        mCombinedLineChart.setDescription(null);
        mCombinedLineChart.setBackgroundColor(COLOR_BACKGROUND);
        mCombinedLineChart.setDrawGridBackground(false);
        mCombinedLineChart.setDrawBarShadow(false);
        mCombinedLineChart.setMaxVisibleValueCount(60);

        // Candles are drawn before lines, so the moving-average lines always appear on top of the
        // candle bodies.
        mCombinedLineChart.setDrawOrder(new CombinedChart.DrawOrder[] {
                CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE
        });
        // enable scaling and dragging
        mCombinedLineChart.setPinchZoom(true);
        mCombinedLineChart.setScaleYEnabled(false);
        mCombinedLineChart.setDoubleTapToZoomEnabled(false);
        mCombinedLineChart.setAutoScaleMinMaxEnabled(true);

        mCombinedLineChart.getLegend().setEnabled(false);
        mCombinedLineChart.setMinOffset(5);


        XAxis xAxis = mCombinedLineChart.getXAxis();
        initializeXAxis(xAxis);
        // Overrides two settings from initializeXAxis for this chart only; the labels themselves
        // stay hidden.
        xAxis.setSpaceBetweenLabels(5);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = mCombinedLineChart.getAxisLeft();
        initializeYAxisLeft(leftAxis);
        // Forces exactly three evenly spaced labels on the price axis.
        leftAxis.setLabelCount(3, true);


        YAxis axisRight = mCombinedLineChart.getAxisRight();
        initializeYAxisRight(axisRight);

        mCombinedLineChart.setNoDataText(null);
        mCombinedLineChart.setNoDataTextDescription(null);
    }

    /**
     * BarChart 和 CandleChart的增加的坐标轴在左边
     * @param leftAxis
     */
    private void initializeYAxisLeft(YAxis leftAxis) {
        // Draws the labels inside the plot on a filled background, with 2 percent padding above
        // and below the data range so extremes do not touch the frame.
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setGridColor(COLOR_GRID_LINE);
        leftAxis.setAxisLineColor(COLOR_AXIS_LINE);
        leftAxis.setTextColor(COLOR_AXIS_LABEL);
        leftAxis.setDrawBackground(true);
        leftAxis.setBackgroundColor(COLOR_AXIS_LABEL_BACKGROUND);
        leftAxis.setShowOnlyMinMax(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setSpaceBottom(2);
        leftAxis.setSpaceTop(2);
    }

    /**
     * The right axis contributes only a frame line; labels and grid are off, but it gets the same
     * 2 percent padding as the left axis.
     */
    private void initializeYAxisRight(YAxis axisRight) {
        axisRight.setDrawAxisLine(true);
        axisRight.setAxisLineColor(COLOR_AXIS_LINE);
        // 隐藏其他的label
        axisRight.setDrawLabels(false);
        axisRight.setDrawGridLines(false);

        axisRight.setSpaceBottom(2);
        axisRight.setSpaceTop(2);
    }

    /**
     * 共用一种XAxis的风格(暂时用于期货)
     * @param xAxis
     */
    private void initializeXAxis(XAxis xAxis) {
        // BOTH_SIDED draws the axis line along the top and bottom, and with labels off the x axis
        // serves only as the chart frame.
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(COLOR_AXIS_LINE);
        xAxis.setGridColor(COLOR_GRID_LINE);
        // 隐藏其他的label
        xAxis.setDrawLabels(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Builds the price line, its running average and the volume bars from one indexer, sizes the x
     * axis for a whole trading session, and refreshes both charts.
     */
    public void populateRealTimeData(RealTimeEntryIndexer indexer) {
        float min = indexer.getMin();
        // Only a positive minimum pins the axis; zero or negative leaves the lower bound to
        // auto-scaling.
        if (min > 0) {
            YAxis leftAxis = mCombinedLineChart.getAxisLeft();
            leftAxis.setAxisMinValue(min);
        }
        String instrument = indexer.getInstrumentSymbol();
        String productSymbol = null;
        if (instrument != null) {
            productSymbol = FuturesUtils.parseProductSymbol(instrument);
        }
        // Falls back to "CU" when the indexer has no symbol or parseProductSymbol returns null, so
        // the session lookup always gets a key.
        if (productSymbol == null) {
            productSymbol = "CU";
        }
        // total is the number of x slots for the product's whole session, taken from its time
        // spans, not from how much data has arrived.
        List<FutureTimeSpanHelper.FutureSpanItem> spanItems = FutureTimeSpanHelper.getInstance().getProductTimeSpan(productSymbol);
        int total = FutureTimeSpanHelper.getFutureRealTimeRange(spanItems);
        // dataSize may be smaller than total while the session is still running.
        int dataSize = indexer.getCount();
        // 总：加载的数据量、补齐的数据量
        List<String> xValueList = new ArrayList<>(total);

        //list of entries
        ArrayList<RealTimeEntry> priceLine = new ArrayList<>();
        // The provider is created first, the average line is built with it, then handed back to
        // it, because the provider reads the average by x index when a marker is built.
        final RealTimeEntryIndexer.RealTimeMarkerModelProvider markerModelProvider
                = new RealTimeMarkerModelProviderImpl();

        ArrayList<Entry> averageLine = createRealTimeAvg(indexer, markerModelProvider);
        ((RealTimeMarkerModelProviderImpl) markerModelProvider).setAverageLine(averageLine);

        int i;
        // One RealTimeEntry per loaded minute, each bound to the indexer and the provider so the
        // marker view can rebuild its details later.
        for (i = 0; i < dataSize; i++) {
            // 实时线
            RealTimeEntry entry = new RealTimeEntry(i, indexer);
            entry.setData(markerModelProvider);
            priceLine.add(entry);
            xValueList.add(indexer.getTime(i));
        }

        // Pads the labels with empty strings up to total; e.g. total 225 and dataSize 90 add 135
        // blanks, so the line fills only the left 90/225 of the width. When dataSize reaches total
        // nothing is added.
        if (xValueList.size() < total) {
            String dummyValue = "";
            for (i = 0; i < total - dataSize; i++) {
                xValueList.add(dummyValue);
            }
        }


        // The raw List cast passes the RealTimeEntry list where List<Entry> is expected.
        CombinedData combinedLineData = createRealTimeLineData(
                xValueList, (List) priceLine, averageLine);
        // Volume bars use the same padded label list, so the bar chart spans the same x range as
        // the price chart.
        BarEntryIndexer barEntryIndexer = indexer.getBarEntryIndexer();
        BarData barData = createCommonVolumeBarData(barEntryIndexer, xValueList);

        // resetTracking clears the previous touch state before the new data replaces the old.
        mCombinedLineChart.resetTracking();
        mCombinedLineChart.setData(combinedLineData);
        mBarChart.resetTracking();
        mBarChart.setData(barData);

        // Runs after both charts hold the new data, so the offsets it reads reflect the new
        // content.
        setOffset();
        mBarChart.invalidate();
        mCombinedLineChart.invalidate();
    }

     /**
      * Applies only the background color from the setter to both charts; a null setter or a null
      * color leaves the defaults.
      */
     private void override(@Nullable GraphSetter setter) {
        if (setter == null) {
            return;
        }
        Integer backgroundColor = setter.getBackgroundColor();
         if (backgroundColor != null) {
             mCombinedLineChart.setBackgroundColor(backgroundColor);
             mCombinedLineChart.setDrawGridBackground(false);
             mBarChart.setDrawGridBackground(false);
             mBarChart.setBackgroundColor(backgroundColor);
         }

     }

    /**
     * The setter is stored first because the data builders read it later; onSetup runs last so the
     * caller can adjust both charts after the defaults are applied.
     */
    public void setForKline(@Nullable GraphSetter setter) {
        mGraphSetter = setter;
        override(setter);
        setChartForKline();
        CandleMarkView candleMarkView = new CandleMarkView(getContext());
        mCombinedLineChart.setMarkerView(candleMarkView);
        if (setter != null) {
            setter.onSetup(mCombinedLineChart, mBarChart);
        }
    }

    /**
     * Prepares real-time mode: volume axis from 0 and the real-time marker view; as in
     * setForKline, onSetup is the final step.
     */
    public void setForRealTime(@Nullable GraphSetter setter) {
        mGraphSetter = setter;
        override(setter);
        mBarChart.getAxisLeft().setAxisMinValue(0);
        mCombinedLineChart.setHasFakeBarData(true);
        mBarChart.setXAxisStartFromZero(false);
        RealTimeMarkView realTimeMarkView = new RealTimeMarkView(getContext());
        mCombinedLineChart.setMarkerView(realTimeMarkView);
        if (setter != null) {
            setter.onSetup(mCombinedLineChart, mBarChart);
        }
    }

    /**
     * Builds candles, moving averages and volume bars from one indexer, sets an initial zoom of
     * about 80 candles and scrolls to the last candle; type chooses the time format shown in the
     * marker.
     */
    public void populateCandleData(CandleEntryIndexer indexer, int type) {
        // Only a positive candle minimum pins the price axis, as in populateRealTimeData.
        if (indexer.getCandleMin()> 0) {
            mCombinedLineChart.getAxisLeft().setAxisMinValue(indexer.getCandleMin());
        }

        List<String> xValueList = new ArrayList<>();
        int size = indexer.getCount();
        List<CandleEntry> candleEntries = new ArrayList<>(size);
        final CandleMarkerModelProvider candleMarkerModelProvider = new CandleMarkerModelProviderImpl(type);
        // Each candle keeps the provider in data and the indexer in data2; CandleMarkView reads
        // both back on highlight. Labels are not padded here, so the x range equals the candle
        // count.
        for (int i = 0; i < size; i ++) {
            CandleEntry entry = new CandleEntry(i, indexer);
            entry.setData(candleMarkerModelProvider);
            entry.setData2(indexer);
            candleEntries.add(entry);
            xValueList.add(indexer.getTime(i));
        }

        mCombinedLineChart.resetTracking();
        CombinedData combinedData = createKlineCandleData(candleEntries, xValueList, candleMarkerModelProvider, indexer);
        mCombinedLineChart.setData(combinedData);

        mBarChart.resetTracking();
        BarEntryIndexer barEntryIndexer = indexer.getBarEntryIndexer();
        BarData barData = createCommonVolumeBarData(barEntryIndexer, xValueList);
        mBarChart.setData(barData);

        // Scale is count / 80 and its limits are a tenth and ten times that; e.g. 240 candles give
        // 3, so about 80 fit on screen, with limits 0.3 and 30.
        float xScale = calcCandleScale(size);
        float maxScale = calcCandleMaxScale(size, xScale);
        float minScale = calcCandleMinScale(size, xScale);

        ViewPortHandler viewPortHandlerLine = mCombinedLineChart.getViewPortHandler();
        Matrix matrixLine = viewPortHandlerLine.getMatrixTouch();
        // Both charts get the same limits and the same starting scale, so their zoom levels agree.
        viewPortHandlerLine.setMaximumScaleX(maxScale);
        viewPortHandlerLine.setMinimumScaleX(minScale);
        // Matrix.setScale replaces the whole touch matrix, dropping any earlier pan before
        // moveViewToX scrolls.
        matrixLine.setScale(xScale, 1f);

        ViewPortHandler viewPortHandlerBar = mBarChart.getViewPortHandler();
        viewPortHandlerBar.setMaximumScaleX(maxScale);
        viewPortHandlerBar.setMinimumScaleX(minScale);

        Matrix matrixBar = viewPortHandlerBar.getMatrixTouch();
        matrixBar.setScale(xScale, 1f);

        // Target is the last candle index, clamped by each chart's x maximum; e.g. 240 candles
        // give 239 unless a chart reports a smaller maximum.
        float translateX = Math.min(size - 1, Math.min(mBarChart.getXChartMax(), mCombinedLineChart.getXChartMax()));

        mCombinedLineChart.moveViewToX(translateX);
        mBarChart.moveViewToX(translateX);

        // refresh both charts again after a short delay, if still attached
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getWindowToken() != null) {
                    // isAttachedToWindow exists only from API 19, hence the version check before
                    // calling it.
                    if (Build.VERSION.SDK_INT >= 19) {
                        if (!isAttachedToWindow()) {
                            return;
                        }
                    }
                    mCombinedLineChart.notifyDataSetChanged();
                    mBarChart.notifyDataSetChanged();
                    mCombinedLineChart.invalidate();
                    mBarChart.invalidate();
                }
            }
        }, 200);
        // Aligns offsets now and invalidates at once; the delayed runnable repeats only the data
        // refresh and redraw.
        setOffset();
        mCombinedLineChart.invalidate();
        mBarChart.invalidate();


    }

    // align the bar chart's content area with the line chart's
    private void setOffset() {
        float lineLeft = mCombinedLineChart.getViewPortHandler().offsetLeft();
        float barLeft = mBarChart.getViewPortHandler().offsetLeft();
        float lineRight = mCombinedLineChart.getViewPortHandler().offsetRight();
        float barRight = mBarChart.getViewPortHandler().offsetRight();
        float barBottom = mBarChart.getViewPortHandler().offsetBottom();
        float transLeft;
        if (barLeft < lineLeft) {
            transLeft = lineLeft;
        } else {
            // Extra offsets are given in dp, hence the pixel-to-dp conversion of the gap.
            float offsetLeft = Utils.convertPixelsToDp(barLeft - lineLeft);
            mCombinedLineChart.setExtraLeftOffset(offsetLeft);
            transLeft = barLeft;
        }
        float transRight;
        if (barRight < lineRight) {
            transRight = lineRight;
        } else {
            float offsetRight = Utils.convertPixelsToDp(barRight - lineRight);
            mCombinedLineChart.setExtraRightOffset(offsetRight);
            transRight = barRight;
        }
        // Fixes the bar chart's offsets in pixels: the aligned sides, a 15 px top and its current
        // bottom.
        mBarChart.setViewPortOffsets(transLeft, 15f, transRight, barBottom);
    }

    /**
     * Returns count / 80; e.g. 40 candles give 0.5, 80 give 1.
     */
    private float calcCandleScale(float count) {
        float pivotCount = 80;  // count == pivotCount 时 scale 为 1
        float xscale = 1f * count / pivotCount;
        return xscale;
    }

    private float calcCandleMinScale(float count, float scale) {
        return scale / 10;
    }

    private float calcCandleMaxScale(float count, float scale) {
        return scale * 10;
    }
    /**
     * Builds line-only data for real-time mode; both line sets share xValueList, so padded slots
     * have labels but no points.
     */
    private CombinedData createRealTimeLineData(List<String> xValueList, List<Entry> priceLine, List<Entry> averageLine) {
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        LineDataSet priceDataSet = new LineDataSet(priceLine, "成交价");
        priceDataSet.setLineWidth(1f);
        priceDataSet.setCircleRadius(4.f);
        priceDataSet.setDrawFilled(true);
        // Fill and line colors are set only when the setter supplies them; otherwise the data set
        // keeps the library defaults.
        if (mGraphSetter != null) {
            Integer fillColor = mGraphSetter.getFillColor();
            if (fillColor != null) {
                priceDataSet.setFillColor(fillColor);
            }
            Integer lineColor = mGraphSetter.getLineColor();
            if (lineColor != null) {
                priceDataSet.setColor(lineColor);
            }
        }

        // No circles or value labels; highlight stays on so a tap shows the marker.
        priceDataSet.setDrawCircles(false);
        priceDataSet.setDrawValues(false);
        priceDataSet.setMode(LineDataSet.Mode.LINEAR);
        priceDataSet.setHighlightEnabled(true);
        priceDataSet.setHighLightColor(COLOR_HIGHLIGHT);
        if (mGraphSetter != null) {
            Integer color = mGraphSetter.getHighLightColor();
            if (color != null) {
                priceDataSet.setHighLightColor(color);
            }
        }
        dataSets.add(priceDataSet);

        // average line
        if (averageLine != null) {
            LineDataSet averageDataSet = new LineDataSet(averageLine, "均价");
            averageDataSet.setLineWidth(1f);
            averageDataSet.setColor(COLOR_AVG_REAL_TIME);
            if (mGraphSetter != null) {
                Integer color = mGraphSetter.getRealAverageLineColor();
                if (color != null) {
                    averageDataSet.setColor(color);
                }
            }
            averageDataSet.setDrawFilled(false);
            averageDataSet.setDrawCircles(false);
            averageDataSet.setDrawValues(false);
            averageDataSet.setMode(LineDataSet.Mode.LINEAR);
            averageDataSet.setHighlightEnabled(true);
            averageDataSet.setHighLightColor(COLOR_HIGHLIGHT);
            if (mGraphSetter != null) {
                Integer color = mGraphSetter.getHighLightColor();
                if (color != null) {
                    averageDataSet.setHighLightColor(color);
                }
            }
            dataSets.add(averageDataSet);
        }

        // No candle or bar data is added in real-time mode; volume lives in the separate bar
        // chart.
        CombinedData combinedData = new CombinedData(xValueList);

        LineData lineData = new LineData(xValueList, dataSets);
        combinedData.setData(lineData);

        return combinedData;
    }

    @NonNull
    private BarData createCommonVolumeBarData(BarEntryIndexer barEntryIndexer, List<String> xValueList) {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        int i;
        int count = barEntryIndexer.getCount();
        for (i = 0; i < count; i++) {
            BarEntry entry = new BarEntry(i, barEntryIndexer);
            yVals.add(entry);
        }

        // The null label matters little, since the legend is disabled on the bar chart.
        BarDataSet set = new BarDataSet(yVals, null);
        ColorIndexer<BarEntry> colorIndexer = new ColorIndexerImpl();
        set.setColorIndexer(colorIndexer);
        set.setDrawValues(false);
        set.setHighlightEnabled(true);
        set.setHighLightColor(COLOR_HIGHLIGHT);
        if (mGraphSetter != null) {
            Integer color = mGraphSetter.getHighLightColor();
            if (color != null) {
                set.setHighLightColor(color);
            }
        }
        // Draws both a highlight line and a highlight rectangle on the selected bar.
        set.setDrawHighlightLine(true);
        set.setDrawHighlightRect(true);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData data = new BarData(xValueList, dataSets);
        return data;
    }

    @NonNull
    private CombinedData createKlineCandleData(List<CandleEntry> candleEntryList, List<String> xValueList, CandleMarkerModelProvider candleMarkerModelProvider, CandleEntryIndexer indexer) {
        CombinedData combinedData = new CombinedData(xValueList);
        combinedData.setData(createCandleData(candleEntryList, xValueList));
        combinedData.setData(createCandleAverageLineData(candleEntryList, xValueList, candleMarkerModelProvider, indexer));
        return combinedData;
    }

    /**
     * Running volume-weighted average: sum of price × volume divided by total volume so far;
     * negative prices and volumes are treated as 0. While total volume is still zero it uses the
     * plain mean of prices. E.g. prices 10, 12, 14 with volumes 0, 0, 2 give 10, 11, then 28/2 =
     * 14.
     */
    private ArrayList<Entry> createRealTimeAvg(RealTimeEntryIndexer indexer, RealTimeMarkerModelProvider markerModelProvider) {
        int i;
        int y;
        int count = indexer.getCount();
        float val = 0;
        long volSum = 0;
        float valSum = 0;
        float valCal = 0;
        float avgVal = 0;
        ArrayList<Entry> averageLineArray = new ArrayList<>();
        for (y = 0; y < count; y++) {
            // y:每一行是一个Entry, 代表 y 分钟
            val = indexer.getPrice(y);
            long curVol = indexer.getVolume(y); // 当前一分钟内的成交量
            if (val < 0) {
                val = 0;
            }
            if (curVol < 0) {
                curVol = 0;
            }
            // Products and sums are floats, so long sessions accumulate rounding error in valCal
            // and valSum.
            float curVal = val * curVol;
            valSum += val;
            volSum += curVol;
            valCal += curVal;
            if (volSum == 0) {
                avgVal = valSum / (y + 1);
            } else {
                avgVal = valCal / volSum;
            }
            // 均价线
            Entry e = new Entry(avgVal, y);
            e.setData(markerModelProvider);
            e.setData2(indexer);
            averageLineArray.add(e);
        }
        return averageLineArray;
    }

    /**
     * 显示均线，以及均线所对应的highlight
     * @param candleEntryList
     * @param xList
     * @param candleMarkerModelProvider
     * @param indexer
     * @return
     */
    private LineData createCandleAverageLineData(List<CandleEntry> candleEntryList,
                                                 List<String> xList,
                                                 CandleMarkerModelProvider candleMarkerModelProvider,
                                                 CandleEntryIndexer indexer) {
        // Adds only periods that fit the data: 30 or more candles give 5, 20 and 30; 20 to 29 give
        // 5 and 20; 5 to 19 give 5; fewer than 5 give empty line data. This keeps
        // createKlineAverageList's seed loop within the list.
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // 显示5日等均线
        if (candleEntryList.size() >= 30) {
            dataSets.add(createKlineAverageList(candleEntryList, 5, candleMarkerModelProvider, indexer));
            dataSets.add(createKlineAverageList(candleEntryList, 20, candleMarkerModelProvider, indexer));
            dataSets.add(createKlineAverageList(candleEntryList, 30, candleMarkerModelProvider, indexer));
        } else if (candleEntryList.size() >= 20) {
            dataSets.add(createKlineAverageList(candleEntryList, 5, candleMarkerModelProvider, indexer));
            dataSets.add(createKlineAverageList(candleEntryList, 20, candleMarkerModelProvider, indexer));
        } else if (candleEntryList.size() >= 5) {
            dataSets.add(createKlineAverageList(candleEntryList, 5, candleMarkerModelProvider, indexer));
        }
        return new LineData(xList, dataSets);
    }

    /**
     * 取样：{ 5, 20, 30 }
     * @param candleEntryList
     * @param day
     * @return
     */
    private LineDataSet createKlineAverageList(List<CandleEntry> candleEntryList, int day, CandleMarkerModelProvider markerModelProvider, CandleEntryIndexer indexer) {
        // Sliding-window mean of closes: seeds the sum with the first day closes, then adds the
        // new close and drops the one leaving the window. Precondition: size is at least day. E.g.
        // day 5 and closes 1 to 6 give 3 at index 4 and (15 + 6 − 1) / 5 = 4 at index 5.
        ArrayList<Entry> values = new ArrayList<>();
        float sum = 0f;
        int i;
        int size = candleEntryList.size();
        for (i = 0 ; i < day; i ++) {
            sum += candleEntryList.get(i).getClose();
        }
         for (i = day - 1; i < size; i ++) {
            if (i > day - 1) {
                sum = sum + candleEntryList.get(i).getClose() - candleEntryList.get(i - day).getClose();
            }
            // Points start at x index day − 1, so each line begins only where a full window
            // exists.
            Entry entry = new Entry(sum / day, i);
            entry.setData(markerModelProvider);
            entry.setData2(indexer);
            values.add(entry);
        }
        LineDataSet d = new LineDataSet(values, "均价" + day + "天");

        d.setLineWidth(1.4f);
        d.setCircleRadius(4.0f);
        d.setHighlightEnabled(true);
        d.setHighLightColor(overrideColor(mGraphSetter != null ? mGraphSetter.getHighLightColor() : null, COLOR_HIGHLIGHT));

        // Default colors exist only for 5, 20 and 30; any other period stays 0 unless the setter
        // supplies a color.
        int color = 0;
        switch (day) {
            case 5: color = 0xffef8200; break;
            case 20: color = 0xff83bdea; break;
            case 30: color = 0xffd173c3; break;
        }
        if (mGraphSetter != null) {
            color = overrideColor(mGraphSetter.getKineLineColor(day), color);
        }

        d.setColor(color);
        d.setDrawFilled(false);
        d.setDrawCircles(false);
        d.setDrawValues(false);

        return d;

    }



    /**
     * Candle bodies are filled and shadows take the body color; neutral candles use the increasing
     * color. Defaults come from FuturesStyleHelper, and non-null setter colors replace them.
     */
    private CandleData createCandleData(List<CandleEntry> list, List<String> xList) {
        CandleDataSet candleDataSet = new CandleDataSet(list, null);

        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        int downColor = FuturesStyleHelper.getDecreasingColor();
        int upColor = FuturesStyleHelper.getIncreasingColor();
        if (mGraphSetter != null) {
            if (mGraphSetter.getIncreasingColor() != null) {
                upColor = mGraphSetter.getIncreasingColor();
            }
            if (mGraphSetter.getDecreasingColor() != null) {
                downColor = mGraphSetter.getDecreasingColor();
            }
        }
        candleDataSet.setShadowWidth(1f);

        final int color = downColor;

        candleDataSet.setDecreasingColor(color);
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);

        candleDataSet.setIncreasingColor(upColor);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);

        candleDataSet.setNeutralColor(upColor);
        candleDataSet.setShadowColorSameAsCandle(true);
        candleDataSet.setDrawValues(false);

        candleDataSet.setHighlightEnabled(true);
        candleDataSet.setHighLightColor(overrideColor(mGraphSetter != null ? mGraphSetter.getHighLightColor() : null, COLOR_HIGHLIGHT));

        CandleData data = new CandleData(xList, candleDataSet);
        return data;
    }

    /**
     * Returns the user color when given, otherwise the default.
     */
    private int overrideColor(Integer userColor, int defaultColor) {
        return userColor != null ? userColor.intValue() : defaultColor;
    }


    /**
     * Snapshot of one candle for the marker; the change against the previous close is formatted
     * once, at construction.
     */
    public static class CandleMarkerModelImpl implements CandleMarkerModel {
        private String time;
        private long volume;
        private float amount;
        private float lastClose;
        private float currentClose;
        private String upDown;
        private String upDownRate;
        private int increasingColor;
        private int decreasingColor;

        public CandleMarkerModelImpl(String time, long vol, float amount, float currentClose, float lastClose, int increasingColor, int decreasingColor) {
            this.time = time;
            this.volume = vol;
            this.amount = amount;
            this.lastClose = lastClose;
            this.currentClose = currentClose;
            this.increasingColor = increasingColor;
            this.decreasingColor = decreasingColor;
            // Change and rate are computed only when both prices are positive; e.g. last close 100
            // and close 103 give a diff of 3 and a rate of 0.03 to format. Otherwise both show
            // "-".
            if (lastClose > 0 && currentClose > 0) {
                float diff = (currentClose - lastClose);
                upDown = StringUtils.formatWithSign(diff);
                upDownRate = StringUtils.formatPercentWithSign(diff / lastClose);
            } else {
                upDown = "-";
                upDownRate = "-";
            }
        }

        @Override
        public String getTime() {
            return time;
        }

        @Override
        public long getVolume() {
            return volume;
        }

        @Override
        public float getLastClose() {
            return lastClose;
        }

        @Override
        public float getAmount() {
            return amount;
        }

        /**
         * Formatting here is String.valueOf of the raw number, without grouping or rounding.
         */
        @Override
        public String getFormattedAmount() {
            return String.valueOf(amount);
        }

        @Override
        public String getFormattedVolume() {
            return String.valueOf(volume);
        }

        @Override
        public String getFormattedUpDown() {
            return upDown;
        }

        @Override
        public String getFormattedUpDownRate() {
            return upDownRate;
        }

        @Override
        public int getIncreasingColor() {
            return increasingColor;
        }

        @Override
        public int getDecreasingColor() {
            return decreasingColor;
        }
    }

    /**
     * Snapshot of one real-time minute for the marker; the change is measured against the last
     * settlement price.
     */
    public static class RealTimeMarkerModelImpl implements RealTimeMarkerModel {
        private String time;
        private long volume;
        private float lastSettle;
        private float amount;
        private float averagePrice;
        private int openInterest;
        private float price;
        private int lastOpenInterest;
        private String upDown;
        private float upDownFloat;
        private String upDownRate;
        private int increasingColor;
        private int decreasingColor;
        private long lastVolume;

        public RealTimeMarkerModelImpl(String time, float price, float averagePrice, float amount, long volume, long lastVolume, int openInterest, int lastOpenInterest, float lastSettle, int increasingColor, int decreasingColor) {
            this.time = time;
            this.price = price;
            this.amount = amount;
            this.volume = volume;
            this.lastVolume = lastVolume;
            this.openInterest = openInterest;
            this.lastOpenInterest = lastOpenInterest;
            this.lastSettle = lastSettle;
            this.averagePrice = averagePrice;
            this.increasingColor = increasingColor;
            this.decreasingColor = decreasingColor;
            // Change is computed only when price and settlement are both positive; otherwise the
            // text is "-" and upDownFloat stays 0.
            if (price > 0 && lastSettle > 0) {
                float diff = (price - lastSettle);
                upDownFloat = diff;
                upDown = StringUtils.formatWithSign(upDownFloat);
                upDownRate = StringUtils.formatPercentWithSign(diff / lastSettle);
            } else {
                upDown = "-";
                upDownRate = "-";
            }
        }

        /**
         * Same as the String constructor, except that the time is formatted from a Date; a null
         * date leaves time null.
         */
        public RealTimeMarkerModelImpl(Date time, float price, float averagePrice, float amount, long volume, long lastVolume, int openInterest, int lastOpenInterest, float lastSettle, int increasingColor, int decreasingColor) {
            this.time = formatTime(time);
            this.price = price;
            this.amount = amount;
            this.volume = volume;
            this.lastVolume = lastVolume;
            this.openInterest = openInterest;
            this.lastOpenInterest = lastOpenInterest;
            this.lastSettle = lastSettle;
            this.averagePrice = averagePrice;
            this.increasingColor = increasingColor;
            this.decreasingColor = decreasingColor;
            if (price > 0 && lastSettle > 0) {
                float diff = (price - lastSettle);
                upDownFloat = diff;
                upDown = StringUtils.formatWithSign(upDownFloat);
                upDownRate = StringUtils.formatPercentWithSign(upDownFloat / lastSettle);
            } else {
                upDown = "-";
                upDownRate = "-";
            }
        }

        /**
         * Null-safe formatting in "MM-dd HH:mm"; the providers use the null result to fall back to
         * the indexer's time string.
         */
        static String formatTime(Date date) {
            return date == null ? null : DateHelper.formatDate("MM-dd HH:mm", date);
        }

        @Override
        public String getTime() {
            return time;
        }

        @Override
        public float getLastSettle() {
            return lastSettle;
        }

        @Override
        public long getVolume() {
            return volume;
        }

        @Override
        public long getLastVolume() {
            return this.lastVolume;
        }

        @Override
        public float getAmount() {
            return amount;
        }

        @Override
        public float getAveragePrice() {
            return averagePrice;
        }

        @Override
        public String getFormattedAmount() {
            return String.valueOf(amount);
        }

        @Override
        public String getFormattedVolume() {
            return String.valueOf(volume);
        }

        @Override
        public int getOpenInterest() {
            return openInterest;
        }

        @Override
        public int getLastOpenInterest() {
            return lastOpenInterest;
        }

        @Override
        public String getFormattedOpenInterest() {
            return String.valueOf(openInterest);
        }

        @Override
        public float getUpDown() {
            return upDownFloat;
        }

        @Override
        public String getFormattedUpDown() {
            return upDown;
        }

        @Override
        public String getFormattedUpDownRate() {
            return upDownRate;
        }

        @Override
        public int getDecreasingColor() {
            return decreasingColor;
        }

        @Override
        public int getIncreasingColor() {
            return increasingColor;
        }
    }
    /**
     * type chooses the marker time format: 10, 20 and 30 show a date, 40 to 44 show month-day and
     * time, and any other value gives a null time.
     */
    public static class CandleMarkerModelProviderImpl implements CandleEntryIndexer.CandleMarkerModelProvider {
        int type;
        public CandleMarkerModelProviderImpl(int type) {
            this.type = type;
        }

        private String formatDate(Date date) {
            String value = null;
            switch (type) {
                case 10:
                case 20:
                case 30: value = DateHelper.formatDate("yyyy-MM-dd", date); break;
                case 40:
                case 41:
                case 42:
                case 43:
                case 44: value = DateHelper.formatDate("MM-dd HH:mm", date); break;
                default:
            }
            return value;
        }

        /**
         * Preconditions: the string is at least 8 characters long for date types and 12 for time
         * types, or substring throws; a null string throws for those types too.
         */
        private String formatDateTime(String dateTime) {
            // 将 20160819 转换成 2016-08-19
            StringBuffer sb = null;
            switch (type) {
                case 10:
                case 20:
                case 30: {
                    sb = new StringBuffer(dateTime.substring(0, 4));
                    sb.append("-").append(dateTime.substring(4, 6)).append("-").append(dateTime.substring(6, 8));
                    break;
                }
                case 40:
                case 41:
                case 42:
                case 43:
                case 44: {
                    // 将 20160819100100 转换成 08-19 10:01
                    sb = new StringBuffer(dateTime.substring(4, 6));
                    sb.append("-").append(dateTime.substring(6, 8)).append(" ").append(dateTime.substring(8, 10))
                            .append(":").append(dateTime.substring(10, 12));
                    break;
                }
                default:
            }
            return sb == null ? null : sb.toString();
        }

        /**
         * Prefers the indexer's Date and falls back to parsing its time string only when the date
         * is null.
         */
        private String getFormattedEntryTime(CandleEntryIndexer indexer, int index) {
            Date date = indexer.getDate(index);
            String s;
            if (date != null) {
                s = formatDate(date);
            } else {
                String time = indexer.getTime(index);
                s = formatDateTime(time);
            }
            return s;
        }

        /**
         * Overload for plain entries such as moving-average points: needs the indexer in data2,
         * otherwise returns null, and reads the close from the indexer. The colors come from
         * FuturesStyleHelper, independent of any GraphSetter.
         */
        @Override
        public CandleMarkerModel getCandleMarkerModel(Entry entry) {
            if (!(entry.getData2() instanceof CandleEntryIndexer)) {
                return null;
            }
            CandleEntryIndexer indexer = (CandleEntryIndexer) entry.getData2();
            int index = entry.getXIndex();
            String time = getFormattedEntryTime(indexer, index);
            return new CandleMarkerModelImpl(time,
                    indexer.getVolume(index),
                    indexer.getAmount(index),
                    indexer.getClose(index),
                    indexer.getLastClose(index),
                    FuturesStyleHelper.getIncreasingColor(),
                    FuturesStyleHelper.getDecreasingColor());
        }

        /**
         * Overload for candle entries: the indexer comes from the entry itself and the close from
         * the entry.
         */
        @Override
        public CandleMarkerModel getCandleMarkerModel(CandleEntry entry) {
            CandleEntryIndexer indexer = entry.getCandleEntryIndexer();
            int index = entry.getXIndex();
            String time = getFormattedEntryTime(indexer, index);
            return new CandleMarkerModelImpl(time,
                    indexer.getVolume(index),
                    indexer.getAmount(index),
                    entry.getClose(),
                    indexer.getLastClose(index),
                    FuturesStyleHelper.getIncreasingColor(),
                    FuturesStyleHelper.getDecreasingColor());
        }
    }

    /**
     * Inner class; mAverageLine must be set, and must cover every x index asked for, before any
     * marker is requested. populateRealTimeData sets it before the entries exist.
     */
    public class RealTimeMarkerModelProviderImpl implements RealTimeMarkerModelProvider {

        private ArrayList<Entry> mAverageLine;

        public RealTimeMarkerModelProviderImpl(ArrayList<Entry> averageLine) {
            mAverageLine = averageLine;
        }

        public RealTimeMarkerModelProviderImpl() {

        }

        public void setAverageLine(ArrayList<Entry> averageLine) {
            mAverageLine = averageLine;
        }

        @Override
        public RealTimeMarkerModel getRealTimeMarkerModel(RealTimeEntry entry) {
            RealTimeEntryIndexer indexer = entry.getRealTimeEntryIndexer();
            int index = entry.getXIndex();
            float averagePrice = mAverageLine.get(index).getVal();
            // The previous minute's volume and open interest feed the marker's comparisons; the
            // first point compares against 0.
            long lastVolume = index > 0 ? indexer.getVolume(index - 1) : 0;
            int lastOpenInterst = index > 0 ? indexer.getOpenInterest(index - 1) : 0;
            // Date-based time first; a null date falls back to the indexer's time string.
            String time = RealTimeMarkerModelImpl.formatTime(indexer.getDate(index));
            if (time == null) {
                time = indexer.getTime(index);
            }
            return new RealTimeMarkerModelImpl(time,
                    entry.getVal(),
                    averagePrice,
                    indexer.getAmount(index),
                    indexer.getVolume(index),
                    lastVolume,
                    indexer.getOpenInterest(index),
                    lastOpenInterst,
                    indexer.getLastSettle(),
                    FuturesStyleHelper.getIncreasingColor(),
                    FuturesStyleHelper.getDecreasingColor());
        }

        @Override
        public RealTimeMarkerModel getRealTimeMarkerModel(Entry entry) {
            // Plain entries such as average-line points need the indexer in data2, otherwise no
            // model is returned.
            if (!(entry.getData2() instanceof RealTimeEntryIndexer)) {
                return null;
            }
            RealTimeEntryIndexer indexer = (RealTimeEntryIndexer) entry.getData2();
            int index = entry.getXIndex();
            float averagePrice = mAverageLine.get(index).getVal();
            long lastVolume = index > 0 ? indexer.getVolume(index - 1) : 0;
            int lastOpenInterst = index > 0 ? indexer.getOpenInterest(index - 1) : 0;
            String time = RealTimeMarkerModelImpl.formatTime(indexer.getDate(index));
            if (time == null) {
                time = indexer.getTime(index);
            }
            return new RealTimeMarkerModelImpl(time,
                    entry.getVal(),
                    averagePrice,
                    indexer.getAmount(index),
                    indexer.getVolume(index),
                    lastVolume,
                    indexer.getOpenInterest(index),
                    lastOpenInterst,
                    indexer.getLastSettle(),
                    FuturesStyleHelper.getIncreasingColor(),
                    FuturesStyleHelper.getDecreasingColor());
        }
    }

    /**
     * Marker for real-time mode; the six text views come from its layout and are filled on each
     * highlight.
     */
    @SuppressWarnings("deprecation")
    public static class RealTimeMarkView  extends BaseMarkView {
        private TextView mViewTime;
        private TextView mViewPrice;
        private TextView mViewAvgPrice;
        private TextView mViewVolume;
        private TextView mViewOpenInterest;
        private TextView mViewUpdown;

        public RealTimeMarkView(Context context) {
            super(context, R.layout.layout_marker_for_real_time);
            mViewTime = (TextView) findViewById(R.id.real_time_mark_time);
            mViewPrice = (TextView) findViewById(R.id.real_time_mark_price_value);
            mViewAvgPrice = (TextView) findViewById(R.id.real_time_mark_avg_price_value);
            mViewVolume = (TextView) findViewById(R.id.real_time_mark_volume_value);
            mViewUpdown = (TextView) findViewById(R.id.real_time_mark_up_down_value);
            mViewOpenInterest = (TextView) findViewById(R.id.real_time_mark_open_interest_value);

        }

        /**
         * Price-line entries use the provider stored in data. Other entries need both a provider
         * and an indexer, otherwise the marker keeps its previous text.
         */
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            if (e instanceof RealTimeEntry) {
                RealTimeEntry entry = (RealTimeEntry) e;
                RealTimeMarkerModelProvider markerModelProvider = (RealTimeMarkerModelProvider) e.getData();
                RealTimeMarkerModel markerModel = markerModelProvider.getRealTimeMarkerModel(entry);
                fillMarkData(entry, markerModel);
            } else {
                if (!(e.getData() instanceof RealTimeMarkerModelProvider)
                        || !(e.getData2() instanceof RealTimeEntryIndexer)) {
                    return;
                }
                RealTimeMarkerModelProvider markerModelProvider = (RealTimeMarkerModelProvider) e.getData();
                RealTimeEntryIndexer entryIndexer = (RealTimeEntryIndexer) e.getData2();
                RealTimeMarkerModel markerModel = markerModelProvider.getRealTimeMarkerModel(e);
                if (markerModel != null) {
                    fillMarkData(e.getXIndex(), entryIndexer, markerModel);
                }
            }
        }

        /**
         * Price is read from the indexer at the index; price and change are colored up when the
         * price is at least the last settlement.
         */
        private void fillMarkData(int index, RealTimeEntryIndexer indexer, RealTimeMarkerModel markerModel) {
            setText(mViewTime, markerModel.getTime());
            setText(mViewPrice, String.valueOf(indexer.getVal(index)));
            setText(mViewAvgPrice, String.valueOf(markerModel.getAveragePrice()));
            int upDownColor = indexer.getVal(index) >= markerModel.getLastSettle() ? markerModel.getIncreasingColor() : markerModel.getDecreasingColor();
            setText(mViewUpdown, getUpDownString(markerModel), upDownColor);

            // Volume and open interest are colored up when they are not below the previous
            // minute's values.
            int volumeColor = markerModel.getVolume() >= markerModel.getLastVolume() ? markerModel.getIncreasingColor() : markerModel.getDecreasingColor();
            setText(mViewVolume, getVolumeString(markerModel), volumeColor);

            int interestColor = markerModel.getOpenInterest() >= markerModel.getLastOpenInterest() ? markerModel.getIncreasingColor() : markerModel.getDecreasingColor();
            setText(mViewOpenInterest, getOpenInterestString(markerModel), interestColor);


        }

        /**
         * Same as the index overload, but reads the price from the entry itself.
         */
        private void fillMarkData(RealTimeEntry entry, RealTimeMarkerModel markerModel) {
            setText(mViewTime, markerModel.getTime());
            setText(mViewPrice, String.valueOf(entry.getVal()));
            setText(mViewAvgPrice, String.valueOf(markerModel.getAveragePrice()));
            int upDownColor = entry.getVal() >= markerModel.getLastSettle() ? markerModel.getIncreasingColor() : markerModel.getDecreasingColor();
            setText(mViewUpdown, getUpDownString(markerModel), upDownColor);

            int volumeColor = markerModel.getVolume() >= markerModel.getLastVolume() ? markerModel.getIncreasingColor() : markerModel.getDecreasingColor();
            setText(mViewVolume, getVolumeString(markerModel), volumeColor);

            int interestColor = markerModel.getOpenInterest() >= markerModel.getLastOpenInterest() ? markerModel.getIncreasingColor() : markerModel.getDecreasingColor();
            setText(mViewOpenInterest, getOpenInterestString(markerModel), interestColor);

        }

        /**
         * Two lines, the value and its change from the previous minute, with a negative previous
         * value counted as 0; e.g. 1200 after 1150 gives "1200\n50". A negative current value
         * shows UNKNOWN_2.
         */
        private String getOpenInterestString(RealTimeMarkerModel markerModel) {
            int value = markerModel.getOpenInterest();
            String s;
            if (value >= 0) {
                long diff = value - (markerModel.getLastOpenInterest() >= 0 ? markerModel.getLastOpenInterest() : 0);
                s = markerModel.getOpenInterest() + "\n" + diff;
            } else {
                s = UNKNOWN_2;
            }
            return s;
        }

        /**
         * Same two-line layout for volume; e.g. 500 after 450 gives "500\n50". A negative volume
         * shows UNKNOWN_2.
         */
        private String getVolumeString(RealTimeMarkerModel markerModel) {
            String s;
            if (markerModel.getVolume() >= 0) {
                long lastVol = markerModel.getLastVolume() >= 0 ? markerModel.getLastVolume() : 0;
                long diff = markerModel.getVolume() - lastVol;
                s = markerModel.getVolume() + "\n" + diff;
            } else {
                s = UNKNOWN_2;
            }
            return s;
        }

        /**
         * Change and rate on two lines, matching the two-line layout of volume and open interest.
         */
        private String getUpDownString(RealTimeMarkerModel markerModel) {
            return markerModel.getFormattedUpDown() + "\n" + markerModel.getFormattedUpDownRate();
        }
    }

    /**
     * Marker for k-line mode, showing time, open, high, low, close and volume of the highlighted
     * candle.
     */
    public static class CandleMarkView extends BaseMarkView {
        private TextView mViewTime;
        private TextView mViewOpen;
        private TextView mViewClose;
        private TextView mViewHigh;
        private TextView mViewLow;
        private TextView mViewVolume;

        public CandleMarkView(Context context) {
            super(context, R.layout.layout_marker_for_candle);
            mViewTime = (TextView) findViewById(R.id.candle_mark_time);
            mViewOpen = (TextView) findViewById(R.id.candle_mark_open_value);
            mViewClose = (TextView) findViewById(R.id.candle_mark_close_value);
            mViewHigh = (TextView) findViewById(R.id.candle_mark_high_value);
            mViewLow = (TextView) findViewById(R.id.candle_mark_low_value);
            mViewVolume = (TextView) findViewById(R.id.candle_mark_volume_value);

        }

        /**
         * Candle entries use the provider in data; moving-average points need both provider and
         * indexer, or the marker keeps its previous text.
         */
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            if (e instanceof CandleEntry) {
                CandleEntry entry = (CandleEntry) e;
                CandleMarkerModelProvider markerModelProvider = (CandleMarkerModelProvider) e.getData();
                CandleMarkerModel markModel = markerModelProvider.getCandleMarkerModel(entry);
                fillMarkerData(entry, markModel);
            } else {
                if (!(e.getData() instanceof CandleMarkerModelProvider)
                        || !(e.getData2() instanceof CandleEntryIndexer)) {
                    return;
                }
                CandleMarkerModelProvider markerModelProvider = (CandleMarkerModelProvider) e.getData();
                CandleEntryIndexer entryIndexer = (CandleEntryIndexer) e.getData2();


                CandleMarkerModel markModel = markerModelProvider.getCandleMarkerModel(e);
                if (markModel != null) {
                    fillMarkerData(e.getXIndex(), entryIndexer, markModel);
                }
            }
        }

        /**
         * Open, high and low are each colored against the last close; volume shares the close's
         * color, and the close text holds the price, change and rate on three lines.
         */
        private void fillMarkerData(int index, CandleEntryIndexer indexer, CandleMarkerModel markerModel) {
            setText(mViewTime, markerModel.getTime());
            setText(mViewOpen, indexer.getOpen(index), markerModel);
            setText(mViewHigh, indexer.getHigh(index), markerModel);
            setText(mViewLow, indexer.getLow(index), markerModel);
            int closeColor = getDrawingColor(indexer.getClose(index) >= markerModel.getLastClose(), markerModel);
            int volumeColor = closeColor;
            setText(mViewVolume, String.valueOf(markerModel.getVolume()), volumeColor);
            String closeString = new StringBuffer().append(indexer.getClose(index))
                    .append("\n").append(markerModel.getFormattedUpDown()).append("\n").append(markerModel.getFormattedUpDownRate()).toString();
            setText(mViewClose, closeString, closeColor);
        }

        private void fillMarkerData(CandleEntry entry, CandleMarkerModel markerModel) {
            setText(mViewTime, markerModel.getTime());
            setText(mViewOpen, entry.getOpen(), markerModel);
            setText(mViewHigh, entry.getHigh(), markerModel);
            setText(mViewLow, entry.getLow(), markerModel);
            int closeColor = getDrawingColor(entry.getClose() >= markerModel.getLastClose(), markerModel);
            int volumeColor = closeColor;
            setText(mViewVolume, String.valueOf(markerModel.getVolume()), volumeColor);
            String closeString = new StringBuffer().append(entry.getClose())
                    .append("\n").append(markerModel.getFormattedUpDown()).append("\n").append(markerModel.getFormattedUpDownRate()).toString();
            setText(mViewClose, closeString, closeColor);
        }

        /**
         * Increasing color when up, decreasing otherwise.
         */
        protected int getDrawingColor(boolean up, CandleMarkerModel markerModel) {
            return up ? markerModel.getIncreasingColor() : markerModel.getDecreasingColor();
        }

        /**
         * Colors a price up when it is at least the last close, so an unchanged price counts as
         * up.
         */
        protected void setText(TextView tv, float value, CandleMarkerModel markerModel) {
            boolean up = value >= markerModel.getLastClose();
            setText(tv, String.valueOf(value),
                    getDrawingColor(up, markerModel));
        }

    }

    /**
     * Base marker that keeps the popup inside the plot by placing it on the side away from the
     * touch point; the screen size is read once, at construction.
     */
    public static abstract class BaseMarkView extends MarkerView {

        public static final String UNKNOWN_1 = "-";
        /**
         * Two dashes on two lines, matching the two-line volume and open-interest texts.
         */
        public static final String UNKNOWN_2 = "-\n-";
        private int mScreenWidth;
        private int mScreenHeight;

        @SuppressWarnings("deprecation")
        public BaseMarkView(Context context, int layoutResource) {
            super(context, layoutResource);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = windowManager.getDefaultDisplay().getWidth();
            mScreenHeight = windowManager.getDefaultDisplay().getHeight();
        }

        /**
         * A color of 0 leaves the current text color in place.
         */
        protected void setText(TextView tv, String text, int color) {
            tv.setText(text);
            if (color != 0) {
                tv.setTextColor(color);
            }
        }

        protected void setText(TextView tv, String text) {
            tv.setText(text);
        }


        /**
         * Near the left edge the marker goes to the right edge of the screen, otherwise to x = 0;
         * e.g. screen 1080, marker 300 and xpos 200 give 580, so it spans 780 to 1080.
         */
        @Override
        public int getXOffset(float xpos) {
            return xpos <= getWidth() ? (int)(mScreenWidth - getWidth() - xpos) : (int)-xpos;
        }

        /**
         * Touches left of center put the marker flush with the viewport's right edge, others flush
         * with its left; e.g. left 20, width 1000, marker 300 and xpos 200 give 520, drawing from
         * 720 to 1020.
         */
        @Override
        public int getXOffset(RectF viewPort, float xpos) {
            float left = viewPort.left;
            float vw = viewPort.width();
            float cx = viewPort.centerX();
            return xpos < cx ? (int)(vw - getWidth() + (left - xpos)) : (int)(left - xpos);
        }


        /**
         * Cancels the touch y, so the marker's top sits at y = 0.
         */
        @Override
        public int getYOffset(float ypos) {
            return (int) -ypos;
        }

        /**
         * Aligns the marker's top with the viewport's top, whatever the touch height.
         */
        @Override
        public int getYOffset(RectF viewPort, float ypos) {
            float top = viewPort.top;
            return  (int) (top - ypos);
        }
    }

    /**
     * Optional customisation; every getter may return null to keep the default, and onSetup
     * receives both charts at the end of setForKline or setForRealTime.
     */
    public interface GraphSetter {
        Integer getBackgroundColor(); // value or null
        Integer getLineColor();
        Integer getFillColor();
        Integer getIncreasingColor();
        Integer getDecreasingColor();
        Integer getRealAverageLineColor();
        Integer getKineLineColor(int day);
        Integer getHighLightColor();
        void onSetup(CombinedChart mainChart, BarChart assistChart);
    }
    
    /**
     * Colors volume bars; the two colors are captured when it is constructed, once per call to
     * createCommonVolumeBarData, with index 0 increasing and index 1 decreasing.
     */
    class ColorIndexerImpl implements ColorIndexer<BarEntry> {
        private List<Integer> mColors;

        public ColorIndexerImpl() {
            Integer increasingColor = null;
            Integer decreasingColor = null;
            if (mGraphSetter !=null) {
                increasingColor = mGraphSetter.getIncreasingColor();
                decreasingColor = mGraphSetter.getDecreasingColor();
            }
            if (increasingColor == null) {
                increasingColor = FuturesStyleHelper.getIncreasingColor();
            }
            if (decreasingColor == null) {
                decreasingColor = FuturesStyleHelper.getDecreasingColor();
            }
            mColors = Arrays.asList(increasingColor, decreasingColor);

        }

        @Override
        public List<Integer> getColors(IDataSet<BarEntry> dataSet) {
            return mColors;
        }

        @Override
        public int getColor(IDataSet<BarEntry> dataSet) {
            return mColors.get(0);
        }

        @Override
        public int getColor(IDataSet<BarEntry> dataSet, int index) {
            BarEntry entry = dataSet.getEntryForIndex(index);
            BarEntryIndexer barEntryIndexer = entry.getBarEntryIndexer();
            // A positive getValColor picks the increasing color; zero or negative picks the
            // decreasing one.
            boolean positive = barEntryIndexer.getValColor(index) > 0;
            return positive ? mColors.get(0) : mColors.get(1);
        }
    }
}
