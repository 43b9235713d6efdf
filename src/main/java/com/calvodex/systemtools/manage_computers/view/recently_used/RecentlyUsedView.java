package com.calvodex.systemtools.manage_computers.view.recently_used;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvodex.systemtools.R;

/**
 * Displays the Recently Used View
 */
public class RecentlyUsedView {

    private View view;
    private LayoutInflater inflater;
    private View container;
    View.OnClickListener onClickListener;

    private View closeButton;

    public boolean isShowing;

    public RecentlyUsedView(LayoutInflater inflater,final View container) {
        this.container=container;
        this.inflater=inflater;
        // Inflated with attachToRoot false, so the container only supplies layout params. Adding
        // the view is left to the caller.
        view=inflater.inflate(R.layout.managed_computers_recently_used_text, (ViewGroup) container,false);
        closeButton=view.findViewById(R.id.recentlyViewedCloseButton);
    }

    private View getView() {
        return view;
    }

    /**
     * Inflates a fresh view for the container and marks it as showing
     * @return The inflated View
     */

    public View addView(){
        // Each call inflates a new view and replaces the previous one, so getRootView and
        // removeView return the latest view.
        view=inflater.inflate(R.layout.managed_computers_recently_used_text, (ViewGroup) container,false);
        closeButton=view.findViewById(R.id.recentlyViewedCloseButton);
        // The listener is set again on every new close button. A listener passed to
        // setCloseOnClickListener takes effect only from the next addView.
        if(onClickListener!=null)
            closeButton.setOnClickListener(onClickListener);
        isShowing=true;
        return this.view;
    }

    /**
     * Marks the View as no longer showing
     * @return The current View
     */
    public View removeView(){
        // Only clears the flag. Detaching the view from its container is up to the caller.
        isShowing=false;
        return this.view;
    }


    /**
     * Used to set the Close Button The Click Listener
     * @param onClickListener  Click listener variable
     */
    public void setCloseOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }

    /**
     * Gets the Root View
     */
    public View getRootView(){
        return view;
    }
}
