// Stand-in for com.zoho.apptics.analytics.AppticsEvents (analytics SDK, a tracking service): each
// event is logged and kept in memory in `recorded`; nothing is sent anywhere.
package com.zoho.apptics.analytics;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppticsEvents {
    /** Events added in this process, in order: "event", "event group" or "event group props". */
    public static final List<String> recorded = new CopyOnWriteArrayList<>();

    public static void addEvent(String event) {
        record(event);
    }

    public static void addEvent(String event, String group) {
        record(event + " " + group);
    }

    public static void addEvent(String event, String group, HashMap<String, String> props) {
        record(event + " " + group + " " + props);
    }

    public static void addEvent(EventProtocol event) {
        record(event + " " + event.getGroupId());
    }

    public static void addEvent(EventProtocol event, HashMap<String, String> props) {
        record(event + " " + event.getGroupId() + " " + props);
    }

    public static void addEvent(EventProtocol event, JSONObject props) {
        record(event + " " + event.getGroupId() + " " + props);
    }

    private static void record(String entry) {
        recorded.add(entry);
        Log.d("AppticsEvents", entry);
    }
}
