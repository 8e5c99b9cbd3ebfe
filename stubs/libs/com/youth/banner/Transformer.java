package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for youth Banner's Transformer: the page animations a Banner can be given with
 * setBannerAnimation. The callers use only the plain slide, Default.
 */
public class Transformer {

    /** Plain slide: pages move with the finger and are not otherwise changed. */
    public static final Class<? extends ViewPager.PageTransformer> Default = Slide.class;

    public static class Slide implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
