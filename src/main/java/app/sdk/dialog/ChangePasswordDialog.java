/*
 * Shows a full-screen form for changing an account password and sends it through
 * AccountApi.changePassword. showDialog builds a fresh Dialog on every call, pre-fills the user
 * name, wires the back icon to dismiss and the confirm button to submitChangePassword. That method
 * reads the four fields, stops at the first empty one with a toast, then requires both new
 * passwords to match before calling the API. The singleton holds no fields; each dialog's views
 * travel through the lambdas of the call that built it.
 */
package app.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import account.api.AccountApi;

import app.callback.DialogListener;
import app.callback.ResultCallback;
import app.util.ResourceUtil;

import fly.fish.open.util.ToastUtil;

/**
 * 修改密码对话框
 * 提供账号密码修改功能界面
 */
public class ChangePasswordDialog {
    private ChangePasswordDialog() {
    }

    /** 单例实例 */
    private static volatile ChangePasswordDialog instance = null;

    /**
     * 获取ChangePasswordDialog单例实例
     * 
     * @return ChangePasswordDialog单例对象
     */
    public static ChangePasswordDialog getInstance() {
        // Double-checked locking: the volatile field lets another thread see only a fully built
        // instance, and the lock stops two threads creating two.
        if (instance == null) {
            synchronized (ChangePasswordDialog.class) {
                if (instance == null) {
                    instance = new ChangePasswordDialog();
                }
            }
        }
        return instance;
    }

    /**
     * 提交修改密码
     * 验证输入并调用修改密码接口
     */
    private void submitChangePassword(EditText etUserName, EditText etOldPassword, EditText etNewPassword,
                                      EditText etAgainNewPassword, Context context, Dialog dialog,
                                      DialogListener listener, View v) {
        String userName = etUserName.getText().toString();
        String oldPassword = etOldPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String againNewPassword = etAgainNewPassword.getText().toString();

        // The checks run in this order and stop at the first failure, so with both the user name
        // and old password empty only the account prompt appears.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show(context, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.show(context, "请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(context, "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(againNewPassword)) {
            ToastUtil.show(context, "请再次确认新密码");
            return;
        }
        // The comparison is exact and untrimmed, so "abc" against "abc " or "ABC" fails and shows
        // the mismatch toast.
        if (!newPassword.equals(againNewPassword)) {
            ToastUtil.show(context, "新密码校验失败，请仔细检查新密码");
            return;
        }

        // Both the new password and its confirmation are sent, and they are equal by this point;
        // only a successful result is handled in this callback.
        AccountApi.changePassword(context, userName, oldPassword, newPassword,
                againNewPassword, new ResultCallback<String>() {
                    @Override
                    public void onResult(String data) {
                        ToastUtil.show(context, "密码修改成功");
                        // Dismissing fires the dismiss listener set in showDialog, so onDismiss is
                        // reported too; onShow then receives this same, already dismissed dialog.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onShow(dialog);
                        }
                    }
                });
    }

    /**
     * 显示修改密码对话框
     */
    public void showDialog(final Context context, String userName, final DialogListener listener) {
        final Dialog dialog = new Dialog(context, ResourceUtil.getStyleId(context, "DialogStyle"));
        View dialogView = ResourceUtil.inflateView(context,"agame_dialog_change_password", null);
        dialog.setContentView(dialogView);
        // Both dimensions match the parent, so the window fills the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        ImageView ivCallback = (ImageView) dialogView.findViewById(ResourceUtil.getViewId(context, "iv_callback"));
        final EditText etUserName = (EditText) dialogView.findViewById(ResourceUtil.getViewId(context,"et_user_name"));
        final EditText etOldPassword = (EditText) dialogView.findViewById(ResourceUtil.getViewId(context,"et_old_password"));
        final EditText etNewPassword = (EditText) dialogView.findViewById(ResourceUtil.getViewId(context,"et_new_password"));
        final EditText etAgainNewPassword = (EditText) dialogView.findViewById(ResourceUtil.getViewId(context,"et_again_new_password"));
        Button btnComfirm = (Button) dialogView.findViewById(ResourceUtil.getViewId(context,"btn_comfirm"));

        // A null or empty name leaves the field as inflated; a given name is only a default the
        // user can still edit.
        if (!TextUtils.isEmpty(userName)) {
            etUserName.setText(userName);
        }

        // Every way the dialog closes reports here: the back icon, a successful change, or the
        // back key, since setCancelable is never called.
        dialog.setOnDismissListener(di -> {
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        });

        ivCallback.setOnClickListener(v -> dialog.dismiss());

        // The lambda captures this call's fields and dialog, so each dialog's button acts on its
        // own inputs.
        btnComfirm.setOnClickListener(v -> submitChangePassword(etUserName, etOldPassword, etNewPassword,
                etAgainNewPassword, context, dialog, listener, v));

        dialog.show();
    }
}
