package com.telvalor.lbs.Model;

/**
 * This class stores text
 *
 * @name		Label
 * */

public class Label {
    /**
     * Public and mutable; the constructor accepts null unchecked.
     */
    public String text;

    public Label(String text) {
        this.text = text;
    }
}
