// Stand-in for com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup
// (expandablecheckrecyclerview): a group whose children each carry a checked state.
package com.thoughtbot.expandablecheckrecyclerview.models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public abstract class CheckedExpandableGroup extends ExpandableGroup {
    public boolean[] selectedChildren;

    public CheckedExpandableGroup(String title, List items) {
        super(title, items);
        selectedChildren = new boolean[items.size()];
    }

    public void checkChild(int childIndex) {
        selectedChildren[childIndex] = true;
    }

    public boolean isChildChecked(int childIndex) {
        return selectedChildren[childIndex];
    }

    /** A click left the child's check box checked or not. */
    public abstract void onChildClicked(int childIndex, boolean checked);
}
