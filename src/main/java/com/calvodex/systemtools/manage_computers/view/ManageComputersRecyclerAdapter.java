/*
 * Binds a live Realm collection of managed computers to a RecyclerView. While the collection is
 * empty it shows one placeholder cell instead. Each row shows favourite state, name and OS. A
 * swipe reveals a delete button, and the row shows either a tools icon or, when the computer is
 * queued for wake-on-LAN, an in-progress indicator. Taps and the delete touch are forwarded to the
 * registered OnRecyclerListener with the item at the row's current position. getItemCount also
 * reports each change in data size to that listener.
 */
package com.calvodex.systemtools.manage_computers.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.common.view.EmptyViewHolder;
import com.calvodex.systemtools.common.view.swipe_view.SwipeRevealLayout;
import com.calvodex.systemtools.common.view.swipe_view.ViewBinderHelper;
import com.calvodex.systemtools.tools.wol.WakeOnLanQueue;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

class ManageComputersRecyclerAdapter extends RealmRecyclerViewAdapter<ManagedComputer, RecyclerView.ViewHolder> {

    /**
     * View type of the placeholder cell; every computer row uses type 1.
     */
    private final static int EMPTY_VIEW = 0;

    private OnRecyclerListener onRecyclerListener;
    /**
     * Keeps each row's swipe state keyed by the computer's resId, so a recycled holder is restored
     * to the right state; with open-only-one set, opening one row closes any other.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    /**
     * Data size seen by the last getItemCount call. It starts at -1 so the first call always
     * reports a change. It is 0 while the placeholder is shown.
     */
    private int count = -1;

    boolean firstHolderCreated = false;
    Context context;

