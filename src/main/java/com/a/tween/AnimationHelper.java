/*
 * Builds an interpolator from an AnimationFactory and sets it as the evaluator of an existing
 * ValueAnimator, optionally with listeners, then returns that same animator.
 */
package com.a.tween;

import com.nineoldandroids.animation.ValueAnimator;

public class AnimationHelper {
    public static ValueAnimator attach(AnimationFactory property, float duration, ValueAnimator objectToAnimate) {
        // An empty array adds no listeners without going through the null path.
        return attach(property, duration, objectToAnimate, new AnimationListener[0]);
    }

    public static ValueAnimator attach(AnimationFactory factory, float duration, ValueAnimator objectToAnimate, AnimationListener... listeners) {
        // The duration goes only to the factory. The ValueAnimator's own duration is left
        // untouched.
        AbstractInterpolator animator = factory.createInterpolator(duration);
        if(listeners != null)
            animator.addListeners(listeners);
        objectToAnimate.setEvaluator(animator);
        return objectToAnimate;
    }
}
