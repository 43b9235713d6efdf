/*
 * Wraps a title-less dialog showing how many computers have been found, plus a progress bar.
 * Callers show it, update the count as computers arrive, and then hide the bar or dismiss the
 * whole dialog.
 */
package com.calvodex.systemtools.unmanaged_computers_list.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvodex.systemtools.R;

class ProgressDialog {
    private Dialog dialog;
    private TextView noOfComputers;
    private ProgressBar progressBar;

    ProgressDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close it, so it stays up until dismissDialog is called.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.unmanaged_computers_progress_dialog);
        noOfComputers = dialog.findViewById(R.id.no_of_computers);
        progressBar = dialog.findViewById(R.id.progress_bar);
    }

    /**
     * Both count setters write the same text, e.g. 4 becomes "4 Computers Found".
     */
    void updateComputersNumber(int number) {
        noOfComputers.setText(number + " Computers Found");
    }

    void noOfComputersFound(int count) {
        noOfComputers.setText(count + " Computers Found");
    }

    void dismissDialog() {
        // Acting only on a showing dialog, and catching IllegalArgumentException, lets this run
        // repeatedly or after the dialog's window has been detached.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Hides only the bar; the dialog and its count stay until dismissDialog.
     */
    void dismissProgressBar() {
        progressBar.setVisibility(View.GONE);
    }
}
