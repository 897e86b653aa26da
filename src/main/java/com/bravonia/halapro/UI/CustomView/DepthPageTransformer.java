package com.bravonia.halapro.UI.CustomView;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages at or left of center slide normally. A page entering from the right fades and grows in
 * place behind the current page.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {

        int pageWidth = page.getWidth();

        if (position < -1) { // This page is way off-screen to the left.
            page.setAlpha(0);
        } else if (position <= 0) { // The page is the current page or to its left.
            // Use the default slide transition
            page.setAlpha(1);
            // These values reset everything the right-side branch changed, because ViewPager
            // reuses page views.
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);

        } else if (position <= 1) { // The page is to the right of the current page.
            // Fade the page out.
            page.setAlpha(1 - position);
            // Counteract the default swipe
            page.setTranslationX(pageWidth * -position);
            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // For position 0.5: alpha is 0.5, scale is 0.75 + 0.25 × 0.5 = 0.875, and translationX
            // is minus half the page width.
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

        } else { // This page is way off-screen to the right.
            page.setAlpha(0);
        }
    }
}
