package com.telvalor.lbs.Model;

/**
 * This class stores a title, a subtitle and a note.
 *
 * @name		Details
 * */
public class Details {

    /**
     * Fields start as empty strings, so getters return "" rather than null unless a setter stores
     * null.
     */
    private String title="";
    private String subtitle="";
    private String note="";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * The text a picked item leaves in the type field.
     */
    @Override
    public String toString() {
        return title;
    }
}
