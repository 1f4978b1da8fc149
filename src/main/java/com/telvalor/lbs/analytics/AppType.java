/*
 * Keys for the trackers that AppConfig creates and caches.
 */
package com.telvalor.lbs.analytics;

public enum AppType {
    APP
}
