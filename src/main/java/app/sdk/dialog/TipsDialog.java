/*
 * Shows a centered, non-cancelable message with a title, text and a confirm button, plus a cancel
 * button when allowCancel is true. Either button dismisses the dialog, clears the field and then
 * reports onConfirm or onCancel to the listener captured at build time. If show is called while a
 * dialog is still held, that old dialog is shown again with its original text, buttons and
 * listener. showDescription passes an empty title so the default title applies.
 */
package app.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.ResourceUtil;

/**
 * 提示对话框
 * 提供通用提示信息展示和确认功能
 */
public class TipsDialog {
    private String title;
    /**
     * Built on show and cleared when a button closes it, so each show gets its own title, text,
     * button layout and listener.
     */
    private Dialog dialog;

    private TipsDialog() {
    }

    /** 单例实例 */
    private static volatile TipsDialog instance = null;

    /**
     * 获取TipsDialog单例实例
     * 
     * @return TipsDialog单例对象
     */
    public static TipsDialog getInstance() {
        if (instance == null) {
            synchronized (TipsDialog.class) {
                if (instance == null) {
                    instance = new TipsDialog();
                }
            }
        }
        return instance;
    }

    /**
     * 取消按钮点击事件处理
     */
    private void onCancelClick(TipsListener listener, View v) {
        // Closes first, then notifies.
        dialog.dismiss();
        // Clearing the field lets the next show build a new dialog, including one called from
        // inside onCancel.
        dialog = null;
        if (listener != null) {
            listener.onCancel();
        }
    }
    
    /**
     * 确认按钮点击事件处理
     */
    private void onConfirmClick(TipsListener listener, View v) {
        // Same order as cancel: dismiss, clear, then notify, so a show from onConfirm builds
        // fresh.
        dialog.dismiss();
        dialog = null;
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // Only a showing dialog is closed and cleared; a held but hidden one stays and is reused.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 显示提示对话框
     */
    public void show(Context context, String title, String description, boolean allowCancel, TipsListener listener) {
        // Null or empty text falls back to these defaults.
        if (TextUtils.isEmpty(description)) {
            description = "欢迎来到游戏世界~~";
        }
        if (TextUtils.isEmpty(title)) {
            title = "提示";
        }

        // When a dialog is already held, this call's title, description, allowCancel and listener
        // are all ignored.
        if (dialog == null) {
            dialog = new Dialog(context, ResourceUtil.getStyleId(context, "DialogStyle"));
            View view = ResourceUtil.inflateView(context,"agame_dialog_tips", null);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            TextView tv_title = view.findViewById(ResourceUtil.getViewId(context,"tv_title"));
            TextView tv_description = view.findViewById(ResourceUtil.getViewId(context,"tv_description"));
            Button btn_cancel = view.findViewById(ResourceUtil.getViewId(context,"btn_cancel"));
            Button btn_confirm = view.findViewById(ResourceUtil.getViewId(context,"btn_comfirm"));

            tv_title.setText(title);
            tv_description.setText(description);

            // With the cancel button gone, confirm gets the big button background; otherwise the
            // layout's own background stays.
            if (!allowCancel) {
                btn_cancel.setVisibility(View.GONE);
                btn_confirm.setBackground(ResourceUtil.getDrawable(context,"agame_btn_big_yes"));
            }

            btn_cancel.setOnClickListener(v -> onCancelClick(listener, v));
            btn_confirm.setOnClickListener(v -> onConfirmClick(listener, v));
        }

        dialog.show();
    }

    /**
     * 仅显示描述内容的提示对话框
     */
    public void showDescription(Context context, String description, boolean allowCancel, TipsListener listener) {
        // Goes through the same singleton, and the empty title falls back to the default title in
        // show.
        getInstance().show(context, "", description, allowCancel, listener);
    }

    /**
     * 提示对话框监听器接口
     */
    public interface TipsListener {
        /**
         * 确认回调
         */
        void onConfirm();

        /**
         * 取消回调
         */
        void onCancel();
    }
}
