/*
 * A RecyclerView adapter that shows a list of VM rows, each either compact or detailed, with a
 * single placeholder row when the list is empty or in error mode. A RecyclerDelegate supplies the
 * row holders, binds them and is told of clicks. Tapping a row's expand view flips that model's
 * isSelected. getItemViewType then picks DETAILED_VIEW or COMPACT_VIEW for the next bind, so the
 * row is recreated in its other form. setDelegate has to be called before rows are created,
 * because only binding checks the delegate for null.
 */
package com.calvodex.systemtools.common.view.recycler.detail_recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.view.EmptyViewHolder;

import java.util.ArrayList;

public class DetailRecycler<E extends VM> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int COMPACT_VIEW = 1;
    private static final int DETAILED_VIEW = 2;
    private static final int EMPTY_VIEW = 3;

    /**
     * Shared by reference with whoever passed it in; updateList and setViewModels swap it without
     * notifying, so a notify call must follow for rows to refresh.
     */
    private ArrayList<E> viewModels = new ArrayList<>();
    private boolean isError = false;

    /**
     * Remembers the last tapped model so that tapping a different row clears the old selection
     * flag.
     */
    private RecyclerDelegate<E> delegate;
    private E selectedModel;

    public DetailRecycler(ArrayList<E> vms, boolean isError) {
        viewModels = vms;
        this.isError = isError;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case COMPACT_VIEW:
            // Unknown view types fall through to the compact case.
            default:
                ViewHolder holder = delegate.getViewHolder(this, parent, viewType);

                // Rows without an expand view get no click handling and never change form.
                if (holder.getOnClickExpandView() != null) {
                    holder.getOnClickExpandView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: row 2 is selected and row 5 is tapped. Row 2's flag is
                            // cleared, row 5 becomes selectedModel, and its flag goes from false
                            // to true. Tapping row 5 again finds it equal to selectedModel and
                            // only toggles it back to false.
                            if (selectedModel != null && selectedModel != viewModels.get(holder.getAdapterPosition())) {
                                selectedModel.isSelected = false;
                            }
                            selectedModel = viewModels.get(holder.getAdapterPosition());
                            viewModels.get(holder.getAdapterPosition()).isSelected = !viewModels.get(holder.getAdapterPosition()).isSelected;
                            // Rebinding the tapped position makes getItemViewType run again, so
                            // the row switches between the compact and detailed holder.
                            notifyItemChanged(holder.getAdapterPosition());
                            // The delegate learns of the click after the flag has already changed.
                            delegate.onCellClicked(holder.getAdapterPosition());
                        }
                    });
                }

                return holder;

            case DETAILED_VIEW:
                ViewHolder detailedHolder = delegate.getViewHolder(this, parent, viewType);

                if (detailedHolder.getOnClickExpandView() != null) {
                    detailedHolder.getOnClickExpandView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedModel != null && selectedModel != viewModels.get(detailedHolder.getAdapterPosition())) {
                                selectedModel.isSelected = false;
                            }
                            selectedModel = viewModels.get(detailedHolder.getAdapterPosition());
                            viewModels.get(detailedHolder.getAdapterPosition()).isSelected = !viewModels.get(detailedHolder.getAdapterPosition()).isSelected;
                            notifyItemChanged(detailedHolder.getAdapterPosition());
                            delegate.onCellClicked(detailedHolder.getAdapterPosition());
                        }
                    });
                }
                return detailedHolder;
            case EMPTY_VIEW:
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.common_details_empty_cell, parent, false);
                EmptyViewHolder.EmptyView emptyView = new EmptyViewHolder.EmptyView(view);
                // Outside error mode the placeholder keeps the text from
                // common_details_empty_cell; in error mode it shows the delegate's message.
                if (isError) {
                    emptyView.description.setText(delegate.message);
                }
                return emptyView;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (delegate != null) {
            delegate.onBindViewHolder(this, holder, position);
        }
    }

    public void updateList(ArrayList<E> viewModels) {
        this.viewModels = viewModels;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item, so the placeholder row has a slot; for example, a
        // size of 0 returns 1 and a size of 3 returns 3.
        return viewModels.size() > 0 ? viewModels.size() : 1;
    }

    /**
     * Unlike getItemCount, this gives the real number of models, 0 when empty.
     */
    public int getCount() {
        return viewModels.size();
    }

    /**
     * vm must be in the list, because indexOf returns -1 otherwise. The last row's slot goes to the
     * placeholder, so it is changed rather than removed.
     */
    public void deleteItem(E vm) {
        int index = viewModels.indexOf(vm);
        viewModels.remove(index);
        if (viewModels.size() > 0) notifyItemRemoved(index);
        else notifyItemChanged(index);
    }

    public ArrayList<E> getViewModels() {
        return viewModels;
    }

    public void setViewModels(ArrayList<E> viewModels) {
        this.viewModels = viewModels;
    }

    @Override
    public int getItemViewType(int position) {
        // In error mode every position becomes a placeholder, even when the list holds models.
        if (isError || viewModels.size() == 0) {
            return EMPTY_VIEW;
        }
        return viewModels.get(position).isSelected ? DETAILED_VIEW : COMPACT_VIEW;
    }

    public void setDelegate(RecyclerDelegate<E> delegate) {
        this.delegate = delegate;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Optional view whose taps toggle selection; the delegate sets it when it builds the
         * holder.
         */
        public View onClickExpandView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void setOnClickExpandView(View onClickExpandView) {
            this.onClickExpandView = onClickExpandView;
        }

        public View getOnClickExpandView() {
            return onClickExpandView;
        }
    }
}
