/*
 * Returns an interpolator built for the given duration; implementations choose its kind.
 */
package com.a.tween;

/**
 * Made by the caller of AnimationHelper.attach: builds the interpolator that drives the animator.
 */
public interface AnimationFactory {
    AbstractInterpolator createInterpolator(float duration);
}
