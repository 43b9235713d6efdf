/*
 * Shows a TSnackbar for an ErrorObject, taking the message, icon and background colour from it and
 * choosing the duration and text colour from that colour.
 */
package com.calvodex.systemtools.common.Error;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.androidadvance.topsnackbar.TSnackbar;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.custom_views.Error.ErrorObject;

public class ErrorMessageBuilder {

    public static void genericSnackBar(ErrorObject error, View parent, Context context,
                                               String customMessage) {
        // A green background gets the short duration, and any other colour gets the long one.
        int duration = error.colorId == R.color.green?
                TSnackbar.LENGTH_SHORT :TSnackbar.LENGTH_LONG;
        String message=error.message;
        // The "CUSTOM_ERROR" code, in any letter case, swaps the stored message for customMessage.
        if(error.errorCode.equalsIgnoreCase("CUSTOM_ERROR"))
            message=customMessage;
        TSnackbar snackbar = TSnackbar.make(parent, message, duration);
        snackbar	.setIconLeft(error.iconId, 15);
        View snackbarView = snackbar.getView();
        // colorId is a colour resource id, resolved through the context's resources.
        snackbarView.setBackgroundColor(context.getResources().getColor(error.colorId));
        TextView textView = snackbarView.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text);
        textView.setCompoundDrawablePadding(20);
        textView.setTextColor(Color.WHITE);
        if(error.colorId == R.color.no_internet_connection_warning_yellow){
            // For the yellow warning colour, the icon drawable gets a black filter, the icon is
            // set again and the text turns black instead of white.
            ContextCompat.getDrawable(parent.getContext(), error.iconId)
                    .setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
            snackbar.setIconLeft(error.iconId, 15);
            textView.setTextColor(Color.BLACK);
        }

        snackbar.show();
    }
}
