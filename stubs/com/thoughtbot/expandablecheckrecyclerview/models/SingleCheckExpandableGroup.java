// Stand-in for com.thoughtbot.expandablecheckrecyclerview.models.SingleCheckExpandableGroup
// (expandablecheckrecyclerview): checking a child unchecks the others; a checked child stays checked.
package com.thoughtbot.expandablecheckrecyclerview.models;

import java.util.Arrays;
import java.util.List;

public class SingleCheckExpandableGroup extends CheckedExpandableGroup {
    public SingleCheckExpandableGroup(String title, List items) {
        super(title, items);
    }

    @Override
    public void onChildClicked(int childIndex, boolean checked) {
        if (checked) {
            Arrays.fill(selectedChildren, false);
            selectedChildren[childIndex] = true;
        }
    }
}
