package com.calvodex.systemtools.common.utilites;

/**
 * The app's log entry point; Logger.Log.d writes to logcat at debug level.
 */
public class Logger {

    public static class Log {

        public static void d(String tag, String msg) {
            android.util.Log.d(tag, msg);
        }
    }
}
