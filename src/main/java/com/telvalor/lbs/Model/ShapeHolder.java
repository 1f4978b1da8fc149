package com.telvalor.lbs.Model;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

/**
 * ShapeHolder is a wrapper around ShapeDrawable by this class you can specify the location
 * of a custom shape
 *
 * @name		ShapeHolder
 * */

public class ShapeHolder {
    /**
     * Offsets start at 0 until a setter changes them.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    private float scale = 1f;
    private ShapeDrawable shape;
    private Paint paint;

    /**
     * shape must be non-null, because resize, getWidth and getHeight dereference it.
     */
    public ShapeHolder(ShapeDrawable shape) {
        this.shape = shape;
    }

    /**
     * Get the x value  of ShapeHolder
     */
    public float getOffsetX() {
        return offsetX;
    }

    /**
     * Set the x value  of ShapeHolder
     */
    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Set width and height of inner shape
     */
    public void resize(float width,float height){
        // Resizes the inner Shape, not the drawable's bounds.
        shape.getShape().resize(width,height);
    }
    /**
     * Set the paint style
     */
    public void setPaint(Paint value) {
        paint = value;
    }

    /**
     * Get the y value  of ShapeHolder
     */
    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Set the y value  of ShapeHolder
     */
    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Get the inner shape
     */
    public ShapeDrawable getShape() {
        return shape;
    }

    /**
     * Get the width of inner shape
     */
    public float getWidth() {
        // Returns the width last given to resize, or 0 if resize was never called.
        return shape.getShape().getWidth();
    }

    /**
     * Get the height of inner shape
     */
    public float getHeight() {
        return shape.getShape().getHeight();
    }
}
