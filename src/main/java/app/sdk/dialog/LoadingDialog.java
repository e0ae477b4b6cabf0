/*
 * Shows a centered, non-cancelable spinner with optional text and keeps a reference to it so
 * dismiss can close it. showWithTips always closes any earlier dialog before building the new one,
 * and dismiss clears the reference.
 */
package app.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.util.ResourceUtil;
import app.util.RotateAnimator;

/**
 * A single shared spinner. A new one closes the one shown before, so only one is ever tracked.
 */
public class LoadingDialog {
    private String tips;
    private Dialog dialog;

    private LoadingDialog() {

    }

    private static volatile LoadingDialog instance = null;

    public static LoadingDialog getInstance() {
        if (instance == null) {
            synchronized (LoadingDialog.class) {
                if (instance == null) {
                    instance = new LoadingDialog();
                }
            }
        }
        return instance;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes repeated dismiss calls do nothing.
            dialog = null;
        }
    }

    public void show(Context context) {
        // With empty tips the text view keeps whatever text the layout gives it.
        showWithTips(context, "");
    }

    public void showWithTips(Context context, String tips) {
        dismiss();
        dialog = new Dialog(context, ResourceUtil.getStyleId(context, "DialogStyle"));
        View view = ResourceUtil.inflateView(context, "agame_dialog_loading", null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView tv_tips = view.findViewById(ResourceUtil.getViewId(context, "tv_tips"));
        View iv_loading = view.findViewById(ResourceUtil.getViewId(context, "iv_loading"));
        RotateAnimator.startRotation(iv_loading);

        if (!TextUtils.isEmpty(tips)) {
            tv_tips.setText(tips);
        }

        // Only an Activity that is not finishing gets the dialog shown; with any other Context the
        // dialog is built and tracked but never shown, and dismiss still clears it.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }
}
