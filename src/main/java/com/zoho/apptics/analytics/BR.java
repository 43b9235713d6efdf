/*
 * Gives each of six names a fixed int identifier, numbered 0 through 5, with _all taking 0.
 */
package com.zoho.apptics.analytics;

public class BR {
    public static final int _all = 0;

    public static final int handler = 1;

    public static final int layoutVisible = 2;

    public static final int loadingText = 3;

    public static final int progressBarVisible = 4;

    public static final int textVisible = 5;
}
