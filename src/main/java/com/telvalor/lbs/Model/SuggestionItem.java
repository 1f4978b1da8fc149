/*
 * Plain holder that the constructor fills in; its public fields can still be changed afterwards.
 */
package com.telvalor.lbs.Model;

/**
 * A place type offered as a suggestion: its name, its category id and a flag.
 */
public class SuggestionItem {
    public String name, id;
    public boolean flag;

    public SuggestionItem(String name, String id, boolean flag) {
        this.name = name;
        this.id = id;
        this.flag = flag;
    }
}
