/*
 * Holds the placeholder row that a list shows when it is empty or has failed, and exposes its
 * errorText view so the adapter can replace the message.
 */
package com.calvodex.systemtools.common.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.R;

public class EmptyViewHolder {

    public static class EmptyView extends RecyclerView.ViewHolder {
        public TextView description;

        public EmptyView(@NonNull View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.errorText);
        }
    }
}
