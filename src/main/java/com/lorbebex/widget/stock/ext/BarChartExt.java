/*
 * Extends the library bar chart so that its axes and axis renderers are the Ext subclasses, every
 * x-axis label is kept, and highlighting draws a bottom marker showing the time of the highlighted
 * point. Callers must hand in marker views and a DataParse through setMarker before any highlight
 * is drawn, because drawMarkers reads the bottom marker view and the DataParse's data list
 * directly. The time comes from the MinutesBean at the highlight's x index, so that list must line
 * up with the chart's x indices.
 */
package com.lorbebex.widget.stock.ext;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.lorbebex.widget.stock.kline.data.DataParse;
import com.lorbebex.widget.stock.kline.model.MinutesBean;

public class BarChartExt extends BarChart {


    public BarChartExt(Context context) {
        super(context);
    }

    public BarChartExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChartExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private MyLeftMarkerView myMarkerViewLeft;
    private MyRightMarkerView myMarkerViewRight;
    private MyBottomMarkerView mMyBottomMarkerView;
    /**
     * drawMarkers indexes getDatas() by highlight x index and casts each item to MinutesBean.
     */
    private DataParse minuteHelper;


    /**
     * Must run before a highlight is drawn, since drawMarkers uses the bottom marker view and
     * minuteHelper without checking them.
     */
    public void setMarker(MyLeftMarkerView myMarkerViewLeft, MyRightMarkerView
            myMarkerViewRight, MyBottomMarkerView mMyBottomMarkerView, DataParse minuteHelper) {
        this.myMarkerViewLeft = myMarkerViewLeft;
        this.myMarkerViewRight = myMarkerViewRight;
        this.mMyBottomMarkerView = mMyBottomMarkerView;
        this.minuteHelper = minuteHelper;
    }

    @Override
    protected void init() {
        // The parent init runs first so the view-port handler and both transformers exist before
        // the replacement axes and renderers are built from them.
        super.init();

        mXAxis = new XAxisExt();
        mAxisLeft = new YAxisExt(YAxis.AxisDependency.LEFT);
        mAxisRendererLeft = new YAxisRendererExt(mViewPortHandler, (YAxisExt) mAxisLeft, mLeftAxisTransformer);
        // The x-axis renderer is tied to the left axis transformer and also receives this chart.
        mXAxisRenderer = new XAxisRendererExt(mViewPortHandler, (XAxisExt) mXAxis, mLeftAxisTransformer, this);
        mAxisRight = new YAxisExt(YAxis.AxisDependency.RIGHT);
        mAxisRendererRight = new YAxisRendererExt(mViewPortHandler, (YAxisExt) mAxisRight, mRightAxisTransformer);
    }


    /**
     * Fixes the x-axis label modulus at 1 instead of computing it as the parent does, so no labels
     * are skipped by stepping.
     */
    @Override
    protected void calcModulus() {
        //do not modify the mod
        mXAxis.mAxisLabelModulus = 1;
    }

    /**
     * The cast holds because init replaces both y axes and the x axis with Ext types.
     */
    @Override
    public YAxisExt getAxisLeft() {
        return (YAxisExt) super.getAxisLeft();
    }

    @Override
    public XAxisExt getXAxis() {
        return (XAxisExt) super.getXAxis();
    }

    @Override
    public YAxisExt getAxisRight() {
        return (YAxisExt) super.getAxisRight();
    }

    /**
     * Replaces the whole highlight array with this one highlight rather than adding to it; no
     * redraw is requested here.
     */
    public void setHighlightValue(Highlight h) {
        mIndicesToHighlight = new Highlight[]{h};
    }

    @Override
    protected void drawMarkers(Canvas canvas) {

        // only when marker drawing is enabled and there are values to highlight
        if (mDrawMarkerViews && valuesToHighlight()) {

            for (int i = 0; i < mIndicesToHighlight.length; i++) {

                Highlight highlight = mIndicesToHighlight[i];
                int xIndex = mIndicesToHighlight[i].getXIndex();
                int dataSetIndex = mIndicesToHighlight[i].getDataSetIndex();
                // deltaX is the x-axis range, or the x-value count minus one when there is no axis
                // (-1 with no data); with no axis and 10 x values, indices 0 to 9 pass.
                float deltaX = mXAxis != null ?
                        mXAxis.mAxisRange :
                        (mData == null ? 0.f : mData.getXValCount()) - 1.f;

                // Also skips points beyond the part revealed by the x animation phase; with range
                // 9 and phase 0.5 only indices up to 4.5, so 0 to 4, are drawn.
                if (xIndex <= deltaX && xIndex <= deltaX * mAnimator.getPhaseX()) {

                    // The entry is also dropped when its x index differs from the highlight's, so
                    // a marker never shows another point's data.
                    Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);

                    // make sure entry not null
                    if (e == null || e.getXIndex() != mIndicesToHighlight[i].getXIndex())
                        continue;

                    // pos is the marker anchor in pixels; anchors outside the content area are
                    // skipped.
                    float[] pos = getMarkerPosition(e, highlight);

                    // check bounds
                    if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                        continue;
                    } else {

                        // The time text comes from minuteHelper's list at the same x index, so the
                        // list needs an item for every index that can be highlighted or get
                        // throws.
                        String time = ((MinutesBean) minuteHelper.getDatas().get(mIndicesToHighlight[i].
                                getXIndex())).time;
                        mMyBottomMarkerView.setData(time);
                        mMyBottomMarkerView.refreshContent(e, mIndicesToHighlight[i]);
                        // Measuring with unspecified specs and laying out at the origin lets the
                        // view size itself to the new text before its width is used below.
                        mMyBottomMarkerView.measure(
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        mMyBottomMarkerView.layout(0, 0, mMyBottomMarkerView.getMeasuredWidth(),
                                mMyBottomMarkerView.getMeasuredHeight());


                        // Centred on the entry's x by subtracting half the width (integer
                        // division, so a width of 81 shifts by 40), at the content bottom y.
                        mMyBottomMarkerView.draw(canvas, pos[0] -
                                        mMyBottomMarkerView.getWidth() / 2
                                , mViewPortHandler.contentBottom());

                    }
                }
            }
        }
    }
}
