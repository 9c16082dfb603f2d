/*
 * Computes DIF, DEA and MACD histogram series from bar closes in the constructor, one entry per
 * bar. It uses 12- and 26-bar exponential averages seeded with the first close.
 */
package com.lorbebex.widget.stock.kline.model2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MACDEntity {
    private List<Float> DEAs = new ArrayList<>();
    private List<Float> DIFs = new ArrayList<>();
    private List<Float> MACDs = new ArrayList<>();

    public MACDEntity(List<KLineBean> kLineBean) {
        List<Float> diffA = new ArrayList<>();
        List<Float> deaA = new ArrayList<>();
        List<Float> dem = new ArrayList<>();

        float ema12 = 0;
        float ema26 = 0;
        float diff = 0;
        float dea = 0;
        float macd = 0;

        // Null or empty input leaves all three lists empty.
        if (kLineBean == null || kLineBean.size() == 0) {
            return;
        }

        //EMA（12） = 前一日EMA（12） X 11/13 + 今日收盘价 X 2/13
        //EMA（26） = 前一日EMA（26） X 25/27 + 今日收盘价 X 2/27
        //DIFF      = EMA（12） - EMA（26）
        //今日DEA（MACD）= 前一日DEA X 8/10 + 今日DIF X 2/10
        //用（DIFF-DEA）即为MACD柱状图
        for (int i = 0; i < kLineBean.size(); i++) {
            KLineBean klien = kLineBean.get(i);

            float closePrice = klien.close;
            if (i == 0) {
                ema12 = closePrice;
                ema26 = closePrice;
            } else {
                ema12 = ema12 * 11 / 13 + closePrice * 2 / 13;
                ema26 = ema26 * 25 / 27 + closePrice * 2 / 27;
            }
            diff = ema12 - ema26;
            // DEA starts at 0, so it lags DIF. For closes 10 then 23, EMA12 is 12, EMA26 about
            // 10.963, DIF about 1.037, DEA about 0.207 and MACD about 0.830.
            dea = dea * 8 / 10 + diff * 2 / 10;
            macd = diff - dea;
            // The temporary list names are swapped, but the copy below pairs them back, so DEAs
            // holds dea values and DIFs holds diff values.
            diffA.add(dea);
            deaA.add(diff);
            dem.add(macd);
        }
        //计算完毕后开始保存结果
        for (int i = 0; i < diffA.size(); i++) {
            DEAs.add(diffA.get(i));
            DIFs.add(deaA.get(i));
            MACDs.add(dem.get(i));
        }
        Log.d("", "");
    }

    public List<Float> getDEA() {
        return DEAs;
    }

    public List<Float> getDIF() {
        return DIFs;
    }

    public List<Float> getMACD() {
        return MACDs;
    }
}
