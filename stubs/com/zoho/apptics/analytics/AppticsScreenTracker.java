// Stand-in for com.zoho.apptics.analytics.AppticsScreenTracker (analytics SDK, a tracking
// service): screen visits are logged and kept in memory in `recorded`; nothing is sent anywhere.
package com.zoho.apptics.analytics;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppticsScreenTracker {
    /** "in <screen>" / "out <screen>", in order. */
    public static final List<String> recorded = new CopyOnWriteArrayList<>();

    public static void inScreen(String screenName) {
        record("in " + screenName);
    }

    public static void outScreen(String screenName) {
        record("out " + screenName);
    }

    private static void record(String entry) {
        recorded.add(entry);
        Log.d("AppticsScreenTracker", entry);
    }
}
