package com.telvalor.lbs.Model;

/**
 * By this class you can have access to these variables => LEFT, CENTER, RIGHT .
 *
 * @name		Alignment
 * */

public enum Alignment {
    /**
     * Declaration order fixes ordinal() and values(), so reordering changes both.
     */
    LEFT, CENTER, RIGHT
}
