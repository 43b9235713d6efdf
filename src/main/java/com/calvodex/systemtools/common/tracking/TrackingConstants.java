package com.calvodex.systemtools.common.tracking;

import java.util.HashMap;

/**
 * Builders of the property maps sent with tracking events.
 */
public class TrackingConstants {

    public static class FailureCase {

        /**
         * The failure text under "Error"; it may be null.
         */
        public static HashMap<String, String> errorDetail(String error) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("Error", error);
            return properties;
        }
    }

    public static class UsageTrend {

        /**
         * The count under the name of what was counted, e.g. {"Complete": "12"}.
         */
        public static HashMap<String, String> detail(String what, String count) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put(what, count);
            return properties;
        }
    }
}
