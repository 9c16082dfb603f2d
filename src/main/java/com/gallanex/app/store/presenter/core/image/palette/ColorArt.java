package com.gallanex.app.store.presenter.core.image.palette;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds a bitmap's background colour: the most frequent colour along its edges, with colours
 * grouped to 4 bits a channel so that near shades count together.
 */
public class ColorArt {
    private final int mBackgroundColor;

    public ColorArt(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Map<Integer, Integer> counts = new HashMap<>();
        int best = Color.WHITE;
        int bestCount = 0;
        for (int i = 0; i < 2 * (w + h); i++) {
            int x = i < w ? i : i < 2 * w ? i - w : i < 2 * w + h ? 0 : w - 1;
            int y = i < w ? 0 : i < 2 * w ? h - 1 : i < 2 * w + h ? i - 2 * w : i - 2 * w - h;
            int c = bitmap.getPixel(x, y) | 0xFF000000;
            int key = c & 0xFFF0F0F0;
            Integer n = counts.get(key);
            n = n == null ? 1 : n + 1;
            counts.put(key, n);
            if (n > bestCount) {
                bestCount = n;
                best = c;
            }
        }
        mBackgroundColor = best;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }
}
