/*
 * Computes one RSI value per bar in the constructor from the rises and falls of closing prices
 * over a trailing window of N bars.
 */
package com.lorbebex.widget.stock.kline.model2;

import java.util.ArrayList;

public class RSIEntity {

    private ArrayList<Float> RSIs = new ArrayList<>();


    public RSIEntity(ArrayList<KLineBean> kLineBean, int N) {
        this(kLineBean, N, 100);
    }

    /**
     * Bars before index N-1 get initValue, which is 100 by default. N of 0 yields 100 for every
     * bar, since both sums stay zero.
     */
    public RSIEntity(ArrayList<KLineBean> kLineBean, int N, float initValue) {
        float rSI;
        int i;

        float aSum = 0;
        float bSum = 0;


        int predictor = N - 1;

        if (kLineBean == null || kLineBean.size() == 0) {
            return;
        }

        for (i = 0; i < kLineBean.size(); i++) {

            if (N == 0) {//0:用初始化RSI
                aSum = 0;
                bSum = 0;
            } else {
                int leftStart = i - N + 1;
                Float[] aAndB = getAAndB(leftStart, i, kLineBean);
                aSum = aAndB[0];
                bSum = aAndB[1];
            }

            // A window with no falls gives 100, including a flat one. For example, with N=3 and
            // closes 10, 12, 11, index 2 has rises 2 and falls 1, so RSI is 66.67.
            if (bSum != 0) {
                rSI = aSum / (aSum + bSum) * 100;
            } else {
                rSI = 100;
            }

            if (i < predictor) {
                rSI = initValue;//数据不足，默认值
            }
            RSIs.add(rSI);
        }
    }

    /**
     * Sums rises and falls between consecutive closes from leftStart, clipped to 0, through
     * rightEnd, so an N-bar window holds N-1 changes. An unchanged close adds nothing to either
     * sum.
     */
    private Float[] getAAndB(Integer leftStart, Integer rightEnd, ArrayList<KLineBean> kLineBean) {
        if (leftStart < 0) {
            leftStart = 0;
        }

        float closeT;
        float closeY;
        float val;

        float aSum = 0;
        float bSum = 0;
        for (int j = leftStart; j <= rightEnd; j++) {
            if (j > leftStart) {

                closeT = kLineBean.get(j).close;
                closeY = kLineBean.get(j-1).close;
                val = closeT - closeY;

                if (val > 0) {
                    aSum = aSum + val;
                } else {
                    bSum = bSum - val;
                }
                bSum = Math.abs(bSum);
            }
        }


        Float[] aAndB = new Float[2];
        aAndB[0] = aSum;
        aAndB[1] = bSum;
        return aAndB;
    }

    public ArrayList<Float> getRSIs() {
        return RSIs;
    }
}
