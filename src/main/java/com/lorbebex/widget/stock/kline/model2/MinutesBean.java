/*
 * Plain public-field holder; avprice starts as NaN and color as black until assigned.
 */
package com.lorbebex.widget.stock.kline.model2;

import android.graphics.Color;

public class MinutesBean {
    public String time;
    public float cjprice;
    public float avprice = Float.NaN;
    public float cjnum;
    public float total;
    public float cha;
    public float per;
    public int color = Color.BLACK;
}
