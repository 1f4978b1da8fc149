/*
 * Static helpers that slide groups of views vertically by animating translationY. Every animator
 * built here lasts 400 ms with an accelerate-decelerate interpolator, and no start delay is set,
 * so the views in a call move together whatever order start is called in. Most views in a call
 * share one from/to pair, one view may take a second pair, and one further view gets a fixed or
 * computed travel. The seven- and eight-view versions compute that travel from the display height,
 * the layout heights of two other views and a share of the moving view's own height chosen by
 * screen diagonal in inches. None of the methods touch instance state.
 */
package com.telvalor.lbs.Model;

import android.animation.ObjectAnimator;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.telvalor.lbs.Activity.BackTarget;
import com.telvalor.lbs.Controler.WikiActivity;

/**
 * Create 3,5,6,7,8 view animations for slide up and down ui presenter component in application.
 *
 * @name		PanelAnimator
 * */

public class PanelAnimator extends WikiActivity {

    /**
     * Create slide up and down 3 ui components
     */
    public static void slideThreeViews (View pView1, View pView2, View pView3, float pFrom1, float pTo1) {

        // All three views share one range, so they move as a block.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(pView1, "translationY", pFrom1, pTo1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(pView2, "translationY", pFrom1, pTo1);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(pView3, "translationY", pFrom1, pTo1);


        animator1.setDuration(400);
        animator2.setDuration(400);
        animator3.setDuration(400);


        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator3.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());


