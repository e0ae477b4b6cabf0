/*
 * Handles the positive button of the back-press exit dialog by closing the dialog, finishing the
 * activity, then ending the whole process.
 */
package com.example.openasdk;

import android.content.DialogInterface;

public class ExitDialogListener implements DialogInterface.OnClickListener {

    private final GameMainActivity activity;

    public ExitDialogListener(GameMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
        // Called after finish(), this stops the process at once, so later lifecycle callbacks may
        // never run.
        System.exit(0);
    }
}
