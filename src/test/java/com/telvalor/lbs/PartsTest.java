/*
 * Checks three pieces against the stubs. First, that AppConfig, already set up when the
 * application starts, hands back one tracker with the tracking id from the app's XML, and that
 * SplashActivity and MainActivity each hold one Flurry session open from setup until they are
 * stopped. Second, that a second AppConfig.initialize in the same process throws. Third, that
 * AnimationHelper.attach drives a ValueAnimator through an interpolator built for a given duration
 * and reports each step to a listener.
 */
package com.telvalor.lbs;

import static org.junit.Assert.*;

import com.a.tween.AbstractInterpolator;
import com.a.tween.AnimationHelper;
import com.flurry.android.FlurryAgent;
import com.nineoldandroids.animation.ValueAnimator;
import com.telvalor.lbs.Activity.MainActivity;
import com.telvalor.lbs.Activity.SplashActivity;
import com.telvalor.lbs.analytics.AppConfig;
import com.telvalor.lbs.analytics.AppType;

import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Analytics at start and on each screen, and the tween helper. */
@RunWith(AppRunner.class)
public class PartsTest {

    @Test
    public void trackerIsMadeAtStartAndEachScreenHasASession() throws Exception {
        // There is no initialize call here: the application made the tracker while starting.
        // Because the runner clears the AppConfig statics, that tracker was made for this test.
        assertEquals("UA-00000000-0", AppConfig.getInstance().getTracker(AppType.APP).getTrackingId());
        // assertSame shows that getTracker caches its tracker instead of building a new one on
        // each call.
        assertSame(AppConfig.getInstance().getTracker(AppType.APP), AppConfig.getInstance().getTracker(AppType.APP));
        AppRunner.install();
        for (Class<? extends android.app.Activity> screen : List.of(SplashActivity.class, MainActivity.class)) {
            // The count is compared with the count taken before, because FlurryAgent's counter is
            // not among the statics the runner clears.
            int open = FlurryAgent.getActiveSessions();
            ActivityController<? extends android.app.Activity> controller = Robolectric.buildActivity(screen).setup();
            assertEquals(open + 1, FlurryAgent.getActiveSessions());
            // Pausing and stopping, without destroying, is enough to bring the count back, so the
            // session ends by the stop.
            controller.pause().stop();
            assertEquals(open, FlurryAgent.getActiveSessions());
        }
    }

    @Test(expected = IllegalStateException.class)
    public void analyticsStartOncePerProcess() {
        // The application already called initialize while starting, so this second call is
        // expected to throw IllegalStateException.
        AppConfig.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tweenDrivesTheAnimatorAndTellsItsListeners() {
        List<float[]> told = new ArrayList<>();
        ValueAnimator animator = ValueAnimator.ofFloat(4f, 14f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        // attach gets a factory that receives a duration. The interpolator it builds keeps that
        // duration as its scale and is linear: start + change × time / scale.
        AnimationHelper.attach(duration -> {
            AbstractInterpolator linear = new AbstractInterpolator() {
                {
                    scale = duration;
                }

                public Float interpolate(float time, float startValue, float changeValue, float scale) {
                    return startValue + changeValue * time / scale;
                }
            };
            return linear;
        }, 2f, animator, (time, value, startValue, changeValue, scale) -> told.add(new float[]{time, value, startValue, changeValue, scale}));
        // At 250 of 1000 ms the LinearInterpolator gives fraction 0.25, so the animator's value is
        // 4 + 10 × 0.25 = 6.5. The listener's last report has time 0.5 = 0.25 × the 2f given to
        // attach, change 14 − 4 = 10, scale 2, and value 4 + 10 × 0.5 / 2 = 6.5. The last report
        // is taken because the listener can be told more than once.
        animator.setCurrentPlayTime(250);
        assertEquals(6.5f, (Float) animator.getAnimatedValue(), 0.001f);
        assertArrayEquals(new float[]{0.5f, 6.5f, 4f, 10f, 2f}, told.get(told.size() - 1), 0.001f);
    }
}
