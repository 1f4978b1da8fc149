/*
 * Receives every computed value together with its time, start, change and scale.
 */
package com.a.tween;

/**
 * Told by AbstractInterpolator.evaluate of each value it computes.
 */
public interface AnimationListener {
    void onUpdate(float time, float value, float startValue, float changeValue, float scale);
}
