/*
 * A spinner that swaps its built-in popup for a CustomAlertDialog, which shows the spinner's own
 * adapter items under a title. Picking an item calls back into the spinner to set the selection.
 */
package com.calvodex.systemtools.common.custom_views;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

import kotlin.Unit;

public class CustomSpinner extends AppCompatSpinner {
    /**
     * Heading passed to the dialog; null until a caller sets it.
     */
    public String title;


    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    @Override
    public boolean performClick() {
        // The dialog takes the callback as a Kotlin function, so the lambda must return
        // Unit.INSTANCE. The selection is set with animation enabled.
        new CustomAlertDialog(getContext(), new DropDownAdapter(this.getAdapter()),title, integer -> {
            setSelection(integer.intValue(), true);
            return Unit.INSTANCE;
        });
        // Returning true without calling super keeps the default spinner popup from opening.
        return true;
    }


    /**
     * Handles dialog-style picks: which is the chosen item index, and the dialog closes once the
     * selection is set.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        setSelection(which);
        dialog.dismiss();
    }
}
