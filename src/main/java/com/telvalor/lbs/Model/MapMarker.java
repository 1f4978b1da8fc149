/*
 * Plain holder; every value, coordinates included, is kept as a string.
 */
package com.telvalor.lbs.Model;

/**
 * Display fields of one search result.
 */
public class MapMarker {
    public String total, name, category, details, image, site, phone, address, latitude, longitude;
}
