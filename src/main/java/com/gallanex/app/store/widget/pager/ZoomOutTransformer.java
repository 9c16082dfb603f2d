/*
 * Page transformer that fades pages by their offset, shrinks a page moving off to the left, and
 * cancels ViewPager's horizontal sliding so that pages travel vertically instead.
 */
package com.gallanex.app.store.widget.pager;

import android.support.v4.view.ViewPager;
import android.view.View;

class ZoomOutTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;


    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        float alpha = 0;

        // Positions 0 to 1 only fade, positions between -1 and 0 also scale, and anything else
        // gets alpha 0.
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
        } else if (-1 < position && position < 0) {
            // At position -0.5 the scale is max(0.9, 0.5) = 0.9 and the alpha is 0.5.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            alpha = 1 + position;
        }
        view.setAlpha(alpha);
        // This replaces the translationX set above: width * -position cancels the pager's own
        // horizontal shift, and position * height moves the page vertically, so at -0.5 the page
        // is lifted by half its height.
        float myTranslationX = view.getWidth() * -position;
        view.setTranslationX(myTranslationX);
        float yPosition = position * view.getHeight();
        view.setTranslationY(yPosition);

    }
}
