// Stand-in for com.zoho.apptics.analytics.EventProtocol (analytics SDK): an event with its id and
// its group's id, implemented by every ZAEvents enum.
package com.zoho.apptics.analytics;

public interface EventProtocol {
    long getValue();

    long getGroupId();
}
