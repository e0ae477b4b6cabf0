/*
 * Handles the negative button of the exit confirmation built in GameMainActivity.onBackPressed by
 * only closing the dialog, so the game keeps running.
 */
package com.example.openasdk;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    private final GameMainActivity activity;

    public CancelDialogListener(GameMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
