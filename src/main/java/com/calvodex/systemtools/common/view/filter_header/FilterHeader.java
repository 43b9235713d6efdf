/*
 * Builds a header strip of tappable filter tags and reports which tag was tapped. The constructor
 * inflates the header once. Each refreshFilter call clears the strip and adds one tag per string,
 * with allFilters first and then moreFilters. A tap passes the tag's text to the registered
 * listener. isShowing is only a flag that addView and removeView flip for callers to check.
 */
package com.calvodex.systemtools.common.view.filter_header;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvodex.systemtools.R;

import java.util.ArrayList;

public class FilterHeader {
    private OnRemoveListener onRemoveListener;

    public boolean isShowing = false;

    private LayoutInflater inflater;
    private View rootView;
    private LinearLayout linearLayout;

    public FilterHeader(LayoutInflater inf, View view) {
        inflater = inf;
        rootView = inflater.inflate(R.layout.filter_header, (ViewGroup) view, false);
        linearLayout = rootView.findViewById(R.id.filterHeaderLayout);
    }

    public void refreshFilter(ArrayList<String> allFilters, ArrayList<String> moreFilters) {
        // Clearing first lets refreshFilter be called repeatedly without duplicating tags; two
        // empty lists leave the strip empty.
        linearLayout.removeAllViews();
        // creating filter tag children
        for (String text : allFilters) {
            // rootView is passed only to supply layout params; attachToRoot is false because the
            // tag is added to linearLayout on the next lines.
            View filterTag = inflater.inflate(R.layout.filter_tag, (ViewGroup) rootView, false);
            TextView textView = filterTag.findViewById(R.id.filterTag);
            textView.setText(text);
            linearLayout.addView(filterTag);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set before or after
                    // refreshFilter.
                    if (onRemoveListener != null) {
                        // Only the shown text is reported, so equal strings from both lists cannot
                        // be told apart by the listener.
                        onRemoveListener.onFilterTagClicked(((TextView)v).getText().toString());
                    }
                }
            });
        }

        // creating filter tag children
        for (String text : moreFilters) {
            View filterTag;
            filterTag = inflater.inflate(R.layout.filter_tag, (ViewGroup) rootView, false);
            TextView textView = filterTag.findViewById(R.id.filterTag);
            textView.setText(text);
            linearLayout.addView(filterTag);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRemoveListener != null) {
                        onRemoveListener.onFilterTagClicked(((TextView)v).getText().toString());
                    }
                }
            });
        }
    }

    /**
     * Returns the same rootView on every call and only marks the header as showing.
     */
    public View addView() {
        isShowing = true;
        return rootView;
    }

    /**
     * Only clears the flag; it does not detach rootView from any parent.
     */
    public void removeView() {
        isShowing = false;
    }

    public interface OnRemoveListener {
        void onFilterTagClicked(String text);
    }

    public void setOnRemoveListener(OnRemoveListener listener) {
        onRemoveListener = listener;
    }
}
