/*
 * Holds the JSON keys, labels and request settings shared by the data layer.
 */
package com.telvalor.lbs.data;

/**
 * Every field is public, static and not final, so any code can reassign it while the app runs.
 */
public class ApiConfig {
    public static String spinnerKey = "spinnera";
    /**
     * Radius and retry values are plain ints with no unit or range checks here.
     */
    public static int defaultRadius = 1;
    public static String geometryKey = "geometry";
    public static String typeKey = "type";

    public static String countKey = "count";
    public static String coordinatesKey = "coordinates";
    public static String propertiesKey = "properties";
    public static String titleKey = "title";
    public static String categoryKey = "category";
    public static String parametersKey = "parameters";

    public static String phoneLabelKey = "تلفن";
    public static String siteLabelKey = "سایت";
    public static String addressLabelKey = "آدرس";

    public static String hasImageKey = "has_image";
    public static String imageKey = "image";
    public static String apiKey = "YOUR_API_KEY";
    public static int retryCount = 3;

}
