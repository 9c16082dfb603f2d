/*
 * Computes K, D and J series for a list of price bars, one value per bar, all inside the
 * constructor. For each bar it finds the high and low over a range and turns the close into a
 * percentage of that range. It smooths that percentage into K and D with fixed one-third weights,
 * then derives J from both and clamps it. The three getters return the internal lists directly.
 */
package com.lorbebex.widget.stock.kline.model2;

import java.util.ArrayList;
import java.util.List;

public class KDJEntity {
    private ArrayList<Float> Ks = new ArrayList<>();//K线
    private ArrayList<Float> Ds = new ArrayList<>();//D线
    private ArrayList<Float> Js = new ArrayList<>();//J线

    /**
     * N of 0 widens the range from the first bar to the current one; any other N uses the last N
     * bars, clipped at the first. With N other than 0 and more than one bar, the list must be an
     * ArrayList or the cast throws.
     */
    public KDJEntity(List<KLineBean> kLineBean, int N) {
        ArrayList<Float> ks = new ArrayList<>();
        ArrayList<Float> ds = new ArrayList<>();
        ArrayList<Float> js = new ArrayList<>();
        float dayLo;
        float dayHi;
        float rSV;
        float k = 50;
        float d = 50;
        float j;

        // Null or empty input leaves all three lists empty.
        if (kLineBean == null || kLineBean.size() == 0) {
            return;
        }


        // The first bar always uses its own high and low, whatever N is.
        KLineBean kLineBean1 = kLineBean.get(0);
        dayHi = kLineBean1.high;
        dayLo = kLineBean1.low;
        for (int i = 0; i < kLineBean.size(); i++) {
            KLineBean kLineBean2 = kLineBean.get(i);

            if (i > 0) {
                if (N == 0) {//0:从第一根K线开始累计
                    dayHi = dayHi > kLineBean2.high ? dayHi : kLineBean2.high;
                    dayLo = dayLo < kLineBean2.low ? dayLo : kLineBean2.low;
                } else {
                    int leftStart = i - N + 1;
                    Float[] hiAndLow = getHighAndLowByK(leftStart, i, (ArrayList<KLineBean>) kLineBean);
                    dayHi = hiAndLow[0];
                    dayLo = hiAndLow[1];
                }
            }

            if (dayHi != dayLo) {//避免分母为0
                rSV = ((kLineBean2.close - dayLo) / (dayHi - dayLo)) * 100;
            } else {
                rSV = 0;
            }

            // Starting from 50, a bar with high 10, low 0 and close 10 gives RSV 100, K 66.67, D
            // 55.56 and J 88.89; D uses the new K.
            k = 2.0f * k / 3.0f + rSV / 3.0f;
            d = 2.0f * d / 3.0f + k / 3.0f;
            j = 3 * k - 2 * d;

            if (j < 0) {
                j = 0;
            }
            if (j > 100) {
                j = 100;
            }
            ks.add(k);
            ds.add(d);
            js.add(j);
        }
        //计算完毕后开始保存结果
        for (int i = 0; i < ks.size(); i++) {
            Ks.add(ks.get(i));
            Ds.add(ds.get(i));
            Js.add(js.get(i));
        }


    }

    /**
     * Scans bars leftStart through i inclusive; a negative leftStart is clipped to 0. Returns
     * [high, low].
     */
    private Float[] getHighAndLowByK(Integer leftStart, Integer i, ArrayList<KLineBean> kLineBeans) {
        if (leftStart < 0) {
            leftStart = 0;
        }

        KLineBean kLineBean = kLineBeans.get(leftStart);
        float dayHi = kLineBean.high;
        float dayLo = kLineBean.low;
        for (int j = leftStart; j <= i; j++) {
            KLineBean kLineBean2 = kLineBeans.get(j);
            dayHi = dayHi > kLineBean2.high ? dayHi : kLineBean2.high;
            dayLo = dayLo < kLineBean2.low ? dayLo : kLineBean2.low;
        }

        Float[] floats = new Float[2];
        floats[0] = dayHi;
        floats[1] = dayLo;
        return floats;
    }

    public ArrayList<Float> getK() {
        return Ks;
    }

    public ArrayList<Float> getD() {
        return Ds;
    }

    public ArrayList<Float> getJ() {
        return Js;
    }


}
