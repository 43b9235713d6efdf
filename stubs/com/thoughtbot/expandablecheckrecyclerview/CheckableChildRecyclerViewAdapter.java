// Stand-in for com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter
// (expandablecheckrecyclerview, with the expand/collapse of expandablerecyclerview's adapter): a flat
// list of group headers, each followed by its children while the group is expanded. Clicking a
// header toggles its group; clicking a child toggles its check.
package com.thoughtbot.expandablecheckrecyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.Arrays;
import java.util.List;

public abstract class CheckableChildRecyclerViewAdapter<GVH extends GroupViewHolder, CCVH extends CheckableChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int CHILD = 1;
    private static final int GROUP = 2;

    private final List<? extends CheckedExpandableGroup> groups;
    private final boolean[] expanded;
    private GroupExpandCollapseListener expandCollapseListener;
    private OnCheckChildClickListener childClickListener;

    public CheckableChildRecyclerViewAdapter(List<? extends CheckedExpandableGroup> groups) {
        this.groups = groups;
        expanded = new boolean[groups.size()];
    }

    public abstract CCVH onCreateCheckChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCheckChildViewHolder(CCVH holder, int flatPosition, CheckedExpandableGroup group, int childIndex);

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public List<? extends CheckedExpandableGroup> getGroups() {
        return groups;
    }

    public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    public void setChildClickListener(OnCheckChildClickListener listener) {
        childClickListener = listener;
    }

    /** {group index, child index} of a flat position; child index -1 is the group's header. */
    private int[] unflatten(int flatPosition) {
        int position = flatPosition;
        for (int group = 0; group < groups.size(); group++) {
            if (position == 0) {
                return new int[]{group, -1};
            }
            int children = expanded[group] ? groups.get(group).getItemCount() : 0;
            if (position - 1 < children) {
                return new int[]{group, position - 1};
            }
            position -= 1 + children;
        }
        throw new IndexOutOfBoundsException("No item at flat position " + flatPosition);
    }

    private int headerPosition(int groupIndex) {
        int position = 0;
        for (int group = 0; group < groupIndex; group++) {
            position += 1 + (expanded[group] ? groups.get(group).getItemCount() : 0);
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return headerPosition(groups.size());
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(v -> toggleGroup(holder.getAdapterPosition()));
            return holder;
        }
        CCVH holder = onCreateCheckChildViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            Checkable checkable = holder.getCheckable();
            checkable.toggle();
            onChildCheckChanged(v, checkable.isChecked(), holder.getAdapterPosition());
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] item = unflatten(position);
        CheckedExpandableGroup group = groups.get(item[0]);
        if (item[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            ((CCVH) holder).getCheckable().setChecked(group.isChildChecked(item[1]));
            onBindCheckChildViewHolder((CCVH) holder, position, group, item[1]);
        }
    }

    private void onChildCheckChanged(View view, boolean checked, int flatPosition) {
        int[] item = unflatten(flatPosition);
        CheckedExpandableGroup group = groups.get(item[0]);
        group.onChildClicked(item[1], checked);
        // A single-check group may have unchecked its other children.
        notifyItemRangeChanged(headerPosition(item[0]) + 1, group.getItemCount());
        if (childClickListener != null) {
            childClickListener.onCheckChildCLick(view, checked, group, item[1]);
        }
    }

    /** flatPosition may be the header or any child of the group. */
    public boolean isGroupExpanded(int flatPosition) {
        return expanded[unflatten(flatPosition)[0]];
    }

    /** Opens or closes the group at flatPosition; returns whether it was open before. */
    public boolean toggleGroup(int flatPosition) {
        int group = unflatten(flatPosition)[0];
        boolean wasExpanded = expanded[group];
        expanded[group] = !wasExpanded;
        int firstChild = headerPosition(group) + 1;
        int children = groups.get(group).getItemCount();
        if (!wasExpanded) {
            onGroupExpanded(firstChild, children);
        } else {
            notifyItemChanged(firstChild - 1);
            if (children > 0) {
                notifyItemRangeRemoved(firstChild, children);
                if (expandCollapseListener != null) {
                    expandCollapseListener.onGroupCollapsed(groups.get(group));
                }
            }
        }
        return wasExpanded;
    }

    /** itemCount children were shown from positionStart, the position after their group's header. */
    public void onGroupExpanded(int positionStart, int itemCount) {
        notifyItemChanged(positionStart - 1);
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount);
            if (expandCollapseListener != null) {
                expandCollapseListener.onGroupExpanded(groups.get(unflatten(positionStart)[0]));
            }
        }
    }

    /** Unchecks every child of every group. */
    public void clearChoices() {
        for (int group = 0; group < groups.size(); group++) {
            Arrays.fill(groups.get(group).selectedChildren, false);
            if (expanded[group]) {
                notifyItemRangeChanged(headerPosition(group) + 1, groups.get(group).getItemCount());
            }
        }
    }
}
