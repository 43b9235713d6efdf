// Stand-in for com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
// (expandablerecyclerview): a group's header row; the adapter toggles the group when it is clicked.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder {
    public GroupViewHolder(View itemView) {
        super(itemView);
    }
}
