/*
 * Shows a single-button, non-cancelable reload prompt, reusing the Dialog held by the singleton
 * until its button is pressed. The button dismisses the dialog and then reports onShow to the
 * listener given when the dialog was built.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.callback.DialogListener;

import app.util2.ResourceUtils;

public class ReloadDialog {
    private static volatile ReloadDialog instance = null;
    private String text;
    private Dialog dialog;

    private ReloadDialog() {
    }

    public static ReloadDialog getInstance() {
        if (instance == null) {
            synchronized (ReloadDialog.class) {
                if (instance == null) {
                    instance = new ReloadDialog();
                }
            }
        }
        return instance;
    }

    public void show(Context context, DialogListener dialogListener) {
        // While a dialog is still pending, a later show only redisplays it: the new context and
        // listener are ignored and the first listener still gets the callback.
        if (dialog == null) {
            dialog = new Dialog(context, ResourceUtils.getStyleId(context, "DialogStyle"));
            View view = ResourceUtils.inflateView(context, "asdk_dialog_reload", null);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);


            TextView titleTv = (TextView) view.findViewById(ResourceUtils.getViewId(context, "tv_title"));
            Button okBtn = (Button) view.findViewById(ResourceUtils.getViewId(context, "btn_comfirm"));
            okBtn.setOnClickListener(v -> {
                // Cleared, so the next show builds a new dialog for its own context and listener.
                Dialog shown = dialog;
                dialog = null;
                shown.dismiss();
                if (dialogListener != null) {
                    dialogListener.onShow(shown);
                }
            });

        }

        dialog.show();
    }

}
