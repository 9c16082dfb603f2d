/*
 * Supplies default chart styling values through static getters: black for data-set text, a single
 * light blue (140, 234, 255) for data, fill and circles, a fill alpha of 85, a 2.5 line width, two
 * bar spacing factors and a light grey bar shadow.
 */
package com.github.mikephil.charting.constants;

import android.graphics.Color;

public class GraphConstants {


    /////////ChartData default
    public static int defaultDataSetTextColor() {
        return Color.BLACK;
    }

    ////////DataSet Default
    public static int defaultDataColor() {
        return Color.rgb(140, 234, 255);
    }

    public static int defaultFillColor() {
        return Color.rgb(140, 234, 255);
    }

    /**
     * Alpha uses the 0 to 255 scale of Android colours, so 85 is about one third opaque.
     */
    public static int defaultFillColorAlpha() {
        return 85;
    }

    public static float defaultLineWidth() {
        return 2.5f;
    }

    public static int defaultCircleColor() {
        return Color.rgb(140, 234, 255);
    }

    //BarEntry

    public static float defaultBarGroupSpace() {
        return 0.8f;
    }

    public static float defaultBarSpace() {
        return 0.15f;
    }

    public static int defaultBarShadowColor() {
        return Color.rgb(215, 215, 215);
    }

}
