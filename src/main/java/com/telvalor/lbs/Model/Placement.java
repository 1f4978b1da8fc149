package com.telvalor.lbs.Model;

/**
 * By this class you can have access to these variables => INSIDE, OUTSIDE, SOLO .
 *
 * @name		Placement
 * */
public enum Placement {
    /**
     * Declaration order fixes ordinal() and values(), so reordering changes both.
     */
    INSIDE, OUTSIDE, SOLO
}
