/*
 * Static add and remove calls that take a DialogListener and a Dialog; neither body does anything.
 */
package app.callback;

import android.app.Dialog;

public final class DialogHelper {

    public static void addDialogListener(DialogListener listener, Dialog dialog) {
    }

    public static void removeDialogListener(DialogListener listener, Dialog dialog) {
    }
}
