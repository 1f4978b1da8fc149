/*
 * Every field is a string; the statics are process-wide, so readers see whichever value was
 * written last.
 */
package com.telvalor.lbs.Model;

/**
 * Form fields of one search request; x is longitude and y latitude. The static fields hold the
 * app panel's answer for the update download.
 */
public class SearchParams {
    public String limit, offset, text, id, title, type, x1, y1, x2, y2;
    public static String appId, appLink, versionName;
}
