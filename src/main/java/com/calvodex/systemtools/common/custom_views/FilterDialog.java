/*
 * Adapter for a filter spinner whose first item is a hint such as "Select". That item is disabled
 * and hidden from the drop-down list, and when it is the only item it is shown as a grey "No
 * Filter values available" notice. setSelection records the chosen index so the drop-down can
 * highlight that row with the background colour.
 */
package com.calvodex.systemtools.common.custom_views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.systemtools.R;

public class FilterDialog extends ArrayAdapter {
    /**
     * -1 means no row is highlighted; only the row whose position equals this index gets the
     * highlight colour.
     */
    private int mSelectedIndex = -1;
    /**
     * Static, so each new adapter replaces the inflater used by all instances.
     */
    public static LayoutInflater inflater;


    public FilterDialog(Context context, int textViewId, Object[] items) {
        super(context, textViewId, items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setSelection(int index) {
        mSelectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        parent.setVerticalScrollBarEnabled(false);
        // With a single item there is only the hint, so the row is relabelled as an empty-list
        // notice after super has filled it.
        if (getCount() == 1) {
            TextView v = (TextView) inflater.inflate(R.layout.spinner_drop_down, parent, false);
            View dropDownView = super.getDropDownView(position,v,parent);
            v.setText("No Filter values available");
            v.setTextColor(Color.parseColor("#aaaaaa"));
            v.setGravity(Gravity.CENTER);
            return dropDownView;
        } else if (position == 0) {
            // A bare View stands in for the hint row so that it shows nothing in the list.
            return new View(parent.getContext());
        } else {
            // Inflates a fresh row rather than reusing convertView, which may be the bare View
            // from position 0 and could not serve as a text row.
            convertView = inflater.inflate(R.layout.spinner_drop_down, parent, false);
        }
        View view = super.getDropDownView(position, convertView, parent);
        if (position == mSelectedIndex)
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_color));
        else
            view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        TextView item_text = v.findViewById(R.id.popup_text);
        item_text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Greys only the placeholder labels; other text keeps the layout's colour.
        if (item_text.getText().equals("Select") || item_text.getText().equals("Select Type")) {
            item_text.setTextColor(Color.parseColor("#aaaaaa"));
        }
        return v;
    }



    @Override
    public boolean isEnabled(int position) {
        // Disabling position 0 keeps the hint from being picked.
        if (position == 0)
            return false;
        else
            return true;
    }

}
