// Stand-in for com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener
// (expandablecheckrecyclerview): told when a child row is clicked, with its new checked state.
package com.thoughtbot.expandablecheckrecyclerview.listeners;

import android.view.View;

import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

public interface OnCheckChildClickListener {
    void onCheckChildCLick(View v, boolean checked, CheckedExpandableGroup group, int childIndex);
}