    ManageComputersRecyclerAdapter(OrderedRealmCollection<ManagedComputer> data, boolean autoUpdate, Context context) {
        super(data, autoUpdate);
        viewBinderHelper.setOpenOnlyOne(true);
        this.context = context;
        // Realm reports inserts and removals row by row, but the empty cell goes with the first
        // computer and comes back after the last, so those changes redraw the whole list.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (count == 0) notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (getData().size() == 0) notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (viewType) {
            case EMPTY_VIEW:
                View emptyView = inflater.inflate(R.layout.common_details_empty_cell, parent, false);
                return new EmptyViewHolder.EmptyView(emptyView);
            default:

                View itemView = inflater.inflate(R.layout.managed_computers_recycler_cell, parent, false);
                ViewHolder v = new ViewHolder(itemView);

                // Only the first holder made gets the bottom-rounded background; onBindViewHolder
                // sets it again by position, so this is just the look before the first bind.
                if (!firstHolderCreated) {
                    v.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.bottom_rounded_cardview));
                    firstHolderCreated = true;
                } else {
                    v.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.round_shape_cardview));


                }

                v.favIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onRecyclerListener != null && v.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            // The position is read at click time, so it follows rows that have
                            // moved since the holder was created; a row not laid out again since
                            // the list changed has none.
                            onRecyclerListener.onFavIconClicked(getData().get(v.getAdapterPosition()), view, v.getAdapterPosition());
                        }
                    }
                });


                v.onClickContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // As with the favourite icon, the item is looked up by the position at
                        // click time.
                        if (onRecyclerListener != null && v.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            onRecyclerListener.onRowClicked(getData().get(v.getAdapterPosition()), view, v.getAdapterPosition());
                        }
                    }
                });

                // While sliding, the row and delete button get half-rounded backgrounds and the
                // tools icon fades as 1 minus the offset: an offset of 0.25 gives alpha 0.75.
                // Fully open hides it, and closing restores full alpha and the rounded
                // backgrounds.
                v.swipeRevealLayout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                    @Override
                    public void onClosed(SwipeRevealLayout view) {

                        v.toolsIcon.setAlpha(1f);
                        v.onClickContainer.setBackground(ContextCompat.getDrawable(parent.getContext(), R.drawable.round_shape_cardview));
                        v.swipeButton.setBackground(ContextCompat.getDrawable(parent.getContext(), R.drawable.round_shape_cardview));
                    }

                    @Override
                    public void onOpened(SwipeRevealLayout view) {
                        v.toolsIcon.setAlpha(0f);
                    }

                    @Override
                    public void onSlide(SwipeRevealLayout view, float slideOffset) {

                        v.onClickContainer.setBackground(ContextCompat.getDrawable(parent.getContext(), R.drawable.left_rounded_cardview));
                        v.swipeButton.setBackground(ContextCompat.getDrawable(parent.getContext(), R.drawable.right_rounded_cardview));
                        v.toolsIcon.setAlpha(1 - slideOffset);

                    }
                });

                // Returns false so the touch is not consumed; only its first event deletes. An index
                // error from a stale position is caught and printed.
                v.swipeButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
                        try {
                            // The row's swipe state is closed before the delete is reported, so a
                            // recycled holder for the next item does not show the delete button.
                            viewBinderHelper.closeLayout(getData().get(v.getAdapterPosition()).getResId());
                            onRecyclerListener.onDeleteClicked(getData().get(v.getAdapterPosition()));
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });

                v.toolsIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onRecyclerListener != null && v.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            onRecyclerListener.onToolsIconClicked(getData().get(v.getAdapterPosition()), view, v.getAdapterPosition());
                        }
                    }
                });

                return v;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder cell has nothing to bind.
        if (holder.getItemViewType() != EMPTY_VIEW) {
            ViewHolder v = (ViewHolder) holder;
            if (getData().get(position).getIsFavourite()) {
                v.favIcon.setImageDrawable(ContextCompat.getDrawable(v.favIcon.getContext(), R.drawable.fav_selected));
            } else {
                v.favIcon.setImageDrawable(ContextCompat.getDrawable(v.favIcon.getContext(), R.drawable.fav_default));
            }
            // Only the top row gets the bottom-rounded background, whether or not its holder was
            // the first one created.
            if (position == 0) {
                v.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.bottom_rounded_cardview));

            } else {
                v.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.round_shape_cardview));

            }
            // A computer waiting in the wake-on-LAN queue shows the progress indicator, and its
            // tools icon is hidden.
            if (WakeOnLanQueue.INSTANCE.isComputerInList(getData().get(position).getResId())) {
                v.inProgress.setVisibility(View.VISIBLE);
                v.toolsIcon.setVisibility(View.GONE);
                v.toolsIcon.setAlpha(0f);
            } else {
                v.inProgress.setVisibility(View.GONE);
                v.toolsIcon.setVisibility(View.VISIBLE);
                v.toolsIcon.setAlpha(1f);
            }
            v.computerName.setText(getData().get(position).getComputerName());
            v.operatingSystem.setText(getData().get(position).getOsName());
            // Restores this row's open or closed swipe state by resId.
            viewBinderHelper.bind(v.swipeRevealLayout, getData().get(position).getResId());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView computerName, operatingSystem;
        ImageView favIcon;
        View toolsIcon, inProgress, swipeButton, onClickContainer;
        /**
         * Field initialisers run after super(v), so itemView is already set here; the cell
         * layout's root must be a SwipeRevealLayout or this cast throws.
         */
        SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout) itemView;

        ViewHolder(View v) {
            super(v);
            computerName = v.findViewById(R.id.computer_name);
            operatingSystem = v.findViewById(R.id.operating_system);
            favIcon = v.findViewById(R.id.fav_icon);
            onClickContainer = v.findViewById(R.id.onClickContainer);
            swipeButton = v.findViewById(R.id.swipeButton);
            toolsIcon = v.findViewById(R.id.toolsIcon);
            inProgress = v.findViewById(R.id.inProgress);
        }
    }

    void setOnRecyclerListener(OnRecyclerListener onRecyclerListener) {
        this.onRecyclerListener = onRecyclerListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on whether the whole collection is empty, not on the position, so the
        // lone placeholder cell gets EMPTY_VIEW.
        if (getData().size() == 0) {
            return EMPTY_VIEW;
        } else {
            return 1;
        }
    }

    /**
     * Returns the real data size, unlike getItemCount, which returns 1 for an empty list; it is -1
     * until getItemCount has run once.
     */
    public int getCount() {
        return count;
    }

    @Override
    public int getItemCount() {
        // For example, going from 3 computers to none sets count to 0, tells the listener 0, and
        // returns 1 so the placeholder cell is drawn.
        if (count != super.getItemCount()) {
            count = super.getItemCount();
            if (onRecyclerListener != null)
                onRecyclerListener.onItemCountChange(count);
        }
        return count == 0 ? 1 : count;
    }
}
