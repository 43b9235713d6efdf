/*
 * Empty public class that declares no fields, methods or constructors.
 */
package com.calvodex.systemtools;

public class DataBindingTriggerClass {

}
