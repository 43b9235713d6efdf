package com.calvodex.systemtools.common.custom_views;

import android.view.View;
import android.view.ViewGroup;

public class ContactUsUtilities {

    /**
     * Sets clickable and enabled on every view below root, so the form can be locked while it is
     * being sent and unlocked afterwards.
     */
    public static void setClickableForAllChildViews(View root, boolean isClickable) {
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                child.setClickable(isClickable);
                child.setEnabled(isClickable);
                setClickableForAllChildViews(child, isClickable);
            }
        }
    }
}
