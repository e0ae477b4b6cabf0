/*
 * Builds and shows a fresh two-button, non-cancelable dialog on every call, sized to 80% of the
 * screen width, and routes button taps to a DialogListener. The two convenience methods fill in a
 * default title from resources and, for showWithCancel, a default left label, then delegate to
 * showDialog. The dialog never closes itself; the listener has to dismiss the Dialog it is handed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.callback.DialogListener;

import app.util2.ResourceUtils;
import app.util2.TextViewUtils;

public class ConfirmDialog {

    private static volatile ConfirmDialog instance = null;

    private ConfirmDialog() {
    }

    public static ConfirmDialog getInstance() {
        if (instance == null) {
            synchronized (ConfirmDialog.class) {
                if (instance == null) {
                    instance = new ConfirmDialog();
                }
            }
        }
        return instance;
    }

    public void showWithCancel(Context context, String content, String rightText, DialogListener dialogListener) {
        showDialog(context, ResourceUtils.getString(context, "asdk_warm_tip"), content, ResourceUtils.getString(context, "asdk_cancel"), rightText, dialogListener);
    }

    public void showWithButtons(Context context, String content, String leftText, String rightText, DialogListener dialogListener) {
        showDialog(context, ResourceUtils.getString(context, "asdk_warm_tip"), content, leftText, rightText, dialogListener);
    }

    /**
     * No instance state is kept, so calls are independent and each one inflates and shows its own
     * view; two quick calls put two dialogs on screen.
     */
    public void showDialog(Context context, String title, String content, String leftText, String rightText, DialogListener dialogListener) {
        Dialog dialog = new Dialog(context, ResourceUtils.getStyleId(context, "DialogStyle"));
        View view = ResourceUtils.inflateView(context, "asdk_dialog_two_btn", null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);

        // 调整宽度
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For a 1080-pixel-wide display this gives 864 pixels; the int cast drops any fraction.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);


        TextView tvTitle = view.findViewById(ResourceUtils.getViewId(context, "tv_title"));
        TextView tvTipText = view.findViewById(ResourceUtils.getViewId(context, "tv_content"));
        Button btnCancel = (Button) view.findViewById(ResourceUtils.getViewId(context, "btn_cancel"));
        Button btnConfirm = (Button) view.findViewById(ResourceUtils.getViewId(context, "btn_comfirm"));

        TextViewUtils.setTextIfNotEmpty(tvTitle, title);
        TextViewUtils.setTextIfNotEmpty(tvTipText, content);
        TextViewUtils.setTextIfNotEmpty(btnCancel, leftText);
        TextViewUtils.setTextIfNotEmpty(btnConfirm, rightText);

        // The left button reports onDismiss and the right button reports onShow, both passing this
        // dialog; with a null listener the buttons do nothing and, since the dialog is not
        // cancelable, it stays on screen.
        btnCancel.setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.onDismiss(dialog);
            }
        });

        btnConfirm.setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.onShow(dialog);
            }
        });

        dialog.show();
    }
}
