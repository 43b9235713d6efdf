/*
 * Holds the snackbar host view taken from a RootActivity.
 */
package com.calvodex.systemtools.common.custom_views;

import android.view.View;

import com.calvodex.systemtools.root_activity.RootActivity;

public class ErrorMessageBuilder {
    private View displaySnackView;

    public void setDisplaySnackBarActivity(RootActivity activity){
        this.displaySnackView = activity.snackBarLayout;
    }

}
