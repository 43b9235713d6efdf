/*
 * Holds app-wide settings as static final fields: two promotion flag strings, an agent version
 * number, and four integer size and timeout values.
 */
package com.calvodex.systemtools.common.constants;

public class AppConstants {
    public static final String SHOW_PROMOTION = "Show";
    public static final String DONT_SHOW_PROMOTION = "DontShow";
    public static final int CURRENT_AGENT_VERSION = 18;
    public static final int STATIC_NAVIGATION_DRAWER_DP  = 640;
    public static final int PING_CHECK_TIMEOUT = 3000;
    public static final int DIALOG_DISMISS_TIMEOUT= 2000;

}
