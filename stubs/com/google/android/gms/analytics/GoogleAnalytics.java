// Stand-in for Google Play services analytics (not to be had here): makes trackers from the app's tracker XML; nothing is sent.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /** One instance for the application (a new one when the application changes). */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    /** A tracker with the ga_trackingId string of the XML resource xmlResId (null when it has none). */
    public Tracker newTracker(int xmlResId) {
        // Only ga_trackingId is read. The real newTracker also applies the XML's other settings,
        // such as ga_sampleFrequency and ga_autoActivityTracking.
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    return new Tracker(parser.nextText().trim());
                }
            }
            return new Tracker(null);
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Unreadable tracker resource " + xmlResId, e);
        }
    }
}
