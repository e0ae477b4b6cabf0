/*
 * Collects a real name and an ID number in a centered, non-cancelable dialog and hands them to a
 * RealNameListener. show builds the dialog once and reuses it; the close icon, the close button
 * and the confirm button each call a different listener method. Confirm checks the name and ID
 * length first and only calls onConfirm when both pass. Only the close icon dismisses the dialog
 * itself, so after onConfirm or onClose it stays up until dismiss() is called.
 */
package app.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.NameValidator;
import app.util.ResourceUtil;
import app.util.ScreenAdapter;

import fly.fish.open.util.ToastUtil;

import java.util.regex.Pattern;

/**
 * 实名认证对话框
 * 提供实名认证信息填写界面
 */
public class RealNameDialog {
    private String description;
    /**
     * Built once and reused while non-null. Description, allowCancel and listener are captured on
     * the first build, and later show() calls keep those values until dismiss() or the close icon
     * clears the field.
     */
    private Dialog dialog;

    private RealNameDialog() {
    }

    /** 单例实例 */
    private static volatile RealNameDialog instance = null;

    /**
     * 获取RealNameDialog单例实例
     * 
     * @return RealNameDialog单例对象
     */
    public static RealNameDialog getInstance() {
        if (instance == null) {
            synchronized (RealNameDialog.class) {
                if (instance == null) {
                    instance = new RealNameDialog();
                }
            }
        }
        return instance;
    }

    /**
     * 关闭按钮点击事件处理
     */
    private void onCloseClick(RealNameListener listener, View v) {
        // With a null listener the close icon does nothing.
        if (listener != null) {
            // Dismiss, then clear the field, then notify: a listener that calls show from onCancel
            // gets a newly built dialog rather than the closed one.
            dialog.dismiss();
            dialog = null;
            listener.onCancel();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // A built dialog that is not showing keeps its reference, so the next show reuses it with
        // its old text and listener.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 显示实名认证对话框
     */
    public void show(Context context, String description, boolean allowCancel, RealNameListener listener) {
        // Runs on every call, before the dialog is built or reused.
        ScreenAdapter.adaptWidth(context.getResources());
        // This default applies to null or empty input, but it only reaches the screen when the
        // dialog is built.
        if (TextUtils.isEmpty(description)) {
            description = "亲爱的玩家，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》《关于进一步严格管理切实未成年人沉迷网络游戏的通知》未实名账号不可体验游戏，请尽快完成实名登记。";
        }

        if (dialog == null) {
            dialog = new Dialog(context, ResourceUtil.getStyleId(context, "DialogStyle"));
            View view = ResourceUtil.inflateView(context,"agame_dialog_real_name", null);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            TextView tv_description = view.findViewById(ResourceUtil.getViewId(context,"tv_description"));
            EditText et_name = view.findViewById(ResourceUtil.getViewId(context,"et_name"));
            EditText et_id_number = view.findViewById(ResourceUtil.getViewId(context,"et_id_number"));
            Button btn_close = view.findViewById(ResourceUtil.getViewId(context,"btn_close"));
            Button btn_confirm = view.findViewById(ResourceUtil.getViewId(context,"btn_comfirm"));
            View iv_close = view.findViewById(ResourceUtil.getViewId(context,"iv_close"));

            tv_description.setText(description);
            // The icon's visibility is fixed at build time; a later show with a different
            // allowCancel does not change it while the dialog is reused.
            if (allowCancel) {
                iv_close.setVisibility(View.VISIBLE);
            } else {
                iv_close.setVisibility(View.GONE);
            }

            iv_close.setOnClickListener(v -> onCloseClick(listener, v));
            // This button only notifies the listener and leaves the dialog showing.
            btn_close.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClose();
                }
            });
            btn_confirm.setOnClickListener(v -> {
                // The raw text is length-checked before NameValidator, so a single character fails
                // at once and spaces count toward the two-character minimum.
                if (et_name.getText().toString().length() < 2 || !NameValidator.isValid(et_name.getText().toString())) {
                    ToastUtil.show(context, "请填写真实姓名");
                    return;
                }

                // Only a lower bound is checked: 17 digits plus an X makes 18 and passes, while 17
                // characters fail.
                if (et_id_number.getText().toString().length() < 18) {
                    ToastUtil.show(context, "请输入正确的身份证号码");
                    return;
                }

                if (listener != null) {
                    // The text is read again at click time, and the dialog stays shown after the
                    // callback.
                    listener.onConfirm(et_name.getText().toString(), et_id_number.getText().toString());
                }

            });

            et_id_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String inputText = s.toString();
                    // 使用正则表达式移除非数字和非X字符
                    if (Pattern.compile("[^0-9Xx]").matcher(inputText).find()) {
                        inputText = inputText.replaceAll("[^0-9Xx]", "");
                        et_id_number.setText(inputText);
                        // 将光标移动到文本末尾
                        et_id_number.setSelection(inputText.length());
                    }
                }
            });
        }

        // A reused dialog is shown with whatever the user typed before.
        dialog.show();
    }

    /**
     * 实名认证监听器接口
     */
    public interface RealNameListener {
        /**
         * 关闭回调
         */
        void onClose();

        /**
         * 确认回调
         * 
         * @param name 姓名
         * @param idNumber 身份证号码
         */
        void onConfirm(String name, String idNumber);

        /**
         * 取消回调
         */
        void onCancel();
    }
}
