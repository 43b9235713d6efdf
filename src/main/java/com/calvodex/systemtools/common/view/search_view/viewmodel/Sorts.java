/*
 * Wraps a titled list of text options as an expandable group that allows one checked item, and
 * defines two integer codes for ascending and descending order.
 */
package com.calvodex.systemtools.common.view.search_view.viewmodel;

import com.thoughtbot.expandablecheckrecyclerview.models.SingleCheckExpandableGroup;

import java.util.List;

public class Sorts extends SingleCheckExpandableGroup {
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;

    public Sorts(String itemText, List<String> items) {
        super(itemText, items);
    }

}
