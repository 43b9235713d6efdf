/*
 * Integer ids for the data-binding variables; the binding mapper's reverse lookup maps each id
 * back to its name.
 */
package com.calvodex.systemtools;

/**
 * Generated Data Binding Library variable ids.
 */
public class BR {
  public static final int _all = 0;

  public static final int handler = 1;

  public static final int layoutVisible = 2;

  public static final int loadingText = 3;

  public static final int progressBarVisible = 4;

  public static final int textVisible = 5;
}
