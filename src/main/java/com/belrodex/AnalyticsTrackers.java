package com.belrodex;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.EnumMap;
import java.util.Map;

/**
 * One Google Analytics tracker per target, made on first use. initialize() is called from
 * BelrodexApplication.onCreate; a later call replaces the instance.
 */
public class AnalyticsTrackers {

    public enum Target {
        APP
    }

    /**
     * The app has no tracking id of its own; replace this with the property's "UA-..." id.
     */
    private static final String TRACKING_ID = "YOUR_GA_TRACKING_ID";

    private static AnalyticsTrackers sInstance;

    private final Context mContext;
    /**
     * EnumMap keeps at most one tracker per Target.
     */
    private final Map<Target, Tracker> mTrackers = new EnumMap<>(Target.class);

    private AnalyticsTrackers(Context context) {
        mContext = context;
    }

    public static synchronized void initialize(Context context) {
        sInstance = new AnalyticsTrackers(context);
    }

    /**
     * Returns null until initialize() has run.
     */
    public static synchronized AnalyticsTrackers getInstance() {
        return sInstance;
    }

    /**
     * Builds the target's tracker on the first call and returns that same tracker afterwards;
     * synchronized so two callers at once never create two.
     */
    public synchronized Tracker get(Target target) {
        if (!mTrackers.containsKey(target)) {
            mTrackers.put(target, GoogleAnalytics.getInstance(mContext).newTracker(TRACKING_ID));
        }
        return mTrackers.get(target);
    }
}
