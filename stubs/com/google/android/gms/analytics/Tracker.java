// Stand-in for Google Analytics for Android's Tracker (not served by any registry): the app only
// passes it around (BelrodexApplication.getGoogleAnalyticsTracker); it sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
