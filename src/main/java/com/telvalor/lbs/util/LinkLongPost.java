/*
 * Plain holder; the raw coordinates and both of their parts are strings.
 */
package com.telvalor.lbs.util;

/**
 * Geometry of one search result: its type, the raw "[longitude,latitude]" text and both parts.
 */
public class LinkLongPost {
    public String type, coordinates, longitude, latitude;
}
