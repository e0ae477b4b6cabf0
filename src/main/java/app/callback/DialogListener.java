/*
 * Callbacks for a Dialog being shown and for it being dismissed.
 */
package app.callback;

import android.app.Dialog;

public interface DialogListener {

    void onShow(Dialog dialog);

    void onDismiss(Dialog dialog);
}
