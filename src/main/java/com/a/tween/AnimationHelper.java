package com.a.tween;

import com.b.a.u;

public class AnimationHelper {
    public static u attach(AnimationFactory property, float duration, u objectToAnimate) {
        return attach(property, duration, objectToAnimate, new AnimationListener[0]);
    }

    public static u attach(AnimationFactory factory, float duration, u objectToAnimate, AnimationListener... listeners) {
        AbstractInterpolator animator = factory.createInterpolator(duration);
        if(listeners != null)
            animator.addListeners(listeners);
        objectToAnimate.a(animator);
        return objectToAnimate;
    }
}
