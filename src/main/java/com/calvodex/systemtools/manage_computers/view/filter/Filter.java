/*
 * Shows checkable expandable groups in a RecyclerView, with each group as a title row and its
 * items as checkable text rows beneath it. The library base class maps group and child positions
 * to flat rows and calls the four create and bind hooks here. Group rows come from the parent
 * layout and get their title through TitleViewHolder. Child rows come from the child layout and
 * show each item's toString text in a CheckedTextView, which the base class checks and unchecks.
 * expandGroup opens a group but never closes it.
 */
package com.calvodex.systemtools.manage_computers.view.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.view.search_view.viewmodel.TitleViewHolder;
import com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class Filter<E extends CheckedExpandableGroup> extends CheckableChildRecyclerViewAdapter<TitleViewHolder, Filter.MultiCheckViewHolder>

{

    /**
     * Returns early when the group is already open, because toggleGroup would collapse it. Calling
     * this twice with the same index therefore leaves the group expanded.
     */
    public void expandGroup(int groupIndex) {
        if(isGroupExpanded(groupIndex))
            return;
        // toggleGroup itself reports the inserted rows and tells the expand listener.
        toggleGroup(groupIndex);
    }

    /**
     * Holds one child row. Its CheckedTextView is both the visible label and the Checkable whose
     * state the base adapter sets.
     */
    static class MultiCheckViewHolder  extends CheckableChildViewHolder{

        private CheckedTextView filterValue;

        MultiCheckViewHolder(final View itemview){
            super(itemview);
            filterValue=itemview.findViewById(R.id.filterValue);
        }
        @Override
        public Checkable getCheckable() {
            return filterValue;
        }

        void setFilterValues(final String value){
            filterValue.setText(value);
        }
    }

    public Filter(List<E> groups) {
        super(groups);
    }

    @Override
    public Filter.MultiCheckViewHolder onCreateCheckChildViewHolder(ViewGroup parent, int viewType){
        LayoutInflater inflater= LayoutInflater.from(parent.getContext());
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View itemview = inflater.inflate(R.layout.common_expandable_child, parent, false);
        return (new  MultiCheckViewHolder(itemview));
    }

    @Override
    public void onBindCheckChildViewHolder(Filter.MultiCheckViewHolder holder, int flatPosition, CheckedExpandableGroup group, int childIndex){
        // The item at childIndex is shown through its toString, so the item type decides the
        // label. childIndex must be within group.getItems(), or get throws
        // IndexOutOfBoundsException.
        holder.setFilterValues(group.getItems().get(childIndex).toString());
    }

    @Override
    public TitleViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater= LayoutInflater.from(parent.getContext());
        View itemview = inflater.inflate(R.layout.common_expandable_parent, parent, false);
        return new TitleViewHolder(itemview);
    }

    @Override
    public void onBindGroupViewHolder(TitleViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setGroupTitle(group);
    }


}
