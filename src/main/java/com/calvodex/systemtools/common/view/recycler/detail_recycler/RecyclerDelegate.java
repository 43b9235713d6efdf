/*
 * Base for the strategy that DetailRecycler calls to create and bind rows and to handle row
 * clicks. It holds a ViewBinderHelper, set with setOpenOnlyOne(true) at construction, for
 * subclasses to use, and the message the adapter shows in its error placeholder.
 */
package com.calvodex.systemtools.common.view.recycler.detail_recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.common.view.swipe_view.ViewBinderHelper;

public abstract class RecyclerDelegate<E extends VM> {
    protected ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * DetailRecycler reads this directly for the error placeholder, so subclasses can overwrite
     * it.
     */
    protected String message = "Connection interrupted";

    public RecyclerDelegate() {
        viewBinderHelper.setOpenOnlyOne(true);
    }

    public abstract DetailRecycler.ViewHolder getViewHolder(@NonNull DetailRecycler<E> adapter, @NonNull ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(DetailRecycler<E> adapter, @NonNull RecyclerView.ViewHolder holder, int position);

    /**
     * Called after the adapter has already toggled the row's selection and requested a rebind.
     */
    public abstract void onCellClicked(int position);
}
