/*
 * Binds the header row of an expandable group: the holder finds the title TextView once when it is
 * created, and setGroupTitle is called on each bind to show that group's title.
 */
package com.calvodex.systemtools.common.view.search_view.viewmodel;

import android.view.View;
import android.widget.TextView;

import com.calvodex.systemtools.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

/**
 * Header row of an expandable filter or sort group; shows the group's title.
 */
public class TitleViewHolder extends GroupViewHolder {

    private TextView groupTitle;

    public TitleViewHolder(View itemView) {
        super(itemView);
        // Found once here, so rebinding a recycled row skips the view lookup.
        groupTitle = itemView.findViewById(R.id.title);
    }

    public void setGroupTitle(ExpandableGroup group) {
        groupTitle.setText(group.getTitle());
    }
}
