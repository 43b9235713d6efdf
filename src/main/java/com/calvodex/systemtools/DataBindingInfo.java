/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.calvodex.systemtools;

public class DataBindingInfo {
}
