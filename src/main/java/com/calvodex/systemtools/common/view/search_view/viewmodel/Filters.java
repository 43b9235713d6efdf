/*
 * Wraps a titled list of text options as an expandable group in which several items can be checked
 * at once.
 */
package com.calvodex.systemtools.common.view.search_view.viewmodel;

import com.thoughtbot.expandablecheckrecyclerview.models.MultiCheckExpandableGroup;

import java.util.List;

public class Filters extends MultiCheckExpandableGroup {

    public Filters(String itemText, List<String> items) {
        super(itemText, items);
    }

}
