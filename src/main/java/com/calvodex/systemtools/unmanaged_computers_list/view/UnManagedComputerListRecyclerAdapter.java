/*
 * Backs the checkbox list of found computers, one DomainComputer per row, with each item's
 * isSelected flag as the source of its row's checked state. Tapping a row or its box flips the
 * flag through the box's change listener. That listener then tells viewAction whether every
 * computer is now selected. An empty list is shown as one placeholder row. Bulk select, bulk clear
 * and collecting checked items for saving all work on the same flags.
 */
package com.calvodex.systemtools.unmanaged_computers_list.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.view.EmptyViewHolder;

import java.util.ArrayList;

class UnManagedComputerListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer> computerList;
    /**
     * Last count from getNoOfComputersSelected or the bulk methods; that getter recomputes it on
     * each call.
     */
    private int noOfComputersSelected;
    private Context context;
    private RecyclerViewAction viewAction;
    private static final int EMPTY_VIEW = 0;
    /**
     * Per adapter instance; set once the first real row holder is made.
     */
    boolean firstHolderCreated=false;
    /**
     * Holds the caller's list itself, not a copy, so flag changes are seen by both.
     */
    UnManagedComputerListRecyclerAdapter(ArrayList<com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer> list, Context context) {
        this.computerList = list;
        this.context = context;

    }

    /**
     * Only the reference changes; nothing is redrawn until the adapter is notified.
     */
    void updateList(ArrayList<com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer> lists){
        this.computerList=lists;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // EMPTY_VIEW is 0, so any other type means a real computer row.
        if (viewType != EMPTY_VIEW) {
            View view = inflater.inflate(R.layout.unmanaged_computer_recycler_cell, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only flips the checkbox; the change listener below then updates
                    // the item's flag, so both paths run the same code.
                    holder.checkList.setChecked(!computerList.get(holder.getAdapterPosition()).isSelected);
                }
            });
            // only the first created cell gets the bottom-rounded background
            if(!firstHolderCreated){
                // Backgrounds are set only at creation, so when holders are recycled the
                // bottom-rounded style moves with that holder, not with a list position.
                holder.itemView.setBackgroundResource(R.drawable.bottom_rounded_cardview);
                firstHolderCreated=true;
            }else{
                holder.itemView.setBackgroundResource(R.drawable.round_shape_cardview);
            }
            holder.checkList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position is read when the event fires, so a recycled holder updates the
                    // item it currently shows.
                    computerList.get(holder.getAdapterPosition()).isSelected = isChecked;
                    // The count stops at the first unselected item, so it equals the size only
                    // when every item is selected; e.g. flags true, false, true give 1 against
                    // size 3, so the result is false.
                    boolean isAllSelected = (getNoOfComputersSelected() == computerList.size());
                    // viewAction is called without a null check, so setRecyclerViewAction must run
                    // before any box can change.
                    viewAction.onComputerCheckedStateChanged(isChecked, isAllSelected, computerList.get(holder.getAdapterPosition()));
                }
            });
            return holder;
        }
        View view = inflater.inflate(R.layout.common_details_empty_cell, parent, false);
        return new EmptyViewHolder.EmptyView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != EMPTY_VIEW) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.computerName.setText(computerList.get(position).computerName);
            viewHolder.operatingSystem.setText(computerList.get(position).operatingSystem);
            // Setting the box from the flag on every bind keeps a recycled row from showing the
            // previous item's state.
            viewHolder.checkList.setChecked(computerList.get(position).isSelected);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty: 0 items give EMPTY_VIEW, otherwise
        // every row is type 1.
        return computerList.size() == 0 ? EMPTY_VIEW : 1;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder appears; e.g. 0 computers give 1,
        // 5 give 5.
        return computerList.size() == 0 ? 1 : computerList.size();
    }

    /**
     * Only the items' flags change; no notify call is made here, so visible boxes update when rows
     * are rebound.
     */
    void selectAllSelectedComputers() {
        noOfComputersSelected = computerList.size();
        setCheckedStateForAll(true);
    }

    void removeAllSelectedComputers() {
        noOfComputersSelected = 0;
        setCheckedStateForAll(false);

    }

    /**
     * Collects checked items in list order into a new list; the items themselves are shared.
     */
    ArrayList<com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer> getSelectedComputer() {
        ArrayList<com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer> selectedComputer = new ArrayList<>();
        for (com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer computer : computerList) {
            if (computer.isSelected) {
                selectedComputer.add(computer);
            }
        }
        return selectedComputer;
    }

    // counts selected computers up to the first unselected one
    public int getNoOfComputersSelected() {
        noOfComputersSelected = 0;
        for (com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer computer : computerList) {
            if (computer.isSelected) {
                noOfComputersSelected++;
            }else{
                return noOfComputersSelected;
            }
        }
        return noOfComputersSelected;
    }

    private void setCheckedStateForAll(boolean isChecked) {
        for (com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer computer : computerList) {
                computer.isSelected = isChecked;
        }
    }

    void setRecyclerViewAction(RecyclerViewAction viewAction) {
        this.viewAction = viewAction;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView computerName;
        TextView operatingSystem;
        CheckBox checkList;
        View bgColor;

        ViewHolder(View view) {
            super(view);
            computerName = view.findViewById(R.id.computer_name);
            operatingSystem = view.findViewById(R.id.operating_system);
            checkList = view.findViewById(R.id.checkbox);
            bgColor = view.findViewById(R.id.bgColor);

        }
    }

}
