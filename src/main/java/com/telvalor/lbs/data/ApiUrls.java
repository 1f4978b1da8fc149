/*
 * Holds the web service endpoints as strings, most built from the wikiService base.
 */
package com.telvalor.lbs.data;

public class ApiUrls {

    /**
     * The endpoints below are concatenated once, when the class is initialized. Assigning a new
     * wikiServiceUrl later does not change them, so every derived field would have to be
     * reassigned as well.
     */
    public static String wikiServiceUrl = "http://wiki.placeguide.example/wikiService/";
    public static String wikiHostUrl = "http://wiki.placeguide.example/";
    public static String fetchAllInLocationUrl = wikiServiceUrl + "fetchAllDataInLocation";
    public static String fetchByCategoryInLocationUrl = wikiServiceUrl + "fetchByCategoryInLocation";
    public static String fetchAllInCoordinateUrl = wikiServiceUrl + "fetchAllDataInCoordinate";
    public static String searchLocationUrl = wikiServiceUrl + "searchLocation";
    public static String searchTitleInLocationUrl = wikiServiceUrl + "searchTitleInLocation";
    public static String fetchByCategoryInCoordinateUrl = wikiServiceUrl + "fetchByCategoryInCoordinate";
    public static String fetchContentByIdUrl = wikiServiceUrl + "fetchContentById";
    public static String fetchByTitleInCoordinateUrl = wikiServiceUrl + "fetchByTitleInCoordinate";
    public static String fetchByTitleInLocationUrl = wikiServiceUrl + "fetchByTitleInLocation";
    public static String fetchByCategoryAndTitleInLocationUrl = wikiServiceUrl + "fetchByCategoryAndTitleInLocation";
    /**
     * These two use another host and are not built from wikiServiceUrl.
     */
    public static String appInfoUrl = "http://apppanel.vendor.example/panel/mobile/getApp";
    public static String appDownloadUrl = "http://apppanel.vendor.example/panel/mobile/download/22/";
    public static String defaultMessage = "";
}
