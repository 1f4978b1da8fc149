/*
 * Intro screen of swipeable pages held in a ViewFlipper. onCreate sets the asset font on the four
 * slide texts and the default left-in animations. onTouchEvent records x on touch-down and
 * compares it on lift to pick a direction. A rightward swipe steps forward with left-side
 * animations, except on child 0. A leftward swipe on child 1 opens MainActivity and closes the
 * intro; on any other child it steps back. The animations are set again before each flip because
 * the two directions use opposite pairs.
 */
package com.telvalor.lbs.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telvalor.lbs.R;

public class ViewFilliper extends Activity{
    private ViewFlipper viewFlipper;
    /**
     * x of the last ACTION_DOWN, read only on ACTION_UP. It is 0 before the first touch.
     */
    private float touchDownX;

    private TextView oneSliderText,twoSliderText,threeSliderText,fourSliderText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_filliper);


        Typeface typeFaces = Typeface.createFromAsset(getAssets(), "Mj_Flow Regular.ttf");

        oneSliderText = (TextView) findViewById(R.id.oneslider_txt);
        twoSliderText = (TextView) findViewById(R.id.twoslider_txt);
        threeSliderText = (TextView) findViewById(R.id.threeslider_txt);
        fourSliderText = (TextView) findViewById(R.id.fourslider_txt);

        oneSliderText.setTypeface(typeFaces);
        twoSliderText.setTypeface(typeFaces);
        threeSliderText.setTypeface(typeFaces);
        fourSliderText.setTypeface(typeFaces);

        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        viewFlipper.setInAnimation(this, R.anim.in_from_left);
        viewFlipper.setOutAnimation(this, R.anim.out_to_right);
        // The interval only affects automatic flipping, and startFlipping is never called in this
        // class.
        viewFlipper.setFlipInterval(400);
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        // Only plain down and up actions are handled. Moves and every other action fall through.
        switch (touchevent.getAction()) {
            // when user first touches the screen we remember the x coordinate
            case MotionEvent.ACTION_DOWN: {
                touchDownX = touchevent.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // An equal x, as from a tap, matches neither branch, so nothing changes.
                float currentX = touchevent.getX();

                // Handling left to right screen swap.
                if (touchDownX < currentX) {
                    // On the first child nothing happens,
                    // otherwise the next View comes in from the left.
                    if (viewFlipper.getDisplayedChild() == 0)
                        break;
                    viewFlipper.setInAnimation(this, R.anim.in_from_left);
                    viewFlipper.setOutAnimation(this, R.anim.out_to_right);
                    viewFlipper.showNext();
                }

                // Handling right to left screen swap.
                if (touchDownX > currentX) {
                    // On the second child we move on to the main screen,
                    // otherwise the previous View comes in from the right.
                    if (viewFlipper.getDisplayedChild() == 1) {
                        Intent goToMainActivity = new Intent(ViewFilliper.this, MainActivity.class);
                        startActivity(goToMainActivity);
                        // Applied right after startActivity, so the main screen slides in from the
                        // right.
                        overridePendingTransition(R.anim.in_from_right,
                                R.anim.out_to_left);
                        finish();
                        break;
                    } else {
                        viewFlipper.setInAnimation(this, R.anim.in_from_right);
                        viewFlipper.setOutAnimation(this, R.anim.out_to_left);
                        // On child 0 this wraps round to the last child, since ViewFlipper treats
                        // its children as a cycle.
                        viewFlipper.showPrevious();
                        break;
                    }
                }
                break;
            }
        }
        // Always false, so the touch is reported as unconsumed even after a flip.
        return false;
    }

}
