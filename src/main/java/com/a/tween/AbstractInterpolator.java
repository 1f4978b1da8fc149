/*
 * Adapts an easing curve to the TypeEvaluator contract. The animation framework calls the Object
 * evaluate, which casts both ends to Number and forwards them to the final Number evaluate. That
 * method scales the fraction, turns the two ends into a start and a change value, and hands the
 * curve to a subclass's interpolate. It then reports the result to every registered
 * AnimationListener. scale is never set in this class, so it stays at its default of 0, and every
 * time passed on is 0, until a subclass or caller assigns it.
 */
package com.a.tween;

import com.nineoldandroids.animation.TypeEvaluator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Abstract interpolator
 * <p>
 * Intent: provide basis for subclass for default operations on interpolator objects
 * (start value, change value, scaling time, updating listeners etc.) when calling evaluate()
 */
public abstract class AbstractInterpolator implements TypeEvaluator {

    /**
     * This is a raw list. Only addListeners fills it, and evaluate casts it unchecked to
     * AnimationListener, so nothing else may be put in it.
     */
    private ArrayList listeners = new ArrayList();
    protected float scale;

    /**
     * Interpolate method, will be called by evaluate() method with appropriate parameters
     * and processed as needed.
     *
     * @param time however scaled to interpolator
     * @param startValue value to start tweening from
     * @param changeValue change in value (endValue-startValue)
     * @param scale scale to time, used to calculate position on graph
     * @return Float value to be assigned to tween object
     */
    public abstract Float interpolate(float time,float startValue, float changeValue, float scale);

    /**
     * This method will call subclasses implementation of interpolate() with the scaled time,
     * the start value, the change in value and the scale, notify the listeners
     * and return the interpolated value.
     *
     * @param time however scaled to interpolator
     * @param startValue value to start tweening from
     * @param endValue value to tween to
     * @return Float value to be assigned to tween object
     */
    public final Float evaluate(float time, Number startValue, Number endValue){
        // Multiplying by scale maps the framework fraction onto the interpolator's own time axis.
        // For example, fraction 0.5 with scale 1000 gives 500. Listeners receive this scaled time,
        // not the raw fraction.
        time *= scale;
        float sValue = startValue.floatValue();
        // The change is end minus start, so start 10 and end 40 give 30. interpolate then works
        // with an offset instead of two endpoints.
        float cValue = endValue.floatValue() - sValue;
        float val = interpolate(time,sValue,cValue,scale);
        // Listeners run in the order they were added, on the thread that evaluates, after the
        // value is computed. They cannot alter what is returned.
        for(AnimationListener listener : (ArrayList<AnimationListener>)listeners)
            listener.onUpdate(time,val,sValue,cValue,scale);
        return val;
    }

    /**
     * Uses evaluate from [TypeEvaluator] to call evaluate of our own implementation
     *
     * @param time time to evaluate at
     * @param startValue value to start tweening from
     * @param endValue value to tween to
     * @return Float value to be assigned to tween object
     */
    @Override
    public Object evaluate(float time, Object startValue, Object endValue) {
        // A start or end that is not a Number throws ClassCastException here.
        return evaluate(time, (Number) startValue, (Number) endValue);
    }

    /**
     * Adds in order and keeps duplicates, so a listener added twice is called twice per frame.
     */
    public void addListeners(AnimationListener... inListeners) {
        Collections.addAll(listeners, inListeners);
    }
}