        animator1.start();
        animator3.start();
        animator2.start();

    }

    /**
     * Create slide up and down 5 ui components
     */
    public static void slideFiveViews (View pView1, View pView2, View pView3, View pView4, View pView5, float pFrom1, float pTo1, float pFrom2, float pTo2) {

        // pView1 to pView3 use the first range and pView4 the second.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(pView1, "translationY", pFrom1, pTo1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(pView2, "translationY", pFrom1, pTo1);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(pView3, "translationY", pFrom1, pTo1);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(pView4, "translationY", pFrom2, pTo2);
        // pView5 always moves from 0 to -2060 pixels, whatever ranges are passed.
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(pView5, "translationY", 0, -2060 );

        animator1.setDuration(400);
        animator2.setDuration(400);
        animator3.setDuration(400);
        animator4.setDuration(400);
        animator5.setDuration(400);

        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator4.setInterpolator(new AccelerateDecelerateInterpolator());
        animator3.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator5.setInterpolator(new AccelerateDecelerateInterpolator());

        animator1.start();
        animator5.start();
        animator3.start();
        animator4.start();
        animator2.start();

    }

    /**
     * Create slide up and down 6 ui components
     */
    public static void slideSixViews (View pView1, View pView2, View pView3, View pView4, View pView5, View pView6, float pFrom1, float pTo1, float pFrom2, float pTo2) {

        // pView1 to pView4 share the first range and pView5 the second.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(pView1, "translationY", pFrom1, pTo1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(pView2, "translationY", pFrom1, pTo1);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(pView3, "translationY", pFrom1, pTo1);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(pView4, "translationY", pFrom1, pTo1);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(pView5, "translationY", pFrom2, pTo2 );
        // pView6 comes back from -2060 to 0, the reverse of the fifth view's slide in
        // slideFiveViews.
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(pView6, "translationY", -2060, 0);


        animator1.setDuration(400);
        animator2.setDuration(400);
        animator3.setDuration(400);
        animator4.setDuration(400);
        animator5.setDuration(400);
        animator6.setDuration(400);


        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator4.setInterpolator(new AccelerateDecelerateInterpolator());
        animator3.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator5.setInterpolator(new AccelerateDecelerateInterpolator());
        animator6.setInterpolator(new AccelerateDecelerateInterpolator());

        animator2.start();
        animator5.start();
        animator1.start();
        animator4.start();
        animator3.start();
        animator6.start();

    }

    /**
     * Create slide up and down 7 ui components in different screen size
     */
    public static void slideSevenViewsByHeight(View pView1, View pView2, View pView3, View pView4, View pView5, View pView6, View pView7, float pFrom1, float pTo1, float pFrom2, float pTo2, Display pDisplay, double pScreenInches) {

        // pView6 and pView7 are not animated; only their layout heights are read below.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(pView1, "translationY", pFrom1, pTo1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(pView2, "translationY", pFrom1, pTo1);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(pView3, "translationY", pFrom1, pTo1);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(pView4, "translationY", pFrom2, pTo2 );

        ObjectAnimator animator5;
        // Target = display height - (pView6 + pView7 layout heights) + a share of pView5's height.
        // With display 1920, layout heights 200 and 150 and pView5 400 high: above 7 inches 1570 +
        // 400/1.3 ≈ 1877.7; above 6 up to 7 inclusive 1570 + 228 = 1798; 6 or less 1570 + 200 +
        // 100 = 1870. Exactly 7.0 takes the middle branch and exactly 6.0 the last. The /2 and /4
        // terms are integer divisions and truncate. Layout heights are read as set, so
        // MATCH_PARENT or WRAP_CONTENT would enter the sum as negative constants.
        if(pScreenInches > 7.0)
            animator5 = ObjectAnimator.ofFloat(pView5, "translationY", 0, pDisplay.getHeight() - ( pView6.getLayoutParams().height  + pView7.getLayoutParams().height) + (pView5.getHeight() / 1.3f) );
        else if(pScreenInches<=7.0 && pScreenInches>6.0)
            animator5 = ObjectAnimator.ofFloat(pView5, "translationY", 0, pDisplay.getHeight() - ( pView6.getLayoutParams().height  + pView7.getLayoutParams().height) + (pView5.getHeight() / 2 + 28 ) );
        else
            animator5 = ObjectAnimator.ofFloat(pView5, "translationY", 0, pDisplay.getHeight() - ( pView6.getLayoutParams().height  + pView7.getLayoutParams().height) + (pView5.getHeight() / 2 + pView5.getHeight() / 4) );

        animator1.setDuration(400);
        animator2.setDuration(400);
        animator3.setDuration(400);
        animator4.setDuration(400);
        animator5.setDuration(400);

        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator4.setInterpolator(new AccelerateDecelerateInterpolator());
        animator3.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator5.setInterpolator(new AccelerateDecelerateInterpolator());

        // pView5 always starts from 0 and ends at the computed offset, while the others follow
        // their passed ranges.
        animator1.start();
        animator5.start();
        animator3.start();
        animator4.start();
        animator2.start();
    }

    /**
     * Create slide up and down 8 ui components in different app mode
     */

    public static void slideEightViewsByMode(View pView1, View pView2, View pView3, View pView4, View pView5, View pView6, View pView7, View pView8, float pFrom1, float pTo1, float pFrom2, float pTo2, Display pDisplay, double pScreenInches, BackTarget pBackType) {

        // Animator names do not follow view numbers: animator1 drives pView3 and animator3 drives
        // pView1. pView1, pView2, pView3 and pView7 share the first range; pView4 takes the
        // second.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(pView3, "translationY", pFrom1, pTo1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(pView2, "translationY", pFrom1, pTo1);
        ObjectAnimator animator7 = ObjectAnimator.ofFloat(pView7, "translationY", pFrom1, pTo1 );
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(pView1, "translationY", pFrom1, pTo1);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(pView4, "translationY", pFrom2, pTo2 );

        ObjectAnimator animator5;
        // Reverse of slideSevenViewsByHeight: pView5 returns from the same kind of computed offset
        // to 0, with pView8 in place of pView7 in the height sum. When pBackType is BACK_Detail no
        // branch matches and pView5 is not animated at all, which is why animator5 is configured
        // and started inside each branch rather than after the chain.
        if(pScreenInches > 7.0 && pBackType != BackTarget.BACK_Detail ) {
            animator5 = ObjectAnimator.ofFloat(pView5, "translationY", pDisplay.getHeight() - (pView6.getLayoutParams().height + pView8.getLayoutParams().height) + (pView5.getHeight() / 1.3f), 0);
            animator5.setInterpolator(new AccelerateDecelerateInterpolator());
            animator5.setDuration(400);
            animator5.start();
        }
        else if(pScreenInches<=7.0 && pScreenInches>6.0 && pBackType != BackTarget.BACK_Detail ) {
            animator5 = ObjectAnimator.ofFloat(pView5, "translationY", pDisplay.getHeight() - (pView6.getLayoutParams().height + pView8.getLayoutParams().height) + (pView5.getHeight() / 2 + 28), 0 );
            animator5.setInterpolator(new AccelerateDecelerateInterpolator());
            animator5.setDuration(400);
            animator5.start();
        }
        else if(pScreenInches<=6.0 && pBackType != BackTarget.BACK_Detail ) {
            animator5 = ObjectAnimator.ofFloat(pView5, "translationY", pDisplay.getHeight() - (pView6.getLayoutParams().height + pView8.getLayoutParams().height) + (pView5.getHeight() / 2 + pView5.getHeight() / 4), 0 );
            animator5.setInterpolator(new AccelerateDecelerateInterpolator());
            animator5.setDuration(400);
            animator5.start();
        }



        // pView6 and pView8 only supply heights and are never animated here.
        animator4.setDuration(400);
        animator7.setDuration(400);
        animator1.setDuration(400);
        animator2.setDuration(400);
        animator3.setDuration(400);

        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator4.setInterpolator(new AccelerateDecelerateInterpolator());
        animator3.setInterpolator(new AccelerateDecelerateInterpolator());
        animator2.setInterpolator(new AccelerateDecelerateInterpolator());
        animator7.setInterpolator(new AccelerateDecelerateInterpolator());

        animator2.start();
        animator4.start();
        animator1.start();
        animator3.start();
        animator7.start();
    }
}
