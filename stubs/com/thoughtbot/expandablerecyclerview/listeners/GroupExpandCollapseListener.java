// Stand-in for com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
// (expandablerecyclerview): told when a group with items opens or closes.
package com.thoughtbot.expandablerecyclerview.listeners;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

public interface GroupExpandCollapseListener {
    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
